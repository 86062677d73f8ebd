package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.ContainerNodeHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import Services.KernelConstants;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One node of a device tree. It wraps the helper of the device (or container) it shows, and
 * knows which detail panel shows that kind of node.
 */
public class DeviceTreeNode extends DefaultMutableTreeNode {

	/**
	 * The helper is also the node's user object, through the super call.
	 */
	private GUIHelperInterface objectManager;

	/**
	 * Spanned virtual drive -> the spanned drive group node that already holds it, so that all
	 * drive groups of one span end up under the same node of the logical view.
	 */
	private HashMap m_ldHashmap = new HashMap();

	public DeviceTreeNode(GUIHelperInterface helper, boolean allowsChildren) {
		super(helper, allowsChildren);
		objectManager = helper;
	}

	public GUIHelperInterface getObjectManager() {
		return objectManager;
	}

	public Icon getIcon() {
		return objectManager.getIcon();
	}

	public Icon getStatusIcon() {
		return objectManager.getStatusIcon();
	}

	public String getToolTipText() {
		return objectManager.getDescription();
	}

	/**
	 * The class of the detail panel for this node's kind, built by MainFrame with (helper, frame).
	 */
	public String getDetailClassName() {
		// MainFrame builds the panel from this class name, so renaming a panel class means
		// changing its string here. Types 0, 5, 9, 10 and 11 share the plain property panel, and
		// any other type gives null.
		switch (objectManager.getType()) {
			case 1:
				return "GUI.AdapterDetailPanel";
			case 2:
				return "GUI.PhysicalDriveDetailPanel";
			case 3:
				return "GUI.LogicalDriveDetailPanel";
			case 4:
				return "GUI.ArrayDetailPanel";
			case 6:
				return "GUI.EnclosureDetailPanel";
			case 7:
				return "GUI.BBUDetailPanel";
			case 0:
			case 5:
			case 9:
			case 10:
			case 11:
				return "GUI.PropertyDetailPanel";
			default:
				return null;
		}
	}

	/**
	 * Row of this node in its fully expanded tree, the root being row 0.
	 */
	public int getRowIndex() {
		// The preorder position equals the tree row only while every ancestor is expanded.
		Enumeration nodes = ((DefaultMutableTreeNode) getRoot()).preorderEnumeration();
		int row = 0;
		while (nodes.hasMoreElements()) {
			if (nodes.nextElement() == this)
				return row;
			row++;
		}
		return -1;
	}

	public DeviceTreeNode getChild(int index) {
		return (DeviceTreeNode) getChildAt(index);
	}

	/**
	 * initializeLogicalView reads this map but never clears it. Call this before a rebuild, so
	 * that no drive group is put under a span node from an earlier build.
	 */
	public void clearm_ldHashmap() {
		m_ldHashmap.clear();
	}

	/**
	 * Appends a node for the helper and returns it.
	 */
	DeviceTreeNode addNode(GUIHelperInterface helper, boolean allowsChildren) {
		DeviceTreeNode node = new DeviceTreeNode(helper, allowsChildren);
		add(node);
		return node;
	}

	/**
	 * Appends a container node holding the given devices; nothing when there are none. Empty
	 * slots (missing members) are skipped.
	 */
	void addContainer(GUIHelperInterface owner, int kind, GUIHelperInterface[] devices) {
		// Null or empty gives no container node at all, not an empty one.
		if (devices == null || devices.length == 0)
			return;
		DeviceTreeNode container = addNode(new ContainerNodeHelper(owner, kind), true);
		for (int i = 0; i < devices.length; i++) {
			if (devices[i] != null)
				container.addNode(devices[i], false);
		}
	}

