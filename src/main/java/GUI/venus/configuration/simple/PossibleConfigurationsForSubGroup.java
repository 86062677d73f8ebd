/*
 * Enumerates candidate simple RAID layouts for one list of physical drives and indexes them for
 * lookup. Each constructor reads controller limits through the adapter that owns the first drive.
 * For each requested level code it then runs setParamsForRAIDLevel followed by
 * findPossibleConfigurations; the first sets the hot-spare, minimum-drive and redundant-drive
 * fields that the second reads, so that order must hold. findPossibleConfigurations walks each
 * virtual-drive count and each drive count per group, appending a SimpleConfigParams to a list and
 * filling three maps: level to VD counts, level and VD count to capacities, and level, VD count
 * and capacity to drive list and hot spare. The public getters answer queries from that list and
 * those maps.
 */
package GUI.venus.configuration.simple;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.pdsForRaidLevels_MR_CTRL_INFO;
import RalviNex.SASAdapter.SASAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class returns all the possible configuration for the drives passed by the user
 *
 */
public class PossibleConfigurationsForSubGroup extends SimpleConfigConstants {
    /**
     * Drives the layouts are built from; drive groups are taken from the front of this list, and a
     * hot spare, when used, is its last entry.
     */
    private ArrayList<PhysicalDriveHelper> m_objPhysicalDriveHelpers;
    /**
     * Controller taken from the parent of the first drive; the limits and flags used below are
     * read from it.
     */
    private AdapterHelper m_objAdapterHelper = null;
    
    /**
     * 1 when the controller reports odd/even support for 1E, else 0; when 0, mirrored levels skip
     * odd drive counts and 1E/10 need at least 4 drives.
     */
    private int m_isOddDriveSupported = 0;//0 is false
    /**
     * Size of the first drive, used as the per-drive size in every capacity figure.
     */
    private long m_lMinDiskSize = 0;
    private int m_iNumDrives = 0;
    private int m_iRAIDLevel = 0;
    /**
     * Set by setParamsForRAIDLevel for the current level code and read by
     * findPossibleConfigurations; the minimum is also the divisor when the VD limit is computed.
     */
    private int m_iMinDriveForRaidLevel = 0;
    /**
     * 0 or 1; when 1 the last drive is held back as hot spare and subtracted from the usable drive
     * count.
     */
    private int m_iNumHotSpares = 0;
    private int m_iNumRedundantDrives = 0;
    private int m_iMaxVDCount = 0;
    /**
     * Scratch value for the capacity of the configuration being built.
     */
    private long m_lCapacity = 0;
    
    private PhysicalDriveHelper m_objHotSpareDrive = null;
    private ArrayList<PhysicalDriveHelper> m_objPDListForDriveGroup = new ArrayList<PhysicalDriveHelper>();
    private ArrayList<SimpleConfigParams> m_objPossibleConfigurations = new ArrayList<SimpleConfigParams>();
    
    private HashMap<Integer,Vector<Integer>> m_objRAIDLevelToNumVDsMapForSG =  new HashMap<Integer, Vector<Integer>>();
    /**
     * Keys are built with new RAIDLevelAndNumVD and RAIDLevelNumVDAndCapacity objects; those
     * classes define no equals or hashCode, so the getters scan keys field by field instead of
     * calling get with a fresh key.
     */
    private HashMap<RAIDLevelAndNumVD,Vector<Long>> m_objRAIDAndNumVDsToCapacitiesMapForSG = new HashMap<RAIDLevelAndNumVD, Vector<Long>>();
    private HashMap<RAIDLevelNumVDAndCapacity,PDsAndHotspareForDG> m_objRAIDParamsToPDsMapForSG = new HashMap<RAIDLevelNumVDAndCapacity, PDsAndHotspareForDG>();
    
