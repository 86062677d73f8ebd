package RalviNex.LibraryAPI.StoreLib;

/**
 * Host side of the controller, 4 bytes: host type at 0 (1 PCIX, 2 PCIE, 3 iSCSI, 4 SAS 3G), host
 * port count at 1, 2 reserved bytes.
 */
public class hostInterface_MR_CTRL_INFO {
	private byte hostType;
	private byte portCount;

	public hostInterface_MR_CTRL_INFO(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Host types outside 1 to 4 are stored as read.
		hostType = array[index];
		portCount = array[index + 1];
	}

	public byte[] getByteArray(){
		// Reserved bytes 2 and 3 are always written as zero.
		return new byte[]{hostType, portCount, 0, 0};
	}

	public byte getHostType() {
		return hostType;
	}

	public byte getportCount() {
		return portCount;
	}

	public void setHostType(byte hostType) {
		this.hostType = hostType;
	}

	public void setportCount(byte portCount) {
		this.portCount = portCount;
	}
}
