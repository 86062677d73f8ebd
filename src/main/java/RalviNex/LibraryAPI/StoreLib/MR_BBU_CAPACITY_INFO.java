/*
 * Holds battery charge and capacity figures from a 20-byte block. update decodes nine consecutive
 * 2-byte values starting at index, and getByteArray encodes them back at the same offsets into a
 * new 20-byte array. The constructor delegates to update, and the getters and setters pass each
 * field through without any range check.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Battery capacity, 20 bytes of 2-byte values in declaration order: relative and absolute state of
 * charge (%), remaining and full charge capacity (mAh), run time to empty, average time to empty
 * and to full (minutes, unsigned, 0xFFFF = not applicable), cycle count, maximum error (%); then
 * 2 reserved bytes.
 */
public class MR_BBU_CAPACITY_INFO {
	public static final int MR_BBU_CAPACITY_INFO_SIZE = 20;
	private short relativeStateOfCharge;
	private short absoluteStateOfCharge;
	private short remainingCapacity;
	private short fullChargeCapacity;
	private int runTimeToEmpty;
	private int averageTimeToEmpty;
	private int averageTimeToFull;
	private short cycleCount;
	private short maxError;

	public MR_BBU_CAPACITY_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Offsets run 0, 2, 4 up to 16, so the last value ends at byte 17 and bytes 18 and 19 are
		// never read. The caller must supply at least index + 18 bytes.
		int i = index;
		relativeStateOfCharge = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		absoluteStateOfCharge = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		remainingCapacity = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		fullChargeCapacity = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		// The three time fields are read unsigned into int, so a raw 0xFFFF becomes 65535, the
		// not-applicable marker, rather than -1. The other six fields stay signed shorts, so a raw
		// 0x8000 among them reads as -32768.
		runTimeToEmpty = NetworkToJavaConverter.byteArrayToUnsignedShort(array, i); i += 2;
		averageTimeToEmpty = NetworkToJavaConverter.byteArrayToUnsignedShort(array, i); i += 2;
		averageTimeToFull = NetworkToJavaConverter.byteArrayToUnsignedShort(array, i); i += 2;
		cycleCount = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		maxError = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
	}

	public byte[] getByteArray(){
		// The array starts zeroed, so the two reserved bytes at 18 and 19 always go out as zero.
		byte[] array = new byte[MR_BBU_CAPACITY_INFO_SIZE];
		int i = 0;
		// Every field, whether read signed or unsigned, is written through the same unsigned-short
		// encoder at the offset update read it from, which keeps the two directions aligned.
		NetworkToJavaConverter.unsignedShortTobyteArray(relativeStateOfCharge, array, i); i += 2;
		NetworkToJavaConverter.unsignedShortTobyteArray(absoluteStateOfCharge, array, i); i += 2;
		NetworkToJavaConverter.unsignedShortTobyteArray(remainingCapacity, array, i); i += 2;
		NetworkToJavaConverter.unsignedShortTobyteArray(fullChargeCapacity, array, i); i += 2;
		NetworkToJavaConverter.unsignedShortTobyteArray(runTimeToEmpty, array, i); i += 2;
		NetworkToJavaConverter.unsignedShortTobyteArray(averageTimeToEmpty, array, i); i += 2;
		NetworkToJavaConverter.unsignedShortTobyteArray(averageTimeToFull, array, i); i += 2;
		NetworkToJavaConverter.unsignedShortTobyteArray(cycleCount, array, i); i += 2;
		NetworkToJavaConverter.unsignedShortTobyteArray(maxError, array, i); i += 2;
		return array;
	}

	public short getrelativeStateOfCharge() {
		return relativeStateOfCharge;
	}

	public short getabsoluteStateOfCharge() {
		return absoluteStateOfCharge;
	}

	public short getremainingCapacity() {
		return remainingCapacity;
	}

	public short getfullChargeCapacity() {
		return fullChargeCapacity;
	}

	/**
	 * Returned as int so that values above 32767 stay positive; compare with 65535 to detect not
	 * applicable.
	 */
	public int getrunTimeToEmpty() {
		return runTimeToEmpty;
	}

	public int getaverageTimeToEmpty() {
		return averageTimeToEmpty;
	}

	public int getaverageTimeToFull() {
		return averageTimeToFull;
	}

	public short getcycleCount() {
		return cycleCount;
	}

	public short getmaxError() {
		return maxError;
	}

	public void setrelativeStateOfCharge(short relativeStateOfCharge) {
		this.relativeStateOfCharge = relativeStateOfCharge;
	}

	public void setabsoluteStateOfCharge(short absoluteStateOfCharge) {
		this.absoluteStateOfCharge = absoluteStateOfCharge;
	}

	public void setremainingCapacity(short remainingCapacity) {
		this.remainingCapacity = remainingCapacity;
	}

	public void setfullChargeCapacity(short fullChargeCapacity) {
		this.fullChargeCapacity = fullChargeCapacity;
	}

	public void setrunTimeToEmpty(int runTimeToEmpty) {
		this.runTimeToEmpty = runTimeToEmpty;
	}

	public void setaverageTimeToEmpty(int averageTimeToEmpty) {
		this.averageTimeToEmpty = averageTimeToEmpty;
	}

	public void setaverageTimeToFull(int averageTimeToFull) {
		this.averageTimeToFull = averageTimeToFull;
	}

	public void setcycleCount(short cycleCount) {
		this.cycleCount = cycleCount;
	}

	public void setmaxError(short maxError) {
		this.maxError = maxError;
	}
}
