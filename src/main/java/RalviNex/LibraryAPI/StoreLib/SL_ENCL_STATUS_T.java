/*
 * Parses an enclosure status record: seven consecutive ints (a size and six element counts),
 * followed by packed status entries for slots, power supplies, fans, temperature sensors, alarms
 * and SIM components, each entry 8 bytes wide. The constructor delegates to update, which moves
 * one offset through the buffer in that fixed order and also keeps the MR_ENCL_INFO reference it
 * is given. The array setters replace an array and adjust size by the change in entry count times
 * the entry width, so size and the counts keep tracking the arrays.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class SL_ENCL_STATUS_T {
		private int size;
		private int slotCount;  /**< number of slots*/
		private int psCount;  /**< number of power supplies*/
		private int fanCount;  /**< number of fans*/
		private int tsCount;  /**< number of temperature sensors*/
		private int alarmCount;  /**< number of alarms*/

		private int simCount;  /**< number of SIM components*/
		
		private SL_SLOT_STATUS_T [] slotStatus;  /**< pointer to array of slot status */
		private SL_POWER_SUPPLY_STATUS_T [] psStatus;  /**< pointer to array of power supply status */
		private SL_FAN_STATUS_T [] fanStatus;  /**< pointer to array of fan status */
		private SL_TEMP_SENSOR_STATUS_T [] tsStatus;  /**< pointer to array of temperature sensor status */
		private SL_ALARM_STATUS_T [] alarmStatus;  /**< pointer to array of alarm status */
		private SL_SIM_STATUS_T [] simStatus;  /**< pointer to array of SIM status */
		
		private MR_ENCL_INFO enclInfo;

		public SL_ENCL_STATUS_T(byte [] buf,int offset,MR_ENCL_INFO encl)
		{
			// Parsing runs through update, so an existing object can later be refilled from a new
			// buffer in the same way.
			update(buf,offset,encl);
		}
		public void update(byte [] buf, int offset,MR_ENCL_INFO encl)
		{
			// The header takes 28 bytes, and entries begin at offset + 28. For example, with
			// slotCount 2, psCount 1 and the rest 0, the slots are read at +28 and +36 and the
			// power supply at +44. size is stored but does not limit parsing; only the counts
			// drive it.
			setsize(NetworkToJavaConverter.byteArrayToInt(buf,offset));
			offset +=4;
			setslotCount(NetworkToJavaConverter.byteArrayToInt(buf,offset));
			offset +=4;
			setpsCount(NetworkToJavaConverter.byteArrayToInt(buf,offset));
			offset +=4;
			setfanCount(NetworkToJavaConverter.byteArrayToInt(buf,offset));
			offset +=4;
			settsCount(NetworkToJavaConverter.byteArrayToInt(buf,offset));
			offset +=4;
			setalarmCount(NetworkToJavaConverter.byteArrayToInt(buf,offset));
			offset +=4;
			setsimCount(NetworkToJavaConverter.byteArrayToInt(buf,offset));
			offset +=4;

			// Each array is sized from the count just read, so arrays and counts match once update
			// returns; a negative count in the buffer makes the allocation throw
			// NegativeArraySizeException.
			slotStatus = new SL_SLOT_STATUS_T[getslotCount()];
			for(int i=0;i<slotStatus.length;i++)
			{
				slotStatus[i] = new SL_SLOT_STATUS_T(buf,offset);
				offset += 8;
			}

			psStatus = new SL_POWER_SUPPLY_STATUS_T[getpsCount()];
			for(int i=0;i<psStatus.length;i++)
			{
				psStatus[i] = new SL_POWER_SUPPLY_STATUS_T(buf,offset);
				offset += 8;
			}

			fanStatus = new SL_FAN_STATUS_T[getfanCount()];
			for(int i=0;i<fanStatus.length;i++)
			{
				fanStatus[i] = new SL_FAN_STATUS_T(buf,offset);
				// Fans and temperature sensors advance by their classes' size constants, while the
				// other entries use the literal 8; both widths are currently 8.
				offset += SL_FAN_STATUS_T.SL_FAN_STATUS_T_SIZE;
			}

			tsStatus = new SL_TEMP_SENSOR_STATUS_T[gettsCount()];
			for(int i=0;i<tsStatus.length;i++)
			{
				tsStatus[i] = new SL_TEMP_SENSOR_STATUS_T(buf,offset);
				offset += SL_TEMP_SENSOR_STATUS_T.SL_TEMP_SENSOR_STATUS_T_SIZE;
			}

			alarmStatus = new SL_ALARM_STATUS_T[getalarmCount()];
			for(int i=0;i<alarmStatus.length;i++)
			{
				alarmStatus[i] = new SL_ALARM_STATUS_T(buf,offset);
				offset += 8;
			}

			simStatus = new SL_SIM_STATUS_T[getsimCount()];
			for(int i=0;i<simStatus.length;i++)
			{
				simStatus[i] = new SL_SIM_STATUS_T(buf,offset);
				offset += 8;
			}

			// encl is kept as passed, and getenclPosition and getenclConnectorIndex call through
			// it, so they need a non-null encl.
			enclInfo = encl;
		}

		//getters
		public int getsize()
		{
			return size;
		}
		public int getslotCount()
		{
			return slotCount;
		}
		public int getpsCount()
		{
			return psCount;
		}
		public int getfanCount()
		{
			return fanCount;
		}
		public int gettsCount()
		{
			return tsCount;
		}
		public int getalarmCount()
		{
			return alarmCount;
		}
		public int getsimCount()
		{
			return simCount;
		}
		public SL_SLOT_STATUS_T [] getslotStatus()
		{
			return slotStatus;
		}
		public SL_POWER_SUPPLY_STATUS_T [] getpsStatus()
		{
			return psStatus;
		}
		public SL_FAN_STATUS_T [] getfanStatus()
		{
			return fanStatus;
		}
		public SL_TEMP_SENSOR_STATUS_T [] gettsStatus()
		{
			return tsStatus;
		}
		public SL_ALARM_STATUS_T [] getalarmStatus()
		{
			return alarmStatus;
		}
		public SL_SIM_STATUS_T [] getsimStatus()
		{
			return simStatus;
		}
		
		public char getenclPosition(){
		return enclInfo.getenclPosition();
	}
		
	public char getenclConnectorIndex(){
		return enclInfo.getenclConnectorIndex();
	}
	public MR_ENCL_INFO getMR_ENCL_INFO()
	{
		return enclInfo;
	}
		//setters
		private void setsize(int s)
		{
			size = s;
		}
		public void setslotCount(int s)
		{
			slotCount = s;
		}
		public void setpsCount(int s)
		{
			psCount = s;
		}
		public void setfanCount(int s)
		{
			fanCount = s;
		}
		public void settsCount(int s)
		{
			tsCount =s;
		}
		public void setalarmCount(int s)
		{
			alarmCount = s;
		}
		public void setsimCount(int s)
		{
			simCount = s;
		}
		public void setslotStatus(SL_SLOT_STATUS_T [] s)
		{
			// The size adjustment must run before setslotCount because it reads the old count.
			// Example: size 100 and slotCount 2 with a new array of 5 gives size 124 and slotCount
			// 5.
			setsize(getsize() + (s.length - this.getslotCount())*8);
			setslotCount(s.length);
			slotStatus = s;
		}
		public void setpsStatus(SL_POWER_SUPPLY_STATUS_T [] s)
		{
			setsize(getsize() + (s.length - this.getpsCount())*8);
			setpsCount(s.length);
			psStatus = s;
		}
		public void setfanStatus(SL_FAN_STATUS_T [] s)
		{
			// Same adjustment as for slots, scaled by the fan entry size constant.
			setsize(getsize() + (s.length - this.getfanCount())*SL_FAN_STATUS_T.SL_FAN_STATUS_T_SIZE);
			setfanCount(s.length);
			fanStatus = s;
		}
		public void settsStatus(SL_TEMP_SENSOR_STATUS_T [] s)
		{
			setsize(getsize() + (s.length - this.gettsCount())*SL_TEMP_SENSOR_STATUS_T.SL_TEMP_SENSOR_STATUS_T_SIZE);
			settsCount(s.length);
			tsStatus = s;
		}
		public void setalarmStatus(SL_ALARM_STATUS_T [] s)
		{
			setsize(getsize() + (s.length - this.getalarmCount())*8);
			setalarmCount(s.length);
			alarmStatus = s;
		}
		public void setsimStatus(SL_SIM_STATUS_T [] s)
		{
			setsize(getsize() + (s.length - this.getsimCount())*8);
			setsimCount(s.length);
			simStatus = s;
		}
}
