package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.pdsForRaidLevels_MR_CTRL_INFO;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * Creates serperate drive groups for different types of drives. Also disables
 * drive for particular raid level
 * 
 */
public class UnconfiguredDrivesGrouping {
	/**
	 * Constants for the four drive groups. The grouping below builds its lists directly and does
	 * not read these values.
	 */
	public final static byte PD_TYPE_SSD_SAS = 0x0;
	public final static byte PD_TYPE_SSD_SATA = 0x1;
	public final static byte PD_TYPE_HDD_SAS = 0x2;
	public final static byte PD_TYPE_HDD_SATA = 0x3;
	private AdapterHelper m_adapterHelper = null;
	// list containing drives of different types
	private ArrayList<ArrayList<PhysicalDriveHelper>> m_unconfiguredPdGroup = null;
	// list of all unconfigured drives(received from table model)
	private ArrayList<PhysicalDriveHelper> m_unconfiguredPdList = null;

	/**
	 * Parameterised Constructor
	 * 
	 * @param ada
	 *            the adapter helper
	 * @param un
	 *            the unconfigured drives list
	 */
	UnconfiguredDrivesGrouping(AdapterHelper ada,
			ArrayList<PhysicalDriveHelper> un) {
		// store local copies
		m_adapterHelper = ada;
		// The adapter helper must be set before the groups are built, because getUnconfPdGroups
		// reads the controller info.
		updateUnconfDriveGroups(un);
	}

	/**
	 * Rebuilds the drive groups from the given unconfigured drive list
	 * 
	 * @param un
	 *            the unconfigured drive list coming from the table model
	 */
	public void updateUnconfDriveGroups(ArrayList<PhysicalDriveHelper> un) {
		m_unconfiguredPdList = un;
		// The list is stored by reference. Changing it later does not rebuild the groups, so call
		// this method again.
		m_unconfiguredPdGroup = getUnconfPdGroups();
	}

	/**
	 * Returns a list of unconfigured drive groups, merged as far as the
	 * controller allows mixing drive types.
	 * 
	 * @return list of Arraylist containing drives of different types
	 */
	public ArrayList<ArrayList<PhysicalDriveHelper>> getUnconfPdGroups() {
		ArrayList<ArrayList<PhysicalDriveHelper>> groupList = new ArrayList<ArrayList<PhysicalDriveHelper>>();
		ArrayList<PhysicalDriveHelper> ssdsas, ssdsata, hddsas, hddsata;
		ssdsas = new ArrayList<PhysicalDriveHelper>();
		ssdsata = new ArrayList<PhysicalDriveHelper>();
		hddsas = new ArrayList<PhysicalDriveHelper>();
		hddsata = new ArrayList<PhysicalDriveHelper>();
		// get the controller info
		MR_CTRL_INFO info = m_adapterHelper.getAdapterInfo();

		int allowMixInLd_sasorsata=info.getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
		int allowMixInLd =info.getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
		int allowMixSSDInLD = info.getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();

		int size = m_unconfiguredPdList.size();
		for (int index = 0; index < size; index++) {
			PhysicalDriveHelper helper = m_unconfiguredPdList.get(index);
			SASPhysicalDrive pd = (SASPhysicalDrive) helper.getDeviceObject();
			byte mediaType = pd.getMediatype();
			// Drive type 2 is sorted into the SAS lists and 3 into the SATA lists. Any other type
			// joins no group, so it is never disabled by raid level.
			switch (pd.getDriveType())
			{
			case 2:
				if(mediaType == 1){
					ssdsas.add(helper);
				}
				else
					hddsas.add(helper);
				break;
			case 3:
				if(mediaType == 1)
					ssdsata.add(helper);
				else
					hddsata.add(helper);
				break;
			}
		}
		// a value other than 1 counts as mixing not allowed
		if(allowMixInLd_sasorsata==1 || allowMixInLd==1 || allowMixSSDInLD==1){
			// Only SSD mixing is allowed: SATA SSDs join the SAS SSD group.
			if(allowMixInLd_sasorsata!=1 && allowMixInLd!=1 && allowMixSSDInLD==1){
				ssdsas.addAll(ssdsata);
				ssdsata.clear();
			}
			else if(allowMixInLd_sasorsata!=1 && allowMixInLd==1 && allowMixSSDInLD!=1){
				hddsas.addAll(hddsata);
				hddsata.clear();
			}else if(allowMixInLd_sasorsata!=1 && allowMixInLd==1 && allowMixSSDInLD==1){
				ssdsas.addAll(ssdsata);
				ssdsata.clear();
				hddsas.addAll(hddsata);
				hddsata.clear();
			}else if(allowMixInLd_sasorsata==1 && allowMixInLd!=1 && allowMixSSDInLD!=1){
				ssdsas.addAll(hddsas);
				hddsas.clear();
				ssdsata.addAll(hddsata);
				hddsata.clear();
			}else if(allowMixInLd_sasorsata==1 && (allowMixInLd==1 || allowMixSSDInLD==1)) {
				ssdsas.addAll(ssdsata);
				ssdsata.clear();
				ssdsas.addAll(hddsas);
				hddsas.clear();
				ssdsas.addAll(hddsata);
				hddsata.clear();
			}
		}
		if (ssdsas.size() > 0) {
			groupList.add(ssdsas);
		}
		if (ssdsata.size() > 0) {
			groupList.add(ssdsata);
		}

		if (hddsas.size() > 0) {
			groupList.add(hddsas);
		}

		if (hddsata.size() > 0) {
			groupList.add(hddsata);
		}
		return groupList;
	}

