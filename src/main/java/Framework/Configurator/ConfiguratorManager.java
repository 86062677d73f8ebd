package Framework.Configurator;

import GUI.MainFrame;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import Utils.PropertiesFileHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The configuration tools of the framework, listed in the Tools menu. They are named in
 * framework.properties: CONFIGURATORS is a comma separated list of names, and
 * CONFIGURATOR.<name> the command line that starts that tool. None listed is valid.
 */
public class ConfiguratorManager
{
	private static final String SETTINGS_FILE = "framework.properties";
	private static final String CONFIGURATOR_LIST_KEY = "CONFIGURATORS";
	private static final String CONFIGURATOR_KEY_PREFIX = "CONFIGURATOR.";

	/**
	 * Static, so every instance shares it. initilaize fills it and discoverConfigurators copies
	 * it, in the order the names appear in CONFIGURATORS.
	 */
	private static LinkedHashMap<String, String> m_configuratorDetails = new LinkedHashMap<String, String>();
	private static ConfiguratorManager m_instance = null;

	private ArrayList<ConfiguratorInfo> m_configurators = new ArrayList<ConfiguratorInfo>();

	private ConfiguratorManager()
	{
	}

	/**
	 * Reads the framework's configuration tool details and keeps them.
	 */
	public static synchronized void initilaize()
	{
		// Cleared first, so calling again drops tools no longer listed. A missing CONFIGURATORS
		// key leaves the map empty, which is valid.
		m_configuratorDetails.clear();
		PropertiesFileHandler settings = new PropertiesFileHandler(SETTINGS_FILE);
		String names = settings.getProperty(CONFIGURATOR_LIST_KEY);
		if(names == null)
			return;
		String[] nameList = names.split(",");
		for(int i = 0; i < nameList.length; i++)
		{
			String name = nameList[i].trim();
			String command = settings.getProperty(CONFIGURATOR_KEY_PREFIX + name);
			// A blank name, or a name with a missing or blank command, is skipped. A name listed
			// twice keeps its first place, and its command is read from the same key both times.
			if(name.length() > 0 && command != null && command.trim().length() > 0)
				m_configuratorDetails.put(name, command.trim());
		}
	}

	public static synchronized ConfiguratorManager getInstance(MainFrame owner)
	{
		if(m_instance == null)
			m_instance = new ConfiguratorManager();
		return m_instance;
	}

	/**
	 * Copies only what the last initilaize call read, so the list stays empty until initilaize has
	 * run.
	 */
	public synchronized void discoverConfigurators()
	{
		m_configurators.clear();
		for(String name : m_configuratorDetails.keySet())
			m_configurators.add(new ConfiguratorInfo(name, m_configuratorDetails.get(name)));
	}

	public int getConfiguratorCount()
	{
		return m_configurators.size();
	}

	public ConfiguratorInfo[] getConfiguratorList()
	{
		return m_configurators.toArray(new ConfiguratorInfo[m_configurators.size()]);
	}

	/**
	 * Starts the named tool. An unknown name is an invalid operation; a tool whose program cannot
	 * be started is not present.
	 */
	public void invokeConfigurator(String name) throws VKObjectNotPresentException, VKNotRespondingException, VKInvalidOperationException, VKOperationFailedException
	{
		ConfiguratorInfo configurator = null;
		for(ConfiguratorInfo info : m_configurators)
		{
			if(info.getName().equals(name))
				configurator = info;
		}
		if(configurator == null)
			throw new VKInvalidOperationException(name);
		try
		{
			// The command is split on whitespace into program and arguments, so "tool -a  b"
			// becomes ["tool", "-a", "b"] and no single argument can contain a space. It was
			// trimmed when read, so the first element is never empty. The process is started and
			// not waited for.
			new ProcessBuilder(configurator.getCommand().split("\\s+")).start();
		}
		catch(IOException e)
		{
			throw new VKObjectNotPresentException(e.getMessage());
		}
	}
}
