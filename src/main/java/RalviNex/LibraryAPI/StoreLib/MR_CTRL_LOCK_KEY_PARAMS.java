package RalviNex.LibraryAPI.StoreLib;

/**
 * Parameters of a created security key. The console only hands it on as a result;
 * none of its fields is read, so none is kept.
 */
public class MR_CTRL_LOCK_KEY_PARAMS {

	/**
	 * Reads nothing; the buffer and index are not used.
	 */
	public MR_CTRL_LOCK_KEY_PARAMS(byte[] array, int index){
	}
}
