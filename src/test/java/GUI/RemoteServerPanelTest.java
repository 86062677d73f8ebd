package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.net.InetAddress;

import javax.swing.JTable;

import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * The server list of the login screen, filled by a scan of the stand-in on this machine.
 */
public class RemoteServerPanelTest {

	@Test(timeout = 60000)
	public void scanListsTheStandInsServer() throws Exception {
		ManagementServer standIn = StandIn.start();
		try {
			// an empty IP field scans this machine
			RemoteServerPanel panel = new RemoteServerPanel("", true);
			panel.initiateScan();
			JTable table = Screen.find((Container) panel.getMainPanel(), JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			assertEquals(InetAddress.getLocalHost().getHostName(), table.getValueAt(0, 0));
			// The address cell holds markup; the address sits between '>' and '<'.
			assertTrue(String.valueOf(table.getValueAt(0, 1)).contains(">127.0.0.1<"));
		} finally {
			// In finally, so the static kernel is destroyed even when an assert fails.
			VivaldiStartupDialog.kernel.destroyKernel();
			StandIn.stop(standIn, null);
		}
	}
}