    /**
     * Looks for possible configuration for all the RAID levels
     * @param objPhysicalDriveHelpers - Physical drives
     */
    public PossibleConfigurationsForSubGroup(ArrayList<PhysicalDriveHelper> objPhysicalDriveHelpers) {
        this.m_objPhysicalDriveHelpers = objPhysicalDriveHelpers;
        // Needs a non-empty list, since get(0) throws IndexOutOfBoundsException on an empty one,
        // and the first drive's parent must be an AdapterHelper.
        m_objAdapterHelper = (AdapterHelper)m_objPhysicalDriveHelpers.get(0).getParent();
        
        if(m_objAdapterHelper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportOddEvenIn1E())
            m_isOddDriveSupported = 1; 
        
        //get all the available drives
        m_iNumDrives = m_objPhysicalDriveHelpers.size();
        m_lMinDiskSize = m_objPhysicalDriveHelpers.get(0).getSize();
        
        //Get supported RAID levels for the parameter numDrives
        Vector<Integer> objSupportedRAIDLevels = getSupportedRAIDLevels(m_iNumDrives);
        
        // Levels run in turn and the list and maps accumulate across them, because
        // findPossibleConfigurations only adds entries.
        for(int iCnt = 0; iCnt < objSupportedRAIDLevels.size(); iCnt++)
        {
            m_iRAIDLevel = objSupportedRAIDLevels.get(iCnt);
            // Must run before findPossibleConfigurations, which reads the fields it sets.
            setParamsForRAIDLevel();
            findPossibleConfigurations();
        }
    }
    
    /**
     * Looks for possible configurations for the selected RAID level
     */
    public PossibleConfigurationsForSubGroup(ArrayList<PhysicalDriveHelper> objPhysicalDriveHelpers, int iRAIDLevel) {
        this.m_objPhysicalDriveHelpers = objPhysicalDriveHelpers;
        m_objAdapterHelper = (AdapterHelper)m_objPhysicalDriveHelpers.get(0).getParent();
        
        if(m_objAdapterHelper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportOddEvenIn1E())
            m_isOddDriveSupported = 1;
        
        //get all the available drives
        m_iNumDrives = m_objPhysicalDriveHelpers.size();
        m_lMinDiskSize = m_objPhysicalDriveHelpers.get(0).getSize();
        
        // Only the given code is evaluated; it is not checked against getSupportedRAIDLevels.
        m_iRAIDLevel = iRAIDLevel;
        setParamsForRAIDLevel();
        findPossibleConfigurations();
    }
    
