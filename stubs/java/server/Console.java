package server;

import Framework.Network.NetworkManager;
import Framework.Network.VivaldiFrameworkProtocolErrorException;

import Services.NetworkPacket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for the management server: one console connection and its session. It reads the
 * console's requests one by one and writes each reply back; the session (user, access mode) and
 * the console's callback registrations end with the connection.
 */
class Console implements Runnable
{
	private ManagementServer m_server = null;
	private Socket m_socket = null;

	String m_user = null;
	byte m_accMode = 1;
	boolean m_loggedIn = false;
	// where the console listens for callbacks: its address as its requests give it, and the ports it registered
	String m_ip = null;
	int m_logPort = -1;
	int m_aenPort = -1;

	Console(ManagementServer server, Socket socket)
	{
		m_server = server;
		m_socket = socket;
	}

	/**
	 * The address of this machine that the console reached.
	 */
	String getServerIP()
	{
		return m_socket.getLocalAddress().getHostAddress();
	}

	public void run()
	{
		try
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(m_socket.getInputStream()));
			OutputStream out = new BufferedOutputStream(m_socket.getOutputStream());
			while(true)
			{
				NetworkPacket packet = NetworkManager.readNetworkPacketFromInputStream(in);
				int[] ip = packet.getSenderIP();
				m_ip = ip[0] + "." + ip[1] + "." + ip[2] + "." + ip[3];
				try
				{
					packet.setDatabuffer(m_server.answer(this, packet));
					packet.setFrameworkError(0);
				}
				catch(VivaldiFrameworkProtocolErrorException | RuntimeException e)
				{
					e.printStackTrace();
					packet.setDatabuffer(null);
					packet.setFrameworkError(1);
				}
				out.write(packet.getByteArray());
				out.flush();
			}
		}
		catch(IOException e)
		{
			// the console closed the connection
		}
		finally
		{
			m_server.removeConsole(this);
			close();
		}
	}

	void close()
	{
		try
		{
			m_socket.close();
		}
		catch(IOException e)
		{
		}
	}
}
