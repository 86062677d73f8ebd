/*
 * Decodes a 4-byte progress entry made of two unsigned shorts and estimates the time remaining.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_PROGRESS {
	private float progress; // Progress in percent, scaled from the raw 0..65535 value
	private int elapsedSecs; // Elapsed time in seconds

	public MR_PROGRESS(byte[] data, int offset) {
		update(data, offset);
	}

    public void update(byte[] data, int offset) {
		setprogress(NetworkToJavaConverter.byteArrayToUnsignedShort(data, offset));
		offset += 2;

		setelapsedSecs(NetworkToJavaConverter.byteArrayToUnsignedShort(data, offset));
	}

	public float getprogress(){
		return progress;
	}

	public int getelapsedSecs(){
		return elapsedSecs;
	}

	/**
	 * For example, progress 50 and 120 elapsed seconds give (100 - 50) * (120 / 50) = 120.
	 * Progress 0 returns -1 and avoids division by zero.
	 */
	public int getEstimatedSecs(){
		if(getprogress() > 0)
			return (int)((100 - getprogress()) * ((float)getelapsedSecs()/getprogress()));
		else
			return -1;
	}

	/**
	 * Scales a raw 0..65535 value to percent: 32768 gives about 50.0008, and 65535 gives 100.
	 */
	public void setprogress(int i){
        progress = ((float)i * 100)/65535;
	}

    public void setelapsedSecs(int value)  {
    	elapsedSecs = value;
    }
}
