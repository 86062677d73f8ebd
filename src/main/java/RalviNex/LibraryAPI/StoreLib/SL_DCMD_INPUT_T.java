package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A direct controller command: a 32-byte header (command code int at 0, flags at 4 where bit 0
 * is data to the controller and bit 1 data from it, 3 reserved bytes, three mailbox ints at 8,
 * 12 and 16, data transfer length at 20, 8 reserved bytes) followed by the data from 32. The
 * reply has the same framing.
 */
public class SL_DCMD_INPUT_T {
	public static final int HEADER_SIZE = 32;
	private int opCode;
	private char flags;
	private int[] mbox = new int[3];
	private int dataTransferLength;
	private byte[] pData = new byte[0];

	/**
	 * Reads the header at index and takes the data after it: dataTransferLength bytes when that
	 * many are there, otherwise all the bytes that follow.
	 */
	public SL_DCMD_INPUT_T(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		opCode = NetworkToJavaConverter.byteArrayToInt(array, index);
		// Masked so the flag byte is read unsigned: 0x80 gives 128, not a sign-extended char.
		flags = (char)(array[index + 4] & 0xFF);
		for(int i = 0; i < mbox.length; i++){
			mbox[i] = NetworkToJavaConverter.byteArrayToInt(array, index + 8 + 4 * i);
		}
		dataTransferLength = NetworkToJavaConverter.byteArrayToInt(array, index + 20);
		// Bytes after the header, e.g. 40 for a 72-byte array at index 0.
		int available = array.length - index - HEADER_SIZE;
		// A length of 0 or less, or more than remains, takes all of it: 100 requested with 40 left
		// takes 40.
		pData = new byte[(dataTransferLength > 0 && dataTransferLength <= available) ? dataTransferLength : available];
		System.arraycopy(array, index + HEADER_SIZE, pData, 0, pData.length);
	}

	/**
	 * The header followed by the data: dataTransferLength bytes when set, else as many as pData
	 * holds; pData is cut or zero-filled to that length.
	 */
	public byte[] getByteArray(){
		// E.g. length 16 with 8 bytes of pData gives 48 bytes, the last 8 zero; length 0 with 12
		// bytes gives 44.
		int length = (dataTransferLength > 0) ? dataTransferLength : pData.length;
		byte[] array = new byte[HEADER_SIZE + length];
		NetworkToJavaConverter.intToByteArray(opCode, array, 0);
		// Only the low 8 bits of flags are sent.
		array[4] = (byte)flags;
		for(int i = 0; i < mbox.length; i++){
			NetworkToJavaConverter.intToByteArray(mbox[i], array, 8 + 4 * i);
		}
		NetworkToJavaConverter.intToByteArray(dataTransferLength, array, 20);
		System.arraycopy(pData, 0, array, HEADER_SIZE, Math.min(length, pData.length));
		return array;
	}

	public int getopCode() {
		return opCode;
	}

	public char getflags() {
		return flags;
	}

	public int[] getmbox() {
		return mbox;
	}

	public int getdataTransferLength() {
		return dataTransferLength;
	}

	public byte[] getpData() {
		return pData;
	}

	public void setopCode(int opCode) {
		this.opCode = opCode;
	}

	public void setflags(char flags) {
		this.flags = flags;
	}

	/**
	 * Copies up to three mailbox values; missing ones are 0.
	 */
	public void setmbox(int[] mbox) {
		for(int i = 0; i < this.mbox.length; i++){
			this.mbox[i] = (mbox != null && i < mbox.length) ? mbox[i] : 0;
		}
	}

	public void setdataTransferLength(int dataTransferLength) {
		this.dataTransferLength = dataTransferLength;
	}

	public void setpData(byte[] pData) {
		this.pData = pData;
	}
}
