/*
 * Starts the GUI and shows the first connection screen. main requires a screen of at least 800 by
 * 600, reads the VENUS property, then sorts the arguments: an OEM_IDENTIFIER_STRING argument sets
 * OEM_TYPE, a signatureKey/signatureIP/signatureMode run fills optExtLunch, and anything else goes
 * to cmdLine. Only a recognised OEM value leads on to the splash and this dialog. The constructor
 * fills static fields that other dialogs read, sets colours and look and feel, then either shows a
 * RemoteServerPanel and starts a scan or, when optExtLunch is set, connects, validates the pass
 * key and opens MainFrame, exiting on failure.
 */
package GUI;

import Framework.Configurator.ConfiguratorManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKOperationFailedException;

import RalviNex.RalviNex_2;
import RalviNex.SASServer;

import Services.FrameworkUtilities;

import Utils.ColorHash;
import Utils.ConfigRepository;
import Utils.CustomMsgBox;
import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class VivaldiStartupDialog extends VivaldiBaseDialog

{

    private ColorHash colorHash;
    /**
     * Set by the constructor and by displayVivaldiStartupDialog. closeOpt reads it to choose
     * between ending the program and only disposing.
     */
    public static boolean isStartupScreen;
    public static boolean isStandAloneMode = false;
    /**
     * Passed as the owner to the base constructor. When main builds the first dialog it is still
     * null; the external-launch path assigns it afterwards.
     */
    public static MainFrame mainScreen;
    public static String PRODUCT_INFO;
    public static String VERSION_INFO;
    public static String FRAME_TITLE;
    public static String INSTALLER_VERSION;
    public static final String VERSION_KEY = "INSTALLER_VERSION";
    public static final String LOCAL_HOST_IP_ADDRESS = FrameworkUtilities.getLocalHostAddress();

    private final String MSM_BASE_VERSION = "2.74";
    private final String MSM_BUILD_VERSION = "";

    private final String MSM_BASE_VERSION_LSI = "2.74";
    private final String MSM_BASE_VERSION_DELL = "2.74";
    private final String MSM_BASE_VERSION_INTEL = "2.74-00";

    /**
     * main checks whether each argument starts with this prefix; the text after '=' selects
     * OEM_TYPE.
     */
    public static final  String OEM_IDENTIFIER_STRING = "ajsgyqkj";

    /**
     * Stays 0 until main sets 98761, 2561 or 71244. The constructor gives 98761 and 2561 their own
     * product resource and version; every other value, 71244 included, gets the default pair.
     */
    public static int OEM_TYPE;
    /**
     * Holds only the last argument that is neither an OEM nor a signatureKey argument, because
     * each such argument replaces the array.
     */
    public static String[] cmdLine = null;
    public static SplashScreenWindow spalshScreen = null;
    public static final String SIGNATURE_KEY = "signatureKey";
    public static final String SIGNATURE_IP = "signatureIP";
    public static final String SIGNATURE_MODE = "signatureMode";
    /**
     * Index 0 is the pass key, 1 the IP and 2 the login mode, as split by
     * parseStringForExternalLunch. A non-null value sends the constructor down the external-launch
     * path.
     */
    public static String[]optExtLunch=null;
    
    public static RalviNex_2 kernel;
    private AuthenticationDialog auth;
    private SASServer externalhost=null;

     static
      {
	// This is to capture ENTER key when selected button in main menu.
	UIDefaults table = UIManager.getDefaults();
	// Pairs of keystroke and action name. ENTER gets the same pressed and released actions as
	// SPACE, so a focused button fires on either key.
	Object[] bindings =
		{ "ENTER", "pressed", "released ENTER", "released", "SPACE",
			"pressed", "released SPACE", "released" };
	UIDefaults.LazyInputMap lim = new UIDefaults.LazyInputMap(bindings);
	table.put("Button.focusInputMap", lim);
     }
     
    public static boolean isWindows = false;
    public static boolean m_isRelogin = false;
    private static VivaldiStartupDialog vivaldiObj ;
    private static RemoteServerPanel serverPanel ;
    public VivaldiStartupDialog(boolean isStartupScreen) {
	super(mainScreen);
	
	String osprop = System.getProperty("os.name");
	
	// Get the list of framework configuration details and store it locally
	ConfiguratorManager.initilaize();
	if (osprop.contains("Windows")) {
	    VivaldiStartupDialog.isWindows = true;
	}
	if (VivaldiStartupDialog.isWindows)
	{
	    colorHash = new ColorHash(VivaldiStartupDialog.isWindows);
	}
	else
	{
	    colorHash = new ColorHash();
	}
	
	// Picks the product name and base version from OEM_TYPE. INSTALLER_VERSION below uses the
	// chosen version as its fallback.
	if( OEM_TYPE == 98761 )
	{
	    PRODUCT_INFO = Resource.getString("PRODUCT_INFO1", "RAID Web Console 2");
	    VERSION_INFO =  MSM_BASE_VERSION_INTEL;
	}
	else if(OEM_TYPE == 2561)
	{
	    PRODUCT_INFO = Resource.getString("PRODUCT_INFO2", "Dell SAS RAID Storage Manager");
	    VERSION_INFO =  MSM_BASE_VERSION_DELL;
	}
	else
	{
	    PRODUCT_INFO = Resource.getString("PRODUCT_INFO", "MegaRAID Storage Manager");
	    VERSION_INFO =  MSM_BASE_VERSION_LSI;
	}
	
	 /* Read the installer version from the configuration repository */
       INSTALLER_VERSION = ConfigRepository.get(new Integer(OEM_TYPE).toString(),VERSION_KEY, VERSION_INFO);
       
	 // With product name P and no stored installer version, FRAME_TITLE is "P - 2.74" and the
	 // window title is "P 2.74 - Host View" under default resources; 98761 gives 2.74-00 instead.
	 FRAME_TITLE = PRODUCT_INFO + " - "+ INSTALLER_VERSION;
	 String title =  PRODUCT_INFO + " " +INSTALLER_VERSION + " - "+
		Resource.getString("HOSTVIEW_SCREEN_TITLE", "Host View");
	 RalviNex_2.setOemType(OEM_TYPE);
	 setLookAndFeel();
	  
	 VivaldiStartupDialog.isStartupScreen = isStartupScreen;

	 setTitle(title); 
	 
	 Color generalColor;
	 Color tabColor;
	 // On Windows only the selected-tab colour is set. Elsewhere several UIManager defaults are
	 // replaced, which affects components created afterwards.
	 if (osprop.contains("Windows")) {
	    tabColor = ColorHash.getColor("TAB_BKGROUND");
	    UIManager.put("TabbedPane.selected", tabColor);
	 } else {
	    tabColor = ColorHash.getColor("TAB_BKGROUND");
	    generalColor = ColorHash.getColor("GENERAL_BKGROUND");
	    UIManager.put("TabbedPane.selected", tabColor);
	    UIManager.put("TabbedPane.background", tabColor);
	    UIManager.put("Panel.background", generalColor);
	    UIManager.put("RadioButton.background", generalColor);
	    UIManager.put("RadioButton.disabledText", ColorHash.getColor("DISABLED_TEXT"));
	    UIManager.put("OptionPane.background", generalColor);
	    UIManager.put("ScrollBar.thumb", generalColor);
	    UIManager.put("SplitPane.background", generalColor);
	    UIManager.put("TitledBorder.border", BorderFactory.createEtchedBorder());
	 }

	contentPane.setBackground(ColorHash.getColor("GENERAL_BKGROUND"));
	if(optExtLunch==null)
	{
	 String remoteIP = "";
	    // The first argument becomes the remote IP only if it passes isValidIPAddress; otherwise
	    // the panel gets an empty string.
	    if (cmdLine != null && cmdLine.length >= 1 && cmdLine[0] != null
		    && isValidIPAddress(cmdLine[0].trim())) {
		remoteIP = cmdLine[0].trim();
	    }
	      serverPanel = new RemoteServerPanel(remoteIP, true);
	      vivaldiObj = this;
	    contentPane.add(serverPanel.getMainPanel(), BorderLayout.CENTER);

	
	pack();
	    // The target size is 660 by 530 scaled from a 1024 by 768 screen, so a 1280 by 1024 screen
	    // gives 825 by 706. If the packed size is larger, the packed size plus 10 in width or 40
	    // in height is used.
	    int width = ((MainFrame.SCREEN_SIZE.width * 660) / 1024);
	int height = ((MainFrame.SCREEN_SIZE.height * 530) / 768);
	if (height < (int) getSize().getHeight()) {
	    height = (int) getSize().getHeight() + 40;
	}
	if (width < (int) getSize().getWidth()) {
	    width = (int) getSize().getWidth() + 10;
	}

	setSize(width, height);
	setLocation((MainFrame.SCREEN_SIZE.width-this.getWidth())/2, (MainFrame.SCREEN_SIZE.height-this.getHeight())/2);
	setResizable(false);
	addWindowListener(new WindowAdapter() {

	public void windowClosing(WindowEvent evt) {
	    dispose();
	    System.exit(0);
	}
	});
	// main creates spalshScreen before building the dialog, and it is hidden only once layout is
	// done.
	spalshScreen.hideSplashScreen();
	
	
	    // In standalone mode the dialog stays hidden, but the scan below still runs.
	    if (!VivaldiStartupDialog.isStandAloneMode) {
		setVisible(true);
	    }
	
	
		// If application is not in standalone mode and
		// If the argument passed is empty then get IP from persistence
		if (VivaldiStartupDialog.isStandAloneMode || !(remoteIP.equals(""))) {
			 // Scans at once when in standalone mode or when a valid IP came from the command
			 // line.
			 serverPanel.initiateScan();
		}
		else {
		// Otherwise, a non-empty IP stored under PERSISTENT_REM_FW_IP for this OEM type is put
		// into the panel first; a scan starts either way.
		String iptemp = ConfigRepository.get(new Integer(OEM_TYPE).toString(),
				"PERSISTENT_REM_FW_IP");
		if (!iptemp.equals("")) {
			
			serverPanel.setIpAddress(iptemp);
			serverPanel.initiateScan();
		}
		else 
			serverPanel.initiateScan();
		
	    }
    }
    else
    {
    	try
    	{
    		externalhost = findServerExistence();
    		if(externalhost!=null)
    		{
    			// A rejected pass key throws VKOperationFailedException, which is handled below.
    			// When no server was found this step is skipped.
    			externalhost.validatePassKey(optExtLunch[0],getLoginModeInByte(optExtLunch[2]));
    		}
    			
    		// The main frame is created even when findServerExistence returned null. It reads
    		// isStandAloneMode while it builds its menu and tool bar.
    		VivaldiStartupDialog.isStandAloneMode = true;
    		mainScreen = new MainFrame(externalhost,getLoginModeInByte(optExtLunch[2]));
    		mainScreen.setStandAloneMode(VivaldiStartupDialog.isStandAloneMode);
    		mainScreen.displayManagePreservedCache();
    	}
    	catch(VKOperationFailedException e)
    	{
    		// Each case only picks a message, or writes the DENY log record, and every case then
    		// reaches System.exit. Code 4096 shows its message only when GetOperation() is 2 or 3.
    		switch(e.GetErrorCode())
			{
				case 4122:
					new CustomMsgBox(auth,Resource.getString("MSG_LOGIN_FAILURE", "Login failed : Invalid username or password !")); 
					break;
				case 4101:
			    	// The log record's two values are the server user name decoded as UTF-16LE
			    	// (left empty if decoding fails) and LOCAL_HOST_IP_ADDRESS. The message then
			    	// shows the part of e.GetObject()'s text before the first colon.
			    	JLogger log = new JLogger();		   
			        String macAddress[] = new String[2];
				    macAddress[0] = "";
				    try 
				    {				    	
				        macAddress[0] = macAddress[0]+ new String(externalhost.getUsrName(),"UTF-16LE");
				    } catch (Exception ex) { }
				    macAddress[1] = "127.0.0.1";
				    try 
				    {
				    	macAddress[1] = LOCAL_HOST_IP_ADDRESS;
				    } catch (Exception ex) { }
				    externalhost.writeLogRecord(log.getXMLFromTagArray(log.createTagArray("DENY", macAddress)));
			    	new CustomMsgBox(auth,Resource.getString("MSG_FULLACCESS_DENIED", "<html>Full Access denied because another user is logged in<br> with full access from IP Address : ")+e.GetObject().toString().split(":")[0]);
					break;
				case 4096:
					if(e.GetOperation() != 2 && e.GetOperation() != 3)
					{
						break;
					}
					new CustomMsgBox(auth,Resource.getString("MSG_NOADMIN_RIGHT","This user does not have Administrator right for this system !"));
					break;
				case 4127:
					new CustomMsgBox(auth,Resource.getString("MSG_EXTERNAL_LUNCH_TIMEOUT", "Login failed : Due to timeout!"));
					break;	
				// Codes not listed get the generic error box, a logout attempt whose failure is
				// ignored, and a stack trace.
				default:
					CustomMsgBox.errorMsg(e);
					try {
						externalhost.logout();
					} catch (Exception ex) {
					}
					e.printStackTrace();
			}
    		System.exit(0);
    	}
    	catch(Exception e)
    	{
    		// Any other exception, whether from this block or from MainFrame setup, ends the
    		// program after the message.
    		new CustomMsgBox(auth,Resource.getString("MSG_LOGIN_EXFAILURE", "Login failed : Exception while login !"));
			e.printStackTrace();
    		System.exit(0);
    	}
    }
	try {
	    HelpContext.registerHelp(this);
	} catch (HelpException ex) {
	    ex.printStackTrace();
	}
	
   }
      
    public static void main(String input[]) 
    { 
	// A screen under 800 by 600 in either dimension ends the program before anything else is
	// built.
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	if ((int) screen.getWidth() < 800 || (int) screen.getHeight() < 600) 
	{
	    new CustomMsgBox(Resource.getString("MSG_RESOLUTION_NOT_SUPPORTED", "System resolution not supported !"));
	    System.exit(0);
	}
	
	// Venus support
	try {
            // Boolean.valueOf returns false for null and for any text other than true (ignoring
            // case), so a missing property simply gives false.
            VENUS_FLAG = Boolean.valueOf(System.getProperty("VENUS"))
        	    .booleanValue();
                System.err.println("VENUS_FLAG " + VENUS_FLAG);
        } catch (Exception e) {
            VENUS_FLAG = false;
            System.err.println("VENUS_FLAG Exception flag " + VENUS_FLAG);
        }
        
	boolean isOemStringPresent = false;
	for(int cntInputCommands = 0; cntInputCommands < input.length; cntInputCommands++)
   	{
		if(input[cntInputCommands].startsWith(OEM_IDENTIFIER_STRING) == true)
		{
			// For prefix=2561 the second token is 2561. An unknown value clears
			// isOemStringPresent, so the last OEM argument decides.
			StringTokenizer st = new StringTokenizer(input[cntInputCommands],"=");
			st.nextToken();
			String oemIdentifierString = st.nextToken();
			isOemStringPresent = true;

			if(oemIdentifierString.equals("98761"))
			{
				OEM_TYPE = 98761;
			}
			else if(oemIdentifierString.equals("2561"))
			{
				OEM_TYPE = 2561;
			}
			else if(oemIdentifierString.equals("71244"))
			{
		        OEM_TYPE = 71244;
			}
			else
			{
				isOemStringPresent = false;
			}
		}
		else if(input[cntInputCommands].startsWith(SIGNATURE_KEY))
		{
			try
			{
				// signatureKey must be followed directly by signatureIP and then signatureMode. A
				// missing argument throws and is reported as invalid input; a wrongly named one is
				// passed over, leaving optExtLunch null.
				if(input[cntInputCommands+1].startsWith(SIGNATURE_IP))
				{
					try
					{
						if(input[cntInputCommands+2].startsWith(SIGNATURE_MODE))
						{
							parseStringForExternalLunch(input[cntInputCommands],input[cntInputCommands+1],input[cntInputCommands+2]);
							
						}
					}
					catch(Exception e)
					{
						new CustomMsgBox("Invalid input parameter");
						System.exit(0);
					}
				}
			}
			catch(Exception e)
			{
				new CustomMsgBox("Invalid input parameter");
				System.exit(0);
			}
			
		}
		else
		{
			cmdLine = new String[1];
			cmdLine[0]= input[cntInputCommands];
		}
   	}

	spalshScreen = SplashScreenWindow.getSplashScreen();
	setSplashScreenMessage(Resource.getString("SPLASH_MSG_GUI_STARTING","Starting Vivaldi GUI..."));
	// Without a recognised OEM argument the program stops here, whatever else was passed.
	if(isOemStringPresent == true)
	{
		spalshScreen.displaySplasScreen(OEM_TYPE);
		vivaldiObj = new VivaldiStartupDialog(true);
		
	}
	else
	{
		new CustomMsgBox("Invalid input parameter");
		System.exit(0);
	}
    }
    /**
     * Hosts other than Windows get the first installed look and feel. A failure is printed and the
     * current look and feel stays.
     */
    private void setLookAndFeel()     {

		try {
		    if (VivaldiStartupDialog.isWindows) {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		    } else {
			UIManager.setLookAndFeel(UIManager.getInstalledLookAndFeels()[0].getClassName());
		    }
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
    }
    private boolean isValidIPAddress(String str) {

	StringTokenizer st = new StringTokenizer(str, ".");
	if (st.countTokens() != 4) {
	    return false;
	}
	int i = 0;
	while (st.hasMoreTokens()) {
	    try {
		i = Integer.parseInt(st.nextToken());
		if (i < 0 || i > 255) {
		    return false;
		}
	    } catch (Exception ex) {
		return false;
	    }
	}
	return true;
    }
    
    private static void setSplashScreenMessage(String message)
    {
	if (spalshScreen != null && spalshScreen.isVisible())
	{
	if (message == null || (message.trim()).length() == 0) 
	{
	    message = "";
	}
	spalshScreen.setMessage(message);
	}
    }
    /**
     * The kernel is reused while it stays connected, else made anew. A valid IP selects a remote framework; anything else
     * uses the default instance. A version mismatch returns null, and other failures exit the
     * program.
     */
    public SASServer findServerExistence()
    {
    	try
    	{
    			try
    			{
    					if(isValidIPAddress(optExtLunch[1].trim()))
    					{
    						 kernel = RalviNex_2.getInstance(optExtLunch[1].trim());
    					}
    					else
    					{
    						 kernel = RalviNex_2.getInstance();
    					}
	    		}
	    		catch(VivaldiFrameworkProtocolErrorException ex)
	    		{
	    			new CustomMsgBox(Resource.getString("MSG_VERSION_MISMATCH", "Mismatch in versions."));
	    			return null;
	    		}       			
    			// Any exception from either kernel branch, other than a protocol error, or from
    			// getSingleServer goes to the fatal handler below.
    			return kernel.getSingleServer();
    		} 
    		catch (Exception e) 
   		{
	    	new CustomMsgBox(this,Resource.getString("MSG_NO_CONNECTION", "Fatal Error : Cannot connect to Framework !"));
		System.out.println("Fatal Error : Can not create RalviNex object !");
	    	e.printStackTrace();
		System.out.println("Terminating ....");
		System.exit(0);
		return null;
   		}
    }
    
    /**
     * Only "0" after trimming gives 0; every other value, such as "2" or an empty string, gives 1.
     */
    public byte getLoginModeInByte(String strMode)
    {
    	if(strMode.trim().equals("0"))
    		return 0;
    	else
    		return 1;
    }
    
    /**
     * Keeps the text between the first and second '=' of each argument: signatureMode=0 gives "0",
     * and signatureKey=ab=c gives "ab".
     */
    public static void parseStringForExternalLunch(String strSignatureKey,String strSignatureIP,String strSignatureMode)
    {
    	optExtLunch = new String[3];
    	StringTokenizer st = new StringTokenizer(strSignatureKey,"=");
		st.nextToken();
		optExtLunch[0] = st.nextToken();
	
		st = new StringTokenizer(strSignatureIP,"=");
		st.nextToken();
		optExtLunch[1] = st.nextToken();
	
		st = new StringTokenizer(strSignatureMode,"=");
		st.nextToken();
		optExtLunch[2] = st.nextToken();
    }

    public String getHelpPage() {
	return HelpContextResourse.getHelpPageName("MR_LOGGING_IN_TO_A_SERVER");
    }

    /**
     * Only the startup screen destroys the kernel and ends the program. A dialog shown again with
     * the flag false is just disposed.
     */
    public void closeOpt() {
	if (VivaldiStartupDialog.isStartupScreen) {
	    if (kernel != null) {
		kernel.destroyKernel();
	    }
	    super.closeOpt();
	    System.exit(0);
	} else {
	    dispose();
	}
    }
    
    public static void hideVivaldiStartupDialog()
    {
    	vivaldiObj.setVisible(false);
    }
    
    /**
     * Shows the startup dialog built last with a server panel (main's, or a relogin's); before
     * main has built one, vivaldiObj is null.
     */
    public static void displayVivaldiStartupDialog(boolean flag)
    {
    	VivaldiStartupDialog.isStartupScreen = flag;
    	vivaldiObj.setVisible(true);
    	getRemoteServerPanel().initiateScan();
    }
    public static VivaldiStartupDialog getVivaldiStartupDialogObj()
    {
    	return vivaldiObj;
    }
    public static RemoteServerPanel getRemoteServerPanel()
    {
        return serverPanel;
    }
    
    private boolean isCIMOMServerAlreadyAddded(ArrayList list,String strIPAddr)
    {
    	if(list.isEmpty())
    	{
    		return false;
    	}
    	else
    	{
    		for(SASServer tempServerObj : (ArrayList<SASServer>)list)
        	{
        		if(strIPAddr.equals(tempServerObj.getCIMOMIP()))
        		{
        			return true;
        		}
        	}
        	return false;
    	}
    }
    
    private boolean isCIMOMServerAlreadyAddedAsNormalServer(ArrayList list,String strIPAddr)
    {
    	if(list==null||list.isEmpty())
    	{
    		return false;
    	}
    	else
    	{
    		for(SASServer tempServerObj : (ArrayList<SASServer>)list)
        	{
        		if(strIPAddr.equals(tempServerObj.getInformation().getIP()))
        		{
        			return true;
        		}
        	}
        	return false;
    	}
    }
}
