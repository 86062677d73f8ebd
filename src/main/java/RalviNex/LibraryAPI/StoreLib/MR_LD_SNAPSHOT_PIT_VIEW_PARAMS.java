/*
 * Carries the parameters for a PIT and its view as a 72-byte block. Offsets are: 0 ldRef, 4 PIT
 * creation time, 12 PIT name, 28 reserved, 32 view size, 40 view name, 56 view creation time, 64
 * access policy, 65 view target id, and 66 to 71 reserved. The constructor parses this block and
 * getByteArray writes it back in the same order, logging the view size and name to standard
 * output.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_SNAPSHOT_PIT_VIEW_PARAMS {

	/**
	 * getByteArray dereferences this without a null check, so it must be set before serialising,
	 * while both timestamps may be left null.
	 */
	MR_LD_REF ldRef;
	MR_TIME_STAMP PITCreationTime ;
	private byte[] PITName  = new byte[16] ;
	private long viewSize ;
	private byte[] viewName = new byte[16];
	MR_TIME_STAMP viewCreationTime;
	private byte accessPolicy;
	private byte viewTargetId ;
	private byte[] rsvd = new byte[2];
	public MR_LD_SNAPSHOT_PIT_VIEW_PARAMS() {
		
	}
	
	public MR_LD_SNAPSHOT_PIT_VIEW_PARAMS(byte[] buffer, int offset){
		int counter = offset;
		
		this.ldRef = new MR_LD_REF(buffer, counter);
		counter += 4;
		this.PITCreationTime = new MR_TIME_STAMP(buffer, counter);
		counter += 8;
		// Copying stops at the first zero byte. The array is new, so the rest of the name stays
		// zero.
		for(int i=0;i<PITName.length;i++){
			if(buffer[counter+i]==0)
				break;
			PITName[i] = buffer[counter + i];
		}
		counter += 16;
		// Skips the 4 reserved bytes so the view size is read at offset+32.
		counter += 4;//reserved

		setViewSize(NetworkToJavaConverter.byteArrayToLong(buffer, counter));
		counter += 8;
		for(int i=0;i<viewName.length;i++){
			if(buffer[counter+i]==0)
				break;
			viewName[i]= buffer[counter + i];
		}
		counter += 16;
		// After the 16-byte view name, the timestamp sits at offset+56.
		this.viewCreationTime = new MR_TIME_STAMP(buffer, counter);
		counter += 8;
		
		setaccessPolicy(buffer[counter]);
		counter ++;
		
		setviewTargetId(buffer[counter]);
		// The final 6 reserved bytes are not read.
		counter ++;		

	}
	
	public void setldRef(MR_LD_REF ldRef) {
		this.ldRef = ldRef;
	}

	public void setPITCreationTime(MR_TIME_STAMP pITCreationTime) {
		PITCreationTime = pITCreationTime;
	}

	public void setPITName(byte[] pITName) {
		
		// Zeroes all 16 bytes, then copies at most 16 bytes, truncating longer input and leaving a
		// zero tail after shorter input.
		for(int i = 0; i < 16; i += 4)
		{
			NetworkToJavaConverter.intToByteArray(0,this.PITName, i);
		}	
		System.arraycopy(pITName, 0, this.PITName, 0, (Math.min(pITName.length,this.PITName.length)));
	}

	public void setViewSize(long viewSize) {
		this.viewSize = viewSize;
	}

	public void setViewName(byte[] viewName) {
		for(int i = 0; i < 16; i += 4)
		{
			NetworkToJavaConverter.intToByteArray(0,this.viewName, i);
		}	
		System.arraycopy(viewName, 0, this.viewName, 0, (Math.min(viewName.length,this.viewName.length)));
	}

	public void setaccessPolicy(byte accessPolicy) {
		this.accessPolicy = accessPolicy;
	}

	public void setviewTargetId(byte viewTargetId) {
		this.viewTargetId = viewTargetId;
	}

	public MR_LD_REF getldRef() {
		return ldRef;
	}

	public MR_TIME_STAMP getPITCreationTime() {
		return PITCreationTime;
	}

	public byte[] getPITName() {
		return PITName;
	}

	public long getViewSize() {
		return viewSize;
	}

	public byte[] getViewName() {
		return viewName;
	}

	public MR_TIME_STAMP getViewCreationTime() {
		return viewCreationTime;
	}

	public byte getAccessPolicy() {
		return accessPolicy;
	}

	public byte getViewTargetId() {
		return viewTargetId;
	}

	public byte[] getByteArray(){
		byte[] buffer = new byte[72];
		
		int counter = 0;
		
		System.arraycopy(getldRef().getByteArray(), 0, buffer, counter, 4);
		counter += 4;
		
		// A null timestamp leaves its 8 bytes zero.
		if(this.getPITCreationTime() != null)
		System.arraycopy(getPITCreationTime().getByteArray(), 0, buffer, counter, 8);
		counter += 8;
		
		System.arraycopy(getPITName(), 0, buffer, counter, 16);
		counter += 16;
		
		counter += 4; //reserved
		
		System.out.println(" the View Size sent is " + getViewSize());
		NetworkToJavaConverter.LongToByteArray(getViewSize(), buffer, counter);
		counter += 8;
		
		System.out.println(" the View Name sent is ");
		byte[] vN = getViewName();
		// Prints name characters up to the first zero byte, at most 16.
		for(int i=0; i<viewName.length;i++)
		{
			if(vN[i] != 0)
			{
				System.out.print((char)vN[i]);
			}
			else
				break;
		}
		// Copies all 16 bytes, including the zero padding.
		System.arraycopy(getViewName(), 0, buffer, counter, 16);
		counter += 16;
		
		if(this.getViewCreationTime() != null)
		System.arraycopy(getViewCreationTime().getByteArray(), 0, buffer, counter, 8);
		counter += 8;
		
		buffer[counter] = accessPolicy;
		counter++;
		
		buffer[counter] = viewTargetId;
		counter++;
		
		counter += 6; //reserved[6]
		
		return buffer;
	}
	
}
