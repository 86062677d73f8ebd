package RalviNex.LibraryAPI.StoreLib;

/**
 * One partition of a host disk, 8 bytes: boot indicator at 0 (1 = boot partition), 7 reserved
 * bytes.
 */
public class SL_PARTITION_DETAILS_T {
	public static final int SL_PARTITION_DETAILS_T_SIZE = 8;
	private byte BootIndicator;

	public SL_PARTITION_DETAILS_T(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		BootIndicator = array[index];
	}

	public byte[] getByteArray(){
		// Only the boot indicator is kept, so bytes 1 to 7 always go out as zero.
		byte[] array = new byte[SL_PARTITION_DETAILS_T_SIZE];
		array[0] = BootIndicator;
		return array;
	}

	public byte getBootIndicator() {
		return BootIndicator;
	}

	public void setBootIndicator(byte bootIndicator) {
		BootIndicator = bootIndicator;
	}
}
