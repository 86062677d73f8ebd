/*
 * Wraps one SASEnclosure as a node in the device tree, showing it either as an enclosure or as a
 * backplane depending on its SCSI device type. The constructor subscribes the helper to the
 * enclosure, and update hands each enclosure event on unchanged to this helper's own observers.
 * Status is fetched from the enclosure on every call and may be null, so each status-based method
 * has a fallback. The connector index from that status is looked up in the parent adapter's
 * connector table to find the location, and is compared with sibling enclosures of the same
 * adapter to detect daisy chains.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTOR_INFO;
import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_EX_T;
import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASEnclosure;

import Utils.Resource;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

/**
 * Tree helper for an enclosure or a backplane of an adapter. It has no operations; it shows the
 * enclosure's properties and status and passes the enclosure's events on to its observers.
 */
public class EnclosureHelper extends Observable implements GUIHelperInterface {

	/**
	 * SCSI peripheral device type of an enclosure services device. Enclosure-like devices of any
	 * other type are backplanes.
	 */
	private static final int SES_DEVICE_TYPE = 0x0D;

	private SASEnclosure enclosure;
	private AdapterHelper parent;

	public EnclosureHelper(SASEnclosure enclosure, AdapterHelper parent) {
		this.enclosure = enclosure;
		this.parent = parent;
		// Without this registration update would never run, and panels observing this helper would
		// not hear of enclosure changes.
		enclosure.addObserver(this);
	}

	public ISASObject getDeviceObject() {
		return enclosure;
	}

	public String getText() {
		if (isBackplane())
			return Resource.getString("ENCL_BACKPLANE_TEXT", "Backplane") + " (" + enclosure.getDeviceId() + ")";
		return Resource.getString("ENCLOSURE_TEXT", "Enclosure") + ": " + enclosure.getProductInfo()
				+ " (" + enclosure.getDeviceId() + ")";
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return getText();
	}

	public byte getType() {
		return 6;
	}

	public ImageIcon getIcon() {
		if (isBackplane())
			return getImageIcon(Resource.getString("BACKPLANE_IMAGE", "backplane.png"));
		return getImageIcon(Resource.getString("ENCLOSURE_IMAGE", "enclosure.png"));
	}

