/*
 * The table side of the advanced drive group page, moving drives between the table and the tree
 * panel. The constructor fills one list with the non-foreign unconfigured drives and hands that
 * same list to the tree panel, the table model and the grouping helper. The add, hot spare and
 * remove handlers change the tree and report hot spares and removed groups to the engine, then
 * call returnDrivesToTable, which updates the list in place and refreshes the model and the
 * grouping. updateButtons runs on each table or tree selection change and after each move, and
 * decides which of the three buttons can be used.
 */
package GUI.venus.configuration.advanced;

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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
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
 * The table of unconfigured drives on the left of the advanced "create drive group" page, with
 * the buttons that move drives into the drive group tree (as members or as dedicated hot spares
 * of a created group) and back.
 */
public class PDTableToTreePanel extends JPanel {

    private AdapterHelper m_AdapterHelper = null;
    private DriveGroupsTreePanel m_DgTreePanel = null;
    private DefaultWizardPage m_DefWizardPage = null;
    private JComboBox m_raidLevelCombo = null;
    private AdvanceConfigEngine m_engine = null;

    /**
     * Set by the table selection listener and reset after every move, so Add needs a fresh
     * selection.
     */
    private boolean m_isPdSelected = false;

    // Shared with the tree panel and the table model, so it is always changed in place.
    private ArrayList<PhysicalDriveHelper> m_unconfiguredGoodPdList = new ArrayList<PhysicalDriveHelper>();
    private String[] mnemonics;

    private JTable m_unconfiguredDrivesTable = null;
    private UnconfiguredDrivesTableModel m_unconfGoodPdTableModel = null;
    private UnconfiguredDrivesGrouping m_unconfiguredDrivesGrouping = null;
    private UnconfiguredDrivesDisabler m_unconfiguredDrivesDisabler = null;

    private JButton m_addButton = new JButton();
    private JButton m_addHotSpareButton = new JButton();
    private JButton m_removeButton = new JButton();

    public PDTableToTreePanel(AdvanceConfigEngine engine, JComboBox raidLevelCombo, JComboBox driveSecurityCombo, DriveGroupsTreePanel dgTreePanel, DefaultWizardPage defWizPage) {

        m_engine = engine;
        // The adapter helper comes from AdvanceConfigEngine's static getter, not from the engine
        // passed in.
        m_AdapterHelper = AdvanceConfigEngine.getAdapterHelper();
        m_raidLevelCombo = raidLevelCombo;
        m_DgTreePanel = dgTreePanel;
        m_DefWizardPage = defWizPage;
        // Tree selection changes re-evaluate the buttons as well.
        m_DgTreePanel.addTreeSelectionListener(new DriveGroupTreeSelectionListener());

        // Foreign drives cannot be configured here.
        PhysicalDriveHelper unconfigurePDList[] = m_AdapterHelper.getUnconfiguredPhysicalDrives();
        // A null drive array leaves the list empty.
        for (int i = 0; unconfigurePDList != null && i < unconfigurePDList.length; i++) {
            if (!unconfigurePDList[i].isForeign())
                m_unconfiguredGoodPdList.add(unconfigurePDList[i]);
        }
        m_DgTreePanel.setUnconfGoodPdList(m_unconfiguredGoodPdList);
        m_unconfGoodPdTableModel = new UnconfiguredDrivesTableModel(m_unconfiguredGoodPdList);
        m_unconfiguredDrivesGrouping = new UnconfiguredDrivesGrouping(m_AdapterHelper, m_unconfiguredGoodPdList);

        buildPanel();
        // Created after buildPanel because it needs the table built there.
        m_unconfiguredDrivesDisabler = new UnconfiguredDrivesDisabler(m_unconfiguredDrivesTable, m_AdapterHelper);
    }

    /**
     * Builds the page by placing the components on the page
     */
    public void buildPanel() {

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        m_unconfiguredDrivesTable = new JTable(m_unconfGoodPdTableModel) {
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                // Tooltips come from the cell under the mouse; column 2 holds a Long size that is
                // formatted, and points outside any row give an empty tip.
                if (rowIndex < 0)
                    return "";
                if (colIndex == 0)
                    return ((PhysicalDriveHelper) getValueAt(rowIndex, colIndex)).getTextForTable()[0];
                else if (colIndex == 1)
                    return getValueAt(rowIndex, colIndex).toString();
                else if (colIndex == 2)
                    return KernelConstants.getConvertedSize(((Long) getValueAt(rowIndex, colIndex)).longValue());
                return "";
            }
        };
        JScrollPane unconfiguredDrivesScrollPane = new JScrollPane(m_unconfiguredDrivesTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        unconfiguredDrivesScrollPane.setPreferredSize(new Dimension(250, 250));

        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.insets = new Insets(20, 10, 0, 10);
        gbc.gridwidth = 3;
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_UG_DRIVES", "Select (U)nconfigured Drives:"));
        JLabel m_label = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) {
            m_label.setDisplayedMnemonic(mnemonics[1].charAt(0));
            m_label.setLabelFor(unconfiguredDrivesScrollPane);
        }
        add(m_label, gbc);

