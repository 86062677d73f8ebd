package RalviNex;

import Framework.Network.NetworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelServices.NotifyObject;

import RalviNex.Operations.OperationDetails;

import Services.NetworkDataPacket;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import Utils.PropertiesFileHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Observable;

/**
 * The kernel: one connection to a framework. It checks the protocol version, reads the
 * framework's plugins and servers, listens for the framework's callbacks and remembers the server
 * logged in to. Requests on the connection are frames whose data start with a status int; the
 * framework's port is FRAMEWORK_PORT of framework.properties (a FRAMEWORK_PORT system property
 * overrides it), the callback port CALLBACK_PORT (0 or none: any free port).
 */
public class RalviNex_2 extends Observable implements ISASObject
{
	// requests to the framework
	static final int REQUEST_PLUGIN_COMMAND = 8192;
	static final int REQUEST_VERSION = 8193;
	static final int REQUEST_SERVER_LIST = 8194;
	static final int REQUEST_SERVER_INFO = 8195;
	static final int REQUEST_PLUGIN_LIST = 8196;
	static final int REQUEST_LOGIN = 8197;
	static final int REQUEST_PASS_KEY = 8198;
	static final int REQUEST_LOGOUT = 8199;
	static final int REQUEST_POLL = 8200;
	static final int REQUEST_LOG_REGISTER = 8201;
	static final int REQUEST_LOG_READ = 8202;
	static final int REQUEST_LOG_WRITE = 8203;
	static final int REQUEST_LOG_CLEAR = 8204;
	static final int REQUEST_LOG_UNREGISTER = 8205;
	static final int REQUEST_AEN_REGISTER = 8206;

	private static final int PROTOCOL_VERSION = 1;
	private static final String RALVINEX_VERSION = "2.74";
	private static final String SETTINGS_FILE = "framework.properties";
	private static final String FRAMEWORK_PORT_KEY = "FRAMEWORK_PORT";
	private static final String CALLBACK_PORT_KEY = "CALLBACK_PORT";
	private static final String LOOP_BACK_ADDRESS = "127.0.0.1";

	private static RalviNex_2 m_instance = null;
	/**
	 * This is static, so it is shared by every kernel and survives a reconnect.
	 */
	private static int m_oemType = 0;

	private String m_frameworkIP = null;
	private Socket m_socket = null;
	private DataInputStream m_inputStream = null;
	private OutputStream m_outputStream = null;
	/**
	 * The local IPv4 address as four unsigned values from 0 to 255, sent in every request.
	 */
	private int[] m_senderIP = new int[4];
	private NetworkManager m_networkManager = null;
	private String m_frameworkVersion = "";
	private PluginInfo[] m_pluginList = new PluginInfo[0];
	private ArrayList<SASServer> m_serverList = new ArrayList<SASServer>();
	private SASServer m_loggedInServer = null;

