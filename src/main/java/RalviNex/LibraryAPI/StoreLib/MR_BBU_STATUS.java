/*
 * Decodes the 24-byte battery status block. The scalar readings sit at offsets 0 to 7, and the
 * firmware status word and the status detail are handed to MR_BBU_FW_STATUS and
 * MR_BBU_STATUS_DETAIL at offsets 8 and 12. getByteArray rebuilds the block by copying each part's
 * own byte image into place.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Battery status, 24 bytes: battery type at 0, one reserved byte, voltage (mV) at 2, current (mA)
 * at 4, temperature (C) at 6, firmware status word at 8, status detail (8) at 12, 4 reserved
 * bytes.
 */
public class MR_BBU_STATUS {
	public static final int MR_BBU_STATUS_SIZE = 24;
	private char batteryType;
	private short voltage;
	private short current;
	private short temperature;
	private MR_BBU_FW_STATUS fwStatus;
	private MR_BBU_STATUS_DETAIL detail;

	public MR_BBU_STATUS(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		batteryType = (char)array[index];
		voltage = NetworkToJavaConverter.byteArrayToShort(array, index + 2);
		current = NetworkToJavaConverter.byteArrayToShort(array, index + 4);
		temperature = NetworkToJavaConverter.byteArrayToShort(array, index + 6);
		// Both nested objects are created on the first update only and refreshed in place after
		// that, so references taken from getMrbbufwStatus or getMr_bbu_status_detail keep seeing
		// new values. The two are always set together, so checking fwStatus alone is enough.
		if(fwStatus == null){
			fwStatus = new MR_BBU_FW_STATUS(array, index + 8);
			detail = new MR_BBU_STATUS_DETAIL(array, index + 12);
		}else{
			fwStatus.update(array, index + 8);
			detail.update(array, index + 12);
		}
	}

	public byte[] getByteArray(){
		byte[] array = new byte[MR_BBU_STATUS_SIZE];
		// Only the low 8 bits of batteryType are written, and bytes 1 and 20 to 23 stay zero.
		array[0] = (byte)batteryType;
		NetworkToJavaConverter.shortTobyteArray(voltage, array, 2);
		NetworkToJavaConverter.shortTobyteArray(current, array, 4);
		NetworkToJavaConverter.shortTobyteArray(temperature, array, 6);
		System.arraycopy(fwStatus.getByteArray(), 0, array, 8, 4);
		System.arraycopy(detail.getByteArray(), 0, array, 12, 8);
		return array;
	}

	public char getbatteryType() {
		return batteryType;
	}

	public short getvoltage() {
		return voltage;
	}

	public short getcurrent() {
		return current;
	}

	public short gettemperature() {
		return temperature;
	}

	public MR_BBU_FW_STATUS getMrbbufwStatus() {
		return fwStatus;
	}

	public MR_BBU_STATUS_DETAIL getMr_bbu_status_detail() {
		return detail;
	}

	public void setbatteryType(char batteryType) {
		this.batteryType = batteryType;
	}

	public void setvoltage(short voltage) {
		this.voltage = voltage;
	}

	public void setcurrent(short current) {
		this.current = current;
	}

	public void settemperature(short temperature) {
		this.temperature = temperature;
	}
}
