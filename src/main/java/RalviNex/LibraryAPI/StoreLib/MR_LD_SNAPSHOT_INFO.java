/*
 * Parses and builds one variable-length snapshot record. It has a 48-byte header: a 4-byte size, 4
 * skipped bytes, 16-byte enable params, PIT count, view count, state, source target id, a 2-byte
 * capacity and 18 reserved bytes. After the header come numPITs 88-byte PIT records and then
 * numViews 144-byte view records. The size field holds the total length, for example 2 PITs and 1
 * view give 48 + 176 + 144 = 368. setLdPitInfo and setViewInfo keep size in step with the arrays,
 * and getByteArray writes back the same layout that the constructor reads.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_SNAPSHOT_INFO {

	private int size;
	private MR_LD_SNAPSHOT_ENABLE_PARAMS params;
	private byte numPITs;
	private byte numViews;
	private byte state;
	private byte sourceTargetId;
	private char capacityLeft;
	
	private MR_LD_PIT_INFO[] ldPitInfo;
	private MR_LD_VIEW_INFO[] viewInfo ;
	
	public MR_LD_SNAPSHOT_INFO() {
	}
	
	public MR_LD_SNAPSHOT_INFO(byte[] buffer, int offset)
	{
		int counter ;
		// Read but not checked against the counts. MR_LD_SNAPSHOT_ALL_INFO uses this value to find
		// the next record.
		this.size = NetworkToJavaConverter.byteArrayToInt(buffer, offset);
		counter = offset;
		counter += 4;
		
		counter += 4; //Size of params->size
		// The params block is read from offset+8 and takes 16 bytes, so the counts land at
		// offset+24.
		params = new MR_LD_SNAPSHOT_ENABLE_PARAMS(buffer, counter);
		counter += 16;
		
		this.numPITs = buffer[counter];
		counter++;

		this.numViews = buffer[counter];
		counter++;
		
		setState(buffer[counter]);
		counter++;
		
		setSourceTargetId(buffer[counter]);
		counter++;
		
		// Read as an unsigned 16-bit value into char, so 0 to 65535 is kept without sign.
		setCapacityLeft((char)NetworkToJavaConverter.byteArrayToUnsignedShort(buffer, counter));
		counter+=2;

		counter += 18; //reserved[18]

		// The counts are signed bytes, so a count byte above 127 makes array creation throw.
		this.ldPitInfo = new MR_LD_PIT_INFO[this.numPITs];
		for(int i=0 ; i< ldPitInfo.length; i++){
			this.ldPitInfo[i] = new MR_LD_PIT_INFO(buffer, counter) ; 
			// Uses a fixed 88-byte stride whatever the PIT parser itself reads.
			counter+= 88;
		}
		// Views begin right after the PITs, at offset + 48 + numPITs * 88.
		this.viewInfo = new MR_LD_VIEW_INFO[this.numViews];
		for(int i=0; i< viewInfo.length; i++){
			this.viewInfo[i] = new MR_LD_VIEW_INFO(buffer, counter);
			counter+=144;
		}
	}
	
	public void setSize(int size) {
		this.size = size;
	}

	public void setParams(MR_LD_SNAPSHOT_ENABLE_PARAMS params) {
		this.params = params;
	}

	public void setNumPITs(byte numPITs) {
		this.numPITs = numPITs;
	}

	public void setNumViews(byte numViews) {
		this.numViews = numViews;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setSourceTargetId(byte sourceTargetId) {
		this.sourceTargetId = sourceTargetId;
	}

	public void setCapacityLeft(char capacityLeft) {
		this.capacityLeft = capacityLeft;
	}

	public void setLdPitInfo(MR_LD_PIT_INFO[] ldPitInfo) {
		// Size is adjusted by 88 bytes per PIT: the old count is taken off, then the new one
		// added. For example, going from 2 to 3 PITs adds 88.
		this.size -= (this.numPITs * 88);
		// A null array throws here, unlike setViewInfo. A length above 127 wraps when cast to
		// byte.
		this.numPITs = (byte)ldPitInfo.length;
		this.ldPitInfo = ldPitInfo;
		this.size += (this.numPITs * 88);
	}

	public void setViewInfo(MR_LD_VIEW_INFO[] viewInfo) {
		this.size -= (this.numViews * 144);
		// A null array counts as zero views, so the size loses the old views' bytes and gains
		// none.
		this.numViews = (byte)(viewInfo != null ? viewInfo.length : 0);
		this.viewInfo = viewInfo;
		this.size += (this.numViews * 144);
	}

	public int getSize() {
		return size;
	}

	public MR_LD_SNAPSHOT_ENABLE_PARAMS getParams() {
		return params;
	}

	public byte getNumPITs() {
		return numPITs;
	}

	public byte getNumViews() {
		return numViews;
	}
	
	public byte getState(){
		return this.state;
	}

	public byte getSourceTargetId() {
		return sourceTargetId;
	}

	public char getCapacityLeft() {
		return capacityLeft;
	}

	public MR_LD_PIT_INFO[] getLdPitInfo() {
		return ldPitInfo;
	}

	public MR_LD_VIEW_INFO[] getViewInfo() {
		return viewInfo;
	}

	public byte[] getByteArray(){
		// The buffer length comes from size, so size must cover 48 plus the PIT and view bytes, or
		// the copies below throw.
		byte[] buffer = new byte[this.getSize()];
		
		int counter = 0;
		
		NetworkToJavaConverter.intToByteArray(getSize(), buffer, counter);
		counter += 4;
		
		counter += 4; //Size of params->size, which the constructor skips
		
		// size, target id and enable flag; the 6 reserved bytes stay zero
		System.arraycopy(params.getByteArray(), 0, buffer, counter, 10);
		// Advances the full 16 bytes so the counts land at byte 24, as the constructor expects.
		counter += 16;
		
		buffer[counter] = numPITs;
		counter++;
		
		buffer[counter] = numViews;
		counter++;
		
		buffer[counter] = state;
		counter++;
		
		buffer[counter] = sourceTargetId;
		counter++;
		
		NetworkToJavaConverter.unsignedShortTobyteArray(capacityLeft, buffer, counter);
		counter+=2;
		
		counter+=18; //reserved[18];
		
		// Both loops follow the stored counts, so each array must hold at least that many entries.
		for(int i=0; i<numPITs; i++)
		{
			System.arraycopy(ldPitInfo[i].getByteArray(), 0, buffer, counter, 88);
			counter += 88;
		}
		
		for(int i=0; i<numViews; i++)
		{
			System.arraycopy(viewInfo[i].getByteArray(), 0, buffer, counter, 144);
			counter += 144;
		}
		
		
		return buffer;
		
		}
}
