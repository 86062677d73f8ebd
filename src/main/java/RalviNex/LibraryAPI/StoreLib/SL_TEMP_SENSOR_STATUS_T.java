/*
 * Decodes one 8-byte temperature sensor status entry into two ints: the status page code at offset
 * and the status value at offset + 4.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_TEMP_SENSOR_STATUS_T {
		/**
		 * SL_ENCL_STATUS_T advances by this width after each sensor entry, so it must match the
		 * eight bytes update reads.
		 */
		public static final byte SL_TEMP_SENSOR_STATUS_T_SIZE = 8;
		private int sesTempSensorStatusPage;  /**< SES temperature sensor status page code */
		private int tempSensorStatusVal;  /**< Temperature sensor status page */

		public SL_TEMP_SENSOR_STATUS_T(byte [] buf,int offset)
		{
			sesTempSensorStatusPage = 0;
			tempSensorStatusVal = 0;

			update(buf,offset);
		}

		/**
		 * Reads the same layout every time, so an existing object can be refilled from a different
		 * buffer or offset.
		 */
		public void update(byte [] buf,int offset)
		{
			sesTempSensorStatusPage = NetworkToJavaConverter.byteArrayToInt(buf,offset);
			offset +=4;
			tempSensorStatusVal = NetworkToJavaConverter.byteArrayToInt(buf,offset);
		}

		public int getsesTempSensorStatusPage()
		{
			return sesTempSensorStatusPage;
		}
		public int gettempSensorStatusVal()
		{
			return tempSensorStatusVal;
		}
}
