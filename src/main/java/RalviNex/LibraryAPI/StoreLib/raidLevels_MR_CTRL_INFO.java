/*
 * Unpacks a 32-bit controller capability word into twelve int flags and packs them back. update
 * reads the word at an offset and gives bits 0 through 11 to the fields in declaration order.
 * getByteArray rebuilds a 4-byte word from bit 0 of each field in that same order. The bit
 * positions therefore depend only on the order of the statements in the two methods, which must
 * stay matched.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * RAID levels the controller supports, one bit each of a 32-bit word in declaration order. RAID 00
 * is a flag of the other sense: 1 means it is not supported.
 */
public class raidLevels_MR_CTRL_INFO {
	private int raidLevel_0;
	private int raidLevel_1;
	private int raidLevel_5;
	private int raidLevel_1E;
	private int raidLevel_6;
	private int raidLevel_10;
	private int raidLevel_50;
	private int raidLevel_60;
	private int raidLevel_00_unsupported;
	private int RaidLevel_1E_RLQ0;
	private int RaidLevel_1E0_RLQ0;
	private int SRL_03;

	/**
	 * Parsing is left to update, so a new instance and an instance refreshed later through update
	 * follow the same path.
	 */
	public raidLevels_MR_CTRL_INFO(byte[] data, int startFrom){
		update(data, startFrom);
	}

	public void update(byte[] data, int startFrom){
		// The int is read at startFrom through NetworkToJavaConverter, the same converter
		// getByteArray writes with, so both directions share one byte order.
		int valueFromAPI = NetworkToJavaConverter.byteArrayToInt(data, startFrom);
		// position is post-incremented after each read, so the first setter gets bit 0 and the
		// twelfth gets bit 11. Inserting or moving a line shifts every later flag, and bits 12 to
		// 31 of the word are kept nowhere.
		int position = 0;
		setraidLevel_0(KernelConstants.getBitValue(valueFromAPI, position++));
		setraidLevel_1(KernelConstants.getBitValue(valueFromAPI, position++));
		setraidLevel_5(KernelConstants.getBitValue(valueFromAPI, position++));
		setraidLevel_1E(KernelConstants.getBitValue(valueFromAPI, position++));
		setraidLevel_6(KernelConstants.getBitValue(valueFromAPI, position++));
		setraidLevel_10(KernelConstants.getBitValue(valueFromAPI, position++));
		setraidLevel_50(KernelConstants.getBitValue(valueFromAPI, position++));
		setraidLevel_60(KernelConstants.getBitValue(valueFromAPI, position++));
		setraidLevel_00_unsupported(KernelConstants.getBitValue(valueFromAPI, position++));
		setRaidLevel_1E_RLQ0(KernelConstants.getBitValue(valueFromAPI, position++));
		setRaidLevel_1E0_RLQ0(KernelConstants.getBitValue(valueFromAPI, position++));
		setSRL_03(KernelConstants.getBitValue(valueFromAPI, position++));
	}

	public byte[] getByteArray(){
		// Only bit 0 of each field is used, so a field set to 2 packs as 0. Example: raidLevel_0 =
		// 1, raidLevel_5 = 1 and SRL_03 = 1 give 1 | (1 << 2) | (1 << 11) = 0x805.
		int value = 0;
		int position = 0;
		value |= (raidLevel_0 & 1) << position++;
		value |= (raidLevel_1 & 1) << position++;
		value |= (raidLevel_5 & 1) << position++;
		value |= (raidLevel_1E & 1) << position++;
		value |= (raidLevel_6 & 1) << position++;
		value |= (raidLevel_10 & 1) << position++;
		value |= (raidLevel_50 & 1) << position++;
		value |= (raidLevel_60 & 1) << position++;
		value |= (raidLevel_00_unsupported & 1) << position++;
		value |= (RaidLevel_1E_RLQ0 & 1) << position++;
		value |= (RaidLevel_1E0_RLQ0 & 1) << position++;
		value |= (SRL_03 & 1) << position++;
		// A new array is built on each call with bits 12 to 31 zero, so a word that update read
		// with higher bits set does not come back unchanged.
		byte[] data = new byte[4];
		NetworkToJavaConverter.intToByteArray(value, data, 0);
		return data;
	}

	public int getraidLevel_0() {
		return raidLevel_0;
	}

	public int getraidLevel_1() {
		return raidLevel_1;
	}

	public int getraidLevel_5() {
		return raidLevel_5;
	}

	public int getraidLevel_1E() {
		return raidLevel_1E;
	}

	public int getraidLevel_6() {
		return raidLevel_6;
	}

	public int getraidLevel_10() {
		return raidLevel_10;
	}

	public int getraidLevel_50() {
		return raidLevel_50;
	}

	public int getraidLevel_60() {
		return raidLevel_60;
	}

	public int getraidLevel_00_unsupported() {
		return raidLevel_00_unsupported;
	}

	public int getRaidLevel_1E_RLQ0() {
		return RaidLevel_1E_RLQ0;
	}

	public int getRaidLevel_1E0_RLQ0() {
		return RaidLevel_1E0_RLQ0;
	}

	public int getSRL_03() {
		return SRL_03;
	}

	/**
	 * The setters store any int without checks; getByteArray later keeps only its low bit.
	 */
	public void setraidLevel_0(int raidLevel_0) {
		this.raidLevel_0 = raidLevel_0;
	}

	public void setraidLevel_1(int raidLevel_1) {
		this.raidLevel_1 = raidLevel_1;
	}

	public void setraidLevel_5(int raidLevel_5) {
		this.raidLevel_5 = raidLevel_5;
	}

	public void setraidLevel_1E(int raidLevel_1E) {
		this.raidLevel_1E = raidLevel_1E;
	}

	public void setraidLevel_6(int raidLevel_6) {
		this.raidLevel_6 = raidLevel_6;
	}

	public void setraidLevel_10(int raidLevel_10) {
		this.raidLevel_10 = raidLevel_10;
	}

	public void setraidLevel_50(int raidLevel_50) {
		this.raidLevel_50 = raidLevel_50;
	}

	public void setraidLevel_60(int raidLevel_60) {
		this.raidLevel_60 = raidLevel_60;
	}

	public void setraidLevel_00_unsupported(int raidLevel_00_unsupported) {
		this.raidLevel_00_unsupported = raidLevel_00_unsupported;
	}

	public void setRaidLevel_1E_RLQ0(int RaidLevel_1E_RLQ0) {
		this.RaidLevel_1E_RLQ0 = RaidLevel_1E_RLQ0;
	}

	public void setRaidLevel_1E0_RLQ0(int RaidLevel_1E0_RLQ0) {
		this.RaidLevel_1E0_RLQ0 = RaidLevel_1E0_RLQ0;
	}

	public void setSRL_03(int SRL_03) {
		this.SRL_03 = SRL_03;
	}
}
