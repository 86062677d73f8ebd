package Services;

/**
 * Reads the parts of a WWN "<dotted IPv4>:<id>": the IP address of the host in the first field
 * and the plugin id in the last.
 */
public class WWNExtractor
{
	private String[] m_fields = null;

	public WWNExtractor(String wwn)
	{
		// A WWN without a colon gives a single field, which getIP and getID then both read.
		m_fields = wwn.split(":");
	}

	/**
	 * The 4 octets of the IP address.
	 */
	public int[] getIP()
	{
		String[] octets = m_fields[0].trim().split("\\.");
		// Returns as many entries as the dotted text has parts.
		int[] ip = new int[octets.length];
		for(int i = 0; i < octets.length; i++)
			ip[i] = Integer.parseInt(octets[i]);
		return ip;
	}

	public int getID()
	{
		return Integer.parseInt(m_fields[m_fields.length - 1].trim());
	}
}
