package GUI.venus.configuration.advanced;

import GUI.VivaldiStartupDialog;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Builds the advanced drive group page: RAID and security combos, their icon and description
 * labels, the drive table panel and the drive group tree, wired together by item listeners.
 */
public class AdvancedDriveGroupSettings {

    /**
     * Marks "nothing chosen" in the RAID combo; the description, icon and listener treat -1 as the
     * unselected state, distinct from RAID 0.
     */
    public static final byte RAID_LEVEL_SELECT      	= -1;
    /**
     * Same -1 sentinel for the security combo; on selection it is stored on the drive group as
     * encryption method 0.
     */
    public static final byte DRIVE_SECURITY_SELECT		= -1;

    private AdapterHelper              		m_AdapterHelper     	= null;
    private DefaultWizardPage           	m_defWizardPage    		= null;
    private PDTableToTreePanel				m_pdTableToTreePanel 	= null;
    private DriveGroupsTreePanel        	m_dgTreePanel			= null;             // Start with 1 DG Node
    
    private JComboBox						m_raidLevelCombobox		= new JComboBox();
    private JComboBox						m_driveSecurityCombobox = new JComboBox();

    private JPanel                     		m_contentPanel			= null;
    
	private AdvanceConfigEngine		  		m_engine				= null;

    /**
     * The engine must be non-null, since its adapter helper is read before the panels are built.
     */
    public AdvancedDriveGroupSettings( AdvanceConfigEngine engine, DefaultWizardPage defwizardPage) {

    	m_engine 		 = engine;
        m_AdapterHelper  = m_engine.getAdapterHelper();
        m_defWizardPage  = defwizardPage;

        initialise();
    }

    /**
     * call to create the whole content pane of Advance Drive Group Settings Page
     */
    public void initialise() {

    	// create the instance of drive groups tree Panel and PDTableToTree Panel.
    	m_dgTreePanel 		  = new DriveGroupsTreePanel(m_AdapterHelper, m_raidLevelCombobox, m_driveSecurityCombobox, m_defWizardPage);
    	// Built after the tree panel because it takes that panel, and the RAID combo model below
    	// reads its unconfigured drive grouping.
    	m_pdTableToTreePanel  = new PDTableToTreePanel( m_engine, m_raidLevelCombobox, m_driveSecurityCombobox, m_dgTreePanel, m_defWizardPage );
    	
    	// The tree starts with one drive group node; the listeners read the last group node and
    	// fail if none exists.
    	m_dgTreePanel.addDriveGroupNodeToTree();

	    m_contentPanel = new JPanel( new GridBagLayout() );
	    final GridBagConstraints gc = new GridBagConstraints();
	    final Dimension textBoxDimension = new Dimension(230, 25);   //Dimension for raid level and drive security combo box
	    final Dimension CAPTION_DIMENSION	=	new Dimension(32,32);
	    final JLabel raidLevelLabelDescription	=	new JLabel();
	    // The RAID levels offered are bounded by the largest physical drive count found in one
	    // unconfigured grouping.
	    final RaidLevelComboBoxModel raidLevelModel =new RaidLevelComboBoxModel( m_AdapterHelper, m_pdTableToTreePanel.getUnconfiguredDrivesGrouping().getMaxGroupPdCount() ); 
	    
	    // Switch to the Windows look and feel; failures are ignored.
	    try {
    		// Set after some components already exist, so those keep the look and feel in force
    		// when they were created.
    		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); 
		} catch (Exception e) {
			//ignore
		}	    

        //Static caption above the RAID level selector
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridx = 0; gc.gridy = 0;
        // Spans 20 columns so the caption sits across the icon and description columns of the rows
        // below.
        gc.gridwidth = 20;        //Making the selCfgLabel apparently as a single item
        gc.insets = new Insets(0,10,0,0);


        m_contentPanel.add(new JLabel( Resource.getString( "PICK_RAID_DESC") ), gc);


        //Label for the Raid selector drop down box
        final JLabel raidLevelLabel = new JLabel();
        final JLabel raidLevelIcon	= new JLabel();  //For RaidLevel 

        gc.gridy = 1; 
        gc.gridx = 0;
        gc.insets = new Insets(0,10,0,0);	//top,left,bottom,right 
        gc.gridwidth = 1;
        
