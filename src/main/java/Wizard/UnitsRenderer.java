/*
 * Shows the unit codes 1 to 5 held in a combo box as localized size names, KB through PB, on top
 * of the default list label, which keeps its selection colors and focus look.
 */
package Wizard;

import Utils.Resource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * The UnitsRenderer is used by the combo boxes
 */
public class UnitsRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(
		JList		list,
		Object		value,
		int			index,
		boolean		isSelected,
		boolean		cellHasFocus)
	{
		JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		// A null value, such as an empty selection, skips the lookup and keeps the default
		// renderer's text.
		if (value != null)
		{
			// Values must be Integer or the cast fails; codes outside 1 to 5 keep the number's own
			// string.
			int unit = ((Integer)value).intValue();

			if (unit == 1)
				label.setText(Resource.getString("STRING_KILO_BYTE", "KB"));
			else if (unit == 2)
				label.setText(Resource.getString("STRING_MEGA_BYTE", "MB"));
			else if (unit == 3)
				label.setText(Resource.getString("STRING_GIGA_BYTE", "GB"));
			else if (unit == 4)
				label.setText(Resource.getString("STRING_TERA_BYTE", "TB"));
			else if (unit == 5)
				label.setText(Resource.getString("STRING_PETA_BYTE", "PB"));
		}

		return label;
	}
}
