/*
 * Runs the foreign configuration dialogs against a fresh StandIn server for each test. Each dialog
 * is opened on a worker thread and driven from the test thread, which finds the showing window and
 * acts on its components on the event thread. A scan through the adapter's config operation 3 puts
 * the foreign configuration GUIDs into the operation's parameter, and the dialogs take them as
 * input. Results are read back by polling the adapter helper for new logical drives, drive state
 * or locked drives, and workers are joined to show their dialog has returned.
 */
package Wizard.ForeignConfigWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static server.Screen.button;
import static server.Screen.click;
import static server.Screen.find;
import static server.Screen.shown;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Wizard.ConfigWizard.GUIData;

import java.awt.Window;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * Importing a foreign configuration the scan finds on the stand-in's drives, through the
 * preview dialog of the foreign configuration wizard (needs a display).
 */
public class ForeignConfigWizardTest
{
	private ManagementServer standIn;
	private SASServer server;
	/**
	 * Helper of the first adapter; its logical and physical drive lists are polled after each
	 * import or clear.
	 */
	private AdapterHelper adapterHelper;

	@Before
	public void startStandInAndLogIn() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
	}

	@After
	public void stop() throws Exception
	{
		StandIn.stop(standIn, server);
	}

	@Test
	public void thePreviewShowsTheForeignVirtualDriveAndImportBringsItIn() throws Exception
	{
		int count = adapterHelper.getLogicalDrives().length;
		// The scan hands its result back through the operation's parameter, which starts as null.
		OperationDetails scan = new OperationDetails(3, null);
		((SASAdapter)adapterHelper.getDeviceObject()).fireConfigOperation(scan);
		final MR_FOREIGN_CFG_GUIDS guids = (MR_FOREIGN_CFG_GUIDS)scan.getParam();
		// the configuration of the locked drive stays hidden until the drive is unlocked
		assertEquals(1, guids.getcount());

		// GUIData's shared adapter helper is set before the preview is constructed.
		GUIData.setAdapterHelper(adapterHelper);
		// The preview's constructor runs on its own thread and is joined after the import, while
		// the test polls every 100 ms, for about ten seconds, for the showing window.
		Thread wizard = new Thread() {
			public void run() {
				new FoundForeignConfig(adapterHelper, guids, 0);
			}
		};
		wizard.start();
		FoundForeignConfig preview = null;
		for (int i = 0; preview == null && i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof FoundForeignConfig && w.isShowing())
					preview = (FoundForeignConfig)w;
		}
		assertNotNull(preview);

		boolean shown = false;
		// Walks every tree node breadth first and accepts the preview if any node's text contains
		// Archive.
		Enumeration nodes = ((DefaultMutableTreeNode)find(preview, JTree.class).get(0).getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements())
			shown |= nodes.nextElement().toString().contains("Archive");
		assertTrue("the foreign virtual drive is in the preview", shown);

		final FoundForeignConfig dialog = preview;
		// The import runs on the event thread and is waited for, since it acts on Swing
		// components.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.importSelectedForeignConfig();
			}
		});
		wizard.join(5000);
		// Polls until the drive count grows, then requires exactly one new logical drive.
		for (int i = 0; i < 50 && adapterHelper.getLogicalDrives().length <= count; i++)
			Thread.sleep(100);
		assertEquals(count + 1, adapterHelper.getLogicalDrives().length);
	}

	/** The showing window of that kind (owned by owner, if one is given) that holds a component of the other kind, within 10 seconds. */
	private static <T> T waitFor(Window owner, Class<? extends Window> window, Class<T> type) throws InterruptedException
	{
		// The sleep comes at the end of each round, so the first check is immediate; with an owner
		// given, only that owner's windows are searched.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : (owner == null) ? Window.getWindows() : owner.getOwnedWindows())
				if (window.isInstance(w) && w.isShowing() && !find(w, type).isEmpty())
					return find(w, type).get(0);
		throw new AssertionError("no " + window.getSimpleName());
	}

	@Test
	public void aClearedForeignConfigurationLeavesItsDriveUnconfiguredGood() throws Exception
	{
		final SASAdapter adapter = (SASAdapter)adapterHelper.getDeviceObject();
		OperationDetails scan = new OperationDetails(3, null);
		adapter.fireConfigOperation(scan);
		final MR_FOREIGN_CFG_GUIDS guids = (MR_FOREIGN_CFG_GUIDS)scan.getParam();
		Thread wizard = new Thread() {
			public void run() {
				new ForeignConfigDetectedDialog(adapterHelper, guids);
			}
		};
		wizard.start();
		// the first configuration (not "All Configurations"), then Clear, then Yes
		JComboBox configs = waitFor(null, ForeignConfigDetectedDialog.class, JComboBox.class);
		configs.setSelectedIndex(1);
		Window detected = SwingUtilities.getWindowAncestor(configs);
		click(detected, "Clear");
		// Yes, on the event thread as the box's button sets it (after the box has reset its value)
		final JOptionPane confirm = waitFor(detected, Window.class, JOptionPane.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { confirm.setValue(Integer.valueOf(JOptionPane.YES_OPTION)); }
		});
		// The join shows that the dialog's constructor returned after Yes.
		wizard.join(5000);
		assertFalse(wizard.isAlive());

		PhysicalDriveHelper drive = null;
		// Device 16 is looked up afresh each round until it no longer reads as foreign, for up to
		// five seconds.
		for (int i = 0; i < 50 && (drive == null || drive.isForeign()); i++, Thread.sleep(100))
			for (PhysicalDriveHelper pd : adapterHelper.getPhysicalDrives())
				if (pd != null && pd.getDeviceID() == 16) // the helpers are refilled in place
					drive = pd;
		assertFalse(drive.isForeign());
		assertEquals(0, ((SASPhysicalDrive)drive.getDeviceObject()).getState());
		// The same operation object is fired again as a second scan, which must now find no
		// foreign configuration.
		adapter.fireConfigOperation(scan);
		assertEquals(0, ((MR_FOREIGN_CFG_GUIDS)scan.getParam()).getcount());
	}

	@Test(timeout = 60000)
	public void importWithoutAKeyListsTheLockedDrivesAndYesImportsTheRest() throws Exception
	{
		int count = adapterHelper.getLogicalDrives().length;
		OperationDetails scan = new OperationDetails(3, null);
		((SASAdapter)adapterHelper.getDeviceObject()).fireConfigOperation(scan);
		final MR_FOREIGN_CFG_GUIDS guids = (MR_FOREIGN_CFG_GUIDS)scan.getParam();
		GUIData.setAdapterHelper(adapterHelper);
		new Thread() {
			public void run() { new FoundForeignConfig(adapterHelper, guids, 0); }
		}.start();
		final FoundForeignConfig preview = shown(FoundForeignConfig.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { preview.getRootPane().getDefaultButton().doClick(); }	// Import
		});
		// Importing without a key while one drive is locked brings up the list of locked drives
		// first.
		final EncrtyptionRequiredToImportDialog locked = shown(EncrtyptionRequiredToImportDialog.class);
		// the locked drive 17 of "Vault" is listed under the controller
		assertEquals(1, ((DefaultMutableTreeNode)find(locked, JTree.class).get(0).getModel().getRoot()).getChildCount());
		// Yes on that list imports the rest, adding one logical drive and closing the list.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { button(locked, "Yes").doClick(); }
		});
		for (int i = 0; i < 50 && adapterHelper.getLogicalDrives().length <= count; i++)
			Thread.sleep(100);
		assertEquals(count + 1, adapterHelper.getLogicalDrives().length);
		assertFalse(locked.isShowing());
	}

	@Test(timeout = 60000)
	public void lockedForeignDrivesAreUnlockedWithTheirKeyAndTheirConfigurationIsOffered() throws Exception
	{
		// With a lock key assigned, the scan first asks for the key of the locked foreign drives.
		Thread scan = scanWithALockKey();
		final UnlockForeignDrives unlock = shown(UnlockForeignDrives.class);
		final AbstractButton ok = button(unlock, "OK");
		// OK starts disabled; setting the pass phrase and clicking OK happen in one event-thread
		// task.
		assertFalse(ok.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				find(unlock, JPasswordField.class).get(0).setText("Vault#Key2011");
				ok.doClick();
			}
		});
		// both configurations are offered now
		JComboBox configs = waitFor(null, ForeignConfigDetectedDialog.class, JComboBox.class);
		assertEquals(3, configs.getItemCount());	// All Configurations, Archive, Vault
		// Disposing the offer lets the scan thread end, which the join checks, and afterwards the
		// adapter must report no locked drives.
		SwingUtilities.getWindowAncestor(configs).dispose();
		scan.join(5000);
		assertFalse(scan.isAlive());
		for (int i = 0; i < 50 && adapterHelper.getLockedPhysicalDrives().length > 0; i++)
			Thread.sleep(100);
		assertEquals(0, adapterHelper.getLockedPhysicalDrives().length);
	}

	@Test(timeout = 60000)
	public void aCancelledUnlockStillOffersTheUnlockedConfiguration() throws Exception
	{
		Thread scan = scanWithALockKey();
		final UnlockForeignDrives unlock = shown(UnlockForeignDrives.class);
		// Cancel is pressed without any key typed.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { button(unlock, "Cancel").doClick(); }
		});
		// the configuration of the drive that is not locked is offered
		JComboBox configs = waitFor(null, ForeignConfigDetectedDialog.class, JComboBox.class);
		assertEquals(2, configs.getItemCount());	// All Configurations, Archive
		SwingUtilities.getWindowAncestor(configs).dispose();
		scan.join(5000);
		assertFalse(scan.isAlive());
	}

	/** Assigns a lock key, then runs the controller menu's Scan Foreign Configuration on a thread. */
	private Thread scanWithALockKey() throws Exception
	{
		// Polls for up to five seconds until the helper reports a lock key, so the scan that
		// follows runs with the key in place.
		adapterHelper.fireCreateKeyOperation("CtrlKey-01", "Secret#Key1", null, false);
		for (int i = 0; i < 50 && !adapterHelper.isLockKeyAssigned(); i++)
			Thread.sleep(100);
		Thread scan = new Thread() {
			// The scan listener runs on its own thread and is returned for the caller to join,
			// because the dialogs it opens wait for the test's input.
			public void run() { new ForeignConfigActionListener(adapterHelper).actionPerformed(null); }
		};
		scan.start();
		return scan;
	}
}
