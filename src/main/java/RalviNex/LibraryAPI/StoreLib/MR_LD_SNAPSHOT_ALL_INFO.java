/*
 * Holds a variable-length list of snapshot records: a 4-byte total size, a 1-byte record count, 3
 * reserved bytes, then that many MR_LD_SNAPSHOT_INFO records packed back to back. Parsing steps
 * through the records by each record's own size field. getByteArray allocates the stored total
 * size and copies each record back at the same positions.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_SNAPSHOT_ALL_INFO {

	private int size;
	private byte numVDs;
	private MR_LD_SNAPSHOT_INFO[] snapshotInfo;
	
	public MR_LD_SNAPSHOT_ALL_INFO() {
	}
	
	public MR_LD_SNAPSHOT_ALL_INFO(byte[] buffer, int offset){
		int counter;
		this.size = NetworkToJavaConverter.byteArrayToInt(buffer, offset);
		counter = offset;
		counter += 4; //size of this.size
		this.numVDs = buffer[counter];
		counter++;
		counter += 3; //reserved[3]
		// The count is a signed byte, so a count byte of 0x80 or above is negative here and array
		// creation throws NegativeArraySizeException.
		this.snapshotInfo = new MR_LD_SNAPSHOT_INFO[this.getNumVDs()];
		for(int i=0; i < snapshotInfo.length ; i++){
			snapshotInfo[i] = new MR_LD_SNAPSHOT_INFO(buffer, counter );
			// Each record reports its own length, so a record with 2 PITs and 1 view (368 bytes)
			// moves the next record 368 bytes on.
			counter += snapshotInfo[i].getSize();
		}
		
		
	}
	
	public void setSize(int size) {
		this.size = size;
	}

	public void setNumVDs(byte numVDs) {
		this.numVDs = numVDs;
	}
	
	public int getSize(){
		return this.size;
	}
	
	public byte getNumVDs(){
		return this.numVDs;
	}

	public MR_LD_SNAPSHOT_INFO[] getSnapshotInfo() {
		return snapshotInfo;
	}
	
	public byte[] getByteArray(){
		// The buffer length comes from the stored size, not from the records, so size must be at
		// least 8 plus the sum of the record sizes or arraycopy will throw.
		byte[] buffer = new byte[size];
		
		int counter = 0 ;
		NetworkToJavaConverter.intToByteArray(size, buffer, counter);
		counter += 4 ;
		
		buffer[counter] = numVDs;
		counter += 1 ;
		
		counter += 3; //reserved[3]
		
		// Bounded by numVDs rather than the array length, so the two must agree.
		for(int i=0; i< this.numVDs; i++){
			System.arraycopy(snapshotInfo[i].getByteArray(), 0, buffer, counter, snapshotInfo[i].getSize()); 
			counter += snapshotInfo[i].getSize();
		}
		
		return buffer;
		
	}
}
