package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static server.Screen.find;
import static server.Screen.shown;

import GUIHelper.AdapterHelper;
import GUIHelper.OperationProgressBar;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Services.LogXMLParser;

import Utils.LastScreenPosition;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * The main window against the stand-in: its physical and logical trees show the devices of
 * stubs/controller.properties, Manage > Rescan rebuilds them, the enclosure node shows its
 * properties and graphical view, Manage > Show Progress lists a running check and aborts it, a
 * kept panel that is not shown leaves the Go To menu to the one shown, and a disposed window stops
 * polling.
 */
public class MainFrameTest
{
	private ManagementServer standIn;
	private SASServer server;
	private MainFrame frame;

	@Before
	public void start() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
		frame = new MainFrame(server, (byte)0);
	}

	@After
	public void stop() throws Exception
	{
		// The static main window is cleared first, so later tests do not start with one.
		VivaldiStartupDialog.mainScreen = null;
		Screen.closeAll();
		frame.dispose();
		StandIn.stop(standIn, server);
	}

	@Test(timeout = 60000)
	public void theTreesShowTheControllerFilesDevices() throws Exception
	{
		DeviceTree physical = frame.getPhysicalTree();
		// Each entry is "type text"; the leading number is the node's getType().
		assertEquals("[5 Port 0, 7 Battery Backup Unit]", nodes(physical, "SAS RAID 8-port (stand-in) (Bus 3,Dev 0)").toString());
		assertEquals("[6 Enclosure: SAS Backplane (252)]", nodes(physical, "Port 0").toString());
		List<String> drives = nodes(physical, "Enclosure: SAS Backplane (252)");
		assertEquals(15, drives.size());
		// Fifteen drives, and index 14 is the last one listed.
		assertEquals("2 Slot: 14, SAS, 279.39 GB, Unconfigured Good", drives.get(14));

		assertTrue(nodes(frame.getLogicalTree(), null).contains("4 Drive Group: 0, RAID 5"));
		assertEquals(3, nodes(frame.getLogicalTree(), "Drives").size());
		assertEquals("[3 Virtual Drive: 0, Data, 558.00 GB, Optimal]", nodes(frame.getLogicalTree(), "Virtual Drives").toString());
		assertEquals("[2 Slot: 3, SAS, 419.18 GB, Global Hot Spare ]", nodes(frame.getLogicalTree(), "Global Hot Spares").toString());
	}

	@Test(timeout = 60000)
	public void rescanShowsAGlobalHotSpareMadeMeanwhile() throws Exception
	{
		// no VivaldiStartupDialog.mainScreen here, so the spare's events leave the trees as they are
		SASPhysicalDrive slot4 = (SASPhysicalDrive)node(frame.getPhysicalTree(), "2 Slot: 4,").getObjectManager().getDeviceObject();
		// Per the asserts below, this must leave slot 4 as a second global hot spare without
		// changing the trees yet.
		slot4.fireOperation(new OperationDetails(10, null));
		DeviceTree before = frame.getLogicalTree();

		// Menu 0 is Manage; the item with action command 1001 is the one clicked as Rescan.
		JMenu manage = find(frame, JMenuBar.class).get(0).getMenu(0);
		for(Component item : manage.getMenuComponents())
			if(item instanceof JMenuItem && "1001".equals(((JMenuItem)item).getActionCommand()))
				((JMenuItem)item).doClick();
		// A rescan replaces the tree object instead of updating the old one.
		assertNotSame(before, frame.getLogicalTree());
		List<String> spares = nodes(frame.getLogicalTree(), "Global Hot Spares");
		assertEquals(2, spares.size());
		assertTrue(spares.get(1), spares.get(1).startsWith("2 Slot: 4, SATA"));
	}

	@Test(timeout = 60000)
	public void theEnclosureNodeShowsItsPropertiesAndGraphicalView() throws Exception
	{
		// enclosure.252 of stubs/controller.properties: 16 slots, 2 fans, 2 power supplies, 2 sensors
		frame.getPhysicalTree().setSelectionPath(new TreePath(node(frame.getPhysicalTree(), "6 ").getPath()));
		EnclosureDetailPanel panel = (EnclosureDetailPanel)frame.getCurrentPanel();
		List<String> labels = new ArrayList<String>();
		for(JLabel label : find(panel, JLabel.class))
			labels.add(label.getText());
		// Pairs of label and value; each value must be the label right after its name.
		String[] shown = { "Number of Slots", "16", "Fans", "2", "Power Supplies", "2", "Temperature Sensors", "2", "Status", "OK" };
		for(int i = 0; i < shown.length; i += 2)
			assertEquals(shown[i], shown[i + 1], labels.get(labels.indexOf(shown[i]) + 1));

		// tables of the temperature sensors, fans and power supplies, each row with its status
		List<JTable> tables = find(find(panel, EnclosureGraphicalView.class).get(0), JTable.class);
		for(int t = 0; t < 3; t++)
		{
			// Every table has two rows, and its second row shows status OK.
			assertEquals(2, tables.get(t).getRowCount());
			assertEquals("OK", tables.get(t).getValueAt(1, 1));
		}
		// The first fan's value in column 2.
		assertEquals(3000, tables.get(1).getValueAt(0, 2));
	}

	@Test(timeout = 60000)
	public void showProgressListsAConsistencyCheckAndItsAbortStopsIt() throws Exception
	{
		VivaldiStartupDialog.mainScreen = frame;	// the helpers' issueOperation and the confirm box use it
		for(Component item : find(frame, JMenuBar.class).get(0).getMenu(0).getMenuComponents())
			if(item instanceof JMenuItem && "1123".equals(((JMenuItem)item).getActionCommand()))
				SwingUtilities.invokeLater(((JMenuItem)item)::doClick);
		GroupShowProgressDialog dialog = shown(GroupShowProgressDialog.class);

		SASLogicalDrive data = (SASLogicalDrive)frame.getServerHelper().getAdapterHelpers()[0].getLogicalDrives()[0].getDeviceObject();
		data.fireOperation(new OperationDetails(6, null));
		// Waits up to 50 × 50 ms = 2.5 s for the check's progress bar.
		for(int i = 0; i < 50 && find(dialog, OperationProgressBar.class).isEmpty(); i++)
			Thread.sleep(50);
		OperationProgressBar bar = find(dialog, OperationProgressBar.class).get(0);
		assertEquals("Check Consistency", find(bar, JLabel.class).get(0).getText());

		for(JButton abort : find(bar, JButton.class))
			SwingUtilities.invokeLater(abort::doClick);
		JOptionPane confirm = find(shown(JDialog.class, JOptionPane.class), JOptionPane.class).get(0);
		assertEquals("Do you want to abort this operation ?", confirm.getMessage());
		// Setting the pane's value answers the confirm box with Yes.
		SwingUtilities.invokeAndWait(() -> confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION)));
		// Waits up to 50 × 100 ms = 5 s for the check's flag to clear.
		for(int i = 0; i < 50 && data.getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getcc(); i++)
			Thread.sleep(100);
		assertFalse(data.getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getcc());
		List<String> log = new ArrayList<String>();
		// The abort must also leave its record in the server's log.
		for(Object record : server.readLogRecord(1, 5, "en".getBytes(), "US".getBytes()))
			log.add(((LogXMLParser)record).getTagValue("localizedMessage"));
		assertTrue(log.toString(), log.contains("Consistency check aborted"));
	}

	@Test(timeout = 60000)
	public void aDisposedWindowsPollThreadEndsInsteadOfPolling() throws Exception
	{
		Field field = MainFrame.class.getDeclaredField("pollThread");
		field.setAccessible(true);
		// pollThread is static, so it is read from the class with no instance.
		Thread poll = (Thread)field.get(null);
		while(poll.getState() != Thread.State.TIMED_WAITING)	// its first poll is done
			Thread.sleep(50);
		frame.dispose();	// as the login to another server disposes it
		// Wakes the thread; the test passes only if it then ends, otherwise join waits until the
		// timeout.
		frame.requestPoll();
		poll.join();
	}

	@Test(timeout = 60000)
	public void theBatteryMenuStaysLiveWhenTheControllersPanelTakesAnEvent() throws Exception
	{
		VivaldiStartupDialog.mainScreen = frame;	// the helpers' event handling uses it
		// told after the controller's panel (observers are told last added first)
		AdapterHelper controller = frame.getServerHelper().getAdapterHelpers()[0];
		LinkedBlockingQueue<Object> told = new LinkedBlockingQueue<Object>();
		// take() below blocks until this observer has been told of the event.
		controller.addObserver((o, arg) -> told.add(arg));
		DeviceTree physical = frame.getPhysicalTree();
		// Selecting the controller first keeps its panel, which is then no longer the one shown.
		physical.setSelectionPath(new TreePath(node(physical, "1 ").getPath()));	// the controller's panel is kept
		physical.setSelectionPath(new TreePath(node(physical, "7 ").getPath()));
		// Item 4 of the dynamic menu must be the battery menu; its name checks that.
		JMenu bbu = (JMenu)frame.getDynamicMenu().getItem(4);
		assertEquals("BBU", bbu.getName());
		// the alarm disabled from another console: the controller's panel is told of the event
		((SASAdapter)controller.getDeviceObject()).fireOperation(new OperationDetails(MR_DCMD.MR_DCMD_CTRL_ALARM_DISABLE, null));
		told.take();
		// The kept controller panel must not empty or disable the menu of the panel that is shown.
		assertFalse(find(bbu, JMenuItem.class).isEmpty());
		for(JMenuItem item : find(bbu, JMenuItem.class))
			assertTrue(item.getText(), item.isEnabled());
	}

	@Test(timeout = 60000)
	public void afterADeleteTheLogicalTreeSelectsNoDriveInItsPlace() throws Exception
	{
		VivaldiStartupDialog.mainScreen = frame;	// the controller's events rebuild the trees
		LastScreenPosition pos = new LastScreenPosition();
		pos.topTabIndex = 1;
		pos.selectedTreeNodeType = 3;	// the virtual drive, selected on the Logical tab
		// Starts from the saved position, so the virtual drive is selected before it is deleted.
		frame.reboot(pos);
		DeviceTree before = frame.getLogicalTree();
		SASLogicalDrive data = (SASLogicalDrive)before.getSelectedNode().getObjectManager().getDeviceObject();
		data.fireOperation(new OperationDetails(3, null));	// Delete Virtual Drive
		// rebuilt for the deletion, then for the configuration change: the server is selected
		while(frame.getLogicalTree() == before || frame.getLogicalTree().getSelectionCount() == 0)
			Thread.sleep(50);
		// Type 0 is the server node, not another drive taking the deleted one's place.
		assertEquals(0, frame.getLogicalTree().getSelectedNode().getObjectManager().getType());
	}

	/** "type text" of each node of tree, or only of the children of the node whose text is under. */
	private static List<String> nodes(DeviceTree tree, String under)
	{
		List<String> texts = new ArrayList<String>();
		// Preorder, so children appear in tree order; with under null every node is listed, the
		// root included.
		Enumeration all = ((DeviceTreeNode)tree.getModel().getRoot()).preorderEnumeration();
		while(all.hasMoreElements())
		{
			DeviceTreeNode node = (DeviceTreeNode)all.nextElement();
			DeviceTreeNode parent = (DeviceTreeNode)node.getParent();
			// The root has no parent, so it is listed only when under is null.
			if(under == null || (parent != null && under.equals(parent.getObjectManager().getText())))
				texts.add(node.getObjectManager().getType() + " " + node.getObjectManager().getText());
		}
		return texts;
	}

	private static DeviceTreeNode node(DeviceTree tree, String start)
	{
		Enumeration all = ((DeviceTreeNode)tree.getModel().getRoot()).preorderEnumeration();
		while(all.hasMoreElements())
		{
			DeviceTreeNode node = (DeviceTreeNode)all.nextElement();
			if((node.getObjectManager().getType() + " " + node.getObjectManager().getText()).startsWith(start))
				return node;
		}
		throw new AssertionError("no node " + start);
	}
}
