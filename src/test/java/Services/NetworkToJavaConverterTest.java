package Services;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkToJavaConverterTest
{
	@Test
	public void valuesRoundTripLittleEndian()
	{
		// Layout: int at bytes 0-3, long at 4-11, short at 12-13.
		byte[] b = new byte[16];
		NetworkToJavaConverter.intToByteArray(0x12345678, b, 0);
		// Little-endian, so the lowest byte 0x78 comes first.
		assertEquals(0x78, b[0]);
		NetworkToJavaConverter.LongToByteArray(-2L, b, 4);
		NetworkToJavaConverter.shortTobyteArray((short)-3, b, 12);
		assertEquals(0x12345678, NetworkToJavaConverter.byteArrayToInt(b));
		assertEquals(-2L, NetworkToJavaConverter.byteArrayToLong(b, 4));
		assertEquals(-3, NetworkToJavaConverter.byteArrayToShort(b, 12));
		assertEquals(0xFFFD, NetworkToJavaConverter.byteArrayToUnsignedShort(b, 12));
		// Bytes 8-11 are the upper half of -2L, all 0xFF, read unsigned as 0xFFFFFFFF.
		assertEquals(0xFFFFFFFFL, NetworkToJavaConverter.byteArrayToUnsignedInt(b, 8));
	}

	@Test
	public void sixteenBitIdsReadBackAndNoEnclosureMatches()
	{
		// AdapterHelper writes a PCI id into a zeroed int and reads the int back.
		byte[] word = new byte[4];
		NetworkToJavaConverter.unsignedShortTobyteArray((char)0xA000, word, 0);
		// With the upper two bytes zero, the int reads 0xA000 as a positive value, not
		// sign-extended.
		assertEquals(0xA000, NetworkToJavaConverter.byteArrayToInt(word));
		// Enclosure id 0xFFFF means "no enclosure", as a short or as an int holding the short.
		short none = -1;
		int noneAsInt = none;
		assertEquals(0xFFFF, NetworkToJavaConverter.unsignedShortToLong(none));
		// Only the low 16 bits count, so the int -1 also gives 0xFFFF.
		assertEquals(0xFFFF, NetworkToJavaConverter.unsignedShortToLong(noneAsInt));
		assertEquals(0xFC, NetworkToJavaConverter.unsignedShortToLong((short)0xFC));
	}
}
