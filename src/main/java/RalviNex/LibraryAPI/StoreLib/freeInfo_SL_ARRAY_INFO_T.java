package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * One free extent of an array, 24 bytes: start block at 0, block count per drive at 8, and the
 * actual block count of the extent it was carved from at 16.
 */
public class freeInfo_SL_ARRAY_INFO_T {
	public static final int freeInfo_SL_ARRAY_INFO_T_SIZE = 24;
	private long startBlock;
	private long numBlocks;
	private long actualNumBlocks;

	/**
	 * The actual block count starts equal to the block count.
	 */
	public freeInfo_SL_ARRAY_INFO_T(long startBlock, long numBlocks){
		this.startBlock = startBlock;
		this.numBlocks = numBlocks;
		this.actualNumBlocks = numBlocks;
	}

	/**
	 * Read from bytes, actualNumBlocks comes from offset 16 and is not copied from numBlocks. The
	 * source must hold index + 24 bytes.
	 */
	public freeInfo_SL_ARRAY_INFO_T(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		startBlock = NetworkToJavaConverter.byteArrayToLong(array, index);
		numBlocks = NetworkToJavaConverter.byteArrayToLong(array, index + 8);
		actualNumBlocks = NetworkToJavaConverter.byteArrayToLong(array, index + 16);
	}

	public byte[] getByteArray(){
		byte[] array = new byte[freeInfo_SL_ARRAY_INFO_T_SIZE];
		NetworkToJavaConverter.LongToByteArray(startBlock, array, 0);
		NetworkToJavaConverter.LongToByteArray(numBlocks, array, 8);
		NetworkToJavaConverter.LongToByteArray(actualNumBlocks, array, 16);
		return array;
	}

	public long getstartBlock() {
		return startBlock;
	}

	public long getnumBlocks() {
		return numBlocks;
	}

	public long getactualNumBlocks() {
		return actualNumBlocks;
	}

	public void setstartBlock(long startBlock) {
		this.startBlock = startBlock;
	}

	/**
	 * Leaves actualNumBlocks unchanged, so after construction the two counts can differ.
	 */
	public void setnumBlocks(long numBlocks) {
		this.numBlocks = numBlocks;
	}

	/**
	 * Nothing here keeps actualNumBlocks at or above numBlocks.
	 */
	public void setactualNumBlocks(long actualNumBlocks) {
		this.actualNumBlocks = actualNumBlocks;
	}
}