	private RalviNex_2(String frameworkIP) throws IOException, VivaldiFrameworkProtocolErrorException
	{
		m_frameworkIP = frameworkIP;
		PropertiesFileHandler settings = new PropertiesFileHandler(SETTINGS_FILE);
		// The system property wins over the file. A value that is not a number throws before any
		// socket is opened.
		int port = Integer.parseInt(System.getProperty(FRAMEWORK_PORT_KEY, settings.getProperty(FRAMEWORK_PORT_KEY)).trim());
		String callbackPort = settings.getProperty(CALLBACK_PORT_KEY);
		// The socket is opened outside the try, so if it fails there is nothing to close.
		m_socket = new Socket(frameworkIP, port);
		try
		{
			m_inputStream = new DataInputStream(new BufferedInputStream(m_socket.getInputStream()));
			m_outputStream = new BufferedOutputStream(m_socket.getOutputStream());
			// Only the first 4 address bytes are used for the sender field.
			byte[] localAddress = m_socket.getLocalAddress().getAddress();
			for(int i = 0; i < 4; i++)
				m_senderIP[i] = localAddress[i] & 0xFF;

			ByteBuffer reply = getReplyBuffer(sendRequest(REQUEST_VERSION, "", pack(PROTOCOL_VERSION)));
			// Every reply starts with a status int, which is skipped here. sendRequest has already
			// rejected replies shorter than 4 bytes.
			reply.getInt();
			if(reply.getInt() != PROTOCOL_VERSION)
				throw new VivaldiFrameworkProtocolErrorException("Mismatch in versions.");
			m_frameworkVersion = readString(reply);

			reply = getReplyBuffer(sendRequest(REQUEST_PLUGIN_LIST, "", null));
			reply.getInt();
			// The reply holds a count, then for each plugin: major, minor, WWN, description.
			m_pluginList = new PluginInfo[reply.getInt()];
			for(int i = 0; i < m_pluginList.length; i++)
			{
				int majorGroup = reply.getInt();
				int minorGroup = reply.getInt();
				String wwn = readString(reply);
				m_pluginList[i] = new PluginInfo(majorGroup, minorGroup, readString(reply), wwn);
			}

			reply = getReplyBuffer(sendRequest(REQUEST_SERVER_LIST, "", null));
			reply.getInt();
			int serverCount = reply.getInt();
			for(int i = 0; i < serverCount; i++)
				m_serverList.add(new SASServer(this, (short)i, readString(reply)));

			// Port 0 lets the listener take any free port.
			m_networkManager = new NetworkManager(this, m_socket.getLocalAddress(),
					(callbackPort == null) ? 0 : Integer.parseInt(callbackPort.trim()));
		}
		catch(IOException | VivaldiFrameworkProtocolErrorException | RuntimeException e)
		{
			// On any failure the socket is closed before rethrowing, so a failed constructor
			// leaves no connection open.
			m_socket.close();
			throw e;
		}
	}

	/**
	 * The kernel connected to the framework on this machine.
	 */
	public static RalviNex_2 getInstance() throws VivaldiFrameworkProtocolErrorException
	{
		return getInstance(LOOP_BACK_ADDRESS);
	}

	/**
	 * The kernel connected to the framework at that address: the current one while it stays
	 * connected to it, else a new one. A framework that cannot be reached throws an
	 * UncheckedIOException.
	 */
	public static synchronized RalviNex_2 getInstance(String frameworkIp) throws VivaldiFrameworkProtocolErrorException
	{
		// A kernel is reused only for the same address and an open socket. sendRequest closes the
		// socket on I/O failure, so the next call reconnects.
		if(m_instance != null && m_instance.m_frameworkIP.equals(frameworkIp) && !m_instance.m_socket.isClosed())
			return m_instance;
		if(m_instance != null)
			m_instance.destroyKernel();
		try
		{
			m_instance = new RalviNex_2(frameworkIp);
		}
		catch(IOException e)
		{
			// The IOException is wrapped, so callers only declare the protocol error.
			throw new UncheckedIOException(e);
		}
		return m_instance;
	}

	public static void setOemType(int oemType)
	{
		m_oemType = oemType;
	}

	public static int getOemType()
	{
		return m_oemType;
	}

	public String getRalviNexVersion()
	{
		return RALVINEX_VERSION;
	}

	public ArrayList<SASServer> getSASServerArrayList()
	{
		return m_serverList;
	}

	/**
	 * The one server of a framework reached directly (external launch).
	 */
	public SASServer getSingleServer()
	{
		// Returns null when the framework listed no server.
		return m_serverList.isEmpty() ? null : m_serverList.get(0);
	}

	public SASServer getLoggedinServer()
	{
		return m_loggedInServer;
	}

	void setLoggedinServer(SASServer server)
	{
		m_loggedInServer = server;
	}

	String getFrameworkVersion()
	{
		return m_frameworkVersion;
	}

	PluginInfo[] getPluginList()
	{
		return m_pluginList;
	}

	int getCallbackPort()
	{
		// The port actually bound, which is not 0 even when CALLBACK_PORT was 0 or absent.
		return m_networkManager.getPort();
	}

	/**
	 * A CIMOM event reaches the kernel's observers before the servers see it.
	 */
	public void handleAEN(NetworkPacket networkPacket)
	{
		notifyMethod(new NotifyObject(networkPacket.getRequestType(), networkPacket));
	}

	/**
	 * Stops the callback listener and closes the connection to the framework.
	 */
	public void destroyKernel()
	{
		if(m_networkManager != null)
			m_networkManager.stopListening();
		// A close error is ignored; the singleton is still cleared.
		try
		{
			m_socket.close();
		}
		catch(IOException e)
		{
		}
		synchronized(RalviNex_2.class)
		{
			// The singleton is cleared only if it is this kernel, so destroying an old kernel
			// never drops a newer one.
			if(m_instance == this)
				m_instance = null;
		}
	}

