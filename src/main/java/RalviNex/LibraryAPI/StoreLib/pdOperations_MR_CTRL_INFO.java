/*
 * Unpacks two physical drive power capability flags from bits 0 and 1 of a 32-bit word and packs
 * them back in the same order; bits above 1 are dropped. Callers read the flags as booleans rather
 * than ints.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * Physical drive operations the controller supports, one bit each of a 32-bit word in declaration
 * order: power states, power state for configuration.
 */
public class pdOperations_MR_CTRL_INFO {
	private int supportPowerState;
	private int powerStateForConfig;

	public pdOperations_MR_CTRL_INFO(byte[] data, int startFrom){
		update(data, startFrom);
	}

	public void update(byte[] data, int startFrom){
		int valueFromAPI = NetworkToJavaConverter.byteArrayToInt(data, startFrom);
		int position = 0;
		setSupportPowerState(KernelConstants.getBitValue(valueFromAPI, position++));
		setPowerStateForConfig(KernelConstants.getBitValue(valueFromAPI, position++));
	}

	public byte[] getByteArray(){
		int value = 0;
		int position = 0;
		value |= (supportPowerState & 1) << position++;
		value |= (powerStateForConfig & 1) << position++;
		byte[] data = new byte[4];
		NetworkToJavaConverter.intToByteArray(value, data, 0);
		return data;
	}

	public boolean isSupportPowerState() {
		// True only for a stored value of exactly 1; getByteArray instead uses the low bit, so a
		// set value of 3 reads false here but packs as 1.
		return supportPowerState == 1;
	}

	public boolean isPowerStateForConfig() {
		return powerStateForConfig == 1;
	}

	public void setSupportPowerState(int supportPowerState) {
		this.supportPowerState = supportPowerState;
	}

	public void setPowerStateForConfig(int powerStateForConfig) {
		this.powerStateForConfig = powerStateForConfig;
	}
}
