/*
 * Tests JLogger, the log table, both on its own and through a main window logged in to a StandIn
 * server. Records are built as XML by record() and fed in through getInitialLog or update, then
 * read back with getValueAt, where column 3 holds the message. The window tests drive the Log menu
 * with Screen.click and answer. They poll a file, the table or server.readLogRecord until the
 * expected state shows, and rely on the JUnit timeout to fail a wait that never ends.
 */
package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.Screen.answer;
import static server.Screen.click;
import static server.Screen.find;
import static server.Screen.shown;

import KernelServices.NotifyObject;

import RalviNex.SASServer;

import Services.LogCallBackPacket;
import Services.LogXMLParser;

import Utils.ColorHash;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import server.ManagementServer;
import server.Screen;
import server.StandIn;

public class JLoggerTest {

	/**
	 * Set only by mainWindow; JUnit builds a new instance per test, so it stays null in the tests
	 * that use a bare JLogger and stop() then skips StandIn.stop.
	 */
	private ManagementServer standIn;
	private SASServer server;

	@BeforeClass
	public static void colours() {
		// Runs once before any test so a ColorHash has been constructed before the first JLogger;
		// the instance itself is dropped.
		new ColorHash();
	}

	@After
	public void stop() throws Exception {
		// Closes every window the test opened, including a dialog left showing by a failed
		// assertion.
		Screen.closeAll();
		if (standIn != null)
			StandIn.stop(standIn, server);
		// Clears the static product strings that logSavedAsTextHoldsTheServersRecords sets, so
		// they do not carry into later tests in the same JVM.
		VivaldiStartupDialog.PRODUCT_INFO = VivaldiStartupDialog.INSTALLER_VERSION = null;
	}

	/** The main window, logged in to a fresh stand-in, whose Log menu works on its JLogger. */
	private MainFrame mainWindow() throws Exception {
		// Both are kept in fields so stop() can shut down the server and session after the test.
		standIn = StandIn.start();
		server = StandIn.login();
		return new MainFrame(server, (byte) 0);
	}

	/**
	 * Every record gets the same date, day 5, month 3, 2024 at 10:4:9, which the details test
	 * expects as "5-3-2024 10:4:9". The message is pasted in unescaped, so it must hold no XML
	 * markup characters.
	 */
	private static LogXMLParser record(int seq, int cls, String message) throws Exception {
		return new LogXMLParser("<log><class>" + cls + "</class><seqNum>" + seq + "</seqNum><dd>5</dd><month>3</month>"
				+ "<yyyy>2024</yyyy><hh>10</hh><mm>4</mm><ss>9</ss><localizedMessage>" + message + "</localizedMessage></log>");
	}

	@Test
	public void savedLogLoadsBackAsShown() throws Exception {
		JLogger shown = new JLogger();
		ArrayList records = new ArrayList();
		records.add(record(12, 2, "Controller 0 has failed"));
		records.add(record(11, 0, "Patrol read started"));
		shown.getInitialLog(records);
		File file = File.createTempFile("log", ".txt");
		file.deleteOnExit();
		shown.saveCIMLogToFile(file);

		JLogger loaded = new JLogger();
		// Mode 1 is set before reading. In pushedRecordIsShownFirstInServerModeOnly, mode 1 shows
		// no rows from getInitialLog, so the two rows checked here come from the file.
		loaded.changeMode(1);
		assertTrue(loaded.readCIMLogFromFile(file));
		assertEquals(2, loaded.getRowCount());
		for (int row = 0; row < 2; row++)
			for (int col = 0; col < 4; col++)
				assertEquals(shown.getValueAt(row, col), loaded.getValueAt(row, col));

		// Without append the writer truncates the file, so only the non-record line is left for
		// the fresh JLogger to reject.
		FileWriter other = new FileWriter(file);
		other.write("not a log\n");
		other.close();
		assertFalse(new JLogger().readCIMLogFromFile(file));
	}

	@Test
	public void auditRecordCarriesUserClientAndAccess() throws Exception {
		JLogger logger = new JLogger();
		// createTagArray builds a LOGON record's tags from three parameters. Reparsing getXML()
		// checks that the ampersand in the user name survives the XML round trip and that
		// $ACCESS_VIEW is shown as View Only.
		LogXMLParser rec = logger.getXMLFromTagArray(logger.createTagArray("LOGON",
				new String[] { "admin & co", "127.0.0.1", "$ACCESS_VIEW" }));
		LogXMLParser again = new LogXMLParser(rec.getXML());
		String message = again.getTagValue("localizedMessage");
		assertTrue(message, message.contains("admin & co") && message.contains("127.0.0.1") && message.contains("View Only"));
		assertEquals("LOGON", again.getTagValue("id"));
		assertEquals(3, again.getParams().length);
	}

	@Test
	public void pushedRecordIsShownFirstInServerModeOnly() throws Exception {
		JLogger logger = new JLogger();
		ArrayList records = new ArrayList();
		records.add(record(1, 0, "old"));
		logger.getInitialLog(records);
		// The first notification carries a plain String and must not add a row. The second wraps
		// the UTF-8 bytes of record 2's XML in a LogCallBackPacket.
		logger.update(null, new NotifyObject(4099, "not a log record"));
		logger.update(null, new NotifyObject(1052673, new LogCallBackPacket(1, record(2, 1, "new").getXML().getBytes("UTF-8"))));
		// An empty task run with invokeAndWait returns only after anything update queued on the
		// event thread has run, so the counts below see the pushed record.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// The pushed record with seq 2 sits in row 0, ahead of the initial one.
		assertEquals(2, logger.getNumRecords());
		assertEquals("new", logger.getValueAt(0, 3));
		logger.changeMode(1);
		assertEquals(0, logger.getRowCount());
	}

