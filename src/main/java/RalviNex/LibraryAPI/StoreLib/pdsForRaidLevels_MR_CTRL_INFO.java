/*
 * Holds the drive count limits the controller reports per RAID level, one byte each, and converts
 * them to and from a 16-byte block. update reads 15 bytes in field order starting at index, and
 * getByteArray writes them in the same order from 0, leaving byte 15 as 0. Both walk a running
 * counter, so inserting or moving a field in one must be matched in the other.
 */
package RalviNex.LibraryAPI.StoreLib;

/**
 * Smallest and largest drive counts per RAID level, 16 bytes: one byte per count in declaration
 * order, then one reserved byte.
 */
public class pdsForRaidLevels_MR_CTRL_INFO {
	/**
	 * Covers the 15 count bytes plus one reserved byte; update reads only the first 15, so the
	 * array must hold index + 15 bytes.
	 */
	public static final int pdsForRaidLevels_MR_CTRL_INFO_SIZE = 16;
	/**
	 * Counts are Java bytes, so a count above 127 reads as negative; for example 200 reads as -56,
	 * and masking with 0xFF gives the unsigned value.
	 */
	private byte minPdRAIDLevel_0;
	private byte maxPdRAIDLevel_0;
	private byte minPdRAIDLevel_1;
	private byte maxPdRAIDLevel_1;
	private byte minPdRAIDLevel_5;
	private byte maxPdRAIDLevel_5;
	private byte minPdRAIDLevel_1E;
	private byte maxPdRAIDLevel_1E;
	private byte minPdRaidLevel_6;
	private byte maxPdRaidLevel_6;
	/**
	 * From here each level has only a minimum, so these five bytes sit one after another at
	 * offsets 10 to 14.
	 */
	private byte minPdRaidLevel_10;
	private byte minPdRaidLevel_50;
	private byte minPdRaidLevel_60;
	private byte minPdRaidLevel_1E_RLQ0;
	private byte minPdRaidLevel_1E0_RLQ0;

