package RalviNex.ConfigurationHelpers;

import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * A hot spare defined in this configuration session: the drive and the arrays it is dedicated
 * to. No array means a global spare.
 */
public class SpareData {

    // MR_SPARE holds at most 16 array references
    private static final int MAX_DEDICATED_ARRAYS = 16;

    private SASPhysicalDrive physicalDrive;
    /**
     * Empty means the spare is global.
     */
    private ArrayList dedicatedArrays = new ArrayList();

    SpareData(SASPhysicalDrive physicalDrive) {
        this.physicalDrive = physicalDrive;
    }

    public SASPhysicalDrive getSASPhysicalDrive() {
        return physicalDrive;
    }

    /**
     * A RAID 0 array cannot use a dedicated spare.
     */
    void addArrayAsDedicated(ArrayData array) throws IlligalConfigOperationException {
        // Refuses duplicates, a 17th array and RAID 0 arrays; an array with no RAID level info yet
        // is accepted.
        if (dedicatedArrays.contains(array) || dedicatedArrays.size() >= MAX_DEDICATED_ARRAYS
                || (array.getRAIDLevelInfo() != null && array.getRAIDLevelInfo().getPRL() == 0)) {
            throw new IlligalConfigOperationException();
        }
        dedicatedArrays.add(array);
    }

    void removeArrayFromDedicatedList(ArrayData array) throws InternalDataStructureCorruptionException {
        // Removing an array not on the list means the bookkeeping is out of step.
        if (!dedicatedArrays.remove(array)) {
            throw new InternalDataStructureCorruptionException();
        }
    }

    /**
     * Returns the live list, so a caller's changes affect this spare.
     */
    ArrayList getDedicatedArrays() {
        return dedicatedArrays;
    }
}
