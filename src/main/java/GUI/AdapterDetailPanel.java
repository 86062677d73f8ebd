/*
 * Shows one storage controller in two tabs and builds that controller's entries in the operations
 * menu. The Properties tab lists the adapter helper's properties above an operation view with a Go
 * button. The Dashboard tab holds the owning server's dashboard, opened on this controller. The
 * panel registers as an observer of the adapter helper when it is built and deregisters in
 * canClose. populateOperationMenu is called once per operation and adds at most one item per call.
 * Each item depends on live controller state, such as configuration permission bits, drive status,
 * lock key and cache pinning. Opcodes that got an item are collected for getEnabledOpers.
 */
package GUI;

import GUI.Dashboard.DashboardPanel;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.supersizedcache.SSCConfigurationSummaryPage;
import GUI.venus.configuration.supersizedcache.SSCDriveGroupCreationPage;
import GUI.venus.configuration.supersizedcache.SSCHolesUnconfigPdSelectionPage;
import GUI.venus.configuration.supersizedcache.SSCVirtualDiskCreationPage;
import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import RalviNex.LibraryAPI.StoreLib.Constants.MenuConstants;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;

import Snapshot.CreateConcurrentPitDialog;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Besides the tabs, the instance keeps state that carries over between populateOperationMenu
 * calls: the enabled-opcode list, the patrol read item and the snapshot source list.
 */
public class AdapterDetailPanel extends DetailPanel {

    private CustomTabbedPane tabbedPane = new CustomTabbedPane();

    private JPanel propertiesTab = new JPanel();
    /**
     * Replaced on every init call; the Go button's listener reads this field when clicked, so it
     * always drives the newest operation view.
     */
    private OperationViewPanel opView;

    private AdapterHelper adapter;
    /**
     * Built on the first SETPRPROPERTY population and reused afterwards, so later calls add the
     * same item again and only refresh its enabled state.
     */
    private JMenuItem l_objSetPatrolReadMenuItem = null;
    private static String FRAME_TITLE = Resource.getString("NO_FOREIGN",
            "No Foreign Config");
    // Objects required for CreateSnapshots option.
    private ArrayList<LogicalDriveHelper> m_sourceldHelpers = null;

    /**
     * Read once from the adapter in the constructor; together with viewOnly it decides whether the
     * Create Snapshots item can appear.
     */
    private boolean isWindowsServer;
    private boolean viewOnly;
    /**
     * Opcodes that produced a menu item. Only CREATEVD checks for an existing entry; the other
     * cases add their opcode each time they add an item. Show Progress and Create SSCD are not
     * recorded.
     */
    private ArrayList enabledOperations = new ArrayList();

