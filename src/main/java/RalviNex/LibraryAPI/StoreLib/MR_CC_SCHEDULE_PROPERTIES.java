/*
 * Converts the consistency check schedule block to fields and back. update reads the mode, the
 * excluded count, 64 target ids and the next run time at fixed offsets, and getByteArray writes
 * them into a new 136-byte array.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Consistency check schedule, 136 bytes: mode at 0 (0 disabled, 1 sequential, 2 concurrent),
 * number of excluded logical drives at 1, 2 reserved bytes, 64 excluded target ids (2 bytes each)
 * from 4, and the next run at 132 in seconds since 2000-01-01 00:00.
 */
public class MR_CC_SCHEDULE_PROPERTIES {
	public static final int MR_CC_SCHEDULE_PROPERTIES_SIZE = 136;
	private byte opMode;
	private byte excludeLdCount;
	private short[] excludedLD = new short[64];
	private int nextExec;

	public MR_CC_SCHEDULE_PROPERTIES(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		opMode = array[index];
		excludeLdCount = array[index + 1];
		// Each update allocates a new array, so an array taken earlier from getexcludedLD stops
		// reflecting the block after a refresh.
		excludedLD = new short[64];
		for(int i = 0; i < excludedLD.length; i++){
			// All 64 slots are read whatever excludeLdCount says. Slot 63 sits at 4 + 126 = 130
			// and ends at 131, just before nextExec at 132.
			excludedLD[i] = NetworkToJavaConverter.byteArrayToShort(array, index + 4 + 2 * i);
		}
		nextExec = NetworkToJavaConverter.byteArrayToInt(array, index + 132);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[MR_CC_SCHEDULE_PROPERTIES_SIZE];
		array[0] = opMode;
		array[1] = excludeLdCount;
		// Math.min lets a shorter array passed to setexcludedLD be written only in part, with its
		// missing slots left zero, and caps a longer one at 64 entries.
		for(int i = 0; i < Math.min(excludedLD.length, 64); i++){
			NetworkToJavaConverter.shortTobyteArray(excludedLD[i], array, 4 + 2 * i);
		}
		NetworkToJavaConverter.intToByteArray(nextExec, array, 132);
		return array;
	}

	public byte getopMode() {
		return opMode;
	}

	public byte getexcludeLdCount() {
		return excludeLdCount;
	}

	public short[] getexcludedLD() {
		return excludedLD;
	}

	public int getnextExec() {
		return nextExec;
	}

	public void setopMode(byte opMode) {
		this.opMode = opMode;
	}

	public void setexcludeLdCount(byte excludeLdCount) {
		this.excludeLdCount = excludeLdCount;
	}

	public void setexcludedLD(short[] excludedLD) {
		this.excludedLD = excludedLD;
	}

	public void setnextExec(int nextExec) {
		this.nextExec = nextExec;
	}
}
