/*
 * Unpacks three flags saying which drive kinds may be mixed in one logical drive from bits 0 to 2
 * of a 32-bit word, and packs them back. update assigns bits in field order through a rising
 * position counter; getByteArray packs the low bit of each field in that same order. Any bit above
 * 2 is not kept.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * Drive mixing the controller allows within one logical drive, one bit each of a 32-bit word in
 * declaration order: SAS with SATA, SSD with HDD, SAS SSD with SATA SSD.
 */
public class pdMixSupport_MR_CTRL_INFO {
	private int allowMixInLD;
	private int allowMixSSDHDDInLD;
	private int allowSSDMixInLD;

	public pdMixSupport_MR_CTRL_INFO(byte[] data, int startFrom){
		update(data, startFrom);
	}

	public void update(byte[] data, int startFrom){
		int valueFromAPI = NetworkToJavaConverter.byteArrayToInt(data, startFrom);
		int position = 0;
		setallowMixInLD(KernelConstants.getBitValue(valueFromAPI, position++));
		setallowMixSSDHDDInLD(KernelConstants.getBitValue(valueFromAPI, position++));
		setallowSSDMixInLD(KernelConstants.getBitValue(valueFromAPI, position++));
	}

	public byte[] getByteArray(){
		int value = 0;
		int position = 0;
		// For example allowMixInLD 0, allowMixSSDHDDInLD 1 and allowSSDMixInLD 1 pack to 6; a
		// field set to 2 packs as 0.
		value |= (allowMixInLD & 1) << position++;
		value |= (allowMixSSDHDDInLD & 1) << position++;
		value |= (allowSSDMixInLD & 1) << position++;
		byte[] data = new byte[4];
		NetworkToJavaConverter.intToByteArray(value, data, 0);
		return data;
	}

	public int getallowMixInLD() {
		return allowMixInLD;
	}

	public int getallowMixSSDHDDInLD() {
		return allowMixSSDHDDInLD;
	}

	public int getallowSSDMixInLD() {
		return allowSSDMixInLD;
	}

	public void setallowMixInLD(int allowMixInLD) {
		this.allowMixInLD = allowMixInLD;
	}

	public void setallowMixSSDHDDInLD(int allowMixSSDHDDInLD) {
		this.allowMixSSDHDDInLD = allowMixSSDHDDInLD;
	}

	public void setallowSSDMixInLD(int allowSSDMixInLD) {
		this.allowSSDMixInLD = allowSSDMixInLD;
	}
}
