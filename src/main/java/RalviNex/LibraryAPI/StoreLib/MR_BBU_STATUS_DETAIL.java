/*
 * Wraps the battery state held in the first 4 of 8 bytes. update creates it once and refreshes it
 * after that, and getByteArray writes bytes 4 to 7 as zero.
 */
package RalviNex.LibraryAPI.StoreLib;

/**
 * Battery status detail, 8 bytes: the battery state (4) at 0, then 4 reserved bytes.
 */
public class MR_BBU_STATUS_DETAIL {
	private MR_BBU_STATE state;

	public MR_BBU_STATUS_DETAIL(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		if(state == null){
			state = new MR_BBU_STATE(array, index);
		}else{
			state.update(array, index);
		}
	}

	public byte[] getByteArray(){
		byte[] array = new byte[8];
		System.arraycopy(state.getByteArray(), 0, array, 0, 4);
		return array;
	}

	public MR_BBU_STATE getMR_BBU_STATE() {
		return state;
	}
}
