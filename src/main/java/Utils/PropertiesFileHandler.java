/*
 * Wraps a Properties set tied to one file. Loading tries the classpath first with the path and
 * name joined, then falls back to the bare file name on disk. setProperty changes one value and
 * writes the whole set back to a file.
 */
package Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesFileHandler 
{
	private String m_fileName = null;
	private String m_filePath = null;
	private Properties m_Properties = null;
	
	public PropertiesFileHandler(String filePath,String fileName)
	{
		m_filePath = filePath;
		m_fileName = fileName;
		load();
	}
	
	public PropertiesFileHandler(String propertyFile)
	{
		m_fileName = propertyFile;
		m_filePath = "";
		load();
	}
	
	private void load()
	{
		m_Properties = new Properties();
		InputStream is = null;
		
		try
		{
			is = Thread.currentThread().getContextClassLoader().getResourceAsStream(m_filePath + m_fileName);
			if(is == null)
				throw new IOException(" not found in classpath");
			m_Properties.load(is);
		}catch(IOException ioe){
			System.out.println("Got Exception in loading the property file:"+m_fileName + ioe.getMessage());
			try
			{
				// The fallback ignores m_filePath and resolves the name against the working
				// directory. If it fails too, the set stays empty and getProperty returns null for
				// every key.
				File file = new File(m_fileName);
				System.out.println(file.getCanonicalPath());
				
				m_Properties.load(new FileInputStream(m_fileName));			
			}catch(Exception e)
			{
				System.out.println("Got Exception again");
			}
		}
	}
	
	public String getProperty(String name)
	{
		return m_Properties.getProperty(name);
	}
	
	public void setProperty(String name,String value)
	{
		m_Properties.setProperty(name, value);
		try 
		{
			// Writes to path plus name as a file-system path rather than the classpath, falling
			// back to the bare name if that file cannot be opened.
			m_Properties.store(new FileOutputStream(m_filePath + m_fileName),null);
			
		}catch(IOException ioe)
		{
			System.out.println("got exception trying in the classpath");
			try
			{
				m_Properties.store(new FileOutputStream(m_fileName), null);
			}catch(Exception e)
			{
				System.out.println("got exception again!");
			}
		}
	}
	public static void main(String args[])
	{
		PropertiesFileHandler obj = new PropertiesFileHandler("DiscoverySettings.properties");
		if(obj!=null)
		{
			System.out.println(obj.getProperty("DISCOVERYOPTION"));
			System.out.println(obj.getProperty("IPADDRESS"));
			
		}
	}
}
