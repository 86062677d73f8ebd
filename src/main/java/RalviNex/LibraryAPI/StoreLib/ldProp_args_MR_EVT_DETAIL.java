package RalviNex.LibraryAPI.StoreLib;

/**
 * Logical drive properties view of an event argument: logical drive reference at 0, the new
 * properties (32 bytes) at 4.
 */
public class ldProp_args_MR_EVT_DETAIL {
	private MR_LD_PROPERTIES newProp;

	public ldProp_args_MR_EVT_DETAIL(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Builds a new properties object each time, since SASLogicalDrive installs the one it gets
	 * into its configuration.
	 */
	public void update(byte[] array, int index){
		// Reads from index + 4, after the reference, so the array must hold 32 bytes past that
		// point.
		newProp = new MR_LD_PROPERTIES(array, index + 4);
	}

	public MR_LD_PROPERTIES getnewProp() {
		return newProp;
	}
}
