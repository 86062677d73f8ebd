/*
 * Runs the battery backup unit operations against the controller. Some are fired straight at the
 * SASBatteryBackUp device object and some go through BBUHelper.issueOperation, which needs
 * VivaldiStartupDialog.mainScreen. Tests that set mainScreen dispose of it and null it in finally.
 * State changes on the device are polled every 100 ms, up to 50 times, before the asserts.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import GUI.MainFrame;
import GUI.OperationDetailPanel;
import GUI.PreservedCache.PreservedCachePresent;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASBatteryBackUp;
import RalviNex.SASPhysical.SASPhysicalDrive;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import server.Screen;

/**
 * The battery operations (Go To > BBU) as BBUHelper offers them and the battery sends them,
 * against the stand-in's controller.
 */
public class BBUOperationsTest extends DeviceOperations
{
	@Test
	public void aLearnCycleStartsAndAnotherIsRefusedWithTheBatterysReason() throws Exception
	{
		SASBatteryBackUp bbu = (SASBatteryBackUp) adapterHelper.getBBU().getDeviceObject();
		OperationDetails learn = operation(adapterHelper.getBBU(), 3);
		bbu.fireOperation(learn);
		// The learn cycle starts after fireOperation returns, so the firmware status is polled
		// until it shows the cycle running.
		for (int i = 0; i < 50 && !bbu.getStatus().getMrbbufwStatus().getlearnCycleActive(); i++)
			Thread.sleep(100);
		assertTrue(bbu.getStatus().getMrbbufwStatus().getlearnCycleActive());

		try {
			// Sending the same operation again while a cycle runs must throw. The exception
			// carries error code 12 and, as its object, the firmware status with the cycle still
			// active.
			bbu.fireOperation(learn);
			fail("a learn cycle is refused while one runs");
		} catch (VKOperationFailedException e) {
			assertEquals(12, e.GetErrorCode());
			assertTrue(((MR_BBU_FW_STATUS) e.GetObject()).getlearnCycleActive());
		}
	}

	@Test(timeout = 60000)
	public void noLearnCycleIsRequestedWhileTheCacheIsPinned() throws Exception
	{
		// two of the three members of the write-back RAID 5 drive group go offline
		((SASPhysicalDrive) drive(8).getDeviceObject()).fireOperation(operation(drive(8), 2));
		((SASPhysicalDrive) drive(9).getDeviceObject()).fireOperation(operation(drive(9), 2));
		// Taking two members offline leaves the cache pinned only after a while, so the controller
		// information is polled.
		for (int i = 0; i < 50 && adapterHelper.getAdapterInfo().getCacheIsPinned() == 0; i++)
			Thread.sleep(100);
		BBUHelper helper = adapterHelper.getBBU();
		OperationDetails learn = operation(helper, 3);
		VivaldiStartupDialog.mainScreen = new MainFrame(server, (byte) 0);	// issueOperation shows it busy
		try {
			// issueOperation is run through invokeLater because it opens the preserved cache
			// notice and waits there until it is closed.
			SwingUtilities.invokeLater(() -> helper.issueOperation(learn));
			PreservedCachePresent notice = Screen.shown(PreservedCachePresent.class, AbstractButton.class);
			// Clicks the notice's first button on the event thread to close it.
			SwingUtilities.invokeAndWait(Screen.find(notice.getContentPane(), AbstractButton.class).get(0)::doClick);
			SwingUtilities.invokeAndWait(() -> { });	// issueOperation returns once the notice is closed
		} finally {
			VivaldiStartupDialog.mainScreen.dispose();
			VivaldiStartupDialog.mainScreen = null;
		}
		MR_BBU_FW_STATUS status = ((SASBatteryBackUp) helper.getDeviceObject()).getStatus().getMrbbufwStatus();
		// Neither requested nor active, so the learn cycle was not sent while the cache was
		// pinned.
		assertFalse(status.getlearnCycleRequested() || status.getlearnCycleActive());
	}

	@Test
	public void theLearnCyclePropertiesAreSet() throws Exception
	{
		SASBatteryBackUp bbu = (SASBatteryBackUp) adapterHelper.getBBU().getDeviceObject();
		MR_BBU_PROPERTIES before = bbu.getInformation().getProperties();
		OperationDetails properties = operation(adapterHelper.getBBU(), 5);
		OperationDetailPanel panel = new OperationDetailPanel(properties, adapterHelper.getBBU());
		input(panel, JCheckBox.class, 0).setSelected(false);
		input(panel, JSpinner.class, 0).setValue(Integer.valueOf(5));
		// isReady must accept the inputs before the operation is sent. The cleared checkbox and
		// the spinner value of 5 are expected back as autoLearnMode 1 and a learn time 5 × 3600 =
		// 18000 seconds later.
		assertTrue(panel.isReady());
		bbu.fireOperation(properties);
		// The properties are read again after refresh(), while before still holds the values from
		// before the operation.
		bbu.refresh();
		MR_BBU_PROPERTIES after = bbu.getInformation().getProperties();
		assertEquals(1, after.getautoLearnMode());
		assertEquals(before.getnextLeanTime() + 5 * 3600, after.getnextLeanTime());
	}

	@Test(timeout = 60000)
	public void refreshShowsTheSettingsTheBatteryHoldsNow() throws Exception
	{
		BBUHelper helper = adapterHelper.getBBU();
		OperationDetails properties = operation(helper, 5);
		OperationDetailPanel panel = new OperationDetailPanel(properties, helper);
		input(panel, JCheckBox.class, 0).setSelected(false);
		assertTrue(panel.isReady());
		((SASBatteryBackUp) helper.getDeviceObject()).fireOperation(properties);	// set from another console
		VivaldiStartupDialog.mainScreen = new MainFrame(server, (byte) 0);	// issueOperation shows it busy
		try {
			// Called on the test thread, which needs no modal dialog to be answered for it to
			// return.
			helper.issueOperation(new OperationDetails(4, null));	// Refresh
		} finally {
			VivaldiStartupDialog.mainScreen.dispose();
			VivaldiStartupDialog.mainScreen = null;
		}
		String shown = null;
		// The last matching row wins; if no row has that name, shown stays null and the assert
		// fails.
		for (Object row : helper.getPropertyList())
			if ("Automatic Learn Cycles".equals(((PropertyInfo) row).name))
				shown = ((PropertyInfo) row).value;
		assertEquals("Disabled", shown);
	}
}
