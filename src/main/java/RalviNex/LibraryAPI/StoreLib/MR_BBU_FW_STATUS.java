/*
 * Unpacks and repacks the battery firmware status word. update reads one 32-bit int and hands bits
 * 0 to 11 to twelve flag fields, and getByteArray rebuilds the int from those fields and returns
 * it as 4 bytes. The getters return true only when a field holds exactly 1, while the setters
 * accept any int.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * Battery firmware status, one bit each of a 32-bit word in declaration order: pack missing,
 * voltage low, temperature high, charging, discharging, learn cycle requested, active, failed and
 * timed out, I2C errors, replace pack, remaining capacity low.
 */
public class MR_BBU_FW_STATUS {
	/**
	 * Each field holds the value taken from one bit. The declaration order here matches the bit
	 * positions assigned in update and getByteArray.
	 */
	private int packMissing;
	private int voltageLow;
	private int temperatureHigh;
	private int chargeActive;
	private int dischargeActive;
	private int learnCycleRequested;
	private int learnCycleActive;
	private int learnCycleFailed;
	private int learnCycleTimeout;
	private int i2cErrorsDetected;
	private int replacePack;
	private int remainingCapacityLow;

	public MR_BBU_FW_STATUS(byte[] data, int startFrom){
		update(data, startFrom);
	}

	public void update(byte[] data, int startFrom){
		int valueFromAPI = NetworkToJavaConverter.byteArrayToInt(data, startFrom);
		// position starts at 0 and goes up after every field, so packMissing is bit 0 and
		// remainingCapacityLow is bit 11. For example, a word of 0x0408 sets only chargeActive
		// (bit 3, value 0x8) and replacePack (bit 10, value 0x400).
		int position = 0;
		packMissing = KernelConstants.getBitValue(valueFromAPI, position++);
		voltageLow = KernelConstants.getBitValue(valueFromAPI, position++);
		temperatureHigh = KernelConstants.getBitValue(valueFromAPI, position++);
		chargeActive = KernelConstants.getBitValue(valueFromAPI, position++);
		dischargeActive = KernelConstants.getBitValue(valueFromAPI, position++);
		learnCycleRequested = KernelConstants.getBitValue(valueFromAPI, position++);
		learnCycleActive = KernelConstants.getBitValue(valueFromAPI, position++);
		learnCycleFailed = KernelConstants.getBitValue(valueFromAPI, position++);
		learnCycleTimeout = KernelConstants.getBitValue(valueFromAPI, position++);
		i2cErrorsDetected = KernelConstants.getBitValue(valueFromAPI, position++);
		replacePack = KernelConstants.getBitValue(valueFromAPI, position++);
		// Bits 12 to 31 of the incoming word are ignored and kept nowhere.
		remainingCapacityLow = KernelConstants.getBitValue(valueFromAPI, position++);
	}

	public byte[] getByteArray(){
		// The packing steps must list the fields in the same order as update, or a round trip
		// would move flags between bits.
		int value = 0;
		int position = 0;
		// Masking with 1 keeps only the low bit, so a field set to 2 is written as 0. Bits 12 to
		// 31 of the output are always zero.
		value |= (packMissing & 1) << position++;
		value |= (voltageLow & 1) << position++;
		value |= (temperatureHigh & 1) << position++;
		value |= (chargeActive & 1) << position++;
		value |= (dischargeActive & 1) << position++;
		value |= (learnCycleRequested & 1) << position++;
		value |= (learnCycleActive & 1) << position++;
		value |= (learnCycleFailed & 1) << position++;
		value |= (learnCycleTimeout & 1) << position++;
		value |= (i2cErrorsDetected & 1) << position++;
		value |= (replacePack & 1) << position++;
		value |= (remainingCapacityLow & 1) << position++;
		byte[] data = new byte[4];
		NetworkToJavaConverter.intToByteArray(value, data, 0);
		return data;
	}

	/**
	 * This compares with 1 instead of testing for non-zero, so a field set through the int setter
	 * to 3 reads false here even though getByteArray writes its bit as set.
	 */
	public boolean getpackMissing() {
		return packMissing == 1;
	}

	public boolean getvoltageLow() {
		return voltageLow == 1;
	}

	public boolean gettemperatureHigh() {
		return temperatureHigh == 1;
	}

	public boolean getchargeActive() {
		return chargeActive == 1;
	}

	public boolean getdischargeActive() {
		return dischargeActive == 1;
	}

	public boolean getlearnCycleRequested() {
		return learnCycleRequested == 1;
	}

	public boolean getlearnCycleActive() {
		return learnCycleActive == 1;
	}

	public boolean getlearnCycleFailed() {
		return learnCycleFailed == 1;
	}

	public boolean getlearnCycleTimeout() {
		return learnCycleTimeout == 1;
	}

	public boolean geti2cErrorsDetected() {
		return i2cErrorsDetected == 1;
	}

	public boolean getreplacePack() {
		return replacePack == 1;
	}

	public boolean getremainingCapacityLow() {
		return remainingCapacityLow == 1;
	}

	public void setpackMissing(int packMissing) {
		this.packMissing = packMissing;
	}

	public void setvoltageLow(int voltageLow) {
		this.voltageLow = voltageLow;
	}

	public void settemperatureHigh(int temperatureHigh) {
		this.temperatureHigh = temperatureHigh;
	}

	public void setchargeActive(int chargeActive) {
		this.chargeActive = chargeActive;
	}

	public void setdischargeActive(int dischargeActive) {
		this.dischargeActive = dischargeActive;
	}

	public void setlearnCycleRequested(int learnCycleRequested) {
		this.learnCycleRequested = learnCycleRequested;
	}

	public void setlearnCycleActive(int learnCycleActive) {
		this.learnCycleActive = learnCycleActive;
	}

	public void setlearnCycleFailed(int learnCycleFailed) {
		this.learnCycleFailed = learnCycleFailed;
	}

	public void setlearnCycleTimeout(int learnCycleTimeout) {
		this.learnCycleTimeout = learnCycleTimeout;
	}

	public void seti2cErrorsDetected(int i2cErrorsDetected) {
		this.i2cErrorsDetected = i2cErrorsDetected;
	}

	public void setreplacePack(int replacePack) {
		this.replacePack = replacePack;
	}

	public void setremainingCapacityLow(int remainingCapacityLow) {
		this.remainingCapacityLow = remainingCapacityLow;
	}
}
