/*
 * Detail view of one drive group: a Properties tab plus context-menu entries for reconfiguration,
 * SSC modification and power-save settings. The panel observes its ArrayHelper from construction
 * until canClose, and update forwards only a few codes to the base DetailPanel.
 * populateOperationMenu adds an entry only when the adapter and the group meet the checks for that
 * opcode. Picking the reconfiguration entry runs ReconfigDGAction, which opens a page wizard built
 * from the drive group's candidate drives and RAID transitions.
 */
package GUI;

import GUI.venus.configuration.ModifySSC.ModifySSCActionListener;
import GUI.venus.configuration.reconfiguration.DriveGroupModificationPage;
import GUI.venus.configuration.reconfiguration.ModeSelectionPage;
import GUI.venus.configuration.reconfiguration.RAIDTransitionUnit;
import GUI.venus.configuration.reconfiguration.ReconfigAddModeDriveFilter;
import GUI.venus.configuration.reconfiguration.ReconfigurationSummaryPage;
import GUI.venus.configuration.reconfiguration.SelectRaidLevelPage;
import GUI.venus.configuration.reconfiguration.RAIDTransitionUnitGenerator;
import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.Constants.MenuConstants;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASLogical.SASLogicalDriveOperationsAllowed;

import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.Resource;

import Wizard.ReconWizard.ReconModeSelWizardDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ArrayDetailPanel extends DetailPanel {

    private CustomTabbedPane m_tabbedPane = new CustomTabbedPane();

    private JPanel m_propertiesTab = new JPanel();

    private OperationViewPanel m_opView = null;

    private ArrayHelper m_arrayHelper = null;

    /**
     * Constructor
     * 
     * @param ldHelper
     *            the drive group shown by this panel
     * @param mainScreen
     *            the main frame
     */
    public ArrayDetailPanel(ArrayHelper ldHelper, MainFrame mainScreen) {
        super(ldHelper, mainScreen);
        m_arrayHelper = ldHelper;
        m_propertiesTab.setLayout(new BorderLayout());
        // init runs before the observer is added, so the properties are built before any
        // notification can reach update.
        init();
        // Registered here and removed in canClose; a panel dropped without canClose stays
        // registered on the helper.
        m_arrayHelper.addObserver(this);
        // The same resource string serves as tab title and tooltip.
        m_tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"), null,
                new JScrollPane(m_propertiesTab),
                Resource.getString("PROPERTY_TAB_TEXT", "Properties"));

        add(m_tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Rebuilds the properties view from the helper's current property list. When the helper lists
     * operations, an OperationViewPanel and a Go button are built; otherwise the tab at index 1 is
     * removed if one exists, leaving index 0.
     */
    public void init() {
        String[] str = null;
        m_propertiesTab.removeAll();
        PropertyViewPanel propertyView = new PropertyViewPanel(m_arrayHelper.getPropertyList(), 6);
        m_propertiesTab.add(propertyView, BorderLayout.NORTH);
        List operationList = m_arrayHelper.getOperationList();
        if (operationList != null && operationList.size() > 0) {
            m_opView = new OperationViewPanel(m_arrayHelper);
            JPanel operationPanelTemp = new JPanel();
            operationPanelTemp.setLayout(new BorderLayout());
            operationPanelTemp.add(m_opView, BorderLayout.CENTER);

            JPanel goButtonPanel = new JPanel(new FlowLayout());
            str = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO", "Go"));

            JButton goButton = new JButton(str[0]);
            goButton.setToolTipText(Resource.getString("BUTTON_OPERATION_GO_DSC", "Go"));
            if (str.length == 2)
                goButton.setMnemonic(str[1].charAt(0));
            // Button size scales from 120 by 30 pixels at 1024 by 768; at 1280 by 1024 it becomes
            // 150 by 40.
            goButton.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 120 / 1024,
                    MainFrame.SCREEN_SIZE.height * 30 / 768)); // to hold the
                                                               // btns uniform

            goButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    // Runs whichever operation the user picked in the operation view.
                    m_opView.invokeOperation();
                }
            });

            goButtonPanel.add(goButton);
        } else if (m_tabbedPane.getTabCount() > 1) {
            m_tabbedPane.removeTabAt(1);
        }
    }

    /**
     * Always allows closing, and detaches from the helper first so no more notifications reach
     * this panel.
     */
    public boolean canClose() {
        m_arrayHelper.deleteObserver(this);
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see GUI.DetailPanel#gotoTab(int)
     */
    public void gotoTab(int tabIndex) {
        m_tabbedPane.setSelectedIndex(tabIndex);
    }

    /*
     * (non-Javadoc)
     * 
     * @see GUI.DetailPanel#getTabIndex()
     */
    public int getTabIndex() {
        return m_tabbedPane.getSelectedIndex();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg) {
        // Only codes 316, 317 and 250, taken relative to 1056768, are passed on to the base
        // handler. Every other code is dropped.
        NotifyObject notifyObj = (NotifyObject) arg;
        // A raw code of 1057084 becomes 316 and is passed on to the base handler.
        int notifyCode = notifyObj.getNotifyCode() - 1056768;
        switch (notifyCode) {

            case 316:
            case 317:
            case 250:
                super.update(o, arg);
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see GUI.DetailPanel#getSubMenu(javax.swing.JMenu)
     */
    public JMenu getSubMenu(JMenu contextMenu) {
        // Each item is cast to JMenu, so the context menu must hold only submenus; an empty menu
        // returns null.
        JMenu subMenu = null, temp = null;
        int menuItems = contextMenu.getItemCount();
        for (int i = 0; i < menuItems; i++) {
            temp = (JMenu) contextMenu.getItem(i);
            // Names are trimmed before the exact, case-sensitive comparison.
            if (temp.getName().trim().equals("Drive Group")) {
                subMenu = temp;
                return subMenu;
            }
        }
        // without a match the last inspected menu is returned
        return temp;
    }

    /*
     * (non-Javadoc)
     * 
     * @see GUI.DetailPanel#populateOperationMenu(javax.swing.JMenu,
     * RalviNex.Operations.OperationDetails)
     */
    public void populateOperationMenu(JMenu subMenu, OperationDetails operationDetails) {
        System.out.println("ArrayDetailPanel.populateOperationMenu()");
        // Without a submenu there is nowhere to add items.
        if (subMenu == null)
            return;
        LogicalDriveHelper[] helpers;
        JMenuItem menuItem = null;
        int raidLevel;
        // Opcodes other than the three cases add nothing.
        switch (operationDetails.getOpcode()) {
            case MenuConstants.RECONFIG:
                // reconfiguration is not offered for SSC drive groups
                System.out.println("For reconfig population");
                // The first virtual disk of the group decides whether the group is an SSC group.
                helpers = m_arrayHelper.getLogicalDriveHelpers();

                if (!helpers[0].isSSCD()) {
                    int reconstruction = ((AdapterHelper) m_arrayHelper.getParent()).getAdapterInfo()
                            .getldOperations_MR_CTRL_INFO().getreconstruction();
                    SASLogicalDriveOperationsAllowed allow = null;

                    // If the allowed operations cannot be read, allow stays null and the menu item
                    // is not offered.
                    try {
                        allow = ((SASLogicalDrive) helpers[0].getDeviceObject())
                                .getAllAllowedOperations();
                    } catch (Exception e) {
                    }

                    // The entry needs exactly one virtual disk, span depth 1, a nonzero
                    // reconstruction value from the controller info and operation 12 allowed on
                    // that disk.
                    if ((allow != null) && (helpers != null) && (helpers.length == 1)
                            && (m_arrayHelper.getSpanDepth() == 1)
                            && (reconstruction != 0)
                            && (allow.isOperationAllowed(12))) {
                        // Candidate drives come from the add-mode filter, and the possible RAID
                        // transitions are generated from the disk and those candidates.
                        PhysicalDriveHelper[] pdHelpers = ReconfigAddModeDriveFilter
                                .getCandidatePhysicalDrives(helpers[0]);
                        RAIDTransitionUnitGenerator trl = new RAIDTransitionUnitGenerator(helpers[0],
                                pdHelpers);
                        Vector vecRTU = trl.getListofRTU();
                        // With no transitions there is nothing the wizard could offer, so no entry
                        // is added.
                        if ((vecRTU == null) || (vecRTU.isEmpty()))
                            break;
                        raidLevel = ((SASLogicalDrive) helpers[0].getDeviceObject())
                                .getInformation().getldConfig().getparams().getPRL();
                        System.out.println("raidLevel: " + raidLevel);

                        // The entry is added when candidate drives exist or the current RAID level
                        // is nonzero; null candidates at level 0 give no entry.
                        if ((pdHelpers != null) || (raidLevel != 0)) {
                            System.out.println("Inside the menu add.");
                            String[] str = Resource
                                    .getResourceMnemonic(Resource.getString("RECONFIG_MENU"));

                            menuItem = new JMenuItem(str[0]);
                            if (str.length == 2) {
                                menuItem.setMnemonic(str[1].charAt(0));
                            }
                            subMenu.add(menuItem);
                            // The listener keeps the disk, candidates and transitions found now,
                            // so the wizard works with the state at menu-build time.
                            menuItem.addActionListener(new ReconfigDGAction(helpers[0], pdHelpers,
                                    vecRTU));
                        }
                    }
                }
                break;

            case MenuConstants.MODIFYSSC:
                helpers = m_arrayHelper.getLogicalDriveHelpers();
                // SSC modification is considered only when the adapter reports a nonzero maximum
                // SSC size.
                if (((AdapterHelper) helpers[0].getParent()).getAdapterInfo().getMaxSSCsize() != 0) {
                    int reconstruction = ((AdapterHelper) m_arrayHelper.getParent()).getAdapterInfo()
                            .getldOperations_MR_CTRL_INFO().getreconstruction();
                    SASLogicalDriveOperationsAllowed allow = null;
                    try {
                        allow = ((SASLogicalDrive) helpers[0].getDeviceObject())
                                .getAllAllowedOperations();
                    } catch (Exception e) {
                    }
                    // Unlike the RECONFIG case, the disk must be an SSC disk, and the helper must
                    // also report that its SSC can be modified.
                    if (helpers[0].isSSCD() && (allow != null) && (helpers != null)
                            && (helpers.length == 1) && (m_arrayHelper.getSpanDepth() == 1)
                            && (reconstruction != 0)
                            && m_arrayHelper.canSSCBeModified()
                            && allow.isOperationAllowed(12))
                    {
                        String[] str = Resource
                                .getResourceMnemonic(Resource.getString("RECONFIG_SSC_MENU"));

                        menuItem = new JMenuItem(str[0]);
                        if (str.length == 2) {
                            menuItem.setMnemonic(str[1].charAt(0));
                        }
                        subMenu.add(menuItem);
                        menuItem.addActionListener(new ModifySSCActionListener(m_arrayHelper));
                    }
                }
                break;
            case MenuConstants.DGPOWERSETTINGS:
                int powerSavingsAllowed = ((AdapterHelper) m_arrayHelper.getParent())
                        .getAdapterInfo().getldOperations_MR_CTRL_INFO().getSupportPowerSavings();
                // Power-save settings are offered only when the controller reports exactly 1.
                if (powerSavingsAllowed == 1) {
                    String[] str = Resource
                            .getResourceMnemonic(Resource.getString("POWER_SAVE_SETTINGS_MENU",
                                    "(P)ower Save Settings"));
                    menuItem = new JMenuItem(str[0]);
                    if (str.length == 2)
                        menuItem.setMnemonic(str[1].charAt(0));
                    subMenu.add(menuItem);
                    menuItem.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // The dialog is built when the item is clicked, so it reads the
                            // group's settings at that time.
                            new DriveGroupPowerSavingsDialog(m_arrayHelper);
                        }
                    });

                }
                break;

        }
    }

    /**
     * This overload only traces the call and adds no items.
     */
    public void populateOperationMenu(JMenu panelMenu) {
        System.out.println("ArrayDetailPanel.populateOperationMenu()");
    }

    /**
     * Starts the reconfiguration wizard for one virtual disk after the user confirms the data
     * backup prompt. Candidate drives and target RAID levels are handed over through the wizard
     * data. Without VENUS_FLAG the reconstruction wizard of the older dialogs opens instead.
     */
    private class ReconfigDGAction implements ActionListener {

        /**
         * Candidate drives the wizard may offer for adding to the group.
         */
        private PhysicalDriveHelper[] m_selectablePDHelpers = null;

        private LogicalDriveHelper m_ldHelper = null;

        /**
         * RAID transitions the wizard may offer; the list was found to be non-empty when the entry
         * was built.
         */
        private Vector<RAIDTransitionUnit> m_vecRTUs = null;

        public ReconfigDGAction(LogicalDriveHelper ldHelper, PhysicalDriveHelper[] pdHelpers,
                Vector<RAIDTransitionUnit> i_vecRTUs) {
            m_ldHelper = ldHelper;
            m_selectablePDHelpers = pdHelpers;
            m_vecRTUs = i_vecRTUs;
        }

        public void actionPerformed(ActionEvent e) {
            try {

                // If the user declines the data-backup prompt, no wizard opens.
                if (!CustomMsgBox
                        .confirmWithCheck(Resource.getString("MSG_DATA_BAKUP")))
                    return;

                if (!VivaldiStartupDialog.VENUS_FLAG) {
                    // Without VENUS_FLAG the older mode-selection dialog opens with -1 as its
                    // second argument, and no page wizard is built.
                    new ReconModeSelWizardDialog(m_ldHelper, -1);
                    return;
                }

                WizardController controller = new WizardController();

                // The pages receive their inputs through the controller's shared wizard data,
                // stored under these fixed string keys.
                HashMap wizardData = controller.getWizardData();
                wizardData.put("LogicalDriveHelper", m_ldHelper);
                wizardData.put("SelectablePDHelpers", m_selectablePDHelpers);
                wizardData.put("WarningDialogTitle", (Resource
                        .getString("MODIFY_DG_CONFIRM_TITLE")));
                wizardData.put("ListOfRTU", m_vecRTUs);

                controller.addPage(SelectRaidLevelPage.class.getName(), "RAIDSelectionPage");
                controller.addPage(DriveGroupModificationPage.class.getName(),
                        "DGModificationPage");
                controller.addPage(ModeSelectionPage.class.getName(), "MODESelectionPage");
                controller.addPage(ReconfigurationSummaryPage.class.getName(),
                        "ReconfigSummaryPage");

                // From RAID selection, transition 0 leads to drive modification, 1 to mode
                // selection and 2 straight to the summary; mode selection can go on to drive
                // modification or the summary, and drive modification always ends at the summary.
                controller.setFirstPage("RAIDSelectionPage");
                controller.addPageTransition("RAIDSelectionPage",
                        0,
                        "DGModificationPage");
                controller.addPageTransition("RAIDSelectionPage",
                        1, "MODESelectionPage");
                controller.addPageTransition("RAIDSelectionPage",
                        2, "ReconfigSummaryPage");

                controller.addPageTransition("DGModificationPage",
                        0,
                        "ReconfigSummaryPage");

                controller.addPageTransition("MODESelectionPage", 0, "DGModificationPage");
                controller.addPageTransition("MODESelectionPage", 1, "ReconfigSummaryPage");

                // Launching must come last, after every page and transition is registered.
                controller.launchWizard();
            } catch (WizardNavigationException wizTransExp) {
                wizTransExp.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
