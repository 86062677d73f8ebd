package Services;

/**
 * Builds the WWN of a plugin on this machine: "<local IPv4>:<plugin id>".
 */
public class WWNManager
{
	public static String generateWWNfromPluginID(int pluginID)
	{
		// Uses the first IPv4 address that is not a loopback address, else 127.0.0.1.
		return FrameworkUtilities.getLocalHostAddress() + ":" + pluginID;
	}
}
