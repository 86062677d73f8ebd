package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * One hot spare, 40 bytes: drive reference at 0, spare type flags at 4, 2 reserved bytes, the
 * number of arrays it is dedicated to at 7, and 16 array references from 8.
 */
public class MR_SPARE {
	public static final int MAX_SPARE_ARRAYS = 16;
	/**
	 * 8 header bytes plus 2 per array reference: 8 + 2 * 16 = 40.
	 */
	public static final int MR_SPARE_SIZE = 8 + 2 * MAX_SPARE_ARRAYS;
	private MR_PD_REF ref;
	private spareType_MR_SPARE spareType;
	private byte arrayCount;
	private short[] arrayRef = new short[MAX_SPARE_ARRAYS];

	/**
	 * A global spare on the given drive; it becomes dedicated through its spare type and array
	 * references.
	 */
	public MR_SPARE(MR_PD_REF ref){
		// arrayRef starts all zero and arrayCount 0, so the spare is dedicated to no array.
		this.ref = ref;
		spareType = new spareType_MR_SPARE();
	}

	public MR_SPARE(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Existing ref and spareType are updated in place; all 16 references are read whatever
	 * arrayCount says.
	 */
	public void update(byte[] array, int index){
		if(ref == null){
			ref = new MR_PD_REF(array, index);
		}else{
			ref.update(array, index);
		}
		if(spareType == null){
			spareType = new spareType_MR_SPARE(array, index + 4);
		}else{
			spareType.update(array, index + 4);
		}
		arrayCount = array[index + 7];
		for(int i = 0; i < arrayRef.length; i++){
			arrayRef[i] = NetworkToJavaConverter.byteArrayToShort(array, index + 8 + 2 * i);
		}
	}

	public byte[] getByteArray(){
		byte[] array = new byte[MR_SPARE_SIZE];
		System.arraycopy(getref().getByteArray(), 0, array, 0, 4);
		// Only the first byte of the spare type goes out, at 4; bytes 5 and 6 stay zero.
		array[4] = getspareType_MR_SPARE1().getByteArray()[0];
		array[7] = getarrayCount();
		for(int i = 0; i < arrayRef.length; i++){
			NetworkToJavaConverter.shortTobyteArray(arrayRef[i], array, 8 + 2 * i);
		}
		return array;
	}

	public MR_PD_REF getref() {
		return ref;
	}

	public spareType_MR_SPARE getspareType_MR_SPARE1() {
		return spareType;
	}

	public byte getarrayCount() {
		return arrayCount;
	}

	/**
	 * The first getarrayCount() entries are valid.
	 */
	public short[] getarrayRef() {
		return arrayRef;
	}

	public void setspareType_MR_SPARE1(spareType_MR_SPARE spareType) {
		this.spareType = spareType;
	}

	/**
	 * Copies the first count references (at most 16, and no more than refs holds) and clears the
	 * rest.
	 */
	public void setarrayRef(short[] refs, byte count){
		// Example: 20 refs with count 18 copies 16 and sets arrayCount to 16.
		int n = Math.min(Math.min(count, refs.length), MAX_SPARE_ARRAYS);
		for(int i = 0; i < arrayRef.length; i++){
			arrayRef[i] = (i < n) ? refs[i] : 0;
		}
		arrayCount = (byte)n;
	}
}
