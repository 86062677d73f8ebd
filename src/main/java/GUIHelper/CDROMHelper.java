/*
 * Adapts one SAS optical drive object to the GUI helper interface, so a view can show its label,
 * icon, status and property rows. The constructor caches the drive's ID, device ID, MR_PD_INFO
 * record and enclosure ID, and registers this helper as an observer of the drive. Labels and
 * property rows are rebuilt on each call, partly from the live drive and partly from the cached
 * info. getStatus reads the drive's state each time. No operations are offered: the operation list
 * is empty and every operation ID is refused.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASPhysical.SASCDROM;

import Utils.Resource;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

public class CDROMHelper extends Observable implements GUIHelperInterface{

    private int ph_id = 0;
    private short deviceID = 0;
    private AdapterHelper parent = null;
    private MR_PD_INFO pdInfo = null;
    private int enclosureID = 0;
    private SASCDROM phDevice = null;

    public CDROMHelper(SASCDROM phDevice, AdapterHelper parent){
        this.phDevice = phDevice;
        ph_id = phDevice.getID();
        deviceID = phDevice.getDeviceId();
        this.parent = parent;
        pdInfo = phDevice.getInformation();
        // The enclosure ID is read once here, so getEnclosureID reports the value from
        // construction, not any later change.
        enclosureID = pdInfo.getenclDeviceId();
        // After registration the drive's notifications reach update, which ignores them.
        phDevice.addObserver(this);
    }

    public ISASObject getDeviceObject(){
        return phDevice;
    }
    public String getText(){
        String text1 = Resource.getString("DEV_OPTICAL_DRIVE_TEXT", "Optical Drive");
        // Joins the localized label, device ID, bus type and product info; with the default
        // strings, device ID 12 on a SATA drive gives "Optical Drive: 12, SATA, " followed by the
        // product info.
        return text1 + ": " + deviceID + ", " + getCDRomType() + ", " + phDevice.getProductInfo();
    }

    public String toString(){
        return getText();
    }
    public String getDescription(){
        // Same text wrapped in html tags, which Swing components render as HTML.
        return "<html>" + getText() + "</html>";
    }
    public String getState(){
        return null;
    }
    public int getEnclosureID(){
        return enclosureID;
    }

    public byte getType(){
        return 9;
    }
    public ImageIcon getIcon(){
        return getImageIcon(Resource.getString("CDROM_IMAGE", "cdrom.png"));
    }
	public ArrayList getOperationList(){
		// A new list is built on each call, so callers can change it without affecting other
		// callers.
		return new ArrayList();
	}
    public boolean isOperationAllowed(int operationID){
  		return false;
    }
    public void issueOperation(OperationDetails operation){
    }
    public ProgressInfo getProgressInfo(){
		return null;
	}

    public ArrayList getPropertyList(){

		// Rows are added in a fixed order: product, vendor, device ID, optional slot, SCSI type,
		// one row per SAS path, then revision.
		ArrayList propertyList = new ArrayList();

        PropertyInfo property1 = new PropertyInfo();
        property1.name = Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info");
        property1.value =phDevice.getProductInfo();
        property1.description = Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info");
        propertyList.add(property1);

        PropertyInfo property2 = new PropertyInfo();
        property2.name = Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID");
        property2.value =phDevice.getVendorInfo();
        property2.description = Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID");
        propertyList.add(property2);

        PropertyInfo property3 = new PropertyInfo();
        property3.name = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
        // The device ID is read from the drive again rather than from the cached field.
        property3.value =phDevice.getDeviceId() + "";
        property3.description = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
        propertyList.add(property3);

        // a slot number of 255 means no slot is reported
        if(phDevice.getInformation().getslotNumber() != (char)255){
            PropertyInfo property4 = new PropertyInfo();
            property4.name = Resource.getString("PROPERTY_SLOT_NUMBER", "Slot Number");
            // The char is cast to int so the slot prints as a number; slot 3 shows "3", not the
            // character with code 3.
            property4.value = (int)phDevice.getInformation().getslotNumber() + "";
            property4.description = property4.name;
            propertyList.add(property4);
        }
        
		PropertyInfo pdSCSIDeviceProp = new PropertyInfo();
		pdSCSIDeviceProp.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");
		// The type comes from the cached info, and only codes 5, 0 and 1 assign a value; any other
		// code keeps whatever PropertyInfo's constructor set.
		char devType = pdInfo.getscsiDevType();
		// SCSI peripheral device type codes
		if(devType == 5){
			pdSCSIDeviceProp.value =  Resource.getString("DEV_CDROM_TEXT", "CDROM");
		}else if(devType == 0){
			pdSCSIDeviceProp.value =  Resource.getString("DEV_DIRECT_TEXT", "Disk");
		}else if(devType == 1){
			pdSCSIDeviceProp.value =  Resource.getString("DEV_TAPE_TEXT", "TAPE");
		}

		pdSCSIDeviceProp.description = Resource.getString("PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");
		propertyList.add(pdSCSIDeviceProp);

		// The path count comes from the cached info, and each path gets a row named with its
		// index, such as "SAS Address 0" and "SAS Address 1".
		char count = pdInfo.getpathInfo_MR_PD_INFO1().getcount();
		for(int i=0;i<count;i++){
			PropertyInfo pdSASAddr = new PropertyInfo();
			pdSASAddr.name = Resource.getString("PROP_PDSASADDR_TEXT", "SAS Address") + " " + i;
			// When the count is larger than the address array, the extra rows get an empty value
			// instead of indexing past the array.
			if(i<pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length){
				// Long.toHexString treats the value as unsigned, so a negative address prints as
				// 16 hex digits after "0x".
				pdSASAddr.value = "0x" + Long.toHexString(pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr()[i]).toUpperCase();
			}else{
				pdSASAddr.value = "";
			}
			pdSASAddr.description = pdSASAddr.name;
			propertyList.add(pdSASAddr);
		}

        PropertyInfo property5 = new PropertyInfo();
        property5.name = Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level");
        property5.value =phDevice.getProductRevisionLevel();
        property5.description = Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level");
        propertyList.add(property5);

		return propertyList;
    }
    public void setStatus(int status){
       
    }
    public int getStatus(){
        // The state is read from the drive on each call, and setStatus ignores its argument, so
        // the status can't be set through this helper.
        return phDevice.getState();
    }
    public ImageIcon getStatusIcon(){
        return null;
    }
    public GUIHelperInterface getParent(){
        return parent;
    }
    public void update(Observable o, Object arg){

    }
    public ImageIcon getImageIcon(String imageName){
        try {
          // Looks the image up through the system class loader; any exception during loading
          // returns null instead of an icon.
          return new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(imageName)));
        } catch(Exception e){
            return null;
        }
    }
    
    public String getCDRomType() {
    	String type = null;
    	// Drive type codes 1 to 4 map to bus names, and any other code gives the Unknown text.
    	switch(phDevice.getDriveType()) {
    	case 1:
    		type = Resource.getString("PDTYPE_SCSI", "SCSI");
    		break;
    	case 2:
    		type = Resource.getString("PDTYPE_SAS", "SAS");
    		break;
    	case 3:
    		type = Resource.getString("PDTYPE_SATA", "SATA");
    		break;
    	case 4:
    		type = Resource.getString("PDTYPE_FC", "Fibre Channel");
    		break;
    	default:
    		type = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
    	}
    		
    	return type;
    }
}
