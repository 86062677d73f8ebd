/*
 * Stands for one port of an adapter in the GUI tree. It has no device object, operations or
 * progress, answers every operation query with false, and reports a fixed type of 5. Enclosure,
 * physical drive and CD-ROM lookups go to the parent adapter with this port's number, while tapes
 * are filtered here from the adapter's full tape list. A status set from outside picks the status
 * icon.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;

import Services.NetworkToJavaConverter;

import Utils.Resource;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

public class PortHelper extends Observable implements GUIHelperInterface {
    private int port_id;
    private AdapterHelper adapter;
    /**
     * Stays 0 until setStatus is called; 2 maps to the degraded icon, 1 to the failed icon, and
     * any other value to no icon.
     */
    private int status = 0;

    public PortHelper(AdapterHelper adapter, int portID) {
        this.port_id = portID;
        this.adapter = adapter;
    }

    public ISASObject getDeviceObject() {
        return null;
    }

    public String getText() {
        return Resource.getString("PORT_TEXT", "Port") + " " + this.port_id;
    }

    public String toString() {
        return this.getText();
    }

    public String getDescription() {
        return this.getText();
    }

    public byte getType() {
        return 5;
    }

    public ImageIcon getIcon() {
        return this.getImageIcon(Resource.getString("PORT_IMAGE", "port.jpg"));
    }

    public ArrayList getOperationList() {
        return null;
    }

    public boolean isOperationAllowed(int opCode) {
        return false;
    }

    public void issueOperation(OperationDetails opDetail) {
        return;
    }

    public ProgressInfo getProgressInfo() {
        return null;
    }

    public ArrayList getPropertyList() {
        // Returns an empty list, whereas getOperationList returns null.
        return new ArrayList();
    }

    public EnclosureHelper[] getEnclosures() {
        return this.adapter.getEnclosures(this.port_id);
    }

    public PhysicalDriveHelper[] getPhysicalDrives() {
        return this.adapter.getPhysicalDrives(this.port_id);
    }

    public CDROMHelper[] getCDROMs() {
        return this.adapter.getCDROMs(this.port_id);
    }

    public TapeHelper[] getTapes() {
        // Keeps the adapter's tapes whose enclosure ID, read as an unsigned 16-bit value, equals
        // 65535. The adapter's list isn't filtered by port number, so every port of the same
        // adapter returns the same tapes, and with no match the result is an empty array.
        TapeHelper[] allTapes = this.adapter.getTapes();
        ArrayList portTapes = new ArrayList();
        // only tapes not attached to an enclosure belong directly to the port
        for (int i = 0; i < allTapes.length; i++) {
            if (NetworkToJavaConverter.unsignedShortToLong(allTapes[i].getEnclosureID()) == 65535L) {
                portTapes.add(allTapes[i]);
            }
        }
        TapeHelper[] result = new TapeHelper[portTapes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (TapeHelper) portTapes.get(i);
        }
        return result;
    }

    public void update(Observable o, Object arg) {
        return;
    }

    public GUIHelperInterface getParent() {
        return this.adapter;
    }

    public ImageIcon getStatusIcon() {
        if (getStatus() == 2) {
            return this.getImageIcon(Resource.getString("DEGRADED_IMAGE", "degraded.png"));
        } else if (getStatus() == 1) {
            return this.getImageIcon(Resource.getString("FAILED_IMAGE", "failed.png"));
        }
        return null;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ImageIcon getImageIcon(String res) {
        // Loads the image through the system class loader; any exception while building the icon
        // yields null.
        try {
            return new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(res)));
        } catch (Exception e) {
            return null;
        }
    }
}
