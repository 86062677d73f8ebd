/*
 * Keeps a table of unconfigured SSD drives in step with the drive-group tree held by
 * SSCDriveGroupsTreePanel. The constructor keeps only the adapter's unconfigured drives that are
 * SSDs, and hands that same list and its table model to the tree panel before building the layout.
 * Add moves the selected table rows into the tree and out of the list. Remove puts drives from the
 * selected tree node back into the list, and the table model is refreshed after each move. A table
 * selection listener enables Add when the tree panel accepts the chosen rows, and a tree selection
 * listener sets the Remove button and the wizard's Next button from what is highlighted.
 */
package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.Span;
import GUI.venus.configuration.advanced.UnconfiguredDrivesTableModel;
import GUI.venus.configuration.advanced.UnconfiguredPdTableCellRender;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import Services.KernelConstants;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This class is the panel which holds the table of unconfigured SSD drives and the buttons
 * that move drives to and from the drive groups tree.
 * Extends : JPanel Depends on : <code>AdapterHelper, UnconfiguredDrivesTableModel, UnconfiguredPdTableCellRender,
 * SSCDriveGroupsTreePanel</code>
 */

public class SSCPDTableToTreePanel extends JPanel {

    private AdapterHelper            m_AdapterHelper                = null;
    private SSCDriveGroupsTreePanel        m_DgTreePanel                  = null;
    private DefaultWizardPage          m_DefWizardPage                = null;

    /**
     * Set to true on every table selection change, including a change that clears the selection,
     * and set back to false only after an Add; isPdSelectedFromTable reports it.
     */
    private boolean                    m_isPdSelected                 = false;

    /**
     * The same list object is given to the tree panel and to the table model. Add and Remove
     * change it in place and then pass it to both again, so the two views keep sharing one list.
     */
    private ArrayList<PhysicalDriveHelper> m_unconfiguredGoodPdList       = new ArrayList<PhysicalDriveHelper>();
    private String[]                   mnemonics;

    private JTable                     m_unconfiguredDrivesTable      = null;

    private UnconfiguredDrivesTableModel     m_unconfGoodPdTableModel       = null;

    private JButton                    m_addButton                    = new JButton();
    private JButton                    m_removeButton                 = new JButton();

    /**
     * Scratch list of the drives moved by a single Add or Remove. Each action clears it at its
     * end, so the next action starts with it empty.
     */
    private ArrayList<PhysicalDriveHelper> m_pdListForThisDriveGroup      = new ArrayList<PhysicalDriveHelper>();
    private AdvanceConfigEngine        m_engine                       = null;

    /**
     * Constructor for this class
     * 
     * @param engine :
     *            AdvanceConfigEngine
     * @param dgTreePanel :
     *            SSCDriveGroupsTreePanel
     * @param defWziPage :
     *            DefaultWizardPage
     */
    public SSCPDTableToTreePanel(AdvanceConfigEngine engine, SSCDriveGroupsTreePanel dgTreePanel, DefaultWizardPage defWziPage) {

        m_engine = engine;

        m_AdapterHelper = AdvanceConfigEngine.getAdapterHelper();
        m_DgTreePanel = dgTreePanel;
        m_DefWizardPage = defWziPage;
        // The tree listener reads m_unconfiguredDrivesTable, which is only created later in
        // buildPanel.
        m_DgTreePanel.addTreeSelectionListener(new DriveGroupTreeSelectionListener());

        PhysicalDriveHelper unconfigurePDList[] = m_AdapterHelper.getUnconfiguredPhysicalDrives();
        for (int i = 0; i < unconfigurePDList.length; i++) {
            // Drives that are not SSDs are dropped here and never show in this panel's table.
            if (unconfigurePDList[i].isSSDDrive()) {
                m_unconfiguredGoodPdList.add(unconfigurePDList[i]);    
            }
        }
        // The tree panel receives the list reference itself, so later in-place changes are visible
        // to it.
        m_DgTreePanel.setUnconfGoodPdList(m_unconfiguredGoodPdList);

        // Table model backed by the list of unconfigured SSD drives
        m_unconfGoodPdTableModel = new UnconfiguredDrivesTableModel(m_unconfiguredGoodPdList);
        m_DgTreePanel.setUnconfGoodPdTableModel(m_unconfGoodPdTableModel);

        // Must run after the table model exists, because buildPanel builds the JTable on it.
        buildPanel();
    }

