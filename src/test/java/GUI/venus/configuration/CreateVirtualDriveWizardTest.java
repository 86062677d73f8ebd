/*
 * Checks that each way of creating a virtual drive adds one drive to the adapter's list: the
 * simple engine, the advanced engine with a hand-built drive group, the wizard driven through its
 * Swing pages, and the drive group tree panel's capacity preview. Each creating test first reads
 * the logical drive count and then calls waitForNewVirtualDrive with it. The wizard tests set the
 * static VivaldiStartupDialog.mainScreen and VENUS_FLAG before opening the menu action, and the
 * @After method clears both again.
 */
package GUI.venus.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static server.Screen.answer;
import static server.Screen.find;
import static server.Screen.leave;
import static server.Screen.press;
import static server.Screen.shown;

import GUI.AdapterMenuListener;
import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.DriveGroupsTreePanel;
import GUI.venus.configuration.advanced.Span;
import GUI.venus.configuration.advanced.VirtualDrive;
import GUI.venus.configuration.simple.SimpleConfigEngine;
import GUI.venus.configuration.simple.SimpleConfigParams;
import GUI.venus.configuration.simple.VirtualDriveSettingsData;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * The create virtual drive wizard against the stand-in: what the simple mode settings page and
 * the advanced mode pages hand to their engines becomes a new virtual drive.
 */
public class CreateVirtualDriveWizardTest
{
	private ManagementServer standIn;
	private SASServer server;
	private AdapterHelper adapterHelper;

