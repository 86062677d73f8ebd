/*
 * Supplies table rows from a Vector of RemoteServer objects, one row per element, under four
 * columns whose headers come from resource strings. Appending and clearing fire matching row
 * events, so an attached JTable refreshes. getValueAt formats each cell from that row's
 * RemoteServer.
 */
package GUI;

import Utils.Resource;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * This class is the model backbone of {@link RemoteServerTable}.
 *
 */
class RemoteServerTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private String tableHeaderHost = Resource.getString("LABEL_HOSTNAME_TEXT");
	private String tableHeaderIP = Resource.getString("SORTBYCOMBO_IPADDRESS_TEXT");
	private String tableHeaderOS = Resource.getString("PROPERTY_HOSTOS_TEXT");
	private String tableHeaderHealth = Resource.getString("LABEL_HEALTH_TEXT");
	/**
	 * The length of this array sets getColumnCount, so only the first four entries of m_colTypes
	 * are ever looked up.
	 */
	private String[] remoteServerHeader = { tableHeaderHost, tableHeaderIP,
			tableHeaderOS, tableHeaderHealth};
                private Class[] m_colTypes = { Object.class, Object.class,
                Object.class, Integer.class, Object.class };
	Vector remoteServer = new Vector();
        private ImageIcon defaultImage = Resource.getImage("DEFAULT_HOST_IMAGE", "host.jpg");
        private ImageIcon degradedImage = Resource.getImage("DEGRADED_IMAGE", "degraded.png");
        private ImageIcon failedImage  = Resource.getImage("FAILED_IMAGE", "failed.png");
	/**
	 * Column indexes for the IP address and health cells, matching the cases in getValueAt.
	 */
	public final static int IPADDRESSCOL = 1;
	public final static int HEALTHCOL = 3;
        /**
         * The caller's Vector becomes the row store itself, so changes made to it outside this
         * model fire no table events.
         */
        public RemoteServerTableModel(Vector remote) {
		remoteServer = remote;
	}

	public RemoteServerTableModel()
	{

	}

	/**
	 * Adds at the end and fires an insert for the new last index only; with two rows already
	 * present, the event covers row 2.
	 */
	public void appendRemoteServer(int i,RemoteServer remotes) {
		remoteServer.addElement(remotes);
		fireTableRowsInserted(remoteServer.size() - 1, remoteServer.size() - 1);
	}

	/**
	 * Fires a delete covering 0 to size - 1 only when rows existed; clearing an empty model fires
	 * nothing.
	 */
	public void clearRemoteServer() {
		int size = remoteServer.size();
		if (size > 0) {
			remoteServer.clear();
			fireTableRowsDeleted(0, size - 1);
		}
	}

	public int getColumnCount() {
		return remoteServerHeader.length;
	}

	public int getRowCount() {

		return remoteServer.size();
	}

	public String getColumnName(int col) {
		return remoteServerHeader[col];
	}

	public Class getColumnClass(int col) {
		return m_colTypes[col];
	}

	/**
	 * Column 1 wraps the IP address in HTML so Swing renders it underlined in blue. Column 3 shows
	 * the vd health number as text.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		RemoteServer srv = (RemoteServer)remoteServer.elementAt(rowIndex);

		switch (columnIndex) {
		case 0:
			return srv.getHostName();
		case 1:
				return "<html><u><font color=#0000A0>"+srv.getIpAddress()+"<u></html>";
		case 2:
			return srv.getOsName();
		case 3:
			return "" +srv.getVdHealth();
		case 4:
			return "" +srv.getVdHealth();
		default:
			return (new String());
		}

	}

	/**
	 * An index outside the Vector makes elementAt throw ArrayIndexOutOfBoundsException.
	 */
	public RemoteServer getServer(int i) {
		return (RemoteServer)remoteServer.elementAt(i);
	}
}
