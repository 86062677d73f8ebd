/*
 * Stand-in for the RAID controller: the controller plugin that the project's PluginManager loads
 * from <user.dir>/plugins into the stand-in management server. It simulates one controller
 * (SimController) whose starting state comes from stubs/controller.properties, answers the
 * console's controller commands and posts each controller event to the framework.
 */
package plugins;

import Framework.FrameworkManager;
import Framework.PluginManagers.PluginDataInfo;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RaidControllerPlugin implements PluginInterface
{
	// plugin group of a controller library (group 0/2 is the network communication plugin)
	private static final int MAJOR_GROUP = 1, MINOR_GROUP = 0;

	private PluginInfo pluginInfo;
	private SimController controller;

	@Override
	public boolean init(String wwn, FrameworkManager frameworkManager)
	{
		if(controller != null) {
			pluginInfo.setWWN(wwn);
			return true;
		}
		Properties state = new Properties();
		try {
			InputStream in = new FileInputStream(stateFile());
			try {
				state.load(in);
			} finally {
				in.close();
			}
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
		pluginInfo = new PluginInfo(MAJOR_GROUP, MINOR_GROUP, "RAID controller (stand-in)", wwn);
		controller = new SimController(state, new SimController.EventSink() {
			@Override
			public void post(byte[] mrEvtDetail)
			{
				FrameworkManager.getFrameworkManager().postControllerEvent(pluginInfo.getWWN(), mrEvtDetail);
			}
		});
		return true;
	}

	/** The state file: system property controller.state, else stubs/controller.properties in or above the working directory. */
	private static File stateFile()
	{
		String name = System.getProperty("controller.state");
		if(name != null)
			return new File(name);
		for(File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File f = new File(dir, "stubs" + File.separator + "controller.properties");
			if(f.isFile())
				return f;
		}
		return new File("stubs", "controller.properties");
	}

	@Override
	public void shutdown()
	{
		if(controller != null)
			controller.stop();
		controller = null;
	}

	@Override
	public PluginInfo getPluginInfo()
	{
		return pluginInfo;
	}

	/** The request buffer is a SimpleCommandPacket image; the reply replaces it. */
	@Override
	public Object processCommand(PluginDataInfo info) throws Exception
	{
		info.setBuffer(controller.process(info.getBuffer()));
		return null;
	}
}
