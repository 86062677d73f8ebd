package Framework.PluginManagers;

/**
 * Describes one framework plugin: its group (major, minor), its WWN "<IPv4>:<id>" and its
 * description. Group (0, 2) is the network communication plugin, group 1 the controller
 * library plugins.
 */
public class PluginInfo
{
	private int m_majorGroup = 0;
	private int m_minorGroup = 0;
	private String m_description = "";
	private String m_wwn = "";

	public PluginInfo(int majorGroup, int minorGroup, String description, String wwn)
	{
		m_majorGroup = majorGroup;
		m_minorGroup = minorGroup;
		m_description = description;
		m_wwn = wwn;
	}

	public int getMajorGroup()
	{
		return m_majorGroup;
	}

	public int getMinorGroup()
	{
		return m_minorGroup;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getWWN()
	{
		return m_wwn;
	}

	/**
	 * The WWN is the only field that can change after construction; group and description stay as
	 * given.
	 */
	public void setWWN(String wwn)
	{
		m_wwn = wwn;
	}
}
