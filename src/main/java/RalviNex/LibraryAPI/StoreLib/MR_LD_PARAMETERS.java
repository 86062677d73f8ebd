/*
 * Holds logical drive parameters as sixteen single-byte values and converts them between a byte
 * array and fields. update reads bytes index to index + 15 in a fixed order, and getByteArray
 * writes the same order into a new 32-byte buffer whose last 16 bytes stay zero. The no-argument
 * constructor leaves every field zero, for callers that fill it through setters before encoding.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_LD_PARAMETERS {

	private byte PRL;
	private byte RLQ;
	private byte SRL;
	private char stripeSize;
	private char numDrives;
	private char spanDepth;
	private char state;
	private char initState;
	/**
	 * Not part of the order that update reads or getByteArray writes: isConsistent follows
	 * initState directly at byte 8.
	 */
	private byte rsvd2[] = new byte[16];
	private char isConsistent;
	private char isMorphing;
	private byte encryptionType;
	private byte isCachePinned;
	private char badBlocksExist;// flag set if any bad blocks exist
	private byte snapshotEnabled;
	private byte notReady;
	private byte isSSCD;
 
	
	public MR_LD_PARAMETERS(byte[]array, int index){
		update(array,index);
	}


        public MR_LD_PARAMETERS(){
	}

	public void update(byte[]array, int index){
		int i=index;
		PRL = array[i++];
		RLQ = array[i++];
		SRL = array[i++];
		// Char fields take the sign-extended byte, so 0x90 becomes 0xFF90. The (byte) cast in
		// getByteArray writes 0x90 again.
		stripeSize = (char)array[i++];
		numDrives = (char)array[i++];
		spanDepth = (char)array[i++];
		state = (char)array[i++];
		initState = (char)array[i++];
		isConsistent = (char)array[i++];
		isMorphing = (char)array[i++];
		encryptionType = array[i++];
		isCachePinned = array[i++];
		badBlocksExist = (char)array[i++];
		snapshotEnabled = array[i++];
		notReady = array[i++]; 
		isSSCD = array[i++];
		i=i+16;
	}

	public byte getPRL() {
		return PRL;
	}

	public byte getRLQ() {
		return RLQ;
	}

	public byte getSRL() {
		return SRL;
	}

	public char getstripeSize() {
		return stripeSize;
	}

	public char getnumDrives() {
		return numDrives;
	}

	public char getspanDepth() {
		return spanDepth;
	}

	public char getstate() {
		return state;
	}

	public char getinitState() {
		return initState;
	}
	
	public char getIsMorphing(){
		return isMorphing;
	}
	
	public byte getEncryptionType(){
		return encryptionType;
	}
	
	public byte getPinnedCacheState(){
		return isCachePinned;
	}
	
	public byte getSnapshotEnabled()
	{
		return snapshotEnabled;
	}

	public byte[] getrsvd2() {
		return rsvd2;
	}
	

	public char getBadBlocksExist(){
		return badBlocksExist;
	}

	public byte getisSSCD(){
		return isSSCD;
	}

	/**
	 * Byte k of the result is the byte that update reads at index + k, for k from 0 to 15.
	 */
	public byte[] getByteArray(){
		byte[] array = new byte[32];
		int i =0;
		array[i++] = getPRL();
		array[i++] = getRLQ();
		array[i++] = getSRL();
		array[i++] = (byte)getstripeSize();
		array[i++] = (byte)getnumDrives();
		array[i++] = (byte)getspanDepth();
		array[i++] = (byte)getstate();
		array[i++] = (byte)getinitState();
		array[i++] = (byte)getISConsistent();
		array[i++] = (byte)getIsMorphing();
		array[i++] = getEncryptionType();
		array[i++] = getPinnedCacheState();
		array[i++] = (byte)getBadBlocksExist();
		array[i++] = getSnapshotEnabled();
		array[i++] = getNotReady();
		array[i++] = getisSSCD();
		i=i+16;
		return array;
	}
	
	public boolean isSSCD()
	{
		// Only the exact value 1 counts; 2 or -1 give false.
		if(isSSCD==1)
			return true;
		return false;
	}

	/**
	 * The char argument is narrowed to its low byte, so 0x1FF is stored as -1.
	 */
	public void setPRL(char p) {
		PRL = (byte)p;
	}

	public void setRLQ(char p) {
		RLQ = (byte)p;
	}

	public void setSRL(char p) {
		SRL = (byte)p;
	}

	public void setstripeSize(char p) {
		stripeSize = p;
	}

	public void setnumDrives(char p) {
		numDrives = p;
	}

	public void setspanDepth(char p) {
		spanDepth = p;
	}
	
	public void setstate(char p) {
		state = p;
	}

	public void setinitState(char p) {
		initState = p;
	}
	
	public void setrsvd2(byte[] r) {
		rsvd2 = r;
	}

	public void setISConsistent(char state) {
		this.isConsistent = state;
	}

	public char getISConsistent() {
		return isConsistent;
	}
	
	public void setIsMorphing(char isMorphing){
		this.isMorphing = isMorphing;
	}
	
	public void setEncryptionType(byte encryptionType){
		this.encryptionType = encryptionType;
	}
	
	public void setBadBlocksExist(char badBlocksExist){
		this.badBlocksExist = badBlocksExist;
	}
	
	/**
	 * Spelled setisSSCd; it is the only setter for the byte that isSSCD() tests.
	 */
	public void setisSSCd(byte isSSCD){
		this.isSSCD = isSSCD;
	}
	public byte getNotReady() {
		return notReady;
	}
	public void setNotReady(byte notReady) {
		this.notReady = notReady;
	}
}