    /**
     * Looks for the possible configurations for the RAID levels
     */
    public void findPossibleConfigurations(){
        
        SASAdapter sasAdapter = (SASAdapter)m_objAdapterHelper.getDeviceObject();
        int adapterType =  sasAdapter.getAdapterType();
       
        
        boolean raid1EEnable=false;
        
        // raid1EEnable comes from the 1E flag on adapter type 2 and from the RLQ0 variant of that
        // flag on every other type; it is only read inside the mirrored checks for types 1 and 2.
        if(adapterType==2)
        {
            if(m_objAdapterHelper.getAdapterInfo().getraidLevels_MR_CTRL_INFO().getraidLevel_1E()!=0)
                raid1EEnable=true;
            else
                raid1EEnable=false;
        }else
        {
           
            if(m_objAdapterHelper.getAdapterInfo().getraidLevels_MR_CTRL_INFO().getRaidLevel_1E_RLQ0()!=0)
            {
                raid1EEnable=true;
            }
            else
            {
                raid1EEnable=false;
            }
        }
        
        
        /* Loop for number of VDs */
        m_iMaxVDCount = Math.min(
                Math.min(m_objAdapterHelper.getAdapterInfo().getmaxArrays(), 
                m_objAdapterHelper.getAdapterInfo().getmaxLDs()), 
                getIntVal((m_iNumDrives - m_iNumHotSpares)/m_iMinDriveForRaidLevel));
        
        // The VD limit set just above is the smallest of maxArrays, maxLDs and usable drives
        // divided by the level minimum; for example 6 drives, code 3 with a controller minimum of
        // 3 and no hot spare gives 6/3 = 2 if the controller allows that many.
        Vector<Integer> nVDsForLevel = new Vector<Integer>();
        
        // Each pass handles iNumOfVDs = iCntVDs + 1 groups; the inner loop bound keeps iDriveCnt *
        // iNumOfVDs within the usable drives, so the group list never reaches the hot spare at the
        // end of the list.
        for(int iCntVDs = 0; iCntVDs < m_iMaxVDCount; iCntVDs++)
        {
            int iNumOfVDs = iCntVDs + 1;
            Vector<Long> capacitiesForVDs = new Vector<Long>();
            nVDsForLevel.add(iNumOfVDs);
            
            /* Loop for number of drives per VD */
            for(int iDriveCnt = m_iMinDriveForRaidLevel; iDriveCnt <= Math.min(MAX_PD_PER_ARRAY,getIntVal((m_iNumDrives - m_iNumHotSpares)/iNumOfVDs)); iDriveCnt++)
            {
                // Both are reset so each configuration gets its own list. For 6 drives and code 3,
                // one VD tries 3 to 6 drives (if MAX_PD_PER_ARRAY and the controller maximum
                // allow) with capacities 2, 3, 4 and 5 times the drive size; two VDs try only 3
                // drives each, using all 6 drives at 2 times the size.
                m_objPDListForDriveGroup = null;
                m_objHotSpareDrive = null;
                
                if(m_iNumHotSpares != 0)
                {
                    // Picks the same last drive on every pass.
                    assignHotSpare();
                }  
                
                // break rather than continue, since drive counts only grow and no later count can
                // fit the level maximum.
                if(iDriveCnt > getMaxDrivesForRAIDLevel(m_iRAIDLevel))
                    break;
                
                // Codes 1, 2, 7 and 8 are treated as mirrored layouts here and in the capacity
                // step below.
                if(m_iRAIDLevel == 1 || m_iRAIDLevel == 2 || m_iRAIDLevel == 7 || m_iRAIDLevel == 8)   //If RAID level is 1 or 1E
                {
                    boolean isDrivesEvenNum = false;
                    if((iDriveCnt % 2) == 0)
                        isDrivesEvenNum = true;
                    
                    // Without odd-drive support, odd counts are skipped but larger even counts are
                    // still tried.
                    if(m_isOddDriveSupported ==0 && isDrivesEvenNum == false)
                    {
                        continue;
                    }
                    
                    // On type 1, mirrored groups stop at 2 drives unless 1E is enabled, and even
                    // then stop at 2 when OEM_TYPE is 2561.
                    if(adapterType == 1){
                        
                        if((!raid1EEnable && iDriveCnt > 2)||(raid1EEnable && iDriveCnt > 2 && VivaldiStartupDialog.OEM_TYPE == 2561))
                            break;
                           
                    }else if(adapterType == 2){
                        // On type 2, code 1 stops at 2 drives, and code 7 yields no configuration
                        // for this VD count when 1E is disabled.
                        if((m_iRAIDLevel == 1 && iDriveCnt > 2)||
                                    (m_iRAIDLevel == 7 && !raid1EEnable)){
                            break;
                        }
                    }else if(adapterType==3)
                    {
                         
                        // The getMFCDefaults result is discarded; if it throws, the trace is
                        // printed and the current drive count is still used.
                        try{
                        ((SASAdapter)(SASAdapter)m_objAdapterHelper.getDeviceObject()).getMFCDefaults();  
                        
                        // Code 1 stops at 2 drives when the adapter treats RAID 1E as RAID 10.
                        if(m_iRAIDLevel == 1 && iDriveCnt > 2 && m_objAdapterHelper.treatRAID1EasRAID10())
                            break;
                        
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                        
                    }
                    
                  
                    
                }
                
                // Takes the first iDriveCnt * iNumOfVDs drives, e.g. 3 per group times 2 VDs is
                // the first 6.
                createPDListForDriveGroup(iDriveCnt*iNumOfVDs);
                
                if(m_iRAIDLevel == 1 || m_iRAIDLevel == 2 || m_iRAIDLevel == 7 || m_iRAIDLevel == 8)
                {
                    // Mirrored capacity is half the raw space of one group, e.g. 4 drives of 500
                    // give 1000; integer division rounds odd counts down, so 3 drives of 5 give 7.
                    m_lCapacity = (iDriveCnt * m_lMinDiskSize)/2;
                }
                else
                {
                    // Other levels lose the redundant drives' worth, e.g. with 2 redundant drives
                    // 5 drives give 3 times the size; neither formula multiplies by the VD count,
                    // so the figure is for one group.
                    m_lCapacity = (iDriveCnt - m_iNumRedundantDrives) * m_lMinDiskSize;
                }
                
                capacitiesForVDs.add(m_lCapacity);
                SimpleConfigParams objSimpleParams = new SimpleConfigParams(m_iRAIDLevel, m_objHotSpareDrive, iNumOfVDs, m_lCapacity, m_objPDListForDriveGroup);
                m_objPossibleConfigurations.add(objSimpleParams);
                // A new key object each time; getPDsAndHotSpareForRAIDParams finds it by comparing
                // fields.
                m_objRAIDParamsToPDsMapForSG.put(new RAIDLevelNumVDAndCapacity(m_iRAIDLevel, iNumOfVDs, m_lCapacity), new PDsAndHotspareForDG(m_objPDListForDriveGroup, m_objHotSpareDrive));
            }
            // Stored even when empty, e.g. when the first drive count already broke out of the
            // loop.
            m_objRAIDAndNumVDsToCapacitiesMapForSG.put(new RAIDLevelAndNumVD(m_iRAIDLevel, iNumOfVDs), capacitiesForVDs);
        }
        
        // Holds every VD count from 1 to m_iMaxVDCount, including counts that produced no
        // capacities.
        m_objRAIDLevelToNumVDsMapForSG.put(m_iRAIDLevel, nVDsForLevel);
    }
    
    /**
     * Returns all the possible configuration for the drives in the subgroup
     * @return Possible configurations
     */
    public ArrayList<SimpleConfigParams> getPossibleConfigurations(){
        // Returns the list instance that findPossibleConfigurations appends to, not a copy.
        return m_objPossibleConfigurations;
    }
    
    /**
     * Returns supported RAID levels for the parameter numDrives
     * @param numDrives - Number of Drives
     * @return Supported RAID levels for the drives
     */
    public Vector<Integer> getSupportedRAIDLevels(int numDrives){
        // Codes are added in ascending order, each only when numDrives meets its threshold; the
        // first constructor evaluates them in that order.
        Vector<Integer> objSupportedRAIDLevels = new Vector<Integer>();
        pdsForRaidLevels_MR_CTRL_INFO objpdsForRaidLevels_MR_CTRL_INFO = 
                m_objAdapterHelper.getAdapterInfo().getpdsForRaidLevels_MR_CTRL_INFO();
        
        SASAdapter sasAdapter = (SASAdapter)m_objAdapterHelper.getDeviceObject();
       
        m_objAdapterHelper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportOddEvenIn1E();
       
        // Type 1 always offers code 0; codes 2, 4 and 6 need one more drive than codes 1, 3 and 5.
        if(sasAdapter.getAdapterType() == 1){
            objSupportedRAIDLevels.add(0);
            
            if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_1())
                objSupportedRAIDLevels.add(1);

            if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_1() + 1)
                objSupportedRAIDLevels.add(2);

            if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_5())
                objSupportedRAIDLevels.add(3);

