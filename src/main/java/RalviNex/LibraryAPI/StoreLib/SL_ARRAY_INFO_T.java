package RalviNex.LibraryAPI.StoreLib;

import java.util.Arrays;
import java.util.Comparator;

import Services.NetworkToJavaConverter;

/**
 * Space of one array: the array (272 bytes) at 0, logical drive count (int) at 272, free extent
 * count (int) at 276, used blocks at 280, total blocks at 288, then one 24-byte free extent per
 * free extent from 296. The free list always keeps at least one slot past the last extent in use,
 * and slots past the count hold empty extents.
 */
public class SL_ARRAY_INFO_T {
	private MR_ARRAY array;
	private int ldCount;
	private int freeCount;
	private long usedBlocks;
	private long totalBlocks;
	private freeInfo_SL_ARRAY_INFO_T[] freeInfo;

	public SL_ARRAY_INFO_T(byte[] buffer, int index){
		update(buffer, index);
	}

	/**
	 * A new array with no logical drive and no free extent yet.
	 */
	public SL_ARRAY_INFO_T(MR_ARRAY array){
		this.array = array;
		// One empty slot, the spare that addFreeSpace keeps past the last extent.
		freeInfo = emptySlots(1);
	}

	/**
	 * A copy sharing the array but with its own free extents, so that editing the copy's free
	 * list leaves the original as it was.
	 */
	public SL_ARRAY_INFO_T(SL_ARRAY_INFO_T other){
		array = other.array;
		ldCount = other.ldCount;
		freeCount = other.freeCount;
		usedBlocks = other.usedBlocks;
		totalBlocks = other.totalBlocks;
		// Same length as the original, spare slots included; actualNumBlocks is copied apart since
		// the constructor takes only start and count.
		freeInfo = new freeInfo_SL_ARRAY_INFO_T[other.freeInfo.length];
		for(int i = 0; i < freeInfo.length; i++){
			freeInfo_SL_ARRAY_INFO_T f = other.freeInfo[i];
			freeInfo[i] = new freeInfo_SL_ARRAY_INFO_T(f.getstartBlock(), f.getnumBlocks());
			freeInfo[i].setactualNumBlocks(f.getactualNumBlocks());
		}
	}

	public void update(byte[] buffer, int index){
		int i = index;
		if(array == null){
			array = new MR_ARRAY(buffer, i);
		}else{
			array.update(buffer, i);
		}i += MR_ARRAY.MR_ARRAY_SIZE;
		ldCount = NetworkToJavaConverter.byteArrayToInt(buffer, i); i += 4;
		freeCount = NetworkToJavaConverter.byteArrayToInt(buffer, i); i += 4;
		usedBlocks = NetworkToJavaConverter.byteArrayToLong(buffer, i); i += 8;
		totalBlocks = NetworkToJavaConverter.byteArrayToLong(buffer, i); i += 8;
		// One slot beyond freeCount, kept empty as the spare.
		freeInfo = emptySlots(freeCount + 1);
		for(int j = 0; j < freeCount; j++){
			freeInfo[j].update(buffer, i); i += freeInfo_SL_ARRAY_INFO_T.freeInfo_SL_ARRAY_INFO_T_SIZE;
		}
	}

	public byte[] getByteArray(){
		// 24 is the four header words (4 + 4 + 8 + 8); two extents make 272 + 24 + 48 = 344 bytes.
		// The spare slot is not written.
		byte[] buffer = new byte[MR_ARRAY.MR_ARRAY_SIZE + 24 + freeCount * freeInfo_SL_ARRAY_INFO_T.freeInfo_SL_ARRAY_INFO_T_SIZE];
		int i = 0;
		System.arraycopy(array.getByteArray(), 0, buffer, i, MR_ARRAY.MR_ARRAY_SIZE); i += MR_ARRAY.MR_ARRAY_SIZE;
		NetworkToJavaConverter.intToByteArray(ldCount, buffer, i); i += 4;
		NetworkToJavaConverter.intToByteArray(freeCount, buffer, i); i += 4;
		NetworkToJavaConverter.LongToByteArray(usedBlocks, buffer, i); i += 8;
		NetworkToJavaConverter.LongToByteArray(totalBlocks, buffer, i); i += 8;
		for(int j = 0; j < freeCount; j++){
			System.arraycopy(freeInfo[j].getByteArray(), 0, buffer, i, freeInfo_SL_ARRAY_INFO_T.freeInfo_SL_ARRAY_INFO_T_SIZE);
			i += freeInfo_SL_ARRAY_INFO_T.freeInfo_SL_ARRAY_INFO_T_SIZE;
		}
		return buffer;
	}

