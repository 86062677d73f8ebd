package Services;

/**
 * Converts between Java numbers and the little-endian byte images that the framework and the
 * controller exchange (least significant byte at the lowest offset).
 */
public class NetworkToJavaConverter
{
	public static int byteArrayToInt(byte[] b)
	{
		return byteArrayToInt(b, 0);
	}

	public static int byteArrayToInt(byte[] b, int offset)
	{
		// Example: bytes 78 56 34 12 (hex) read as 0x12345678. The 0xFF masks stop bytes above
		// 0x7F from sign-extending.
		return (b[offset] & 0xFF)
			| ((b[offset + 1] & 0xFF) << 8)
			| ((b[offset + 2] & 0xFF) << 16)
			| ((b[offset + 3] & 0xFF) << 24);
	}

	public static short byteArrayToShort(byte[] b, int offset)
	{
		// The result is signed; byteArrayToUnsignedShort gives 0..65535.
		return (short)((b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8));
	}

	public static int byteArrayToUnsignedShort(byte[] b, int offset)
	{
		return byteArrayToShort(b, offset) & 0xFFFF;
	}

	public static long byteArrayToUnsignedInt(byte[] b, int offset)
	{
		return byteArrayToInt(b, offset) & 0xFFFFFFFFL;
	}

	public static long byteArrayToLong(byte[] b, int offset)
	{
		// The low word is masked so that its sign bit does not spread into the high word.
		return (byteArrayToInt(b, offset) & 0xFFFFFFFFL) | ((long)byteArrayToInt(b, offset + 4) << 32);
	}

	public static void intToByteArray(int value, byte[] b)
	{
		intToByteArray(value, b, 0);
	}

	public static void intToByteArray(int value, byte[] b, int offset)
	{
		for(int i = 0; i < 4; i++)
			b[offset + i] = (byte)(value >> (8 * i));
	}

	public static void shortTobyteArray(short value, byte[] b, int offset)
	{
		unsignedShortTobyteArray(value, b, offset);
	}

	/**
	 * Writes the low 16 bits of value in 2 bytes.
	 */
	public static void unsignedShortTobyteArray(int value, byte[] b, int offset)
	{
		b[offset] = (byte)value;
		b[offset + 1] = (byte)(value >> 8);
	}

	public static void LongToByteArray(long value, byte[] b, int offset)
	{
		intToByteArray((int)value, b, offset);
		// Low 32 bits at offset, high 32 bits at offset + 4.
		intToByteArray((int)(value >> 32), b, offset + 4);
	}

	/**
	 * Callers pass 16-bit device ids (a short, or an int holding a sign-extended short) and
	 * compare the result with 0xFFFF ("no enclosure"), so the id is taken as an unsigned 16-bit
	 * value.
	 */
	public static long unsignedShortToLong(int value)
	{
		// Example: a short -1 arrives as the int -1 and returns 65535.
		return value & 0xFFFFL;
	}

	public static int unsignedCharToInt(char c)
	{
		// A Java char is an unsigned 16-bit value, so the result is 0..65535.
		return c;
	}
}
