/*
 * Builds banner panels from image resources. Each method wraps an ImagePanel in a BorderLayout
 * JPanel and sets its preferred size, either from a second dialog banner image or scaled by screen
 * height. The last banner built is kept for getBanner.
 */
package GUI;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * This is for RWC specific branding panel
 *
 */
public class RWCBrandingPanel implements BrandingInterface{
	/**
	 * Each call to a getBannerPanel method replaces these, so getBanner returns null until one has
	 * run.
	 */
	private ImagePanel banner = null;
	private ImagePanel dummyBanner = null;
	private JPanel bannerPanel = null;

	public JPanel getBannerPanel(int width){
		bannerPanel = new JPanel(new BorderLayout());
		if(width==0){
			banner = new ImagePanel(Resource.getString("RWC2_BANNER_IMAGE", "banner35.png"), true, true, false);
			banner.setLayout(new BorderLayout());

			dummyBanner = new ImagePanel(Resource.getString("DIALOG_BANNER_IMAGE", "dialog_banner.jpg"), true, true, false);
			// The banner's preferred size is copied from the dialog banner image's dimensions, not
			// from its own image.
			Dimension d = new Dimension(dummyBanner.getDimension());
			banner.setPreferredSize(d);
			bannerPanel.add(banner, BorderLayout.CENTER);
		} else {
			// Same as the width 0 path, except that the banner keeps its default layout; width
			// only chooses between the two.
			banner = new ImagePanel(Resource.getString("RWC2_BANNER_IMAGE", "banner35.png"), true, true, false);

			dummyBanner = new ImagePanel(Resource.getString("DIALOG_BANNER_IMAGE", "dialog_banner.jpg"), true, true, false);
			Dimension d = new Dimension(dummyBanner.getDimension());
			banner.setPreferredSize(d);
			bannerPanel.add(banner, BorderLayout.CENTER);
		}
		return bannerPanel;
	}
	public JPanel getBannerPanel(){
		bannerPanel = new JPanel(new BorderLayout());
		banner = new ImagePanel(Resource.getString("RWC2_BANNER_IMAGE", "banner35.png"), true, true, false);
		banner.setLayout(new BorderLayout());
		int widthRatio =1;
		int heightRatio =1;
		// On screens shorter than 700 pixels the height is scaled by 4/5. The multiply runs before
		// the integer divide, so a 101 pixel image gives 404 / 5 = 80.
		if(MainFrame.SCREEN_SIZE.height < 700 ) {
			heightRatio =4;
			widthRatio=5;
		}
		banner.setPreferredSize(new Dimension((int)banner.getDimension().getWidth(),(int)banner.getDimension().getHeight() * heightRatio/widthRatio));
		bannerPanel.add(banner, BorderLayout.CENTER);
		return bannerPanel;
	}
	public ImagePanel getBanner(){
		return banner;
	}
	/**
	 * Returns a new empty panel on each call.
	 */
	public JPanel getSmallBanner(){
		return new JPanel();
	}
}
