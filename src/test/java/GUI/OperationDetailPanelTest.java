/*
 * Tests OperationDetailPanel and AdapterMenuListener against a StandIn server logged in before
 * each test. A panel is built for an OperationDetails and a helper, its field is filled, and
 * isReady() must accept or refuse the input. The same OperationDetails is then passed to the
 * device's fireOperation, and the device state is polled until it changes. A background thread
 * started by answerDialogs answers modal boxes and file choosers, choosing chosenFile and
 * recording each box's message in messages.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.Screen.find;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Utils.Resource;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * The parameter dialogs of the operation menus and the controller menu actions against the
 * stand-in: what OperationDetailPanel hands back is what the helpers' issueOperation casts and the
 * device sends; the configuration file is saved, refused when damaged and added back.
 */
public class OperationDetailPanelTest
{
	private ManagementServer standIn;
	private SASServer server;
	/**
	 * Helper of the first adapter of the logged-in server; every test works on it.
	 */
	private AdapterHelper adapterHelper;

	/** Answers the modal dialogs the code opens: message and Yes/No boxes, file choosers. */
	private volatile File chosenFile;
	/**
	 * Guarded by its own lock, since the answering task adds to it on the event thread while the
	 * test thread reads it.
	 */
	private final List<Object> messages = new ArrayList<Object>();
	/**
	 * Set only by answerDialogs; stop() interrupts it when present.
	 */
	private Thread answerer;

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
		// The interrupt ends the loop at its next check or sleep. The thread is also a daemon, so
		// it cannot keep the JVM running.
		if (answerer != null)
			answerer.interrupt();
		StandIn.stop(standIn, server);
	}

	private void answerDialogs()
	{
		// For each showing JDialog, a file chooser gets chosenFile and is approved. Otherwise an
		// option pane has its message recorded and Yes chosen. A dialog with neither is left alone
		// until the next scan.
		final Runnable answer = new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					if (!(w instanceof JDialog) || !w.isShowing())
						continue;
					JFileChooser chooser = find((JDialog) w, JFileChooser.class).stream().findFirst().orElse(null);
					JOptionPane pane = find((JDialog) w, JOptionPane.class).stream().findFirst().orElse(null);
					if (chooser != null) {
						chooser.setSelectedFile(chosenFile);
						chooser.approveSelection();
					} else if (pane != null) {
						synchronized (messages) {
							messages.add(pane.getMessage());
						}
						pane.setValue(JOptionPane.YES_OPTION);
					}
				}
			}
		};
		answerer = new Thread() {
			public void run() {
				try {
					while (!isInterrupted()) {
						// Each scan runs on the event thread, which a modal dialog's own event
						// loop keeps serving. Any exception, including the InterruptedException
						// caused by stop(), ends the loop silently.
						SwingUtilities.invokeAndWait(answer);
						Thread.sleep(200);
					}
				} catch (Exception ex) {
				}
			}
		};
		answerer.setDaemon(true);
		answerer.start();
	}

	private void waitForLogicalDrives(int count) throws Exception
	{
		// Up to 50 tries 100 ms apart, about 5 s, then asserts the count so that a miss fails with
		// both numbers.
		for (int i = 0; i < 50 && adapterHelper.getLogicalDrives().length != count; i++)
			Thread.sleep(100);
		assertEquals(count, adapterHelper.getLogicalDrives().length);
	}

	@Test
	public void renamingAVirtualDriveSetsTheNewName() throws Exception
	{
		LogicalDriveHelper ldHelper = adapterHelper.getLogicalDrives()[0];
		SASLogicalDrive ld = (SASLogicalDrive) ldHelper.getDeviceObject();
		// The panel's result travels inside od, so firing od below sends what the panel accepted.
		OperationDetails od = new OperationDetails(2, "Rename", Resource.getString("TEXT_RENAME_VD"), Boolean.TRUE);
		OperationDetailPanel panel = new OperationDetailPanel(od, ldHelper);
		find(panel, JTextField.class).get(0).setText("Archive2011");
		assertTrue(panel.isReady());

		ld.fireOperation(od); // what LogicalDriveHelper.issueOperation sends
		for (int i = 0; i < 50 && !ld.getName().equals("Archive2011"); i++)
			Thread.sleep(100);
		assertEquals("Archive2011", ld.getName());
	}

	@Test
	public void aNameLongerThan15CharactersIsRefused() throws Exception
	{
		LogicalDriveHelper ldHelper = adapterHelper.getLogicalDrives()[0];
		OperationDetails od = new OperationDetails(2, "Set Properties", "", Boolean.TRUE);
		OperationDetailPanel panel = new OperationDetailPanel(od, ldHelper);
		// Sixteen characters, one more than the test name allows.
		find(panel, JTextField.class).get(0).setText("ABCDEFGHIJKLMNOP");
		// Started before isReady so the error box it opens is answered and counted.
		answerDialogs();
		assertFalse(panel.isReady());
		// A refused name leaves the parameter at its initial Boolean.TRUE, and exactly one box was
		// shown.
		assertEquals(Boolean.TRUE, od.getParam());
		assertEquals(1, messages.size());
	}

	@Test
	public void aDedicatedHotSpareGoesToTheChosenDriveGroup() throws Exception
	{
		PhysicalDriveHelper pdHelper = null;
		// Finds the drive with device ID 18 and its operation with opcode 21; that operation's
		// parameter starts as a Vector.
		for (PhysicalDriveHelper pd : adapterHelper.getPhysicalDrives())
			if (pd.getDeviceID() == 18)
				pdHelper = pd;
		OperationDetails od = null;
		for (Object o : pdHelper.getOperationList())
			if (((OperationDetails) o).getOpcode() == 21)
				od = (OperationDetails) o;
		assertTrue(od.getParam() instanceof Vector);

		OperationDetailPanel panel = new OperationDetailPanel(od, pdHelper);
		assertTrue(panel.isReady());
		assertTrue(((Vector) od.getParam()).get(0) instanceof ArrayHelper); // as PhysicalDriveHelper.issueOperation reads it
		((SASPhysicalDrive) pdHelper.getDeviceObject()).fireOperation(od);

		SASPhysicalDrive pd = (SASPhysicalDrive) pdHelper.getDeviceObject();
		for (int i = 0; i < 50 && pd.getState() != 2; i++)
			Thread.sleep(100);
		// The drive must reach state 2 with isGlobalSpare 0, so the spare it became is not global.
		assertEquals(2, pd.getState());
		assertEquals(0, pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisGlobalSpare());
	}

	@Test
	public void aConsistencyCheckScheduleIsSet() throws Exception
	{
		OperationDetails od = new OperationDetails(18088704, "Schedule", "", Boolean.TRUE);
		OperationDetailPanel panel = new OperationDetailPanel(od, adapterHelper);
		find(panel, JCheckBox.class).get(0).setSelected(true);
		assertTrue(panel.isReady());

		((SASAdapter) adapterHelper.getDeviceObject()).fireOperation(od); // what AdapterHelper.issueOperation sends
		// After fireOperation the parameter is the schedule the panel built, with opMode 1 and a
		// positive nextExec.
		MR_CC_SCHEDULE_PROPERTIES applied = (MR_CC_SCHEDULE_PROPERTIES) od.getParam();
		assertEquals(1, applied.getopMode());
		assertTrue(applied.getnextExec() > 0);
	}

	@Test
	public void aSavedConfigurationIsRefusedWhenDamagedAndAddedBackWhenIntact() throws Exception
	{
		chosenFile = File.createTempFile("config", ".cfg");
		// createTempFile only supplies a unique name; deleting it lets the save create the file
		// afresh.
		chosenFile.delete();
		chosenFile.deleteOnExit();
		answerDialogs();
		AdapterMenuListener listener = new AdapterMenuListener(adapterHelper);
		listener.actionPerformed(new ActionEvent(this, 0, "1117"));
		// Command 1117 saved through the answered chooser, which must have written more than 8
		// bytes.
		assertTrue(chosenFile.length() > 8);

		((SASAdapter) adapterHelper.getDeviceObject()).fireConfigOperation(new OperationDetails(2, null));
		// The configuration operation removes the adapter's logical drives before the saved file
		// is added back.
		waitForLogicalDrives(0);

		RandomAccessFile file = new RandomAccessFile(chosenFile, "rw");
		file.seek(10);
		int b = file.read();
		file.seek(10);
		// XOR with 0x5A always changes the byte at offset 10, and b is kept so the original can be
		// restored.
		file.write(b ^ 0x5A);
		// Command 1116 adds the configuration from the damaged file: the failure message must
		// appear and no drive may come back.
		listener.actionPerformed(new ActionEvent(this, 0, "1116"));
		synchronized (messages) {
			assertTrue(messages.contains(Resource.getString("MSG_FAIL_ADD_CONFIG", "Add configuration failed")));
		}
		assertEquals(0, adapterHelper.getLogicalDrives().length);

		file.seek(10);
		// Writing b back restores the file byte for byte, and the same command then restores one
		// logical drive.
		file.write(b);
		file.close();
		listener.actionPerformed(new ActionEvent(this, 0, "1116"));
		waitForLogicalDrives(1);
	}
}
