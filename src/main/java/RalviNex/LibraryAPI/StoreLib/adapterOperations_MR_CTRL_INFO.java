package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
 * Capability flags of one controller, unpacked from a single 32-bit word. Instances are read-only
 * after construction because every setter is private.
 */
public class adapterOperations_MR_CTRL_INFO {
	
    /**
     * This and the fourteen fields below take bits 0 to 14, in declaration order.
     */
    private int rbldRate;
    private int ccRate;
    private int bgiRate;
    private int reconRate;
    private int patrolRate;
    private int alarmControl;
    private int clusterSupported;
    private int bbu;
    private int spanningAllowed;
    private int dedicatedHotSpares;
    private int revertibleHotSpares;
    private int foreignConfigImport;
    private int selfDiagnostic;
    private int allowMixedRedundancyOnArray;
    private int globalHotSpares;
    
    /**
     * No bit is ever read into this field, so it keeps its default of 0 and the deny flags below
     * start directly at bit 15.
     */
    private int reserved;
    
    /**
     * These three take bits 15, 16 and 17.
     */
    private int denySCSIPassthrough;
    private int denySMPPassthrough;
    private int denySTPPassthrough;
    private int supportMoreThan8Phys;      // < Support for more than 8 phys.
    private int fwAndEventTimeInGMT;       // < FW uses GMT time instead of local time.

    private int supportEnhForeignImport;   // < Global import of foreign config.
    private int supportEnclEnumeration;
    private int supportAllowedOps;
    private int abortCCOnError;
    private int supportMultipath;
    private int supportOddEveninRAID1E;
    private int supportSecurity;
    /**
     * These four are stored as bytes but hold the same single-bit results as the int fields, taken
     * from bits 27 to 30.
     */
    private byte supportConfigPageModel;
    private byte supportOCEwithNoDriveAddition;   // Will be set to 1 if this controller supports Online Capacity Expansion with no drives added
    private byte supportEKM;
    private byte supportSnapshot;
    
