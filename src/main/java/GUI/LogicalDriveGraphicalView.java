/*
 * Builds a grid in which each drive group that holds part of the virtual drive gets a header label
 * spanning two columns, followed by one row per member drive: the drive's label and a bar. Rows
 * come from the virtual drive's usage entries, each matched to a drive group through its device
 * object. Each bar computes its fill at paint time from the entry's start and end block against
 * the group's size.
 */
package GUI;

import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.ISASObject;

import Services.UsageInfo;

import Utils.ColorHash;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Draws where a virtual drive lies: for each drive group it spans, one bar per member drive with
 * the virtual drive's block range filled in the "used" colour.
 */
public class LogicalDriveGraphicalView extends JPanel {

	private static final Color USED_COLOR = ColorHash.getColor("GRAPHICAL_VIEW_USED");

	public LogicalDriveGraphicalView(LogicalDriveHelper logi) {
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 5, 3, 5);
		c.gridy = 0;

		// A null vector, or entries whose object matches no drive group, add no rows, so the panel
		// can end up empty.
		Vector usage = logi.getDiskDetails();
		ArrayHelper[] arrays = logi.getArrays();
		for (int i = 0; usage != null && i < usage.size(); i++) {
			UsageInfo info = (UsageInfo) usage.get(i);
			ArrayHelper array = findArray(arrays, (ISASObject) info.getObject());
			if (array == null)
				continue;
			// The group's size is the scale for every bar under this header, so every member drive
			// shows the same block range.
			long arraySize = array.getDeviceObject().getSize();
			c.gridx = 0;
			c.gridwidth = 2;
			add(new JLabel(array.getText()), c);
			c.gridy++;
			c.gridwidth = 1;
			PhysicalDriveHelper[] pds = array.getPhysicalDrives();
			for (int j = 0; pds != null && j < pds.length; j++) {
				c.gridx = 0;
				add(new JLabel(pds[j].getText()), c);
				c.gridx = 1;
				add(new DriveBar(info.getStartBlock(), info.getEndBlock(), arraySize), c);
				c.gridy++;
			}
		}
	}

	/**
	 * Compares device objects by identity, not equals; null slots are skipped, and null is
	 * returned when nothing matches.
	 */
	private ArrayHelper findArray(ArrayHelper[] arrays, ISASObject array) {
		for (int i = 0; arrays != null && i < arrays.length; i++) {
			if (arrays[i] != null && arrays[i].getDeviceObject() == array)
				return arrays[i];
		}
		return null;
	}

	/**
	 * One drive's share of the drive group, from block 0 to the group's size per drive.
	 */
	private static class DriveBar extends JComponent {
		private long start, end, size;

		DriveBar(long start, long end, long size) {
			this.start = start;
			this.end = end;
			this.size = size;
			// The width scales with the screen: 300 pixels on a 1024-pixel-wide screen, 600 on a
			// 2048-pixel one.
			setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 300 / 1024, 16));
		}

		protected void paintComponent(Graphics g) {
			int w = getWidth() - 1, h = getHeight() - 1;
			g.setColor(Color.white);
			g.fillRect(0, 0, w, h);
			if (size > 0) {
				// The product is taken in long before dividing, and start and end are capped at
				// size so the fill stays inside the bar. Example: w 299, start 250, end 500, size
				// 1000 gives from 74750/1000 = 74 and to 149500/1000 = 149.
				int from = (int) (w * Math.min(start, size) / size);
				int to = (int) (w * Math.min(end, size) / size);
				g.setColor(USED_COLOR);
				// The width is at least one pixel, so an empty or very small range still shows a
				// sliver.
				g.fillRect(from, 0, Math.max(to - from, 1), h);
			}
			g.setColor(Color.black);
			g.drawRect(0, 0, w, h);
		}
	}
}
