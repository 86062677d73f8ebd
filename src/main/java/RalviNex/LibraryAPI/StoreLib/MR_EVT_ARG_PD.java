/*
 * Decodes a four-byte physical-drive event argument: a two-byte device id read through
 * NetworkToJavaConverter, then an enclosure index and a slot number. The constructor delegates to
 * update, which can later re-decode into the same object.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_EVT_ARG_PD {

	private short deviceId;
	private char enclIndex;
	private char slotNumber;

	public MR_EVT_ARG_PD(byte[]array, int index){
		update(array, index);
	}

	public void update(byte[]array, int index){
		int i=index;
		setdeviceId(NetworkToJavaConverter.byteArrayToShort(array, i)); i+=2;
		// The char cast alone sign-extends, so each byte is masked first to read as 0..255.
		enclIndex = (char)(array[i++] & 0xFF);
		slotNumber = (char)(array[i++] & 0xFF);
	}

	public short getdeviceId() {
		return deviceId;
	}
	
	public char getenclIndex() {
		return enclIndex;
	}

	public char getslotNumber() {
		return slotNumber;
	}

	private void setdeviceId(short i) {
		this.deviceId = i;
	}

	private void setenclIndex(char c) {
		this.enclIndex = c;
	}

	private void setslotNumber(char c) {
		this.slotNumber = c;
	}
}
