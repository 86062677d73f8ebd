/*
 * Sorts an adapter's unconfigured drives into eight groups numbered by a 3-bit index, so that
 * drives which may share a logical drive end up in the same group. Foreign drives and drives
 * flagged as not supported are left out first. Without mixing, each drive's own SAS, FDE and SSD
 * flags form its index. With mixing, the controller's mix-support flags decide which bits come
 * from the drive and which are forced on, which merges groups. The mixed path first runs
 * categorizeSSDHDDDrives, and the branch tests read the lists it fills.
 */
package GUI.venus.configuration.simple;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.pdMixSupport_MR_CTRL_INFO;

import java.util.ArrayList;

public class PhysicalDriveGroupsCreator extends SimpleConfigConstants
{
	/**
	 * Supplies the unconfigured drives, the controller's mix-support info and the FDE-only check,
	 * so it must be non-null before getPossiblePDGroups is called.
	 */
	private AdapterHelper m_objAdapterHelper = null;
	
	//Categorized drives
	private ArrayList<PhysicalDriveHelper> m_objSSDDrives = new ArrayList<PhysicalDriveHelper>();
	private ArrayList<PhysicalDriveHelper> m_objHDDDrives = new ArrayList<PhysicalDriveHelper>();
	/**
	 * These lists are filled only by categorizeSSDHDDDrives. Each drive goes into the SSD or the
	 * HDD list and into exactly one of that type's SAS or SATA lists.
	 */
	private ArrayList<PhysicalDriveHelper> m_objSSDSASDrives = new ArrayList<PhysicalDriveHelper>();
	private ArrayList<PhysicalDriveHelper> m_objSSDSATADrives = new ArrayList<PhysicalDriveHelper>();
	private ArrayList<PhysicalDriveHelper> m_objHDDSASDrives = new ArrayList<PhysicalDriveHelper>();
	private ArrayList<PhysicalDriveHelper> m_objHDDSATADrives = new ArrayList<PhysicalDriveHelper>();
	
	public PhysicalDriveGroupsCreator(AdapterHelper objAdapterHelper)
	{
		m_objAdapterHelper = objAdapterHelper;
	}
	
