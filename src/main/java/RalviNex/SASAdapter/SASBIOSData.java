package RalviNex.SASAdapter;

/**
 * Controller BIOS data; the EKM status tells whether the external key management component is
 * present (16).
 */
public class SASBIOSData
{
	private byte EKMStatus;

	public SASBIOSData(byte[] array, int index)
	{
		// Only the byte at index is read; index must lie within array.
		EKMStatus = array[index];
	}

	public byte getEKMStatus()
	{
		return EKMStatus;
	}
}
