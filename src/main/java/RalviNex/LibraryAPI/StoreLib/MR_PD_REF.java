package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Physical drive reference of 4 bytes: device id at 0, sequence number at 2. A device id of
 * 0xFFFF (read as -1) names no drive.
 */
public class MR_PD_REF {
	private short deviceId;
	private short seqNum;

	/**
	 * An empty reference, naming no drive.
	 */
	public MR_PD_REF(){
		this(MR_PD_INFO.MR_PD_INVALID, (short)0);
	}

	/**
	 * Values are stored as given, with no check against the invalid id.
	 */
	public MR_PD_REF(short deviceId, short seqNum){
		this.deviceId = deviceId;
		this.seqNum = seqNum;
	}

	public MR_PD_REF(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Reads the two shorts at index and index + 2; getByteArray writes them back at the same
	 * offsets.
	 */
	public void update(byte[] array, int index){
		deviceId = NetworkToJavaConverter.byteArrayToShort(array, index);
		seqNum = NetworkToJavaConverter.byteArrayToShort(array, index + 2);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[4];
		NetworkToJavaConverter.shortTobyteArray(getdeviceId(), array, 0);
		NetworkToJavaConverter.shortTobyteArray(getseqNum(), array, 2);
		return array;
	}

	public short getdeviceId() {
		return deviceId;
	}

	public short getseqNum() {
		return seqNum;
	}

	public void setseqNum(short seqNum) {
		this.seqNum = seqNum;
	}
}
