package GUI;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * One tab of the main window: the device tree on the left, the detail panel of the selected node
 * on the right.
 */
public abstract class DevicePanel extends JPanel {

	protected MainFrame mainScreen;

	DeviceTree tree;

	private JPanel rightPane = new JPanel(new BorderLayout());

	public DevicePanel(MainFrame mainScreen) {
		this.mainScreen = mainScreen;
		setLayout(new BorderLayout());
		// constructTree runs inside this superclass constructor, before the subclass's own fields
		// are initialised.
		tree = new DeviceTree(new DeviceTreeModel(constructTree()), mainScreen);
		// Every tab shares MainFrame's one listener for selection and mouse events.
		tree.addTreeSelectionListener(MainFrame.allNodeListener);
		tree.addMouseListener(MainFrame.allNodeListener);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), rightPane);
		splitPane.setOneTouchExpandable(true);
		// The divider is 300 pixels on a 1024-wide screen and scales with width, e.g. 375 at 1280.
		splitPane.setDividerLocation(MainFrame.SCREEN_SIZE.width * 300 / 1024);
		tree.setDividerObj(splitPane);
		add(splitPane, BorderLayout.CENTER);
	}

	public DeviceTree getTree() {
		return tree;
	}

	public Container getRightPane() {
		return rightPane;
	}

	/**
	 * Builds the tree of this tab and returns its root.
	 */
	public abstract DeviceTreeNode constructTree();
}
