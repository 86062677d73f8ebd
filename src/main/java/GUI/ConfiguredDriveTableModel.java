package GUI;

import GUIHelper.LogicalDriveHelper;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * <code>ConfiguredDriveTableModel</code> class is implementation of the table model for configured logical driver(s)  
 * This table is loaded with logical driver helper objects.
*/
public class ConfiguredDriveTableModel extends AbstractTableModel{              
     /**
     * Stores list of Configured logical driver helper objects
     */
    private ArrayList<LogicalDriveHelper> m_LDHelpersList= null;
	 /**
	 * a row number for disabled rows
	 */
	private ArrayList<Integer> m_rowNumbers = null;
           
    /**
     * parametrized constructor
     * @param _ldHelperList : list of logical drive helper objects
     *
     */
    public ConfiguredDriveTableModel(ArrayList<LogicalDriveHelper> _ldHelperList){
        m_LDHelpersList = _ldHelperList;
    }
              
    /**
     *This method when sees the change in the data repopulate the table with the new data.
     *@param _ldHelperList a new list will be re-loaded in the table .
    */
    public void updateModel(ArrayList<LogicalDriveHelper> _ldHelperList)
    {
    	// The new list replaces the old one without copying; the caller must not pass null, since
    	// getRowCount dereferences it.
    	m_LDHelpersList = _ldHelperList;
    	fireTableDataChanged();
    }
    
    /**
     * This method return the column count
     *@return int value
    */
    public int getColumnCount(){
    	// A single column holds the whole helper, which the renderer draws.
    	return 1;	
	}
    
    /**
     * This method return the no of row
     *@return int value
    */
    public int getRowCount(){
    	return m_LDHelpersList.size();
    } 
    
    /**
     * This method returns the LogicalDriveHelper object
     * @param row : specifies row number
     * @param col : specifies col number
     *@return LogicalDriveHelper
    */
    public Object getValueAt(int row,int col){
    	// The column is ignored; every cell in a row returns the same helper.
    	return (LogicalDriveHelper)m_LDHelpersList.get(row);
    } 
    
    /**
     *This method specifies where the cells are editable or not
     *@param row row no.
     *@param col col no.
     *@return false not editable
    */
    public boolean isCellEditable(int row,int col){
    	return false;
    }
    
    /**
     *This method returns the column name
     *@param col specifies the column number
     *@return name of the column
    */
    public String getColumnName(int col){
	   // An unknown column yields an empty name.
	   String colName = "";  	   
	   switch(col){
	   		case 0:
                colName = Resource.getString( "VIRTUAL_DRIVE_TEXT" ,"Virtual Drive");
			break;
		}	    	
    	return colName;
    }
    
    public void setDisableRows(ArrayList<Integer> rows){
	 	// The list is stored as given and only read back by callers; the model never consults it.
	 	m_rowNumbers = rows; 		 	
	}
	
	public ArrayList<Integer> getDisableRows(){
		return m_rowNumbers;
	}
    
    /**
     *This method returns the column class
     *@param col specifies the column number
     *@return LogicalDriveHelper class
    */
    public Class<?> getColumnClass(int col){
    	return LogicalDriveHelper.class; 
	}
    
}
