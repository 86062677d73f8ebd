package RalviNex.SASLogical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

/**
 * A drive group of the controller's configuration: its member drives, the virtual drives
 * living on it, its free space, and the operations on the whole group (secure, resize).
 */
public class SASArray extends Observable implements ISASObject, AENHandlerInterface
{
	private SASAdapter sasAdapter;
	private MR_ARRAY arrayInfo;
	private SL_ARRAY_INFO_T slArrayInfo = null;

	public SASArray(MR_ARRAY arrayInfo, SASAdapter sasAdapter)
	{
		this.arrayInfo = arrayInfo;
		this.sasAdapter = sasAdapter;
	}

	/**
	 * Takes the array record of a newer configuration read; the library array information is
	 * read again on next use.
	 */
	public void update(MR_ARRAY arrayInfo)
	{
		this.arrayInfo = arrayInfo;
		slArrayInfo = null;
	}

	public MR_ARRAY getInformation()
	{
		return arrayInfo;
	}

	public short getArrayRef()
	{
		return arrayInfo.getarrayRef();
	}

	@Override
	public short getID()
	{
		return getArrayRef();
	}

	@Override
	public short getSeqNum()
	{
		return getArrayRef();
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

	/**
	 * Blocks used on each member drive.
	 */
	@Override
	public long getSize()
	{
		return arrayInfo.getsize();
	}

	@Override
	public short getState()
	{
		return 0;
	}

	@Override
	public boolean isOperationAllowed(int operationCode)
	{
		return true;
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

	@Override
	public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
	{
		updateSLArrayInformation();
		return true;
	}

	/**
	 * The library array information (array record, virtual drive count, used and total blocks,
	 * free holes), read on first use.
	 */
	public SL_ARRAY_INFO_T getSLArrayInformation() throws VKOperationFailedException
	{
		if (slArrayInfo == null)
			updateSLArrayInformation();
		return slArrayInfo;
	}

	public void updateSLArrayInformation() throws VKOperationFailedException
	{
		byte[] mbox = new byte[8];
		NetworkToJavaConverter.shortTobyteArray(getArrayRef(), mbox, 0);
		byte[] data = sasAdapter.sendCommand((byte)4, (byte)10, mbox, null, 0, null);
		int errorCode = NetworkToJavaConverter.byteArrayToInt(data);
		if (errorCode != 0)
			throw new VKOperationFailedException(errorCode);
		slArrayInfo = new SL_ARRAY_INFO_T(data, SimpleCommandPacket.HEADER_SIZE);
	}

	/**
	 * The adapter's virtual drives with a span on this drive group, in target id order.
	 */
	public ArrayList getLogicalDriveList() throws VKObjectNotPresentException
	{
		if (!sasAdapter.getSASObjectsArrayList((short)16384).contains(this))
			throw new VKObjectNotPresentException("Drive group " + getArrayRef() + " no longer exists");
		ArrayList list = new ArrayList();
		for (Iterator it = sasAdapter.getSASObjectsArrayList((short)8192).iterator(); it.hasNext();) {
			SASLogicalDrive ld = (SASLogicalDrive)it.next();
			MR_SPAN[] spans = ld.getInformation().getldConfig().getspan();
			for (int i = 0; i < ld.getArrayCount(); i++) {
				if (spans[i].getarrayRef() == getArrayRef()) {
					list.add(ld);
					break;
				}
			}
		}
		return list;
	}

	private SASPhysicalDrive findDrive(short deviceId)
	{
		if (deviceId == (short)0xFFFF)
			return null;
		try {
			for (Iterator it = sasAdapter.getSASObjectsArrayList((short)4096).iterator(); it.hasNext();) {
				SASPhysicalDrive pd = (SASPhysicalDrive)it.next();
				if (pd.getDeviceId() == deviceId)
					return pd;
			}
		} catch (VKObjectNotPresentException ex) {
		}
		return null;
	}

	/**
	 * One entry per member row: the adapter's drive, or null for a missing member.
	 */
	public ArrayList getPhysicalDriveArrayList()
	{
		ArrayList list = new ArrayList();
		for (int i = 0; i < arrayInfo.getnumDrives(); i++)
			list.add(findDrive(arrayInfo.getpd_MR_ARRAY1()[i].getref().getdeviceId()));
		return list;
	}

	/**
	 * The present member drives.
	 */
	public SASPhysicalDrive[] getPhysicalDriveList()
	{
		ArrayList list = getPhysicalDriveArrayList();
		while (list.remove(null));
		return (SASPhysicalDrive[])list.toArray(new SASPhysicalDrive[list.size()]);
	}

	/**
	 * The member rows, null where a member is missing.
	 */
	public SASPhysicalDrive[] getPhysicalDriveListforMissingDrives()
	{
		ArrayList list = getPhysicalDriveArrayList();
		return (SASPhysicalDrive[])list.toArray(new SASPhysicalDrive[list.size()]);
	}

	public boolean checkForMissingPhysicalDrive()
	{
		return getPhysicalDriveArrayList().contains(null);
	}

	public long getSmallestPDSize()
	{
		long smallest = 0;
		SASPhysicalDrive[] drives = getPhysicalDriveList();
		for (int i = 0; i < drives.length; i++) {
			if (i == 0 || drives[i].getSize() < smallest)
				smallest = drives[i].getSize();
		}
		return smallest;
	}

	/**
	 * The drives that are hot spares dedicated to this drive group.
	 */
	public ArrayList getDedicatedPhysicalDriveList()
	{
		ArrayList list = new ArrayList();
		try {
			MR_SPARE[] spares = sasAdapter.readSpareInfo();
			for (int i = 0; i < spares.length; i++) {
				if (spares[i].getspareType_MR_SPARE1().getisDedicated() != (char)1)
					continue;
				short[] refs = spares[i].getarrayRef();
				for (int j = 0; j < spares[i].getarrayCount(); j++) {
					SASPhysicalDrive pd = findDrive(spares[i].getref().getdeviceId());
					if (refs[j] == getArrayRef() && pd != null) {
						list.add(pd);
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * The RAID level of the drive group, that of its first virtual drive; a group without
	 * virtual drives has none (4096).
	 */
	public DDFRAIDLevelInfo getRAIDLevelInfo() throws VKOperationFailedException
	{
		try {
			ArrayList lds = getLogicalDriveList();
			if (!lds.isEmpty())
				return ((SASLogicalDrive)lds.get(0)).getRAIDLevelInfo();
		} catch (VKObjectNotPresentException ex) {
		}
		throw new VKOperationFailedException(4096);
	}

	private int dcmdOperation(int opcode, char flags, int[] mbox, byte[] data) throws VKOperationFailedException
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(opcode);
		dcmdIn.setflags(flags);
		dcmdIn.setmbox(mbox);
		if (data != null) {
			dcmdIn.setdataTransferLength(data.length);
			dcmdIn.setpData(data);
		}
		byte[] buffer = sasAdapter.dcmdPassthruOperation(dcmdIn.getByteArray());
		return NetworkToJavaConverter.byteArrayToInt(buffer);
	}

	/**
	 * MR_DCMD_LD_SECURE secures every virtual drive of the group; MR_DCMD_CFG_RESIZE_ARRAY resizes
	 * the group to the MR_ARRAY given (per-drive size) before a virtual drive is expanded.
	 */
	@Override
	public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		int retval = 0;
		int[] mbox = new int[3];
		switch (operationDetails.getOpcode()) {
		case MR_DCMD.MR_DCMD_LD_SECURE:
			try {
				for (Iterator it = getLogicalDriveList().iterator(); it.hasNext() && retval == 0;) {
					SASLogicalDrive ld = (SASLogicalDrive)it.next();
					mbox[0] = NetworkToJavaConverter.byteArrayToInt(ld.getInformation().getldConfig().getproperties().getldRef().getByteArray());
					retval = dcmdOperation(MR_DCMD.MR_DCMD_LD_SECURE, '\0', mbox, null);
				}
			} catch (VKObjectNotPresentException ex) {
				throw new VKInvalidOperationException(ex.getMessage());
			}
			break;
		case MR_DCMD.MR_DCMD_CFG_RESIZE_ARRAY:
			retval = dcmdOperation(MR_DCMD.MR_DCMD_CFG_RESIZE_ARRAY, '\u0001', mbox, ((MR_ARRAY)operationDetails.getParam()).getByteArray());
			break;
		default:
			throw new VKInvalidOperationException();
		}
		if (retval != 0)
			throw new VKOperationFailedException(retval);
		return retval;
	}

	/**
	 * Takes the NotifyObject a virtual drive passes on, or an event from the adapter, and tells
	 * the observers; null is ignored.
	 */
	@Override
	public boolean handleAEN(Object aenInfo)
	{
		if (aenInfo instanceof NotifyObject) {
			notifyMethod(aenInfo);
		} else if (aenInfo instanceof MR_EVT_DETAIL) {
			MR_EVT_DETAIL evtDetail = (MR_EVT_DETAIL)aenInfo;
			notifyMethod(new NotifyObject(0x102000 | evtDetail.getcode(), evtDetail));
		} else {
			return false;
		}
		return true;
	}
}
