package RalviNex.LibraryAPI.StoreLib;

/**
 * Smallest and largest stripe size codes the controller accepts, one byte each, in the code of
 * MR_LD_PARAMETERS.stripeSize.
 */
public class stripeSizeOptions_MR_CTRL_INFO {
	private char min;
	private char max;

	public stripeSizeOptions_MR_CTRL_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		min = (char)array[index];
		max = (char)array[index + 1];
	}

	public byte[] getByteArray(){
		return new byte[]{(byte)min, (byte)max};
	}

	public char getmin() {
		return min;
	}

	public char getmax() {
		return max;
	}

	public void setmin(char min) {
		this.min = min;
	}

	public void setmax(char max) {
		this.max = max;
	}
}
