/*
 * Decodes one 8-byte fan status entry. The first int is kept raw as the status page and also split
 * into bytes to give a fan speed and a speed code, and the second int is the status value.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_FAN_STATUS_T  {
	public static final byte SL_FAN_STATUS_T_SIZE = 8;
	private int sesFanStatusPage;  /**< SES fan status page code */
	private int fanStatusVal;  /**< fan status value*/

	private char SpeedMSB;
	private char SpeedLSB;
	private char SpeedCode;
	
	public SL_FAN_STATUS_T(byte [] buf,int offset)
	{
		update(buf,offset);
	}

	public void update(byte [] buf,int offset)
	{
		sesFanStatusPage = NetworkToJavaConverter.byteArrayToInt(buf,offset);
		offset +=4;

		char []Code = new char[4];
		// intToBytes puts the lowest byte first, so Code[1], Code[2] and Code[3] hold bits 8–15,
		// 16–23 and 24–31 of the int that byteArrayToInt returned.
		intToBytes(sesFanStatusPage,Code,0);

		// Only the low three bits of Code[1] and of Code[3] are kept, for the high part of the
		// speed and for the speed code.
		SpeedMSB = (char)(Code[1] & (char)0x07);
		SpeedLSB = Code[2];
		SpeedCode = (char)(Code[3] & (char)0x07);
		fanStatusVal = NetworkToJavaConverter.byteArrayToInt(buf, offset);

	}

	public int getsesFanStatusPage()
	{
		return sesFanStatusPage;
	}

	public int getfanStatusVal()
	{
		return fanStatusVal;
	}
	
	public int getFansSpeed()
	{
		// Joins the parts into an 11-bit value and multiplies by 10. SpeedMSB 2 and SpeedLSB 0x10
		// give (512 + 16) * 10 = 5280, and the largest possible result is 2047 * 10 = 20470.
		return ( (SpeedMSB<<8) | SpeedLSB)*10;
	}
	
	public char getSpeedCode()
	{
		return SpeedCode;
	}
	public static void intToBytes(int val, char []Code,int offset)
	{
		Code[offset + 0] = (char) (val & 0x000000FF);
		Code[offset + 1] = (char) ((val & 0x0000FF00) >> 8);
		Code[offset + 2] = (char) ((val & 0x00FF0000) >> 16);
		// When bit 31 is set, the masked value is negative and >> keeps the sign, so Code[3] can
		// exceed 255 (0xFF80 for a top byte of 0x80). update keeps only three bits of it, so the
		// speed code is unaffected.
		Code[offset + 3] = (char) ((val & 0xFF000000) >> 24);
	}

}
