package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASPhysical.SASTape;

import Utils.Resource;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

public class TapeHelper extends Observable implements GUIHelperInterface {

    private int ph_id;
    private short deviceID;
    private AdapterHelper parent;
    private MR_PD_INFO pdInfo;
    private int enclosureID;
    private SASTape phDevice;

    public TapeHelper(SASTape phDevice, AdapterHelper parent) {
        this.phDevice = phDevice;
        this.ph_id = phDevice.getID();
        this.deviceID = phDevice.getDeviceId();
        this.parent = parent;
        this.pdInfo = phDevice.getInformation();
        this.enclosureID = this.pdInfo.getenclDeviceId();
        phDevice.addObserver(this);
    }

    public ISASObject getDeviceObject() {
        return phDevice;
    }

    public String getText() {
        return Resource.getString("DEV_TAPE_TEXT", "TAPE") +
                ": " + this.deviceID + ", " + this.getTapeType() + ", " +
                this.phDevice.getProductInfo();
    }

    public String toString() {
        return this.getText();
    }

    public String getDescription() {
        return "<html>" + this.getText() + "</html>";
    }

    public String getState() {
        return null;
    }

    public byte getType() {
        return 10;
    }

    public ImageIcon getIcon() {
        return this.getImageIcon(Resource.getString("TAPE_IMAGE", "tape.png"));
    }

    public int getEnclosureID() {
        return enclosureID;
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
        ArrayList properties = new ArrayList();
        PropertyInfo info = new PropertyInfo();

        info.name = Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info");
        info.value = this.phDevice.getProductInfo();
        info.description = Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info");
        properties.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
        info.value = this.phDevice.getDeviceId() + "";
        info.description = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
        properties.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID");
        info.value = this.phDevice.getVendorInfo();
        info.description = Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID");
        properties.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");
        char scsiDevType = this.pdInfo.getscsiDevType();
        if (scsiDevType == '\u0005') {
            info.value = Resource.getString("DEV_CDROM_TEXT", "CDROM");
        } else if (scsiDevType == '\0') {
            info.value = Resource.getString("DEV_DIRECT_TEXT", "Disk");
        } else if (scsiDevType == '\u0001') {
            info.value = Resource.getString("DEV_TAPE_TEXT", "TAPE");
        }
        info.description = Resource.getString("PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");
        properties.add(info);

        char count = this.pdInfo.getpathInfo_MR_PD_INFO1().getcount();
        for (int i = 0; i < (int) count; i++) {
            info = new PropertyInfo();
            info.name = Resource.getString("PROP_PDSASADDR_TEXT", "SAS Address") + " " + i;
            if (i < this.pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length) {
                info.value = "0x" + Long.toHexString(this.pdInfo.getpathInfo_MR_PD_INFO1().
                        getsasAddr()[i]).toUpperCase();
            } else {
                info.value = "";
            }
            info.description = info.name;
            properties.add(info);
        }

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level");
        info.value = this.phDevice.getProductRevisionLevel();
        info.description = Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level");
        properties.add(info);

        return properties;
    }

    public void setStatus(int status) { }

    public int getStatus() {
        return this.phDevice.getState();
    }

    public ImageIcon getStatusIcon() {
        return null;
    }

    public GUIHelperInterface getParent() {
        return this.parent;
    }

    public void update(Observable o, Object arg) { }

    public ImageIcon getImageIcon(String res) {
        try {
            return new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ClassLoader.getSystemResource(res)));
        } catch (Exception e) {
            return null;
        }
    }

    public String getTapeType() {
        String devName = null;
        switch (this.phDevice.getDriveType()) {
            case 1:
                devName = Resource.getString("PDTYPE_SCSI", "SCSI");
                break;
            case 2:
                devName = Resource.getString("PDTYPE_SAS", "SAS");
                break;
            case 3:
                devName = Resource.getString("PDTYPE_SATA", "SATA");
                break;
            case 4:
                devName = Resource.getString("PDTYPE_FC", "Fibre Channel");
                break;
            default:
                devName = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
        }
        return devName;
    }
}
