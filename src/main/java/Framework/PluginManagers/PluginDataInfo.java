package Framework.PluginManagers;

import Services.NetworkPacket;

/**
 * A request handed to a plugin: the packet it came in, and the buffer that holds the request
 * data until the plugin replaces it with its reply.
 */
public class PluginDataInfo
{
	private NetworkPacket m_networkPacket = null;
	private byte[] m_buffer = null;

	public PluginDataInfo(NetworkPacket networkPacket)
	{
		m_networkPacket = networkPacket;
		// The buffer starts as the request data. setBuffer replaces only the buffer; the packet is
		// left as it is.
		m_buffer = networkPacket.getDatabuffer();
	}

	public NetworkPacket getNetworkPacket()
	{
		return m_networkPacket;
	}

	public byte[] getBuffer()
	{
		return m_buffer;
	}

	public void setBuffer(byte[] replyData)
	{
		m_buffer = replyData;
	}
}
