/*
 * Drives the reconstruction wizard from end to end through its Swing dialogs. The test fills the
 * drive group's operation menu and clicks its first item. It then confirms the backup prompt,
 * picks a mode, adds drive 20 and chooses RAID 6 on the finish page. After that it polls the
 * server until the virtual drive reports the new level and its fourth member. The setup and
 * teardown share the server, login and frame fields and the static
 * VivaldiStartupDialog.mainScreen. Clicks are posted to the event thread, so the test thread stays
 * free to wait for each next dialog.
 */
package Wizard.ReconWizard;

import static org.junit.Assert.assertEquals;
import static server.Screen.find;
import static server.Screen.shown;

import GUI.ArrayDetailPanel;
import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASServer;

import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * The older reconstruction wizard (VENUS_FLAG false) from the drive group's Modify Drive Group
 * item, on the stand-in's RAID 5 virtual drive 0 of drives 15-17 with unconfigured drive 20.
 */
public class ReconWizardTest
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
		// The first adapter of the logged-in server; the test re-reads its arrays and logical
		// drives after the wizard ends.
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
		frame = new MainFrame(server, (byte) 0);
		VivaldiStartupDialog.mainScreen = frame;	// as the startup dialog sets it; issueOperation needs it
	}

	@After
	public void stop() throws Exception
	{
		Screen.closeAll();
		// Cleared so a later test does not find the disposed frame of this one still set.
		VivaldiStartupDialog.mainScreen = null;
		StandIn.stop(standIn, server);
	}

	@Test(timeout = 60000)
	public void addingADriveWithARaidLevelChangeReconstructsTheVirtualDrive() throws Exception
	{
		JMenu menu = new JMenu();
		// The test takes the first item of the filled menu as the one that opens the wizard.
		new ArrayDetailPanel(adapterHelper.getArrays()[0], frame).populateOperationMenu(menu, new OperationDetails(1128, null));
		// Posted without waiting, so the test thread goes on to poll for the window the click
		// opens.
		SwingUtilities.invokeLater(menu.getItem(0)::doClick);
		Window backup = shown(Window.class, JCheckBox.class);	// "back up your data" with Confirm
		// The check box is ticked before Yes is pressed.
		find(backup, JCheckBox.class).get(0).setSelected(true);
		click(backup, "Yes");
		ReconModeSelWizardDialog modes = shown(ReconModeSelWizardDialog.class);
		find(modes, JRadioButton.class).get(0).doClick();	// Add Drive
		click(modes, "Next");
		Window drives = shown(ReconDriveSelWizardDialog.class);
		JList available = find(drives, JList.class).get(0);
		// If drive 20 is not in the list, nothing is selected, Add adds nothing, and the
		// assertions below fail.
		for (int i = 0; i < available.getModel().getSize(); i++)
			if (((PhysicalDriveHelper) available.getModel().getElementAt(i)).getDeviceID() == 20)
				available.setSelectedIndex(i);
		button(drives, "Add").doClick();
		click(drives, "Next");
		Window finish = shown(ReconFinishWizardDialog.class);
		// JComboBox matches the item by equals; if no item equals "RAID 6", the selection stays as
		// it was.
		find(finish, JComboBox.class).get(0).setSelectedItem("RAID 6");
		click(finish, "Finish");
		// The reconstruction ends asynchronously on the server, so this polls up to 200 × 100 ms =
		// 20 s, within the 60 s test timeout.
		for (int i = 0; i < 200 && raidLevel(adapterHelper.getLogicalDrives()[0]) != 6; i++)
			Thread.sleep(100);
		LogicalDriveHelper data = adapterHelper.getLogicalDrives()[0];
		assertEquals(6, raidLevel(data));
		// Four members: the three original drives plus drive 20.
		assertEquals(4, data.getPDListInLd().length);
		assertEquals(4, adapterHelper.getArrays()[0].getPhysicalDrives().length);
	}

	private static int raidLevel(LogicalDriveHelper helper)
	{
		// The getPRL value of the drive's parameters as the server reports them, read through the
		// device object behind the helper.
		return ((SASLogicalDrive) helper.getDeviceObject()).getInformation().getldConfig().getparams().getPRL();
	}

	private static void click(Container c, String text)
	{
		// This does not wait for the click, so a modal dialog it opens does not block the test
		// thread.
		SwingUtilities.invokeLater(button(c, text)::doClick);
	}

	/**
	 * A missing button fails the test with an AssertionError that names the text.
	 */
	private static AbstractButton button(Container c, String text)
	{
		// the last one: the steps on the left are buttons too, the last step named "Finish"
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).reduce((a, b) -> b)
				.orElseThrow(() -> new AssertionError("no button " + text));
	}
}
