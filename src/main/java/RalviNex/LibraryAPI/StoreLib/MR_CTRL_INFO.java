/*
 * Maps a 1024-byte controller information record between a byte array and typed fields. The
 * constructor hands straight to update, which moves one running offset through the record in
 * layout order, reads each scalar itself and passes each fixed-width block to a nested class;
 * getByteArray follows the same order to write a fresh record. The first update builds each nested
 * object, and later updates refresh the same instances, except the adapter operations flags and
 * the properties block, which are rebuilt each time. Update needs 1024 readable bytes from the
 * start index; a shorter array fails part way, and the fields read before that point stay changed.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * Controller information, 1024 bytes. Offsets: PCI ids 0, host interface 8, device interface 12,
 * image component count 84, eight image components 88, product name 664, serial number 744,
 * firmware package version 776, expander firmware version 800, the flag words hwPresent 816,
 * adapterOperations 820, adapter status 824, LD operations 828, PD operations 832, PD mix support
 * 836 and RAID levels 840, stripe size options 844, NVRAM size (KB) 846, memory size (MB) 848,
 * flash size (MB) 850, correctable and uncorrectable memory error counts 852 and 854, the limits
 * maxArms, maxArrays, maxLDs and maxLDsPerArray 856 to 859, cluster active 860, cache pinned 861,
 * lock key binding 862, API backward and forward compatibility 864 and 866, maximum and current
 * SSC size 868 and 870, drive counts per RAID level 872, SAS addresses of ports 8 to 15 at 888,
 * controller properties 952, 8 reserved bytes. Nested objects are refreshed in place where their
 * class allows it.
 */
public class MR_CTRL_INFO {
	/**
	 * Length of the array getByteArray returns; the last 8 bytes, after the 64-byte properties
	 * block at 952, are never written and stay zero.
	 */
	public static final int MR_CTRL_INFO_SIZE = 1024;
	/**
	 * Fixed slot count: update always reads all eight slots, 8 × 72 = 576 bytes from offset 88,
	 * whatever the count byte says.
	 */
	public static final int MAX_IMAGE_COMPONENTS = 8;
	private pci_MR_CTRL_INFO pci;
	private hostInterface_MR_CTRL_INFO hostInterface;
	private deviceInterface_MR_CTRL_INFO deviceInterface;
	/**
	 * A single byte, followed in the record by three padding bytes that update skips and
	 * getByteArray leaves zero.
	 */
	private byte imageComponentCount;
	private MR_FLASH_COMP_INFO[] imageComponent = new MR_FLASH_COMP_INFO[MAX_IMAGE_COMPONENTS];
	private byte[] productName = new byte[80];
	private byte[] serialNo = new byte[32];
	private byte[] fwPackageVersion = new byte[24];
	private byte[] expanderFwVersion = new byte[16];
	private hwPresent_MR_CTRL_INFO hwPresent;
	/**
	 * Raw capability word kept beside the parsed flag object below; update and
	 * setadapterOperations set both from the same four bytes, and getByteArray writes back only
	 * this int.
	 */
	private int adapterOperations;
	private adapterOperations_MR_CTRL_INFO adapterOperations_MR_CTRL_INFO1;
	private AdapterStatus_MR_CTRL_INFO adapterStatus;
	private ldOperations_MR_CTRL_INFO ldOperations;
	private pdOperations_MR_CTRL_INFO pdOperations;
	private pdMixSupport_MR_CTRL_INFO pdMixSupport;
	private raidLevels_MR_CTRL_INFO raidLevels;
	private stripeSizeOptions_MR_CTRL_INFO stripeSizeOptions;
	private short nvramSize;
	private short memorySize;
	private short flashSize;
	private short memCorrectableErrorCount;
	private short memUnCorrectableErrorCount;
	/**
	 * The four limits hold 0 to 255 as update reads them; getByteArray keeps only the low 8 bits,
	 * so a value of 300 set here is written as 44.
	 */
	private char maxArms;
	private char maxArrays;
	private char maxLDs;
	private char maxLDsPerArray;
	private byte clusterActive;
	private byte cacheIsPinned;
	private byte lockKeyBinding;
	private short mrAPIBkwdCompatibility;
	private short mrAPIFwdCompatibility;
	private short maxSSCsize;
	private short currentSSCsize;
	private pdsForRaidLevels_MR_CTRL_INFO pdsForRaidLevels;
	/**
	 * Eight 64-bit addresses, 64 bytes from offset 888, overwritten in place by each update.
	 */
	private long[] deviceInterfacePortAddr2 = new long[8];
	/**
	 * Rebuilt on every update, so a reference taken from getproperties earlier keeps the old
	 * values.
	 */
	private MR_CTRL_PROP properties;

