/*
 * Models one drive group in the advanced configuration screen, either a new one built from spans
 * of physical drives or one wrapped around existing arrays. It keeps the group's RAID level,
 * spans, planned virtual drives and dedicated hot spares. Adding or removing spans, or choosing a
 * span hole, reruns calculateCapacity, which sets both the free and the total capacity in blocks;
 * adding, resizing or removing virtual drives then moves blocks between used and free. getMRArray
 * and getLDConfig turn the group into controller array and logical drive structures. The text
 * methods build display labels from the RAID level, span depth and adapter settings.
 */
package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;
import java.util.List;

public class DriveGroup
{
    /**
     * Floor, in blocks, for the minimum virtual drive size; getMinSizeInBlocks never returns less
     * than this.
     */
    private static final short MIN_CONFIGURABLE_ARRAY_SIZE   = 2048;
    /**
     * Cap on logical drives in one group; canAddVD counts both existing logical drives and planned
     * virtual drives against it.
     */
    private static final byte MAX_LDS_PER_DG                 = (byte) BaseConfigEngine.MAX_LDS_PER_ARRAY;
    /**
     * canAddSpan allows another span only while fewer than this many are present.
     */
    private static final byte MAX_SPAN_DEPTH                 = 8;

    private AdapterHelper     m_adapterHelper                = null;
    /**
     * Full RAID level code, -1 until set; the 0x40 bit is masked off wherever the basic level is
     * needed.
     */
    private byte              m_bRaidLevel                   = -1;
    private List<VirtualDrive>                m_virtualDrives                = null;
    private List<Span>                      m_spans                        = null;
    /**
     * Blocks still free for new virtual drives: set by calculateCapacity, lowered by each added
     * virtual drive and raised again on removal.
     */
    private long              m_lTotalAvailableCapacity      = 0;
    private long              m_lUsedCapacity                = 0;
    /**
     * Total from the last calculateCapacity run or from setTotalCapacityInBlocks; virtual drive
     * changes leave it alone, and getText and getSSCText show it.
     */
    private long              m_totalCapacityInBlocks        = 0;
    private byte              m_bTempDGId                    = 0;
    private byte              m_bEncrptionType               = 0;
    private ArrayHelper       m_arrayHelper                  = null;
    private List<ArrayHelper> m_listOfArrayHelpers           = null;
    /**
     * True for a group wrapped around existing arrays; it selects the hole-based branches in
     * calculateCapacity, canAddVD, getMRArray, getLDConfig and toString.
     */
    private boolean           m_isOld                        = false;
    /**
     * Index of the chosen span hole, handed to each Span built in the existing-configuration
     * constructor.
     */
    private byte              m_bCurrentlySelectedHole       = 0;
    private SpanHole          m_selSpanHole                  = null;
    private boolean           m_isCompleted                  = false;
    private List<DedicatedHotSpare>          m_dedHotSpares                 = null;
    private boolean           m_isSSC                        = false;

    /**
     * No spans exist yet, so calculateCapacity leaves both capacities at 0 until addSpan is
     * called.
     */
    public DriveGroup(byte raidLevel)
    {
        m_bRaidLevel = raidLevel;
        calculateCapacity();
    }

    /**
     * Only the ID and completion flag are set; the RAID level stays -1 and no capacity is
     * computed.
     */
    public DriveGroup(byte driveGroupId, boolean isCompleted)
    {
        m_bTempDGId = driveGroupId;
        m_isCompleted = isCompleted;
    }

