package RalviNex.ConfigurationHelpers;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.DDFRAIDLevelInfo;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;

public class ArrayData {

    private static final long MIN_CONFIGURABLE_ARRAY_SIZE = 2048;   // in blocks

    // in case of newly created array, this is a reference to the list which actually contains me
    private ArrayList containedIn = null;

    // this list contains all free spaces which were not fit to be used for creating a new LD
    // will be used in free space de fragmentation
    private ArrayList purgedFreeSpaces = new ArrayList();

    // this map is used to maintain the relation between LDs defined on this array
    // and free spaces occupied by each LD
    private HashMap ldMap = new HashMap();

    // SAS spares newly defined on this array
    private ArrayList newlyCreatedSparesDedicatedToThisArray = new ArrayList();
    // old spares which want to preserve their dedication to this array
    private ArrayList oldSparesDedicatedToThisArray = null;

    private SL_ARRAY_INFO_T arrayInfo;

    // RAID level of this array
    // retrieved from DDF header info of any one of its LDs
    // null if no LD is defined on this array
    private DDFRAIDLevelInfo raidLevelInfo = null;

    private byte guiRAIDLevel = (byte) 0x00;

    // is this OLD array or NEW
    private boolean isOld;

    private BaseConfigEngine configEngine;

    private byte m_encryptionMethod = 0;

    public ArrayData(SL_ARRAY_INFO_T aArrayInfo, ArrayList aConstituentPDList, boolean aIsOld,
                     BaseConfigEngine configEngine) {
        arrayInfo = aArrayInfo;
        constituentPDList = aConstituentPDList;
        isOld = aIsOld;
        this.configEngine = configEngine;

        if (isOld) {
            findAndSetEncryptionType();
        }
    }

    public void addToArrayList(ArrayList containedIn) {
        this.containedIn = containedIn;
        this.containedIn.add(this);
    }

    public boolean canAddLd() {
        if (arrayInfo.getfreeCount() > 0) {
            // LDs already on the array plus LDs added in this session both count toward the
            // per-array limit.
            int ldCount = arrayInfo.getldCount() + ldMap.size();
            if (ldCount < BaseConfigEngine.MAX_LDS_PER_ARRAY) {
                return true;
            }
        }
        return false;
    }

    /**
     * A maxLDsPerArray of 0 from the controller means no limit was reported.
     */
    int getMaxLDSThatCanBeAddedToThisArray() {
        short maxLDsPerArray = (short) configEngine.getCurrentAdapter().getInformation().getmaxLDsPerArray();
        // fall back to 16 LDs per array when the controller reports no limit
        if (maxLDsPerArray != 0) {
            // Worked example: a limit of 16 with 3 existing LDs and 2 new ones leaves 11.
            return maxLDsPerArray - arrayInfo.getldCount() - ldMap.size();
        }
        return 16 - arrayInfo.getldCount() - ldMap.size();
    }

    // ROW SIZE related information.
    // row size = number of PDs belonging to this array
    private ArrayList constituentPDList;

    public int getRowSizeFromFW() {
        return arrayInfo.getarray().getnumDrives();
    }

    public ArrayList getConstituentPDList() {
        return constituentPDList;
    }

    //get method for retriving arrayinfo
    public SL_ARRAY_INFO_T getSLArrayInfoT() {
        return arrayInfo;
    }

    protected long minRAID0LDSizeForThisArrayInBlocks() {
        // Worked example: 4 PDs give 4 * 8192 = 32768 blocks; the floor of 2048 blocks applies
        // only to an empty PD list, where the product is 0.
        long raid0MinLDSize = getRowSize() * 8192;
        return raid0MinLDSize > MIN_CONFIGURABLE_ARRAY_SIZE ? raid0MinLDSize : MIN_CONFIGURABLE_ARRAY_SIZE;
    }