        gbc.gridy = 1;
        gbc.gridheight = 5;
        gbc.insets = new Insets(0, 10, 10, 10);
        add(unconfiguredDrivesScrollPane, gbc);

        m_unconfiguredDrivesTable.setShowGrid(false);
        m_unconfiguredDrivesTable.setCellSelectionEnabled(false);
        m_unconfiguredDrivesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_unconfiguredDrivesTable.setRowSelectionAllowed(true);
        m_unconfiguredDrivesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_unconfiguredDrivesTable.setColumnSelectionAllowed(false);
        m_unconfiguredDrivesTable.getTableHeader().setReorderingAllowed(false);
        // Rows can be sorted, so getSelectedPds maps view rows to model rows; column 0 is left
        // unsortable.
        m_unconfiguredDrivesTable.setAutoCreateRowSorter(true);
        ((TableRowSorter) m_unconfiguredDrivesTable.getRowSorter()).setSortable(0, false);
        m_unconfiguredDrivesTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        m_unconfiguredDrivesTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        m_unconfiguredDrivesTable.getColumnModel().getColumn(2).setPreferredWidth(50);

        // One renderer serves all three column classes.
        UnconfiguredPdTableCellRender cellRenderer = new UnconfiguredPdTableCellRender();
        m_unconfiguredDrivesTable.setDefaultRenderer(PhysicalDriveHelper.class, cellRenderer);
        m_unconfiguredDrivesTable.setDefaultRenderer(String.class, cellRenderer);
        m_unconfiguredDrivesTable.setDefaultRenderer(Long.class, cellRenderer);

