package GUI;

import Utils.ImagePanel;

import javax.swing.JPanel;

/**
 * The banners an OEM branding puts on the dialogs and on the main window.
 */
public interface BrandingInterface {

	public JPanel getBannerPanel(int width);

	public JPanel getBannerPanel();

	/**
	 * The banner as an ImagePanel, where the other getters return a JPanel.
	 */
	public ImagePanel getBanner();

	public JPanel getSmallBanner();
}
