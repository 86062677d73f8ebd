package server;

import Framework.FrameworkManager;
import Framework.Network.NetworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;
import Framework.PluginManagers.PluginInfo;
import Framework.PluginManagers.PluginManager;

import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;

import Services.LogXMLParser;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;
import Services.WWNExtractor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the management server (the framework the console logs in to). It listens on
 * 127.0.0.1 at PORT of its settings file, hosts the project's PluginManager with the plugins of
 * the "plugins" folder of its working directory, and answers the console's requests: version,
 * server list and information, plugin list, login with the users of the settings file, pass key,
 * logout, poll, the event log and the registrations for log records and controller events.
 * Controller commands go to the plugin named by the receiver WWN. New log records, controller
 * events and popups are sent to the registered consoles' callback listeners.
 *
 * Start: java server.ManagementServer <settings file>, in a working directory that holds the
 * plugins folder (the build's class output).
 */
public class ManagementServer implements Runnable, Observer
{
	// requests of the console
	private static final int REQUEST_PLUGIN_COMMAND = 8192;
	private static final int REQUEST_VERSION = 8193;
	private static final int REQUEST_SERVER_LIST = 8194;
	private static final int REQUEST_SERVER_INFO = 8195;
	private static final int REQUEST_PLUGIN_LIST = 8196;
	private static final int REQUEST_LOGIN = 8197;
	private static final int REQUEST_PASS_KEY = 8198;
	private static final int REQUEST_LOGOUT = 8199;
	private static final int REQUEST_POLL = 8200;
	private static final int REQUEST_LOG_REGISTER = 8201;
	private static final int REQUEST_LOG_READ = 8202;
	private static final int REQUEST_LOG_WRITE = 8203;
	private static final int REQUEST_LOG_CLEAR = 8204;
	private static final int REQUEST_LOG_UNREGISTER = 8205;
	private static final int REQUEST_AEN_REGISTER = 8206;
	// callbacks to the console
	private static final int CALLBACK_POPUP = 2;
	private static final int CALLBACK_LOG_RECORD = 4099;
	private static final int CALLBACK_TIMEOUT = 30000;
	// reply statuses
	private static final int STATUS_NOT_ALLOWED = 4096;
	private static final int STATUS_FULL_ACCESS_HELD = 4101;
	private static final int STATUS_BAD_LOGIN = 4122;

	private static final int PROTOCOL_VERSION = 1;
	private static final byte FULL_ACCESS = 0;
	private static final String LOOP_BACK_ADDRESS = "127.0.0.1";
	// plugins of this major group serve controllers; their commands: controller count, configuration
	private static final int CONTROLLER_PLUGIN_GROUP = 1;
	private static final byte CONTROLLER_FAMILY = 1;
	private static final byte CONTROLLER_COUNT_OPCODE = 4;
	private static final byte CONFIGURATION_FAMILY = 4;
	private static final byte READ_CONFIGURATION_OPCODE = 0;
	private static final int REPLY_DATA_OFFSET = 44;
	// logical drive states
	private static final int LD_STATE_OFFLINE = 0;
	private static final int LD_STATE_OPTIMAL = 3;
	// an event's class is the signed byte at 13 of its MR_EVT_DETAIL image: below 0 progress and
	// debug (not logged), 0 info, 1 warning, 2 critical, 3 fatal, 4 dead
	private static final int EVENT_CLASS_OFFSET = 13;
	private static final int EVENT_CLASS_CRITICAL = 2;
	// popups: message id, class error
	private static final String POPUP_MESSAGE_ID = "POPUP_CONTROLLER_EVENT";
	private static final String POPUP_CLASS_ERROR = "3";
	private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	private Properties m_settings = null;
	private ServerSocket m_serverSocket = null;
	private ArrayList<Console> m_consoles = new ArrayList<Console>();
	private ArrayList<String> m_logRecords = new ArrayList<String>();
	private int m_nextSeqNum = 1;
	private ExecutorService m_callbacks = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "Callbacks");
		thread.setDaemon(true);
		return thread;
	});

	public static void main(String[] args) throws IOException
	{
		Properties settings = new Properties();
		FileInputStream in = new FileInputStream(args.length > 0 ? args[0] : "server.properties");
		settings.load(in);
		in.close();
		ManagementServer server = start(settings, Integer.parseInt(settings.getProperty("PORT").trim()));
		System.out.println("Management server stand-in listening on " + LOOP_BACK_ADDRESS + ":" + server.getPort());
	}

	/**
	 * Loads the plugins and starts listening on 127.0.0.1 at that port (0: any free port).
	 */
	public static ManagementServer start(Properties settings, int port) throws IOException
	{
		FrameworkManager frameworkManager = FrameworkManager.getFrameworkManager();
		PluginManager.discoverPlugins();
		ManagementServer server = new ManagementServer(settings, port);
		frameworkManager.addObserver(server);
		new Thread(server, "ManagementServer").start();
		return server;
	}

	private ManagementServer(Properties settings, int port) throws IOException
	{
		m_settings = settings;
		m_serverSocket = new ServerSocket(port, 50, InetAddress.getByName(LOOP_BACK_ADDRESS));
	}

	public int getPort()
	{
		return m_serverSocket.getLocalPort();
	}

	private int[] getServerIP()
	{
		byte[] address = m_serverSocket.getInetAddress().getAddress();
		return new int[] {address[0] & 0xFF, address[1] & 0xFF, address[2] & 0xFF, address[3] & 0xFF};
	}

	/**
	 * Stops listening and closes every console connection.
	 */
	public void close()
	{
		FrameworkManager.getFrameworkManager().deleteObserver(this);
		try
		{
			m_serverSocket.close();
		}
		catch(IOException e)
		{
		}
		for(Console console : getConsoles())
			console.close();
		m_callbacks.shutdown();
	}

	public void run()
	{
		while(true)
		{
			Socket socket = null;
			try
			{
				socket = m_serverSocket.accept();
			}
			catch(IOException e)
			{
				return;
			}
			Console console = new Console(this, socket);
			synchronized(this)
			{
				m_consoles.add(console);
			}
			Thread thread = new Thread(console, "Console");
			thread.setDaemon(true);
			thread.start();
		}
	}

	synchronized void removeConsole(Console console)
	{
		m_consoles.remove(console);
	}

	private synchronized ArrayList<Console> getConsoles()
	{
		return new ArrayList<Console>(m_consoles);
	}

	/**
	 * The reply data to one request of a console: a status int, then what the request asks for.
	 */
	byte[] answer(Console console, NetworkPacket request) throws VivaldiFrameworkProtocolErrorException
	{
		ByteBuffer data = ByteBuffer.wrap(request.getDatabuffer()).order(ByteOrder.LITTLE_ENDIAN);
		switch(request.getRequestType())
		{
			case REQUEST_PLUGIN_COMMAND:
				if(!console.m_loggedIn)
					throw new VivaldiFrameworkProtocolErrorException("Controller command without a session");
				PluginManager.routeCallToPlugin(request);
				return request.getDatabuffer();
			case REQUEST_VERSION:
				return pack(0, PROTOCOL_VERSION, m_settings.getProperty("FRAMEWORK_VERSION", ""));
			case REQUEST_SERVER_LIST:
				return pack(0, 1, getServerWWN(console));
			case REQUEST_SERVER_INFO:
				return getServerInformation(console);
			case REQUEST_PLUGIN_LIST:
				return getPluginList();
			case REQUEST_LOGIN:
			{
				byte accMode = data.get();
				String user = readString(data);
				String[] account = getAccount(user);
				if(account == null || !account[0].equals(readString(data)))
					return pack(STATUS_BAD_LOGIN, "");
				return openSession(console, user, account, accMode);
			}
			case REQUEST_PASS_KEY:
			{
				byte accMode = data.get();
				String user = m_settings.getProperty("passkey." + readString(data));
				String[] account = (user == null) ? null : getAccount(user);
				if(account == null)
					return pack(STATUS_BAD_LOGIN, "");
				return openSession(console, user, account, accMode);
			}
			case REQUEST_LOGOUT:
				if(!console.m_loggedIn)
					return pack(STATUS_NOT_ALLOWED);
				console.m_loggedIn = false;
				return pack(0);
			case REQUEST_POLL:
				return pack(console.m_loggedIn ? 0 : STATUS_NOT_ALLOWED);
			case REQUEST_LOG_REGISTER:
				// language and country: every record carries its text already
				readString(data);
				readString(data);
				console.m_logPort = data.getInt();
				return pack(0);
			case REQUEST_LOG_READ:
				return readLog(data.getInt(), data.getInt());
			case REQUEST_LOG_WRITE:
				try
				{
					addLogRecord(new LogXMLParser(readString(data)));
				}
				catch(Exception e)
				{
					return pack(STATUS_NOT_ALLOWED);
				}
				return pack(0);
			case REQUEST_LOG_CLEAR:
				if(!console.m_loggedIn || console.m_accMode != FULL_ACCESS)
					return pack(STATUS_NOT_ALLOWED);
				synchronized(m_logRecords)
				{
					m_logRecords.clear();
				}
				return pack(0);
			case REQUEST_LOG_UNREGISTER:
				console.m_logPort = -1;
				return pack(0);
			case REQUEST_AEN_REGISTER:
				console.m_aenPort = data.getInt();
				return pack(0);
			default:
				throw new VivaldiFrameworkProtocolErrorException("Unknown request " + request.getRequestType());
		}
	}

	private String getServerWWN(Console console)
	{
		return console.getServerIP() + ":0";
	}

	/**
	 * {password, "1" administrator or "0"} of a user of the settings file, or null.
	 */
	private String[] getAccount(String user)
	{
		String account = m_settings.getProperty("user." + user);
		return (account == null) ? null : account.split(",");
	}

	/**
	 * Full access needs administrator rights and is held by one session at a time. Its refusal
	 * names the holder, then the user refused.
	 */
	private synchronized byte[] openSession(Console console, String user, String[] account, byte accMode)
	{
		if(accMode == FULL_ACCESS)
		{
			if(!"1".equals(account[1].trim()))
				return pack(STATUS_NOT_ALLOWED, "");
			for(Console other : m_consoles)
			{
				if(other != console && other.m_loggedIn && other.m_accMode == FULL_ACCESS)
					return pack(STATUS_FULL_ACCESS_HELD, other.m_ip + ":" + other.m_user, user);
			}
		}
		console.m_user = user;
		console.m_accMode = accMode;
		console.m_loggedIn = true;
		return pack(0, user);
	}

	/**
	 * Host name, the address the console reached, the operating system (of the settings file, else
	 * this machine's), the system type and
	 * whether a logical drive of a controller is offline or degraded.
	 */
	private byte[] getServerInformation(Console console)
	{
		String hostName = LOOP_BACK_ADDRESS;
		try
		{
			hostName = InetAddress.getLocalHost().getHostName();
		}
		catch(IOException e)
		{
		}
		boolean failed = false;
		boolean degraded = false;
		for(MR_CONFIG_DATA configuration : readConfigurations())
		{
			MR_LD_CONFIG[] lds = configuration.getld();
			for(int i = 0; i < configuration.getlogDrvCount(); i++)
			{
				int state = lds[i].getparams().getstate();
				if(state == LD_STATE_OFFLINE)
					failed = true;
				else if(state != LD_STATE_OPTIMAL)
					degraded = true;
			}
		}
		return pack(0, hostName, console.getServerIP(), m_settings.getProperty("OS_NAME", System.getProperty("os.name")),
				m_settings.getProperty("OS_VERSION", System.getProperty("os.version")),
				m_settings.getProperty("OS_ARCH", System.getProperty("os.arch")), Byte.valueOf(m_settings.getProperty("SYSTEM_TYPE", "0").trim()),
				(byte)(failed ? 1 : 0), (byte)(degraded ? 1 : 0));
	}

	/**
	 * The configuration of every controller of the controller plugins.
	 */
	private ArrayList<MR_CONFIG_DATA> readConfigurations()
	{
		ArrayList<MR_CONFIG_DATA> configurations = new ArrayList<MR_CONFIG_DATA>();
		PluginInfo[] plugins = PluginManager.getPlugInList();
		for(int i = 0; plugins != null && i < plugins.length; i++)
		{
			if(plugins[i].getMajorGroup() != CONTROLLER_PLUGIN_GROUP)
				continue;
			try
			{
				byte[] reply = libraryCommand(plugins[i].getWWN(), CONTROLLER_FAMILY, CONTROLLER_COUNT_OPCODE, 0);
				int count = (NetworkToJavaConverter.byteArrayToInt(reply) == 0) ? NetworkToJavaConverter.byteArrayToInt(reply, REPLY_DATA_OFFSET) : 0;
				for(int ctrlId = 0; ctrlId < count; ctrlId++)
				{
					reply = libraryCommand(plugins[i].getWWN(), CONFIGURATION_FAMILY, READ_CONFIGURATION_OPCODE, ctrlId);
					if(NetworkToJavaConverter.byteArrayToInt(reply) == 0)
						configurations.add(new MR_CONFIG_DATA(reply, REPLY_DATA_OFFSET));
				}
			}
			catch(VivaldiFrameworkProtocolErrorException e)
			{
				System.out.println("Plugin " + plugins[i].getWWN() + " did not answer");
			}
		}
		return configurations;
	}

	private byte[] libraryCommand(String pluginWWN, byte type, byte opcode, int ctrlId) throws VivaldiFrameworkProtocolErrorException
	{
		NetworkPacket packet = new NetworkPacket(REQUEST_PLUGIN_COMMAND, new WWNExtractor(pluginWWN).getIP(), pluginWWN,
				new SimpleCommandPacket(type, opcode, ctrlId, new byte[8], 0).getByteArray());
		PluginManager.routeCallToPlugin(packet);
		return packet.getDatabuffer();
	}

	private byte[] getPluginList()
	{
		PluginInfo[] plugins = PluginManager.getPlugInList();
		if(plugins == null)
			plugins = new PluginInfo[0];
		ArrayList<Object> fields = new ArrayList<Object>();
		fields.add(0);
		fields.add(plugins.length);
		for(int i = 0; i < plugins.length; i++)
		{
			fields.add(plugins[i].getMajorGroup());
			fields.add(plugins[i].getMinorGroup());
			fields.add(plugins[i].getWWN());
			fields.add(plugins[i].getDescription());
		}
		return pack(fields.toArray());
	}

	/**
	 * Up to count records from the first-th newest on, newest first.
	 */
	private byte[] readLog(int first, int count)
	{
		ArrayList<Object> fields = new ArrayList<Object>();
		fields.add(0);
		fields.add(0);
		synchronized(m_logRecords)
		{
			for(int i = m_logRecords.size() - first; i >= 0 && fields.size() - 2 < count; i--)
				fields.add(m_logRecords.get(i));
		}
		fields.set(1, fields.size() - 2);
		return pack(fields.toArray());
	}

	/**
	 * Numbers and dates the record, keeps it and sends it to the consoles registered for log
	 * records: int class | int length | the record's XML.
	 */
	private void addLogRecord(LogXMLParser record)
	{
		Calendar now = new GregorianCalendar();
		String xml = null;
		synchronized(m_logRecords)
		{
			record.setTagValue("seqNum", "" + m_nextSeqNum++);
			record.setTagValue("dd", "" + now.get(Calendar.DAY_OF_MONTH));
			record.setTagValue("month", "" + (now.get(Calendar.MONTH) + 1));
			record.setTagValue("yyyy", "" + now.get(Calendar.YEAR));
			record.setTagValue("hh", String.format("%02d", now.get(Calendar.HOUR_OF_DAY)));
			record.setTagValue("mm", String.format("%02d", now.get(Calendar.MINUTE)));
			record.setTagValue("ss", String.format("%02d", now.get(Calendar.SECOND)));
			xml = record.getXML();
			m_logRecords.add(xml);
		}
		byte[] xmlBytes = xml.getBytes(StandardCharsets.UTF_8);
		byte[] data = new byte[8 + xmlBytes.length];
		NetworkToJavaConverter.intToByteArray(record.getMessageClass(), data, 0);
		NetworkToJavaConverter.intToByteArray(xmlBytes.length, data, 4);
		System.arraycopy(xmlBytes, 0, data, 8, xmlBytes.length);
		sendCallbacks(true, new NetworkPacket(CALLBACK_LOG_RECORD, getServerIP(), "", data));
	}

	/**
	 * A controller event a plugin posted (the 4098 callback packet): it goes to the consoles
	 * registered for events, enters the log unless it is a progress or debug event, and a
	 * critical or worse event also pops up on those consoles.
	 */
	public void update(Observable frameworkManager, Object event)
	{
		NetworkPacket packet = (NetworkPacket)event;
		sendCallbacks(false, packet);
		byte[] image = packet.getDatabuffer();
		int eventClass = image[EVENT_CLASS_OFFSET];
		if(eventClass < 0)
			return;
		String description = new String(new MR_EVT_DETAIL(image, 0).getdescription(), StandardCharsets.ISO_8859_1).trim();
		try
		{
			LogXMLParser record = new LogXMLParser("<log/>");
			record.setTagValue(LogXMLParser.MESSAGE_CLASS_TAG, "" + eventClass);
			record.setTagValue("localizedMessage", description);
			addLogRecord(record);
			if(eventClass < EVENT_CLASS_CRITICAL)
				return;
			LogXMLParser popup = new LogXMLParser("<popup/>");
			popup.setTagValue("id", POPUP_MESSAGE_ID);
			popup.setTagValue(LogXMLParser.MESSAGE_CLASS_TAG, POPUP_CLASS_ERROR);
			popup.setTagValue(LogXMLParser.PARAM_TAG, description);
			sendCallbacks(false, new NetworkPacket(CALLBACK_POPUP, packet.getSenderIP(), "",
					(XML_DECLARATION + popup.getXML()).getBytes(StandardCharsets.UTF_8)));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Queues the packet for each console registered for log records (or for controller events).
	 */
	private void sendCallbacks(boolean logRecord, NetworkPacket packet)
	{
		for(Console console : getConsoles())
		{
			String ip = console.m_ip;
			int port = logRecord ? console.m_logPort : console.m_aenPort;
			if(port >= 0)
				m_callbacks.execute(() -> sendCallback(ip, port, packet));
		}
	}

	/**
	 * Sends one callback and reads the console's reply.
	 */
	private void sendCallback(String ip, int port, NetworkPacket packet)
	{
		try(Socket socket = new Socket())
		{
			socket.connect(new InetSocketAddress(ip, port), CALLBACK_TIMEOUT);
			socket.setSoTimeout(CALLBACK_TIMEOUT);
			OutputStream out = socket.getOutputStream();
			out.write(packet.getByteArray());
			out.flush();
			NetworkManager.readNetworkPacketFromInputStream(new DataInputStream(socket.getInputStream()));
		}
		catch(IOException e)
		{
			System.out.println("Callback " + packet.getRequestType() + " to " + ip + ":" + port + " failed: " + e.getMessage());
		}
	}

	/**
	 * Reply data: a Byte as one byte, an Integer as 4 bytes, a String (UTF-8) as its length
	 * followed by its bytes.
	 */
	private static byte[] pack(Object... fields)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] intBytes = new byte[4];
		for(Object field : fields)
		{
			if(field instanceof Byte)
			{
				out.write((Byte)field);
				continue;
			}
			if(field instanceof Integer)
			{
				NetworkToJavaConverter.intToByteArray((Integer)field, intBytes);
				out.write(intBytes, 0, 4);
				continue;
			}
			byte[] bytes = ((String)field).getBytes(StandardCharsets.UTF_8);
			NetworkToJavaConverter.intToByteArray(bytes.length, intBytes);
			out.write(intBytes, 0, 4);
			out.write(bytes, 0, bytes.length);
		}
		return out.toByteArray();
	}

	/**
	 * A length followed by that many bytes, as text.
	 */
	private static String readString(ByteBuffer buffer)
	{
		byte[] bytes = new byte[buffer.getInt()];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
