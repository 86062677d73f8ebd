/*
 * Fires controller operations at the SASAdapter and reads the results back through
 * getCtrlProperties, getInformation, getSMARTMode and drive progress. Property dialogs are
 * imitated by building an OperationDetailPanel, setting its inputs and checking isReady before the
 * operation is fired. Several tests call aVirtualDriveGoingOfflineLeavesItsWriteBackCachePinned
 * first to pin the cache. They then find the preserved cache windows with showing, running the
 * calls that open modal UI through invokeLater. The @After method closes all windows and clears
 * mainScreen.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static server.Screen.closeAll;
import static server.Screen.find;

import GUI.Dashboard.FeaturesPanel;
import GUI.MainFrame;
import GUI.OperationDetailPanel;
import GUI.PreservedCache.ManagePreservedCacheDialog;
import GUI.PreservedCache.PreservedCachePresent;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_FLASH_COMP_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The controller's operations (Go To > Controller) as AdapterHelper offers them and the adapter
 * sends them, against the stand-in's controller.
 */
public class ControllerOperationsTest extends DeviceOperations
{
	private boolean patrolling(SASPhysicalDrive pd) throws Exception
	{
		// Fired with no parameter; afterwards the operation's parameter holds an MR_PD_PROGRESS,
		// whose nonzero patrol field means patrol read is running on that drive.
		OperationDetails progress = new OperationDetails(7, null);
		pd.fireOperation(progress);
		return ((MR_PD_PROGRESS) progress.getParam()).getactive_MR_PD_PROGRESS1().getpatrol() != 0;
	}

	@Test
	public void patrolReadTakesItsPropertiesStartsAndStops() throws Exception
	{
		// the properties dialog as AdapterMenuListener opens it
		OperationDetails properties = new OperationDetails(16, "", "", Boolean.TRUE);
		OperationDetailPanel panel = new OperationDetailPanel(properties, adapterHelper);
		// The second mode entry reads back as opMode 1, and a spinner value of 24 comes back as 24
		// × 3600 = 86400 seconds.
		input(panel, JComboBox.class, 0).setSelectedIndex(1);
		input(panel, JSpinner.class, 0).setValue(Integer.valueOf(24));
		assertTrue(panel.isReady());
		adapter.fireOperation(properties);
		OperationDetails read = new OperationDetails(15, null);
		adapter.fireOperation(read);
		assertEquals(1, ((MR_PR_PROPERTIES) read.getParam()).getopMode());
		assertEquals(24 * 3600, ((MR_PR_PROPERTIES) read.getParam()).getexecFreq());

		SASPhysicalDrive member = (SASPhysicalDrive) drive(8).getDeviceObject();
		// The start and stop operations are checked through drive 8, a member of a drive group.
		adapter.fireOperation(operation(adapterHelper, 17));
		assertTrue(patrolling(member));
		adapter.fireOperation(operation(adapterHelper, 18));
		assertFalse(patrolling(member));
	}

	@Test
	public void thePropertyDialogsSetWhatTheyShow() throws Exception
	{
		OperationDetails rates = operation(adapterHelper, 2);
		OperationDetailPanel panel = new OperationDetailPanel(rates, adapterHelper);
		input(panel, JSpinner.class, 0).setValue(Integer.valueOf(55));
		assertTrue(panel.isReady());
		adapter.fireOperation(rates);
		assertEquals(55, adapter.getCtrlProperties(null).getrebuildRate());

		OperationDetails power = operation(adapterHelper, 24);
		panel = new OperationDetailPanel(power, adapterHelper);
		input(panel, JCheckBox.class, 0).setSelected(true);
		input(panel, JSpinner.class, 0).setValue(Integer.valueOf(45));
		assertTrue(panel.isReady());
		adapter.fireOperation(power);
		MR_CTRL_PROP prop = adapter.getCtrlProperties(null);
		assertTrue(prop.getOnOffProperties_MR_CTRL_PROP().isSpinDownUnconfiguredDrivesEnabled());
		assertEquals(45, prop.getspinDownTime());
		// The rebuild rate set by the first dialog is still 55, so setting the power options left
		// it unchanged.
		assertEquals(55, prop.getrebuildRate());

		OperationDetails cc = operation(adapterHelper, MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET);
		panel = new OperationDetailPanel(cc, adapterHelper);
		input(panel, JCheckBox.class, 0).setSelected(true);
		assertTrue(panel.isReady());
		adapter.fireOperation(cc);
		// The checked box comes back as abortCCOnError 1.
		assertEquals(1, adapter.getCtrlProperties(null).getAbortCCOnError());
	}

