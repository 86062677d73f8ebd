/*
 * Runs as a pooled connection handler that sleeps until setSocket hands it a socket. It then reads
 * NetworkPackets from that socket in a loop, acts on each by request type, and writes the same
 * packet back as the reply. It shares state with NetworkManager: the continueListen flag ends the
 * thread, and the reservedWorkers and activeWorkers lists track pool membership. stopRun clears
 * the flag and wakes the thread. When a connection ends, the worker clears its socket and rejoins
 * the reserve list, or ends if that list is full.
 */
package Framework.Network;

import KernelServices.NotifyObject;

import RalviNex.RalviNex_2;
import RalviNex.SASServer;

import Services.LogCallBackPacket;
import Services.LogXMLParser;
import Services.NetworkPacket;
import Services.NetworkToJavaConverter;
import Services.WWNExtractor;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

//Serves one client connection at a time and returns itself to the queue of reserved Workers when done

public class Worker implements Runnable
{
	/**
	 * Null means idle. setSocket sets it under this object's monitor, and run clears it after each
	 * client.
	 */
	private volatile Socket socket;
	/**
	 * Both streams are created lazily by handleClient and reset to null by setSocket, so each new
	 * connection gets streams on its own socket.
	 */
	private volatile BufferedOutputStream outputStream = null;
	private volatile DataInputStream inputStream = null;
	private RalviNex_2 ralviNex = null;

	public Worker (RalviNex_2 ralviNex)
	{
		this.ralviNex = ralviNex;
	}

