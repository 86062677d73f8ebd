package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A list of logical drive target ids: total size (int) at 0, so that a short first read tells
 * how much to read again; count (int) at 4; then one byte per target id from 8.
 */
public class MR_LD_TARGETID_LIST {
	private int size;
	private byte[] targetId = new byte[0];

	public MR_LD_TARGETID_LIST(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Reads only the ids that the buffer holds, so a short first read still gives the size.
	 */
	public void update(byte[] array, int index){
		// The size is kept as read, even when fewer ids than it implies are present.
		size = NetworkToJavaConverter.byteArrayToInt(array, index);
		int count = NetworkToJavaConverter.byteArrayToInt(array, index + 4);
		// Clamped to the bytes after the header: a 12-byte buffer at index 0 with count 10 yields
		// 4 ids, and a negative count yields none.
		targetId = new byte[Math.max(0, Math.min(count, array.length - index - 8))];
		System.arraycopy(array, index + 8, targetId, 0, targetId.length);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[8 + targetId.length];
		NetworkToJavaConverter.intToByteArray(size, array, 0);
		// Writes the number of ids held, which may be below the count that was read.
		NetworkToJavaConverter.intToByteArray(targetId.length, array, 4);
		System.arraycopy(targetId, 0, array, 8, targetId.length);
		return array;
	}

	public int getSize() {
		return size;
	}

	public int getCount() {
		return targetId.length;
	}

	/**
	 * Exactly getCount() ids.
	 */
	public byte[] getTargetId() {
		return targetId;
	}

	public void setTargetId(byte[] targetId) {
		this.targetId = targetId;
		// The header plus one byte per id: 3 ids give 11.
		size = 8 + targetId.length;
	}
}
