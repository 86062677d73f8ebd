/*
 * Parses the drive mapping list into one mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T per record and
 * rebuilds the same framing from that array. The count is never stored on its own; it is always
 * the array length. As a result, the count word written by getByteArray and the value of
 * getmappedDevicesCount both follow whatever array setmappedDriveInfo last installed.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Which controller drives the host sees as which of its disks: count (int) at 0, 4 reserved
 * bytes, then one 32-byte record per mapped drive from 8.
 */
public class SL_DRIVE_DISTRIBUTION_T {
	private mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T[] mappedDriveInfo = new mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T[0];

	public SL_DRIVE_DISTRIBUTION_T(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Record i starts at index + 8 + i * record size, so with 32-byte records the third one (i
		// = 2) begins at index + 72.
		mappedDriveInfo = new mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T[NetworkToJavaConverter.byteArrayToInt(array, index)];
		for(int i = 0; i < mappedDriveInfo.length; i++){
			mappedDriveInfo[i] = new mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T(array,
					index + 8 + i * mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T.mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T_SIZE);
		}
	}

	public byte[] getByteArray(){
		int recordSize = mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T.mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T_SIZE;
		byte[] array = new byte[8 + mappedDriveInfo.length * recordSize];
		NetworkToJavaConverter.intToByteArray(mappedDriveInfo.length, array, 0);
		for(int i = 0; i < mappedDriveInfo.length; i++){
			System.arraycopy(mappedDriveInfo[i].getByteArray(), 0, array, 8 + i * recordSize, recordSize);
		}
		return array;
	}

	/**
	 * Reads the array length, so it always agrees with the count word that getByteArray writes.
	 */
	public int getmappedDevicesCount() {
		return mappedDriveInfo.length;
	}

	public mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T[] getmappedDriveInfo() {
		return mappedDriveInfo;
	}

	public void setmappedDriveInfo(mappedDriveInfo_SL_DRIVE_DISTRIBUTION_T[] mappedDriveInfo) {
		this.mappedDriveInfo = mappedDriveInfo;
	}
}
