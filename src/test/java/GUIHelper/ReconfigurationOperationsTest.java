/*
 * Sends reconstruction requests, as MR_RECON parameters of operation 12, directly to a virtual
 * drive, then waits until the drive's information shows the change. recon fills the request from
 * the drive's current ldRef, the target RAID level, the added drives' references, an operation
 * code and an expansion percent. The first test checks the wizard's candidate drives and RAID
 * transitions before sending. The second goes the expand dialog's way. The last restarts the
 * server with controller.oce set and goes through issueOperation.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;
import GUI.venus.configuration.reconfiguration.RAIDTransitionUnit;
import GUI.venus.configuration.reconfiguration.RAIDTransitionUnitGenerator;
import GUI.venus.configuration.reconfiguration.ReconfigAddModeDriveFilter;

import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.Arrays;

import org.junit.Test;

import server.StandIn;

/**
 * Drive group reconfiguration (Modify Drive Group) and virtual drive expansion (Expand VD) as the
 * wizard and the expand dialog send them, against the stand-in's RAID 5 virtual drive 0 "Data".
 */
public class ReconfigurationOperationsTest extends DeviceOperations
{
	private static SASLogicalDrive ld(LogicalDriveHelper helper)
	{
		return (SASLogicalDrive) helper.getDeviceObject();
	}

	/** The reconstruction the wizard's summary page or the expand dialog sends (operation 12). */
	private static OperationDetails recon(LogicalDriveHelper helper, int level, int operation, int percent, PhysicalDriveHelper... drives)
	{
		// newPd always has 32 slots: only the first drives.length are filled, and newPdCount gives
		// the number. One drive, for example, gives refs[0] set, the other 31 null, and a count of
		// 1.
		MR_RECON recon = new MR_RECON();
		recon.setldRef(ld(helper).getInformation().getldConfig().getproperties().getldRef());
		recon.setnewRaidLevel((byte) level);
		MR_PD_REF[] refs = new MR_PD_REF[32];
		for (int i = 0; i < drives.length; i++)
			refs[i] = ((SASPhysicalDrive) drives[i].getDeviceObject()).getInformation().getref();
		recon.setnewPd(refs);
		recon.setnewPdCount((byte) drives.length);
		recon.setoperation((byte) operation);
		recon.setPercentExpansion((byte) percent);
		return new OperationDetails(12, recon);
	}

	@Test
	public void aDriveAddedWithARaidLevelChangeIsReadBackWhenTheReconstructionEnds() throws Exception
	{
		LogicalDriveHelper data = adapterHelper.getLogicalDrives()[0];
		long size = ld(data).getSize();
		PhysicalDriveHelper[] candidates = ReconfigAddModeDriveFilter.getCandidatePhysicalDrives(data);
		RAIDTransitionUnit toRaid6 = null;
		// Keeps the last generated transition unit whose target level is 6.
		for (RAIDTransitionUnit rtu : new RAIDTransitionUnitGenerator(data, candidates).getListofRTU())
			if (rtu.getTargetPRLevel() == 6)
				toRaid6 = rtu;
		assertNotNull("RAID 5 can become RAID 6", toRaid6);
		assertTrue(toRaid6.isAddMode());
		assertEquals(1, toRaid6.getMinDrivesToAdd());
		assertTrue(Arrays.asList(candidates).contains(drive(20)));

		// Level 6, operation code 1, percent 0, with drive 20 as the one added drive.
		ld(data).fireOperation(recon(data, 6, 1, 0, drive(20)));
		for (int i = 0; i < 50 && data.getProgressInfo() == null; i++)
			Thread.sleep(100);
		assertEquals(12, data.getProgressInfo().opCode);
		// The helper is looked up again on each pass and reassigned after the loop, so the asserts
		// read the drive as it is once the reconstruction has ended.
		for (int i = 0; i < 100 && ld(adapterHelper.getLogicalDrives()[0]).getInformation().getldConfig().getparams().getPRL() != 6; i++)
			Thread.sleep(100);
		data = adapterHelper.getLogicalDrives()[0];
		assertEquals(6, ld(data).getInformation().getldConfig().getparams().getPRL());
		assertEquals(4, data.getPDListInLd().length);
		// Adding a drive while going from RAID 5 to RAID 6 keeps the size: three drives at RAID 5
		// hold two drives' worth of data, and four at RAID 6 also hold two.
		assertEquals(size, ld(data).getSize());
		assertEquals(4, adapterHelper.getArrays()[0].getPhysicalDrives().length);
		assertEquals(24, ((SASPhysicalDrive) drive(20).getDeviceObject()).getState());	// online
	}

	@Test
	public void aVirtualDriveIsExpandedIntoTheFreeSpaceOfItsDriveGroup() throws Exception
	{
		// The value returned is the size the second virtual drive is expected to reach; the drive
		// starts below it.
		long full = StandIn.halfOfANewDriveGroup(adapterHelper);
		LogicalDriveHelper half = adapterHelper.getLogicalDrives()[1];
		long size = ld(half).getSize();
		assertTrue(size < full);
		// the virtual drive menu reads the allowed operations before it asks canExpand
		half.getOperationList();
		assertTrue("Expand VD is offered", half.canExpand());

		// OK in the expand dialog at 100 %
		ld(half).fireOperation(recon(half, ld(half).getInformation().getldConfig().getparams().getPRL(), 0, 100));
		for (int i = 0; i < 100 && ld(adapterHelper.getLogicalDrives()[1]).getSize() == size; i++)
			Thread.sleep(100);
		half = adapterHelper.getLogicalDrives()[1];
		assertEquals(full, ld(half).getSize());
		// The list is read again before canExpand, as above; once the space is used, no expansion
		// is offered.
		half.getOperationList();
		assertFalse(half.canExpand());
	}

	@Test(timeout = 60000)
	public void onAnEntryLevelControllerOnlineCapacityExpansionTakesTheFreeSpace() throws Exception
	{
		// the stand-in again, reporting adapter type 3 (controller.oce=true)
		StandIn.stop(standIn, server);
		standIn = StandIn.start("controller.oce", "true");
		server = StandIn.login();
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];

		long full = StandIn.halfOfANewDriveGroup(adapterHelper);
		LogicalDriveHelper half = adapterHelper.getLogicalDrives()[1];
		long size = ld(half).getSize();

		// Go To > Virtual Drive > Expand Virtual Drive, after its confirmation
		VivaldiStartupDialog.mainScreen = new MainFrame(server, (byte) 0);	// issueOperation shows it busy
		try {
			// issueOperation takes the helper's own path, not fireOperation, and the frame is
			// disposed and cleared in finally whatever it throws.
			half.issueOperation(operation(half, 12));
		} finally {
			VivaldiStartupDialog.mainScreen.dispose();
			VivaldiStartupDialog.mainScreen = null;
		}
		// This loop has no count; the test's 60 second timeout ends it if the size never changes.
		while (ld(adapterHelper.getLogicalDrives()[1]).getSize() == size)
			Thread.sleep(100);
		assertEquals(full, ld(adapterHelper.getLogicalDrives()[1]).getSize());
	}
}
