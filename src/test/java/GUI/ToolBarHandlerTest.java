/*
 * Tests that a button removed in ToolBarHandler's options dialog leaves the main window's toolbar
 * and stays saved in msm.properties in the working directory. The dialog is opened after
 * updateAddedOperations, edited through its third list and the Remove and OK buttons, then
 * reopened to check what was read back. start() keeps any existing file's bytes, and stop() writes
 * them back or deletes the file when there was none, so the directory is left as it was.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.Screen.button;
import static server.Screen.find;

import RalviNex.SASServer;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * The toolbar options of the main window against the stand-in: a button removed in the options
 * dialog leaves the toolbar, msm.properties in the working directory keeps the rest, and the
 * dialog opened again shows what was saved.
 */
public class ToolBarHandlerTest
{
	private final File saved = new File("msm.properties");
	/**
	 * Null when no msm.properties existed before the test.
	 */
	private byte[] before;
	private ManagementServer standIn;
	private SASServer server;
	private MainFrame frame;

	@Before
	public void start() throws Exception
	{
		before = saved.exists() ? Files.readAllBytes(saved.toPath()) : null;
		standIn = StandIn.start();
		server = StandIn.login();
	}

	@After
	public void stop() throws Exception
	{
		if(frame != null)
			frame.dispose();
		StandIn.stop(standIn, server);
		if(before != null)
			Files.write(saved.toPath(), before);
		else
			saved.delete();
	}

	@Test
	public void aButtonRemovedInTheOptionsLeavesTheToolBarAndStaysSaved() throws Exception
	{
		frame = new MainFrame(server, (byte)0);
		assertTrue(toolTips().contains("Exit"));

		// what the toolbar's options button does before it shows the dialog
		ToolBarHandler.updateAddedOperations();
		JDialog options = new ToolBarHandler().getToolBarOptionsDialog();
		// The third list holds the operations now on the toolbar; Exit is selected there for
		// Remove.
		find(options, JList.class).get(2).setSelectedValue("Exit", false);
		button(options, "Remove").doClick();
		button(options, "OK").doClick();

		assertFalse(toolTips().contains("Exit"));
		Properties written = new Properties();
		FileInputStream in = new FileInputStream(saved);
		written.load(in);
		in.close();
		// The remaining operations are written under ADDEDOPERATIONS, each command followed by a
		// semicolon.
		assertEquals("1100;1002;1001;1123;3000;", written.getProperty("ADDEDOPERATIONS"));

		// Reloaded before a new dialog, so its list shows what was read back, without Exit.
		ToolBarHandler.updateAddedOperations();
		options = new ToolBarHandler().getToolBarOptionsDialog();
		assertEquals("[Servers, Refresh, Show Progress, Help]", find(options, JList.class).get(2).getModel().toString());
		options.dispose();
	}

	private List<String> toolTips()
	{
		List<String> tips = new ArrayList<String>();
		// Tool tips of the buttons on the window's first toolbar, by which the test tells whether
		// Exit is still there.
		for(JButton button : find(find(frame, JToolBar.class).get(0), JButton.class))
			tips.add(button.getToolTipText());
		return tips;
	}
}
