package RalviNex.SASAdapter;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_LD_QUERY_TYPE;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_LOCK_KEY_PARAMS;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_DRV_DRIVER_VERSION;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_ARG_PD;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_LD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_LD_TARGETID_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_MFG;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_PR_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_MUX_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_END_DEVICE_NODE_T;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_EXPANDER_NODE_T;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_GENERIC_NODE;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_HEAD_NODE_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASCDROM;
import RalviNex.SASPhysical.SASDeviceAddress;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDevice;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASPhysical.SASTape;
import RalviNex.SASServer;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.TreeMap;

/**
 * One RAID controller of a managed server. It keeps the controller information and one cached
 * object for every device, drive group and virtual drive it holds (the same instance on every
 * call, keyed by device id, array reference and target id), sends the commands of its children
 * to the server, and hands each controller event to the object it names.
 */
public class SASAdapter extends Observable implements ISASObject, AENHandlerInterface
{
	// object families of the controller commands
	private static final byte TYPE_CONTROLLER = 1;
	private static final byte TYPE_CONFIG = 4;
	private static final byte TYPE_AGENT = (byte)0x80;
	// opcode of the controller family that carries a DCMD pass-through
	private static final byte OPCODE_DCMD = (byte)0xFF;

	// selectors of getSASObjectsArrayList: 0x1000 + SCSI device type, LDs and arrays
	private static final short PHYSICAL_DEVICE_SELECTOR = 0x1000;
	private static final short LOGICAL_DRIVE_SELECTOR = 0x2000;
	private static final short ARRAY_SELECTOR = 0x4000;

	// adapter notifications that make the helpers rebuild their children
	private static final int NOTIFY_LOGICAL_CHANGED = 0x102001;
	private static final int NOTIFY_PHYSICAL_CHANGED = 0x102002;

	// the MR API compatibility level of this console
	private static final short MR_API_LEVEL = 0;

	private static final int KEY_FIELD_SIZE = 64;
	private static final int FLASH_CHUNK_SIZE = 65536;

	private int ctrlID;
	private String receiverWWN;
	private SASServer server;

	private MR_CTRL_INFO ctrlInfo = null;
	private byte adapterType = 1;
	private int maxPortCount = 0;

	private TreeMap devices = new TreeMap();        // Short device id -> SASPhysicalDevice
	private TreeMap arrays = new TreeMap();         // Short array ref -> SASArray
	private TreeMap logicalDrives = new TreeMap();  // Short target id -> SASLogicalDrive
	private SASBatteryBackUp bbu = null;

	public SASAdapter(int ctrlID, String receiverWWN, SASServer server) throws VKNotRespondingException, VKOperationFailedException
	{
		this.ctrlID = ctrlID;
		this.receiverWWN = receiverWWN;
		this.server = server;
		refresh();
		maxPortCount = getPortCount();
	}

	public int getCtrlID()
	{
		return ctrlID;
	}

	public String getReceiverWWN()
	{
		return receiverWWN;
	}

	@Override
	public short getID()
	{
		return (short)ctrlID;
	}

	@Override
	public short getSeqNum()
	{
		return 0;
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
		return server;
	}

	@Override
	public long getSize()
	{
		return 0;
	}

	@Override
	public short getState()
	{
		return 0;
	}

	@Override
	public void notifyMethod(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}

	/**
	 * Adds the WWN of the agent serving this controller and hands the packet to the server.
	 */
	@Override
	public int processCommand(NetworkDataPacket dataPacket) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
	{
		dataPacket.setReceiverWWN(receiverWWN);
		return server.processCommand(dataPacket);
	}

	/**
	 * Sends one command of this controller (its own or one of its devices') and returns the reply
	 * buffer (status in bytes 0-3, data at 44); a transport failure is thrown as 4096.
	 */
	public byte[] sendCommand(byte type, byte opcode, byte[] mbox, byte[] extra, int dataSize, byte[] data) throws VKOperationFailedException
	{
		SimpleCommandPacket scp = new SimpleCommandPacket(type, opcode, ctrlID, mbox == null ? new byte[8] : mbox, extra, dataSize, data);
		NetworkDataPacket dataPacket = new NetworkDataPacket(scp.getByteArray());
		try {
			processCommand(dataPacket);
		} catch (IOException ex) {
			throw new VKOperationFailedException(4096);
		} catch (VivaldiFrameworkProtocolErrorException ex) {
			throw new VKOperationFailedException(4096);
		} catch (VKInvalidOperationException ex) {
			throw new VKOperationFailedException(4096);
		}
		return dataPacket.getDataBuffer();
	}