    /**
     * Removes one entry at a time and restarts the scan, because removing an entry shifts later
     * entries down by one index.
     */
    void purgeTooSmallAFreeSpace() {
        long minSizeInBlocks = minRAID0LDSizeForThisArrayInBlocks();

        boolean purged;
        do {
            purged = false;
            // The loop bound is read again on each pass since removeFreeSpace lowers freeCount.
            for (int i = 0; i < arrayInfo.getfreeCount(); i++) {
                if (arrayInfo.getfreeInfo_SL_ARRAY_INFO_T()[i].getnumBlocks() < minSizeInBlocks) {
                    // Purged spaces are kept so returnLDSpace can merge them back once
                    // neighbouring space is freed.
                    purgedFreeSpaces.add(arrayInfo.getfreeInfo_SL_ARRAY_INFO_T()[i]);
                    removeFreeSpace(i);
                    purged = true;
                    break;
                }
            }
        }
        while (purged);
    }

    private void removeFreeSpace(int index) {
        // Shifts every later entry left by one. Index i + 1 is read up to freeCount, so the
        // backing array must hold at least one slot past the last used entry.
        for (int i = index; i < arrayInfo.getfreeCount(); i++) {
            arrayInfo.getfreeInfo_SL_ARRAY_INFO_T()[i] = arrayInfo.getfreeInfo_SL_ARRAY_INFO_T()[i + 1];
        }
        arrayInfo.setfreeCount(arrayInfo.getfreeCount() - 1);
    }

    public void addLogicalDrive(LDData ldData, int index, long size, int btValue, long totalSize) throws InternalDataStructureCorruptionException {
        freeInfo_SL_ARRAY_INFO_T freeSpace = arrayInfo.getfreeInfo_SL_ARRAY_INFO_T()[index];

        /* Bt<N> is defined as 2^(N-1); the strip size in blocks is twice that */
        long strpBlk = 2 * (long) Math.pow(2, btValue - 1);
        long maxStripSize = getRowSize() * strpBlk;
        // Rounds the requested size down to whole stripes, e.g. 10000 / 512 = 19 stripes, giving
        // 9728 blocks in all and 2432 per PD.
        strpBlk = size / maxStripSize;
        long freeTotalSize = (strpBlk * maxStripSize);
        long perPDSize = freeTotalSize / getRowSize();
        // free space in array full occupied
        if ((freeSpace.getactualNumBlocks() * getRowSize()) <= freeTotalSize) {
            removeFreeSpace(index);
        }
        // free space partially occupied
        // right now I am occupying free space from the left
        else {
            freeInfo_SL_ARRAY_INFO_T occupiedSpace = new freeInfo_SL_ARRAY_INFO_T(freeSpace.getstartBlock(), perPDSize);
            // The occupied piece keeps the original actual block count, so the map entry records
            // the full extent the LD was carved from.
            occupiedSpace.setactualNumBlocks(freeSpace.getactualNumBlocks());
            freeSpace.setstartBlock(freeSpace.getstartBlock() + perPDSize);
            // The remaining size is recomputed from the caller's totalSize, spread over the rows,
            // and the per-PD share taken by the LD is then subtracted.
            freeSpace.setnumBlocks(totalSize / getRowSize());
            freeSpace.setnumBlocks(freeSpace.getnumBlocks() - perPDSize);
            // From here on freeSpace refers to the occupied piece, which is what gets recorded for
            // the LD in ldMap.
            freeSpace = occupiedSpace;

            // Purging runs after the split so that a leftover too small for a RAID 0 LD is moved
            // out of the free list.
            purgeTooSmallAFreeSpace();
        }

        // All LDs on one array must share one RAID level; the first LD added fixes it.
        if ((raidLevelInfo != null) && !raidLevelInfo.equals(ldData.getRAIDLevelInfo())) {
            throw new InternalDataStructureCorruptionException();
        } else if (raidLevelInfo == null) {
            raidLevelInfo = ldData.getRAIDLevelInfo();
        }

        ldMap.put(ldData, freeSpace);
    }