	/**
	 * Returns all eight groups, and some of them may be empty. bAllowMixed is also handed to each
	 * PDGroup.
	 */
	public ArrayList<PDGroup> getPossiblePDGroups(boolean bAllowMixed)
	{
		ArrayList<PhysicalDriveHelper> objUnconfiguredPDs = new ArrayList<PhysicalDriveHelper>();
		PhysicalDriveHelper[] objValidPhysicalDrives = m_objAdapterHelper.getUnconfiguredPhysicalDrives();
		for (int nCount = 0; nCount < objValidPhysicalDrives.length; nCount++)
		{
			// A drive is skipped when it is foreign or when its notSupported field is anything
			// other than 0.
			if (objValidPhysicalDrives[nCount].isForeign() ||
					objValidPhysicalDrives[nCount].getInformation().getnotSupported() != 0)
				continue;
			objUnconfiguredPDs.add(objValidPhysicalDrives[nCount]);
		}
		// Group index bits: 4 = SAS, 2 = FDE, 1 = SSD
		int nTotalGroupForAnAdapter = 8;
		ArrayList<PDGroup> objPDGroups = new ArrayList<PDGroup>();
		// Building groups 0 to 7 up front means any 3-bit index can be passed straight to get.
		for (int nCount = 0; nCount < nTotalGroupForAnAdapter; nCount++)
		{
			objPDGroups.add(new PDGroup(nCount, bAllowMixed));
		}
		
		if (!bAllowMixed)
		{
			for (int nCount = 0; nCount < objUnconfiguredPDs.size(); nCount++)
			{
				PhysicalDriveHelper objPhysicalDriveHelper = objUnconfiguredPDs.get(nCount);
				int nGroupPos = 0;
				// The drive's own flags pick its group. For example, a SAS, non-FDE SSD gets 4|0|1
				// = 5, going by the bit layout noted above.
				nGroupPos |= getSASIdentifier(objPhysicalDriveHelper);
				nGroupPos |= getFDEIdentifier(objPhysicalDriveHelper);
				nGroupPos |= getSSDIdentifier(objPhysicalDriveHelper);
				PDGroup objTempPDGroup = objPDGroups.get(nGroupPos);
				objTempPDGroup.addPDToGroup(objPhysicalDriveHelper);
			}
		}
		else
		{
			categorizeSSDHDDDrives(objUnconfiguredPDs);
			pdMixSupport_MR_CTRL_INFO objMixedPDSupportInfo = m_objAdapterHelper.getAdapterInfo().getpdMixSupport_MR_CTRL_INFO();
			// A non-zero controller field means true.
			boolean bAllowMixedSSDHDDInLD = objMixedPDSupportInfo.getallowMixSSDHDDInLD() == 0 ? false : true; 
			boolean bAllowSSDMixInLD = objMixedPDSupportInfo.getallowSSDMixInLD() == 0 ? false : true; 
			boolean bAllowMixInLD = objMixedPDSupportInfo.getallowMixInLD() == 0 ? false : true;
			if (bAllowMixedSSDHDDInLD)
			{
				// The drives are split by interface only when SAS and SATA SSDs are both present
				// without SSD interface mixing, or SAS and SATA HDDs are both present without HDD
				// mixing.
				if ( (!m_objSSDSASDrives.isEmpty() && !m_objSSDSATADrives.isEmpty() && !bAllowSSDMixInLD) || 
						(!m_objHDDSASDrives.isEmpty() && !m_objHDDSATADrives.isEmpty() && !bAllowMixInLD))
				{
					// On FDE-only adapters each drive keeps its own FDE bit, so FDE-capable and
					// other drives stay apart. Otherwise bit 2 is forced on, so they share a
					// group.
					if(m_objAdapterHelper.isOnlyFDESupported())
					{
						for (int nCount = 0; nCount < objUnconfiguredPDs.size(); nCount++)
						{
							PhysicalDriveHelper objTempPD = objUnconfiguredPDs.get(nCount);
							int nGroupID = 0;
							nGroupID |= getSASIdentifier(objTempPD);
							nGroupID |= getFDEIdentifier(objTempPD);
							// Forcing bit 1 puts SSDs and HDDs together, since mixing them is
							// allowed here. For example, a SATA HDD that is not FDE-capable goes
							// to 0|0|1 = 1.
							nGroupID |= 1;
							objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
						}
					}
					else
					{
						for (int nCount = 0; nCount < objUnconfiguredPDs.size(); nCount++)
						{
							PhysicalDriveHelper objTempPD = objUnconfiguredPDs.get(nCount);
							int nGroupID = 0;
							nGroupID |= getSASIdentifier(objTempPD); 
							nGroupID |= 2;
							nGroupID |= 1;
							objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
						}
					}
				}
				else
				{		
					// No interface conflict was found, so bit 4 is forced as well. Only the FDE
					// bit can still separate drives.
					if(m_objAdapterHelper.isOnlyFDESupported())
					{
						for (int nCount = 0; nCount < objUnconfiguredPDs.size(); nCount++)
						{
							PhysicalDriveHelper objTempPD = objUnconfiguredPDs.get(nCount);
							int nGroupID = 0;
							nGroupID |= 4;
							nGroupID |= getFDEIdentifier(objTempPD);
							nGroupID |= 1;
							objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
						}
					}
					else
					{
						for (int nCount = 0; nCount < objUnconfiguredPDs.size(); nCount++)
						{
							PhysicalDriveHelper objTempPD = objUnconfiguredPDs.get(nCount);
							// Every drive goes to group 7, the index with all three bits set.
							objPDGroups.get(7).addPDToGroup(objTempPD);
						}
					}
				}
			}
			else
			{
				// Without SSD/HDD mixing, SSD indices always include bit 1 and HDD indices never
				// do, so the two kinds never share a group.
				if (!m_objSSDDrives.isEmpty())
				{
					// When SSD interface mixing is allowed, bit 4 is forced on, so SAS and SATA
					// SSDs share a group.
					if(bAllowSSDMixInLD)
					{
						if(m_objAdapterHelper.isOnlyFDESupported())
						{
							for (int nCount = 0; nCount < m_objSSDDrives.size(); nCount++)
							{
								PhysicalDriveHelper objTempPD = m_objSSDDrives.get(nCount);
								int nGroupID = 0;
								nGroupID |= 4;
								nGroupID |= getFDEIdentifier(objTempPD);
								nGroupID |= 1;
								objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
							}
						}
						else
						{
							for (int nCount = 0; nCount < m_objSSDDrives.size(); nCount++)
							{
								PhysicalDriveHelper objTempPD = m_objSSDDrives.get(nCount);
								int nGroupID = 0;
								nGroupID |= 4; 
								nGroupID |= 2;
								nGroupID |= 1;
								objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
							}
						}
					}
					else
					{		
						if(m_objAdapterHelper.isOnlyFDESupported())
						{
							for (int nCount = 0; nCount < m_objSSDDrives.size(); nCount++)
							{
								PhysicalDriveHelper objTempPD = m_objSSDDrives.get(nCount);
								int nGroupID = 0;
								nGroupID |= getSASIdentifier(objTempPD);
								nGroupID |= getFDEIdentifier(objTempPD);
								nGroupID |= 1;
								objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
							}
						}
						else
						{
							for (int nCount = 0; nCount < m_objSSDDrives.size(); nCount++)
							{
								PhysicalDriveHelper objTempPD = m_objSSDDrives.get(nCount);
								int nGroupID = 0;
								// Here the drive's own SAS bit is kept, so SAS and SATA SSDs land
								// in different groups, for example 7 and 3.
								nGroupID |= getSASIdentifier(objTempPD); 
								nGroupID |= 2;
								nGroupID |= 1;
								objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
							}
						}
					}
				}
				if (!m_objHDDDrives.isEmpty())
				{
					// allowMixInLD decides whether SAS and SATA HDDs may share a group.
					if(bAllowMixInLD)
					{
						if(m_objAdapterHelper.isOnlyFDESupported())
						{
							for (int nCount = 0; nCount < m_objHDDDrives.size(); nCount++)
							{
								PhysicalDriveHelper objTempPD = m_objHDDDrives.get(nCount);
								int nGroupID = 0;
								nGroupID |= 4;
								nGroupID |= getFDEIdentifier(objTempPD);
								// HDD indices never include bit 1. For example, an FDE-capable
								// SATA HDD becomes 4|2 = 6.
								objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
							}
						}
						else
						{		
							for (int nCount = 0; nCount < m_objHDDDrives.size(); nCount++)
							{
								PhysicalDriveHelper objTempPD = m_objHDDDrives.get(nCount);
								int nGroupID = 0;
								nGroupID |= 4; 
								nGroupID |= 2;
								objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
							}
						}
					}
					else
					{
						if(m_objAdapterHelper.isOnlyFDESupported()) 
						{		
							for (int nCount = 0; nCount < m_objHDDDrives.size(); nCount++)
							{
								PhysicalDriveHelper objTempPD = m_objHDDDrives.get(nCount);
								int nGroupID = 0;
								nGroupID |= getSASIdentifier(objTempPD);
								nGroupID |= getFDEIdentifier(objTempPD);
								// Both the SAS and the FDE bits come from the drive, so HDDs can
								// fall into any of groups 0, 2, 4 and 6.
								objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
							}
						}
						else
						{
							for (int nCount = 0; nCount < m_objHDDDrives.size(); nCount++)
							{
								PhysicalDriveHelper objTempPD = m_objHDDDrives.get(nCount);
								int nGroupID = 0;
								nGroupID |= getSASIdentifier(objTempPD); 
								nGroupID |= 2;
								objPDGroups.get(nGroupID).addPDToGroup(objTempPD);
							}
						}
					}
				}
			}
		}
		
		return objPDGroups;
	}
	
