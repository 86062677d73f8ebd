/*
 * Converts one span record between bytes and fields. update reads the three fields at their fixed
 * offsets through NetworkToJavaConverter, and getByteArray writes them into a fresh 24-byte buffer
 * whose reserved tail stays zero. The no-argument constructor and the setters let a caller build a
 * span from nothing before writing it out.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * One span of a logical drive, 24 bytes: start block at 0 and block count at 8 (both per drive),
 * array reference at 16, then 6 reserved bytes.
 */
public class MR_SPAN {
	public static final int MR_SPAN_SIZE = 24;
	private long startBlock;
	private long numBlocks;
	private short arrayRef;

	/**
	 * Leaves every field 0, so a span to be sent is filled through the setters before getByteArray
	 * is called.
	 */
	public MR_SPAN(){
	}

	public MR_SPAN(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		startBlock = NetworkToJavaConverter.byteArrayToLong(array, index);
		numBlocks = NetworkToJavaConverter.byteArrayToLong(array, index + 8);
		// Bytes 18 to 23 are not read, so whatever they held comes back as zero when the span is
		// written out again.
		arrayRef = NetworkToJavaConverter.byteArrayToShort(array, index + 16);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[MR_SPAN_SIZE];
		NetworkToJavaConverter.LongToByteArray(getstartBlock(), array, 0);
		NetworkToJavaConverter.LongToByteArray(getnumBlocks(), array, 8);
		NetworkToJavaConverter.shortTobyteArray(getarrayRef(), array, 16);
		return array;
	}

	public long getstartBlock() {
		return startBlock;
	}

	public long getnumBlocks() {
		return numBlocks;
	}

	public short getarrayRef() {
		return arrayRef;
	}

	public void setstartBlock(long startBlock) {
		this.startBlock = startBlock;
	}

	public void setnumBlocks(long numBlocks) {
		this.numBlocks = numBlocks;
	}

	public void setarrayRef(short arrayRef) {
		this.arrayRef = arrayRef;
	}
}
