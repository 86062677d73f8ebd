package GUI.venus.configuration.simple;

/**
 * Holds a subgroup, a level code and a VD count for selecting capacities.
 */
public class SGRAIDLevelAndNumVD {
    private PDSubgroup m_objSubgroup;              //Drive Subgroup
    private int m_iRAIDLevel = 0;                  //RAID Level
    private int m_iNumVDs = 0;                     //Number of VDs
    
    /**
     * Creates an object of SGRAIDLevelAndNumVD containing Drive Subgroup and RAID Level, number of VDs
     * @param objSubgroup - Drive Subgroup
     * @param iRAIDLevel  - RAID Level
     * @param iNumVDs - Number of VDs
     */
    public SGRAIDLevelAndNumVD(PDSubgroup objSubgroup, int iRAIDLevel, int iNumVDs)
    {
        this.m_objSubgroup = objSubgroup;
        this.m_iRAIDLevel = iRAIDLevel;
        this.m_iNumVDs = iNumVDs;
    }
    
    /**
     * Returns Subgroup
     * @return Subgroup
     */
    public PDSubgroup getSubgroup()
    {
        return m_objSubgroup;
    }
    
    /**
     * Returns RAID Level
     * @return RAID Level
     */
    public int getRAIDLevel()
    {
        return m_iRAIDLevel;
    }
    
    /**
     * Returns Number of VDs
     * @return Number of VDs
     */
    public int getNumVirtualDrives()
    {
        return m_iNumVDs;
    }
    public String toString()
    {
        StringBuffer sgAndRaidLevelAndNumVDs = new StringBuffer("\nSG, RAIDLevel And Number of VDs \n");
        // The text is built from the getters and then upper-cased, so the subgroup's text must not
        // be null.
        sgAndRaidLevelAndNumVDs.append(getSubgroup().toString());
        sgAndRaidLevelAndNumVDs.append("RAID Level = ").append(getRAIDLevel());
        sgAndRaidLevelAndNumVDs.append("Number of VDs = ").append(getNumVirtualDrives());
        
        return (sgAndRaidLevelAndNumVDs.toString()).toUpperCase();
    }
}
