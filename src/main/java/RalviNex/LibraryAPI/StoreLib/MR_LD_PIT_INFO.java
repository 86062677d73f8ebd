package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Snapshot point-in-time record of 88 bytes, the last 8 reserved; the offset comments on each
 * field give its position in the layout.
 */
public class MR_LD_PIT_INFO
{
	/*// OFFSET:  0 - 71*/
	private MR_LD_SNAPSHOT_PIT_VIEW_PARAMS params;        
    	/*// OFFSET:  72 - 75*/
	private MR_PROGRESS  progress; 
	/*// OFFSET:  76 - 76*/
	private byte		status;
	/*// OFFSET:  77 - 77*/
    	private byte		state;
    	/*// OFFSET:  78 - 79*/
	private char  		capacityUsed;
   
	public MR_LD_PIT_INFO()
	{
	}
	public MR_LD_PIT_INFO(byte[]array, int index)
	{
		int i=index;
		this.params = new MR_LD_SNAPSHOT_PIT_VIEW_PARAMS(array, i);
		i=i+72;
		this.progress = new MR_PROGRESS(array, i);
		i=i+4;
		setStatus(array[i++]);
		setState(array[i++]);
		// Capacity used is read through the unsigned-int converter and narrowed to char, keeping
		// only its low 16 bits, then the cursor advances just two bytes.
		setCapacityUsed((char)(int)NetworkToJavaConverter.byteArrayToUnsignedInt(array, i));i += 2;
		i +=8; // reserved
		
	}
	public void setParams(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS params)
	{
    		this.params = params;
	}
	public void setProgress(MR_PROGRESS progress)
	{
    		this.progress = progress;
	}
	public void setStatus(byte status)
	{
    		this.status = status;
	}
	public void setState(byte state)
	{
    		this.state = state;
	}
	public void setCapacityUsed(char capacityUsed)
	{
		this.capacityUsed = capacityUsed;
	}
	public MR_LD_SNAPSHOT_PIT_VIEW_PARAMS getParams()
	{
		return this.params;
	}
	public MR_PROGRESS getProgress()
	{
		return this.progress;
	}
	public byte getStatus()
	{
		return this.status;
	}
	public byte getState()
	{
		return this.state;
	}
	public char getCapacityUsed()
	{
		return this.capacityUsed;
	}
	/**
	 * Serializes into the 88 bytes the constructor reads; the reserved bytes stay zero.
	 */
	public byte[] getByteArray()
	{
		byte[] array = new byte[88];
		int i = 0;
		// params and progress must be set, or this throws.
		System.arraycopy(this.getParams().getByteArray(), 0, array, i, 72); i+=72;
		NetworkToJavaConverter.unsignedShortTobyteArray(Math.round(this.progress.getprogress() * 65535 / 100), array, i);
		NetworkToJavaConverter.unsignedShortTobyteArray(this.progress.getelapsedSecs(), array, i + 2);
		i+=4;
		array[i++] = this.status;
		array[i++] = this.state;
		NetworkToJavaConverter.unsignedShortTobyteArray(this.capacityUsed, array, i);
		i+=2;
		return array;
	}
}
