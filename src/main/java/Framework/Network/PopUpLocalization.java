package Framework.Network;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Turns a message id and its parameters into text in one locale, from the display strings
 * bundle; an id the bundle does not hold gives the id followed by the parameters.
 */
public class PopUpLocalization
{
	private static final String BUNDLE_NAME = "Resources";

	private Locale m_locale = null;
	private ResourceBundle m_bundle = null;

	public PopUpLocalization(String language, String country)
	{
		m_locale = new Locale(language, country);
		try
		{
			// Without the bundle, every message falls back to the id followed by its parameters.
			m_bundle = ResourceBundle.getBundle(BUNDLE_NAME, m_locale);
		}
		catch(MissingResourceException e)
		{
			System.out.println("Resource bundle " + BUNDLE_NAME + " not found");
		}
	}

	public String getLanguage()
	{
		return m_locale.getLanguage();
	}

	/**
	 * The message text with the parameters put in; the text is returned as it stands, without
	 * turning its characters into escapes.
	 */
	public String getLocalizedStringWithoutUnicodeConversion(String messageId, String[] params)
	{
		if(m_bundle != null && m_bundle.containsKey(messageId))
		{
			// MessageFormat puts params into {0}, {1}, and so on. A single quote in bundle text is
			// MessageFormat syntax, so a literal quote must be written as two quotes.
			MessageFormat format = new MessageFormat(m_bundle.getString(messageId), m_locale);
			return format.format(params);
		}
		// The fallback for id MSG_X with params {"a", "b"} gives "MSG_X a b". Null params give the
		// id alone.
		StringBuffer text = new StringBuffer(messageId);
		for(int i = 0; params != null && i < params.length; i++)
			text.append(" ").append(params[i]);
		return text.toString();
	}
}