        // The RAID level label text does not depend on drive security.
        String []tempArray = Resource.getResourceMnemonic( Resource.getString( "LABEL_RAID_LEVEL_ADG" ));
        // Element 0 is the label text; a second element, when present, holds the mnemonic
        // character.
        raidLevelLabel.setText(tempArray[0]);
	     
		
	    raidLevelLabel.setLabelFor( m_raidLevelCombobox );
        if( tempArray.length == 2 )
            raidLevelLabel.setDisplayedMnemonic( tempArray[1].charAt(0) );
        m_contentPanel.add( raidLevelLabel, gc );

        //This is the Raid selector drop down box
        gc.gridy = 2;
        gc.insets = new Insets(0,10,10,0);	//top,left,bottom,right 
        gc.gridx = 0;  gc.gridwidth = 1;        //Don't need to add gap for this one--it's on its own
        
        m_raidLevelCombobox.setPreferredSize( textBoxDimension);
        m_raidLevelCombobox.setModel( raidLevelModel );
        
        m_raidLevelCombobox.setRenderer( new RaidLevelRenderer( m_AdapterHelper ) );
        m_contentPanel.add( m_raidLevelCombobox, gc );
        
        gc.gridx = 1;
        gc.gridwidth=1;
        raidLevelIcon.setPreferredSize( CAPTION_DIMENSION );       
        // An empty key gives the blank icon used while no RAID level is chosen.
        raidLevelIcon.setIcon(Resource.getImage("") );	//Default image as no raid level selected
        m_contentPanel.add(raidLevelIcon, gc);
        
        gc.gridx  =	2;	gc.gridwidth = 18;   //Making the selCfgLabel apparently as a single item
        
        raidLevelLabelDescription.setPreferredSize( new Dimension(450, 50) );
        raidLevelLabelDescription.setText( getRaidLevelDescription( RAID_LEVEL_SELECT ));	       	
        m_contentPanel.add( raidLevelLabelDescription, gc );
                

        // Drive security label, icon and description
        final JLabel driveSecurityLabel 			= new JLabel();
        final JLabel driveSecurityIcon		 		= new JLabel();  //For DriveSecurity
        final JLabel driveSecurityLabelDescription	= new JLabel();
        
        gc.gridy = 3;
        gc.gridx = 0;
        gc.insets = new Insets(20,10,0,0);	//top,left,bottom,right 
        gc.gridwidth = 1;       //Don't need to add gap for this one--it's on its own
        
        String[] driveSecurityLabelString;
        
        // For this OEM type on adapters that support only FDE, the caption and renderer name a
        // secure disk group instead of drive security.
        if( VivaldiStartupDialog.OEM_TYPE == 2561 &&
            m_AdapterHelper.isOnlyFDESupported() )
        	driveSecurityLabelString = Resource.getResourceMnemonic( Resource.getString( "LABEL_SECURE_DISK_GROUP"));
        else
        	driveSecurityLabelString = Resource.getResourceMnemonic( Resource.getString( "LABEL_DRIVE_SECURITY" ));	
        
        
        driveSecurityLabel.setText( driveSecurityLabelString[0] );
        
        driveSecurityLabel.setLabelFor( m_driveSecurityCombobox );
        if( driveSecurityLabelString.length == 2 )
            driveSecurityLabel.setDisplayedMnemonic( driveSecurityLabelString[1].charAt(0) );

        m_contentPanel.add( driveSecurityLabel, gc );

        gc.gridy = 4;
        gc.insets = new Insets( 0, 10, 10, 0 );		//top,left,bottom,right 
        gc.gridx = 0;  gc.gridwidth = 1;        //Don't need to add gap for this one--it's on its own
        
        m_driveSecurityCombobox.setPreferredSize( textBoxDimension);
        final DriveSecurityComboBoxModel driveSecurityModel =new DriveSecurityComboBoxModel( m_AdapterHelper, m_dgTreePanel.isFDEPossible() );
        
        m_driveSecurityCombobox.setModel( driveSecurityModel );
        
        if( VivaldiStartupDialog.OEM_TYPE == 2561 &&
            m_AdapterHelper.isOnlyFDESupported() )
        {
        	m_driveSecurityCombobox.setRenderer( new DriveSecurityRenderer( true) );	
        }
        else
        	m_driveSecurityCombobox.setRenderer( new DriveSecurityRenderer( false) );	
        // The security combo is usable only when the adapter supports security and a lock key is
        // already assigned.
        m_driveSecurityCombobox.setEnabled( m_AdapterHelper.isSecuritySupported() &&  m_AdapterHelper.isLockKeyAssigned());
        m_contentPanel.add( m_driveSecurityCombobox, gc );
        
