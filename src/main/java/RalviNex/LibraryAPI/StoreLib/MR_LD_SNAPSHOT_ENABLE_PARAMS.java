/*
 * Holds the snapshot-enable parameters: an 8-byte size, a target id and an auto-snapshot flag. The
 * constructor parses them from a buffer at an offset, and getByteArray serialises them with the
 * size first.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_SNAPSHOT_ENABLE_PARAMS {

	private long size;
	private byte targetIDforSnapshot;
	private byte enableAutoSnapShot;
	
	public MR_LD_SNAPSHOT_ENABLE_PARAMS() {
	}
	
	public MR_LD_SNAPSHOT_ENABLE_PARAMS(byte[] buffer, int offset)
	{
		int counter;
		// The size occupies offset..offset+7, so the id and flag are at offset+8 and offset+9.
		setSize(NetworkToJavaConverter.byteArrayToLong(buffer, offset));
		counter = offset;
		counter += 8;
		targetIDforSnapshot = buffer[counter++];
		enableAutoSnapShot =  buffer[counter++];
		// counter is local, so skipping the trailing bytes has no effect outside.
		counter+=6;
	}
	
	public void setSize(long size) {
		this.size = size;
	}

	public void settargetIDforSnapshot(byte targetIDforSnapshot) {
		this.targetIDforSnapshot = targetIDforSnapshot;
	}
	
	public long getSize(){
		return this.size;
	}
	
	public byte getTargetIDforSnapshot(){
		return this.targetIDforSnapshot;
	}
	
	public byte[] getByteArray(){
		// Only the first 10 bytes are written and the remaining two stay zero. MR_LD_SNAPSHOT_INFO
		// copies exactly those 10 bytes into its own layout.
		byte[] buffer = new byte[12];
		int counter=0;
		
		NetworkToJavaConverter.LongToByteArray(this.getSize(), buffer, counter);
		counter += 8;
		
		buffer[counter] = this.targetIDforSnapshot;
		counter++;
		
		buffer[counter] = this.enableAutoSnapShot;
		counter++;
		
		counter +=6;//reserved[6]

		return buffer;
		
	}

	public byte getEnableAutoSnapShot() {
		return enableAutoSnapShot;
	}

	public void setEnableAutoSnapShot(byte enableAutoSnapShot) {
		this.enableAutoSnapShot = enableAutoSnapShot;
	}
	
	
	
}
