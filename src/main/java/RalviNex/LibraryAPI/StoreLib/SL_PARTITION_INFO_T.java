/*
 * Parses a host disk's partition table into SL_PARTITION_DETAILS_T records at an 8-byte stride
 * after the 8-byte header, and rebuilds that framing from the array. The partition count is only
 * ever the array length, so getPartitionCount and the count word that getByteArray writes both
 * follow setPartitionDetails.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * The partitions of a host disk: count (int) at 0, 4 reserved bytes, then one 8-byte record per
 * partition from 8.
 */
public class SL_PARTITION_INFO_T {
	private SL_PARTITION_DETAILS_T[] partitionDetails = new SL_PARTITION_DETAILS_T[0];

	public SL_PARTITION_INFO_T(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// A count of 0 gives an empty array, and getByteArray then returns an 8-byte buffer
		// holding only the header.
		partitionDetails = new SL_PARTITION_DETAILS_T[NetworkToJavaConverter.byteArrayToInt(array, index)];
		for(int i = 0; i < partitionDetails.length; i++){
			partitionDetails[i] = new SL_PARTITION_DETAILS_T(array, index + 8 + i * SL_PARTITION_DETAILS_T.SL_PARTITION_DETAILS_T_SIZE);
		}
	}

	public byte[] getByteArray(){
		// Example: 3 partitions give 8 + 3 * 8 = 32 bytes, with the second record at offset 16.
		byte[] array = new byte[8 + partitionDetails.length * SL_PARTITION_DETAILS_T.SL_PARTITION_DETAILS_T_SIZE];
		NetworkToJavaConverter.intToByteArray(partitionDetails.length, array, 0);
		for(int i = 0; i < partitionDetails.length; i++){
			System.arraycopy(partitionDetails[i].getByteArray(), 0, array, 8 + i * SL_PARTITION_DETAILS_T.SL_PARTITION_DETAILS_T_SIZE,
					SL_PARTITION_DETAILS_T.SL_PARTITION_DETAILS_T_SIZE);
		}
		return array;
	}

	public int getPartitionCount() {
		return partitionDetails.length;
	}

	public SL_PARTITION_DETAILS_T[] getPartitionDetails() {
		return partitionDetails;
	}

	public void setPartitionDetails(SL_PARTITION_DETAILS_T[] partitionDetails) {
		this.partitionDetails = partitionDetails;
	}
}