    /**
     * Builds the page by placing the components on the page
     */
    public void buildPanel() {

        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // creation of tables with scroll bar and placement on the page.
        m_unconfiguredDrivesTable = new JTable(m_unconfGoodPdTableModel) {
            // Builds the tooltip per column. Column 0 shows the drive's first table text, column 1
            // shows the cell as a string, and column 2 shows the Long size converted by
            // KernelConstants. Any other column gets an empty tip.
            public String getToolTipText(MouseEvent e) {
                String tip = "";
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                if (colIndex == 0) {
                    // JTable.getValueAt takes view indices and converts them to the model, so
                    // tooltips still match the hovered row after the table is sorted.
                    tip = ((PhysicalDriveHelper) getValueAt(rowIndex, colIndex)).getTextForTable()[0];
                } else if (colIndex == 1) {
                    tip = getValueAt(rowIndex, colIndex).toString();
                } else if (colIndex == 2) {
                    tip = KernelConstants.getConvertedSize(((Long) getValueAt(rowIndex, colIndex)).longValue());
                } else {
                    tip = "";
                }
                return tip;
            }
        };
        JScrollPane unconfiguredDrivesScrollPane = new JScrollPane(m_unconfiguredDrivesTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Fixed 250x250 preferred size for the scroll pane. The table itself grows with its
        // columns and scrolls inside it.
        Dimension d = new Dimension(250, 250);
        unconfiguredDrivesScrollPane.setPreferredSize(d);

        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.insets = new Insets(20, 10, 0, 10);
        gbc.gridwidth = 3;

        mnemonics = Resource.getResourceMnemonic(Resource.getString("SSC_LABEL_SELECT_UG_DRIVES", "Select (U)nconfigured SSD Drives:"));
        JLabel m_label = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2)// a mnemonic character was found in the string
        {
            m_label.setDisplayedMnemonic(mnemonics[1].charAt(0));// the second string in mnemonics is the character to
            m_label.setLabelFor(unconfiguredDrivesScrollPane); // use for mnemonic
        }
        add(m_label, gbc);

        gbc.gridy = 1;
        gbc.gridx = 0;
        // Height 5 lets the table span grid rows 1 to 5, so the button panel placed at row 1,
        // column 3 sits beside its top.
        gbc.gridheight = 5;

        gbc.insets = new Insets(0, 10, 10, 10);
        gbc.gridwidth = 3;

        add(unconfiguredDrivesScrollPane, gbc);

        m_unconfiguredDrivesTable.setShowGrid(false);
        // Cell and column selection are off and row selection is on, so a click selects whole
        // drives. Several separate row ranges can be selected.
        m_unconfiguredDrivesTable.setCellSelectionEnabled(false);
        m_unconfiguredDrivesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_unconfiguredDrivesTable.setRowSelectionAllowed(true);
        // With auto resize off, the preferred widths set below are kept and the horizontal
        // scrollbar appears when the columns are wider than the view.
        m_unconfiguredDrivesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_unconfiguredDrivesTable.setAutoscrolls(true);
        m_unconfiguredDrivesTable.setColumnSelectionAllowed(false);
        m_unconfiguredDrivesTable.getTableHeader().setReorderingAllowed(false);
        m_unconfiguredDrivesTable.getTableHeader().setResizingAllowed(true);
        // Clicking a header can reorder the rows, so view row numbers stop matching list
        // positions; every use of the selected rows below converts them with
        // convertRowIndexToModel.
        m_unconfiguredDrivesTable.setAutoCreateRowSorter(true);
        ((TableRowSorter) m_unconfiguredDrivesTable.getRowSorter()).setSortable(0, false);
        // Adjust the length of the columns
        m_unconfiguredDrivesTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        // Column widths 150, 50 and 50 total 250, which matches the scroll pane's preferred width.
        m_unconfiguredDrivesTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        m_unconfiguredDrivesTable.getColumnModel().getColumn(2).setPreferredWidth(50);

        UnconfiguredPdTableCellRender cellRenderer = new UnconfiguredPdTableCellRender();
        // One renderer handles all three column classes: the drive object, the String column and
        // the Long size.
        m_unconfiguredDrivesTable.setDefaultRenderer(PhysicalDriveHelper.class, cellRenderer);
        m_unconfiguredDrivesTable.setDefaultRenderer(String.class, cellRenderer);
        m_unconfiguredDrivesTable.setDefaultRenderer(Long.class, cellRenderer);

        class UnconfDrivesTableListSelectionListener implements ListSelectionListener {
            public UnconfDrivesTableListSelectionListener() {
                super();
            }

            /**
             * Converts the selected view rows to model indices and asks the tree panel whether
             * those drives may go into the tree. The answer decides whether Add is enabled,
             * overriding the unconditional enable just before it.
             */
            public void valueChanged(ListSelectionEvent e) {

                m_addButton.setEnabled(true);
                m_isPdSelected = true;
                int selectedRows[] = m_unconfiguredDrivesTable.getSelectedRows();
                for (int i = 0, size = selectedRows.length; i < size; i++) {
                    // For example, if sorting puts list entry 2 at view row 0, selecting row 0
                    // sends index 2 to canPdsBeAdded.
                    selectedRows[i] = m_unconfiguredDrivesTable.convertRowIndexToModel(selectedRows[i]);
                }
                if (m_DgTreePanel.canPdsBeAdded(selectedRows)) {
                    m_addButton.setEnabled(true);
                } else {
                    m_addButton.setEnabled(false);
                }
            }
        }
        m_unconfiguredDrivesTable.getSelectionModel().addListSelectionListener(new UnconfDrivesTableListSelectionListener());

        // Two rows and one column with 5-pixel gaps stack Add above Remove.
        JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 5, 5));
        // creation of JButtons with action listeners and placement on the page
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridy = 1;
        gbc.gridx = 3;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 10, 0, 10);
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_ADD_DRIVE"));
        m_addButton.setText(mnemonics[0]);
        if (mnemonics.length == 2) {
            m_addButton.setMnemonic(mnemonics[1].charAt(0));
        }
        // Both buttons start disabled. The table listener enables Add, and the tree listener
        // enables Remove.
        m_addButton.setEnabled(false);
        buttonPanel.add(m_addButton);

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_REMOVE_DRIVE"));
        m_removeButton.setText(mnemonics[0]);
        if (mnemonics.length == 2) {
            m_removeButton.setMnemonic(mnemonics[1].charAt(0));
        }
        m_removeButton.setEnabled(false);
        buttonPanel.add(m_removeButton);

        add(buttonPanel, gbc);

        m_addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Next is turned off on every Add. Only the Remove action and the tree listener
                // turn it back on.
                m_DefWizardPage.setNextButtonStatus(false);

                int selectedRows[] = m_unconfiguredDrivesTable.getSelectedRows();
                for (int i = 0, size = selectedRows.length; i < size; i++) {

                    // Each view row becomes a model index before the shared list is read, so a
                    // sorted table still picks the drive that was clicked.
                    selectedRows[i] = m_unconfiguredDrivesTable.convertRowIndexToModel(selectedRows[i]);

                    // Every selected drive is collected before the list is changed, so the model
                    // indices stay valid for the whole loop.
                    m_pdListForThisDriveGroup.add(m_unconfiguredGoodPdList.get(selectedRows[i]));
                }

                for (int i = 0; i < m_pdListForThisDriveGroup.size(); i++) {
                    // Drives go into the tree one at a time, in the order they were selected.
                    m_DgTreePanel.addPdNodeToTree(m_pdListForThisDriveGroup.get(i));
                }

                // Example: with list [A, B, C] and model rows 0 and 2 selected, the tree gets A
                // and then C, and the list becomes [B].
                m_unconfiguredGoodPdList.removeAll(m_pdListForThisDriveGroup);
                m_DgTreePanel.setUnconfGoodPdList(m_unconfiguredGoodPdList);
                // Refreshes the table so the moved drives leave it at once.
                m_unconfGoodPdTableModel.updateModel(m_unconfiguredGoodPdList);

                m_pdListForThisDriveGroup.clear();// Empty this list for next use
                m_addButton.setEnabled(false);
                m_isPdSelected = false;

            }
        });

        // Remove acts on the tree's lead selection. A drive group gives back all of its drives, a
        // single drive is returned on its own, and a Span does nothing.
        m_removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Disabled first. The selection set later in this action fires the tree listener,
                // which decides whether to enable it again.
                m_removeButton.setEnabled(false);

                JTree tree = m_DgTreePanel.getDriveGroupsTree();
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

                DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLeadSelectionPath().getLastPathComponent();
                Object selection = selectedNode.getUserObject();
                if (selection instanceof DriveGroup) {

                    // Reads child 0 without a count check. The tree listener enables Remove for a
                    // drive group only when that group has children.
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) selectedNode.getChildAt(0);
                    Object childObject = childNode.getUserObject();
                    DriveGroup dgSelected = (DriveGroup) selection;
                    if (childObject instanceof PhysicalDriveHelper) {
                        // The children are copied into an array before any are removed, because
                        // removing nodes shifts the child indices.
                        DefaultMutableTreeNode[] nodeArray = new DefaultMutableTreeNode[selectedNode.getChildCount()];
                        PhysicalDriveHelper pds = null;
                        for (int i = 0, size = nodeArray.length; i < size; i++) {
                            nodeArray[i] = (DefaultMutableTreeNode) selectedNode.getChildAt(i);
                            pds = (PhysicalDriveHelper) nodeArray[i].getUserObject();
                            // The contains check keeps a drive from entering the scratch list
                            // twice.
                            if (!m_pdListForThisDriveGroup.contains(pds))
                                m_pdListForThisDriveGroup.add(pds);

                        }

                        // For a group that is not completed, only its drive nodes are removed and
                        // the empty group node stays. For a completed group, the whole group node
                        // is removed.
                        if (!dgSelected.isCompleted()) {

                            for (int i = 0, size = nodeArray.length; i < size; i++) {
                                model.removeNodeFromParent(nodeArray[i]);
                            }

                            m_DefWizardPage.setNextButtonStatus(false);

                        } else if (dgSelected.isCompleted()) {
                            // Next turns on if the last group is completed or has no drives, and
                            // stays off otherwise. This is worked out before the selected group is
                            // removed.
                            DefaultMutableTreeNode node = m_DgTreePanel.getLastDgNode();
                            DriveGroup lastDgSelected = (DriveGroup) node.getUserObject();
                            if (lastDgSelected.isCompleted()) {
                                m_DefWizardPage.setNextButtonStatus(true);
                            } else if (node.getChildCount() == 0) {
                                m_DefWizardPage.setNextButtonStatus(true);
                            } else {
                                m_DefWizardPage.setNextButtonStatus(false);
                            }

                            model.removeNodeFromParent(selectedNode);

                        }

                        // The returned drives are added to the end of the shared list, and the
                        // table shows them again after the refresh.
                        m_unconfiguredGoodPdList.addAll(m_pdListForThisDriveGroup);
                        m_DgTreePanel.setUnconfGoodPdList(m_unconfiguredGoodPdList);
                        m_unconfGoodPdTableModel.updateModel(m_unconfiguredGoodPdList);

                    }

                    else if (childObject instanceof Span)
                    {
                    }

                    // Change Drive Group Indices

                    int dg_count = 0;
                    // Renumbers the remaining groups by tree position. Example: after group 1 of
                    // groups 0, 1 and 2 is removed, the former group 2 gets id 1.
                    DefaultMutableTreeNode root = m_DgTreePanel.getRootNode();
                    DriveGroup[] dgList = null;

                    if (root.getChildCount() > 0) {

                        dgList = new DriveGroup[root.getChildCount()];
                        int size = dgList.length;
                        for (dg_count = 0; dg_count < size; dg_count++) {
                            dgList[dg_count] = (DriveGroup) ((DefaultMutableTreeNode) root.getChildAt(dg_count)).getUserObject();
                            dgList[dg_count].setDriveGroupId(dg_count);
                        }
                    }

                    // Select the last.
                    tree.setSelectionPath(new TreePath(m_DgTreePanel.getLastDgNode().getPath()));

                    // The engine is told to remove the group for both completed and incomplete
                    // groups. This happens after the tree is reselected to the last group node,
                    // which fires the tree listener.
                    m_engine.removeDriveGroup(dgSelected);

                }

                else if (selection instanceof Span)
                {
                }

                else if (selection instanceof PhysicalDriveHelper) {
                    // A single drive goes back to the end of the shared list, and the table is
                    // refreshed.
                    PhysicalDriveHelper pds = (PhysicalDriveHelper) selection;
                    m_unconfiguredGoodPdList.add(pds);
                    m_DgTreePanel.setUnconfGoodPdList(m_unconfiguredGoodPdList);
                    m_unconfGoodPdTableModel.updateModel(m_unconfiguredGoodPdList);

                    // The parent is read before the node is removed, because removeNodeFromParent
                    // detaches the node from it.
                    DefaultMutableTreeNode selectedNodeParent = (DefaultMutableTreeNode) selectedNode.getParent();
                    Object selectedNodeParentObj = selectedNodeParent.getUserObject();

                    model.removeNodeFromParent(selectedNode);

                    if (selectedNodeParentObj instanceof DriveGroup) {
                        // Once the last drive leaves a group, the create-drive-group button is
                        // disabled. Next is then on if the root still has any group, and off if it
                        // has none.
                        if (selectedNodeParent.isLeaf()) {
                            m_DgTreePanel.setEnabledCreateDriveGroupButton(false);
                        }
                        if (selectedNodeParent.getChildCount() == 0) {

                            if ((m_DgTreePanel.getRootNode()).getChildCount() == 0) {
                                m_DefWizardPage.setNextButtonStatus(false);
                            } else {
                                m_DefWizardPage.setNextButtonStatus(true);
                            }

                        }
                    }

                    else if (selectedNodeParentObj instanceof Span) {
                    }

                    // Selecting the former parent fires the tree listener, which sets Remove for
                    // that node.
                    tree.setSelectionPath(new TreePath(selectedNodeParent.getPath()));

                }

                // Cleared after every Remove, whichever branch ran.
                m_pdListForThisDriveGroup.clear();
            }
        });
    }

    /* Accessor methods */
    public int getUnconfiguredGoodPdListSize() {
        return m_unconfiguredGoodPdList.size();
    }

    public ArrayList<PhysicalDriveHelper> getUnconfiguredGoodPdList() {
        // Returns the live shared list, so changes made by callers show up in this panel and in
        // the tree panel.
        return m_unconfiguredGoodPdList;
    }

    public void setEnabledAddButton(boolean status) {

        m_addButton.setEnabled(status);
    }

    public void setEnabledRemoveButton(boolean status) {

        m_removeButton.setEnabled(status);
    }

    public boolean isPdSelectedFromTable() {

        return m_isPdSelected;
    }

    /**
     * Runs on every tree selection change, including the selections that the Remove action sets.
     */
    class DriveGroupTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {

            // With exactly one drive group that is not completed, Next is turned off before the
            // selected node is examined.
            if ((m_DgTreePanel.getRootNode()).getChildCount() == 1) {
                DefaultMutableTreeNode lastdgNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) m_DgTreePanel.getRootNode()).getChildAt(0);
                if (!((DriveGroup) lastdgNode.getUserObject()).isCompleted()) {
                    m_DefWizardPage.setNextButtonStatus(false);
                }
            }

            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();

            Object selectedObject = selectedNode.getUserObject();
            // The root node holds the AdapterHelper, and the root can never be removed.
            if (selectedObject instanceof AdapterHelper)// root highlighted.
            {
                m_removeButton.setEnabled(false);

            } else if (selectedObject instanceof DriveGroup)// drive group highlighted.
            {
                // Remove is enabled only for a group with children, which the Remove action relies
                // on when it reads child 0.
                if (selectedNode.getChildCount() == 0)
                    m_removeButton.setEnabled(false);
                else
                    m_removeButton.setEnabled(true);

                int selectedRows[] = m_unconfiguredDrivesTable.getSelectedRows();
                for (int i = 0, size = selectedRows.length; i < size; i++) {
                    selectedRows[i] = m_unconfiguredDrivesTable.convertRowIndexToModel(selectedRows[i]);

                }

            } else if (selectedObject instanceof Span)// span highlighted.
            {

            } else {
                if (selectedObject instanceof PhysicalDriveHelper) {
                    // A drive's parent may be a drive group or a Span. Only the drive-group case
                    // decides the Remove state.
                    DefaultMutableTreeNode driveGroupNode = (DefaultMutableTreeNode) selectedNode.getParent();
                    if (driveGroupNode != null) {
                        Object driveGroupNodeObj = driveGroupNode.getUserObject();
                        if (driveGroupNodeObj instanceof DriveGroup) {
                            // Drives can only be removed from a drive group that is not completed
                            if (!(((DriveGroup) driveGroupNodeObj).isCompleted())) {
                                m_removeButton.setEnabled(true);
                            } else {
                                m_removeButton.setEnabled(false);
                            }

                        } else if (driveGroupNodeObj instanceof Span) {
                        }
                    }

                }
            }
        }
    }
}
