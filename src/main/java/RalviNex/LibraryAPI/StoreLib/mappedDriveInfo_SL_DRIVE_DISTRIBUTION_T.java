package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * One controller drive seen by the host, 32 bytes: drive id (target id of a logical drive or
 * device id of a physical drive) at 0, 2 reserved bytes, host drive number (int) at 4, and the
 * NUL-padded host disk name (24) at 8.
 */
public class mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T {
	public static final int mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T_SIZE = 32;
	private short driveId;
	private int osDriveNumber;
	private byte[] osDiskName = new byte[24];

	public mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// A short at 0; reserved bytes 2 and 3 are skipped on read and zero on write.
		driveId = NetworkToJavaConverter.byteArrayToShort(array, index);
		osDriveNumber = NetworkToJavaConverter.byteArrayToInt(array, index + 4);
		// The name is copied as raw bytes, padding included, with no text conversion. The source
		// needs index + 32 bytes.
		System.arraycopy(array, index + 8, osDiskName, 0, osDiskName.length);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T_SIZE];
		NetworkToJavaConverter.shortTobyteArray(driveId, array, 0);
		NetworkToJavaConverter.intToByteArray(osDriveNumber, array, 4);
		System.arraycopy(osDiskName, 0, array, 8, osDiskName.length);
		return array;
	}

	public short getdriveId() {
		return driveId;
	}

	public int getosDriveNumber() {
		return osDriveNumber;
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public byte[] getosDiskName() {
		return osDiskName;
	}

	public void setdriveId(short driveId) {
		this.driveId = driveId;
	}

	public void setosDriveNumber(int osDriveNumber) {
		this.osDriveNumber = osDriveNumber;
	}
}
