package RalviNex.LibraryAPI.StoreLib;

/**
 * An end device (drive) in the SAS topology tree, known by its device id.
 */
public class SL_TOPOLOGY_END_DEVICE_NODE_T extends SL_TOPOLOGY_GENERIC_NODE {
	private short deviceId;

	/**
	 * The device id is set only here; there is no setter.
	 */
	public SL_TOPOLOGY_END_DEVICE_NODE_T(short deviceId){
		this.deviceId = deviceId;
	}

	public short getDeviceId() {
		return deviceId;
	}
}