    // Constructor to create a drivegroup from existing configuration
    public DriveGroup(List<ArrayHelper> listOfArrayHelpers)
    {

        // The list must be non-empty, since index 0 supplies the adapter, and that array's first
        // logical drive supplies the RAID level and encryption type.
        m_listOfArrayHelpers = listOfArrayHelpers;

        m_isOld = true;
        m_spans = new ArrayList<Span>();
        m_arrayHelper = m_listOfArrayHelpers.get(0);
        m_adapterHelper = (AdapterHelper) m_arrayHelper.getParent();
        SASLogicalDrive ld = (SASLogicalDrive)m_arrayHelper.getLogicalDriveHelpers()[0].getDeviceObject();
        m_bRaidLevel = ld.getInformation().getldConfig().getparams().getPRL();
        m_bEncrptionType = ld.getInformation().getldConfig().getparams().getEncryptionType();

        // A single array becomes one span and also gives the group its ID; with several arrays
        // each becomes a span, and toString later sets the ID from the first array.
        if (m_listOfArrayHelpers.size() == 1)
        {
            Span span = new Span(this, m_arrayHelper, m_bCurrentlySelectedHole);
            m_spans.add(span);
            SASLogicalDrive ld1 = (SASLogicalDrive)m_arrayHelper.getLogicalDriveHelpers()[0].getDeviceObject();
            m_bRaidLevel = ld1.getInformation().getldConfig().getparams().getPRL();
            m_selSpanHole = span.getCurrentlySelectedSpanHole();
            m_bTempDGId = (byte)m_arrayHelper.getDeviceObject().getID();
        }
        else
        {
            m_spans = new ArrayList<Span>();
            for (byte itr = 0; itr < m_listOfArrayHelpers.size(); itr++)
            {
                Span span = new Span(this, m_listOfArrayHelpers.get(itr), m_bCurrentlySelectedHole);
                m_spans.add(span);
            }
            // The selected hole is taken from the first span only.
            m_selSpanHole = m_spans.get(0).getCurrentlySelectedSpanHole();
        }
        // Runs last because the hole-based formula needs the spans and the selected hole set
        // above.
        calculateCapacity();
    }

    public List<ArrayHelper> getArrayHelpers()
    {
        return m_listOfArrayHelpers;
    }

    public byte getRaidLevel()
    {
        return m_bRaidLevel;
    }

    /**
     * Fails when m_spans is null or empty, as it is for groups made with the ID constructor until
     * a span is added.
     */
    public List<SpanHole> getSpanHoles()
    { // the set for all spans is same.
        return m_spans.get(0).getSpanHoles();
    }

    /**
     * Only the first span's selection changes; for existing groups calculateCapacity reads that
     * span's hole, so the free capacity follows the new hole size.
     */
    public void setSelectedSpanHoleIndex(byte selectedHole)
    {
        m_bCurrentlySelectedHole = selectedHole;
        Span span = (Span) m_spans.get(0);
        span.setCurrentlySelectedSpanHole(m_bCurrentlySelectedHole);
        m_selSpanHole = span.getCurrentlySelectedSpanHole();
        calculateCapacity();
    }

    public SpanHole getCurrentlySelectedSpanHole()
    {
        return m_selSpanHole;
    }

    @Override
    public String toString()
    {
        // For new groups, a free amount below the minimum virtual drive size is written back as 0,
        // so getFreeSizeInBlocks also returns 0 after the label is built.
        if (!m_isOld)
        {
            if(m_lTotalAvailableCapacity < getMinSizeInBlocks()) {
                m_lTotalAvailableCapacity = 0;
            }
            
            if(m_isSSC){
                return Resource.getString("SSC_DRIVEGROUP", "SSC Drive Group ") + m_bTempDGId + ": "
                + Resource.getString("AVAILABLE_CAPACITY_TEXT", "Available Capacity ")
                + KernelConstants.getConvertedSize(m_lTotalAvailableCapacity);
            }

            return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group ") + m_bTempDGId + ": "
                    + getRaidLevelString() + ": "
                    + Resource.getString("AVAILABLE_CAPACITY_TEXT", Resource
                            .getString("LEGEND_UNUSED_TEXT", "Available")
                            + " " + Resource.getString("CAPACITY_TEXT", "Capacity "))
                    + KernelConstants.getConvertedSize(m_lTotalAvailableCapacity);
        }
        else
        {
            // Existing groups take their displayed ID from the first array's device ID each time
            // the label is built.
            SASArray arr = (SASArray)m_arrayHelper.getDeviceObject();
            m_bTempDGId = (byte)arr.getID();
            
            if(m_isSSC){
                return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group ") + m_bTempDGId + ": "
                + Resource.getString("AVAILABLE_CAPACITY_TEXT", "Available Capacity ")
                + KernelConstants.getConvertedSize(m_lTotalAvailableCapacity);
            }
            return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group ") + m_bTempDGId + ": "
                    + getRaidLevelString() + ": "
                    + Resource.getString("LEGEND_UNUSED_TEXT", Resource.getString("LEGEND_UNUSED_TEXT")
                            + " " + Resource.getString("CAPACITY_TEXT", "Capacity "))
                    + KernelConstants.getConvertedSize(m_lTotalAvailableCapacity);
        }
    }

