package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Logical drive reference of 4 bytes: target id at 0, one reserved byte, sequence number at 2.
 * With the target id in the low byte, the reference read as one int puts the target id where a
 * bare target id would be.
 */
public class MR_LD_REF {
	private char targetId;
	private short seqNum;

	/**
	 * The target id and sequence number start at zero.
	 */
	public MR_LD_REF(){
	}

	public MR_LD_REF(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Sign-extends like the other byte fields, so the invalid id 0xFF reads as 0xFFFF.
		targetId = (char)array[index];
		// Byte 1 is reserved and skipped.
		seqNum = NetworkToJavaConverter.byteArrayToShort(array, index + 2);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[4];
		// The cast keeps the low byte, so a target id of 0xFFFF is written as 0xFF; byte 1 stays
		// zero.
		array[0] = (byte)gettargetId();
		NetworkToJavaConverter.shortTobyteArray(getseqNum(), array, 2);
		return array;
	}

	public char gettargetId() {
		return targetId;
	}

	public short getseqNum() {
		return seqNum;
	}

	public void settargetId(char targetId) {
		this.targetId = targetId;
	}

	public void setseqNum(short seqNum) {
		this.seqNum = seqNum;
	}
}
