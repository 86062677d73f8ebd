/*
 * Maps the battery learn-cycle block to three fields and back: update reads fixed offsets 0, 4 and
 * 8, and getByteArray writes the fields to the same offsets of a new 12-byte array.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Battery learn-cycle properties, 12 bytes: learn period (seconds) at 0, next learn time at 4 in
 * seconds since 2000-01-01 00:00, learn mode at 8 (0 = automatic), 3 reserved bytes.
 */
public class MR_BBU_PROPERTIES {
	public static final int MR_BBU_PROPERTIES_SIZE = 12;
	private int autoLearnPeriod;
	private int nextLeanTime;
	private byte autoLearnMode;

	public MR_BBU_PROPERTIES(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		autoLearnPeriod = NetworkToJavaConverter.byteArrayToInt(array, index);
		nextLeanTime = NetworkToJavaConverter.byteArrayToInt(array, index + 4);
		// Bytes 9 to 11 are not read. getByteArray starts from a zeroed array, so they always go
		// out as zero.
		autoLearnMode = array[index + 8];
	}

	public byte[] getByteArray(){
		byte[] array = new byte[MR_BBU_PROPERTIES_SIZE];
		NetworkToJavaConverter.intToByteArray(autoLearnPeriod, array, 0);
		NetworkToJavaConverter.intToByteArray(nextLeanTime, array, 4);
		array[8] = autoLearnMode;
		return array;
	}

	public int getautoLearnPeriod() {
		return autoLearnPeriod;
	}

	/**
	 * This is the raw seconds count as stored; nothing here converts it to a calendar time.
	 */
	public int getnextLeanTime() {
		return nextLeanTime;
	}

	public byte getautoLearnMode() {
		return autoLearnMode;
	}

	public void setautoLearnPeriod(int autoLearnPeriod) {
		this.autoLearnPeriod = autoLearnPeriod;
	}

	public void setnextLeanTime(int nextLeanTime) {
		this.nextLeanTime = nextLeanTime;
	}

	public void setautoLearnMode(byte autoLearnMode) {
		this.autoLearnMode = autoLearnMode;
	}
}
