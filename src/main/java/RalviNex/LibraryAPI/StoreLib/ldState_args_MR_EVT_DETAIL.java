package RalviNex.LibraryAPI.StoreLib;

/**
 * Logical drive state view of an event argument: logical drive reference at 0, previous state at
 * 4, new state at 5.
 */
public class ldState_args_MR_EVT_DETAIL {
	private byte newState;

	public ldState_args_MR_EVT_DETAIL(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Only the new state is kept; the previous state at 4 is skipped.
		newState = array[index + 5];
	}

	public byte getnewState() {
		return newState;
	}
}
