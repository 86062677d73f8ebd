package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * One controller event, 184 bytes: sequence number (int) at 0 and time stamp (int, seconds since
 * 2000-01-01) at 4, which the console does not keep; event code (int) at 8; argument type at 12
 * (an MR_EVT_ARGS code); 3 reserved bytes; the 40-byte argument block at 16 whose meaning the
 * argument type gives; and a NUL-padded description of 128 bytes at 56.
 */
public class MR_EVT_DETAIL {
	public static final int MR_EVT_DETAIL_SIZE = 184;
	private int code;
	private char argType;
	private args_MR_EVT_DETAIL args;
	private byte[] description = new byte[128];

	public MR_EVT_DETAIL(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Reading starts at 8, so the sequence number and time stamp are skipped.
		code = NetworkToJavaConverter.byteArrayToInt(array, index + 8);
		// Sign-extends: an argument type from 0x80 up reads as 0xFF80 or higher.
		argType = (char)array[index + 12];
		if(args == null){
			args = new args_MR_EVT_DETAIL(array, index + 16);
		}else{
			args.update(array, index + 16);
		}
		System.arraycopy(array, index + 56, description, 0, description.length);
	}

	public byte[] getByteArray(){
		// The array starts all zero, so the sequence number, time stamp and reserved bytes are
		// written as zero, not as read.
		byte[] array = new byte[MR_EVT_DETAIL_SIZE];
		NetworkToJavaConverter.intToByteArray(code, array, 8);
		array[12] = (byte)argType;
		// The argument block ends at 56, where the description starts.
		System.arraycopy(args.getByteArray(), 0, array, 16, args_MR_EVT_DETAIL.args_MR_EVT_DETAIL_SIZE);
		System.arraycopy(description, 0, array, 56, description.length);
		return array;
	}

	public int getcode() {
		return code;
	}

	public char getargType() {
		return argType;
	}

	public args_MR_EVT_DETAIL getargs_MR_EVT_DETAIL1() {
		return args;
	}

	/**
	 * Returns the internal array; writes to it change this object.
	 */
	public byte[] getdescription() {
		return description;
	}

	public void setcode(int code) {
		this.code = code;
	}

	public void setargType(char argType) {
		this.argType = argType;
	}
}
