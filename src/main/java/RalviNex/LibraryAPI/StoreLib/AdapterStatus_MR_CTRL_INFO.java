/*
 * Converts the controller status word between its wire form and three flags. update reads one
 * 32-bit int at startFrom and assigns bits 0, 1 and 2 in turn, and getByteArray packs the three
 * fields back into a new 4-byte array. The constructor only calls update, so both directions share
 * one bit layout.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * Controller status, one bit each of a 32-bit word in declaration order: lock key assigned, reboot
 * required for the lock key, BIOS not detected.
 */
public class AdapterStatus_MR_CTRL_INFO {
	private int lockKeyAssigned;
	private int lockKeyRebootRequired;
	private int biosNotDetected;

	public AdapterStatus_MR_CTRL_INFO(byte[] data, int startFrom){
		update(data, startFrom);
	}

	public void update(byte[] data, int startFrom){
		int valueFromAPI = NetworkToJavaConverter.byteArrayToInt(data, startFrom);
		// The bit index goes up by one per field, so reordering these calls moves a flag to
		// another bit, and getByteArray must list the fields in the same order.
		int position = 0;
		setLockKeyAssigned(KernelConstants.getBitValue(valueFromAPI, position++));
		setLockKeyRebootRequired(KernelConstants.getBitValue(valueFromAPI, position++));
		setBiosNotDetected(KernelConstants.getBitValue(valueFromAPI, position++));
	}

	public byte[] getByteArray(){
		int value = 0;
		int position = 0;
		// Only the low bit of each field is packed. A setter given 3 writes the bit as set, yet
		// isLockKeyAssigned returns false, because those methods test for exactly 1. Bits 3 to 31
		// always go out as zero.
		value |= (lockKeyAssigned & 1) << position++;
		value |= (lockKeyRebootRequired & 1) << position++;
		value |= (biosNotDetected & 1) << position++;
		byte[] data = new byte[4];
		NetworkToJavaConverter.intToByteArray(value, data, 0);
		return data;
	}

	public boolean isLockKeyAssigned() {
		return lockKeyAssigned == 1;
	}

	public boolean isLockKeyRebootRequired() {
		return lockKeyRebootRequired == 1;
	}

	public boolean isBiosNotDetected() {
		return biosNotDetected == 1;
	}

	public void setLockKeyAssigned(int lockKeyAssigned) {
		this.lockKeyAssigned = lockKeyAssigned;
	}

	public void setLockKeyRebootRequired(int lockKeyRebootRequired) {
		this.lockKeyRebootRequired = lockKeyRebootRequired;
	}

	public void setBiosNotDetected(int biosNotDetected) {
		this.biosNotDetected = biosNotDetected;
	}
}