	public MR_CTRL_INFO(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Each step reads at the running offset i and then advances it by that field's width, so this
	 * order must match getByteArray exactly; a step with a wrong width shifts every later field.
	 * Nested objects refreshed in place stay the same instances that callers already hold.
	 */
	public void update(byte[] array, int index){
		int i = index;
		if(pci == null){
			pci = new pci_MR_CTRL_INFO(array, i);
		}else{
			pci.update(array, i);
		}i += 8;
		if(hostInterface == null){
			hostInterface = new hostInterface_MR_CTRL_INFO(array, i);
		}else{
			hostInterface.update(array, i);
		}i += 4;
		if(deviceInterface == null){
			deviceInterface = new deviceInterface_MR_CTRL_INFO(array, i);
		}else{
			deviceInterface.update(array, i);
		}i += deviceInterface_MR_CTRL_INFO.deviceInterface_MR_CTRL_INFO_SIZE;
		// The count is one byte but takes four, so i moves from 84 to 88, where the first image
		// component starts.
		imageComponentCount = array[i]; i += 4;
		for(int j = 0; j < imageComponent.length; j++){
			if(imageComponent[j] == null){
				imageComponent[j] = new MR_FLASH_COMP_INFO(array, i);
			}else{
				imageComponent[j].update(array, i);
			}i += MR_FLASH_COMP_INFO.MR_FLASH_COMP_INFO_SIZE;
		}
		System.arraycopy(array, i, productName, 0, productName.length); i += productName.length;
		System.arraycopy(array, i, serialNo, 0, serialNo.length); i += serialNo.length;
		System.arraycopy(array, i, fwPackageVersion, 0, fwPackageVersion.length); i += fwPackageVersion.length;
		System.arraycopy(array, i, expanderFwVersion, 0, expanderFwVersion.length); i += expanderFwVersion.length;
		if(hwPresent == null){
			hwPresent = new hwPresent_MR_CTRL_INFO(array, i);
		}else{
			hwPresent.update(array, i);
		}i += 4;
		// The existing flag class can only be built, not refreshed; the raw word is kept so that
		// getByteArray can write it back.
		adapterOperations = NetworkToJavaConverter.byteArrayToInt(array, i);
		// A new object on every call, so one obtained from the getter before a refresh keeps the
		// old flags.
		adapterOperations_MR_CTRL_INFO1 = new adapterOperations_MR_CTRL_INFO(array, i); i += 4;
		if(adapterStatus == null){
			adapterStatus = new AdapterStatus_MR_CTRL_INFO(array, i);
		}else{
			adapterStatus.update(array, i);
		}i += 4;
		if(ldOperations == null){
			ldOperations = new ldOperations_MR_CTRL_INFO(array, i);
		}else{
			ldOperations.update(array, i);
		}i += 4;
		if(pdOperations == null){
			pdOperations = new pdOperations_MR_CTRL_INFO(array, i);
		}else{
			pdOperations.update(array, i);
		}i += 4;
		if(pdMixSupport == null){
			pdMixSupport = new pdMixSupport_MR_CTRL_INFO(array, i);
		}else{
			pdMixSupport.update(array, i);
		}i += 4;
		if(raidLevels == null){
			raidLevels = new raidLevels_MR_CTRL_INFO(array, i);
		}else{
			raidLevels.update(array, i);
		}i += 4;
		// Only two bytes wide, which brings i from 844 to 846, where the 16-bit sizes begin.
		if(stripeSizeOptions == null){
			stripeSizeOptions = new stripeSizeOptions_MR_CTRL_INFO(array, i);
		}else{
			stripeSizeOptions.update(array, i);
		}i += 2;
		nvramSize = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		memorySize = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		flashSize = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		memCorrectableErrorCount = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		memUnCorrectableErrorCount = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		// Masking with 0xFF reads the byte unsigned: 0xC8 gives 200, where a plain cast would give
		// the char 0xFFC8.
		maxArms = (char)(array[i++] & 0xFF);
		maxArrays = (char)(array[i++] & 0xFF);
		maxLDs = (char)(array[i++] & 0xFF);
		maxLDsPerArray = (char)(array[i++] & 0xFF);
		clusterActive = array[i++];
		cacheIsPinned = array[i++];
		lockKeyBinding = array[i++];
		// Skips the padding byte at 863 so the compatibility words start at 864.
		i++;
		mrAPIBkwdCompatibility = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		mrAPIFwdCompatibility = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		maxSSCsize = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		currentSSCsize = NetworkToJavaConverter.byteArrayToShort(array, i); i += 2;
		if(pdsForRaidLevels == null){
			pdsForRaidLevels = new pdsForRaidLevels_MR_CTRL_INFO(array, i);
		}else{
			pdsForRaidLevels.update(array, i);
		}i += pdsForRaidLevels_MR_CTRL_INFO.pdsForRaidLevels_MR_CTRL_INFO_SIZE;
		// Reads eight consecutive 8-byte values, 888 to 951, leaving i at 952 for the properties
		// block.
		for(int j = 0; j < deviceInterfacePortAddr2.length; j++){
			deviceInterfacePortAddr2[j] = NetworkToJavaConverter.byteArrayToLong(array, i); i += 8;
		}
		properties = new MR_CTRL_PROP(array, i);
	}

	/**
	 * Writes the layout that update reads.
	 */
	public byte[] getByteArray(){
		// A fresh zeroed array, so padding and reserved bytes come out as zero. Every nested
		// object must be non-null, which any instance built through the constructor satisfies, and
		// each nested getByteArray must return at least the width copied from it.
		byte[] array = new byte[MR_CTRL_INFO_SIZE];
		int i = 0;
		System.arraycopy(pci.getByteArray(), 0, array, i, 8); i += 8;
		System.arraycopy(hostInterface.getByteArray(), 0, array, i, 4); i += 4;
		System.arraycopy(deviceInterface.getByteArray(), 0, array, i, deviceInterface_MR_CTRL_INFO.deviceInterface_MR_CTRL_INFO_SIZE);
		i += deviceInterface_MR_CTRL_INFO.deviceInterface_MR_CTRL_INFO_SIZE;
		// Writes the count into the first of its four bytes; the other three stay zero.
		array[i] = imageComponentCount; i += 4;
		for(int j = 0; j < imageComponent.length; j++){
			System.arraycopy(imageComponent[j].getByteArray(), 0, array, i, MR_FLASH_COMP_INFO.MR_FLASH_COMP_INFO_SIZE);
			i += MR_FLASH_COMP_INFO.MR_FLASH_COMP_INFO_SIZE;
		}
		System.arraycopy(productName, 0, array, i, productName.length); i += productName.length;
		System.arraycopy(serialNo, 0, array, i, serialNo.length); i += serialNo.length;
		System.arraycopy(fwPackageVersion, 0, array, i, fwPackageVersion.length); i += fwPackageVersion.length;
		System.arraycopy(expanderFwVersion, 0, array, i, expanderFwVersion.length); i += expanderFwVersion.length;
		System.arraycopy(hwPresent.getByteArray(), 0, array, i, 4); i += 4;
		// Writes the raw int rather than the flag object, so the record carries whatever
		// setadapterOperations or update last stored.
		NetworkToJavaConverter.intToByteArray(adapterOperations, array, i); i += 4;
		System.arraycopy(adapterStatus.getByteArray(), 0, array, i, 4); i += 4;
		System.arraycopy(ldOperations.getByteArray(), 0, array, i, 4); i += 4;
		System.arraycopy(pdOperations.getByteArray(), 0, array, i, 4); i += 4;
		System.arraycopy(pdMixSupport.getByteArray(), 0, array, i, 4); i += 4;
		System.arraycopy(raidLevels.getByteArray(), 0, array, i, 4); i += 4;
		System.arraycopy(stripeSizeOptions.getByteArray(), 0, array, i, 2); i += 2;
		NetworkToJavaConverter.shortTobyteArray(nvramSize, array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(memorySize, array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(flashSize, array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(memCorrectableErrorCount, array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(memUnCorrectableErrorCount, array, i); i += 2;
		// The casts keep the low byte of each char limit.
		array[i++] = (byte)maxArms;
		array[i++] = (byte)maxArrays;
		array[i++] = (byte)maxLDs;
		array[i++] = (byte)maxLDsPerArray;
		array[i++] = clusterActive;
		array[i++] = cacheIsPinned;
		array[i++] = lockKeyBinding;
		// Leaves the padding byte at 863 zero, matching the skip in update.
		i++;
		NetworkToJavaConverter.shortTobyteArray(mrAPIBkwdCompatibility, array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(mrAPIFwdCompatibility, array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(maxSSCsize, array, i); i += 2;
		NetworkToJavaConverter.shortTobyteArray(currentSSCsize, array, i); i += 2;
		System.arraycopy(pdsForRaidLevels.getByteArray(), 0, array, i, pdsForRaidLevels_MR_CTRL_INFO.pdsForRaidLevels_MR_CTRL_INFO_SIZE);
		i += pdsForRaidLevels_MR_CTRL_INFO.pdsForRaidLevels_MR_CTRL_INFO_SIZE;
		for(int j = 0; j < deviceInterfacePortAddr2.length; j++){
			NetworkToJavaConverter.LongToByteArray(deviceInterfacePortAddr2[j], array, i); i += 8;
		}
		// The properties block fills 952 to 1015; i is not advanced because only the zero reserved
		// tail follows.
		System.arraycopy(properties.getByteArray(), 0, array, i, 64);
		return array;
	}

	/**
	 * This getter and the other object and array getters return the instances held by this object,
	 * not copies, so an in-place update changes what callers already hold.
	 */
	public pci_MR_CTRL_INFO getpci_MR_CTRL_INFO() {
		return pci;
	}

	public hostInterface_MR_CTRL_INFO gethostInterface_MR_CTRL_INFO() {
		return hostInterface;
	}

	public deviceInterface_MR_CTRL_INFO getdeviceInterface_MR_CTRL_INFO() {
		return deviceInterface;
	}

	public byte getimageComponentCount() {
		return imageComponentCount;
	}

	/**
	 * All eight slots; the first getimageComponentCount() are in use.
	 */
	public MR_FLASH_COMP_INFO[] getimageComponent_MR_CTRL_INFO() {
		return imageComponent;
	}

	// The text fields are NUL-padded; their getters return the internal arrays.
	public byte[] getproductName() {
		return productName;
	}

	public byte[] getserialNo() {
		return serialNo;
	}

	public byte[] getfwPackageVersion() {
		return fwPackageVersion;
	}

	public byte[] getExpanderFwVersion() {
		return expanderFwVersion;
	}

	public hwPresent_MR_CTRL_INFO gethwPresent_MR_CTRL_INFO() {
		return hwPresent;
	}

	public adapterOperations_MR_CTRL_INFO getadapterOperations_MR_CTRL_INFO() {
		return adapterOperations_MR_CTRL_INFO1;
	}

	public AdapterStatus_MR_CTRL_INFO getAdapterStatus_MR_CTRL_INFO() {
		return adapterStatus;
	}

	public ldOperations_MR_CTRL_INFO getldOperations_MR_CTRL_INFO() {
		return ldOperations;
	}

	public pdOperations_MR_CTRL_INFO getpdOperations_MR_CTRL_INFO() {
		return pdOperations;
	}

	public pdMixSupport_MR_CTRL_INFO getpdMixSupport_MR_CTRL_INFO() {
		return pdMixSupport;
	}

	public raidLevels_MR_CTRL_INFO getraidLevels_MR_CTRL_INFO() {
		return raidLevels;
	}

	public stripeSizeOptions_MR_CTRL_INFO getstripeSizeOptions_MR_CTRL_INFO() {
		return stripeSizeOptions;
	}

	public short getnvramSize() {
		return nvramSize;
	}

	public short getmemorySize() {
		return memorySize;
	}

	public short getflashSize() {
		return flashSize;
	}

	public short getmemCorrectableErrorCount() {
		return memCorrectableErrorCount;
	}

	public short getmemUnCorrectableErrorCount() {
		return memUnCorrectableErrorCount;
	}

	public char getmaxArms() {
		return maxArms;
	}

	public char getmaxArrays() {
		return maxArrays;
	}

	public char getmaxLDs() {
		return maxLDs;
	}

	public char getmaxLDsPerArray() {
		return maxLDsPerArray;
	}

	public byte getclusterActive() {
		return clusterActive;
	}

	public byte getCacheIsPinned() {
		return cacheIsPinned;
	}

	public byte getLockKeyBinding() {
		return lockKeyBinding;
	}

	public short getMrAPIBkwdCompatibility() {
		return mrAPIBkwdCompatibility;
	}

	public short getMrAPIFwdCompatibility() {
		return mrAPIFwdCompatibility;
	}

	public short getMaxSSCsize() {
		return maxSSCsize;
	}

	public short getcurrentSSCsize() {
		return currentSSCsize;
	}

	public pdsForRaidLevels_MR_CTRL_INFO getpdsForRaidLevels_MR_CTRL_INFO() {
		return pdsForRaidLevels;
	}

	/**
	 * SAS addresses of ports 8 and up; the internal array.
	 */
	public long[] getDeviceInterfacePortAddr2() {
		return deviceInterfacePortAddr2;
	}

	public MR_CTRL_PROP getproperties() {
		return properties;
	}

	/**
	 * Changes only the byte written at 84; the eight component slots stay as they are, and a value
	 * above 8 is stored as given.
	 */
	public void setimageComponentCount(byte imageComponentCount) {
		this.imageComponentCount = imageComponentCount;
	}

	/**
	 * Takes the whole capability word, bit n as adapterOperations_MR_CTRL_INFO reads it.
	 */
	public void setadapterOperations(int adapterOperations) {
		// Turns the int into four bytes with the same converter that update reads with, then
		// parses those bytes into a new flag object, so the int and the object describe the same
		// word.
		byte[] word = new byte[4];
		NetworkToJavaConverter.intToByteArray(adapterOperations, word, 0);
		this.adapterOperations = adapterOperations;
		adapterOperations_MR_CTRL_INFO1 = new adapterOperations_MR_CTRL_INFO(word, 0);
	}

	/**
	 * The size and count setters store the value as given; getByteArray writes each as a 16-bit
	 * word at its fixed offset.
	 */
	public void setnvramSize(short nvramSize) {
		this.nvramSize = nvramSize;
	}

	public void setmemorySize(short memorySize) {
		this.memorySize = memorySize;
	}

	public void setflashSize(short flashSize) {
		this.flashSize = flashSize;
	}

	public void setmemCorrectableErrorCount(short memCorrectableErrorCount) {
		this.memCorrectableErrorCount = memCorrectableErrorCount;
	}

	public void setmemUnCorrectableErrorCount(short memUnCorrectableErrorCount) {
		this.memUnCorrectableErrorCount = memUnCorrectableErrorCount;
	}

	public void setmaxArms(char maxArms) {
		this.maxArms = maxArms;
	}

	public void setmaxArrays(char maxArrays) {
		this.maxArrays = maxArrays;
	}

	public void setmaxLDs(char maxLDs) {
		this.maxLDs = maxLDs;
	}

	public void setmaxLDsPerArray(char maxLDsPerArray) {
		this.maxLDsPerArray = maxLDsPerArray;
	}

	public void setclusterActive(byte clusterActive) {
		this.clusterActive = clusterActive;
	}

	public void setCacheIsPinned(byte cacheIsPinned) {
		this.cacheIsPinned = cacheIsPinned;
	}

	public void setLockKeyBinding(byte lockKeyBinding) {
		this.lockKeyBinding = lockKeyBinding;
	}

	public void setMrAPIBkwdCompatibility(short mrAPIBkwdCompatibility) {
		this.mrAPIBkwdCompatibility = mrAPIBkwdCompatibility;
	}

	public void setMrAPIFwdCompatibility(short mrAPIFwdCompatibility) {
		this.mrAPIFwdCompatibility = mrAPIFwdCompatibility;
	}

	public void setMaxSSCsize(short maxSSCsize) {
		this.maxSSCsize = maxSSCsize;
	}

	public void setcurrentSSCsize(short currentSSCsize) {
		this.currentSSCsize = currentSSCsize;
	}
}
