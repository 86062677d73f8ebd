package RalviNex.LibraryAPI.StoreLib;

/**
 * Version of the controller's host driver. The console only hands it on as a result;
 * none of its fields is read, so none is kept.
 */
public class MR_DRV_DRIVER_VERSION {

	/**
	 * Reads nothing; the buffer and index are not used.
	 */
	public MR_DRV_DRIVER_VERSION(byte[] array, int index){
	}
}
