package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * Values of the storage library that the console needs beside the command codes.
 */
public class StoreLibConstants {
	/**
	 * Space a snapshot repository keeps for the host's own data, in blocks of 512 bytes (the unit
	 * of MR_LD_INFO.getsize(), from which it is subtracted). The code fixes no value; this is the
	 * 1 MiB (2048 sectors) that host partitioning tools leave before the first partition of a
	 * disk for the partition table and alignment. The stand-in controller reserves the same.
	 */
	public static final long OS_METADATA_SIZE_ON_REP = 2048;
}
