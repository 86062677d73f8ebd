/*
 * Parses and rebuilds the controller's connector table. update reads the count word and builds one
 * MR_SAS_CONNECTOR_INFO per connector at a fixed 32-byte stride from offset 8. getByteArray writes
 * the count and each record's bytes back at those same offsets. Reserved bytes, in the header and
 * in each record, come out as zero.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

/**
 * The connectors of the controller: count (int) at 0, 4 reserved bytes, then one 32-byte
 * connector record per connector from 8, in connector index order.
 */
public class MR_SAS_CONNECTORS {
	private MR_SAS_CONNECTOR_INFO[] connectors = new MR_SAS_CONNECTOR_INFO[0];

	public MR_SAS_CONNECTORS(byte[] array, int index){
		update(array, index);
	}

	public void update(byte[] array, int index){
		// The array length comes straight from the count word, so a count of 0 leaves an empty
		// list and a negative count throws NegativeArraySizeException.
		connectors = new MR_SAS_CONNECTOR_INFO[NetworkToJavaConverter.byteArrayToInt(array, index)];
		for(int i = 0; i < connectors.length; i++){
			connectors[i] = new MR_SAS_CONNECTOR_INFO(array, index + 8 + i * MR_SAS_CONNECTOR_INFO.MR_SAS_CONNECTOR_INFO_SIZE);
		}
	}

	public byte[] getByteArray(){
		// Example: 3 connectors give 8 + 3 * 32 = 104 bytes, with the third record at offset 72.
		byte[] array = new byte[8 + connectors.length * MR_SAS_CONNECTOR_INFO.MR_SAS_CONNECTOR_INFO_SIZE];
		NetworkToJavaConverter.intToByteArray(connectors.length, array, 0);
		for(int i = 0; i < connectors.length; i++){
			System.arraycopy(connectors[i].getByteArray(), 0, array, 8 + i * MR_SAS_CONNECTOR_INFO.MR_SAS_CONNECTOR_INFO_SIZE,
					MR_SAS_CONNECTOR_INFO.MR_SAS_CONNECTOR_INFO_SIZE);
		}
		return array;
	}

	public MR_SAS_CONNECTOR_INFO[] getConnectors() {
		return connectors;
	}

	public void setConnectors(MR_SAS_CONNECTOR_INFO[] connectors) {
		this.connectors = connectors;
	}
}