    /**
     * Order matters: the fields are set before the tabs use them, the properties layout is set
     * before init adds to it, and the observer is registered last.
     */
    public AdapterDetailPanel(AdapterHelper adapter, MainFrame mainScreen) {
        super(adapter, mainScreen);
        this.adapter = adapter;
        this.isWindowsServer = this.adapter.isWindowsAndNotDell();
        this.viewOnly = this.adapter.isViewOnlyMode();
        tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT",
                "Properties"), null, new JScrollPane(propertiesTab),
                Resource.getString("PROPERTY_TAB_TEXT", "Properties"));
        // The dashboard tab: the server's dashboard, opened at this controller's tab.
        DashboardPanel dashboard = new DashboardPanel((ServerObjectHelper) adapter.getParent());
        // Arrays.asList(...).indexOf compares with equals, so this helper's position among the
        // server's adapter helpers picks the controller tab; the third helper selects tab 2.
        dashboard.getControllerTabbedPane().setSelectedIndex(Arrays.asList(((ServerObjectHelper) adapter.getParent()).getAdapterHelpers()).indexOf(adapter));
        tabbedPane.addTab(Resource.getString("DASHBOARD_TAB_TEXT", "Dashboard"), null, new JScrollPane(dashboard),
                Resource.getString("DASHBOARD_TAB_TEXT", "Dashboard"));

        add(tabbedPane, BorderLayout.CENTER);
        // init places the property view at NORTH, which needs this BorderLayout to be in place
        // first.
        propertiesTab.setLayout(new BorderLayout());

        init();
        
        // Matched by deleteObserver in canClose; without that call the adapter keeps a reference
        // to a closed panel.
        adapter.addObserver(this);
    }

    /**
     * Rebuilds the Properties tab from the adapter's current property list and creates a fresh
     * operation view with a Go button that runs the selected operation.
     */
    public void init() {
        // Clears earlier contents so that calling init again replaces the views instead of
        // stacking them.
        propertiesTab.removeAll();
        ArrayList propertyList = adapter.getPropertyList();
        // The property view gets at least 40 rows; longer lists are rounded up to an even count,
        // so 41 properties give 42 rows, 44 give 44 and 12 give 40.
        int numOfProperty = 40;
        if (propertyList.size() > 40) {
            if (propertyList.size() % 2 == 1) {
                numOfProperty = propertyList.size() + 1;
            } else {
                numOfProperty = propertyList.size();
            }
        }
        PropertyViewPanel propertyView = new PropertyViewPanel(adapter.getPropertyList(), numOfProperty);
        propertiesTab.add(propertyView, BorderLayout.NORTH);

        opView = new OperationViewPanel(adapter);
        JPanel opPanel = new JPanel();
        opPanel.setLayout(new BorderLayout());
        opPanel.add(opView, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel(new FlowLayout());
        // getResourceMnemonic yields the label at index 0 and, when the array has length 2, the
        // mnemonic character at index 1.
        String[] textMnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO",
                "Go"));
        JButton button = new JButton(textMnemonic[0]);
        button.setToolTipText(Resource.getString("BUTTON_OPERATION_GO_DSC",
                "Go"));
        if (textMnemonic.length == 2) {
            button.setMnemonic(textMnemonic[1].charAt(0));
        }    
        // Scales a 120 by 30 button, sized for a 1024 by 768 screen, to the real screen; at 1920
        // by 1080 integer division gives 225 by 42.
        button.setPreferredSize(new Dimension((MainFrame.SCREEN_SIZE.width * 120 / 1024), (MainFrame.SCREEN_SIZE.height * 30 / 768)));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {              
                opView.invokeOperation();
            }
        });
        buttonPanel.add(button);
    }

    /**
     * Closing is never refused; the only work done is removing this panel as an observer of the
     * adapter.
     */
    public boolean canClose() {
        adapter.deleteObserver(this);
        return true;
    }    

    /**
     * Tab indexes follow the order set in the constructor: 0 is Properties and 1 is Dashboard.
     */
    public void gotoTab(int tabNum) {
        tabbedPane.setSelectedIndex(tabNum);
    }

    public int getTabIndex() {
        return tabbedPane.getSelectedIndex();
    }

    /**
     * Each item is cast to JMenu, so the menu is expected to hold only submenus. The loop stops at
     * the first one named "Controller" after trimming. With no match it returns the last item
     * checked, and with no items it returns null.
     */
    public javax.swing.JMenu getSubMenu(javax.swing.JMenu operMenu) {
        int nCount = operMenu.getItemCount();
        javax.swing.JMenu tempMenu = null;
        for (int i = 0; i < nCount; i++) {
            tempMenu = (javax.swing.JMenu) operMenu.getItem(i);
            if (tempMenu.getName().trim().equals("Controller")) {
                break;
            }
        }
        return tempMenu;
    }

    /**
     * Adds nothing when the menu is null or the controller reports an incompatible MR API.
     * Otherwise the opcode picks the case, and each case adds its item only when the controller
     * state allows it.
     */
    public void populateOperationMenu(JMenu operMenu, OperationDetails op) {
        if (operMenu == null) {
            return;
        }
        if (((SASAdapter) adapter.getDeviceObject()).isMRApiIncompatible()){
            return;
        }
        // Queried once per call. Bit 0x01 allows creating configuration (virtual drive and SSCD)
        // and bit 0x02 allows saving it; 0 hides all three.
        int nConfigType = isConfigAllowed();
        switch (op.getOpcode()) {

            case MenuConstants.CREATEVD: // create virtual drive
                try {
                    // Needs bit 0x01 and a fresh engine agreeing that a configuration can be
                    // created; nConfigType 3 gives 3 & 1 = 1. Any exception is printed and no item
                    // is added.
                    if ((nConfigType & 0x01) == 1  && new AdvanceConfigEngine(adapter).canCreateConfig()) {
                        String[] textMnemonic = Resource.getResourceMnemonic(Resource.getString(
                                "OPERATION_CREATE_VD"));
                        JMenuItem scItem = new JMenuItem(textMnemonic[0]);
                        if (textMnemonic.length == 2) {
                            scItem.setMnemonic(textMnemonic[1].charAt(0));
                        }
                        // The numeric action command is the value AdapterMenuListener receives to
                        // tell the adapter operations apart.
                        scItem.setActionCommand("1100");
                        scItem.addActionListener(new AdapterMenuListener(adapter));
                        if(!enabledOperations.contains(MenuConstants.CREATEVD)){
                            enabledOperations.add(MenuConstants.CREATEVD);
                        }
                        operMenu.add(scItem);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                break;

            case MenuConstants.SCANFOREIGN: // scan for foreign configuration
                {
                    String[] foreignTextMnemonic =
                            Resource.getResourceMnemonic(
                            Resource.getString("MENU_FOREIGN_CONFIG",
                            "Scan For Foreign Configuration"));
                    JMenuItem scItem = new JMenuItem(foreignTextMnemonic[0]);
                    if (foreignTextMnemonic.length == 2) {
                        scItem.setMnemonic(foreignTextMnemonic[1].charAt(0));
                    }
                    // The item is added only when the controller's foreignConfigImport field is
                    // nonzero; the listener is still attached to an item that was not added.
                    if (adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getforeignConfigImport() != 0) {
                        enabledOperations.add(MenuConstants.SCANFOREIGN);
                        operMenu.add(scItem);
                    }
                    scItem.setActionCommand("1115");
                    scItem.addActionListener(new AdapterMenuListener(adapter));
                }
                break;
            case MenuConstants.LOADCONFIG: // add configuration from file
                {
                    JMenuItem scItem = new JMenuItem(Resource.getResourceMnemonic(
                            Resource.getString("MENU_ADD_CONFIG", "Add Configuration from file"))[0]);

                    // Load Configuration is added without any state check.
                    if (Resource.getResourceMnemonic(
                            Resource.getString("MENU_ADD_CONFIG",
                            "Add Configuration from file")).length == 2) {
                        scItem.setMnemonic(Resource.getResourceMnemonic(
                                Resource.getString("MENU_ADD_CONFIG",
                                "Add Configuration from file"))[1].charAt(0));
                    }
                    scItem.setActionCommand("1116");
                    scItem.addActionListener(new AdapterMenuListener(adapter));
                    enabledOperations.add(MenuConstants.LOADCONFIG);
                    operMenu.add(scItem);
                }
                break;
            case MenuConstants.SAVECONFIG: // save configuration to file
                // Only nConfigType values with bit 0x02 set, such as 2 or 3, reach the drive scan;
                // a value of 1 skips saving.
                if ((nConfigType & 0x02) == 2) {
                    PhysicalDriveHelper allPhysicalDrives[] = adapter.getPhysicalDrives();
                    // Saving is not offered while any drive reports status 20 (unavailable)
                    boolean bPdUn = false;
                    // Stops at the first drive with status 20; a single such drive is enough to
                    // leave out the Save item.
                    for (int i = 0; i < allPhysicalDrives.length; i++) {
                        if (allPhysicalDrives[i].getStatus() == 20) {
                            bPdUn = true;
                            break;
                        }
                    }
                    if (!bPdUn) {
                        String[] saveConfig =
                                Resource.getResourceMnemonic(
                                Resource.getString("MENU_SAVE_CONFIG",
                                "Save Configuration to file"));
                        JMenuItem scItem = new JMenuItem(saveConfig[0]);

                        if (saveConfig.length == 2) {
                            scItem.setMnemonic(saveConfig[1].charAt(0));
                        }
                        scItem.setActionCommand("1117");
                        scItem.addActionListener(new AdapterMenuListener(adapter));
                        enabledOperations.add(MenuConstants.SAVECONFIG);
                        operMenu.add(scItem);
                    }
                }
                break;
            // Clear Configuration is always added when its opcode is requested.
            case MenuConstants.CLEARCONFIG: // clear configuration
                {
                    String[] clearConfigMnemonic =
                            Resource.getResourceMnemonic(
                            Resource.getString("MENU_CLEAR_CONFIG",
                            "Clear Configuration"));
                    JMenuItem scItem = new JMenuItem(clearConfigMnemonic[0]);
                    if (clearConfigMnemonic.length == 2) {
                        scItem.setMnemonic(clearConfigMnemonic[1].charAt(0));
                    }
                    scItem.setActionCommand("1118");
                    scItem.addActionListener(new AdapterMenuListener(adapter));
                    enabledOperations.add(MenuConstants.CLEARCONFIG);
                    operMenu.add(scItem);
                }
                break;

            // Always added and recorded, but enabled only while the controller reports pinned
            // cache, so the entry stays visible and greyed out otherwise.
            case MenuConstants.PRESERVEDCACHE: // manage preserved cache

            {
                String[] managePreservedMnemonic =
                        Resource.getResourceMnemonic(
                        Resource.getString("MENU_MANAGE_PRESERVED_CACHE",
                        "Manage Preserved Cache"));
                JMenuItem scItem = new JMenuItem(managePreservedMnemonic[0]);
                if (managePreservedMnemonic.length == 2) {
                    scItem.setMnemonic(managePreservedMnemonic[1].charAt(0));
                }
                operMenu.add(scItem);
                enabledOperations.add(MenuConstants.PRESERVEDCACHE);
                boolean cachepinned = adapter.getAdapterInfo().getCacheIsPinned() != 0;
                scItem.setEnabled(cachepinned);
                scItem.setActionCommand("1119");
                scItem.addActionListener(new AdapterMenuListener(adapter));
            }

            break;

            case MenuConstants.ENABLESECURITY: // enable encryption
                // Offered only when security is supported and no lock key is set yet. The mnemonic
                // is read from index 1 without a length check, so this resource text must carry a
                // mnemonic.
                if (adapter.isSecuritySupported()) {
                    String[] enableEnc = Resource.getResourceMnemonic(Resource.getString(
                            "BUTTON_ENABLE_ENCRYPTION", "Ena(b)le..."));
                    JMenuItem scItem = new JMenuItem(enableEnc[0]);
                    boolean enableflag = !(adapter.isLockKeyAssigned());
                    if (enableflag) {
                        scItem.setEnabled(true);
                        scItem.setMnemonic(enableEnc[1].charAt(0));

                        operMenu.add(scItem);
                        enabledOperations.add(MenuConstants.ENABLESECURITY);
                        scItem.setActionCommand("1120");
                        scItem.addActionListener(new AdapterMenuListener(adapter));
                    }
                }
                break;
            // Disable and Change Security Settings appear only when a lock key is assigned, so
            // they never appear together with Enable.
            case MenuConstants.DISBLESECURITY: // disable encryption
                String[] disableEnc = Resource.getResourceMnemonic(Resource.getString(
                        "BUTTON_DISABLE_ENCRYPTION", "(D)isable..."));
                JMenuItem disableScItem = new JMenuItem(disableEnc[0]);
                boolean lockkeyflag = adapter.isLockKeyAssigned();
                if (lockkeyflag) {
                    disableScItem.setEnabled(true);
                    disableScItem.setMnemonic(disableEnc[1].charAt(0));
                    disableScItem.setActionCommand("1121");
                    disableScItem.addActionListener(new AdapterMenuListener(adapter));
                    enabledOperations.add(MenuConstants.DISBLESECURITY);
                    operMenu.add(disableScItem);
                }

                break;
            case MenuConstants.CHANGESECURITYSETTINGS: // change security settings
                String[] changePassPhr = Resource.getResourceMnemonic(Resource.getString(
                        "BUTTON_CHANGE_PASSPHRASE", "Chan(g)e Security Settings..."));
                if (adapter.isLockKeyAssigned()) {
                    JMenuItem changeScItem = new JMenuItem(changePassPhr[0]);
                    changeScItem.setEnabled(true);
                    changeScItem.setMnemonic(changePassPhr[1].charAt(0));
                    changeScItem.setActionCommand("1122");
                    changeScItem.addActionListener(new AdapterMenuListener(adapter));
                    enabledOperations.add(MenuConstants.CHANGESECURITYSETTINGS);
                    operMenu.add(changeScItem);
                }

                break;
            // Always added. It opens the group progress dialog directly instead of going through
            // AdapterMenuListener, and its opcode is not recorded.
            case MenuConstants.SHOWPROGRESS: // show group progress
                String[] grShowPrg = Resource.getResourceMnemonic(Resource.getString(
                        "MENU_GRPROGRESS_TEXT", "Show Progress"));
                JMenuItem scItem = new JMenuItem(grShowPrg[0]);
                if (grShowPrg.length == 2) {
                    scItem.setMnemonic(grShowPrg[1].charAt(0));
                }
                scItem.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        new GroupShowProgressDialog(mainScreen.getServerHelper());
                    }
                });
                operMenu.add(scItem);
                break;
            case MenuConstants.SETPRPROPERTY: // set patrol read properties
                {
                    // Fetch the current patrol read properties
                    OperationDetails prOperation = new OperationDetails(15, null);
                    // Opcode 15 is issued only if the controller allows it. issueOperation is
                    // expected to leave the current patrol read properties in the operation's
                    // parameter.
                    if (((SASAdapter) adapter.getDeviceObject()).isOperationAllowed(prOperation.getOpcode())) {
                        adapter.issueOperation(prOperation);
                        if (l_objSetPatrolReadMenuItem == null) {
                            String[] prMnemonic = Resource.getResourceMnemonic(Resource.getString(
                                    "PR_SET_PROPERTIES", "(S)et Patrol Read Properties..."));
                            l_objSetPatrolReadMenuItem = new JMenuItem();
                            l_objSetPatrolReadMenuItem.setText(prMnemonic[0]);
                            if (prMnemonic.length == 2) {
                                l_objSetPatrolReadMenuItem.setMnemonic(prMnemonic[1].charAt(0));
                            }
                            l_objSetPatrolReadMenuItem.setActionCommand("1129");
                            l_objSetPatrolReadMenuItem.addActionListener(new AdapterMenuListener(adapter));
                        }
                        if (l_objSetPatrolReadMenuItem != null) {
                            enabledOperations.add(MenuConstants.SETPRPROPERTY);
                            operMenu.add(l_objSetPatrolReadMenuItem);
                        }
                        // When properties were returned, the item is enabled only if at least one
                        // drive is online. Without properties its enabled state stays as set by an
                        // earlier call.
                        MR_PR_PROPERTIES prProperties = prOperation.getParam() != null
                                ? (MR_PR_PROPERTIES) prOperation.getParam() : null;
                        if (prProperties != null && l_objSetPatrolReadMenuItem != null) {
                            // Patrol read needs at least one online drive
                            if (adapter.getNoOfOnlinePds() <= 0) {
                                l_objSetPatrolReadMenuItem.setEnabled(false);
                            } else {
                                l_objSetPatrolReadMenuItem.setEnabled(true);
                            }
                        }
                    }
                }
                break;
            case MenuConstants.CREATESSCD: // create SSCD
                if ((nConfigType & 0x01) == 1) {
                    // Free SSC slots are the maximum minus the current size; a maximum of 4 with 1
                    // in use leaves 3.
                    short maxSSDCount = adapter.getAdapterInfo().getMaxSSCsize();
                    int count = maxSSDCount - adapter.getAdapterInfo().getcurrentSSCsize();

                    // Both a nonzero maximum and a free slot are needed, plus at least one
                    // unconfigured SSD; the loop breaks at the first SSD, so at most one item is
                    // added.
                    if (maxSSDCount != 0 && count > 0) {
                        PhysicalDriveHelper unconfiguredPhysicalDrives[] = adapter.getUnconfiguredPhysicalDrives();
                        if (unconfiguredPhysicalDrives != null && unconfiguredPhysicalDrives.length > 0) {
                            for (int i = 0; i < unconfiguredPhysicalDrives.length; i++) {
                                if (unconfiguredPhysicalDrives[i].isSSDDrive()) {
                                    String[] createSSCDMnemonic =
                                            Resource.getResourceMnemonic(
                                            Resource.getString("OPERATION_CREATE_SSCD", "Create SSCD"));
                                    JMenuItem createSSCDItem = new JMenuItem(createSSCDMnemonic[0]);
                                    if (createSSCDMnemonic.length == 2) {
                                        createSSCDItem.setMnemonic(createSSCDMnemonic[1].charAt(0));
                                    }
                                    createSSCDItem.addActionListener(new CreateSSCAction());
                                    operMenu.add(createSSCDItem);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case MenuConstants.CREATESNAPSHOT: // create snapshots
                // The source list is rebuilt on every call. It holds logical drives whose snapshot
                // flag is 1 and whose state is nonzero, and it is built even when no item is
                // added.
                LogicalDriveHelper[] logicalDrives = adapter.getLogicalDrives();
                m_sourceldHelpers = new ArrayList<LogicalDriveHelper>();
                for (int i = 0; i < logicalDrives.length; i++) {
                    if (((SASLogicalDrive) logicalDrives[i].getDeviceObject()).getInformation().getldConfig().getparams().getSnapshotEnabled() == 1) {
                        if (((SASLogicalDrive) logicalDrives[i].getDeviceObject()).getInformation().getldConfig().getparams().getstate() != 0) {
                            m_sourceldHelpers.add(logicalDrives[i]);
                        }
                    }
                }
                // The item needs a non-view-only session, the isWindowsServer flag, at least one
                // source drive and snapshot support reported by the controller.
                if (!this.viewOnly && isWindowsServer) {
                    if (m_sourceldHelpers.size() > 0) {
                        if (adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportSnapshot()) {
                            String[] grCreatePIT = Resource.getResourceMnemonic(Resource.getString(
                                    "LDRIVE_OPERATION_CREATE_SNAPSHOT", "(C)reate Snapshots"));
                            // scItem is the variable declared in the SHOWPROGRESS case; all switch
                            // cases share one scope, so here it is only assigned.
                            scItem = new JMenuItem(grCreatePIT[0]);
                            if (grCreatePIT.length == 2) {
                                scItem.setMnemonic(grCreatePIT[1].charAt(0));
                            }
                            operMenu.add(scItem);
                            scItem.setEnabled(true);
                            scItem.addActionListener(new ActionListener() {

                                public void actionPerformed(ActionEvent e) {
                                    try {
                                        // The dialog gets the field as it stands at click time,
                                        // which may be a list built by a later
                                        // populateOperationMenu call.
                                        new CreateConcurrentPitDialog(m_sourceldHelpers, adapter);
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
                break;

        }
    }

    /**
     * Issues config opcode 9 through the device object and reads the integer bit mask left in the
     * parameter. Any exception, including a missing or non-Integer parameter, leaves the result at
     * 0.
     */
    private int isConfigAllowed() {
        OperationDetails configOperation = new OperationDetails(9, null);
        int nConfigType = 0;
        try {
            ((SASAdapter) adapter.getDeviceObject()).fireConfigOperation(configOperation);
            nConfigType = ((Integer) configOperation.getParam()).intValue();

        } catch (Exception se) {
            // treated as no configuration allowed
        }

        return nConfigType;
    }
    
    /**
     * Prints a trace line to standard output and returns the field itself, so callers see later
     * additions and can change the list.
     */
    public ArrayList getEnabledOpers(){
         System.out.println("inside adapetr getEnabledOpers");
        return enabledOperations;
    }

    /**
     * Launches the SSC wizard with the adapter and a fresh config engine in the shared wizard
     * data. It starts at the hole selection when SSC drive groups with free capacity exist,
     * otherwise at drive group creation. Navigation failures are printed, not reported to the
     * user.
     */
    class CreateSSCAction implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            try {
                WizardController wizCtrl = new WizardController();
                HashMap objWizardData = wizCtrl.getWizardData();
                objWizardData.put("AdapterHelper", adapter);
                // The engine is stored under this key and read back two lines later to find SSC
                // holes, so the check and the wizard pages share one engine instance.
                objWizardData.put("AdvanceConfigEngine", new AdvanceConfigEngine(adapter));
                wizCtrl.addPage(SSCHolesUnconfigPdSelectionPage.class.getName(), "SSCHolesUnconfigPdSelectionPage");
                wizCtrl.addPage(SSCDriveGroupCreationPage.class.getName(), "SSCDriveGroupCreationPage");
                wizCtrl.addPage(SSCVirtualDiskCreationPage.class.getName(), "SSCVirtualDiskCreationPage");
                wizCtrl.addPage(SSCConfigurationSummaryPage.class.getName(), "SSCConfigurationSummaryPage");
                // The first page depends on whether getSSCHoles returns any holes for the shared
                // engine: with none, the wizard starts at drive group creation.
                wizCtrl.setFirstPage(SSCHolesUnconfigPdSelectionPage.getSSCHoles((AdvanceConfigEngine) objWizardData.get("AdvanceConfigEngine")).isEmpty()
                        ? "SSCDriveGroupCreationPage" : "SSCHolesUnconfigPdSelectionPage");
                // Transitions map a page and a numeric outcome to the next page. From hole
                // selection, 2 goes to virtual disk creation and 3 to drive group creation. The
                // drive group and virtual disk pages continue with outcome 0.
                wizCtrl.addPageTransition("SSCHolesUnconfigPdSelectionPage", 2, "SSCVirtualDiskCreationPage");
                wizCtrl.addPageTransition("SSCHolesUnconfigPdSelectionPage", 3, "SSCDriveGroupCreationPage");
                wizCtrl.addPageTransition("SSCDriveGroupCreationPage", 0, "SSCVirtualDiskCreationPage");
                wizCtrl.addPageTransition("SSCVirtualDiskCreationPage", 0, "SSCConfigurationSummaryPage");

                // Launched only after every page, the first page and all transitions are
                // registered; any failure is printed to the stack trace and nothing is shown to
                // the user.
                wizCtrl.launchWizard();
            } catch (WizardNavigationException wne) {
                wne.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
