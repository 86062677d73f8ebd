/*
 * Fires physical drive operations the way the drive menu does. fire takes the item from the
 * helper's menu and hands it to the drive's fireOperation, and awaitState then waits up to about
 * 10 seconds for the drive's state code. Several tests check that an item is missing from a menu,
 * run an operation, and check which items appear or vanish afterwards. Where an operation needs a
 * parameter, an OperationDetailPanel is built for the item to fill it in before firing. Two tests
 * watch notify events to see what the property and progress views are told.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import GUI.MainFrame;
import GUI.OperationDetailPanel;
import GUI.VivaldiStartupDialog;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The physical drive operations (Go To > Physical Drive) as PhysicalDriveHelper offers them and
 * the drive sends them, against the stand-in's controller: drives 8-10 hold the RAID 5 drive
 * group, 11 is a global hot spare, 12 unconfigured good, 15 unconfigured bad, 18 an unconfigured
 * FDE drive.
 */
public class PhysicalDriveOperationsTest extends DeviceOperations
{
	/**
	 * Goes through drive each time, so the device object is the one the adapter's helper holds at
	 * that moment.
	 */
	private SASPhysicalDrive pd(int deviceId)
	{
		return (SASPhysicalDrive) drive(deviceId).getDeviceObject();
	}

	/** Fires the item of the drive's menu as PhysicalDriveHelper.issueOperation does. */
	private void fire(int deviceId, int opcode) throws Exception
	{
		pd(deviceId).fireOperation(operation(drive(deviceId), opcode));
	}

	/**
	 * Polls up to 100 times at 100 ms and then asserts, so a state that never comes fails showing
	 * both the expected and the actual value.
	 */
	private static void awaitState(SASPhysicalDrive pd, int state) throws Exception
	{
		for (int i = 0; i < 100 && pd.getState() != state; i++)
			Thread.sleep(100);
		assertEquals(state, pd.getState());
	}

	@Test
	public void aMemberIsMadeOfflineAndForcedOnlineAgain() throws Exception
	{
		// Opcode 1 is missing before opcode 2 takes the drive to state 16, and it is offered
		// afterwards, so the menu follows the state.
		assertNull(offered(drive(8), 1));
		fire(8, 2);
		awaitState(pd(8), 16);
		fire(8, 1);
		awaitState(pd(8), 24);
	}

	@Test
	public void aRebuildOfAnOfflineMemberRunsToCompletion() throws Exception
	{
		fire(8, 2);
		awaitState(pd(8), 16);
		// Fired once the drive is at state 16. Progress must then carry abort opcode 6, and the
		// drive must go on to state 24.
		fire(8, 5);
		awaitState(pd(8), 20);
		for (int i = 0; i < 50 && drive(8).getProgressInfo() == null; i++)
			Thread.sleep(100);
		assertEquals(6, drive(8).getProgressInfo().abortOpCode);
		awaitState(pd(8), 24);
	}

	@Test
	public void aMemberMarkedMissingIsReplacedByAnotherDrive() throws Exception
	{
		// Kept from before the changes, so that the replacement's array can be compared with it by
		// identity.
		SASArray array = pd(8).getSASArray();
		fire(8, 2);
		awaitState(pd(8), 16);
		fire(8, 4);
		awaitState(pd(8), 0);
		// Opcode 3 on drive 18 is tried only after the array reports a missing drive.
		for (int i = 0; i < 50 && !array.checkForMissingPhysicalDrive(); i++)
			Thread.sleep(100);
		assertTrue(array.checkForMissingPhysicalDrive());

		OperationDetails replace = operation(drive(18), 3);
		// Building the panel fills in the replace operation's parameter, and isReady confirms the
		// panel is complete.
		OperationDetailPanel panel = new OperationDetailPanel(replace, drive(18));
		assertTrue(panel.isReady());
		pd(18).fireOperation(replace);
		awaitState(pd(18), 20);
		assertSame(array, pd(18).getSASArray());
	}

	@Test
	public void aDriveIsPreparedForRemovalAndBack() throws Exception
	{
		// Items 14 and 15 take turns: 15 appears only after 14 ran, 14 is gone while
		// disabledForRemoval is 1, and 15 brings the flag back to 0.
		assertNull(offered(drive(12), 15));
		fire(12, 14);
		for (int i = 0; i < 50 && offered(drive(12), 15) == null; i++)
			Thread.sleep(100);
		assertEquals(1, pd(12).getInformation().getdisabledForRemoval());
		assertNull(offered(drive(12), 14));
		fire(12, 15);
		for (int i = 0; i < 50 && pd(12).getInformation().getdisabledForRemoval() != 0; i++)
			Thread.sleep(100);
		assertEquals(0, pd(12).getInformation().getdisabledForRemoval());
	}

	@Test
	public void theTemperatureIsShownOnlyWhileTheDriveIsPoweredOn() throws Exception
	{
		// Celsius with Fahrenheit in brackets while the drive runs; once it reaches Powersave, the
		// Temperature row is gone and property returns null.
		assertEquals("38 C(100.4 F)", property(12, "Temperature"));
		fire(12, 14);	// a drive prepared for removal is spun down
		for (int i = 0; i < 50 && !"Powersave".equals(property(12, "Power Status")); i++)
			Thread.sleep(100);
		assertEquals("Powersave", property(12, "Power Status"));
		assertNull(property(12, "Temperature"));
	}

