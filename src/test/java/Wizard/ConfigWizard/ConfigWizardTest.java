/*
 * Drives the configuration wizard through its dialogs with a fresh StandIn server and logged-in
 * server for each test, opening the wizard from the controller menu on the event thread. Each test
 * waits for the dialog it expects, clicks buttons by their text, and sets spinners, lists or combo
 * boxes where a mode asks for input. The result is then read back from the adapter helper, polling
 * until a second virtual drive appears and checking its RAID level or the drives' states. Teardown
 * closes every window before stopping the server.
 */
package Wizard.ConfigWizard;

import static org.junit.Assert.assertEquals;
import static server.Screen.button;
import static server.Screen.click;
import static server.Screen.find;
import static server.Screen.shown;

import GUI.AdapterMenuListener;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * The older configuration wizard (VENUS_FLAG false, the default) in its auto, guided and manual
 * modes on the stand-in's controller: RAID 5 virtual drive 0, unconfigured good drives 12-14, 18-22.
 */
public class ConfigWizardTest
{
	private ManagementServer standIn;
	private SASServer server;
	/**
	 * Helper of the first adapter, from which the virtual and physical drives are read back after
	 * the wizard writes.
	 */
	private AdapterHelper adapterHelper;

	@Before
	public void start() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
		// the controller's Create Virtual Drive item; the modal dialogs open on the event thread
		SwingUtilities.invokeLater(() -> new AdapterMenuListener(adapterHelper).actionPerformed(new ActionEvent(this, 0, "1100")));
	}

	@After
	public void stop() throws Exception
	{
		Screen.closeAll();
		StandIn.stop(standIn, server);
	}

	@Test(timeout = 60000)
	public void autoModeConfiguresTheUnconfiguredDrives() throws Exception
	{
		// Pressing Next without choosing a mode leads to the auto mode's dialog.
		click(shown(ModeSelectionDialog.class), "Next");
		click(shown(AutoConfigWizardDialog.class), "Finish");
		waitForVirtualDrives(2);
		// Each of the eight unconfigured good drives must end in state 24.
		for (int id : new int[] { 12, 13, 14, 18, 19, 20, 21, 22 })
			assertEquals("drive " + id, 24, drive(id).getState());
	}

	@Test(timeout = 60000)
	public void guidedModeCreatesTheVirtualDriveAskedFor() throws Exception
	{
		ModeSelectionDialog modes = shown(ModeSelectionDialog.class);
		click(modes, "Guided Configuration");
		click(modes, "Next");
		GuidedConfigDialog guided = shown(GuidedConfigDialog.class);
		find(guided, JSpinner.class).get(0).setValue(1);	// desired number of virtual disks
		click(guided, "Next");
		click(shown(GuidedFinishDialog.class), "Finish");
		waitForVirtualDrives(2);
		assertEquals(5, raidLevel(adapterHelper.getLogicalDrives()[1]));	// redundancy when possible
	}

	@Test(timeout = 60000)
	public void theWizardGoesWhereTheUserLastChose() throws Exception
	{
		ModeSelectionDialog modes = shown(ModeSelectionDialog.class);
		// The second icon button is taken as the manual mode's icon; its click is queued on the
		// event thread first, so the Guided Configuration click that follows is the user's last
		// choice.
		JButton manualIcon = find(modes, JButton.class).stream().filter(b -> b.getIcon() != null).toArray(JButton[]::new)[1];
		SwingUtilities.invokeLater(manualIcon::doClick);
		click(modes, "Guided Configuration");
		click(modes, "Next");
		GuidedConfigDialog guided = shown(GuidedConfigDialog.class);	// not the manual mode's ArraySelectionDialog
		find(guided, JSpinner.class).get(0).setValue(1);
		click(guided, "Virtual Drive Settings");	// the step button on the left
		shown(GuidedFinishDialog.class);
	}

	@Test(timeout = 60000)
	public void manualModeCreatesARaid1OfTheChosenDrives() throws Exception
	{
		ModeSelectionDialog modes = shown(ModeSelectionDialog.class);
		click(modes, "Manual Configuration");
		click(modes, "Next");
		ArraySelectionDialog arrays = shown(ArraySelectionDialog.class);
		JList drives = find(arrays, JList.class).get(0);
		// Drives 18 and 19 are found by matching each list entry's value against their device
		// objects, and are selected together so the new group holds exactly those two.
		for (int i = 0; i < drives.getModel().getSize(); i++)
			if (Arrays.asList(drive(18), drive(19)).contains(((GUIData) drives.getModel().getElementAt(i)).value))
				drives.addSelectionInterval(i, i);
		button(arrays, "Add to Array >").doClick();
		click(arrays, "Next");
		VirtualDiskCreationDialog vds = shown(VirtualDiskCreationDialog.class);
		find(vds, JList.class).get(0).setSelectedIndex(0);	// the new drive group
		JComboBox levels = find(vds, JComboBox.class).get(0);
		// RAID 1 is picked by its shown text rather than by a fixed index.
		for (int i = 0; i < levels.getItemCount(); i++)
			if (levels.getItemAt(i).toString().equals("RAID 1"))
				levels.setSelectedIndex(i);
		button(vds, "Add").doClick();
		click(vds, "Finish");
		waitForVirtualDrives(2);
		assertEquals(1, raidLevel(adapterHelper.getLogicalDrives()[1]));
		// Drives 18 and 19 reach the same state 24 as the auto mode's drives.
		assertEquals(24, drive(18).getState());
		assertEquals(24, drive(19).getState());
		assertEquals(0, drive(20).getState());	// left unconfigured
	}

	/**
	 * Polls every 100 ms for about ten seconds, then asserts the count, so a slow write fails with
	 * the numbers instead of hanging.
	 */
	private void waitForVirtualDrives(int count) throws InterruptedException
	{
		for (int i = 0; i < 100 && adapterHelper.getLogicalDrives().length < count; i++)
			Thread.sleep(100);
		assertEquals(count, adapterHelper.getLogicalDrives().length);
	}

	private static int raidLevel(LogicalDriveHelper helper)
	{
		// Reads getPRL from the drive's configuration parameters, which the tests compare with the
		// RAID level asked for.
		return ((SASLogicalDrive) helper.getDeviceObject()).getInformation().getldConfig().getparams().getPRL();
	}

	/**
	 * Returns the device object of the physical drive with that device id, failing the test rather
	 * than returning null when none matches.
	 */
	private SASPhysicalDrive drive(int deviceId)
	{
		for (PhysicalDriveHelper pd : adapterHelper.getPhysicalDrives())
			if (pd.getDeviceID() == deviceId)
				return (SASPhysicalDrive) pd.getDeviceObject();
		throw new AssertionError("no drive " + deviceId);
	}
}
