/*
 * Shows the SSDs of one SSC drive group as a checkable table and passes the checked ones to the
 * wizard on Next. buildPanel reads the adapter and array helpers from the wizard map once and
 * builds the model. Every checkbox edit fires a table event that recomputes whether Next is
 * allowed. The inner model keeps one boolean per drive, and the renderer draws each drive's icon
 * by row from the same array.
 */
package GUI.venus.configuration.ModifySSC;

import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class: RemoveSSDPage This class extends the DefaultWizardPage and lets the user check the SSDs
 * to remove from the SSC drive group. At least one SSD must stay in the group.
 */
public class RemoveSSDPage extends DefaultWizardPage implements
		ListSelectionListener, TableModelListener, HelpInterface {

	/**
	 * Built once, on the first call to getContentPanel; the drive list is fixed from then on.
	 */
	private JPanel m_Panel = null;
	private ArrayHelper m_arrayHelper = null;
	private AdapterHelper m_adapterHelper = null;
	private JTable m_drivesTable = null;
	/**
	 * The same array the model holds, so row n of the table is m_ssdHelpers[n] for both the
	 * renderer and the count check.
	 */
	private PhysicalDriveHelper[] m_ssdHelpers = null;
	private SelectableDrivesTableModel m_drivesTableModel = null;

	public String getPageID() {
		return ModifySSCConstants.REMOVE_SSD_PAGE;
	}

	public JPanel getContentPanel() {
		if (m_Panel == null) {
			buildPanel();
		}
		return m_Panel;
	}

	/**
	 * This method builds the Panel
	 */
	public void buildPanel() {
		m_Panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		m_adapterHelper = (AdapterHelper) m_hmWizardData.get(ModifySSCConstants.ADAPTER_HELPER);
		m_arrayHelper = (ArrayHelper) m_hmWizardData.get(ModifySSCConstants.ARRAY_HELPER);
		// Requires ARRAY_HELPER to be in the wizard map before the panel is first built.
		m_ssdHelpers = m_arrayHelper.getPhysicalDrives();
		m_drivesTableModel = new SelectableDrivesTableModel(m_ssdHelpers);

		// Adapter type 1 picks the MR help page; other types pick the IR one.
		if (((SASAdapter) m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
			m_strHelpFileName = "MR_INTRODUCTION";
		else
			m_strHelpFileName = "IR_INTRODUCTION";

		// Next stays disabled until a valid number of rows is checked.
		setNextButtonStatus(false);

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 15, 10, 10);
		m_Panel.add(new JLabel(Resource.getString("REMOVE_SSDS_DESC",
				"Use the below table to remove the SSD(s) and click next to proceed")), gbc);

		// Registered before any edit, so the first checkbox change already updates Next.
		m_drivesTableModel.addTableModelListener(this);
		m_drivesTable = new JTable(m_drivesTableModel);
		m_drivesTable.setCellSelectionEnabled(false);
		m_drivesTable.setColumnSelectionAllowed(false);
		m_drivesTable.setRowSelectionAllowed(true);
		m_drivesTable.getSelectionModel().addListSelectionListener(this);
		m_drivesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_drivesTable.getTableHeader().setReorderingAllowed(false);
		m_drivesTable.getTableHeader().setResizingAllowed(true);
		// Column 1 holds the drive name and gets the icon renderer.
		m_drivesTable.getColumnModel().getColumn(1).setCellRenderer(new PDTableCellRenderer());

		String[] strRemoveDrive = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_SSD_REMOVE", "Select the SSD to (r)emove"));
		JLabel lblTable = new JLabel(strRemoveDrive[0]);
		if (strRemoveDrive.length == 2) {
			lblTable.setDisplayedMnemonic(strRemoveDrive[1].charAt(0));
			lblTable.setLabelFor(m_drivesTable);
		}
		gbc.gridy++;
		m_Panel.add(lblTable, gbc);

		JScrollPane spForDrivesTable = new JScrollPane(m_drivesTable,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The width follows the page's own preferred width; the height is fixed at 200 pixels.
		spForDrivesTable.setPreferredSize(new Dimension(getPreferredSize().width, 200));
		gbc.gridy++;
		gbc.insets = new Insets(0, 15, 50, 10);
		m_Panel.add(spForDrivesTable, gbc);
		try {
			HelpContext.registerHelp(this);
		} catch (HelpException e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return Resource.getString("TITLE_REMOVE_SSDS", "Modify SSC - Remove drive(s) from the current configuration");
	}

	/**
	 * Stores the checked drives for the summary page.
	 */
	@Override
	public void onNext() {
		// Trigger 0 is the only route out of this page.
		m_iTrigger = 0;
		// An existing SELECTED_MODE is kept; 0x02 is only a default for when none was stored.
		if (!m_hmWizardData.containsKey(ModifySSCConstants.SELECTED_MODE))
			m_hmWizardData.put(ModifySSCConstants.SELECTED_MODE, new Byte((byte) 0x02));
		// Stores a new array of the checked drives, in table order.
		m_hmWizardData.put(ModifySSCConstants.SELECTED_SSD_HELPERS, m_drivesTableModel.getSelectedPhysicalDrives());
		super.onNext();
	}

	public void valueChanged(ListSelectionEvent lse) {
	}

	public void tableChanged(TableModelEvent tme) {
		// Runs after every checkbox edit, since setValueAt fires a cell update.
		setNextButtonStatus(isRemovalCountAllowed(m_drivesTableModel.getSelectedRowCount(), m_ssdHelpers.length));
	}

	/**
	 * At least one drive must be removed and at least one must stay in the group.
	 */
	static boolean isRemovalCountAllowed(int selectedCount, int driveCount) {
		// Example: with 3 drives, checking 1 or 2 enables Next while 0 or 3 disables it; with a
		// single drive, no count is allowed.
		return selectedCount >= 1 && selectedCount <= driveCount - 1;
	}

	/**
	 * This class implements the model for the drives of the SSC drive group.
	 */
	class SelectableDrivesTableModel extends AbstractTableModel {
		private PhysicalDriveHelper[] m_pdHelpers = null;
		/**
		 * One flag per drive, all false at the start. These are the checkbox states, separate from
		 * the JTable's row selection.
		 */
		private boolean[] m_selectedRows = null;

		public SelectableDrivesTableModel(PhysicalDriveHelper[] pdHelpers) {
			m_pdHelpers = pdHelpers;
			m_selectedRows = new boolean[pdHelpers.length];
		}

		public int getColumnCount() {
			return 5;
		}

		public int getRowCount() {
			return m_pdHelpers.length;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			PhysicalDriveHelper helper = m_pdHelpers[rowIndex];
			// Column 0 is the checkbox and column 4 the drive state. Columns 1 to 3 come from
			// getTextForTable at index column minus 1, so column 3 reads element 2.
			if (columnIndex == 0)
				return new Boolean(m_selectedRows[rowIndex]);
			else if (columnIndex == 4)
				return helper.getState();
			return helper.getTextForTable()[columnIndex - 1];
		}

		public Class<?> getColumnClass(int column) {
			// Returning Boolean for column 0 makes JTable render and edit that column as a
			// checkbox.
			if (column == 0)
				return Boolean.class;
			return super.getColumnClass(column);
		}

		public String getColumnName(int column) {
			if (column == 1)
				return Resource.getString("COL_NAME_AVAILABLE_DRIVES");
			else if (column == 2)
				return Resource.getString("COL_NAME_TYPE");
			else if (column == 3)
				return Resource.getString("COL_NAME_CAPACITY");
			else if (column == 4)
				return Resource.getString("COL_NAME_STATUS");
			return null;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the checkbox column is editable; JTable writes edits back through setValueAt.
			return columnIndex == 0;
		}

		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				m_selectedRows[rowIndex] = ((Boolean) value).booleanValue();
				// This event reaches tableChanged, which recomputes the Next state.
				fireTableCellUpdated(rowIndex, columnIndex);
			}
		}

		public int getSelectedRowCount() {
			int count = 0;
			for (int i = 0; i < m_selectedRows.length; i++) {
				if (m_selectedRows[i])
					count++;
			}
			return count;
		}

		public PhysicalDriveHelper[] getSelectedPhysicalDrives() {
			// Sized by the checked count first, then filled in row order; with nothing checked the
			// result is an empty array.
			PhysicalDriveHelper[] pdHelpers = new PhysicalDriveHelper[getSelectedRowCount()];
			int count = 0;
			for (int i = 0; i < m_selectedRows.length; i++) {
				if (m_selectedRows[i])
					pdHelpers[count++] = m_pdHelpers[i];
			}
			return pdHelpers;
		}
	}

	/**
	 * Shows the drive icon in the drives column.
	 */
	private class PDTableCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			JLabel renderedCell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			// Looks up the icon by view row, which matches the model row because the table has no
			// sorter.
			renderedCell.setIcon(m_ssdHelpers[row].getIcon());
			return renderedCell;
		}
	}

	public String getHelpPage() {
		// Uses the help file name that buildPanel chose from the adapter type.
		return (HelpContextResourse.getHelpPageName(m_strHelpFileName));
	}
}
