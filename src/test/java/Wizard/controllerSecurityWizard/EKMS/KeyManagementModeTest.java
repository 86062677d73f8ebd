package Wizard.controllerSecurityWizard.EKMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.Screen.find;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;

import Utils.Resource;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

/**
 * The key management modes of a controller that supports an external key manager (the stand-in's
 * controller with controller.ekm=true): enabling security in EKM mode and switching to SKM.
 */
public class KeyManagementModeTest
{
	private ManagementServer standIn;
	private SASServer server;
	private MainFrame frame;
	private AdapterHelper adapterHelper;

	@Before
	public void startStandInWithEkmSupport() throws Exception
	{
		// The controller state file with controller.ekm set to true, so the controller reports
		// external key manager support.
		standIn = StandIn.start("controller.ekm", "true");
		server = StandIn.login();
		// the main window takes the controller's events (the EKM notice, the tree repaint)
		frame = new MainFrame(server, (byte) 0);
		VivaldiStartupDialog.mainScreen = frame;
		// Taken from the frame, so the test reads the helper object the main window holds.
		adapterHelper = frame.getServerHelper().getAdapterHelpers()[0];
	}

	@After
	public void stop() throws Exception
	{
		Screen.closeAll();
		VivaldiStartupDialog.mainScreen = null;
		StandIn.stop(standIn, server);
	}

	@Test(timeout = 60000)
	public void securityEnabledInEkmModeIsShownAsEkm() throws Exception
	{
		assertTrue(adapterHelper.isEKMSupported());
		// what Enable Drive Security opens on such a controller (AdapterMenuListener)
		SwingUtilities.invokeLater(() -> new KeyManagementModeSelectionPage(adapterHelper));
		// The page above is built on the event thread without waiting, and the test finds it by
		// its title.
		Dialog page = dialog("Drive Security Choose Mode");
		// Run on the event thread and waited for, so the choice is made before OK is looked up and
		// pressed.
		SwingUtilities.invokeAndWait(() -> button(page, JRadioButton.class, "(EKM)").setSelected(true));
		click(page, "OK");
		// the controller's "EKM mode enabled" event brings its notice
		Dialog notice = dialog("Confirm Enhanced Key Management(EKM) Mode Enabled");
		click(notice, "OK");
		while (notice.isDisplayable())	// closed by the thread that took the event
			Thread.sleep(100);
		// Waits up to 50 × 100 ms = 5 s for the key to show as assigned. The assert below fails if
		// the mode never follows.
		for (int i = 0; i < 50 && !adapterHelper.isLockKeyAssigned(); i++)
			Thread.sleep(100);
		assertEquals(Resource.getString("TEXT_EKM", "EKM"), adapterHelper.getKeyManagementMode());
	}

	@Test(timeout = 60000)
	public void leavingEkmTakesANewKeyWithoutAskingForTheCurrentOne() throws Exception
	{
		// Reuses the first test as setup, so this one starts with the controller in EKM mode.
		securityEnabledInEkmModeIsShownAsEkm();
		SwingUtilities.invokeLater(() -> new ChangeSecuritySettingsPage(adapterHelper));
		Dialog page = dialog("Change Security Settings");
		SwingUtilities.invokeAndWait(() -> button(page, JRadioButton.class, "(SKM)").setSelected(true));
		click(page, "OK");
		// Each wait skips the page just left, which can still be showing after its button was
		// pressed.
		click(waitForOtherPage(), "Next");					// intro page
		click(waitForOtherPage(), "Next");					// security key id page
		Window keyPage = waitForOtherPage();
		// on the event thread: a key typed from the test thread can deadlock with its painting
		SwingUtilities.invokeAndWait(() -> {
			button(keyPage, JRadioButton.class, "Enter a new security key").setSelected(true);
			for (JTextField field : find(keyPage, JTextField.class))
				if (field.isShowing())
					field.setText("Skm#Key123");
		});
		click(keyPage, "Next");
		click(waitForOtherPage(), "Finish");				// pass phrase page, none used
		Window confirm = waitForOtherPage();
		// Any text contains "", so this is the first showing check box of the page.
		SwingUtilities.invokeAndWait(button(confirm, JCheckBox.class, "")::doClick);
		click(confirm, "Yes");
		// Binding 4 is external key management in the controller state. The loop waits up to 5 s
		// for it to change.
		for (int i = 0; i < 50 && adapterHelper.getAdapterInfo().getLockKeyBinding() == 4; i++)
			Thread.sleep(100);
		assertEquals(Resource.getString("TEXT_LKM", "LKM"), adapterHelper.getKeyManagementMode());
		// The new key authenticates although the current one was never entered.
		assertTrue(((SASAdapter) adapterHelper.getDeviceObject()).authenticate("Skm#Key123"));
	}

	/**
	 * The last page found; waitForOtherPage skips it.
	 */
	private Window current;

	/** The showing dialog with that title (the test's timeout ends the wait). */
	private Dialog dialog(String title) throws InterruptedException
	{
		for (;; Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle()))
					return (Dialog) (current = window);
	}

	/** The next dialog of the wizard: a showing one other than the last one. */
	private Window waitForOtherPage() throws InterruptedException
	{
		for (;; Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isShowing() && window != current)
					return current = window;
	}

	/** The first showing button of that kind whose text contains that text. */
	private static AbstractButton button(Container c, Class<? extends AbstractButton> type, String text)
	{
		// Hidden buttons are skipped, and the text is matched as a part, so "(EKM)" finds the
		// longer radio label.
		for (AbstractButton b : find(c, type))
			if (b.isShowing() && b.getText().contains(text))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Presses the button as the user does; the next dialog opens from within its action. */
	private static void click(Container c, String text)
	{
		AbstractButton b = button(c, AbstractButton.class, text);
		// doClick on a disabled button does nothing, so without this the test would wait for a
		// page that never comes.
		assertTrue(text + " is enabled", b.isEnabled());
		SwingUtilities.invokeLater(b::doClick);
	}
}
