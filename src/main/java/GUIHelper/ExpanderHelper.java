/*
 * Stands in for a SAS expander beneath an AdapterHelper in the device tree. It has no device
 * object, offers no operations and lists no properties. Its icon is loaded through the parent's
 * getImageIcon using the enclosure image name.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

/**
 * Helper for a SAS expander node of an adapter's topology. An expander has no device object of its
 * own, no operations and no properties.
 */
public class ExpanderHelper extends Observable implements GUIHelperInterface {

	private AdapterHelper parent;

	public ExpanderHelper(AdapterHelper parent) {
		this.parent = parent;
	}

	public ISASObject getDeviceObject() {
		return null;
	}

	public byte getType() {
		return 8;
	}

	public String getText() {
		return Resource.getString("EXPANDER_TEXT", "Expander");
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return getText();
	}

	public ImageIcon getIcon() {
		// Loading goes through the parent adapter helper, so a failed load returns whatever that
		// helper yields.
		return parent.getImageIcon(Resource.getString("ENCLOSURE_IMAGE", "enclosure.png"));
	}

	public ImageIcon getStatusIcon() {
		return null;
	}

	public ArrayList getOperationList() {
		return null;
	}

	public boolean isOperationAllowed(int opcode) {
		return false;
	}

	public void issueOperation(OperationDetails opDetails) {
	}

	public ProgressInfo getProgressInfo() {
		return null;
	}

	public ArrayList getPropertyList() {
		// Unlike getOperationList, an empty list rather than null is returned.
		return new ArrayList();
	}

	public GUIHelperInterface getParent() {
		return parent;
	}

	/**
	 * Nothing shown here subscribes this helper to an Observable, so it has no events to forward.
	 */
	public void update(Observable o, Object arg) {
	}
}
