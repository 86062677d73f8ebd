/*
 * Turns a foreign configuration scan result into an array of 16-byte GUIDs and back; the count is
 * not stored but taken from the array length.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Foreign configurations found by a scan: the count (int) at 0, 4 reserved bytes, then one
 * 16-byte GUID per configuration from 8.
 */
public class MR_FOREIGN_CFG_GUIDS {
	public static final int GUID_SIZE = 16;
	private byte[][] guid = new byte[0][];

	public MR_FOREIGN_CFG_GUIDS(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// The count word sets the array length, so a count of 0 gives an empty list, and n GUIDs
		// need 8 + 16n readable bytes.
		guid = new byte[NetworkToJavaConverter.byteArrayToInt(array, index)][GUID_SIZE];
		for(int i = 0; i < guid.length; i++){
			System.arraycopy(array, index + 8 + i * GUID_SIZE, guid[i], 0, GUID_SIZE);
		}
	}

	public byte[] getByteArray(){
		byte[] array = new byte[8 + guid.length * GUID_SIZE];
		NetworkToJavaConverter.intToByteArray(getcount(), array, 0);
		for(int i = 0; i < guid.length; i++){
			// Math.min copies at most 16 bytes per GUID; a shorter one set through setguid leaves
			// zeros after it.
			System.arraycopy(guid[i], 0, array, 8 + i * GUID_SIZE, Math.min(guid[i].length, GUID_SIZE));
		}
		return array;
	}

	public int getcount() {
		return guid.length;
	}

	public byte[][] getguid() {
		return guid;
	}

	public void setguid(byte[][] guid) {
		this.guid = guid;
	}
}
