package RalviNex.ConfigurationHelpers;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_LD_TARGETID_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pdMixSupport_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.pdsForRaidLevels_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Holds one configuration session of a controller: the existing drive groups, logical drives,
 * spares and unconfigured drives read in init(), and the arrays, logical drives and spares added
 * in this session. The rules of the controller (RAID levels, drive counts, drive mixing, limits)
 * are checked as the new objects are added.
 */
public abstract class BaseConfigEngine {

    // the loops that hand out target ids count down with a byte, so this must stay at most 128
    public static final int MAX_LOGICAL_DRIVES = 64;

    public static final int MAX_LDS_PER_ARRAY = 16;

    // the loops that hand out array references count down with a byte, so this must stay at most 128
    protected static final int MAX_ARRAYS = 128;

    protected SASAdapter adapter;

    // Every collection is created here and not in init(), because AdvanceConfigEngine skips
    // init() for adapter types 2 and 3 and still uses them.
    ArrayList actLdObjectList = new ArrayList();
    protected ArrayList actArrayObjectList = new ArrayList();

    private ArrayList oldArrays = new ArrayList();
    private ArrayList newArrays = new ArrayList();
    private ArrayList newLDs = new ArrayList();
    private ArrayList newSpares = new ArrayList();
    private ArrayList unconfiguredPDs = new ArrayList();
    /**
     * Sorted, so createNewArray can take the lowest free reference. Holds the references of
     * existing groups and of groups added in this session.
     */
    private TreeSet<Short> usedArrayRefs = new TreeSet<Short>();

    // indexed by target id, non-zero = used
    private byte[] occupiedLDIDs = new byte[256];

    /**
     * Stays null when the controller cannot deliver the defaults, so getmfcDefaults() may return
     * null.
     */
    private MR_MFC_DEFAULTS mfcDefaults = null;

    /**
     * init() runs here, before the field initializers of any subclass.
     */
    public BaseConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException, IlligalConfigOperationException {
        this.adapter = adapter;
        init();
    }

    /**
     * Reads the controller: logical drives, drive groups with their free space, spares,
     * unconfigured drives, used target ids and manufacturing defaults. The logical drives are read
     * first because an old ArrayData looks at them when it is built.
     */
    protected void init() throws ConfigurationNotAllowedException, IlligalConfigOperationException {
        // Either refusal ends the session before anything is read from the controller.
        if (adapter.isMRApiIncompatible() || (getConfigAllowedMask() & 0x01) == 0) {
            throw new ConfigurationNotAllowedException();
        }

        ArrayList pds;
        try {
            // The codes select logical drives, drive groups and physical drives, as the casts
            // below expect.
            actLdObjectList.addAll(adapter.getSASObjectsArrayList((short) 8192));
            actArrayObjectList.addAll(adapter.getSASObjectsArrayList((short) 16384));
            pds = adapter.getSASObjectsArrayList((short) 4096);
        } catch (VKObjectNotPresentException e) {
            throw new ConfigurationNotAllowedException();
        }

        for (int i = 0; i < pds.size(); i++) {
            SASPhysicalDrive pd = (SASPhysicalDrive) pds.get(i);
            // Only drives in state 0 that are not foreign, not marked unsupported and not holding
            // the OS can go into new groups or spares.
            if (pd.getState() == 0
                    && pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() != 1
                    && pd.getInformation().getnotSupported() == 0
                    && !pd.isOSDrive()) {
                unconfiguredPDs.add(pd);
            }
        }

        for (int i = 0; i < actLdObjectList.size(); i++) {
            // The mask gives an index of 0..255, so ids above 127 do not index negatively.
            occupiedLDIDs[((SASLogicalDrive) actLdObjectList.get(i)).getID() & 0xFF] = 1;
        }
        try {
            MR_LD_TARGETID_LIST usedLds = adapter.getUsedLds();
            byte[] targetIds = usedLds.getTargetId();
            // Bounded by the array length as well, in case the reported count exceeds it.
            for (int i = 0; i < Math.min(usedLds.getCount(), targetIds.length); i++) {
                occupiedLDIDs[targetIds[i] & 0xFF] = 1;
            }
        } catch (Exception e) {
            // the ids of the logical drives marked above are used instead
        }

        MR_SPARE[] spares = null;
        try {
            spares = adapter.readSpareInfo();
        } catch (Exception e) {
            spares = null;
        }
        // If the spares cannot be read, no old group gets dedicated spares.
        if (spares == null) {
            spares = new MR_SPARE[0];
        }

        try {
            mfcDefaults = adapter.getMFCDefaults();
        } catch (Exception e) {
            mfcDefaults = null;
        }

        for (int i = 0; i < actArrayObjectList.size(); i++) {
            SASArray array = (SASArray) actArrayObjectList.get(i);
            // Every existing reference is reserved, including groups that addOldArray leaves out.
            usedArrayRefs.add(array.getArrayRef());
            addOldArray(array, spares);
        }
    }

