package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Path information of 40 bytes inside MR_PD_INFO: path count at 0, the connector index of each
 * of the two paths at 1 and 2 (0xFF = no path), 5 reserved bytes, the SAS address of each path
 * at 8 and 16, then 16 reserved bytes.
 */
public class pathInfo_MR_PD_INFO {
	private char count;
	private byte[] connectorIndex = new byte[2];
	private long[] sasAddr = new long[2];

	public pathInfo_MR_PD_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// The byte is sign-extended before the char cast, so 0x80 becomes 0xFF80. The byte cast in
		// getByteArray restores 0x80.
		count = (char)array[index];
		connectorIndex[0] = array[index + 1];
		connectorIndex[1] = array[index + 2];
		sasAddr[0] = NetworkToJavaConverter.byteArrayToLong(array, index + 8);
		sasAddr[1] = NetworkToJavaConverter.byteArrayToLong(array, index + 16);
	}

	public byte[] getByteArray(){
		// Reserved bytes 3 to 7 and 24 to 39 are written as zero.
		byte[] array = new byte[40];
		array[0] = (byte)getcount();
		array[1] = connectorIndex[0];
		array[2] = connectorIndex[1];
		NetworkToJavaConverter.LongToByteArray(sasAddr[0], array, 8);
		NetworkToJavaConverter.LongToByteArray(sasAddr[1], array, 16);
		return array;
	}

	public char getcount() {
		return count;
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public byte[] getconnectorIndex() {
		return connectorIndex;
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public long[] getsasAddr() {
		return sasAddr;
	}

	public void setcount(char count) {
		this.count = count;
	}
}
