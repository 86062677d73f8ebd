package RalviNex.LibraryAPI.StoreLib;

/**
 * One snapshot view, 144 bytes: the view parameters (72) at 0, then 72 reserved bytes.
 */
public class MR_LD_VIEW_INFO {
	public static final int MR_LD_VIEW_INFO_SIZE = 144;
	private MR_LD_SNAPSHOT_PIT_VIEW_PARAMS params;

	public MR_LD_VIEW_INFO(byte[] array, int index){
		update(array, index);
	}

	/**
	 * The parameter class can only be built, not refreshed, so a new one is made each time.
	 */
	public void update(byte[] array, int index){
		params = new MR_LD_SNAPSHOT_PIT_VIEW_PARAMS(array, index);
	}

	public byte[] getByteArray(){
		// Only the first 72 bytes are filled; the 72 reserved bytes after them are written as
		// zero.
		byte[] array = new byte[MR_LD_VIEW_INFO_SIZE];
		System.arraycopy(params.getByteArray(), 0, array, 0, 72);
		return array;
	}

	public MR_LD_SNAPSHOT_PIT_VIEW_PARAMS getParams() {
		return params;
	}
}
