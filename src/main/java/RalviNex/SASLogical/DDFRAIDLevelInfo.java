package RalviNex.SASLogical;

/**
 * RAID level of a virtual drive as the DDF triple: primary RAID level, secondary RAID level and
 * RAID level qualifier. Two instances are equal when all three values are equal.
 */
public class DDFRAIDLevelInfo
{
	private byte prl;
	private byte srl;
	private byte rlq;

	public DDFRAIDLevelInfo(byte prl, byte srl, byte rlq)
	{
		this.prl = prl;
		this.srl = srl;
		this.rlq = rlq;
	}

	public byte getPRL()
	{
		return prl;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof DDFRAIDLevelInfo))
			return false;
		DDFRAIDLevelInfo other = (DDFRAIDLevelInfo) obj;
		return prl == other.prl && srl == other.srl && rlq == other.rlq;
	}

	public int hashCode()
	{
		// Packs the three bytes unsigned into bits 16-23, 8-15 and 0-7, so equal triples hash
		// equally. For example, 5,0,3 gives 0x050003.
		return ((prl & 0xff) << 16) | ((srl & 0xff) << 8) | (rlq & 0xff);
	}
}
