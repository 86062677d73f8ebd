/*
 * Runs virtual drive and drive group operations directly on the device objects and checks what the
 * helpers report afterwards. Each test takes the OperationDetails from the helper's own menu
 * through operation(), so a test fails as soon as the menu stops offering that item. It then fires
 * the item with fireOperation on the SASLogicalDrive or SASArray behind the helper. After that it
 * polls the helper or device state in 100 ms steps until the change shows or the count runs out.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import GUI.OperationDetailPanel;

import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.RAIDLevelAndSize;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The virtual drive (Go To > Virtual Drive) and drive group operations as LogicalDriveHelper and
 * ArrayHelper offer them and the devices send them, against the stand-in's controller with its
 * RAID 5 virtual drive 0 "Data".
 */
public class LogicalDriveOperationsTest extends DeviceOperations
{
	/**
	 * Reads adapterHelper's list on each call instead of keeping a helper, and takes its first
	 * entry.
	 */
	private LogicalDriveHelper data()
	{
		return adapterHelper.getLogicalDrives()[0];
	}

	private static SASLogicalDrive ld(LogicalDriveHelper helper)
	{
		return (SASLogicalDrive) helper.getDeviceObject();
	}

	@Test
	public void aDeletedVirtualDriveLeavesItsDrivesUnconfigured() throws Exception
	{
		// Kept before the delete so that the state checked afterwards belongs to the object that
		// was a member.
		SASPhysicalDrive member = (SASPhysicalDrive) drive(8).getDeviceObject();
		ld(data()).fireOperation(operation(data(), 3));
		// Waits up to about 5 seconds for both conditions: no virtual drive left, and the former
		// member at state 0.
		for (int i = 0; i < 50 && (adapterHelper.getLogicalDrives().length != 0 || member.getState() != 0); i++)
			Thread.sleep(100);
		assertEquals(0, adapterHelper.getLogicalDrives().length);
		assertEquals(0, adapterHelper.getArrays().length);
		assertEquals(0, member.getState());
	}

	@Test
	public void aFullInitializationShowsItsProgressAndCompletes() throws Exception
	{
		LogicalDriveHelper helper = data();
		OperationDetails init = operation(helper, 9);
		OperationDetailPanel panel = new OperationDetailPanel(init, helper);
		// Choosing index 1 in the panel's first combo box is expected to set the operation's
		// parameter to Boolean.TRUE; the next two asserts check that before the operation is
		// fired.
		input(panel, JComboBox.class, 0).setSelectedIndex(1);
		assertTrue(panel.isReady());
		assertEquals(Boolean.TRUE, init.getParam());
		ld(helper).fireOperation(init);

		// Waits for a progress value above 0, not just any ProgressInfo, so the opcodes read next
		// come from an operation that is under way.
		for (int i = 0; i < 50 && (helper.getProgressInfo() == null || helper.getProgressInfo().value <= 0); i++)
			Thread.sleep(100);
		assertEquals(9, helper.getProgressInfo().opCode);
		assertEquals(10, helper.getProgressInfo().abortOpCode);
		// ProgressInfo going back to null marks the end; the wait lasts up to about 10 seconds,
		// and the consistency flag is read afterwards.
		for (int i = 0; i < 100 && helper.getProgressInfo() != null; i++)
			Thread.sleep(100);
		assertNull(helper.getProgressInfo());
		assertEquals(1, ld(helper).getInformation().getldConfig().getparams().getISConsistent());
	}

	@Test
	public void aConsistencyCheckRunsUntilItIsAborted() throws Exception
	{
		LogicalDriveHelper helper = data();
		ld(helper).fireOperation(operation(helper, 6));
		for (int i = 0; i < 50 && helper.getProgressInfo() == null; i++)
			Thread.sleep(100);
		assertEquals(6, helper.getProgressInfo().opCode);
		try {
			// A fresh OperationDetails with opcode 6 and no parameter; while the first one runs,
			// the device must throw VKOperationFailedException with error code 12.
			ld(helper).fireOperation(new OperationDetails(6, null));
			fail("a second check is refused while one runs");
		} catch (VKOperationFailedException e) {
			assertEquals(12, e.GetErrorCode());
		}

		// the Abort button of the progress view
		ld(helper).fireOperation(new OperationDetails(helper.getProgressInfo().abortOpCode, null));
		// After the abort, progress must clear, and the controller's active cc flag must be false
		// as well.
		for (int i = 0; i < 50 && helper.getProgressInfo() != null; i++)
			Thread.sleep(100);
		assertNull(helper.getProgressInfo());
		assertFalse(ld(helper).getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getcc());
	}

	@Test
	public void aDriveGroupOfFdeDrivesIsSecured() throws Exception
	{
		// The lock key is created, and its assignment awaited, before the new group is built.
		adapterHelper.fireCreateKeyOperation("CtrlKey-01", "Secret#Key1", null, false);
		for (int i = 0; i < 50 && !adapterHelper.isLockKeyAssigned(); i++)
			Thread.sleep(100);
		// a virtual drive on the FDE drives 18 and 19, as the wizards write it
		BaseConfigEngine engine = adapterHelper.getConfigEngine();
		ArrayList fde = new ArrayList();
		fde.add(drive(18).getDeviceObject());
		fde.add(drive(19).getDeviceObject());
		ArrayList holes = new ArrayList();
		// One hole at index 0 of the new array. The first possible RAID level and its maximum size
		// are taken, and the new drive gets target id 1.
		holes.add(new ArrayHoleData(engine.createNewArray(fde), 0));
		RAIDLevelAndSize level = (RAIDLevelAndSize) engine.getPossibleRAIDLevelAndSize(holes).get(0);
		engine.addNewLD(new LDData(holes, level.getGUIRAIDLevel(), level.getMaxSizeInBlocks(), engine, (byte) 1));
		engine.writeConfiguration();
		// Two groups are expected afterwards: the existing one and the new one.
		for (int i = 0; i < 50 && adapterHelper.getArrays().length != 2; i++)
			Thread.sleep(100);

		ArrayHelper group = null, plain = null;
		for (ArrayHelper a : adapterHelper.getArrays()) {
			// The groups are told apart by identity: the one whose first physical drive is drive
			// 18's device object is the new group, and the other is the existing one.
			if (((SASArray) a.getDeviceObject()).getPhysicalDriveList()[0] == drive(18).getDeviceObject())
				group = a;
			else
				plain = a;
		}
		// The existing group must not offer securing; operation() below fails unless the new group
		// does.
		assertNull(offered(plain, MR_DCMD.MR_DCMD_LD_SECURE));
		// Registered before firing, so that event 250 is queued even if it arrives before cameBack
		// starts waiting.
		LinkedBlockingQueue<Integer> toGroupPanel = events(group);
		((SASArray) group.getDeviceObject()).fireOperation(operation(group, MR_DCMD.MR_DCMD_LD_SECURE));
		assertTrue("the drive group's properties are told", cameBack(toGroupPanel, 250));
		for (int i = 0; i < 50 && !group.isArrayEncrypted(); i++)
			Thread.sleep(100);
		assertTrue(group.isFDEEncrypted());
		// Once the group is encrypted, its menu no longer offers the secure item.
		assertNull(offered(group, MR_DCMD.MR_DCMD_LD_SECURE));
	}
}
