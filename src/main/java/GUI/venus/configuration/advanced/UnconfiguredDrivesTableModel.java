package GUI.venus.configuration.advanced;

import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for managing the unconfigured drives
 * 
 */
public class UnconfiguredDrivesTableModel extends AbstractTableModel {
	// list of unconfigured drives
	private ArrayList<PhysicalDriveHelper> m_unconfiguredGudPdHelpersList = null;
	// the row indexes that are disabled
	private ArrayList<Integer> m_rowNumbers = null;

	/**
	 * Constructor
	 * @param un the unconfigured drives list
	 */
	public UnconfiguredDrivesTableModel(
			ArrayList<PhysicalDriveHelper> un) {
		// The list is kept by reference, not copied. The grouping and disabler index into this
		// same list.
		m_unconfiguredGudPdHelpersList = un;
	}

	/**
	 * Update the data in the current table
	 * @param list the new unconfigured drives list
	 */
	public void updateModel(ArrayList<PhysicalDriveHelper> list) {
		// Repaints every row. The disabled-row set is not cleared here, so call reset as well if
		// indexes change.
		m_unconfiguredGudPdHelpersList = list;
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		// Columns 1 and 2 are the ones the disabler makes unsortable, so keep this order in step
		// with it.
		return 3;
	}

	@Override
	public int getRowCount() {
		return m_unconfiguredGudPdHelpersList.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PhysicalDriveHelper helper = m_unconfiguredGudPdHelpersList.get(rowIndex);
		SASPhysicalDrive sasPhysicalDrive = (SASPhysicalDrive) helper.getDeviceObject();
		MR_PD_INFO info = sasPhysicalDrive.getInformation();
		if (columnIndex == 0) {
			return helper;
		} else if (columnIndex == 1) {
			// A media type of 1 is shown as an SSD, with the drive type in brackets.
			if (info.getmediatype() == 1) {
				StringBuffer ssdBuffer = new StringBuffer(
						Resource.getString("SSD_TEXT", "SSD"));
				ssdBuffer.append(" (");
				ssdBuffer.append(helper.getPDDriveType());
				ssdBuffer.append(")");
				return ssdBuffer.toString();
			}
			return helper.getPDDriveType();
		}
		// Every column other than 0 and 1 returns the raw size, so getColumnCount must stay at 3.
		return new Long(info.getrawSize());
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Resource.getString("LABEL_TABLE_COLUMN_DRIVE", "Drive");
		case 1:
			return Resource.getString("SORTBYCOMBO_TYPE_TEXT", "Type");
		case 2:
			return Resource.getString("CAPACITY_TEXT", "Capacity");
		default:
			return "";
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0) {
			return PhysicalDriveHelper.class;
		} else if (columnIndex == 1) {
			return String.class;
		} else if (columnIndex == 2) {
			return Long.class;
		} else {
			return super.getColumnClass(columnIndex);
		}
	}

	/**
	 * Set the rows to show as disabled
	 * @param rowIndices the disabled row indexes, or null for none
	 */
	public void setDisableRows(ArrayList<Integer> rowIndices){
		// The indexes are in view coordinates. Null means no row is disabled.
		m_rowNumbers = rowIndices;
	}

	/***
	 * get all the disabled rows of the table
	 * @return the disabled row indexes, or null
	 */
	public ArrayList<Integer> getDisableRows() {
		return m_rowNumbers;
	}
}
