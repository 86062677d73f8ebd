package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Status of one enclosure alarm, 8 bytes: the SES status page word, then the status value word.
 */
public class SL_ALARM_STATUS_T {
	public static final byte SL_ALARM_STATUS_T_SIZE = 8;
	private int sesAlarmStatusPage;
	private int alarmStatusVal;

	public SL_ALARM_STATUS_T(byte [] buf,int offset)
	{
		update(buf,offset);
	}

	/**
	 * Reads the two 4-byte words at offset and offset + 4; the class has no getByteArray, so it is
	 * only read.
	 */
	public void update(byte [] buf,int offset)
	{
		sesAlarmStatusPage = NetworkToJavaConverter.byteArrayToInt(buf,offset);
		offset +=4;
		alarmStatusVal = NetworkToJavaConverter.byteArrayToInt(buf,offset);
	}

	public int getsesAlarmStatusPage()
	{
		return sesAlarmStatusPage;
	}

	public int getalarmStatusVal()
	{
		return alarmStatusVal;
	}
}
