/*
 * Checks the server object's login, logout and log-record jobs against a StandIn management server
 * that is started once for the class. Each test takes a fresh kernel and server, then logs out and
 * destroys them afterward. Full-access contention is checked with raw sockets that send login and
 * logout packets to the StandIn server as another console would, reading the status from the
 * reply. Log records are written through the server and then read back, or received as observer
 * notifications. A main window built over a logged-in server is checked for how it logs out and
 * how it behaves in view-only mode.
 */
package RalviNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import Framework.Network.NetworkManager;

import GUI.MainFrame;

import KernelExceptions.VKOperationFailedException;
import KernelServices.NotifyObject;

import Services.LogCallBackPacket;
import Services.LogXMLParser;
import Services.NetworkPacket;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import server.ManagementServer;
import server.StandIn;

/**
 * The session and log jobs of a server, against the management server stand-in on a free port.
 */
public class SASServerTest
{
	/**
	 * Language and country bytes passed with every log read and log registration in these tests.
	 */
	private static final byte[] LANGUAGE = "en".getBytes();
	private static final byte[] COUNTRY = "US".getBytes();

	/**
	 * Shared by every test, since it is started once before the class and stopped after it, so
	 * whatever it holds, such as the full-access holder, carries over unless a test releases it.
	 */
	private static ManagementServer standIn;
	private RalviNex_2 kernel;
	private SASServer server;

	@BeforeClass
	public static void startStandIn() throws Exception
	{
		standIn = StandIn.start();
	}

	@AfterClass
	public static void stopStandIn() throws Exception
	{
		StandIn.stop(standIn, null);
	}

	@Before
	public void connect() throws Exception
	{
		// A fresh kernel on the loopback address for each test; the server it hands out is the one
		// every test logs in through.
		kernel = RalviNex_2.getInstance("127.0.0.1");
		server = kernel.getSingleServer();
	}

	@After
	public void disconnect()
	{
		// Logout failures are ignored because several tests never log in or are refused, and the
		// kernel must still be destroyed so the next test starts clean.
		try
		{
			server.logout();
		}
		catch(VKOperationFailedException e)
		{
		}
		kernel.destroyKernel();
	}

	/**
	 * Builds a log record of message class 0 whose localizedMessage is the given text, placed raw
	 * into the XML, so the text must not contain markup.
	 */
	private static LogXMLParser record(String text) throws Exception
	{
		return new LogXMLParser("<log><class>0</class><localizedMessage>" + text + "</localizedMessage></log>");
	}

	@Test
	public void administratorLogsInWithFullAccess() throws Exception
	{
		server.login("admin", "admin123", (byte)0);
		assertSame(server, kernel.getLoggedinServer());
		// The user name comes back as UTF-16LE bytes, so it is decoded before comparing.
		assertEquals("admin", new String(server.getUsrName(), "UTF-16LE"));
		assertEquals(0, server.pollLoggedInFramework());
	}

	@Test
	public void wrongPasswordIsRefused()
	{
		try
		{
			server.login("admin", "wrong", (byte)0);
			fail();
		}
		catch(VKOperationFailedException e)
		{
			// A refused login surfaces as an exception carrying the error code, and afterwards the
			// kernel must report no logged-in server.
			assertEquals(4122, e.GetErrorCode());
		}
		assertEquals(null, kernel.getLoggedinServer());
	}

	@Test
	public void secondFullAccessLoginIsRefusedWithTheHoldersAddressAndTheUserRefused() throws Exception
	{
		// another console holds full access
		Socket holder = new Socket("127.0.0.1", standIn.getPort());
		holder.getOutputStream().write(new NetworkPacket(RalviNex_2.REQUEST_LOGIN, new int[] {127, 0, 0, 1}, server.getSvrWWN(),
				RalviNex_2.pack((byte)0, "admin", "admin123")).getByteArray());
		NetworkManager.readNetworkPacketFromInputStream(new DataInputStream(holder.getInputStream()));
		try
		{
			try
			{
				server.login("admin", "admin123", (byte)0);
				fail();
			}
			catch(VKOperationFailedException e)
			{
				assertEquals(4101, e.GetErrorCode());
				// The exception object names the holder; only the part before the first colon is
				// compared with the holder's address.
				assertEquals("127.0.0.1", e.GetObject().toString().split(":")[0]);
			}
			try
			{
				// The passkey login of an external launch meets the same refusal while the holder
				// keeps full access.
				server.validatePassKey("4F1C7A9E2B", (byte)0);
				fail();
			}
			catch(VKOperationFailedException e)
			{
				// the DENY record of an external launch names the key's user
				assertEquals(4101, e.GetErrorCode());
				assertEquals("admin", new String(server.getUsrName(), "UTF-16LE"));
			}
		}
		finally
		{
			// The holder logs out in finally and its reply is awaited, so full access is free for
			// later tests even when an assertion above fails.
			holder.getOutputStream().write(new NetworkPacket(RalviNex_2.REQUEST_LOGOUT, new int[] {127, 0, 0, 1}, server.getSvrWWN(), null).getByteArray());
			NetworkManager.readNetworkPacketFromInputStream(new DataInputStream(holder.getInputStream()));
			holder.close();
		}
	}

