/*
 * Works out which RAID levels a logical drive can be reconfigured to and builds one
 * RAIDTransitionUnit for each level that can be reached. The constructor reads the drive's current
 * level and constituent drive count, derives the drive count after adding or after removing, and
 * then generateRTUList asks ReconstructionEngine.getAllowedRaidLevels for the allowed levels in
 * each mode and merges the answers level by level. Results go into a static vector that each
 * construction replaces, so getListofRTU hands out the list built by the most recent generator.
 * Progress is printed to standard output.
 */
package GUI.venus.configuration.reconfiguration;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.ConfigurationHelpers.ReconstructionEngine;
import RalviNex.SASLogical.SASLogicalDrive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class RAIDTransitionUnitGenerator {

	private LogicalDriveHelper m_ldHelpr = null;
	private AdapterHelper m_adapterHelper = null;
	private SASLogicalDrive m_sasLD = null;

	/**
	 * Static, so every generator instance shares this vector, and each new constructor call
	 * replaces it with a fresh one.
	 */
	private static Vector<RAIDTransitionUnit> m_listofRTU = null;
	/**
	 * Filled only by toStringPRLList and replaced on each construction like the unit list.
	 */
	private static Vector<String> m_strListOfRTU;
	private byte m_sourcePRLevel;
	private short m_currentPDCount;
	private short m_newPDCount;
	private byte m_supportedRAIDlevelsInSystem[] = null;
	private PhysicalDriveHelper[] m_selectableDrives = null; 

	/**
	 * selectableDrives may be null, which skips the add-mode query entirely, so no unit comes out
	 * with add mode set.
	 */
	public RAIDTransitionUnitGenerator(LogicalDriveHelper ldHelpr, PhysicalDriveHelper[] selectableDrives) {

		this.m_ldHelpr = ldHelpr;
		m_adapterHelper = (AdapterHelper) m_ldHelpr.getParent();
		m_sasLD = (SASLogicalDrive) this.m_ldHelpr.getDeviceObject();
		this.m_selectableDrives = selectableDrives;
		m_sourcePRLevel = m_sasLD.getRAIDLevelInfo().getPRL();
		m_currentPDCount = (short) m_sasLD.getConstituentPDList().size();
		// Assumes every selectable drive is added; for example, 3 constituent drives plus 2
		// selectable drives gives 5, and a null array leaves the count at 3.
		m_newPDCount = (short) (m_currentPDCount + (m_selectableDrives != null ? m_selectableDrives.length : 0));
		m_listofRTU = new Vector<RAIDTransitionUnit>();
		m_strListOfRTU = new Vector<String>();
		// RAID 0, RAID 1, RAID 5, RAID 1E, RAID 6
		this.m_supportedRAIDlevelsInSystem = new byte[] { 0,
				1, 5, 17, 6 };
		generateRTUList();
	}

	/**
	 * Gives the drive count that the remove query is asked about, based on the source level: level
	 * 0 keeps the current count, level 1 drops to 1, level 5 drops by one (4 becomes 3), level 17
	 * halves (6 becomes 3), and level 6 drops by two. Any other source level returns 0.
	 */
	private short getNewPDCountForRem() {
		short ret = 0;

		if (m_sourcePRLevel == 0) {
			ret = m_currentPDCount;
		} else if (m_sourcePRLevel == 1) {
			ret = 1;
		} else if (m_sourcePRLevel == 5) {
			ret = (short) (m_currentPDCount - 1);
		} else if (m_sourcePRLevel == 17) {
			ret = (short) (m_currentPDCount / 2);
		} else if (m_sourcePRLevel == 6) {
			ret = (short) (m_currentPDCount - 2);
		}

		return ret;
	}

	private void generateRTUList() {

		// Mode codes passed to the engine: 1 for add, 2 for remove, and 3 for keeping the current
		// drive count.
		byte isAddMode = 0x01;
		byte isRemoveMode = 0x02;
		byte isTargetMode = 0x03;

		byte addAllowedRaidLevels[] = null, removeAllowedRaidLevels[] = null, ntargetRaidLev[] = null, targetRaidLev[] = null;

		// One empty list is passed to every engine call and is not read afterwards in this method.
		ArrayList properTobeAddPDList = new ArrayList();

		if (m_selectableDrives != null) {
			addAllowedRaidLevels = ReconstructionEngine.getAllowedRaidLevels(m_sourcePRLevel, m_currentPDCount, m_newPDCount, properTobeAddPDList, isAddMode, m_sasLD);
		}

		removeAllowedRaidLevels = ReconstructionEngine.getAllowedRaidLevels(m_sourcePRLevel, m_currentPDCount, getNewPDCountForRem(), properTobeAddPDList, isRemoveMode, m_sasLD);

		// For source level 6, a second remove query with only one drive fewer is made, so its
		// levels also count as reachable by removal.
		if (m_sourcePRLevel == 6) {
			ntargetRaidLev = ReconstructionEngine.getAllowedRaidLevels(m_sourcePRLevel, m_currentPDCount, (short) (m_currentPDCount - 1), properTobeAddPDList, isRemoveMode, m_sasLD);
		}

		targetRaidLev = ReconstructionEngine.getAllowedRaidLevels(m_sourcePRLevel, m_currentPDCount, m_currentPDCount, properTobeAddPDList, isTargetMode, m_sasLD);

		if (addAllowedRaidLevels != null)
			System.out.println("Size of add:" + addAllowedRaidLevels.length);

		if (removeAllowedRaidLevels != null)
			System.out.println("Size of rem:" + removeAllowedRaidLevels.length);

		if (ntargetRaidLev != null)
			System.out.println("Size of rem:" + ntargetRaidLev.length);

		if (targetRaidLev != null)
			System.out.println("Size of noc:" + targetRaidLev.length);

		System.out.println("Source RAID:" + m_sourcePRLevel);

		// Candidates are checked in the order 0, 1, 5, 17, 6, which is also the order of units in
		// the resulting list.
		for (int i = 0; i < m_supportedRAIDlevelsInSystem.length; i++) {

			byte target = m_supportedRAIDlevelsInSystem[i];
			boolean addMode;
			boolean removeMode;
			boolean targetMode;

			System.out.println("Inside loop target:" + target);
			/*
			 * Checking entries in addAllowedRaidLevels array.
			 */
			addMode = false;
			removeMode = false;
			targetMode = false;

			// A null or empty array leaves the matching flag false for every candidate.
			if (addAllowedRaidLevels != null
					&& addAllowedRaidLevels.length != 0) {

				for (int j = 0; j < addAllowedRaidLevels.length; j++) {
					/*
					 * Found
					 */
					if (target == addAllowedRaidLevels[j]) {
						addMode = true;
						break;
					}

				}

			}
			/*
			 * Checking entries in removeAllowedRaidLevels array.
			 */
			if (removeAllowedRaidLevels != null
					&& removeAllowedRaidLevels.length != 0) {
				for (int j = 0; j < removeAllowedRaidLevels.length; j++) {
					if (target == removeAllowedRaidLevels[j]) {
						removeMode = true; // Found
						break;
					}
				}
			}
			/*
			 * Checking entries in targetRaidLev array.
			 */
			if (targetRaidLev != null && targetRaidLev.length != 0) {
				for (int j = 0; j < targetRaidLev.length; j++) {
					if (target == targetRaidLev[j]) {
						targetMode = true; // Found
						break;
					}
				}
			}

			/*
			 * Checking Whether matches goes to ntargetRaidLev array
			 */

			if (ntargetRaidLev != null && ntargetRaidLev.length != 0) {
				// A match here sets removeMode, not a separate flag, so the two remove queries are
				// combined into one flag.
				for (int j = 0; j < ntargetRaidLev.length; j++) {
					if (target == ntargetRaidLev[j]) {
						removeMode = true; // Found
						break;
					}
				}
			}

			/*
			 * If there is atleast one match then only add this to list. Else
			 * for no match found, do not create object and also do not process
			 * for MAX/MIN Calculations.
			 */
			if (addMode == true || removeMode == true || targetMode == true) {
				// A unit is created only when at least one query allowed this level; targetMode
				// becomes the unit's no-change flag.
				RAIDTransitionUnit rtu = new RAIDTransitionUnit(target,
						addMode, removeMode, targetMode);

				// The default add limit is 32 minus the current drive count; for example, 4 drives
				// gives 28. The per-level branches below may lower it.
				rtu.setMaxDrivesToAdd((byte) (32 - m_currentPDCount));

				// Bounds are refined for source levels 0, 1, 5 and 6 only. Any other source level,
				// and target 17 in every case, keeps the defaults: min add 0, max add as above,
				// and both remove bounds 0.
				if (m_sourcePRLevel == 0) {
					if (target == 0) {
						rtu.setMinDrivesToAdd((byte) 1);
					} else if (target == 1) {
						rtu.setMinDrivesToAdd((byte) 1);
						rtu.setMaxDrivesToAdd((byte) 1);
					} else if (target == 5) {
						rtu.setMinDrivesToAdd((byte) 1);
					} else if (target == 6) {
						rtu.setMinDrivesToAdd((byte) 2);
					}

				} else if (m_sourcePRLevel == 1) {
					if (target == 0) {
						if (addMode && removeMode && targetMode) {
							rtu.setMinDrivesToAdd((byte) 1);
							rtu.setMinDrivesToRemove((byte) 1);
							rtu.setMaxDrivesToRemove((byte) 1);
						} else if (removeMode && targetMode) {
							rtu.setMaxDrivesToRemove((byte) 1);
						}

					} else if (target == 1) {
						// Going from level 1 to level 1: 2 drives needs at least 2 added, 4 drives
						// also needs 2 because the count is even, and 5 drives needs 1.
						if (m_currentPDCount < 4) {
							rtu.setMinDrivesToAdd((byte) (4 - m_currentPDCount));
						} else if ((m_currentPDCount % 2) == 0) {
							rtu.setMinDrivesToAdd((byte) 2);
						} else {
							rtu.setMinDrivesToAdd((byte) 1);
						}
					} else if (target == 5) {
						rtu.setMinDrivesToAdd((byte) 1);
					} else if (target == 6) {
						rtu.setMinDrivesToAdd((byte) 1);
					}

				} else if (m_sourcePRLevel == 5) {
					if (target == 0) {
						if (addMode && removeMode && targetMode) {
							rtu.setMinDrivesToAdd((byte) 1);
							rtu.setMinDrivesToRemove((byte) 1);
							rtu.setMaxDrivesToRemove((byte) 1);
						} else if (removeMode && targetMode) {
							rtu.setMaxDrivesToRemove((byte) 1);
						}

					} else if (target == 1) {
						if (addMode) {
							// With an odd current count, at least one drive must be added; with an
							// even count the min stays 0.
							if ((m_currentPDCount % 2) != 0) {
								rtu.setMinDrivesToAdd((byte) 1);
							}
						}
					} else if (target == 5) {
						if (addMode) {
							rtu.setMinDrivesToAdd((byte) 1);
						}
					} else if (target == 6) {
						if (addMode) {
							rtu.setMinDrivesToAdd((byte) 1);
						}
					}

				} else if (m_sourcePRLevel == 6) {
					if (target == 0) {
						if (addMode && removeMode && targetMode) {
							rtu.setMinDrivesToAdd((byte) 1);
							rtu.setMinDrivesToRemove((byte) 1);
							rtu.setMaxDrivesToRemove((byte) 2);
						} else if (removeMode && targetMode) {
							rtu.setMaxDrivesToRemove((byte) 2);
						}

					} else if (target == 1) {
						// This is set whether or not remove mode was found, so a three-drive
						// source gets remove bounds of exactly one.
						if (m_currentPDCount == 3) {
							rtu.setMinDrivesToRemove((byte) 1);
							rtu.setMaxDrivesToRemove((byte) 1);

						}
						if (addMode) {
							if ((m_currentPDCount % 2) != 0) {
								rtu.setMinDrivesToAdd((byte) 1);
							}
						}

					} else if (target == 5) {
						// Set only when both the remove and same-count queries allowed level 5;
						// otherwise both remove bounds stay 0.
						if (removeMode && targetMode) {
							rtu.setMinDrivesToRemove((byte) 1);
							rtu.setMaxDrivesToRemove((byte) 1);

						}
					} else if (target == 6) {
						if (addMode) {
							rtu.setMinDrivesToAdd((byte) 1);
						}
					}

				}

				m_listofRTU.add(rtu);

			}

		}

		System.out.println("size of RTU :" + m_listofRTU.size());
		for (Iterator iterator = m_listofRTU.iterator(); iterator.hasNext();) {

			RAIDTransitionUnit rtuIter = (RAIDTransitionUnit) iterator.next();
			System.out.println("Target    : " + rtuIter.getTargetPRLevel());
			System.out.println("Add       : " + rtuIter.isAddMode());
			System.out.println("Remove \t  : " + rtuIter.isRemoveMode());
			System.out.println("No chnage : " + rtuIter.isNoChnageMode());

		}

	}

	/**
	 * Appends a label for each unit to the static string vector without clearing it first, so
	 * calling it twice duplicates the entries. Here level 17 is labelled "RAID 1E", and unknown
	 * levels add an empty string.
	 */
	private void toStringPRLList() {

		String str = null;
		for (RAIDTransitionUnit ele : m_listofRTU) {

			short tmp = ele.getTargetPRLevel();
			str = new String();
			if (tmp == 0) {
				str = "RAID 0";
			} else if (tmp == 1) {
				str = "RAID 1";
			} else if (tmp == 5) {
				str = "RAID 5";
			} else if (tmp == 17) {
				str = "RAID 1E";
			} else if (tmp == 6) {
				str = "RAID 6";
			}

			m_strListOfRTU.add(str);
		}
	}

	/**
	 * Returns the shared static vector itself, so building another generator afterwards changes
	 * what later calls return.
	 */
	public Vector<RAIDTransitionUnit> getListofRTU() {

		return m_listofRTU;
	}

}
