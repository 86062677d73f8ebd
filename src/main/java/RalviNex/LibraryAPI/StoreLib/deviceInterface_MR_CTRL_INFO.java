package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Drive side of the controller, 72 bytes: port count at 0, 7 reserved bytes, then the SAS
 * addresses of ports 0 to 7 from 8.
 */
public class deviceInterface_MR_CTRL_INFO {
	public static final int deviceInterface_MR_CTRL_INFO_SIZE = 72;
	private byte portCount;
	private long[] portAddr = new long[8];

	public deviceInterface_MR_CTRL_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		portCount = array[index];
		for(int i = 0; i < portAddr.length; i++){
			// Port i's address is at 8 + 8 * i, so port 7 ends at byte 72. All eight are read
			// whatever portCount says.
			portAddr[i] = NetworkToJavaConverter.byteArrayToLong(array, index + 8 + 8 * i);
		}
	}

	public byte[] getByteArray(){
		// Reserved bytes 1 to 7 are written as zero.
		byte[] array = new byte[deviceInterface_MR_CTRL_INFO_SIZE];
		array[0] = portCount;
		for(int i = 0; i < portAddr.length; i++){
			NetworkToJavaConverter.LongToByteArray(portAddr[i], array, 8 + 8 * i);
		}
		return array;
	}

	public byte getportCount() {
		return portCount;
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public long[] getportAddr() {
		return portAddr;
	}

	public void setportCount(byte portCount) {
		this.portCount = portCount;
	}
}
