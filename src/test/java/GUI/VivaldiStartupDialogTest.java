package GUI;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.Screen.answer;
import static server.Screen.find;


import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * The startup dialog against the stand-in: an external (pass-key) launch logs straight in and
 * offers no Servers item and logs in again with its key once a lost server is back, and
 * Manage > Servers after a relogin shows the relogin's dialog.
 */
public class VivaldiStartupDialogTest
{
	private ManagementServer standIn;

	@Before
	public void start() throws Exception
	{
		standIn = StandIn.start();
		// The OEM type every test here runs with.
		VivaldiStartupDialog.OEM_TYPE = 71244;
	}

	@After
	public void stop() throws Exception
	{
		if(VivaldiStartupDialog.mainScreen != null)
			VivaldiStartupDialog.mainScreen.logOut();
		VivaldiStartupDialog.mainScreen = null;
		Screen.closeAll();
		// These statics outlive a test; resetting them lets the next one start with a new kernel
		// and a normal launch.
		VivaldiStartupDialog.kernel.destroyKernel();
		VivaldiStartupDialog.kernel = null;
		VivaldiStartupDialog.optExtLunch = null;
		VivaldiStartupDialog.isStandAloneMode = false;
		VivaldiStartupDialog.m_isRelogin = false;
		StandIn.stop(standIn, null);
	}

	@Test(timeout = 60000)
	public void anExternalLaunchLogsInWithoutTheServersItem() throws Exception
	{
		// Three key=value arguments, the same as an external launch passes them.
		VivaldiStartupDialog.parseStringForExternalLunch("signatureKey=4F1C7A9E2B", "signatureIP=127.0.0.1", "signatureMode=0");
		new VivaldiStartupDialog(true);
		assertTrue(VivaldiStartupDialog.mainScreen.isShowing());
		for(AbstractButton b : find(find(VivaldiStartupDialog.mainScreen, JMenuBar.class).get(0), AbstractButton.class))
			assertFalse(b.getText(), "1002".equals(b.getActionCommand()));
	}

	@Test(timeout = 60000)
	public void anExternalLaunchRelogsInOnceTheServerIsBack() throws Exception
	{
		VivaldiStartupDialog.parseStringForExternalLunch("signatureKey=4F1C7A9E2B", "signatureIP=127.0.0.1", "signatureMode=1");
		new VivaldiStartupDialog(true);
		MainFrame first = VivaldiStartupDialog.mainScreen;
		// The server goes away and comes back on the same address.
		StandIn.stop(standIn, null);
		standIn = StandIn.start();
		// The next poll finds the connection lost and asks whether to relogin.
		first.requestPoll();
		answer("Connection to the server has been lost . Do you want to relogin ?", JOptionPane.YES_OPTION);
		// Done once a new main window is shown in place of the first.
		while(VivaldiStartupDialog.mainScreen == first || !VivaldiStartupDialog.mainScreen.isShowing())
			Thread.sleep(100);
	}

	@Test(timeout = 60000)
	public void theServersItemAfterAReloginShowsTheReloginsDialog() throws Exception
	{
		VivaldiStartupDialog.cmdLine = new String[] {"127.0.0.1"};
		VivaldiStartupDialog.spalshScreen = SplashScreenWindow.getSplashScreen();
		// main's dialog, then the one MainFrame.connLost builds for a relogin
		VivaldiStartupDialog first = new VivaldiStartupDialog(true);
		VivaldiStartupDialog relogin = new VivaldiStartupDialog(false);
		// each is hidden once its login succeeds
		first.setVisible(false);
		relogin.setVisible(false);
		// Must show the latest dialog, the relogin's, not main's.
		VivaldiStartupDialog.displayVivaldiStartupDialog(false);
		assertTrue(relogin.isShowing());
		assertFalse(first.isShowing());
	}
}
