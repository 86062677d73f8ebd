package RalviNex.LibraryAPI.StoreLib;

/**
 * Logical drive progress view of an event argument: logical drive reference at 0, progress at 4.
 */
public class ldProg_args_MR_EVT_DETAIL {
	private MR_PROGRESS prog;

	public ldProg_args_MR_EVT_DETAIL(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		if(prog == null){
			// The progress sits after the 4-byte drive reference, which this view does not read.
			prog = new MR_PROGRESS(array, index + 4);
		}else{
			prog.update(array, index + 4);
		}
	}

	public MR_PROGRESS getprog() {
		return prog;
	}
}
