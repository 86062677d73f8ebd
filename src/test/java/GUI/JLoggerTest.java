package GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import KernelServices.NotifyObject;

import Services.LogCallBackPacket;
import Services.LogXMLParser;

import Utils.ColorHash;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class JLoggerTest {

	@BeforeClass
	public static void colours() {
		new ColorHash();
	}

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
		loaded.changeMode(1);
		assertTrue(loaded.readCIMLogFromFile(file));
		assertEquals(2, loaded.getRowCount());
		for (int row = 0; row < 2; row++)
			for (int col = 0; col < 4; col++)
				assertEquals(shown.getValueAt(row, col), loaded.getValueAt(row, col));

		FileWriter other = new FileWriter(file);
		other.write("not a log\n");
		other.close();
		assertFalse(new JLogger().readCIMLogFromFile(file));
	}

	@Test
	public void auditRecordCarriesUserClientAndAccess() throws Exception {
		JLogger logger = new JLogger();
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
		logger.update(null, new NotifyObject(4099, "not a log record"));
		logger.update(null, new NotifyObject(1052673, new LogCallBackPacket(1, record(2, 1, "new").getXML().getBytes("UTF-8"))));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(2, logger.getNumRecords());
		assertEquals("new", logger.getValueAt(0, 3));
		logger.changeMode(1);
		assertEquals(0, logger.getRowCount());
	}
}
