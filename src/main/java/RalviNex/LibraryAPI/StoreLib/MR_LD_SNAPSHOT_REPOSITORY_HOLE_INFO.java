/*
 * Holds one 24-byte repository hole record. The layout is a recoverable flag, a source target id,
 * 6 reserved bytes, an 8-byte start LBA and the 8-byte hole size at byte 16. The start LBA is
 * skipped when parsing and written as zero by getByteArray, so a round trip does not keep it.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_SNAPSHOT_REPOSITORY_HOLE_INFO {
	private byte holeRecoverable;
	private byte sourceTargetId;
	
	private long holeSize;

	public MR_LD_SNAPSHOT_REPOSITORY_HOLE_INFO() {
	}
	
	public MR_LD_SNAPSHOT_REPOSITORY_HOLE_INFO(byte[] buffer, int offset) {
		int counter = offset;
		holeRecoverable = buffer[counter];		
		counter++;
		sourceTargetId = buffer[counter];
		counter ++;		
		counter += 6; //reserved[6]
		counter += 8; //startLBA
		// Hole size is read at offset+16, after 2 field bytes, 6 reserved and 8 start-LBA bytes.
		holeSize = NetworkToJavaConverter.byteArrayToLong(buffer, counter);
		// counter is local and unused after this, so this step has no effect.
		counter += 4;
	}

	public void setHoleRecoverable(byte holeRecoverable) {
		this.holeRecoverable = holeRecoverable;
	}

	public void setSourceTargetId(byte sourceTargetId) {
		this.sourceTargetId = sourceTargetId;
	}

	public void setHoleSize(long holeSize) {
		this.holeSize = holeSize;
	}

	public byte getHoleRecoverable() {
		return holeRecoverable;
	}

	public byte getSourceTargetId() {
		return sourceTargetId;
	}

	public long getHoleSize() {
		return holeSize;
	}
	
	public byte[] getByteArray(){
		byte[] buffer = new byte[24];
		int counter=0;
		
		buffer[counter] = holeRecoverable;
		counter++;
		
		buffer[counter] = sourceTargetId;
		counter++;		
		
		counter+=6; //reserved
		
		counter+=8; //startLBA size
		
		// Fills bytes 16 to 23, the last 8 bytes of the 24-byte buffer. The reserved and start-LBA
		// bytes stay zero.
		NetworkToJavaConverter.LongToByteArray(holeSize, buffer, counter);
		return buffer;
	}


}