            if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_5() + 1)
                objSupportedRAIDLevels.add(4);
            
            // For OEM_TYPE 2561 the thresholds are fixed at 4 and 5 drives instead of the
            // controller's RAID 6 minimum, matching the fixed minimum of 4 in
            // setParamsForRAIDLevel.
            if(VivaldiStartupDialog.OEM_TYPE == 2561){
                if(numDrives >= 4)
                    objSupportedRAIDLevels.add(5);

                if(numDrives >= 5)
                    objSupportedRAIDLevels.add(6);
            }else{
                if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRaidLevel_6())
                    objSupportedRAIDLevels.add(5);

                if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRaidLevel_6() + 1)
                    objSupportedRAIDLevels.add(6);
            }
        }else{
            // Other adapter types offer codes 0 and 1 by controller minimum, plus 7 on type 2 or 8
            // on type 3, never both.
            if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_0())
                objSupportedRAIDLevels.add(0);

            if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_1())
                objSupportedRAIDLevels.add(1);

            if(sasAdapter.getAdapterType() == 2){
                if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_1E())
                    objSupportedRAIDLevels.add(7);
            }
            else if(sasAdapter.getAdapterType() == 3)
            {
                //Offered only if the "treat RAID 1E as RAID 10" property is enabled
                
                if(numDrives >= objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_1E() && m_objAdapterHelper.treatRAID1EasRAID10())
                    objSupportedRAIDLevels.add(8);
                
            }
               
        }
        return objSupportedRAIDLevels;
    }
    
    /**
     * Returns number of VDs for the given RAID level
     * @param iRAIDLevel - RAID level
     * @return Array with number of VDs
     */
    public Vector<Integer> getNumVDsForRAIDLevelForSG(int iRAIDLevel)
    {
        // Integer keys compare by value, so a direct get works; returns null if the level was
        // never evaluated.
        return m_objRAIDLevelToNumVDsMapForSG.get(iRAIDLevel);
    }
    
    /**
     * Returns possible capacities for given RAID level and number of VDs
     * @param iRAIDLevel - RAID Level
     * @param numVDs - Number of VD
     * @return Possible capacities for given RAID level and number of VDs
     */
    public Vector<Long> getCapacitiesForRAIDAndNumVDsForSG(int iRAIDLevel, int numVDs)
    {
        RAIDLevelAndNumVD objRAIDLevelAndNumVD;
        // Linear scan because RAIDLevelAndNumVD does not override equals or hashCode; an empty
        // Vector, not null, comes back when no key matches.
        Iterator objIterator = m_objRAIDAndNumVDsToCapacitiesMapForSG.keySet().iterator();
        
        while(objIterator.hasNext())
        {
            objRAIDLevelAndNumVD = (RAIDLevelAndNumVD)objIterator.next();
            if(objRAIDLevelAndNumVD.getRAIDLevel() == iRAIDLevel && objRAIDLevelAndNumVD.getNumVirtualDrives() == numVDs)
                return m_objRAIDAndNumVDsToCapacitiesMapForSG.get(objRAIDLevelAndNumVD);
        }
        
        return (new Vector<Long>());
    }
    
    /**
     * Returns All the PDs and Hot spare assigned to RAID with given RAID configurations
     * @param iRAIDLevel - RAID Level
     * @param numVDs - Number of VDs
     * @param capacity - Capacity for VD
     * @return All the PDs and Hot spare assigned to RAID with given configurations
     */
    public PDsAndHotspareForDG getPDsAndHotSpareForRAIDParams(int iRAIDLevel, int numVDs, long capacity)
    {
        Iterator objIteratorRAIDParams;
        RAIDLevelNumVDAndCapacity objRAIDLevelNumVDAndCapacity;
        // Matches level, VD count and exact capacity by scanning keys; returns null when none
        // match.
        objIteratorRAIDParams = m_objRAIDParamsToPDsMapForSG.keySet().iterator();
        
        while(objIteratorRAIDParams.hasNext())
        {
            objRAIDLevelNumVDAndCapacity = (RAIDLevelNumVDAndCapacity)objIteratorRAIDParams.next();
            if(objRAIDLevelNumVDAndCapacity.getRAIDLevel() == iRAIDLevel && objRAIDLevelNumVDAndCapacity.getNumVirtualDrives() == numVDs && objRAIDLevelNumVDAndCapacity.getCapacity() == capacity)
                return m_objRAIDParamsToPDsMapForSG.get(objRAIDLevelNumVDAndCapacity);
        }
        
        return null;
    }
    
    /**
     * Truncates toward zero; callers pass an int quotient, so the value comes back unchanged.
     */
    private int getIntVal(double dbm_size){
        
        return (int)dbm_size;
        
    }
    /**
     * Initialize drive counts
     */
    private void setParamsForRAIDLevel()
    {
        pdsForRaidLevels_MR_CTRL_INFO objpdsForRaidLevels_MR_CTRL_INFO = 
                m_objAdapterHelper.getAdapterInfo().getpdsForRaidLevels_MR_CTRL_INFO();

        
        // Level codes without a case leave all three fields as they were.
        switch (m_iRAIDLevel) {
            case RAID_LEVEL_0 :
                m_iNumHotSpares = 0;
                m_iMinDriveForRaidLevel = objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_0();
                m_iNumRedundantDrives = 0;
                
                SASAdapter sasAdapter = (SASAdapter)m_objAdapterHelper.getDeviceObject();
                 
                // Adapter types 2 and 3 replace the controller's RAID 0 minimum with 2.
                if((sasAdapter.getAdapterType() == 2)||
                        (sasAdapter.getAdapterType() == 3)){
                    m_iMinDriveForRaidLevel = 2;
                }
                    
                break;
            case RAID_LEVEL_1 :
                m_iNumHotSpares = 0;
                m_iMinDriveForRaidLevel = objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_1();
                m_iNumRedundantDrives = 1;
                break;
            // The _WITH_HS cases reserve one hot spare, which findPossibleConfigurations subtracts
            // before sizing groups.
            case RAID_LEVEL_1_WITH_HS :
                m_iNumHotSpares = 1;
                m_iMinDriveForRaidLevel = objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_1();
                m_iNumRedundantDrives = 1;
                break;
            case RAID_LEVEL_5 :
                m_iNumHotSpares = 0;
                m_iMinDriveForRaidLevel = objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_5();
                m_iNumRedundantDrives = 1;
                break;
            case RAID_LEVEL_5_WITH_HS :
                m_iNumHotSpares = 1;
                m_iMinDriveForRaidLevel = objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_5();
                m_iNumRedundantDrives = 1;
                break;
            case RAID_LEVEL_6 :
                m_iNumHotSpares = 0;
                // OEM_TYPE 2561 uses a fixed minimum of 4 in both RAID 6 cases.
                if(VivaldiStartupDialog.OEM_TYPE == 2561){
                    m_iMinDriveForRaidLevel = 4;
                }else{
                    m_iMinDriveForRaidLevel = objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRaidLevel_6();
                }
                
                m_iNumRedundantDrives = 2;
                break;
            case RAID_LEVEL_6_WITH_HS :
                m_iNumHotSpares = 1;
                if(VivaldiStartupDialog.OEM_TYPE == 2561){
                    m_iMinDriveForRaidLevel = 4;
                }else{
                    m_iMinDriveForRaidLevel = objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRaidLevel_6();
                }
                m_iNumRedundantDrives = 2;
                break;
            case RAID_LEVEL_1E:
            case RAID_LEVEL_10:
                m_iNumHotSpares = 0;
                
                // 1E and 10 share limits; without odd-drive support the minimum is 4 drives.
                if(m_isOddDriveSupported == 1)
                    m_iMinDriveForRaidLevel = objpdsForRaidLevels_MR_CTRL_INFO.getMinPdRAIDLevel_1E();
                else
                    m_iMinDriveForRaidLevel = 4;
                
                m_iNumRedundantDrives = 1;
                break;
        }
    }
    
    /**
     * Gets the Hot-spare drive
     */
    private void assignHotSpare()
    {
        // Drive groups are taken from the front of the list and never reach this last entry.
        m_objHotSpareDrive = m_objPhysicalDriveHelpers.get(m_iNumDrives-1);
    }
    
    /**
     * Creates the physical drive list for the drive group
     * @param iDrivesForDriveGroup - Number Of drives per drive group
     */
    private void createPDListForDriveGroup(int iDrivesForDriveGroup)
    {
        // Copies the sublist into a new ArrayList so the result is independent of the sublist
        // view; requires iDrivesForDriveGroup not to exceed the list size.
        m_objPDListForDriveGroup = new ArrayList<PhysicalDriveHelper>(m_objPhysicalDriveHelpers.subList(0, iDrivesForDriveGroup));
    }
    
    /**
     * Gets the Maximum number of drives allowed for the given RAID level
     * @param raidLevel - RAID Level
     * @return Number of drives allowed for the RAID Level
     */
    private int getMaxDrivesForRAIDLevel(int raidLevel) {
        pdsForRaidLevels_MR_CTRL_INFO objpdsForRaidLevels_MR_CTRL_INFO =
        m_objAdapterHelper.getAdapterInfo().getpdsForRaidLevels_MR_CTRL_INFO();
        int driveCount = 0;
        // Level codes without a case return 0, so findPossibleConfigurations breaks at its first
        // positive drive count.
        switch (raidLevel) {
            case RAID_LEVEL_0:
                driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRAIDLevel_0();
                break;
                
            case RAID_LEVEL_1 :
              
                // Plain RAID 1 uses the RAID 1 maximum when the adapter treats 1E as RAID 10 and
                // the 1E maximum otherwise.
                if(m_objAdapterHelper.treatRAID1EasRAID10())
                {
                    driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRAIDLevel_1();
                }else{
                    driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRAIDLevel_1E();
                }
                
                break;
                
            case RAID_LEVEL_1_WITH_HS :
                // Hot-spare variants add one drive to the base maximum; this one builds on the 1E
                // maximum.
                driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRAIDLevel_1E() + 1;
                break;
                
            case RAID_LEVEL_5 :
                driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRAIDLevel_5();
                break;
                
            case RAID_LEVEL_5_WITH_HS :
                driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRAIDLevel_5() + 1;
                break;
                
            case RAID_LEVEL_6 :
                driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRaidLevel_6();
                break;
                
            case RAID_LEVEL_6_WITH_HS :
                driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRaidLevel_6() + 1;
                break;
                
            case RAID_LEVEL_1E:
            case RAID_LEVEL_10:
                driveCount = objpdsForRaidLevels_MR_CTRL_INFO.getMaxPdRAIDLevel_1E();
                break;
        }
        return driveCount;
    }
    
}
