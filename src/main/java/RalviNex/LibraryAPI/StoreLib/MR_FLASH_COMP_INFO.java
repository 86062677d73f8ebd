/*
 * Copies a 72-byte image component record into four fixed text arrays and rebuilds the same record
 * from them, with update and getByteArray going through the fields in the same order.
 */
package RalviNex.LibraryAPI.StoreLib;

/**
 * One firmware image component, 72 bytes of NUL-padded text: name (8), version (32), build date
 * (16) and build time (16).
 */
public class MR_FLASH_COMP_INFO {
	public static final int MR_FLASH_COMP_INFO_SIZE = 72;
	private byte[] name = new byte[8];
	private byte[] version = new byte[32];
	private byte[] buildDate = new byte[16];
	private byte[] buildTime = new byte[16];

	public MR_FLASH_COMP_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		int i = index;
		// The fields lie back to back at offsets 0, 8, 40 and 56 from index; update copies over
		// the existing arrays, so arrays already handed out by the getters show the new text.
		System.arraycopy(array, i, name, 0, name.length); i += name.length;
		System.arraycopy(array, i, version, 0, version.length); i += version.length;
		System.arraycopy(array, i, buildDate, 0, buildDate.length); i += buildDate.length;
		System.arraycopy(array, i, buildTime, 0, buildTime.length);
	}

	public byte[] getByteArray(){
		// A new 72-byte array on each call; every field fills its full width, so no byte is left
		// over.
		byte[] array = new byte[MR_FLASH_COMP_INFO_SIZE];
		int i = 0;
		System.arraycopy(name, 0, array, i, name.length); i += name.length;
		System.arraycopy(version, 0, array, i, version.length); i += version.length;
		System.arraycopy(buildDate, 0, array, i, buildDate.length); i += buildDate.length;
		System.arraycopy(buildTime, 0, array, i, buildTime.length);
		return array;
	}

	// The getters return the internal arrays; writes to them change this object.
	public byte[] getname() {
		return name;
	}

	public byte[] getversion() {
		return version;
	}

	public byte[] getbuildDate() {
		return buildDate;
	}

	public byte[] getbuildTime() {
		return buildTime;
	}
}
