package GUI;

import KernelServices.NotifyObject;
import KernelServices.SimpleStatusNotification;

import RalviNex.PluginInfo;
import RalviNex.SASServer;
import RalviNex.SASServerInfo;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Represents the MSM splash screen, which displays status messages
 * such as server connections and plugins being loaded. <P>
 *
 * The window is shown via #displaySplasScreen and hidden
 * via #hideSplashScreen. <P>
 *
 * The message on the screen can be set (updated) via the #setMessage
 * method.
 *
 * Since there can only be one <CODE>SplashScreen</CODE>, this class has
 * been implemented as a singleton.
 */
public final class SplashScreenWindow extends Window implements Observer {

    private static Dimension size = null;
    private JPanel topPanel = new JPanel();
    private ImagePanel imagePanel = null;
	private JPanel msgPanel = new JPanel();
	private JTextField msgText = new JTextField();
    private Thread splashThread = null;
    private boolean startThread = false;
    private boolean hidden = false;
    
    /**
     * Built eagerly when the class loads, so init runs exactly once.
     */
    private static final SplashScreenWindow splashScreen = new SplashScreenWindow();

    /**
     * This private constructor constructs a <CODE>SplashScreen</CODE>
     */
    private SplashScreenWindow() {
        // A Window needs an owner frame; this invisible JFrame serves only as that owner.
        super(new JFrame());
		init();
        splashThread = new Thread( new Runnable() {
            public void run() {
                initScreen();
            }
        } );
    }

    /**
     * Returns the <CODE>SplashScreen</CODE> for this application.
     *
     * @return splashScreen  the splash screen for this application
     */
    public static SplashScreenWindow getSplashScreen() {
        return splashScreen;
    }

    /**
     * Returns the size of the Image used to display the splash screen.
     */
    public static Dimension getImageSize() {
        return size;
    }

    /**
     * Initialize the splash screen
     */
	private void init() {
		// The default image; the branch below replaces it for one OEM type, and size is then taken
		// from whichever image is kept.
		imagePanel = new ImagePanel(Resource.getString("SPLASH_ICON", "msm_splash_screen.jpg"),true,true,true);
		
		// OEM-specific splash image
		if( VivaldiStartupDialog.OEM_TYPE == 98761 ){
			imagePanel = new ImagePanel(Resource.getString("SPLASH_ICON_INTEL"),true,true,true);
		}
		
		msgText.setEditable( false );
		msgText.setToolTipText( Resource.getString("MSG_DSC","Message") );

		msgPanel.setLayout( new BorderLayout() );
		msgPanel.add( msgText );

		size = imagePanel.getDimension();

		topPanel.setLayout( new BorderLayout() );

		imagePanel.setPreferredSize( size );
		topPanel.add( imagePanel, BorderLayout.CENTER );
		topPanel.add( msgPanel, BorderLayout.SOUTH );

		msgPanel.setBackground( Color.white );

		this.add( topPanel );
		this.pack();		
	}

    /**
     * Display the splash screen. The first call starts a thread that
     * centers and shows the window; later calls show it again.
     * Mode 2561 does not display the splash screen.
     *
     * @see SplashScreenWindow#hideSplashScreen
     */
    public synchronized void displaySplasScreen(int mode) {		
		// Mode 2561 suppresses the splash entirely, including starting the thread.
		if( mode == 2561 ) return;
		hidden = false;
			
		// A Thread can be started only once, so later calls show the window directly.
		if( ! startThread ){
			startThread = true;
			splashThread.start();
		}
		else {
			super.setVisible( true );
		}
    }

    //Center the window on the screen
    private synchronized void initScreen() {
        if( hidden ) return;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = this.getSize();

        if (windowSize.width > screenSize.width)
            windowSize.width = screenSize.width;
        if (windowSize.height > screenSize.height)
            windowSize.height = screenSize.height;
        this.setLocation((screenSize.width - windowSize.width) / 2,
                         (screenSize.height - windowSize.height) / 2);

        // Calls super.setVisible, because this class overrides setVisible with a method that does
        // nothing.
        super.setVisible( true );
    }

    /**
     * Hide the splash screen.
     */
    synchronized public void hideSplashScreen() {
		hidden = true;
		// Nothing happens if the window is already hidden or was never shown.
		if( ! splashScreen.isVisible() )
			return;

		if( ! startThread )
			return;

		if( startThread ){
			super.setVisible( false );
		}
    }

    /**
     * Set the message on the splash screen.
     */
    synchronized public void setMessage(String msg) {
        // Null or blank messages clear the text.
        if ((msg == null) || (msg.trim().length() == 0))
            msg = "";
        msgText.setText(msg);
    }

	/*
     * Override this method in order not to let anyone direct call it.
     * ScreenSplash should display only if called from displaySplashScreen().
     */
	public void setVisible( boolean truth ){ }

    /**
     * This method is invoked to display status notifications on the splash screen.
     *
     * @param o   the Observable Object
     * @param arg Object passed from the Observer
     */
    public void update(Observable o, Object arg) {
        if( arg == null ) return;
		
		String message = "";
		PluginInfo pinfo = null;
		SASServerInfo sinfo = null;
		Object src = null;
		Object obj = null;

        if (arg instanceof NotifyObject) {
			// Check if the notification is expected
            NotifyObject notifyObject = (NotifyObject) arg;
            int notifyCode = notifyObject.getNotifyCode();
            // Only notification code 2101251 is handled; all others are ignored.
            if (notifyCode != 2101251)
                return;

			SimpleStatusNotification comObject = (SimpleStatusNotification) notifyObject.
                getNotifyObject();
			int msgCode = comObject.getStatusNotificationType();
			src = comObject.getSource();
			obj = comObject.getStatusNotificationObject();
			
			switch( msgCode ){
				case 4100:
					// The payload is cast to Byte here; a value of 0 selects the full-access
					// message, anything else the view-only one.
					if( ((Byte)obj).byteValue() == 0 )
						message = getIP(((SASServer)src).getSvrWWN()) + " :: " + Resource.getString("SPLASH_MSG_LOGIN_FULL_ACCESS_REQUEST", "Logging in with 'Full Access' mode...");
					else
						message = getIP(((SASServer)src).getSvrWWN()) + " :: " + Resource.getString("SPLASH_SCREEN_LOGIN_VIEW_ONLY_REQUEST", "Logging in with 'View Only' mode...");
					break;
					
				// Stores the info but leaves message empty, so the text shown is cleared.
				case 4099:
					sinfo = (SASServerInfo) obj;
					break;
					
				case 8192:
					// Returns without updating the message, so the current text stays.
					return;
					
				case 4098:
					pinfo = (PluginInfo) obj;					
					message = getIP(pinfo.getWWN()) + " :: " + Resource.getString("SPLASH_MSG_LOADING_PLUGIN","Loading") + " " + pinfo.getDescription().trim();
					break;
					
				case 8193:
					message = Resource.getString("SPLASH_MSG_ADAPTER_FOUND", "Scanning Adapter...");
					break;
					
				case 4097:
					String server = (String) obj;
					message = Resource.getString("SPLASH_MSG_CONNECT_FRAMEWORK","Connecting Server") + " " + getIP(server) + " " + Resource.getString("SPLASH_MSG_WAIT");
					break;
			
				default:
					return;
			}			
			setMessage( message );
		}
    }
	
	
	private String getIP(String wwn){
		if( wwn == null ||(wwn != null && wwn.trim().length() == 0) ) 
			return "";
			
		return wwn.split(":")[0];
	}
	
}
