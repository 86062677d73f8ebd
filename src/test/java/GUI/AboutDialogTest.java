/*
 * Opens Help > About from a main window built on StandIn's server, then Version Details, and
 * checks that the labels name the framework version, the loopback address and the first plugin's
 * description.
 */
package GUI;

import static org.junit.Assert.assertTrue;

import Framework.PluginManagers.PluginManager;

import RalviNex.SASServer;


import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * Help > About of the main window and its version details, against the stand-in.
 */
public class AboutDialogTest {

	private ManagementServer standIn;
	private SASServer server;

	@After
	public void stop() throws Exception {
		Screen.closeAll();
		StandIn.stop(standIn, server);
	}

	@Test(timeout = 60000)
	public void versionDetailsShowTheFrameworkVersionAndItsPlugin() throws Exception {
		standIn = StandIn.start();
		server = StandIn.login();
		// the Help menu's About item, whatever product name its label carries
		for (final AbstractButton item : Screen.find(new MainFrame(server, (byte) 0), AbstractButton.class))
			if (item.getText() != null && item.getText().startsWith("About ")) {
				// The click is posted to the event thread, so the test thread is not held by
				// whatever the item opens, such as a modal dialog.
				SwingUtilities.invokeLater(() -> item.doClick());
				break;
			}
		Screen.click(Screen.shown(AboutDialog.class, AbstractButton.class), "Version Details");
		// All label texts are joined, so each assertion holds whichever label carries it; the
		// joined text is also the failure message.
		String text = "";
		for (JLabel label : Screen.find(Screen.shown(VersionDetailsDialog.class, JLabel.class), JLabel.class))
			text += label.getText();
		assertTrue(text, text.contains("Framework Version : 2.74-00") && text.contains("IP Address : 127.0.0.1")
				&& text.contains(PluginManager.getPlugInList()[0].getDescription()));
	}
}
