package RalviNex;

/**
 * The console's image of one framework plugin, from the framework's plugin list.
 */
public class PluginInfo extends Framework.PluginManagers.PluginInfo
{
	public PluginInfo(int majorGroup, int minorGroup, String description, String wwn)
	{
		// Arguments are passed in the framework's order, description before WWN. The plugin list
		// reply sends the WWN first.
		super(majorGroup, minorGroup, description, wwn);
	}
}
