package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Status of one enclosure voltage sensor, 8 bytes: the SES status page word, then the status value
 * word. In the page word, as in SL_FAN_STATUS_T, byte 0 holds the low byte; bytes 2 (high) and 3
 * (low) carry the voltage as a signed count of 10 mV.
 */
public class SL_VOLTAGE_SENSOR_STATUS_T {
	public static final byte SL_VOLTAGE_SENSOR_STATUS_T_SIZE = 8;
	private int sesVoltageSensorStatusPage;
	private int voltageSensorStatusVal;

	public SL_VOLTAGE_SENSOR_STATUS_T(byte [] buf,int offset)
	{
		update(buf,offset);
	}

	public void update(byte [] buf,int offset)
	{
		sesVoltageSensorStatusPage = NetworkToJavaConverter.byteArrayToInt(buf,offset);
		offset +=4;
		voltageSensorStatusVal = NetworkToJavaConverter.byteArrayToInt(buf,offset);
	}

	public int getsesVoltageSensorStatusPage()
	{
		return sesVoltageSensorStatusPage;
	}

	public int getVoltageSensorStatusVal()
	{
		return voltageSensorStatusVal;
	}

	private short getVoltage()
	{
		// Byte 0 of the page word is the low byte of the int, so byte 2 sits in bits 16 to 23 and
		// becomes the high byte, and byte 3 in bits 24 to 31 becomes the low byte. The short cast
		// makes the count signed: bytes FE 0C give -500, that is -5.00 V.
		return (short)((((sesVoltageSensorStatusPage >> 16) & 0xFF) << 8) | ((sesVoltageSensorStatusPage >> 24) & 0xFF));
	}

	public boolean isVoltageIsInNegative()
	{
		return getVoltage() < 0;
	}

	/**
	 * The magnitude in volts; for example 1200 (x 10 mV) gives 12.0.
	 */
	public float getVoltageInVolts()
	{
		// The short is widened to int before Math.abs, so -32768 gives 327.68 rather than
		// overflowing.
		return Math.abs(getVoltage()) / 100f;
	}
}
