/*
 * Shows RAID level codes in a list or combo box as "RAID" followed by the Resource.getString text
 * for a suffix: codes 0, 1, 3, 5, 7 and 8 get suffixes 0, 1, 5, 6, 1E and 10.
 */
package GUI.venus.configuration.simple;

import Utils.Resource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class RAIDComboBoxRenderer extends DefaultListCellRenderer {

    @Override
        public Component getListCellRendererComponent(JList list, Object raidLevel, 
                int index, boolean isSelected,
                boolean cellHasFocus) {
            // The default rendering supplies colours and the value's own text, which stays for
            // null and for codes such as 2, 4 and 6 that have no branch.
            JLabel objLabel = (JLabel)super.getListCellRendererComponent(list, raidLevel, index, isSelected, cellHasFocus);
            String raidText = "RAID";

            if(null != raidLevel)
            {
                // Non-null values must be Integer; any other type throws ClassCastException.
                int levelVal = ((Integer)raidLevel).intValue();
                if (0 == levelVal) {
                    objLabel.setText(raidText+ Resource.getString(""," 0"));
                } else if (1 == levelVal) {
                    objLabel.setText(raidText+ Resource.getString(""," 1"));
                } else if (3 == levelVal) {
                    objLabel.setText(raidText+ Resource.getString(""," 5"));
                } else if (5 == levelVal) {
                    objLabel.setText(raidText+ Resource.getString(""," 6"));
                } else if (7 == levelVal) {
                    objLabel.setText(raidText+ Resource.getString(""," 1E"));
                } else if (8 == levelVal) {
                    objLabel.setText(raidText+ Resource.getString(""," 10"));
                }
            }
            return objLabel;
        }
    
}
