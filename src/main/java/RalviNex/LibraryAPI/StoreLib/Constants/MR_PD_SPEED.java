/*
 * Int codes 0 to 3 for the named speeds, with zero meaning UNKNOWN.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public final class MR_PD_SPEED {	
	public final static int MR_PD_SPEED_UNKNOWN 		= 0x00;
	public final static int MR_PD_SPEED_1p5G 			= 0x01;
	public final static int MR_PD_SPEED_3G				= 0x02;
	public final static int MR_PD_SPEED_6G				= 0x03;
}
