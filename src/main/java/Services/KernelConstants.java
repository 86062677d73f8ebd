package Services;

import java.util.Locale;

/**
 * Bit access and size conversions. Sizes are counted in blocks of 512 bytes; unit codes are
 * 0 B, 1 KB, 2 MB, 3 GB, 4 TB, 5 PB, with a step of 1024. The unit code 999 means "blocks".
 */
public class KernelConstants
{
	public static final int BLOCK_SIZE = 512;
	public static final int UNIT_BLOCKS = 999;

	private static final String[] UNIT_NAMES = {"B", "KB", "MB", "GB", "TB", "PB"};

	public static byte getBitValue(int value, int bit)
	{
		// Returns 0 or 1.
		return (byte)((value >> bit) & 1);
	}

	/**
	 * The size in the largest unit in which it is at least 1, cut to two decimals, e.g.
	 * "136.50 GB".
	 */
	public static String getConvertedSize(double blocks)
	{
		// Fractional blocks are dropped before the conversion.
		double[] sizeAndUnit = getSizeAndUnit((long)blocks);
		return String.format(Locale.ENGLISH, "%.2f %s", sizeAndUnit[0], UNIT_NAMES[(int)sizeAndUnit[1]]);
	}

	/**
	 * Returns {value, unit code}: the largest unit in which the value is at least 1, the value cut
	 * (not rounded up) to two decimals so that it never exceeds the real size.
	 */
	public static double[] getSizeAndUnit(long blocks)
	{
		double value = (double)blocks * BLOCK_SIZE;
		int unit = 0;
		// The loop stops at PB, so larger sizes show values of 1024 PB and more.
		while(unit < UNIT_NAMES.length - 1 && value >= 1024)
		{
			value /= 1024;
			unit++;
		}
		// Example: 286261248 blocks are 146565758976 bytes, 136.5 GB. The 1e-9 keeps an exact
		// value like that from dropping to 136.49 through rounding error.
		return new double[] {Math.floor(value * 100 + 1e-9) / 100, unit};
	}

	public static long getSizeInBlocks(double value, int unit)
	{
		// The 1e-6 keeps an exact result, such as 1 GB as 2097152 blocks, from truncating to
		// 2097151.
		return (long)(value * Math.pow(1024, unit) / BLOCK_SIZE + 1e-6);
	}

	public static double getSizeInSpecifiedUnit(double value, int fromUnit, int toUnit)
	{
		// A block count is first turned into bytes.
		if(fromUnit == UNIT_BLOCKS)
			return value * BLOCK_SIZE / Math.pow(1024, toUnit);
		return value * Math.pow(1024, fromUnit - toUnit);
	}
}
