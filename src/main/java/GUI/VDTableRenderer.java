/*
 * Draws each cell of the logical drive table with the default label and the drive's icon, adding a
 * status overlay unless the drive's state is 3.
 */
package GUI;

import GUIHelper.LogicalDriveHelper;

import Utils.DoubleIcons;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
*This renderer class renders the Table used to show logical drives on PropoertiesPanel
*/
public class VDTableRenderer extends DefaultTableCellRenderer {
    public VDTableRenderer() {
        super();
    }

    /**
     * Every cell value must be a LogicalDriveHelper, or the cast throws ClassCastException.
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
		/*
		 * Type Conversions
		 */
		LogicalDriveHelper vdHelper = (LogicalDriveHelper)value;
		
		// The parent call sets the text from the value's toString, the colors and the focus
		// border; only the icon changes afterwards.
		JLabel component = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		ImageIcon iconImage=vdHelper.getIcon();
		// state 3: drive needs no status overlay
		if(vdHelper.getDeviceObject().getState() == 3){
			component.setIcon(iconImage);
		} else{
			ImageIcon statusIcon=vdHelper.getStatusIcon();
			DoubleIcons doubleIcons = new DoubleIcons(iconImage, statusIcon, 1);
			component.setIcon(doubleIcons);
		}		
		return component;
    }
}
