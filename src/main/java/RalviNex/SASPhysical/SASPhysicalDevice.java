package RalviNex.SASPhysical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.util.Observable;

/**
 * A SCSI device behind a controller (disk, tape, CD-ROM or enclosure), described by its entry in
 * the controller's device list and by the physical-device information the controller reports.
 */
public class SASPhysicalDevice extends Observable implements ISASObject, AENHandlerInterface
{
	// object family of the physical-device commands
	protected static final byte TYPE_PHYSICAL_DEVICE = 2;

	private SASAdapter sasAdapter;
	private SASDeviceAddress address;
	protected MR_PD_INFO pdInfo = null;

	public SASPhysicalDevice(SASDeviceAddress address, SASAdapter sasAdapter) throws VKNotRespondingException, VKOperationFailedException
	{
		this.address = address;
		this.sasAdapter = sasAdapter;
		// refresh is overridable, so a subclass override runs here before that subclass's
		// constructor body. It may rely only on address and sasAdapter.
		refresh();
	}

	@Override
	public short getID()
	{
		return getDeviceId();
	}

	public short getDeviceId()
	{
		return address.getDeviceId();
	}

	@Override
	public short getSeqNum()
	{
		// Valid only after a successful refresh. Before that, pdInfo is null.
		return pdInfo.getref().getseqNum();
	}

	@Override
	public ISASObject next()
	{
		return null;
	}

	@Override
	public ISASObject previous()
	{
		return null;
	}

	@Override
	public ISASObject parent()
	{
		return sasAdapter;
	}

	public SASDeviceAddress getAddress()
	{
		return address;
	}

	public MR_PD_INFO getInformation()
	{
		return pdInfo;
	}

	/**
	 * Coerced size in blocks.
	 */
	@Override
	public long getSize()
	{
		return pdInfo.getcoercedSize();
	}

	@Override
	public short getState()
	{
		return pdInfo.getfwState();
	}

	/**
	 * Interface of the device: 1 SCSI, 2 SAS, 3 SATA, 4 FC, 0 unknown.
	 */
	public byte getDriveType()
	{
		return pdInfo.getInterfaceType();
	}

	private String inquiryString(int offset, int length)
	{
		// Standard SCSI INQUIRY layout: vendor at 8-15, product at 16-31, revision at 32-35. Bytes
		// decode with the default charset, and trailing padding is trimmed.
		return new String(pdInfo.getinquiryData(), offset, length).trim();
	}

	public String getVendorInfo()
	{
		return inquiryString(8, 8);
	}

	public String getProductInfo()
	{
		return inquiryString(16, 16);
	}

	public String getProductRevisionLevel()
	{
		return inquiryString(32, 4);
	}

	@Override
	public boolean isOperationAllowed(int operationCode)
	{
		// A plain device allows nothing. Disk drives override this with the controller's bitmap.
		return false;
	}

	@Override
	public void notifyMethod(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}

	@Override
	public int processCommand(NetworkDataPacket dataPacket) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
	{
		return parent().processCommand(dataPacket);
	}

	/**
	 * Sends one command about this device (mailbox: device id, sequence number) and returns the
	 * reply buffer, status in bytes 0-3 and data at 44; the status is not checked here.
	 */
	protected byte[] storeLibOperation(byte type, byte opcode, byte[] extraBuffer, int dataSize, byte[] dataBuffer) throws VKOperationFailedException
	{
		byte[] mbox = new byte[8];
		NetworkToJavaConverter.shortTobyteArray(getDeviceId(), mbox, 0);
		// The first read, made in the constructor, leaves bytes 2-3 zero. Later commands carry the
		// sequence number from the last refresh.
		if (pdInfo != null)
			NetworkToJavaConverter.shortTobyteArray(getSeqNum(), mbox, 2);
		return sasAdapter.sendCommand(type, opcode, mbox, extraBuffer, dataSize, dataBuffer);
	}

	/**
	 * As storeLibOperation without data; a non-zero status is thrown.
	 */
	protected byte[] read(byte type, byte opcode, int dataSize) throws VKOperationFailedException
	{
		byte[] data = storeLibOperation(type, opcode, null, dataSize, null);
		// The status is the int in the first four bytes of the reply.
		int errorCode = NetworkToJavaConverter.byteArrayToInt(data);
		if (errorCode != 0)
			throw new VKOperationFailedException(errorCode);
		return data;
	}

	@Override
	public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
	{
		pdInfo = new MR_PD_INFO(read(TYPE_PHYSICAL_DEVICE, (byte)0, 512), SimpleCommandPacket.HEADER_SIZE);
		return true;
	}

	/**
	 * No operation is issued on a device of this kind.
	 */
	@Override
	public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		throw new VKInvalidOperationException();
	}

	/**
	 * An event about this device: re-read it, then tell the observers.
	 */
	@Override
	public boolean handleAEN(Object aenInfo)
	{
		// aenInfo must be an MR_EVT_DETAIL.
		MR_EVT_DETAIL evtDetail = (MR_EVT_DETAIL)aenInfo;
		try {
			// A failed re-read is only printed. Observers are still told, and they see the
			// previous information.
			refresh();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The event code is ORed into 0x102000, e.g. event 0x5A is reported as 0x10205A.
		notifyMethod(new NotifyObject(0x102000 | evtDetail.getcode(), evtDetail));
		return true;
	}
}
