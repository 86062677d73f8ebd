package Utils;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Static access to the display strings and images. Strings come from the bundle
 * "Resources" on the classpath (Resources.properties plus any translations beside it); an image
 * key names a file that is loaded from the classpath root.
 */
public class Resource
{
	private static final String BUNDLE_NAME = "Resources";

	/**
	 * Stays null when the bundle is missing; the lookup is then retried on every call.
	 */
	private static ResourceBundle m_bundle = null;

	private static synchronized ResourceBundle getBundle()
	{
		if(m_bundle == null)
		{
			try
			{
				m_bundle = ResourceBundle.getBundle(BUNDLE_NAME);
			}catch(MissingResourceException mre)
			{
				System.out.println("Resource bundle " + BUNDLE_NAME + " not found");
			}
		}
		return m_bundle;
	}

	/**
	 * The text for key, or the key itself when the bundle has no entry. The same key always
	 * gives the same String instance.
	 */
	public static String getString(String key)
	{
		// With no bundle or no entry, the key itself is shown.
		return getString(key, key);
	}

	public static String getString(String key, String defaultValue)
	{
		ResourceBundle bundle = getBundle();
		// containsKey avoids MissingResourceException; a missing bundle or a null key gives the
		// default.
		if(bundle != null && key != null && bundle.containsKey(key))
			return bundle.getString(key);
		return defaultValue;
	}

	/**
	 * Splits text whose mnemonic letter stands in parentheses, "(C)onfirm" or "Ena(b)le", into
	 * {"Confirm", "C"}. Only the first group of one character counts; text without one comes
	 * back alone as {text}.
	 */
	public static String[] getResourceMnemonic(String text)
	{
		// Each '(' is tried in turn; i + 2 < length keeps the ')' inside the text. "Ena(b)le": i =
		// 3, label "Enable", mnemonic "b". "(Ab)c" has no one-letter group and comes back whole.
		for(int i = text.indexOf('('); i >= 0 && i + 2 < text.length(); i = text.indexOf('(', i + 1))
		{
			if(text.charAt(i + 2) == ')')
			{
				// Only the parentheses are dropped; the letter stays in the label.
				String label = text.substring(0, i) + text.charAt(i + 1) + text.substring(i + 3);
				return new String[] {label, String.valueOf(text.charAt(i + 1))};
			}
		}
		return new String[] {text};
	}

	/**
	 * Splits text that ends with its mnemonic in brackets, "Close[C]", into {"Close", "C"};
	 * other text comes back alone as {text}.
	 */
	public static String[] getStringWithMnemonic(String text)
	{
		int length = text.length();
		// "Close[C]": length 8, '[' at 5 and ']' at 7, giving "Close" and "C". The letter must be
		// the last but one character.
		if(length >= 3 && text.charAt(length - 3) == '[' && text.charAt(length - 1) == ']')
			return new String[] {text.substring(0, length - 3), text.substring(length - 2, length - 1)};
		return new String[] {text};
	}

	/**
	 * The image whose file name the key gives, or null when the key or the file is missing.
	 */
	public static ImageIcon getImage(String key)
	{
		return getImage(key, null);
	}

	public static ImageIcon getImage(String key, String defaultFile)
	{
		String fileName = getString(key, defaultFile);
		if(fileName == null || fileName.length() == 0)
			return null;
		// System class loader, so the file must lie on the classpath.
		URL url = ClassLoader.getSystemResource(fileName);
		if(url == null)
			return null;
		return new ImageIcon(url);
	}

	/**
	 * Whether user-given names (such as virtual drive names) are shown: true when the strings
	 * are shown in the user's own language, that is, when the language is that of the base
	 * bundle (English) or the bundle holds a translation for it.
	 */
	public static boolean isLocaleSupportedForOEM()
	{
		String language = Locale.getDefault().getLanguage();
		ResourceBundle bundle = getBundle();
		// bundle.getLocale() is the locale of the file actually loaded, so a language counts only
		// when its translation file exists.
		return language.equals(Locale.ENGLISH.getLanguage())
			|| (bundle != null && bundle.getLocale().getLanguage().equals(language));
	}

	/**
	 * The text of a NUL-padded byte string, up to its first NUL.
	 */
	public static String zeroTrim(byte[] data)
	{
		int length = 0;
		while(length < data.length && data[length] != 0)
			length++;
		// Decoded in the platform's default charset; with no NUL the whole array is used.
		return new String(data, 0, length);
	}
}
