/*
 * Renders the Byte security codes from DriveSecurityComboBoxModel as localized text, with a
 * constructor flag switching codes 0 and 1 between plain Yes/No wording and encryption-type names.
 */
package GUI.venus.configuration.advanced;

import Utils.Resource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class DriveSecurityRenderer extends DefaultListCellRenderer
{
	private boolean m_isDellandFDEOnly = false;
	
	public DriveSecurityRenderer(boolean isDellandFDEOnly) {
		m_isDellandFDEOnly = isDellandFDEOnly;
	}
	
	public Component getListCellRendererComponent(JList list, Object value,	int index, boolean isSelected, boolean cellHasFocus)
	{
		JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		// A null value, or a code outside -1 to 2, keeps the text set by the superclass; the cast
		// assumes the value is a Byte.
		if(value != null) {
			switch((Byte)value) {
				case -1:
					label.setText(Resource.getString("LABEL_RAID_LEVEL_SELECT", "Select"));
					break;
				case 0:
					// With the flag set, 0 and 1 read as No and Yes; otherwise they read as no
					// encryption and full disk encryption with "(FDE)" appended. Code 2 has the
					// same label either way.
					if(m_isDellandFDEOnly){
						label.setText(Resource.getString("PROPERTY_No_TEXT", "No"));
					}else{
						label.setText(Resource.getString("TEXT_NO_ENCRYPTION", "No encryption"));
					}
					break;
				case 1:
					if(m_isDellandFDEOnly){
						label.setText(Resource.getString("PROPERTY_YES_TEXT", "Yes"));
					}else{
						label.setText(Resource.getString("PROP_ENCRYPTION_TYPE_FDE_BASED", "Full disk encryption")+" (FDE)");
					}
					break;
				case 2:
					label.setText(Resource.getString("PROP_ENCRYPTION_TYPE_CTRL_BASED", "Controller-based encryption"));
					break;
			}
		}		
		return label;
	}
}
