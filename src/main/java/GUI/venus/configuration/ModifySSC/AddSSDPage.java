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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Icon;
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
 * Class: AddSSDPage This class extends the DefaultWizardPage and implements ListSelectionListener, TableModelListener and HelpInterface
 * 
 */
public class AddSSDPage extends DefaultWizardPage implements
		ListSelectionListener, TableModelListener,HelpInterface {

	private JPanel   m_Panel              = null;
	private ArrayHelper m_arrayHelper     = null;
	private AdapterHelper m_adapterHelper = null;
	private JTable m_drivesTable          = null;
	private JLabel m_lblDGModifyMsg       = null;
	private JLabel m_lblTable             = null;
	private PhysicalDriveHelper [] m_selectablePDHelpers = null;
	private PhysicalDriveHelper [] m_selectedPDHelpers   = null;
	private SelectableDrivesTableModel m_drivesTableModel = null;


	/**
	 * This method returns the Page id 
	 * 
	 */
	public String getPageID() {
		return "AddSSDPage";
	}

	/**
	 * This method returns the Content Panel 
	 * 
	 */
	public JPanel getContentPanel() {
		if (m_Panel == null) {
			buildPanel();
		}
		return m_Panel;
	}

	
	/**
	 *  This method builds the Panel
	 */
	
	public void buildPanel() {
		m_Panel = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		String strDesc = null;
		String mnemonicModifyAddDrive = null;
		String [] straddDriveStr = null;
		JScrollPane spForDrivesTable = null;
		
		strDesc = Resource.getString("ADD_SSDS_DESC","Use the below table to add the SSD(s) and click next to proceed");
		mnemonicModifyAddDrive =Resource.getString("LABEL_SELECT_UG_SSD_ADD","Select the SSD to (a)dd");
		straddDriveStr =  Resource.getResourceMnemonic(mnemonicModifyAddDrive);
		 
		
		
		// Loads m_adapterHelper and m_arrayHelper from the wizard data as a side effect, and the
		// help selection below depends on that, so this call must come first.
		m_drivesTableModel = new AddSSDPage.SelectableDrivesTableModel(this.getSelectableSSDHelpers());       
		
		if(((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
			m_strHelpFileName = "MR_INTRODUCTION";
		else
			m_strHelpFileName = "IR_INTRODUCTION";
		
		// Next stays disabled until at least one row is checked.
		setNextButtonStatus(false);

		
		//add the Description for the page 
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 15, 10, 10);
		
		m_lblDGModifyMsg = new JLabel(strDesc);
		
		m_Panel.add(m_lblDGModifyMsg, gbc);
		
		// Selection is driven by the check box column: edits to the model reach tableChanged,
		// which enables Next and rebuilds the list.
		m_drivesTableModel.addTableModelListener(this);
		
		m_drivesTable = new JTable(m_drivesTableModel);
		// allow only row selection
		m_drivesTable.setCellSelectionEnabled(false);
		m_drivesTable.setColumnSelectionAllowed(false);
		m_drivesTable.setRowSelectionAllowed(true);
		m_drivesTable.getSelectionModel().addListSelectionListener(this);
		// set the selection mode to multiple selection
		m_drivesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// set the no column shud be reorderable
		m_drivesTable.getTableHeader().setReorderingAllowed(false);
		m_drivesTable.getTableHeader().setResizingAllowed(true);
		// set cell renderer for physical drives column
		m_drivesTable.getColumnModel().getColumn(1).setCellRenderer(new AddSSDPage.PDTableCellRenderer());
		m_lblTable = new JLabel(straddDriveStr[0]);
		if(straddDriveStr.length == 2){
			m_lblTable.setDisplayedMnemonic(straddDriveStr[1].charAt(0));
			m_lblTable.setLabelFor(m_drivesTable);
		}
		gbc.gridy ++;
		m_Panel.add(m_lblTable, gbc);
		gbc.gridy++;
		// add the table in the scroll panel
		spForDrivesTable = new JScrollPane(m_drivesTable,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spForDrivesTable.setPreferredSize(new Dimension(getPreferredSize().width, 200));
		m_Panel.add(m_lblTable, gbc);
		gbc.gridy ++;
        gbc.insets  = new Insets(0, 15, 50, 10);
		m_Panel.add(spForDrivesTable, gbc);
		try {
			// register help
			HelpContext.registerHelp(this);
		} catch (HelpException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * This method returns the Title for the page 
	 * 
	 */
	public String getTitle() {
		return Resource.getString("TITLE_ADD_SSDS","Modify SSC - Add drive(s) to the current configuration");
	}

	/**
	 *  This method returns the Physical Drive Helpers 
	 */
	public PhysicalDriveHelper[] getSelectableSSDHelpers() {  
		m_adapterHelper = (AdapterHelper) m_hmWizardData.get("AdapterHelper");
		m_arrayHelper   = (ArrayHelper) m_hmWizardData.get("ArrayHelper");
		PhysicalDriveHelper[] pdHelpers = m_adapterHelper.getUnconfiguredPhysicalDrives();
		ArrayList selected = null;
		// Starts from the current group size and adds every drive already chosen, so each further
		// candidate must fit beside all of them. For example, an array of 100 blocks with a chosen
		// 50 gives 150; a candidate of 60 is kept only if 210 stays within the maximum SSC size.
		long arraySize=m_arrayHelper.getArraySize(); 		
		if(m_selectedPDHelpers != null && m_selectedPDHelpers.length > 0) { 
			selected = new ArrayList (Arrays.asList(m_selectedPDHelpers));
			for(int i = 0; i < m_selectedPDHelpers.length; i++) {
				arraySize += m_selectedPDHelpers[i].getSize();
			}			
		}

		ArrayList<PhysicalDriveHelper> selectable=new ArrayList<PhysicalDriveHelper>();
		for(int i = 0; i < pdHelpers.length; i++) {
			PhysicalDriveHelper helper = pdHelpers[i];
			// Already chosen drives skip the size test and are added back below, so they stay
			// listed even when they no longer fit.
			if(selected != null && selected.contains(helper))
				continue;
			
			// solid state drives that fit within the minimum and maximum SSC size
			if(pdHelpers[i].getmediaType() == 1 
					&& helper.getSize() >= m_arrayHelper.getMinSize() && 
						helper.getSize() + arraySize <= m_adapterHelper.getMaxSSCSizeInBlocks())
				selectable.add(helper);
		}
						
		if(selected != null)
			selectable.addAll(0, selected);
		
		m_selectablePDHelpers = new PhysicalDriveHelper[selectable.size()];
		for(int i = 0; i < selectable.size(); i++)
			m_selectablePDHelpers[i] = (PhysicalDriveHelper) selectable.get(i);
		// The final order is by slot, wherever the chosen drives were inserted.
		Arrays.sort(m_selectablePDHelpers, new SlotComparator());
		return m_selectablePDHelpers;
	}
	
	/**
	 *  This method is called on moving to Next Page to update the wizard data
	 */
	@Override
	public  void onNext(){
		
		//update the selected drives to wizard data
		m_iTrigger = 0;
		// A mode set earlier is kept; the default applies only when no mode is set yet.
		if(!m_hmWizardData.containsKey("Selected_Mode"))				
		    m_hmWizardData.put("Selected_Mode", new Byte((byte) 0x01));
		// Stores the page's last synced selection, which may be null when nothing is chosen.
		m_hmWizardData.put("Selected_SSD_Helpers", m_selectedPDHelpers);
		
		super.onNext();
	}
	
	/**
	 *  This method is called on moving to Back Page 
	 * 
	 */
	@Override
	public  void onBack(){
		
		super.onBack();
	}

	/**
	 *  This method is called when a row in table is selected 
	 * @param lse
	 */

	
	public void valueChanged(ListSelectionEvent lse) {
		// get the selected rows
		m_drivesTable.getSelectedRows();
	
	}
	
	/**
	 *  This method is called when any cell in table is updated
	 * @param tme
	 */
	public void tableChanged(TableModelEvent tme) {
		if(m_drivesTableModel.getSelectedRowCount() > 0)
			setNextButtonStatus(true);
		else
			setNextButtonStatus(false);
		
		// Any change in the checked set recomputes which drives fit and rebuilds the model,
		// keeping the checks on drives chosen earlier.
		if(isTableUpdateRequired()) {
			m_selectedPDHelpers = m_drivesTableModel.getSelectedPhysicalDrives();
			m_drivesTableModel.updateModel(getSelectableSSDHelpers());
		}
	}
	
	/**
	 *  This method indicates that whether the table needs to be updated
	 */
	public boolean isTableUpdateRequired() {
		PhysicalDriveHelper [] currentSelected = m_drivesTableModel.getSelectedPhysicalDrives();
		// The first change always counts as an update. Clearing every check resets the stored
		// selection to null.
		if(m_selectedPDHelpers == null)
			return true;
		else if(currentSelected.length != m_selectedPDHelpers.length) {
			if(currentSelected.length == 0)
				m_selectedPDHelpers = null;
			return true;
		}
		for(int i = 0; i < currentSelected.length; i++) {
			int k;
			for(k = 0; k < m_selectedPDHelpers.length; k++) {
				// Compares by reference, so each helper must be the same instance across rebuilds.
				if(currentSelected[i] == m_selectedPDHelpers[k]) 
					break;
			}
			
			// selected pd helper is not found in the current selected helpers
			// no need to check the others
			if(k == m_selectedPDHelpers.length)
				return true;
		}
		return false;
	}
	
	/**
	 * This class implements the model for the selectable drives in the
	 * available drives table.
	 *
	 */
	class SelectableDrivesTableModel extends AbstractTableModel {
		private PhysicalDriveHelper [] m_pdHelpers = null;
		private boolean [] m_selectedRows = null;
		/**
		 * Constructor 
		 * @param pdHelpers
		 */
		public SelectableDrivesTableModel(PhysicalDriveHelper [] pdHelpers) {
			m_pdHelpers = pdHelpers;
			// Every row starts unchecked.
			m_selectedRows = new boolean[pdHelpers.length];
		}
		
		/**
		 * This method returns total columns in table. 
		 * @return int
		 */
		public int getColumnCount(){
			return 5;
		}
		
		/**
		 * This method returns total rows in table. 
		 * @return int
		 */
		public int getRowCount(){
			return m_pdHelpers.length;
		}
		
		/**
		 * This method returns the value of the given cell.
		 * @param rowIndex 
		 * @param columnIndex
		 * @return Object
		 */
		public Object getValueAt(int rowIndex,int columnIndex){
			Object value = null;
			PhysicalDriveHelper helper = m_pdHelpers[rowIndex];
			if(columnIndex == 0)
				value = new Boolean(m_selectedRows[rowIndex]);
			
			if(columnIndex == 1)
				value = helper.getTextForTable()[0];			
			
			else if(columnIndex == 2)
				value = helper.getTextForTable()[1];
			
			else if(columnIndex == 3)
				value = helper.getTextForTable()[2];
			
			else if(columnIndex == 4)
				value = helper.getState();
			
			return value;
		}
		
		/**
		 * This method returns the class type of particular column.
		 * @param column 
		 * @return class
		 */
		public Class<?> getColumnClass(int column){
			
			if(column == 0)
				return Boolean.class;
			else
				return super.getColumnClass(column);
		}
		
		/**
		 * This method returns the column name.
		 * @param column
		 * @return String 
		 */
		public String getColumnName(int column) {
			String columnName = null;
			
			if(column == 1) 
				columnName = Resource.getString("COL_NAME_AVAILABLE_DRIVES");
			
			
			else if(column == 2)
				columnName = Resource.getString("COL_NAME_TYPE");
			
			else if(column == 3) {
				columnName = Resource.getString("COL_NAME_CAPACITY");
			}
			
			else if(column == 4)
				columnName = Resource.getString("COL_NAME_STATUS");
			
			return columnName;
		}
		
		/**
		 * This method decides whether cell is editable or not.
		 * @param rowIndex
		 * @param columnIndex
		 * @return boolean
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == 0;
		}
		
		/**
		 * This method sets the value of cell.
		 * @param value
		 * @param rowIndex
		 * @param columnIndex
		 */
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			if(columnIndex == 0) {
				// fireTableCellUpdated calls back into tableChanged, which may replace this
				// model's arrays.
				m_selectedRows[rowIndex] = ((Boolean) value).booleanValue();
				fireTableCellUpdated(rowIndex, columnIndex);
			}
		}
		
		/**
		 * This method returns the number of selected rows in the Table.
		 * @return int
		 */
		public int getSelectedRowCount() {
			int count = 0;
			for(int i = 0; i < m_selectedRows.length; i++) {
				if(m_selectedRows[i])
					count++;
			}
			return count;
		}
		
		/**
		 * This method returns the selected PhysicalDriveHelpers present in the Table.
		 * @return PhysicalDriveHelper[]
		 */
		public PhysicalDriveHelper [] getSelectedPhysicalDrives() {
			PhysicalDriveHelper [] pdHelpers = new PhysicalDriveHelper[getSelectedRowCount()];
			int count = 0;
			for(int i = 0; i < m_selectedRows.length; i++) {
				if(m_selectedRows[i])
					pdHelpers[count++] = m_pdHelpers[i];
			}
			return pdHelpers;
		}
		
		/**
		 * This method accepts the PhysicalDriveHelper[] and updates the SelectableDrivesTableModel.
		 * @param pdHelps
		 */
		public void updateModel(PhysicalDriveHelper [] pdHelps) {
			m_pdHelpers = pdHelps;
			m_selectedRows = new boolean[pdHelps.length];
			for(int i = 0; i < m_selectedRows.length; i++) {
				// m_selectedPDHelpers is read here and must not be null when this runs.
				for(int j = 0; j < m_selectedPDHelpers.length; j++) {
					if(pdHelps[i] == m_selectedPDHelpers[j])
						m_selectedRows[i] =  new Boolean(true);
				}
			}
			fireTableDataChanged();
		}	
	}


	/**
	 * Class: PDTableCellRenderer
	 */	
	private class PDTableCellRenderer extends DefaultTableCellRenderer {
	
		/**
		 * This method renders the cell, with the drive icon in the drives column.
		 * 
		 * @return Component
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			
			
			JLabel renderedCell  =  (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			
			renderedCell.setIcon(null);
			
			if (col == 1) {
				
				Icon icon = null;		
				
				
				//get the icon for the physical drive
			
				icon = m_selectablePDHelpers[row].getIcon();
				
				renderedCell.setIcon(icon);
			
			}
			else {
				renderedCell.setIcon(null);
			
			}
			return renderedCell;
		}
	}

	
	/**
	 * Class: SlotComparator
	 */
	private class SlotComparator implements Comparator {
		/**
		 * This method compares two drives by slot number.
		 * 
		 * @return int
		 */
		public int compare(Object a, Object b) {
			
			char aSlotId = ((PhysicalDriveHelper) a).getInformation().getslotNumber();
			char bSlotId = ((PhysicalDriveHelper) b).getInformation().getslotNumber();
			
			// Slot numbers are chars, so they compare as unsigned 16-bit values.
			if(aSlotId > bSlotId)
				return 1;
			
			if(aSlotId < bSlotId)
			 return -1;
			
			return 0;
		}
	}
	
	
	/**
	 * This method returns the help page name.
	 * 
	 * @return String
	 */
	public String getHelpPage() {
		return (HelpContextResourse.getHelpPageName(m_strHelpFileName));
	}
}