	/**
	 * Returns either the constant or 0, so the result can be ORed straight into a group index.
	 * getFDEIdentifier and getSSDIdentifier work the same way.
	 */
	private int getSASIdentifier(PhysicalDriveHelper objPhysicalDriveHelper)
	{
		if(objPhysicalDriveHelper.isSASDrive())
		{
			return DRIVE_TYPE_SAS;
		}
		return 0;
	}

	private int getFDEIdentifier(PhysicalDriveHelper objPhysicalDriveHelper)
	{
		if(objPhysicalDriveHelper.isFDECapable())
		{
			return DRIVE_TYPE_FDE;
		}
		return 0;
	}

	private int getSSDIdentifier(PhysicalDriveHelper objPhysicalDriveHelper)
	{
		if(objPhysicalDriveHelper.isSSDDrive())
		{
			return DRIVE_TYPE_SSD;
		}
		return 0;
	}
	
	/**
	 * Any drive that is not SAS is counted as SATA, and any drive that is not SSD is counted as
	 * HDD.
	 */
	private void categorizeSSDHDDDrives(ArrayList<PhysicalDriveHelper> objUnconfiguredPhysicalDrives)
	{
		for (int nCount = 0; nCount < objUnconfiguredPhysicalDrives.size(); nCount++)
		{
			PhysicalDriveHelper objTempPD = objUnconfiguredPhysicalDrives.get(nCount);
			if (objTempPD.isSSDDrive())
			{
				m_objSSDDrives.add(objTempPD);
				if(objTempPD.isSASDrive())
				{
					m_objSSDSASDrives.add(objTempPD);
				}
				else
				{
					m_objSSDSATADrives.add(objTempPD);
				}
			}				
			else
			{
				m_objHDDDrives.add(objTempPD);
				if(objTempPD.isSASDrive())
				{
					m_objHDDSASDrives.add(objTempPD);
				}
				else
				{
					m_objHDDSATADrives.add(objTempPD);
				}
			}
		}
	}
}
