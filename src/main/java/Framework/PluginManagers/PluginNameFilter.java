/*
 * Selects the plugins folder's entries by file name suffix alone; the same suffix is also exposed
 * to callers through a static getter.
 */
package Framework.PluginManagers;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the class files in the plugins folder.
 */
public class PluginNameFilter implements FilenameFilter
{
	private static final String JAVA_CLASS_EXTENSION = ".class";

	public static String getJavaClassExn()
	{
		return JAVA_CLASS_EXTENSION;
	}

	public boolean accept(File dir, String name)
	{
		return name.endsWith(JAVA_CLASS_EXTENSION);
	}
}
