/*
 * Parses and builds a 32-byte logical-drive properties record. The layout is a 4-byte MR_LD_REF, a
 * 16-byte name, five one-byte policy values, one flags byte holding two bits, and 6 trailing
 * bytes. update reads this layout from a buffer at an offset, and getByteArray writes the fields
 * back in the same order.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;
import java.util.Arrays;

public class MR_LD_PROPERTIES {
	/**
	 * Kept across updates: update refreshes this object in place instead of replacing it.
	 */
	private MR_LD_REF ldRef ;
	/**
	 * Fixed at 16 bytes and zero-padded by both update and setname.
	 */
	private byte name[] = new byte[16];
	private char defaultCachePolicy;
	private char accessPolicy;
	private char diskCachePolicy;
	private char currentCachePolicy;
	private char noBGI;
	private byte autoSnapshot;
	private byte disableAutoDeleteOldestPIT;
	private byte[] reserved = new byte[7];

	public MR_LD_PROPERTIES(byte[] buffer,int offset)
	{
		update(buffer, offset);
	}

	public void update(byte[] buffer,int offset)
	{
		if (ldRef == null)
			ldRef = new MR_LD_REF(buffer,offset);
		else
			ldRef.update(buffer, offset);
		offset+=4; //size of MR_LD_REF
		// Copying stops at the first zero byte and the rest of name is cleared, so on a
		// reused object a shorter name keeps no trailing bytes from an earlier value.
		for (int i = 0; i < name.length; i++)
		{
			if (buffer[offset+i] == 0)
			{
				Arrays.fill(name, i, name.length, (byte)0);
				break;
			}
			name[i] = buffer[offset+i];
		}		
		offset+=16;

		// Policy bytes start at offset+20. A negative byte sign-extends when cast to char, for
		// example 0x80 becomes 0xFF80, but getByteArray's cast back to byte restores 0x80.
		defaultCachePolicy = (char)buffer[offset++];
		
		accessPolicy = (char)buffer[offset++];
		
		diskCachePolicy = (char)buffer[offset++];
		
		currentCachePolicy = (char)buffer[offset++];
		
		noBGI = (char)buffer[offset++];
		
		// Both flags come from the single byte at offset+25, bits 0 and 1.
		autoSnapshot = KernelConstants.getBitValue(buffer[offset], 0);
		disableAutoDeleteOldestPIT =KernelConstants.getBitValue(buffer[offset], 1);
		
		// offset is a local copy, so this advance does not reach the caller.
		offset+=6;//reserved
	}
	
	/**
	 * Creates an empty MR_LD_REF so getByteArray, which dereferences ldRef without a check, can
	 * run on an object that was never parsed.
	 */
	public MR_LD_PROPERTIES(){
		ldRef = new MR_LD_REF();
	}

	public MR_LD_REF getldRef() {
		return ldRef;
	}

	/**
	 * Returns the internal array, so changes the caller makes alter this object's name.
	 */
	public byte[] getname() {
		return name;
	}

	public char getdefaultCachePolicy() {
		return defaultCachePolicy;
	}

	public char getaccessPolicy() {
		return accessPolicy;
	}

	public char getdiskCachePolicy() {
		return diskCachePolicy;
	}

	public char getcurrentCachePolicy() {
		return currentCachePolicy;
	}

	public char getnoBGI() {
		return noBGI;
	}

	public byte getautoSnapshot() {
		return autoSnapshot;
	}

	public byte getdisableAutoDeleteOldestPIT() {
		return disableAutoDeleteOldestPIT;
	}

	public byte[] getreserved() {
		return reserved;
	}

	public byte[] getByteArray(){
		// 32 matches the bytes update consumes: 4 + 16 + 5 + 1 + 6.
		int size = 32;
		byte[] buffer = new byte[size];
		int counter = 0;

		System.arraycopy(getldRef().getByteArray(), 0, buffer, counter, 4);        
		counter += 4;

		System.arraycopy(getname(), 0, buffer, counter, 16);
		counter += 16;

		buffer[counter] = (byte)getdefaultCachePolicy();
		counter++;
		
		buffer[counter] = (byte)getaccessPolicy();
		counter++;
		
		buffer[counter] = (byte)getdiskCachePolicy();
		counter++;
		
		buffer[counter] = (byte)(getcurrentCachePolicy());
		counter++;
		
		buffer[counter] = (byte)getnoBGI();
		counter++;
		
		// Packs the two flags into bits 0 and 1, for example autoSnapshot 1 and disable 1 give
		// 0x03. Values other than 0 or 1 would spill into neighbouring bits.
		buffer[counter] = (byte)(getautoSnapshot() | (getdisableAutoDeleteOldestPIT() << 1)) ;
		counter++;
		
		// The last 6 bytes stay zero from array creation; the reserved field is never written out.
		counter += 6;
		
		
		return buffer;
		
	}

	public void setldRef(MR_LD_REF ldRef) {
		this.ldRef = ldRef;
	}

	public void setname(byte[] name) {
		// Zeroes all 16 bytes with four int writes of 0, then copies at most 16 bytes. A longer
		// input is truncated, and a shorter one leaves a zero tail.
		for(int i = 0; i < 16; i += 4)
		{
			NetworkToJavaConverter.intToByteArray(0,this.name, i);
		}	
		System.arraycopy(name, 0, this.name, 0, (Math.min(name.length,this.name.length)));
	}

	public void setdefaultCachePolicy(char defaultCachePolicy) {
		this.defaultCachePolicy = defaultCachePolicy;
	}

	public void setaccessPolicy(char accessPolicy) {
		this.accessPolicy = accessPolicy;
	}

	public void setdiskCachePolicy(char diskCachePolicy) {
		this.diskCachePolicy = diskCachePolicy;
	}

	public void setcurrentCachePolicy(char currentCachePolicy) {
		this.currentCachePolicy = currentCachePolicy;
	}

	public void setnoBGI(char noBGI) {
		this.noBGI = noBGI;
	}

	public void setautoSnapshot(byte autoSnapshot) {
		this.autoSnapshot = autoSnapshot;
	}

	public void setdisableAutoDeleteOldestPIT(byte disableAutoDeleteOldestPIT) {
		this.disableAutoDeleteOldestPIT = disableAutoDeleteOldestPIT;
	}

	public void setreserved(byte[] reserved) {
		this.reserved = reserved;
	}

}
