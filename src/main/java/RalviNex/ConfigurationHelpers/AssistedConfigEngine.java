package RalviNex.ConfigurationHelpers;

import RalviNex.RalviNex_2;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * The engine of the guided configuration. From the user's options it picks the holes to use (in
 * existing drive groups and in new ones built from the unconfigured drives) and a RAID level for
 * each, and offers one AssistedConfigRAIDLevelAndSizeInfo per RAID level. The logical drives the
 * user then asks for are created by createConfiguration.
 */
public class AssistedConfigEngine extends ConfigEngine {

    // redundancy option: 1 redundant only, 3 redundant when possible, 2 none
    private static final int REDUNDANCY_ONLY = 1;
    /**
     * Option 3, redundant when possible, has no constant; it is whatever is neither 1 nor 2.
     */
    private static final int NO_REDUNDANCY = 2;

    // drive group option: 1 existing only, 3 existing and new, 2 new only
    private static final int EXISTING_ONLY = 1;
    /**
     * Option 3, existing and new, falls through both tests and uses both sources.
     */
    private static final int NEW_ONLY = 2;

    // security option: 0 none, 1 FDE, 2 controller-based
    private static final byte SECURITY_FDE = 1;
    /**
     * Mode 0 leaves the encryption type unset.
     */
    private static final byte SECURITY_CONTROLLER = 2;

    // primary RAID levels in the order they are preferred
    private static final int[] REDUNDANT_LEVELS = {5, 1, 6, 17};
    /**
     * RAID 0 comes last, so a hole gets a redundant level whenever it can take one.
     */
    private static final int[] ANY_LEVEL = {5, 1, 6, 17, 0};
    private static final int[] NON_REDUNDANT_LEVELS = {0};

    private ArrayList raidLevelAndSizeInfoList = new ArrayList();
    private int numLDsRequested = 0;

    public AssistedConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException, IlligalConfigOperationException {
        super(adapter);
    }