	//This function assigns new connection to worker thread
	synchronized void  setSocket(Socket socket) 
	{
		this.socket = socket;
		inputStream = null;
		outputStream = null;
		// setSocket is synchronized because notify must be called while holding the monitor that
		// run waits on.
		notify();// wakes up the thread waiting in run while socket is null
	}
	protected void closeSocket()
	{
		try
		{
			// Any close failure is ignored, including the one thrown for a stream that
			// handleClient never created.
			this.socket.close();
			this.inputStream.close();
			this.outputStream.close();
		}
		catch(Exception ex)
		{	
		}
	}
	public void run() 
	{
		while(true)
		{
			// if no active connection for assignment then wait for connection 
			synchronized (this)
			{
				// This uses an if rather than a while. After a wake-up the flow goes straight to
				// the continueListen check, which is how a worker woken by stopRun with no socket
				// leaves the loop.
				if(socket == null) 
				{
					try
					{
						wait();//wait for socket assignment to Worker ....
					}
					catch (InterruptedException e) 
					{
						// An interrupt restarts the loop, so the worker waits again.
						continue;
					}
				}
			}

			if(NetworkManager.continueListen == false)
			{
				break;
			}
			try
			{
				// handleClient returns after an IOException ends the connection. Any other
				// exception escaping it is printed here.
				handleClient();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			if(!NetworkManager.continueListen)
			{
				break;
			}
			// The socket is cleared before rejoining the pool, so the next iteration waits for a
			// new assignment.
			socket = null;
			ArrayList<Worker> workers = NetworkManager.reservedWorkers;
			synchronized (workers) 
			{
				// The reserve pool is capped at 10. A worker that finds 10 or more reserved ends
				// its thread and is not removed from activeWorkers.
				if(workers.size() < 10)
				{	
					// remove from active list
					NetworkManager.activeWorkers.remove(this );
					// make this worker ready and move to reserve queue
					workers.add(this);
				}
				else
				{
					break;
				}
			}
		}
	}
	protected synchronized void stopRun()
	{
		NetworkManager.continueListen = false;
		notify();
	}
	/**
	 * Request and reply loop for one connection. Each reply is the request packet with its
	 * framework error, and sometimes its data buffer, replaced, then serialized by getByteArray.
	 */
	private void handleClient() //Sub Dispatcher for Worker threads ...
	{
		try 
		{
			while (true)
			{
				if(inputStream == null)
				{
					inputStream = new DataInputStream(
							socket.getInputStream());
				}
				NetworkPacket			networkPacket = NetworkManager.readNetworkPacketFromInputStream(inputStream);
				switch(networkPacket.getRequestType())
				{
				// The error is 0 whatever happens, because routePopupCall catches its own
				// exceptions.
				case 2 :
					routePopupCall(networkPacket);
					networkPacket.setFrameworkError(0);
					break;
				// The reply is a 4-byte int: 1 if the sender counts as local to the logged-in
				// server, else 0. For example, a sender IP equal to the server's extracted IP
				// gives 1, two addresses both on this machine give 1, and no logged-in server
				// gives 0.
				case 4097 :
				{
					networkPacket.setFrameworkError(0);

					byte[]		isLocalBuffer = new byte[4];
					// check is local if it is from localhost
					boolean		isLocal = false;
					SASServer	sasServer = null;

					if(null != (sasServer = ralviNex.getLoggedinServer()))
					{
						WWNExtractor	extractWWN = new WWNExtractor(sasServer.getSvrWWN());
						int	ipAddr[] = extractWWN.getIP();

						if(Arrays.equals(networkPacket.getSenderIP(), ipAddr))
						{
							isLocal = true;
						}
						/* 	If the client side is also Local and the 
							chosen server is also Local, isLocal is set to true as well.*/
						if(checkIfIPAddrIsLocal(ipAddr) && checkIfIPAddrIsLocal(networkPacket.getSenderIP()))
						{
							isLocal = true;
						} 
					}

					NetworkToJavaConverter.intToByteArray(isLocal ? 1 : 0, isLocalBuffer);
					networkPacket.setDatabuffer(isLocalBuffer);
					break;
				}
				case 4098 :
					routeStoreLibCall(networkPacket);
					networkPacket.setFrameworkError(0);
					break;
				case 4099 :
				{
					// Payload layout: an int severity at offset 0, an int XML length at offset 4,
					// then the XML from offset 8. With a 20-byte buffer, a length of 12 passes and
					// 13 fails with error 1.
					byte[]	sentInput		= networkPacket.getDatabuffer();
					if(sentInput == null || sentInput.length < 8)
					{
						networkPacket.setFrameworkError(1);
						break;
					}
					int		sevarity		= NetworkToJavaConverter.byteArrayToInt(sentInput, 0);  
					int		len				= NetworkToJavaConverter.byteArrayToInt(sentInput, 4);  
					if(len < 0 || len > sentInput.length - 8)
					{
						networkPacket.setFrameworkError(1);
						break;
					}
					byte[]	xmlBuffer		= new byte[len];
					System.arraycopy(sentInput, 8, xmlBuffer, 0, xmlBuffer.length);
					networkPacket.setFrameworkError(0);
					SASServer sasServer = ralviNex.getLoggedinServer();
					// With no logged-in server, the log event is dropped but the reply still
					// carries error 0.
					if(null != sasServer)
					{
						NotifyObject	notifyObject = new NotifyObject(1052673, new LogCallBackPacket(sevarity, xmlBuffer)); 
						sasServer.notifyMethod(notifyObject);	
					}
					break;
				}
				case 4100 :
					routeCIMOMCall(networkPacket);
					networkPacket.setFrameworkError(0);
					break;
				// Unknown request types still get a reply, with error 1.
				default :
					System.out.println("Worker.handleClient() -> dafault . => setFrameworkError ");
					networkPacket.setFrameworkError(1);
					break;
				}
				byte[]	networkPacketHolder = networkPacket.getByteArray();
				if(outputStream == null)
				{		
					// The buffer size comes from the first reply. Flushing after each write sends
					// every reply at once.
					outputStream = new BufferedOutputStream(socket.getOutputStream(), networkPacketHolder.length);
				}

				outputStream.write(networkPacketHolder);
				outputStream.flush();
			}
		}
		catch(IOException ex)
		{
			// Any IOException ends this connection. The streams are closed here, and run then
			// returns the worker to the pool.
			try 
			{
				inputStream.close();
				outputStream.close();
			}
			catch(Exception newex){}
		}
	}

	public boolean checkIfIPAddrIsLocal(int ipAddr[])
	{
		String ipAddress = null;
		Enumeration<NetworkInterface>		netInterfaces = null; // New enumeration for all available adapters.
		if(ipAddr != null && ipAddr.length>0)
		{
			ipAddress = new String();
			for(int i=0; i<ipAddr.length; i++)
			{
				ipAddress = ipAddress + ipAddr[i];
				if(i != ipAddr.length - 1)
					ipAddress = ipAddress + ".";
			}
		}

		if("127.0.0.1".equals(ipAddress)){
			return true;
		}
		try
		{
			netInterfaces = NetworkInterface.getNetworkInterfaces();
			while(netInterfaces.hasMoreElements())
			{	
				NetworkInterface thisNetInterface = netInterfaces.nextElement();
				Enumeration<InetAddress> address = thisNetInterface.getInetAddresses();
				while (address.hasMoreElements()) 
				{
					InetAddress inetAddress = address.nextElement();
					if (inetAddress.isLoopbackAddress()) {
						continue;
					} 
					if(!(inetAddress instanceof Inet4Address)) {
						continue;
					}
					if(inetAddress.getHostAddress().equals(ipAddress))
					{
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	/**
	 * Offers the packet to each server in list order. The first callBackAEN returning true stops
	 * the loop, so later servers don't see it.
	 */
	synchronized void  routeStoreLibCall(NetworkPacket	networkPacket)
	{
		Iterator<SASServer>	sasServerIter = ralviNex.getSASServerArrayList().iterator();
		while(sasServerIter.hasNext() && true != sasServerIter.next().callBackAEN(networkPacket));
	}

	synchronized void  routeCIMOMCall(NetworkPacket	networkPacket)
	{
		// handle the event locally before offering it to the servers
		ralviNex.handleAEN(networkPacket);

		// Same first-true-wins offering as routeStoreLibCall, but only after ralviNex has handled
		// the packet.
		Iterator<SASServer>	sasServerIter = ralviNex.getSASServerArrayList().iterator();
		while(sasServerIter.hasNext() && true != sasServerIter.next().callBackCIMOMAEN(networkPacket));
	}

	/**
	 * Skips the payload's first 4 bytes and treats the rest as text. The reply is always a 4-byte
	 * zero, whether parsing succeeds or fails.
	 */
	synchronized void  routePopupCall(NetworkPacket	networkPacket)
	{
		byte[] requestInput = networkPacket.getDatabuffer();
		String xmlstring	= new String(requestInput,4,requestInput.length -4);
		byte[]	replyBuffer	= new byte[4];
		String message		= null;

		byte[] seqArray =  xmlstring.getBytes();


		int length = seqArray.length;
		int p = 0;
		int q = 0;

		// strip line feeds and carriage returns
		while((p < length) && (q < length))
		{
			if(seqArray[p] != 10 && seqArray[p] !=13)
			{
				seqArray[q]=seqArray[p];
				p++;
				q++;
			}
			else
			{
				p++;
			}
		}

		xmlstring = new String(seqArray, 0,q);
		xmlstring = "<?xm" + xmlstring;

		try 
		{
			// The reply is set before parsing, so a parse failure still leaves a valid zero reply.
			NetworkToJavaConverter.intToByteArray(0, replyBuffer);
			networkPacket.setDatabuffer(replyBuffer);
			LogXMLParser xmlParser = new LogXMLParser(xmlstring);
			String languageCode = "en";
			String countryCode = "US";
			PopUpLocalization poplocal = new PopUpLocalization(languageCode,countryCode);
			xmlParser.setTagValue("languageCode", poplocal.getLanguage());

			message = poplocal.getLocalizedStringWithoutUnicodeConversion(xmlParser.getTagValue("id").trim(),xmlParser.getParams());
			xmlParser.setTagValue("localizedMessage", message);

			int messageType = JOptionPane.INFORMATION_MESSAGE;
			// Message classes 0 to 3 map to information, warning, question and error. Any other
			// value keeps information.
			int messageClass = xmlParser.getMessageClass();
			if(messageClass == 0 )
				messageType = JOptionPane.INFORMATION_MESSAGE;
			else if(messageClass == 1 )
				messageType = JOptionPane.WARNING_MESSAGE;
			else if (messageClass == 2)
				messageType = JOptionPane.QUESTION_MESSAGE;
			else if (messageClass == 3)
				messageType = JOptionPane.ERROR_MESSAGE;	

			handleAEN(message, messageType);
		} 

		catch (Exception e)
		{
			e.printStackTrace();
			NetworkToJavaConverter.intToByteArray(0, replyBuffer);
			networkPacket.setDatabuffer(replyBuffer);
		}
	}

	/**
	 * Shows a dialog only when the environment is not headless, and prints any error instead of
	 * failing the request.
	 */
	private void handleAEN(String eventMessage, int messageType)
	{
		try
		{
			if(true == isDisplayAvailable())
				DisplayMessage(eventMessage, messageType);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Any Throwable from the headless check leaves the result false.
	 */
	private static boolean isDisplayAvailable()
	{
		boolean	displayAval = false;
		try 
		{
			// If it is not headless, then Display is available.
			displayAval = ! GraphicsEnvironment.isHeadless(); 
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		}
		return displayAval;
	}

	private void DisplayMessage(String message, int messageType)
	{
		try
		{
			JOptionPane optionPane = new JOptionPane(message, messageType);
			JDialog dialog  = null;
			if (optionPane != null)
			{
				dialog = optionPane.createDialog("Event Notification Application");
				if(null != dialog)
				{
					// Modeless, so setVisible returns at once and the worker can send its reply
					// without waiting for the user.
					dialog.setModalityType(Dialog.ModalityType.MODELESS);
					dialog.setVisible(true);
				}
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			StackTraceElement[] elements = t.getStackTrace(); 
			for ( int i = 0; i < elements.length; i++) 
			{
			}	
		}
	}
}