	/**
	 * Sends one request and reads its reply. A lost connection is closed; a reply of another
	 * type or with a framework error is a protocol error.
	 */
	synchronized NetworkPacket sendRequest(int requestType, String receiverWWN, byte[] data) throws IOException, VivaldiFrameworkProtocolErrorException
	{
		NetworkPacket reply = null;
		try
		{
			// The method is synchronized because requests share one stream; two interleaved
			// requests would read each other's replies.
			m_outputStream.write(new NetworkPacket(requestType, m_senderIP, receiverWWN, data).getByteArray());
			m_outputStream.flush();
			reply = NetworkManager.readNetworkPacketFromInputStream(m_inputStream);
		}
		catch(IOException e)
		{
			// A closed socket makes getInstance build a new connection.
			m_socket.close();
			throw e;
		}
		// A reply shorter than 4 bytes cannot hold the status int.
		if(reply.getRequestType() != requestType || reply.getFrameworkError() != 0 || reply.getDatabuffer().length < 4)
			throw new VivaldiFrameworkProtocolErrorException("Framework error " + reply.getFrameworkError());
		return reply;
	}

	static ByteBuffer getReplyBuffer(NetworkPacket reply)
	{
		// Reply ints are read little-endian.
		return ByteBuffer.wrap(reply.getDatabuffer()).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Request data: a Byte as one byte, an Integer as 4 bytes, a String (UTF-8) or byte[] as its
	 * length followed by its bytes.
	 */
	static byte[] pack(Object... fields)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// One scratch array serves every field, since its bytes are written out at once.
		byte[] intBytes = new byte[4];
		for(Object field : fields)
		{
			if(field instanceof Byte)
			{
				// Only the low 8 bits are written, so negative bytes go out unchanged.
				out.write((Byte)field);
				continue;
			}
			if(field instanceof Integer)
			{
				NetworkToJavaConverter.intToByteArray((Integer)field, intBytes);
				out.write(intBytes, 0, 4);
				continue;
			}
			// Anything that is not a Byte, Integer or byte[] is cast to String; null or another
			// type throws. For example, "ab" packs as its length 2 in 4 bytes, then 0x61 0x62: 6
			// bytes in all.
			byte[] bytes = (field instanceof byte[]) ? (byte[])field : ((String)field).getBytes(StandardCharsets.UTF_8);
			NetworkToJavaConverter.intToByteArray(bytes.length, intBytes);
			out.write(intBytes, 0, 4);
			out.write(bytes, 0, bytes.length);
		}
		return out.toByteArray();
	}

	static String readString(ByteBuffer buffer)
	{
		// A negative length throws NegativeArraySizeException; a length past the end throws
		// BufferUnderflowException.
		byte[] bytes = new byte[buffer.getInt()];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public short getID()
	{
		// The kernel is the root: id and sequence are 0, and it has no siblings, parent, size or
		// state.
		return 0;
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
		return null;
	}

	public boolean refresh()
	{
		return false;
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

	public void notifyMethod(Object obj)
	{
		// Without setChanged, notifyObservers does nothing.
		setChanged();
		notifyObservers(obj);
	}

	/**
	 * Sends a controller command to the plugin named by the packet's receiver WWN; the reply
	 * replaces the packet's data. Returns the reply status.
	 */
	public int processCommand(NetworkDataPacket dataPacket) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException
	{
		NetworkPacket reply = sendRequest(REQUEST_PLUGIN_COMMAND, dataPacket.getReceiverWWN(), dataPacket.getDataBuffer());
		// The packet now holds the whole reply, status int included.
		dataPacket.setDataBuffer(reply.getDatabuffer());
		// The status is the first int of the reply data.
		return NetworkToJavaConverter.byteArrayToInt(reply.getDatabuffer());
	}

	/**
	 * The kernel itself has no operations.
	 */
	public int fireOperation(OperationDetails operationDetails) throws VKInvalidOperationException
	{
		throw new VKInvalidOperationException("No operation on the kernel");
	}
}
