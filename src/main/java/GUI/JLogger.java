package GUI;

import KernelServices.NotifyObject;

import RalviNex.RalviNex_2;
import RalviNex.SASServer;

import Services.LogCallBackPacket;
import Services.LogXMLParser;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The event log pane of the main window. It shows the server's log, newest record first, and
 * adds the records the server pushes while the console is registered. It can show a log loaded
 * from a file instead (mode 1) and go back to the server's log (mode 0). It also builds the audit
 * records the console writes to the server (log on, log off, clear, denied access).
 *
 * A row is {ID, {event type text, class code}, time stamp, description}, the form
 * LogDetailsDialog takes; the class code 0..4 (information, warning, critical, fatal, dead) also
 * selects the row colour.
 */
public class JLogger extends JTable implements Observer {

	/**
	 * Only notifications with this code carry a log record; update ignores all others.
	 */
	private static final int LOG_RECORD_NOTIFICATION = 1052673;

	/**
	 * These strings are read from Resource once, when the class loads.
	 */
	private static final String[] EVENT_TYPES = {
			Resource.getString("LOG_EVENT_INFO_TEXT", "Information"),
			Resource.getString("LOG_EVENT_WARNING_TEXT", "Warning"),
			Resource.getString("LOG_EVENT_CRITICAL_TEXT", "Critical"),
			Resource.getString("LOG_EVENT_FATAL_TEXT", "Fatal"),
			Resource.getString("LOG_EVENT_DEAD_TEXT", "Dead") };

	private static final String[] TEXT_FILE_LABELS = {
			Resource.getString("MSG_TXTFILE_ID", "ID = "),
			Resource.getString("MSG_TXTFILE_EVENTTYPE", "EVENT TYPE = "),
			Resource.getString("MSG_TXTFILE_TIME", "TIME = "),
			Resource.getString("MSG_TXTFILE_LOCALIZEDMSG", "LOCALIZED MESSAGE = ") };

	/**
	 * The index order matches the class codes 0 to 4.
	 */
	private Color[] colors = { ColorHash.getColor("LOG_INFO_COLOR"), ColorHash.getColor("LOG_WARNING_COLOR"),
			ColorHash.getColor("LOG_ERROR_COLOR"), ColorHash.getColor("LOG_FATAL_COLOR"),
			ColorHash.getColor("LOG_DEAD_COLOR") };

	/** Rows of the server's log. */
	private Vector serverRows = new Vector();

	/** Rows of a log loaded from a file. */
	private Vector fileRows = new Vector();

	/** 0 shows the server's log, 1 a log loaded from a file. */
	private int mode = 0;

	private LogTableModel model = new LogTableModel();