    public String getDriveGroupName()
    {
        return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group ") + m_bTempDGId;
    }

    /**
     * Returns 0 when no spans exist; getRaidLevelString treats more than one span as a spanned
     * level and appends a 0.
     */
    public int getSpanDepth()
    {
        if(m_spans != null && !m_spans.isEmpty())
        {
            return m_spans.size();
        }

        return 0;
    }

    /**
     * @return the encrptionType
     */
    public byte getEncrptionMethod()
    {
        return m_bEncrptionType;
    }

    /**
     * @param encrptionType
     *            the encrptionType to set
     */
    public void setEncrptionMethod(byte encrptionType)
    {
        m_bEncrptionType = encrptionType;
    }

    public List<Span> getSpans()
    {
        return m_spans;
    }

    /**
     * The drive's current size moves from free to used; later size changes reach the totals only
     * through updateVirtualDrive.
     */
    public void addVirtualDrive(VirtualDrive vd)
    {
        if(this.m_virtualDrives == null)
        {
            m_virtualDrives = new ArrayList<VirtualDrive>();
        }
        m_virtualDrives.add(vd);
        m_lUsedCapacity += vd.getSize();
        m_lTotalAvailableCapacity -= vd.getSize();
    }

    /**
     * Drives not in the list are ignored, so removing the same drive twice does not return its
     * capacity twice.
     */
    public void removeVirtualDrive(VirtualDrive vd)
    {
        if(m_virtualDrives != null)
        {
            if(!m_virtualDrives.isEmpty() && m_virtualDrives.contains(vd))
            {
                m_lUsedCapacity -= vd.getSize();
                m_lTotalAvailableCapacity += vd.getSize();
                m_virtualDrives.remove(vd);
            }
        }
    }

    /**
     * curSize is the size the totals last counted, and the drive's new size replaces it. Example:
     * curSize 100 and a new size of 150 raise used by 50 and lower free by 50.
     */
    public void updateVirtualDrive(VirtualDrive vd, long curSize)
    {
        if(m_virtualDrives != null)
        {
            if(!m_virtualDrives.isEmpty() && m_virtualDrives.contains(vd))
            {
                m_lUsedCapacity -= curSize;
                m_lTotalAvailableCapacity += curSize;

                m_lUsedCapacity += vd.getSize();
                m_lTotalAvailableCapacity -= vd.getSize();
                System.out.println("VD is contained in the DG.");
            }
        }
    }

    public List<VirtualDrive> getVirtualDrives()
    {
        return m_virtualDrives;
    }

