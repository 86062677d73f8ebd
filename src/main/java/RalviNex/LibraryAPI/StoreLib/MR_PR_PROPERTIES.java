/*
 * Converts a 208-byte properties block to fields and back. The constructor reads four single
 * bytes, 64 two-byte entries, two 32-byte bitmaps and three 4-byte integers in that order.
 * getByteArray writes the same fields in the same order and widths, so parsing a block and
 * serializing it reproduces that layout. Multi-byte values pass through NetworkToJavaConverter in
 * both directions.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_PR_PROPERTIES {
	private char opMode;
	private byte maxPD;
	private char reserved;
	private char excludeLdCount;
	private short[] excludedLD = new short[64];
	private byte[] curPdMap = new byte[32]; // bitmap
	private byte[] lastPdMap = new byte[32]; // bitmap
	private int nextExec;
	private int execFreq;
	private int clearFreq;

	/**
	 * Reads bytes offset through offset + 207, so data must hold at least that many.
	 */
	public MR_PR_PROPERTIES(byte[] data, int offset) {
		int i = 0;
		opMode = (char)data[offset];
		offset += 1;
		
		maxPD = data[offset];
		offset += 1;

		reserved = (char)data[offset];
		offset += 1;

		excludeLdCount = (char)data[offset];
		offset += 1;
		//64 shorts
		for(i = 0; i < excludedLD.length; i++){
			// Entry i is at offset + 2 * i. The loop always reads all 64 entries, whatever
			// excludeLdCount says.
			excludedLD[i] = NetworkToJavaConverter.byteArrayToShort(data, offset + 2 * i);
		}
		offset += 2 * 64;
		
		for(i = 0; i < curPdMap.length; i++){
			curPdMap[i] = data[offset + i];
		}
		offset += 32;
		
		for(i = 0; i < lastPdMap.length; i++){
			lastPdMap[i] = data[offset + i];
		}
		offset += 32;
		
		setnextExec(NetworkToJavaConverter.byteArrayToInt(data, offset));
		offset += 4;

		setexecFreq(NetworkToJavaConverter.byteArrayToInt(data, offset));
		offset += 4;

		setclearFreq(NetworkToJavaConverter.byteArrayToInt(data, offset));
		offset += 4;

		
	}
	
	public char getopMode(){
		return opMode;
	}
	
	public char getReserved(){
		return reserved;
	}
	
	public byte getmaxPD(){
		return maxPD;
	}

	public char getexcludeLdCount(){
		return excludeLdCount;
	}

	public short[] getexcludedLD(){
		return excludedLD;
	}

	public byte[] getcurPdMap(){
		return curPdMap;
	}

	public byte[] getlastPdMap(){
		return lastPdMap;
	}

	public int getnextExec(){
		return nextExec;
	}

	public int getexecFreq(){
		return execFreq;
	}

	public int getclearFreq(){
		return clearFreq;
	}
	
	/**
	 * The reserved byte has no setter but is still written back, so a value read by the
	 * constructor makes the round trip.
	 */
	public byte[] getByteArray(){
		int i = 0;
		int offset = 0;
		// 4 + 128 + 32 + 32 + 12 = 208 bytes, matching what the constructor consumes.
		byte[] data = new byte[208];
		
		data[offset] = (byte)getopMode();
		offset += 1;
		
		data[offset] = getmaxPD();
		offset += 1;

		data[offset] = (byte)getReserved();
		offset += 1;

		data[offset] = (byte)getexcludeLdCount();
		offset += 1;

		// The loops run over the current array lengths. Arrays set through the setters must keep
		// 64, 32 and 32 entries to fit this layout; longer ones overwrite the fields that follow
		// or throw.
		for(i = 0; i < excludedLD.length; i++){
			NetworkToJavaConverter.shortTobyteArray(excludedLD[i], data, offset + 2 * i);
		}
		offset += 2 * 64;
		
		for(i = 0; i < curPdMap.length; i++){
			data[offset + i] = curPdMap[i];
		}
		offset += 32;
		
		for(i = 0; i < lastPdMap.length; i++){
			data[offset + i] =  lastPdMap[i];
		}
		offset += 32;

		NetworkToJavaConverter.intToByteArray(getnextExec(), data, offset);
		offset += 4;

		NetworkToJavaConverter.intToByteArray(getexecFreq(), data, offset);
		offset += 4;

		NetworkToJavaConverter.intToByteArray(getclearFreq(), data, offset);
		offset += 4;

		return data;
		
	}
	
    public void setopMode(char value)  {
    	opMode = value;
    }
	
    public void setmaxPD(byte value)  {
    	maxPD = value;
    }

    public void setexcludeLdCount(char value)  {
    	excludeLdCount = value;
    }
	
    /**
     * Stores the caller's array without copying, so later changes by the caller show up in
     * getByteArray.
     */
    public void setexcludedLD(short[] value)  {
    	excludedLD = value;
    }

    public void setcurPdMap(byte[] value)  {
    	curPdMap = value;
    }

    public void setlastPdMap(byte[] value)  {
    	lastPdMap = value;
    }

    public void setnextExec(int value)  {
    	nextExec = value;
    }

    public void setexecFreq(int value)  {
    	execFreq = value;
    }

    public void setclearFreq(int value)  {
    	clearFreq = value;
    }
}
