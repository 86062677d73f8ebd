package GUI.venus.configuration.simple;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * Builds the choices offered on the simple virtual drive settings page from the unconfigured
 * drives: the drives are split into groups of one kind, each group into sub-groups of similar
 * size, and the possible configurations of all sub-groups are merged.
 */
public class VirtualDriveSettingsData
{
    private AdapterHelper m_objAdapterHelper = null;

    // Possible configurations of every sub-group, in the order they were found
    private ArrayList<SimpleConfigParams> m_objPossibleConfigurations = new ArrayList<SimpleConfigParams>();

    public VirtualDriveSettingsData(AdapterHelper objAdapterHelper)
    {
        m_objAdapterHelper = objAdapterHelper;
        // The choices start with drive type mixing off.
        setDriveMixing(false);
    }

    /**
     * Rebuilds the possible configurations with drive type mixing allowed or not.
     * @param bAllowMixed true when drives of different kinds may share a drive group
     */
    public void setDriveMixing(boolean bAllowMixed)
    {
        // Cleared first so that each call replaces the earlier results instead of adding to them.
        m_objPossibleConfigurations.clear();
        ArrayList<PDGroup> objPDGroups = new PhysicalDriveGroupsCreator(m_objAdapterHelper).getPossiblePDGroups(bAllowMixed);
        for(int iGroup = 0; iGroup < objPDGroups.size(); iGroup++)
        {
            ArrayList<PhysicalDriveHelper> objPDs = objPDGroups.get(iGroup).getPDListForGroup();
            // Empty groups are skipped, and their sub-group count is left unset.
            if(objPDs.isEmpty())
                continue;
            ArrayList<ArrayList<PhysicalDriveHelper>> objSubGroups = new PhysicalDriveSubGroups(objPDs).getSubGropus();
            // The count includes empty sub-groups, which add no configurations below.
            objPDGroups.get(iGroup).setNumSubGroups(objSubGroups.size());
            for(int iSubGroup = 0; iSubGroup < objSubGroups.size(); iSubGroup++)
            {
                if(!objSubGroups.get(iSubGroup).isEmpty())
                    m_objPossibleConfigurations.addAll(new PossibleConfigurationsForSubGroup(objSubGroups.get(iSubGroup)).getPossibleConfigurations());
            }
        }
    }

    /**
     * Returns the RAID level codes of SimpleConfigConstants that some configuration offers,
     * ascending. A new vector is returned on every call.
     */
    public Vector<Integer> getSupportedRAIDLevels()
    {
        Vector<Integer> vRAIDLevels = new Vector<Integer>();
        for(SimpleConfigParams objParams : m_objPossibleConfigurations)
        {
            // Vector.contains compares by equals, so boxed levels with the same value count once.
            // Duplicates are removed before sorting.
            if(!vRAIDLevels.contains(objParams.getRAIDLevel()))
                vRAIDLevels.add(objParams.getRAIDLevel());
        }
        Collections.sort(vRAIDLevels);
        return vRAIDLevels;
    }

    /**
     * Returns the possible numbers of virtual drives for a RAID level code, ascending.
     */
    public Vector<Integer> getNumVDsForRAIDLevel(int iRAIDLevel)
    {
        Vector<Integer> vNumVDs = new Vector<Integer>();
        for(SimpleConfigParams objParams : m_objPossibleConfigurations)
        {
            // Example: configurations (RAID 5, 1 VD), (RAID 5, 2 VDs), (RAID 5, 1 VD) and (RAID 1,
            // 3 VDs) give [1, 2] for RAID 5.
            if(objParams.getRAIDLevel() == iRAIDLevel && !vNumVDs.contains(objParams.getNumVirtualDrives()))
                vNumVDs.add(objParams.getNumVirtualDrives());
        }
        Collections.sort(vNumVDs);
        return vNumVDs;
    }

    /**
     * Returns the possible capacities of each virtual drive for a RAID level code and a number
     * of virtual drives, ascending.
     */
    public Vector<Long> getCapacitiesForRAIDLevelAndNumVDs(int iRAIDLevel, int iNumVDs)
    {
        Vector<Long> vCapacities = new Vector<Long>();
        for(SimpleConfigParams objParams : m_objPossibleConfigurations)
        {
            // Equal capacities found in different sub-groups are listed once.
            if(objParams.getRAIDLevel() == iRAIDLevel && objParams.getNumVirtualDrives() == iNumVDs
                    && !vCapacities.contains(objParams.getCapacity()))
                vCapacities.add(objParams.getCapacity());
        }
        Collections.sort(vCapacities);
        return vCapacities;
    }

    /**
     * Returns the configuration for the chosen RAID level code, number of virtual drives and
     * capacity, or null when there is none.
     */
    public SimpleConfigParams getSimpleConfigParams(int iRAIDLevel, int iNumVDs, long lCapacity)
    {
        // When several configurations share the level, count and capacity, the first one found
        // wins.
        for(SimpleConfigParams objParams : m_objPossibleConfigurations)
        {
            if(objParams.getRAIDLevel() == iRAIDLevel && objParams.getNumVirtualDrives() == iNumVDs
                    && objParams.getCapacity() == lCapacity)
                return objParams;
        }
        return null;
    }
}