    /**
     * Opcode 9 answers the permission mask; bit 0 allows creating a configuration. A failure
     * counts as no permission.
     */
    private int getConfigAllowedMask() {
        OperationDetails operation = new OperationDetails(9, null);
        try {
            adapter.fireConfigOperation(operation);
            return ((Integer) operation.getParam()).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Drive groups with a missing or rebuilding member, or whose space cannot be read, take no
     * new logical drive and are left out.
     */
    private void addOldArray(SASArray array, MR_SPARE[] spares) throws IlligalConfigOperationException {
        ArrayList members = array.getPhysicalDriveArrayList();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i) == null || ((SASPhysicalDrive) members.get(i)).getState() == 20) {
                return;
            }
        }

        SL_ARRAY_INFO_T arrayInfo;
        try {
            // a copy, since ArrayData edits the free list in place
            arrayInfo = new SL_ARRAY_INFO_T(array.getSLArrayInformation());
        } catch (VKOperationFailedException e) {
            return;
        }

        ArrayData arrayData = new ArrayData(arrayInfo, new ArrayList(members), true, this);
        arrayData.purgeTooSmallAFreeSpace();

        short arrayRef = array.getArrayRef();
        // The first logical drive with a span on this group sets the group's RAID level, and
        // getPossibleRAIDLevelAndSize then offers only that level. No level is set here for a
        // group that holds no logical drive.
        for (int i = 0; i < actLdObjectList.size(); i++) {
            SASLogicalDrive ld = (SASLogicalDrive) actLdObjectList.get(i);
            MR_LD_CONFIG ldConfig = ld.getInformation().getldConfig();
            int spanDepth = ldConfig.getparams().getspanDepth();
            boolean onThisArray = false;
            for (int span = 0; span < spanDepth; span++) {
                if (ldConfig.getspan()[span].getarrayRef() == arrayRef) {
                    onThisArray = true;
                }
            }
            if (onThisArray) {
                arrayData.setRAIDLevelInfo(ld.getRAIDLevelInfo());
                // The spanned flag is added when the drive spans more than one group. For example,
                // PRL 5 with spanDepth 2 becomes 5 | LD_GUI_SPAN.
                arrayData.setGuiRAIDLevel((byte) (ldConfig.getparams().getPRL() | (spanDepth > 1 ? SASLogicalDrive.LD_GUI_SPAN : 0)));
                break;
            }
        }

        ArrayList oldSpares = new ArrayList();
        // Global spares are skipped. Only the refs of spares dedicated to this group are kept.
        for (int i = 0; i < spares.length; i++) {
            if (spares[i].getspareType_MR_SPARE1().getisDedicated() != 1) {
                continue;
            }
            for (int k = 0; k < spares[i].getarrayCount(); k++) {
                if (spares[i].getarrayRef()[k] == arrayRef) {
                    oldSpares.add(spares[i].getref());
                }
            }
        }
        arrayData.setOldSparesDedicatedToThisArray(oldSpares);

