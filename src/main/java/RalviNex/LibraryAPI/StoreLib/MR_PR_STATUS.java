package RalviNex.LibraryAPI.StoreLib;

/**
 * Patrol read status, as the controller reports it. The console only hands it on as a result;
 * none of its fields is read, so none is kept.
 */
public class MR_PR_STATUS {

	/**
	 * Reads nothing, so any array and index, even null, are accepted.
	 */
	public MR_PR_STATUS(byte[] array, int index){
	}
}
