/*
 * Tests the network listener's worker threads and the error notification that follows a controller
 * event. The first test sends raw packets over a local socket and checks that a reserved worker
 * answers a second connection just as a fresh one answered the first. The second test logs in to
 * StandIn, fails two drives of a RAID 5 group and waits for the notification box. Each test stops
 * what it started in a finally block.
 */
package Framework.Network;

import static org.junit.Assert.assertEquals;

import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Services.NetworkPacket;

import java.awt.Window;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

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
		// Port 0 lets the system pick a free port, which getPort then reports.
		NetworkManager listener = new NetworkManager(null, InetAddress.getByName("127.0.0.1"), 0);
		try
		{
			assertEquals(1, askUnknownRequest(listener.getPort()));
			// Waits until the first worker has been parked as reserved, so the second request is
			// served by it; the test's 10-second timeout bounds this loop.
			while(NetworkManager.reservedWorkers.isEmpty())
				Thread.sleep(10);
			assertEquals(1, askUnknownRequest(listener.getPort()));
		}
		finally
		{
			listener.stopListening();
		}
	}

	@Test(timeout = 60000)
	public void aVirtualDriveGoingOfflinePopsUpAnErrorBox() throws Exception
	{
		ManagementServer standIn = StandIn.start();
		SASServer server = StandIn.login();
		try
		{
			// two members of the RAID 5 drive group (drives 8 and 9) made offline take its virtual drive offline
			for(PhysicalDriveHelper pd : new ServerObjectHelper(server).getAdapterHelpers()[0].getPhysicalDrives())
				if(pd.getDeviceID() == 8 || pd.getDeviceID() == 9)
					((SASPhysicalDrive)pd.getDeviceObject()).fireOperation(new OperationDetails(2, null));
			JOptionPane box = null;
			// Polls every 100 ms, at most 100 times, for the showing dialog with that title; the
			// box is the first component of its content pane.
			for(int i = 0; i < 100 && box == null; i++, Thread.sleep(100))
				for(Window w : Window.getWindows())
					if(w.isShowing() && "Event Notification Application".equals(((JDialog)w).getTitle()))
						box = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
			assertEquals("Controller event : Virtual drive state changed", box.getMessage());
			assertEquals(JOptionPane.ERROR_MESSAGE, box.getMessageType());
		}
		finally
		{
			// The box is closed before the server stops, so no window outlives the test.
			Screen.closeAll();
			StandIn.stop(standIn, server);
		}
	}
}
