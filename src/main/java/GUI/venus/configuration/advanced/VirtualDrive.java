/*
 * Holds the planned settings of one virtual drive in a DriveGroup and turns them into the
 * controller's MR_LD_CONFIG. The constructor fixes the group, target id and stripe size. Size,
 * name and the policy and init bytes can change afterwards, and the policy and init bytes stay 0
 * until their setters run. getMRLDConfig combines these fields with the group's RAID level, spans,
 * encryption method and SSC flag, so the group must be complete before it is called.
 */
package GUI.venus.configuration.advanced;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;

import Services.KernelConstants;

import java.util.List;

/**
 * One virtual drive planned inside a DriveGroup of the advanced configuration. The policy values
 * are the byte codes shown by VDSettingsPanelRenderers.
 */
public class VirtualDrive
{
    /**
     * Owning group; isSSCD and getMRLDConfig dereference it, so a null group makes both fail.
     */
    private DriveGroup m_driveGroup = null;
    private byte m_bTargetId = 0;
    private long m_lSizeInBlocks = 0;
    private String m_strName = null;
    private byte m_bStripeSize = 0;

    private byte m_bReadPolicy = 0;
    private byte m_bWritePolicy = 0;
    private byte m_bIOPolicy = 0;
    private byte m_bAccessPolicy = 0;
    private byte m_bDiskCachePolicy = 0;
    private byte m_bInitState = 0;

    public VirtualDrive(DriveGroup dg, byte targetId, long sizeInBlocks, String name, byte stripeSize)
    {
        m_driveGroup = dg;
        m_bTargetId = targetId;
        m_lSizeInBlocks = sizeInBlocks;
        m_strName = name;
        m_bStripeSize = stripeSize;
    }

    public byte getTargetId()
    {
        return m_bTargetId;
    }

    public long getSize()
    {
        return m_lSizeInBlocks;
    }

    public void setSize(long sizeInBlocks)
    {
        m_lSizeInBlocks = sizeInBlocks;
    }

    public String getName()
    {
        return m_strName;
    }

    public void setName(String name)
    {
        m_strName = name;
    }

    public byte getStripeSize()
    {
        return m_bStripeSize;
    }

    public DriveGroup getDriveGroup()
    {
        return m_driveGroup;
    }

    public boolean isSSCD()
    {
        return m_driveGroup.isSSC();
    }

    public byte getReadPolicy()
    {
        return m_bReadPolicy;
    }

    public void setReadPolicy(byte readPolicy)
    {
        m_bReadPolicy = readPolicy;
    }

    public byte getWritePolicy()
    {
        return m_bWritePolicy;
    }

    public void setWritePolicy(byte writePolicy)
    {
        m_bWritePolicy = writePolicy;
    }

    public byte getIOPolicy()
    {
        return m_bIOPolicy;
    }

    public void setIOPolicy(byte ioPolicy)
    {
        m_bIOPolicy = ioPolicy;
    }

    public byte getAccessPolicy()
    {
        return m_bAccessPolicy;
    }

    public void setAccessPolicy(byte accessPolicy)
    {
        m_bAccessPolicy = accessPolicy;
    }

    public byte getDiskCachePolicy()
    {
        return m_bDiskCachePolicy;
    }

    public void setDiskCachePolicy(byte diskCachePolicy)
    {
        m_bDiskCachePolicy = diskCachePolicy;
    }

    public byte getInitState()
    {
        return m_bInitState;
    }

    public void setInitState(byte initState)
    {
        m_bInitState = initState;
    }

    /**
     * Builds the controller structure of this virtual drive: one span per array, each starting at
     * startBlock with numBlocksPerSpan blocks per drive.
     */
    public MR_LD_CONFIG getMRLDConfig(long startBlock, long numBlocksPerSpan, List<MR_ARRAY> arrays)
    {
        MR_LD_CONFIG config = new MR_LD_CONFIG();

        MR_LD_PROPERTIES properties = config.getproperties();
        properties.getldRef().settargetId((char) m_bTargetId);
        // getBytes uses the platform default charset, and a null name throws NullPointerException
        // here.
        properties.setname(m_strName.getBytes());
        // The read, write and IO policies use separate bits of the one cache policy byte.
        properties.setdefaultCachePolicy((char) ((m_bReadPolicy | m_bWritePolicy | m_bIOPolicy) & 0xFF));
        properties.setaccessPolicy((char) m_bAccessPolicy);
        properties.setdiskCachePolicy((char) m_bDiskCachePolicy);

        MR_LD_PARAMETERS params = config.getparams();
        // The 0x40 bit marks a spanned level; the primary level is the rest.
        byte prl = (byte) (m_driveGroup.getRaidLevel() & ~0x40);
        params.setPRL((char) prl);
        params.setSRL((char) 0);
        params.setRLQ((char) ((prl == 5 || prl == 6) ? 3 : 0));
        params.setstripeSize((char) m_bStripeSize);
        // The count comes from the group's first span alone, so the group needs at least one span,
        // and one count describes every span.
        params.setnumDrives((char) m_driveGroup.getSpans().get(0).getNumberOfDrives());
        // Span depth is the number of arrays passed in, not the number of spans in the group.
        params.setspanDepth((char) arrays.size());
        params.setstate((char) 3);
        params.setinitState((char) m_bInitState);
        params.setEncryptionType(m_driveGroup.getEncrptionMethod());
        params.setisSSCd((byte) (isSSCD() ? 1 : 0));

        // Every span gets the same startBlock and numBlocksPerSpan and differs only in its array
        // reference; the config's span array needs at least arrays.size() entries, or the index
        // goes out of bounds.
        for(int i = 0; i < arrays.size(); i++)
        {
            config.getspan()[i].setarrayRef(arrays.get(i).getarrayRef());
            config.getspan()[i].setstartBlock(startBlock);
            config.getspan()[i].setnumBlocks(numBlocksPerSpan);
        }
        return config;
    }

    @Override
    public String toString()
    {
        // A null name prints as "null".
        return m_strName + ": " + KernelConstants.getConvertedSize(m_lSizeInBlocks);
    }
}