    /**
     * Existing groups first subtract their current logical drives from the per-group limit. With
     * no planned virtual drives the answer is true without checking free space. Once one is
     * planned, another is allowed only if a slot remains and the free blocks exceed the minimum
     * size.
     */
    public boolean canAddVD()
    {
        boolean canAddVD = false;
        if (m_isOld)
        {
            LogicalDriveHelper[] lds = m_arrayHelper.getLogicalDriveHelpers();
            if((MAX_LDS_PER_DG - lds.length) > 0)
            {
                if ((m_virtualDrives != null) && (!m_virtualDrives.isEmpty()))
                {
                    if (((MAX_LDS_PER_DG - lds.length) - m_virtualDrives.size()) > 0)
                    {
                        if (getFreeSizeInBlocks() > getMinSizeInBlocks())
                        {
                            canAddVD = true;
                        }
                    }
                }
                else
                {
                    canAddVD = true;
                }
            }
        }
        else
        {
            if ((m_virtualDrives != null) && (!m_virtualDrives.isEmpty()))
            {
                if ((MAX_LDS_PER_DG - m_virtualDrives.size()) > 0)
                {
                    if (getFreeSizeInBlocks() > getMinSizeInBlocks())
                    {
                        canAddVD = true;
                    }
                }
            }
            else
            {
                canAddVD = true;
            }
        }

        return canAddVD;
    }

    /**
     * True when there are no spans or fewer than MAX_SPAN_DEPTH; for example, 7 spans pass and 8
     * do not.
     */
    private boolean canAddSpan()
    {
        boolean canAddSpan = false;
        if (m_spans != null && !m_spans.isEmpty())
        {
            if ((MAX_SPAN_DEPTH - m_spans.size()) > 0)
            {
                canAddSpan = true;
            }
        }
        else
        {
            canAddSpan = true;
        }
        return canAddSpan;
    }

    /**
     * Creates the list on first use and recomputes capacity from the new span set.
     */
    public void addSpan(Span span)
    {
        if(m_spans == null)
        {
            m_spans = new ArrayList<Span>();
        }
        m_spans.add(span);
        calculateCapacity();
    }

    /**
     * Capacity is recomputed only when the span was actually removed; with the last span gone,
     * calculateCapacity leaves the previous figures unchanged.
     */
    public void removeSpan(Span span)
    {
        if (m_spans != null)
        {
            if (m_spans.contains(span))
            {
                m_spans.remove(span);
                calculateCapacity();
            }
        }
    }

    /**
     * Hot spares carry no capacity, so no totals change; isHotSpareAssigned reports whether this
     * list has entries.
     */
    public void addDedicatedHotspare(DedicatedHotSpare hotSpare)
    {
        if(m_dedHotSpares == null)
        {
            m_dedHotSpares = new ArrayList<DedicatedHotSpare>();
        }
        m_dedHotSpares.add(hotSpare);
    }

    public void removeDedicatedHotspare(DedicatedHotSpare hotSpare)
    {
        if(m_dedHotSpares != null)
        {
            if(m_dedHotSpares.contains(hotSpare))
            {
                m_dedHotSpares.remove(hotSpare);
            }
        }
    }

    public long getFreeSizeInBlocks()
    {
        return m_lTotalAvailableCapacity;
    }

    /**
     * Bundles the current bounds for a new virtual drive: the drive-count-based minimum and all
     * free blocks.
     */
    public Capacity getCapacity()
    {
        Capacity cap = new Capacity();
        cap.setMinSizeInBlocks(getMinSizeInBlocks());
        cap.setMaxSizeInBlocks(m_lTotalAvailableCapacity);
        return cap;
    }

    public List<DedicatedHotSpare> getDHSPList()
    {
        return m_dedHotSpares;
    }

    /**
     * The minimum is 4 × 2048 blocks per drive in the first span, floored at 2048. Example: 3
     * drives give 3 × 2048 × 4 = 24576; no spans give 0, so 2048 is returned.
     */
    private long getMinSizeInBlocks()
    {
        int numPDs = 0;
        if (m_spans != null && !m_spans.isEmpty())
        {
            Span span = m_spans.get(0);
            numPDs = span.getNumberOfDrives();
        }
        else
        {
            numPDs = 0;
        }

        long minSize = numPDs * MIN_CONFIGURABLE_ARRAY_SIZE * 4;
        if (minSize > MIN_CONFIGURABLE_ARRAY_SIZE)
        {
            return minSize;
        }
        else
        {
            return MIN_CONFIGURABLE_ARRAY_SIZE;
        }
    }

