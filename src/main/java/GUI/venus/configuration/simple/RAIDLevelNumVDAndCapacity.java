package GUI.venus.configuration.simple;

/**
 * Key for the map of drives and hot spares. Like RAIDLevelAndNumVD it relies on identity equality,
 * so lookups scan by field values.
 */
public class RAIDLevelNumVDAndCapacity {
    int m_iRAIDLevel = 0;                       //RAID Level
    int m_iNumVDs = 0;                          //Number of VDs
    long m_lCapacity = 0;                       //Capacity
    
    /**
     * Creates an object of RAIDLevelNumVDAndCapacity containing RAID Level, Number of VDs and Capacity
     * @param iRAIDLevel - RAID Level
     * @param iNumVDs  - Number of VDs
     * @param lCapacity - Capacity
     */
    public RAIDLevelNumVDAndCapacity(int iRAIDLevel, int iNumVDs, long lCapacity)
    {
        this.m_iRAIDLevel = iRAIDLevel;
        this.m_iNumVDs = iNumVDs;
        this.m_lCapacity = lCapacity;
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
    
    /**
     * Returns capacity
     * @return Capacity
     */
    public long getCapacity()
    {
        return m_lCapacity;
    }
    
}
