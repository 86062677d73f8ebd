package GUI.venus.configuration.simple;

import GUIHelper.PhysicalDriveHelper;

import java.util.ArrayList;

/**
 * Pairs the drives chosen for one drive group with an optional hot spare.
 */
public class PDsAndHotspareForDG 
{
	//Represent the PDs that has to be in the same DG.
	ArrayList<PhysicalDriveHelper> m_objPDListForDriveGroup = new ArrayList<PhysicalDriveHelper>(); 
	
	//Represent the HS that are combined the Drive Group, based on the HS preference type
	PhysicalDriveHelper m_objHotSpare = null;
	
	/**
	 * Holds the PDList for a particular DG together with its hot spare.
	 * @param objPDList
	 * @param objHotSpare
	 */
	public PDsAndHotspareForDG(ArrayList<PhysicalDriveHelper> objPDList, PhysicalDriveHelper objHotSpare)
	{
		// The given list is stored as is rather than copied, so later changes to it show up here.
		m_objPDListForDriveGroup = objPDList;
		m_objHotSpare = objHotSpare;
	}
	
	public ArrayList<PhysicalDriveHelper> getPDListForDriveGroup()
	{
		return m_objPDListForDriveGroup;
	}
	
	public PhysicalDriveHelper getHotspare()
	{
		return m_objHotSpare;
	}
	
	public String toString()
	{
		StringBuffer sbContent = new StringBuffer("\nPD List And HotSpare \n");
		sbContent.append("PDs Used : ").append("\n");
		for(int index=0;index<m_objPDListForDriveGroup.size(); index++)
		{
			sbContent.append("\t").append(m_objPDListForDriveGroup.get(index).toString()).append("\n");
		}
		// A null hot spare means none was assigned, and the line is left out.
		if(m_objHotSpare != null)
			sbContent.append("Hot Spare = ").append( m_objHotSpare.toString()).append("\n");
		return sbContent.toString().toUpperCase();
	}
	
}
