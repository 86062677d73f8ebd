package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A whole configuration. A 32-byte header (total size int at 0; then as shorts the array count
 * and size at 4 and 6, the logical drive count and size at 8 and 10, the spare count and size at
 * 12 and 14; 16 reserved bytes) is followed by the arrays, the logical drive configurations and
 * the spares, each packed at the size the header gives. getByteArray writes what update reads,
 * so a configuration saved to a file loads back the same.
 */
public class MR_CONFIG_DATA {
	public static final int HEADER_SIZE = 32;
	private MR_ARRAY[] array = new MR_ARRAY[0];
	private MR_LD_CONFIG[] ld = new MR_LD_CONFIG[0];
	private MR_SPARE[] spare = new MR_SPARE[0];

	public MR_CONFIG_DATA(){
	}

	public MR_CONFIG_DATA(byte[] buffer, int index){
		update(buffer, index);
	}

	public void update(byte[] buffer, int index){
		// Strides come from the header, not from the class constants, so records of another size
		// are stepped over at their stated length.
		short arrayCount = NetworkToJavaConverter.byteArrayToShort(buffer, index + 4);
		short arraySize = NetworkToJavaConverter.byteArrayToShort(buffer, index + 6);
		short logDrvCount = NetworkToJavaConverter.byteArrayToShort(buffer, index + 8);
		short logDrvSize = NetworkToJavaConverter.byteArrayToShort(buffer, index + 10);
		short sparesCount = NetworkToJavaConverter.byteArrayToShort(buffer, index + 12);
		short spareSize = NetworkToJavaConverter.byteArrayToShort(buffer, index + 14);
		// The total size at offset 0 is not read; offsets follow from the counts and sizes alone.
		int i = index + HEADER_SIZE;

		// A negative count in the header makes this allocation throw.
		array = new MR_ARRAY[arrayCount];
		for(int j = 0; j < array.length; j++){
			array[j] = new MR_ARRAY(buffer, i); i += arraySize;
		}
		ld = new MR_LD_CONFIG[logDrvCount];
		for(int j = 0; j < ld.length; j++){
			ld[j] = new MR_LD_CONFIG(buffer, i); i += logDrvSize;
		}
		spare = new MR_SPARE[sparesCount];
		for(int j = 0; j < spare.length; j++){
			spare[j] = new MR_SPARE(buffer, i); i += spareSize;
		}
	}

	public byte[] getByteArray(){
		// For one array, one logical drive and no spare the buffer is 32 + 272 + MR_LD_CONFIG_SIZE
		// bytes.
		byte[] buffer = new byte[getsize()];
		NetworkToJavaConverter.intToByteArray(getsize(), buffer, 0);
		NetworkToJavaConverter.shortTobyteArray(getarrayCount(), buffer, 4);
		// The written sizes are the class constants, so an image loaded with other strides is
		// saved back at these.
		NetworkToJavaConverter.shortTobyteArray((short)MR_ARRAY.MR_ARRAY_SIZE, buffer, 6);
		NetworkToJavaConverter.shortTobyteArray(getlogDrvCount(), buffer, 8);
		NetworkToJavaConverter.shortTobyteArray((short)MR_LD_CONFIG.MR_LD_CONFIG_SIZE, buffer, 10);
		NetworkToJavaConverter.shortTobyteArray(getsparesCount(), buffer, 12);
		NetworkToJavaConverter.shortTobyteArray((short)MR_SPARE.MR_SPARE_SIZE, buffer, 14);
		int i = HEADER_SIZE;
		// Arrays, logical drives and spares go out in the order update reads them; every element
		// must be non-null.
		for(int j = 0; j < array.length; j++){
			System.arraycopy(array[j].getByteArray(), 0, buffer, i, MR_ARRAY.MR_ARRAY_SIZE); i += MR_ARRAY.MR_ARRAY_SIZE;
		}
		for(int j = 0; j < ld.length; j++){
			System.arraycopy(ld[j].getByteArray(), 0, buffer, i, MR_LD_CONFIG.MR_LD_CONFIG_SIZE); i += MR_LD_CONFIG.MR_LD_CONFIG_SIZE;
		}
		for(int j = 0; j < spare.length; j++){
			System.arraycopy(spare[j].getByteArray(), 0, buffer, i, MR_SPARE.MR_SPARE_SIZE); i += MR_SPARE.MR_SPARE_SIZE;
		}
		return buffer;
	}

	/**
	 * Total bytes of the image that getByteArray writes.
	 */
	public int getsize() {
		return HEADER_SIZE + array.length * MR_ARRAY.MR_ARRAY_SIZE + ld.length * MR_LD_CONFIG.MR_LD_CONFIG_SIZE
				+ spare.length * MR_SPARE.MR_SPARE_SIZE;
	}

	public MR_ARRAY[] getarray() {
		return array;
	}

	public short getarrayCount() {
		// Counts are cast to short because the header fields are 2 bytes wide.
		return (short)array.length;
	}

	public MR_LD_CONFIG[] getld() {
		return ld;
	}

	public short getlogDrvCount() {
		return (short)ld.length;
	}

	public MR_SPARE[] getspare() {
		return spare;
	}

	public short getsparesCount() {
		return (short)spare.length;
	}

	/**
	 * Replacing an array changes getsize and the counts at once.
	 */
	public void setarray(MR_ARRAY[] array) {
		this.array = array;
	}

	public void setld(MR_LD_CONFIG[] ld) {
		this.ld = ld;
	}

	public void setspare(MR_SPARE[] spare) {
		this.spare = spare;
	}
}
