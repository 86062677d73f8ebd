/*
 * Displays each combo box entry, expected to be a Long capacity, as a readable size string, while
 * keeping the default list styling for selection and focus.
 */
package GUI.venus.configuration.simple;

import Services.KernelConstants;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class CapacityComboBoxRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{	
		JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// A null entry keeps the text the default renderer produced.
		if(value != null)
			label.setText(KernelConstants.getConvertedSize(((Long)value).longValue()) );
		return label;
	}
}
