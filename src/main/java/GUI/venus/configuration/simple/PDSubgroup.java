package GUI.venus.configuration.simple;

/**
 * PDSubgroup represents a group of drives of the same type such as SSD or SAS or SATA.
 * While identifying suitable sized drives (for LV creation) from the list of all the drives present in the configuration,
 * VivaldiRAIDManager identifies a set of suitable PDs which can be in particular group as well as sub group.
 * 
 *
 */
public class PDSubgroup
{
	/**
	 *  Every PDSubgroup is assigned a Group ID.
	 */
	private int m_iGroupID;
	
	/**
	 * A group can have mixed types of PDs such as SSD,SAS,SATA or can have only one type of PD such as SSD
	 */
	private boolean m_isDriveMixingUsed;
	
	/**
	 * Every PDSubgroup is assigned a ID
	 */
	private int m_iSubgroupID;
	
	/**
	 * THe constructor accepts 3 arguments which define the group details.
	 * 
	 * @param iGroupID
	 * @param isDriveMixingUsed
	 * @param iSubgroupID
	 */
	public PDSubgroup(int iGroupID, boolean isDriveMixingUsed, int iSubgroupID)
	{
		m_iGroupID = iGroupID;
		m_isDriveMixingUsed = isDriveMixingUsed;
		m_iSubgroupID = iSubgroupID;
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
	 * @return Returns the boolean value specifying whether the drive type mixing is used within the group or not.
	 */
	public boolean isDriveMixingUsedInGroup()
	{
		return m_isDriveMixingUsed;
	}
	
	/**
	 * THis method returns the subgroup ID.
	 */
	public int getSubgroupID()
	{
		return m_iSubgroupID;
	}
	
	public String toString()
	{
		StringBuffer sbContent = new StringBuffer("PDSubgroup \n");
		sbContent.append("Group ID = ").append(getGroupID()).append("\n");
		sbContent.append("Drive Type Mixing = ").append((isDriveMixingUsedInGroup()==true?"Yes":"No")).append("\n");
		sbContent.append("Subgroup ID = ").append(getSubgroupID()).append("\n");
		// The whole text is upper-cased, including the Yes/No value.
		return sbContent.toString().toUpperCase();
	}
}
