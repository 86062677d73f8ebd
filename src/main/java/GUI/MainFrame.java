/*
 * Builds and runs the main window shown after login: a menu bar, a configurable tool bar, a pair
 * of physical and logical device trees with a detail pane, and the server log view below a split.
 * Selecting a tree node loads and caches a detail panel by reflection, and that panel decides
 * which adapter tool bar buttons are enabled; a rescan or relogin rebuilds the trees through
 * reboot and restores the last selection. Menu and tool bar actions carry numeric action commands
 * that GroupMenuListener dispatches against the frame's current server helper. The server, its
 * helper, the access mode, the tool bar and its button maps are static, so every MainFrame shares
 * them, and a background thread polls the server and hands a lost connection to connLost.
 */
package GUI;

import Framework.Configurator.ConfiguratorInfo;
import Framework.Configurator.ConfiguratorManager;

import GUI.PreservedCache.ManagePreservedCacheDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.BBUHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.PortHelper;
import GUIHelper.ServerObjectHelper;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import Plugins.GUIPluginBase;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MenuConstants;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex_2;
import RalviNex.SASServer;

import Services.FrameworkUtilities;
import Services.LogXMLParser;
import Services.NetworkToJavaConverter;

import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.GUIUtils;
import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.LastScreenPosition;
import Utils.MsgBoxReturn;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//
// =====================MainFrame====================
// This screen is displays after user has logged in
// this class creates a framework for the menus ,tool bars used
// and Logger display windows
//
public class MainFrame extends JFrame implements HelpInterface{
  private JMenuBar menubar;
  /**
   * Index 0 holds the physical-view panel and index 1 the logical-view panel, matching the tab
   * order reboot creates; the tab change listener, getPhysicalTree, getLogicalTree and getHelpPage
   * all index this array by tab position, and reboot replaces both entries each time it runs.
   */
  private DevicePanel[] tabPanels = new DevicePanel[2];
  /**
   * Set by populateConfigurators and then read by each Tools menu item's listener to start the
   * configurator named by that item's action command.
   */
  ConfiguratorManager configManager = null;
  private JLogger logger;
  // File Menu with File -> Manage -> Full Initialise (Measures if the user has full rights) ,.....
  private JMenu fileMenu;
  // Menu with All the Operations on  Controller, Drive group ,Physical Drive etc... 
  private JMenu opMenu;
  // Menu with All the Third party applications
  private JMenu plugMenu;
  // Menu having options to view the Online Help. As well as About the MagaRAID Storage manager  
  private JMenu helpMenu;
  // Menu used for viewing the Log from Server and displays the Log Information   
  private JMenu logMenu;
  // Menu used for setup the configuration of server
  private JMenu toolsMenu;
  /**
   * Status line under the log view; it names where the shown log comes from and is rewritten when
   * a log file is loaded or the view reverts to the server log.
   */
  private JLabel logLabel;
  private JMenuItem serversMenu;
  public static MsgBoxReturn msgRet = new MsgBoxReturn();
  /**
   * Caches one detail panel per device object, filled by loadDynamic so a panel keeps its state
   * when its node is selected again; reboot calls canClose on each cached panel and then empties
   * the map, because a rescan brings new device objects.
   */
  private Hashtable m_objHash = new Hashtable();
  /**
   * Maps each plugin's name to its instance; a plugin menu item finds its plugin by its own label,
   * so two plugins with the same name share whichever entry was put last.
   */
  private Hashtable m_pluginHash = new Hashtable();
  /**
   * The detail panel shown for the selected node, or null when none could be created; EXIT asks it
   * canClose before closing, and reboot uses it to restore the detail tab.
   */
  private DetailPanel currentPanel;
  private CustomTabbedPane tabbedPane , mainTabbedPane;
  private JLabel logo;
  private ImageIcon logoIcon;
  public static final Dimension SCREEN_SIZE =
      Toolkit.getDefaultToolkit().getScreenSize();
  public static final TreeNodeListener allNodeListener = new TreeNodeListener();
  /**
   * Static, so every MainFrame, including one built for a relogin, shares this server; the
   * window-closing listeners read it through the class rather than through an instance.
   */
  private static SASServer server; // object to represent server object
  /**
   * Replaced after each rescan by GroupMenuListener; listeners read it through getServerHelper at
   * click time, so they act on the newest helper.
   */
  private static ServerObjectHelper serverHelper;
  /**
   * Decided once per login from the access mode; when false the Go To menu and the log Clear item
   * are hidden.
   */
  public static boolean fullAccess = false; // bool indication of full access
  /**
   * Number of records asked for when the initial server log is read at login, counting from record
   * 1.
   */
  public static final int NO_OF_LOGS = 3000;
  /**
   * 5 * 60 * 1000 = 300000 milliseconds between two polls of the server.
   */
  public static final long POLLING_PERIOD = 5 * 60 * 1000; // 5 mins
  private static Thread pollThread;
  public static MainFrame parent;
  private static JToolBar toolBar ; // the tool bar for easy access of menu options
  
  /**
   * Pre-order position counter for selectTreeNode's search in the logical tab, static so every
   * level of the recursion shares one count.
   */
  private static  int nodeindex = 0;
  /**
   * Server-group buttons keyed by operation id; a LinkedHashMap keeps creation order, so
   * updateToolBar re-adds them in the same order every time.
   */
  private static LinkedHashMap<Integer,JButton> toolBarServButtons = new LinkedHashMap <Integer , JButton>();
  /**
   * Adapter buttons keyed by operation id, in creation order; they get an action listener only
   * when an adapter node is selected.
   */
  private static LinkedHashMap<Integer,JButton> toolBarAdpButtons = new LinkedHashMap <Integer , JButton>();
  /**
   * Operations the selected detail panel allows, set in updateDetailsPanel just before
   * updateToolBar reads it to enable adapter buttons.
   */
  private ArrayList <Integer> toolBarEnabledOpers;
  
  /**
   * Refilled on every right click of the tool bar with one check box per known button.
   */
  private JPopupMenu addRemoveMenu = new JPopupMenu();	// menu to add /remove tools
  private static JButton toolBarOptions = null;
  RemoteServerPanel remoteServerPanel;
                                                                                                                                                                             