    /**
     * Returns the smallest per-span minimum drive size, so every span is sized to the smallest
     * one; it needs at least one span.
     */
    private long getMinCapacityFromSpans()
    {
        Span span = m_spans.get(0);
        long min = span.getMinPDSizeInSpan();
        for (byte spanCount = 1; spanCount < m_spans.size(); spanCount++)
        {
            Span tempSpan = m_spans.get(spanCount);
            long temp = tempSpan.getMinPDSizeInSpan();
            if (temp < min)
            {
                min = temp;
            }
        }
        return min;
    }

    /**
     * Free capacity is per-drive blocks × data-drive factor × number of spans. The factor comes
     * from the first span's drive count and the basic RAID level.
     */
    private void calculateCapacity()
    {
        if(m_spans != null && !m_spans.isEmpty())
        {
            // number of drives' worth of data capacity in one span for the RAID level
            float capacity = 0;
            int pdCountInSpan = m_spans.get(0).getNumberOfDrives();
            // drop the spanned-level bit (0x40) to get the basic RAID level
            byte simpleRaidLevel = (byte) (m_bRaidLevel & ~0x40);
            // Levels other than 0, 1, 0x11, 5 and 6 leave the factor at 0, which gives zero
            // capacity.
            if(simpleRaidLevel == 0)
            {
                capacity = pdCountInSpan;
            }
            else if(simpleRaidLevel == 1)
            {
                capacity = 1;
            }
            else if(simpleRaidLevel == 0x11)
            {
                // Half the drives count as data, so 3 drives give a factor of 1.5.
                capacity = pdCountInSpan / 2.0F;
            }
            else if(simpleRaidLevel == 5)
            {
                capacity = pdCountInSpan - 1;
            }
            else if(simpleRaidLevel == 6)
            {
                capacity = pdCountInSpan - 2;
            }

            // Existing groups use the selected hole's size; new groups use the smallest drive
            // minimum. Example: RAID 5 with 4 drives per span, 2 spans and a minimum of 1,000,000
            // blocks gives 1,000,000 × 3 × 2 = 6,000,000.
            if (m_isOld)
            {
                int span = m_spans.size();
                m_lTotalAvailableCapacity = (long) (m_spans.get(0).getCurrentlySelectedSpanHole().getNumBlocks() * capacity * span);
            }
            else
            {
                m_lTotalAvailableCapacity = (long) (getMinCapacityFromSpans() * capacity) * m_spans.size();
            }
            // Total mirrors the fresh free figure; only later virtual drive changes make the two
            // differ.
            m_totalCapacityInBlocks = m_lTotalAvailableCapacity;
        }
    }

    /**
     * Existing groups return each span's current array structure. New groups build one per span
     * with MR_ARRAY_Creator, all using the smallest drive size across spans so the spans match.
     */
    public List<MR_ARRAY> getMRArray()
    {
        List<MR_ARRAY> arr = new ArrayList<MR_ARRAY>();
        if (m_isOld)
        {
            for (byte spanCount = 0; spanCount < m_spans.size(); spanCount++)
            {
                arr.add((m_spans.get(spanCount)).getArrayInfo().getarray());
            }
        }
        else
        {
            for (byte spanCount = 0; spanCount < m_spans.size(); spanCount++)
            {
                Span span = m_spans.get(spanCount);
                MR_ARRAY_Creator arrCreator = new MR_ARRAY_Creator(
                        m_adapterHelper,
                        span.getPhysicalDrivesList(), (short) span.getSpanId(),
                        getMinCapacityFromSpans());
                MR_ARRAY array = arrCreator.getMRArray();
                arr.add(array);
            }
        }
        return arr;
    }