        m_unconfiguredDrivesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                m_isPdSelected = m_unconfiguredDrivesTable.getSelectedRowCount() > 0;
                updateButtons();
            }
        });

        // One column of three rows: Add, Add Hot Spare, Remove.
        JPanel buttonPanel = new JPanel(new GridLayout(3, 1, 5, 5));
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridy = 1;
        gbc.gridx = 3;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 10, 0, 10);
        setButtonText(m_addButton, Resource.getString("BUTTON_ADD_DRIVE"));
        setButtonText(m_addHotSpareButton, Resource.getString("BUTTON_ADD_HOTSPARE", "Add (H)ot Spare >"));
        setButtonText(m_removeButton, Resource.getString("BUTTON_REMOVE_DRIVE"));
        buttonPanel.add(m_addButton);
        buttonPanel.add(m_addHotSpareButton);
        buttonPanel.add(m_removeButton);
        add(buttonPanel, gbc);

        m_addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ArrayList<PhysicalDriveHelper> pdList = getSelectedPds();
                // Checked before adding, so it is true only when these drives are the first of the
                // group.
                boolean isFirstPd = m_DgTreePanel.getPdList(m_DgTreePanel.getLastDgNode()).isEmpty();
                for (int i = 0; i < pdList.size(); i++)
                    m_DgTreePanel.addPdNodeToTree(pdList.get(i));
                // Drives leave the table only after their nodes are in the tree.
                returnDrivesToTable(pdList, false);
                // The first drive of a group decides which drive types may join it.
                if (isFirstPd && !pdList.isEmpty())
                    m_unconfiguredDrivesDisabler.driveMixingTrigger(m_unconfiguredGoodPdList, pdList.get(0));
            }
        });

        // The drive becomes a dedicated hot spare of the created drive group selected in the tree.
        m_addHotSpareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ArrayList<PhysicalDriveHelper> pdList = getSelectedPds();
                DefaultMutableTreeNode dgNode = m_DgTreePanel.getSelectedNodeFromTree();
                // Only one drive and a selected node go on; updateButtons enables this button only
                // for a completed group, which makes the DriveGroup cast below hold.
                if (pdList.size() != 1 || dgNode == null)
                    return;
                PhysicalDriveHelper pd = pdList.get(0);
                DriveGroup dg = (DriveGroup) dgNode.getUserObject();
                DedicatedHotSpare hotSpare = new DedicatedHotSpare(pd, dg);
                dg.addDedicatedHotspare(hotSpare);
                m_engine.addDedicatedHotSpare(hotSpare);
                // The flag is set before the node is added, so the renderer draws the hot spare
                // icon and getPdList leaves the drive out of the group's members.
                pd.setAsDedicatedHotSpare(true);
                m_DgTreePanel.addPdNodeToTree(pd, dgNode);
                returnDrivesToTable(pdList, false);
            }
        });

        m_removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DefaultTreeModel model = (DefaultTreeModel) m_DgTreePanel.getDriveGroupsTree().getModel();
                // The button is enabled only with a tree selection, so selectedNode is not null
                // here.
                DefaultMutableTreeNode selectedNode = m_DgTreePanel.getSelectedNodeFromTree();
                Object selection = selectedNode.getUserObject();
                ArrayList<PhysicalDriveHelper> pdList = new ArrayList<PhysicalDriveHelper>();
                DefaultMutableTreeNode dgNode = selectedNode;
                boolean isDgRemoved = false;

                if (selection instanceof PhysicalDriveHelper) {
                    PhysicalDriveHelper pd = (PhysicalDriveHelper) selection;
                    // A drive inside a span is handled against the span's parent group.
                    dgNode = (DefaultMutableTreeNode) selectedNode.getParent();
                    if (dgNode.getUserObject() instanceof Span)
                        dgNode = (DefaultMutableTreeNode) dgNode.getParent();
                    // For an ordinary member drive this does nothing.
                    removeHotSpare(pd, (DriveGroup) dgNode.getUserObject());
                    pdList.add(pd);
                    model.removeNodeFromParent(selectedNode);
                } else if (selection instanceof DriveGroup) {
                    DriveGroup dg = (DriveGroup) selection;
                    // Every drive under the group is collected, hot spares included, so all of
                    // them return to the table.
                    java.util.Enumeration nodes = selectedNode.depthFirstEnumeration();
                    while (nodes.hasMoreElements()) {
                        Object userObject = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
                        if (userObject instanceof PhysicalDriveHelper) {
                            removeHotSpare((PhysicalDriveHelper) userObject, dg);
                            pdList.add((PhysicalDriveHelper) userObject);
                        }
                    }
                    // A completed group is deleted and the engine told; a group still being built
                    // only loses its drives below.
                    if (dg.isCompleted()) {
                        model.removeNodeFromParent(selectedNode);
                        m_engine.removeDriveGroup(dg);
                        isDgRemoved = true;
                        // Group ids follow the tree order again.
                        for (int i = 0; i < m_DgTreePanel.getDgCount(); i++)
                            ((DriveGroup) ((DefaultMutableTreeNode) m_DgTreePanel.getRootNode().getChildAt(i)).getUserObject()).setDriveGroupId(i);
                        // Keeps at least one group node, which getLastDgNode needs.
                        if (m_DgTreePanel.getDgCount() == 0)
                            m_DgTreePanel.addDriveGroupNodeToTree();
                    } else {
                        // Always removes child 0 until none remain, since the indexes shift after
                        // each removal.
                        while (selectedNode.getChildCount() > 0)
                            model.removeNodeFromParent((DefaultMutableTreeNode) selectedNode.getChildAt(0));
                        // A spanned group needs an empty span again before drives can be added.
                        if (dg.getRaidLevel() > 17)
                            m_DgTreePanel.addSpanNodeToTree();
                    }
                }
                returnDrivesToTable(pdList, true);
                // The grouping already includes the returned drives, so the refilled level list
                // counts them.
                if (isDgRemoved)
                    ((RaidLevelComboBoxModel) m_raidLevelCombo.getModel()).updateRaidLevelModel(m_unconfiguredDrivesGrouping.getMaxGroupPdCount());
                else if (m_DgTreePanel.getPdList(m_DgTreePanel.getLastDgNode()).isEmpty())
                    m_DgTreePanel.setEnabledCreateDriveGroupButton(false);
                // Selecting the last group fires the tree listener, which updates the buttons for
                // the new selection.
                m_DgTreePanel.getDriveGroupsTree().setSelectionPath(new TreePath(m_DgTreePanel.getLastDgNode().getPath()));
                m_DgTreePanel.updateNextButtonStatus();
            }
        });

        m_addButton.setEnabled(false);
        m_addHotSpareButton.setEnabled(false);
        m_removeButton.setEnabled(false);
    }

    private void setButtonText(JButton button, String text) {
        mnemonics = Resource.getResourceMnemonic(text);
        button.setText(mnemonics[0]);
        if (mnemonics.length == 2)
            button.setMnemonic(mnemonics[1].charAt(0));
    }

    /**
     * The drives of the selected rows that are not disabled for the current choices.
     */
    private ArrayList<PhysicalDriveHelper> getSelectedPds() {
        ArrayList<PhysicalDriveHelper> pdList = new ArrayList<PhysicalDriveHelper>();
        // Rows reported by getDisableRows are skipped; the rest go through convertRowIndexToModel
        // because the table may be sorted.
        ArrayList<Integer> disabledRows = m_unconfGoodPdTableModel.getDisableRows();
        int selectedRows[] = m_unconfiguredDrivesTable.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            if (disabledRows == null || !disabledRows.contains(selectedRows[i]))
                pdList.add(m_unconfiguredGoodPdList.get(m_unconfiguredDrivesTable.convertRowIndexToModel(selectedRows[i])));
        }
        return pdList;
    }

    /**
     * Moves drives out of (isReturned false) or back into (true) the table.
     */
    private void returnDrivesToTable(ArrayList<PhysicalDriveHelper> pdList, boolean isReturned) {
        // The shared list is changed in place, so the tree panel and grouping see the change
        // without being handed a new list.
        if (isReturned)
            m_unconfiguredGoodPdList.addAll(pdList);
        else
            m_unconfiguredGoodPdList.removeAll(pdList);
        m_unconfGoodPdTableModel.updateModel(m_unconfiguredGoodPdList);
        m_unconfiguredDrivesGrouping.updateUnconfDriveGroups(m_unconfiguredGoodPdList);
        // Reset so Add stays disabled until the next table selection event.
        m_isPdSelected = false;
        updateButtons();
    }

    private void removeHotSpare(PhysicalDriveHelper pd, DriveGroup dg) {
        if (!pd.isDedicatedHotSpare())
            return;
        for (int i = 0; dg.getDHSPList() != null && i < dg.getDHSPList().size(); i++) {
            DedicatedHotSpare hotSpare = dg.getDHSPList().get(i);
            // Matched by identity, and only the first matching hot spare is removed.
            if (hotSpare.getPhysicalDriveHelper() == pd) {
                dg.removeDedicatedHotspare(hotSpare);
                m_engine.removedDedicatedHotSpare(hotSpare);
                break;
            }
        }
        // The flag is cleared even when no matching entry was found in the group's list.
        pd.setAsDedicatedHotSpare(false);
    }

    /**
     * Drives are added to the group being built once its RAID level is chosen; a hot spare goes to
     * a created, redundant, not spanned group selected in the tree; a drive, or a drive group with
     * drives, selected in the tree can be removed.
     */
    private void updateButtons() {
        DefaultMutableTreeNode selectedNode = m_DgTreePanel.getSelectedNodeFromTree();
        Object selection = (selectedNode == null) ? null : selectedNode.getUserObject();
        boolean isCompletedDgSelected = selection instanceof DriveGroup && ((DriveGroup) selection).isCompleted();
        Object raidLevel = m_raidLevelCombo.getSelectedItem();

        // Add needs a table selection, no completed group selected in the tree, and a chosen RAID
        // level, i.e. not RAID_LEVEL_SELECT.
        m_addButton.setEnabled(m_isPdSelected && !isCompletedDgSelected
                && raidLevel != null && ((Byte) raidLevel).byteValue() != AdvancedDriveGroupSettings.RAID_LEVEL_SELECT);
        // Hot spares need exactly one selected row and a completed group whose level is neither 0
        // nor above 17.
        m_addHotSpareButton.setEnabled(m_unconfiguredDrivesTable.getSelectedRowCount() == 1 && isCompletedDgSelected
                && ((DriveGroup) selection).getRaidLevel() != 0 && ((DriveGroup) selection).getRaidLevel() <= 17);
        if (selection instanceof DriveGroup)
            m_removeButton.setEnabled(!m_DgTreePanel.getPdList(selectedNode).isEmpty() || (isCompletedDgSelected));
        else if (selection instanceof PhysicalDriveHelper) {
            Object parent = ((DefaultMutableTreeNode) selectedNode.getParent()).getUserObject();
            // For a drive in a span the owning group comes from the Span object.
            DriveGroup dg = (parent instanceof Span) ? ((Span) parent).getDriveGroup() : (DriveGroup) parent;
            // A drive of a created group can be removed only if it is a dedicated hot spare.
            m_removeButton.setEnabled(!dg.isCompleted() || ((PhysicalDriveHelper) selection).isDedicatedHotSpare());
        } else
            m_removeButton.setEnabled(false);
    }

    public UnconfiguredDrivesGrouping getUnconfiguredDrivesGrouping() {
        return m_unconfiguredDrivesGrouping;
    }

    public UnconfiguredDrivesDisabler getUnconfiguredDrivesDisabler() {
        return m_unconfiguredDrivesDisabler;
    }

    public ArrayList<PhysicalDriveHelper> getUnconfiguredGoodPdList() {
        return m_unconfiguredGoodPdList;
    }

    public void setEnabledAddButton(boolean status) {
        m_addButton.setEnabled(status);
    }

    public boolean isPdSelectedFromTable() {
        return m_isPdSelected;
    }

    class DriveGroupTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            // Tree selection changes which buttons apply, so they are recomputed.
            updateButtons();
        }
    }
}
