package RalviNex.SASPhysical;

import GUIHelper.GUIHelperInterface;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASServer;

import Services.NetworkToJavaConverter;
import Services.UsageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * A disk drive (SCSI device type 0) behind a controller, with the drive operations: state
 * changes, rebuild, hot spares, removal, usage, copyback and secure erase.
 */
public class SASPhysicalDrive extends SASPhysicalDevice
{
	// operation codes of the drive (table of PhysicalDriveHelper.addOperation / issueOperation)
	private static final int MAKE_ONLINE = 1;
	private static final int MAKE_OFFLINE = 2;
	private static final int REPLACE_MISSING = 3;
	private static final int MARK_MISSING = 4;
	private static final int START_REBUILD = 5;
	private static final int ABORT_REBUILD = 6;
	private static final int GET_PROGRESS = 7;
	private static final int MAKE_GLOBAL_HOTSPARE = 10;
	private static final int MAKE_DEDICATED_HOTSPARE = 11;
	private static final int REMOVE_HOTSPARE = 13;
	private static final int PREPARE_FOR_REMOVAL = 14;
	private static final int UNDO_PREPARE_FOR_REMOVAL = 15;
	private static final int CHANGE_USAGE = 19;
	private static final int MENU_DEDICATED_HOTSPARE = RalviNexCommand.MAKE_DEDICATED_HOTSPARE;
	private static final int OEM_OPERATION_1 = RalviNexCommand.OEM_DRIVE_COMMAND_1;
	private static final int OEM_OPERATION_2 = RalviNexCommand.OEM_DRIVE_COMMAND_2;
	private static final int START_COPYBACK = MR_DCMD.MR_DCMD_PD_COPYBACK_START;
	private static final int ABORT_COPYBACK = MR_DCMD.MR_DCMD_PD_COPYBACK_ABORT;
	private static final int RECOVER_LOCKED = MR_DCMD.MR_DCMD_PD_RECOVER_LOCKED;
	private static final int SECURE_ERASE = MR_DCMD.MR_DCMD_PD_REPROVISION;
	private static final int MAKE_SPARE = MR_DCMD.MR_DCMD_CFG_MAKE_SPARE;

	// wire opcode of the temperature read (operation 21 without parameter)
	private static final byte OPCODE_TEMPERATURE = 9;

	private SASPhysicalDriveOperationsAllowed allowedOperations = null;

	public SASPhysicalDrive(SASDeviceAddress address, SASAdapter sasAdapter) throws VKNotRespondingException, VKOperationFailedException
	{
		super(address, sasAdapter);
	}

	private SASAdapter getAdapter()
	{
		return (SASAdapter)parent();
	}

	/**
	 * 0 hard disk, 1 solid state disk.
	 */
	public byte getMediatype()
	{
		return (byte)pdInfo.getmediatype();
	}