	@Test(timeout = 30000)
	public void doubleClickedRecordShowsItsDetails() throws Exception {
		final JLogger logger = new JLogger();
		ArrayList records = new ArrayList();
		records.add(record(12, 0, "Patrol read started"));
		records.add(record(11, 2, "Controller 0 has failed"));
		logger.getInitialLog(records);
		// Click count 2 at y = row height + 2 falls in the second row, which holds seq 11 with
		// class 2. It is posted with invokeLater so this thread is free to wait for the dialog in
		// shown().
		SwingUtilities.invokeLater(() -> logger.dispatchEvent(
				new MouseEvent(logger, MouseEvent.MOUSE_CLICKED, 0, 0, 5, logger.getRowHeight() + 2, 2, false)));
		Window details = shown(LogDetailsDialog.class);
		String text = "";
		for (JTextComponent c : find(details, JTextComponent.class))
			text += c.getText();
		for (JLabel c : find(details, JLabel.class))
			text += c.getText();
		// Text from all text components and labels is joined, so the check does not depend on
		// which widget holds each field.
		assertTrue(text, text.contains("ID : 11") && text.contains("Critical") && text.contains("5-3-2024 10:4:9")
				&& text.contains("Controller 0 has failed"));
		click(details, "Close");
		// Waits for the dialog to be disposed before stop() closes what is left.
		while (details.isDisplayable())
			Thread.sleep(50);
	}

	@Test(timeout = 60000)
	public void logSavedAsTextHoldsTheServersRecords() throws Exception {
		final File file = File.createTempFile("log", ".txt");
		// Deleted at once so that file.exists() in the loop below is true only after the save has
		// written it.
		file.delete();
		file.deleteOnExit();
		// what the startup dialog sets for the product
		VivaldiStartupDialog.PRODUCT_INFO = "RAID console";
		VivaldiStartupDialog.INSTALLER_VERSION = "1.0";
		click(mainWindow(), "Save as Text");
		final JFileChooser chooser = find(shown(Window.class, JFileChooser.class), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		String text = "";
		// Re-reads the file until it holds the login record's message; the 60 s timeout fails the
		// test if it never does.
		while (!text.contains("LOCALIZED MESSAGE = Successful log on to the server User: admin"))
			text = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
		// The header joins PRODUCT_INFO and INSTALLER_VERSION as set above.
		assertTrue(text, text.startsWith("RAID console 1.0 Event Log - Generated on ") && text.contains("\nID = 1") && text.contains("\nSEQUENCE NUMBER = "));
	}

	@Test(timeout = 60000)
	public void clearedLogKeepsOnlyTheClearRecord() throws Exception {
		final MainFrame frame = mainWindow();
		click(frame, "Clear");
		// The confirmation is answered first and the save offer declined second, the order in
		// which Clear asks them.
		answer("This will delete the log. Are you sure ?", JOptionPane.YES_OPTION);
		answer("Do you want to save the existing log ?", JOptionPane.NO_OPTION);
		ArrayList records = new ArrayList();
		// Polls the server until the first record returned has id CLEAR. The assertion after it
		// then requires that record to be the only one.
		while (records.size() == 0 || !"CLEAR".equals(((LogXMLParser) records.get(0)).getTagValue("id")))
			records = server.readLogRecord(1, 10, "en".getBytes(), "US".getBytes());
		assertEquals(1, records.size());
		// Read on the event thread; no row may still hold a log on message from before the clear.
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < frame.getLog().getRowCount(); row++)
				assertFalse(String.valueOf(frame.getLog().getValueAt(row, 3)).contains("log on"));
		});
	}

	@Test(timeout = 60000)
	public void revertAfterClearingALoadedLogShowsOnlyWhatTheServerHolds() throws Exception {
		final File file = File.createTempFile("log", ".log");
		file.deleteOnExit();
		FileWriter saved = new FileWriter(file);
		// One record's XML and a newline, for the Load menu to read.
		saved.write(record(7, 0, "Patrol read started").getXML() + "\n");
		saved.close();
		final MainFrame frame = mainWindow();
		click(frame, "Load");
		final JFileChooser chooser = find(shown(Window.class, JFileChooser.class), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		click(frame, "Clear");
		answer("This will delete the log. Are you sure ?", JOptionPane.YES_OPTION);
		answer("Do you want to save the existing log ?", JOptionPane.NO_OPTION);
		click(frame, "Revert to Current Log");
		SwingUtilities.invokeAndWait(() -> {
		});	// the clear and the revert are done
		while (frame.getLog().getRowCount() == 0)	// until the CLEAR record comes back
			Thread.sleep(100);
		// Exactly one row whose message starts with "Log cleared", so the loaded record 7 is no
		// longer shown after the revert.
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(1, frame.getLog().getRowCount());
			assertTrue(String.valueOf(frame.getLog().getValueAt(0, 3)).startsWith("Log cleared"));
		});
	}
}
