package RalviNex;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Services.LogXMLParser;
import Services.NetworkDataPacket;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Observable;

/**
 * One managed host of a framework: its session (user, access mode), its log subscription, its
 * event registration and its controllers, one SASAdapter for each controller of each controller
 * library plugin. Session replies start with a status int: 0, or the failure code (4122 bad user
 * or password, 4101 full access held by another client, 4096 not allowed).
 */
public class SASServer extends Observable implements ISASObject
{
	// access mode until a login
	private static final byte VIEW_ONLY = 1;
	// the operations a session failure names
	private static final int OPERATION_LOGIN = 2;
	private static final int OPERATION_PASS_KEY = 3;
	// status of a request the framework could not be asked
	private static final int TRANSPORT_FAILURE = 1;
	// plugins of this major group serve controllers
	private static final int CONTROLLER_PLUGIN_GROUP = 1;
	// controller library commands: family 1 (controller), number of controllers and partitions of an OS drive
	private static final byte CONTROLLER_FAMILY = 1;
	private static final byte CONTROLLER_COUNT_OPCODE = 4;
	private static final byte PARTITION_INFO_OPCODE = 22;
	/**
	 * Library command replies carry their data after the command packet header, so counts and
	 * structures are read from this offset.
	 */
	private static final int REPLY_DATA_OFFSET = SimpleCommandPacket.HEADER_SIZE;

	private RalviNex_2 m_kernel = null;
	private short m_id = 0;
	private String m_svrWWN = null;
	private SASServerInfo m_information = null;
	private byte[] m_usrName = null;
	/**
	 * Stays view only until a login succeeds; a refused login leaves it unchanged.
	 */
	private byte m_accMode = VIEW_ONLY;
	/**
	 * Null until first built; getAdapterArrayList and rescan fill it, and events are dropped while
	 * it is null.
	 */
	private ArrayList m_adapterList = null;

	SASServer(RalviNex_2 kernel, short id, String svrWWN) throws IOException, VivaldiFrameworkProtocolErrorException
	{
		m_kernel = kernel;
		m_id = id;
		m_svrWWN = svrWWN;
		readInformation();
	}

	private void readInformation() throws IOException, VivaldiFrameworkProtocolErrorException
	{
		// The leading status int is skipped without a check. The fields must be read in this
		// order: five strings, then the system type and the failed and degraded flags, one byte
		// each.
		ByteBuffer reply = request(RalviNex_2.REQUEST_SERVER_INFO, null);
		reply.getInt();
		String hostName = RalviNex_2.readString(reply);
		String ip = RalviNex_2.readString(reply);
		String osName = RalviNex_2.readString(reply);
		String osVersion = RalviNex_2.readString(reply);
		String osArch = RalviNex_2.readString(reply);
		// Java evaluates arguments left to right, so the three get() calls read the system type,
		// failed flag and degraded flag in that order.
		m_information = new SASServerInfo(hostName, ip, osName, osVersion, osArch, reply.get(), reply.get() != 0, reply.get() != 0);
	}

	private ByteBuffer request(int requestType, byte[] data) throws IOException, VivaldiFrameworkProtocolErrorException
	{
		return RalviNex_2.getReplyBuffer(m_kernel.sendRequest(requestType, m_svrWWN, data));
	}

	/**
	 * Sends a session request and returns its reply after the status; a status other than 0
	 * fails, and so does a framework that cannot be asked.
	 */
	private ByteBuffer sessionRequest(int requestType, byte[] data) throws VKOperationFailedException
	{
		ByteBuffer reply = null;
		try
		{
			// Any transport or protocol exception is reported as status 1, so callers only ever
			// see VKOperationFailedException.
			reply = request(requestType, data);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new VKOperationFailedException(TRANSPORT_FAILURE);
		}
		// The status is consumed here, so the returned buffer is positioned at the reply data.
		int status = reply.getInt();
		if(status != 0)
			throw new VKOperationFailedException(status);
		return reply;
	}

	public String getSvrWWN()
	{
		return m_svrWWN;
	}