    public void addLogicalDrive(LDData ldData, int index, long size, int btValue) throws InternalDataStructureCorruptionException {
        freeInfo_SL_ARRAY_INFO_T freeSpace = arrayInfo.getfreeInfo_SL_ARRAY_INFO_T()[index];

        /* Bt<N> is defined as 2^(N-1); the strip size in blocks is twice that */
        long strpBlk = 2 * (long) Math.pow(2, btValue - 1);
        long maxStripSize = getRowSize() * strpBlk;
        // The size is rounded down to whole stripes; for example 10000 blocks over 4 PDs with
        // 128-block strips gives 19 stripes and 2432 blocks per PD.
        strpBlk = size / maxStripSize;//if maxStripSize exceeds the size, then strpBlk=0
        long freeTotalSize = (strpBlk * maxStripSize);//if strpBlk=0 then freeTotalSize will be zero
        long perPDSize = freeTotalSize / getRowSize();
        // free space in array full occupied
        if ((freeSpace.getnumBlocks() * getRowSize()) <= freeTotalSize) {
            removeFreeSpace(index);
        }
        // free space partially occupied
        // right now I am occupying free space from the left
        else {
            freeInfo_SL_ARRAY_INFO_T occupiedSpace = new freeInfo_SL_ARRAY_INFO_T(freeSpace.getstartBlock(), perPDSize);
            freeSpace.setstartBlock(freeSpace.getstartBlock() + perPDSize);
            freeSpace.setnumBlocks(freeSpace.getnumBlocks() - perPDSize);
            // Purging happens before freeSpace is switched to the occupied piece; it only walks
            // the array's free list, so the order of these two steps does not change the result.
            purgeTooSmallAFreeSpace();
            freeSpace = occupiedSpace;
        }

        if ((raidLevelInfo != null) && !raidLevelInfo.equals(ldData.getRAIDLevelInfo())) {
            throw new InternalDataStructureCorruptionException();
        } else if (raidLevelInfo == null) {
            raidLevelInfo = ldData.getRAIDLevelInfo();
        }

        ldMap.put(ldData, freeSpace);
    }

    public void addLogicalDrive(LDData ldData, int index, long size) throws InternalDataStructureCorruptionException {
        // Without an explicit strip size, the largest stripe size option reported by the
        // controller is used.
        addLogicalDrive(ldData, index, size, ldData.Adapter.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax());
    }

    freeInfo_SL_ARRAY_INFO_T getFreeSpaceOccupiedByLD(LDData ldData) {
        return (freeInfo_SL_ARRAY_INFO_T) ldMap.get(ldData);
    }

    public boolean isAnyLDDefinedOnThisArray() {
        return !ldMap.isEmpty();
    }

    public Set getSetOfLDsToBeDeletedIfIDeleteThisArray() {
        return ldMap.keySet();
    }

    public void deleteNewArray() throws IlligalConfigOperationException, InternalDataStructureCorruptionException {
        if (containedIn == null) {
            throw new InternalDataStructureCorruptionException();
        } else if (isOld) {
            throw new IlligalConfigOperationException();
        }

        // Copies the keys because deleteNewLD can remove entries from ldMap while the loop runs.
        ArrayList ldList = new ArrayList(ldMap.keySet());
        Iterator iterator = ldList.iterator();

        while (iterator.hasNext()) {
            LDData ldData = (LDData) iterator.next();
            ldData.deleteNewLD();
        }

        // The array reference is released before the array leaves its list, and its PDs are then
        // handed back to the engine as unused.
        configEngine.freeArrayRef(arrayInfo.getarray().getarrayRef());
        containedIn.remove(this);

        // marking all constituent PDs as not being used in a new array
        configEngine.returnDrivesFromDeletedArrays(constituentPDList);


        // Each newly dedicated spare drops its link to this array; the list itself is not cleared.
        for (int i = 0; i < newlyCreatedSparesDedicatedToThisArray.size(); i++) {
            SpareData spare = (SpareData) newlyCreatedSparesDedicatedToThisArray.get(i);
            spare.removeArrayFromDedicatedList(this);
        }
    }

