/*
 * Before each test, a new RAID 0 virtual drive is made as the repository and snapshots of the
 * first virtual drive are enabled on it. Each test then works the snapshot panels and dialogs, or
 * the SASLogicalDrive calls they make. Results are checked by waiting for notify codes in the
 * queue from events and then reading the drive's snapshot information. Dialogs are opened on their
 * own threads and found among Window.getWindows. message captures the box a click shows, closes it
 * and returns its text.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.Screen.find;

import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.RAIDLevelAndSize;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PIT_INFO;
import RalviNex.SASLogical.SASLogicalDrive;
import Services.KernelConstants;
import Snapshot.CreateConcurrentPitDialog;
import Snapshot.CreateViewDialog;
import Snapshot.PitDetailPanel;
import Snapshot.SetSnapshotPropertiesPanel;
import Snapshot.SnapshotsDetailPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import server.Screen;

/** Snapshots of drive 0 "Data" on a repository made here, as the snapshot dialogs and tab take them. */
public class SnapshotOperationsTest extends DeviceOperations
{
	private SASLogicalDrive data;
	private SASLogicalDrive repository;
	/**
	 * Notify codes of data, observed from before snapshots are enabled; each cameBack call drops
	 * the codes that came before the one it waits for.
	 */
	private LinkedBlockingQueue<Integer> events;

	/** A new RAID 0 drive of the first unconfigured drive that is not foreign. */
	private SASLogicalDrive newDrive() throws Exception
	{
		// The new drive is expected at index count, the list's length before it was added.
		int count = adapterHelper.getLogicalDrives().length;
		BaseConfigEngine engine = adapterHelper.getConfigEngine();
		ArrayList one = new ArrayList();
		// Takes only the first unconfigured drive that is not foreign; if there is none,
		// createNewArray gets an empty list.
		for (PhysicalDriveHelper pd : adapterHelper.getUnconfiguredPhysicalDrives())
			if (one.isEmpty() && !pd.isForeign())
				one.add(pd.getDeviceObject());
		ArrayList holes = new ArrayList();
		holes.add(new ArrayHoleData(engine.createNewArray(one), 0));
		RAIDLevelAndSize level = (RAIDLevelAndSize) engine.getPossibleRAIDLevelAndSize(holes).get(0);
		// getOccupiedLDIDList has non-zero entries for the ids in use; with ids 0 and 1 taken,
		// targetId ends at 2.
		byte targetId = 0;	// the first free one, as VirtualDiskCreationDialog takes it
		while (engine.getOccupiedLDIDList()[targetId] != 0)
			targetId++;
		engine.addNewLD(new LDData(holes, level.getGUIRAIDLevel(), level.getMaxSizeInBlocks(), engine, targetId));
		engine.writeConfiguration();
		// Waits up to about 5 seconds for the list to grow past count.
		for (int i = 0; i < 50 && adapterHelper.getLogicalDrives().length <= count; i++)
			Thread.sleep(100);
		return (SASLogicalDrive) adapterHelper.getLogicalDrives()[count].getDeviceObject();
	}

	@Before
	public void enableSnapshotsOnARepository() throws Exception
	{
		repository = newDrive();
		data = (SASLogicalDrive) adapterHelper.getLogicalDrives()[0].getDeviceObject();
		events = events(data);
		// as the dialog's OK sends it: 10 GB of the repository, no snapshot on reboot
		assertTrue(data.getAllAllowedOperations().isEnableSnapshot());
		// 10L * 1024 * 2048 is 20971520 blocks: at 2048 blocks per megabyte, that is 10240 MB, the
		// 10 GB of the comment above.
		assertTrue(data.enableSnapshot(10L * 1024 * 2048, (byte) data.getID(), (byte) repository.getID(), false));
		// Event 364 must come before the repository's flag is checked.
		assertTrue(cameBack(events, 364));
		// the configuration change that follows tells the repository what it became
		for (int i = 0; i < 50 && repository.getInformation().getsnapshotRepository() != 1; i++)
			Thread.sleep(100);
		assertEquals(1, repository.getInformation().getsnapshotRepository());
	}