	public JLogger() {
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setShowGrid(false);
		getTableHeader().setReorderingAllowed(false);
		// The widths are given for a 1024-wide screen and scale with it, e.g. the ID column is 75
		// at 1280.
		getColumnModel().getColumn(0).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 60 / 1024);
		getColumnModel().getColumn(1).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 90 / 1024);
		getColumnModel().getColumn(2).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 150 / 1024);
		getColumnModel().getColumn(3).setPreferredWidth(MainFrame.SCREEN_SIZE.width * 700 / 1024);
		setDefaultRenderer(Object.class, new LogCellRenderer());
		addLogMouseListener(this);
	}

	/**
	 * Model, renderer, save and clear all go through this method, so they follow the current mode.
	 */
	private Vector rows() {
		return (mode == 0) ? serverRows : fileRows;
	}

	/**
	 * Shows the given records (LogXMLParser, newest first) in the current mode.
	 */
	public void getInitialLog(ArrayList records) {
		for (int i = 0; records != null && i < records.size(); i++)
			rows().add(toRow((LogXMLParser) records.get(i), rows().size() + 1));
		model.fireTableDataChanged();
	}

	/**
	 * Adds the records the logged-in server pushes from now on.
	 */
	public void registerToServer(RalviNex_2 kernel) {
		SASServer server = kernel.getLoggedinServer();
		if (server != null)
			server.addObserver(this);
	}

	public void update(Observable observable, Object arg) {
		// Anything other than a log record notification is ignored.
		if (!(arg instanceof NotifyObject) || ((NotifyObject) arg).getNotifyCode() != LOG_RECORD_NOTIFICATION)
			return;
		Object packet = ((NotifyObject) arg).getNotifyObject();
		if (!(packet instanceof LogCallBackPacket))
			return;
		try {
			// The packet bytes are decoded as UTF-8. A record that fails to parse is printed and
			// dropped.
			final LogXMLParser record = new LogXMLParser(new String(((LogCallBackPacket) packet).getXML(), "UTF-8").trim());
			// The row is changed on the event thread, the thread that reads it for painting. In
			// file mode the row is still kept, and changeMode shows it later.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The newest record goes on top.
					serverRows.add(0, toRow(record, serverRows.size() + 1));
					if (mode == 0)
						model.fireTableRowsInserted(0, 0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Double click opens the details of the selected record.
	 */
	public void addLogMouseListener(Component component) {
		component.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() < 2)
					return;
				// A double click on the table first selects the row under the pointer. Other
				// components given this listener open the row already selected.
				if (e.getSource() == JLogger.this) {
					int row = rowAtPoint(e.getPoint());
					if (row >= 0)
						setRowSelectionInterval(row, row);
				}
				int row = getSelectedRow();
				if (row >= 0 && row < rows().size())
					new LogDetailsDialog((Object[]) rows().get(row));
			}
		});
	}

	/**
	 * The tags of an audit record: logCase is LOGON, LOGOUT, CLEAR or DENY; values are the user,
	 * the client address and, for LOGON, $ACCESS_FULL or $ACCESS_VIEW.
	 */
	public String[][] createTagArray(String logCase, String[] dynamicValues) {
		// Missing or null user and client values become empty strings.
		String user = (dynamicValues.length > 0 && dynamicValues[0] != null) ? dynamicValues[0] : "";
		String client = (dynamicValues.length > 1 && dynamicValues[1] != null) ? dynamicValues[1] : "";
		String message;
		if (logCase.equals("LOGON")) {
			// LOGON needs at least three values, or indexing [2] throws. A null access value
			// counts as view only.
			String access = "$ACCESS_FULL".equals(dynamicValues[2])
					? Resource.getString("LOG_ACCESS_FULL_TEXT", "Full Access")
					: Resource.getString("LOG_ACCESS_VIEW_TEXT", "View Only");
			message = Resource.getString("LOG_MSG_LOGON", "Successful log on to the server") + " "
					+ Resource.getString("LOG_USER_TEXT", "User") + ": " + user + ", "
					+ Resource.getString("LOG_CLIENT_TEXT", "Client") + ": " + client + ", "
					+ Resource.getString("LOG_ACCESSMODE_TEXT", "Access Mode") + ": " + access;
		} else {
			String text;
			// Any logCase other than LOGON, LOGOUT or CLEAR gets the DENY text.
			if (logCase.equals("LOGOUT"))
				text = Resource.getString("LOG_MSG_LOGOUT", "Successful log out from the server");
			else if (logCase.equals("CLEAR"))
				text = Resource.getString("LOG_MSG_CLEAR", "Log cleared");
			else
				text = Resource.getString("LOG_MSG_DENY", "Full access denied on the server");
			message = text + " " + Resource.getString("LOG_USER_TEXT", "User") + ": " + user + ", "
					+ Resource.getString("LOG_CLIENT_TEXT", "Client") + ": " + client;
		}
		Calendar now = new GregorianCalendar();
		ArrayList tags = new ArrayList();
		tags.add(new String[] { "id", logCase });
		// Audit records are always class 0, information.
		tags.add(new String[] { LogXMLParser.MESSAGE_CLASS_TAG, "0" });
		tags.add(new String[] { "dd", "" + now.get(Calendar.DAY_OF_MONTH) });
		// Calendar.MONTH counts from 0, so the +1 gives 1 to 12. Day and month are not padded but
		// the time is, e.g. "5-3-yyyy 09:07:02".
		tags.add(new String[] { "month", "" + (now.get(Calendar.MONTH) + 1) });
		tags.add(new String[] { "yyyy", "" + now.get(Calendar.YEAR) });
		tags.add(new String[] { "hh", String.format("%02d", now.get(Calendar.HOUR_OF_DAY)) });
		tags.add(new String[] { "mm", String.format("%02d", now.get(Calendar.MINUTE)) });
		tags.add(new String[] { "ss", String.format("%02d", now.get(Calendar.SECOND)) });
		// Every non-null value is also added as a parameter tag, in the given order.
		for (int i = 0; i < dynamicValues.length; i++) {
			if (dynamicValues[i] != null)
				tags.add(new String[] { LogXMLParser.PARAM_TAG, dynamicValues[i] });
		}
		tags.add(new String[] { "localizedMessage", message });
		return (String[][]) tags.toArray(new String[tags.size()][]);
	}

	/**
	 * The record built from createTagArray's tags, or null if it cannot be built.
	 */
	public LogXMLParser getXMLFromTagArray(String[][] tags) {
		StringBuffer xml = new StringBuffer("<log>");
		for (int i = 0; i < tags.length; i++)
			xml.append("<" + tags[i][0] + ">" + escape(tags[i][1]) + "</" + tags[i][0] + ">");
		xml.append("</log>");
		try {
			return new LogXMLParser(xml.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String escape(String text) {
		// "&" must be replaced first, or the entities from "<" and ">" would be escaped a second
		// time.
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	/**
	 * Number of records of the server's log held by the pane.
	 */
	public int getNumRecords() {
		// This counts the server's log whatever mode is shown.
		return serverRows.size();
	}

	/**
	 * Forgets the server's log kept by the pane.
	 */
	public void clearCIMLog() {
		serverRows.clear();
		if (mode == 0)
			model.fireTableDataChanged();
	}

	/**
	 * Empties the log shown.
	 */
	public void clear() {
		// Only the current mode's list is emptied; clearCIMLog always empties the server's.
		rows().clear();
		model.fireTableDataChanged();
	}

	public void changeMode(int mode) {
		this.mode = mode;
		model.fireTableDataChanged();
	}

	/**
	 * Writes the log shown as text: a header, then per record its ID, event type, time and
	 * message, each record ended by an empty line.
	 */
	public void saveCIMLogToFile(File file) throws Exception {
		// An existing file is overwritten.
		PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		out.println(VivaldiStartupDialog.PRODUCT_INFO + " " + VivaldiStartupDialog.INSTALLER_VERSION
				+ Resource.getString("MSG_TXTLOGFILE_HEADER", " Event Log - Generated on ") + new Date());
		out.println();
		Vector rows = rows();
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.get(i);
			out.println(TEXT_FILE_LABELS[0] + row[0]);
			out.println(TEXT_FILE_LABELS[1] + ((ArrayList) row[1]).get(1));
			out.println(TEXT_FILE_LABELS[2] + row[2]);
			// Newlines become spaces, so each field stays on the one line the reader expects.
			out.println(TEXT_FILE_LABELS[3] + String.valueOf(row[3]).replace('\n', ' '));
			out.println();
		}
		out.close();
		// PrintWriter hides write errors; checkError after close reports them.
		if (out.checkError())
			throw new Exception("Can not write " + file);
	}

	/**
	 * Shows a log written by saveCIMLogToFile. Incomplete records are skipped; returns true when
	 * at least one record was read.
	 */
	public boolean readCIMLogFromFile(File file) {
		Vector read = new Vector();
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String[] values = new String[TEXT_FILE_LABELS.length];
			int next = 0;
			String line;
			while ((line = in.readLine()) != null) {
				// An ID line always starts a new record, dropping any incomplete one. Fields must
				// come in label order, and other lines are skipped.
				if (line.startsWith(TEXT_FILE_LABELS[0]))
					next = 0;
				if (!line.startsWith(TEXT_FILE_LABELS[next]))
					continue;
				values[next] = line.substring(TEXT_FILE_LABELS[next].length());
				if (++next == TEXT_FILE_LABELS.length) {
					try {
						// A record whose event type is not an integer is dropped without notice.
						read.add(makeRow(values[0], Integer.parseInt(values[1].trim()), values[2], values[3]));
					} catch (NumberFormatException e) {
					}
					next = 0;
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The rows go after any already in the current mode's list.
		rows().addAll(read);
		model.fireTableDataChanged();
		return read.size() > 0;
	}

	private Object[] toRow(LogXMLParser record, int defaultId) {
		String id = record.getTagValue("seqNum");
		if (id == null)
			id = "" + defaultId;
		int classCode = 0;
		try {
			// A class that does not parse is treated as 0.
			classCode = record.getMessageClass();
		} catch (NumberFormatException e) {
		}
		String time;
		// Only dd is checked; any other missing part prints as "null".
		if (record.getTagValue("dd") != null)
			time = record.getTagValue("dd") + "-" + record.getTagValue("month") + "-" + record.getTagValue("yyyy")
					+ " " + record.getTagValue("hh") + ":" + record.getTagValue("mm") + ":" + record.getTagValue("ss");
		else
			time = Resource.getString("TEXT_NOT_AVAILABLE", "Not available");
		String message = record.getTagValue("localizedMessage");
		return makeRow(id, classCode, time, (message == null) ? "" : message.trim());
	}

	private Object[] makeRow(String id, int classCode, String time, String message) {
		ArrayList type = new ArrayList();
		// An out-of-range class shows the information text but keeps its own code; the renderer
		// falls back to colour 0 too.
		type.add((classCode >= 0 && classCode < EVENT_TYPES.length) ? EVENT_TYPES[classCode] : EVENT_TYPES[0]);
		type.add(new Integer(classCode));
		return new Object[] { id, type, time, message };
	}

	private class LogTableModel extends AbstractTableModel {
		private String[] header = {
				Resource.getString("LOGGERHEADER_SEQUENCENO_TEXT", "ID"),
				Resource.getString("LOGGERHEADER_ERRORLEVEL_TEXT", "Error Level"),
				Resource.getString("LOGGERHEADER_DATETIME_TEXT", "Date / Time"),
				Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT", "Description") };

		public int getColumnCount() {
			return header.length;
		}

		public String getColumnName(int column) {
			return header[column];
		}

		public int getRowCount() {
			return rows().size();
		}

		public Object getValueAt(int row, int column) {
			Object value = ((Object[]) rows().get(row))[column];
			// Column 1 shows only the text; the code stays in the row for the colour and
			// LogDetailsDialog.
			return (column == 1) ? ((ArrayList) value).get(0) : value;
		}
	}

	private class LogCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Selected rows keep the selection colours. The size check guards a repaint after the
			// rows were emptied.
			if (!isSelected && row < rows().size()) {
				int classCode = ((Integer) ((ArrayList) ((Object[]) rows().get(row))[1]).get(1)).intValue();
				setForeground(colors[(classCode >= 0 && classCode < colors.length) ? classCode : 0]);
			}
			return this;
		}
	}
}