    public boolean isRedundancyPossible() {
        // Two unconfigured drives are enough for a new redundant group. Otherwise an existing
        // group with free space and a nonzero primary level is needed.
        if (getUnconfiguredPDList().size() > 1) {
            return true;
        }
        ArrayList arrays = getOldArraysWithSpace();
        for (int i = 0; i < arrays.size(); i++) {
            ArrayData array = (ArrayData) arrays.get(i);
            if (array.getRAIDLevelInfo() != null && array.getRAIDLevelInfo().getPRL() != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isNoRedundancyPossible() {
        return getCurrentAdapter().getInformation().getraidLevels_MR_CTRL_INFO().getraidLevel_0() != 0;
    }

    /**
     * Existing, unspanned drive groups that can take another logical drive.
     */
    public ArrayList getOldArraysWithSpace() {
        ArrayList arrays = getArraysWithFreeSpaceRemaining();
        // Walking backwards keeps the removals from skipping entries.
        for (int i = arrays.size() - 1; i >= 0; i--) {
            ArrayData array = (ArrayData) arrays.get(i);
            // Drops new arrays and spanned drive groups.
            if (!array.isOld() || (array.getGUIRAIDLevel() & SASLogicalDrive.LD_GUI_SPAN) != 0) {
                arrays.remove(i);
            }
        }
        return arrays;
    }

    /**
     * Works out the proposals for the options. New drive groups are built from the unconfigured
     * drives (apart by FDE capability for FDE security); a second call first drops the drive groups
     * built by the first.
     */
    public void setAssistedConfigOptions(int redundancy, int existingArrays, int numLDs, byte securityMode)
            throws MaxConfigLimitCrossedException, IlligalConfigOperationException, InternalDataStructureCorruptionException {
        // Checked before any state changes. For example, with a maximum of 64 and 60 existing LDs,
        // at most 4 may be asked for.
        if (numLDs > getMaxLogicalDrives() - getNumLogicalDrives()) {
            throw new MaxConfigLimitCrossedException();
        }

        // Walks a copy, so the deletes cannot disturb the loop even if getNewArraysCreated returns
        // the live list.
        ArrayList previous = new ArrayList(getNewArraysCreated());
        for (int i = 0; i < previous.size(); i++) {
            ((ArrayData) previous.get(i)).deleteNewArray();
        }
        raidLevelAndSizeInfoList.clear();
        numLDsRequested = numLDs;

        ArrayList holes = new ArrayList();
        if (existingArrays != NEW_ONLY) {
            ArrayList arrays = getOldArraysWithSpace();
            for (int i = 0; i < arrays.size(); i++) {
                ArrayData array = (ArrayData) arrays.get(i);
                // One hole for each free-list entry of every existing drive group.
                for (int index = 0; index < array.getSLArrayInfoT().getfreeCount(); index++) {
                    holes.add(new ArrayHoleData(array, index));
                }
            }
        }
        if (existingArrays != EXISTING_ONLY) {
            ArrayList groups = groupUnconfiguredDrives(securityMode == SECURITY_FDE);
            for (int i = 0; i < groups.size(); i++) {
                ArrayList group = (ArrayList) groups.get(i);
                // A one-drive group cannot hold a redundant level, so it is skipped under
                // REDUNDANCY_ONLY.
                if (redundancy == REDUNDANCY_ONLY && group.size() < 2) {
                    continue;
                }
                ArrayData array = createNewArray(group);
                if (securityMode == SECURITY_CONTROLLER) {
                    array.setEncryptionType(SECURITY_CONTROLLER);
                } else if (securityMode == SECURITY_FDE && array.isFDEOnlyDriveGroup()) {
                    array.setEncryptionType(SECURITY_FDE);
                }
                // All the space of a new array is free entry 0.
                holes.add(new ArrayHoleData(array, 0));
            }
        }

        // holes by the GUI RAID level chosen for them
        TreeMap holesByLevel = new TreeMap();
        for (int i = 0; i < holes.size(); i++) {
            ArrayHoleData hole = (ArrayHoleData) holes.get(i);
            int level = chooseRAIDLevel(hole, redundancy);
            // Holes with no acceptable level are left out of every proposal.
            if (level < 0) {
                continue;
            }
            if (!holesByLevel.containsKey(new Integer(level))) {
                holesByLevel.put(new Integer(level), new ArrayList());
            }
            ((ArrayList) holesByLevel.get(new Integer(level))).add(hole);
        }

        Iterator iterator = holesByLevel.keySet().iterator();
        while (iterator.hasNext()) {
            Integer level = (Integer) iterator.next();
            ArrayList levelHoles = (ArrayList) holesByLevel.get(level);
            long maxSize = 0;
            long minSize = 0;
            int maxLDs = 0;
            ArrayList arrays = new ArrayList();
            for (int i = 0; i < levelHoles.size(); i++) {
                ArrayHoleData hole = (ArrayHoleData) levelHoles.get(i);
                int rowSize = hole.getArrayData().getRowSize();
                // The proposal's maximum is the sum of the usable space of all its holes.
                maxSize += ArrayHoleData.usableBlocks(hole.getFreeSpace().getnumBlocks(), level.intValue(), rowSize);
                // LDData takes no less than 8192 blocks on each drive
                minSize = Math.max(minSize, ArrayHoleData.usableBlocks(8192, level.intValue(), rowSize));
                // A drive group's LD allowance is counted once, even when it has several holes.
                if (!arrays.contains(hole.getArrayData())) {
                    arrays.add(hole.getArrayData());
                    maxLDs += hole.getArrayData().getMaxLDSThatCanBeAddedToThisArray();
                }
            }
            // Never more than the free LD slots of the controller.
            maxLDs = Math.min(maxLDs, getMaxLogicalDrives() - getNumLogicalDrives());
            raidLevelAndSizeInfoList.add(new AssistedConfigRAIDLevelAndSizeInfo(level.byteValue(), levelHoles, maxSize, minSize, maxLDs));
        }

        // The drive groups created above are left in place when no proposal results.
        if (raidLevelAndSizeInfoList.isEmpty()) {
            throw new IlligalConfigOperationException();
        }
    }

    public ArrayList getRAIDLevelAndSizeInfoList() {
        return raidLevelAndSizeInfoList;
    }

    public int getNumLDsRequested() {
        return numLDsRequested;
    }

    /**
     * Creates, for each proposal, the number of logical drives the user chose, sharing the chosen
     * size equally and each placed in the first hole of the proposal that can hold it (else the
     * largest). Null entries and a count of 0 are skipped.
     */
    public void createConfiguration(ArrayList raidLevelAndSizeInfos)
            throws IlligalConfigOperationException, MaxConfigLimitCrossedException, InternalDataStructureCorruptionException {
        for (int i = 0; i < raidLevelAndSizeInfos.size(); i++) {
            AssistedConfigRAIDLevelAndSizeInfo info = (AssistedConfigRAIDLevelAndSizeInfo) raidLevelAndSizeInfos.get(i);
            if (info == null) {
                continue;
            }
            // The span bit is masked off to leave the primary level used for sizing.
            int prl = info.getRaidLevel() & SASLogicalDrive.LD_GUI_SPAN_MASK;
            long remaining = info.getSelectedSizeInBlocks();
            // Each LD gets an equal share of what is left. For example, 10000 blocks over 3 LDs
            // gives 3333, then 3333, then 3334, so rounding lands on the last LD.
            for (int count = info.getSelectedNumLogicalDrives(); count > 0; count--) {
                long size = remaining / count;
                // Searched anew each time, because earlier LDs have shrunk the free lists.
                ArrayHoleData hole = findHole(info.getHoles(), prl, size);
                if (hole == null) {
                    throw new IlligalConfigOperationException();
                }
                long holeSize = ArrayHoleData.usableBlocks(hole.getFreeSpace().getnumBlocks(), prl, hole.getArrayData().getRowSize());

                ArrayList ldHoles = new ArrayList();
                ldHoles.add(hole);
                // An LD that does not fit gets the whole hole, and the shortfall stays in
                // remaining for the LDs after it.
                LDData ld = new LDData(ldHoles, info.getRaidLevel(), Math.min(size, holeSize), this, getFreeTargetId());
                RAIDParameters params = RAIDParameters.getDefaultParams(RalviNex_2.getOemType(), getmfcDefaults(), adapter, ld.getGUIRAIDLavel());
                ld.setStripeSize(params.getStripeSize());
                ld.setPolicy(params.getReadPolicy(), params.getWritePolicy(), params.getIoPolicy(), (byte) 0, (byte) 2);
                addNewLD(ld);
                // The actual size is subtracted, so any adjustment LDData makes is absorbed by the
                // later LDs.
                remaining -= ld.getSizeInBlocks();
            }
        }
    }

    /**
     * Drives that may share a drive group, at most maxArms each; with FDE security, FDE-capable
     * drives and the others apart.
     */
    private ArrayList groupUnconfiguredDrives(boolean byFDE) {
        // No group gets more than maxArms drives.
        int maxArms = getCurrentAdapter().getInformation().getmaxArms();
        ArrayList groups = new ArrayList();
        ArrayList pds = getUnconfiguredPDList();
        for (int i = 0; i < pds.size(); i++) {
            SASPhysicalDrive pd = (SASPhysicalDrive) pds.get(i);
            boolean fde = pd.getInformation().getSecurity_MR_PD_INFO().getFDECapable();
            ArrayList target = null;
            // First fit: a drive joins the first group that has room, has matching FDE capability
            // when split by FDE, and allows mixing with every member.
            for (int g = 0; g < groups.size() && target == null; g++) {
                ArrayList group = (ArrayList) groups.get(g);
                // Checking only the first member is enough, since every member joined under this
                // same test.
                boolean fits = group.size() < maxArms
                        && (!byFDE || ((SASPhysicalDrive) group.get(0)).getInformation().getSecurity_MR_PD_INFO().getFDECapable() == fde);
                for (int k = 0; k < group.size() && fits; k++) {
                    fits = isDriveMixAllowed((SASPhysicalDrive) group.get(k), pd);
                }
                if (fits) {
                    target = group;
                }
            }
            if (target == null) {
                target = new ArrayList();
                groups.add(target);
            }
            target.add(pd);
        }
        return groups;
    }

    /**
     * The GUI RAID level of the most preferred level the hole can take under the redundancy
     * option, or -1.
     */
    private int chooseRAIDLevel(ArrayHoleData hole, int redundancy) {
        ArrayList holes = new ArrayList();
        holes.add(hole);
        ArrayList possible;
        try {
            // A hole that cannot take any level is left out.
            possible = getPossibleRAIDLevelAndSize(holes);
        } catch (IlligalConfigOperationException e) {
            return -1;
        }

        int[] preferred = (redundancy == NO_REDUNDANCY) ? NON_REDUNDANT_LEVELS
                : (redundancy == REDUNDANCY_ONLY) ? REDUNDANT_LEVELS : ANY_LEVEL;
        for (int p = 0; p < preferred.length; p++) {
            for (int i = 0; i < possible.size(); i++) {
                RAIDLevelAndSize level = (RAIDLevelAndSize) possible.get(i);
                // Matches on the firmware primary level but returns the GUI level.
                if (level.getFWPRL() == preferred[p]) {
                    return level.getGUIRAIDLevel();
                }
            }
        }
        return -1;
    }

    /**
     * The first current hole of the proposal's drive groups with room for size blocks at the
     * level, else the largest one; null when none can take a logical drive.
     */
    private ArrayHoleData findHole(ArrayList holes, int prl, long size) {
        ArrayHoleData largest = null;
        long largestSize = 0;
        ArrayList arrays = new ArrayList();
        for (int i = 0; i < holes.size(); i++) {
            ArrayData array = ((ArrayHoleData) holes.get(i)).getArrayData();
            // Each drive group is scanned once. Groups that cannot take another LD are skipped.
            if (arrays.contains(array) || !array.canAddLd()) {
                continue;
            }
            arrays.add(array);
            for (int index = 0; index < array.getSLArrayInfoT().getfreeCount(); index++) {
                // Built from the current free list rather than the stored holes, whose entries may
                // have shifted.
                ArrayHoleData hole = new ArrayHoleData(array, index);
                long holeSize = ArrayHoleData.usableBlocks(hole.getFreeSpace().getnumBlocks(), prl, array.getRowSize());
                if (holeSize >= size) {
                    return hole;
                }
                if (holeSize > largestSize) {
                    largest = hole;
                    largestSize = holeSize;
                }
            }
        }
        // Null when no hole has any usable space at this level.
        return largest;
    }

    private byte getFreeTargetId() {
        byte[] occupied = getOccupiedLDIDList();
        byte targetId = 0;
        // The lowest target id not marked as occupied.
        while (occupied[targetId] != 0) {
            targetId++;
        }
        return targetId;
    }
}
