package Utils;

/**
 * Maps a help key to the name of its help page, from HelpPages.properties (lines
 * "MR_<TITLE> = <file>", as GeneratePropertiesFile writes them). A key without a page gets the
 * default page, HELP_PAGE_DEFAULT.
 */
public class HelpContextResourse
{
	private static final String FILE_NAME = "HelpPages.properties";
	private static final String DEFAULT_PAGE_KEY = "HELP_PAGE_DEFAULT";

	private static PropertiesFileHandler m_fileHandler = null;

	public static synchronized String getHelpPageName(String key)
	{
		// The file is read once, on the first lookup.
		if(m_fileHandler == null)
			m_fileHandler = new PropertiesFileHandler(FILE_NAME);
		String page = m_fileHandler.getProperty(key);
		if(page == null)
			page = m_fileHandler.getProperty(DEFAULT_PAGE_KEY);
		// Trimmed; empty, never null, when even the default page is missing.
		return (page == null) ? "" : page.trim();
	}
}