	/**
	 * A faulty enclosure gets the failed badge; otherwise there is none.
	 */
	public ImageIcon getStatusIcon() {
		SL_ENCL_STATUS_T status = getEnclosureStatus();
		// Either the status or its MR_ENCL_INFO may be absent; both cases give no badge rather
		// than an exception.
		if (status != null && status.getMR_ENCL_INFO() != null && status.getMR_ENCL_INFO().getisFault() == 1)
			return getImageIcon(Resource.getString("FAILED_IMAGE", "failed.png"));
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

	public GUIHelperInterface getParent() {
		return parent;
	}

	public SL_ENCL_STATUS_T getEnclosureStatus() {
		return enclosure.getStatusInformation();
	}

	public SL_ENCL_STATUS_EX_T getEnclosureStatusEx() {
		return enclosure.getStatusInformationEx();
	}

	public boolean isBackplane() {
		// Read from the enclosure on every call, so text, icon and daisy-chain checks all follow
		// its current information.
		return enclosure.getInformation().getscsiDevType() != SES_DEVICE_TYPE;
	}

	/**
	 * An enclosure that reports no fan, power supply or temperature sensor is emulated by the
	 * controller and has nothing to draw.
	 */
	public boolean isVirtual() {
		SL_ENCL_STATUS_T status = getEnclosureStatus();
		return status == null
				|| (status.getfanCount() == 0 && status.getpsCount() == 0 && status.gettsCount() == 0);
	}

	public short getConnectorIndex() {
		SL_ENCL_STATUS_T status = getEnclosureStatus();
		// -1 stands for an unknown connector; getenclosureLocation and isDaisyChain both treat a
		// negative index as no connector.
		if (status == null)
			return -1;
		return (short) status.getenclConnectorIndex();
	}

	/**
	 * Location of the connector this enclosure hangs on: 0 unknown, 2 internal, 3 external.
	 */
	public byte getenclosureLocation() {
		MR_SAS_CONNECTORS connectors = ((SASAdapter) parent.getDeviceObject()).getConnector();
		if (connectors == null || connectors.getConnectors() == null)
			return 0;
		MR_SAS_CONNECTOR_INFO[] info = connectors.getConnectors();
		int index = getConnectorIndex();
		// Guards the table lookup: with two connectors reported, index 2 or -1 yields 0 (unknown)
		// instead of an array exception.
		if (index < 0 || index >= info.length)
			return 0;
		return info[index].getLocation();
	}

	/**
	 * True when another enclosure of the adapter hangs on the same connector.
	 */
	public boolean isDaisyChain() {
		// Without the negative check, two enclosures with no status would both report -1 and
		// wrongly count as sharing a connector.
		if (isBackplane() || getConnectorIndex() < 0)
			return false;
		EnclosureHelper[] encls = parent.getEnclosures();
		for (int i = 0; i < encls.length; i++) {
			// Identity comparison skips this helper itself; backplanes on the same connector do
			// not make a chain.
			if (encls[i] != this && !encls[i].isBackplane() && encls[i].getConnectorIndex() == getConnectorIndex())
				return true;
		}
		return false;
	}

	public ArrayList getPropertyList() {
		ArrayList list = new ArrayList();
		// Fetched once so every status row below comes from the same status object.
		SL_ENCL_STATUS_T status = getEnclosureStatus();

		addProperty(list, Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID"), enclosure.getVendorInfo());
		addProperty(list, Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info"), enclosure.getProductInfo());
		addProperty(list, Resource.getString("PROPERTY_ENCLOSUREID_TEXT", "Enclosure ID"), enclosure.getDeviceId() + "");
		addProperty(list, Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level"), enclosure.getProductRevisionLevel());
		// Without status only the identification rows are listed.
		if (status != null) {
			addProperty(list, Resource.getString("PROPERTY_ENCLPOSITION_TEXT", "Enclosure Position"), (int) status.getenclPosition() + "");
			addProperty(list, Resource.getString("PROPERTY_NUMSLOTS_TEXT", "Number of Slots"), status.getslotCount() + "");
			// Element 0 of getResourceMnemonic's result is used as the row label.
			addProperty(list, Resource.getResourceMnemonic(Resource.getString("LABEL_FANS_TEXT", "Fans"))[0], status.getfanCount() + "");
			addProperty(list, Resource.getResourceMnemonic(Resource.getString("LABEL_POWERS_TEXT", "Power Supplies"))[0], status.getpsCount() + "");
			addProperty(list, Resource.getResourceMnemonic(Resource.getString("LABEL_TEMPERATURE_SENSORS", "Temperature Sensors"))[0], status.gettsCount() + "");
			String health = (status.getMR_ENCL_INFO() != null && status.getMR_ENCL_INFO().getisFault() == 1)
					? Resource.getString("ENCL_ELEMSTATUS_CRITICAL", "Critical")
					: Resource.getString("ENCL_ELEMSTATUS_OK", "OK");
			addProperty(list, Resource.getString("PROPERTY_STATUS_TEXT", "Status"), health);
		}
		return list;
	}

	private void addProperty(ArrayList list, String name, String value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		info.description = name;
		list.add(info);
	}

	public void update(Observable o, Object arg) {
		setChanged();
		// Observable only delivers after setChanged, so dropping this call would silently stop
		// forwarding.
		notifyObservers(arg);
	}

	public ImageIcon getImageIcon(String imageName) {
		try {
			// Any exception while loading is swallowed and returns null, so a missing image leaves
			// the node without an icon.
			return new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(imageName)));
		} catch (Exception e) {
			return null;
		}
	}
}
