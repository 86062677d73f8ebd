/*
 * Keeps a static registry of plugins loaded from a "plugins" folder under the working directory.
 * Each successfully initialized plugin gets a WWN built from a running ID and is stored by that
 * WWN in pluginHash, and its PluginInfo goes into listOfPlugins. Incoming calls are routed by
 * rewriting the receiver WWN's first field with the current local address. getPlugInList rebuilds
 * all WWNs when that address changes. The FRAMEWORK_SERVICE property in framework.properties
 * controls whether the plugin with major group 0 and minor group 2 stays running.
 */
package Framework.PluginManagers;

import Framework.FrameworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;

import Services.FrameworkUtilities;
import Services.NetworkPacket;
import Utils.PropertiesFileHandler;
import Services.WWNExtractor;
import Services.WWNManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class PluginManager
{
	/**
	 * Grows across discoverPlugins calls. A plugin whose init fails still uses up an ID.
	 */
	private static int pluginCount = 0;
	private static PluginInfo[] listOfPlugins = null;
	/**
	 * Maps WWN to PluginInterface, only for plugins whose init returned true.
	 */
	private static Hashtable pluginHash = new Hashtable();
	/**
	 * The local address used when the WWNs were last built. reAssignWWNToPlugins compares it with
	 * the current addresses.
	 */
	private static String CURRENTLY_USED_IP_ADDR = null;

	private static final String LOOP_BACK_ADDRESS = "127.0.0.1";

	public PluginManager()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void discoverPlugins()
	{
		String plugInFilePath = System.getProperty("user.dir") + File.separator + "plugins";
		File plugInDirectory = new File(plugInFilePath);
		// Get the list of plugin class files in the plugin directory
		String[] pluginFileNames = plugInDirectory.list(new PluginNameFilter());
		ArrayList PluginInfoList = new ArrayList();

		for(int index = 0;pluginFileNames !=null && index < pluginFileNames.length;index++)
		{
			// The class name is the file name up to the extension, then loaded from the "plugins"
			// package. A file that fails to load or instantiate is skipped silently and takes no
			// ID.
			String className = pluginFileNames[index].substring(0,pluginFileNames[index].indexOf(PluginNameFilter.getJavaClassExn()));
			try
			{
				PluginInterface plugin = (PluginInterface) Class.forName("plugins." + className).newInstance();
				pluginCount++;
				String wwn = WWNManager.generateWWNfromPluginID(pluginCount);
				if(!plugin.init(wwn, FrameworkManager.getFrameworkManager()))
				{
					plugin.shutdown();
				}
				else
				{
					pluginHash.put(wwn,plugin);
					PluginInfo pluginInfo = plugin.getPluginInfo();

					// The group 0/2 plugin is shut down when the property is off, but it stays in
					// the hash and list so stopNwPlugin can start it again under its WWN.
					if((NCPStatus() == false) && (pluginInfo.getMajorGroup() == 0) && (pluginInfo.getMinorGroup() == 2))
					{
						System.out.println("stopping NCP");
						plugin.shutdown();
					}

					System.out.println("Loaded Plugin:: " + pluginInfo.getDescription());
					PluginInfoList.add(pluginInfo); 
				}
			}

			catch (UnsatisfiedLinkError e)
			{
			}
			catch (Exception e)
			{
			}
		}

		// With no plugins loaded, listOfPlugins keeps its earlier value, which is null on the
		// first call. getPluginInfo reads its length.
		if(PluginInfoList.size() != 0)
		{
			listOfPlugins = new PluginInfo[PluginInfoList.size()];
			for(int i=0;i<PluginInfoList.size(); i++)
			{
				listOfPlugins[i] = (PluginInfo)PluginInfoList.get(i);
			}
		}

		CURRENTLY_USED_IP_ADDR = FrameworkUtilities.getLocalHostAddress();
	}


	public static boolean isLocalPlugin(String recvrWWN)
	{
		return pluginHash.containsKey(recvrWWN);
	}

	/**
	 * The receiver WWN's first field is replaced with the current local IP before lookup. Any
	 * failure, including a WWN with no plugin, is rethrown as a protocol error.
	 */
	public static void routeCallToPlugin (NetworkPacket networkPacket) throws VivaldiFrameworkProtocolErrorException
	{
		String recvrWWN = networkPacket.getReceiverWWN();
		try
		{
			recvrWWN = updateWWN(recvrWWN, FrameworkUtilities.getLocalHostAddress());
			PluginInterface plugin = (PluginInterface)pluginHash.get(recvrWWN);
			PluginDataInfo info = new PluginDataInfo(networkPacket);
			plugin.processCommand(info);
			networkPacket.setDatabuffer(info.getBuffer());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new VivaldiFrameworkProtocolErrorException();
		}

	}

	public synchronized static PluginInfo[] getPlugInList()
	{
		// WWNs are rebuilt first, so callers see WWNs that match the current address.
		reAssignWWNToPlugins();
		return listOfPlugins;
	}

	private void jbInit() throws Exception
	{
	}

	public static void StopPlugins()
	{
		PluginInterface pluginInterface;
		Enumeration plugins = pluginHash.elements();
		while(plugins.hasMoreElements())
		{
			pluginInterface = (PluginInterface) plugins.nextElement();
			pluginInterface.shutdown();
		}
	}

	/**
	 * Returns null when no info matches. It prints a diagnostic when info exists but the hash has
	 * no entry under its WWN.
	 */
	public static PluginInterface getPluginInterface(int majorGroup, int minorGroup)
	{
		PluginInfo pluginInfo = getPluginInfo(majorGroup, minorGroup);
		PluginInterface plInterface;
		if(pluginInfo != null)
		{
			plInterface = (PluginInterface) pluginHash.get(pluginInfo.getWWN());
			if(plInterface == null)
				System.out.println("plugin interface null :" + pluginInfo.getWWN() + ":" + pluginHash );
		}
		return (pluginInfo == null)?null :(PluginInterface)pluginHash.get(pluginInfo.getWWN());
	}

	/**
	 * Returns the first plugin in load order matching both groups, or null.
	 */
	public static PluginInfo getPluginInfo(int majorGroup, int minorGroup)
	{
		PluginInfo pluginInfo = null;
		for(int index = 0; index < listOfPlugins.length; index++)
		{
			PluginInfo ref = listOfPlugins[index];
			if(ref.getMajorGroup() == majorGroup && ref.getMinorGroup() == minorGroup)
			{
				pluginInfo = listOfPlugins[index];
				break;
			}
		}
		return pluginInfo;
	}

	/**
	 * Runs only when the stored address is no longer local. Each plugin keeps its ID but gets a
	 * new WWN and a new hash key, and the current address becomes the first address in the list.
	 * The interface is fetched before the old key is removed, since a lookup afterward would find
	 * nothing.
	 */
	private static synchronized void reAssignWWNToPlugins()
	{
		ArrayList<String> localAddressList	= FrameworkUtilities.getLocalHostAddressList();
		if(!localAddressList.contains(CURRENTLY_USED_IP_ADDR))
		{
			System.out.println("Going to reassign IPAddress for framework");
			for(int index=0;index<listOfPlugins.length;index++)
			{
				PluginInfo pluginInfo = listOfPlugins[index];
				PluginInterface 	pluginInterface	= getPluginInterface(pluginInfo.getMajorGroup(), pluginInfo.getMinorGroup());

				// stop nwplugin
				if((NCPStatus() == true) && (pluginInfo.getMajorGroup() == 0) && (pluginInfo.getMinorGroup() == 2))
				{
					try
					{
						pluginInterface.shutdown();
					}

					catch (UnsatisfiedLinkError e)
					{
						System.out.println("UnsatisfiedLinkError e");
					}
					catch (Exception ex)
					{
						System.out.println("Exception ex");
					}
				}

				// First remove the plugin from the hashtable, then change its WWN
				pluginHash.remove(pluginInfo.getWWN());
				String newWWN = WWNManager.generateWWNfromPluginID(new WWNExtractor(pluginInfo.getWWN()).getID());
				pluginInfo.setWWN(newWWN);

				if((NCPStatus() == true) && ((pluginInfo.getMajorGroup() == 0) && (pluginInfo.getMinorGroup() == 2))&& (!localAddressList.equals(LOOP_BACK_ADDRESS)))
				{
					try
					{
						if(!pluginInterface.init(newWWN, FrameworkManager.getFrameworkManager()))
						{
							pluginInterface.shutdown();
							// A plugin that fails to reinitialize is shut down and left out of the
							// hash, but its info stays in listOfPlugins with the new WWN.
							continue;
						}
					}
					catch (UnsatisfiedLinkError e)
					{
						System.out.println("UnsatisfiedLinkError e");
					}
					catch (Exception ex)
					{
						System.out.println("Exception ex");
					}
				}
				pluginHash.put(newWWN,pluginInterface);

			}
			CURRENTLY_USED_IP_ADDR = localAddressList.get(0);
		}
	}

	//If stop is true it will shutdown the plugin and otherwise reOpen it

	public static boolean stopNwPlugin (boolean stop)
	{
		System.out.println("inside stopnw =" + stop);
		PluginInterface 	pluginInterface;
		PluginInfo 				pluginInfo;

		pluginInfo = getPluginInfo(0,2);// major group 0, minor group 2 is the NCP plugin
		System.out.println("inside stopnw1111 =" + stop);

		pluginInterface = getPluginInterface(pluginInfo.getMajorGroup(),pluginInfo.getMinorGroup()); 
		System.out.println("inside stopnw2222 =" + stop);
		if(stop == true)
		{
			System.out.println("inside stopnw shutdown");
			pluginInterface.shutdown();
			System.out.println("inside stopnw ahutdown done");

			PropertiesFileHandler pfh = new PropertiesFileHandler("framework.properties"); 
			if(pfh != null) {
				System.out.println("inside not stopnw pfh null");
				pfh.setProperty("FRAMEWORK_SERVICE","0");
				System.out.println(pfh.getProperty("FRAMEWORK_SERVICE"));
			} else {
				System.out.println("inside stopnw pfh null");
			}		
			return true;
		}
		else
		{
			System.out.println("inside stopnw else=" + stop);
			try
			{
				if(!pluginInterface.init(pluginInfo.getWWN(), FrameworkManager.getFrameworkManager()))
				{
					pluginInterface.shutdown();
					return false;
				}
				else {
					PropertiesFileHandler pfh = new PropertiesFileHandler("framework.properties"); 
					if(pfh != null) {
						pfh.setProperty("FRAMEWORK_SERVICE","1");
						System.out.println(pfh.getProperty("FRAMEWORK_SERVICE"));
					}
				}
			}
			catch (UnsatisfiedLinkError e)
			{
				System.out.println("UnsatisfiedLinkError e");
				return false;
			}
			catch (Exception ex)
			{
				System.out.println("Exception ex");
				return false;
			}
			return true;
		}
	}

	/**
	 * True only when FRAMEWORK_SERVICE parses to 1. A missing or non-numeric value gives false.
	 */
	public static boolean NCPStatus()
	{
		int status = -1;
		String str = null;
		PropertiesFileHandler pfh = new PropertiesFileHandler("framework.properties"); 
		if(pfh != null) {
			System.out.println(pfh.getProperty("FRAMEWORK_SERVICE"));
			str = pfh.getProperty("FRAMEWORK_SERVICE");
		}

		try {
			if(str != null)
				status = Integer.parseInt(str);
		} catch (Exception e) {
			System.out.println("got Exception while converting String to int" + e.getMessage());
		}

		if(status == 1)
			return true;
		else
			return false;
	}

	private static String updateWWN(String wwn, String currentIP)
	{
		if(wwn == null || wwn.trim().length() == 0){
			return "";
		}
		String[] s = wwn.split(":");
		String result = currentIP;

		for(int index=1; index < s.length; index++) 
		{
			result = result + ":" + s[index]; 
		}

		return result;
	}

}
