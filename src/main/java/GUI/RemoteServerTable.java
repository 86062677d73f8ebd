/*
 * Shows the rows of a supplied RemoteServerTableModel, adding nothing beyond what JTable provides.
 */
package GUI;

import javax.swing.JTable;

public class RemoteServerTable extends JTable {
	private static final long serialVersionUID = 1L;
	private static RemoteServerTableModel remoteServModel = new RemoteServerTableModel();

	public RemoteServerTable(RemoteServerTableModel remoteServModel) {
		super(remoteServModel);
	}
}
