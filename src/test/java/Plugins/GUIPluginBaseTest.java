/*
 * Copies this test's compiled Probe class into ./Classes/Plugins before each test, then starts the
 * StandIn management server and logs in. The test builds a MainFrame and scans every top-level
 * menu for items labelled with Probe's name. It expects exactly one such item, whose tooltip is
 * the plugin description, and clicking it must set Probe.shown. Afterwards the frame is disposed,
 * the server is stopped, and the copied class file and its folders are deleted.
 */
package Plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.Screen.find;

import GUI.MainFrame;

import RalviNex.SASServer;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * The main window's plugin menu against the stand-in: a GUI plugin class placed in ./Classes/Plugins
 * gets a menu item, and choosing it shows the plugin.
 */
public class GUIPluginBaseTest
{
	/** The test's own plugin. */
	public static class Probe extends GUIPluginBase
	{
		/**
		 * Static so the test can read it through the class without holding the instance whose
		 * show() the menu item calls.
		 */
		static boolean shown;

		public String getName()
		{
			return "Probe plugin";
		}

		public String getDescription()
		{
			return "Records that it was shown";
		}

		public void show()
		{
			shown = true;
		}
	}

	private final File folder = new File("Classes" + File.separator + "Plugins");
	/**
	 * The file name is the binary name of the nested class, with '$' between the outer and inner
	 * class names, so it matches the compiled class copied into the folder.
	 */
	private final File plugin = new File(folder, "GUIPluginBaseTest$Probe.class");
	private ManagementServer standIn;
	private SASServer server;
	private MainFrame frame;

	@Before
	public void start() throws Exception
	{
		folder.mkdirs();
		// A relative resource name resolves against this class's package, so this loads the
		// compiled Probe class from the test class path.
		InputStream in = Probe.class.getResourceAsStream("GUIPluginBaseTest$Probe.class");
		// REPLACE_EXISTING keeps a file left by an earlier run from making the copy throw.
		Files.copy(in, plugin.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		// The server must be started before login, and stop() shuts both down together.
		standIn = StandIn.start();
		server = StandIn.login();
	}

	@After
	public void stop() throws Exception
	{
		// The frame is still null when the test failed before constructing it.
		if(frame != null)
			frame.dispose();
		StandIn.stop(standIn, server);
		plugin.delete();
		// removed only when nothing else is in them
		folder.delete();
		// This is the Classes folder, which is deleted only if the Plugins folder was removed and
		// nothing else remains in it.
		folder.getParentFile().delete();
	}

	@Test
	public void aPluginInClassesPluginsGetsAMenuItemThatShowsIt() throws Exception
	{
		// The frame is built only after the class file is in place, so its plugin menu can include
		// Probe.
		frame = new MainFrame(server, (byte)0);
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		// Only the direct components of each top-level menu are searched, not submenus, and items
		// are matched by their label text. Two matching items would fail the count of one below.
		for(JMenuBar bar : find(frame, JMenuBar.class))
			for(int menu = 0; menu < bar.getMenuCount(); menu++)
				for(Component item : bar.getMenu(menu).getMenuComponents())
					if(item instanceof JMenuItem && "Probe plugin".equals(((JMenuItem)item).getText()))
						items.add((JMenuItem)item);
		assertEquals(1, items.size());
		assertEquals("Records that it was shown", items.get(0).getToolTipText());

		// doClick fires the item's action listeners synchronously, so the flag can be checked
		// straight after.
		items.get(0).doClick();
		assertTrue(Probe.shown);
	}
}
