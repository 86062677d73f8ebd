package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * One array (drive group), 272 bytes: per-drive size in blocks at 0, drive count at 8, one
 * reserved byte, array reference at 10, 4 reserved bytes, then 32 drive slots of 8 bytes from 16.
 */
public class MR_ARRAY {
	public static final int MAX_ROW_SIZE = 32;
	/**
	 * 16 header bytes plus 32 slots; with 8-byte slots that is 16 + 32 * 8 = 272.
	 */
	public static final int MR_ARRAY_SIZE = 16 + MAX_ROW_SIZE * pd_MR_ARRAY.pd_MR_ARRAY_SIZE;
	private long size;
	private char numDrives;
	private short arrayRef;
	private pd_MR_ARRAY[] pd;

	/**
	 * Keeps the given slot array itself; callers fill every slot, using empty slots past the
	 * last drive.
	 */
	public MR_ARRAY(short arrayRef, char numDrives, pd_MR_ARRAY[] pd, long size){
		this.arrayRef = arrayRef;
		this.numDrives = numDrives;
		this.pd = pd;
		this.size = size;
	}

	public MR_ARRAY(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		int i = index;
		size = NetworkToJavaConverter.byteArrayToLong(array, i); i += 8;
		// The count is one byte; the step of 2 skips the reserved byte after it.
		numDrives = (char)array[i]; i += 2;
		// Skips the 4 reserved bytes after the 2-byte reference, so slots start at 16.
		arrayRef = NetworkToJavaConverter.byteArrayToShort(array, i); i += 6;
		// Slot objects are reused across updates once the array holds 32.
		if(pd == null || pd.length != MAX_ROW_SIZE){
			pd = new pd_MR_ARRAY[MAX_ROW_SIZE];
		}
		for(int j = 0; j < pd.length; j++){
			if(pd[j] == null){
				pd[j] = new pd_MR_ARRAY(array, i);
			}else{
				pd[j].update(array, i);
			}i += pd_MR_ARRAY.pd_MR_ARRAY_SIZE;
		}
	}

	/**
	 * Always writes 32 slots: slots the caller's array lacks, or left null, go out empty.
	 */
	public byte[] getByteArray(){
		byte[] array = new byte[MR_ARRAY_SIZE];
		int i = 0;
		NetworkToJavaConverter.LongToByteArray(getsize(), array, i); i += 8;
		array[i] = (byte)getnumDrives(); i += 2;
		NetworkToJavaConverter.shortTobyteArray(getarrayRef(), array, i); i += 6;
		for(int j = 0; j < MAX_ROW_SIZE; j++){
			// A missing or null slot is written as an empty slot, keeping the image at 272 bytes.
			pd_MR_ARRAY slot = (pd != null && j < pd.length && pd[j] != null) ? pd[j] : new pd_MR_ARRAY();
			System.arraycopy(slot.getByteArray(), 0, array, i, pd_MR_ARRAY.pd_MR_ARRAY_SIZE); i += pd_MR_ARRAY.pd_MR_ARRAY_SIZE;
		}
		return array;
	}

	public long getsize() {
		return size;
	}

	public char getnumDrives() {
		return numDrives;
	}

	public short getarrayRef() {
		return arrayRef;
	}

	/**
	 * Returns the internal slot array, so a caller's changes to it change this array.
	 */
	public pd_MR_ARRAY[] getpd_MR_ARRAY1() {
		return pd;
	}

	public void setsize(long size) {
		this.size = size;
	}

	public void setnumDrives(char numDrives) {
		this.numDrives = numDrives;
	}
}
