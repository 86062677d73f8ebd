/*
 * Holds the login screen's panel, with the IP field and Discover button at the top, the server
 * table in the centre and a host tile below. Pressing Enter in the field or clicking the button
 * runs initiateScan, which clears the table and the tile, gets the server list from the kernel for
 * that IP and adds one row per server. Each row's health comes from the server's logical drive
 * states, and the first row is then selected. Each selection change rebuilds the tile through
 * showHost, and the login clicks open AuthenticationDialog for the row's server.
 */
package GUI;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import RalviNex.RalviNex_2;
import RalviNex.SASServer;
import RalviNex.SASServerInfo;

import Utils.ConfigRepository;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The server list of the login screen. initiateScan() connects to the framework at the IP in the
 * field (this machine when it is empty) and lists the servers it manages; clicking a server's
 * address, or double clicking its row, opens the login dialog for it. The selected server is also
 * shown as a host tile.
 */
public class RemoteServerPanel {

	private JPanel mainPanel = new JPanel(new BorderLayout());
	private JTextField ipField = new JTextField(15);
	private RemoteServerTableModel model = new RemoteServerTableModel();
	private RemoteServerTable table = new RemoteServerTable(model);
	private JPanel hostPanel = new JPanel(new BorderLayout());

	public RemoteServerPanel(String initialIp, boolean isStartup) {
		ipField.setText(initialIp);

		JPanel ipPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ipPanel.add(new JLabel(Resource.getString("LABEL_IPADDRESS_TEXT", "IP Address") + " : "));
		ipPanel.add(ipField);
		String[] discover = Resource.getResourceMnemonic(Resource.getString("BUTTON_DISCOVER_TEXT", "(D)iscover Host"));
		JButton discoverButton = new JButton(discover[0]);
		if (discover.length == 2)
			discoverButton.setMnemonic(discover[1].charAt(0));
		ActionListener scan = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				initiateScan();
			}
		};
		discoverButton.addActionListener(scan);
		ipField.addActionListener(scan);
		ipPanel.add(discoverButton);
		mainPanel.add(ipPanel, BorderLayout.NORTH);

		table.getColumnModel().getColumn(RemoteServerTableModel.HEALTHCOL).setCellRenderer(new TableCellJLabelRenderer());
		// Keeps the default row height when it is already taller than 24 pixels.
		table.setRowHeight(Math.max(table.getRowHeight(), 24));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Column reordering is disabled; the click handler still converts the clicked view column
		// to its model index before comparing it with IPADDRESSCOL.
		table.getTableHeader().setReorderingAllowed(false);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				if (row < 0)
					return;
				// A double click anywhere in a row, or a single click in the IP address column,
				// logs in; clicks below the last row give -1 and are ignored above.
				if (e.getClickCount() >= 2
						|| table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())) == RemoteServerTableModel.IPADDRESSCOL)
					login(model.getServer(row).getServer());
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				showHost();
			}
		});
		JScrollPane tablePane = new JScrollPane(table);
		tablePane.setBorder(BorderFactory.createTitledBorder(Resource.getString("LABEL_REMOTE_SERVERS_TEXT",
				"Remote servers (click an IP address to log in)")));
		mainPanel.add(tablePane, BorderLayout.CENTER);
		hostPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(hostPanel, BorderLayout.SOUTH);
	}

	public Component getMainPanel() {
		return mainPanel;
	}

	public void setIpAddress(String ip) {
		ipField.setText(ip);
	}

	/**
	 * Lists the servers of the framework at the IP in the field. A framework that answers has its
	 * IP remembered for the next start.
	 */
	public void initiateScan() {
		String ip = ipField.getText().trim();
		// The table and tile are cleared before connecting, so a failed scan leaves an empty list
		// and no tile.
		model.clearRemoteServer();
		hostPanel.removeAll();
		mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// An empty field uses the parameterless instance. The kernel is stored in
			// VivaldiStartupDialog's static field before the server list is read, so it stays set
			// even if reading fails.
			RalviNex_2 kernel = ip.equals("") ? RalviNex_2.getInstance() : RalviNex_2.getInstance(ip);
			VivaldiStartupDialog.kernel = kernel;
			ArrayList servers = kernel.getSASServerArrayList();
			for (int i = 0; servers != null && i < servers.size(); i++) {
				SASServer server = (SASServer) servers.get(i);
				SASServerInfo info = server.getInformation();
				// Failed outranks degraded: a server with both failed and degraded logical drives
				// is marked FAILED, and one with neither stays OPTIMAL.
				int health = RemoteServer.OPTIMAL;
				if (info.isFailedLogicalDrivePresent())
					health = RemoteServer.FAILED;
				else if (info.isDegradedLogicalDrivePresent())
					health = RemoteServer.DEGRADED;
				RemoteServer row = new RemoteServer(info.getHostName(), info.getIP(), info.OperatingSystemName(),
						RemoteServer.getHealthStr(health));
				row.setHealthId(health);
				row.setVdHealth(health);
				row.setServer(server);
				model.appendRemoteServer(i, row);
			}
			// The IP is saved, keyed by the OEM type, only when it is not empty and the list was
			// read without an exception.
			if (!ip.equals(""))
				ConfigRepository.set(Integer.toString(VivaldiStartupDialog.OEM_TYPE), "PERSISTENT_REM_FW_IP", ip);
			// Selecting the first row fires the selection listener, so that server's tile is shown
			// at once.
			if (model.getRowCount() > 0)
				table.setRowSelectionInterval(0, 0);
		} catch (VivaldiFrameworkProtocolErrorException ex) {
			// A protocol version mismatch gets its own message; any other failure prints the stack
			// trace and names the IP that was tried.
			new CustomMsgBox(mainPanel, Resource.getString("MSG_VERSION_MISMATCH", "Mismatch in versions."));
		} catch (Exception ex) {
			ex.printStackTrace();
			new CustomMsgBox(mainPanel, Resource.getString("MSG_SCAN_FAILED", "Can not connect to the framework at ") + ip);
		} finally {
			// Runs whether the scan succeeded or not, restoring the cursor and laying out the
			// cleared or refilled panel.
			mainPanel.setCursor(Cursor.getDefaultCursor());
			mainPanel.validate();
			mainPanel.repaint();
		}
	}

	private void showHost() {
		hostPanel.removeAll();
		int row = table.getSelectedRow();
		// The tile area stays empty unless a valid row is selected and that row holds a server.
		if (row >= 0 && model.getServer(row).getServer() != null) {
			HostView host = new HostView(model.getServer(row).getServer());
			host.setSelected(true);
			hostPanel.add(host, BorderLayout.WEST);
		}
		hostPanel.validate();
		hostPanel.repaint();
	}

	/**
	 * Asks for the user's credentials and logs in to the server; on success the main window
	 * replaces the login screen.
	 */
	private void login(SASServer server) {
		if (server == null)
			return;
		// The dialog is owned by the window that contains the panel; the ancestor is null when the
		// panel is not inside a window.
		Window owner = SwingUtilities.getWindowAncestor(mainPanel);
		new AuthenticationDialog(server, owner);
	}
}