    // removes an old array; there must be no LD left on it
    void removeOldArray() throws IlligalConfigOperationException, InternalDataStructureCorruptionException {
        if (containedIn == null) {
            throw new InternalDataStructureCorruptionException();
        } else if (isOld && ldMap.isEmpty()) {
            containedIn.remove(this);
        } else {
            throw new InternalDataStructureCorruptionException();
        }
    }

    public void returnLDSpace(LDData ldData) throws InternalDataStructureCorruptionException {
        // Removing the mapping and reading its space happen in one step; a null result means the
        // LD was never placed on this array.
        freeInfo_SL_ARRAY_INFO_T ldSpace = (freeInfo_SL_ARRAY_INFO_T) ldMap.remove(ldData);
        if (ldSpace == null) {
            throw new InternalDataStructureCorruptionException();
        } else {
            arrayInfo.addFreeSpace(ldSpace);

            // All purged spaces are merged back so that sorting and consolidation can join them
            // with the returned LD space into larger extents.
            ListIterator iterator = purgedFreeSpaces.listIterator();
            while (iterator.hasNext()) {
                arrayInfo.addFreeSpace((freeInfo_SL_ARRAY_INFO_T) iterator.next());
                iterator.remove();
            }

            arrayInfo.sortAndConsolidateFreeSpaces();
            // Consolidated spaces that are still too small are purged again.
            this.purgeTooSmallAFreeSpace();

            // The RAID level is cleared only when neither existing nor new LDs remain, so any
            // level may be chosen next.
            if (arrayInfo.getldCount() == 0 && ldMap.size() == 0) {
                raidLevelInfo = null;
            }
        }

    }

    public void addHotSpare(SpareData spareData) throws IlligalConfigOperationException, InternalDataStructureCorruptionException {

        if (!isPDEligibleForDHSP(spareData.getSASPhysicalDrive())) {
            throw new IlligalConfigOperationException();
        } else {
            spareData.addArrayAsDedicated(this);
            newlyCreatedSparesDedicatedToThisArray.add(spareData);
        }

    }

    public void deleteHotSpare(SpareData spareData) throws IlligalConfigOperationException, InternalDataStructureCorruptionException {

        // Only spares dedicated in this session can be removed here; old dedications are rejected.
        if (!newlyCreatedSparesDedicatedToThisArray.remove(spareData)) {
            throw new IlligalConfigOperationException();
        } else {
            spareData.removeArrayFromDedicatedList(this);
        }

    }


    // a PD can only be removed from a new array with no LD defined on it
    public void deletePDFromArray(ISASObject object) throws IlligalConfigOperationException, InternalDataStructureCorruptionException {

        // PDs can be removed only from a new array with no LDs, because LD extents depend on the
        // row size.
        if (isAnyLDDefinedOnThisArray() || isOld) {
            throw new IlligalConfigOperationException();
        } else if (!constituentPDList.remove(object)) {
            throw new IlligalConfigOperationException();
        }

        configEngine.returnDriveFromArray(object);

        // if this was the last PD of this array
        // delete this array
        if (constituentPDList.size() == 0) {
            deleteNewArray();
        } else {
            correctSL_ARRAY_INFO_AfterPDRemoval((SASPhysicalDrive) object);
        }
    }