	public SASServerInfo getInformation()
	{
		return m_information;
	}

	public boolean isCIMOMServer()
	{
		return false;
	}

	/**
	 * A framework server has no CIMOM address.
	 */
	public String getCIMOMIP()
	{
		return null;
	}

	public String getFrameworkVersion()
	{
		return m_kernel.getFrameworkVersion();
	}

	public PluginInfo[] getPluginList()
	{
		return m_kernel.getPluginList();
	}

	/**
	 * Logs in with a user name and password; accMode 0 asks for full access, 1 for view only.
	 */
	public void login(String user, String password, byte accMode) throws VKOperationFailedException
	{
		openSession(RalviNex_2.REQUEST_LOGIN, RalviNex_2.pack(accMode, user, password), accMode, OPERATION_LOGIN);
	}

	/**
	 * Logs in with the pass key of an external launch.
	 */
	public void validatePassKey(String key, byte accMode) throws VKOperationFailedException
	{
		openSession(RalviNex_2.REQUEST_PASS_KEY, RalviNex_2.pack(accMode, key), accMode, OPERATION_PASS_KEY);
	}

	/**
	 * The reply names the user logged in, or for a refusal the object of the failure (for 4101
	 * "<ip>:<user>" of the client that holds full access), followed by the user refused when the
	 * server knows it (the user of a pass key, for the DENY record of an external launch).
	 */
	private void openSession(int requestType, byte[] data, byte accMode, int operation) throws VKOperationFailedException
	{
		ByteBuffer reply = null;
		try
		{
			reply = request(requestType, data);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new VKOperationFailedException(TRANSPORT_FAILURE, operation);
		}
		int status = reply.getInt();
		// The object string directly follows the status on success and on failure alike, so it is
		// read before the status is checked.
		String object = RalviNex_2.readString(reply);
		if(status != 0)
		{
			// On a refusal the refused user is kept when the reply sends one, so getUsrName
			// returns that user; the access mode and the logged-in server are left as they were.
			if(reply.hasRemaining())
				m_usrName = RalviNex_2.readString(reply).getBytes(StandardCharsets.UTF_16LE);
			throw new VKOperationFailedException(status, operation, object);
		}
		try
		{
			// Every JVM must support UTF-16LE, so the fallback to the platform charset does not
			// run in practice.
			m_usrName = object.getBytes("UTF-16LE");
		}
		catch(UnsupportedEncodingException e)
		{
			m_usrName = object.getBytes();
		}
		// The access mode and the logged-in server change only after a status of 0.
		m_accMode = accMode;
		m_kernel.setLoggedinServer(this);
	}

	/**
	 * The user logged in, or the user last refused, UTF-16LE; null before a login.
	 */
	public byte[] getUsrName()
	{
		return m_usrName;
	}

	public byte getAccMode()
	{
		return m_accMode;
	}

	public void logout() throws VKOperationFailedException
	{
		// The kernel drops this server before the request, so it is cleared even when the logout
		// request fails.
		if(m_kernel.getLoggedinServer() == this)
			m_kernel.setLoggedinServer(null);
		sessionRequest(RalviNex_2.REQUEST_LOGOUT, null);
	}

	/**
	 * 0 while the session lives; any other value means the connection is lost.
	 */
	public int pollLoggedInFramework()
	{
		try
		{
			// Only the status is read; transport errors map to 1, so any nonzero value means the
			// session is gone.
			return request(RalviNex_2.REQUEST_POLL, null).getInt();
		}
		catch(Exception e)
		{
			return TRANSPORT_FAILURE;
		}
	}

	/**
	 * Asks the framework to send the controller events of this server to the kernel's callback
	 * listener. Registering again changes nothing.
	 */
	public void RegistrationCommandForAEN()
	{
		try
		{
			// A failure is only printed; the caller gets no sign of it.
			sessionRequest(RalviNex_2.REQUEST_AEN_REGISTER, RalviNex_2.pack(m_kernel.getCallbackPort()));
		}
		catch(VKOperationFailedException e)
		{
			System.out.println("AEN registration failed, status " + e.GetErrorCode());
		}
	}

