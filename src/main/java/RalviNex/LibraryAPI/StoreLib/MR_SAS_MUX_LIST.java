package RalviNex.LibraryAPI.StoreLib;

/**
 * Port multiplexer mode of each quad of ports, one byte per quad for 4 quads (0 none, 1 internal,
 * 2 external, 3 auto).
 */
public class MR_SAS_MUX_LIST {
	private byte[] sasMuxMode = new byte[4];

	public MR_SAS_MUX_LIST(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Copies exactly 4 bytes, one per quad.
		System.arraycopy(array, index, sasMuxMode, 0, sasMuxMode.length);
	}

	public byte[] getByteArray(){
		// A copy; getsasMuxMode returns the internal array.
		return sasMuxMode.clone();
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public byte[] getsasMuxMode() {
		return sasMuxMode;
	}
}