	/**
	 * As sendCommand; a non-zero status is thrown.
	 */
	private byte[] storeLibOperation(byte type, byte opcode, byte[] mbox, byte[] extra, int dataSize, byte[] data) throws VKOperationFailedException
	{
		byte[] reply = sendCommand(type, opcode, mbox, extra, dataSize, data);
		int errorCode = NetworkToJavaConverter.byteArrayToInt(reply);
		if (errorCode != 0)
			throw new VKOperationFailedException(errorCode);
		return reply;
	}

	private byte[] storeLibOperation(byte type, byte opcode) throws VKOperationFailedException
	{
		return storeLibOperation(type, opcode, null, null, 0, null);
	}

	/**
	 * DCMD pass-through: takes an SL_DCMD_INPUT_T image and returns the 32-byte header (status
	 * in its first int) followed by the data. The reply is also copied back into the request,
	 * before a non-zero status is thrown.
	 */
	public byte[] dcmdPassthruOperation(byte[] dcmdInput) throws VKOperationFailedException
	{
		byte[] reply = sendCommand(TYPE_CONTROLLER, OPCODE_DCMD, null, null, dcmdInput.length, dcmdInput);
		int status = NetworkToJavaConverter.byteArrayToInt(reply);
		byte[] result = new byte[Math.max(SL_DCMD_INPUT_T.HEADER_SIZE, reply.length - SimpleCommandPacket.HEADER_SIZE)];
		if (reply.length > SimpleCommandPacket.HEADER_SIZE)
			System.arraycopy(reply, SimpleCommandPacket.HEADER_SIZE, result, 0, reply.length - SimpleCommandPacket.HEADER_SIZE);
		NetworkToJavaConverter.intToByteArray(status, result);
		System.arraycopy(result, 0, dcmdInput, 0, Math.min(result.length, dcmdInput.length));
		if (status != 0)
			throw new VKOperationFailedException(status);
		return result;
	}

