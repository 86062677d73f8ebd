package Services;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Addresses of this machine.
 */
public class FrameworkUtilities
{
	private static final String LOOP_BACK_ADDRESS = "127.0.0.1";

	/**
	 * This machine's dotted IPv4 address: the first one that is not a loopback address, else
	 * 127.0.0.1.
	 */
	public static String getLocalHostAddress()
	{
		return getLocalHostAddressList().get(0);
	}

	/**
	 * All IPv4 addresses of this machine, those that are not loopback addresses first; the list
	 * always ends with the loopback addresses, 127.0.0.1 among them.
	 */
	public static ArrayList<String> getLocalHostAddressList()
	{
		ArrayList<String> addressList = new ArrayList<String>();
		ArrayList<String> loopBackList = new ArrayList<String>();
		try
		{
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces returns null when the machine has no interfaces.
			while(netInterfaces != null && netInterfaces.hasMoreElements())
			{
				Enumeration<InetAddress> addresses = netInterfaces.nextElement().getInetAddresses();
				while(addresses.hasMoreElements())
				{
					InetAddress inetAddress = addresses.nextElement();
					// IPv6 addresses are skipped, because WWNs carry a dotted IPv4 address.
					if(!(inetAddress instanceof Inet4Address))
						continue;
					if(inetAddress.isLoopbackAddress())
						loopBackList.add(inetAddress.getHostAddress());
					else
						addressList.add(inetAddress.getHostAddress());
				}
			}
		}catch(Exception e)
		{
			// After an error the addresses found so far are still returned, followed by the
			// loopback ones.
			System.out.println("Could not list the network interfaces: " + e.getMessage());
		}
		// Added only when missing, so it never appears twice.
		if(!loopBackList.contains(LOOP_BACK_ADDRESS))
			loopBackList.add(LOOP_BACK_ADDRESS);
		addressList.addAll(loopBackList);
		return addressList;
	}
}
