package Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints one image, such as the splash screen or a banner.
 */
public class ImagePanel extends JPanel
{
	private Image m_image = null;
	private Dimension m_dimension = new Dimension(0, 0);
	private boolean m_stretch = false;

	/**
	 * @param imageFile	the image's file name
	 * @param fromClassPath	true: the file is looked up on the classpath; false: it is a path
	 * @param stretch	true: the image fills the panel; false: it is painted at its own size
	 * @param opaque	whether the panel paints its background first
	 */
	public ImagePanel(String imageFile, boolean fromClassPath, boolean stretch, boolean opaque)
	{
		m_stretch = stretch;
		setOpaque(opaque);
		ImageIcon icon = null;
		if(fromClassPath)
		{
			// Looked up through the system class loader, so the name is a classpath path without a
			// leading slash.
			URL url = ClassLoader.getSystemResource(imageFile);
			if(url != null)
				icon = new ImageIcon(url);
		}
		else
			icon = new ImageIcon(imageFile);
		// A width of zero or less means the load failed; the panel then stays empty at 0 x 0.
		if(icon != null && icon.getIconWidth() > 0)
		{
			m_image = icon.getImage();
			m_dimension = new Dimension(icon.getIconWidth(), icon.getIconHeight());
		}
		// A copy, so a change to the preferred size leaves m_dimension alone.
		setPreferredSize(new Dimension(m_dimension));
	}

	/**
	 * The image's own size; 0 x 0 when the image could not be loaded.
	 */
	public Dimension getDimension()
	{
		return m_dimension;
	}

	protected void paintComponent(Graphics g)
	{
		// Runs first so an opaque panel clears its background before the image is drawn.
		super.paintComponent(g);
		if(m_image == null)
			return;
		if(m_stretch)
			g.drawImage(m_image, 0, 0, getWidth(), getHeight(), this);
		else
			g.drawImage(m_image, 0, 0, this);
	}
}
