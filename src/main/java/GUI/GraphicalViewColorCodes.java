/*
 * Each colour and label pair becomes a JLabel with a small framed square icon, laid out centred in
 * a row with 20-pixel gaps between entries.
 */
package GUI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Legend of a graphical view: one coloured square and its label per entry. The two arrays are
 * parallel.
 */
public class GraphicalViewColorCodes extends JPanel {

	public GraphicalViewColorCodes(Color[] colors, String[] labels) {
		setLayout(new FlowLayout(FlowLayout.CENTER, 20, 5));
		// Entries past the end of the shorter array are dropped, so arrays of unequal length raise
		// no error.
		for (int i = 0; i < colors.length && i < labels.length; i++) {
			add(new JLabel(labels[i], new ColorSquare(colors[i]), JLabel.LEFT));
		}
	}

	private static class ColorSquare implements Icon {
		private Color color;

		ColorSquare(Color color) {
			this.color = color;
		}

		public void paintIcon(java.awt.Component c, Graphics g, int x, int y) {
			g.setColor(color);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
			g.setColor(Color.black);
			// The outline is drawn one pixel in so it stays inside the 12 by 12 area the icon
			// reports.
			g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}

		public int getIconWidth() {
			return 12;
		}

		public int getIconHeight() {
			return 12;
		}
	}
}
