package Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a named XML file from the classpath and returns its text as it is.
 */
public class XMLTranslate
{
	public XMLTranslate() {}

	public String loadXML(String fileName) throws IOException
	{
		// Uses the context class loader; the name is a classpath path without a leading slash.
		InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
		if(is == null)
			throw new FileNotFoundException(fileName + " not found in classpath");
		try
		{
			// Always decoded as UTF-8, whatever the XML declaration says.
			return new String(is.readAllBytes(), "UTF-8");
		}finally
		{
			is.close();
		}
	}
}