	private static freeInfo_SL_ARRAY_INFO_T[] emptySlots(int count){
		freeInfo_SL_ARRAY_INFO_T[] slots = new freeInfo_SL_ARRAY_INFO_T[count];
		for(int i = 0; i < count; i++){
			slots[i] = new freeInfo_SL_ARRAY_INFO_T(0, 0);
		}
		return slots;
	}

	/**
	 * Appends the extent, growing the free list so that a spare slot stays past the last one.
	 */
	public void addFreeSpace(freeInfo_SL_ARRAY_INFO_T free){
		// Grows to freeCount + 2 so one slot stays empty after the append: with length 1 and no
		// extents, the list grows to 2 and the extent takes slot 0.
		if(freeCount + 1 >= freeInfo.length){
			freeInfo_SL_ARRAY_INFO_T[] grown = emptySlots(freeCount + 2);
			System.arraycopy(freeInfo, 0, grown, 0, freeCount);
			freeInfo = grown;
		}
		// The extent object itself is kept, so later changes to it, merges included, show in both
		// places.
		freeInfo[freeCount++] = free;
	}

	/**
	 * Sorts the extents in use by start block and merges each one into the one before it when it
	 * begins where that one ends.
	 */
	public void sortAndConsolidateFreeSpaces(){
		Arrays.sort(freeInfo, 0, freeCount, new Comparator<freeInfo_SL_ARRAY_INFO_T>(){
			public int compare(freeInfo_SL_ARRAY_INFO_T a, freeInfo_SL_ARRAY_INFO_T b){
				return Long.compare(a.getstartBlock(), b.getstartBlock());
			}
		});
		// last is the extent being grown; unmerged extents are packed down right behind it.
		int last = 0;
		for(int i = 1; i < freeCount; i++){
			freeInfo_SL_ARRAY_INFO_T previous = freeInfo[last];
			// Only extents that touch end to start merge; overlapping ones stay separate.
			// (0,10),(10,5),(20,5) become (0,15),(20,5).
			if(previous.getstartBlock() + previous.getnumBlocks() == freeInfo[i].getstartBlock()){
				previous.setnumBlocks(previous.getnumBlocks() + freeInfo[i].getnumBlocks());
				previous.setactualNumBlocks(previous.getnumBlocks());
			}else{
				freeInfo[++last] = freeInfo[i];
			}
		}
		// Without extents, last + 1 would make freeCount 1; the guard keeps it 0.
		if(freeCount > 0){
			// Slots freed by merges get fresh empty extents, so slots past the count stay empty.
			for(int i = last + 1; i < freeCount; i++){
				freeInfo[i] = new freeInfo_SL_ARRAY_INFO_T(0, 0);
			}
			freeCount = last + 1;
		}
	}

	public MR_ARRAY getarray() {
		return array;
	}

	public int getldCount() {
		return ldCount;
	}

	public int getfreeCount() {
		return freeCount;
	}

	public long getusedBlocks() {
		return usedBlocks;
	}

	public long gettotalBlocks() {
		return totalBlocks;
	}

	/**
	 * Returns the internal free list; the first getfreeCount() entries are in use.
	 */
	public freeInfo_SL_ARRAY_INFO_T[] getfreeInfo_SL_ARRAY_INFO_T() {
		return freeInfo;
	}

	public void setldCount(int ldCount) {
		this.ldCount = ldCount;
	}

	public void setfreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	public void setusedBlocks(long usedBlocks) {
		this.usedBlocks = usedBlocks;
	}

	public void settotalBlocks(long totalBlocks) {
		this.totalBlocks = totalBlocks;
	}
}
