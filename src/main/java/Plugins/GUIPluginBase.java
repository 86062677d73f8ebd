package Plugins;

/**
 * A console plugin, loaded by name from the ./Classes/Plugins folder: the main window's Plugins menu
 * shows its name and description and calls show when it is chosen.
 */
public abstract class GUIPluginBase
{
	/**
	 * Subclasses created by name rely on a public no-argument constructor.
	 */
	public GUIPluginBase()
	{
	}

	public abstract String getName();

	public abstract String getDescription();

	public abstract void show();
}
