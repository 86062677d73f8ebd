/*
 * Exercises the configuration engines against the StandIn controller; before each test it logs in
 * and takes the first adapter helper and its SASAdapter. The helpers build on each other: drives()
 * picks matching unconfigured drives, level() finds the offered RAID entry for one hole,
 * freeTargetId() picks an id, and addVirtualDrive() combines them into a new drive group with one
 * virtual drive. Configurations are written with writeConfiguration() and read back through a
 * config operation on the adapter. The tests cover RAID 1 and 5 read-back, auto-configuration of
 * left space, per-level drive counts, refusal of drives in use, oversize virtual drives and the
 * assisted limit on virtual drive count.
 */
package RalviNex.ConfigurationHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * The configuration engines as AdapterHelper creates them, against the stand-in controller.
 */
public class ConfigEngineTest
{
	private ManagementServer standIn;
	private SASServer server;
	private AdapterHelper adapterHelper;
	private SASAdapter adapter;

	@Before
	public void startStandInAndLogIn() throws Exception
	{
		standIn = StandIn.start();
		server = StandIn.login();
		adapterHelper = new ServerObjectHelper(server).getAdapterHelpers()[0];
		adapter = (SASAdapter) adapterHelper.getDeviceObject();
	}

	@After
	public void stop() throws Exception
	{
		StandIn.stop(standIn, server);
	}

	/** count unconfigured drives of one interface and medium, none of them in exclude. */
	private static ArrayList drives(BaseConfigEngine engine, int count, ArrayList exclude)
	{
		// Each position i is tried in turn as the anchor whose interface type and medium the rest
		// of the group must share.
		ArrayList pds = engine.getUnconfiguredPDList();
		for(int i = 0; i < pds.size(); i++)
		{
			ArrayList group = new ArrayList();
			// From the anchor onward, drives not in exclude and matching the anchor are taken
			// until count is reached. For example, with count 2 and [A SAS HDD, B SATA HDD, C SAS
			// HDD], anchor A gives the group A, C.
			for(int j = i; j < pds.size() && group.size() < count; j++)
			{
				SASPhysicalDrive first = (SASPhysicalDrive) pds.get(i), pd = (SASPhysicalDrive) pds.get(j);
				if(!exclude.contains(pd) && pd.getDriveType() == first.getDriveType() && pd.getMediatype() == first.getMediatype())
					group.add(pd);
			}
			if(group.size() == count)
				return group;
		}
		// Reported as an assertion failure, because the test cannot run without such drives.
		throw new AssertionError("the stand-in has no " + count + " matching unconfigured drives");
	}

	private static RAIDLevelAndSize level(BaseConfigEngine engine, ArrayHoleData hole, int prl) throws Exception
	{
		ArrayList holes = new ArrayList();
		holes.add(hole);
		// Levels are asked for with this one hole, and the entry whose firmware PRL matches is
		// returned. null means the level is not offered, which levelsNeedTheirDriveCount relies
		// on.
		ArrayList levels = engine.getPossibleRAIDLevelAndSize(holes);
		for(int i = 0; i < levels.size(); i++)
			if(((RAIDLevelAndSize) levels.get(i)).getFWPRL() == prl)
				return (RAIDLevelAndSize) levels.get(i);
		return null;
	}

	private static byte freeTargetId(BaseConfigEngine engine)
	{
		byte id = 0;
		// The occupied list is indexed by target id, with nonzero meaning taken, so this returns
		// the lowest free id.
		while(engine.getOccupiedLDIDList()[id] != 0)
			id++;
		return id;
	}

	/** A new drive group of the drives with one virtual drive of the level, of size blocks (0: all). */
	private static LDData addVirtualDrive(BaseConfigEngine engine, ArrayList pds, int prl, long size, String name) throws Exception
	{
		// The new drive group is wrapped as the only hole the virtual drive is built on.
		ArrayHoleData hole = new ArrayHoleData(engine.createNewArray(pds), 0);
		ArrayList holes = new ArrayList();
		holes.add(hole);
		RAIDLevelAndSize level = level(engine, hole, prl);
		// A size of 0 asks for the largest size the level offers on this group; otherwise the size
		// is taken as given.
		LDData ld = new LDData(holes, level.getGUIRAIDLevel(), size == 0 ? level.getMaxSizeInBlocks() : size, engine, freeTargetId(engine));
		ld.setName(name);
		// This only adds the drive to the engine; the tests call writeConfiguration afterwards to
		// send it.
		engine.addNewLD(ld);
		return ld;
	}

