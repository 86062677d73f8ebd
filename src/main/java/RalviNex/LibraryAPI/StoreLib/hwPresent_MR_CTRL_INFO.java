/*
 * Holds six controller hardware flags unpacked from one 32-bit word, each stored as an int, and
 * packs them back. update reads the word through NetworkToJavaConverter and takes bits 0 to 5 in
 * field order; getByteArray rebuilds a 4-byte word from the low bit of each field. Bits 6 and up
 * are not kept, so a read followed by getByteArray returns them as 0.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * Hardware present on the controller, one bit each of a 32-bit word in declaration order: battery
 * backup unit, alarm, NVRAM, flash, memory, expander.
 */
public class hwPresent_MR_CTRL_INFO {
	private int bbu;
	private int alarm;
	private int nvram;
	private int flash;
	private int memory;
	private int Expander;

	public hwPresent_MR_CTRL_INFO(byte[] data, int startFrom){
		update(data, startFrom);
	}

	public void update(byte[] data, int startFrom){
		// The position counter rises once per flag, so the order of these calls decides which bit
		// each flag comes from; moving a line moves its bit.
		int valueFromAPI = NetworkToJavaConverter.byteArrayToInt(data, startFrom);
		int position = 0;
		setbbu(KernelConstants.getBitValue(valueFromAPI, position++));
		setalarm(KernelConstants.getBitValue(valueFromAPI, position++));
		setnvram(KernelConstants.getBitValue(valueFromAPI, position++));
		setflash(KernelConstants.getBitValue(valueFromAPI, position++));
		setmemory(KernelConstants.getBitValue(valueFromAPI, position++));
		setExpander(KernelConstants.getBitValue(valueFromAPI, position++));
	}

	public byte[] getByteArray(){
		int value = 0;
		int position = 0;
		// Only the low bit of each field is packed; a setter value of 2 writes 0 into its bit.
		value |= (bbu & 1) << position++;
		value |= (alarm & 1) << position++;
		value |= (nvram & 1) << position++;
		value |= (flash & 1) << position++;
		value |= (memory & 1) << position++;
		value |= (Expander & 1) << position++;
		byte[] data = new byte[4];
		NetworkToJavaConverter.intToByteArray(value, data, 0);
		return data;
	}

	public int getbbu() {
		return bbu;
	}

	public int getalarm() {
		return alarm;
	}

	public int getnvram() {
		return nvram;
	}

	public int getflash() {
		return flash;
	}

	public int getmemory() {
		return memory;
	}

	public int getExpander() {
		return Expander;
	}

	public void setbbu(int bbu) {
		this.bbu = bbu;
	}

	public void setalarm(int alarm) {
		this.alarm = alarm;
	}

	public void setnvram(int nvram) {
		this.nvram = nvram;
	}

	public void setflash(int flash) {
		this.flash = flash;
	}

	public void setmemory(int memory) {
		this.memory = memory;
	}

	public void setExpander(int Expander) {
		this.Expander = Expander;
	}
}
