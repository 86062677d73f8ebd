package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * A list of drive device ids: size (int) at 0, count (int) at 4, 2 reserved bytes, then one
 * 2-byte device id per drive from 10, so the size is 10 + 2 * count.
 */
public class MR_PD_DEVICEID_LIST {
	private int size;
	private int count;
	private short[] deviceIds = new short[0];

	public MR_PD_DEVICEID_LIST(){
	}

	public MR_PD_DEVICEID_LIST(byte[] array, int index){
		update(array, index);
	}

	/**
	 * Size is read but does not bound the ids; count alone decides how many are read, each from 10
	 * + 2 * i.
	 */
	public void update(byte[] array, int index){
		size = NetworkToJavaConverter.byteArrayToInt(array, index);
		count = NetworkToJavaConverter.byteArrayToInt(array, index + 4);
		deviceIds = new short[count];
		for(int i = 0; i < count; i++){
			deviceIds[i] = NetworkToJavaConverter.byteArrayToShort(array, index + 10 + 2 * i);
		}
	}

	/**
	 * Returns size bytes; the ids that fit after the header are written.
	 */
	public byte[] getByteArray(){
		byte[] array = new byte[size];
		NetworkToJavaConverter.intToByteArray(size, array, 0);
		NetworkToJavaConverter.intToByteArray(count, array, 4);
		// Ids are written only while they fit wholly inside size: size 14 with three ids writes
		// the first two, at 10 and 12.
		for(int i = 0; i < deviceIds.length && 10 + 2 * i + 2 <= size; i++){
			NetworkToJavaConverter.shortTobyteArray(deviceIds[i], array, 10 + 2 * i);
		}
		return array;
	}

	public int getSize() {
		return size;
	}

	public int getCount() {
		return count;
	}

	public short[] getDeviceIds() {
		return deviceIds;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDeviceIds(short[] deviceIds) {
		this.deviceIds = deviceIds;
	}
}
