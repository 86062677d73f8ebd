package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

/**
 * Disables rows of the unconfigured drives table that cannot be used for the
 * current selection (drive security, drive mixing or raid level). While rows
 * are disabled, sorting on the type and capacity columns is turned off.
 * 
 */
public class UnconfiguredDrivesDisabler {
	// the table from which we are going to disable drives.
	private JTable m_unconfiguredDrivesTable = null;
	// the adapter helper
	private AdapterHelper m_adapterHelper = null;
	// the table model
	private UnconfiguredDrivesTableModel m_unconfiguredDrivesTableModel = null;

	/**
	 * Constructor
	 * 
	 * @param un
	 *            the table from which we need to disable drives.
	 * @param ada
	 *            the adapter helper
	 */
	UnconfiguredDrivesDisabler(JTable un, AdapterHelper ada) {
		m_unconfiguredDrivesTable = un;
		// store local copies
		m_adapterHelper = ada;
		// The table's model must be an UnconfiguredDrivesTableModel, or this cast throws
		// ClassCastException at construction.
		m_unconfiguredDrivesTableModel = (UnconfiguredDrivesTableModel) m_unconfiguredDrivesTable
				.getModel();
	}

	/**
	 * Disables every drive that is not FDE capable. Row indexes are model indexes into
	 * unconfiguredPdList, so the list must be in the same order as the table model.
	 */
	public void driveSecurityTrigger(
			ArrayList<PhysicalDriveHelper> unconfiguredPdList) {
		// get row
		int size = unconfiguredPdList.size();
		// list of rows to disable
		ArrayList<Integer> disableRows = new ArrayList<Integer>();
		for (int index = 0; index < size; index++) {
			if (!unconfiguredPdList.get(index).isFDECapable()) {
				disableRows.add(index);
			}
		}
		// now sending the disable rows
		int disableSize = disableRows.size();
		// Each trigger replaces the whole disabled set rather than adding to it. When nothing is
		// disabled, the old set is left in the model and only sorting is turned back on.
		if (disableSize > 0) {
			// sort able false for drive type
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(1, false);
			// sort able false for cap+indicator
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(2, false);
			// convert to view since we have a row sorter for the table
			ArrayList<Integer> refinedDisableRows = convertRowIndexToView(disableRows);
			// set disable rows
			m_unconfiguredDrivesTableModel
					.setDisableRows(refinedDisableRows);
			// disable the rows
			for (int dindex = 0; dindex < disableSize; dindex++) {
				// Each disabled row is repainted one at a time. Rows that were disabled before but
				// are not now are not repainted here.
				m_unconfiguredDrivesTableModel.fireTableRowsUpdated(
						refinedDisableRows.get(dindex),
						refinedDisableRows.get(dindex));
			}
		} else {
			// sort able true for drive type
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(1, true);
			// sort able true for cap+indicator
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(2, true);
		}
	}
	
