package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Status of one enclosure SIM, 8 bytes: the SES status page word, then the status value word.
 */
public class SL_SIM_STATUS_T {
	public static final byte SL_SIM_STATUS_T_SIZE = 8;
	private int sesSimStatusPage;
	private int simStatusVal;

	public SL_SIM_STATUS_T(byte [] buf,int offset)
	{
		update(buf,offset);
	}

	/**
	 * Reads 8 bytes, the page word at offset and the value word at offset + 4; nothing here writes
	 * it back.
	 */
	public void update(byte [] buf,int offset)
	{
		sesSimStatusPage = NetworkToJavaConverter.byteArrayToInt(buf,offset);
		offset +=4;
		simStatusVal = NetworkToJavaConverter.byteArrayToInt(buf,offset);
	}

	public int getsesSimStatusPage()
	{
		return sesSimStatusPage;
	}

	public int getsimStatusVal()
	{
		return simStatusVal;
	}
}
