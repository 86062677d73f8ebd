package GUI.venus.configuration.advanced;

import Services.KernelConstants;

import Utils.Resource;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of free capacity holes in drive groups, one row per span hole, with columns for group,
 * RAID level and size.
 */
public class DGHoleTableModel extends AbstractTableModel {
	
	public List< SpanHole > 			m_spanHoles = null;

	/**
	 * Constructor 
	 * @param spanHoles	list of span holes
	 */
	public DGHoleTableModel( List<SpanHole> spanHoles ){
		m_spanHoles	= spanHoles;
	}

	/**
	 * Returns the column count of the model.
	 * @return The number of columns
	 */
	public int getColumnCount(){
		return 3;
	}

	/**
	 * Returns the row count of the model.
	 * @return The number of rows
	 */
	public int getRowCount(){
		// The list must be non-null; the model holds the caller's list, not its own copy.
		return m_spanHoles.size();
	}

	/**
	 * Returns the value at the specified position in the table.
	 * @param row The row
	 * @param col The column
	 * @return Object at row/column position
	 */
	public Object getValueAt(int row, int col){
		final SpanHole hole 				= (SpanHole) m_spanHoles.get(row);
		final DriveGroup driveGroup 	= hole.getSpan().getDriveGroup();
  			
		
		if( col == 0 ){
			final StringBuffer retStr = new StringBuffer();
			Object tempArray[] = new Object[] { driveGroup.getDriveGroupId() };
			
			// Groups with more than one span are labelled spanned, using the same group id in the
			// message.
			if( driveGroup.getSpanDepth() > 1 )
				retStr.append( MessageFormat.format( Resource.getString( "LABEL_SPANNED_DG" ), tempArray ) );
			else
				retStr.append( MessageFormat.format( Resource.getString( "LABEL_DG" ), tempArray ) );
				
			retStr.append(" ");
			tempArray = new Object[] { hole.getFreeCapacityIndex() };
			retStr.append( MessageFormat.format( Resource.getString( "LABEL_FREE_CAPACITY" ), tempArray ));
			
			return retStr.toString();
		}else if( col == 1 ){
			return driveGroup.getRaidLevelString();
		}else{
			// Column 2 and any higher index show the usable hole size for the group's RAID level,
			// formatted for display.
			return KernelConstants.getConvertedSize( hole.getSizePerRaidLevel() );
		}
	}

	/**
	 * Returns the column name at a column index.
	 * @param col The column position
	 * @return String name
	 */
	public String getColumnName(int col){
		 if(col == 0)
			 return Resource.getString( "COL_NAME_DG");
		 else if(col == 1)
			 return Resource.getString( "COL_NAME_RL");
		 else
			 return Resource.getString( "COL_NAME_FC");
	}
    
    public SpanHole getSelectedHole( int selectedIndex ){
    	// Takes a model row index, so a sorted or filtered view must convert its index first.
    	return m_spanHoles.get( selectedIndex );
	}
}