	private static short arrayRef(LDData ld)
	{
		// Reads the drive-group reference from the SL array info of the first hole's group, which
		// is the value the firmware's spans refer to.
		return ((ArrayHoleData) ld.constituentArrayHoles().get(0)).getArrayData().getSLArrayInfoT().getarray().getarrayRef();
	}

	private MR_CONFIG_DATA readConfiguration() throws Exception
	{
		// Operation code 0 with no parameter; after the call the operation's parameter holds the
		// configuration read from the controller.
		OperationDetails read = new OperationDetails(0, null);
		adapter.fireConfigOperation(read);
		return (MR_CONFIG_DATA) read.getParam();
	}

	private static MR_LD_CONFIG find(MR_CONFIG_DATA config, String name)
	{
		for(int i = 0; i < config.getld().length; i++)
			if(new String(config.getld()[i].getproperties().getname()).trim().equals(name))
				return config.getld()[i];
		throw new AssertionError("no virtual drive " + name);
	}

	@Test
	public void raid1AndRaid5AreWrittenAndReadBack() throws Exception
	{
		BaseConfigEngine engine = adapterHelper.getConfigEngine();
		ArrayList mirror = drives(engine, 2, new ArrayList());
		ArrayList parity = drives(engine, 3, mirror);
		// The mirror takes only part of its group so free space is left behind, while the RAID 5
		// drive takes all of its group.
		short mirrorRef = arrayRef(addVirtualDrive(engine, mirror, 1, 2097152, "Mirror"));
		LDData raid5 = addVirtualDrive(engine, parity, 5, 0, "Parity");
		engine.writeConfiguration();

		MR_CONFIG_DATA config = readConfiguration();
		MR_LD_CONFIG raid1 = find(config, "Mirror");
		assertEquals(1, raid1.getparams().getPRL());
		assertEquals(2, raid1.getparams().getnumDrives());
		assertEquals(2097152, raid1.getspan()[0].getnumBlocks());
		MR_LD_CONFIG parityLd = find(config, "Parity");
		assertEquals(5, parityLd.getparams().getPRL());
		assertEquals(3, parityLd.getparams().getnumDrives());
		assertEquals(arrayRef(raid5), parityLd.getspan()[0].getarrayRef());
		// Three RAID 5 drives carry data on two, so each span holds half the virtual drive's size;
		// a 2000-block drive would give 1000 blocks per span.
		assertEquals(raid5.getSizeInBlocks() / 2, parityLd.getspan()[0].getnumBlocks());

		// once the configuration changed the helper's engine is read again, and what Mirror left is
		// free space of an existing drive group
		BaseConfigEngine reread = adapterHelper.getConfigEngine();
		// Polls up to 50 times at 100 ms, about 5 seconds, until the helper hands back a different
		// engine object.
		for(int i = 0; i < 50 && reread == engine; i++)
		{
			Thread.sleep(100);
			reread = adapterHelper.getConfigEngine();
		}
		ArrayList withSpace = reread.getArraysWithFreeSpaceRemaining();
		// Parity used its whole group, so only Mirror's group still has space.
		assertEquals(1, withSpace.size());
		// isOld marks the group as already on the controller rather than newly created in the
		// engine.
		assertTrue(((ArrayData) withSpace.get(0)).isOld());
		assertEquals(mirrorRef, ((ArrayData) withSpace.get(0)).getSLArrayInfoT().getarray().getarrayRef());
	}

	@Test
	public void autoConfigurationFillsTheSpaceLeftInADriveGroup() throws Exception
	{
		BaseConfigEngine engine = adapterHelper.getConfigEngine();
		// The count before this test's changes, used below to see when the new virtual drive shows
		// up.
		int lds = engine.getNumLogicalDrives();
		ArrayList used = drives(engine, 2, new ArrayList());
		short halfRef = arrayRef(addVirtualDrive(engine, used, 1, 2097152, "Half"));
		// the other free drives become spares, so only the space left in "Half" remains
		used.addAll(engine.getUnconfiguredPDList());
		// The head of the list is taken each time, so the loop ends only as createNewSpare removes
		// each drive from the unconfigured list.
		while(!engine.getUnconfiguredPDList().isEmpty())
			engine.createNewSpare((SASPhysicalDrive) engine.getUnconfiguredPDList().get(0));
		engine.writeConfiguration();
		// Waits up to about 5 seconds until the adapter lists more virtual drives (type 8192) than
		// before and the first and last watched drives have left state 0.
		for(int i = 0; i < 50 && (adapter.getSASObjectsArrayList((short) 8192).size() == lds
				|| ((SASPhysicalDrive) used.get(0)).getState() == 0 || ((SASPhysicalDrive) used.get(used.size() - 1)).getState() == 0); i++)
			Thread.sleep(100);

		AutoConfigEngine auto = new AutoConfigEngine(adapter);
		// New virtual drives are named with this prefix followed by their LD id, as the lookup
		// below expects.
		auto.doAutoConfig(true, "Auto VD ", (byte) 0);
		auto.writeConfiguration();
		MR_LD_CONFIG filled = find(readConfiguration(), "Auto VD " + ((LDData) auto.getNewlyCreatedLDs().get(0)).getLDID());
		assertEquals(halfRef, filled.getspan()[0].getarrayRef());
		// Half used blocks 0 to 2097151, so a fill of the same group's free space starts at block
		// 2097152.
		assertEquals(2097152, filled.getspan()[0].getstartBlock());
	}