    /**
     * Needs at least one span and a non-null virtual drive list. Each drive's group-level size is
     * turned into per-drive blocks by dividing by the span count and the data-drive factor, and
     * the drives are packed end to end.
     */
    public List<MR_LD_CONFIG> getLDConfig()
    {
        float capacity = 0;
        int pdCountInSpan = m_spans.get(0).getNumberOfDrives();
        byte simpleRaidLevel = (byte) (m_bRaidLevel & ~0x40);
        if(simpleRaidLevel == 0)
        {
            capacity = pdCountInSpan;
        }
        else if(simpleRaidLevel == 1)
        {
            capacity = 1;
        }
        else if(simpleRaidLevel == 0x11)
        {
            capacity = pdCountInSpan / 2.0F;
        }
        else if(simpleRaidLevel == 5)
        {
            capacity = pdCountInSpan - 1;
        }
        else if(simpleRaidLevel == 6)
        {
            capacity = pdCountInSpan - 2;
        }

        List<MR_ARRAY> arrays = getMRArray();
        List<MR_LD_CONFIG> configs = new ArrayList<MR_LD_CONFIG>();
        long start = 0;
        // Existing groups place new drives at the selected hole's start block; new groups start at
        // block 0.
        if (m_isOld)
        {
            start = m_selSpanHole.getStartBlock();
        }
        for (byte vdCount = 0; vdCount < m_virtualDrives.size(); vdCount++)
        {
            VirtualDrive vd = m_virtualDrives.get(vdCount);
            // Example: 6,000,000 blocks on 2 spans of RAID 5 with 4 drives gives 6,000,000 / 2 / 3
            // = 1,000,000 blocks, and the next drive starts 1,000,000 blocks later.
            long size = (long) (vd.getSize() / m_spans.size() / capacity);
            MR_LD_CONFIG config = vd.getMRLDConfig(start, size, arrays);
            configs.add(config);
            start = start + size;
        }
        return configs;
    }

    public void setRaidLevel(byte raidLevel)
    {
        m_bRaidLevel = raidLevel;
    }

    public int getDriveGroupId()
    {
        return m_bTempDGId;
    }

    /**
     * Stored as a byte, so IDs above 127 wrap to negative values.
     */
    public void setDriveGroupId(int testDriveGroupId)
    {
        m_bTempDGId = (byte)testDriveGroupId;
    }

    public boolean isCompleted()
    {
        return m_isCompleted;
    }

    public void setAsCompleted(boolean val)
    {
        m_isCompleted = val;
    }

    public String getIcon()
    {
        return Resource.getString("ARRAY_IMAGE", "array.png");
    }

    public void setTotalCapacityInBlocks(long totalCapacityInBlocks)
    {
        m_totalCapacityInBlocks = totalCapacityInBlocks;
    }

    public long getTotalCapacityInBlocks()
    {
        return m_totalCapacityInBlocks;
    }

