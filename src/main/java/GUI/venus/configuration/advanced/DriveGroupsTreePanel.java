/*
 * Keeps the tree model of drive groups that the advanced page builds, with the last DriveGroup
 * node always the group under construction. PDTableToTreePanel calls addPdNodeToTree and the
 * add/remove methods, and it passes in its unconfigured drive list, which this panel reads by
 * reference. The two buttons check drive counts through UnconfiguredDrivesGrouping, mark spans and
 * groups completed, and refill the RAID level and security combos, whose listeners start the next
 * group. After each change updateNextButtonStatus pushes the Next state to the wizard page.
 */
package GUI.venus.configuration.advanced;

import GUI.VivaldiStartupDialog;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.PhysicalDriveHelper;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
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

/**
 * The drive group tree of the advanced "create drive group" page. Under the adapter root each
 * DriveGroup node holds its drives (and dedicated hot spares) directly for RAID levels up to 17,
 * or Span nodes with the drives under them for the spanned levels. The Create Drive Group button
 * finishes the last group; for spanned levels the Create Span button finishes the last span.
 */
public class DriveGroupsTreePanel extends JPanel
{
    private AdapterHelper m_adapterHelper 						= null;
    private JComboBox m_raidLevelCombo 							= null;
    private JComboBox m_driveSecurityCombo 						= null;
    private DefaultWizardPage m_DefWizardPage					= null;
    private String[] mnemonics 									= null;

    /**
     * Replaced through setUnconfGoodPdList by the table panel's list, so reads here see that
     * list's current contents.
     */
    private ArrayList<PhysicalDriveHelper> m_UnconfGoodPdList 	= new ArrayList<PhysicalDriveHelper>();

    private JTree m_driveGroupsTree 								= null;
    private DefaultMutableTreeNode m_rootNode 						= null;
    private DefaultTreeModel m_driveGroupsTreeModel 				= null;

	private JButton m_createDriveGroupButton 						= null;
	private JButton m_createSpanButton 								= null;

    public DriveGroupsTreePanel(AdapterHelper adapterHelper, JComboBox raidLevelCombo, JComboBox driveSecurityCombo, DefaultWizardPage parent)
    {
		super();
		m_adapterHelper = adapterHelper;
		m_raidLevelCombo = raidLevelCombo;
		m_driveSecurityCombo = driveSecurityCombo;
		m_DefWizardPage = parent;

		buildPanel();
    }