	/**
	 * Builds the logical view under this (server) node: per controller its drive groups, each with
	 * its virtual drives, drives, dedicated spares and free capacity; drive groups of one span
	 * under a spanned drive group; SSCD groups under their own container; then the global hot
	 * spares and the unconfigured drives.
	 */
	public void initializeLogicalView(ServerObjectHelper server) {
		// The view is rebuilt from scratch on each call.
		removeAllChildren();
		AdapterHelper[] adapters = server.getAdapterHelpers();
		for (int i = 0; i < adapters.length; i++) {
			AdapterHelper adapter = adapters[i];
			DeviceTreeNode adapterNode = addNode(adapter, true);
			ArrayHelper[] arrays = adapter.getArrays();
			DeviceTreeNode sscdNode = null;
			int spanCount = 0;
			// A controller without drive groups may return null here.
			for (int j = 0; arrays != null && j < arrays.length; j++) {
				ArrayHelper array = arrays[j];
				LogicalDriveHelper[] lds = array.getLogicalDriveHelpers();
				DeviceTreeNode parentNode = adapterNode;
				// The SSCD container is created on the controller's first SSC drive group and
				// reused for the rest.
				if (lds != null && array.isSSCArray()) {
					if (sscdNode == null)
						sscdNode = adapterNode.addNode(new ContainerNodeHelper(adapter, ContainerNodeHelper.TYPE_CONTAINER_SSCD), true);
					parentNode = sscdNode;
				}
				DeviceTreeNode arrayNode;
				// The first drive group of a span creates the spanned node and maps each of its
				// virtual drives to it. Later groups of the same span find that node through their
				// first virtual drive. Virtual drives and free capacity then appear once, on the
				// span node.
				if (lds != null && array.getSpanDepth() > 1) {
					DeviceTreeNode spanNode = (DeviceTreeNode) m_ldHashmap.get(lds[0]);
					if (spanNode == null) {
						// Spanned drive groups are numbered per controller, starting at 1.
						spanNode = parentNode.addNode(new ContainerNodeHelper(array, ++spanCount,
								ContainerNodeHelper.TYPE_CONTAINER_SPANNEDDRIVEGROUP), true);
						spanNode.addContainer(array, ContainerNodeHelper.TYPE_CONTAINER_VIRTUALDRIVES, lds);
						spanNode.addFreeCapacity(array);
						for (int k = 0; k < lds.length; k++)
							m_ldHashmap.put(lds[k], spanNode);
					}
					arrayNode = spanNode.addNode(array, true);
				} else {
					arrayNode = parentNode.addNode(array, true);
					arrayNode.addContainer(array, ContainerNodeHelper.TYPE_CONTAINER_VIRTUALDRIVES, lds);
				}
				arrayNode.addContainer(array, ContainerNodeHelper.TYPE_CONTAINER_DRIVES, array.getPhysicalDrives());
				arrayNode.addContainer(array, ContainerNodeHelper.TYPE_CONTAINER_DEDICATEDHOTSPARES, array.getDedicatedSpares());
				// Spanned drive groups got their free capacity on the span node, so only the
				// others get it here.
				if (lds == null || array.getSpanDepth() <= 1)
					arrayNode.addFreeCapacity(array);
			}
			adapterNode.addContainer(adapter, ContainerNodeHelper.TYPE_CONTAINER_GLOBALHOTSPARES, adapter.getGlobalSpares());
			adapterNode.addContainer(adapter, ContainerNodeHelper.TYPE_CONTAINER_UNCONFIGUREDDRIVES, adapter.getUnconfiguredPhysicalDrives());
		}
	}

	/**
	 * One capacity node per free extent of the drive group; several extents go under a total free
	 * capacity node.
	 */
	private void addFreeCapacity(ArrayHelper array) {
		int holes = array.getNoOfHoles();
		if (holes <= 0)
			return;
		DeviceTreeNode parentNode = this;
		// With 3 extents a total node gets children 0 to 2; a single extent goes directly under
		// this node.
		if (holes > 1) {
			long total = 0;
			for (int i = 0; i < holes; i++)
				total += array.getRaidSpecificFreeSpaceInBlocks(i);
			parentNode = addNode(new ContainerNodeHelper(array, KernelConstants.getConvertedSize(total),
					ContainerNodeHelper.TYPE_CONTAINER_TOTAL_FREE_CAPACITY, 0), true);
		}
		for (int i = 0; i < holes; i++) {
			parentNode.addNode(new ContainerNodeHelper(array,
					KernelConstants.getConvertedSize(array.getRaidSpecificFreeSpaceInBlocks(i)),
					ContainerNodeHelper.TYPE_CONTAINER_CAPACITY, i), false);
		}
	}
}
