package GUI.Dashboard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Circle of the dashboard's usage box: the configured share of the controller's capacity in dark
 * blue, the unconfigured rest in light blue, the colours of the legend icons beside it.
 */
public class UsageCirclePanel extends JPanel {
	private static final Color CONFIGURED_COLOR = new Color(0, 51, 153);
	private static final Color UNCONFIGURED_COLOR = new Color(153, 204, 255);
	private int m_usedPercent = 0;

	/**
	 * @param usedPercent configured capacity in percent of the total, 0 to 100
	 */
	public UsageCirclePanel(int usedPercent) {
		m_usedPercent = usedPercent;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(90, 90));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The 4 pixels leave a 2-pixel margin so the antialiased edge is not clipped, e.g. 90 x 90
		// gives diameter 86 at (2, 2).
		int diameter = Math.min(getWidth(), getHeight()) - 4;
		int x = (getWidth() - diameter) / 2;
		int y = (getHeight() - diameter) / 2;
		g2d.setColor(UNCONFIGURED_COLOR);
		// The full circle is painted as unconfigured first, and the configured arc is painted over
		// it.
		g2d.fillOval(x, y, diameter, diameter);
		// The configured share starts at 12 o'clock and runs clockwise, e.g. 25 gives a quarter.
		g2d.setColor(CONFIGURED_COLOR);
		// A negative extent runs clockwise. The multiplication comes before the division, so 33
		// gives -118 degrees rather than 0.
		g2d.fillArc(x, y, diameter, diameter, 90, -m_usedPercent * 360 / 100);
	}
}
