package Utils;

/**
 * Persistent settings, grouped in sections (the OEM type as a decimal string). They are kept as
 * "<section>.<key>=<value>" in ConfigRepository.properties, which set writes to the working
 * directory (it is read from the classpath first, so none is shipped there).
 */
public class ConfigRepository
{
	private static final String FILE_NAME = "ConfigRepository.properties";

	private static PropertiesFileHandler m_fileHandler = null;

	private static synchronized PropertiesFileHandler getFileHandler()
	{
		// Created on first use; every section shares this one file handler.
		if(m_fileHandler == null)
			m_fileHandler = new PropertiesFileHandler(FILE_NAME);
		return m_fileHandler;
	}

	/**
	 * The value, or "" when it is not set.
	 */
	public static String get(String section, String key)
	{
		return get(section, key, "");
	}

	public static String get(String section, String key, String defaultValue)
	{
		// Section and key are joined with a dot, so section "2" and key "x.y" read property
		// "2.x.y".
		String value = getFileHandler().getProperty(section + "." + key);
		// A value stored as empty reads back as the default, the same as a missing one.
		return (value == null || value.length() == 0) ? defaultValue : value;
	}

	/**
	 * Stores the value; the file is rewritten at once.
	 */
	public static void set(String section, String key, String value)
	{
		getFileHandler().setProperty(section + "." + key, value);
	}
}
