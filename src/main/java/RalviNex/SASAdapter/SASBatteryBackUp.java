/*
 * Represents a controller's battery backup unit, reading and commanding it through the adapter's
 * command channel with command family 5. The constructor calls refresh, which reads status,
 * capacity and properties (opcodes 0, 1, 2) and caches them as one SASBBUInformation that
 * getInformation returns; getStatus and getBatteryFRUProperties read fresh without touching that
 * cache. fireOperation starts a learn cycle or writes learn-cycle properties, and handleAEN
 * re-reads the cache before notifying observers. Most ISASObject queries return fixed values, and
 * network commands are forwarded to the adapter.
 */
package RalviNex.SASAdapter;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_CAPACITY_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_MFG_2;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.util.Observable;

/**
 * The battery backup unit of a controller: status, capacity and learn-cycle properties, the
 * learn cycle and its properties.
 */
public class SASBatteryBackUp extends Observable implements ISASObject, AENHandlerInterface
{
	private SASAdapter sasAdapter;
	private SASBBUInformation bbuInformation = null;

	public SASBatteryBackUp(SASAdapter sasAdapter) throws VKNotRespondingException, VKOperationFailedException
	{
		this.sasAdapter = sasAdapter;
		// Reading in the constructor means a failed read makes construction throw, so any built
		// instance has a non-null getInformation result.
		refresh();
	}

	@Override
	public short getID()
	{
		return 0;
	}

	@Override
	public short getSeqNum()
	{
		return 0;
	}

	@Override
	public ISASObject next()
	{
		return null;
	}

	@Override
	public ISASObject previous()
	{
		return null;
	}

	@Override
	public ISASObject parent()
	{
		return sasAdapter;
	}

	@Override
	public long getSize()
	{
		return 0;
	}

	@Override
	public short getState()
	{
		return 0;
	}

	@Override
	public boolean isOperationAllowed(int operationCode)
	{
		return true;
	}

	@Override
	public void notifyMethod(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}

	@Override
	public int processCommand(NetworkDataPacket dataPacket) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
	{
		// Network commands are not handled here; they go to the adapter.
		return parent().processCommand(dataPacket);
	}

	/**
	 * Sends one battery command (family 5) and returns the reply buffer, status in bytes 0-3 and
	 * data at 44; the status is not checked here.
	 */
	private byte[] storeLibOperation(byte opcode, int dataSize, byte[] dataBuffer) throws VKOperationFailedException
	{
		return sasAdapter.sendCommand((byte)5, opcode, null, null, dataSize, dataBuffer);
	}

	private byte[] read(byte opcode) throws VKOperationFailedException
	{
		byte[] data = storeLibOperation(opcode, 0, null);
		// The first four reply bytes are the status; any non-zero value is thrown as the error
		// code, so callers of read only ever decode a successful buffer.
		int errorCode = NetworkToJavaConverter.byteArrayToInt(data);
		if (errorCode != 0)
			throw new VKOperationFailedException(errorCode);
		return data;
	}

	@Override
	public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
	{
		// All three reads finish before the assignment, so if any one throws, the previous
		// snapshot stays in place.
		bbuInformation = new SASBBUInformation(new MR_BBU_STATUS(read((byte)0), SimpleCommandPacket.HEADER_SIZE),
				new MR_BBU_CAPACITY_INFO(read((byte)1), SimpleCommandPacket.HEADER_SIZE), new MR_BBU_PROPERTIES(read((byte)2), SimpleCommandPacket.HEADER_SIZE));
		return true;
	}

	public SASBBUInformation getInformation()
	{
		return bbuInformation;
	}

	/**
	 * The battery status, read fresh.
	 */
	public MR_BBU_STATUS getStatus() throws VKInvalidOperationException, VKOperationFailedException, VKNotRespondingException
	{
		return new MR_BBU_STATUS(read((byte)0), SimpleCommandPacket.HEADER_SIZE);
	}

	public MR_MFC_MFG_2 getBatteryFRUProperties() throws VKOperationFailedException
	{
		return new MR_MFC_MFG_2(read((byte)6), SimpleCommandPacket.HEADER_SIZE);
	}

	/**
	 * 3 starts a learn cycle; a refusal carries the battery's firmware status. 5 sets the
	 * learn-cycle properties (MR_BBU_PROPERTIES).
	 */
	@Override
	public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		byte[] data;
		int retval;
		switch (operationDetails.getOpcode()) {
		case RalviNexCommand.START_LEARN_CYCLE:
			data = storeLibOperation((byte)3, 0, null);
			retval = NetworkToJavaConverter.byteArrayToInt(data);
			// A refused start with data past the header is reported with the battery firmware
			// status decoded from that data; a reply no longer than the header falls through to
			// the generic failure below.
			if (retval != 0 && data.length > SimpleCommandPacket.HEADER_SIZE)
				throw new VKOperationFailedException(retval, 3, new MR_BBU_STATUS(data, SimpleCommandPacket.HEADER_SIZE).getMrbbufwStatus());
			break;
		case RalviNexCommand.SET_LEARN_CYCLE_PROPERTIES:
		{
			byte[] properties = ((MR_BBU_PROPERTIES)operationDetails.getParam()).getByteArray();
			data = storeLibOperation((byte)5, properties.length, properties);
			retval = NetworkToJavaConverter.byteArrayToInt(data);
			break;
		}
		default:
			throw new VKInvalidOperationException();
		}
		// Both cases end here; a non-zero status throws, so a normal return is 0.
		if (retval != 0)
			throw new VKOperationFailedException(retval);
		return retval;
	}

	/**
	 * Battery events: re-read, then tell the observers.
	 */
	@Override
	public boolean handleAEN(Object aenInfo)
	{
		MR_EVT_DETAIL evtDetail = (MR_EVT_DETAIL)aenInfo;
		try {
			// A failed re-read is only printed; observers are still notified, possibly alongside
			// the older snapshot.
			refresh();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The event code is OR-ed into 0x102000, e.g. code 0x5 gives 0x102005, and the event
		// detail travels with it.
		notifyMethod(new NotifyObject(0x102000 | evtDetail.getcode(), evtDetail));
		return true;
	}
}
