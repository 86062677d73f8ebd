package RalviNex.LibraryAPI.StoreLib;

/**
 * Manufacturing record of the battery: its FRU number, 16 bytes of NUL-padded text.
 */
public class MR_MFC_MFG_2 {
	private byte[] BatteryFRU = new byte[16];

	public MR_MFC_MFG_2(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Copies exactly 16 bytes from index; fewer left in array makes arraycopy throw.
		System.arraycopy(array, index, BatteryFRU, 0, BatteryFRU.length);
	}

	public byte[] getByteArray(){
		// A copy, unlike getBatteryFRU.
		return BatteryFRU.clone();
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public byte[] getBatteryFRU() {
		return BatteryFRU;
	}
}