	/**
	 * Subscribes to the new log records, localised to that language and country.
	 */
	public void registerLogRecord(byte[] language, byte[] country2) throws VKOperationFailedException
	{
		sessionRequest(RalviNex_2.REQUEST_LOG_REGISTER, RalviNex_2.pack(language, country2, m_kernel.getCallbackPort()));
	}

	/**
	 * Up to count records from the first-th newest on, newest first.
	 */
	public ArrayList readLogRecord(int first, int count, byte[] language, byte[] country2) throws VKOperationFailedException
	{
		ByteBuffer reply = sessionRequest(RalviNex_2.REQUEST_LOG_READ, RalviNex_2.pack(first, count, language, country2));
		ArrayList records = new ArrayList();
		int recordCount = reply.getInt();
		// A record that does not parse is printed and skipped, so the list can be shorter than
		// recordCount.
		for(int i = 0; i < recordCount; i++)
		{
			String xml = RalviNex_2.readString(reply);
			try
			{
				records.add(new LogXMLParser(xml));
			}
			catch(Exception e)
			{
				System.out.println("Invalid log record: " + xml);
			}
		}
		return records;
	}

	public void writeLogRecord(LogXMLParser record)
	{
		if(record == null)
			return;
		try
		{
			sessionRequest(RalviNex_2.REQUEST_LOG_WRITE, RalviNex_2.pack(record.getXML()));
		}
		catch(VKOperationFailedException e)
		{
			System.out.println("Log write failed, status " + e.GetErrorCode());
		}
	}

	public void clearLogRecord() throws VKOperationFailedException
	{
		sessionRequest(RalviNex_2.REQUEST_LOG_CLEAR, null);
	}

	public void unregisterLog() throws VKOperationFailedException
	{
		sessionRequest(RalviNex_2.REQUEST_LOG_UNREGISTER, null);
	}

	/**
	 * A controller event (request 4098) whose receiver WWN is the plugin that posted it goes to
	 * the adapters that plugin serves, until one handles it.
	 */
	public boolean callBackAEN(NetworkPacket networkPacket)
	{
		if(m_adapterList == null)
			return false;
		// The event is decoded once, from offset 0 of the packet data, and offered to the adapters
		// in list order.
		MR_EVT_DETAIL event = new MR_EVT_DETAIL(networkPacket.getDatabuffer(), 0);
		for(Object adapter : m_adapterList)
		{
			if(((SASAdapter)adapter).getReceiverWWN().equals(networkPacket.getReceiverWWN()) && ((SASAdapter)adapter).handleAEN(event))
				return true;
		}
		return false;
	}

	/**
	 * A framework server gets no CIMOM events.
	 */
	public boolean callBackCIMOMAEN(NetworkPacket networkPacket)
	{
		return false;
	}

	/**
	 * The controllers of this server; the same objects until a rescan.
	 */
	public ArrayList getAdapterArrayList()
	{
		// Built on first use. On failure an empty list is returned and nothing is cached, so the
		// next call tries again.
		if(m_adapterList == null)
		{
			try
			{
				m_adapterList = createAdapters();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return new ArrayList();
			}
		}
		return m_adapterList;
	}

	public void rescan() throws VKOperationFailedException
	{
		try
		{
			readInformation();
			// A rescan replaces the list with new SASAdapter objects; adapters obtained earlier
			// are no longer in it.
			m_adapterList = createAdapters();
		}
		catch(VKOperationFailedException e)
		{
			// Statuses from the framework pass through unchanged; any other failure becomes 4096.
			throw e;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new VKOperationFailedException(4096);
		}
	}

