package RalviNex.SASPhysical;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.SASAdapter.SASAdapter;

/**
 * A tape drive (SCSI device type 1) behind a controller.
 */
public class SASTape extends SASPhysicalDevice
{
	/**
	 * Failures of the base constructor pass straight to the caller.
	 */
	public SASTape(SASDeviceAddress address, SASAdapter sasAdapter) throws VKNotRespondingException, VKOperationFailedException
	{
		super(address, sasAdapter);
	}
}
