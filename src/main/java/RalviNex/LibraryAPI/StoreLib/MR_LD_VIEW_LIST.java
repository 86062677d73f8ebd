/*
 * Parses a counted list of snapshot view records into objects and writes them back as one block.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * The views of a logical drive: total size (int) at 0, count (int) at 4, then one 144-byte view
 * record per view from 8.
 */
public class MR_LD_VIEW_LIST {
	private MR_LD_VIEW_INFO[] viewInfo = new MR_LD_VIEW_INFO[0];

	public MR_LD_VIEW_LIST(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// Only the count at index+4 decides how many records are read; the size word at index is
		// not used. View i starts at index+8+144i, so view 2 starts at index+296.
		viewInfo = new MR_LD_VIEW_INFO[NetworkToJavaConverter.byteArrayToInt(array, index + 4)];
		for(int i = 0; i < viewInfo.length; i++){
			viewInfo[i] = new MR_LD_VIEW_INFO(array, index + 8 + i * MR_LD_VIEW_INFO.MR_LD_VIEW_INFO_SIZE);
		}
	}

	public byte[] getByteArray(){
		byte[] array = new byte[8 + viewInfo.length * MR_LD_VIEW_INFO.MR_LD_VIEW_INFO_SIZE];
		// The size word written is the whole block length, 8 plus 144 per view: two views give
		// 296.
		NetworkToJavaConverter.intToByteArray(array.length, array, 0);
		NetworkToJavaConverter.intToByteArray(viewInfo.length, array, 4);
		for(int i = 0; i < viewInfo.length; i++){
			System.arraycopy(viewInfo[i].getByteArray(), 0, array, 8 + i * MR_LD_VIEW_INFO.MR_LD_VIEW_INFO_SIZE,
					MR_LD_VIEW_INFO.MR_LD_VIEW_INFO_SIZE);
		}
		return array;
	}

	public void setviewInfo(MR_LD_VIEW_INFO[] viewInfo) {
		this.viewInfo = viewInfo;
	}
}
