/*
 * Holds one host's name, IP address, operating system and two logical-drive health flags, as
 * SASServer.readInformation reads them from the server-info reply. Nothing here changes after
 * construction, so fresh values come only from a new instance built on refresh or rescan.
 */
package RalviNex;

/**
 * Description and health summary of one managed host, from the framework's server-info reply.
 */
public class SASServerInfo
{
	private String m_hostName = null;
	private String m_ip = null;
	private String m_osName = null;
	private String m_osVersion = null;
	private String m_osArch = null;
	/**
	 * Kept as the raw byte from the reply; nothing here interprets it.
	 */
	private byte m_systemType = 0;
	/**
	 * SASServer passes these two flags as reply bytes compared with 0, so any nonzero byte means
	 * true.
	 */
	private boolean m_failedLogicalDrivePresent = false;
	private boolean m_degradedLogicalDrivePresent = false;

	public SASServerInfo(String hostName, String ip, String osName, String osVersion, String osArch, byte systemType,
			boolean failedLogicalDrivePresent, boolean degradedLogicalDrivePresent)
	{
		m_hostName = hostName;
		m_ip = ip;
		m_osName = osName;
		m_osVersion = osVersion;
		m_osArch = osArch;
		m_systemType = systemType;
		m_failedLogicalDrivePresent = failedLogicalDrivePresent;
		m_degradedLogicalDrivePresent = degradedLogicalDrivePresent;
	}

	public String getHostName()
	{
		return m_hostName;
	}

	public String getIP()
	{
		return m_ip;
	}

	public String OperatingSystemName()
	{
		return m_osName;
	}

	public String OperatingSystemVersion()
	{
		return m_osVersion;
	}

	public String OperatingSystemArch()
	{
		return m_osArch;
	}

	public byte getSystemType()
	{
		return m_systemType;
	}

	public boolean isFailedLogicalDrivePresent()
	{
		return m_failedLogicalDrivePresent;
	}

	public boolean isDegradedLogicalDrivePresent()
	{
		return m_degradedLogicalDrivePresent;
	}
}
