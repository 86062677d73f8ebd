package RalviNex.SASAdapter;

/**
 * PCI location of a controller (bus, device), as the MFC PCI read returns it.
 */
public class SASPciInformation
{
	private int busNumber;
	private int deviceNumber;

	public SASPciInformation(byte[] array, int index)
	{
		// Masked to 0-255, so a byte of 0xFF reads as 255, not -1.
		busNumber = array[index] & 0xff;
		deviceNumber = array[index + 1] & 0xff;
	}

	public int getbusNumber()
	{
		return busNumber;
	}

	public int getdeviceNumber()
	{
		return deviceNumber;
	}
}
