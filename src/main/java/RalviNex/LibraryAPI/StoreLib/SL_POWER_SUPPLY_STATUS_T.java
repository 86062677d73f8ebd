package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Status of one enclosure power supply, 8 bytes: the SES status page word, then the status value word.
 */
public class SL_POWER_SUPPLY_STATUS_T {
	public static final byte SL_POWER_SUPPLY_STATUS_T_SIZE = 8;
	private int sesPowerSupplyStatusPage;
	private int psStatusVal;

	public SL_POWER_SUPPLY_STATUS_T(byte [] buf,int offset)
	{
		update(buf,offset);
	}

	/**
	 * Reads the page word at offset and the value at offset + 4; SL_ENCL_STATUS_EX_T steps by
	 * SL_POWER_SUPPLY_STATUS_T_SIZE between records and writes them back itself.
	 */
	public void update(byte [] buf,int offset)
	{
		sesPowerSupplyStatusPage = NetworkToJavaConverter.byteArrayToInt(buf,offset);
		offset +=4;
		psStatusVal = NetworkToJavaConverter.byteArrayToInt(buf,offset);
	}

	public int getsesPowerSupplyStatusPage()
	{
		return sesPowerSupplyStatusPage;
	}

	public int getpsStatusVal()
	{
		return psStatusVal;
	}
}
