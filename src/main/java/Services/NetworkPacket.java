package Services;

import java.io.UnsupportedEncodingException;

/**
 * One frame on a framework socket, little-endian:
 * int frame length | int request type | int framework error | 4 bytes sender IPv4 |
 * int WWN length | receiver WWN (UTF-8) | int data length | data.
 * A reply is the request frame itself with the framework error and the data changed.
 */
public class NetworkPacket
{
	private int m_requestType = 0;
	private int m_frameworkError = 0;
	/**
	 * The constructor that takes fields replaces this array with the caller's; getByteArray writes
	 * its first 4 entries.
	 */
	private int[] m_senderIP = new int[4];
	private String m_receiverWWN = "";
	private byte[] m_dataBuffer = new byte[0];

	public NetworkPacket(int requestType, int[] senderIP, String receiverWWN, byte[] dataBuffer)
	{
		m_requestType = requestType;
		m_senderIP = senderIP;
		// A null WWN becomes empty, so getByteArray writes a WWN length of 0.
		m_receiverWWN = (receiverWWN == null) ? "" : receiverWWN;
		setDatabuffer(dataBuffer);
	}

	/**
	 * Reads a whole frame, as getByteArray writes it.
	 */
	public NetworkPacket(byte[] frame) throws UnsupportedEncodingException
	{
		// The leading frame length is not read; the WWN and data lengths alone decide the layout.
		m_requestType = NetworkToJavaConverter.byteArrayToInt(frame, 4);
		m_frameworkError = NetworkToJavaConverter.byteArrayToInt(frame, 8);
		for(int i = 0; i < 4; i++)
			m_senderIP[i] = frame[12 + i] & 0xFF;
		int wwnLength = NetworkToJavaConverter.byteArrayToInt(frame, 16);
		// Everything after the WWN shifts by its length: a 10-byte WWN puts the data length at 30
		// and the data at 34.
		m_receiverWWN = new String(frame, 20, wwnLength, "UTF-8");
		int dataLength = NetworkToJavaConverter.byteArrayToInt(frame, 20 + wwnLength);
		m_dataBuffer = new byte[dataLength];
		System.arraycopy(frame, 24 + wwnLength, m_dataBuffer, 0, dataLength);
	}

	public int getRequestType()
	{
		return m_requestType;
	}

	public int getFrameworkError()
	{
		return m_frameworkError;
	}

	public void setFrameworkError(int frameworkError)
	{
		m_frameworkError = frameworkError;
	}

	public int[] getSenderIP()
	{
		return m_senderIP;
	}

	public String getReceiverWWN()
	{
		return m_receiverWWN;
	}

	public byte[] getDatabuffer()
	{
		return m_dataBuffer;
	}

	public void setDatabuffer(byte[] dataBuffer)
	{
		m_dataBuffer = (dataBuffer == null) ? new byte[0] : dataBuffer;
	}

	public byte[] getByteArray()
	{
		byte[] wwn = null;
		try
		{
			// Every JVM must support UTF-8, so the fallback to the platform charset does not run
			// in practice.
			wwn = m_receiverWWN.getBytes("UTF-8");
		}catch(UnsupportedEncodingException e)
		{
			wwn = m_receiverWWN.getBytes();
		}
		// 24 fixed bytes are five ints plus the 4 IP bytes. A 10-byte WWN with 8 bytes of data
		// gives a 42-byte frame.
		byte[] frame = new byte[24 + wwn.length + m_dataBuffer.length];
		// The length counts the whole frame, this int included.
		NetworkToJavaConverter.intToByteArray(frame.length, frame, 0);
		NetworkToJavaConverter.intToByteArray(m_requestType, frame, 4);
		NetworkToJavaConverter.intToByteArray(m_frameworkError, frame, 8);
		for(int i = 0; i < 4; i++)
			frame[12 + i] = (byte)m_senderIP[i];
		NetworkToJavaConverter.intToByteArray(wwn.length, frame, 16);
		System.arraycopy(wwn, 0, frame, 20, wwn.length);
		NetworkToJavaConverter.intToByteArray(m_dataBuffer.length, frame, 20 + wwn.length);
		System.arraycopy(m_dataBuffer, 0, frame, 24 + wwn.length, m_dataBuffer.length);
		return frame;
	}
}
