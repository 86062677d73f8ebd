package RalviNex.ConfigurationHelpers;

import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;

/**
 * One free extent (hole) of an ArrayData: entry freeIndex of its free list. The free list is read
 * on every call, because adding or removing LDs shifts its entries.
 */
public class ArrayHoleData {

    private ArrayData arrayData;
    /**
     * Must stay below the array's free count. setFreeIndex exists so the index can follow entries
     * that shift.
     */
    private int freeIndex;

    public ArrayHoleData(ArrayData array, int freeIndex) {
        this.arrayData = array;
        this.freeIndex = freeIndex;
    }

    public ArrayData getArrayData() {
        return arrayData;
    }

    public int getFreeIndex() {
        return freeIndex;
    }

    public void setFreeIndex(int freeIndex) {
        this.freeIndex = freeIndex;
    }

    /**
     * Raw size of the hole over all drives of the array (the free list counts blocks per drive).
     */
    public long getFreeSpaceTotalSizeInBlocks() {
        // For example, 1000 free blocks per drive with a row size of 4 gives 4000 raw blocks.
        return getFreeSpace().getnumBlocks() * arrayData.getRowSize();
    }

    /**
     * Usable size of the hole at the array's RAID level (RAID 0 while the array has none),
     * multiplied by the number of spans.
     */
    public long getRaidSpecificFreeSpaceInBlocks(int spans) {
        // An array with no RAID level yet is sized as RAID 0.
        int prl = (arrayData.getRAIDLevelInfo() == null) ? 0 : arrayData.getRAIDLevelInfo().getPRL();
        return usableBlocks(getFreeSpace().getnumBlocks(), prl, arrayData.getRowSize()) * spans;
    }

    freeInfo_SL_ARRAY_INFO_T getFreeSpace() {
        // Read fresh on every call, so it reflects LDs added or removed since this object was
        // made.
        return arrayData.getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T()[freeIndex];
    }

    /**
     * Data capacity of perDriveBlocks on each of numDrives drives at the given primary RAID level.
     */
    static long usableBlocks(long perDriveBlocks, int prl, int numDrives) {
        // For example, 1000 blocks on each of 4 drives gives 4000 for level 0, 2000 for levels 1
        // and 17, 3000 for level 5 and 2000 for level 6. Any other level gives 0.
        switch (prl) {
        case 0:
            return perDriveBlocks * numDrives;
        case 1:
        case 17:
            // The product is taken before halving, so 1000 blocks on 3 drives gives 1500.
            return perDriveBlocks * numDrives / 2;
        case 5:
            return perDriveBlocks * (numDrives - 1);
        case 6:
            return perDriveBlocks * (numDrives - 2);
        default:
            return 0;
        }
    }
}
