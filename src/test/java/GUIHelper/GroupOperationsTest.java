/*
 * Drives the main window's Manage menu end to end. startOnData builds a MainFrame, makes it
 * VivaldiStartupDialog.mainScreen, clicks the menu item whose action command matches, and waits
 * for a window holding an AdapterCCTab. It then ticks that tab's first check box, presses Start
 * and answers each question box with Yes until the dialog stops showing. runningOperation waits
 * for the first virtual drive's helper to report progress, and each test checks the opcode found
 * there. JUnit runs closeMainWindow before the inherited @After, so windows are gone before the
 * server stops.
 */
package GUIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static server.Screen.find;

import GUI.AdapterCCTab;
import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Manage > Check Consistency and Manage > Initialize of the main window: the dialog's controller
 * tab starts the operation on the chosen virtual drive ("Data") and closes.
 */
public class GroupOperationsTest extends DeviceOperations
{
	/**
	 * Set by startOnData and read by closeMainWindow; it is still null when a test fails before
	 * the frame is built, which the null check there allows.
	 */
	private MainFrame frame;

	@After
	public void closeMainWindow()
	{
		// Disposes every JDialog, so a Manage dialog or question box left open by a failed
		// assertion does not stay on screen for the next test.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog)
				w.dispose();
		if (frame != null)
			frame.dispose();
		// Cleared so the static main screen does not keep pointing at the disposed frame.
		VivaldiStartupDialog.mainScreen = null;
	}

	/** Chooses the first virtual drive in the dialog the Manage menu item opens and presses Start. */
	private void startOnData(String actionCommand) throws Exception
	{
		frame = new MainFrame(server, (byte) 0);
		VivaldiStartupDialog.mainScreen = frame;	// as the startup dialog sets it; issueOperation needs it
		// Scans each menu and each of its items and keeps the last match; getMenu and getItem
		// return null for entries that are not menus or items, such as separators, hence the null
		// checks.
		JMenuItem item = null;
		JMenuBar bar = find(frame, JMenuBar.class).get(0);
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (int i = 0; bar.getMenu(m) != null && i < bar.getMenu(m).getItemCount(); i++)
				if (bar.getMenu(m).getItem(i) != null && actionCommand.equals(bar.getMenu(m).getItem(i).getActionCommand()))
					item = bar.getMenu(m).getItem(i);
		assertNotNull("the Manage menu has the item", item);
		final JMenuItem menuItem = item;
		// Clicked later on the event thread, so the test thread is not held by what the click
		// opens and can go on polling for the dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { menuItem.doClick(); }
		});
		AdapterCCTab tab = null;
		// Up to 100 scans 100 ms apart, about 10 seconds; the sleep sits in the loop update, so it
		// runs after each scan that found nothing.
		for (int i = 0; i < 100 && tab == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && !find(w, AdapterCCTab.class).isEmpty())
					tab = find(w, AdapterCCTab.class).get(0);
		assertNotNull("the dialog shows the controller's tab", tab);
		final Window dialog = SwingUtilities.getWindowAncestor(tab);
		find(tab, JCheckBox.class).get(0).setSelected(true);
		JButton button = null;
		for (JButton b : find(tab, JButton.class))
			if ("Start".equals(b.getText()))
				button = b;
		final JButton start = button;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { start.doClick(); }
		});
		// Yes to the questions on the way (initialization: Confirm ticked, then Yes)
		for (int i = 0; i < 100 && dialog.isShowing(); i++, Thread.sleep(100))
			for (final Window w : Window.getWindows())
				if (w.isShowing() && w != dialog && !find(w, JOptionPane.class).isEmpty())
					SwingUtilities.invokeAndWait(new Runnable() {
						// invokeAndWait answers each box on the event thread and returns only when
						// it is handled; the outer loop repeats until the Manage dialog closes or
						// about 10 seconds pass.
						public void run() { answerYes(w); }
					});
		assertFalse("Start closes the dialog", dialog.isShowing());
	}

	/**
	 * Ticks every check box first, because a Yes button may stay disabled until a Confirm box is
	 * ticked. It then clicks the first enabled Yes. If there is none, it sets YES_OPTION on the
	 * pane, which a dialog made by JOptionPane.createDialog takes as the answer and closes on.
	 */
	private static void answerYes(Window box)
	{
		for (JCheckBox confirm : find(box, JCheckBox.class))
			confirm.setSelected(true);
		for (JButton yes : find(box, JButton.class))
			if ("Yes".equals(yes.getText()) && yes.isEnabled()) {
				yes.doClick();
				return;
			}
		find(box, JOptionPane.class).get(0).setValue(Integer.valueOf(JOptionPane.YES_OPTION));
	}

	/**
	 * The operation reaches the helper only once its progress is reported, so this polls up to 50
	 * times at 100 ms and fails when no ProgressInfo came.
	 */
	private ProgressInfo runningOperation() throws Exception
	{
		LogicalDriveHelper data = adapterHelper.getLogicalDrives()[0];
		for (int i = 0; i < 50 && data.getProgressInfo() == null; i++)
			Thread.sleep(100);
		assertNotNull("an operation runs on the virtual drive", data.getProgressInfo());
		return data.getProgressInfo();
	}

	@Test(timeout = 60000)
	public void aGroupConsistencyCheckRunsOnTheChosenDrive() throws Exception
	{
		// Items are matched by action command, not by text: 1004 here and 1005 in the next test.
		startOnData("1004");
		assertEquals(6, runningOperation().opCode);
	}

	@Test(timeout = 60000)
	public void aGroupInitializationRunsOnTheChosenDrive() throws Exception
	{
		startOnData("1005");
		ProgressInfo init = runningOperation();
		assertEquals(9, init.opCode);
		assertEquals("a full initialization, as the tab asks for by default", 10, init.abortOpCode);
	}
}
