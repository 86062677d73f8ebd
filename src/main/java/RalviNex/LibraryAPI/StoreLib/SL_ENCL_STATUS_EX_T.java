/*
 * Parses the extended enclosure status into four arrays, one per sensor kind, and writes them
 * back. update sizes each array from its count byte and reads the records back to back in the
 * order power supply, fan, temperature, voltage. getByteArray rebuilds the header and the records
 * in that same order. The counts exist only as array lengths, so the setters change what the count
 * getters and getByteArray report. All four arrays must be non-null before getByteArray or a count
 * getter is called.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Extended enclosure status: size (int) at 0, then one count byte each for power supplies, fans,
 * temperature sensors and voltage sensors, then the 8-byte records in that order from 8.
 * getByteArray writes the layout that update reads.
 */
public class SL_ENCL_STATUS_EX_T {
	private SL_POWER_SUPPLY_STATUS_T [] psStatus;
	private SL_FAN_STATUS_T [] fanStatus;
	private SL_TEMP_SENSOR_STATUS_T [] tsStatus;
	private SL_VOLTAGE_SENSOR_STATUS_T [] vsStatus;

	public SL_ENCL_STATUS_EX_T(byte [] buf,int offset)
	{
		update(buf,offset);
	}

	public void update(byte [] buf,int offset)
	{
		// The size word at 0 is not read; the counts alone decide how far the reader goes. Masking
		// with 0xFF reads each count as 0 to 255, so a byte of 0x80 gives 128 records rather than
		// a negative length.
		psStatus = new SL_POWER_SUPPLY_STATUS_T[buf[offset + 4] & 0xFF];
		fanStatus = new SL_FAN_STATUS_T[buf[offset + 5] & 0xFF];
		tsStatus = new SL_TEMP_SENSOR_STATUS_T[buf[offset + 6] & 0xFF];
		vsStatus = new SL_VOLTAGE_SENSOR_STATUS_T[buf[offset + 7] & 0xFF];
		// Records start at 8, and each loop moves the offset on by the record size without a
		// reset. With 8-byte records, 2 power supplies and 3 fans put the first temperature record
		// at 8 + 2 * 8 + 3 * 8 = 48.
		offset += 8;
		for(int i=0;i<psStatus.length;i++)
		{
			psStatus[i] = new SL_POWER_SUPPLY_STATUS_T(buf,offset);
			offset += SL_POWER_SUPPLY_STATUS_T.SL_POWER_SUPPLY_STATUS_T_SIZE;
		}
		for(int i=0;i<fanStatus.length;i++)
		{
			fanStatus[i] = new SL_FAN_STATUS_T(buf,offset);
			offset += SL_FAN_STATUS_T.SL_FAN_STATUS_T_SIZE;
		}
		for(int i=0;i<tsStatus.length;i++)
		{
			tsStatus[i] = new SL_TEMP_SENSOR_STATUS_T(buf,offset);
			offset += SL_TEMP_SENSOR_STATUS_T.SL_TEMP_SENSOR_STATUS_T_SIZE;
		}
		for(int i=0;i<vsStatus.length;i++)
		{
			vsStatus[i] = new SL_VOLTAGE_SENSOR_STATUS_T(buf,offset);
			offset += SL_VOLTAGE_SENSOR_STATUS_T.SL_VOLTAGE_SENSOR_STATUS_T_SIZE;
		}
	}

	public byte[] getByteArray()
	{
		int count = psStatus.length + fanStatus.length + tsStatus.length + vsStatus.length;
		// Every record is written as 8 bytes, a page word and then a value word. Example: 2
		// supplies, 3 fans, 1 temperature sensor and 1 voltage sensor give 8 + 8 * 7 = 64 bytes.
		byte[] buf = new byte[8 + 8 * count];
		// The size word is the whole buffer length including the header, so in the example above
		// it is 64.
		NetworkToJavaConverter.intToByteArray(buf.length, buf, 0);
		// The count getters narrow each length to a byte. Lengths 128 to 255 come out as negative
		// bytes, which update's 0xFF mask reads back as the same count; a length of 256 or more
		// keeps only its low 8 bits.
		buf[4] = getPowerSupplyCount();
		buf[5] = getFanCount();
		buf[6] = getTemperatureSensorCount();
		buf[7] = getVoltageSensorCount();
		int offset = 8;
		// The offset moves 8 bytes per record in the loop header and carries on from one sensor
		// kind to the next.
		for(int i=0;i<psStatus.length;i++, offset += 8)
		{
			NetworkToJavaConverter.intToByteArray(psStatus[i].getsesPowerSupplyStatusPage(), buf, offset);
			NetworkToJavaConverter.intToByteArray(psStatus[i].getpsStatusVal(), buf, offset + 4);
		}
		for(int i=0;i<fanStatus.length;i++, offset += 8)
		{
			NetworkToJavaConverter.intToByteArray(fanStatus[i].getsesFanStatusPage(), buf, offset);
			NetworkToJavaConverter.intToByteArray(fanStatus[i].getfanStatusVal(), buf, offset + 4);
		}
		for(int i=0;i<tsStatus.length;i++, offset += 8)
		{
			NetworkToJavaConverter.intToByteArray(tsStatus[i].getsesTempSensorStatusPage(), buf, offset);
			NetworkToJavaConverter.intToByteArray(tsStatus[i].gettempSensorStatusVal(), buf, offset + 4);
		}
		for(int i=0;i<vsStatus.length;i++, offset += 8)
		{
			NetworkToJavaConverter.intToByteArray(vsStatus[i].getsesVoltageSensorStatusPage(), buf, offset);
			NetworkToJavaConverter.intToByteArray(vsStatus[i].getVoltageSensorStatusVal(), buf, offset + 4);
		}
		return buf;
	}

	public byte getPowerSupplyCount()
	{
		return (byte)psStatus.length;
	}

	public byte getFanCount()
	{
		return (byte)fanStatus.length;
	}

	public byte getTemperatureSensorCount()
	{
		return (byte)tsStatus.length;
	}

	public byte getVoltageSensorCount()
	{
		return (byte)vsStatus.length;
	}

	public SL_POWER_SUPPLY_STATUS_T [] getPowerSupplyStatus()
	{
		return psStatus;
	}

	/**
	 * Returns the internal fan array, the one update fills second; writes to its elements change
	 * this object.
	 */
	public SL_FAN_STATUS_T [] getCoolingStatus()
	{
		return fanStatus;
	}

	public SL_TEMP_SENSOR_STATUS_T [] getTemperatureSensorStatus()
	{
		return tsStatus;
	}

	public SL_VOLTAGE_SENSOR_STATUS_T [] getVoltageSensorStatus()
	{
		return vsStatus;
	}

	public void setPowerSupplyStatus(SL_POWER_SUPPLY_STATUS_T [] s)
	{
		psStatus = s;
	}

	public void setCoolingStatus(SL_FAN_STATUS_T [] s)
	{
		fanStatus = s;
	}

	public void setTemperatureSensorStatus(SL_TEMP_SENSOR_STATUS_T [] s)
	{
		tsStatus = s;
	}

	public void setVoltageSensorStatus(SL_VOLTAGE_SENSOR_STATUS_T [] s)
	{
		vsStatus = s;
	}
}
