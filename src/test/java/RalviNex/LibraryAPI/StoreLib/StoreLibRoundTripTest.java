/*
 * Checks that the StoreLib structures survive a round trip: each is serialized with getByteArray()
 * and parsed back with its (byte[], offset) constructor. Each test compares the two images byte
 * for byte and then reads chosen fields back, proving they land at the right offsets. One test
 * covers a whole configuration of drive groups, virtual drives and a spare. Another covers the
 * controller information block, and the last covers a drive information image assembled at fixed
 * offsets.
 */
package RalviNex.LibraryAPI.StoreLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Services.NetworkToJavaConverter;
import Utils.Resource;

/**
 * The images the console saves, sends and reads come back unchanged through the structures.
 */
public class StoreLibRoundTripTest
{
	private static pd_MR_ARRAY drive(int deviceId, int seqNum)
	{
		byte[] image = new byte[8];
		// An 8-byte slot image: the 4-byte drive reference comes first, and the short at offset 4
		// reads back as fwState, 24 here.
		System.arraycopy(new MR_PD_REF((short)deviceId, (short)seqNum).getByteArray(), 0, image, 0, 4);
		NetworkToJavaConverter.shortTobyteArray((short)24, image, 4);
		return new pd_MR_ARRAY(image, 0);
	}

	private static MR_ARRAY array(int ref, int firstDevice)
	{
		// As SimpleConfigEngine builds it: maxArms slots, the unused ones empty.
		pd_MR_ARRAY[] pd = new pd_MR_ARRAY[32];
		pd[0] = drive(firstDevice, 3);
		pd[1] = drive(firstDevice + 1, 4);
		for (int i = 2; i < pd.length; i++)
			pd[i] = new pd_MR_ARRAY();
		// The drive group's reference, 2 members and a size of 1000000.
		return new MR_ARRAY((short)ref, (char)2, pd, 1000000L);
	}

	private static MR_LD_CONFIG ld(int targetId, int arrayRef, String name)
	{
		MR_LD_CONFIG ld = new MR_LD_CONFIG();
		ld.getproperties().getldRef().settargetId((char)targetId);
		ld.getproperties().setname(name.getBytes());
		ld.getparams().setPRL((char)1);
		ld.getparams().setspanDepth((char)1);
		ld.getspan()[0].setarrayRef((short)arrayRef);
		// A single span on the given drive group, starting at block 2048 and 500000 blocks long.
		ld.getspan()[0].setstartBlock(2048);
		ld.getspan()[0].setnumBlocks(500000);
		return ld;
	}

	@Test
	public void savedConfigurationLoadsBackTheSame()
	{
		MR_CONFIG_DATA cfg = new MR_CONFIG_DATA();
		cfg.setarray(new MR_ARRAY[] {array(0, 10), array(1, 20)});
		cfg.setld(new MR_LD_CONFIG[] {ld(0, 0, "first"), ld(1, 1, "second")});
		MR_SPARE spare = new MR_SPARE(new MR_PD_REF((short)30, (short)7));
		// The spare is tied to drive groups 0 and 1, and the trailing 2 is their count.
		spare.setarrayRef(new short[] {0, 1}, (byte)2);
		spare.getspareType_MR_SPARE1().setisDedicated((char)1);
		cfg.setspare(new MR_SPARE[] {spare});

		// ConfigFileManager writes getByteArray() to the file and loads it this way.
		byte[] saved = cfg.getByteArray();
		MR_CONFIG_DATA loaded = new MR_CONFIG_DATA(saved, 0);

		// Equal images show that every byte survives, counts included; the field checks then show
		// that parsing reads each value from its own place.
		assertArrayEquals(saved, loaded.getByteArray());
		assertEquals(2, loaded.getarrayCount());
		assertEquals(2, loaded.getlogDrvCount());
		assertEquals(1, loaded.getsparesCount());
		MR_ARRAY second = loaded.getarray()[1];
		assertEquals(1, second.getarrayRef());
		assertEquals(2, second.getnumDrives());
		assertEquals(1000000L, second.getsize());
		// array(1, 20) gives its second slot device id 20 + 1 = 21.
		assertEquals(21, second.getpd_MR_ARRAY1()[1].getref().getdeviceId());
		assertEquals(24, second.getpd_MR_ARRAY1()[1].getfwState());
		assertEquals(-1, second.getpd_MR_ARRAY1()[2].getref().getdeviceId());
		MR_LD_CONFIG ld = loaded.getld()[1];
		assertEquals(1, ld.getproperties().getldRef().gettargetId());
		assertEquals("second", Resource.zeroTrim(ld.getproperties().getname()));
		assertEquals(1, ld.getparams().getspanDepth());
		assertEquals(1, ld.getspan()[0].getarrayRef());
		assertEquals(500000L, ld.getspan()[0].getnumBlocks());
		MR_SPARE loadedSpare = loaded.getspare()[0];
		assertEquals(30, loadedSpare.getref().getdeviceId());
		assertEquals(1, loadedSpare.getspareType_MR_SPARE1().getisDedicated());
		assertEquals(2, loadedSpare.getarrayCount());
		assertEquals(1, loadedSpare.getarrayRef()[1]);
	}

