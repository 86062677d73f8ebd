package Snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.Span;
import GUI.venus.configuration.advanced.VirtualDrive;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.LibraryAPI.StoreLib.MR_LD_PIT_INFO;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * The panel of one snapshot against the stand-in: a view belongs to the snapshot it was taken of
 * and to no other, which decides whether the panel offers to create or to delete a view.
 */
public class PitDetailPanelTest
{
	private ManagementServer standIn;
	private SASServer server;

	@Before
	public void start() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
	}

	@After
	public void stop() throws Exception
	{
		StandIn.stop(standIn, server);
	}

	@Test
	public void aViewBelongsToItsOwnSnapshotOnly() throws Exception
	{
		AdapterHelper adapter = new ServerObjectHelper(server).getAdapterHelpers()[0];
		// A second virtual drive, RAID 0 on one unconfigured drive, as the advanced wizard makes it.
		AdvanceConfigEngine engine = new AdvanceConfigEngine(adapter);
		DriveGroup dg = new DriveGroup((byte) 0, false);
		dg.setAdapterHelper(adapter);
		dg.setRaidLevel((byte) 0);
		ArrayList<PhysicalDriveHelper> drives = new ArrayList<PhysicalDriveHelper>();
		// Only the first unconfigured drive that is not foreign is taken: one drive for RAID 0.
		for (PhysicalDriveHelper drive : adapter.getUnconfiguredPhysicalDrives())
			if (drives.isEmpty() && !drive.isForeign())
				drives.add(drive);
		Span span = new Span(dg, drives);
		span.setSpanId(engine.getArrayReference());
		dg.addSpan(span);
		engine.addNewDriveGroup(dg);
		// The largest stripe size the controller offers.
		byte stripeSize = (byte) ((SASAdapter) adapter.getDeviceObject()).getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
		// The new drive takes all the free space of its group.
		dg.addVirtualDrive(new VirtualDrive(dg, engine.getLDTargetId(), dg.getFreeSizeInBlocks(), "Base", stripeSize));
		engine.writeConfiguration();
		// The configuration shows up asynchronously; this waits up to 5 s (50 x 100 ms) before the
		// drive is looked up.
		for (int i = 0; i < 50 && adapter.getLogicalDrives().length < 2; i++)
			Thread.sleep(100);

		// Snapshots of the new drive (target id 1) are kept on the first one; two are taken as
		// the Snapshots tab takes them, and a view is made of the first.
		LogicalDriveHelper repository = adapter.getLogicalDrives()[0];
		LogicalDriveHelper base = adapter.getLogicalDrives()[1];
		SASLogicalDrive baseDrive = (SASLogicalDrive) base.getDeviceObject();
		assertEquals(1, baseDrive.getID());
		// Repository size in 512-byte blocks: 10 * 1024 * 2048 = 20971520 blocks, i.e. 10 GB.
		assertTrue(baseDrive.enableSnapshot(10L * 1024 * 2048, (byte) 1, (byte) 0, false));
		assertTrue(baseDrive.createSnapshot((byte) 1, "first".getBytes()));
		assertTrue(baseDrive.createSnapshot((byte) 1, "second".getBytes()));
		// Snapshot information may be null until the first snapshot is in, so both are waited for.
		for (int i = 0; i < 50 && (baseDrive.getSnapshotInformation() == null || baseDrive.getSnapshotInformation().getNumPITs() < 2); i++)
			Thread.sleep(100);
		MR_LD_PIT_INFO[] pits = baseDrive.getSnapshotInformation().getLdPitInfo();
		// The view is tied to a snapshot by its creation time and name; its size is 2048 * 1024
		// blocks, i.e. 1 GB.
		assertTrue(baseDrive.createView(pits[0].getParams().getPITCreationTime(), pits[0].getParams().getPITName(), "view".getBytes(), (byte) 0, 2048L * 1024));
		for (int i = 0; i < 50 && baseDrive.getSnapshotInformation().getNumViews() < 1; i++)
			Thread.sleep(100);

		// Read again, because the array taken before the view was made does not show it.
		pits = baseDrive.getSnapshotInformation().getLdPitInfo();
		assertNotNull(new PitDetailPanel(base, pits[0], 0, repository).getViewOfThisPit());
		assertNull(new PitDetailPanel(base, pits[1], 1, repository).getViewOfThisPit());
	}
}
