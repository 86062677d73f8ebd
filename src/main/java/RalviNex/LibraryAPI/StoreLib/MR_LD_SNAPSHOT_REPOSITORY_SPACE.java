/*
 * Describes repository space as a 16-byte header followed by recoverable hole records. The header
 * is a 4-byte total size, a 4-byte MR_LD_REF, a hole count and 7 reserved bytes, and each hole
 * record takes 24 bytes. For example, 2 holes give 16 + 48 = 64 bytes. The constructor parses
 * holes at 24-byte steps, and getByteArray allocates the stored size and writes the same layout
 * back.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_SNAPSHOT_REPOSITORY_SPACE {

	public static final byte sizeInBytes = 40;
	private int size; 
	private MR_LD_REF ref;
	private byte numHoles;
	private MR_LD_SNAPSHOT_REPOSITORY_HOLE_INFO[] recoverableholeInfo;
	
	public MR_LD_SNAPSHOT_REPOSITORY_SPACE() {
	}
	
	public MR_LD_SNAPSHOT_REPOSITORY_SPACE(byte[] buffer, int offset){
		int counter;
		// Read but not checked against numHoles.
		size = NetworkToJavaConverter.byteArrayToInt(buffer, offset);
		counter = offset;
		counter += 4;
		ref = new MR_LD_REF(buffer, counter);
		counter += 4;
		numHoles = buffer[counter];
		counter++;
		counter += 7;//reserved
		// numHoles is a signed byte, so a count byte of 0x80 or above is negative and array
		// creation throws.
		recoverableholeInfo = new MR_LD_SNAPSHOT_REPOSITORY_HOLE_INFO[numHoles];
		for(int i = 0 ;i< numHoles; i++){
			recoverableholeInfo[i] = new MR_LD_SNAPSHOT_REPOSITORY_HOLE_INFO(buffer, counter);
			counter +=24;
		}
		
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	
	public void setldRef(MR_LD_REF ref){
		this.ref = ref;
	}

	/**
	 * Changes only the count, not the array or size. getByteArray loops to this count, so the
	 * array must hold that many entries.
	 */
	public void setNumHoles(byte numHoles) {
		this.numHoles = numHoles;
	}

	public int getSize() {
		return this.size;
	}

	public MR_LD_REF getLdRef()
	{
		return this.ref;
	}
	
	public byte getNumHoles() {
		return numHoles;
	}

	public MR_LD_SNAPSHOT_REPOSITORY_HOLE_INFO[] getRecoverableholeInfo() {
		return recoverableholeInfo;
	}

	public byte[] getByteArray(){
		// size must be at least 16 + 24 * numHoles, or the hole copies throw.
		byte[] buffer = new byte[this.size];
		int counter = 0;
		
		NetworkToJavaConverter.intToByteArray(size, buffer, counter);
		counter += 4;
		
		// The no-argument constructor leaves ref null, so setldRef must be called first.
		System.arraycopy(getLdRef().getByteArray(), 0, buffer, counter, 4);
		counter = counter + 4;
		
		buffer[counter] = numHoles;
		counter++;
		
		counter += 7;
		
		for(byte b =0 ; b<numHoles ;b++){
			// All 24 bytes of each hole are copied, and records sit 24 bytes apart to match the
			// parser.
			System.arraycopy(recoverableholeInfo[b].getByteArray(), 0, buffer, counter, 24);
			counter += 24;
		}
		
		return buffer;
	}

}
