package RalviNex.LibraryAPI.StoreLib;

/**
 * Battery state, 4 bytes: whether automatic learn cycles are supported at 0 (non-zero = yes),
 * 3 reserved bytes.
 */
public class MR_BBU_STATE {
	private int autoLearnModeSupport;

	public MR_BBU_STATE(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Masked to 0 to 255, so a byte of 0x80 reads as 128, not -128.
		autoLearnModeSupport = array[index] & 0xFF;
	}

	public byte[] getByteArray(){
		// Only the low byte goes out; the three reserved bytes are 0.
		return new byte[]{(byte)autoLearnModeSupport, 0, 0, 0};
	}

	public int getAutoLearnModeSupport() {
		return autoLearnModeSupport;
	}

	public void setAutoLearnModeSupport(int autoLearnModeSupport) {
		this.autoLearnModeSupport = autoLearnModeSupport;
	}
}
