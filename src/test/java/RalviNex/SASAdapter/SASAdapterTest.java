/*
 * Reads the simulated controller through the device objects and operates on it, with every
 * expectation derived from stubs/controller.properties. The file and the StandIn server are loaded
 * once for the class. Each test logs in and takes the first adapter, and afterwards logs out and
 * destroys the RalviNex_2 kernel. Drive entries are drive.<id> with comma fields, where field 3 is
 * the size in MB and field 4 is the state. Drive groups, virtual drives, spares and enclosures are
 * keyed array., ld., spare. and enclosure.; array.0 lists member ids, and ld.0 gives the PRL in
 * field 1 and the name in field 2.
 */
package RalviNex.SASAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import KernelExceptions.VKOperationFailedException;
import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.Operations.OperationDetails;
import RalviNex.RalviNex_2;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * Reading the hardware and operating on it through the device objects, against the management
 * server stand-in and its simulated controller (stubs/controller.properties) on a free port.
 */
public class SASAdapterTest
{
	private static ManagementServer standIn;
	/**
	 * Shared by all tests and filled once in startStandIn().
	 */
	private static Properties controller = new Properties();
	private SASServer server;
	private SASAdapter adapter;

	@BeforeClass
	public static void startStandIn() throws Exception
	{
		FileInputStream in = new FileInputStream("stubs/controller.properties");
		controller.load(in);
		in.close();
		standIn = StandIn.start();
	}

	@AfterClass
	public static void stopStandIn() throws Exception
	{
		// No server is passed because each test logs out its own in logout().
		StandIn.stop(standIn, null);
	}

	@Before
	public void login() throws Exception
	{
		server = StandIn.login();
		adapter = (SASAdapter)server.getAdapterArrayList().get(0);
	}

	@After
	public void logout() throws Exception
	{
		server.logout();
		// The kernel is destroyed after logout, so the next test's login does not start from this
		// test's kernel state.
		RalviNex_2.getInstance().destroyKernel();
	}

	private SASPhysicalDrive drive(int deviceId) throws Exception
	{
		// Type 4096 lists the physical drives, which are searched linearly by device id.
		ArrayList drives = adapter.getSASObjectsArrayList((short)4096);
		for (int i = 0; i < drives.size(); i++) {
			if (((SASPhysicalDrive)drives.get(i)).getDeviceId() == deviceId)
				return (SASPhysicalDrive)drives.get(i);
		}
		throw new AssertionError("no drive " + deviceId);
	}

	/** Coerced size of a drive of the state file: whole GiB of its MB. */
	private static long coercedBlocks(int deviceId)
	{
		// Field 3 is in MB, and 2048 blocks of 512 bytes make one MB; 476940 MB gives 976773120
		// blocks.
		long blocks = Long.parseLong(controller.getProperty("drive." + deviceId).split(",")[3]) * 2048L;
		// Rounds down to whole multiples of 2097152 blocks; 976773120 becomes 465 × 2097152 =
		// 975175680.
		return blocks / 2097152L * 2097152L;
	}

