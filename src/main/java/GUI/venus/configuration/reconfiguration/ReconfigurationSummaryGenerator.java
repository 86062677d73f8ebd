package GUI.venus.configuration.reconfiguration;

import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

/**
 * Generate the summary for the reconfiguration.
 */
public class ReconfigurationSummaryGenerator
{
    private static final String NEW_LINE = "\n";
    private static final String TABS_2 = "\t";
    private static final String TABS_3 = "\t\t";

    private LogicalDriveHelper m_ldHelper = null;
    private RAIDTransitionUnit m_rtu = null;
    private int m_iSelectedMode = -1;
    private PhysicalDriveHelper[] m_pdHelpers = null;

    /**
     * Constructor.
     * 
     * @param ldHelper    The selected ld helper.
     * @param rtu         The selected RAID transition unit.
     * @param selectedMode The selected mode.
     * @param pdHelpers   Array of physical drive helper selected.
     */
    public ReconfigurationSummaryGenerator(LogicalDriveHelper ldHelper, RAIDTransitionUnit rtu, 
                                                int selectedMode, PhysicalDriveHelper[] pdHelpers)
    {
        m_ldHelper = ldHelper;
        m_rtu = rtu;      
        m_iSelectedMode = selectedMode;
        m_pdHelpers= pdHelpers;
    }


    /**
     * Construct the summary and return it.
     * 
     * @return String containing the summary.
     */
    public String getReconigSummary()
    {
        // Get the drive groups currently.
        // If adding drives, then needs to add the new drives
        // Also calucate the total size.
        PhysicalDriveHelper[] pdHelpers = null;
        PhysicalDriveHelper[] ldPDHelpers = m_ldHelper.getPDListInLd();
        // Mode 1 appends the selected drives after the current ones, mode 2 removes them, any
        // other mode keeps the current drive list.
        if (m_iSelectedMode == 1)
        {
           pdHelpers = new PhysicalDriveHelper[ldPDHelpers.length + m_pdHelpers.length];
           System.arraycopy(ldPDHelpers, 0, pdHelpers, 0, ldPDHelpers.length);
           System.arraycopy(m_pdHelpers, 0, pdHelpers, ldPDHelpers.length, m_pdHelpers.length);
        }
        else if (m_iSelectedMode == 2)
        {
            // The size assumes every selected drive is in the logical drive; a selected drive not
            // found leaves trailing null slots.
            pdHelpers = new PhysicalDriveHelper[ldPDHelpers.length - m_pdHelpers.length];
            int index = 0;
            for (int i=0; i<ldPDHelpers.length; i++)
            {                
                PhysicalDriveHelper pdHelper = ldPDHelpers[i];
                boolean isDeleteing = false;
                for (int x=0; x<m_pdHelpers.length; x++)
                {
                    // Removal matches by helper equality, so the selected helpers must be the same
                    // objects or equal to those from the logical drive.
                    if (m_pdHelpers[x].equals(pdHelper))
                    {
                        isDeleteing = true;
                        break;
                    }
                }
                
                if (!isDeleteing)
                    pdHelpers[index++] = pdHelper;          
            }
        }
        else // nothing about deleting and adding
        {
            pdHelpers = ldPDHelpers;
        }
        
        // The ld helper only having one array.
        ArrayHelper arrayHelper = m_ldHelper.getArrays()[0];
        
        // Construct the summary.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(Resource.getString("SUMMARY_TEXT_DG_NAME"));
        buffer.append(TABS_2);
        buffer.append(Resource.getString("DRIVE_GROUP_TEXT"));
        buffer.append(": ");
        buffer.append(arrayHelper.getDeviceObject().getID());
        buffer.append(", ");
        buffer.append(getRaidLevelString());       
        buffer.append(NEW_LINE);
        
        buffer.append(NEW_LINE);
        buffer.append(Resource.getString("SUMMARY_TEXT_RAID_LEVEL"));
        buffer.append(TABS_3);
        buffer.append(getRaidLevelString());
        buffer.append(NEW_LINE);
                
        // associated VD
        buffer.append(NEW_LINE);
        buffer.append(Resource.getString("LABEL_RECONFIG_SUMMARY_VD_NAME") );
        buffer.append(TABS_2);
        buffer.append( ((SASLogicalDrive)m_ldHelper.getDeviceObject()).getName() );
        buffer.append(NEW_LINE);
        
        buffer.append(NEW_LINE);
        buffer.append(Resource.getString("SUMMARY_TEXT_TOTAL_CAPACITY"));
        buffer.append(TABS_3);
        buffer.append(getDriveGroupCapacity(pdHelpers));
        buffer.append(NEW_LINE);
        
        buffer.append(NEW_LINE);
        buffer.append(Resource.getString("LABEL_RECONFIG_SUMMARY_NO_DRIVES"));
        buffer.append(TABS_2);
        buffer.append(pdHelpers.length);
        
        return buffer.toString();
    }
    
        
    /**
     * Get the drive group capacity.
     * 
     * @param pdHelpers Array of physical drive helpers
     * @return String containing the drive group capacity.
     */
    private String getDriveGroupCapacity(PhysicalDriveHelper[] pdHelpers)
    {   
        int pdCount = pdHelpers.length;
        // Level 17 is counted as a mirrored span: with 6 drives of 100 units each, capacity is 3 *
        // 100 = 300.
        byte targetRAIDLevel = m_rtu.getTargetPRLevel();
        int noDrivesCount = 0;
        
        // Number of drives whose capacity is usable for data
        if (targetRAIDLevel == 0)
            noDrivesCount = pdCount;
        else if (targetRAIDLevel == 1)
            noDrivesCount = 1;
        else if (targetRAIDLevel == 17)
            noDrivesCount = pdCount/2;
        else if (targetRAIDLevel == 5)
            noDrivesCount = pdCount - 1;
        else if (targetRAIDLevel == 6)
            noDrivesCount = pdCount - 2;
        
        // Usable size is the smallest drive times the data drive count, e.g. RAID 5 with 4 drives,
        // smallest 200, gives 3 * 200 = 600; an unlisted level gives 0.
        long dgCapacity = getMinCapacity(pdHelpers) * noDrivesCount;
              
        return KernelConstants.getConvertedSize(dgCapacity);
    }
    
    
    /**
     * Get the min capacity of physical drives.
     * 
     * @param pdHelpers   Array of physical drive helpers.
     * @return long containing minimum capacity.
     */
    private long getMinCapacity(PhysicalDriveHelper[] pdHelpers)
    {
        // Reads the first element without a check, so an empty drive list throws here.
        long minCapacity = 
            ((SASPhysicalDrive)pdHelpers[0].getDeviceObject()).getInformation().getcoercedSize();
        
        for (int i=1; i<pdHelpers.length; i++)
        {
            long tempCapacity = 
                ((SASPhysicalDrive)pdHelpers[i].getDeviceObject()).getInformation().getcoercedSize();
         
            if (tempCapacity < minCapacity)
                minCapacity = tempCapacity;
        }
        
        return minCapacity;
        
    }
    
    
    /**
     * Construct the raid level string to be used.
     * 
     * @return String containing the raid level string.
     */
    private String getRaidLevelString()
    {
        byte targetRAIDLevel = m_rtu.getTargetPRLevel();  
        
        // Level 17 is shown as RAID 1
        if (targetRAIDLevel == 17)
            targetRAIDLevel = 1;
        
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(Resource.getString("LABEL_RAID_TEXT"));
        buffer.append(" ");
        buffer.append(targetRAIDLevel);
        
        return buffer.toString();
    }
}
