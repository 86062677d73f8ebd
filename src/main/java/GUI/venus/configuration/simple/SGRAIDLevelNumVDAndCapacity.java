package GUI.venus.configuration.simple;

import Services.KernelConstants;

/**
 * Holds a subgroup, level code, VD count and capacity. The capacity is in the units the disk sizes
 * were given in.
 */
public class SGRAIDLevelNumVDAndCapacity {
    private PDSubgroup m_objSubgroup;               //Drive Subgroup
    private int m_iRAIDLevel = 0;                   //RAID Level
    private int m_iNumVDs = 0;                      //Number of VDs
    private long m_lCapacity = 0;                   //Capacity
    
    /**
     * Creates an object of SGRAIDLevelNumVDAndCapacity containing Drive Subgroup, RAID Level, Number of VDs, Capacity
     * @param objSubgroup - Drive Subgroup
     * @param iRAIDLevel  - RAID Level
     * @param iNumVDs - Number of VDs
     * @param lCapacity - Capacity
     */
    public SGRAIDLevelNumVDAndCapacity(PDSubgroup objSubgroup, int iRAIDLevel, int iNumVDs, long lCapacity)
    {
        this.m_objSubgroup = objSubgroup;
        this.m_iRAIDLevel = iRAIDLevel;
        this.m_iNumVDs = iNumVDs;
        this.m_lCapacity = lCapacity;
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
    
    /**
     * Returns capacity
     * @return Capacity
     */
    public long getCapacity()
    {
        return m_lCapacity;
    }
    
    public String toString()
    {
        StringBuffer sgRaidLevelNumVDAndCapacity = new StringBuffer("\nSG, RAIDLevel, Number of VDs And Capacity \n");
        sgRaidLevelNumVDAndCapacity.append(getSubgroup().toString());
        sgRaidLevelNumVDAndCapacity.append("RAID Level = ").append(getRAIDLevel());
        sgRaidLevelNumVDAndCapacity.append("Number of VDs = ").append(getNumVirtualDrives());
        // The capacity is converted into readable form for display only. The stored long is not
        // changed.
        sgRaidLevelNumVDAndCapacity.append("Capacity = ").append(KernelConstants.getConvertedSize(getCapacity()));
        
        return (sgRaidLevelNumVDAndCapacity.toString()).toUpperCase();
    }
}
