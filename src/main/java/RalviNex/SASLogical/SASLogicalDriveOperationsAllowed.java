package RalviNex.SASLogical;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;

/**
 * The operations the controller allows on one virtual drive right now, decoded from the 4-byte
 * bitmap of LD operation 14. Bit n (1..15) allows LD opcode n; bit 16 securing the drive group,
 * bit 17 enabling and bit 18 disabling snapshots, bit 19 discarding the bad-block log.
 */
public class SASLogicalDriveOperationsAllowed
{
	private int allowed;

	/**
	 * The drive argument is accepted but not kept; only the bitmap is stored.
	 */
	public SASLogicalDriveOperationsAllowed(SASLogicalDrive ld, int allowed)
	{
		update(ld, allowed);
	}

	public void update(SASLogicalDrive ld, int allowed)
	{
		this.allowed = allowed;
	}

	private boolean isBitSet(int bit)
	{
		// The bit must be in 0..31. For example, allowed = 0x00010002 sets bit 1 (opcode 1) and
		// bit 16 (secure).
		return (allowed & (1 << bit)) != 0;
	}

	/**
	 * Opcode 0 is always allowed: every DCMD opcode reaches here truncated to 0 by the menu path.
	 * Opcodes without a bit are not allowed.
	 */
	public boolean isOperationAllowed(int opcode)
	{
		switch (opcode) {
		case 0:
			return true;
		case MR_DCMD.MR_DCMD_LD_SECURE:
			return isSecure();
		case MR_DCMD.MR_DCMD_LD_SNAPSHOT_ENABLE:
			return isEnableSnapshot();
		case MR_DCMD.MR_DCMD_LD_SNAPSHOT_DISABLE:
			return isDisableSnapshot();
		case MR_DCMD.MR_DCMD_LD_DISCARD_BBM_LOG:
			return isBitSet(19);
		default:
			// Only opcodes 1..15 map directly to their bit. Bits 16-19 are reached only through
			// the named cases above.
			if (opcode >= 1 && opcode <= 15)
				return isBitSet(opcode);
			return false;
		}
	}

	public boolean isStartRecon()
	{
		return isOperationAllowed(12);
	}

	public boolean isSecure()
	{
		return isBitSet(16);
	}

	public boolean isEnableSnapshot()
	{
		return isBitSet(17);
	}

	public boolean isDisableSnapshot()
	{
		return isBitSet(18);
	}
}