	public pdsForRaidLevels_MR_CTRL_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// i starts at index and rises once per field; for example with index 100, minPdRaidLevel_6
		// comes from array[108] and minPdRaidLevel_1E0_RLQ0 from array[114].
		int i = index;
		minPdRAIDLevel_0 = array[i++];
		maxPdRAIDLevel_0 = array[i++];
		minPdRAIDLevel_1 = array[i++];
		maxPdRAIDLevel_1 = array[i++];
		minPdRAIDLevel_5 = array[i++];
		maxPdRAIDLevel_5 = array[i++];
		minPdRAIDLevel_1E = array[i++];
		maxPdRAIDLevel_1E = array[i++];
		minPdRaidLevel_6 = array[i++];
		maxPdRaidLevel_6 = array[i++];
		minPdRaidLevel_10 = array[i++];
		minPdRaidLevel_50 = array[i++];
		minPdRaidLevel_60 = array[i++];
		minPdRaidLevel_1E_RLQ0 = array[i++];
		minPdRaidLevel_1E0_RLQ0 = array[i++];
	}

	public byte[] getByteArray(){
		// A fresh zeroed array, so the reserved byte at offset 15 is always 0 in the output,
		// whatever the source block held there.
		byte[] array = new byte[pdsForRaidLevels_MR_CTRL_INFO_SIZE];
		int i = 0;
		array[i++] = minPdRAIDLevel_0;
		array[i++] = maxPdRAIDLevel_0;
		array[i++] = minPdRAIDLevel_1;
		array[i++] = maxPdRAIDLevel_1;
		array[i++] = minPdRAIDLevel_5;
		array[i++] = maxPdRAIDLevel_5;
		array[i++] = minPdRAIDLevel_1E;
		array[i++] = maxPdRAIDLevel_1E;
		array[i++] = minPdRaidLevel_6;
		array[i++] = maxPdRaidLevel_6;
		array[i++] = minPdRaidLevel_10;
		array[i++] = minPdRaidLevel_50;
		array[i++] = minPdRaidLevel_60;
		array[i++] = minPdRaidLevel_1E_RLQ0;
		array[i++] = minPdRaidLevel_1E0_RLQ0;
		return array;
	}

	/**
	 * Getters return the signed byte as stored, with no check against the matching maximum.
	 */
	public byte getMinPdRAIDLevel_0() {
		return minPdRAIDLevel_0;
	}

	public byte getMaxPdRAIDLevel_0() {
		return maxPdRAIDLevel_0;
	}

	public byte getMinPdRAIDLevel_1() {
		return minPdRAIDLevel_1;
	}

	public byte getMaxPdRAIDLevel_1() {
		return maxPdRAIDLevel_1;
	}

	public byte getMinPdRAIDLevel_5() {
		return minPdRAIDLevel_5;
	}

	public byte getMaxPdRAIDLevel_5() {
		return maxPdRAIDLevel_5;
	}

	public byte getMinPdRAIDLevel_1E() {
		return minPdRAIDLevel_1E;
	}

	public byte getMaxPdRAIDLevel_1E() {
		return maxPdRAIDLevel_1E;
	}

	public byte getMinPdRaidLevel_6() {
		return minPdRaidLevel_6;
	}

	public byte getMaxPdRaidLevel_6() {
		return maxPdRaidLevel_6;
	}

	public byte getMinPdRaidLevel_10() {
		return minPdRaidLevel_10;
	}

	public byte getMinPdRaidLevel_50() {
		return minPdRaidLevel_50;
	}

	public byte getMinPdRaidLevel_60() {
		return minPdRaidLevel_60;
	}

	public byte getMinPdRaidLevel_1E_RLQ0() {
		return minPdRaidLevel_1E_RLQ0;
	}

	public byte getMinPdRaidLevel_1E0_RLQ0() {
		return minPdRaidLevel_1E0_RLQ0;
	}

	/**
	 * Setters change only this object; a new value reaches the byte layout only through a later
	 * getByteArray.
	 */
	public void setMinPdRAIDLevel_0(byte minPdRAIDLevel_0) {
		this.minPdRAIDLevel_0 = minPdRAIDLevel_0;
	}

	public void setMaxPdRAIDLevel_0(byte maxPdRAIDLevel_0) {
		this.maxPdRAIDLevel_0 = maxPdRAIDLevel_0;
	}

	public void setMinPdRAIDLevel_1(byte minPdRAIDLevel_1) {
		this.minPdRAIDLevel_1 = minPdRAIDLevel_1;
	}

	public void setMaxPdRAIDLevel_1(byte maxPdRAIDLevel_1) {
		this.maxPdRAIDLevel_1 = maxPdRAIDLevel_1;
	}

	public void setMinPdRAIDLevel_5(byte minPdRAIDLevel_5) {
		this.minPdRAIDLevel_5 = minPdRAIDLevel_5;
	}

	public void setMaxPdRAIDLevel_5(byte maxPdRAIDLevel_5) {
		this.maxPdRAIDLevel_5 = maxPdRAIDLevel_5;
	}

	public void setMinPdRAIDLevel_1E(byte minPdRAIDLevel_1E) {
		this.minPdRAIDLevel_1E = minPdRAIDLevel_1E;
	}

	public void setMaxPdRAIDLevel_1E(byte maxPdRAIDLevel_1E) {
		this.maxPdRAIDLevel_1E = maxPdRAIDLevel_1E;
	}

	public void setMinPdRaidLevel_6(byte minPdRaidLevel_6) {
		this.minPdRaidLevel_6 = minPdRaidLevel_6;
	}

	public void setMaxPdRaidLevel_6(byte maxPdRaidLevel_6) {
		this.maxPdRaidLevel_6 = maxPdRaidLevel_6;
	}

	public void setMinPdRaidLevel_10(byte minPdRaidLevel_10) {
		this.minPdRaidLevel_10 = minPdRaidLevel_10;
	}

	public void setMinPdRaidLevel_50(byte minPdRaidLevel_50) {
		this.minPdRaidLevel_50 = minPdRaidLevel_50;
	}

	public void setMinPdRaidLevel_60(byte minPdRaidLevel_60) {
		this.minPdRaidLevel_60 = minPdRaidLevel_60;
	}

	public void setMinPdRaidLevel_1E_RLQ0(byte minPdRaidLevel_1E_RLQ0) {
		this.minPdRaidLevel_1E_RLQ0 = minPdRaidLevel_1E_RLQ0;
	}

	public void setMinPdRaidLevel_1E0_RLQ0(byte minPdRaidLevel_1E0_RLQ0) {
		this.minPdRaidLevel_1E0_RLQ0 = minPdRaidLevel_1E0_RLQ0;
	}
}
