package RalviNex.LibraryAPI.StoreLib;

/**
 * Drive state block of 4 bytes inside MR_PD_INFO: the drive type flags at 0, 2 reserved bytes.
 */
public class state_MR_PD_INFO {
	private pdType_MR_PD_INFO pdType;

	public state_MR_PD_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// The existing pdType is updated in place, so callers holding it see the new values.
		if(pdType == null){
			pdType = new pdType_MR_PD_INFO(array, index);
		}else{
			pdType.update(array, index);
		}
	}

	public byte[] getByteArray(){
		byte[] array = new byte[4];
		// Only the first 2 bytes come from pdType; bytes 2-3 always go out as 0.
		System.arraycopy(getpdType_MR_PD_INFO1().getByteArray(), 0, array, 0, 2);
		return array;
	}

	public pdType_MR_PD_INFO getpdType_MR_PD_INFO1() {
		return pdType;
	}
}
