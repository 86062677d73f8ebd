package GUI.venus.configuration.simple;

import Services.KernelConstants;

/**
 * Holds a complete chosen config. The drives and hot spare are kept in the same
 * PDsAndHotspareForDG that the lookup for this level, VD count and capacity returned.
 */
public class SGRAIDParams {
    private PDSubgroup m_objSubgroup;                   //Drive Subgroup
    private int m_iRAIDLevel = 0;                       //RAID Level
    private int m_iNumVDs = 0;                          //Number of VDs
    private long m_lCapacity = 0;                       //Capacity
    private PDsAndHotspareForDG m_objPDsAndHotSpare = null;
    
    /**
     * Creates an object of SGRAIDParams containing Drive Subgroup, RAID Level, Number of VDs, Capacity and PDs and Hot Spare
     * @param objSubgroup - Drive Subgroup
     * @param iRAIDLevel  - RAID Level
     * @param iNumVDs - Number of VDs
     * @param lCapacity - Capacity
     * @param objPDAndHotSpares - Drives and Hot Spares
     */
    public SGRAIDParams(PDSubgroup objSubgroup, int iRAIDLevel, int iNumVDs, long lCapacity, PDsAndHotspareForDG objPDAndHotSpares)
    {
        this.m_objSubgroup = objSubgroup;
        this.m_iRAIDLevel = iRAIDLevel;
        this.m_iNumVDs = iNumVDs;
        this.m_lCapacity = lCapacity;
        this.m_objPDsAndHotSpare = objPDAndHotSpares;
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
     * Returns RAID level
     * @return RAID level
     */
    public int getRAIDLevel()
    {
        return m_iRAIDLevel;
    }
    
    /**
     * Return number of VDs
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
    
    /**
     * return PDs and Hot Spare
     * @return PDs and Hot Spare
     */
    public PDsAndHotspareForDG getPDSAndHotSpare()
    {
        return m_objPDsAndHotSpare;
    }
    
    public String toString()
    {
        StringBuffer sgRaidLevelNumVDCapacityPDsAndHS = new StringBuffer("\nSG, RAIDLevel, Number of VDs, Capacity And PD List+HotSpare \n");
        sgRaidLevelNumVDCapacityPDsAndHS.append(getSubgroup().toString());
        sgRaidLevelNumVDCapacityPDsAndHS.append("RAID Level = ").append(getRAIDLevel());
        sgRaidLevelNumVDCapacityPDsAndHS.append("Number of VDs = ").append(getNumVirtualDrives());
        sgRaidLevelNumVDCapacityPDsAndHS.append("Capacity = ").append(KernelConstants.getConvertedSize(getCapacity()));
        // The drives-and-hot-spare object must not be null here. It can be null when the lookup
        // finds no match.
        sgRaidLevelNumVDCapacityPDsAndHS.append(m_objPDsAndHotSpare.toString()).append("\n");
       
        
        return (sgRaidLevelNumVDCapacityPDsAndHS.toString()).toUpperCase();
    }
}
