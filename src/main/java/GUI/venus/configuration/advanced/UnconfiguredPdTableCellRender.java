/*
 * Renders cells of the unconfigured drives table and greys out rows the model marks as disabled.
 * The drive column shows the helper's first table text and icon, the type column keeps the default
 * text without an icon, and the capacity column turns the model's Long into a size string through
 * KernelConstants.getConvertedSize.
 */
package GUI.venus.configuration.advanced;

import GUIHelper.PhysicalDriveHelper;

import Services.KernelConstants;

import Utils.DoubleIcons;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Custom cell renderer for Driver tables
 * 
 */
public class UnconfiguredPdTableCellRender extends DefaultTableCellRenderer {

	/**
	 * display the table cell as per the value
	 * 
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasCellFocus, int row, int column) {

		JLabel cellLabel = (JLabel) super.getTableCellRendererComponent(table,
				value, isSelected, hasCellFocus, row, column);
		UnconfiguredDrivesTableModel model = (UnconfiguredDrivesTableModel) table
				.getModel();
		// The list is read on every call, so a new setDisableRows takes effect at the next
		// repaint; null means no row is disabled, and row here is the view index the disabler
		// stores.
		ArrayList<Integer> typeDisableRows = model.getDisableRows();
		if (column == 0) {
			PhysicalDriveHelper helper = (PhysicalDriveHelper) value;
			String pdDeviceName = helper.getTextForTable()[0];
			cellLabel.setText(pdDeviceName);
			cellLabel.setIcon(helper.getIcon());

		} else if (column == 1) {
			// type of the drive
			cellLabel.setIcon(null);
		} else if (column == 2) {
			// capacity of the drive
			Long capacityLong = (Long) value; 
			cellLabel.setText(KernelConstants
					.getConvertedSize(capacityLong.longValue()));
			cellLabel.setIcon(null);
		}
		if (typeDisableRows != null && typeDisableRows.contains(row)) {
			// A selected disabled row is drawn with a white background and no focus border, so it
			// does not look chosen.
			if (isSelected) {
				cellLabel.setBorder(noFocusBorder);
				cellLabel.setBackground(Color.white);
			}
			cellLabel.setEnabled(false);
		} else {
			// DefaultTableCellRenderer returns the same label for every cell, so it must be
			// enabled again here or a disabled state would carry over to later cells.
			cellLabel.setEnabled(true);
		}
		return cellLabel;
	}

	/**
	 * Return the double icons with disabled icons
	 */
	@Override
	public Icon getDisabledIcon() {
		// While the label is disabled, a DoubleIcons icon is switched to its disabled images in
		// place and returned; other icons use the default disabled icon, and an enabled label gets
		// null.
		if (!isEnabled()) {
			Icon icon = getIcon();
			if (icon instanceof DoubleIcons) {
				DoubleIcons dIcons = (DoubleIcons) icon;
				dIcons.disableIcons();
				return dIcons;
			}
			return super.getDisabledIcon();
		}
		return null;
	}
}
