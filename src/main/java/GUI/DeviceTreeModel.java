package GUI;

import javax.swing.tree.DefaultTreeModel;

/**
 * Model of a device tree; its root is the server node.
 */
public class DeviceTreeModel extends DefaultTreeModel {

	/**
	 * The root is the server node returned by the tab's constructTree.
	 */
	public DeviceTreeModel(DeviceTreeNode root) {
		super(root);
	}
}