        arrayData.addToArrayList(oldArrays);
    }

    public SASAdapter getCurrentAdapter() {
        return adapter;
    }

    public MR_MFC_DEFAULTS getmfcDefaults() {
        return mfcDefaults;
    }

    public ArrayList getUnconfiguredPDList() {
        return unconfiguredPDs;
    }

    public ArrayList getNewArraysCreated() {
        return newArrays;
    }

    public ArrayList getNewlyCreatedLDs() {
        return newLDs;
    }

    public ArrayList getNewlyCreatedSpares() {
        return newSpares;
    }

    public byte[] getOccupiedLDIDList() {
        return occupiedLDIDs;
    }

    /**
     * Counts every existing group, also those addOldArray left out, so the limit check in
     * createNewArray includes them.
     */
    public int getNumArrays() {
        return actArrayObjectList.size() + newArrays.size();
    }

    public int getNumLogicalDrives() {
        return actLdObjectList.size() + newLDs.size();
    }

    /**
     * Old and new drive groups that still have a usable hole and room for another logical drive.
     */
    public ArrayList getArraysWithFreeSpaceRemaining() {
        ArrayList arrays = new ArrayList();
        ArrayList all = new ArrayList(oldArrays);
        all.addAll(newArrays);
        for (int i = 0; i < all.size(); i++) {
            ArrayData array = (ArrayData) all.get(i);
            // A group is offered only if it has at least one hole and can still take a logical
            // drive.
            if (array.getSLArrayInfoT().getfreeCount() > 0 && array.canAddLd()) {
                arrays.add(array);
            }
        }
        return arrays;
    }

    /**
     * Needs room under the logical drive limit and either an unconfigured drive or a free hole.
     */
    public boolean newLDCanBeAdded() {
        return getNumLogicalDrives() < getMaxLogicalDrives()
                && (!unconfiguredPDs.isEmpty() || !getArraysWithFreeSpaceRemaining().isEmpty());
    }

    /**
     * The highest of the primary RAID levels 0, 1, 5 and 6 that the controller supports.
     */
    public int getMaxFWSupportedPRL() {
        // Returns 0 when none of 6, 5 and 1 is reported, without checking RAID 0.
        raidLevels_MR_CTRL_INFO levels = adapter.getInformation().getraidLevels_MR_CTRL_INFO();
        if (levels.getraidLevel_6() != 0) {
            return 6;
        } else if (levels.getraidLevel_5() != 0) {
            return 5;
        } else if (levels.getraidLevel_1() != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds a new drive group from unconfigured drives, on the lowest free array reference. The
     * list is copied, since callers reuse theirs.
     */
    public ArrayData createNewArray(ArrayList pds) throws IlligalConfigOperationException, MaxConfigLimitCrossedException {
        ArrayList drives = new ArrayList(pds);
        MR_CTRL_INFO info = adapter.getInformation();

        // A group needs between 1 and maxArms drives.
        if (drives.isEmpty() || drives.size() > info.getmaxArms()) {
            throw new IlligalConfigOperationException();
        }
        for (int i = 0; i < drives.size(); i++) {
            // The drive must be unconfigured in this session. The indexOf test rejects the same
            // drive listed twice.
            if (!unconfiguredPDs.contains(drives.get(i)) || drives.indexOf(drives.get(i)) != i) {
                throw new IlligalConfigOperationException();
            }
            // Each pair of drives is checked once against the mixing rules.
            for (int j = 0; j < i; j++) {
                if (!isDriveMixAllowed((SASPhysicalDrive) drives.get(j), (SASPhysicalDrive) drives.get(i))) {
                    throw new IlligalConfigOperationException();
                }
            }
        }
        // The limit is the smaller of the controller's maximum and MAX_ARRAYS.
        if (getNumArrays() >= Math.min(info.getmaxArrays(), MAX_ARRAYS)) {
            throw new MaxConfigLimitCrossedException();
        }

        // This takes the lowest unused reference. For example, with 0, 1 and 3 in use it picks 2.
        short arrayRef = 0;
        while (usedArrayRefs.contains(arrayRef)) {
            arrayRef++;
        }

        // every member gets the size of the smallest one
        pd_MR_ARRAY[] members = new pd_MR_ARRAY[info.getmaxArms()];
        long size = Long.MAX_VALUE;
        for (int i = 0; i < members.length; i++) {
            if (i < drives.size()) {
                SASPhysicalDrive pd = (SASPhysicalDrive) drives.get(i);
                members[i] = new pd_MR_ARRAY(pd);
                members[i].setfwState((short) 24);
                size = Math.min(size, pd.getInformation().getcoercedSize());
            } else {
                members[i] = new pd_MR_ARRAY();
            }
        }
        MR_ARRAY mrArray = new MR_ARRAY(arrayRef, (char) drives.size(), members, size);

        SL_ARRAY_INFO_T arrayInfo = new SL_ARRAY_INFO_T(mrArray);
        // The group starts as one hole from block 0 spanning the smallest member's size. For
        // example, 3 drives whose smallest has 1000 blocks give totalBlocks 3000 and a hole of
        // 1000.
        arrayInfo.settotalBlocks(size * drives.size());
        arrayInfo.addFreeSpace(new freeInfo_SL_ARRAY_INFO_T(0, size));

        // Nothing is reserved or removed until all checks have passed, so a rejected call leaves
        // the session unchanged.
        usedArrayRefs.add(arrayRef);
        unconfiguredPDs.removeAll(drives);

        ArrayData arrayData = new ArrayData(arrayInfo, drives, false, this);
        arrayData.addToArrayList(newArrays);
        return arrayData;
    }

    /**
     * Takes a logical drive built on this engine's holes into the new configuration. When the
     * logical drive limit is reached or its target id is in use, the space it took is given back
     * to its arrays.
     */
    public void addNewLD(LDData ld) throws IlligalConfigOperationException, MaxConfigLimitCrossedException, InternalDataStructureCorruptionException {
        // an LD asked too small for its holes took none of them
        if (ld.constituentArrayHoles().isEmpty()) {
            throw new IlligalConfigOperationException();
        }
        int targetId = ld.getLDID() & 0xFF;
        // The space is returned before throwing, so the groups do not keep space for a drive that
        // was never added. If both conditions hold, the id conflict is reported.
        if (getNumLogicalDrives() >= getMaxLogicalDrives() || occupiedLDIDs[targetId] != 0) {
            ArrayList holes = ld.constituentArrayHoles();
            for (int i = 0; i < holes.size(); i++) {
                ((ArrayHoleData) holes.get(i)).getArrayData().returnLDSpace(ld);
            }
            if (occupiedLDIDs[targetId] != 0) {
                throw new IlligalConfigOperationException();
            }
            throw new MaxConfigLimitCrossedException();
        }
        // The id stays taken until freeLDID releases it.
        occupiedLDIDs[targetId] = 1;
        ld.addToList(newLDs);
    }

    /**
     * Makes an unconfigured drive a new hot spare; it is global until ArrayData.addHotSpare
     * dedicates it.
     */
    public SpareData createNewSpare(SASPhysicalDrive pd) throws IlligalConfigOperationException {
        // Fails without changes when the drive is not in the unconfigured list, for example
        // because it is already used by a group or spare.
        if (!unconfiguredPDs.remove(pd)) {
            throw new IlligalConfigOperationException();
        }
        SpareData spare = new SpareData(pd);
        newSpares.add(spare);
        return spare;
    }

    public void deleteNewSpare(SpareData spare) throws IlligalConfigOperationException, InternalDataStructureCorruptionException {
        if (!newSpares.remove(spare)) {
            throw new IlligalConfigOperationException();
        }
        // Walks a copy, so the loop is unaffected if deleteHotSpare edits the spare's own list.
        ArrayList arrays = new ArrayList(spare.getDedicatedArrays());
        for (int i = 0; i < arrays.size(); i++) {
            ((ArrayData) arrays.get(i)).deleteHotSpare(spare);
        }
        // The drive goes back to the unconfigured list in device id order.
        returnDriveFromArray(spare.getSASPhysicalDrive());
    }

    /**
     * Drives of the new drive groups that carry a logical drive and of the new spares that are
     * powered down or prepared for removal.
     */
    public List getPhysicalDrivesInPowerSaveMode() {
        ArrayList drives = new ArrayList();
        for (int i = 0; i < newArrays.size(); i++) {
            ArrayData array = (ArrayData) newArrays.get(i);
            // New groups without a logical drive are not counted.
            if (array.isAnyLDDefinedOnThisArray()) {
                drives.addAll(array.getConstituentPDList());
            }
        }
        for (int i = 0; i < newSpares.size(); i++) {
            drives.add(((SpareData) newSpares.get(i)).getSASPhysicalDrive());
        }

        List powerSave = new ArrayList();
        for (int i = 0; i < drives.size(); i++) {
            SASPhysicalDrive pd = (SASPhysicalDrive) drives.get(i);
            if (pd.getInformation().getPowerState() == 1 || pd.getInformation().getdisabledForRemoval() == 1) {
                powerSave.add(pd);
            }
        }
        return powerSave;
    }

    public abstract ArrayList getPossibleRAIDLevelAndSize(ArrayList arrayHoles) throws IlligalConfigOperationException;

    public abstract void writeConfiguration() throws IlligalConfigOperationException,
            InternalDataStructureCorruptionException, VKNotRespondingException,
            VKInvalidOperationException, VKOperationFailedException;

    /**
     * Same 0..255 index as in init().
     */
    protected void freeLDID(int targetId) {
        occupiedLDIDs[targetId & 0xFF] = 0;
    }

    protected void freeArrayRef(short arrayRef) {
        usedArrayRefs.remove(arrayRef);
    }

    protected void returnDrivesFromDeletedArrays(ArrayList pds) {
        for (int i = 0; i < pds.size(); i++) {
            returnDriveFromArray((ISASObject) pds.get(i));
        }
    }

    protected void returnDriveFromArray(ISASObject pd) {
        // The drive is never listed twice. After any return the whole list is sorted by ascending
        // device id, whatever order init() read it in.
        if (!unconfiguredPDs.contains(pd)) {
            unconfiguredPDs.add(pd);
        }
        Collections.sort(unconfiguredPDs, new Comparator() {
            public int compare(Object a, Object b) {
                return ((SASPhysicalDrive) a).getDeviceId() - ((SASPhysicalDrive) b).getDeviceId();
            }
        });
    }

    protected int getMaxLogicalDrives() {
        // The limit is the smaller of the controller's maximum and MAX_LOGICAL_DRIVES.
        return Math.min(adapter.getInformation().getmaxLDs(), MAX_LOGICAL_DRIVES);
    }

    /**
     * Whether the controller supports the primary RAID level on numDrives drives per array: the
     * level must be reported, and the drive count must meet the controller's minimum and maximum
     * for it (a maximum of 0 means none is reported) and what the level needs at least.
     */
    protected boolean isRAIDLevelAllowed(int prl, int numDrives) {
        raidLevels_MR_CTRL_INFO levels = adapter.getInformation().getraidLevels_MR_CTRL_INFO();
        pdsForRaidLevels_MR_CTRL_INFO pds = adapter.getInformation().getpdsForRaidLevels_MR_CTRL_INFO();
        switch (prl) {
        case 0:
            // The lower bounds are at least 1 drive for RAID 0 and 3 for RAID 5, 6 and 17, even if
            // the controller reports less. RAID 1 needs exactly 2 drives.
            return levels.getraidLevel_0() != 0
                    && isDriveCountInRange(numDrives, Math.max(1, pds.getMinPdRAIDLevel_0()), pds.getMaxPdRAIDLevel_0());
        case 1:
            return levels.getraidLevel_1() != 0 && numDrives == 2 && numDrives >= pds.getMinPdRAIDLevel_1();
        case 5:
            return levels.getraidLevel_5() != 0
                    && isDriveCountInRange(numDrives, Math.max(3, pds.getMinPdRAIDLevel_5()), pds.getMaxPdRAIDLevel_5());
        case 6:
            return levels.getraidLevel_6() != 0
                    && isDriveCountInRange(numDrives, Math.max(3, pds.getMinPdRaidLevel_6()), pds.getMaxPdRaidLevel_6());
        case 17:
            // Adapter type 2 reports this level in a different field.
            int raid1E = (adapter.getAdapterType() == 2) ? levels.getraidLevel_1E() : levels.getRaidLevel_1E_RLQ0();
            return raid1E != 0
                    && isDriveCountInRange(numDrives, Math.max(3, pds.getMinPdRAIDLevel_1E()), pds.getMaxPdRAIDLevel_1E());
        default:
            return false;
        }
    }

    private static boolean isDriveCountInRange(int numDrives, int min, int max) {
        // A max of 0 sets no upper bound. For example, min 3 and max 0 accept any count from 3 up.
        return numDrives >= min && (max == 0 || numDrives <= max);
    }

    /**
     * Drive mixing inside one drive group as the controller allows it (media 0 = HDD, 1 = SSD).
     */
    protected boolean isDriveMixAllowed(SASPhysicalDrive pd1, SASPhysicalDrive pd2) {
        pdMixSupport_MR_CTRL_INFO mix = adapter.getInformation().getpdMixSupport_MR_CTRL_INFO();
        // Different media use the SSD/HDD flag. The same media with a different drive type use the
        // SSD or the HDD mix flag. Drives matching in both always mix.
        if (pd1.getMediatype() != pd2.getMediatype()) {
            return mix.getallowMixSSDHDDInLD() != 0;
        } else if (pd1.getDriveType() != pd2.getDriveType()) {
            return (pd1.getMediatype() == 1) ? mix.getallowSSDMixInLD() != 0 : mix.getallowMixInLD() != 0;
        }
        return true;
    }
}
