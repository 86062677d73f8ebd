package RalviNex.SASPhysical;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;

/**
 * The operations the controller allows on one physical drive right now, decoded from the 4-byte
 * bitmap of PD operation 8. Bit n (1..15) allows PD opcode n; bit 16 making a system (JBOD)
 * drive, 17 secure erase, 18 marks a foreign drive that cannot be imported, 19 copyback start,
 * 20 copyback abort, 21 erasing a locked foreign drive, 22 usage change and dedicated spares.
 */
public class SASPhysicalDriveOperationsAllowed
{
	/**
	 * The raw bitmap as last passed in; each query reads it again, so a later update changes every
	 * answer.
	 */
	private int allowed;

	public SASPhysicalDriveOperationsAllowed(SASPhysicalDrive pd, int allowed)
	{
		update(pd, allowed);
	}

	/**
	 * Only the bitmap is kept; pd is not used here.
	 */
	public void update(SASPhysicalDrive pd, int allowed)
	{
		this.allowed = allowed;
	}

	private boolean isBitSet(int bit)
	{
		// Bits count from 0 at the least significant end, so bit 22 is the value 0x400000.
		return (allowed & (1 << bit)) != 0;
	}

	/**
	 * Takes the small PD opcodes, the DCMD opcodes and their short truncations (256, 512, 768),
	 * as the progress bar passes them. Opcode 0 is always allowed; unknown opcodes are not.
	 */
	public boolean isOperationAllowed(int opcode)
	{
		switch (opcode) {
		case 0:
			return true;
		// PD opcodes 19 and 21 are governed by bit 22 (usage change and dedicated spares), not by
		// their own bits.
		case 19:
		case 21:
			return isBitSet(22);
		// Making a spare is checked against the bit of PD opcode 10.
		case MR_DCMD.MR_DCMD_CFG_MAKE_SPARE:
			return isBitSet(10);
		case MR_DCMD.MR_DCMD_PD_REPROVISION:
		case 768:
			return isReprovisionAllowed();
		case MR_DCMD.MR_DCMD_PD_COPYBACK_START:
		case 256:
			return isBitSet(19);
		case MR_DCMD.MR_DCMD_PD_COPYBACK_ABORT:
		case 512:
			return isBitSet(20);
		case MR_DCMD.MR_DCMD_PD_RECOVER_LOCKED:
			return isBitSet(21);
		default:
			// Each small opcode maps to its own bit; any other opcode without a case is refused.
			if (opcode >= 1 && opcode <= 15)
				return isBitSet(opcode);
			return false;
		}
	}

	public boolean isMakeSystemSupported()
	{
		return isBitSet(16);
	}

	public boolean isReprovisionAllowed()
	{
		return isBitSet(17);
	}

	public boolean isforeignImportNotAllowed()
	{
		return isBitSet(18);
	}
}
