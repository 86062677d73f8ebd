/*
 * Builds the logical-view device tree: a root node made from the main screen's server helper, with
 * its map cleared before the logical view is loaded.
 */
package GUI;

import GUIHelper.ServerObjectHelper;

public class LogicalDevicePanel extends DevicePanel {
	
	public LogicalDevicePanel(MainFrame mainScreen) {
		super(mainScreen);
	}


	public DeviceTreeNode constructTree() {
		ServerObjectHelper mainScreenSOH=mainScreen.getServerHelper();
		DeviceTreeNode root = new DeviceTreeNode(mainScreenSOH, true);
		root.clearm_ldHashmap();
		root.initializeLogicalView(mainScreenSOH);
		return root;
	}
}