	@Test
	public void theAlarmIsSilencedOnlyWhileItIsEnabled() throws Exception
	{
		// the dashboard's Silence Alarm link
		OperationDetails silence = new OperationDetails(10, "Silence Alarm", "", null);
		assertTrue(adapterHelper.isOperationAllowed(10));
		adapter.fireOperation(silence);

		// Go To > Controller > Disable Alarm, and the dashboard's Alarm feature following it
		JLabel alarm = (JLabel) new FeaturesPanel(adapterHelper).getComponent(1);
		assertEquals("Enabled", alarm.getText());
		adapter.fireOperation(operation(adapterHelper, MR_DCMD.MR_DCMD_CTRL_ALARM_DISABLE));
		assertEquals(0, adapter.getCtrlProperties(null).getalarmEnable());
		for (int i = 0; i < 50 && !"Disabled".equals(alarm.getText()); i++)
			Thread.sleep(100);
		assertEquals("Disabled", alarm.getText());
		// Once the alarm is disabled, the same silence operation is refused with error code 12.
		try {
			adapter.fireOperation(silence);
			fail();
		} catch (VKOperationFailedException e) {
			assertEquals(12, e.GetErrorCode());
		}
	}

	@Test
	public void ssdGuardIsSwitchedOnAndTheMenuOffersToSwitchItOff() throws Exception
	{
		assertNull(offered(adapterHelper, 28));
		adapter.fireOperation(operation(adapterHelper, 27));
		assertTrue(adapter.getCtrlProperties(null).getOnOffProperties_MR_CTRL_PROP().isSSDSmartErEnabled());
		// The menu offers the other item some time later, so it is polled until offered returns a
		// value.
		for (int i = 0; i < 50 && offered(adapterHelper, 28) == null; i++)
			Thread.sleep(100);
		assertNull(offered(adapterHelper, 27));

		adapter.fireOperation(operation(adapterHelper, 28));
		assertFalse(adapter.getCtrlProperties(null).getOnOffProperties_MR_CTRL_PROP().isSSDSmartErEnabled());
	}

	@Test
	public void smartPollingTakesTheModeTheOtherItemIsOfferedIn() throws Exception
	{
		// AdapterHelper offers "Enable SMART" (parameter 0) in mode 1 and "Disable SMART"
		// (parameter 1) in mode 0; the item is only listed for OEM 2561 on system type 4
		int mode = adapter.getSMARTMode();
		// Sends the parameter for the other mode. Example: mode 0 sends 1 and expects mode 1 - 0 =
		// 1; the next line puts the first mode back.
		adapter.fireOperation(new OperationDetails(33282, Byte.valueOf((byte) (mode == 1 ? 0 : 1))));
		assertEquals(1 - mode, adapter.getSMARTMode());
		adapter.fireOperation(new OperationDetails(33282, Byte.valueOf((byte) mode)));
		assertEquals(mode, adapter.getSMARTMode());
	}

	/**
	 * The version of the image component named APP, trimmed, or null when no component has that
	 * name.
	 */
	private String runningFirmware()
	{
		for (MR_FLASH_COMP_INFO image : adapter.getInformation().getimageComponent_MR_CTRL_INFO())
			if (new String(image.getname()).trim().equals("APP"))
				return new String(image.getversion()).trim();
		return null;
	}

	@Test
	public void aFirmwareImageIsCheckedAndFlashed() throws Exception
	{
		// Deleted when the JVM exits.
		File image = File.createTempFile("firmware", ".rom");
		image.deleteOnExit();
		byte[] content = new byte[100000];
		FileOutputStream out = new FileOutputStream(image);
		out.write(content);
		out.close();
		OperationDetails flash = operation(adapterHelper, 3);
		OperationDetailPanel panel = new OperationDetailPanel(flash, adapterHelper);
		input(panel, JTextField.class, 0).setText(image.getPath());
		assertTrue(panel.isReady());
		String before = runningFirmware();
		try {
			// All 100000 bytes are still zero here. The test expects the refusal with error code 3
			// and the running version unchanged.
			adapter.fireOperation(flash);
			fail("an image without a header is refused");
		} catch (VKOperationFailedException e) {
			assertEquals(3, e.GetErrorCode());
		}
		assertEquals(before, runningFirmware());

		// The first 17 bytes become this ASCII text. The version the test waits for is the same
		// text without its first four characters.
		System.arraycopy("RVFW2.130.00-1200".getBytes("US-ASCII"), 0, content, 0, 17);
		out = new FileOutputStream(image);
		out.write(content);
		out.close();
		adapter.fireOperation(flash);
		for (int i = 0; i < 50 && !"2.130.00-1200".equals(runningFirmware()); i++)
			Thread.sleep(100);
		assertEquals("2.130.00-1200", runningFirmware());
	}

	@Test
	public void aVirtualDriveGoingOfflineLeavesItsWriteBackCachePinned() throws Exception
	{
		// two of the three members of the write-back RAID 5 drive group are made offline
		((SASPhysicalDrive) drive(8).getDeviceObject()).fireOperation(operation(drive(8), 2));
		((SASPhysicalDrive) drive(9).getDeviceObject()).fireOperation(operation(drive(9), 2));
		// The pinned state appears after the drives go offline, so it is polled for up to about 5
		// s.
		for (int i = 0; i < 50 && adapterHelper.getAdapterInfo().getCacheIsPinned() == 0; i++)
			Thread.sleep(100);
		assertTrue(adapterHelper.getAdapterInfo().getCacheIsPinned() != 0);
	}

