package RalviNex.LibraryAPI.StoreLib;

import RalviNex.SASPhysical.SASPhysicalDrive;
import Services.NetworkToJavaConverter;

/**
 * One drive slot of an array, 8 bytes: drive reference at 0, firmware state at 4, 2 reserved
 * bytes.
 */
public class pd_MR_ARRAY {
	public static final int pd_MR_ARRAY_SIZE = 8;
	private MR_PD_REF ref;
	private short fwState;

	/**
	 * An empty slot: the reference names no drive and the state is 0.
	 */
	public pd_MR_ARRAY(){
		ref = new MR_PD_REF();
	}

	/**
	 * A slot holding the drive, with a copy of its reference and its current firmware state.
	 */
	public pd_MR_ARRAY(SASPhysicalDrive pd){
		MR_PD_INFO info = pd.getInformation();
		// A new reference built from device id and sequence number, so later changes to the
		// drive's reference do not reach this slot.
		ref = new MR_PD_REF(info.getref().getdeviceId(), info.getref().getseqNum());
		fwState = info.getfwState();
	}

	public pd_MR_ARRAY(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// ref is null only on the first call, from the byte constructor.
		if(ref == null){
			ref = new MR_PD_REF(array, index);
		}else{
			ref.update(array, index);
		}
		fwState = NetworkToJavaConverter.byteArrayToShort(array, index + 4);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[pd_MR_ARRAY_SIZE];
		// Only the first 4 bytes of the reference image are used; bytes 6 and 7 stay zero.
		System.arraycopy(getref().getByteArray(), 0, array, 0, 4);
		NetworkToJavaConverter.shortTobyteArray(getfwState(), array, 4);
		return array;
	}

	public MR_PD_REF getref() {
		return ref;
	}

	public short getfwState() {
		return fwState;
	}

	public void setfwState(short fwState) {
		this.fwState = fwState;
	}
}
