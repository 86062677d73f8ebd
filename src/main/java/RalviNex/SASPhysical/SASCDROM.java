package RalviNex.SASPhysical;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.SASAdapter.SASAdapter;

/**
 * A CD-ROM drive (SCSI device type 5) behind a controller.
 */
public class SASCDROM extends SASPhysicalDevice
{
	/**
	 * Nothing is added to the base device. Construction still reads the device, so a failed read
	 * throws here.
	 */
	public SASCDROM(SASDeviceAddress address, SASAdapter sasAdapter) throws VKNotRespondingException, VKOperationFailedException
	{
		super(address, sasAdapter);
	}
}
