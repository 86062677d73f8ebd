/*
 * Checks size conversion between 512-byte blocks and units that step by 1024, with unit 3 as GB,
 * plus reading one bit of a value.
 */
package Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KernelConstantsTest
{
	@Test
	public void shownSizeNeverExceedsTheRealSize()
	{
		// 286749487 * 512 / 1024^3 = 136.734..., and the shown pair must convert back to no more
		// blocks than there were.
		long blocks = 286749487L; // 136.73... GB
		double[] sizeAndUnit = KernelConstants.getSizeAndUnit(blocks);
		assertArrayEquals(new double[] {136.73, 3}, sizeAndUnit, 0.0);
		assertTrue(KernelConstants.getSizeInBlocks(sizeAndUnit[0], (int)sizeAndUnit[1]) <= blocks);
		assertEquals("136.73 GB", KernelConstants.getConvertedSize(blocks));
		assertEquals("1.00 MB", KernelConstants.getConvertedSize(2048));
	}

	@Test
	public void unitsConvertInStepsOf1024()
	{
		// 2 GB is 2 * 1024^3 / 512 = 4194304 blocks; 0x24 is binary 100100, so bit 5 is set and
		// bit 4 is not.
		assertEquals(4194304L, KernelConstants.getSizeInBlocks(2, 3));
		assertEquals(2.0, KernelConstants.getSizeInSpecifiedUnit(4194304, 999, 3), 0.0);
		assertEquals(1536.0, KernelConstants.getSizeInSpecifiedUnit(1.5, 4, 3), 0.0);
		assertEquals(1, KernelConstants.getBitValue(0x24, 5));
		assertEquals(0, KernelConstants.getBitValue(0x24, 4));
	}
}