	private void buildPanel()
	{
	    setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();

	    // The adapter helper is the root's user object; the renderer gives it its icon.
	    m_rootNode = new DefaultMutableTreeNode( m_adapterHelper );
	    m_driveGroupsTreeModel = new DefaultTreeModel(m_rootNode);
	    m_driveGroupsTree = new JTree( m_driveGroupsTreeModel);
	    // With single selection, getSelectedNodeFromTree returns at most one node.
	    m_driveGroupsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    JScrollPane driveGroupsTreeScrollPane = new JScrollPane(m_driveGroupsTree,
																JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
																JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	    driveGroupsTreeScrollPane.setPreferredSize(new Dimension(250, 250));

	    c.anchor= GridBagConstraints.WEST;
	    c.gridy = 0;
	    c.gridx = 0;
	    c.insets = new Insets(20,10,0,10);
	    c.gridwidth = 3;
	    mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_DRIVE_GROUPS", "Drive (g)roups:") );
	    JLabel jlLabelDiskGrououps = new JLabel( mnemonics[0] );
	    if( mnemonics.length == 2 )
	    {
	    	jlLabelDiskGrououps.setDisplayedMnemonic( mnemonics[1].charAt(0) );
	    	jlLabelDiskGrououps.setLabelFor( driveGroupsTreeScrollPane );
	    }
	    add(jlLabelDiskGrououps,c);

	    c.gridy = 1;
	    c.gridheight = 5;
	    c.insets = new Insets(0,10,10,10);
	    m_driveGroupsTree.setCellRenderer( renderer);
		// Expanding here opens the root on the still empty tree.
		expandTree(m_driveGroupsTree);
	    add( driveGroupsTreeScrollPane,c);

	    c.anchor= GridBagConstraints.CENTER;
	    c.gridy = 6;
	    c.gridheight = 1;
	    c.insets = new Insets(10,10,10,10);
	    JPanel buttonPanel = new JPanel(new FlowLayout());
	    m_createSpanButton = createButton(Resource.getString("BUTTON_CREATE_SPAN", "Create (S)pan"));
	    m_createDriveGroupButton = createButton(Resource.getString("BUTTON_CREATE_DG", "(C)reate Drive Group"));
	    buttonPanel.add(m_createSpanButton);
	    buttonPanel.add(m_createDriveGroupButton);
	    add(buttonPanel,c);

	    // Create Span checks only the last span, with bit 0x40 masked out of the level as in
	    // Create Drive Group, then opens a new empty span; the button stays disabled until
	    // addPdNodeToTree adds a drive to it.
	    m_createSpanButton.addActionListener( new ActionListener()
	    {
			public void actionPerformed(ActionEvent e)
			{
				DefaultMutableTreeNode spanNode = getLastSpanNode();
				if( !isDriveCountPossible( spanNode, (byte)(getLastDgObject().getRaidLevel() & ~0x40) ) )
					return;
				((Span)spanNode.getUserObject()).setAsCompleted( true );
				addSpanNodeToTree();
				m_createSpanButton.setEnabled( false );
			}
		});

	    m_createDriveGroupButton.addActionListener( new ActionListener()
	    {
			public void actionPerformed(ActionEvent e)
			{
				DefaultMutableTreeNode dgNode = getLastDgNode();
				DriveGroup lastDriveGroup = (DriveGroup) dgNode.getUserObject();

				// A group with no member drives (hot spares do not count) is not created.
				if( getPdList( dgNode ).isEmpty() )
					return;
				if( lastDriveGroup.getRaidLevel() > 17 )
				{
					// A trailing span without drives is dropped; every other span must hold
					// enough drives for the level of one span.
					boolean isEmptySpanRemoved = getLastSpanNode().getChildCount() == 0;
					// The empty trailing span has to go before the loop below, or its zero drive
					// count would fail the check.
					if( isEmptySpanRemoved )
						m_driveGroupsTreeModel.removeNodeFromParent( getLastSpanNode() );
					for( int i = 0; i < dgNode.getChildCount(); i++ )
					{
						if( !isDriveCountPossible( (DefaultMutableTreeNode)dgNode.getChildAt(i), (byte)(lastDriveGroup.getRaidLevel() & ~0x40) ) )
						{
							// On failure the removed empty span is put back so the user can keep
							// adding drives.
							if( isEmptySpanRemoved )
								addSpanNodeToTree();
							return;
						}
					}
					// Spans are marked completed only after every span has passed the check.
					for( int i = 0; i < dgNode.getChildCount(); i++ )
						((Span)((DefaultMutableTreeNode)dgNode.getChildAt(i)).getUserObject()).setAsCompleted( true );
				}
				else if( !isDriveCountPossible( dgNode, lastDriveGroup.getRaidLevel() ) )
				{
					return;
				}

				// The capacity is stored before the group is marked completed, using the drives
				// now in the tree.
				lastDriveGroup.setTotalCapacityInBlocks( getTotalCapacityInBlocks( dgNode ) );
				lastDriveGroup.setAsCompleted( true );
				m_driveGroupsTreeModel.nodeChanged( dgNode );

				// Both buttons stay disabled until a drive is added to the next group.
				m_createDriveGroupButton.setEnabled(false);
				m_createSpanButton.setEnabled(false);

				// Refilling the combos selects RAID_LEVEL_SELECT and DRIVE_SECURITY_SELECT; the
				// combo listeners then start the next drive group.
				((RaidLevelComboBoxModel)m_raidLevelCombo.getModel()).updateRaidLevelModel(
						new UnconfiguredDrivesGrouping(m_adapterHelper, m_UnconfGoodPdList).getMaxGroupPdCount() );
				((DriveSecurityComboBoxModel)m_driveSecurityCombo.getModel()).updateDriveSecurityModel( isFDEPossible() );
				// Once the group is completed, Next can be enabled.
				updateNextButtonStatus();
			}
		});
	}

	private JButton createButton( String text )
	{
	    mnemonics = Resource.getResourceMnemonic( text );
	    JButton button = new JButton( mnemonics[0] );
	    if( mnemonics.length == 2 )
	    	button.setMnemonic( mnemonics[1].charAt(0) );
	    // Every button starts disabled; adding a drive enables it.
	    button.setEnabled( false );
	    return button;
	}

	/**
	 * Checks the number of drives (hot spares left out) under the node against the minimum of the
	 * RAID level, and tells the user when there are too few.
	 */
	private boolean isDriveCountPossible( DefaultMutableTreeNode node, byte raidLevel )
	{
		// The decision is left to UnconfiguredDrivesGrouping.isSelectedRaidLevelPossible; a
		// message box is shown only when it returns false.
		int driveCount = getPdList( node ).size();
		if( new UnconfiguredDrivesGrouping( m_adapterHelper, m_UnconfGoodPdList ).isSelectedRaidLevelPossible( driveCount, raidLevel ) )
			return true;
		new CustomMsgBox( m_DefWizardPage, Resource.getString( "MSG_DRIVES_NOT_ENOUGH_FOR_RAID",
				"The number of drives is not enough for the selected RAID level." ) );
		return false;
	}

    public void addPdNodeToTree( PhysicalDriveHelper pdHelper )
    {
	    DefaultMutableTreeNode lastNode = getLastDgNode();
    	// Drives of the spanned levels go under the last span node.
    	if( ((DriveGroup)lastNode.getUserObject()).getRaidLevel() > 17 )
	    {
	    	lastNode = getLastSpanNode();
	    	// Create Span becomes possible once the span holds a drive.
	    	m_createSpanButton.setEnabled(true);
	    }
    	addPdNodeToTree( pdHelper, lastNode );
    	m_createDriveGroupButton.setEnabled(true);
    	updateNextButtonStatus();
    }

    public void addPdNodeToTree( PhysicalDriveHelper pdHelper, DefaultMutableTreeNode parentNode )
    {
	    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( pdHelper );
	    // The node is appended after the parent's existing children, so drives stay in the order
	    // they were added.
	    m_driveGroupsTreeModel.insertNodeInto( childNode, parentNode, parentNode.getChildCount() );
		expandTree(m_driveGroupsTree);
    }

    public void addDriveGroupNodeToTree()
    {
    	// The id is the number of groups already present, e.g. 2 when two exist; setting the
    	// selection below also fires the tree selection listeners.
    	DriveGroup lastDg = new DriveGroup( (byte)m_rootNode.getChildCount(), false );
    	lastDg.setAdapterHelper( m_adapterHelper );

    	DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( lastDg );
    	m_driveGroupsTreeModel.insertNodeInto( childNode, m_rootNode, m_rootNode.getChildCount() );
    	m_driveGroupsTree.setSelectionPath(new TreePath(childNode.getPath()));
    	expandTree(m_driveGroupsTree);
    }

    public void addSpanNodeToTree()
    {
    	DefaultMutableTreeNode parentNode = getLastDgNode();
    	// The span index is the group's current child count, e.g. 0 for the first span.
    	Span span = new Span( (DriveGroup)parentNode.getUserObject(), (byte)parentNode.getChildCount() );
    	DefaultMutableTreeNode childNode = new DefaultMutableTreeNode( span );
    	m_driveGroupsTreeModel.insertNodeInto( childNode, parentNode, parentNode.getChildCount() );
	    m_driveGroupsTree.setSelectionPath(new TreePath(childNode.getPath()));
		expandTree(m_driveGroupsTree);
    }

    public void setEnabledCreateDriveGroupButton( boolean enableFlag )
    {
    	m_createDriveGroupButton.setEnabled(enableFlag);
    	// Create Span is enabled only for levels above 17, where groups hold spans.
    	m_createSpanButton.setEnabled(enableFlag && getLastDgObject().getRaidLevel() > 17);
    }

    /**
     * Next is possible once a drive group is created, unless the last group already holds drives
     * without being created.
     */
    public void updateNextButtonStatus()
    {
    	// Example: groups [completed, empty] enable Next; [completed, two drives not yet created]
    	// disable it; no completed group disables it.
    	boolean isCompletedDgPresent = false;
    	for( int i = 0; i < m_rootNode.getChildCount(); i++ )
    	{
    		if( ((DriveGroup)((DefaultMutableTreeNode)m_rootNode.getChildAt(i)).getUserObject()).isCompleted() )
    			isCompletedDgPresent = true;
    	}
    	m_DefWizardPage.setNextButtonStatus( isCompletedDgPresent
    			&& ( isPreviousDgNodeCompleted() || getPdList( getLastDgNode() ).isEmpty() ) );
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
    	TreePath selectedPath = m_driveGroupsTree.getSelectionPath();
		if( selectedPath == null )
			return null;
		return (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
    }

    public DefaultMutableTreeNode getLastDgNode()
    {
    	// Callers need at least one drive group node; with none, getChildAt(-1) throws.
    	return (DefaultMutableTreeNode) m_rootNode.getChildAt( m_rootNode.getChildCount() - 1 );
    }

    public DriveGroup getLastDgObject()
    {
    	return (DriveGroup) getLastDgNode().getUserObject();
    }

    public DefaultMutableTreeNode getLastSpanNode()
    {
    	DefaultMutableTreeNode lastDgNode = getLastDgNode();
    	// Meaningful for spanned levels, where the last group's children are Span nodes; the group
    	// needs at least one child.
    	return (DefaultMutableTreeNode) lastDgNode.getChildAt( lastDgNode.getChildCount() - 1 );
    }

    public boolean isPreviousDgNodeCompleted()
    {
    	return getLastDgObject().isCompleted();
    }

    /**
     * True when the drives of the group being built, and enough of the unconfigured drives for its
     * RAID level, are FDE capable.
     */
    public boolean isFDEPossible()
    {
    	// One drive in the group that is not FDE capable settles the answer as false.
    	ArrayList<PhysicalDriveHelper> pdList = getPdList( getLastDgNode() );
    	int fdeCount = 0;
    	for( int i = 0; i < pdList.size(); i++ )
    	{
    		if( !pdList.get(i).isFDECapable() )
    			return false;
    		fdeCount++;
    	}
    	for( int i = 0; i < m_UnconfGoodPdList.size(); i++ )
    	{
    		if( m_UnconfGoodPdList.get(i).isFDECapable() )
    			fdeCount++;
    	}
    	// Example: 2 FDE drives in the group plus 1 FDE drive of 3 in the table gives 3, which is
    	// checked against the group's level.
    	return new UnconfiguredDrivesGrouping( m_adapterHelper, m_UnconfGoodPdList ).isSelectedRaidLevelPossible( fdeCount, getLastDgObject().getRaidLevel() );
    }

    /**
     * The drives under a drive group or span node, dedicated hot spares left out.
     */
    public ArrayList<PhysicalDriveHelper> getPdList( DefaultMutableTreeNode node )
    {
    	ArrayList<PhysicalDriveHelper> pdList = new ArrayList<PhysicalDriveHelper>();
    	// The enumeration includes the node itself and goes through span nodes, so a group node
    	// collects the drives of all its spans.
    	Enumeration nodes = node.depthFirstEnumeration();
    	while( nodes.hasMoreElements() )
    	{
    		Object userObject = ((DefaultMutableTreeNode)nodes.nextElement()).getUserObject();
    		if( userObject instanceof PhysicalDriveHelper && !((PhysicalDriveHelper)userObject).isDedicatedHotSpare() )
    			pdList.add( (PhysicalDriveHelper)userObject );
    	}
    	return pdList;
    }

    /**
     * Capacity of the group for its RAID level, as DriveGroup works it out from one span per span
     * node, or from one span of all the drives for the unspanned levels.
     */
    public long getTotalCapacityInBlocks( DefaultMutableTreeNode node )
    {
    	// A separate DriveGroup built from the level alone is used only for the calculation; the
    	// tree's group object is left unchanged.
    	DriveGroup dg = new DriveGroup( ((DriveGroup)node.getUserObject()).getRaidLevel() );
    	for( int i = 0; i < node.getChildCount(); i++ )
    		if( ((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject() instanceof Span )
    			dg.addSpan( new Span( dg, getPdList( (DefaultMutableTreeNode)node.getChildAt(i) ) ) );
    	// Without Span children nothing was added above, and the null test sends the group to the
    	// single-span branch.
    	if( dg.getSpans() == null )
    		dg.addSpan( new Span( dg, getPdList( node ) ) );
    	return dg.getTotalCapacityInBlocks();
    }

    protected DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer()
	{
	    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,	boolean hasFocus)
	    {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,hasFocus);

			Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			if( userObject == null )
				return this;
			// Off Windows the foreground is forced to black.
			if( !VivaldiStartupDialog.isWindows )
				setForeground(Color.black);

		    if( userObject instanceof PhysicalDriveHelper )
			{
				PhysicalDriveHelper pdHelper = (PhysicalDriveHelper)userObject;
				// The label joins the first three table texts of the drive with ": ".
				setText(pdHelper.getTextForTable()[0]+": "+pdHelper.getTextForTable()[1]+": "+pdHelper.getTextForTable()[2]);
				if(pdHelper.isDedicatedHotSpare())
				{
					// Dedicated hot spares get the hot spare image in place of the drive icon.
					Image img = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource( Resource.getString("HOTSPARE_IMAGE", "hotspare.png")));
					setIcon(new ImageIcon(img));
				}
				else
					setIcon(pdHelper.getIcon());
			}
	    	else if( userObject instanceof AdapterHelper )
	    	{
	    		setIcon(((GUIHelperInterface)userObject).getIcon());
	    	}
		    else if( userObject instanceof DriveGroup )
		    {
		    	DriveGroup dgObject = (DriveGroup) userObject;
		    	setText( dgObject.getText() );
				setIcon( new ImageIcon( Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( dgObject.getIcon() ) ) ) );
			}
		    else if( userObject instanceof Span )
		    {
		    	Span spanObject = (Span) userObject;
		    	setText( spanObject.getText() );
				setIcon( new ImageIcon( Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( spanObject.getIcon() ) ) ) );
		    }
		    return this;
	    }
	};

    public static void expandTree( final JTree tree)
    {
    	int i =0;
	    // The do-while expands row 0 even when there are no rows, and because getRowCount is read
	    // again each pass, rows revealed by expanding are expanded too, opening every level.
	    do
	    {
	    	tree.expandRow(i++);
	    }while( i < tree.getRowCount());
    }

    public void addTreeSelectionListener(TreeSelectionListener obj)
    {
    	m_driveGroupsTree.addTreeSelectionListener( obj );
    }

    public void setUnconfGoodPdList( ArrayList<PhysicalDriveHelper> unconfGoodPdList )
    {
    	// Kept by reference, not copied, so the table panel's later changes are seen here.
    	m_UnconfGoodPdList = unconfGoodPdList;
    }
}
