/*
 * Builds and runs the advanced-mode wizard page on which the user adds, edits and removes virtual
 * drives on the drive groups held by the AdvanceConfigEngine from the shared wizard data map.
 * reinitialise must run before getContentPanel, because buildPanel reads the adapter helper and
 * engine that reinitialise loads; on later visits it reloads the tree only when the drive groups
 * or the chosen hole changed. Selecting a tree node calls resetVDPanel, which fills the name,
 * capacity spinner and policy combos and enables the buttons that fit the node. The button actions
 * change the DriveGroup model first and the tree second, and tree model events recompute whether
 * Next is enabled. Capacity is kept as {size, unit} pairs in the min and max arrays, which the
 * spinner range, the units listener and getEnteredSize all share.
 */
package GUI.venus.configuration.advanced;

import GUI.VivaldiStartupDialog;
import GUI.venus.configuration.CreateVDWizardConstants;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.SASAdapter.SASAdapter;

import Services.KernelConstants;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import Wizard.UnitsComboBoxModel;
import Wizard.UnitsRenderer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Advanced mode page of the create virtual drive wizard: virtual drives are created, updated and
 * removed on the drive groups of the engine (new groups and any existing group whose hole was
 * chosen). Next is enabled while some drive group has a virtual drive.
 */
public class VirtualDiskCreationPage extends DefaultWizardPage implements HelpInterface
{
    private AdapterHelper m_adapterHelper = null;
    /**
     * Both this and the adapter helper are read again from the wizard data each time reinitialise
     * runs.
     */
    private AdvanceConfigEngine m_engine = null;

    private JPanel m_contentPanel = null;
    private DGVDTreePanel m_dgTreePanel = null;
    /**
     * One instance is kept so that initDriveGroups and cleanUp can detach and re-attach the same
     * listener.
     */
    private DriveGroupTreeSelectionListener m_dgTreeSelectionListener = new DriveGroupTreeSelectionListener();

    private JTextField m_tfVDName = new JTextField(15);
    /**
     * The 0..0 range is only a placeholder; setCapacityRange sets the minimum, maximum and value
     * for each selected node.
     */
    private SpinnerNumberModel m_capacitySpinnerModel = new SpinnerNumberModel(0.0, 0.0, 0.0, 1.0);
    private JSpinner m_capacitySpinner = new JSpinner(m_capacitySpinnerModel);
    private UnitsComboBoxModel m_unitsComboModel = new UnitsComboBoxModel(3);
    private JComboBox m_cmbBxUnits = new JComboBox(m_unitsComboModel);
    /**
     * Unit of the number shown in the spinner; it starts equal to the units model's constructor
     * argument and is kept in step with the units combo.
     */
    private int m_iCurrentUnit = 3;
    /**
     * Each array holds {size, unit} as returned by KernelConstants.getSizeAndUnit; both stay null
     * until setCapacityRange first runs, which the units listener checks.
     */
    private double[] m_dMaxSizeAndUnit = null;
    private double[] m_dMinSizeAndUnit = null;

    private JComboBox m_cmbStripeSize = null;
    private JComboBox m_cmbReadPolicy = null;
    private JComboBox m_cmbWritePolicy = null;
    private JComboBox m_cmbIOPolicy = null;
    private JComboBox m_cmbAccessPolicy = null;
    private JComboBox m_cmbDiskCachePolicy = null;
    private JComboBox m_cmbInitState = null;

    private JButton m_btnCreateVirtualDrive = null;
    private JButton m_btnUpdateVirtualDrive = null;
    private JButton m_btnRemoveVirtualDrive = null;

