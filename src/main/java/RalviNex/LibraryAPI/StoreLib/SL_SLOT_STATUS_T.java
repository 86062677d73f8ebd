package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Status of one enclosure slot, 8 bytes: the SES status page word, then the status value word.
 */
public class SL_SLOT_STATUS_T {
	public static final byte SL_SLOT_STATUS_T_SIZE = 8;
	private int sesSlotStatusPage;
	private int slotStatusVal;

	public SL_SLOT_STATUS_T(byte [] buf,int offset)
	{
		update(buf,offset);
	}

	/**
	 * Reads 8 bytes, the page word at offset and the value word at offset + 4; nothing here writes
	 * it back.
	 */
	public void update(byte [] buf,int offset)
	{
		sesSlotStatusPage = NetworkToJavaConverter.byteArrayToInt(buf,offset);
		offset +=4;
		slotStatusVal = NetworkToJavaConverter.byteArrayToInt(buf,offset);
	}

	public int getsesSlotStatusPage()
	{
		return sesSlotStatusPage;
	}

	public int getslotStatusVal()
	{
		return slotStatusVal;
	}
}
