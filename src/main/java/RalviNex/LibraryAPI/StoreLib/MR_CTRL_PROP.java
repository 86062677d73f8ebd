/*
 * Decodes a controller property block from a byte array and encodes it back. The constructor walks
 * a 40-byte layout from the given index, reading two-byte fields through NetworkToJavaConverter,
 * single bytes directly, and four bytes through OnOffProperties_MR_CTRL_PROP. getByteArray writes
 * the same fields in the same order into a new 64-byte buffer, so bytes 40 to 63 stay zero.
 * Between decoding and encoding, callers can change the fields that have public setters; fields
 * with private setters keep their decoded values.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_CTRL_PROP {

	/**
	 * Bytes 0 to 7 hold these four two-byte fields in declaration order, each decoded by
	 * NetworkToJavaConverter.byteArrayToShort.
	 */
	private short seqNum;
	private short predFailPollInterval;
	private short intThrottleCount;
	private short intThrottleTimeUs;
	/**
	 * Bytes 8 to 21 hold the fourteen one-byte fields from rebuildRate through eccBucketSize, in
	 * declaration order.
	 */
	private char rebuildRate;
	private char patrolReadRate;
	private char bgiRate;
	private char ccRate;
	private char reconRate;
	private char cacheFlushInterval;
	private char spinupDriveCount;
	private char spinupDelay;
	private char clusterEnable;
	private char coercionMode;
	private char alarmEnable;
	
	private char disableAutoRebuild;
	private char disableBatteryWarning;
	private char eccBucketSize;
	/**
	 * Occupies bytes 22 and 23, the only two-byte field between the two single-byte runs.
	 */
	private short eccBucketLeakRate;
	private char restoreHotSpareOnInsertion;
	private char exposeEnclosureDevices;
	private char maintainPdFailHistory;
	private char disallowHostRequestReordering;
	/**
	 * Kept as a raw byte, unlike its char neighbours, so it is stored and written back with no
	 * cast.
	 */
	private byte abortCCOnError;
	private char loadBalanceMode;
	
	private char disableAutoDetectBackplane;
	
	private byte snapVDSpace;
	
	/**
	 * Decoded from bytes 32 to 35. getByteArray copies the first four bytes of this object's own
	 * encoding back there, so it must be non-null and yield at least four bytes.
	 */
	private OnOffProperties_MR_CTRL_PROP OnOffProperties_MR_CTRL_PROP1;
	private byte autoSnapVDSpace;
	private byte viewSpace;
	/**
	 * The last decoded field, at bytes 38 and 39.
	 */
	private short spinDownTime;
	

	/**
	 * Nothing checks bounds: the single-byte reads reach index + 37 and the last short starts at
	 * index + 38, so array must hold at least index + 40 bytes.
	 */
	public MR_CTRL_PROP(byte[]array, int index){
		int i = index;
		setseqNum(NetworkToJavaConverter.byteArrayToShort(array, i)); i += 2;
		setpredFailPollInterval(NetworkToJavaConverter.byteArrayToShort(array, i)); i += 2;
		setintThrottleCount(NetworkToJavaConverter.byteArrayToShort(array, i)); i += 2;
		setintThrottleTimeUs(NetworkToJavaConverter.byteArrayToShort(array, i)); i += 2;
		// A plain (char) cast sign-extends, so a byte such as 0x80 is stored as 0xFF80. The (byte)
		// cast in getByteArray keeps the low eight bits, so encoding still writes 0x80.
		rebuildRate = (char)array[i++];
		patrolReadRate = (char)array[i++];
		bgiRate = (char)array[i++];
		ccRate = (char)array[i++];
		reconRate = (char)array[i++];
		// This is the only single-byte field that is masked, so its getter returns 0 to 255, while
		// the other char getters can return values from 0xFF80 upward.
		cacheFlushInterval = (char)(array[i++] & 0xff);
		spinupDriveCount = (char)array[i++];
		spinupDelay = (char)array[i++];
		clusterEnable = (char)array[i++];
		coercionMode = (char)array[i++];
		alarmEnable = (char)array[i++];
		disableAutoRebuild = (char)array[i++];
		disableBatteryWarning = (char)array[i++];
		eccBucketSize = (char)array[i++];
		seteccBucketLeakRate(NetworkToJavaConverter.byteArrayToShort(array, i)); i += 2;
		restoreHotSpareOnInsertion = (char)array[i++];
		exposeEnclosureDevices = (char)array[i++];
		maintainPdFailHistory = (char)array[i++];
		disallowHostRequestReordering = (char)array[i++];
		abortCCOnError = array[i++];
		loadBalanceMode = (char)array[i++];
		
		disableAutoDetectBackplane = (char)array[i++];
		
		snapVDSpace = array[i++];
		

		// The sub-object reads its own bytes starting at i. The cursor then moves by a fixed 4,
		// whatever that constructor consumes.
		OnOffProperties_MR_CTRL_PROP1 = new OnOffProperties_MR_CTRL_PROP(array, i);	i = i + 4;
			
		autoSnapVDSpace = array[i++];
		viewSpace = array[i++];
		// The cursor does not advance after this read, so decoding ends at index + 40.
		setspinDownTime(NetworkToJavaConverter.byteArrayToShort(array, i));
		
		
	}

	public byte[] getByteArray(){
		
		int i = 0;
		// The buffer is always written from offset 0, whatever index the object was decoded from.
		byte array[] = new byte[64];
		
		NetworkToJavaConverter.shortTobyteArray(getseqNum(), array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(getpredFailPollInterval(), array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(getintThrottleCount(), array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(getintThrottleTimeUs(), array, i); i += 2;
		array[i++] = (byte)getrebuildRate();
		array[i++] = (byte)getpatrolReadRate();
		array[i++] = (byte)getbgiRate();
		array[i++] = (byte)getccRate();
		array[i++] = (byte)getreconRate();
		array[i++] = (byte)getcacheFlushInterval();
		array[i++] = (byte)getspinupDriveCount();
		array[i++] = (byte)getspinupDelay();
		array[i++] = (byte)getclusterEnable();
		array[i++] = (byte)getcoercionMode();
		array[i++] = (byte)getalarmEnable();
		array[i++] = (byte)getdisableAutoRebuild();
		array[i++] = (byte)getdisableBatteryWarning();
		array[i++] = (byte)geteccBucketSize();
		NetworkToJavaConverter.shortTobyteArray(geteccBucketLeakRate(), array, i); i += 2;
		array[i++] = (byte)getrestoreHotSpareOnInsertion();
		array[i++] = (byte)getexposeEnclosureDevices();
		array[i++] = (byte)getmaintainPdFailHistory();
		array[i++] = (byte)getdisallowHostRequestReordering();
		array[i++] = getAbortCCOnError();
		array[i++] = (byte)getloadBalanceMode();
		array[i++] = (byte)getdisableAutoDetectBackplane();
		array[i++] = getSnapVDSpace();
		// Only temp[0] to temp[3] are used, so an array shorter than four bytes from the
		// sub-object throws here.
		byte temp[] = OnOffProperties_MR_CTRL_PROP1.getByteArray();
		array[i++] = temp[0]; array[i++] = temp[1]; array[i++] = temp[2]; array[i++] = temp[3];
		array[i++] = getAutoSnapVDSpace();
		array[i++] = getViewSpace();
		NetworkToJavaConverter.shortTobyteArray(getspinDownTime(), array, i);

		return array;
	}

	public short getseqNum() {
		return seqNum;
	}

	public short getpredFailPollInterval() {
		return predFailPollInterval;
	}

	public short getintThrottleCount() {
		return intThrottleCount;
	}

	public short getintThrottleTimeUs() {
		return intThrottleTimeUs;
	}

	public char getrebuildRate() {
		return rebuildRate;
	}
	
	public char getpatrolReadRate() {
		return patrolReadRate;
	}

	public char getbgiRate() { 
		return bgiRate;
	}

	public char getccRate() {
		return ccRate;
	}
	
	public char getreconRate() {
		return reconRate;
	}

	public char getcacheFlushInterval() {
		return cacheFlushInterval;
	}
	
	public char getspinupDriveCount() {
		return spinupDriveCount;
	}

	public char getspinupDelay() { 
		return spinupDelay;
	}

	public char getclusterEnable() {
		return clusterEnable;
	}
	
	public char getcoercionMode() {
		return coercionMode;
	}
	
	public char getalarmEnable() {
		return alarmEnable;
	}

	public char getdisableAutoRebuild() { 
		return disableAutoRebuild;
	}

	public char getdisableBatteryWarning() {
		return disableBatteryWarning;
	}
	
	public char geteccBucketSize() {
		return eccBucketSize;
	}
	
	public short geteccBucketLeakRate() {
		return eccBucketLeakRate;
	}
	
	public char getrestoreHotSpareOnInsertion() { 
		return restoreHotSpareOnInsertion;
	}

	public char getexposeEnclosureDevices() {
		return exposeEnclosureDevices;
	}
	
	public char getmaintainPdFailHistory() {
		return maintainPdFailHistory;
	}
	
	public char getdisallowHostRequestReordering() {
		return disallowHostRequestReordering;
	}
	
	public byte getAbortCCOnError() {
		return abortCCOnError;
	}
	
	public char getloadBalanceMode() {
		return loadBalanceMode;
	}
	
	public char getdisableAutoDetectBackplane() {
		return disableAutoDetectBackplane;
	}
	
	public OnOffProperties_MR_CTRL_PROP getOnOffProperties_MR_CTRL_PROP() {
		return OnOffProperties_MR_CTRL_PROP1;
	}

	public short getspinDownTime() {
		return spinDownTime;
	}

	/**
	 * These four fields, like cacheFlushInterval, the spinup fields and coercionMode, have private
	 * setters, so code outside the class can't change them after decoding.
	 */
	private void setseqNum(short i) {
		this.seqNum = i;
	}

	private void setpredFailPollInterval(short i) {
		this.predFailPollInterval = i;
	}

	private void setintThrottleCount(short i) {
		this.intThrottleCount = i;
	}

	private void setintThrottleTimeUs(short i) {
		this.intThrottleTimeUs = i;
	}

	public void setrebuildRate(char c) {
		this.rebuildRate = c;
	}

	public void setpatrolReadRate(char c) {
		this.patrolReadRate = c;
	}

	public void setbgiRate(char c) { 
		this.bgiRate = c;
	}

	public void setccRate(char c) {
		this.ccRate = c;
	}

	public void setreconRate(char c) {
		this.reconRate = c;
	}

	private void setcacheFlushInterval(char c) {
		this.cacheFlushInterval = c;
	}

	private void setspinupDriveCount(char c) {
		this.spinupDriveCount = c;
	}

	private void setspinupDelay(char c) { 
		this.spinupDelay = c;
	}

	public void setclusterEnable(char b) {
		this.clusterEnable = b;
	}

	private void setcoercionMode(char c) {
		this.coercionMode = c;
	}

	public void setalarmEnable(char b) {
		this.alarmEnable = b;
	}

	public void setdisableAutoRebuild(char b) { 
		this.disableAutoRebuild = b;
	}

	public void setdisableBatteryWarning(char b) {
		this.disableBatteryWarning = b;
	}

	public void seteccBucketSize(char c) {
		this.eccBucketSize = c;
	}
	
	public void seteccBucketLeakRate(short i) {
		this.eccBucketLeakRate = i;
	}

	public void setrestoreHotSpareOnInsertion(char b) { 
		this.restoreHotSpareOnInsertion = b;
	}

	public void setexposeEnclosureDevices(char b) {
		this.exposeEnclosureDevices = b;
	}

	public void setmaintainPdFailHistory(char b) {
		this.maintainPdFailHistory = b;
	}

	public void setdisallowHostRequestReordering(char b) {
		this.disallowHostRequestReordering = b;
	}

	public void setAbortCCOnError(byte c) {
		this.abortCCOnError = c;
	}

	public void setloadBalanceMode(char c) {
		this.loadBalanceMode = c;
	}

	public void setdisableAutoDetectBackplane(char c) {
		this.disableAutoDetectBackplane = c;
	}

	public void setOnOffProperties_MR_CTRL_PROP(OnOffProperties_MR_CTRL_PROP OnOffProperties_MR_CTRL_PROP1) {
		this.OnOffProperties_MR_CTRL_PROP1 = OnOffProperties_MR_CTRL_PROP1;
	}

	public void setspinDownTime(short s) {
		this.spinDownTime = s;
	}
	
	public byte getAutoSnapVDSpace() {
		return autoSnapVDSpace;
	}
	public void setAutoSnapVDSpace(byte ASS) {
		this.autoSnapVDSpace = ASS;
	}
	public byte getViewSpace() {
		return viewSpace;
	}
	public void setViewSpace(byte VS) {
		this.viewSpace = VS;
	}
	public byte getSnapVDSpace() {
		return snapVDSpace;
	}
	public void setSnapVDSpace(byte snapVDSpace) {
		this.snapVDSpace = snapVDSpace;
	}
	
}