	private ArrayList createAdapters() throws IOException, VivaldiFrameworkProtocolErrorException, VKInvalidOperationException, VKNotRespondingException, VKOperationFailedException
	{
		ArrayList adapters = new ArrayList();
		PluginInfo[] plugins = getPluginList();
		for(int i = 0; i < plugins.length; i++)
		{
			// Only controller plugins are asked; each adds one SASAdapter for every controller id
			// from 0 to count - 1.
			if(plugins[i].getMajorGroup() != CONTROLLER_PLUGIN_GROUP)
				continue;
			// The count is asked of controller 0, with a zeroed 8-byte mailbox and 4 bytes of
			// reply data.
			byte[] reply = libraryCommand(plugins[i].getWWN(), CONTROLLER_COUNT_OPCODE, 0, new byte[8], 4);
			int count = NetworkToJavaConverter.byteArrayToInt(reply, REPLY_DATA_OFFSET);
			for(int ctrlId = 0; ctrlId < count; ctrlId++)
				adapters.add(new SASAdapter(ctrlId, plugins[i].getWWN(), this));
		}
		return adapters;
	}

	private byte[] libraryCommand(String receiverWWN, byte opcode, int ctrlId, byte[] mbox, int dataSize) throws IOException, VivaldiFrameworkProtocolErrorException, VKInvalidOperationException, VKOperationFailedException
	{
		NetworkDataPacket dataPacket = new NetworkDataPacket(new SimpleCommandPacket(CONTROLLER_FAMILY, opcode, ctrlId, mbox, dataSize).getByteArray());
		dataPacket.setReceiverWWN(receiverWWN);
		// A nonzero status aborts with that code; on success the packet holds the reply in place
		// of the request.
		int status = processCommand(dataPacket);
		if(status != 0)
			throw new VKOperationFailedException(status);
		return dataPacket.getDataBuffer();
	}

	/**
	 * The partitions of the host disk osDriveNumber, which shows the drive id of controller
	 * ctrlId of the plugin receiverWWN.
	 */
	public SL_PARTITION_INFO_T getPartitionInfo(String receiverWWN, int osDriveNumber, short id, int ctrlId) throws VKOperationFailedException
	{
		byte[] mbox = new byte[8];
		// Mailbox layout, little-endian: OS drive number in bytes 0-3, drive id in bytes 4-5,
		// bytes 6-7 left 0.
		NetworkToJavaConverter.intToByteArray(osDriveNumber, mbox, 0);
		NetworkToJavaConverter.shortTobyteArray(id, mbox, 4);
		try
		{
			return new SL_PARTITION_INFO_T(libraryCommand(receiverWWN, PARTITION_INFO_OPCODE, ctrlId, mbox, 0), REPLY_DATA_OFFSET);
		}
		catch(VKOperationFailedException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new VKOperationFailedException(4096);
		}
	}

	public short getID()
	{
		return m_id;
	}

	public short getSeqNum()
	{
		return 0;
	}

	public ISASObject next()
	{
		return null;
	}

	public ISASObject previous()
	{
		return null;
	}

	public ISASObject parent()
	{
		return m_kernel;
	}

	public boolean refresh() throws VKNotRespondingException, VKOperationFailedException
	{
		try
		{
			readInformation();
		}
		catch(IOException e)
		{
			// A lost connection is reported as not responding, a protocol error as status 4096.
			throw new VKNotRespondingException(e.getMessage());
		}
		catch(VivaldiFrameworkProtocolErrorException e)
		{
			throw new VKOperationFailedException(4096);
		}
		return true;
	}

	public long getSize()
	{
		return 0;
	}

	public short getState()
	{
		return 0;
	}

	public boolean isOperationAllowed(int operationCode)
	{
		return false;
	}

	/**
	 * Synchronized so that no other notification can clear the changed flag between setChanged and
	 * notifyObservers.
	 */
	public synchronized void notifyMethod(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}

	/**
	 * Controller commands go to the framework, which hands them to the plugin named by the
	 * packet's receiver WWN.
	 */
	public int processCommand(NetworkDataPacket dataPacket) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
	{
		return m_kernel.processCommand(dataPacket);
	}

	/**
	 * A server itself has no operations.
	 */
	public int fireOperation(OperationDetails operationDetails) throws VKInvalidOperationException
	{
		throw new VKInvalidOperationException("No operation on the server");
	}
}