  /**
   * Set by requestPoll once it has interrupted the poll thread and cleared by that thread after
   * its next poll, so repeated requests in between send only one interrupt.
   */
  private boolean pollThreadInterrupted = false;
  /**
   * Constructor for the MainFrame object
   *
   * @param server   the server logged in to
   * @param accMode  access mode, 0 gives full access
   */
  public MainFrame(SASServer server, byte accMode) {
    // The server and its helper are set first because populateMenuItems and populateToolBar read
    // them to decide which items are enabled and which listeners get attached.
    this.server = server;
    this.serverHelper = new ServerObjectHelper(this.server);
    
    // Window listeners run before the frame's EXIT_ON_CLOSE default ends the process, so logout,
    // help unregistration and kernel shutdown happen in that order on every close.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        logOut(); // just to be sure !
        HelpContext.unregisterHelp(VivaldiStartupDialog.mainScreen);
        ((RalviNex_2) (MainFrame.server.parent())).destroyKernel();
      }
    });
    if (accMode == 0) {
      fullAccess = true;
    } else {
      fullAccess = false; // just to emphasize !
    }
    setTitle(VivaldiStartupDialog.FRAME_TITLE);
    setIconImage((Toolkit.getDefaultToolkit()).getImage(Resource.getString("LSI_PROGRAM_ICON_16","16_prg_icon.png")));
    
    menubar = new JMenuBar(); // to display the menu item on the screen
    populateMenuItems(); // populate all the Menu items
    
    // Three leading separators pad the left edge; updateToolBar adds the same three when it
    // rebuilds the bar, so the layout doesn't shift.
    toolBar = new JToolBar(); // tool to hold the buttons to represent Icons
    toolBar.setRollover(true);
    toolBar.addSeparator();
    toolBar.addSeparator();
    toolBar.addSeparator();
    populateToolBar();// populate all the Tool bar shortcuts
    // Right click on the tool bar: one check box per button, to show or hide it
    toolBar.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON3)
          return;
        // Emptied first so items from an earlier right click aren't listed twice.
        addRemoveMenu.removeAll();
        // Server operations come first and adapter operations after them, each in creation order;
        // a box starts checked when its operation is already in the added set, and its
        // ToolBarListener applies any change.
        ArrayList<Integer> opers = new ArrayList<Integer>(toolBarServButtons.keySet());
        opers.addAll(toolBarAdpButtons.keySet());
        for (Integer oper : opers) {
          JCheckBoxMenuItem item = new JCheckBoxMenuItem(ToolBarHandler.getToolBarButtonName(oper),
              ToolBarHandler.getAddedToolButtons().contains(oper));
          item.addItemListener(new ToolBarListener());
          addRemoveMenu.add(item);
        }
        addRemoveMenu.show(toolBar, e.getX(), e.getY());
      }
    });
    Resource
        .getResourceMnemonic(
        Resource.getString("SERVERS_BUTTON_TEXT", "Servers"));
    // Outside Windows the tool bar gets a raised bevel border so it stands apart from the menu
    // bar.
    if (!VivaldiStartupDialog.isWindows) {
      toolBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      toolBar.setBorderPainted(true);
    }                                                      //non-Windows  dependent
    toolBar.setFloatable(false);
    logger = new JLogger(); // object to represent logger
    
    try {
      // The language and country codes go to the server as byte arrays; the country is copied into
      // a fixed 2-byte array, so a longer code is cut to two bytes and a shorter one leaves
      // trailing zero bytes.
      byte[] b = (java.util.Locale.getDefault().getLanguage()).getBytes();
      byte[] country = new byte[2];
      byte[] countryTmp = java.util.Locale.getDefault().getCountry().getBytes();
      System.arraycopy(countryTmp, 0, country, 0,
      Math.min(country.length, countryTmp.length));
      // The LOGON record is written before the log is read back, so it appears in the initial log
      // view; any exception in this block is swallowed and the frame opens with whatever log was
      // loaded by then.
      writeLog("LOGON"); // write LOGON details
      logger.clearCIMLog();
      // CIMOM servers skip registration and the initial read; only other servers have their first
      // NO_OF_LOGS records loaded into the view.
      if (!this.server.isCIMOMServer()) {
        this.server.registerLogRecord(b, country); // start the log
        logger.getInitialLog(this.server.readLogRecord(1, NO_OF_LOGS, b,
        country));
      }                                         // get the initial log
      logger.registerToServer((RalviNex_2) (this.server.parent()));
    }
    catch (Exception ex) {
    } // registration can fail ??
    
    
    // Created before reboot, which fills it with the two device tabs.
    tabbedPane = new CustomTabbedPane(); // add the tabs for Physical as well as Logical tab
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // A negative index means no tab is selected, for example once every tab has been removed,
        // so there is no tree to read; otherwise the detail pane follows the selected node of the
        // newly chosen tree.
        if (tabbedPane.getSelectedIndex() < 0)
          return;
        DeviceTree tree =
            tabPanels[(tabbedPane.getSelectedIndex())].getTree();
        updateDetailsPanel(tree.getSelectedNode());
      }
    });
    
    LastScreenPosition pos = new LastScreenPosition(); // to
    
                                                       // get the current
                                                       // position of
                                                       // object
    pos.selectedTreeNodeObjectID = server.getID();
    reboot(pos);
    this.server.RegistrationCommandForAEN();
    int rows = 1;
    int cols = 1;
    
    if (SCREEN_SIZE.height < 700) {
      rows = 4;
      cols = 5;
    }
    // The top strip stacks the menu bar, the tool bar and the branding banner from top to bottom
    // in one BorderLayout panel.
    JPanel panel = new JPanel(new BorderLayout());
    JPanel tmp = new JPanel(new BorderLayout());
    panel.add(VivaldiBrandingPanel.getInstance().getBannerPanel(),
    BorderLayout.SOUTH); // branding banner below the tool bar
    
    panel.add(menubar, BorderLayout.NORTH);// Menu Bar at the top
    panel.add(toolBar, BorderLayout.CENTER); // Tool bar just below the Menu Ba
                                             // r
    
    
    // Splitter pane
    
    Container c = getContentPane(); // Container for the Tree Pane as well as L
                                    // ogger display Pane
    c.setLayout(new BorderLayout());
    c.add(panel, BorderLayout.NORTH);
    
    // The device tabs sit inside the small banner panel, whose layout is replaced by a
    // BorderLayout so the tabs fill its centre.
    JPanel innerPanel = VivaldiBrandingPanel.getInstance().getSmallBanner();
    innerPanel.setLayout((new BorderLayout()));
    innerPanel.add(tabbedPane, BorderLayout.CENTER);
    
    JPanel panel2 = new JPanel(new BorderLayout());
    
    panel2.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    panel2.add(new JScrollPane(logger), BorderLayout.CENTER);
    // The log panel and then each of its children are registered with the logger, so a mouse click
    // anywhere in the log area reaches it.
    logger.addLogMouseListener(panel2);
    
    panel2.setPreferredSize(SCREEN_SIZE);
    logLabel = new JLabel(Resource
        .getString("STATUS_LOG_SERVER", "Displaying log from server"),
        
        JLabel.LEFT);
    
    if (!VivaldiStartupDialog.isWindows)
      logLabel.setBackground(Color.lightGray);
    
    logLabel.setOpaque(true);
    panel2.add(logLabel, BorderLayout.SOUTH);
    for (int i = 0; i < panel2.getComponentCount(); i++) {
      logger.addLogMouseListener(panel2.getComponent(i));
    } // add a listener for mouse clicks on the panel
    
    // Split Splitter pane - one above logPanel and one with Tree at top and
    // details Panel at bottom
    JSplitPane leftRightPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
    innerPanel, panel2);
    
    leftRightPane.setOneTouchExpandable(true);
    leftRightPane.setBorder(null);
    leftRightPane.setDividerSize(10);
    // Keeps the proportion of 440 pixels on a 768-pixel-high screen: a 1080-pixel-high screen
    // gives 1080 * 440 / 768 = 618 after integer division.
    leftRightPane.setDividerLocation(SCREEN_SIZE.height * 440 / 768);
    c.add(leftRightPane, BorderLayout.CENTER);
    
    setSize(SCREEN_SIZE);
    setVisible(true);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setExtendedState(Frame.MAXIMIZED_BOTH);
    try {
      // A failed help registration is printed and the frame stays open without it.
      HelpContext.registerHelp(this);
    }catch(HelpException he) { he.printStackTrace();}
    // Polling must start after setVisible: the poll loop runs only while isDisplayable is true,
    // which needs the frame to be shown first.
    startPollThread();
  }
  
  /**
   * Switches this frame to another server: it repeats the constructor's server, access and log
   * setup, builds a fresh tabbed pane with the two device trees, adds that pane as a tab of
   * mainTabbedPane, restarts polling and rebinds the file menu's group items.
   */
  public void loginToServer(SASServer server, int accMode){
    this.server = server;
    this.serverHelper = new ServerObjectHelper(this.server);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent we) {
        logOut(); // just to be sure !
        HelpContext.unregisterHelp(VivaldiStartupDialog.mainScreen);
        ((RalviNex_2) (MainFrame.server.parent())).destroyKernel();
      }
    });
    if (accMode == 0) {
      fullAccess = true;
    } else {
      fullAccess = false; // just to emphasize !
    }
    logger = new JLogger(); // object to represent logger
    
    try {
      byte[] b = (java.util.Locale.getDefault().getLanguage()).getBytes();
      byte[] country = new byte[2];
      byte[] countryTmp = java.util.Locale.getDefault().getCountry().getBytes();
      System.arraycopy(countryTmp, 0, country, 0,
          Math.min(country.length, countryTmp.length));
      writeLog("LOGON"); // write LOGON details
      logger.clearCIMLog();
      if (!this.server.isCIMOMServer()) {
        this.server.registerLogRecord(b, country); // start the log
        logger.getInitialLog(this.server.readLogRecord(1, NO_OF_LOGS, b,
            country));
      }                                         // get the initial log
      logger.registerToServer((RalviNex_2) (this.server.parent()));
    }
    catch (Exception ex) {
    } // registration can fail ??
    
    
    tabbedPane = new CustomTabbedPane(); // add the tabs for Physical as well as Logical tab
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (tabbedPane.getSelectedIndex() < 0)
          return;
        DeviceTree tree =
            tabPanels[(tabbedPane.getSelectedIndex())].getTree();
        updateDetailsPanel(tree.getSelectedNode());
      }
    });
    
    LastScreenPosition pos = new LastScreenPosition(); // to
    
                                                       // get the current
                                                       // position of
                                                       // object
    pos.selectedTreeNodeObjectID = server.getID();
    reboot(pos);
    this.server.RegistrationCommandForAEN();
    int rows = 1;
    int cols = 1;
    
    if (SCREEN_SIZE.height < 700) {
      rows = 4;
      cols = 5;
    }
    // The getSvrWWN value serves as both the tab's title and its tooltip.
    mainTabbedPane.addTab(server.getSvrWWN(),null,tabbedPane,server.getSvrWWN());
    startPollThread();
    // Runs after serverHelper has been replaced, so the group items bind to the new server.
    updateMenu();
    
  }
  /**
   * Walks the file menu's components and turns each action command into an operation id; for the
   * consistency check, initialize, show progress and reconfigure ids it attaches a
   * GroupMenuListener and enables the item when a server helper exists, and disables it otherwise.
   * A non-numeric command prints a note and leaves the id at -1, which matches none of them.
   */
  private void updateMenu(){
    // re-attach the group operation listeners to the current server helper
    Component[] c = fileMenu.getComponents();
    for(int k = 0;k<c.length;k++){
      JMenuItem mc = (JMenuItem)c[k];
      String tc = mc.getActionCommand();
      int actid = -1;
      try{
        actid = Integer.parseInt(tc);
      } catch (Exception e)
      {
        System.out.println("got exp");
      }
      if(actid==MenuConstants.CHECKCONSISTENCY||actid==MenuConstants.INITIALIZE||actid==MenuConstants.SHOWPROGRESS||actid==MenuConstants.RECONFIG){
        if(serverHelper!=null){
          mc.addActionListener( new GroupMenuListener(serverHelper));
          mc.setEnabled(true);
        }else
          mc.setEnabled(false);
      }
    }
    
  }
  /**
   * Returns the selected device tab: 0 for physical, 1 for logical, -1 when none is selected.
   */
  public int getSelectedView(){
    return tabbedPane.getSelectedIndex();
  }
  /**
   * Builds the menu bar.
   */
  private void populateMenuItems() {
    // File Menu
    String []name_mnemonic = Resource.getResourceMnemonic(Resource.getString("MENU_MANAGE_TEXT"));
    // getResourceMnemonic yields the label in element 0 and, when the resource defines one, a
    // mnemonic in element 1, whose first character becomes the key; every menu and item below
    // follows this pattern.
    fileMenu = new JMenu(name_mnemonic[0]); // name of menu as specified from re
                                            // source bundle
    if(name_mnemonic.length==2)
      fileMenu.setMnemonic(name_mnemonic[1].charAt(0));  // set the mnemonic as given in the resourcebundle 
    
    String []check_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_GRCHKCONSISTENCY_TEXT", "Check Consistency"));
    
    JMenuItem consistencyCheck = new JMenuItem(check_mnemcs[0]);// name of item component from the resource Bundle
    if(check_mnemcs.length==2)
      consistencyCheck.setMnemonic(check_mnemcs[1].charAt(0));
    // Action commands are numeric strings that GroupMenuListener parses and switches on; the item
    // is usable only if a server helper already existed when the menu was built.
    consistencyCheck.setActionCommand("1004");
    if(serverHelper!=null){
      consistencyCheck.addActionListener(new GroupMenuListener(serverHelper));
      consistencyCheck.setEnabled(true);
    }else
      consistencyCheck.setEnabled(false);
    
    String []prog_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_GRPROGRESS_TEXT", "Show Progress"));
    
    JMenuItem progress = new JMenuItem(prog_mnemcs[0]);// name of item component from the resource Bundle
    if(prog_mnemcs.length==2)
      progress.setMnemonic(prog_mnemcs[1].charAt(0));
    progress.setActionCommand("1123");
    if(serverHelper!=null){
      progress.addActionListener(new GroupMenuListener(serverHelper));
      progress.setEnabled(true);
    }else
      progress.setEnabled(false);
    
    String []init_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_GRINITIALIZE_TEXT", "Initialize"));
    
    JMenuItem initialize = new JMenuItem(init_mnemcs[0]);// name of item component from the resource Bundle
    initialize.setActionCommand("1005");
    if(init_mnemcs.length==2)
      initialize.setMnemonic(init_mnemcs[1].charAt(0));
    if(serverHelper!=null){
      initialize.addActionListener(new GroupMenuListener(serverHelper));
      initialize.setEnabled(true);
    }else
      initialize.setEnabled(false);
    
    String []rescan_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_RESCAN_TEXT"));
    
    JMenuItem rescan = new JMenuItem(rescan_mnemcs[0]);// name of item component from the resource Bundle
    rescan.setMnemonic(KeyEvent.VK_R);                   // default mnemonic
    if(rescan_mnemcs.length==2)
      rescan.setMnemonic(rescan_mnemcs[1].charAt(0));
    rescan.setAccelerator(KeyStroke
        .getKeyStroke(KeyEvent.VK_F5, 0));
    rescan.setActionCommand("1001");
    // Rescan is always enabled, with F5 as its accelerator and R as its mnemonic unless the
    // resource supplies another.
    rescan.addActionListener(new GroupMenuListener(server));
    
    String []exit_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_EXIT_TEXT", "Exit"));
    
    String []servers_mnemcs = Resource.getResourceMnemonic(
        Resource.getString("SERVERS_BUTTON_TEXT", "Servers"));
    serversMenu = new JMenuItem(servers_mnemcs[0]);
    if(servers_mnemcs.length==2)
      serversMenu.setMnemonic(servers_mnemcs[1].charAt(0));
    serversMenu.setToolTipText(Resource.getString(
    "SERVERS_BUTTON_TEXT", "Servers"));
    serversMenu.setActionCommand("1002");
    // GroupMenuListener.actionPerformed reads the frame's current helper on every click, so
    // Servers, Exit and Help don't need a server at construction.
    serversMenu.addActionListener(new GroupMenuListener());
    JMenuItem exit = new JMenuItem(exit_mnemcs[0]);
    exit.setMnemonic(KeyEvent.VK_X);
    if(exit_mnemcs.length==2)
      exit.setMnemonic(exit_mnemcs[1].charAt(0));
    exit.setActionCommand("1003");
    exit.addActionListener(new GroupMenuListener());
    
    fileMenu.add(rescan);
    fileMenu.addSeparator();
    // In stand-alone mode the Servers item is left out, as is the Servers button in
    // populateToolBar.
    if (!VivaldiStartupDialog.isStandAloneMode) {
      fileMenu.add(serversMenu);
      fileMenu.addSeparator();
    }
    
    fileMenu.add(consistencyCheck);
    fileMenu.addSeparator();
    
    fileMenu.add(initialize);
    fileMenu.addSeparator();
    fileMenu.add(progress);
    fileMenu.addSeparator();
    
    fileMenu.add(exit);
    menubar.add(fileMenu);
    
    // Operations Menu initially contains only  Controller,Drive Group,Virtual Drive ,Physical Drive, & Battery Backup Unit
    
    String []opr_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_OPERATION_TEXT", "Go To"));
    
    // The Go To submenus are created empty here, and getDynamicMenu hands the whole menu to other
    // classes; it is hidden for view-only access.
    opMenu = new JMenu(opr_mnemcs[0]);
    if(opr_mnemcs.length==2)
      opMenu.setMnemonic(opr_mnemcs[1].charAt(0));
    String []cntrol_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_CONTROLLER", "Controller"));
    
    JMenu control = new JMenu(cntrol_mnemcs[0]);
    if(cntrol_mnemcs.length==2)
      control.setMnemonic(cntrol_mnemcs[1].charAt(0));
    // setName gives each submenu a fixed English name that stays the same whatever its localized
    // label.
    control.setName("Controller");
    String []drv_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_DRIVEGROUP", "Drive Group"));
    
    JMenu drvGroup = new JMenu(drv_mnemcs[0]);
    if(drv_mnemcs.length==2)
      drvGroup.setMnemonic(drv_mnemcs[1].charAt(0));
    drvGroup.setName("Drive Group");
    String []phy_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_PHYSICALDRIVE", "Physical Drive"));
    
    JMenu phyDrv = new JMenu(phy_mnemcs[0]);
    if(phy_mnemcs.length==2)
      phyDrv.setMnemonic(phy_mnemcs[1].charAt(0));
    phyDrv.setName("Physical Drive");
    String []virt_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_VIRTUALDRIVE", "Virtual Drive"));
    
    JMenu virtDrv = new JMenu(virt_mnemcs[0]);
    if(virt_mnemcs.length==2)
      virtDrv.setMnemonic(virt_mnemcs[1].charAt(0));
    virtDrv.setName("Virtual Drive");
    String []bbu_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_BBU", "BBU"));
    
    JMenu bbu = new JMenu(bbu_mnemcs[0]);
    if(bbu_mnemcs.length==2)
      bbu.setMnemonic(bbu_mnemcs[1].charAt(0));
    bbu.setName("BBU");
    opMenu.add(control);
    opMenu.add(drvGroup);
    opMenu.add(phyDrv);
    opMenu.add(virtDrv);
    opMenu.add(bbu);
    opMenu.setVisible(fullAccess);
    menubar.add(opMenu);
    
    // Log Menu
    String []log_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_LOG_TEXT", "Log"));
    
    logMenu = new JMenu(log_mnemcs[0]);
    if(log_mnemcs.length==2)
      logMenu.setMnemonic(log_mnemcs[1].charAt(0));
    // Save, the XML form, exists only for non-CIMOM servers, which shifts the log menu's indices:
    // with it Save as Text is item 1, without it item 0. loadLogRecord and loadCIMLogRecord rely
    // on this when they disable Save as Text.
    if ((server != null) && !(server.isCIMOMServer())) {
      String []save_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_LOGSAVE_TEXT", "Save"));
      
      JMenuItem saveLog = new JMenuItem(save_mnemcs[0]);
      if(save_mnemcs.length==2)
        saveLog.setMnemonic(save_mnemcs[1].charAt(0));
      saveLog.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          saveLogInFile();
        }
      });
      logMenu.add(saveLog);
    }
    String []savetext_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_LOGSAVE_TEXT_FORMAT", "Save as Text"));
    
    JMenuItem saveLogTextFile = new JMenuItem(savetext_mnemcs[0]);
    if(savetext_mnemcs.length==2)
      saveLogTextFile.setMnemonic(savetext_mnemcs[1].charAt(0));
    saveLogTextFile.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveLogInTextFile();
      }
    });
    logMenu.add(saveLogTextFile);
    String []clear_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_LOGCLEAR_TEXT", "Clear"));
    
    JMenuItem clearLog = new JMenuItem(clear_mnemcs[0]);
    if(clear_mnemcs.length==2)
      clearLog.setMnemonic(clear_mnemcs[1].charAt(0));
    // Clear is hidden rather than left out for view-only access, so it still holds its place in
    // the menu's item indices.
    clearLog.setVisible(fullAccess);
    clearLog.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearLogRecords();
      }
    });
    
    String []load_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_LOGVIEW_TEXT", "Load"));
    
    JMenuItem loadLog = new JMenuItem(load_mnemcs [0]);
    if(load_mnemcs.length==2)
      loadLog.setMnemonic(load_mnemcs[1].charAt(0));
    loadLog.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The server kind picks the loader: CIMOM logs go through the logger's own reader, others
        // are parsed line by line as XML records.
        if (server.isCIMOMServer())
          loadCIMLogRecord();
        else
          loadLogRecord();
      }
    });
    logMenu.addSeparator();
    logMenu.add(clearLog);
    logMenu.addSeparator();
    logMenu.add(loadLog);
    menubar.add(logMenu);
    
    
    String []option_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_TOOLS_TEXT", "Tools"));
    
    toolsMenu = new JMenu(option_mnemcs[0]);
    if(option_mnemcs.length==2)
      toolsMenu.setMnemonic(option_mnemcs[1].charAt(0));
    
    String []configure_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_CONFIGURE_TEXT", "Configure"));
    
    JMenu configureMenu = new JMenu(configure_mnemcs[0]);
    if(configure_mnemcs.length==2)
      configureMenu.setMnemonic(configure_mnemcs[1].charAt(0));
    
    // The Tools menu is filled in every case but added to the menu bar only for non-CIMOM servers.
    populateConfigurators(toolsMenu);
    
    if ((server != null) && !(server.isCIMOMServer())) {
      menubar.add(toolsMenu);
    }
    
    // The GUI plugins found by populatePlugins, in a menu of their own when there are any.
    plugMenu = new JMenu(Resource.getString("MENU_PLUGINS_TEXT", "Plugins"));
    populatePlugins(plugMenu);
    if (plugMenu.getItemCount() > 0)
      menubar.add(plugMenu);
    
    
    
    
    String []help_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_HELP_TEXT", "Help"));
    
    helpMenu = new JMenu(help_mnemcs[0]);
    if(help_mnemcs.length==2)
      helpMenu.setMnemonic(help_mnemcs[1].charAt(0));
    String []content_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_HELPME_TEXT", "Contents"));
    
    JMenuItem helpMe = new JMenuItem(content_mnemcs[0]);
    if(content_mnemcs.length==2)
      helpMe.setMnemonic(content_mnemcs[1].charAt(0));
    helpMenu.add(helpMe);
    
    // display Help Contents
    helpMe.setActionCommand("3000");
    helpMe.addActionListener(new GroupMenuListener());
    
    String []about_mnemcs = Resource.getResourceMnemonic(Resource.getString("MENU_ABOUT_TEXT", "About MegaRAID Storage Manager"));
    
    JMenuItem about = new JMenuItem(about_mnemcs[0]);
    if(about_mnemcs.length==2)
      about.setMnemonic(about_mnemcs[1].charAt(0));
    about.addActionListener(new ActionListener() {
      public void actionPerformed(
      ActionEvent ae) {
        // A new About dialog is built on each click and centred on screen: with a 1920-pixel-wide
        // screen and a 400-pixel-wide dialog, x = (1920 - 400) / 2 = 760.
        AboutDialog aboutDialog = new AboutDialog(server);
        aboutDialog.setLocation(
            (SCREEN_SIZE.width - aboutDialog.getWidth()) / 2,
            (SCREEN_SIZE.height - aboutDialog.getHeight()) / 2);
        aboutDialog.show();
      }
    });
    helpMenu.add(about);
    menubar.add(helpMenu);
    
  }
  // Methods for populating the Tools Menu items by the Configurator.
  private void populateConfigurators(JMenu menu) {
    // discoverConfigurators runs before the count is read, so the list reflects what was found at
    // this moment.
    configManager = ConfiguratorManager.getInstance(this);
    configManager.discoverConfigurators();
    if (configManager.getConfiguratorCount() > 0) {
      ConfiguratorInfo[] confiList = configManager.getConfiguratorList();
      for (int i = 0; i < confiList.length; i++) {
        JMenuItem confiMenuItem = new JMenuItem(confiList[i].getName());
        // Each item's mnemonic is the first character of the configurator's name, and its action
        // command is the name itself, which the listener passes back to invokeConfigurator.
        confiMenuItem.setMnemonic(confiList[i].getName().charAt(0));
        confiMenuItem.setActionCommand(confiList[i].getName());
        confiMenuItem.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Each known failure kind shows its own localized message; the generic catch must stay
            // last, since placed earlier it would take every exception.
            try {
              configManager.invokeConfigurator(e.getActionCommand());
            }
            catch (VKObjectNotPresentException objexp) {
              new CustomMsgBox(Resource
                  .getString(
                  "MSG_COMPONENT_NOT_RUNNING_ERROR",
                  "Error : One or more target component is not running."));
            }
            catch (VKNotRespondingException respExp) {
              new CustomMsgBox(Resource
                  .getString(
                  "MSG_CONFIGURATOR_NOT_RESPONDING_ERROR",
                  "Error : Configurator not responding."));
            }
            catch (VKInvalidOperationException invalidExp) {
              new CustomMsgBox(Resource
                  .getString(
                  "MSG_CONFIGURATOR_INVALID_OPERATION_ERROR",
                  "Error : Invalid operation."));
            }
            catch (VKOperationFailedException operFailExp) {
              new CustomMsgBox(Resource
                  .getString(
                  "MSG_CONFIGURATOR_OPERATION_FAILED_ERROR",
                  "Error : Operation failed."));
            }
            catch (
            Exception exp) {
              new CustomMsgBox(Resource
                  .getString(
                  "MSG_CONFIGURATOR_EXCEPTION_ERROR",
                  "Error : Unknown exception."));
            }
          }
        }
            );
        menu.add(confiMenuItem);
      }
    }
  }
  
  private void populatePlugins(
      JMenu menu) {
    // Plugins are looked up relative to the working directory, in Classes/Plugins; without that
    // directory no plugin is loaded and the Plugins menu stays empty.
    File f = new File("." + File.separator + "Classes" + File.separator + "Plugins");
    // check if it's a directory
    
    if (!(f.isDirectory())) {
      return;
    }
    
    // list all the files in the directory
    
    String[] list = f.list(new FilenameFilter() {
      public boolean accept(
      File f, String s) {
        if (s.toLowerCase().endsWith(".class")) {
          return true;
        } else {
          return false;
        }
      }
    });
    for (int i = 0; i < list.length; i++) {
      try {
        // Dropping the 6 characters of ".class" leaves the simple class name, so "Foo.class" loads
        // Plugins.Foo through its no-argument constructor; any class that fails to load or isn't a
        // GUIPluginBase is skipped without notice.
        Object o =
            Class
            .forName(
            "Plugins." + list[i].substring(0, list[i].length() - 6))
            .newInstance();
        if (o instanceof GUIPluginBase) {
          GUIPluginBase g = (GUIPluginBase) o;
          m_pluginHash.put(g.getName(), g);
          JMenuItem item = new JMenuItem(g.getName());
          item.setToolTipText(
              g.getDescription());
          item
              .addActionListener(new ActionListener() {
            public void actionPerformed(
            ActionEvent e) {
              // The clicked item's label is the plugin name, which is the key into m_pluginHash.
              JMenuItem mi = (JMenuItem) e.getSource();
              GUIPluginBase gl =
                  (GUIPluginBase) m_pluginHash.get(mi.getText());
              gl.show();
            }
          }
              );
          menu.add(item);
        }
      }
      catch (
      Exception e) {
      }
    }
  }
  public JMenu getDynamicMenu() {
    return opMenu;
  }
  
  /**
   * The right pane is emptied first, so a null node or a panel that can't be built leaves it
   * blank. The pane and then the whole frame are revalidated and repainted so the new panel shows
   * at once.
   */
  public void updateDetailsPanel(
      DeviceTreeNode node2 ) {
    // Uses the selected tab's right pane, so the call needs a device tab to be selected.
    Container c =
        ((DevicePanel) tabbedPane.getSelectedComponent())
        .getRightPane();
    
    c.removeAll();
    if (node2==null) { return;}
    DetailPanel p = (DetailPanel) loadDynamic(node2); // the proper Details p
                                                      // anel is returned
    currentPanel = p;
    // set the operation menu for the respective object manager
    if(p!=null){
      p.setOperationMenu();
      // toolBarEnabledOpers must be set before updateToolBar, which reads it to decide which
      // adapter buttons to enable.
      toolBarEnabledOpers = p.getEnabledOpers();
      updateToolBar(p.getGUIHelperInterface());
    }
    // Add the panel to the container
    if (p != null)
      c.add(p);
    c.validate();
    c.repaint();
    validate();
    repaint();
  }
  
  /**
   * Returns the detail panel for the given tree node, creating it on first use.
   *
   * @param   dnode  the selected tree node
   * @return         the detail panel, or null if none could be created
   */
  public Object loadDynamic(
      DeviceTreeNode dnode ) {
    GUIHelperInterface objMgr = dnode.getObjectManager();

    ISASObject g = objMgr.getDeviceObject(); // return appropriate device object for the corressponding selected node
    if ((g != null) && m_objHash.containsKey(g)) // m_objHash maps each device object to its detail panel
      return m_objHash.get(g);
    String dName = dnode.getDetailClassName(); // return the Details panel corresponding to the object manager
    if (dName == null) // no detail panel for this node
      return null;
    Object ret = null;
    try {
      // The first public constructor from getConstructors is called with the helper and this
      // frame. Any failure is printed and null is returned; a null device object means the panel
      // is never cached and is rebuilt on every selection.
      Constructor construct[] = Class.forName(dName).getConstructors();
      Object args[] = { objMgr, this };
      ret = construct[0].newInstance(args);
      if (g != null)
        m_objHash.put(g, ret); // add the new entry to the m_objHash
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }
  
  /**
   * Gets the log attribute of the MainFrame object
   *
   * @return   The log value
   */
  public JLogger getLog() {
    return logger;
  }
  
  
  
  /**
   * Gets the currentPanel attribute of the MainFrame object
   *
   * @return   The currentPanel value
   */
  public DetailPanel getCurrentPanel() {
    return currentPanel;
  }
  
  /**
   * The LOGOUT record is written first, since writeLog goes through the session that logout ends;
   * any failure prints a note and is otherwise ignored.
   */
  public void logOut() {
    try {
      this.writeLog("LOGOUT");
      server.unregisterLog();
      server.logout();
    }
    catch (Exception ex) {
      System.out.println("Logout failure !");
    }
  }
  
  /**
   * Acts on the static tool bar, so it hides the bar for every MainFrame.
   */
  public void setStandAloneMode(boolean isTrue) {
    this.toolBar.setVisible(!isTrue);
  }
  
  public DeviceTree getPhysicalTree(){
    return tabPanels[0].getTree();
  }
  
  public DeviceTree getLogicalTree(){
    return tabPanels[1].getTree();
  }
  
  /**
   * True for any selected index other than 0, so both the logical tab and no selection read as
   * true.
   */
  public boolean getCurrentView(){
    if(tabbedPane.getSelectedIndex()==0)
      return false;
    return true;
  }
  /**
   * Opens one ManagePreservedCacheDialog per adapter whose pinned-cache value and
   * foreign-config-import value are both non-zero; adapters where either is zero are skipped.
   */
  public void displayManagePreservedCache() {
    AdapterHelper[] adps = getServerHelper().getAdapterHelpers();
    for (int i = 0; i < adps.length; i++) {
      if ((adps[i].getAdapterInfo().getCacheIsPinned() != 0) &&
          adps[i].getAdapterInfo().getadapterOperations_MR_CTRL_INFO()
          .getforeignConfigImport() != 0) {
        new ManagePreservedCacheDialog(adps[i]);
      } // end of if
    }
  }
  /**
   * Rebuilds both device tabs from the current server and, when given a position, restores the top
   * tab, the tree selection and the detail panel's tab.
   */
  public void reboot(LastScreenPosition pos) {
    if (fullAccess) {
      ArrayList adpArray = server.getAdapterArrayList();
      boolean pollingAll = true;
      SASAdapter adp;
      for (int i = 0; i < adpArray.size(); i++) {
        adp = (SASAdapter) adpArray.get(i);
        
        if ((adp.getAdapterType() == 2) ||
            (adp.getAdapterType() == 3)) {
        }
        else {
          pollingAll = false;
          break;
        }
      }
    }
    
    
    // Each cached panel gets its canClose call before the cache is dropped.
    Iterator<DetailPanel> enume = m_objHash.values().iterator();
    while (enume.hasNext()) {
      DetailPanel temp = enume.next();
      temp.canClose();
    }
    
    
    m_objHash.clear(); // array for device object - panel map
    // Both panels are created before any tab is added, so the change listener, which indexes
    // tabPanels by the selected tab, finds a panel for whichever tab becomes selected.
    tabbedPane.removeAll();
    tabPanels[0] = new PhysicalDevicePanel(this);
    tabPanels[1] = new LogicalDevicePanel(this);
    tabbedPane.addTab(Resource
        .getString("PHYSICAL_TAB_TEXT", "Physical"), null, tabPanels[0],
        Resource.getString("PHYSICAL_TAB_TEXT", "Physical"));
    tabbedPane.addTab(Resource
        .getString("LOGICAL_TAB_TEXT", "Logical"), null, tabPanels[1],
        Resource.getString("LOGICAL_TAB_TEXT", "Logical"));
    // With a null position the trees are rebuilt with nothing selected.
    if(pos==null)
      return;
    // Only 0 or 1 change the selected tab; any value other than 1 searches the physical tree.
    if(pos.topTabIndex>=0&&pos.topTabIndex<=1)
      tabbedPane.setSelectedIndex(pos.topTabIndex);
    DeviceTree temptree;
    if(pos.topTabIndex==1)
      temptree = getLogicalTree();
    else
      temptree = getPhysicalTree();
    nodeindex = 0;
    // The detail panel's tab is restored only when the node was found.
    if (selectTreeNode(temptree,
        (DeviceTreeNode) temptree.getModel().getRoot(), pos.selectedTreeNodeType,
        pos.selectedTreeNodeObjectID,pos.topTabIndex)) {
      
      if (getCurrentPanel() != null)
        getCurrentPanel().gotoTab(pos.detailPanelTabIndex);
    }
  }
  
  /**
   * Depth-first search from node for a node whose helper type is objType and whose device ID is
   * objID; it selects that node and returns true. On the physical tab the node's own row index is
   * used. On the logical tab nodeindex counts nodes in pre-order: with a root whose children are A
   * (with child A1) and B, the search reaches A at 1, A1 at 2 and B at 3, so finding B selects row
   * 3.
   */
  private boolean selectTreeNode(DeviceTree tree,
      DeviceTreeNode node,
      int objType,
      int objID,int tabIndex) {
    if (node.getObjectManager().getType() == objType
    && node.getObjectManager().getDeviceObject().getID() == objID) {
      if(tabIndex==1){
        // nodeindex is static; it is reset to 0 before each search and after a match.
        tree.setSelectionRow(nodeindex);
        nodeindex =0;
      }else
        tree.setSelectionRow(node.getRowIndex());
      return true;
    }
    for (int i = 0; i < node.getChildCount(); i++) {
      if(tabIndex==1)
        nodeindex++;
      if (selectTreeNode(tree, (DeviceTreeNode) node.getChild(i),
          objType, objID, tabIndex)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Builds a log record from three values: the user name decoded from UTF-16LE bytes (empty when
   * absent or undecodable), the local host address, and for LOGON only an access-level token; for
   * every other case the third value stays null. The logger turns them into XML and the server
   * stores it.
   */
  public void writeLog(String logCase) {
    LogXMLParser log = null;
    String[] dynamic = new String[3];
    dynamic[0] = "";
    if (server.getUsrName() != null) {
      try {
        dynamic[0] =
            dynamic[0] + new String(server.getUsrName(), "UTF-16LE");
      }
      catch (Exception ex) {
      }
    }
    // This loopback address stays as the value if getLocalHostAddress throws.
    dynamic[1] = "127.0.0.1"; // should change this
    try {
      dynamic[1] =
          FrameworkUtilities.getLocalHostAddress();
    }
    catch (Exception ex) {
    }
    if (logCase.equals("LOGON")) {
      if (fullAccess) {
        dynamic[2] = "$ACCESS_FULL";
      } else {
        dynamic[2] = "$ACCESS_VIEW";
      }
    }
    log =
        logger.getXMLFromTagArray(logger.createTagArray(
        logCase, dynamic));
    server.writeLogRecord(log);
  }
  
  /**
   * Saves the server log as XML, one record per line, to a file the user picks; the default name
   * joins the host name with the current month, day and year, and Calendar counts months from 0,
   * hence the + 1 (March gives 3). Cancelling the chooser or declining the overwrite stops it, and
   * any exception shows the device-not-ready message.
   */
  public void saveLogInFile() {
    JFileChooser fc;
    try {
      fc = new JFileChooser();
      String machineName =
          new String(server.getInformation().getHostName() + "_");
      java.util.Calendar c = new java.util.GregorianCalendar();
      String defaultFileName =
          machineName + (c.get(java.util.Calendar.MONTH) + 1) + "_" +
          c.get(java.util.Calendar.DAY_OF_MONTH) + "_" +
          c.get(java.util.Calendar.YEAR) + ".log";
      fc.setSelectedFile(new File(defaultFileName));
      if (fc.showSaveDialog(getContentPane()) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      File fp = fc.getSelectedFile();
      if (fp.exists()) {
        if (!CustomMsgBox
            .confirm(getContentPane(), Resource
            .getString("MSG_CONFIRM_LOGOVERWRITE",
            "File already exists. Do you want to overwrite ?"))) {
          return;
        }
      }
      byte[] b = (java.util.Locale.getDefault().getLanguage()).getBytes();
      byte[] country = new byte[2];
      byte[] countryTmp = java.util.Locale.getDefault().getCountry().getBytes();
      System.arraycopy(countryTmp, 0, country, 0,
      Math.min(country.length, countryTmp.length));
      // Reads as many records as the log view holds, from record 1, with the same locale bytes
      // used at login.
      writeToFile(fp, server.readLogRecord(1, logger.getNumRecords(), b,
          country));
    }
    catch (Exception ex) {
      ex.printStackTrace();
      new CustomMsgBox(Resource.getString("MSG_SAVELOG_INVALIDFILE",
      "Can not save to the file specified ! Device not ready !"));
    }
  }
  
  /**
   * Same file choice and overwrite check as saveLogInFile, with a .txt name; CIMOM logs are
   * written by the logger itself, other logs as readable text whose first record gets an ID equal
   * to the record count.
   */
  public void saveLogInTextFile() {
    JFileChooser fc;
    try {
      fc = new JFileChooser();
      String machineName =
          new String(server.getInformation().getHostName() + "_");
      java.util.Calendar c = new java.util.GregorianCalendar();
      String defaultFileName =
          machineName + (c.get(java.util.Calendar.MONTH) + 1) + "_" +
          c.get(java.util.Calendar.DAY_OF_MONTH) + "_" +
          c.get(java.util.Calendar.YEAR) + ".txt";
      fc.setSelectedFile(new File(defaultFileName));
      if (fc.showSaveDialog(getContentPane()) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      File fp = fc.getSelectedFile();
      if (fp.exists()) {
        if (!CustomMsgBox
            .confirm(getContentPane(), Resource
            .getString("MSG_CONFIRM_LOGOVERWRITE",
            "File already exists. Do you want to overwrite ?"))) {
          return;
        }
      }
      if (server.isCIMOMServer()) {
        logger.saveCIMLogToFile(fp);
        return;
      }
      byte[] b = (java.util.Locale.getDefault().getLanguage()).getBytes();
      byte[] country = new byte[2];
      byte[] countryTmp = java.util.Locale.getDefault().getCountry().getBytes();
      System.arraycopy(countryTmp, 0, country, 0,
      Math.min(country.length, countryTmp.length));
      writeToTextFile(fp, server.readLogRecord(1, logger.getNumRecords(), b,
          country), logger.getNumRecords());
    }
    catch (Exception ex) {
      ex.printStackTrace();
      new CustomMsgBox(Resource.getString("MSG_SAVELOG_INVALIDFILE",
      "Can not save to the file specified ! Device not ready !"));
    }
  }
  
  /**
   * Each character of localizedMessage is first rewritten as a numeric character reference, so "A"
   * becomes "&#65;". Every "amp;" is then dropped from the record's XML, so "&amp;#65;" is written
   * as "&#65;". CR and LF bytes are removed last, so each record fills exactly one line of the
   * file.
   */
  private void writeToFile(File fp, ArrayList aryLogs) throws Exception {
    // FileWriter replaces any existing content; the caller has already confirmed the overwrite.
    java.io.PrintWriter logPw =
        new java.io.PrintWriter(new BufferedWriter(new FileWriter(fp)));
    String strCApost = "amp;";
    for (int i = 0; i < aryLogs.size(); i++) {
      String message =
          ((LogXMLParser) aryLogs.get(i)).getTagValue("localizedMessage");
      String str1 = "";
      for (int j = 0; j < message.length(); j++) {
        int intv =
            NetworkToJavaConverter.unsignedCharToInt(message.charAt(j));
        // str1 grows by one numeric reference per character, so a 3-character message becomes
        // three references.
        str1 = str1 + "&#" + intv + ";";
      }
      ((LogXMLParser) aryLogs.get(i)).setTagValue(
          "localizedMessage", str1);
      String ch =
          ((LogXMLParser) aryLogs.get(i)).getXML();
      String str2 = "";
      // to avoid having four amp; before !!
      for (int j = 0; j < ch.length(); j++) {
        // On a match j moves 4 ahead and back 1, and the loop's j++ completes the step, so exactly
        // the four characters of "amp;" are left out.
        if (ch.substring(j).startsWith(strCApost)) {
          j += strCApost.length();
          j--;
        } else {
          str2 = str2 + ch.charAt(j);
        }
      }
      // getBytes uses the platform charset, and the scan below works on bytes in that encoding.
      byte[] bcharacter = str2.getBytes(); // Get a byte stream of the new String
      
      int src, dest; // Indexes into the byte stream
      // dest never passes src, so each byte is moved left only over bytes already read: "a\r\nb"
      // compacts to "ab" with dest 2, and only the first dest bytes are printed.
      src = dest = 0;
       
       // Remove '\n' and '\r' characters
       while(src<bcharacter.length && dest<bcharacter.length){
         if( (bcharacter[src]==0x0A)||(bcharacter[src]==0x0D) )
           
           src++; // Skip the '\n' or '\r'
         else
           
           bcharacter[dest++] = bcharacter[src++]; // Copy the character
       }
       logPw.println(new String(bcharacter,0,dest));
       
    }
    logPw.close();
  }

  /**
   * Asks twice: declining the first stops everything, and the second only decides whether to save
   * first, with the save kind matching the server; cancelling that save dialog doesn't stop the
   * clear. The server log (non-CIMOM only) and both local views are then cleared and a CLEAR
   * record written, so the new log opens with that entry; a failed server clear skips all of this
   * silently.
   */
  public void clearLogRecords() {
    if (!CustomMsgBox
        .confirm(getContentPane(), Resource.getString("MSG_CONFIRM_LOGDELETE",
        "This will delete the log. Are you sure ?")))
      return;
    if (CustomMsgBox
        .confirm(getContentPane(), Resource
        .getString("MSG_CONFIRM_LOGSAVE_BEFORE_DELETE",
        "Do you want to save the existing log ?"))) {
      if (server.isCIMOMServer()) {
        saveLogInTextFile();
      } else {
        saveLogInFile();
      }
    }
    try {
      if (!server.isCIMOMServer()) {
        server.clearLogRecord();
      }
      logger.clearCIMLog();
      logger.clear();
      // write cleared tag
      writeLog("CLEAR");
    }
    catch (VKOperationFailedException vke) {
    }
  }
  
  /**
   * Loads a log saved by saveLogInFile: each line is parsed as one XML record, and lines that fail
   * to parse or have no attributes are dropped. The view switches to file mode and the status line
   * names the file, or reports that no valid log was found.
   */
  public void loadLogRecord() {
    ArrayList vec = new ArrayList();
    JFileChooser chooser = new JFileChooser();
    chooser.setMultiSelectionEnabled(false);
    if (chooser.showOpenDialog(getContentPane()) == JFileChooser.CANCEL_OPTION)
      return;
    File f = chooser.getSelectedFile();
    // load records from file
    try {
      BufferedReader inFile = new BufferedReader(new FileReader(f));
      String line;
      while ((line = inFile.readLine()) != null) {
        LogXMLParser xmlLogParser;
        try {
          xmlLogParser = new LogXMLParser(line);
          if (xmlLogParser.getAttrCount() > 0)
            vec.add(xmlLogParser);
        }
        catch (Exception parseException) {
          continue;
        }
      }
      
      inFile.close();
    }
    catch (Exception ex) {
    }
    // Mode 1 shows the loaded file; the revert item switches back to mode 0 and the server log.
    logger.changeMode(1);
    logger.clear();
    if (vec.size() == 0) {
      logLabel.setText(Resource
          .getString("STATUS_LOG_FILE_ERROR", "No Valid Log found in ") +
          f.getName());
    } else {
      logger.getInitialLog(vec); // read from
                                 // file
      logLabel.setText(Resource
          .getString("STATUS_LOG_LOCAL", "Displaying log from file ") +
          f.getName());
    }
    // The revert item is appended only when the last item isn't already it, so loading several
    // files in a row keeps a single revert item. Revert removes that last item, returns the logger
    // to server mode and re-enables Save as Text, which is item 1 here because non-CIMOM servers
    // have Save at item 0.
    if (!logMenu
        .getItem(logMenu.getItemCount() - 1)
        .getText()
        .equals(
        Resource.getResourceMnemonic(Resource.getString("MENU_LOGREMOTE_TEXT",
        "Revert to Current Log"))[0])) {
      JMenuItem remote_log_mnemc = new JMenuItem(Resource.getResourceMnemonic(Resource.getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log"))[0]);
      if(Resource.getResourceMnemonic(Resource.getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log")).length ==2)
        remote_log_mnemc.setMnemonic(Resource.getResourceMnemonic(Resource.getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log"))[1].charAt(0));
      remote_log_mnemc.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          logMenu.remove(logMenu.getItemCount() - 1);
          logger.changeMode(0);
          logMenu.getItem(1).setEnabled(true);
          logLabel.setText(Resource
              .getString("STATUS_LOG_SERVER",
              "Displaying log from server"));
        }
      });
      logMenu.add(remote_log_mnemc);
      logMenu.getItem(1).setEnabled(false);
    }
  }
  
  /**
   * CIMOM counterpart of loadLogRecord: the logger reads the file itself and reports success, and
   * on failure the view is cleared again. Save as Text is item 0 here, since CIMOM servers have no
   * Save item, so the revert item toggles that one.
   */
  public void loadCIMLogRecord() {
    JFileChooser chooser = new JFileChooser();
    chooser.setMultiSelectionEnabled(false);
    if (chooser.showOpenDialog(getContentPane()) == JFileChooser.CANCEL_OPTION)
      return;
    File f = chooser.getSelectedFile();
    logger.changeMode(1);
    logger.clear();
    boolean status = logger.readCIMLogFromFile(f);
    if (!status) {
      logLabel.setText(Resource
          .getString("STATUS_LOG_FILE_ERROR", "No Valid Log found in ") +
          f.getName());
      logger.clear();
    } else {
      logLabel.setText(Resource
          .getString("STATUS_LOG_LOCAL", "Displaying log from file ") +
          f.getName());
    }
    if (!logMenu
        .getItem(logMenu.getItemCount() - 1)
        .getText()
        .equals(
        Resource.getResourceMnemonic(Resource.getString("MENU_LOGREMOTE_TEXT",
        "Revert to Current Log"))[0])) {
      JMenuItem remote_log_mnemc = new JMenuItem(Resource.getResourceMnemonic(Resource.getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log"))[0]);
      if(Resource.getResourceMnemonic(Resource.getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log")).length ==2)
        remote_log_mnemc.setMnemonic(Resource.getResourceMnemonic(Resource.getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log"))[1].charAt(0));
      remote_log_mnemc.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          logMenu.remove(logMenu.getItemCount() - 1);
          logger.changeMode(0);
          logMenu.getItem(0).setEnabled(true);
          logLabel.setText(Resource
              .getString("STATUS_LOG_SERVER",
              "Displaying log from server"));
        }
      });
      logMenu.add(remote_log_mnemc);
      logMenu.getItem(0).setEnabled(false);
    }
  }
    
  public JMenu getLogMenu(){
    return logMenu;
  }
  
  public ServerObjectHelper getServerHelper(){
    return serverHelper;
  }
  
  /**
   * Captures the selected tab, the selected node's helper type and device ID, and the detail
   * panel's tab (-1 without a panel), for reboot to restore after a rescan; without a selected
   * node that has a device object, only the tab index is filled in.
   */
  public LastScreenPosition getLastScreenPosition() {
    LastScreenPosition pos = new LastScreenPosition();
    pos.topTabIndex = tabbedPane.getSelectedIndex();
    DeviceTree tree = tabPanels[pos.topTabIndex].getTree();
    if (tree != null && tree.getSelectionCount()>0 && tree.getSelectedNode() != null ) {
      GUIHelperInterface h = tree.getSelectedNode().getObjectManager();
      if (h != null && h.getDeviceObject() != null) {
        pos.selectedTreeNodeType = h.getType();
        pos.selectedTreeNodeObjectID = h.getDeviceObject().getID();
        // get the last
        // Selected tree
        // node
        if (getCurrentPanel() != null)
          pos.detailPanelTabIndex =
              getCurrentPanel().getTabIndex(); // get the last Selected Tab Index
        else
          pos.detailPanelTabIndex = -1; // no detail panel, no tab index
        return pos;
      }
    }
    return pos;
  }
  
  
  /**
   * Each call creates a new thread and replaces the static pollThread. The thread polls at once
   * and then every POLLING_PERIOD. A non-zero poll result calls connLost once and ends the loop.
   * connLost therefore runs on this thread, not on the Swing event thread. The loop also ends once
   * this window is disposed (logged out for another login), so only the live window polls.
   */
  public void startPollThread() {
    pollThread = new Thread() {
      
      public void run() {
        boolean running = true;
        while (running && isDisplayable()) {
          try {
            int err = 0;
            if ( (err = server.pollLoggedInFramework()) != 0) {
              connLost();
              running = false;
            }
            // After a poll forced by requestPoll, the flag is reset and Thread.interrupted clears
            // any interrupt still pending, so the following sleep runs its full period.
            if(pollThreadInterrupted){
              pollThreadInterrupted =false;
              interrupted();
            }
            // An interrupt during this sleep throws InterruptedException; the catch prints a note
            // and the loop polls again at once, which is how requestPoll forces an early poll.
            sleep(POLLING_PERIOD);
          }
          catch (InterruptedException ie) {
              System.out.println("Poll thread interrupted");
          }
        }
      }
    };
    
    pollThread.start();
  }
  /**
   * Interrupts the poll thread once; further calls do nothing until that thread has polled and
   * reset pollThreadInterrupted.
   */
  public void requestPoll(){
    if(!pollThreadInterrupted){
      pollThread.interrupt();
      pollThreadInterrupted = true;
    }
  }
  /**
   * Logs out ignoring every failure, then asks the user: yes disposes this frame, which ends its
   * poll loop, and opens the startup dialog in relogin mode; no disposes it and ends the process.
   * It runs on the poll thread.
   */
  public void connLost(){
    // check if need to allow user to relogin
    try {
      server.logout();
    }
    catch (VKOperationFailedException vke) {
    }
    catch (Exception e) {
    }
    if (CustomMsgBox.confirm(Resource.getString("MSG_CONN_LOST",
    "Connection to the server has been lost . Do you want to relogin ?"))) {
      this.dispose();
      VivaldiStartupDialog.m_isRelogin = true;
      new VivaldiStartupDialog(false);
    } else {
      this.dispose();
      System.exit(0);
    }
  }
  public SASServer getServer() {
    return server;
  }
  
  /**
   * busy and ready are used as a pair around long work: the wait cursor shows and the frame
   * ignores input until ready restores both.
   */
  public void busy(){
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    setEnabled(false);
  }
  public void ready(){
    setCursor(Cursor.getDefaultCursor());
    setEnabled(true);
  }
  /**
   * Picks the help page for the selected node's helper kind; for every kind except adapter and
   * server the page depends on the parent adapter. Adapter type 1 selects the MR_ key and any
   * other type the IR_ key, and an unknown helper kind gets the default page.
   */
  public String getHelpPage() {
    GUIHelperInterface _Obj = this.tabPanels[this.tabbedPane.getSelectedIndex()].tree.getSelectedNode().getObjectManager();
    Object _genericObject = null;
    if(_Obj instanceof AdapterHelper){
      _genericObject = (SASAdapter)((AdapterHelper)_Obj).getDeviceObject();
      if(((SASAdapter)_genericObject).getAdapterType()==1) return HelpContextResourse.getHelpPageName("MR_MONITORING_CONTROLLERS");
      else return HelpContextResourse.getHelpPageName("IR_MONITORING_CONTROLLERS");
    } else if(_Obj instanceof ArrayHelper){
      _genericObject = (SASAdapter)((AdapterHelper)((ArrayHelper)_Obj).getParent()).getDeviceObject();
      if(((SASAdapter)_genericObject).getAdapterType()==1) return HelpContextResourse.getHelpPageName("");
      else return HelpContextResourse.getHelpPageName("");
    } else if(_Obj instanceof BBUHelper){
      _genericObject = (SASAdapter)((AdapterHelper)((BBUHelper)_Obj).getParent()).getDeviceObject();
      if(((SASAdapter)_genericObject).getAdapterType()==1) return HelpContextResourse.getHelpPageName("MR_MONITORING_BATTERY_BACKUP_UNITS");
      else return HelpContextResourse.getHelpPageName("");
    } else if(_Obj instanceof EnclosureHelper){
      _genericObject = (SASAdapter)((AdapterHelper)((EnclosureHelper)_Obj).getParent()).getDeviceObject();
      if(((SASAdapter)_genericObject).getAdapterType()==1) return HelpContextResourse.getHelpPageName("MR_MONITORING_ENCLOSURES");
      else return HelpContextResourse.getHelpPageName("IR_MONITORING_DISK_ENCLOSURES");
    } else if(_Obj instanceof LogicalDriveHelper){
      _genericObject = (SASAdapter)((AdapterHelper)((LogicalDriveHelper)_Obj).getParent()).getDeviceObject();
      if(((SASAdapter)_genericObject).getAdapterType()==1) return HelpContextResourse.getHelpPageName("MR_MONITORING_VIRTUAL_DRIVES");
      else return HelpContextResourse.getHelpPageName("IR_MONITORING_VIRTUAL_DRIVES");
    } else if(_Obj instanceof PhysicalDriveHelper){
      _genericObject = (SASAdapter)((AdapterHelper)((PhysicalDriveHelper)_Obj).getParent()).getDeviceObject();
      if(((SASAdapter)_genericObject).getAdapterType()==1) return HelpContextResourse.getHelpPageName("MR_MONITORING_DRIVES");
      else return HelpContextResourse.getHelpPageName("IR_MONITORING_DRIVES_AND_OTHER_PHYSICAL_DEVICES");
    } else if(_Obj instanceof PortHelper){
      _genericObject = (SASAdapter)((AdapterHelper)((PortHelper)_Obj).getParent()).getDeviceObject();
      if(((SASAdapter)_genericObject).getAdapterType()==1) return HelpContextResourse.getHelpPageName("");
      else return HelpContextResourse.getHelpPageName("");
    } else if(_Obj instanceof ServerObjectHelper){
      return HelpContextResourse.getHelpPageName("MR_MONITORING_SERVER_EVENTS_AND_DEVICES");
    } else{
      return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
    }
  }
  
  /***
   * Writes the Log in the Text File.
   *
   */
  public void writeToTextFile(File fp, ArrayList aryLogs, int start
  ) throws IOException {
    PrintWriter logPw =
        new PrintWriter(new BufferedWriter(new FileWriter(fp)));
    logPw
        .println(VivaldiStartupDialog.PRODUCT_INFO + " " +
        VivaldiStartupDialog.INSTALLER_VERSION +
        Resource.getString("MSG_TXTLOGFILE_HEADER",
        " Event Log - Generated on ") + new Date());
    StringBuffer header = new StringBuffer("-");
    // The dash rule matches the header's length: the buffer starts with one dash and gains one
    // more per header character, so a 60-character header yields 61 dashes.
    int length =
        VivaldiStartupDialog.PRODUCT_INFO.length() +
        1 +
        VivaldiStartupDialog.INSTALLER_VERSION.length() +
        Resource
        .getString("MSG_TXTLOGFILE_HEADER",
        " Event Log - Generated on ")
        .length() +
        (new Date().toString()).length();
    for (int j = 0; j < length; j++)
      header.append("-");
    logPw.println(header);
    int i = 0;
    
    while (i < aryLogs.size()) {
      // IDs count down from start: with start 3 and three records, the IDs are 3, 2 and 1.
      String idStr = Integer.toString(start);
      start--;
      String seqNum =
          ((LogXMLParser) aryLogs.get(i)).getTagValue("seqNum");
      StringBuffer timeLog = null;
      // A record that has a day value gets its time written as dd-month-yyyy hh:mm:ss.
      if (((LogXMLParser) aryLogs.get(i)).getTagValue("dd") != null) {
        timeLog =
            new StringBuffer(((LogXMLParser) aryLogs.get(i))
            .getTagValue("dd"));
        timeLog.append("-" +
            ((LogXMLParser) aryLogs.get(i)).getTagValue("month"));
        timeLog.append("-" +
            ((LogXMLParser) aryLogs.get(i)).getTagValue("yyyy"));
        timeLog.append(" " +
            ((LogXMLParser) aryLogs.get(i)).getTagValue("hh"));
        timeLog.append(":" +
            ((LogXMLParser) aryLogs.get(i)).getTagValue("mm"));
        timeLog.append(":" +
            ((LogXMLParser) aryLogs.get(i)).getTagValue("ss"));
      }
      // Line breaks in the message become spaces, so the field stays on one line.
      String localizedMsg =
          ((LogXMLParser) aryLogs.get(i))
          .getTagValue("localizedMessage").replace('\n', ' ');
      
      logPw.println(Resource.getString("MSG_TXTFILE_ID",
      "ID = ") +
          idStr);
      if (seqNum != null) {
        logPw.println(Resource
            .getString("MSG_TXTFILE_SEQNUM", "SEQUENCE NUMBER = ") +
            seqNum);
      }
      // When day, month, year, hour and minute are all missing, TIME shows the not-available text.
      if ( ( ((LogXMLParser) aryLogs.get(i)).getTagValue("dd") == null) &&
          ( ((LogXMLParser) aryLogs.get(i)).getTagValue("month") == null) &&
          ( ((LogXMLParser) aryLogs.get(i)).getTagValue("yyyy") == null) &&
          ( ((LogXMLParser) aryLogs.get(i)).getTagValue("hh") == null) &&
          ( ((LogXMLParser) aryLogs.get(i)).getTagValue("mm") == null) ) {
        if (((LogXMLParser) aryLogs.get(i)).getTagValue("dd") != null)
          timeLog =
              new StringBuffer( ((LogXMLParser) aryLogs.get(i))
              .getTagValue("dd") +
              Resource.getString("TEXT_SEC_FRM_REBOOT",
              " seconds from reboot"));
        else
          timeLog =
              new StringBuffer(Resource.getString("TEXT_NOT_AVAILABLE",
              "Not available"));
      }
      logPw.println(Resource.getString("MSG_TXTFILE_TIME",
      "TIME = ") +
          timeLog);
      logPw.println(Resource
          .getString("MSG_TXTFILE_LOCALIZEDMSG",
          "LOCALIZED MESSAGE = ") +
          localizedMsg);
      logPw.println();
      
      i++;
      
    }
    logPw.close();
    
    
  }
  
  /**
   * updateAddedOperations runs first so the added set read below is current. Server-group buttons
   * get a GroupMenuListener now, while adapter buttons get none until updateToolBar binds them to
   * a selected adapter. Every button is stored in its map, but only those in the added set go on
   * the bar, and the options button always ends it.
   */
  private void populateToolBar() {
    ToolBarHandler.updateAddedOperations();
    int [] toolBarGrpOper = ToolBarHandler.getToolBarGrpOperations();
    JButton temp;
    String action;
    int oper;
    for (int i = 0; i < toolBarGrpOper.length; i++) {
      oper = toolBarGrpOper[i];
      action = null;
      // In stand-alone mode the Servers button is never created, so it can't be added later
      // either.
      if(VivaldiStartupDialog.isStandAloneMode&&oper== MenuConstants.SERVER)
        continue;
        temp = ToolBarHandler.createToolBarButton(oper, ToolBarHandler
            .getToolBarButtonIconStr(oper),  "" + oper, ToolBarHandler
            .getToolBarButtonName(oper) ,true , false);
        temp.addActionListener(new GroupMenuListener(serverHelper));
        toolBarServButtons.put(oper , temp);
        // if button was added then
        // place it
          
        if (ToolBarHandler.getAddedToolButtons().contains( new Integer(oper) )){
          toolBar.add(temp);
        }
          
    }                                                        // end for
    
    toolBar.addSeparator();
    int []toolBarAdpOper = ToolBarHandler.getToolBarAdpOperations();
      
    for (int i = 0; i < toolBarAdpOper.length; i++) {
      oper = toolBarAdpOper[i];
        
        temp =
            ToolBarHandler.createToolBarButton(
            oper,
            ToolBarHandler.getToolBarButtonIconStr(oper),
            "" + oper,
            ToolBarHandler.getToolBarButtonName(oper),
            false, false);
            
            toolBarAdpButtons.put(oper, temp);
            if (ToolBarHandler.getAddedToolButtons().contains( new Integer(oper) )){
              toolBar.add(temp);
            }
    }
    toolBar.add(getToolBarOption());
  }
  /**
   * Only helper type 1 is cast to AdapterHelper, and only then can adapter buttons be enabled.
   */
  private void updateToolBar(GUIHelperInterface helper) {
    AdapterHelper adpHelper = null;
    
    // type 1 is the adapter helper
    if(helper.getType()==1)
      adpHelper = (AdapterHelper) helper;
    JButton temp;
    int oper;
    
    int [] toolBarGrpOper = ToolBarHandler.getToolBarGrpOperations();
      
    ActionListener[] lis = null;
      
    int[] toolBarAdpOper = ToolBarHandler.getToolBarAdpOperations();
      
    for (int i = 0; i < toolBarAdpOper.length; i++) {
      oper = toolBarAdpOper[i];
      temp =toolBarAdpButtons.get(oper);
        
        if (helper.getType()==1
        && toolBarEnabledOpers.contains(oper) )
          {
            // Earlier listeners are removed before the new AdapterMenuListener is added, so a
            // click acts only on the adapter selected now.
            lis = temp.getListeners(ActionListener.class);
            for(int k =0 ; k<lis.length ;k++ )
              temp.removeActionListener(lis[k]);
            temp.addActionListener(new AdapterMenuListener(adpHelper));
            temp.setEnabled(true);
          }
        else
          {
            // Any other operation, or any selection that isn't an adapter, leaves the button
            // disabled.
            temp.setEnabled(false);
          }
        toolBarAdpButtons.put(oper,temp);
        
    }                                                        // end for
    
    updateToolBar();
      
      
  }
  /**
   * Rebuilds the bar from scratch out of the two button maps and the added set: three leading
   * separators, the added server buttons, a separator only if any were added, the same for adapter
   * buttons, then the options button. Each button's action command must be its numeric operation
   * id, since it is parsed for the lookup.
   */
  public static void updateToolBar(){
    toolBar.removeAll();
    toolBar.addSeparator();
    toolBar.addSeparator();
    toolBar.addSeparator();
    
    boolean servButtonAdded = false;
    for(JButton temp: toolBarServButtons.values()){
      if(ToolBarHandler.getAddedToolButtons().contains( new Integer(temp.getActionCommand()) )){
        toolBar.add(temp);
        servButtonAdded = true;
      }
    }
    if(servButtonAdded)
      toolBar.addSeparator();
    boolean adpButtonAdded = false;
    
    for(JButton temp: toolBarAdpButtons.values()){
      if(ToolBarHandler.getAddedToolButtons().contains( new Integer(temp.getActionCommand()) )){
        toolBar.add(temp);
        adpButtonAdded = true;
      }
    }
    if(adpButtonAdded)
      toolBar.addSeparator();
    toolBar.add(getToolBarOption());
  }
  /**
   * Created once and reused, so each rebuild re-adds the same button with its single listener; a
   * left click refreshes the added set and opens the options dialog centred on screen.
   */
  private static JButton getToolBarOption(){
    if(toolBarOptions!=null)return toolBarOptions;
    toolBarOptions = new JButton();
      
      ImageIcon icon = Resource.getImage("ADDACTION");
      
      toolBarOptions.setIcon(icon);
      toolBarOptions.setToolTipText("Add or Remove Buttons");
      toolBarOptions.setEnabled(true);
      toolBarOptions.setFocusable(false);
      toolBarOptions.addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent e){
          if(e.getButton()==MouseEvent.BUTTON1){
            ToolBarHandler.updateAddedOperations();
            ToolBarHandler toolHand = new ToolBarHandler();
            JDialog dialog = toolHand.getToolBarOptionsDialog();
            dialog.pack();
            GUIUtils.centerDialogOnScreen(dialog);
            dialog.setVisible(true);}}});
      return toolBarOptions;
  }
  /**
   * Applies one check box change from the tool bar popup: the box's label is mapped back to an
   * operation id, with -1 meaning unknown and ignored. Checking adds the operation only if absent,
   * so it is never listed twice, unchecking removes it, and the bar is then rebuilt.
   */
  class ToolBarListener implements ItemListener{
    private ServerObjectHelper servObj;
    private SASServer sasServObj;
    public ToolBarListener(){
    }
    
    public void itemStateChanged(ItemEvent e){
      JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)e.getSource();
      String text = menuItem.getText();
      int tempID =  -1 ;
      int buttonID = ToolBarHandler.getToolBarButtonId(text);
      if(buttonID != -1) {
        if(menuItem.getState() ){ // state changed from unselec to select
          if(!ToolBarHandler.getAddedToolButtons().contains( new Integer(buttonID) ) ){ // button wasnt earlier
          // added so now add it
          ToolBarHandler.appendToolBarButton(buttonID);
          }
        }else {// state changed from select to unselect
        ToolBarHandler.removeToolBarButton(new Integer(buttonID));
        }
        MainFrame.updateToolBar();
      }
    }
  };
  
  /**
   * Dispatches menu and tool bar actions by numeric action command. Each event first takes the
   * frame's current helper and its server, so whichever constructor was used, actions run against
   * the newest server after a rescan; a non-numeric command leaves the action at -1, which matches
   * no case.
   */
  class GroupMenuListener implements ActionListener {
    private ServerObjectHelper servObj;
    private SASServer sasServObj;
    public GroupMenuListener(ServerObjectHelper servObj) {
      this.servObj = servObj;
      if(this.servObj!=null)
        this.sasServObj =(SASServer) this.servObj.getDeviceObject();
    }
    public GroupMenuListener(SASServer sasServObj) {this.sasServObj = sasServObj;}
    public GroupMenuListener() {}
    
    public void actionPerformed( ActionEvent ae ) {
      servObj =getServerHelper();
      sasServObj = (SASServer) getServerHelper().getDeviceObject();
      
      int action;
      String actionCmd = ae.getActionCommand();
      action = -1;
      try {
        action = Integer.parseInt(actionCmd);
      }
      catch ( Exception e ) {
        System.out.println("Got exp"+e.getMessage());
      }
      switch ( action ) {
        // The frame is disabled while the rescan runs, and any rescan failure shows a fatal
        // message and ends the process. On success a new helper wraps the server,
        // getLastScreenPosition reads the old tree before reboot replaces it, event registration
        // is repeated and the frame is re-enabled.
        case MenuConstants.REFRESH: // rescan
        // disable menus
          busy();
          try {
            if ( ( sasServObj== null )&&(this.servObj!=null) )
              sasServObj = (SASServer) this.servObj.getDeviceObject();
            if ( sasServObj!= null )
              sasServObj.rescan();
          }
          catch ( VKOperationFailedException rxe ) {
            rxe.printStackTrace();
            CustomMsgBox.errorMsg(rxe);
            new CustomMsgBox(Resource
                .getString(
                "MSG_FATAL_RESCAN_ERROR",
                "Fatal error : rescan failed ! Exiting ... "));
            System.exit(0);
          }
          catch ( Exception rxe ) {
            rxe.printStackTrace();
            new CustomMsgBox(Resource
                .getString(
                "MSG_FATAL_RESCAN_ERROR",
                "Fatal error : rescan failed ! Exiting ... "));
            System.exit(0);
          }
          serverHelper = new ServerObjectHelper(sasServObj);
          reboot(getLastScreenPosition());
          server.RegistrationCommandForAEN();
          
          // enable menus
          ready();
          break;
        case MenuConstants.SERVER: // Login again
          
          // The startup dialog opens while this frame stays open.
          VivaldiStartupDialog.displayVivaldiStartupDialog(false);
          
          break;
          
        // A detail panel that refuses canClose cancels the exit; otherwise the local CIM log is
        // cleared, the session logged out, the kernel destroyed and the process ended, in that
        // order.
        case MenuConstants.EXIT: // exit
          if(currentPanel!=null&&!currentPanel.canClose())
            break;
          logger.clearCIMLog();
          logOut();
          ((RalviNex_2) (server.parent())).destroyKernel();
          System.exit(0);
          break;
        case MenuConstants.CHECKCONSISTENCY:
          // Consistency Check
          GroupConsistencyCheckDialog gcdlg = new GroupConsistencyCheckDialog(serverHelper);
          break;
        case MenuConstants.INITIALIZE:
          // Initialize
           new GroupInitializeDialog(serverHelper);
          break;
        case MenuConstants.SHOWPROGRESS:
          // Progress
          GroupShowProgressDialog prgdlg = new GroupShowProgressDialog(servObj);
          break;
        // display Help
        case MenuConstants.HELP:
          // The menu's Help always opens the default page, unlike getHelpPage, which follows the
          // selection.
          HelpContext
              .executeHelpProcess(HelpContextResourse
              .getHelpPageName("HELP_PAGE_DEFAULT"));
          break;
      }
    }
  }
}
