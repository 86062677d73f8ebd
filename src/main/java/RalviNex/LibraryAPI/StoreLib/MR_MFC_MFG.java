package RalviNex.LibraryAPI.StoreLib;

/**
 * Manufacturing record of the controller: the board revision, 8 bytes of NUL-padded text.
 */
public class MR_MFC_MFG {
	private byte[] rev = new byte[8];

	public MR_MFC_MFG(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Reads exactly 8 bytes from index.
		System.arraycopy(array, index, rev, 0, rev.length);
	}

	public byte[] getByteArray(){
		// A copy, unlike getrev, so changing the result leaves this object as it was.
		return rev.clone();
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public byte[] getrev() {
		return rev;
	}
}