	/** The drives with preserved cache as ManagePreservedCacheDialog reads them: bit n for drive n. */
	private long preserved() throws Exception
	{
		// After firing, the operation's parameter holds a Long mask. Example: 1L means only drive
		// 0 has preserved cache.
		OperationDetails list = new OperationDetails(51183616, "", "", Boolean.TRUE);
		adapter.fireOperation(list);
		return ((Long) list.getParam()).longValue();
	}

	@Test
	public void discardingThePreservedCacheOfAnOfflineVirtualDriveDeletesIt() throws Exception
	{
		aVirtualDriveGoingOfflineLeavesItsWriteBackCachePinned();
		assertEquals(1L, preserved());
		// the dialog lists drive 0 by its helper, so Discard (after DeleteOfflineVirtualDrives)
		// deletes it as LogicalDriveHelper.issueOperation sends it
		LogicalDriveHelper offline = adapterHelper.getLogicalDrives()[0];
		// Drive id 0 matches bit 0 of the mask read above.
		assertEquals(0, offline.getDeviceObject().getID());
		((SASLogicalDrive) offline.getDeviceObject()).fireOperation(new OperationDetails(3, "", "", null));
		assertEquals(0L, preserved());
		// the controller information the helper takes in again on the configuration change event
		for (int i = 0; i < 50 && adapter.getInformation().getCacheIsPinned() != 0; i++)
			Thread.sleep(100);
		assertEquals(0, adapter.getInformation().getCacheIsPinned());
	}

	@After
	public void closeWindows() throws Exception
	{
		// Runs after each test, so a modal dialog left by a failed test does not block the next
		// one.
		closeAll();
		VivaldiStartupDialog.mainScreen = null;
	}

	/** The showing window of that class, waited for up to 10 seconds, or null. */
	private static <T extends Window> T showing(Class<T> type) throws InterruptedException
	{
		// The sleep sits in the loop's update step, so each pass that finds nothing waits 100 ms.
		// That gives about 10 s before null is returned.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
		return null;
	}

	@Test(timeout = 60000)
	public void theLoginOffersToManageAPinnedCacheOnlyWhenThereIsOne() throws Exception
	{
		final MainFrame frame = new MainFrame(server, (byte) 0);
		VivaldiStartupDialog.mainScreen = frame;
		// what AuthenticationDialog.login calls once logged in
		SwingUtilities.invokeAndWait(frame::displayManagePreservedCache);
		for (Window w : Window.getWindows())
			assertFalse(w instanceof ManagePreservedCacheDialog && w.isShowing());

		aVirtualDriveGoingOfflineLeavesItsWriteBackCachePinned();
		// The frame keeps its own server helper, so that adapter helper is polled until it sees
		// the pinned cache too.
		AdapterHelper shown = frame.getServerHelper().getAdapterHelpers()[0];
		for (int i = 0; i < 50 && shown.getAdapterInfo().getCacheIsPinned() == 0; i++)
			Thread.sleep(100);
		// invokeLater this time, so the test thread stays free while the dialog is up.
		SwingUtilities.invokeLater(frame::displayManagePreservedCache);
		ManagePreservedCacheDialog dialog = showing(ManagePreservedCacheDialog.class);
		assertNotNull("the dialog shows", dialog);
		JList list = find(dialog.getContentPane(), JList.class).get(0);
		assertEquals(1, list.getModel().getSize());
		// The one entry must carry the text of the frame's first logical drive, the drive that
		// went offline.
		assertEquals(shown.getLogicalDrives()[0].getText(), list.getModel().getElementAt(0).toString());
	}

	@Test(timeout = 60000)
	public void patrolReadIsNotStartedWhileTheCacheIsPinned() throws Exception
	{
		aVirtualDriveGoingOfflineLeavesItsWriteBackCachePinned();
		// A one-element array, because the lambda can only write into an effectively final
		// variable; true is the start value.
		final boolean[] allowed = { true };
		// the check the operation panels make before issueOperation
		SwingUtilities.invokeLater(() -> allowed[0] = adapterHelper.isOperationAllowed(17));
		PreservedCachePresent notice = showing(PreservedCachePresent.class);
		assertNotNull("the notice shows", notice);
		assertTrue(find(notice.getContentPane(), JLabel.class).stream().anyMatch(l -> "Operation cannot be performed with preserved cache.".equals(l.getText())));
		SwingUtilities.invokeAndWait(find(notice.getContentPane(), AbstractButton.class).get(0)::doClick);
		// An empty task run with invokeAndWait, so the queued check has stored its result in
		// allowed before it is read.
		SwingUtilities.invokeAndWait(() -> { });	// the check returns once the notice is closed
		assertFalse(allowed[0]);
		// Drive 10 does not show patrol read running after the refused operation.
		assertFalse(patrolling((SASPhysicalDrive) drive(10).getDeviceObject()));
	}
}
