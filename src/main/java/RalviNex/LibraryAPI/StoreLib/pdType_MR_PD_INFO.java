/*
 * Reads the foreign and global spare flags of a drive from bits 0 and 1 of a 16-bit word and packs
 * them back into 2 bytes; other bits of the word are not kept.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * Drive type flags in one 16-bit word: bit 0 foreign, bit 1 global spare.
 */
public class pdType_MR_PD_INFO {
	private int isForeign;
	private int isGlobalSpare;

	public pdType_MR_PD_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		short value = NetworkToJavaConverter.byteArrayToShort(array, index);
		int position = 0;
		setisForeign(KernelConstants.getBitValue(value, position++));
		setisGlobalSpare(KernelConstants.getBitValue(value, position++));
	}

	public byte[] getByteArray(){
		byte[] array = new byte[2];
		// With foreign 1 and global spare 1 the word is 3; only the low bit of each field is used.
		NetworkToJavaConverter.shortTobyteArray((short)((getisForeign() & 1) | ((getisGlobalSpare() & 1) << 1)), array, 0);
		return array;
	}

	public int getisForeign() {
		return isForeign;
	}

	public int getisGlobalSpare() {
		return isGlobalSpare;
	}

	public void setisForeign(int isForeign) {
		this.isForeign = isForeign;
	}

	public void setisGlobalSpare(int isGlobalSpare) {
		this.isGlobalSpare = isGlobalSpare;
	}
}
