package RalviNex.ConfigurationHelpers;

import java.util.ArrayList;

/**
 * One proposal of the guided configuration: a RAID level with the holes that can take it, their
 * total usable capacity, the smallest size of one logical drive and how many logical drives fit.
 * It also keeps the user's choice: how many logical drives, sharing which total size.
 */
public class AssistedConfigRAIDLevelAndSizeInfo {

    // GUI RAID code
    private byte raidLevel;

    // ArrayHoleData, one per hole
    private ArrayList holes;

    private long maxSizeInBlocks;
    private long minSizeInBlocks;
    private int maxLDs;

    /**
     * Both selections stay 0 until the setters are called.
     */
    private int selectedNumLogicalDrives = 0;
    private long selectedSizeInBlocks = 0;

    AssistedConfigRAIDLevelAndSizeInfo(byte raidLevel, ArrayList holes, long maxSizeInBlocks, long minSizeInBlocks, int maxLDs) {
        this.raidLevel = raidLevel;
        // The caller's list is kept as it is, not copied, so later changes to it show through
        // getHoles().
        this.holes = holes;
        this.maxSizeInBlocks = maxSizeInBlocks;
        this.minSizeInBlocks = minSizeInBlocks;
        this.maxLDs = maxLDs;
    }

    public byte getRaidLevel() {
        return raidLevel;
    }

    public long getMaxSizeInBlocks() {
        return maxSizeInBlocks;
    }

    public long getMinSizeInBlocks() {
        return minSizeInBlocks;
    }

    public int maxLDSThatCanBeCreated() {
        return maxLDs;
    }

    /**
     * Nothing here checks the choice against maxLDs or the size limits.
     */
    public void setSelectedNumLogicalDrives(int numLogicalDrives) {
        selectedNumLogicalDrives = numLogicalDrives;
    }

    public void setSelectedSizeInBlocks(long sizeInBlocks) {
        selectedSizeInBlocks = sizeInBlocks;
    }

    int getSelectedNumLogicalDrives() {
        return selectedNumLogicalDrives;
    }

    long getSelectedSizeInBlocks() {
        return selectedSizeInBlocks;
    }

    ArrayList getHoles() {
        return holes;
    }
}
