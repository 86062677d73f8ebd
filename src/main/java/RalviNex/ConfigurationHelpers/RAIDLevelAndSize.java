package RalviNex.ConfigurationHelpers;

/**
 * One RAID level that a given set of array holes can take, with the largest usable size of one
 * virtual drive built on them. Produced by BaseConfigEngine.getPossibleRAIDLevelAndSize.
 */
public class RAIDLevelAndSize {

    // level as written to MR_LD_PARAMETERS.PRL (0, 1, 5, 6, 17)
    private byte fwPRL;

    // level as the GUI codes it: the PRL, with 0x40 set when the LD spans more than one array
    private byte guiRAIDLevel;

    // usable capacity in blocks
    private long maxSizeInBlocks;

    /**
     * Package-private and without setters, so values never change once a helper builds one.
     */
    RAIDLevelAndSize(byte fwPRL, byte guiRAIDLevel, long maxSizeInBlocks) {
        this.fwPRL = fwPRL;
        this.guiRAIDLevel = guiRAIDLevel;
        this.maxSizeInBlocks = maxSizeInBlocks;
    }

    public byte getFWPRL() {
        return fwPRL;
    }

    /**
     * For example, PRL 1 spanned over two arrays gives 0x41 here and 1 from getFWPRL.
     */
    public byte getGUIRAIDLevel() {
        return guiRAIDLevel;
    }

    public long getMaxSizeInBlocks() {
        return maxSizeInBlocks;
    }
}
