package Services;

/**
 * A command for a controller on its way up the device tree: before processCommand it holds the
 * request, afterwards the reply (status int at 0, data at 44). The adapter adds the WWN of the
 * plugin that serves the controller.
 */
public class NetworkDataPacket
{
	private byte[] m_dataBuffer = null;
	private String m_receiverWWN = null;

	public NetworkDataPacket(byte[] dataBuffer)
	{
		m_dataBuffer = dataBuffer;
	}

	public byte[] getDataBuffer()
	{
		return m_dataBuffer;
	}

	/**
	 * Lets the command path swap the request for the reply; callers read it back through
	 * getDataBuffer.
	 */
	public void setDataBuffer(byte[] dataBuffer)
	{
		m_dataBuffer = dataBuffer;
	}

	public String getReceiverWWN()
	{
		return m_receiverWWN;
	}

	/**
	 * Stays null until set; the framework routes the command by this WWN.
	 */
	public void setReceiverWWN(String receiverWWN)
	{
		m_receiverWWN = receiverWWN;
	}
}
