package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;

import java.util.ArrayList;
import java.util.Observer;

import javax.swing.ImageIcon;

/**
 * Common face of every device helper shown in the trees. A helper observes its device object and
 * is observed in turn by the panels that show it. getType() tells the node kind: 0 server,
 * 1 controller, 2 physical drive, 3 virtual drive, 4 drive group, 5 port, 6 enclosure, 7 BBU,
 * 8 expander, 9 CD-ROM, 10 tape, 11 container.
 */
public interface GUIHelperInterface extends Observer {

	public ISASObject getDeviceObject();

	/**
	 * One of the node codes listed above.
	 */
	public byte getType();

	public String getText();

	public String getDescription();

	public ImageIcon getIcon();

	/**
	 * Null means no status badge.
	 */
	public ImageIcon getStatusIcon();

	/**
	 * Null when the node has no operations.
	 */
	public ArrayList getOperationList();

	public boolean isOperationAllowed(int opcode);

	public void issueOperation(OperationDetails opDetails);

	public ProgressInfo getProgressInfo();

	/**
	 * A list of PropertyInfo rows.
	 */
	public ArrayList getPropertyList();

	/**
	 * The helper one level up in the tree.
	 */
	public GUIHelperInterface getParent();
}
