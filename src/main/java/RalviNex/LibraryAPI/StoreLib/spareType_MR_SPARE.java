/*
 * Keeps two flags of a one-byte spare type. update reads bit 0 and bit 2 of array[index], and
 * getByteArray writes them back to those bits, so bit 1 and bits 3 to 7 come back as zero.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;

/**
 * Spare type flags in one byte: bit 0 dedicated, bit 1 revertible (not kept), bit 2 enclosure
 * affinity.
 */
public class spareType_MR_SPARE {
	private char isDedicated;
	private int isEnclAffinity;

	public spareType_MR_SPARE(){
	}

	public spareType_MR_SPARE(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		isDedicated = (char)KernelConstants.getBitValue(array[index], 0);
		isEnclAffinity = KernelConstants.getBitValue(array[index], 2);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[1];
		// Only bit 0 of each field counts: isDedicated = 1 and isEnclAffinity = 1 give 1 | (1 <<
		// 2) = 5.
		array[0] = (byte)((getisDedicated() & 1) | ((getisEnclAffinity() & 1) << 2));
		return array;
	}

	public char getisDedicated() {
		return isDedicated;
	}

	public int getisEnclAffinity() {
		return isEnclAffinity;
	}

	public void setisDedicated(char isDedicated) {
		this.isDedicated = isDedicated;
	}
}
