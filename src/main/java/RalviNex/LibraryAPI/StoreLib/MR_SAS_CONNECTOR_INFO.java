package RalviNex.LibraryAPI.StoreLib;

/**
 * One connector of the controller, 32 bytes: NUL-padded name (24), location at 24 (0 unknown,
 * 2 internal, 3 external), 7 reserved bytes.
 */
public class MR_SAS_CONNECTOR_INFO {
	public static final int MR_SAS_CONNECTOR_INFO_SIZE = 32;
	private byte[] name = new byte[24];
	private byte location;

	public MR_SAS_CONNECTOR_INFO(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Reads 25 bytes from index; the 7 reserved bytes are not kept.
	 */
	public void update(byte[] array, int index){
		System.arraycopy(array, index, name, 0, name.length);
		location = array[index + 24];
	}

	public byte[] getByteArray(){
		// The reserved bytes 25 to 31 always go out as zero.
		byte[] array = new byte[MR_SAS_CONNECTOR_INFO_SIZE];
		System.arraycopy(name, 0, array, 0, name.length);
		array[24] = location;
		return array;
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public byte[] getName() {
		return name;
	}

	public byte getLocation() {
		return location;
	}

	public void setLocation(byte location) {
		this.location = location;
	}
}
