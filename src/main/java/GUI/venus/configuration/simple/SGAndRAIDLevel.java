package GUI.venus.configuration.simple;

/**
 * Holds a subgroup and its RAID level code.
 */
public class SGAndRAIDLevel {
    private int m_iRAIDLevel = 0;
    private PDSubgroup m_objPDSubgroup;
    
    /**
     * Creates an object of SGAndRAIDLevel containing RAID Level and Drives Subgroup
     * @param objPDSubgroup - Drive Subgroup
     * @param iRAIDLevel - RAID Level
     */
    public SGAndRAIDLevel(PDSubgroup objPDSubgroup, int iRAIDLevel)
    {
        this.m_iRAIDLevel = iRAIDLevel;
        m_objPDSubgroup = objPDSubgroup;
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
     * Gets subgroup
     * @return Subgroup
     */
    public PDSubgroup getSubgroup()
    {
        return m_objPDSubgroup;
    }
    
    public String toString()
    {
        StringBuffer sgAndRaidLevel = new StringBuffer("\nSG And RAIDLevel \n");
        // A null subgroup makes this throw a NullPointerException.
        sgAndRaidLevel.append(m_objPDSubgroup.toString());
        sgAndRaidLevel.append("RAID Level = ").append(m_iRAIDLevel);
        
        // The whole text is upper-cased, the subgroup's own text included.
        return (sgAndRaidLevel.toString()).toUpperCase();
    }
}
