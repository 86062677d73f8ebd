package RalviNex;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.Operations.OperationDetails;

import Services.NetworkDataPacket;

import java.io.IOException;

/**
 * A node of the device object tree (kernel, server, adapter, arrays, drives, battery...).
 * Commands travel up the tree through processCommand to the server, which sends them.
 */
public interface ISASObject
{
	short getID();

	short getSeqNum();

	ISASObject next();

	ISASObject previous();

	/**
	 * Following parent from any node ends at the server that sends the commands.
	 */
	ISASObject parent();

	boolean refresh() throws VKNotRespondingException, VKOperationFailedException;

	long getSize();

	short getState();

	boolean isOperationAllowed(int operationCode);

	void notifyMethod(Object obj);

	/**
	 * The returned int is the status of the command as passed back down the tree.
	 */
	int processCommand(NetworkDataPacket dataPacket) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException;

	int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException;
}
