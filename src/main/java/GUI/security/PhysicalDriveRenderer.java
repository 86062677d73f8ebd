/*
 * Renders PhysicalDriveHelper list items with the helper's own icon and text, instead of the plain
 * toString label.
 */
package GUI.security;

import GUIHelper.PhysicalDriveHelper;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/*
Shows a PhysicalDriveHelper list item with the drive's icon and text.
*/
public class PhysicalDriveRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The base call applies the selection colours and the default text; values other than
		// drive helpers keep that text.
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof PhysicalDriveHelper) {
			label.setIcon(((PhysicalDriveHelper) value).getIcon());
			label.setText(((PhysicalDriveHelper) value).getText());
		}
		return label;
	}
}