    /**
     * The word is taken from data at startFrom, so the array must hold at least four bytes from
     * that offset.
     */
    public adapterOperations_MR_CTRL_INFO(byte[] data, int startFrom)
    {
    	// Each flag is read from consecutive bits of a single int, starting at bit 0
    	int valueFromAPI = NetworkToJavaConverter.byteArrayToInt(data, startFrom);
    	// Position is the bit index, and the sequence of calls below is the layout. Moving,
    	// inserting or dropping one call shifts every later flag onto the wrong bit. For example,
    	// rbldRate is bit 0, denySCSIPassthrough is bit 15 and supportSnapshot is bit 30.
    	int position = 0;
    	
    	setrbldRate(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setccRate(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setbgiRate(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setreconRate(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setpatrolRate(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setalarmControl(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setclusterSupported(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setbbu(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setspanningAllowed(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setdedicatedHotSpares(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setrevertibleHotSpares(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setforeignConfigImport(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setselfDiagnostic(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setallowMixedRedundancyOnArray(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setglobalHotSpares(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	// Bit 15. The reserved field is skipped here and no position is spent on it.
    	setDenySCSIPassthrough(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setDenySMPPassthrough(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setDenySTPPassthrough(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	// Bit 18.
    	setSupportMoreThan8Phys(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setfwAndEventTimeInGMT(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setsupportEnhForeignImport(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setsupportEnclEnumeration(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setsupportAllowedOps(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	// Bit 23.
    	setAbortCCOnError(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setsupportMultipath(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	// Bit 25.
    	setSupportOddEvenIn1E(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	// Bit 26.
    	setSupportSecurity(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	// Bits 27 to 30. Their is-getters compare against 1.
    	setsupportConfigPageModel(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	setSupportOCEwithNoDriveAddition(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	// Bit 29 is EKM and bit 30 is snapshot. This is the reverse of the order their getters and
    	// setters appear in, so the order of these calls is what counts.
    	setSupportEKM(KernelConstants.getBitValue(valueFromAPI, position));
    	position++;
    	// This is the last flag read. Bit 31 of the word is never examined.
    	setSupportSnapshot(KernelConstants.getBitValue(valueFromAPI, position));
    	
    }

	/**
	 * @return the rbldRate
	 */
	public int getrbldRate() {
		return rbldRate;
	}

	/**
	 * @return the ccRate
	 */
	public int getccRate() {
		return ccRate;
	}

	/**
	 * @return the bgiRate
	 */
	public int getbgiRate() {
		return bgiRate;
	}

	/**
	 * @return the reconRate
	 */
	public int getreconRate() {
		return reconRate;
	}

	/**
	 * @return the patrolRate
	 */
	public int getpatrolRate() {
		return patrolRate;
	}

	/**
	 * @return the alarmControl
	 */
	public int getalarmControl() {
		return alarmControl;
	}

	/**
	 * @return the clusterSupported
	 */
	public int getclusterSupported() {
		return clusterSupported;
	}

	/**
	 * @return the bbu
	 */
	public int getbbu() {
		return bbu;
	}

	/**
	 * @return the spanningAllowed
	 */
	public int getspanningAllowed() {
		return spanningAllowed;
	}

	/**
	 * @return the dedicatedHotSpares
	 */
	public int getdedicatedHotSpares() {
		return dedicatedHotSpares;
	}

	/**
	 * @return the revertibleHotSpares
	 */
	public int getrevertibleHotSpares() {
		return revertibleHotSpares;
	}

	/**
	 * @return the foreignConfigImport
	 */
	public int getforeignConfigImport() {
		return foreignConfigImport;
	}

	/**
	 * @return the selfDiagnostic
	 */
	public int getselfDiagnostic() {
		return selfDiagnostic;
	}

	/**
	 * @return the allowMixedRedundancyOnArray
	 */
	public int getallowMixedRedundancyOnArray() {
		return allowMixedRedundancyOnArray;
	}

	/**
	 * @return the globalHotSpares
	 */
	public int getglobalHotSpares() {
		return globalHotSpares;
	}

	/**
	 * @return the denySCSIPassthrough
	 */
	public int getDenySCSIPassthrough() {
		return denySCSIPassthrough;
	}

	/**
	 * @return the denySMPPassthrough
	 */
	public int getDenySMPPassthrough() {
		return denySMPPassthrough;
	}

	/**
	 * @return the denySTPPassthrough
	 */
	public int getDenySTPPassthrough() {
		return denySTPPassthrough;
	}

	/**
	 * @return the supportMoreThan8Phys
	 */
	public int getSupportMoreThan8Phys() {
		return supportMoreThan8Phys;
	}

	/**
	 * @return the fwAndEventTimeInGMT
	 */
	public int getfwAndEventTimeInGMT() {
		return fwAndEventTimeInGMT;
	}

	/**
	 * @return the supportEnhForeignImport
	 */
	public int getsupportEnhForeignImport() {
		return supportEnhForeignImport;
	}

	/**
	 * @return the supportEnclEnumeration
	 */
	public int getsupportEnclEnumeration() {
		return supportEnclEnumeration;
	}

	/**
	 * @return the supportAllowedOps
	 */
	public int getsupportAllowedOps() {
		return supportAllowedOps;
	}

	/**
	 * @return the reserved
	 */
	public int getreserved() {
		// This always returns 0, because the constructor never assigns the field.
		return reserved;
	}

	/**
	 * @return the abortCCOnError
	 */
	public int getAbortCCOnError() {
		return abortCCOnError;
	}

	/**
	 * @return the supportMultipath
	 */
	public int getsupportMultipath() {
		return supportMultipath;
	}

	/**
	 * @return the supportOddEveninRAID1E
	 */
	public boolean isSupportOddEvenIn1E() {
		// True only when the stored bit value equals exactly 1. Any other value reads as false.
		return supportOddEveninRAID1E == 1 ? true: false;
	}

	/**
	 * @return the supportSecurity
	 */
	public boolean isSupportSecurity() {
		// Unlike its neighbours, this test treats any nonzero stored value as true, not only 1.
		return supportSecurity != 0 ? true: false;
	}

	/**
	 * @return the supportConfigPageModel
	 */
	public boolean issupportConfigPageModel() {
		// Like the other byte-backed flags, this is true only for a stored value of exactly 1.
		return supportConfigPageModel == 1 ? true: false;
	}

	/**
	 * @return the supportOCEwithNoDriveAddition
	 */
	public boolean isSupportOCEwithNoDriveAddition() {
		return supportOCEwithNoDriveAddition == 1 ? true: false;
	}

	/**
	 * @return the supportSnapshot
	 */
	public boolean isSupportSnapshot() {
		return supportSnapshot == 1 ? true: false;
	}

	/**
	 * @return the supportEKM
	 */
	public boolean isSupportEKM() {
		// This reports bit 29, which the constructor reads before the snapshot bit.
		return supportEKM == 1 ? true: false;
	}

	/**
	 * @param rbldRate the rbldRate to set
	 */
	private void setrbldRate(int rbldRate) {
		this.rbldRate = rbldRate;
	}

	/**
	 * @param ccRate the ccRate to set
	 */
	private void setccRate(int ccRate) {
		this.ccRate = ccRate;
	}

	/**
	 * @param bgiRate the bgiRate to set
	 */
	private void setbgiRate(int bgiRate) {
		this.bgiRate = bgiRate;
	}

	/**
	 * @param reconRate the reconRate to set
	 */
	private void setreconRate(int reconRate) {
		this.reconRate = reconRate;
	}

	/**
	 * @param patrolRate the patrolRate to set
	 */
	private void setpatrolRate(int patrolRate) {
		this.patrolRate = patrolRate;
	}

	/**
	 * @param alarmControl the alarmControl to set
	 */
	private void setalarmControl(int alarmControl) {
		this.alarmControl = alarmControl;
	}

	/**
	 * @param clusterSupported the clusterSupported to set
	 */
	private void setclusterSupported(int clusterSupported) {
		this.clusterSupported = clusterSupported;
	}

	/**
	 * @param bbu the bbu to set
	 */
	private void setbbu(int bbu) {
		this.bbu = bbu;
	}

	/**
	 * @param spanningAllowed the spanningAllowed to set
	 */
	private void setspanningAllowed(int spanningAllowed) {
		this.spanningAllowed = spanningAllowed;
	}

	/**
	 * @param dedicatedHotSpares the dedicatedHotSpares to set
	 */
	private void setdedicatedHotSpares(int dedicatedHotSpares) {
		this.dedicatedHotSpares = dedicatedHotSpares;
	}

	/**
	 * @param revertibleHotSpares the revertibleHotSpares to set
	 */
	private void setrevertibleHotSpares(int revertibleHotSpares) {
		this.revertibleHotSpares = revertibleHotSpares;
	}

	/**
	 * @param foreignConfigImport the foreignConfigImport to set
	 */
	private void setforeignConfigImport(int foreignConfigImport) {
		this.foreignConfigImport = foreignConfigImport;
	}

	/**
	 * @param selfDiagnostic the selfDiagnostic to set
	 */
	private void setselfDiagnostic(int selfDiagnostic) {
		this.selfDiagnostic = selfDiagnostic;
	}

	/**
	 * @param allowMixedRedundancyOnArray the allowMixedRedundancyOnArray to set
	 */
	private void setallowMixedRedundancyOnArray(int allowMixedRedundancyOnArray) {
		this.allowMixedRedundancyOnArray = allowMixedRedundancyOnArray;
	}

	/**
	 * @param globalHotSpares the globalHotSpares to set
	 */
	private void setglobalHotSpares(int globalHotSpares) {
		this.globalHotSpares = globalHotSpares;
	}

	/**
	 * @param denySCSIPassthrough the denySCSIPassthrough to set
	 */
	private void setDenySCSIPassthrough(int denySCSIPassthrough) {
		this.denySCSIPassthrough = denySCSIPassthrough;
	}

	/**
	 * @param denySMPPassthrough the denySMPPassthrough to set
	 */
	private void setDenySMPPassthrough(int denySMPPassthrough) {
		this.denySMPPassthrough = denySMPPassthrough;
	}

	/**
	 * @param denySTPPassthrough the denySTPPassthrough to set
	 */
	private void setDenySTPPassthrough(int denySTPPassthrough) {
		this.denySTPPassthrough = denySTPPassthrough;
	}

	/**
	 * @param supportMoreThan8Phys the supportMoreThan8Phys to set
	 */
	private void setSupportMoreThan8Phys(int supportMoreThan8Phys) {
		this.supportMoreThan8Phys = supportMoreThan8Phys;
	}

	/**
	 * @param fwAndEventTimeInGMT the fwAndEventTimeInGMT to set
	 */
	private void setfwAndEventTimeInGMT(int fwAndEventTimeInGMT) {
		this.fwAndEventTimeInGMT = fwAndEventTimeInGMT;
	}

	/**
	 * @param supportEnhForeignImport the supportEnhForeignImport to set
	 */
	private void setsupportEnhForeignImport(int supportEnhForeignImport) {
		this.supportEnhForeignImport = supportEnhForeignImport;
	}

	/**
	 * @param supportEnclEnumeration the supportEnclEnumeration to set
	 */
	private void setsupportEnclEnumeration(int supportEnclEnumeration) {
		this.supportEnclEnumeration = supportEnclEnumeration;
	}

	/**
	 * @param supportAllowedOps the supportAllowedOps to set
	 */
	private void setsupportAllowedOps(int supportAllowedOps) {
		this.supportAllowedOps = supportAllowedOps;
	}

	/**
	 * @param reserved the reserved to set
	 */
	private void setreserved(int reserved) {
		this.reserved = reserved;
	}

	/**
	 * @param abortCCOnError the abortCCOnError to set
	 */
	private void setAbortCCOnError(int abortCCOnError) {
		this.abortCCOnError = abortCCOnError;
	}

	/**
	 * @param supportMultipath the supportMultipath to set
	 */
	private void setsupportMultipath(int supportMultipath) {
		this.supportMultipath = supportMultipath;
	}

	/**
	 * @param supportOddEveninRAID1E the supportOddEveninRAID1E to set
	 */
	private void setSupportOddEvenIn1E(int supportOddEveninRAID1E) {
		this.supportOddEveninRAID1E = supportOddEveninRAID1E;
	}

	/**
	 * @param supportSecurity the supportSecurity to set
	 */
	private void setSupportSecurity(int supportSecurity) {
		this.supportSecurity = supportSecurity;
	}

	/**
	 * @param supportConfigPageModel the supportConfigPageModel to set
	 */
	private void setsupportConfigPageModel(byte supportConfigPageModel) {
		this.supportConfigPageModel = supportConfigPageModel;
	}

	/**
	 * @param supportOCEwithNoDriveAddition the supportOCEwithNoDriveAddition to set
	 */
	private void setSupportOCEwithNoDriveAddition(byte supportOCEwithNoDriveAddition) {
		this.supportOCEwithNoDriveAddition = supportOCEwithNoDriveAddition;
	}

	/**
	 * @param supportSnapshot the supportSnapshot to set
	 */
	private void setSupportSnapshot(byte supportSnapshot) {
		this.supportSnapshot = supportSnapshot;
	}

	/**
	 * @param supportEKM the supportEKM to set
	 */
	private void setSupportEKM(byte supportEKM) {
		this.supportEKM = supportEKM;
	}
    
    
}