	@Before
	public void startStandInAndLogIn() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
		// Only the first adapter is used; if the server reports no adapters, indexing 0 throws
		// here and the test fails in setup.
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
	}

	@After
	public void stop() throws Exception
	{
		// Windows are closed and the two static fields cleared before the server stops, because
		// static state would otherwise carry into the next test in the same JVM.
		Screen.closeAll();
		VivaldiStartupDialog.mainScreen = null;
		VivaldiStartupDialog.VENUS_FLAG = false;
		StandIn.stop(standIn, server);
	}

	/**
	 * Polls up to 50 times, 100 ms apart (about 5 s), until the adapter lists more than count
	 * drives. It then asserts exactly count + 1 and returns the drive at index count, so the new
	 * drive must be appended at the end. Example: count 2 waits for a length of 3 and returns
	 * index 2. Two new drives, or none after the wait, fail the assertion.
	 */
	private SASLogicalDrive waitForNewVirtualDrive(int count) throws Exception
	{
		for(int i = 0; i < 50 && adapterHelper.getLogicalDrives().length <= count; i++)
			Thread.sleep(100);
		assertEquals(count + 1, adapterHelper.getLogicalDrives().length);
		return (SASLogicalDrive) adapterHelper.getLogicalDrives()[count].getDeviceObject();
	}

	@Test
	public void simpleModeCreatesTheChosenVirtualDrive() throws Exception
	{
		int count = adapterHelper.getLogicalDrives().length;
		VirtualDriveSettingsData data = new VirtualDriveSettingsData(adapterHelper);
		// lastElement and firstElement throw NoSuchElementException on an empty Vector, so the
		// adapter must offer at least one RAID level, drive count and capacity.
		int raidLevel = data.getSupportedRAIDLevels().lastElement();
		int numVDs = data.getNumVDsForRAIDLevel(raidLevel).firstElement();
		Vector<Long> capacities = data.getCapacitiesForRAIDLevelAndNumVDs(raidLevel, numVDs);
		SimpleConfigParams params = data.getSimpleConfigParams(raidLevel, numVDs, capacities.lastElement());
		assertNotNull(params);

		SimpleConfigEngine engine = new SimpleConfigEngine(adapterHelper);
		engine.setSimpleConfigParams(params);
		// The drive appears after this call returns, so the polling wait follows.
		engine.fireConfigCommand();
		waitForNewVirtualDrive(count);
	}

	@Test
	public void advancedModeCreatesTheNamedVirtualDrive() throws Exception
	{
		int count = adapterHelper.getLogicalDrives().length;
		writeInANewDriveGroup("AdvancedVD", 1);
		// writeInANewDriveGroup has already waited for exactly one new drive, so index count is
		// that drive.
		assertEquals("AdvancedVD", ((SASLogicalDrive) adapterHelper.getLogicalDrives()[count].getDeviceObject()).getName().trim());
	}

	/** Writes a virtual drive of that part of a new drive group of one drive, RAID 0, as the advanced mode's pages do. */
	private void writeInANewDriveGroup(String name, int part) throws Exception
	{
		int count = adapterHelper.getLogicalDrives().length;
		AdvanceConfigEngine engine = new AdvanceConfigEngine(adapterHelper);
		DriveGroup dg = new DriveGroup((byte) 0, false);
		dg.setAdapterHelper(adapterHelper);
		dg.setRaidLevel((byte) 0);
		ArrayList<PhysicalDriveHelper> drives = new ArrayList<PhysicalDriveHelper>();
		PhysicalDriveHelper[] unconfigured = adapterHelper.getUnconfiguredPhysicalDrives();
		// The loop stops at the first unconfigured drive that is not foreign, so the span holds at
		// most one drive. If every unconfigured drive is foreign, the list stays empty.
		for(int i = 0; drives.isEmpty() && i < unconfigured.length; i++)
		{
			if(!unconfigured[i].isForeign())
				drives.add(unconfigured[i]);
		}
		Span span = new Span(dg, drives);
		span.setSpanId(engine.getArrayReference());
		dg.addSpan(span);
		engine.addNewDriveGroup(dg);
		// The stripe size is the largest option the controller reports, cast down to a byte.
		byte stripeSize = (byte) ((SASAdapter) adapterHelper.getDeviceObject()).getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
		// The size is the group's free blocks divided by part, so part 2 leaves half the group
		// free. Example: 1000 free blocks give a 500-block drive and leave 500 blocks for a later
		// drive.
		dg.addVirtualDrive(new VirtualDrive(dg, engine.getLDTargetId(), dg.getFreeSizeInBlocks() / part, name, stripeSize));

		engine.writeConfiguration();
		waitForNewVirtualDrive(count);
	}

	@Test(timeout = 60000)
	public void yesAfterASuccessRunsTheWizardAgainInTheSameMode() throws Exception
	{
		int count = adapterHelper.getLogicalDrives().length;
		VivaldiStartupDialog.VENUS_FLAG = true;
		VivaldiStartupDialog.mainScreen = new MainFrame(server, (byte) 0);
		// The menu action runs on the event thread through invokeLater, which leaves this thread
		// free to step through the wizard's dialogs.
		SwingUtilities.invokeLater(() -> new AdapterMenuListener(adapterHelper).actionPerformed(new ActionEvent(this, 0, "1100")));	// Create Virtual Drive
		leave("Next >");	// Simple mode
		press("Next >");	// the suggested settings
		press("Finish");
		press("OK");	// the result box
		answer("Do you want to create another virtual drive?", JOptionPane.YES_OPTION);
		// The second round has no mode page: one Next from the settings and then Finish.
		press("Next >");	// the suggested settings of the simple mode wizard again
		press("Finish");
		press("OK");
		answer("Do you want to create another virtual drive?", JOptionPane.NO_OPTION);
		// Two drives were made, so the wait is for count + 1 existing drives plus one, which is
		// the second drive at index count + 1.
		waitForNewVirtualDrive(count + 1);
	}

	@Test(timeout = 60000)
	public void theCreateAnotherWizardAddsTheVirtualDriveInsideTheChosenGroup() throws Exception
	{
		int count = adapterHelper.getLogicalDrives().length;
		// Part 2 leaves half of the new group free for the second round of the wizard.
		writeInANewDriveGroup("Half", 2);	// a drive group with free capacity
		// The groups are counted after the half-size drive, so only groups made by the wizard are
		// compared.
		int groups = adapterHelper.getArrays().length;
		VivaldiStartupDialog.VENUS_FLAG = true;
		VivaldiStartupDialog.mainScreen = new MainFrame(server, (byte) 0);
		SwingUtilities.invokeLater(() -> new AdapterMenuListener(adapterHelper).actionPerformed(new ActionEvent(this, 0, "1100")));	// Create Virtual Drive
		leave("Next >");	// Simple mode
		// Clicks the page's second radio button on the event thread and waits for the click to
		// finish before moving on.
		SwingUtilities.invokeAndWait(find(shown(DriveGroupSelectionPage.class), JRadioButton.class).get(1)::doClick);	// unconfigured drives
		leave("Next >");
		leave("Next >");	// the suggested settings
		press("Finish");
		press("OK");
		answer("Do you want to create another virtual drive?", JOptionPane.YES_OPTION);
		leave("Next >");	// the free capacity of the first drive group that has some
		press("Finish");
		press("OK");
		answer("Do you want to create another virtual drive?", JOptionPane.NO_OPTION);
		waitForNewVirtualDrive(count + 2);
		// Two new drives but only one new group, so the second drive went into a group that
		// already existed.
		assertEquals(groups + 1, adapterHelper.getArrays().length);
	}

	@Test
	public void theDriveGroupPreviewShowsTheCapacityOfItsRaidLevel() throws Exception
	{
		DriveGroupsTreePanel panel = new DriveGroupsTreePanel(adapterHelper, new JComboBox(), new JComboBox(), null);
		panel.addDriveGroupNodeToTree();
		((DriveGroup) panel.getLastDgNode().getUserObject()).setRaidLevel((byte) 1);
		PhysicalDriveHelper[] unconfigured = adapterHelper.getUnconfiguredPhysicalDrives();
		// At least two unconfigured drives are needed. Example: with sizes of 1000 and 800 blocks,
		// the expected capacity is 800.
		panel.addPdNodeToTree(unconfigured[0], panel.getLastDgNode());
		panel.addPdNodeToTree(unconfigured[1], panel.getLastDgNode());
		// a mirror holds one drive's worth, the smaller one's
		assertEquals(Math.min(coercedSize(unconfigured[0]), coercedSize(unconfigured[1])), panel.getTotalCapacityInBlocks(panel.getLastDgNode()));
	}

	/**
	 * Reads the drive's coerced size from its device information.
	 */
	private static long coercedSize(PhysicalDriveHelper drive)
	{
		return ((SASPhysicalDrive) drive.getDeviceObject()).getInformation().getcoercedSize();
	}
}
