package RalviNex.LibraryAPI.StoreLib;

/**
 * The 40-byte argument block of an event. Like a union, every view reads the same bytes; the
 * argument type of the event says which view is meaningful. Logical drive arguments start with
 * the drive's reference, physical drive arguments with the drive's device id.
 */
public class args_MR_EVT_DETAIL {
	public static final int args_MR_EVT_DETAIL_SIZE = 40;
	private byte[] data = new byte[args_MR_EVT_DETAIL_SIZE];
	private MR_LD_REF ld;
	private MR_EVT_ARG_PD pd;
	private ldProg_args_MR_EVT_DETAIL ldProg;
	private ldState_args_MR_EVT_DETAIL ldState;
	private ldProp_args_MR_EVT_DETAIL ldProp;

	public args_MR_EVT_DETAIL(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Copies exactly 40 bytes, so the source must hold index + 40. The views then read only
		// this private copy.
		System.arraycopy(array, index, data, 0, data.length);
		// All views are created together on the first call, so a null ldProg means none exist yet.
		// Later calls update the same view objects.
		if(ldProg == null){
			ld = new MR_LD_REF(data, 0);
			pd = new MR_EVT_ARG_PD(data, 0);
			ldProg = new ldProg_args_MR_EVT_DETAIL(data, 0);
			ldState = new ldState_args_MR_EVT_DETAIL(data, 0);
			ldProp = new ldProp_args_MR_EVT_DETAIL(data, 0);
		}else{
			ld.update(data, 0);
			pd.update(data, 0);
			ldProg.update(data, 0);
			ldState.update(data, 0);
			ldProp.update(data, 0);
		}
	}

	public byte[] getByteArray(){
		// Returns a copy, so callers cannot alter the stored argument bytes.
		return data.clone();
	}

	public MR_LD_REF getld() {
		return ld;
	}

	public MR_EVT_ARG_PD getpd() {
		return pd;
	}

	public ldProg_args_MR_EVT_DETAIL getldProg_args_MR_EVT_DETAIL1() {
		return ldProg;
	}

	public ldState_args_MR_EVT_DETAIL getldState_args_MR_EVT_DETAIL1() {
		return ldState;
	}

	public ldProp_args_MR_EVT_DETAIL getldProp_args_MR_EVT_DETAIL1() {
		return ldProp;
	}
}
