package server;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.RAIDLevelAndSize;
import RalviNex.RalviNex_2;
import RalviNex.SASServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Starts the management server stand-in (stubs/) for a test on a free port of 127.0.0.1 and logs in
 * to it the way the program does.
 */
public final class StandIn
{
	private StandIn()
	{
	}

	/** Starts the stand-in and points the console's FRAMEWORK_PORT at it. */
	public static ManagementServer start() throws Exception
	{
		Properties settings = new Properties();
		// A relative path, so tests run with the project root as the working directory.
		FileInputStream in = new FileInputStream("stubs/server.properties");
		settings.load(in);
		in.close();
		// The plugin manager loads the plugins of <user.dir>/plugins, the stand-in's class output.
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", new File(plugins.RaidControllerPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		ManagementServer standIn = ManagementServer.start(settings, 0);
		// Put back at once, so only the server start sees the plugin folder as user.dir.
		System.setProperty("user.dir", userDir);
		System.setProperty("FRAMEWORK_PORT", "" + standIn.getPort());
		return standIn;
	}

	/** Starts the stand-in with one setting of stubs/controller.properties changed. */
	public static ManagementServer start(String setting, String value) throws Exception
	{
		Properties state = new Properties();
		FileInputStream in = new FileInputStream("stubs/controller.properties");
		state.load(in);
		in.close();
		// The default controller state with one setting replaced, written to a temp file that is
		// removed when the JVM exits.
		state.setProperty(setting, value);
		File file = File.createTempFile("controller", ".properties");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		state.store(out, null);
		out.close();
		// RaidControllerPlugin reads its state from this property in preference to the default
		// file.
		System.setProperty("controller.state", file.getPath());
		try
		{
			return start();
		}
		finally
		{
			// Cleared even when start fails, so later starts read the default state again.
			System.clearProperty("controller.state");
		}
	}

	/** Logs in to the stand-in's server as the administrator and registers for its events. */
	public static SASServer login() throws Exception
	{
		SASServer server = RalviNex_2.getInstance("127.0.0.1").getSingleServer();
		server.login("admin", "admin123", (byte)0);
		server.RegistrationCommandForAEN();
		return server;
	}

	/**
	 * Writes a virtual drive on half of the stand-in's drives 21 and 22, as the wizards write it,
	 * and waits for it; returns the size of all of them.
	 */
	public static long halfOfANewDriveGroup(AdapterHelper adapterHelper) throws Exception
	{
		BaseConfigEngine engine = adapterHelper.getConfigEngine();
		ArrayList pair = new ArrayList();
		for(PhysicalDriveHelper pd : adapterHelper.getPhysicalDrives())
			if(pd.getDeviceID() == 21 || pd.getDeviceID() == 22)
				pair.add(pd.getDeviceObject());
		ArrayList holes = new ArrayList();
		holes.add(new ArrayHoleData(engine.createNewArray(pair), 0));
		// The first RAID level the engine offers for the pair; full is its largest size in blocks.
		RAIDLevelAndSize level = (RAIDLevelAndSize) engine.getPossibleRAIDLevelAndSize(holes).get(0);
		long full = level.getMaxSizeInBlocks();
		// Half the largest size: for example, 1,000,000 blocks gives a 500,000-block virtual drive
		// and leaves the rest of the group free.
		engine.addNewLD(new LDData(holes, level.getGUIRAIDLevel(), full / 2, engine, (byte) 1));
		engine.writeConfiguration();
		// Expects one virtual drive before the call. With any other count, the wait just runs its
		// 50 × 100 ms = 5 s.
		for(int i = 0; i < 50 && adapterHelper.getLogicalDrives().length != 2; i++)
			Thread.sleep(100);
		return full;
	}

	/** Logs out of server and drops the kernel, if a server is given, and stops the stand-in. */
	public static void stop(ManagementServer standIn, SASServer server) throws Exception
	{
		// With no login there is no session to end or kernel to drop, but the server is still
		// stopped.
		if(server != null)
		{
			server.logout();
			RalviNex_2.getInstance().destroyKernel();
		}
		standIn.close();
		// Cleared so that a test which starts no server does not point at this closed port.
		System.clearProperty("FRAMEWORK_PORT");
	}
}
