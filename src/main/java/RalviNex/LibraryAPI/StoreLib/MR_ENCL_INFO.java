/*
 * Reads and writes one 4-byte enclosure record and keeps three of its bytes as fields.
 */
package RalviNex.LibraryAPI.StoreLib;

/**
 * One enclosure, 4 bytes: position at 0, connector index at 1 (0xFF, read as 0xFFFF, =
 * internal), fault flag at 2 (1 = fault), one reserved byte.
 */
public class MR_ENCL_INFO {
	public static final int MR_ENCL_INFO_SIZE = 4;
	private char enclPosition;
	private char enclConnectorIndex;
	private byte isFault;

	public MR_ENCL_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// The casts sign-extend, so any byte from 0x80 up reads as 0xFF80 to 0xFFFF in both char
		// fields.
		enclPosition = (char)array[index];
		enclConnectorIndex = (char)array[index + 1];
		isFault = array[index + 2];
	}

	public byte[] getByteArray(){
		// The byte casts keep the low 8 bits, so 0xFFFF is written back as 0xFF; the reserved byte
		// is always 0.
		return new byte[]{(byte)enclPosition, (byte)enclConnectorIndex, isFault, 0};
	}

	public char getenclPosition() {
		return enclPosition;
	}

	public char getenclConnectorIndex() {
		return enclConnectorIndex;
	}

	public byte getisFault() {
		return isFault;
	}

	public void setenclPosition(char enclPosition) {
		this.enclPosition = enclPosition;
	}

	public void setenclConnectorIndex(char enclConnectorIndex) {
		this.enclConnectorIndex = enclConnectorIndex;
	}

	public void setisFault(byte isFault) {
		this.isFault = isFault;
	}
}
