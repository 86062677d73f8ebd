package Framework.Configurator;

/**
 * One configuration tool of the framework: the name the Tools menu shows and the command that
 * starts it.
 */
public class ConfiguratorInfo
{
	private String m_name = null;
	private String m_command = null;

	/**
	 * Both values are kept as given; ConfiguratorManager passes only a non-blank name and a
	 * trimmed, non-blank command.
	 */
	public ConfiguratorInfo(String name, String command)
	{
		m_name = name;
		m_command = command;
	}

	public String getName()
	{
		return m_name;
	}

	public String getCommand()
	{
		return m_command;
	}
}
