package Framework.Network;

import RalviNex.RalviNex_2;

import Services.NetworkPacket;
import Services.NetworkToJavaConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The console's callback listener: the framework connects to it to send popups, controller
 * events and log records. Each accepted connection is served by a Worker, an idle one from the
 * reserved queue when there is one.
 */
public class NetworkManager implements Runnable
{
	// largest frame accepted from a peer
	private static final int MAX_FRAME_LENGTH = 64 * 1024 * 1024;

	/**
	 * Static, so it is shared by every NetworkManager. The constructor sets it and stopListening
	 * clears it.
	 */
	static volatile boolean continueListen = false;
	/**
	 * The reserved queue is guarded by locking on the list itself. The active list is a
	 * synchronized list, and iterating or copying it also needs its lock.
	 */
	static ArrayList<Worker> reservedWorkers = new ArrayList<Worker>();
	static List<Worker> activeWorkers = Collections.synchronizedList(new ArrayList<Worker>());

	private RalviNex_2 m_kernel = null;
	private ServerSocket m_serverSocket = null;

	public NetworkManager(RalviNex_2 kernel, InetAddress bindAddress, int port) throws IOException
	{
		m_kernel = kernel;
		// Up to 50 connections may wait to be accepted.
		m_serverSocket = new ServerSocket(port, 50, bindAddress);
		continueListen = true;
		Thread listener = new Thread(this, "NetworkManager");
		// Daemon threads, so the listener and its workers do not keep the JVM running.
		listener.setDaemon(true);
		listener.start();
	}

	/**
	 * The port the framework calls back on.
	 */
	public int getPort()
	{
		return m_serverSocket.getLocalPort();
	}

	public void run()
	{
		while(continueListen)
		{
			Socket socket = null;
			try
			{
				socket = m_serverSocket.accept();
			}
			catch(IOException e)
			{
				// accept throws once stopListening has closed the server socket, and that ends the
				// loop.
				break;
			}
			Worker worker = null;
			synchronized(reservedWorkers)
			{
				if(!reservedWorkers.isEmpty())
					worker = reservedWorkers.remove(0);
			}
			if(worker == null)
			{
				worker = new Worker(m_kernel);
				Thread thread = new Thread(worker, "Worker");
				thread.setDaemon(true);
				thread.start();
			}
			// The worker goes on the active list before it gets its socket, so stopListening can
			// reach it and close that socket.
			activeWorkers.add(worker);
			worker.setSocket(socket);
		}
	}

	/**
	 * Stops listening, closes the open callback connections and ends every Worker.
	 */
	public void stopListening()
	{
		continueListen = false;
		try
		{
			m_serverSocket.close();
		}
		catch(IOException e)
		{
		}
		// First the sockets of active workers are closed. Reserved workers are then added to the
		// same list, and every worker is stopped.
		ArrayList<Worker> workers = new ArrayList<Worker>();
		synchronized(activeWorkers)
		{
			workers.addAll(activeWorkers);
			activeWorkers.clear();
		}
		for(Worker worker : workers)
			worker.closeSocket();
		synchronized(reservedWorkers)
		{
			workers.addAll(reservedWorkers);
			reservedWorkers.clear();
		}
		for(Worker worker : workers)
			worker.stopRun();
	}

	/**
	 * Reads one frame; an IOException (EOF) when the peer has closed the connection.
	 */
	public static NetworkPacket readNetworkPacketFromInputStream(DataInputStream in) throws IOException
	{
		byte[] lengthBytes = new byte[4];
		in.readFully(lengthBytes);
		int length = NetworkToJavaConverter.byteArrayToInt(lengthBytes);
		// The length counts its own 4 bytes, so a length of 24 reads 20 more. Negative lengths,
		// lengths under 24 and lengths over 64 MiB are rejected before any allocation.
		if(length < 24 || length > MAX_FRAME_LENGTH)
			throw new IOException("Invalid frame length " + length);
		byte[] frame = new byte[length];
		// The frame handed to NetworkPacket starts with its length field.
		System.arraycopy(lengthBytes, 0, frame, 0, 4);
		in.readFully(frame, 4, length - 4);
		try
		{
			return new NetworkPacket(frame);
		}
		catch(RuntimeException e)
		{
			// A frame that cannot be parsed surfaces as an IOException, just like a closed peer.
			throw new IOException("Invalid frame", e);
		}
	}
}
