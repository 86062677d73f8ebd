package GUI.venus.configuration.simple;

import GUIHelper.PhysicalDriveHelper;

import java.util.ArrayList;

/**
 * PDGroup represents a group of drives either of a particular particular drive type 
 * such as SSD,SAS or SATA or could be a mixed type of drives such as SSD,SAS and SATA together.
 * 
 *
 */
public class PDGroup
{
	
	/**
	 * Every PDGroup is assigned a ID
	 */
	int m_iGroupID;
	
	/**
	 * A group can have mixed types of PDs such as SSD,SAS,SATA or can have only one type of PD such as SSD
	 */
	boolean m_isDriveMixingUsed;
	
	/**
	 * List of the Physical Drives in the Group
	 */
	ArrayList<PhysicalDriveHelper> m_objPDListForGroup = new ArrayList<PhysicalDriveHelper>();
	
	/**
	 * Number of SubGroups in the Group
	 */
	int m_iNumSubGroups=0;
	
	/**
	 * THis constructor accepts the Group ID and a boolean to state whether the drive type is mixed as parameters.
	 * 
	 * @param iGroupID
	 * @param isDriveMixingUsed
	 */
	public PDGroup(int iGroupID, boolean isDriveMixingUsed)
	{
		m_iGroupID = iGroupID;
		m_isDriveMixingUsed = isDriveMixingUsed;
	}
	
	/**
	 * 
	 * @return Returns the Group ID
	 */
	public int getGroupID()
	{
		return m_iGroupID;
	}
	
	/**
	 * 
	 * @return Returns a boolean stating if drive type mixing is used or not.
	 */
	public boolean isDriveMixingUsed()
	{
		return m_isDriveMixingUsed;
	}
	
	/**
	 * 
	 * @return  Returns the list of PDs present in the PD group.
	 */
	public ArrayList<PhysicalDriveHelper> getPDListForGroup()
	{
		// The live list is returned, so a caller's changes alter the group.
		return m_objPDListForGroup;
	}
	
	/**
	 * This method is used to add a PD to a group.
	 * @param pdHelper
	 */
	public void addPDToGroup(PhysicalDriveHelper pdHelper)
	{
		// Duplicates aren't checked, so the same helper can be added more than once.
		m_objPDListForGroup.add(pdHelper);
	}
	
	/**
	 * This method is used to set the number of Subgroups present in the group.
	 * @param iNumSubGroups
	 */
	public void setNumSubGroups(int iNumSubGroups)
	{
		m_iNumSubGroups = iNumSubGroups;
	}
	
	/**
	 * This method returns the number of subgroups in the group.
	 */
	public int getNumSubGroups()
	{
		return m_iNumSubGroups;
	}
	
	public String toString()
	{
		// The whole text is upper-cased, including the toString output of each drive helper.
		StringBuffer sbContent = new StringBuffer("\nPD Group\n");
		sbContent.append("Group ID :: ").append(getGroupID()).append("\n");
		sbContent.append("Drive Type Mixing :: ").append((isDriveMixingUsed()==true?"YES":"NO")).append("\n");
		sbContent.append("List of PDs in the Group \n");
		ArrayList<PhysicalDriveHelper> objPDList = getPDListForGroup();
		for(int index=0;index< objPDList.size();index++)
		{
			sbContent.append(objPDList.get(index).toString()).append("\n");
		}
		sbContent.append("Number of SubGroups :: ").append(getNumSubGroups()).append("\n");
 		return sbContent.toString().toUpperCase();
	}
}