	/**
	 * The operations the controller allows on this drive now, read fresh.
	 */
	public SASPhysicalDriveOperationsAllowed getAllAllowedOperations() throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		int allowed = NetworkToJavaConverter.byteArrayToInt(read(TYPE_PHYSICAL_DEVICE, (byte)8, 4), SimpleCommandPacket.HEADER_SIZE);
		if (allowedOperations == null)
			allowedOperations = new SASPhysicalDriveOperationsAllowed(this, allowed);
		else
			allowedOperations.update(this, allowed);
		return allowedOperations;
	}

	@Override
	public boolean isOperationAllowed(int operationCode)
	{
		try {
			return getAllAllowedOperations().isOperationAllowed(operationCode);
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean isKernelOperationAllowed(int opcode)
	{
		return getAdapter().isKernelOperationAllowed(opcode, getDeviceId());
	}

	/**
	 * True when the drive may become a hot spare: unconfigured good, supported, not foreign,
	 * and the controller allows it.
	 */
	public boolean canCreateSpare()
	{
		return getState() == 0 && pdInfo.getnotSupported() == 0
			&& pdInfo.getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 0
			&& isOperationAllowed(MAKE_GLOBAL_HOTSPARE);
	}

	/**
	 * This drive's entry among the dedicated hot spares of the configuration.
	 */
	public MR_SPARE getDedicatedHotspareInfo() throws VKInvalidOperationException
	{
		MR_SPARE[] spares;
		try {
			spares = getAdapter().readSpareInfo();
		} catch (Exception ex) {
			throw new VKInvalidOperationException(ex.getMessage());
		}
		for (int i = 0; i < spares.length; i++) {
			if (spares[i].getref().getdeviceId() == getDeviceId() && spares[i].getspareType_MR_SPARE1().getisDedicated() == (char)1)
				return spares[i];
		}
		throw new VKInvalidOperationException("Not a dedicated hot spare");
	}

	/**
	 * The drive group this drive is a member of, or null.
	 */
	public SASArray getSASArray()
	{
		try {
			for (Iterator it = getAdapter().getSASObjectsArrayList((short)16384).iterator(); it.hasNext();) {
				SASArray array = (SASArray)it.next();
				MR_ARRAY info = array.getInformation();
				for (int i = 0; i < info.getnumDrives(); i++) {
					if (info.getpd_MR_ARRAY1()[i].getref().getdeviceId() == getDeviceId())
						return array;
				}
			}
		} catch (VKObjectNotPresentException ex) {
		}
		return null;
	}

	/**
	 * The virtual drives living on this drive's drive group (empty when none).
	 */
	public ArrayList getLogicalDriveList()
	{
		SASArray array = getSASArray();
		if (array != null) {
			try {
				return array.getLogicalDriveList();
			} catch (VKObjectNotPresentException ex) {
			}
		}
		return new ArrayList();
	}

	/**
	 * How the blocks of this drive are used: one UsageInfo per virtual drive span on its drive
	 * group (owner = the virtual drive) and per free hole (owner null); an unconfigured drive is
	 * one free extent.
	 */
	public Vector getGraphicalLayoutInformation() throws VKOperationFailedException
	{
		Vector usage = new Vector();
		SASArray array = getSASArray();
		if (array == null) {
			usage.addElement(new UsageInfo(0, getSize(), null));
			return usage;
		}
		for (Iterator it = getLogicalDriveList().iterator(); it.hasNext();) {
			SASLogicalDrive ld = (SASLogicalDrive)it.next();
			MR_SPAN[] spans = ld.getInformation().getldConfig().getspan();
			for (int i = 0; i < ld.getArrayCount(); i++) {
				if (spans[i].getarrayRef() == array.getArrayRef())
					usage.addElement(new UsageInfo(spans[i].getstartBlock(), spans[i].getstartBlock() + spans[i].getnumBlocks(), ld));
			}
		}
		SL_ARRAY_INFO_T arrayInfo = array.getSLArrayInformation();
		freeInfo_SL_ARRAY_INFO_T[] holes = arrayInfo.getfreeInfo_SL_ARRAY_INFO_T();
		for (int i = 0; i < arrayInfo.getfreeCount(); i++)
			usage.addElement(new UsageInfo(holes[i].getstartBlock(), holes[i].getstartBlock() + holes[i].getnumBlocks(), null));
		return usage;
	}

	/**
	 * True when a partition of the OS disk this drive is mapped to is the boot partition.
	 */
	public boolean isOSDrive()
	{
		OperationDetails opd = new OperationDetails(21, null);
		try {
			getAdapter().fireOperation(opd);
			SL_DRIVE_DISTRIBUTION_T distribution = (SL_DRIVE_DISTRIBUTION_T)opd.getParam();
			for (int i = 0; i < distribution.getmappedDevicesCount(); i++) {
				if (distribution.getmappedDriveInfo()[i].getdriveId() == getDeviceId()) {
					SL_PARTITION_INFO_T partInfo = getPartitionInfo(distribution.getmappedDriveInfo()[i].getosDriveNumber());
					for (int j = 0; j < partInfo.getPartitionCount(); j++)
						if (partInfo.getPartitionDetails()[j].getBootIndicator() == 0x01)
							return true;
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}

	public SL_PARTITION_INFO_T getPartitionInfo(int osDriveNumber) throws VKOperationFailedException
	{
		SASAdapter adapter = getAdapter();
		return ((SASServer)adapter.parent()).getPartitionInfo(adapter.getReceiverWWN(), osDriveNumber, getDeviceId(), adapter.getCtrlID());
	}

	/**
	 * The drive group of a dialog choice: a SASArray itself or the helper showing one.
	 */
	private static Object deviceObject(Object choice)
	{
		if (choice instanceof GUIHelperInterface)
			return ((GUIHelperInterface)choice).getDeviceObject();
		return choice;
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
		byte[] buffer = getAdapter().dcmdPassthruOperation(dcmdIn.getByteArray());
		return NetworkToJavaConverter.byteArrayToInt(buffer);
	}

	/**
	 * The drive operations; results come back through the parameter (progress) or, for 21
	 * without a parameter, as the return value (temperature).
	 */
	@Override
	public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		int opcode = operationDetails.getOpcode();
		Object param = operationDetails.getParam();
		int[] mbox = new int[3];
		byte[] data;
		int retval;
		switch (opcode) {
		case MAKE_ONLINE:
		case MAKE_OFFLINE:
		case MARK_MISSING:
		case START_REBUILD:
		case ABORT_REBUILD:
		case MAKE_GLOBAL_HOTSPARE:
		case REMOVE_HOTSPARE:
		case PREPARE_FOR_REMOVAL:
		case UNDO_PREPARE_FOR_REMOVAL:
			data = storeLibOperation(TYPE_PHYSICAL_DEVICE, (byte)opcode, null, 0, null);
			retval = NetworkToJavaConverter.byteArrayToInt(data);
			break;
		case REPLACE_MISSING:
		{
			// the chosen drive group takes this drive in its first missing row
			byte[] rowData = new byte[4];
			Object array = deviceObject(param);
			NetworkToJavaConverter.shortTobyteArray(array instanceof SASArray ? ((SASArray)array).getArrayRef() : (short)0xFFFF, rowData, 0);
			NetworkToJavaConverter.shortTobyteArray((short)0xFFFF, rowData, 2);
			data = storeLibOperation(TYPE_PHYSICAL_DEVICE, (byte)opcode, null, rowData.length, rowData);
			retval = NetworkToJavaConverter.byteArrayToInt(data);
			break;
		}
		case GET_PROGRESS:
			data = storeLibOperation(TYPE_PHYSICAL_DEVICE, (byte)opcode, null, 32, null);
			retval = NetworkToJavaConverter.byteArrayToInt(data);
			if (retval == 0) {
				MR_PD_PROGRESS progress = new MR_PD_PROGRESS(data, SimpleCommandPacket.HEADER_SIZE);
				pdInfo.setprogInfo(progress);
				operationDetails.setParameter(progress);
			}
			break;
		case MAKE_DEDICATED_HOTSPARE:
		case MENU_DEDICATED_HOTSPARE:
		{
			if (opcode == MENU_DEDICATED_HOTSPARE && param == null) {
				// no drive groups given: the drive's temperature is asked for
				return NetworkToJavaConverter.byteArrayToInt(read(TYPE_PHYSICAL_DEVICE, OPCODE_TEMPERATURE, 4), SimpleCommandPacket.HEADER_SIZE);
			}
			// dedicated to the chosen drive groups (none given: every group the drive fits)
			ArrayList refs = new ArrayList();
			if (param instanceof Vector) {
				for (Iterator it = ((Vector)param).iterator(); it.hasNext();) {
					Object array = deviceObject(it.next());
					if (array instanceof SASArray)
						refs.add(Short.valueOf(((SASArray)array).getArrayRef()));
				}
			}
			byte[] refData = new byte[2 + 2 * refs.size()];
			NetworkToJavaConverter.shortTobyteArray((short)refs.size(), refData, 0);
			for (int i = 0; i < refs.size(); i++)
				NetworkToJavaConverter.shortTobyteArray(((Short)refs.get(i)).shortValue(), refData, 2 + 2 * i);
			data = storeLibOperation(TYPE_PHYSICAL_DEVICE, (byte)MAKE_DEDICATED_HOTSPARE, null, refData.length, refData);
			retval = NetworkToJavaConverter.byteArrayToInt(data);
			break;
		}
		case CHANGE_USAGE:
		{
			byte[] extra = new byte[8];
			extra[0] = ((Integer)param).byteValue();
			data = storeLibOperation(TYPE_PHYSICAL_DEVICE, (byte)opcode, extra, 0, null);
			retval = NetworkToJavaConverter.byteArrayToInt(data);
			break;
		}
		case OEM_OPERATION_1:
		case OEM_OPERATION_2:
			getAdapter().kernelOperation(opcode, getDeviceId(), param instanceof Byte ? ((Byte)param).byteValue() : 0);
			retval = 0;
			break;
		case START_COPYBACK:
		{
			Object target = deviceObject(param);
			if (!(target instanceof SASPhysicalDrive))
				throw new VKInvalidOperationException("No copyback target");
			mbox[0] = getDeviceId() & 0xFFFF;
			mbox[1] = ((SASPhysicalDrive)target).getDeviceId() & 0xFFFF;
			retval = dcmdOperation(opcode, '\0', mbox, null);
			break;
		}
		case ABORT_COPYBACK:
		case RECOVER_LOCKED:
		case SECURE_ERASE:
			mbox[0] = getDeviceId() & 0xFFFF;
			retval = dcmdOperation(opcode, '\0', mbox, null);
			break;
		case MAKE_SPARE:
			retval = dcmdOperation(opcode, '\u0001', mbox, ((MR_SPARE)param).getByteArray());
			break;
		default:
			throw new VKInvalidOperationException();
		}
		if (retval != 0)
			throw new VKOperationFailedException(retval);
		return retval;
	}
}
