package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;

import Utils.Resource;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DGVDTreePanel extends JPanel
{
	private JTree m_driveGroupTree = null;
	private DefaultTreeModel m_dgTreeModel = null;
	private DefaultMutableTreeNode m_dgRootNode = null;
	private Object m_rootNodeUserObj = null;
	private List<DriveGroup> m_driveGroups = null;
	public JScrollPane scrollPane;

	/**
	 * driveGroups must hold at least one entry, because the first drive group is selected right
	 * away and getChildAt(0) throws on a root with no children.
	 */
	public DGVDTreePanel(Object rootNodeUserObj, List<DriveGroup> driveGroups)
	{
		super();
		m_rootNodeUserObj = rootNodeUserObj;
		m_driveGroups = driveGroups;
		// Children are added to the node directly here because no model or tree exists yet to be
		// told. Later changes go through m_dgTreeModel so the JTree gets the events.
		m_dgRootNode = new DefaultMutableTreeNode(m_rootNodeUserObj);
		// populate with data
		for(byte i = 0; i < driveGroups.size(); i++)
		{
			m_dgRootNode.add(new DefaultMutableTreeNode(m_driveGroups.get(i)));
		}
		m_dgTreeModel = new DefaultTreeModel(m_dgRootNode);
		m_driveGroupTree = new JTree(m_dgTreeModel);
		m_driveGroupTree.setEditable(false);
		// set selection mode to single
		m_driveGroupTree.getSelectionModel().setSelectionMode(
						TreeSelectionModel.SINGLE_TREE_SELECTION);
		// show tree handles
		m_driveGroupTree.setShowsRootHandles(true);
		// set tree to be root visible
		m_driveGroupTree.setRootVisible(true);
		// add the custom tree cell renderer for area tab tree
		m_driveGroupTree.setCellRenderer(new DriveGroupTreeCellRenderer());
		// we need to select first DG
		DefaultMutableTreeNode firstDGNode = (DefaultMutableTreeNode) 
												m_dgRootNode.getChildAt(0);
		m_driveGroupTree.setSelectionPath(new TreePath(firstDGNode.getPath()));
		// add scroller
		scrollPane = new JScrollPane(m_driveGroupTree);
		// Sized from the tree as first built. Nodes added later do not change this preferred size.
		scrollPane.setPreferredSize(m_driveGroupTree.getPreferredSize());
		// now layout components
		setLayout(new GridBagLayout());
		GridBagConstraints gC = new GridBagConstraints();
		gC.gridx = 0;
		gC.gridy = 0;
		gC.anchor = GridBagConstraints.WEST;
		gC.fill = GridBagConstraints.BOTH;
		gC.weightx = 1.0;
		gC.weighty = 1.0;
		add(scrollPane, gC);		
	}

	public void initData(List<DriveGroup> driveGroups)
	{
		// Virtual drive nodes are rebuilt from each DriveGroup's getVirtualDrives(), not kept from
		// the old tree. A null or empty list leaves the drive group with no children.
		m_driveGroups = driveGroups;		
		// first clear existing nodes
		clearChildNodes(m_dgRootNode);
		// populate with data
		for(byte i = 0; i < m_driveGroups.size(); i++)
		{
			DefaultMutableTreeNode dgNode = new DefaultMutableTreeNode(
										m_driveGroups.get(i));
			m_dgTreeModel.insertNodeInto(dgNode, m_dgRootNode, 
										m_dgRootNode.getChildCount());
		}
		// now add vds
		for(int i = 0; i < m_dgRootNode.getChildCount(); i++)
		{
			DefaultMutableTreeNode dgNode = (DefaultMutableTreeNode)
												m_dgRootNode.getChildAt(i);
			List vds = ((DriveGroup)dgNode.getUserObject()).getVirtualDrives();
			if(vds != null && !vds.isEmpty())
			{
				for(int j = 0; j < vds.size(); j++)
				{
					addVirtualDrive(dgNode, vds.get(j));
				}
			}
		}
	}
	
	public void selectRootNode()
	{
		m_driveGroupTree.setSelectionPath(new TreePath(m_dgRootNode.getPath()));
	}

	/**
	 * Throws if the root has no drive group children.
	 */
	public void selectFirstDGNode()
	{
		DefaultMutableTreeNode firstDGNode = (DefaultMutableTreeNode) 
												m_dgRootNode.getChildAt(0);
		m_driveGroupTree.setSelectionPath(new TreePath(
												firstDGNode.getPath()));
	}
	
	public void removeCurrentlySelectedVirtualDrive()
	{
		// get the currently selected node
		TreePath selectedNodePath = m_driveGroupTree.getSelectionPath();
		if(selectedNodePath != null)
		{
			DefaultMutableTreeNode curSelNode = (DefaultMutableTreeNode)
										(DefaultMutableTreeNode) 
										selectedNodePath.getLastPathComponent();
			MutableTreeNode dgNode = (MutableTreeNode)
										(MutableTreeNode) 
											((MutableTreeNode)curSelNode.
																getParent());
			// The root has no parent, so a selected root leaves the tree unchanged. After removal,
			// the parent drive group becomes the selection.
			if(dgNode != null)
			{
				// remove the selected vd node from parent
				m_dgTreeModel.removeNodeFromParent(curSelNode);
				// restore selection
				m_driveGroupTree.setSelectionPath(
										selectedNodePath.getParentPath());
				// nodes has changed
				m_dgTreeModel.nodeChanged(dgNode);
			}
		}
	}
	
	public void updateCurrentlySelectedVirtualDrive()
	{
		// get the currently selected node
		TreePath selectedNodePath = m_driveGroupTree.getSelectionPath();
		if(selectedNodePath != null)
		{
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
										(DefaultMutableTreeNode) 
										selectedNodePath.getLastPathComponent();
			m_dgTreeModel.nodeChanged(selectedNode);
			// The parent is refreshed too, since its label may depend on the changed child.
			m_dgTreeModel.nodeChanged(selectedNode.getParent());
			// now restore selection to the current node if its DG still has
			// free space, else restore selection to next available DG
			int totalDGCnt = m_dgRootNode.getChildCount();
			DriveGroup onDG = null;
			// A virtual drive node reports its parent's drive group. If the root is selected and
			// its user object is not a DriveGroup, the parent lookup hits a null parent.
			Object userObj = (Object)selectedNode.getUserObject();
			if(userObj instanceof DriveGroup)
			{
				onDG = (DriveGroup)userObj;
			}
			else
			{
				// we need to get parent node
				onDG = (DriveGroup) ((DefaultMutableTreeNode) 
								selectedNode.getParent()).getUserObject();
			}
			// With a single full drive group there is nothing else to move to, so the selection
			// falls back to the first drive group.
			if(!onDG.canAddVD() && totalDGCnt == 1)
			{
				// there is only one DG and free space already exhausted
				// so select first DG
				selectFirstDGNode();
			}
			else if(!onDG.canAddVD())
			{
				int selId = 0;
				boolean gotNonSelectedDG = false;
				for(int i = 1; i < totalDGCnt; i++)
				{
					// Walks the other drive groups in a wrap-around order starting after the
					// current one, e.g. id 2 of 4 tries children 3, 0, then 1. This relies on
					// getDriveGroupId() matching the child index under the root.
					selId = (onDG.getDriveGroupId() + i) % totalDGCnt;
					DefaultMutableTreeNode dgNode = (DefaultMutableTreeNode)
												m_dgRootNode.getChildAt(selId);
					if(((DriveGroup)dgNode.getUserObject()).canAddVD())
					{
						// got the next selected node
						gotNonSelectedDG = true;
						m_driveGroupTree.setSelectionPath(new TreePath(
												dgNode.getPath()));
						break;
					}
				}
				if(!gotNonSelectedDG)
				{
					// all DGs do not have free space left, so select first DG
					selectFirstDGNode();
				}
			}
			else
			{
				// onDG has free space still left, so select it again
				m_driveGroupTree.setSelectionPath(new TreePath(
										selectedNode.getPath()));
			}
		}
	}
	
	public void addVirtualDrive(DefaultMutableTreeNode dgNode, Object vdObj)
	{
		// now create vd node and display them accordingly
		DefaultMutableTreeNode vdNode = new DefaultMutableTreeNode(vdObj);
		// Appends after the existing children. insertNodeInto notifies the tree so the new node
		// shows without a reload.
		m_dgTreeModel.insertNodeInto(vdNode, dgNode, dgNode.getChildCount()); 
		// now show newly create vd on top using scroll bar
		m_driveGroupTree.scrollPathToVisible(new TreePath(vdNode.getPath()));
	}
	
	public void addTreeSelectionListener(TreeSelectionListener listener)
	{
		m_driveGroupTree.addTreeSelectionListener(listener);
	}
	
	public void removeTreeSelectionListener(TreeSelectionListener listener)
	{
		m_driveGroupTree.removeTreeSelectionListener(listener);
	}
	
	public JTree getDriveGroupTree()
	{
		return m_driveGroupTree;
	}
	
	// recursively delete all nodes
	public void clearChildNodes(DefaultMutableTreeNode dgNode)
	{
		int childCnt = dgNode.getChildCount();
		// Always takes child 0 and re-reads the count, because each removal shifts the remaining
		// children down. Grandchildren go first so every removal is reported through the model.
		while(childCnt > 0)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)
											dgNode.getChildAt(0);
			clearChildNodes(child);
			// now free up this child
			m_dgTreeModel.removeNodeFromParent(child);
			childCnt = dgNode.getChildCount();
		}
	}
	
	public boolean canCreateSSCD()
	{
		// check if we have atleast one leaf node
		boolean result = false;
		// A drive group node with no virtual drive children counts as a leaf. An empty root yields
		// false.
		for(int i = 0; i < m_dgRootNode.getChildCount(); i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)
											m_dgRootNode.getChildAt(i);
			if(child.isLeaf())
			{
				result = true;
				break;
			}
		}
		return result;
	}

	class DriveGroupTreeCellRenderer extends DefaultTreeCellRenderer
	{
		public DriveGroupTreeCellRenderer()
		{
		}

		/**
		 * AdapterHelper is checked before DriveGroup and VirtualDrive. Any other user object keeps
		 * the default icon chosen by the superclass.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus)
		{
			// first call the super class method
			JLabel label = (JLabel) super.getTreeCellRendererComponent(tree,
					value, sel, expanded, leaf, row, hasFocus);
			
			// get nbode object
			Object nodeObj = ((DefaultMutableTreeNode) value).getUserObject();
			// check if it is an instance of our custom object
			if(nodeObj instanceof AdapterHelper)
			{
				// get the icon
				label.setIcon(((AdapterHelper) nodeObj).getIcon());
			}
			else if(nodeObj instanceof DriveGroup)
			{
				String driveGroupIcon = Resource.getString("ARRAY_IMAGE",
						"array.png");
				label.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
						.getImage(ClassLoader.getSystemResource(driveGroupIcon))));
			}
			else if(nodeObj instanceof VirtualDrive)
			{
				// get the icon
				if(((VirtualDrive)nodeObj).isSSCD())
				{
					String driveGroupIcon = Resource.getString("SSCD_VD_IMAGE",
							"sscd_vd.png");
					label.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
							.getImage(ClassLoader.getSystemResource(driveGroupIcon))));
				}
				else
				{
					String driveGroupIcon = Resource.getString("VOLUME_IMAGE",
							"volume.png");
					label.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
							.getImage(ClassLoader.getSystemResource(driveGroupIcon))));
				}
			}
			return label;
		}
	}
}
