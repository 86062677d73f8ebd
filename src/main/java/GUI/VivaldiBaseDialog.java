/*
 * Base for the program's dialogs. It gives the content pane a BorderLayout with the shared
 * branding banner in the north, sets the program icon, and registers with HelpContext, whose page
 * comes from getHelpPage. Subclasses fill contentPane's other regions. Help is unregistered both
 * on dispose and when closeWindowFunction allows a window close.
 */
package GUI;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

public class VivaldiBaseDialog extends EscapeDialog implements
		HelpInterface {

	protected Container contentPane = this.getContentPane();

	protected ImagePanel banner;

	protected BrandingInterface brandingPanel;

	public VivaldiBaseDialog() {
		this(VivaldiStartupDialog.mainScreen);
		try {
			HelpContext.registerHelp(this);
		} catch (HelpException ex) {
			ex.printStackTrace();
		}
	}
	
	public VivaldiBaseDialog(Frame owner) {
		super(owner);
		contentPane.setLayout(new BorderLayout());
		contentPane.add(VivaldiBrandingPanel.getInstance().getBannerPanel(0), BorderLayout.NORTH);
		banner = VivaldiBrandingPanel.getInstance().getBanner();
		
		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16", "16_prg_icon.png")));
		} catch (NoSuchMethodError ex) {

		}
		try {
			HelpContext.registerHelp(this);
		} catch (HelpException ex) {
			ex.printStackTrace();
		}
	}

	public String getHelpPage() {
		return HelpContextResourse
				.getHelpPageName("HELP_PAGE_DEFAULT");
	}

	/**
	 * Declared final, so subclasses veto a close by returning false from closeWindowFunction. A
	 * closing event is handled here through closeOpt rather than passed to super; every other
	 * event goes to super.
	 */
	protected final void processWindowEvent(WindowEvent evt) {
		if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
			if (closeWindowFunction(evt)) {
				HelpContext.unregisterHelp(this);
				closeOpt();
			}
		} else
			super.processWindowEvent(evt);
	}

	protected boolean closeWindowFunction(WindowEvent evt) {
		return true;
	}

	public void dispose() {
		HelpContext.unregisterHelp(this);
		super.dispose();
	}
	
	static public boolean VENUS_FLAG = false;
	
	static public boolean checkVenus() {
		return VENUS_FLAG;
	}

}
