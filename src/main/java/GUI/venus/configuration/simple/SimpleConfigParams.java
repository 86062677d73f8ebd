package GUI.venus.configuration.simple;

import GUIHelper.PhysicalDriveHelper;

import java.util.ArrayList;

/**
 * One complete simple configuration: the RAID level code of SimpleConfigConstants, the number of
 * virtual drives, the capacity of each, the drives used and an optional dedicated hot spare.
 */
public class SimpleConfigParams
{
    private int m_iRAIDLevel = 0;
    /**
     * Null means no dedicated hot spare, and the summary then prints the "no" text.
     */
    private PhysicalDriveHelper m_objHotSpare = null;
    private int m_iNumVDs = 0;
    private long m_lCapacity = 0;
    private ArrayList<PhysicalDriveHelper> m_objPDList = null;

    // 0 no encryption, 1 FDE, 2 controller based
    private byte m_bDriveSecurityMethod = 0;

    /**
     * The drive list is kept by reference, not copied, so later changes to it show through
     * getPDListForDriveGroup.
     */
    public SimpleConfigParams(int iRAIDLevel, PhysicalDriveHelper objHotSpare, int iNumVDs, long lCapacity, ArrayList<PhysicalDriveHelper> objPDList)
    {
        m_iRAIDLevel = iRAIDLevel;
        m_objHotSpare = objHotSpare;
        m_iNumVDs = iNumVDs;
        m_lCapacity = lCapacity;
        m_objPDList = objPDList;
    }

    public int getRAIDLevel()
    {
        return m_iRAIDLevel;
    }

    public int getNumVirtualDrives()
    {
        return m_iNumVDs;
    }

    public long getCapacity()
    {
        return m_lCapacity;
    }

    public ArrayList<PhysicalDriveHelper> getPDListForDriveGroup()
    {
        return m_objPDList;
    }

    public PhysicalDriveHelper getHotSpare()
    {
        return m_objHotSpare;
    }

    public byte getDriveSecurityMethod()
    {
        return m_bDriveSecurityMethod;
    }

    /**
     * The constructor leaves 0 (no encryption); the settings page sets the real method on Next.
     */
    public void setDriveSecurityMethod(byte bDriveSecurityMethod)
    {
        m_bDriveSecurityMethod = bDriveSecurityMethod;
    }
}