    @Override
    protected void reinitialise()
    {
        m_adapterHelper = (AdapterHelper) m_hmWizardData.get(CreateVDWizardConstants.ADAPTER_HELPER);
        // The help page name depends on the adapter type the adapter reports.
        if(((SASAdapter) m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
            m_strHelpFileName = "MR_CREATING_A_VIRTUAL_DRIVE_USING_ADVANCED_CONFIGURATION";
        else
            m_strHelpFileName = "IR_CREATING_A_VIRTUAL_DRIVE_USING_ADVANCED_CONFIGURATION";
        m_engine = (AdvanceConfigEngine) m_hmWizardData.get(CreateVDWizardConstants.ADVANCE_CONFIG_ENGINE);

        // A null tree panel means the page has not been built yet; buildPanel then reads the
        // groups straight from the engine, so there is nothing to reload.
        if(m_dgTreePanel != null)
        {
            // Once a span hole is set the drive groups are reloaded only when the hole changed;
            // otherwise when the drive group page changed the groups.
            if(m_hmWizardData.containsKey(CreateVDWizardConstants.SELECTED_SPAN_HOLE))
            {
                if(Boolean.TRUE.equals(m_hmWizardData.get(CreateVDWizardConstants.HOLE_SELECTION_CHANGED)))
                    initDriveGroups();
            }
            else if(m_hmWizardData.containsKey(CreateVDWizardConstants.DGS_MODIFIED))
            {
                initDriveGroups();
                // The flag is consumed so that a later visit with no new changes keeps the user's
                // tree selection instead of jumping back to the first group.
                m_hmWizardData.remove(CreateVDWizardConstants.DGS_MODIFIED);
            }
        }
        try
        {
            // Registration is repeated on every visit; a failure is only printed and does not stop
            // the page.
            HelpContext.registerHelp(this);
        }
        catch (HelpException e)
        {
            e.printStackTrace();
        }
    }

    private void initDriveGroups()
    {
        // The listener is detached while the data is replaced, so that intermediate selection
        // changes do not reach resetVDPanel, and re-attached before selectFirstDGNode so that the
        // final selection does.
        m_dgTreePanel.removeTreeSelectionListener(m_dgTreeSelectionListener);
        m_dgTreePanel.initData(m_engine.getNewlyCreatedDriveGroups());
        m_dgTreePanel.addTreeSelectionListener(m_dgTreeSelectionListener);
        m_dgTreePanel.selectFirstDGNode();
    }

    @Override
    public JPanel getContentPanel()
    {
        // The panel is built only once; the Next state reflects the drives that already exist, and
        // Create becomes the default button.
        if(m_contentPanel == null)
        {
            buildPanel();
            setNextButtonStatus(isVDsAvailable());
            setDefaultButton(m_btnCreateVirtualDrive);
        }
        return m_contentPanel;
    }

    private void buildPanel()
    {
        m_dgTreePanel = new DGVDTreePanel(m_adapterHelper, m_engine.getNewlyCreatedDriveGroups());
        m_dgTreePanel.scrollPane.setPreferredSize(new Dimension(250, 250));
        // The model listener keeps the Next button in step with every insertion, removal or change
        // in the tree.
        m_dgTreePanel.getDriveGroupTree().getModel().addTreeModelListener(new DriveGroupTreeModelListener());
        m_dgTreePanel.addTreeSelectionListener(m_dgTreeSelectionListener);

        VDSettingsPanelRenderers renderers = new VDSettingsPanelRenderers();
        MR_CTRL_INFO ctrlInfo = ((SASAdapter) m_adapterHelper.getDeviceObject()).getInformation();
        Vector<Byte> stripeSizes = new Vector<Byte>();
        // Every byte value from the controller's minimum to its maximum stripe option is offered,
        // inclusive; for example, options 3 to 5 give the items 3, 4 and 5.
        for(int i = ctrlInfo.getstripeSizeOptions_MR_CTRL_INFO().getmin(); i <= ctrlInfo.getstripeSizeOptions_MR_CTRL_INFO().getmax(); i++)
            stripeSizes.add((byte) i);
        m_cmbStripeSize = createCombo(stripeSizes.toArray(), renderers.new StripeSizeRenderer());
        // Each policy combo holds raw Byte codes that its renderer turns into text, and
        // setPolicies copies the selected Byte straight into the VirtualDrive, so the items must
        // stay Byte objects.
        m_cmbReadPolicy = createCombo(new Byte[] {0x0C, 0x00}, renderers.new LDReadPolicyRenderer());
        m_cmbWritePolicy = createCombo(new Byte[] {0x00, 0x01, 0x11}, renderers.new LDWritePolicyRenderer());
        m_cmbIOPolicy = createCombo(new Byte[] {0x00, 0x60}, renderers.new LDIOPolicyRenderer());
        m_cmbAccessPolicy = createCombo(new Byte[] {0x00, 0x02, 0x03}, renderers.new LDAccessPolicyRenderer());
        m_cmbDiskCachePolicy = createCombo(new Byte[] {0x00, 0x01, 0x02}, renderers.new PDCachePolicyRenderer());
        m_cmbInitState = createCombo(new Byte[] {0x00, 0x01, 0x02}, renderers.new InitStateRenderer());
        // Must come after the combos exist, because it selects items in them.
        setDefaultPolicies();

        m_cmbBxUnits.setRenderer(new UnitsRenderer());
        m_cmbBxUnits.addItemListener(new UnitsChangeItemListener());

        JPanel pnlParams = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(5, 0, 5, 10);
        gc.gridy = 0;
        // addRow advances gc.gridy, so the rows stack in the order of these calls.
        addRow(pnlParams, gc, Resource.getString("LABEL_VD_NAME", "Virtual drive (n)ame:"), m_tfVDName);
        JPanel pnlCapacity = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlCapacity.add(m_capacitySpinner);
        pnlCapacity.add(new JLabel(" "));
        pnlCapacity.add(m_cmbBxUnits);
        // Only the width is fixed; the height is kept from the spinner's own preferred size.
        m_capacitySpinner.setPreferredSize(new Dimension(100, m_capacitySpinner.getPreferredSize().height));
        addRow(pnlParams, gc, Resource.getString("LABEL_CAPACITY"), pnlCapacity);
        addRow(pnlParams, gc, Resource.getString("LABEL_STRIPE_SIZE", "(S)trip size:"), m_cmbStripeSize);
        addRow(pnlParams, gc, Resource.getString("LABEL_READ_POLICY", "(R)ead policy:"), m_cmbReadPolicy);
        addRow(pnlParams, gc, Resource.getString("LABEL_WRITE_POLICY", "(W)rite policy:"), m_cmbWritePolicy);
        addRow(pnlParams, gc, Resource.getString("LABEL_IO_POLICY", "(I)O policy:"), m_cmbIOPolicy);
        addRow(pnlParams, gc, Resource.getString("LABEL_ACCESS_POLICY", "(A)ccess policy:"), m_cmbAccessPolicy);
        addRow(pnlParams, gc, Resource.getString("LABEL_DISK_CACHE_POLICY", "(D)isk cache policy:"), m_cmbDiskCachePolicy);
        addRow(pnlParams, gc, Resource.getString("LABEL_INIT_STATE", "Initiali(z)ation state:"), m_cmbInitState);

        m_btnCreateVirtualDrive = createButton(Resource.getString("BUTTON_CREATE_VD", "(C)reate"), new CreateVDAction());
        m_btnUpdateVirtualDrive = createButton(Resource.getString("BUTTON_UPDATE_VD", "(U)pdate"), new UpdateVDAction());
        m_btnRemoveVirtualDrive = createButton(Resource.getString("BUTTON_REMOVE_VD", "(R)emove"), new DeleteVDAction());
        JPanel pnlButtons = new JPanel(new FlowLayout());
        pnlButtons.add(m_btnCreateVirtualDrive);
        pnlButtons.add(m_btnUpdateVirtualDrive);
        pnlButtons.add(m_btnRemoveVirtualDrive);

        m_contentPanel = new JPanel(new GridBagLayout());
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(5, 10, 0, 10);
        m_contentPanel.add(new JLabel(Resource.getString("LABEL_SPECIFY_PARAMS", "Specify parameters for the new virtual drive")), gc);
        gc.gridx = 1;
        // Only the text part of the split resource is used, so this label gets no mnemonic.
        m_contentPanel.add(new JLabel(Resource.getResourceMnemonic(Resource.getString("LABEL_DRIVE_GROUPS", "Drive (g)roups:"))[0]), gc);
        gc.gridx = 0;
        gc.gridy = 1;
        m_contentPanel.add(pnlParams, gc);
        gc.gridx = 1;
        gc.insets = new Insets(5, 10, 10, 20);
        m_contentPanel.add(m_dgTreePanel, gc);
        gc.gridy = 2;
        gc.insets = new Insets(0, 10, 20, 20);
        m_contentPanel.add(pnlButtons, gc);

        // The tree panel must have a lead selection once it is built, or this line fails; the
        // initial selection did not pass through the listener, so the panel is filled here.
        resetVDPanel(((DefaultMutableTreeNode) m_dgTreePanel.getDriveGroupTree().getLeadSelectionPath().getLastPathComponent()).getUserObject());
    }

    private JComboBox createCombo(Object[] values, ListCellRenderer renderer)
    {
        JComboBox combo = new JComboBox(values);
        combo.setRenderer(renderer);
        return combo;
    }

    private JButton createButton(String text, ActionListener listener)
    {
        // The first element is the text to display; when a second one is present, its first
        // character becomes the key mnemonic.
        String[] mnemonic = Resource.getResourceMnemonic(text);
        JButton button = new JButton(mnemonic[0]);
        if(mnemonic.length == 2)
            button.setMnemonic(mnemonic[1].charAt(0));
        button.addActionListener(listener);
        return button;
    }

    private void addRow(JPanel panel, GridBagConstraints gc, String labelText, java.awt.Component component)
    {
        String[] mnemonic = Resource.getResourceMnemonic(labelText);
        JLabel label = new JLabel(mnemonic[0]);
        if(mnemonic.length == 2)
        {
            label.setDisplayedMnemonic(mnemonic[1].charAt(0));
            // Linking the label to its component lets the label's mnemonic move focus to that
            // component.
            label.setLabelFor(component);
        }
        gc.gridx = 0;
        panel.add(label, gc);
        gc.gridx = 1;
        panel.add(component, gc);
        gc.gridy++;
    }

    /**
     * The defaults follow the controller's manufacturing defaults, as for the simple mode.
     */
    private void setDefaultPolicies()
    {
        SASAdapter adapter = (SASAdapter) m_adapterHelper.getDeviceObject();
        MR_MFC_DEFAULTS mfcDefaults = null;
        try
        {
            // Only adapters reporting type 1 are asked for manufacturing defaults; an exception
            // leaves mfcDefaults null, so the fallback branch is used.
            if(adapter.getAdapterType() == 1)
                mfcDefaults = adapter.getMFCDefaults();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Fallback stripe size is the largest option the controller offers.
        byte stripeSize = (byte) adapter.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
        if(mfcDefaults != null)
        {
            stripeSize = (byte) mfcDefaults.getstripeSize();
            // Each defaults flag picks one of the Byte codes this combo offers, so setSelectedItem
            // finds an equal item.
            m_cmbReadPolicy.setSelectedItem(new Byte(mfcDefaults.getreadAhead() == 0 ? (byte) 0x00 : (byte) 0x0C));
            m_cmbWritePolicy.setSelectedItem(new Byte(mfcDefaults.getwriteBack() == 0 ? (byte) 0x00
                    : (mfcDefaults.getcacheWhenBBUBad() == 1 ? (byte) 0x11 : (byte) 0x01)));
            m_cmbIOPolicy.setSelectedItem(new Byte(mfcDefaults.getcachedIo() == 1 ? (byte) 0x60 : (byte) 0x00));
        }
        else
            m_cmbReadPolicy.setSelectedItem(new Byte((byte) 0x00));
        // An uneditable JComboBox ignores an item that is not in its list, so a default outside
        // the controller's range leaves the first stripe size selected.
        m_cmbStripeSize.setSelectedItem(new Byte(stripeSize));
        // For adapter types 2 and 3, or when OEM_TYPE is 2561, the disk cache combo keeps its
        // first item.
        if(adapter.getAdapterType() != 2 && adapter.getAdapterType() != 3 && VivaldiStartupDialog.OEM_TYPE != 2561)
            m_cmbDiskCachePolicy.setSelectedItem(new Byte((byte) 0x02));
        m_cmbInitState.setSelectedItem(new Byte((byte) 0x01));
    }

    /**
     * Shows the settings for the selected tree node: a new drive's defaults and the free capacity
     * for a drive group that can take another drive, the drive's own values for a virtual drive.
     */
    private void resetVDPanel(Object userObject)
    {
        // A group node allows Create only when both the engine and the group accept another drive;
        // otherwise it falls to the last branch below.
        boolean isDG = userObject instanceof DriveGroup && m_engine.canAddNewVirtualDrive() && ((DriveGroup) userObject).canAddVD();
        boolean isVD = userObject instanceof VirtualDrive;
        m_btnCreateVirtualDrive.setEnabled(isDG);
        m_btnUpdateVirtualDrive.setEnabled(isVD);
        m_btnRemoveVirtualDrive.setEnabled(isVD);
        // The stripe size can be chosen only for a new drive; Update never changes it.
        m_cmbStripeSize.setEnabled(isDG);

        if(isDG)
        {
            DriveGroup dg = (DriveGroup) userObject;
            byte targetId = m_engine.getLDTargetId();
            // The id is handed back at once, so it only builds the suggested name; CreateVDAction
            // takes its own id.
            m_engine.returnLDTargetId(targetId);
            m_tfVDName.setText("VD_" + targetId);
            // The value equals the maximum, so the spinner starts at all of the group's free
            // space.
            setCapacityRange(dg.getCapacity().getMinSizeInBlocks(), dg.getFreeSizeInBlocks(), dg.getFreeSizeInBlocks());
        }
        else if(isVD)
        {
            VirtualDrive vd = (VirtualDrive) userObject;
            m_tfVDName.setText(vd.getName());
            // The drive may grow into its own current space as well as the free space; for
            // example, 100 free blocks and a 50-block drive give a range up to 150 with the value
            // 50.
            setCapacityRange(vd.getDriveGroup().getCapacity().getMinSizeInBlocks(), vd.getDriveGroup().getFreeSizeInBlocks() + vd.getSize(), vd.getSize());
            m_cmbStripeSize.setSelectedItem(new Byte(vd.getStripeSize()));
            m_cmbReadPolicy.setSelectedItem(new Byte(vd.getReadPolicy()));
            m_cmbWritePolicy.setSelectedItem(new Byte(vd.getWritePolicy()));
            m_cmbIOPolicy.setSelectedItem(new Byte(vd.getIOPolicy()));
            m_cmbAccessPolicy.setSelectedItem(new Byte(vd.getAccessPolicy()));
            m_cmbDiskCachePolicy.setSelectedItem(new Byte(vd.getDiskCachePolicy()));
            m_cmbInitState.setSelectedItem(new Byte(vd.getInitState()));
        }
        else
        {
            // Any other node, including a group that cannot take another drive, gets an empty name
            // and a zero range.
            m_tfVDName.setText("");
            setCapacityRange(0, 0, 0);
        }
    }

    /**
     * The spinner works in the unit of the maximum; the minimum is converted into it.
     */
    private void setCapacityRange(long minBlocks, long maxBlocks, long valueBlocks)
    {
        m_dMaxSizeAndUnit = KernelConstants.getSizeAndUnit(maxBlocks);
        // The minimum is capped at the maximum, so a group with less free space than its minimum
        // size gets a range of a single value.
        m_dMinSizeAndUnit = KernelConstants.getSizeAndUnit(Math.min(minBlocks, maxBlocks));
        if(m_dMaxSizeAndUnit[1] != m_dMinSizeAndUnit[1])
        {
            m_dMinSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit(m_dMinSizeAndUnit[0], (int) m_dMinSizeAndUnit[1], (int) m_dMaxSizeAndUnit[1]);
            m_dMinSizeAndUnit[1] = m_dMaxSizeAndUnit[1];
        }
        m_iCurrentUnit = (int) m_dMaxSizeAndUnit[1];
        m_unitsComboModel.setUnit(m_iCurrentUnit);
        m_cmbBxUnits.setSelectedItem(new Integer(m_iCurrentUnit));
        // When the value is the whole maximum, the rounded maximum is reused so the value cannot
        // land above it after conversion; other values are converted from blocks into the current
        // unit.
        double value = (valueBlocks == maxBlocks) ? m_dMaxSizeAndUnit[0]
                : KernelConstants.getSizeInSpecifiedUnit(valueBlocks, 999, m_iCurrentUnit);
        m_capacitySpinnerModel.setMinimum(m_dMinSizeAndUnit[0]);
        m_capacitySpinnerModel.setMaximum(m_dMaxSizeAndUnit[0]);
        // Clamping keeps the value inside [min, max] even when rounding in the conversion pushes
        // it outside.
        m_capacitySpinnerModel.setValue(Math.max(m_dMinSizeAndUnit[0], Math.min(value, m_dMaxSizeAndUnit[0])));
    }

    /**
     * The size in blocks entered by the user; the displayed maximum stands for all of maxBlocks,
     * since the spinner shows a rounded value.
     */
    private long getEnteredSize(long maxBlocks)
    {
        // Going through the string form parses whatever Number the model holds as a double.
        double spinnerValue = Double.parseDouble(m_capacitySpinner.getValue() + "");
        long size = KernelConstants.getSizeInBlocks(spinnerValue, m_iCurrentUnit);
        // The spinner shows a rounded maximum that can convert back to fewer blocks than really
        // exist; a value equal to that shown maximum is taken as all of maxBlocks, and anything
        // larger is capped at maxBlocks.
        if(size == KernelConstants.getSizeInBlocks(m_dMaxSizeAndUnit[0], (int) m_dMaxSizeAndUnit[1]) || size > maxBlocks)
            size = maxBlocks;
        return size;
    }

    /**
     * A blank name gets the suggested name, and a name longer than 15 characters is cut to 15.
     */
    static String getVDName(String enteredName, byte targetId)
    {
        String strVDName = enteredName.trim();
        if(strVDName.length() == 0)
            strVDName = "VD_" + targetId;
        if(strVDName.length() > 15)
            strVDName = strVDName.substring(0, 15);
        return strVDName;
    }

    private void setPolicies(VirtualDrive vd)
    {
        // Every setting except the stripe size, which is given only once, to the VirtualDrive
        // constructor in CreateVDAction.
        vd.setReadPolicy(((Byte) m_cmbReadPolicy.getSelectedItem()).byteValue());
        vd.setWritePolicy(((Byte) m_cmbWritePolicy.getSelectedItem()).byteValue());
        vd.setIOPolicy(((Byte) m_cmbIOPolicy.getSelectedItem()).byteValue());
        vd.setAccessPolicy(((Byte) m_cmbAccessPolicy.getSelectedItem()).byteValue());
        vd.setDiskCachePolicy(((Byte) m_cmbDiskCachePolicy.getSelectedItem()).byteValue());
        vd.setInitState(((Byte) m_cmbInitState.getSelectedItem()).byteValue());
    }

    private boolean isVDsAvailable()
    {
        List<DriveGroup> dgList = m_engine.getNewlyCreatedDriveGroups();
        // A null list counts as having no drives.
        for(int i = 0; dgList != null && i < dgList.size(); i++)
        {
            if(dgList.get(i).getVirtualDrives() != null && !dgList.get(i).getVirtualDrives().isEmpty())
                return true;
        }
        return false;
    }

    private DefaultMutableTreeNode getSelectedTreeNode()
    {
        // The actions cast this node's user object according to the checks in resetVDPanel, which
        // enables each button only for the matching kind of node.
        return (DefaultMutableTreeNode) m_dgTreePanel.getDriveGroupTree().getLeadSelectionPath().getLastPathComponent();
    }

    @Override
    public void onNext()
    {
        m_iTrigger = 0;
        super.onNext();
    }

    @Override
    public void cleanUp()
    {
        // The panel may never have been built, leaving the tree null.
        if(m_dgTreePanel != null)
            m_dgTreePanel.removeTreeSelectionListener(m_dgTreeSelectionListener);
        super.cleanUp();
    }

    @Override
    public String getPageID()
    {
        return CreateVDWizardConstants.ADVANCE_VD_CREATION_PAGE;
    }

    @Override
    public String getTitle()
    {
        return Resource.getString("ADVANCED_VD_CREATION_TITLE", "Create Virtual Drive - Virtual drive creation");
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName(m_strHelpFileName);
    }

    class CreateVDAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            DefaultMutableTreeNode dgTreeNode = getSelectedTreeNode();
            // Create is enabled only while a group that can take a drive is selected, so this cast
            // holds.
            DriveGroup dg = (DriveGroup) dgTreeNode.getUserObject();
            long vdSize = getEnteredSize(dg.getFreeSizeInBlocks());
            // The new drive keeps this id; DeleteVDAction hands it back to the engine.
            byte targetId = m_engine.getLDTargetId();

            VirtualDrive vd = new VirtualDrive(dg, targetId, vdSize, getVDName(m_tfVDName.getText(), targetId), ((Byte) m_cmbStripeSize.getSelectedItem()).byteValue());
            setPolicies(vd);
            // The model is changed before the tree, so the tree events this causes see the new
            // drive when isVDsAvailable runs.
            dg.addVirtualDrive(vd);

            m_dgTreePanel.updateCurrentlySelectedVirtualDrive();
            m_dgTreePanel.addVirtualDrive(dgTreeNode, vd);
            // The panel is refilled for whatever node is selected after the insertion, because the
            // group's free space has changed.
            resetVDPanel(getSelectedTreeNode().getUserObject());
        }
    }

    class UpdateVDAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            VirtualDrive vd = (VirtualDrive) getSelectedTreeNode().getUserObject();
            DriveGroup dg = vd.getDriveGroup();
            long oldSize = vd.getSize();
            // Same upper bound as resetVDPanel gave the spinner: free space plus the drive's
            // current size.
            long newSize = getEnteredSize(dg.getFreeSizeInBlocks() + oldSize);
            vd.setName(getVDName(m_tfVDName.getText(), vd.getTargetId()));
            setPolicies(vd);
            // A value left as shown keeps the exact block count.
            if(Double.parseDouble(m_capacitySpinner.getValue() + "") != KernelConstants.getSizeInSpecifiedUnit(oldSize, 999, m_iCurrentUnit)
                    && newSize != oldSize)
            {
                vd.setSize(newSize);
                // The group is given the old size together with the drive whose size has just been
                // set.
                dg.updateVirtualDrive(vd, oldSize);
            }
            // The tree node is refreshed even when only the name or the policies changed.
            m_dgTreePanel.updateCurrentlySelectedVirtualDrive();
        }
    }

    class DeleteVDAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            VirtualDrive vd = (VirtualDrive) getSelectedTreeNode().getUserObject();
            // The target id goes back to the engine before the drive is removed, so a later Create
            // can reuse it.
            m_engine.returnLDTargetId(vd.getTargetId());
            vd.getDriveGroup().removeVirtualDrive(vd);
            // Tree model changes from this removal reach DriveGroupTreeModelListener, which
            // re-evaluates Next.
            m_dgTreePanel.removeCurrentlySelectedVirtualDrive();
        }
    }

    class UnitsChangeItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            // Deselection events are skipped, and so is any change made before the first range
            // exists.
            if(e.getStateChange() != ItemEvent.SELECTED || m_dMaxSizeAndUnit == null)
                return;
            int iItemSelected = ((Integer) e.getItem()).intValue();
            if(iItemSelected == m_iCurrentUnit)
                return;
            // The value, minimum and maximum are each converted from their own unit into the
            // chosen unit, and both arrays then record that unit, which keeps getEnteredSize's
            // maximum check consistent.
            double value = KernelConstants.getSizeInSpecifiedUnit(Double.parseDouble(m_capacitySpinner.getValue() + ""), m_iCurrentUnit, iItemSelected);
            m_dMinSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit(m_dMinSizeAndUnit[0], (int) m_dMinSizeAndUnit[1], iItemSelected);
            m_dMaxSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit(m_dMaxSizeAndUnit[0], (int) m_dMaxSizeAndUnit[1], iItemSelected);
            m_dMinSizeAndUnit[1] = m_dMaxSizeAndUnit[1] = iItemSelected;
            m_iCurrentUnit = iItemSelected;
            m_capacitySpinnerModel.setMinimum(m_dMinSizeAndUnit[0]);
            m_capacitySpinnerModel.setMaximum(m_dMaxSizeAndUnit[0]);
            m_capacitySpinnerModel.setValue(value);
        }
    }

    class DriveGroupTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            // Each selection change refills the whole panel from the newly selected node.
            resetVDPanel(((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject());
        }
    }

    class DriveGroupTreeModelListener implements TreeModelListener
    {
        public void treeNodesChanged(TreeModelEvent e)
        {
            // Each kind of tree event rechecks the engine's groups rather than the event itself,
            // so Next stays enabled while any group has a virtual drive.
            setNextButtonStatus(isVDsAvailable());
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
            setNextButtonStatus(isVDsAvailable());
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
            setNextButtonStatus(isVDsAvailable());
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
            setNextButtonStatus(isVDsAvailable());
        }
    }
}
