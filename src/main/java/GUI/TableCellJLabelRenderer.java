package GUI;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * TableCellJLabelRenderer is implements a DefaultTableCellRenderer
 * and overrides getTableCellRendererComponent().
 */

class TableCellJLabelRenderer extends DefaultTableCellRenderer {

    /**
     * This method renders a label with the health icon and text for a cell.
     *
     * @param table 	JTable containing the cell.
     * @param value		Cell value holding the health code.
     * @param isSelected Boolean to see if the table cell is selected.
     * @param hasFocus	Boolean to see if table cell is in focus
     * @param row		int containing the row information.
     * @param column	int containing the column information
     */
    public Component getTableCellRendererComponent(JTable table,Object value,
                             boolean isSelected, boolean hasFocus, int row,
                             int column) {


        // -1 stays when the value is null or not numeric, and RemoteServer gets -1.
        int health = -1;
        try {
            health = Integer.parseInt( value.toString() );
        } catch (Exception e) {
            System.out.println("got exception in converting");
        }

        ImageIcon icon = RemoteServer.getImageIcon( health );

        JLabel l = new JLabel(RemoteServer.getHealthStr( health ));
		l.setIcon( icon );
		l.setOpaque( true ); // Used to display table background as its background
		l.setBackground( table.getBackground() );
		l.setForeground( table.getForeground() );

        // Replaces the table colours set above so selected rows look like the rest of the table.
        if (isSelected){
          l.setBackground( table.getSelectionBackground() );
          l.setForeground( table.getSelectionForeground() );
        }

        return l;
    }
}
