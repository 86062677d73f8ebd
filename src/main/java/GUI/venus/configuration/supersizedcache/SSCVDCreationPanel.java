/*
 * Lets the user define SSCD virtual drives on the engine's newly created drive groups, which are
 * shown in a DGVDTreePanel tree beside a name field and a capacity spinner with a units combo.
 * Tree selection sets which buttons are enabled and loads either a group's capacity range or a
 * selected drive's size into the form. The Create, Update and Remove listeners then act on the
 * tree's lead-selected node, changing DriveGroup objects and the tree. They share the size/unit
 * arrays and m_iCurrentUnit with the units listener, so each reset must leave min, max and the
 * current unit in one unit. Any change to the tree model notifies registered ChangeListeners
 * whether some drive group now holds a virtual drive.
 */
package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.Capacity;
import GUI.venus.configuration.advanced.DGVDTreePanel;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.VirtualDrive;

import GUIHelper.AdapterHelper;

import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.SASAdapter.SASAdapter;

import Services.KernelConstants;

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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class SSCVDCreationPanel extends JPanel implements AncestorListener
{
    private AdapterHelper       m_adapterHelper = null;

    /**
     * Cast from the BaseConfigEngine passed in. It hands out and takes back LD target ids, lists
     * the newly created drive groups and decides whether another virtual drive may be added.
     */
    private AdvanceConfigEngine    m_engine = null;

    private DGVDTreePanel        m_dgTreePanel = null;

    private JTextField            m_tfVDName = null;
    /**
     * Default name, "SSCD_" followed by the next target id. It is refreshed on each group reset
     * and used by Create when the name field is blank.
     */
    private String                m_strSuggestedVDName = null;

    private SpinnerNumberModel  m_capacitySpinnerModel = null;
    private JSpinner            m_capacitySpinner = null;


    private UnitsComboBoxModel  m_unitsComboModel = null;
    private JComboBox           m_cmbBxUnits = null;
    /**
     * Unit code the spinner value is currently expressed in. getVDParamPanel overwrites this
     * initial value before any listener reads it.
     */
    private int                 m_iCurrentUnit = 3;
    /**
     * Two-element arrays: [0] is a size and [1] is a unit code held as a double. Each reset leaves
     * both arrays in the same unit, so [0] can serve directly as the spinner's bounds.
     */
    private double[]            m_dMaxSizeAndUnit = null;
    private double[]            m_dMinSizeAndUnit = null;
    /**
     * Stripe size taken from the controller defaults and given to every drive built by Create.
     */
    private byte                m_cStripeSize=0;

    private JButton             m_btnCreateVirtualDrive = null;
    private JButton                m_btnUpdateVirtualDrive = null;
    private JButton                m_btnRemoveVirtualDrive = null;

    /**
     * Group whose capacity seeds the spinner. The constructor and initDriveGroups set it to the
     * first group; tree selection changes it only to a group that can take a drive.
     */
    private DriveGroup            m_selDriveGroup = null;
    private List<ChangeListener>    m_changeListeners = null;
    /**
     * Kept in a field so it can be detached in initDriveGroups and cleanUp.
     */
    private DriveGroupTreeSelectionListener m_dgTreeSelectionListener = null;

    MR_MFC_DEFAULTS m_objMFCDefaults=null;

    public SSCVDCreationPanel( BaseConfigEngine engine, AdapterHelper adapterHelper )
    {
        m_engine = (AdvanceConfigEngine)engine;

        m_adapterHelper = adapterHelper;

        // The target id is taken and handed straight back, so it only previews the next id for the
        // suggested name without reserving it. Create reserves an id for real.
        byte targetId = m_engine.getLDTargetId();
        m_strSuggestedVDName="SSCD"+'_'+targetId;
        m_engine.returnLDTargetId( targetId );

        List<DriveGroup> dgList = m_engine.getNewlyCreatedDriveGroups();
        // The list must hold at least one group: get(0) is read here and getVDParamPanel reads its
        // capacity.
        m_selDriveGroup = dgList.get( 0 );
        m_dgTreePanel = new DGVDTreePanel( m_adapterHelper, dgList  );
        m_dgTreePanel.scrollPane.setPreferredSize( new Dimension( 250, 250 ) );

        // Any insert, removal or change in the tree model is forwarded as a ChangeEvent to this
        // panel's listeners.
        m_dgTreePanel.getDriveGroupTree().getModel().addTreeModelListener( new DriveGroupTreeModelListener() );
        m_dgTreeSelectionListener  = new DriveGroupTreeSelectionListener();
        m_dgTreePanel.addTreeSelectionListener( m_dgTreeSelectionListener );

        SASAdapter sas = (SASAdapter) m_adapterHelper.getDeviceObject();
        try
        {
            m_objMFCDefaults = sas.getMFCDefaults(	);
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        m_cStripeSize = m_objMFCDefaults.getstripeSize();

        // Must run after m_selDriveGroup and m_cStripeSize are set, because the parameter panel
        // reads the selected group's capacity.
        buildPanel();
    }

    /**
     * Reloads the tree from the engine. The selection listener is detached while initData
     * repopulates, so it does not react to the half-rebuilt tree. It is attached again before
     * selectFirstDGNode, so a selection event from that call reaches the listener and resets the
     * form.
     */
    public void initDriveGroups()
    {
        m_dgTreePanel.removeTreeSelectionListener( m_dgTreeSelectionListener );

        List<DriveGroup> dgList = m_engine.getNewlyCreatedDriveGroups();
        m_dgTreePanel.initData( dgList );
        m_dgTreePanel.addTreeSelectionListener( m_dgTreeSelectionListener );
        m_selDriveGroup = dgList.get( 0 );
        m_dgTreePanel.selectFirstDGNode();
    }

    /**
     * Two-column GridBag layout: headings in row 0, the parameter panel and the tree in row 1, and
     * the buttons in row 2 under the tree.
     */
    private void buildPanel()
    {
        String[] strTextAndMnemonic = null;

        JLabel lblSpecifyParams = new JLabel(Resource.getString("SSC_LABEL_SPECIFY_PARAMS", "Specify Parameters for the new SSCD") );

        JLabel lblDriveGroups = null;

        // getResourceMnemonic yields the label text and, when the array has two entries, a
        // mnemonic string. Only then does the label get a mnemonic and a target component.
        strTextAndMnemonic = Resource.getResourceMnemonic(Resource.getString("SSC_LABEL_DRIVE_GROUPS", "SSC Drive (g)roups:") );
        lblDriveGroups = new JLabel( strTextAndMnemonic[ 0 ] );

        if( strTextAndMnemonic.length == 2 )
        {
            lblDriveGroups.setDisplayedMnemonic( strTextAndMnemonic[ 1 ].charAt( 0 ) );
            lblDriveGroups.setLabelFor( m_dgTreePanel.getDriveGroupTree() );
        }

        // Built before the rest because it creates m_tfVDName and the spinner models that the
        // listeners and ancestorAdded use.
        JPanel pnlVDParamPanel = getVDParamPanel();


        setLayout( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets( 5, 10, 0, 10 );
        add( lblSpecifyParams, gc );

        gc.gridx = 1;
        add( lblDriveGroups, gc );

        gc.gridx = 0;
        gc.gridy = 1;
        add( pnlVDParamPanel, gc );

        gc.gridx = 1;
        gc.insets = new Insets( 5, 10, 10, 20 );
        add( m_dgTreePanel, gc );


        gc.gridx = 1;
        gc.gridy = 2;
        gc.insets = new Insets( 0, 10, 20, 20 );

        JPanel pnlVDCreationButtonPanel = new JPanel( new FlowLayout() );

        strTextAndMnemonic = Resource.getResourceMnemonic(Resource.getString("SSCD_CREATE", "(C)reate") );
        m_btnCreateVirtualDrive = new JButton( strTextAndMnemonic[ 0 ] );
        if( strTextAndMnemonic.length == 2 )
            m_btnCreateVirtualDrive.setMnemonic( strTextAndMnemonic[ 1 ].charAt( 0 ) );

        strTextAndMnemonic = Resource.getResourceMnemonic(Resource.getString("SSCD_UPDATE", "(U)pdate") );
        m_btnUpdateVirtualDrive = new JButton( strTextAndMnemonic[ 0 ] );
        if( strTextAndMnemonic.length == 2 )
            m_btnUpdateVirtualDrive.setMnemonic( strTextAndMnemonic[ 1 ].charAt( 0 ) );

        strTextAndMnemonic = Resource.getResourceMnemonic(Resource.getString("SSCD_REMOVE", "(R)emove") );
        m_btnRemoveVirtualDrive = new JButton( strTextAndMnemonic [ 0 ] );
        if( strTextAndMnemonic.length == 2 )
            m_btnRemoveVirtualDrive.setMnemonic( strTextAndMnemonic[ 1 ].charAt( 0 ) );

        m_btnRemoveVirtualDrive.addActionListener( new DeleteVDAction() );

        pnlVDCreationButtonPanel.add( m_btnCreateVirtualDrive );
        pnlVDCreationButtonPanel.add( m_btnRemoveVirtualDrive );


        m_btnCreateVirtualDrive.addActionListener( new CreateVDAction() );
        m_btnUpdateVirtualDrive.addActionListener( new UpdateVDAction() );
        add( pnlVDCreationButtonPanel, gc );

         // Initial button state comes from the tree's lead selection. If it is a group that can
         // accept a drive, only Create is enabled; otherwise all three buttons start disabled.
         DefaultMutableTreeNode lastSelTreeNode = (DefaultMutableTreeNode) m_dgTreePanel.getDriveGroupTree().getLeadSelectionPath().getLastPathComponent();
         Object userObject = lastSelTreeNode.getUserObject();

         if ( userObject instanceof DriveGroup && ( (DriveGroup) userObject ).canAddVD() )
         {
             m_btnRemoveVirtualDrive.setEnabled( false );
             m_btnCreateVirtualDrive.setEnabled( true );
             m_btnUpdateVirtualDrive.setEnabled( false );
         }
         else
         {
             m_btnRemoveVirtualDrive.setEnabled( false );
             m_btnCreateVirtualDrive.setEnabled( false );
             m_btnUpdateVirtualDrive.setEnabled( false );
         }


        // The Create button's ancestor events are used to move focus once the panel is placed in a
        // visible hierarchy.
        m_btnCreateVirtualDrive.addAncestorListener( this );
    }



    /**
     * Focus goes to Create when it is enabled, otherwise to the name field.
     */
    public void ancestorAdded(AncestorEvent event)
    {
        if( m_btnCreateVirtualDrive.isEnabled() )
            m_btnCreateVirtualDrive.requestFocusInWindow();
        else
            m_tfVDName.requestFocusInWindow();

    }

    public void ancestorMoved(AncestorEvent event)
    {
    }

    public void ancestorRemoved(AncestorEvent event)
    {
    }

    /**
     * Builds the name row and the capacity row, using the currently selected group's min and max
     * capacity in blocks.
     */
    private JPanel getVDParamPanel()
    {
        JPanel pnlVDParamPanel = null;

        String[] strMnemonic = null;

        m_tfVDName = new JTextField( 15 );
        m_tfVDName.setText(m_strSuggestedVDName );
        strMnemonic = Resource.getResourceMnemonic(Resource.getString("LABEL_SSCD_NAME", "(S)SCD name:") );
        JLabel lblVDName = new JLabel( strMnemonic[ 0 ] );
        if( strMnemonic.length == 2 )
        {
            lblVDName.setDisplayedMnemonic( strMnemonic[ 1 ].charAt( 0 ) );
            lblVDName.setLabelFor( m_tfVDName );
        }


        //Capacity and Units combination
        JPanel pnlCapacitySpinnerAndUnitsComboPanel = new JPanel( new FlowLayout( FlowLayout.LEADING ) );

        Capacity capacity = m_selDriveGroup.getCapacity();
        m_dMaxSizeAndUnit = KernelConstants.getSizeAndUnit( capacity.getMaxSizeInBlocks() );
        m_dMinSizeAndUnit = KernelConstants.getSizeAndUnit( capacity.getMinSizeInBlocks() );

        // Min is rewritten in max's unit so both spinner bounds share one unit. For example, max
        // {2.0, u} with min {512.0, v} where v≠u leaves min as 512 v-units converted into u, with
        // its unit slot set to u.
        if(m_dMaxSizeAndUnit[1] != m_dMinSizeAndUnit[1])
        {
            m_dMinSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit( m_dMinSizeAndUnit[0], (int)m_dMinSizeAndUnit[1], (int)m_dMaxSizeAndUnit[1] );
            m_dMinSizeAndUnit[1] = m_dMaxSizeAndUnit[1];
        }
        m_iCurrentUnit = (int)m_dMaxSizeAndUnit[1];

        // Combo model is seeded with the max unit, and the spinner starts at the maximum with a
        // step of 1.
        m_unitsComboModel = new UnitsComboBoxModel( (int)m_dMaxSizeAndUnit[1] );

        m_capacitySpinnerModel = new SpinnerNumberModel( m_dMaxSizeAndUnit[0], m_dMinSizeAndUnit[0], m_dMaxSizeAndUnit[0], 1 );

        m_capacitySpinner = new JSpinner( m_capacitySpinnerModel );
        // The spinner and the units combo are disabled here, and no other line in this class
        // enables them.
        m_capacitySpinner.setEnabled( false );


        strMnemonic = Resource.getResourceMnemonic(Resource.getString("LABEL_CAPACITY") );
        JLabel lblCapacity = new JLabel( strMnemonic[ 0 ] );
        if( strMnemonic.length == 2 )
        {
            lblCapacity.setDisplayedMnemonic( strMnemonic[ 1 ].charAt( 0 ) );
            lblCapacity.setLabelFor( m_capacitySpinner );
        }

        m_cmbBxUnits = new JComboBox( m_unitsComboModel );
        m_cmbBxUnits.setRenderer(new UnitsRenderer() );
        m_cmbBxUnits.addItemListener(new UnitsChangeItemListener() );
        m_cmbBxUnits.setEnabled( false );


        strMnemonic = Resource.getResourceMnemonic(Resource.getString("LABEL_UNITS") );
        JLabel lblUnits = new JLabel( strMnemonic[ 0 ] );
        if( strMnemonic.length == 2 )
        {
            lblUnits.setDisplayedMnemonic( strMnemonic[ 1 ].charAt( 0 ) );
            lblUnits.setLabelFor( m_cmbBxUnits );
        }

        pnlCapacitySpinnerAndUnitsComboPanel.add( m_capacitySpinner );
        pnlCapacitySpinnerAndUnitsComboPanel.add( lblUnits );
        pnlCapacitySpinnerAndUnitsComboPanel.add( m_cmbBxUnits );

        pnlVDParamPanel = new JPanel( new GridBagLayout() );
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;

        gc.insets = new Insets( 5, 0, 10, 10 );
        pnlVDParamPanel.add( lblVDName, gc );

        gc.gridx = 1;
        pnlVDParamPanel.add( m_tfVDName, gc );

        // Moves to row 1: the capacity row sits in column 1, with its label added next in column
        // 0.
        gc.gridy = ++gc.gridy;
        pnlVDParamPanel.add( pnlCapacitySpinnerAndUnitsComboPanel, gc );

        gc.gridx = 0;
        pnlVDParamPanel.add( lblCapacity, gc);

        return pnlVDParamPanel;
    }

    /*
        *  Called when a new DriveGroup is selected.
        *
        */
    private void resetVDPanelToSelectedDriveGroup()
    {
        System.out.println("VDCreationPanel.resetVDPanelToDGDefault()");

        // A name is suggested only when the engine accepts another drive and the tree panel allows
        // an SSCD; otherwise the field is emptied.
        if( m_engine.canAddNewVirtualDrive() && m_dgTreePanel.canCreateSSCD ( ) )
        {
            byte targetId = m_engine.getLDTargetId();
            m_strSuggestedVDName = "SSCD"+'_'+targetId;
            m_engine.returnLDTargetId( targetId );
            m_tfVDName.setText(m_strSuggestedVDName );
        }
        else
        {
            //No VDs can be created. Clear the name.
            m_tfVDName.setText( "" );
        }

        if( m_engine.canAddNewVirtualDrive() && m_selDriveGroup.canAddVD() )
        {
            Capacity capacity = m_selDriveGroup.getCapacity();
            m_dMaxSizeAndUnit = KernelConstants.getSizeAndUnit( capacity.getMaxSizeInBlocks() );
            m_dMinSizeAndUnit = KernelConstants.getSizeAndUnit( capacity.getMinSizeInBlocks() );

            if(m_dMaxSizeAndUnit[1] != m_dMinSizeAndUnit[1])
            {
                m_dMinSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit( m_dMinSizeAndUnit[0], (int)m_dMinSizeAndUnit[1], (int)m_dMaxSizeAndUnit[1] );
                m_dMinSizeAndUnit[1] = m_dMaxSizeAndUnit[1];
            }

            // SpinnerNumberModel does not clamp setValue, so the value can be parked at 0 while
            // the unit and bounds change. It is then set to the new maximum.
            m_capacitySpinnerModel.setValue( 0 );

            m_unitsComboModel.setUnit( (int)m_dMaxSizeAndUnit[1] );
            // m_iCurrentUnit is updated before the combo selection changes. That way
            // UnitsChangeItemListener sees the selected unit as current and returns without
            // converting the spinner again.
            m_iCurrentUnit = (int)m_dMaxSizeAndUnit[1];
            m_unitsComboModel.setSelectedItem( m_iCurrentUnit );

            m_capacitySpinnerModel.setMaximum( m_dMaxSizeAndUnit[0] );
            m_capacitySpinnerModel.setMinimum( m_dMinSizeAndUnit[0] );
            m_capacitySpinnerModel.setValue( m_dMaxSizeAndUnit[0] );

        }
        else
        {
            m_capacitySpinnerModel.setValue( 0 );
            m_btnCreateVirtualDrive.setEnabled( false );
        }
    }

    /*
    *  Called when a VD is selected.
    *
    */
    private void resetVDPanelToVirtualDrive( VirtualDrive vd )
    {
        m_tfVDName.setText( vd.getName() );

        double[] dSizeAndUnit =  KernelConstants.getSizeAndUnit( vd.getSize() );

        Capacity capacity = vd.getDriveGroup().getCapacity();
        m_dMinSizeAndUnit =  KernelConstants.getSizeAndUnit( capacity.getMinSizeInBlocks() );


        // A zero max means the group has no room left, which the else branch handles by using the
        // drive's own size as the upper bound.
        if( capacity.getMaxSizeInBlocks() != 0 )
        {
            m_dMaxSizeAndUnit =  KernelConstants.getSizeAndUnit( capacity.getMaxSizeInBlocks() + vd.getSize() );
            // Unit of the enlarged max, captured before the branches below may rewrite
            // m_dMaxSizeAndUnit[1]. It bounds the units offered in the combo.
            int iMaxUnit = (int)m_dMaxSizeAndUnit[1];

            // Three cases bring min and max into one unit: the drive's unit matching min's moves
            // max down to min's unit, matching max's moves min up, and anything else moves both
            // into the drive's unit. For example, a drive shown in unit 2 with min in unit 1 and
            // max in unit 3 puts both bounds in unit 2.
            if( dSizeAndUnit[1] == m_dMinSizeAndUnit[1] )
            {
                m_dMaxSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit( m_dMaxSizeAndUnit[0], (int)m_dMaxSizeAndUnit[1], (int)m_dMinSizeAndUnit[1] );
                m_dMaxSizeAndUnit[1] = m_dMinSizeAndUnit[1];
            }
            else if( dSizeAndUnit[1] == m_dMaxSizeAndUnit[1] )
            {
                m_dMinSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit( m_dMinSizeAndUnit[0], (int)m_dMinSizeAndUnit[1], (int)m_dMaxSizeAndUnit[1] );
                m_dMinSizeAndUnit[1] = m_dMaxSizeAndUnit[1];
            }
            else
            {
                m_dMinSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit( m_dMinSizeAndUnit[0],  (int)m_dMinSizeAndUnit[1], (int)dSizeAndUnit[1] );
                m_dMaxSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit( m_dMaxSizeAndUnit[0],  (int)m_dMaxSizeAndUnit[1],(int)dSizeAndUnit[1] );
                m_dMinSizeAndUnit[1] = dSizeAndUnit[1];
                m_dMaxSizeAndUnit[1] = dSizeAndUnit[1];
            }

            m_capacitySpinnerModel.setValue( 0 );
            m_iCurrentUnit = (int)m_dMaxSizeAndUnit[1];

            // If the drive's size is 0 when expressed in the max unit, the combo is offered units
            // only up to one below that unit.
            double size = KernelConstants.getSizeInSpecifiedUnit(dSizeAndUnit[0], (int)dSizeAndUnit[1], iMaxUnit);


            if(  size == 0 )
                --iMaxUnit;
            m_unitsComboModel.setUnit( iMaxUnit );
            // m_iCurrentUnit was set first, so this selection does not trigger a conversion in the
            // units listener.
            m_cmbBxUnits.setSelectedItem( m_iCurrentUnit );

            // Value is set before the bounds; the model accepts it either way because it does not
            // validate values.
            m_capacitySpinnerModel.setValue( dSizeAndUnit[0] );
            m_capacitySpinnerModel.setMinimum( m_dMinSizeAndUnit[0] );
            m_capacitySpinnerModel.setMaximum( m_dMaxSizeAndUnit[0] );
        }
        else
        {

            m_capacitySpinnerModel.setValue( 0 );

            // With no free space, the range tops out at the drive's current size and unit, and min
            // is converted into that unit.
            m_dMaxSizeAndUnit[0] = dSizeAndUnit[0];
            m_dMaxSizeAndUnit[1] = dSizeAndUnit[1];

            if(m_dMaxSizeAndUnit[1] != m_dMinSizeAndUnit[1])
            {
                m_dMinSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit( m_dMinSizeAndUnit[0], (int)m_dMinSizeAndUnit[1], (int)m_dMaxSizeAndUnit[1] );
                m_dMinSizeAndUnit[1] = m_dMaxSizeAndUnit[1];
            }

            int iMaxUnit = (int)m_dMaxSizeAndUnit[1];
            m_iCurrentUnit = (int)m_dMaxSizeAndUnit[1];

            m_unitsComboModel.setUnit( iMaxUnit );
            m_cmbBxUnits.setSelectedItem( m_iCurrentUnit );

            m_capacitySpinnerModel.setValue( dSizeAndUnit[0] );
            m_capacitySpinnerModel.setMinimum( m_dMinSizeAndUnit[0] );
            m_capacitySpinnerModel.setMaximum( m_dMaxSizeAndUnit[0] );
        }
    }

    /**
     * Used for tree nodes that cannot be edited: clears the name and sets the spinner value to 0.
     */
    private void resetPanel()
    {
        m_tfVDName.setText( "" );
        m_capacitySpinnerModel.setValue( 0 );
    }

    /**
     * The event source is a Boolean from isVDsAvailable, which is recomputed for each listener in
     * the loop.
     */
    private void generateChangeEvent()
    {
        if( m_changeListeners != null )
        {
            for( int iIndex = 0; iIndex < m_changeListeners.size(); ++iIndex )
            {
                ChangeListener changeListener = m_changeListeners.get( iIndex );
                changeListener.stateChanged( new ChangeEvent( new Boolean( isVDsAvailable() ) ) );
            }
        }
    }

    public void addChangeListener( ChangeListener changeListener )
    {
        // The listener list is created on the first registration; duplicates are kept, so one
        // listener added twice is notified twice.
        if( m_changeListeners == null )
            m_changeListeners = new ArrayList<ChangeListener>();

        m_changeListeners.add( changeListener );
    }

    public void removeChangeListener( ChangeListener changeListener )
    {
        // Removes one occurrence; a listener that is not registered is ignored.
        if( m_changeListeners != null && m_changeListeners.contains( changeListener ) )
        {
            m_changeListeners.remove( changeListener );
            return;
        }
    }

    /**
     * Only the tree selection listener is detached; the tree model listener and the button
     * listeners stay registered.
     */
    public void cleanUp()
    {
        if( m_dgTreePanel != null )
            m_dgTreePanel.removeTreeSelectionListener( m_dgTreeSelectionListener );
    }

    /**
     * Scans the root's direct children and stops at the first group with a non-empty drive list.
     * Every child's user object must be a DriveGroup, or the cast fails.
     */
    public boolean isVDsAvailable()
    {
        boolean isVDsAvailable = false;

        JTree tree = m_dgTreePanel.getDriveGroupTree();
        DefaultTreeModel dgTreeModel = (DefaultTreeModel)tree.getModel();
        DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode)dgTreeModel.getRoot();

        int iDGCount = rootTreeNode.getChildCount();

        for( int iIndex = 0; iIndex < iDGCount; ++iIndex )
        {
            DefaultMutableTreeNode dgTreeNode = (DefaultMutableTreeNode)rootTreeNode.getChildAt( iIndex );
            DriveGroup dg = (DriveGroup)dgTreeNode.getUserObject();

            List<VirtualDrive> vdList = dg.getVirtualDrives();
            if( vdList != null && !vdList.isEmpty() )
            {
                isVDsAvailable = true;
                break;
            }
        }

        return isVDsAvailable;
    }

    public JButton getDefaultButton()
    {
        return m_btnCreateVirtualDrive;
    }


    /**
     * Rescales the spinner value and both bounds when the unit changes. The combo fires for both
     * the deselected and the selected item; the deselected one equals m_iCurrentUnit and returns
     * early.
     */
    class UnitsChangeItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            if( m_cmbBxUnits.getSelectedIndex() == -1 )
                return;

            int iItemSelected = ((Integer)e.getItem()).intValue();

            if( iItemSelected == m_iCurrentUnit )
                return;

            // Values of 0 or less are left as they are, and m_iCurrentUnit is not advanced.
            double value = Double.parseDouble( m_capacitySpinner.getValue()+"" );
            if(value > 0)
            {

                // The value, min and max are all converted into the chosen unit. For example, 2 in
                // unit a with bounds 1 to 4 becomes the same three amounts expressed in unit b.
                value = KernelConstants.getSizeInSpecifiedUnit( value, m_iCurrentUnit, iItemSelected );
                double minSize = KernelConstants.getSizeInSpecifiedUnit(  m_dMinSizeAndUnit[0], (int)m_dMinSizeAndUnit[1], iItemSelected );
                double maxSize = KernelConstants.getSizeInSpecifiedUnit(  m_dMaxSizeAndUnit[0],  (int)m_dMaxSizeAndUnit[1], iItemSelected );

                m_dMinSizeAndUnit[0] = minSize;
                m_dMaxSizeAndUnit[0] = maxSize;
                m_dMaxSizeAndUnit[1] = iItemSelected;
                m_dMinSizeAndUnit[1] = iItemSelected;

                // Value is set before the bounds, mirroring the reset methods.
                m_capacitySpinnerModel.setValue( value );
                m_capacitySpinnerModel.setMaximum( m_dMaxSizeAndUnit[0] );
                m_capacitySpinnerModel.setMinimum( m_dMinSizeAndUnit[0] );

                m_iCurrentUnit = iItemSelected;
             }
        }
    }

    /**
     * Runs only when a drive node is the lead selection, which is the only case where Remove is
     * enabled. It frees the drive's target id for reuse, then removes the drive from its group and
     * from the tree.
     */
    class DeleteVDAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            //Delete this VD from the tree and the engine.
            DefaultMutableTreeNode vdTreeNode = (DefaultMutableTreeNode)m_dgTreePanel.getDriveGroupTree().getLeadSelectionPath().getLastPathComponent();
            VirtualDrive vd = (VirtualDrive)vdTreeNode.getUserObject();
            m_engine.returnLDTargetId( vd.getTargetId() );


            DefaultMutableTreeNode dgTreeNode = (DefaultMutableTreeNode)vdTreeNode.getParent();
            DriveGroup dg = (DriveGroup)dgTreeNode.getUserObject();
            dg.removeVirtualDrive( vd );

            m_dgTreePanel.removeCurrentlySelectedVirtualDrive();
        }
    }

    /**
     * Applies the form to the selected drive. A blank name falls back to "SSCD_" with the drive's
     * own target id.
     */
    class UpdateVDAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {

            //Get the currently selected VD (tree node) and get the corresponding VD.
            DefaultMutableTreeNode vdTreeNode = (DefaultMutableTreeNode)m_dgTreePanel.getDriveGroupTree().getLeadSelectionPath().getLastPathComponent();
            VirtualDrive vd = (VirtualDrive)vdTreeNode.getUserObject();
            DefaultMutableTreeNode dgTreeNode = (DefaultMutableTreeNode)vdTreeNode.getParent();
            DriveGroup dg = (DriveGroup)dgTreeNode.getUserObject();


            long oldSize = vd.getSize();

            long newSize = 0;
            long stripSize = vd.getStripeSize();

            //set VD name
            String strVDName = m_tfVDName.getText().trim();
            if( strVDName.length() == 0 )
                strVDName = "SSCD"+'_'+ vd.getTargetId();

            vd.setName( strVDName );

            //set VD size.

            double[] defaultSizeAndUnit = KernelConstants.getSizeAndUnit( oldSize );
            // The spinner value is turned into blocks in the selected unit, then replaced by exact
            // block counts where the display would lose precision.
            double spinnerValue = Double.parseDouble( m_capacitySpinner.getValue()+"" );
            double newUnit = (Integer)m_cmbBxUnits.getSelectedItem();

            newSize =  KernelConstants.getSizeInBlocks(spinnerValue, (int)newUnit );
            // The unit changed. A spinner at the maximum, with free space in the group, means free
            // plus old blocks exactly. With no free space, a value equal to the old size in the
            // new unit keeps the old block count.
            if( defaultSizeAndUnit[1] != newUnit )
            {
                //spinner unit has changed
                defaultSizeAndUnit[0] = KernelConstants.getSizeInSpecifiedUnit( defaultSizeAndUnit[0], (int)defaultSizeAndUnit[1], (int)newUnit );
                defaultSizeAndUnit[1] = newUnit;
                if( dg.getFreeSizeInBlocks() != 0 )
                {
                    if( newSize == KernelConstants.getSizeInBlocks(m_dMaxSizeAndUnit[0], (int)m_dMaxSizeAndUnit[1] ))
                        newSize =  dg.getFreeSizeInBlocks()+ oldSize;
                }
                else
                {
                    if( spinnerValue == defaultSizeAndUnit[0] )
                        newSize = oldSize;
                }
            }
            else if( spinnerValue == defaultSizeAndUnit[0] )
            {
                newSize = oldSize;
            }
            else if( dg.getFreeSizeInBlocks() != 0 && newSize == KernelConstants.getSizeInBlocks(m_dMaxSizeAndUnit[0], (int)m_dMaxSizeAndUnit[1] ))
            {
                newSize =  dg.getFreeSizeInBlocks()+ oldSize;
            }


            // The drive and the group are touched only when the block count actually changed.
            // updateVirtualDrive receives the previous size.
            if( newSize != oldSize )
                vd.setSize( newSize );

            //update VD in DG.
            if( oldSize != newSize )
            {
                dg.updateVirtualDrive( vd, oldSize );
            }
            // The tree node is refreshed even when only the name changed.
            m_dgTreePanel.updateCurrentlySelectedVirtualDrive();
        }
    }

    /**
     * Builds a drive on the lead-selected group node, which is a group whenever Create is enabled.
     */
    class CreateVDAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            //Get selected capacity and units.
            double spinnerValue = Double.parseDouble(m_capacitySpinner.getValue()+"" );
            int iSelectedUnit = ((Integer)m_cmbBxUnits.getSelectedItem()).intValue();
            long vdSize = KernelConstants.getSizeInBlocks(spinnerValue, iSelectedUnit );

            //Check if SSCD can be created of maximum size.
            DefaultMutableTreeNode dgTreeNode = (DefaultMutableTreeNode)m_dgTreePanel.getDriveGroupTree().getLeadSelectionPath().getLastPathComponent();
            DriveGroup dg = (DriveGroup)dgTreeNode.getUserObject();

            // A spinner at its maximum is replaced by the group's exact free blocks, so conversion
            // from the displayed value does not leave space unused.
            if( vdSize == KernelConstants.getSizeInBlocks(m_dMaxSizeAndUnit[0], (int)m_dMaxSizeAndUnit[1] ))
                vdSize = dg.getFreeSizeInBlocks();

            // Unlike the preview in the constructor and the reset, this id is kept and belongs to
            // the new drive until Remove returns it.
            byte targetId = m_engine.getLDTargetId();

            String strVDName = m_tfVDName.getText().trim();
            if( strVDName.length() == 0 )
                strVDName = m_strSuggestedVDName;

            // Names are cut to at most 15 characters.
            if(strVDName.length() > 15)
            	strVDName = strVDName.substring(0, 15);

            VirtualDrive vd = new VirtualDrive( dg, targetId, vdSize, strVDName, m_cStripeSize );

            //Add the VD to the DG in the engine
            dg.addVirtualDrive( vd );

            //Add the VD to the tree in the DG panel.
            m_dgTreePanel.updateCurrentlySelectedVirtualDrive();
            m_dgTreePanel.addVirtualDrive( dgTreeNode, vd );

            //Reset the panel
            resetVDPanelToSelectedDriveGroup();
        }
    }

    /**
     * Sets the button state and loads the form from the node just selected: an editable group, a
     * drive, or any other node.
     */
    class DriveGroupTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            DefaultMutableTreeNode lastSelTreeNode = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
            Object userObject = lastSelTreeNode.getUserObject();


            if( userObject instanceof DriveGroup )
            {
                // m_selDriveGroup changes only for a group that can take another drive, so the
                // capacity range is never read from a group that is full.
                if( m_engine.canAddNewVirtualDrive() && ( ( (DriveGroup)userObject).canAddVD() ) )
                {
                        m_btnCreateVirtualDrive.setEnabled( true );
                        m_btnUpdateVirtualDrive.setEnabled( false );
                        m_btnRemoveVirtualDrive.setEnabled( false );
                        m_selDriveGroup = ( (DriveGroup)userObject );
                        resetVDPanelToSelectedDriveGroup();
                }
                else
                {
                        m_btnCreateVirtualDrive.setEnabled( false );
                        m_btnUpdateVirtualDrive.setEnabled( false );
                        m_btnRemoveVirtualDrive.setEnabled( false );
                        resetPanel();
                }
            }
            else if( userObject instanceof VirtualDrive )
            {
                // A drive node enables Update and Remove and loads that drive's name and size.
                m_btnCreateVirtualDrive.setEnabled( false );
                m_btnUpdateVirtualDrive.setEnabled( true );
                m_btnRemoveVirtualDrive.setEnabled( true  );

                VirtualDrive virtualdrive = (VirtualDrive)userObject;

                resetVDPanelToVirtualDrive( virtualdrive );
            }
            else
            {
                m_btnRemoveVirtualDrive.setEnabled( false );
                m_btnCreateVirtualDrive.setEnabled( false );
                m_btnUpdateVirtualDrive.setEnabled( false );
                resetPanel();
            }
        }
    }

    /**
     * All four kinds of model change are forwarded the same way.
     */
    class DriveGroupTreeModelListener implements TreeModelListener
    {
        public void treeNodesChanged(TreeModelEvent e)
        {
            generateChangeEvent();
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
            generateChangeEvent();
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
            generateChangeEvent();
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
            generateChangeEvent();
        }
    }

    //test
    public static void main( String[] args )
    {
        try
        {
            // A failure to set the Windows look and feel is printed, and the default look and feel
            // stays in use.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        JFrame frame = new JFrame( "VD and DG Panel." );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        // The panel is built with null engine and helper arguments and shown alone in an
        // exit-on-close frame.
        SSCVDCreationPanel panel = new SSCVDCreationPanel(null, null );
        frame.getContentPane().add( panel );
        frame.pack();
        frame.setVisible(true);
    }
}