	@Test
	public void aSnapshotTakenOnTheTabComesBackUnderItsName() throws Exception
	{
		// The tab is built without a window; its first text field is the name and its first button
		// creates the snapshot.
		SnapshotsDetailPanel tab = new SnapshotsDetailPanel(adapterHelper.getLogicalDrives()[0]);
		find(tab, JTextField.class).get(0).setText("Monday");
		find(tab, JButton.class).get(0).doClick();
		assertTrue(cameBack(events, 361));
		// The name is a byte array with padding; String.trim drops every leading and trailing char
		// up to U+0020, NUL included.
		assertEquals("Monday", new String(data.getSnapshotInformation().getLdPitInfo()[0].getParams().getPITName()).trim());
	}

	@Test
	public void aRollBackDropsTheLaterSnapshots() throws Exception
	{
		// Each create waits for event 361 before the next starts, so the two snapshots are taken
		// in order; && skips the wait when a call returns false.
		assertTrue(data.createSnapshot((byte) 1, "first".getBytes()) && cameBack(events, 361));
		assertTrue(data.createSnapshot((byte) 1, "second".getBytes()) && cameBack(events, 361));
		// Entry 0 is taken as the earlier snapshot; after rolling back to its creation time, only
		// that one remains.
		MR_LD_PIT_INFO first = data.getSnapshotInformation().getLdPitInfo()[0];
		assertTrue(data.pitRollBack(first.getParams().getPITCreationTime()));
		assertTrue(cameBack(events, 363));
		assertEquals(1, data.getSnapshotInformation().getNumPITs());
		assertEquals("first", new String(data.getSnapshotInformation().getLdPitInfo()[0].getParams().getPITName()).trim());
	}

