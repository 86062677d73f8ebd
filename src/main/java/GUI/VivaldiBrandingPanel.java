package GUI;

import Utils.ImagePanel;

import javax.swing.JPanel;

/**
 * Chooses the branding for the OEM the program was started for. Only OEM 98761 has banner
 * images; every other OEM gets this plain branding without a banner.
 */
public class VivaldiBrandingPanel implements BrandingInterface {

	private static BrandingInterface instance = null;

	/**
	 * The first call fixes the branding for the rest of the run; a later change to OEM_TYPE has no
	 * effect once instance is set.
	 */
	public static BrandingInterface getInstance() {
		if (instance == null) {
			if (VivaldiStartupDialog.OEM_TYPE == 98761)
				instance = new RWCBrandingPanel();
			else
				instance = new VivaldiBrandingPanel();
		}
		return instance;
	}

	public JPanel getBannerPanel(int width) {
		return new JPanel();
	}

	public JPanel getBannerPanel() {
		return new JPanel();
	}

	public ImagePanel getBanner() {
		// Returns null, not an empty panel, so callers must check before using the banner.
		return null;
	}

	public JPanel getSmallBanner() {
		return new JPanel();
	}
}
