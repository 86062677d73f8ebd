package Services;

/**
 * A log record pushed by the framework: its severity and its XML text.
 */
public class LogCallBackPacket
{
	private int m_severity = 0;
	private byte[] m_xml = null;

	public LogCallBackPacket(int severity, byte[] xml)
	{
		m_severity = severity;
		// The array is kept as passed, not copied.
		m_xml = xml;
	}

	public int getSeverity()
	{
		return m_severity;
	}

	public byte[] getXML()
	{
		return m_xml;
	}
}
