/*
 * Holds the four 16-bit PCI ids of the controller and converts them to and from their 8-byte
 * layout. update reads each id with NetworkToJavaConverter at offsets 0, 2, 4 and 6 from index,
 * and getByteArray writes them back at the same offsets, so the two offset lists must stay
 * aligned.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * PCI identity of the controller, 8 bytes: vendor id, device id, subvendor id and subdevice id,
 * 2 bytes each.
 */
public class pci_MR_CTRL_INFO {
	private short vendorId;
	private short devId;
	private short subVendorId;
	private short subDevId;

	public pci_MR_CTRL_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// The caller must supply at least 8 bytes from index. Ids are Java shorts, so an id above
		// 0x7FFF reads as negative; mask with 0xFFFF for the unsigned value.
		vendorId = NetworkToJavaConverter.byteArrayToShort(array, index);
		devId = NetworkToJavaConverter.byteArrayToShort(array, index + 2);
		subVendorId = NetworkToJavaConverter.byteArrayToShort(array, index + 4);
		subDevId = NetworkToJavaConverter.byteArrayToShort(array, index + 6);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[8];
		NetworkToJavaConverter.shortTobyteArray(vendorId, array, 0);
		NetworkToJavaConverter.shortTobyteArray(devId, array, 2);
		NetworkToJavaConverter.shortTobyteArray(subVendorId, array, 4);
		NetworkToJavaConverter.shortTobyteArray(subDevId, array, 6);
		return array;
	}

	public short getvendorId() {
		return vendorId;
	}

	public short getdevId() {
		return devId;
	}

	public short getsubVendorId() {
		return subVendorId;
	}

	public short getsubDevId() {
		return subDevId;
	}

	public void setvendorId(short vendorId) {
		this.vendorId = vendorId;
	}

	public void setdevId(short devId) {
		this.devId = devId;
	}

	public void setsubVendorId(short subVendorId) {
		this.subVendorId = subVendorId;
	}

	public void setsubDevId(short subDevId) {
		this.subDevId = subDevId;
	}
}
