/*
 * Builds a wizard panel where the user assembles drive groups as a tree. The root holds the
 * adapter, each child holds a DriveGroup, and under each group sit drive nodes, or, for raid
 * levels above 17, Span nodes that hold the drives. Callers add drives with addPdNodeToTree, which
 * targets the last group or its last span, turns off the wizard's Next button and turns on the
 * create button. Pressing create finalizes that last group, appends a fresh empty group and turns
 * Next back on. Most getters assume at least one drive group node exists under the root.
 */
package GUI.venus.configuration.supersizedcache;

import GUI.VivaldiStartupDialog;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.Span;
import GUI.venus.configuration.advanced.UnconfiguredDrivesTableModel;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.pdsForRaidLevels_MR_CTRL_INFO;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SSCDriveGroupsTreePanel extends JPanel
{
    private AdapterHelper m_adapterHelper 						= null;
    private pdsForRaidLevels_MR_CTRL_INFO m_pdsForRaidLevel 	= null;
    private DefaultWizardPage m_DefWizardPage					= null;
    private String[] mnemonics 									= null;
    
    /**
     * Count of the unconfigured good list; setUnconfGoodPdList keeps it in step with the list.
     */
    private int m_UnconfGoodPdListSize 							= 0; 
    private ArrayList<PhysicalDriveHelper> m_UnconfGoodPdList 	= null; 	//List of all drives that fall into category of Unconfigured Good drives. 
    private UnconfiguredDrivesTableModel m_unconfGoodPdTableModel 	= null;
    
    private JTree m_driveGroupsTree 								= null;
    /**
     * Its user object is the adapter helper and its children are the drive group nodes in creation
     * order, so the last child is always the group being built.
     */
    private DefaultMutableTreeNode m_rootNode 						= null;
    private DefaultTreeModel m_driveGroupsTreeModel 				= null;
    
	/**
	 * Starts disabled and is enabled each time a drive is placed into the last group.
	 */
	JButton m_createDriveGroupButton 								= null;
	
    public SSCDriveGroupsTreePanel(AdapterHelper adapterHelper, DefaultWizardPage parent)
    {
		super();
		m_adapterHelper = adapterHelper;
		m_DefWizardPage = parent;
		
		// The renderer field is already set at this point, because field initializers run before
		// the rest of the constructor body, so buildPanel can install it.
		buildPanel();
    }

	private void buildPanel()
	{
	    setLayout(new GridBagLayout());
	    
	    GridBagConstraints c = new GridBagConstraints();

	    m_rootNode = new DefaultMutableTreeNode( m_adapterHelper );
	    m_driveGroupsTreeModel = new DefaultTreeModel(m_rootNode);
	    m_driveGroupsTree = new JTree( m_driveGroupsTreeModel);
	    // Single selection keeps getLeadSelectionPath pointing at the one node the user picked.
	    m_driveGroupsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    JScrollPane driveGroupsTreeScrollPane = new JScrollPane(m_driveGroupsTree, 
																JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
																JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	    driveGroupsTreeScrollPane.setPreferredSize(new Dimension(250, 250));
	    
	    
	    //Add label to GUI.
	    c.anchor= GridBagConstraints.WEST;
	    c.gridy = 0;
	    c.gridx = 0;
	    c.insets = new Insets(20,10,0,10);
	    c.gridwidth = 3;
	    
	    // getResourceMnemonic splits the label text; when it yields two elements, the first
	    // character of the second becomes the mnemonic, which moves focus to the tree's scroll
	    // pane.
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("SSC_LABEL_DRIVE_GROUPS", "SSC Drive (g)roups:") );
	    JLabel jlLabelDiskGrououps = new JLabel( mnemonics[0] );
	    if( mnemonics.length == 2 )
	    {
	    	jlLabelDiskGrououps.setDisplayedMnemonic( mnemonics[1].charAt(0) );
	    	jlLabelDiskGrououps.setLabelFor( driveGroupsTreeScrollPane );
	    }
	    
	    add(jlLabelDiskGrououps,c);
	    
	    c.gridy = 1;
	    c.gridx = 0;
	    // The tree takes five grid rows under the label, and the create button goes in row 6 below
	    // it.
	    c.gridheight = 5;
	    c.gridwidth = 3;
	    c.insets = new Insets(0,10,10,10);
	    
	    m_driveGroupsTree.setCellRenderer( renderer);
		expandTree(m_driveGroupsTree);
		
	    add( driveGroupsTreeScrollPane,c);
	    
	    c.anchor= GridBagConstraints.CENTER;
	    c.gridy = 6;
	    c.gridx = 0;
	    c.gridwidth = 3;
	    c.gridheight = 1;
	    c.insets = new Insets(10,10,10,10);

	    mnemonics = Resource.getResourceMnemonic(Resource.getString("SSC_BUTTON_CREATE_DG", "(C)reate SSC Drive Group") );
	    m_createDriveGroupButton = new JButton( mnemonics[0] );
	    if( mnemonics.length == 2 )
	    	m_createDriveGroupButton.setMnemonic( mnemonics[1].charAt(0) );
	    
	    // Stays disabled until addPdNodeToTree puts a drive into the last group, so this button
	    // cannot finalize a group that has no drives.
	    m_createDriveGroupButton.setEnabled(false);
	    add(m_createDriveGroupButton,c);
	    
	    m_createDriveGroupButton.addActionListener( new ActionListener()
	    {
			public void actionPerformed(ActionEvent e)
			{
				// Only the last group is finalized, since it is the one addPdNodeToTree has been
				// filling; with no groups, getChildAt receives -1 and throws.
				int childCount = m_rootNode.getChildCount();
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) m_rootNode.getChildAt( childCount-1 );
				
				Object lastDgObject = childNode.getUserObject();
				if( lastDgObject instanceof DriveGroup )
				{
					DriveGroup lastDriveGroup = (DriveGroup) lastDgObject;
					
					// The raid level is forced to 0, so the capacity below is smallest drive times
					// count. For drives of 500, 300 and 400 blocks this gives 300 × 3 = 900.
					lastDriveGroup.setRaidLevel( (byte) 0 );
					
					lastDriveGroup.setTotalCapacityInBlocks( getTotalCapacityInBlocks( childNode ) );
					lastDriveGroup.setAsCompleted( true );

					//Reset user object of child.
					childNode.setUserObject( lastDriveGroup );
					
					//Update tree for the node whose user object has changed.
					m_driveGroupsTreeModel.nodeChanged( childNode );
					
					if( lastDriveGroup.getRaidLevel() > 17 ) //For nested raid level > raid 10.
					{
					}
					
					//Add new node to tree as previous was created succesfully.
					if( getDgCount() > 0 && isPreviousDgNodeCompleted() )
					{
						// The new empty group becomes the target for later drives and is selected
						// in the tree.
						addDriveGroupNodeToTree();
					}
				}
				else
					System.out.println("m_createDriveGroupButton.actionPerformed()" );
				
				// This runs in both branches, so the button stays off until another drive is
				// added, and the wizard may move on.
				m_createDriveGroupButton.setEnabled(false);
				m_DefWizardPage.setNextButtonStatus(true);
			}
		});
	}
	
    public void addPdNodeToTree( PhysicalDriveHelper pdHelper )
    {
	    // Next stays off while the last group holds drives that have not yet been finalized with
	    // the create button.
	    m_DefWizardPage.setNextButtonStatus(false);
	    
	    DefaultMutableTreeNode lastNode = getLastDgNode();
    	DriveGroup parentDg = (DriveGroup)(lastNode.getUserObject());
    	// Levels up to 17 take drives directly under the group. Higher levels place them under the
    	// group's last span, which must already exist, so addSpanNodeToTree has to run first.
    	if( parentDg.getRaidLevel() <= 17 )
	    {
	    	addPdNodeToTree(pdHelper, lastNode);
	    	m_createDriveGroupButton.setEnabled(true);
	    }
	    else	//raid level > raid 10. 
	    {
	    	lastNode = (DefaultMutableTreeNode) lastNode.getChildAt( lastNode.getChildCount() - 1 );
	    	addPdNodeToTree( pdHelper, lastNode );	//Add to last span node.
	    	
	    	m_createDriveGroupButton.setEnabled(true);
	    }
    }
    
    public void addDriveGroupNodeToTree()
    {
    	// The new group's index is the current number of groups, so the first group gets 0; the
    	// byte cast wraps past 127.
    	DriveGroup lastDg = new DriveGroup( (byte)m_rootNode.getChildCount(), false );
    	
    	addDriveGroupNodeToTree( lastDg );
    }
    
    public void addDriveGroupNodeToTree( DriveGroup driveGroup )
    {
    	driveGroup.setAdapterHelper( m_adapterHelper );
    	
    	DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( driveGroup );
    	
    	// insertNodeInto fires the model event the JTree needs to show the new row, and appending
    	// at the end keeps this group last for the getters.
    	m_driveGroupsTreeModel.insertNodeInto( childNode, m_rootNode, m_rootNode.getChildCount() );
    	m_driveGroupsTree.setSelectionPath(new TreePath(childNode.getPath()));
    	expandTree(m_driveGroupsTree);
    }
    
    public void addSpanNodeToTree()
    {
    	DefaultMutableTreeNode parentNode = getLastDgNode();
    	DriveGroup parentDg = (DriveGroup)(parentNode.getUserObject() );
    	// The span's index is the number of spans already in the last group.
    	Span span = new Span( parentDg, (byte)parentNode.getChildCount() );
	    
	    addSpanNodeToTree( span, parentNode );
    }
    
    public void addSpanNodeToTree( Span span, DefaultMutableTreeNode parentNode )
    {
    	DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( span );
    	m_driveGroupsTreeModel.insertNodeInto( childNode, parentNode, parentNode.getChildCount() );
	    m_driveGroupsTree.setSelectionPath(new TreePath(childNode.getPath()));
		expandTree(m_driveGroupsTree);
    }
    
    public void addPdNodeToTree( PhysicalDriveHelper pdHelper, DefaultMutableTreeNode parentNode )
    {
    	//Take the last parentNode as parent and add pdNode.
	    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( pdHelper );
	    
	    int childCount = parentNode.getChildCount();
	    // Appending as the last child is what lets getLastPdNode return this drive.
	    m_driveGroupsTreeModel.insertNodeInto( childNode, parentNode, childCount );

		expandTree(m_driveGroupsTree);
    }
    
    public void setEnabledCreateDriveGroupButton( boolean enableFlag )
    {
    	m_createDriveGroupButton.setEnabled(enableFlag);
    }

    public int getDgCount()
    {
    	return m_rootNode.getChildCount();
    }
    
    public JTree getDriveGroupsTree()
    {
    	return m_driveGroupsTree;
    }
    
    public DefaultMutableTreeNode getRootNode()
    {
    	return m_rootNode;
    }
    
    public DefaultMutableTreeNode getSelectedNodeFromTree()
    {
    	// Returns null when nothing is selected.
    	TreePath selectedPath = m_driveGroupsTree.getLeadSelectionPath();
		if( selectedPath == null )
		{
			return null;
		}
		
		return (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
    }
    
    public DefaultMutableTreeNode getLastDgNode()
    {
    	// Requires at least one group; with none, getChildAt receives -1 and throws.
    	return (DefaultMutableTreeNode) m_rootNode.getChildAt( m_rootNode.getChildCount() - 1 );
    }
    
    public DriveGroup getLastDgObject()
    {
    	return (DriveGroup) getLastDgNode().getUserObject();
    }
    
    public DefaultMutableTreeNode getLastSpanNode()
    {
    	DefaultMutableTreeNode lastDgNode 	= getLastDgNode();
    	int childCount 						= lastDgNode.getChildCount();

    	// Requires the last group to have at least one child; that child is cast to a span node by
    	// the caller.
    	return (DefaultMutableTreeNode) lastDgNode.getChildAt( childCount - 1 );
    }
    
    public Span getLastSpanObject()
    {
    	return (Span) getLastSpanNode().getUserObject();
    }

    public DefaultMutableTreeNode getLastPdNode()
    {
    	DefaultMutableTreeNode lastDgNode 	= getLastDgNode();
    	DefaultMutableTreeNode resNode 		= null;
    	int childCount = lastDgNode.getChildCount();
    	
    	// Nested groups hold drives under spans, so the count is taken from the last span instead
    	// of the group.
    	if( getLastDgObject().getRaidLevel() > 17 )
	    {
    		resNode = getLastSpanNode();
    		childCount = resNode.getChildCount();
    	}
    	else
    	{
    		resNode = lastDgNode;
    	}

    	return (DefaultMutableTreeNode) resNode.getChildAt( childCount - 1 );
    }
    
    public PhysicalDriveHelper getLastPdObject()
    {
    	return (PhysicalDriveHelper) getLastPdNode().getUserObject();
    }
    
    public boolean isPreviousDgNodeCompleted()
    {
    	DefaultMutableTreeNode lastDgNode = (DefaultMutableTreeNode) m_rootNode.getChildAt( m_rootNode.getChildCount() - 1 );
		if( ((DriveGroup)lastDgNode.getUserObject()).isCompleted() )
		{
			return true;
		}
		else
		{
			return false;
		}
    }
    
    public boolean canPdsBeAdded( int[] pdidx)
    {
    	 // Remaining room for SSC space on the adapter: the maximum minus what is already in use.
    	 double maxSize = (double) m_adapterHelper.getAdapterInfo().getMaxSSCsize() - (double) m_adapterHelper.getAdapterInfo().getcurrentSSCsize();
    	 
    	 ArrayList<PhysicalDriveHelper> pdList = new ArrayList<PhysicalDriveHelper>();
    	 
    	 long minPDSize = -1;
    	 
    	 /*Find the size of the smallest pd among all.
    	  * Then add it for retrieving total resultant drive group size 
    	  * (all pds that are used for creating a group will have same size).
    	  * */
    	 
    	 for( int i=0; i< pdidx.length; i++ )
    	 {
    		 // The indices address m_UnconfGoodPdList, so setUnconfGoodPdList must run first.
    		 // Repeated picks are dropped by the contains check, which relies on
    		 // PhysicalDriveHelper.equals.
    		 PhysicalDriveHelper pd = (PhysicalDriveHelper)m_UnconfGoodPdList.get( pdidx[i] );
    		 if( pdList.contains(pd) == false )
    		 {
    			 pdList.add( pd );
    		 }
    	 }
    	 
    	 DefaultMutableTreeNode lastDgNode  = getLastDgNode();
    	 // Drives already in the last group join the set, so the check covers the group as it
    	 // would be after the addition; its direct children are read as drives.
    	 int pdCount = lastDgNode.getChildCount();
    	 DefaultMutableTreeNode[] pdNodes = new DefaultMutableTreeNode[pdCount];
    	 
    	 for( int i=0; i< pdCount; i++ )
    	 {
    		 pdNodes[i] = (DefaultMutableTreeNode) lastDgNode.getChildAt(i);
    		 PhysicalDriveHelper pd = (PhysicalDriveHelper)pdNodes[i].getUserObject();
    		 
    		 if( pdList.contains(pd) == false )
    		 {
    			 pdList.add( pd );
    		 }
    	 }
    	 
    	 for( int i=0; i< pdList.size(); i++ )
    	 {
    		 PhysicalDriveHelper pd = (PhysicalDriveHelper)pdList.get(i);
    		 SASPhysicalDrive sasPd = (SASPhysicalDrive)pd.getDeviceObject();
    		 
    		 long pdSize = sasPd.getInformation().getcoercedSize();
    		 
    		 // The -1 start lets the first drive set the minimum; with an empty set it stays at
    		 // -1.
    		 if( minPDSize < 0 || pdSize < minPDSize )
    			 minPDSize = pdSize;
    	 }
    	 
    	 
    	 // The candidate group size multiplies the smallest coerced size among selected and
    	 // already-added drives by the count of distinct drives in that set; for example, a
    	 // 100-block minimum with 3 drives gives 300 before unit conversion.
    	 double size = KernelConstants.getSizeInSpecifiedUnit( minPDSize * pdList.size(), 999, 3);
    	 
    	 // The comparison is strict, so a size exactly equal to the remaining room is rejected.
    	 if( size < maxSize) 
			{
				// Can be added to the current group
				return true;
			}

    	return false;
    }
    
    public long getTotalCapacityInBlocks( DefaultMutableTreeNode node )
    {
    	long totalCapacity = 0;
    	long sizeOfMinPD = -1;
    	long size = 0;
    	
    	// The node must hold a DriveGroup, and each of its direct children must hold a drive whose
    	// device object is a SASPhysicalDrive.
    	DriveGroup dgObject = (DriveGroup) ((DefaultMutableTreeNode)node).getUserObject();
    	
    	dgObject.getRaidLevel();
		
    	int childCount = node.getChildCount();
    	
    	for( int i=0; i< childCount; i++ )
		{
    		PhysicalDriveHelper pdHelper = (PhysicalDriveHelper) ((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();
    		
    		SASPhysicalDrive sasPd = (SASPhysicalDrive)pdHelper.getDeviceObject();
    		size = sasPd.getInformation().getcoercedSize();
    		
    		if( sizeOfMinPD < 0 )	//Set the value to basic size.
    			sizeOfMinPD = size;
    		else if( size < sizeOfMinPD )
    			sizeOfMinPD = size;
		}
    	
    	// With no children, the -1 start is multiplied by zero and the result is 0.
    	totalCapacity = sizeOfMinPD * childCount;
    	
    	return totalCapacity;
    }
    
    
    
    /**
     * Chooses the row text and icon by the node's user object type. Any other type keeps the
     * default label produced by super.
     */
    protected DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() 
	{
	    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,	boolean hasFocus) 
	    {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,hasFocus);
			
			Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			
			if( userObject == null )
				return this;	//Default condition
			
			// On non-Windows platforms, text is forced to black.
			if( !VivaldiStartupDialog.isWindows )
				setForeground(Color.black);
			
		    if( userObject instanceof GUIHelperInterface )
		    {
		    	GUIHelperInterface guiHelper = (GUIHelperInterface) userObject;
		    	
		    	if( guiHelper instanceof PhysicalDriveHelper )
				{
					PhysicalDriveHelper pdHelper = (PhysicalDriveHelper)guiHelper;
					
					// Drive rows show the first three columns of the drive's table text, joined by
					// ": ".
					setText(pdHelper.getTextForTable()[0]+": "+pdHelper.getTextForTable()[1]+": "+pdHelper.getTextForTable()[2]);
	
					//Check for Dedicated HotSpare
					if(pdHelper.isDedicatedHotSpare())
					{
						// The image name comes from a resource key and is found through the system
						// class loader.
						Image img = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource( Resource.getString("HOTSPARE_IMAGE", "hotspare.png")));
						
						ImageIcon icon = new ImageIcon(img);
						
						setIcon(icon);
					}
					else
						setIcon(guiHelper.getIcon());
				}
		    	else if( guiHelper instanceof AdapterHelper )	//Adapter icon
		    	{
		    		setIcon(guiHelper.getIcon());
		    	}
		    }
		    else if( userObject instanceof DriveGroup )
		    {
		    	DriveGroup dgObject = (DriveGroup) userObject;
		    	// Group rows take their label from getSSCText, which reflects the raid level and
		    	// completion set when the group is finalized.
		    	setText( dgObject.getSSCText() );
		    	try
				{
					Image img = Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( dgObject.getIcon() ) );
					ImageIcon icon = new ImageIcon(img);
					setIcon(icon);
				}
				catch(Exception e)
				{
					System.out.println(".getTreeCellRendererComponent()" );
					return null;
				}
			}
		    else if( userObject instanceof Span )
		    {
		    	Span spanObject = (Span) userObject;
		    	// Span rows use the span's own text and an icon path loaded in the same way as for
		    	// groups.
		    	setText( spanObject.getText() ); 
				try
				{
					Image img = Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( spanObject.getIcon() ) );
					ImageIcon icon = new ImageIcon(img);
					setIcon(icon);
				}
				catch(Exception e)
				{
					System.out.println(".getTreeCellRendererComponent()" );
					return null;
				}
		    }
		    return this;
	    }
	};
    
    public static void expandTree( final JTree tree)
    {
    	// Expand all tree nodes; row count grows as rows are expanded.
    	int i =0;
	    do
	    {
	    	// The do-while expands row 0 before checking the count. Expanding row i inserts its
	    	// children as the rows after it, so the loop reaches them too and opens the whole tree
	    	// in one pass.
	    	tree.expandRow(i++);   //Expand row-i
	    }while( i < tree.getRowCount());
    }
    
    public void addTreeSelectionListener(TreeSelectionListener obj)
    {
    	m_driveGroupsTree.addTreeSelectionListener( obj );
    }
    
    public void setUnconfGoodPdListSize( int unconfGoodPdListSize )
    {
    	m_UnconfGoodPdListSize = unconfGoodPdListSize;
    }
    
    public void setUnconfGoodPdList( ArrayList<PhysicalDriveHelper> unconfGoodPdList )
    {
    	m_UnconfGoodPdList = unconfGoodPdList;
    	// The size is taken from the list here so the two fields never disagree.
    	setUnconfGoodPdListSize( m_UnconfGoodPdList.size() );
    }
    
    public void setUnconfGoodPdTableModel(UnconfiguredDrivesTableModel unconfGoodPdTableModel)
    {
    	m_unconfGoodPdTableModel = unconfGoodPdTableModel;
    }
    
    public boolean canMoreDgsBeCreated()
    {
    	boolean canCreate = true;
    	
    	// maxArrays is a char and is compared numerically with the array count.
    	char maxArrays  		= m_adapterHelper.getAdapterInfo().getmaxArrays();
		int existingArrays 		= m_adapterHelper.getArrays().length;
		int totalArrayCount 	= 0;
		
		int dgCount = m_rootNode.getChildCount();
		
		//If the last created drive group is incomplete then don't consider it while calculating maxArrays. 
		if( getLastDgObject().isCompleted() == false )
		{
			// An incomplete last group is not counted. This call needs at least one group, since
			// getLastDgObject reads the last child.
			dgCount--;
		}
		
		for( int i=0; i< dgCount ; i++ )
		{
			DefaultMutableTreeNode dgNode = (DefaultMutableTreeNode)m_rootNode.getChildAt( i );
			DriveGroup dgObject = (DriveGroup)dgNode.getUserObject();
			
			// A nested group uses one array per span; any other group uses one.
			if( dgObject.getRaidLevel() > 17 )	//Nested Raid level.
				totalArrayCount += dgNode.getChildCount();
			else
				totalArrayCount++;
		}

		// For example, with a limit of 4, 2 arrays on the adapter and two finished plain groups, 2
		// + 2 >= 4, so no more groups can be created.
		if( totalArrayCount + existingArrays >= maxArrays )
			canCreate = false;

    	return canCreate;
    }
    
    public ArrayList<PhysicalDriveHelper> getPdListForSpanNode(DefaultMutableTreeNode spanNode)
    {
    	ArrayList<PhysicalDriveHelper> pdList = new ArrayList<PhysicalDriveHelper>();
    	int pdCount = spanNode.getChildCount();
    	//Retrieve all pds from the span and add them to the pdList.
	    for( int i=0; i< pdCount; i++ )
	    {
	    	// Each child of the span is read as a drive; a new list is built on each call, in tree
	    	// order.
	    	PhysicalDriveHelper pdHelper =  (PhysicalDriveHelper) ((DefaultMutableTreeNode)spanNode.getChildAt( i )).getUserObject();
	    	pdList.add( pdHelper );
	    }
	    return pdList;
    }
}