	/**
	 * Builds and sends one DCMD; returns the data part of the reply (after the 32-byte header).
	 */
	private byte[] dcmdOperation(int opcode, char flags, int[] mbox, byte[] data) throws VKOperationFailedException
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(opcode);
		dcmdIn.setflags(flags);
		dcmdIn.setmbox(mbox == null ? new int[3] : mbox);
		if (data != null) {
			dcmdIn.setdataTransferLength(data.length);
			dcmdIn.setpData(data);
		}
		byte[] reply = dcmdPassthruOperation(dcmdIn.getByteArray());
		byte[] result = new byte[reply.length - SL_DCMD_INPUT_T.HEADER_SIZE];
		System.arraycopy(reply, SL_DCMD_INPUT_T.HEADER_SIZE, result, 0, result.length);
		return result;
	}

	private byte[] dcmdRead(int opcode, int[] mbox) throws VKOperationFailedException
	{
		return dcmdOperation(opcode, '\u0002', mbox, null);
	}

	// ---------------------------------------------------------------- reading the controller

	@Override
	public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
	{
		readInformation();
		if (isMRApiIncompatible())
			return true;
		readDevices();
		readConfiguration();
		readBattery();
		return true;
	}

	private void readInformation() throws VKOperationFailedException
	{
		byte[] reply = storeLibOperation(TYPE_CONTROLLER, (byte)0);
		ctrlInfo = new MR_CTRL_INFO(reply, SimpleCommandPacket.HEADER_SIZE);
		adapterType = storeLibOperation(TYPE_CONTROLLER, (byte)3)[SimpleCommandPacket.HEADER_SIZE];
	}

	/**
	 * Reads the device list and keeps one object per device id; a device whose kind changed is
	 * replaced, a device that is gone is dropped.
	 */
	private synchronized void readDevices() throws VKNotRespondingException, VKOperationFailedException
	{
		byte[] reply = storeLibOperation(TYPE_CONTROLLER, (byte)1);
		int count = NetworkToJavaConverter.byteArrayToInt(reply, 48);
		TreeMap found = new TreeMap();
		for (int i = 0; i < count; i++) {
			SASDeviceAddress address = new SASDeviceAddress(reply, 52 + i * SASDeviceAddress.SIZE);
			Short id = Short.valueOf(address.getDeviceId());
			SASPhysicalDevice device = (SASPhysicalDevice)devices.get(id);
			if (device != null && device.getAddress().getScsiDevType() == address.getScsiDevType()) {
				device.refresh();
			} else {
				switch (address.getScsiDevType()) {
				case 0:
					device = new SASPhysicalDrive(address, this);
					break;
				case 1:
					device = new SASTape(address, this);
					break;
				case 5:
					device = new SASCDROM(address, this);
					break;
				case 0x0D:
				case 0x1F:
					device = new SASEnclosure(address, this);
					break;
				default:
					continue;
				}
			}
			found.put(id, device);
		}
		devices = found;
	}

	/**
	 * Reads the configuration and keeps one SASArray per array reference and one
	 * SASLogicalDrive per target id.
	 */
	private synchronized void readConfiguration() throws VKNotRespondingException, VKOperationFailedException
	{
		MR_CONFIG_DATA config = readConfigData();
		TreeMap foundArrays = new TreeMap();
		MR_ARRAY[] arrayInfo = config.getarray();
		for (int i = 0; i < arrayInfo.length; i++) {
			Short ref = Short.valueOf(arrayInfo[i].getarrayRef());
			SASArray array = (SASArray)arrays.get(ref);
			if (array == null)
				array = new SASArray(arrayInfo[i], this);
			else
				array.update(arrayInfo[i]);
			foundArrays.put(ref, array);
		}
		arrays = foundArrays;

		TreeMap foundLds = new TreeMap();
		MR_LD_CONFIG[] ldConfig = config.getld();
		for (int i = 0; i < ldConfig.length; i++) {
			Short targetId = Short.valueOf((short)(ldConfig[i].getproperties().getldRef().gettargetId() & 0xff));
			SASLogicalDrive ld = (SASLogicalDrive)logicalDrives.get(targetId);
			if (ld == null)
				ld = new SASLogicalDrive(targetId.shortValue(), this);
			else
				ld.refresh();
			foundLds.put(targetId, ld);
		}
		logicalDrives = foundLds;
	}

	private MR_CONFIG_DATA readConfigData() throws VKOperationFailedException
	{
		return new MR_CONFIG_DATA(storeLibOperation(TYPE_CONFIG, (byte)0), SimpleCommandPacket.HEADER_SIZE);
	}

	private void readBattery() throws VKNotRespondingException, VKOperationFailedException
	{
		if (ctrlInfo.gethwPresent_MR_CTRL_INFO().getbbu() == 0)
			bbu = null;
		else if (bbu == null)
			bbu = new SASBatteryBackUp(this);
		else
			bbu.refresh();
	}

	public MR_CTRL_INFO getInformation()
	{
		return ctrlInfo;
	}

	public byte getAdapterType()
	{
		return adapterType;
	}

	public boolean isMRApiIncompatible()
	{
		return isMRApiBkwdIncompatible() || isMRApiFWDIncompatible();
	}

	/**
	 * The firmware asks for a backward compatibility this console does not have.
	 */
	public boolean isMRApiBkwdIncompatible()
	{
		return ctrlInfo.getMrAPIBkwdCompatibility() > MR_API_LEVEL;
	}

	/**
	 * The firmware is newer than anything this console can follow.
	 */
	public boolean isMRApiFWDIncompatible()
	{
		return ctrlInfo.getMrAPIFwdCompatibility() > MR_API_LEVEL;
	}

	/**
	 * Client-side check of a controller opcode. The alarm needs alarm hardware and patrol read a
	 * full RAID controller; the controller itself refuses everything else it cannot do.
	 */
	@Override
	public boolean isOperationAllowed(int opcode)
	{
		switch (opcode) {
		case 10:
			return ctrlInfo.gethwPresent_MR_CTRL_INFO().getalarm() != 0;
		case 15:
		case 16:
		case RalviNexCommand.START_PATROL_READ:
		case RalviNexCommand.STOP_PATROL_READ:
			return adapterType == 1;
		default:
			return true;
		}
	}

	/**
	 * Asks the agent whether it offers one of its own ("kernel", bit 0x8000) operations.
	 */
	public boolean isKernelOperationAllowed(int opcode)
	{
		return isKernelOperationAllowed(opcode, (short)0xFFFF);
	}

	public boolean isKernelOperationAllowed(int opcode, short deviceId)
	{
		byte[] mbox = new byte[8];
		NetworkToJavaConverter.intToByteArray(opcode, mbox, 0);
		NetworkToJavaConverter.shortTobyteArray(deviceId, mbox, 4);
		try {
			return NetworkToJavaConverter.byteArrayToInt(storeLibOperation(TYPE_AGENT, (byte)2, mbox, null, 4, null), SimpleCommandPacket.HEADER_SIZE) != 0;
		} catch (VKOperationFailedException ex) {
			return false;
		}
	}

	/**
	 * Sends an agent operation (bit 0x8000 opcodes) with its byte parameter.
	 */
	public void kernelOperation(int opcode, short deviceId, byte param) throws VKOperationFailedException
	{
		byte[] mbox = new byte[8];
		NetworkToJavaConverter.intToByteArray(opcode, mbox, 0);
		NetworkToJavaConverter.shortTobyteArray(deviceId, mbox, 4);
		byte[] extra = new byte[8];
		extra[0] = param;
		storeLibOperation(TYPE_AGENT, (byte)0, mbox, extra, 0, null);
	}

	public int getSMARTMode() throws VKOperationFailedException
	{
		return NetworkToJavaConverter.byteArrayToInt(storeLibOperation(TYPE_AGENT, (byte)1), SimpleCommandPacket.HEADER_SIZE);
	}

	/**
	 * The cached objects of one kind: 0x1000 + SCSI device type for the physical devices
	 * (4096 drives, 4097 tapes, 4101 CD-ROMs, 4109 and 4127 enclosures), 8192 virtual drives and
	 * 16384 drive groups. Never null; the same instances on every call.
	 */
	public synchronized ArrayList getSASObjectsArrayList(short type) throws VKObjectNotPresentException
	{
		if (type == LOGICAL_DRIVE_SELECTOR)
			return new ArrayList(logicalDrives.values());
		if (type == ARRAY_SELECTOR)
			return new ArrayList(arrays.values());
		if (type < PHYSICAL_DEVICE_SELECTOR || type > PHYSICAL_DEVICE_SELECTOR + 0x1F)
			throw new VKObjectNotPresentException("Unknown object type " + type);
		ArrayList list = new ArrayList();
		for (Iterator it = devices.values().iterator(); it.hasNext();) {
			SASPhysicalDevice device = (SASPhysicalDevice)it.next();
			if (device.getAddress().getScsiDevType() == type - PHYSICAL_DEVICE_SELECTOR)
				list.add(device);
		}
		return list;
	}

	public ISASObject[] getSASObjectsList(short type) throws VKObjectNotPresentException
	{
		ArrayList list = getSASObjectsArrayList(type);
		return (ISASObject[])list.toArray(new ISASObject[list.size()]);
	}

	public SASBatteryBackUp getBBUObject() throws VKObjectNotPresentException
	{
		if (bbu == null)
			throw new VKObjectNotPresentException("No battery backup unit");
		return bbu;
	}

	/**
	 * The hot spares of the current configuration, read fresh.
	 */
	public MR_SPARE[] readSpareInfo() throws VKOperationFailedException, VKNotRespondingException
	{
		return readConfigData().getspare();
	}

	public MR_MFC_DEFAULTS getMFCDefaults() throws VKOperationFailedException
	{
		return new MR_MFC_DEFAULTS(dcmdRead(MR_DCMD.MR_DCMD_CTRL_MFC_DEFAULTS_GET, null), 0);
	}

	public MR_MFC_MFG getFRUProperties() throws VKOperationFailedException
	{
		return new MR_MFC_MFG(dcmdRead(MR_DCMD.MR_DCMD_CTRL_MFC_MFG_GET, null), 0);
	}

	public MR_PR_STATUS getPatrolReadStatus() throws VKOperationFailedException
	{
		return new MR_PR_STATUS(dcmdRead(MR_DCMD.MR_DCMD_CTRL_PR_GET_STATUS, null), 0);
	}

	/**
	 * Fresh controller properties for a property dialog.
	 */
	public MR_CTRL_PROP getCtrlProperties(OperationDetails operationDetails) throws VKOperationFailedException
	{
		return new MR_CTRL_PROP(dcmdRead(MR_DCMD.MR_DCMD_CTRL_PROPERTIES_GET, null), 0);
	}

	public SASBIOSData getBIOSData() throws VKOperationFailedException
	{
		return new SASBIOSData(dcmdRead(MR_DCMD.MR_DCMD_CTRL_BIOS_DATA_GET, null), 0);
	}

	/**
	 * PCI location of the controller; null when the agent cannot tell.
	 */
	public SASPciInformation getPciInformation()
	{
		try {
			return new SASPciInformation(dcmdRead(MR_DCMD.MR_DCMD_CTRL_MFC_PCI_GET, null), 0);
		} catch (VKOperationFailedException ex) {
			return null;
		}
	}

	public MR_SAS_CONNECTORS getConnector()
	{
		try {
			return new MR_SAS_CONNECTORS(dcmdRead(MR_DCMD.MR_DCMD_SAS_CONFIG_GET_CONNECTORS, null), 0);
		} catch (VKOperationFailedException ex) {
			return null;
		}
	}

	public MR_SAS_MUX_LIST getMuxSettings()
	{
		try {
			return new MR_SAS_MUX_LIST(dcmdRead(MR_DCMD.MR_DCMD_SAS_CONFIG_MUX_MODE_GET_LIST, null), 0);
		} catch (VKOperationFailedException ex) {
			return null;
		}
	}

	/**
	 * Target ids in use (LD list query with MR_LD_QUERY_TYPE_USED_TGT_IDS).
	 */
	public MR_LD_TARGETID_LIST getUsedLds() throws VKOperationFailedException
	{
		int[] mbox = new int[3];
		mbox[0] = MR_LD_QUERY_TYPE.MR_LD_QUERY_TYPE_USED_TGT_IDS;
		return new MR_LD_TARGETID_LIST(dcmdRead(MR_DCMD.MR_DCMD_LD_LIST_QUERY, mbox), 0);
	}

	public int getPortCount()
	{
		return ctrlInfo.getdeviceInterface_MR_CTRL_INFO().getportCount();
	}

	public int getMaxPortCount()
	{
		return maxPortCount;
	}

	public void setMaxPortCount(int maxPortCount)
	{
		this.maxPortCount = maxPortCount;
	}

	public boolean getUseFDEOnly()
	{
		return ctrlInfo.getproperties().getOnOffProperties_MR_CTRL_PROP().getUseFdeOnly();
	}

	/**
	 * The SAS topology built from the device list: the controller at the head, one expander
	 * node per enclosure and the end devices below the enclosure they sit in (or below the head).
	 */
	public synchronized SL_TOPOLOGY_GENERIC_NODE getTopologyHeadNode()
	{
		SL_TOPOLOGY_HEAD_NODE_T head = new SL_TOPOLOGY_HEAD_NODE_T();
		TreeMap expanders = new TreeMap();
		ArrayList headChildren = new ArrayList();
		for (Iterator it = devices.values().iterator(); it.hasNext();) {
			SASPhysicalDevice device = (SASPhysicalDevice)it.next();
			if (device instanceof SASEnclosure) {
				SL_TOPOLOGY_EXPANDER_NODE_T expander = new SL_TOPOLOGY_EXPANDER_NODE_T();
				expanders.put(Short.valueOf(device.getDeviceId()), new Object[] {expander, new ArrayList()});
				headChildren.add(expander);
			}
		}
		for (Iterator it = devices.values().iterator(); it.hasNext();) {
			SASPhysicalDevice device = (SASPhysicalDevice)it.next();
			if (device instanceof SASEnclosure)
				continue;
			SL_TOPOLOGY_END_DEVICE_NODE_T node = new SL_TOPOLOGY_END_DEVICE_NODE_T(device.getDeviceId());
			Object[] expander = (Object[])expanders.get(Short.valueOf(device.getAddress().getEnclDeviceId()));
			if (expander != null)
				((ArrayList)expander[1]).add(node);
			else
				headChildren.add(node);
		}
		for (Iterator it = expanders.values().iterator(); it.hasNext();) {
			Object[] expander = (Object[])it.next();
			ArrayList children = (ArrayList)expander[1];
			((SL_TOPOLOGY_GENERIC_NODE)expander[0]).setChildren((SL_TOPOLOGY_GENERIC_NODE[])children.toArray(new SL_TOPOLOGY_GENERIC_NODE[children.size()]));
		}
		head.setChildren((SL_TOPOLOGY_GENERIC_NODE[])headChildren.toArray(new SL_TOPOLOGY_GENERIC_NODE[headChildren.size()]));
		return head;
	}

	// ---------------------------------------------------------------- security

	/**
	 * NUL-padded ASCII fields of KEY_FIELD_SIZE bytes each, the data of the lock-key commands.
	 */
	private static byte[] keyFields(String[] fields)
	{
		byte[] data = new byte[fields.length * KEY_FIELD_SIZE];
		for (int i = 0; i < fields.length; i++) {
			if (fields[i] == null)
				continue;
			byte[] text = fields[i].getBytes();
			System.arraycopy(text, 0, data, i * KEY_FIELD_SIZE, Math.min(text.length, KEY_FIELD_SIZE - 1));
		}
		return data;
	}

	private static String keyField(byte[] data, int index)
	{
		int start = index * KEY_FIELD_SIZE;
		int end = start;
		while (end < data.length && end < start + KEY_FIELD_SIZE && data[end] != 0)
			end++;
		return new String(data, start, end - start);
	}

	/**
	 * Creates the controller's security key. The parameter of op is the list (key id, security
	 * key[, pass phrase]); with isDeviceId the key comes from external key management.
	 */
	public MR_CTRL_LOCK_KEY_PARAMS createKey(OperationDetails op, boolean b, boolean isDeviceId) throws VKOperationFailedException
	{
		String[] fields = new String[4];
		if (op.getParam() instanceof ArrayList) {
			ArrayList params = (ArrayList)op.getParam();
			for (int i = 0; i < params.size() && i < fields.length; i++)
				fields[i] = (String)params.get(i);
		}
		int[] mbox = new int[3];
		mbox[0] = isDeviceId ? 1 : 0;
		byte[] data = keyFields(fields);
		dcmdOperation(op.getOpcode(), '\u0001', mbox, data);
		return new MR_CTRL_LOCK_KEY_PARAMS(data, 0);
	}

	public void rekeyController(String currentKey, String newKey, String passPhrase, String keyId, boolean isDeviceId) throws VKOperationFailedException
	{
		int[] mbox = new int[3];
		mbox[0] = isDeviceId ? 1 : 0;
		dcmdOperation(MR_DCMD.MR_DCMD_CTRL_LOCK_KEY_REKEY, '\u0001', mbox, keyFields(new String[] {currentKey, newKey, passPhrase, keyId}));
	}

	public void destroyLockKey() throws VKOperationFailedException
	{
		dcmdOperation(MR_DCMD.MR_DCMD_CTRL_LOCK_KEY_DESTROY, '\0', null, null);
	}

	public String suggestPassPhrase()
	{
		try {
			return keyField(dcmdRead(MR_DCMD.MR_DCMD_CTRL_LOCK_KEY_SUGGEST_PASSPHRASE, null), 0);
		} catch (VKOperationFailedException ex) {
			return null;
		}
	}

	/**
	 * Key id of a device (0xFFFF = the controller itself); null when it cannot be read.
	 */
	public String getKeyIDForDevice(boolean isForRekey, int deviceId)
	{
		int[] mbox = new int[3];
		mbox[0] = deviceId;
		try {
			return keyField(dcmdRead(MR_DCMD.MR_DCMD_CTRL_LOCK_KEY_KEYID_GET, mbox), 0);
		} catch (VKOperationFailedException ex) {
			return null;
		}
	}

	public void setKeyIdForDevice(String keyId)
	{
		try {
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_LOCK_KEY_KEYID_SET, '\u0001', null, keyFields(new String[] {keyId}));
		} catch (VKOperationFailedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True when the key matches the controller's security key.
	 */
	public boolean authenticate(String key)
	{
		try {
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_LOCK_KEY_VERIFY_ESCROW, '\u0001', null, keyFields(new String[] {key}));
			return true;
		} catch (VKOperationFailedException ex) {
			return false;
		}
	}

	/**
	 * One point-in-time snapshot taken at the same instant on count virtual drives.
	 */
	public boolean createConcurrentPITs(byte count, MR_LD_REF[] refs, byte[] name)
	{
		byte[] data = new byte[count * 4 + 24];
		for (int i = 0; i < count; i++)
			System.arraycopy(refs[i].getByteArray(), 0, data, i * 4, 4);
		System.arraycopy(name, 0, data, count * 4, Math.min(name.length, 24));
		int[] mbox = new int[3];
		mbox[0] = count;
		mbox[1] = 1;
		try {
			dcmdOperation(MR_DCMD.MR_DCMD_LD_SNAPSHOT_PIT_CREATE, '\u0001', mbox, data);
			return true;
		} catch (VKOperationFailedException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	// ---------------------------------------------------------------- operations

	@Override
	public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		Object param = operationDetails.getParam();
		int[] mbox = new int[3];
		byte[] reply;
		switch (operationDetails.getOpcode()) {
		case RalviNexCommand.SET_ADJUSTABLE_TASK_RATES:
		case 23:
		case RalviNexCommand.POWER_SETTINGS:
			if (!(param instanceof MR_CTRL_PROP))
				throw new VKInvalidOperationException();
			storeLibOperation(TYPE_CONTROLLER, (byte)2, null, null, 64, ((MR_CTRL_PROP)param).getByteArray());
			break;
		case RalviNexCommand.FLASH_FIRMWARE:
			flashImage((String)param);
			break;
		case 10:
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_ALARM_SILENCE, '\0', null, null);
			break;
		case 12:
			reply = storeLibOperation(TYPE_CONTROLLER, (byte)12, null, (byte[])param, 0, null);
			operationDetails.setParameter(new SL_DRIVE_DISTRIBUTION_T(reply, SimpleCommandPacket.HEADER_SIZE));
			break;
		case 15:
			operationDetails.setParameter(new MR_PR_PROPERTIES(dcmdRead(MR_DCMD.MR_DCMD_CTRL_PR_GET_PROPERTIES, null), 0));
			break;
		case 16:
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_PR_SET_PROPERTIES, '\u0001', null, ((MR_PR_PROPERTIES)param).getByteArray());
			break;
		case RalviNexCommand.START_PATROL_READ:
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_PR_START, '\0', null, null);
			break;
		case RalviNexCommand.STOP_PATROL_READ:
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_PR_STOP, '\0', null, null);
			break;
		case 19:
			reply = storeLibOperation(TYPE_CONTROLLER, (byte)19);
			operationDetails.setParameter(new MR_DRV_DRIVER_VERSION(reply, SimpleCommandPacket.HEADER_SIZE));
			break;
		case 21:
			reply = storeLibOperation(TYPE_CONTROLLER, (byte)21);
			operationDetails.setParameter(new SL_DRIVE_DISTRIBUTION_T(reply, SimpleCommandPacket.HEADER_SIZE));
			break;
		case RalviNexCommand.ENABLE_SSD_GUARD:
		case RalviNexCommand.DISABLE_SSD_GUARD:
		{
			// SSD guard on (27) or off (28), set through the controller properties
			MR_CTRL_PROP prop = getCtrlProperties(operationDetails);
			prop.getOnOffProperties_MR_CTRL_PROP().setSSDSmartErEnabled(operationDetails.getOpcode() == RalviNexCommand.ENABLE_SSD_GUARD ? 1 : 0);
			storeLibOperation(TYPE_CONTROLLER, (byte)2, null, null, 64, prop.getByteArray());
			break;
		}
		case RalviNexCommand.SMART_POLLING:
			kernelOperation(RalviNexCommand.SMART_POLLING, (short)0xFFFF, ((Byte)param).byteValue());
			break;
		case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET:
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET, '\u0001', null, ((MR_CTRL_PROP)param).getByteArray());
			break;
		case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES:
			// set the schedule, then hand back the applied one with its next run time
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES, '\u0001', null, ((MR_CC_SCHEDULE_PROPERTIES)param).getByteArray());
			operationDetails.setParameter(new MR_CC_SCHEDULE_PROPERTIES(dcmdRead(MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_GET_PROPERTIES, null), 0));
			break;
		case MR_DCMD.MR_DCMD_LD_GET_PINNED_LIST:
		{
			MR_LD_TARGETID_LIST pinned = new MR_LD_TARGETID_LIST(dcmdRead(MR_DCMD.MR_DCMD_LD_GET_PINNED_LIST, null), 0);
			long mask = 0;
			byte[] ids = pinned.getTargetId();
			for (int i = 0; i < pinned.getCount(); i++)
				mask |= 1L << (ids[i] & 0x3f);
			operationDetails.setParameter(Long.valueOf(mask));
			break;
		}
		case MR_DCMD.MR_DCMD_LD_DISCARD_PINNED:
			mbox[0] = ((Integer)param).intValue();
			dcmdOperation(MR_DCMD.MR_DCMD_LD_DISCARD_PINNED, '\0', mbox, null);
			break;
		default:
			// any other DCMD a menu names goes through as is, with the parameter's bytes as data
			if (operationDetails.getOpcode() < 0x01000000)
				throw new VKInvalidOperationException();
			if (param instanceof byte[])
				dcmdOperation(operationDetails.getOpcode(), '\u0001', mbox, (byte[])param);
			else
				dcmdOperation(operationDetails.getOpcode(), '\0', mbox, null);
			break;
		}
		return 0;
	}

	/**
	 * Flashes an image file: open (size and component), download in chunks, flash, close. For
	 * entry-level controllers the first character of the parameter selects the component and the
	 * rest is the file name.
	 */
	private void flashImage(String param) throws VKOperationFailedException
	{
		int component = 0;
		String fileName = param;
		if (adapterType != 1 && param.length() > 1 && param.charAt(0) >= '0' && param.charAt(0) <= '3') {
			component = param.charAt(0) - '0';
			fileName = param.substring(1);
		}
		byte[] image;
		try {
			File file = new File(fileName);
			image = new byte[(int)file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int read = 0;
				while (read < image.length) {
					int n = in.read(image, read, image.length - read);
					if (n < 0)
						break;
					read += n;
				}
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			throw new VKOperationFailedException(3);
		}
		int[] mbox = new int[3];
		mbox[0] = image.length;
		mbox[1] = component;
		dcmdOperation(MR_DCMD.MR_DCMD_CTRL_FLASH_FW_OPEN, '\0', mbox, null);
		try {
			for (int offset = 0; offset < image.length; offset += FLASH_CHUNK_SIZE) {
				byte[] chunk = new byte[Math.min(FLASH_CHUNK_SIZE, image.length - offset)];
				System.arraycopy(image, offset, chunk, 0, chunk.length);
				int[] chunkBox = new int[3];
				chunkBox[0] = offset;
				dcmdOperation(MR_DCMD.MR_DCMD_CTRL_FLASH_FW_DOWNLOAD, '\u0001', chunkBox, chunk);
			}
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_FLASH_FW_FLASH, '\0', null, null);
		} finally {
			dcmdOperation(MR_DCMD.MR_DCMD_CTRL_FLASH_FW_CLOSE, '\0', null, null);
		}
	}

	/**
	 * The configuration commands: 0 read, 1 add, 2 clear, 3 scan foreign, 4 read one foreign
	 * configuration, 5 foreign configuration as after import, 6 import foreign, 7 clear foreign
	 * (index in a Short, 0xFF = all), 9 the config-allowed mask (bit 0 create VD, bit 1 save).
	 */
	public int fireConfigOperation(OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		int opcode = operationDetails.getOpcode();
		byte[] mbox = new byte[8];
		byte[] reply;
		switch (opcode) {
		case 0:
			operationDetails.setParameter(readConfigData());
			break;
		case 1:
		{
			byte[] data = ((MR_CONFIG_DATA)operationDetails.getParam()).getByteArray();
			storeLibOperation(TYPE_CONFIG, (byte)1, null, null, data.length, data);
			break;
		}
		case 2:
			storeLibOperation(TYPE_CONFIG, (byte)2);
			break;
		case 3:
			reply = storeLibOperation(TYPE_CONFIG, (byte)3);
			operationDetails.setParameter(new MR_FOREIGN_CFG_GUIDS(reply, SimpleCommandPacket.HEADER_SIZE));
			break;
		case 4:
		case 5:
			NetworkToJavaConverter.shortTobyteArray(((Number)operationDetails.getParam()).shortValue(), mbox, 0);
			reply = storeLibOperation(TYPE_CONFIG, (byte)opcode, mbox, null, 0, null);
			operationDetails.setParameter(new MR_CONFIG_DATA(reply, SimpleCommandPacket.HEADER_SIZE));
			break;
		case 6:
		case 7:
			NetworkToJavaConverter.shortTobyteArray(((Number)operationDetails.getParam()).shortValue(), mbox, 0);
			storeLibOperation(TYPE_CONFIG, (byte)opcode, mbox, null, 0, null);
			break;
		case 9:
			reply = storeLibOperation(TYPE_CONFIG, (byte)9);
			operationDetails.setParameter(Integer.valueOf(NetworkToJavaConverter.byteArrayToInt(reply, SimpleCommandPacket.HEADER_SIZE)));
			break;
		default:
			throw new VKInvalidOperationException();
		}
		return 0;
	}

	// ---------------------------------------------------------------- events

	private static boolean isLogicalDriveEvent(int argType)
	{
		return (argType >= 0x02 && argType <= 0x09) || argType == 0x15 || (argType >= 0x26 && argType <= 0x29);
	}

	private static boolean isPhysicalDeviceEvent(int argType)
	{
		return (argType >= 0x0A && argType <= 0x0F) || argType == 0x16 || argType == 0x17 || argType == 0x1A
			|| argType == 0x1C || argType == 0x1D || (argType >= 0x20 && argType <= 0x23);
	}

	/**
	 * Hands a controller event (MR_EVT_DETAIL) to the object it names, after refreshing what the
	 * event changes, and tells the observers of this adapter when the set of devices changed.
	 */
	@Override
	public boolean handleAEN(Object aenInfo)
	{
		MR_EVT_DETAIL evt = (MR_EVT_DETAIL)aenInfo;
		int code = evt.getcode();
		int argType = evt.getargType();
		try {
			if (code == 91 || code == 112) {
				// a device came or went
				readDevices();
				readConfiguration();
				notifyMethod(new NotifyObject(NOTIFY_PHYSICAL_CHANGED, evt));
			} else if (code == 138 || code == 139 || code == 220) {
				// virtual drives created or deleted, configuration changed
				readInformation();
				readConfiguration();
				notifyMethod(new NotifyObject(NOTIFY_LOGICAL_CHANGED, evt));
			} else if (isLogicalDriveEvent(argType)) {
				SASLogicalDrive ld = (SASLogicalDrive)logicalDrives.get(Short.valueOf((short)(evt.getargs_MR_EVT_DETAIL1().getld().gettargetId() & 0xff)));
				if (ld != null)
					ld.handleAEN(evt);
				if (code == 81) {
					// a virtual drive state change also changes the controller's pinned cache flag
					readInformation();
					notifyMethod(new NotifyObject(0x102000 + code, evt));
				}
			} else if (isPhysicalDeviceEvent(argType)) {
				// states and spares of the configuration follow the drive (progress does not)
				if (argType != MR_EVT_ARGS.MR_EVT_ARGS_PD_PROG)
					readConfiguration();
				SASPhysicalDevice device = (SASPhysicalDevice)devices.get(Short.valueOf(evt.getargs_MR_EVT_DETAIL1().getpd().getdeviceId()));
				if (device != null)
					device.handleAEN(evt);
				// a drive pair names a second drive, whose device id follows the first's
				if (argType == MR_EVT_ARGS.MR_EVT_ARGS_PD_PD) {
					device = (SASPhysicalDevice)devices.get(Short.valueOf(new MR_EVT_ARG_PD(evt.getargs_MR_EVT_DETAIL1().getByteArray(), 4).getdeviceId()));
					if (device != null)
						device.handleAEN(evt);
				}
			} else if (code == 141 || code == 161) {
				if (bbu != null)
					bbu.handleAEN(evt);
			} else {
				readInformation();
				notifyMethod(new NotifyObject(0x102000 + code, evt));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
}
