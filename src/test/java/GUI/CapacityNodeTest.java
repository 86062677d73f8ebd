/*
 * Checks that Create Virtual Drive on a drive group's Capacity node fills that group's free space.
 * Setup logs in to StandIn and takes its first controller. The test then builds a drive group over
 * part of drives 21 and 22, builds the main window with VENUS_FLAG set, right-clicks the node and
 * runs the wizard.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static server.Screen.find;
import static server.Screen.press;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.ContainerNodeHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.SASServer;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * Create Virtual Drive on a drive group's "Capacity" node of the logical tree (VENUS_FLAG set),
 * on the free half of a RAID 1 of the stand-in's unconfigured drives 21 and 22.
 */
public class CapacityNodeTest
{
	private ManagementServer standIn;
	private SASServer server;
	private AdapterHelper adapterHelper;
	private MainFrame frame;

	@Before
	public void start() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
	}

	@After
	public void stop() throws Exception
	{
		Screen.closeAll();
		// Both statics are shared by every window, so they are reset here, or later tests would
		// see this test's frame and flag.
		VivaldiStartupDialog.mainScreen = null;
		VivaldiStartupDialog.VENUS_FLAG = false;
		StandIn.stop(standIn, server);
	}

	@Test(timeout = 60000)
	public void aVirtualDriveIsCreatedInTheFreeCapacityOfItsDriveGroup() throws Exception
	{
		StandIn.halfOfANewDriveGroup(adapterHelper);

		// Set before MainFrame is built, because the Capacity nodes are wanted in the tree it
		// creates.
		VivaldiStartupDialog.VENUS_FLAG = true;
		frame = new MainFrame(server, (byte) 0);
		// Dialogs opened from the tree take VivaldiStartupDialog.mainScreen as their parent.
		VivaldiStartupDialog.mainScreen = frame;
		find(frame, JTabbedPane.class).get(0).setSelectedIndex(1);	// the Logical tab
		DeviceTree tree = frame.getLogicalTree();
		TreePath capacity = null;
		for (Enumeration e = ((DeviceTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			DeviceTreeNode node = (DeviceTreeNode) e.nextElement();
			// Matches a type 11 container node with caller identifier 8 whose drive group starts
			// with drive 21.
			if (node.getObjectManager().getType() == 11 && ((ContainerNodeHelper) node.getObjectManager()).getCallerIdentifier() == 8
					&& ((ContainerNodeHelper) node.getObjectManager()).getArrayHelper().getPhysicalDrives()[0].getDeviceID() == 21)
				capacity = new TreePath(node.getPath());
		}
		// Expands the node's ancestors; getPathBounds gives no bounds for a row that is not shown.
		tree.makeVisible(capacity);
		Rectangle at = tree.getPathBounds(capacity);
		// Dispatched on the event thread as a button 3 click flagged as popup trigger, so the
		// node's context menu opens.
		SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, at.x + 5, at.y + 5, 1, true, MouseEvent.BUTTON3)));	// right click
		press("Create Virtual Drive");
		press("Next >");	// Simple mode
		press("Finish");
		press("OK");	// the result box
		// The new virtual drive arrives asynchronously, so the count is polled for up to 5
		// seconds; 3 is the 2 virtual drives present before the wizard plus the one it creates.
		for (int i = 0; i < 50 && adapterHelper.getLogicalDrives().length != 3; i++)
			Thread.sleep(100);
		assertEquals(3, adapterHelper.getLogicalDrives().length);
		int inGroup = 0;
		for (ArrayHelper dg : adapterHelper.getArrays())
			if (dg.getPhysicalDrives()[0].getDeviceID() == 21)
				inGroup = dg.getLogicalDriveHelpers().length;
		assertEquals("both virtual drives in the drive group of 21 and 22", 2, inGroup);
	}
}
