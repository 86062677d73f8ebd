package RalviNex.LibraryAPI.StoreLib;

/**
 * Manufacturing defaults, 8 bytes: stripe size code, write back, read ahead, cache when the
 * battery is bad, cached I/O, treat RAID 1E as RAID 10, disable power savings (4 or 255 = drives
 * may not be spun down), one reserved byte.
 */
public class MR_MFC_DEFAULTS {
	public static final int MR_MFC_DEFAULTS_SIZE = 8;
	private byte stripeSize;
	private byte writeBack;
	private byte readAhead;
	private byte cacheWhenBBUBad;
	private byte cachedIo;
	private char treatR1EAsR10;
	private int disablePowerSavings;

	public MR_MFC_DEFAULTS(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Seven bytes are read in wire order; the eighth is reserved.
	 */
	public void update(byte[] array, int index){
		int i = index;
		stripeSize = array[i++];
		writeBack = array[i++];
		readAhead = array[i++];
		cacheWhenBBUBad = array[i++];
		cachedIo = array[i++];
		// Sign-extends, unlike disablePowerSavings, so 0xFF reads as 0xFFFF here.
		treatR1EAsR10 = (char)array[i++];
		// Unsigned, so that 255 reads as 255.
		disablePowerSavings = array[i++] & 0xFF;
	}

	public byte[] getByteArray(){
		// The casts keep the low 8 bits, so a treatR1EAsR10 of 0xFFFF writes back as 0xFF and a
		// disablePowerSavings of 256 writes as 0. The reserved byte is written as zero.
		return new byte[]{stripeSize, writeBack, readAhead, cacheWhenBBUBad, cachedIo, (byte)treatR1EAsR10, (byte)disablePowerSavings, 0};
	}

	public byte getstripeSize() {
		return stripeSize;
	}

	public byte getwriteBack() {
		return writeBack;
	}

	public byte getreadAhead() {
		return readAhead;
	}

	public byte getcacheWhenBBUBad() {
		return cacheWhenBBUBad;
	}

	public byte getcachedIo() {
		return cachedIo;
	}

	public char gettreatR1EAsR10() {
		return treatR1EAsR10;
	}

	public int getdisablePowerSavings() {
		return disablePowerSavings;
	}

	public void setstripeSize(byte stripeSize) {
		this.stripeSize = stripeSize;
	}

	public void setwriteBack(byte writeBack) {
		this.writeBack = writeBack;
	}

	public void setreadAhead(byte readAhead) {
		this.readAhead = readAhead;
	}

	public void setcacheWhenBBUBad(byte cacheWhenBBUBad) {
		this.cacheWhenBBUBad = cacheWhenBBUBad;
	}

	public void setcachedIo(byte cachedIo) {
		this.cachedIo = cachedIo;
	}

	public void settreatR1EAsR10(char treatR1EAsR10) {
		this.treatR1EAsR10 = treatR1EAsR10;
	}

	/**
	 * Stored as given; only values 0 to 255 survive getByteArray unchanged.
	 */
	public void setdisablePowerSavings(int disablePowerSavings) {
		this.disablePowerSavings = disablePowerSavings;
	}
}
