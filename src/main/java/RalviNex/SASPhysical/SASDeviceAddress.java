package RalviNex.SASPhysical;

import Services.NetworkToJavaConverter;

/**
 * One entry of the controller's device list: where a SCSI device sits (enclosure, slot, ports)
 * and what kind of device it is. Entries are SIZE bytes long.
 */
public class SASDeviceAddress
{
	public static final int SIZE = 32;

	private short deviceId;
	private short enclDeviceId;
	private int scsiDevType;
	private int lowerPortNumber;
	private int upperPortNumber;

	/**
	 * Reads bytes index..index+9, so the array must hold at least 10 bytes from index.
	 */
	public SASDeviceAddress(byte[] array, int index)
	{
		deviceId = NetworkToJavaConverter.byteArrayToShort(array, index);
		enclDeviceId = NetworkToJavaConverter.byteArrayToShort(array, index + 2);
		// Single bytes are masked so values above 127 stay positive, e.g. 0x85 reads as 133, not
		// -123.
		scsiDevType = array[index + 6] & 0xff;
		lowerPortNumber = array[index + 8] & 0xff;
		upperPortNumber = array[index + 9] & 0xff;
	}

	public short getDeviceId()
	{
		return deviceId;
	}

	public short getEnclDeviceId()
	{
		return enclDeviceId;
	}

	public int getScsiDevType()
	{
		return scsiDevType;
	}

	public int getLowerPortNumber()
	{
		return lowerPortNumber;
	}

	public int getUpperPortNumber()
	{
		return upperPortNumber;
	}
}
