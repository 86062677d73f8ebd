package Framework.PluginManagers;

import Framework.FrameworkManager;

/**
 * A framework plugin, loaded as plugins.<Name> from the plugins folder. processCommand leaves
 * its reply (status int at 0, data at 44) with info.setBuffer.
 */
public interface PluginInterface
{
	/**
	 * Receives the plugin's WWN and the shared FrameworkManager that events are posted to.
	 */
	boolean init(String wwn, FrameworkManager frameworkManager);

	void shutdown();

	PluginInfo getPluginInfo();

	Object processCommand(PluginDataInfo info) throws Exception;
}