	@Test
	public void theHelpersShowWhatTheControllerFileDescribes() throws Exception
	{
		AdapterHelper helper = new ServerObjectHelper(server).getAdapterHelpers()[0];
		assertEquals(controller.getProperty("controller.product"), new String(adapter.getInformation().getproductName()).trim());

		int drives = 0;
		for (Object key : controller.keySet()) {
			String name = (String)key;
			if (!name.startsWith("drive."))
				continue;
			drives++;
			// substring(6) drops the "drive." prefix, leaving the device id.
			int id = Integer.parseInt(name.substring(6));
			String state = controller.getProperty(name).split(",")[4];
			SASPhysicalDrive pd = drive(id);
			assertEquals(name, coercedBlocks(id), pd.getSize());
			// online maps to state 24, spare to 2 and bad to 1, while any other state, foreign
			// included, is expected as 0.
			assertEquals(name, state.equals("online") ? 24 : state.equals("spare") ? 2 : state.equals("bad") ? 1 : 0, pd.getState());
			// Only a drive marked foreign in the file should have the foreign flag set.
			assertEquals(name, state.equals("foreign") ? 1 : 0, pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign());
		}
		assertEquals(drives, helper.getPhysicalDrives().length);
		assertEquals(count("enclosure."), helper.getEnclosures().length);
		short enclosureId = ((SASEnclosure)helper.getEnclosures()[0].getDeviceObject()).getDeviceId();
		// The first enclosure's device id must appear in the file as enclosure.<id>.
		assertNotNull(controller.getProperty("enclosure." + enclosureId));
		assertNotNull(helper.getBBU());

		// drive group 0, virtual drive 0 on it and the spares, as the file gives them
		assertEquals(count("array."), helper.getArrays().length);
		// Type 16384 lists the drive groups; the first is taken as group 0 of the file.
		SASArray array = (SASArray)adapter.getSASObjectsArrayList((short)16384).get(0);
		String[] members = controller.getProperty("array.0").trim().split("\\s+");
		SASPhysicalDrive[] drivesOfArray = array.getPhysicalDriveList();
		assertEquals(members.length, drivesOfArray.length);
		long smallest = Long.MAX_VALUE;
		for (int i = 0; i < members.length; i++) {
			// Members must come back in the file's order, and as the very objects of the adapter's
			// drive list.
			assertSame(drive(Integer.parseInt(members[i])), drivesOfArray[i]);
			smallest = Math.min(smallest, coercedBlocks(Integer.parseInt(members[i])));
		}
		// A drive group's size is its smallest member's coerced size.
		assertEquals(smallest, array.getSize());
		assertEquals(count("ld."), helper.getLogicalDrives().length);
		String[] ldFields = controller.getProperty("ld.0").split(",");
		// Type 8192 lists the virtual drives.
		SASLogicalDrive ld = (SASLogicalDrive)adapter.getSASObjectsArrayList((short)8192).get(0);
		assertEquals(ldFields[2], ld.getName());
		assertEquals(Integer.parseInt(ldFields[1]), ld.getRAIDLevelInfo().getPRL());
		assertSame(ld, array.getLogicalDriveList().get(0));
		assertSame(array, ld.getSASArrayList().get(0));
		MR_SPARE[] spares = adapter.readSpareInfo();
		assertEquals(count("spare."), spares.length);
		// The first spare the controller reports must be a global spare in the file.
		assertEquals("global", controller.getProperty("spare." + spares[0].getref().getdeviceId()));
		assertEquals(1, helper.getGlobalSpares().length);
	}

	/** The drive of the file with the lowest device id in that state. */
	private SASPhysicalDrive firstDrive(String state) throws Exception
	{
		// Stays Integer.MAX_VALUE when no drive has the state, and then drive() fails with an
		// AssertionError.
		int id = Integer.MAX_VALUE;
		for (Object key : controller.keySet()) {
			String name = (String)key;
			if (name.startsWith("drive.") && controller.getProperty(name).split(",")[4].equals(state))
				id = Math.min(id, Integer.parseInt(name.substring(6)));
		}
		return drive(id);
	}

	private static int count(String prefix)
	{
		int n = 0;
		for (Object key : controller.keySet())
			if (((String)key).startsWith(prefix))
				n++;
		return n;
	}

	@Test
	public void aNewGlobalHotSpareComesBackAsAnEvent() throws Exception
	{
		final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();
		SASPhysicalDrive pd = firstDrive("good");
		pd.addObserver(new Observer() {
			public void update(Observable o, Object arg)
			{
				// Subtracts 0x102000 from each notify code, so events compare as 320 and 331
				// below.
				events.add(((NotifyObject)arg).getNotifyCode() - 0x102000);
			}
		});
		// Operation 10 makes the drive a global spare, seen as event 320 and state 2; operation 13
		// below undoes it, with event 331 and state 0.
		pd.fireOperation(new OperationDetails(10, null));
		// poll waits up to 10 seconds for the observer and returns null on timeout, so a missing
		// event fails instead of hanging.
		assertEquals(Integer.valueOf(320), events.poll(10, TimeUnit.SECONDS));
		assertEquals(2, pd.getState());
		// The state change updates the existing drive object rather than replacing it in the
		// adapter's list.
		assertSame(pd, drive(pd.getDeviceId()));

		pd.fireOperation(new OperationDetails(13, null));
		assertEquals(Integer.valueOf(331), events.poll(10, TimeUnit.SECONDS));
		assertEquals(0, pd.getState());
	}

	@Test
	public void aRebuildOfAHealthyDriveIsRefusedWithTheControllersStatus() throws Exception
	{
		SASPhysicalDrive pd = firstDrive("online");
		try {
			pd.fireOperation(new OperationDetails(5, null));
			fail();
		} catch (VKOperationFailedException e) {
			// The refusal carries status 12, and the drive stays online at state 24.
			assertEquals(12, e.GetErrorCode());
		}
		assertEquals(24, pd.getState());
	}
}
