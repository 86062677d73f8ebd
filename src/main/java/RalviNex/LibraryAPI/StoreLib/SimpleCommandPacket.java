package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A library command for one controller object. A 44-byte header (status int at 0, 0 in a
 * request; object type at 4; command code at 5; 2 reserved bytes; controller id at 8; 8-byte
 * mailbox at 12; 8 extra bytes at 20, zeros when none; data size at 28; 12 reserved bytes) is
 * followed by dataSize bytes of data from 44, zeros where no data is given. The reply keeps the
 * framing: its status replaces the first int and its data starts at 44.
 */
public class SimpleCommandPacket {
	public static final int HEADER_SIZE = 44;
	private byte type;
	private byte opcode;
	private int ctrlId;
	private byte[] mbox = new byte[8];
	private byte[] extraBuffer = new byte[8];
	private int dataSize;
	private byte[] dataBuffer;

	/**
	 * A read: dataSize is the number of bytes expected back.
	 */
	public SimpleCommandPacket(byte type, byte opcode, int ctrlId, byte[] mbox, int dataSize){
		this(type, opcode, ctrlId, mbox, null, dataSize, null);
	}

	public SimpleCommandPacket(byte type, byte opcode, int ctrlId, byte[] mbox, byte[] extraBuffer, int dataSize, byte[] dataBuffer){
		this.type = type;
		this.opcode = opcode;
		this.ctrlId = ctrlId;
		// A shorter mailbox leaves the remaining bytes zero; a longer one is cut to 8 bytes.
		if(mbox != null)
			System.arraycopy(mbox, 0, this.mbox, 0, Math.min(mbox.length, 8));
		if(extraBuffer != null)
			System.arraycopy(extraBuffer, 0, this.extraBuffer, 0, Math.min(extraBuffer.length, 8));
		this.dataSize = dataSize;
		// The caller's array is kept by reference, so later writes to it change what getByteArray
		// sends.
		this.dataBuffer = dataBuffer;
	}

	/**
	 * Reads a packet image; the data is the dataSize bytes after the header, or as many as the
	 * image holds.
	 */
	public SimpleCommandPacket(byte[] array, int index){
		// The status int at 0 is not kept; type and opcode are single bytes.
		type = array[index + 4];
		opcode = array[index + 5];
		ctrlId = NetworkToJavaConverter.byteArrayToInt(array, index + 8);
		System.arraycopy(array, index + 12, mbox, 0, 8);
		System.arraycopy(array, index + 20, extraBuffer, 0, 8);
		dataSize = NetworkToJavaConverter.byteArrayToInt(array, index + 28);
		// The data length is clamped to the bytes actually present after the header. It drops to
		// zero for a negative size or for an image shorter than the header. For example, dataSize
		// 512 in a 300-byte image keeps 300 - 44 = 256 bytes.
		dataBuffer = new byte[Math.max(0, Math.min(dataSize, array.length - index - HEADER_SIZE))];
		System.arraycopy(array, index + HEADER_SIZE, dataBuffer, 0, dataBuffer.length);
	}

	public byte[] getByteArray(){
		// A negative dataSize yields a header-only image, but the negative value is still written
		// at 28.
		byte[] array = new byte[HEADER_SIZE + Math.max(0, dataSize)];
		array[4] = type;
		array[5] = opcode;
		NetworkToJavaConverter.intToByteArray(ctrlId, array, 8);
		System.arraycopy(mbox, 0, array, 12, 8);
		System.arraycopy(extraBuffer, 0, array, 20, 8);
		NetworkToJavaConverter.intToByteArray(dataSize, array, 28);
		if(dataBuffer != null)
			System.arraycopy(dataBuffer, 0, array, HEADER_SIZE, Math.min(dataBuffer.length, array.length - HEADER_SIZE));
		return array;
	}

	public byte gettype() {
		return type;
	}

	public byte getopcode() {
		return opcode;
	}

	public int getctrlId() {
		return ctrlId;
	}

	public byte[] getmbox() {
		return mbox;
	}

	public byte[] getextraBuffer() {
		return extraBuffer;
	}

	public int getdataSize() {
		return dataSize;
	}

	/**
	 * The data given, or null for a read built without data.
	 */
	public byte[] getdataBuffer() {
		return dataBuffer;
	}
}