    private void correctSL_ARRAY_INFO_AfterPDRemoval(SASPhysicalDrive pd) throws InternalDataStructureCorruptionException {
        boolean reorganized = false;
        MR_ARRAY mrArray = arrayInfo.getarray();
        pd_MR_ARRAY[] pdArray = mrArray.getpd_MR_ARRAY1();
        for (int i = 0; i < mrArray.getnumDrives(); i++) {
            // Drops the PD's entry by shifting later entries left; numDrives is lowered once after
            // the loop.
            if (pdArray[i].getref().getdeviceId() == pd.getDeviceId()) {
                for (int j = i; j < mrArray.getnumDrives() - 1; j++) {
                    pdArray[j] = pdArray[j + 1];
                }
                reorganized = true;
            }
        }
        // the removed PD must have been found in SL_ARRAY_INFO; anything else is a corruption
        if (reorganized) {
            mrArray.setnumDrives((char) (mrArray.getnumDrives() - 1));

            // If the removed PD was no larger than the array's per-drive size, it may have set
            // that size, so the minimum of the remaining PDs is taken again.
            if (pd.getInformation().getcoercedSize() <= mrArray.getsize()) {
                // recalculate coerced size
                constituentPDList.remove(pd);

                // constituentPDList is known not to be empty here, since an empty list goes to
                // deleteNewArray instead.
                long coercedSize = ((SASPhysicalDrive) constituentPDList.get(0)).getInformation().getcoercedSize();
                for (int i = 1; i < constituentPDList.size(); i++) {
                    coercedSize = Math.min(coercedSize, ((SASPhysicalDrive) constituentPDList.get(i)).getInformation().getcoercedSize());
                }
                mrArray.setsize(coercedSize);
            }

            // modifying free space
            if (arrayInfo.getfreeCount() != 1) {
                throw new InternalDataStructureCorruptionException();
            } else if (arrayInfo.getusedBlocks() != 0) {
                throw new InternalDataStructureCorruptionException();
            } else {
                // Worked example: 3 remaining drives of 1000 blocks each give totalBlocks 3000 and
                // 1000 blocks per drive of free space.
                arrayInfo.settotalBlocks(mrArray.getsize() * mrArray.getnumDrives());
                arrayInfo.getfreeInfo_SL_ARRAY_INFO_T()[0].setnumBlocks(arrayInfo.gettotalBlocks() / arrayInfo.getarray().getnumDrives());
            }
        } else {
            throw new InternalDataStructureCorruptionException();
        }

    }

    public ArrayList getHotSparesNewlyDedicatedToThisArray() {
        return newlyCreatedSparesDedicatedToThisArray;
    }

    public ArrayList getOldDedicatedSpares() {
        return oldSparesDedicatedToThisArray;
    }

    void setOldSparesDedicatedToThisArray(ArrayList oldSparesDedicatedToThisArray) {
        this.oldSparesDedicatedToThisArray = oldSparesDedicatedToThisArray;
    }

    public boolean isOld() {
        return isOld;
    }

    void setRAIDLevelInfo(DDFRAIDLevelInfo infoDDF) throws IlligalConfigOperationException {
        if (!isOld) {
            throw new IlligalConfigOperationException();
        } else {
            raidLevelInfo = infoDDF;
        }
    }

    public DDFRAIDLevelInfo getRAIDLevelInfo() {
        return raidLevelInfo;
    }