	/**
	 * Returns the group with max number of drives
	 * 
	 * @return max group drive count
	 */
	public int getMaxGroupPdCount() {
		// Returns -1 when there are no groups, e.g. with an empty drive list.
		int maxGroupCount = -1;
		// group count
		int groupSize = m_unconfiguredPdGroup.size();
		for (int index = 0; index < groupSize; index++) {
			// group drive count
			int size = m_unconfiguredPdGroup.get(index).size();
			if (maxGroupCount == -1) {
				maxGroupCount = size;
			} else if (size > maxGroupCount) {
				maxGroupCount = size;
			}
		}
		return maxGroupCount;
	}

	/**
	 * Returns the list of rows to disable of the selected raid level.
	 * 
	 * @param selectedRaidLevel
	 *            the selected raid level
	 * @return the list of rows to disable
	 */
	public ArrayList<Integer> getDisableRows(byte selectedRaidLevel) {
		// drive size
		int driveSize = m_unconfiguredPdList.size();
		ArrayList<Integer> disableRows = new ArrayList<Integer>();
		int groupListSize = m_unconfiguredPdGroup.size();
		for (int index = 0; index < groupListSize; index++) {
			ArrayList<PhysicalDriveHelper> group = m_unconfiguredPdGroup
					.get(index);
			// group drive size
			boolean possible = isSelectedRaidLevelPossible(group.size(),
					selectedRaidLevel);
			if (!possible) {
				// Every drive in a group that is too small is disabled. contains keeps an index
				// from being added twice, though merged groups are disjoint anyway.
				for (int driveIndex = 0; driveIndex < driveSize; driveIndex++) {
					// check if the drive is part of th group
					if (!disableRows.contains(driveIndex)
							&& group.contains(m_unconfiguredPdList.get(driveIndex))) {
						disableRows.add(driveIndex);
					}
				}
			}
		}
		return disableRows;
	}

	/**
	 * Check if the selected raid level can be made for the number of drives
	 * specified.
	 * 
	 * @param drivesSelected
	 *            the number of drives
	 * @param selectedRaidLevel
	 *            the selected raid level
	 * @return true if the raid level is possible
	 */
	public boolean isSelectedRaidLevelPossible(int drivesSelected,
			byte selectedRaidLevel) {
		// get the raid level info
		pdsForRaidLevels_MR_CTRL_INFO info = m_adapterHelper.getAdapterInfo()
				.getpdsForRaidLevels_MR_CTRL_INFO();
		// Spanned levels need twice the single-span minimum. For example, if the RAID 5 minimum is
		// 3, RAID 50 needs at least 6 drives.
		switch (selectedRaidLevel) {
		case (byte) 0x00:
			// check with PdRAIDLevel_0
			if (drivesSelected >= info.getMinPdRAIDLevel_0()) {
				return true;
			}
			break;
		case (byte) 0x01:
			// check with PdRAIDLevel_1
			if (drivesSelected >= info.getMinPdRAIDLevel_1()) {
				return true;
			}
			break;
			// RAID level 5
		case (byte) 0x05:
			// check with PdRAIDLevel_5
			if (drivesSelected >= info.getMinPdRAIDLevel_5()) {
				return true;
			}
			break;
			// RAID Level 6
		case (byte) 0x06:
			// check wtih PdRaidLevel_6
			if (drivesSelected >= info.getMinPdRaidLevel_6()) {
				return true;
			}
			break;
			// RAID Level 00
		case (byte) 0x40:
			// check with PdRAIDLevel_0*2
			if (drivesSelected >= 2 * info.getMinPdRAIDLevel_0()) {
				return true;
			}
			break;
			// RAID Level 50
		case (byte) 0x45:
			// check with PdRaidLevel_5*2
			if (drivesSelected >= 2 * info.getMinPdRAIDLevel_5()) {
				return true;
			}
			break;
			// RAID level 60
		case (byte) 0x46:
			// check with PdRaidLevel_6*2
			if (drivesSelected >= 2 * info.getMinPdRaidLevel_6()) {
				return true;
			}
			break;
			// RAID level 1E
		case (byte) 0x11:
			// check with pdRAIDLevel_1e
			if (drivesSelected >= info.getMinPdRAIDLevel_1E()) {
				return true;
			}
			break;
			// RAID level 10
		case (byte) 0x41:
			// check with PdRAIDLevel_1*2
			if (drivesSelected >= 2 * info.getMinPdRAIDLevel_1()) {
				return true;
			}
			break;
			// any drive count above zero is enough
		case (byte) 0xFF:
			if (drivesSelected > 0) {
				return true;
			}
			break;
		}
		return false;
	}
}
