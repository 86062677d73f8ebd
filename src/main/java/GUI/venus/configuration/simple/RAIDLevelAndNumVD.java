package GUI.venus.configuration.simple;

/**
 * Key for the capacities map. Because it has no equals or hashCode, matches are found by comparing
 * fields.
 */
public class RAIDLevelAndNumVD {
    int m_iRAIDLevel = 0;                       //RAID Level
    int m_iNumVDs = 0;                          //Number of VDs
    
    /**
     * Creates an object of RAIDLevelAndNumVD containing RAID Level and Number of VDs
     * @param iRAIDLevel - RAID Level
     * @param iNumVDs  - Number of VDs
     */
    public RAIDLevelAndNumVD(int iRAIDLevel, int iNumVDs)
    {
        this.m_iRAIDLevel = iRAIDLevel;
        this.m_iNumVDs = iNumVDs;
    }
    
    /**
     * Returns the RAID Level
     * @return RAID Level
     */
    public int getRAIDLevel()
    {
        return m_iRAIDLevel;
    }
    
    /**
     * Returns number of VDs
     * @return number of VDs
     */
    public int getNumVirtualDrives()
    {
        return m_iNumVDs;
    }
}
