package RalviNex.SASPhysical;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_ENCL_INFO;
import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_EX_T;
import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.SASAdapter.SASAdapter;

/**
 * An enclosure (enclosure services device, SCSI type 0x0D, or another enclosure-like device such
 * as an expander, 0x1F) with its information, status and sensor readings.
 */
public class SASEnclosure extends SASPhysicalDevice
{
	// object family of the enclosure commands
	private static final byte TYPE_ENCLOSURE = 9;

	private MR_ENCL_INFO enclosureInfo;
	private SL_ENCL_STATUS_T statusInformation;
	private SL_ENCL_STATUS_EX_T statusInformationEx;

	public SASEnclosure(SASDeviceAddress address, SASAdapter sasAdapter) throws VKNotRespondingException, VKOperationFailedException
	{
		super(address, sasAdapter);
	}

	/**
	 * Re-reads the device, the enclosure information, its status and its sensors.
	 */
	@Override
	public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
	{
		// This read runs first because it sets pdInfo, whose sequence number goes into the mailbox
		// of the enclosure reads below.
		super.refresh();
		enclosureInfo = new MR_ENCL_INFO(read(TYPE_ENCLOSURE, (byte)2, 0), SimpleCommandPacket.HEADER_SIZE);
		// Decoding needs the enclosure information, so this read must stay after the one above.
		statusInformation = new SL_ENCL_STATUS_T(read(TYPE_ENCLOSURE, (byte)0, 0), SimpleCommandPacket.HEADER_SIZE, enclosureInfo);
		try {
			// Only this read may fail without failing refresh. Failures of the other reads reach
			// the caller.
			statusInformationEx = new SL_ENCL_STATUS_EX_T(read(TYPE_ENCLOSURE, (byte)1, 0), SimpleCommandPacket.HEADER_SIZE);
		} catch (VKOperationFailedException ex) {
			// an enclosure without extended status
			statusInformationEx = null;
		}
		return true;
	}

	public MR_ENCL_INFO getEnclosureInfo()
	{
		return enclosureInfo;
	}

	public SL_ENCL_STATUS_T getStatusInformation()
	{
		return statusInformation;
	}

	/**
	 * Fans, power supplies, temperature and voltage sensors; null when the enclosure has none.
	 */
	public SL_ENCL_STATUS_EX_T getStatusInformationEx()
	{
		return statusInformationEx;
	}
}