	/** The value of the drive's property row with that name, or null when the list has no such row. */
	private String property(int deviceId, String name)
	{
		// Each row is cast to PropertyInfo and compared by name; the first match wins.
		for (Object row : drive(deviceId).getPropertyList())
			if (name.equals(((PropertyInfo) row).name))
				return ((PropertyInfo) row).value;
		return null;
	}

	@Test
	public void aRemovedHotSpareIsUnconfiguredGoodAgain() throws Exception
	{
		// Opcode 13 must be missing on drive 12 and offered on drive 11. After it runs, drive 11
		// is at state 0 with its global spare flag cleared, and it no longer offers 13.
		assertNull(offered(drive(12), 13));
		fire(11, 13);
		awaitState(pd(11), 0);
		assertEquals(0, pd(11).getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisGlobalSpare());
		assertNull(offered(drive(11), 13));
	}

	@Test
	public void anUnconfiguredBadDriveIsMadeGood() throws Exception
	{
		// The menu's item already carries parameter 0, and it is sent exactly as the menu built
		// it.
		OperationDetails good = operation(drive(15), 19);
		assertEquals(Integer.valueOf(0), good.getParam());
		pd(15).fireOperation(good);
		awaitState(pd(15), 0);
	}

	@Test
	public void aMemberIsCopiedToTheChosenDrive() throws Exception
	{
		OperationDetails copyback = operation(drive(8), MR_DCMD.MR_DCMD_PD_COPYBACK_START);
		// Building the panel picks the copy target and stores its helper as the parameter, which
		// the next lines read back.
		OperationDetailPanel panel = new OperationDetailPanel(copyback, drive(8));
		assertTrue(panel.isReady());
		SASPhysicalDrive target = (SASPhysicalDrive) ((PhysicalDriveHelper) copyback.getParam()).getDeviceObject();
		SASArray array = pd(8).getSASArray();
		pd(8).fireOperation(copyback);
		// The target must reach state 24 in the member's own array before the source drops to
		// state 0.
		awaitState(target, 24);
		assertSame(array, target.getSASArray());
		awaitState(pd(8), 0);
	}

	@Test(timeout = 60000)
	public void anAbortedCopybackLeavesTheMemberShownOnline() throws Exception
	{
		OperationDetails copyback = operation(drive(8), MR_DCMD.MR_DCMD_PD_COPYBACK_START);
		assertTrue(new OperationDetailPanel(copyback, drive(8)).isReady());
		PhysicalDriveHelper target = (PhysicalDriveHelper) copyback.getParam();
		PhysicalDriveHelper member = drive(8);
		// the Status its properties panel shows when the abort event comes
		LinkedBlockingQueue<String> shown = new LinkedBlockingQueue<String>();
		// Reads the member's property list at the moment event 277 arrives, so the queue holds the
		// Status shown then rather than later.
		member.addObserver((o, arg) -> {
			if (((NotifyObject) arg).getNotifyCode() - 0x102000 == 277)
				for (Object row : member.getPropertyList())
					if ("Status".equals(((PropertyInfo) row).name))
						shown.add(((PropertyInfo) row).value);
		});
		// Disposed and cleared in finally, so a failed assertion still leaves mainScreen null for
		// later tests.
		VivaldiStartupDialog.mainScreen = new MainFrame(server, (byte) 0);	// the helpers repaint its trees
		try {
			// Watches the target, not the member: event 279 shows the copy is running, and a later
			// 277 shows the abort.
			LinkedBlockingQueue<Integer> progress = events(target);
			pd(8).fireOperation(copyback);
			assertTrue(cameBack(progress, 279));
			// Abort on the row Show Progress lists for the drive copied to
			((SASPhysicalDrive) target.getDeviceObject()).fireOperation(new OperationDetails(target.getProgressInfo().abortOpCode, null));
			// Waits up to 10 seconds for the Status that the observer captured.
			assertEquals("Online", shown.poll(10, TimeUnit.SECONDS));
			// the drive copied to hears it too: its helper holds the Show Progress row
			assertTrue(cameBack(progress, 277));
		} finally {
			VivaldiStartupDialog.mainScreen.dispose();
			VivaldiStartupDialog.mainScreen = null;
		}
	}

	@Test
	public void anFdeDriveIsSecurelyErased() throws Exception
	{
		// Attached before the erase starts, so event 293 is queued whenever it comes.
		LinkedBlockingQueue<Integer> events = events(pd(18));
		fire(18, MR_DCMD.MR_DCMD_PD_REPROVISION);
		// Operation 7 with no parameter reads the drive's progress; the device puts an
		// MR_PD_PROGRESS in the parameter, and its clear flag must be set.
		OperationDetails progress = new OperationDetails(7, null);
		pd(18).fireOperation(progress);
		assertTrue(((MR_PD_PROGRESS) progress.getParam()).getactive_MR_PD_PROGRESS1().getclear() != 0);
		assertTrue(drive(18).getProgressInfo() != null);
		assertTrue(cameBack(events, 293));
	}
}
