package Services;

/**
 * One used block range of a drive: its first block, the block after its end, and the array
 * that uses it.
 */
public class UsageInfo
{
	private long m_startBlock = 0;
	private long m_endBlock = 0;
	private Object m_array = null;

	/**
	 * endBlock is exclusive: a start of 0 and an end of 2048 cover 2048 blocks.
	 */
	public UsageInfo(long startBlock, long endBlock, Object array)
	{
		m_startBlock = startBlock;
		m_endBlock = endBlock;
		m_array = array;
	}

	public long getStartBlock()
	{
		return m_startBlock;
	}

	public long getEndBlock()
	{
		return m_endBlock;
	}

	public Object getObject()
	{
		return m_array;
	}
}