	@Test
	public void aSnapshotNeedsANameOfAtMost15Characters() throws Exception
	{
		SnapshotsDetailPanel tab = new SnapshotsDetailPanel(adapterHelper.getLogicalDrives()[0]);
		final JTextField name = find(tab, JTextField.class).get(0);
		final JButton create = find(tab, JButton.class).get(0);
		// message runs the click on its own thread and returns the text of the box it shows.
		assertEquals("You cannot leave this field blank. Enter a snapshot name to proceed.", message(new Runnable() {
			public void run() { create.doClick(); }
		}));
		name.setText("ABCDEFGHIJKLMNOP");
		assertEquals("Snapshot Name cannot exceed more than 15 characters", message(new Runnable() {
			// Calls the field's first key listener directly with a release of P. The limit message
			// must show and the text must be cut to 15 characters: the 16 letters lose the final
			// P.
			public void run() { name.getKeyListeners()[0].keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_P, 'P')); }
		}));
		assertEquals("ABCDEFGHIJKLMNO", name.getText());
	}

	@Test
	public void snapshotsOfTwoDrivesTakenAtOnceComeBackOnBoth() throws Exception
	{
		SASLogicalDrive other = newDrive();
		LinkedBlockingQueue<Integer> otherEvents = events(other);
		// The second drive uses the same repository and the same 10 GB.
		assertTrue(other.enableSnapshot(10L * 1024 * 2048, (byte) other.getID(), (byte) repository.getID(), false));
		assertTrue(cameBack(otherEvents, 364));
		// the base drives as AdapterDetailPanel's "Create Snapshots" hands them on
		final ArrayList<LogicalDriveHelper> bases = new ArrayList<LogicalDriveHelper>();
		bases.add(adapterHelper.getLogicalDrives()[0]);
		// Index 2 is other: newDrive added it after data at 0 and the repository at 1.
		bases.add(adapterHelper.getLogicalDrives()[2]);
		// Constructed on its own thread, so the test goes on to poll for the dialog whatever the
		// constructor waits for.
		new Thread() {
			public void run() { new CreateConcurrentPitDialog(bases, adapterHelper); }
		}.start();
		Window dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof CreateConcurrentPitDialog && w.isShowing())
					dialog = w;
		find(dialog, JTextField.class).get(0).setText("Tuesday");
		// Ticks every component next to the first check box; the cast expects all of them to be
		// check boxes.
		for (Component box : ((Container) find(dialog, JCheckBox.class).get(0).getParent()).getComponents())
			((JCheckBox) box).setSelected(true);
		final JButton create = ((JDialog) dialog).getRootPane().getDefaultButton();	// "Create Snapshot"
		// message reads and closes the success box; its HTML text is matched by prefix only.
		assertTrue(message(new Runnable() {
			public void run() { create.doClick(); }
		}).startsWith("<html>The snapshots were created successfully."));
		assertTrue(cameBack(events, 361) && cameBack(otherEvents, 361));
		assertEquals("Tuesday", new String(data.getSnapshotInformation().getLdPitInfo()[0].getParams().getPITName()).trim());
		assertEquals("Tuesday", new String(other.getSnapshotInformation().getLdPitInfo()[0].getParams().getPITName()).trim());
	}

	@Test
	public void disabledSnapshotsLeaveTheRepositoryFree() throws Exception
	{
		// what the menu item that disables snapshots sends once confirmed
		assertTrue(data.getAllAllowedOperations().isDisableSnapshot());
		// Disabling sends 364, the same code that enabling sends.
		assertTrue(data.disableSnapshot());
		assertTrue(cameBack(events, 364));
		// Waits for the repository's flag to clear before the three checks.
		for (int i = 0; i < 50 && repository.getInformation().getsnapshotRepository() != 0; i++)
			Thread.sleep(100);
		assertEquals(0, data.getInformation().getldConfig().getparams().getSnapshotEnabled());
		assertEquals(0, repository.getInformation().getsnapshotRepository());
		assertTrue(data.getAllAllowedOperations().isEnableSnapshot());
	}

	@Test
	public void theRepositorysMenuFollowsEnableAndDisable() throws Exception
	{
		// Delete Virtual Drive (opcode 3) and Enable Snapshots are offered on the repository only
		// while no base drive uses it
		assertNull(offered(adapterHelper.getLogicalDrives()[1], 3));
		assertTrue(data.disableSnapshot());
		for (int i = 0; i < 50 && offered(adapterHelper.getLogicalDrives()[1], 3) == null; i++)
			Thread.sleep(100);
		assertNotNull(offered(adapterHelper.getLogicalDrives()[1], 3));
		assertTrue(repository.getAllAllowedOperations().isEnableSnapshot());
		assertTrue(data.enableSnapshot(10L * 1024 * 2048, (byte) data.getID(), (byte) repository.getID(), false));
		for (int i = 0; i < 50 && offered(adapterHelper.getLogicalDrives()[1], 3) != null; i++)
			Thread.sleep(100);
		assertNull(offered(adapterHelper.getLogicalDrives()[1], 3));
		assertFalse(repository.getAllAllowedOperations().isEnableSnapshot());
	}

	@Test
	public void theRepositorysTabListsOnlyTheBaseDrivesUsingIt() throws Exception
	{
		LogicalDriveHelper repositoryHelper = adapterHelper.getLogicalDrives()[1];
		// The repository's list must equal a one-element list holding data's snapshot text, so no
		// other drive may be listed.
		assertEquals(Arrays.asList(repositoryHelper.getSnapshotText(adapterHelper.getLogicalDrives()[0])), repositoryHelper.getLDsInRepository());
	}

	@Test
	public void theSnapshotPropertiesDialogSetsWhatItShows() throws Exception
	{
		assertEquals(0, data.getInformation().getldConfig().getproperties().getautoSnapshot());
		assertEquals(0, data.getInformation().getldConfig().getproperties().getdisableAutoDeleteOldestPIT());
		new Thread() {
			public void run() { new SetSnapshotPropertiesPanel(adapterHelper.getLogicalDrives()[0]); }
		}.start();
		Window dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof SetSnapshotPropertiesPanel && w.isShowing())
					dialog = w;
		ArrayList<JCheckBox> boxes = new ArrayList<JCheckBox>();	// take snapshot on reboot, auto deletion
		// Gathers the check boxes among the first box's siblings, in the container's order.
		for (Component c : find(dialog, JCheckBox.class).get(0).getParent().getComponents())
			if (c instanceof JCheckBox)
				boxes.add((JCheckBox) c);
		assertFalse(boxes.get(0).isSelected());
		// The second box starts ticked while disableAutoDeleteOldestPIT is 0, so it shows the
		// opposite of that flag; unticking it is expected to set the flag to 1.
		assertTrue(boxes.get(1).isSelected());
		boxes.get(0).setSelected(true);
		boxes.get(1).setSelected(false);
		final JButton ok = ((JDialog) dialog).getRootPane().getDefaultButton();
		// OK is clicked on the event thread and waited for, so the dialog is already closed when
		// the next line checks.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { ok.doClick(); }
		});
		assertFalse(dialog.isShowing());
		data.refresh();	// what the controller holds now
		assertEquals(1, data.getInformation().getldConfig().getproperties().getautoSnapshot());
		assertEquals(1, data.getInformation().getldConfig().getproperties().getdisableAutoDeleteOldestPIT());
	}

	@Test
	public void clearingSnapshotsDropsThemAll() throws Exception
	{
		assertTrue(data.createSnapshot((byte) data.getID(), "first".getBytes()) && cameBack(events, 361));
		assertTrue(data.createSnapshot((byte) data.getID(), "second".getBytes()) && cameBack(events, 361));
		assertEquals(2, data.getSnapshotInformation().getNumPITs());
		// what Clear Snapshots sends once confirmed
		assertTrue(data.deleteSnapshot(null));
		// Clearing sends 362. Afterwards, no snapshot is left, but snapshots stay enabled.
		assertTrue(cameBack(events, 362));
		assertEquals(0, data.getSnapshotInformation().getNumPITs());
		assertTrue(data.getInformation().getldConfig().getparams().getSnapshotEnabled() == 1);
	}

	@Test
	public void aViewLoweredWithTheSpinnerGetsTheLoweredSize() throws Exception
	{
		assertTrue(data.createSnapshot((byte) data.getID(), "first".getBytes()) && cameBack(events, 361));
		// The last argument is the repository's helper at index 1.
		PitDetailPanel pit = new PitDetailPanel(adapterHelper.getLogicalDrives()[0], data.getSnapshotInformation().getLdPitInfo()[0], 0, adapterHelper.getLogicalDrives()[1]);
		Screen.click(pit, "Create View");
		CreateViewDialog dialog = Screen.shown(CreateViewDialog.class);
		find(dialog, JTextField.class).get(0).setText("view");
		final JSpinner spinner = find(dialog, JSpinner.class).get(0);
		double full = (Double) spinner.getValue();	// in GB, the repository being under a terabyte
		// previousValue is one spinner step below the full size; it is set on the event thread.
		SwingUtilities.invokeAndWait(() -> spinner.setValue(spinner.getPreviousValue()));
		Screen.click(dialog, "OK");
		assertTrue(cameBack(events, 361));
		// The view must come out smaller than the full spinner value converted to blocks, so the
		// lowered value reached the controller rather than the full one.
		assertTrue(data.getSnapshotInformation().getViewInfo()[0].getParams().getViewSize() < KernelConstants.getSizeInBlocks(full, 3));
	}

	/** The message of the box the action shows, then closed; windows shown before (event popups, dialogs) are left. */
	private static String message(Runnable action) throws Exception
	{
		// The windows showing before the action are recorded, so that a box the action brings up
		// can be told apart from them.
		ArrayList<Window> shown = new ArrayList<Window>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				shown.add(w);
		// The action runs on a plain thread, so a JOptionPane call that blocks until its box
		// closes does not stop the polling here.
		Thread t = new Thread(action);
		t.start();
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !shown.contains(w)) {
					// The first JOptionPane in the new dialog supplies the text, and
					// String.valueOf turns a message that is not a string into text.
					String text = String.valueOf(find((JDialog) w, JOptionPane.class).get(0).getMessage());
					w.dispose();
					// Once the box is disposed, join gives the action up to 5 seconds to return.
					t.join(5000);
					return text;
				}
		// Reached when about 10 seconds pass without a new dialog showing.
		throw new AssertionError("no message box");
	}
}