    /**
     * Two arrays can span only if they have the same row size, LD count and encryption type, and
     * each LD occupies the same start block and block count on both.
     */
    public boolean canSpan(ArrayData nextArray) {
        // checking row size matches of the other 2 arrays
        if (nextArray.getRowSize() != getRowSize()) {
            return false;
        } // checking if number of LDs on both matches
        else if (getLogicalDriveCount() != nextArray.getLogicalDriveCount()) {
            return false;
        } else if (this.getEncryptionType() != nextArray.getEncryptionType()) {
            return false;
        } // checking if all LDs on next Array matches this array
        else {
            boolean isEvaluated = false;
            int thisArraySpanIndex = -1;
            int nextArraySpanIndex = -1;
            Iterator iterator = ldMap.keySet().iterator();

            while (iterator.hasNext()) {
                LDData thisArrayLD = (LDData) iterator.next();

                // find whether this LD from this array is present in next array
                if (nextArray.ldMap.containsKey(thisArrayLD)) {
                    MR_SPAN[] span = thisArrayLD.ld_config.getspan();
                    // The span positions of both arrays are found once from the first shared LD;
                    // later LDs must hold the same arrays at those same positions.
                    if (!isEvaluated) {
                        for (int i = 0; i < thisArrayLD.ld_config.getparams().getspanDepth(); i++) {
                            if (arrayInfo.getarray().getarrayRef() == span[i].getarrayRef()) {
                                thisArraySpanIndex = i;
                            }
                            if (nextArray.arrayInfo.getarray().getarrayRef() == span[i].getarrayRef()) {
                                nextArraySpanIndex = i;
                            }
                        }
                        // The shared LD must list both arrays in its spans; otherwise they are not
                        // spanned together.
                        if (thisArraySpanIndex == -1 || nextArraySpanIndex == -1) {
                            return false;
                        }
                        isEvaluated = true;
                    } else {
                        if (span[thisArraySpanIndex].getarrayRef() != arrayInfo.getarray().getarrayRef()) {
                            return false;
                        } else if (span[nextArraySpanIndex].getarrayRef() != nextArray.arrayInfo.getarray().getarrayRef()) {
                            return false;
                        }
                    }

                    // checking if they have same start block and number of blocks
                    if (span[thisArraySpanIndex].getstartBlock() != span[nextArraySpanIndex].getstartBlock()) {
                        return false;
                    } else if (span[thisArraySpanIndex].getnumBlocks() != span[nextArraySpanIndex].getnumBlocks()) {
                        return false;
                    }

                } // this thisArrayLD was not present on next array
                // so the two arrays cannot be merged
                else {
                    return false;
                }
            }

            // For an old array, the existing configured LDs must follow the same span layout.
            if (isOld()) {
                /*
                 * Going through the existing LDs of the configuration
                 * to check whether they have spanned LDs.
                 */
                Iterator ldIterator = configEngine.actLdObjectList.iterator();
                boolean isEvauated = false;
                thisArraySpanIndex = -1;
                nextArraySpanIndex = -1;

                while (ldIterator.hasNext()) {
                    SASLogicalDrive oldLD = (SASLogicalDrive) ldIterator.next();
                    MR_SPAN[] span = oldLD.getInformation().getldConfig().getspan();

                    if (isEvauated == false) {
                        for (int i = 0; i < oldLD.getInformation().getldConfig().getparams().getspanDepth(); i++) {

                            if (arrayInfo.getarray().getarrayRef() == span[i].getarrayRef()) {
                                thisArraySpanIndex = i;
                            }
                            if (nextArray.arrayInfo.getarray().getarrayRef() == span[i].getarrayRef()) {
                                nextArraySpanIndex = i;
                            }
                        }
                        // LDs on neither array are skipped before the span positions are fixed.
                        if (thisArraySpanIndex == -1 && nextArraySpanIndex == -1) {
                            continue;  // This LD is on neither of the two arrays
                        }
                        if (thisArraySpanIndex == -1 || nextArraySpanIndex == -1) {
                            return false;  // This Span LD contains only one of two arrays.
                        }
                        isEvauated = true;
                    } else {
                        /*
                         For Second Span LD
                         Check for startBlock
                         Check for NumBlocks
                         Check for ArrayRef.
                         */
                        // arrays this LD is defined on
                        ArrayList sasArrays = oldLD.getSASArrayList();
                        boolean isSpanedWithThisArray = false;
                        boolean isSpanedWithNextAray = false;

                        for (int i = 0; i < sasArrays.size(); i++) {
                            if (((SASArray) sasArrays.get(i)).getArrayRef() == getSLArrayInfoT().getarray().getarrayRef()) {
                                isSpanedWithThisArray = true;
                            }

                            if (((SASArray) sasArrays.get(i)).getArrayRef() == nextArray.getSLArrayInfoT().getarray().getarrayRef()) {
                                isSpanedWithNextAray = true;
                            }
                        }

                        // Later LDs are checked only if their array list includes one of the two
                        // arrays.
                        if (!isSpanedWithThisArray && !isSpanedWithNextAray) {
                            // This LD has not spanned with the two arrays.
                            continue;
                        } else {
                            if (span[thisArraySpanIndex].getarrayRef() != arrayInfo.getarray().getarrayRef()) {
                                return false;
                            } else if (span[nextArraySpanIndex].getarrayRef() != nextArray.arrayInfo.getarray().getarrayRef()) {
                                return false;
                            }
                        }
                    }
                    if (span[thisArraySpanIndex].getstartBlock() != span[nextArraySpanIndex].getstartBlock()) {
                        return false;
                    } else if (span[thisArraySpanIndex].getnumBlocks() != span[nextArraySpanIndex].getnumBlocks()) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Counts new LDs in ldMap plus every span of a configured LD that lies on this array, so one
     * LD spanning this array twice counts twice.
     */
    public int getLogicalDriveCount() {
        //Checking for Spanned LDs
        int count = 0;
        Iterator iterator = configEngine.actLdObjectList.iterator();

        while (iterator.hasNext()) {
            SASLogicalDrive oldLD = (SASLogicalDrive) iterator.next();
            MR_SPAN[] span = oldLD.getInformation().getldConfig().getspan();
            for (int i = 0; i < oldLD.getInformation().getldConfig().getparams().getspanDepth(); i++) {
                if (getSLArrayInfoT().getarray().getarrayRef() == span[i].getarrayRef()) {
                    count++;
                }
            }
        }
        return ldMap.size() + count;
    }

    public int getRowSize() {
        return constituentPDList.size();
    }


    public boolean isPDEligibleForDHSP(SASPhysicalDrive sasPhysicalDrive) {

        // A dedicated hot spare needs an array of at least two PDs.
        if (constituentPDList.size() < 2) {
            return false;
        }

        /* controller info from core lib layer*/
        SASAdapter adapter = configEngine.getCurrentAdapter();

        // drive mixing rules supported by the controller
        int allowMixSSDHDDInLD = adapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
        int allowMixInLD = adapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
        int allowSSDMixInLD = adapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();

        // media type 0 is HDD, 1 is SSD
        for (int i = 0; i < constituentPDList.size(); i++) {
            SASPhysicalDrive pd = (SASPhysicalDrive) constituentPDList.get(i);

            if ((pd.getMediatype() == 0) && (sasPhysicalDrive.getMediatype() == 0)) {
                if ((allowMixInLD == 0) && (pd.getDriveType() != sasPhysicalDrive.getDriveType())) {
                    return false;
                }
            } else if ((pd.getMediatype() == 0) && (sasPhysicalDrive.getMediatype() == 1)) {
                if (allowMixSSDHDDInLD == 0) {
                    return false;
                }
            } else if ((pd.getMediatype() == 1) && (sasPhysicalDrive.getMediatype() == 0)) {
                if (allowMixSSDHDDInLD == 0) {
                    return false;
                }
            } else if ((pd.getMediatype() == 1) && (sasPhysicalDrive.getMediatype() == 1)) {
                if ((allowSSDMixInLD == 0) && (pd.getDriveType() != sasPhysicalDrive.getDriveType())) {
                    return false;
                }
            }
        }

        /*
         * If lock key is assigned then check for following:
         * - The FDE capabilities of underlying disks
         * - The security state of the new drive
         */

        if (adapter.getInformation().getAdapterStatus_MR_CTRL_INFO().isLockKeyAssigned()) {
            // With no encryption method set, an FDE-only group takes only FDE-capable drives; the
            // size check below still applies.
            if (m_encryptionMethod == 0) {
                if (isFDEOnlyDriveGroup()) // FDE Drive Group.
                {
                    if (sasPhysicalDrive.getInformation().getSecurity_MR_PD_INFO().getFDECapable() == false) // new drive is not FDE capable
                    {
                        return false; // Not eligible for FDE only drive group
                    }
                } else {
                    // New Drive is not eligible if the drive is secured
                    if (sasPhysicalDrive.getInformation().getSecurity_MR_PD_INFO().getSecured()) {
                        return false; // Not eligible for NONE drive group if the drive is secured
                    }
                }
            } else {
                if (isFDEOnlyDriveGroup()) // FDE Drive Group.
                {
                    if (sasPhysicalDrive.getInformation().getSecurity_MR_PD_INFO().getFDECapable() == false) // new drive is not FDE capable
                    {
                        return false; // Not eligible for FDE drive group
                    }
                } else {
                    // New Drive is not eligible if the drive is secured
                    if (sasPhysicalDrive.getInformation().getSecurity_MR_PD_INFO().getSecured()) {
                        return false; // Not eligible for this drive group
                    }
                }
            }
        }

        /* check for cohesiveness of PD's */
        long coercedSize = -1;
        for (int i = 0; i < constituentPDList.size(); i++) {
            if (constituentPDList.get(i) == null) {
                continue;
            }

            if (coercedSize < 0) {
                coercedSize = ((SASPhysicalDrive) constituentPDList.get(i)).getSize();
            } else {
                coercedSize = Math.min(coercedSize, ((SASPhysicalDrive) constituentPDList.get(i)).getSize());
            }
        }

        // The spare must be at least as large as the smallest constituent PD; with no non-null PDs
        // the minimum stays -1 and any size passes.
        if (sasPhysicalDrive.getSize() < coercedSize) {
            return false; // Not eligible for this array. The drive must not be smaller than the smallest constituent drive.
        }
        return true;
    }


    public void setGuiRAIDLevel(byte raidLevel) {
        guiRAIDLevel = raidLevel;
    }

    public byte getGUIRAIDLevel() {
        return guiRAIDLevel;
    }

    public int getLdMapSize() {
        if (ldMap != null) {
            return ldMap.size();
        } else return 0;
    }

    /**
     * To find if all drives of this array are FDE capable.
     *
     * @return boolean true if this array contains all FDE drives. otherwise it will return false.
     */
    public boolean isFDEOnlyDriveGroup() {
        SASPhysicalDrive sasPD = null;
        for (short pdIndex = 0; pdIndex < constituentPDList.size(); pdIndex++) {
            sasPD = (SASPhysicalDrive) constituentPDList.get(pdIndex);
            if (sasPD.getInformation().getSecurity_MR_PD_INFO().getFDECapable() == false) {
                return false;
            }
        }
        return true;
    }

    public HashMap getLdMap() {
        return ldMap;
    }

    public void setEncryptionType(byte aEncryptionMethod) {
        m_encryptionMethod = aEncryptionMethod;
    }

    public byte getEncryptionType() {
        return m_encryptionMethod;
    }

    /**
     * Takes the encryption type from the configured LDs that span this array; if several match,
     * the last one wins, and with no match the value stays 0.
     */
    private void findAndSetEncryptionType()  // parse LDList and try to match an LD to get encryption type
    {
        Iterator iterator = configEngine.actLdObjectList.iterator();
        while (iterator.hasNext()) {
            SASLogicalDrive oldLD = (SASLogicalDrive) iterator.next();
            MR_LD_CONFIG info = oldLD.getInformation().getldConfig();

            MR_SPAN[] spans = info.getspan();

            MR_LD_PARAMETERS params = info.getparams();

            short arrayRef = this.getSLArrayInfoT().getarray().getarrayRef();

            char iSpindex = params.getspanDepth();

            for (int i = 0; i < iSpindex; i++) {
                if (arrayRef == spans[i].getarrayRef()) {
                    //found it
                    m_encryptionMethod = params.getEncryptionType();
                    break;
                }
            }
        }
    }

    /**
     * Returns the span depth of the first new LD that iteration gives, or 0 if no new LD is
     * mapped; the HashMap order is not defined.
     */
    public int getSpanDepth() {
        //return the span depth of the first LD found
        Iterator iterator = ldMap.keySet().iterator();
        if (iterator.hasNext()) {
            return ((LDData) iterator.next()).getLdConfig().getparams().getspanDepth();
        } else {
            return 0;
        }
    }
}
