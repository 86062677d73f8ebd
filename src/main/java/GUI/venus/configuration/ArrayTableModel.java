/*
 * Shows a list of free-space holes in drive groups as a read-only three-column Swing table. The
 * columns are a label built from the drive group reference and the free index, the RAID level, and
 * a capacity string. Rows map one to one, in order, onto the list given to the constructor, which
 * the model keeps by reference.
 */
package GUI.venus.configuration;

import RalviNex.ConfigurationHelpers.ArrayHoleData;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ArrayTableModel extends AbstractTableModel{
	/**
	 * Holds ArrayHoleData elements, cast on each read; the constructor replaces the initial empty
	 * list, so row indexes follow the caller's list.
	 */
	public ArrayList m_cmbItems 				= new ArrayList();
        
	public ArrayTableModel(ArrayList<ArrayHoleData> alDriveGroups)
	{
			this.m_cmbItems = alDriveGroups;
	}
	
	// The constant number of columns for this table
	public int getColumnCount()
	{
		return 3;
	}
	
	// specify that the cells in this table are not editable (or modifiable) 
	public boolean isCellEditable(int iRow, int iCol)
	{
		return false;
	}
	
	// the number of rows
	public int getRowCount()
	{
		return (m_cmbItems.size());
	}
	
	// Get a column header
	public String getColumnName(int iCol)
	{
		switch(iCol)
		{
                        case 0:
                                return (Resource.getString("COL_NAME_DG", "Drive group name"));
                        case 1:
                                return (Resource.getString("COL_NAME_RL", "RAID Level"));
                        case 2:
                                return (Resource.getString("COL_NAME_FC", "Capacity"));
                        default:
                                return ("");
		}
	}
	
	// Get the object at the specified cell
	public Object getValueAt(int row, int col)
	{
            switch(col)
            {
                case 0:
                    // Example: array reference 2 and free index 0 give "DG-2 : " followed by the
                    // free-capacity label, a space and "0".
                    return "DG-" + ((ArrayHoleData)m_cmbItems.get(row)).getArrayData().getSLArrayInfoT().getarray().getarrayRef() +" : "+ Resource.getString("FREE_CAP_NODE", "Free capacity node") +" "+ ((ArrayHoleData)m_cmbItems.get(row)).getFreeIndex();
                case 1:
                    byte RAIDLevel =  ((ArrayHoleData)m_cmbItems.get(row)).getArrayData().getRAIDLevelInfo().getPRL();
                    // RAID 1E is shown as RAID 1
                    if (RAIDLevel == 17)
                        RAIDLevel = 1;

                    return "RAID " + RAIDLevel;
                case 2:
                    // The free space in blocks for argument 1 is turned into a display string by
                    // KernelConstants.getConvertedSize.
                    return (KernelConstants.getConvertedSize(((ArrayHoleData)m_cmbItems.get(row)).getRaidSpecificFreeSpaceInBlocks(1)));
                default:
                    return "";
            }
	}
	
	/**
	 * The row must be a valid list index, or ArrayList throws IndexOutOfBoundsException.
	 */
	public ArrayHoleData getArrayHoleDataForRow(int row)
	{
              return ((ArrayHoleData)m_cmbItems.get(row)); 
	}
}
