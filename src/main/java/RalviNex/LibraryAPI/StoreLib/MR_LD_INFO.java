/*
 * Decodes a logical drive information record. The first 256 bytes go to MR_LD_CONFIG and bytes 264
 * to 299 go to MR_LD_PROGRESS, while the size, owner id, flags, the 64-byte VPD page and
 * powerState are read here. update can be called again to re-decode; it refreshes the existing
 * sub-objects through their own update.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_LD_INFO {

	private MR_LD_CONFIG ldConfig;
	private long size;
	private MR_LD_PROGRESS progInfo;
	private short clusterOwnerDeviceId;
	private byte reconstructActive;
	private byte snapshotRepository;
	private byte autoSnapshotEnabled;
	private byte powerState = 0; 

	private byte reserved1[] = new byte[2];
	private byte logicalVPDPage83[]=new byte[64];
	private byte reserved2[]=new byte[16];

	public MR_LD_INFO(byte[]array, int index){
		update(array, index);
	}

	public void update(byte[]array, int index){
		int i=index;
		// The first call, from the constructor, finds ldConfig null and builds it. Later calls
		// update it in place, so a reference obtained from getldConfig stays the same object.
		if(ldConfig==null){
			ldConfig = new MR_LD_CONFIG(array, i);
		}else{
			ldConfig.update(array, i);
		}i += 256;
		setsize(NetworkToJavaConverter.byteArrayToLong(array, i)); i +=8;
		if(progInfo==null){
			progInfo = new MR_LD_PROGRESS(array, i);
		}else{
			progInfo.update(array, i);
		}i+=36;
		setclusterOwnerDeviceId(NetworkToJavaConverter.byteArrayToShort(array, i)); i+=2;
		reconstructActive = array[i++];
		snapshotRepository = array[i++];
		autoSnapshotEnabled = array[i++];
		// Byte 305 is skipped, so the VPD page starts at byte 306.
		i++;
		
		// The loop copies into the existing array, so that array's length sets how many bytes are
		// copied, while the cursor always advances 64.
		for ( int j = 0  ; j < logicalVPDPage83.length ; j++ )
		{
			logicalVPDPage83[j] = array[i+j]; 
		}
		i = i + 64;
		// Bytes 370 to 373 are skipped, which places powerState at byte 374.
		i=i+4;  // reserved bytes
		powerState = array[i++];
		i = i + 16;
	}

	public MR_LD_CONFIG getldConfig() {
		return ldConfig;
	}

	public long getsize() {
		return size;
	}

	public MR_LD_PROGRESS getprogInfo() {
		return progInfo;
	}

	public short getclusterOwnerDeviceId() {
		return clusterOwnerDeviceId;
	}

	public byte getreconstructActive() {
		return reconstructActive;
	}

	public byte getsnapshotRepository() {
		return snapshotRepository;
	}

	public byte getautoSnapshotEnabled()
	{
		return autoSnapshotEnabled;
	}

	public byte[] getreserved1() {
		return reserved1;
	}

	public byte[] getlogicalVPDPage83() 
	{
		return logicalVPDPage83;
	}
	
	public byte getPowerState() 
	{
		return powerState;
	}

	public byte[] getreserved2() {
		return reserved2;
	}

        public void setldConfig(MR_LD_CONFIG l){
		ldConfig = l;
	}

        public void setsize(long l){
		size = l;
	}

        public void setprogInfo(MR_LD_PROGRESS m){
		progInfo = m;
	}

        public void setclusterOwnerDeviceId(short i){
		clusterOwnerDeviceId =i;
	}

	public void setreserved1(byte[] reserved1) 
	{
		this.reserved1 = reserved1;
	}
	
	public void setlogicalVPDPage83(byte[] logicalVPD)
	{
		this.logicalVPDPage83 = logicalVPD;
	}
	
	public void setPowerState(byte powerState)
	{
		this.powerState = powerState;

	}

	public void setreserved2(byte[] reserved2) {
		this.reserved2 = reserved2;
	}

}
