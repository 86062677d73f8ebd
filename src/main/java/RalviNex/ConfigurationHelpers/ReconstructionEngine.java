/*
 * Decides which RAID levels a logical drive may be reconstructed or migrated to, from its current
 * level, its drive counts before and after, the edit mode and the drive's state.
 * getAllowedRaidLevels first turns the two signatures into drive depths, corrected for degraded
 * states. It then picks a candidate list for each source level and mode, and finally prunes that
 * list against the adapter's RAID 6 support and the drive's state. canAddPRL11 reads the adapter
 * capability that decides whether level 1 is offered in several branches, and a null result means
 * no target level is allowed.
 */
package RalviNex.ConfigurationHelpers;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex_2;
import RalviNex.SASLogical.SASLogicalDrive;

import java.util.ArrayList;

/**
 * This class is just a helper class that says OK| not OK for Reconstruction or
 * migration for various combinations of the raidLevel and targetDrive states.
 */
public class ReconstructionEngine {
	// Specifies Insert Mode
	private static final byte RECON_INSE_MODE = 1;
	// Specifies Delete Mode
	private static final byte RECON_DELE_MODE = 2;
	// Specifies No change in selection
	private static final byte RECON_NOCH_MODE = 3;

	/**
	 * Returns the next allowed list of Raid levels.
	 * 
	 * @param fromRL
	 *            represents the current Raid level.
	 * @param fromSign
	 *            representing the current signature.
	 * @param toSign
	 *            representing the destination signature.
	 * @param targetNodes
	 *            list representing the destination drive sets.
	 * @param mode
	 *            mode to be considered like insertion/deletion
	 * @param ld
	 *            the logical drive being reconstructed
	 * @return byte[] List of allowed target raid levels.
	 */
	public static byte[] getAllowedRaidLevels(byte fromRL, short fromSign,
			short toSign, ArrayList targetNodes, byte mode, SASLogicalDrive ld) {

		// Stays null for any source level or mode not handled below, such as delete mode on RAID 0
		// or a mode other than 1, 2 or 3, and for insert branches whose conditions all fail.
		byte allowedLevels[] = null;

		int fromDepth = fromSign;
		int toDepth = toSign;
		int additions = 0;
		int deletions = 0;

		// State 1 (partially optimal, flagged below) counts one drive fewer in the source. If the
		// target then equals it, the step counts as one deletion: fromSign 4 and toSign 3 give
		// fromDepth 3 and deletions 1.
		if (ld.getState() == 1) {
			fromDepth--;
			if (fromDepth == toDepth)
				deletions = 1;
		}

		// State 2 (offline) takes one drive off the source count, or two when the source is RAID
		// 6, so additions and deletions are measured against the drives still counted.
		if (ld.getState() == 2) {
			if (fromRL == 6) {
				fromDepth--;
			}
			fromDepth--;
		}

		// At most one of these is set here. When the depths match, both stay zero, unless the
		// state 1 case above already set deletions to 1.
		if (toDepth > fromDepth) {
			additions = toDepth - fromDepth;
		} else if (toDepth < fromDepth) {
			deletions = fromDepth - toDepth;
		}
		// flags for the LD states 1 and 2
		boolean bPartiallyOptimal = false;
		boolean bOffline = false;
		if (ld.getState() == 1)
			bPartiallyOptimal = true;
		if (ld.getState() == 2)
			bOffline = true;
		switch (fromRL) {

		case 0:
			switch (mode) {
			case RECON_INSE_MODE:
				// Example: RAID 0 growing from 2 to 3 drives gives additions 1 and toDepth 3, so
				// the list is {0, 5}. Growing from 1 to 2 gives {0, 1}, and additions of 0 leaves
				// null.
				if (additions == 1) {
					if (toDepth >= 3) {

						allowedLevels = new byte[2];
						allowedLevels[0] = 0;
						allowedLevels[1] = 5;
					} else if (toDepth == 2) {
						allowedLevels = new byte[2];
						allowedLevels[0] = 0;
						allowedLevels[1] = 1;

					} else {
						allowedLevels = new byte[1];
						allowedLevels[0] = 0;
					}
				} else if (additions > 1){

					// Under OEM type 2561, level 1 is never offered here and level 6 needs a
					// target depth of at least 4. Otherwise level 1 needs an even target depth and
					// canAddPRL11 support.
					if (RalviNex_2.getOemType() != 2561)
					{
						if (((toDepth % 2) == 0) && canAddPRL11(ld)) {
							allowedLevels = new byte[4];
							allowedLevels[0] = 0;
							allowedLevels[1] = 1;
							allowedLevels[2] = 5;
							allowedLevels[3] = 6;
						} else {
							allowedLevels = new byte[3];
							allowedLevels[0] = 0;
							allowedLevels[1] = 5;
							allowedLevels[2] = 6;
						}
					} else
					{
						if (toDepth >= 4) {
							allowedLevels = new byte[3];
							allowedLevels[0] = 0;
							allowedLevels[1] = 5;
							allowedLevels[2] = 6;
						} else {
							allowedLevels = new byte[2];
							allowedLevels[0] = 0;
							allowedLevels[1] = 5;
						}
					}
				}
				break;

			case RECON_NOCH_MODE:
				allowedLevels = new byte[1];
				allowedLevels[0] = 0;
				break;

			}
			break;

		case 1:
			switch (mode) {
			case RECON_INSE_MODE:
				if (RalviNex_2.getOemType() != 2561)
				{
					if (toDepth >= 4 && canAddPRL11(ld)) {
						allowedLevels = new byte[4];
						allowedLevels[0] = 0;
						allowedLevels[1] = 1;
						allowedLevels[2] = 5;
						allowedLevels[3] = 6;
					} else {
						allowedLevels = new byte[3];
						allowedLevels[0] = 0;
						allowedLevels[1] = 5;
						allowedLevels[2] = 6;
					}
				} else
				{
					// Under OEM type 2561, level 6 is listed only when at least two drives are
					// added, for example 2 to 4 drives.
					if (additions >= 2) {
						allowedLevels = new byte[3];
						allowedLevels[0] = 0;
						allowedLevels[1] = 5;
						allowedLevels[2] = 6;
					} else {
						allowedLevels = new byte[2];
						allowedLevels[0] = 0;
						allowedLevels[1] = 5;
					}
				}
				break;

			case RECON_DELE_MODE:
				// A RAID 1 can shrink only by exactly one drive and only to RAID 0; any other
				// deletion count leaves the result null.
				if (deletions == 1) {
					allowedLevels = new byte[1];
					allowedLevels[0] = 0;
				}
				break;

			case RECON_NOCH_MODE:
				allowedLevels = new byte[1];
				allowedLevels[0] = 0;
				break;

			}
			break;

		case 5:
			switch (mode) {
			case RECON_INSE_MODE:
				int dataDepth = fromDepth - 1;
				int halfToDepth = toDepth / 2;

				if (toDepth >= 4
						&& RalviNex_2.getOemType() != 2561 && canAddPRL11(ld)) {
					allowedLevels = new byte[4];
					allowedLevels[0] = 0;
					allowedLevels[1] = 1;
					allowedLevels[2] = 5;
					allowedLevels[3] = 6;
				} else {
					allowedLevels = new byte[3];
					allowedLevels[0] = 0;
					allowedLevels[1] = 5;
					allowedLevels[2] = 6;
				}
				break;

			case RECON_DELE_MODE:
				if (deletions == 1) {
					allowedLevels = new byte[1];
					allowedLevels[0] = 0;
				}
				break;

			case RECON_NOCH_MODE:
				allowedLevels = new byte[1];
				allowedLevels[0] = 0;
				break;

			}
			break;

		case 6:
			switch (mode) {
			case RECON_INSE_MODE:
				int dataDepth6 = fromDepth - 2;
				int halfToDepth6 = toDepth / 2;
				if (toDepth >= 4
						&& RalviNex_2.getOemType() != 2561 && canAddPRL11(ld)) {
					allowedLevels = new byte[4];
					allowedLevels[0] = 0;
					allowedLevels[1] = 1;
					allowedLevels[2] = 5;
					allowedLevels[3] = 6;
				} else {
					allowedLevels = new byte[3];
					allowedLevels[0] = 0;
					allowedLevels[1] = 5;
					allowedLevels[2] = 6;
				}
				break;

			case RECON_DELE_MODE:
				// A healthy drive may go to 0 as well as to 1 (two drives left) or 5 (more than
				// two). In state 1 or 2 only 1 or 5 is listed, and a target depth below 2 leaves
				// null.
				if (toDepth == 2) {
					if (!bOffline && !bPartiallyOptimal) {
						allowedLevels = new byte[2];
						allowedLevels[0] = 0;
						allowedLevels[1] = 1;
					} else {
						allowedLevels = new byte[1];
						allowedLevels[0] = 1;
					}
				} else if (toDepth > 2) {
					if (!bOffline && !bPartiallyOptimal) {
						allowedLevels = new byte[2];
						allowedLevels[0] = 0;
						allowedLevels[1] = 5;
					} else {
						allowedLevels = new byte[1];
						allowedLevels[0] = 5;
					}
				}
				break;
			case RECON_NOCH_MODE:
				// Level 1 is offered here only for an even source depth, an OEM type other than
				// 2561 and canAddPRL11 support.
				if ((fromDepth % 2) == 0 && RalviNex_2.getOemType() != 2561 && canAddPRL11(ld)) {
					allowedLevels = new byte[3];
					allowedLevels[0] = 0;
					allowedLevels[1] = 1;
					allowedLevels[2] = 5;
				} else {
					allowedLevels = new byte[2];
					allowedLevels[0] = 0;
					allowedLevels[1] = 5;
				}
				break;

			}
			break;

		case 17:

			switch (mode) {
			case RECON_INSE_MODE:
				{
					if (toDepth >= 4 && canAddPRL11(ld)) {
						allowedLevels = new byte[4];
						allowedLevels[0] = 0;
						allowedLevels[1] = 1;
						allowedLevels[2] = 5;
						allowedLevels[3] = 6;
					} else {
						allowedLevels = new byte[3];
						allowedLevels[0] = 0;
						allowedLevels[1] = 5;
						allowedLevels[2] = 6;
					}
				}
				break;

			case RECON_DELE_MODE:
				{
					// temp is half the source depth, and deletions may not exceed it. Example: 6
					// drives going to 4 gives temp 3, n 4, n1 3 and n2 2. Since n2 < 3 and n1 >=
					// 3, the list is {0, 5}. With n2 >= temp all three levels are listed.
					int temp = fromDepth/2;
					int n = toDepth;
					int n1 = toDepth - 1;
					int n2 = toDepth - 2;

					if (deletions <= temp) {
						if (n >= temp && n1 >= temp && n2 >= temp) {
							allowedLevels = new byte[3];
							allowedLevels[0] = 0;
							allowedLevels[1] = 5;
							allowedLevels[2] = 6;
						} else if (n2 < temp) {
							if (n1 < temp) {
								allowedLevels = new byte[1];
								allowedLevels[0] = 0;
							} else if (n1 >= temp) {
								allowedLevels = new byte[2];
								allowedLevels[0] = 0;
								allowedLevels[1] = 5;
							}
						}
					}
				}
				break;

			case RECON_NOCH_MODE:
				allowedLevels = new byte[3];
				allowedLevels[0] = 0;
				allowedLevels[1] = 5;
				allowedLevels[2] = 6;
				break;

			}
			break;
		}

		// Without adapter RAID 6 support, 6 is dropped. Every list built above that holds 6 has it
		// last, so copying all but the last entry removes exactly that entry.
		if (allowedLevels != null
				&& ((SASAdapter) ld.parent()).getInformation()
				.getraidLevels_MR_CTRL_INFO().getraidLevel_6() == 0) {
			for (int i = 0; i < allowedLevels.length; i++) {
				if (allowedLevels[i] == 6) {
					byte temp[] = allowedLevels.clone();
					allowedLevels = new byte[temp.length - 1];
					for (int k = 0; k < temp.length - 1; k++) {
						allowedLevels[k] = temp[k];
					}
					break;
				}
			}
		}

		/*
		 * Remove prl0 if drive is missing or rebuilding
		 */
		if (allowedLevels != null
				&& allowedLevels.length > 0
				&& (ld.getState() == 1 
						|| ld.getState() == 2)) {
			// A list holding only 0 becomes null. Otherwise 0 is stripped only when it comes
			// first, which is true of every list above that contains it; for example, {0, 5, 6}
			// becomes {5, 6}.
			if (allowedLevels.length == 1
					&& allowedLevels[0] == 0) {
				allowedLevels = null;
			} else {
				byte unpdatedPRLs[] = new byte[allowedLevels.length];
				System.arraycopy(allowedLevels, 0, unpdatedPRLs, 0,
						allowedLevels.length);

				if (unpdatedPRLs[0] == 0) {
					allowedLevels = new byte[allowedLevels.length - 1];
					System.arraycopy(unpdatedPRLs, 1, allowedLevels, 0,
							unpdatedPRLs.length - 1);
				}
			}
		}
		return allowedLevels;

	}

	/**
	 * Checks whether the adapter supports RAID 1E with RLQ 0.
	 * 
	 * @return true if the adapter reports RAID 1E RLQ 0 support
	 */
	public static boolean canAddPRL11(SASLogicalDrive ld) {

		// A nonzero capability flag means support. The cast requires the drive's parent to be an
		// SASAdapter, and any other parent type throws ClassCastException.
		return (((SASAdapter) ld.parent()).getInformation()
				.getraidLevels_MR_CTRL_INFO().getRaidLevel_1E_RLQ0() != 0);

	}

}