	/**
	 * Disables drives that may not share a logical drive with selectedPd, using the controller's
	 * three mix flags. selectedPd and every list entry must wrap a SASPhysicalDrive, or the casts
	 * throw.
	 */
	public void driveMixingTrigger(ArrayList<PhysicalDriveHelper> unconfiguredPdList, PhysicalDriveHelper selectedPd) {
		MR_CTRL_INFO ctrl_info = m_adapterHelper.getAdapterInfo();
		int allowMixInLd_sasorsata=ctrl_info.getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
		int allowMixInLd =ctrl_info.getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
		int allowMixSSDInLD = ctrl_info.getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();
		// get row
		int size = unconfiguredPdList.size();
		SASPhysicalDrive pd = (SASPhysicalDrive) selectedPd.getDeviceObject();
		byte selectedMediaType = pd.getMediatype();
		// list of rows to disable
		ArrayList<Integer> disableRows = new ArrayList<Integer>();
		for (int index = 0; index < size; index++) {
			SASPhysicalDrive pd1 = (SASPhysicalDrive) unconfiguredPdList.get(index).getDeviceObject();
			byte mediaType =pd1.getMediatype();
			// Both media types are 0: the row is disabled only when allowMixInLD is 0 and the
			// drive type differs from the selected drive's.
			if(mediaType == 0 && selectedMediaType == 0) {
				if (allowMixInLd == 0 && pd1.getDriveType() != pd.getDriveType()){
					disableRows.add(index);
				}
			}
			else if(mediaType == 0 && selectedMediaType == 1) {
				// The two media types differ, so the allowMixSSDHDDInLD flag alone decides.
				if(allowMixInLd_sasorsata==0)
				{
					disableRows.add(index);
				}
			}
			else if(mediaType == 1 && selectedMediaType == 0) {
				if(allowMixInLd_sasorsata==0)
					disableRows.add(index);
			}
			else if(mediaType == 1 && selectedMediaType == 1) {
				// Both media types are 1: the allowSSDMixInLD flag is used instead of
				// allowMixInLD. A media type other than 0 or 1 matches no branch, so that row
				// stays enabled.
				if(allowMixSSDInLD==0 && pd1.getDriveType() != pd.getDriveType())
					disableRows.add(index);
			}
		}
		// now sending the disable rows
		int disableSize = disableRows.size();
		if (disableSize > 0) {
			// sort able false for drive type
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(1, false);
			// sort able false for cap+indicator
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(2, false);
			// convert to view since we have a row sorter for the table
			ArrayList<Integer> refinedDisableRows = convertRowIndexToView(disableRows);
			// set disable rows
			m_unconfiguredDrivesTableModel
					.setDisableRows(refinedDisableRows);
			// disable the rows
			for (int dindex = 0; dindex < disableSize; dindex++) {
				m_unconfiguredDrivesTableModel.fireTableRowsUpdated(
						refinedDisableRows.get(dindex),
						refinedDisableRows.get(dindex));
			}
		} else {
			// sort able true for drive type
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(1, true);
			// sort able true for cap+indicator
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(2, true);
		}
	}
	

	/**
	 * called when the raid level changes
	 * 
	 * @param groupBox
	 *            the drive group box
	 * @param raidLevel
	 *            the new raid level selected
	 */
	public void raidLevelTrigger(UnconfiguredDrivesGrouping groupBox,
			byte raidLevel) {
		// get the disable rows
		ArrayList<Integer> disableRows = groupBox.getDisableRows(raidLevel);
		// disable row size
		int disableSize = disableRows.size();
		// An empty list from groupBox means every group can hold this raid level, so sorting on
		// the type and capacity columns is allowed again.
		if (disableSize > 0) {
			// sort able false for drive type
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(1, false);
			// sort able false for cap+indicator
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(2, false);
			// convert to view since we have a row sorter for the table
			ArrayList<Integer> refinedDisableRows = convertRowIndexToView(disableRows);
			// set disable rows
			m_unconfiguredDrivesTableModel
					.setDisableRows(refinedDisableRows);
			// disable the rows
			for (int index = 0; index < disableSize; index++) {
				m_unconfiguredDrivesTableModel.fireTableRowsUpdated(
						refinedDisableRows.get(index),
						refinedDisableRows.get(index));
			}

		} else {
			// sort able true for drive type
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(1, true);
			// sort able true for cap+indicator
			((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
					.setSortable(2, true);
		}
	}

	/**
	 * Enables all rows again and turns sorting back on
	 */
	public void reset() {
		// reset the disable rows to null
		m_unconfiguredDrivesTableModel.setDisableRows(null);
		// getRowCount here is the view row count. It is used as a model index, which holds because
		// the view is not filtered.
		int rowCount = m_unconfiguredDrivesTable.getRowCount();
		for (int index = 0; index < rowCount; index++) {
			m_unconfiguredDrivesTableModel.fireTableRowsUpdated(index, index);
		}
		// sort able true for drive type
		((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
				.setSortable(1, true);
		// sort able true for cap+indicator
		((TableRowSorter<?>) m_unconfiguredDrivesTable.getRowSorter())
				.setSortable(2, true);
	}

	/**
	 * Convert row indexes in the model coordinate to rows in view coordinate
	 * 
	 * @param modelIndex
	 *            the row indexes in model coordinate
	 * @return the row indexes in view coordinate
	 */
	public ArrayList<Integer> convertRowIndexToView(
			ArrayList<Integer> modelIndex) {
		// With sorting on columns 1 and 2 off, earlier view positions stay valid only while the
		// sort order does not change.
		int size = modelIndex.size();
		ArrayList<Integer> rowIndex = new ArrayList<Integer>();
		for (int index = 0; index < size; index++) {
			rowIndex.add(m_unconfiguredDrivesTable
					.convertRowIndexToView(modelIndex.get(index)));
		}
		return rowIndex;
	}
}