	@Test
	public void levelsNeedTheirDriveCount() throws Exception
	{
		BaseConfigEngine engine = adapterHelper.getConfigEngine();
		ArrayData one = engine.createNewArray(drives(engine, 1, new ArrayList()));
		ArrayData two = engine.createNewArray(drives(engine, 2, new ArrayList()));
		// RAID 1 needs two drives, so it is not offered on one, and two drives are too few for
		// RAID 5 or RAID 6.
		assertEquals(null, level(engine, new ArrayHoleData(one, 0), 1));
		assertTrue(level(engine, new ArrayHoleData(two, 0), 1) != null);
		assertEquals(null, level(engine, new ArrayHoleData(two, 0), 5));
		assertEquals(null, level(engine, new ArrayHoleData(two, 0), 6));
	}

	@Test
	public void aDriveInUseIsRefused() throws Exception
	{
		BaseConfigEngine engine = adapterHelper.getConfigEngine();
		ArrayList pds = drives(engine, 3, new ArrayList());
		// The first two drives form a new group, so the next group, which shares drive 1, must be
		// refused.
		ArrayList first = new ArrayList(pds.subList(0, 2));
		engine.createNewArray(first);
		try
		{
			engine.createNewArray(new ArrayList(pds.subList(1, 3)));
			fail();
		}
		catch(IlligalConfigOperationException e)
		{
		}
		// a member of the stand-in's configured drive group
		ArrayList configured = new ArrayList();
		configured.add(((SASArray) adapter.getSASObjectsArrayList((short) 16384).get(0)).getPhysicalDriveList()[0]);
		try
		{
			engine.createNewArray(configured);
			fail();
		}
		catch(IlligalConfigOperationException e)
		{
		}
		// The refused attempts leave drive 1 with the group that holds it, not back among the
		// unconfigured drives.
		assertFalse(engine.getUnconfiguredPDList().contains(pds.get(1)));
	}

	@Test
	public void aVirtualDriveTooLargeForItsDriveGroupLeavesTheSpaceFree() throws Exception
	{
		BaseConfigEngine engine = adapterHelper.getConfigEngine();
		ArrayData group = engine.createNewArray(drives(engine, 2, new ArrayList()));
		ArrayList holes = new ArrayList();
		holes.add(new ArrayHoleData(group, 0));
		RAIDLevelAndSize mirror = level(engine, (ArrayHoleData) holes.get(0), 1);
		long max = mirror.getMaxSizeInBlocks();
		try
		{
			// Twice the offered maximum must make the constructor throw.
			new LDData(holes, mirror.getGUIRAIDLevel(), 2 * max, engine, freeTargetId(engine));
			fail();
		}
		catch(IlligalConfigOperationException e)
		{
		}
		// the wizards offer the drive group's space again, all of it
		assertTrue(engine.getArraysWithFreeSpaceRemaining().contains(group));
		// The failed attempt reserved nothing, so the same maximum is still offered.
		assertEquals(max, level(engine, new ArrayHoleData(group, 0), 1).getMaxSizeInBlocks());
	}

	@Test
	public void moreVirtualDrivesThanTheControllerTakesAreRefused() throws Exception
	{
		AssistedConfigEngine engine = new AssistedConfigEngine(adapter);
		// The room left is the lower of the controller's and the engine's limit, minus existing
		// drives; with both limits at 64 and one existing drive, 63 are free and 64 must be
		// refused.
		int free = Math.min(adapter.getInformation().getmaxLDs(), BaseConfigEngine.MAX_LOGICAL_DRIVES) - engine.getNumLogicalDrives();
		try
		{
			engine.setAssistedConfigOptions(3, 3, free + 1, (byte) 0);
			fail();
		}
		catch(MaxConfigLimitCrossedException e)
		{
		}
		engine.setAssistedConfigOptions(3, 3, free, (byte) 0);
		assertFalse(engine.getRAIDLevelAndSizeInfoList().isEmpty());
	}
}
