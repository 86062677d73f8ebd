/*
 * Builds the physical tree from the server helper down. For each controller, every port node is
 * filled with its enclosures (each with the devices sitting in it) and its directly attached
 * drives, CD-ROMs and tapes. Anything still unplaced then goes directly under the controller, with
 * the battery added last. A set per controller records each helper already placed, so a device
 * reached through a port is not added again under an enclosure or the controller.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.CDROMHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.PortHelper;
import GUIHelper.ServerObjectHelper;
import GUIHelper.TapeHelper;

import RalviNex.SASPhysical.SASEnclosure;

import java.util.HashSet;

/**
 * The physical view: server, controllers, the ports with the enclosures and devices attached to
 * them, and each controller's battery. A device that no port reports hangs directly under its
 * controller; each device appears once.
 */
public class PhysicalDevicePanel extends DevicePanel {

	public PhysicalDevicePanel(MainFrame mainScreen) {
		super(mainScreen);
	}

	public DeviceTreeNode constructTree() {
		ServerObjectHelper server = mainScreen.getServerHelper();
		DeviceTreeNode root = new DeviceTreeNode(server, true);
		AdapterHelper[] adapters = server.getAdapterHelpers();
		for (int i = 0; i < adapters.length; i++) {
			AdapterHelper adapter = adapters[i];
			DeviceTreeNode adapterNode = root.addNode(adapter, true);
			// The set is created anew for each controller, so it only prevents duplicates within
			// one controller's subtree.
			HashSet placed = new HashSet();
			// createPorts is called before getPorts, which then returns the ports it built.
			adapter.createPorts();
			PortHelper[] ports = adapter.getPorts();
			for (int p = 0; p < ports.length; p++) {
				// The port node is built detached and attached below only when it received at
				// least one child, so empty ports do not appear.
				DeviceTreeNode portNode = new DeviceTreeNode(ports[p], true);
				addEnclosures(portNode, adapter, ports[p].getEnclosures(), placed);
				addDevices(portNode, ports[p].getPhysicalDrives(), placed);
				addDevices(portNode, ports[p].getCDROMs(), placed);
				addDevices(portNode, ports[p].getTapes(), placed);
				if (portNode.getChildCount() > 0)
					adapterNode.add(portNode);
			}
			// The order matters: ports are filled first, so only enclosures and devices that no
			// port claimed end up directly under the controller.
			addEnclosures(adapterNode, adapter, adapter.getEnclosures(), placed);
			addDevices(adapterNode, adapter.getPhysicalDrives(), placed);
			addDevices(adapterNode, adapter.getCDROMs(), placed);
			addDevices(adapterNode, adapter.getTapes(), placed);
			if (adapter.getBBU() != null)
				adapterNode.addNode(adapter.getBBU(), false);
		}
		return root;
	}

	/**
	 * Adds each enclosure not yet placed, with the drives, CD-ROMs and tapes that sit in it.
	 */
	private void addEnclosures(DeviceTreeNode parent, AdapterHelper adapter, EnclosureHelper[] encls, HashSet placed) {
		for (int i = 0; encls != null && i < encls.length; i++) {
			// HashSet.add returns false for a helper already present, so this one call both tests
			// and records placement.
			if (!placed.add(encls[i]))
				continue;
			DeviceTreeNode enclNode = parent.addNode(encls[i], true);
			// CD-ROMs and tapes are matched to the enclosure by this device id, while drives are
			// matched by their enclosure helper reference.
			int enclId = ((SASEnclosure) encls[i].getDeviceObject()).getInformation().getenclDeviceId();
			PhysicalDriveHelper[] pds = adapter.getPhysicalDrives();
			for (int j = 0; pds != null && j < pds.length; j++) {
				if (pds[j].getEnclosureHelper() == encls[i] && placed.add(pds[j]))
					enclNode.addNode(pds[j], false);
			}
			CDROMHelper[] cdroms = adapter.getCDROMs();
			for (int j = 0; cdroms != null && j < cdroms.length; j++) {
				if (cdroms[j].getEnclosureID() == enclId && placed.add(cdroms[j]))
					enclNode.addNode(cdroms[j], false);
			}
			TapeHelper[] tapes = adapter.getTapes();
			for (int j = 0; tapes != null && j < tapes.length; j++) {
				if (tapes[j].getEnclosureID() == enclId && placed.add(tapes[j]))
					enclNode.addNode(tapes[j], false);
			}
		}
	}

	private void addDevices(DeviceTreeNode parent, GUIHelperInterface[] devices, HashSet placed) {
		for (int i = 0; devices != null && i < devices.length; i++) {
			if (placed.add(devices[i]))
				parent.addNode(devices[i], false);
		}
	}
}