        gc.gridx = 1;
        gc.gridwidth=1;
        driveSecurityIcon.setPreferredSize( CAPTION_DIMENSION );       
        driveSecurityIcon.setIcon( Resource.getImage("") );	//Default image as no Drive Security selected
        m_contentPanel.add( driveSecurityIcon, gc );
        
        gc.gridx = 2;
        gc.gridwidth = 18;   //Making the selCfgLabel apparently as a single item
        
        driveSecurityLabelDescription.setPreferredSize( new Dimension(450, 50) );
        driveSecurityLabelDescription.setText( getDriveSecurityDescription( DRIVE_SECURITY_SELECT ));
        m_contentPanel.add( driveSecurityLabelDescription, gc );

        // The drive table takes columns 0 to 7 and the tree starts at column 9, leaving column 8
        // as a gap.
        gc.gridy = 5; gc.gridx = 0; gc.gridwidth=8; 
        m_contentPanel.add( m_pdTableToTreePanel, gc );

        gc.gridy = 5; gc.gridx = 9; gc.gridwidth = 8;
        m_contentPanel.add( m_dgTreePanel, gc );

        //---------- Display the Display Label Description on selecting the individual item from  Combobox----------------
        m_raidLevelCombobox.addItemListener( new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	
            	// Index -1 means the model cleared the selection; events with no selection are
            	// skipped.
            	if( m_raidLevelCombobox.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED ){
            		byte selectedRaidLevel = ((Byte)e.getItem()).byteValue();
                
	                raidLevelLabelDescription.setText( getRaidLevelDescription(selectedRaidLevel) );
	                raidLevelIcon.setIcon( getRaidLevelIcon(selectedRaidLevel) );

		            final DefaultMutableTreeNode selectedNode 	= m_dgTreePanel.getLastDgNode();
                
		            final DriveGroup dg 		= (DriveGroup) selectedNode.getUserObject();
		            final DriveSecurityComboBoxModel driveSecurityComboModel= ((DriveSecurityComboBoxModel) m_driveSecurityCombobox.getModel());

		            // Remove an empty span child node when a non spanned RAID level is chosen
		            if( !dg.isCompleted() && selectedRaidLevel <= 17 && selectedNode.getChildCount() == 1 ) {
                    
		                final DefaultMutableTreeNode spanChildNode = (DefaultMutableTreeNode) selectedNode.getChildAt( 0 );
                        
		                if( spanChildNode.getUserObject() instanceof Span && spanChildNode.getChildCount() == 0 ) { 
		                        ((DefaultTreeModel)m_dgTreePanel.getDriveGroupsTree().getModel()).removeNodeFromParent( spanChildNode );
		                }
		            }
	            
		            //Unchoose Raid Level
		            if( selectedRaidLevel == RAID_LEVEL_SELECT )
		            {            	
		            	//Disable the Add Button
		            	m_pdTableToTreePanel.setEnabledAddButton( false );
		            	
		            	//Start a new drive group once the previous one is completed
		            	if( m_dgTreePanel.getDgCount() > 0 && m_dgTreePanel.isPreviousDgNodeCompleted()){
		            		m_dgTreePanel.addDriveGroupNodeToTree(); 
		            	}
	                
		            	//Enable the disabled Drives in Table
		            	m_pdTableToTreePanel.getUnconfiguredDrivesDisabler().reset();
		            }
		            else if( selectedRaidLevel >= 0)
		            {

            		    //Update drive security model of combo box
            		    driveSecurityComboModel .updateDriveSecurityModel(m_dgTreePanel.isFDEPossible());
            		    // Rebuilding the security model resets the choice to the first entry,
            		    // which fires the security listener.
            		    m_driveSecurityCombobox.setSelectedIndex(0);

		            	// The disabler is reset before the RAID trigger so drives disabled by an
		            	// earlier choice are enabled again.
		            	m_pdTableToTreePanel.getUnconfiguredDrivesDisabler().reset();
		            
		            	//Disable the drives for next selection
		            	m_pdTableToTreePanel.getUnconfiguredDrivesDisabler().raidLevelTrigger(m_pdTableToTreePanel.getUnconfiguredDrivesGrouping(), selectedRaidLevel);
                    
		            	// A completed group keeps its RAID level; only the group being built takes
		            	// the new one.
		            	if( !dg.isCompleted() ) { 
		            		dg.setRaidLevel( selectedRaidLevel );   //Update the DRIVE GROUP with RaidLevel information
		            	}
		            	
                        //Add Span node if selected
		            	if( selectedRaidLevel > 17 ) {

		            		if( selectedNode.getChildCount() > 0 ) {
		            			Span span = (Span)((DefaultMutableTreeNode) ( selectedNode.getChildAt( selectedNode.getChildCount()-1 ) ) ).getUserObject();

		            			if( span.isCompleted() && !dg.isCompleted() ) {
		            				m_dgTreePanel.addSpanNodeToTree(); //Display the new Span Node
		            			}
		            		}	            		
		            		else if( !dg.isCompleted() ) {
		            			m_dgTreePanel.addSpanNodeToTree();            		
		            		}
		            	}

		                //------------------------begin manage add button enabling ------------------------              		                
		                boolean enable = true;
		            	// Adding drives is blocked while a completed drive group is selected in
		            	// the tree, even if drives are selected in the table.
		            	final DefaultMutableTreeNode tempSelectedNode = m_dgTreePanel.getSelectedNodeFromTree();
		            	if( tempSelectedNode != null )
		            	{
		            		final Object temp = tempSelectedNode.getUserObject(); 
		            		if( temp instanceof DriveGroup && ((DriveGroup)temp).isCompleted())
		            			enable = false;
		            	}
		            	
		            	if( m_pdTableToTreePanel.isPdSelectedFromTable() && enable )
		            		m_pdTableToTreePanel.setEnabledAddButton( true );
		            	else
		            		m_pdTableToTreePanel.setEnabledAddButton( false );
		            	//------------------------end manage add button enabling ------------------------
		            }
            	}
            }
        });

        // Drive security Combobox Listener
        m_driveSecurityCombobox.addItemListener( new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                
            	if( m_driveSecurityCombobox.getSelectedIndex() != -1 ){
                    byte driveSecurity = ((Byte)e.getItem()).byteValue();

	                driveSecurityLabelDescription.setText( getDriveSecurityDescription(driveSecurity) );
	                driveSecurityIcon.setIcon( getDriveSecurityIcon(driveSecurity) );
                    
                    //get the last drive group
	                final DriveGroup selectedDg = m_dgTreePanel.getLastDgObject();
	                
	        		m_pdTableToTreePanel.getUnconfiguredDrivesDisabler().reset();

                    //unselect security
	        		if( driveSecurity ==  DRIVE_SECURITY_SELECT )
	        		{	
	        			// Unselecting security stores 0 on the group, which is the "no encryption"
	        			// value.
	        			selectedDg.setEncrptionMethod( (byte) 0 );
                    }
	        		else
	        		{
	                    selectedDg.setEncrptionMethod( driveSecurity );
	                    
	                    // Method 1 is FDE; it limits the drive table to the drives the security
	                    // trigger accepts.
	                    if( driveSecurity == 1 )
	                    	m_pdTableToTreePanel.getUnconfiguredDrivesDisabler().driveSecurityTrigger( m_pdTableToTreePanel.getUnconfiguredGoodPdList() );

                	}
	        		
	        		// For any other method the RAID level filter is applied again, since the reset
	        		// above cleared it.
	        		if( driveSecurity != 1)
	        			m_pdTableToTreePanel.getUnconfiguredDrivesDisabler().raidLevelTrigger( m_pdTableToTreePanel.getUnconfiguredDrivesGrouping(), (Byte)m_raidLevelCombobox.getSelectedItem());
            	}
                
            }
        });
    }

    /**
     * Returns the given Raid Level description according to the Raid level selected in Raid Combobox
     * @param raidLevel
     * @return raid level description
     */
    private String getRaidLevelDescription(byte raidLevel)
    {
    	switch (raidLevel)
        {
        	// Unknown levels fall through to an empty description.
        	case RAID_LEVEL_SELECT:
        			return Resource.getString( "RAID_DESC" );

            case 0:
                    return Resource.getString( "RAID0_DESC" );

            case 1:
                    return Resource.getString( "RAID1_DESC" );

            case 5:
                    return Resource.getString( "RAID5_DESC" );

            case 6:
                    return Resource.getString( "RAID6_DESC" );
                    
            case 64:
                    return Resource.getString( "RAID00_DESC" );

            case 65:
            	return Resource.getString( "RAID10_DESC" );
            	
            // Level 17 depends on the adapter: type 2 shows RAID 1E, others RAID 10.
            case 17:
            	{
            		//Adapter type 2 shows the Raid1e description, others the Raid10 one
            		SASAdapter controller = ((SASAdapter)m_AdapterHelper.getDeviceObject());
            		if( controller.getAdapterType() == 2)
            			return Resource.getString( "RAID1E_DESC" );
            		else
            			return Resource.getString( "RAID10_DESC" );
            	}
            case 69:
                    return Resource.getString( "RAID50_DESC" );

            case 70:
                    return Resource.getString( "RAID60_DESC" );
        }
        return "";
    }

    /**
     * Returns the selected RaidLevel's Image Icon
     * @param raidLevelImage
     * @return Raid Level's image icon
     */
    private ImageIcon getRaidLevelIcon(byte raidLevelImage)
    {
    	switch (raidLevelImage)
        {
	        case RAID_LEVEL_SELECT:
	        		return Resource.getImage( "" );

	        case 0:
	                return Resource.getImage( "RAID0_ICON" );
	
	        case 1:
	                return Resource.getImage( "RAID1_ICON" );
	
	        case 5:
	                return Resource.getImage( "RAID5_ICON" );
	
	        case 6:
	                return Resource.getImage( "RAID6_ICON" );

	        case 64:
	                return Resource.getImage( "RAID00_ICON" );

	        case 65:
	        	return Resource.getImage( "RAID10_ICON" );

	        // Same adapter type check as the description, so icon and text always agree.
	        case 17:
        	{
        		//Adapter type 2 shows the Raid1e image, others the Raid10 one
        		SASAdapter controller = ((SASAdapter)m_AdapterHelper.getDeviceObject());
        		if( controller.getAdapterType()== 2 )
        			return Resource.getImage( "RAID1E_ICON" );
        		else
        			return Resource.getImage( "RAID10_ICON" );        	
        	}
	        	
            case 69:
                    return Resource.getImage( "RAID50_ICON" );

            case 70:
                    return Resource.getImage( "RAID60_ICON" );
        }
        // Unlisted levels get the blank icon, as with no selection.
        return Resource.getImage( "" );
    }

    /**
     * Returns the given  Driver Security description according to the DriverSecurity selected in Security Combobox
     * @param security
     * @return driver security description
     */
    private String getDriveSecurityDescription(byte security)
    {
    	// Values 0, 1 and 2 are none, FDE and controller encryption; anything else returns an
    	// empty string.
    	switch (security)
        {
 	    case DRIVE_SECURITY_SELECT:
 	        	return Resource.getString( "DRIVE_SECURITY_DESC" );
 	        			 
 	        case 0:
 	        		return Resource.getString( "NO_ENCRYPTION_DESC" );
 	
 	        case 1:
 	            return Resource.getString( "FDE_ENCRYPTION_DESC" );
 	
 	        case 2:
 	            return Resource.getString( "CTRL_ENCRYPTION_DESC" );
 	    }
 	    return "";
    }
    
    /**
     * Returns the Icon image of the given Drive Security Method
     * @param security drive security method
     * @return Icon for drive security
     */
    private ImageIcon getDriveSecurityIcon(byte security)
    {
    	// Same value mapping as the security description; unlisted values get the blank icon.
    	switch (security)
        {
	        case DRIVE_SECURITY_SELECT:
	        		return Resource.getImage( "" );
	        			
	        case 0:
	       		return Resource.getImage( "NO_ENCRYPTION_ICON" );
	
	        case 1:
	            return Resource.getImage( "FDE_ENCRYPTION_ICON" );
	
	        case 2:
	            return Resource.getImage( "CTRL_ENCRYPTION_ICON" );
        }
        return Resource.getImage( "" );
    }

    public JPanel getContentPanel()
    {
    	return m_contentPanel;
    }
    
    public DriveGroupsTreePanel getDgTreePanel() {
    	return m_dgTreePanel;
    }
    
}