	@Test
	public void passKeyOfAnExternalLaunchLogsInAndAWrongKeyIsRefused() throws Exception
	{
		try
		{
			// An unknown key is refused first and leaves no logged-in server, which shows that the
			// valid key below is what logs in.
			server.validatePassKey("0000000000", (byte)0);
			fail();
		}
		catch(VKOperationFailedException e)
		{
			assertEquals(4122, e.GetErrorCode());
		}
		assertEquals(null, kernel.getLoggedinServer());
		server.validatePassKey("4F1C7A9E2B", (byte)0);
		assertSame(server, kernel.getLoggedinServer());
		assertEquals("admin", new String(server.getUsrName(), "UTF-16LE"));
		assertEquals(0, server.pollLoggedInFramework());
		// While the passkey login holds full access, another console is refused with the same 4101
		// status as in the socket-holder test.
		assertEquals(4101, fullAccessLoginOfAnotherConsole());
	}

	@Test(timeout = 60000)
	public void logOutOfTheMainWindowFreesFullAccess() throws Exception
	{
		server.login("admin", "admin123", (byte)0);
		MainFrame frame = new MainFrame(server, (byte)0);
		// logOut on the main window must release full access on the StandIn server: the newest log
		// record must be LOGOUT, and another console's login must then get status 0.
		frame.logOut();
		frame.dispose();
		assertEquals("LOGOUT", ((LogXMLParser)server.readLogRecord(1, 1, LANGUAGE, COUNTRY).get(0)).getTagValue("id"));
		assertEquals(0, fullAccessLoginOfAnotherConsole());
	}

	@Test(timeout = 60000)
	public void aViewOnlyLoginLeavesFullAccessFreeAndTheMainWindowOffersNoOperations() throws Exception
	{
		// Mode 1 is passed both to login and to the main window; another console still gets status
		// 0 afterwards, so this login holds no full access.
		server.login("admin", "admin123", (byte)1);
		assertEquals(0, fullAccessLoginOfAnotherConsole());
		MainFrame frame = new MainFrame(server, (byte)1);
		try
		{
			assertFalse(frame.getDynamicMenu().isVisible());
			LogXMLParser logon = (LogXMLParser)server.readLogRecord(1, 1, LANGUAGE, COUNTRY).get(0);
			assertEquals("LOGON", logon.getTagValue("id"));
			// The third parameter of the LOGON record carries the access kind.
			assertEquals("$ACCESS_VIEW", logon.getParams()[2]);
		}
		finally
		{
			frame.dispose();
		}
	}

	@Test
	public void aUserWithoutAdministratorRightsIsRefusedFullAccess()
	{
		try
		{
			server.login("operator", "operator123", (byte)0);
			fail();
		}
		catch(VKOperationFailedException e)
		{
			assertEquals(4096, e.GetErrorCode());
		}
		assertEquals(null, kernel.getLoggedinServer());
	}

	/** The status another console's full-access login gets; it logs out again after it. */
	private int fullAccessLoginOfAnotherConsole() throws Exception
	{
		Socket other = new Socket("127.0.0.1", standIn.getPort());
		other.getOutputStream().write(new NetworkPacket(RalviNex_2.REQUEST_LOGIN, new int[] {127, 0, 0, 1}, server.getSvrWWN(),
				RalviNex_2.pack((byte)0, "admin", "admin123")).getByteArray());
		NetworkPacket reply = NetworkManager.readNetworkPacketFromInputStream(new DataInputStream(other.getInputStream()));
		// The logout is sent and its reply read even when the login was refused, so the StandIn
		// server is left as it was found.
		other.getOutputStream().write(new NetworkPacket(RalviNex_2.REQUEST_LOGOUT, new int[] {127, 0, 0, 1}, server.getSvrWWN(), null).getByteArray());
		NetworkManager.readNetworkPacketFromInputStream(new DataInputStream(other.getInputStream()));
		other.close();
		// The status is the first four bytes of the login reply's data read little-endian; for
		// example, bytes 05 10 00 00 give 0x1005 = 4101.
		return ByteBuffer.wrap(reply.getDatabuffer()).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	@Test
	public void logRecordsReadBackNewestFirst() throws Exception
	{
		server.login("admin", "admin123", (byte)0);
		server.writeLogRecord(record("first"));
		server.writeLogRecord(record("second"));
		// With arguments 1 and 1, one record comes back, and after writing "first" then "second"
		// it must be "second".
		ArrayList records = server.readLogRecord(1, 1, LANGUAGE, COUNTRY);
		assertEquals(1, records.size());
		assertEquals("second", ((LogXMLParser)records.get(0)).getTagValue("localizedMessage"));
	}

	@Test
	public void newLogRecordIsPushedToTheLoggedInServer() throws Exception
	{
		server.login("admin", "admin123", (byte)0);
		// Registration and the observer both come before the write so the push cannot be missed;
		// the blocking queue lets the test wait up to ten seconds for it.
		server.registerLogRecord(LANGUAGE, COUNTRY);
		LinkedBlockingQueue<Object> notifications = new LinkedBlockingQueue<Object>();
		server.addObserver((observable, arg) -> notifications.add(arg));
		server.writeLogRecord(record("pushed"));
		NotifyObject notification = (NotifyObject)notifications.poll(10, TimeUnit.SECONDS);
		assertEquals(1052673, notification.getNotifyCode());
		LogCallBackPacket packet = (LogCallBackPacket)notification.getNotifyObject();
		// The pushed packet carries the record as UTF-8 XML bytes, which are parsed again to read
		// the message.
		assertEquals("pushed", new LogXMLParser(new String(packet.getXML(), StandardCharsets.UTF_8)).getTagValue("localizedMessage"));
	}
}
