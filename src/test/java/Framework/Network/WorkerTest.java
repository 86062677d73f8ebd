package Framework.Network;

import static org.junit.Assert.assertEquals;

import Services.NetworkPacket;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

public class WorkerTest
{
	private static int askUnknownRequest(int port) throws Exception
	{
		Socket socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(5000);
		socket.getOutputStream().write(new NetworkPacket(0, new int[] {127, 0, 0, 1}, "", null).getByteArray());
		int error = NetworkManager.readNetworkPacketFromInputStream(new DataInputStream(socket.getInputStream())).getFrameworkError();
		socket.close();
		return error;
	}

	@Test(timeout = 10000)
	public void reservedWorkerServesTheNextConnection() throws Exception
	{
		NetworkManager listener = new NetworkManager(null, InetAddress.getByName("127.0.0.1"), 0);
		try
		{
			assertEquals(1, askUnknownRequest(listener.getPort()));
			while(NetworkManager.reservedWorkers.isEmpty())
				Thread.sleep(10);
			assertEquals(1, askUnknownRequest(listener.getPort()));
		}
		finally
		{
			listener.stopListening();
		}
	}
}