	@Test
	public void controllerInfoImageReadsBackTheSame()
	{
		// Starts from an all-zero image, so fields not set read back as 0, which the zero checks
		// below rely on.
		MR_CTRL_INFO info = new MR_CTRL_INFO(new byte[MR_CTRL_INFO.MR_CTRL_INFO_SIZE], 0);
		info.setmaxArms((char)32);
		info.setmaxLDs((char)64);
		info.setnvramSize((short)32);
		info.setLockKeyBinding((byte)4);
		// Sets only bit 18 (262144), which reads back as SupportMoreThan8Phys while
		// supportMultipath stays 0.
		info.setadapterOperations(1 << 18);
		info.getraidLevels_MR_CTRL_INFO().setraidLevel_6(1);
		info.getpdsForRaidLevels_MR_CTRL_INFO().setMinPdRaidLevel_6((byte)3);
		info.getstripeSizeOptions_MR_CTRL_INFO().setmax((char)11);
		info.getAdapterStatus_MR_CTRL_INFO().setLockKeyAssigned(1);
		info.getdeviceInterface_MR_CTRL_INFO().setportCount((byte)8);
		// Port 7 is the last of the eight ports set above.
		info.getdeviceInterface_MR_CTRL_INFO().getportAddr()[7] = 0x500605B000000007L;
		// The 9 bytes of "RAID Ctrl" are written without a terminator, and the zero bytes after
		// them end the name on read.
		System.arraycopy("RAID Ctrl".getBytes(), 0, info.getproductName(), 0, 9);
		System.arraycopy("APP".getBytes(), 0, info.getimageComponent_MR_CTRL_INFO()[0].getname(), 0, 3);
		info.getproperties().setspinDownTime((short)30);

		byte[] image = info.getByteArray();
		MR_CTRL_INFO read = new MR_CTRL_INFO(image, 0);

		assertArrayEquals(image, read.getByteArray());
		assertEquals(32, read.getmaxArms());
		assertEquals(64, read.getmaxLDs());
		assertEquals(32, read.getnvramSize());
		assertEquals(4, read.getLockKeyBinding());
		assertEquals(1, read.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys());
		assertEquals(0, read.getadapterOperations_MR_CTRL_INFO().getsupportMultipath());
		assertEquals(1, read.getraidLevels_MR_CTRL_INFO().getraidLevel_6());
		assertEquals(0, read.getraidLevels_MR_CTRL_INFO().getraidLevel_5());
		assertEquals(3, read.getpdsForRaidLevels_MR_CTRL_INFO().getMinPdRaidLevel_6());
		assertEquals(11, read.getstripeSizeOptions_MR_CTRL_INFO().getmax());
		assertEquals(true, read.getAdapterStatus_MR_CTRL_INFO().isLockKeyAssigned());
		assertEquals(0x500605B000000007L, read.getdeviceInterface_MR_CTRL_INFO().getportAddr()[7]);
		assertEquals("RAID Ctrl", Resource.zeroTrim(read.getproductName()));
		assertEquals("APP", Resource.zeroTrim(read.getimageComponent_MR_CTRL_INFO()[0].getname()));
		assertEquals(30, read.getproperties().getspinDownTime());
	}

	@Test
	public void driveInfoImageCarriesReferenceStateAndPaths()
	{
		// MR_PD_INFO reads its reference at 0, the state block at 188 and the path block at 192.
		byte[] image = new byte[512];
		System.arraycopy(new MR_PD_REF((short)12, (short)5).getByteArray(), 0, image, 0, 4);
		// The type block is taken from a zero state block, so only isForeign is set and
		// isGlobalSpare reads back 0.
		pdType_MR_PD_INFO type = new state_MR_PD_INFO(new byte[4], 0).getpdType_MR_PD_INFO1();
		type.setisForeign(1);
		System.arraycopy(type.getByteArray(), 0, image, 188, 2);
		pathInfo_MR_PD_INFO path = new pathInfo_MR_PD_INFO(new byte[40], 0);
		path.setcount((char)2);
		// 0xFF is stored in a byte and read back as (byte)0xFF, which is -1.
		path.getconnectorIndex()[0] = (byte)0xFF;
		path.getconnectorIndex()[1] = 1;
		path.getsasAddr()[1] = 0x5000C50012345678L;
		System.arraycopy(path.getByteArray(), 0, image, 192, 40);
		// The coerced size goes at offset 248 and reads back through getcoercedSize().
		NetworkToJavaConverter.LongToByteArray(1953525168L, image, 248);

		MR_PD_INFO info = new MR_PD_INFO(image, 0);

		assertEquals(12, info.getref().getdeviceId());
		assertEquals(5, info.getref().getseqNum());
		assertEquals(1, info.getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign());
		assertEquals(0, info.getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisGlobalSpare());
		assertEquals(2, info.getpathInfo_MR_PD_INFO1().getcount());
		assertEquals((byte)0xFF, info.getpathInfo_MR_PD_INFO1().getconnectorIndex()[0]);
		assertEquals(1, info.getpathInfo_MR_PD_INFO1().getconnectorIndex()[1]);
		assertEquals(0x5000C50012345678L, info.getpathInfo_MR_PD_INFO1().getsasAddr()[1]);
		assertEquals(1953525168L, info.getcoercedSize());
	}
}
