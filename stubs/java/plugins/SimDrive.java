/*
 * Stand-in for the RAID controller: one simulated SCSI device (a disk or the enclosure) behind the
 * simulated controller. Not part of the program; the controller plugin keeps these in memory.
 */
package plugins;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class SimDrive
{
	// firmware drive states (MR_PD_INFO.fwState)
	static final int UNCONFIGURED_GOOD = 0, UNCONFIGURED_BAD = 1, HOT_SPARE = 2, OFFLINE = 16, FAILED = 17,
			REBUILD = 20, ONLINE = 24, COPYBACK = 32, SYSTEM = 64;

	final short id;
	final short seq = 1;
	final int slot;
	final int scsiType;		// 0 disk, 0x0D enclosure
	final boolean sas, ssd, fde;
	final long rawBlocks;
	final String vendor, product, revision;
	int state;
	boolean foreign, locked, secured, removalPrepared;
	String keyId = "", key = "";	// the key that secures this drive (foreign drives: the other controller's)
	int powerState;				// 0 active, 1 spun down, 2 spinning up
	final int temperature;
	short copybackPartner = -1;
	// background work on the drive: progress 0..65535, -1 = not running
	int rebuild = -1, patrol = -1, clear = -1, copyback = -1;
	long opStart;

	SimDrive(short id, int slot, int scsiType, boolean sas, boolean ssd, boolean fde, long rawBlocks,
			String vendor, String product, String revision, int state)
	{
		this.id = id;
		this.slot = slot;
		this.scsiType = scsiType;
		this.sas = sas;
		this.ssd = ssd;
		this.fde = fde;
		this.rawBlocks = rawBlocks;
		this.vendor = vendor;
		this.product = product;
		this.revision = revision;
		this.state = state;
		// The temperature is fixed when the drive is made and never changes in this stub, unlike a
		// real drive, which reports what its sensor measures. Here it is 31 for an SSD, otherwise
		// 36 plus id modulo 5; id 7 gives 38.
		this.temperature = ssd ? 31 : 36 + id % 5;
	}

	/** Whole gigabytes (1 GiB = 2097152 blocks) are what a configuration may use of the drive. */
	long coercedBlocks()
	{
		return rawBlocks / 2097152L * 2097152L;
	}

	long sasAddress()
	{
		return 0x5001234500000000L + (id & 0xFFFF) * 4L;
	}

	boolean isDisk()
	{
		return scsiType == 0;
	}

	/** 32-byte entry of the device list (type 1 op 1), the layout SASDeviceAddress reads. */
	void listEntry(ByteBuffer b, int off, short enclId)
	{
		b.putShort(off, id);
		b.putShort(off + 2, enclId);
		b.put(off + 4, (byte)1);
		b.put(off + 5, (byte)slot);
		b.put(off + 6, (byte)scsiType);
		b.put(off + 7, (byte)1);
		b.put(off + 8, (byte)0);
		b.put(off + 9, (byte)0);
		b.putLong(off + 16, sasAddress());
		b.putLong(off + 24, sas ? sasAddress() + 1 : 0);
	}

	/** MR_PD_INFO image (512 bytes) at the offsets the project's MR_PD_INFO parser reads. */
	byte[] info(short enclId, boolean globalSpare, long now)
	{
		ByteBuffer b = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort(0, id);
		b.putShort(2, seq);
		// INQUIRY data at 4: peripheral type, then vendor 8-15, product 16-31, revision 32-35
		b.put(4, (byte)scsiType);
		SimController.ascii(b, 4 + 8, sas || !isDisk() ? vendor : "ATA", 8);
		SimController.ascii(b, 4 + 16, product, 16);
		SimController.ascii(b, 4 + 32, revision, 4);
		b.put(165, (byte)scsiType);
		b.put(166, (byte)1);				// connected adapter port bitmap
		b.put(167, (byte)(sas ? 2 : 1));	// device speed
		b.putShort(184, (short)state);
		b.put(186, (byte)(removalPrepared ? 1 : 0));
		b.put(187, (byte)(sas ? 3 : 2));	// link speed
		// state_MR_PD_INFO at 188: pdType flag word, bit 0 foreign, bit 1 global spare
		b.putShort(188, (short)((foreign ? 1 : 0) | (globalSpare ? 2 : 0)));
		// pathInfo_MR_PD_INFO at 192: count, connector index per path, SAS address per path
		b.put(192, (byte)(sas ? 2 : 1));
		b.put(193, (byte)0);
		b.put(194, (byte)(sas ? 0 : 0xFF));
		b.putLong(200, sasAddress());
		b.putLong(208, sas ? sasAddress() + 1 : 0);
		b.putLong(232, rawBlocks);
		b.putLong(240, rawBlocks - 2048);
		b.putLong(248, coercedBlocks());
		b.putShort(256, enclId);
		b.put(258, (byte)1);
		b.put(259, (byte)(isDisk() ? slot : 0xFF));
		progress(b, 260, now);
		b.put(358, (byte)powerState);
		b.put(359, (byte)1);
		b.putShort(364, copybackPartner);
		b.putShort(366, (short)-1);
		// security_MR_PD_INFO at 368: fdeCapable, fdeEnabled, secured, locked, foreign, needsEKM
		b.putShort(368, (short)((fde ? 1 : 0) | (fde ? 2 : 0) | (secured ? 4 : 0) | (locked ? 8 : 0) | (foreign && secured ? 16 : 0)));
		b.put(370, (byte)(ssd ? 1 : 0));
		b.put(401, (byte)(isDisk() ? (sas ? 2 : 3) : 2));
		return b.array();
	}

	/** MR_PD_PROGRESS: active word (bit 0 rebuild, 1 patrol, 2 clear, 3 copyback, on the drive copied to), then rebuild, patrol, clear. */
	void progress(ByteBuffer b, int off, long now)
	{
		int secs = (int)Math.max(0, (now - opStart) / 1000);
		int active = (rebuild >= 0 ? 1 : 0) | (patrol >= 0 ? 2 : 0) | (clear >= 0 ? 4 : 0) | (copyback >= 0 && state == COPYBACK ? 8 : 0);
		b.putInt(off, active);
		int rb = copyback >= 0 ? copyback : rebuild;
		b.putShort(off + 4, (short)Math.max(rb, 0));
		b.putShort(off + 6, (short)(rb >= 0 ? secs : 0));
		b.putShort(off + 8, (short)Math.max(patrol, 0));
		b.putShort(off + 10, (short)(patrol >= 0 ? secs : 0));
		b.putShort(off + 12, (short)Math.max(clear, 0));
		b.putShort(off + 14, (short)(clear >= 0 ? secs : 0));
	}
}
