package GUI.venus.configuration.reconfiguration;

import GUIHelper.PhysicalDriveHelper;

import Utils.Resource;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

/**
 * Panel holding a list of drives. Its table model is nested below.
 */
public class DrivesSelectionPanel extends JPanel{


	private List<PhysicalDriveHelper> m_listOfDrives = null;

	/**
	 * List-backed model with the same five-column layout as the page model, but it keeps no
	 * checkbox state of its own.
	 */
	class SelectableDrivesTableModel extends AbstractTableModel {
		private List<PhysicalDriveHelper> m_pdHelpers = null;
		public SelectableDrivesTableModel(List<PhysicalDriveHelper> pdHelpers){
			m_pdHelpers = pdHelpers;
		}
		/**
		 * returns column count
		 * 
		 * @return column count
		 */
		public int getColumnCount(){
			return 5;
		}

		/**
		 * returns row count
		 * 
		 * @return row count
		 */
		@Override
		public int getRowCount(){
			// The row count follows the list's current size, so changes to the shared list show on
			// the next repaint.
			return m_pdHelpers.size();
		}

		/**
		 * returns value at
		 * 
		 * @param row - selected row
		 * @param column - selected column 
		 * 
		 * @return value
		 */
		public Object getValueAt(int row, int column){
			Object value = null;
			PhysicalDriveHelper pdHelper = m_pdHelpers.get(row);
			if(column == 1){
				value = pdHelper.getTextForTable()[0];
			} else if(column == 2){
				value = pdHelper.getTextForTable()[1];
			} else if(column == 3){
				value = pdHelper.getTextForTable()[2];
			} else if(column == 4){
				value = pdHelper.getState();
			}
			return value;
		}

		/**
		 * returns column class
		 * 
		 * @param column - selected column 
		 * 
		 * @return column class
		 */
		@Override
		public Class<?> getColumnClass(int column){
			if(column == 0){
				return Boolean.class;
			} else {
				return super.getColumnClass(column);
			}
		}

		/**
		 * returns column name
		 * 
		 * @param column - selected column 
		 * 
		 * @return column name
		 */
		@Override
		public String getColumnName(int column){
			String colName = null;
			if(column == 1){
				// Each header passes a resource key together with an English default text.
				colName = Resource.getString("COL_NAME_AVAILABLE_DRIVES", "Available Drives");
			} else if(column == 2){
				colName = Resource.getString("COL_NAME_TYPE", "Type");
			} else if(column == 3){
				colName = Resource.getString("COL_NAME_CAPACITY", "Capacity");
			} else if(column == 4){
				colName = Resource.getString("COL_NAME_STATUS", "Status");
			}
			return colName;
		}
		
	}
}