    /**
     * Builds the label from the basic level, plus a trailing 0 when the group has more than one
     * span. Example: 0x45 with 2 spans gives RAID 50, and level 5 with one span gives RAID 5.
     */
    public String getRaidLevelString()
    {
        byte simpleRaidLevel = (byte) (m_bRaidLevel & ~0x40);

        boolean isType10;

        isType10 = (getSpanDepth() > 1);

        StringBuffer raidLevel = new StringBuffer();
        raidLevel.append(Resource.getString("", "RAID"));
        raidLevel.append(" ");

        // For 0x11, adapter type 2 gives 1E. Otherwise a treatR1EAsR10 default of 1 gives 10, and
        // other values add a 0 only for multi-span groups. Without an adapter helper, the label
        // stays RAID 1.
        if (simpleRaidLevel == 0x11)
        {
            raidLevel.append(1);
            // A group with no adapter helper skips the adapter checks.
            if (m_adapterHelper != null
                    && ((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 2)
            {
                raidLevel.append("E");
            }
            else if (m_adapterHelper != null && m_spans != null && !m_spans.isEmpty())
            {
                try
                {
                    // The MFC default decides whether RAID 1E is shown as RAID 10
                    if (((SASAdapter)(SASAdapter)m_adapterHelper.getDeviceObject()).getMFCDefaults().gettreatR1EAsR10() == 1)
                    {
                        raidLevel.append("0");
                    }
                    else
                    {

                        raidLevel.append("");
                        if (isType10)
                        {
                            raidLevel.append("0"); // RAID10 [if not R1E]
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            raidLevel.append(simpleRaidLevel);

            if(isType10)
            {
                raidLevel.append("0");
            }
        }

        return raidLevel.toString();
    }

    public boolean isHotSpareAssigned()
    {
        if (m_dedHotSpares != null && !m_dedHotSpares.isEmpty())
        {
            return true;
        }

        return false;
    }

    /**
     * Uses the full level code through getTextForRaidLevel instead of span depth, and leaves out
     * the RAID and size parts while the total capacity is 0.
     */
    public String getText()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Resource.getString("DRIVE_GROUP_TEXT", "Drive Group "));
        buffer.append(m_bTempDGId);
        if (m_totalCapacityInBlocks > 0)
        {
            buffer.append(": ");
            buffer.append(getTextForRaidLevel(m_bRaidLevel));
            buffer.append(": ");
            buffer.append(KernelConstants.getConvertedSize(m_totalCapacityInBlocks));
        }
        return buffer.toString();
    }

    /**
     * Same shape as getText, without a RAID part.
     */
    public String getSSCText()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Resource.getString("SSC_DRIVEGROUP", "SSC Drive Group "));
        buffer.append(m_bTempDGId);
        if (m_totalCapacityInBlocks > 0)
        {
            buffer.append(": ");
            buffer.append(KernelConstants.getConvertedSize(m_totalCapacityInBlocks));
        }
        return buffer.toString();
    }

    /**
     * Maps full level codes, including the spanned variants, to labels; 0x41 and 0x51 both read
     * RAID 10, and unknown codes give an empty string.
     */
    public String getTextForRaidLevel(byte raidLevel)
    {
        switch (raidLevel)
        {
            case 0:
                return Resource.getString("", "RAID 0");
            case 0x40:
                return Resource.getString("", "RAID 00");
            case 0x41:
                return Resource.getString("", "RAID 10");
            case 0x51:
                return Resource.getString("", "RAID 10");
            case 0x01:
                return Resource.getString("", "RAID 1");
            case 0x11:
                // Same 0x11 rule as getRaidLevelString, except that the treat-as-10 default alone
                // decides, with no span-depth check; any exception falls back to RAID 1.
                if (m_adapterHelper != null
                        && ((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 2)
                {
                    return Resource.getString("", "RAID 1E");
                }
                else
                {
                    try
                    {
                        if (((SASAdapter)(SASAdapter)m_adapterHelper.getDeviceObject()).getMFCDefaults().gettreatR1EAsR10() == 1)
                        {
                            return Resource.getString("", "RAID 10");
                        }
                        else
                        {
                            return Resource.getString("", "RAID 1");
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        return Resource.getString("", "RAID 1");
                    }

                }
            case 0x45:
                return Resource.getString("", "RAID 50");
            case 0x46:
                return Resource.getString("", "RAID 60");
            case 0x05:
                return Resource.getString("", "RAID 5");
            case 0x06:
                return Resource.getString("", "RAID 6");
            default:
                return "";
        }
    }

    public void setAdapterHelper(AdapterHelper adapterHelper)
    {
        m_adapterHelper = adapterHelper;
    }

    public AdapterHelper getAdapterHelper()
    {
        return m_adapterHelper;
    }

    /**
     * Switches toString to the SSC label form, which leaves out the RAID level.
     */
    public void setisSSC(boolean isSSC)
    {
        m_isSSC = isSSC;
    }

    public boolean isSSC()
    {
        return m_isSSC;
    }
}
