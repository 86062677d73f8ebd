package RalviNex.LibraryAPI.StoreLib;

/**
 * Reconstruction request, 136 bytes: logical drive reference at 0, operation at 4 (0 RAID level
 * change only, 1 add drives, 2 remove drives), new RAID level at 5, new drive count at 6,
 * percentage of expansion at 7, then 32 drive references from 8.
 */
public class MR_RECON {
	public static final int MR_RECON_SIZE = 136;
	private MR_LD_REF ldRef;
	private byte operation;
	private byte newRaidLevel;
	private byte newPdCount;
	private byte percentExpansion;
	private MR_PD_REF[] newPd;

	/**
	 * Leaves newPd null; getByteArray then writes 32 empty drive references.
	 */
	public MR_RECON(){
		ldRef = new MR_LD_REF();
	}

	public MR_RECON(byte[] array, int index){
		update(array, index);
	}

	/**
	 * An existing ldRef is updated in place, so holders of it see the new values; newPd is always
	 * replaced by 32 fresh references.
	 */
	public void update(byte[] array, int index){
		int i = index;
		if(ldRef == null){
			ldRef = new MR_LD_REF(array, i);
		}else{
			ldRef.update(array, i);
		}i += 4;
		operation = array[i++];
		newRaidLevel = array[i++];
		newPdCount = array[i++];
		percentExpansion = array[i++];
		newPd = new MR_PD_REF[32];
		for(int j = 0; j < newPd.length; j++){
			newPd[j] = new MR_PD_REF(array, i); i += 4;
		}
	}

	/**
	 * Drive slots that are missing or null go out as empty references (device id 0xFFFF).
	 */
	public byte[] getByteArray(){
		byte[] array = new byte[MR_RECON_SIZE];
		int i = 0;
		// Needs a non-null ldRef whose byte array holds at least 4 bytes.
		System.arraycopy(getldRef().getByteArray(), 0, array, i, 4); i += 4;
		array[i++] = getoperation();
		array[i++] = getnewRaidLevel();
		// Written as set; nothing checks it against newPd.
		array[i++] = getnewPdCount();
		array[i++] = getPercentExpansion();
		// Exactly 32 slots are written, 8 + 32 * 4 = 136 bytes; newPd entries past 32 are dropped.
		for(int j = 0; j < 32; j++){
			MR_PD_REF ref = (newPd != null && j < newPd.length && newPd[j] != null) ? newPd[j] : new MR_PD_REF();
			System.arraycopy(ref.getByteArray(), 0, array, i, 4); i += 4;
		}
		return array;
	}

	public MR_LD_REF getldRef() {
		return ldRef;
	}

	public byte getoperation() {
		return operation;
	}

	public byte getnewRaidLevel() {
		return newRaidLevel;
	}

	public byte getnewPdCount() {
		return newPdCount;
	}

	public byte getPercentExpansion() {
		return percentExpansion;
	}

	public MR_PD_REF[] getnewPd() {
		return newPd;
	}

	public void setldRef(MR_LD_REF ldRef) {
		this.ldRef = ldRef;
	}

	public void setoperation(byte operation) {
		this.operation = operation;
	}

	public void setnewRaidLevel(byte newRaidLevel) {
		this.newRaidLevel = newRaidLevel;
	}

	public void setnewPdCount(byte newPdCount) {
		this.newPdCount = newPdCount;
	}

	public void setPercentExpansion(byte percentExpansion) {
		this.percentExpansion = percentExpansion;
	}

	public void setnewPd(MR_PD_REF[] newPd) {
		this.newPd = newPd;
	}
}
