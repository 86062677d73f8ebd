/*
 * Decodes one 16-bit word from a byte buffer into drive security flags, storing each selected bit
 * as a short in its own field. The constructor delegates to update, and update can be called again
 * on the same object to reread a new buffer. The boolean getters then report the stored flags;
 * reserved is stored but has no getter.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

public class security_MR_PD_INFO {
	private short fdeCapable;
	private short fdeEnabled;
	private short secured;
	private short locked;
	private short foreign;
	private short reserved;
	private short needsEKM;
	
	public security_MR_PD_INFO(byte buffer[], int offset) {
		update(buffer, offset);
	}
	
	/**
	 * Reads a short at offset via NetworkToJavaConverter.byteArrayToShort, then takes bits 0 to 6
	 * in turn: fdeCapable 0, fdeEnabled 1, secured 2, locked 3, foreign 4, needsEKM 5, reserved 6.
	 * The index++ sequence fixes these positions, so reordering the setter calls changes which bit
	 * each flag receives.
	 */
	public void update(byte buffer[], int offset){
		short value = 0;
		int index = 0;
		
		value = NetworkToJavaConverter.byteArrayToShort( buffer, offset );
		
		setFdeCapable( (short)KernelConstants.getBitValue(value, index++) );
		setFdeEnabled( (short)KernelConstants.getBitValue(value, index++) );
		setSecured( (short)KernelConstants.getBitValue(value, index++) );
		setLocked( (short)KernelConstants.getBitValue(value, index++) );
		setForeign( (short)KernelConstants.getBitValue(value, index++) );
		setNeedsEKM( (short)KernelConstants.getBitValue(value, index++) );
		setReserved( (short)KernelConstants.getBitValue(value, index++) );
	}
	
	/**
	 * Each getter returns true only when the stored value is exactly 1; any other value reads as
	 * false.
	 */
	public boolean getFDECapable(){
		return ( fdeCapable == 1 ) ? true : false;
	}
	
	public boolean getFdeEnabled(){
		return ( fdeEnabled == 1 ) ? true : false;
	}
	
	public boolean getSecured(){
		return ( secured == 1 ) ? true : false;
	}
	
	public boolean getLocked(){
		return ( locked == 1 ) ? true : false;
	}
	
	public boolean getForeign(){
		return ( foreign == 1 ) ? true : false;
	}
	
	public boolean isEKMNeeded(){
		return( needsEKM == 1 ) ? true : false;
	}
	
	private void setFdeCapable(short fdeCapable) {
		this.fdeCapable = fdeCapable;
	}
	
	private void setFdeEnabled(short fdeEnabled) {
		this.fdeEnabled = fdeEnabled;
	}
	
	private void setSecured(short secured) {
		this.secured = secured;
	}
	
	private void setLocked(short locked) {
		this.locked = locked;
	}
	
	private void setForeign(short foreign) {
		this.foreign = foreign;
	}
	
	private void setNeedsEKM(short needsEKM) {
		this.needsEKM = needsEKM;
	}
	
	private void setReserved(short reserved) {
		this.reserved = reserved;
	}
}
