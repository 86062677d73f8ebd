/*
 * Unpacks three logical drive capability flags from bits 0 to 2 of one 32-bit word into int fields
 * and packs them back the same way. update and getByteArray walk the bits in the same order, so
 * both must change together when a flag is added. Bits above 2 are dropped on read and written as
 * 0.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * Logical drive operations the controller supports, one bit each of a 32-bit word in declaration
 * order: reconstruction, bad block management log, power savings.
 */
public class ldOperations_MR_CTRL_INFO {
	private int reconstruction;
	private int supportLDBBM;
	private int SupportPowerSavings;

	public ldOperations_MR_CTRL_INFO(byte[] data, int startFrom){
		update(data, startFrom);
	}

	public void update(byte[] data, int startFrom){
		int valueFromAPI = NetworkToJavaConverter.byteArrayToInt(data, startFrom);
		int position = 0;
		setreconstruction(KernelConstants.getBitValue(valueFromAPI, position++));
		setsupportLDBBM(KernelConstants.getBitValue(valueFromAPI, position++));
		setSupportPowerSavings(KernelConstants.getBitValue(valueFromAPI, position++));
	}

	public byte[] getByteArray(){
		int value = 0;
		int position = 0;
		// Masking with 1 keeps each flag to one bit; for example reconstruction 1, supportLDBBM 0
		// and SupportPowerSavings 1 give the word 5.
		value |= (reconstruction & 1) << position++;
		value |= (supportLDBBM & 1) << position++;
		value |= (SupportPowerSavings & 1) << position++;
		byte[] data = new byte[4];
		NetworkToJavaConverter.intToByteArray(value, data, 0);
		return data;
	}

	public int getreconstruction() {
		return reconstruction;
	}

	public int getsupportLDBBM() {
		return supportLDBBM;
	}

	public int getSupportPowerSavings() {
		return SupportPowerSavings;
	}

	public void setreconstruction(int reconstruction) {
		this.reconstruction = reconstruction;
	}

	public void setsupportLDBBM(int supportLDBBM) {
		this.supportLDBBM = supportLDBBM;
	}

	public void setSupportPowerSavings(int SupportPowerSavings) {
		this.SupportPowerSavings = SupportPowerSavings;
	}
}
