/*
 * Decodes one 32-bit word of controller on/off flags from a byte buffer into fifteen int fields,
 * and packs those fields back into a 4-byte array. The constructor reads a single int at Offset
 * through NetworkToJavaConverter and passes each field's setter the result of
 * KernelConstants.getBitValue for bit indices 0 through 14 in turn. getByteArray writes the same
 * fifteen fields, in the same order, as single bits of bytes 0 and 1. Some getters return the
 * stored int as is, while others return true only when it equals 1.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

/**
	Structure for all the on/off properties of the controller
 
*/


public class OnOffProperties_MR_CTRL_PROP {
		private int copyBackDisabled;  /**<Copyback disabled */
		private int SMARTerEnabled;  /**<SMART enabled */
		private int prCorrectUnconfiguredAreas;  /**<Patrol read correct on unc areas */
		private int useFdeOnly;  /**<Use FDE only */
		private int ncqStatus;  /**< enable/disable status */
		private int SSDSMARTerEnabled;
		private int SSDPatrolReadEnabled;
		private int enableSpinDownUnconfigured;
		private int autoEnhancedImport;
		private int enableSecretKeyControl;
		private int disableOnlineCtrlReset;
		private int allowBootWithPinnedCache;
		private int disableSpinDownHS;
		private int enableJBOD;
		private int disableCacheBypass;	

		public OnOffProperties_MR_CTRL_PROP(byte buf[],int Offset)
		{
			copyBackDisabled = 0;
			SMARTerEnabled = 0;
			prCorrectUnconfiguredAreas = 0 ;
			useFdeOnly = 0;
			ncqStatus = 0;
			SSDSMARTerEnabled = 0;
			SSDPatrolReadEnabled = 0;
			enableSpinDownUnconfigured = 0;
			autoEnhancedImport = 0;
			enableSecretKeyControl = 0;
			disableOnlineCtrlReset = 0;
			allowBootWithPinnedCache = 0;
			disableSpinDownHS = 0;
			enableJBOD = 0;
			disableCacheBypass = 0;

			// The whole flag set comes from the one int read at Offset; nothing beyond those bytes
			// is read.
			int t1 = NetworkToJavaConverter.byteArrayToInt(buf,Offset);
			// Because i is increased after every call, the order of the setter calls below decides
			// which bit each flag takes: copyBackDisabled gets index 0, SMARTerEnabled index 1,
			// and so on up to disableCacheBypass at index 14. Moving a line would change which
			// flag reads which bit.
			int i = 0;
		
			setCopyBackDisabled(KernelConstants.getBitValue(t1, i++));
			setSMARTerEnabled(KernelConstants.getBitValue(t1, i++));
			setprCorrectUnconfiguredAreas(KernelConstants.getBitValue(t1, i++));
			setUseFdeOnly(KernelConstants.getBitValue(t1, i++));
			setncqStatus(KernelConstants.getBitValue(t1, i++));
			setSSDSmartErEnabled(KernelConstants.getBitValue(t1, i++));
			setSSDPatrolReadEnabled(KernelConstants.getBitValue(t1, i++));
			setEnableSpinDownUnconfigured(KernelConstants.getBitValue(t1, i++));
			setAutoEnhancedImport(KernelConstants.getBitValue(t1, i++));
			setenableSecretKeyControl(KernelConstants.getBitValue(t1, i++));
			setdisableOnlineCtrlReset(KernelConstants.getBitValue(t1, i++));
			setallowBootWithPinnedCache(KernelConstants.getBitValue(t1, i++));
			setdisableSpinDownHS(KernelConstants.getBitValue(t1, i++));
			setEnableJBOD(KernelConstants.getBitValue(t1, i++));
			setDisableCacheBypass(KernelConstants.getBitValue(t1, i++));
					
		}


//	  	Getters
		public int getCopyBackDisabled()
		{
			return copyBackDisabled;
		}
		public int getSMARTerEnabled()
		{
			return SMARTerEnabled;
		}
		public int getprCorrectUnconfiguredAreas()
		{
			return prCorrectUnconfiguredAreas;
		}
		/**
		 * Returns true only when the stored value is exactly 1, so a value of 2 set through
		 * setUseFdeOnly reads as false here, even though getByteArray treats any nonzero value as
		 * set.
		 */
		public boolean getUseFdeOnly()
		{
			return (useFdeOnly == 1);
		}
		
		/**
		 * Like the other boolean getters below, this compares with 1 rather than testing for
		 * nonzero.
		 */
		public boolean isSpinDownUnconfiguredDrivesEnabled()
		{
			return (enableSpinDownUnconfigured==1);
		}
		
		public boolean isSSDSmartErEnabled()
		{
			return (SSDSMARTerEnabled==1);
		}
		
		public boolean isSSDPatrolReadEnabled()
		{
			return (SSDPatrolReadEnabled ==1);
		}

		public boolean isAutoEnhancedImport()
		{
			return (autoEnhancedImport ==1);
		}

		public boolean isenableSecretKeyControl()
		{
			return (enableSecretKeyControl ==1);
		}

		public boolean isdisableOnlineCtrlReset()
		{
			return (disableOnlineCtrlReset ==1);
		}

		public boolean isallowBootWithPinnedCache()
		{
			return (allowBootWithPinnedCache ==1);
		}

		public boolean isdisableSpinDownHS()
		{
			return (disableSpinDownHS ==1);
		}

		/**
		 * Unlike the boolean getters, this returns the stored int unchanged.
		 */
		public int getncqStatus()
		{
			return ncqStatus;
		}
//	  	Setters
		public void setCopyBackDisabled(int cpybck)
		{
			// The setters store the value with no range check; only getByteArray reduces it to a
			// single bit, treating any nonzero value as on.
			copyBackDisabled = cpybck;
		}
		public void setSMARTerEnabled(int smrtr)
		{
			 SMARTerEnabled = smrtr;
		}
		public void setprCorrectUnconfiguredAreas(int prUncArea)
		{
			prCorrectUnconfiguredAreas = prUncArea;
		}
		public void setUseFdeOnly(int s)
		{
			useFdeOnly = s;
		}
		public void setncqStatus(int s)
		{
			ncqStatus = s;
		}
		public void setSSDSmartErEnabled(int s)
		{
			SSDSMARTerEnabled = s;
		}
		public void setSSDPatrolReadEnabled(int s)
		{
			SSDPatrolReadEnabled = s;
		}

		public void setEnableSpinDownUnconfigured(int s)
		{
			enableSpinDownUnconfigured = s;
		}
		public void setAutoEnhancedImport(int s)
		{
			autoEnhancedImport = s;
		}
		public void setenableSecretKeyControl(int s)
		{
			enableSecretKeyControl = s;
		}

		public void setdisableOnlineCtrlReset(int s)
		{
			disableOnlineCtrlReset = s;
		}

		public void setallowBootWithPinnedCache(int s)
		{
			allowBootWithPinnedCache = s;
		}

		public void setdisableSpinDownHS(int s)
		{
			disableSpinDownHS = s;
		}
		
		//toBuffer
		public byte[] getByteArray()
		{
		// Each field becomes one bit, and any nonzero value sets it. For example, copyBackDisabled
		// = 1 and ncqStatus = 5 with every other field 0 give b[0] = 0x11 and b[1] = 0x00.
		byte[]  b = new byte[4];

		// Byte 0 holds the first eight flags in the constructor's order: copyBackDisabled at 0x01
		// through enableSpinDownUnconfigured at 0x80. 0x80 cast to byte is negative and widens
		// with sign bits during the OR, but the outer cast keeps only the low eight bits, so the
		// result is still correct.
		b[0] = (byte) ((byte)((copyBackDisabled!=0)?0x1:0x00) | (byte)((SMARTerEnabled!=0)?0x02:0x00) |
						 (byte)((prCorrectUnconfiguredAreas!=0)?0x04:0x00) | (byte)((useFdeOnly!=0)?0x08:0x00) | (byte)((ncqStatus!=0)?0x10:0x00) |
						 (byte)((SSDSMARTerEnabled!=0)?0x20:0x00 )| (byte) ((SSDPatrolReadEnabled!=0)?0x40:0x00) |
						 (byte)((enableSpinDownUnconfigured!=0)?0x80:0x00));
		
		// Byte 1 holds the remaining seven flags at 0x01 through 0x40, from autoEnhancedImport to
		// disableCacheBypass, so its 0x80 bit is always clear.
		b[1] = (byte) ((byte)((autoEnhancedImport!=0)?0x1:0x00) | (byte)((enableSecretKeyControl!=0)?0x02:0x00) |
						 (byte)((disableOnlineCtrlReset!=0)?0x04:0x00) | (byte)((allowBootWithPinnedCache!=0)?0x08:0x00) | (byte)((disableSpinDownHS!=0)?0x10:0x00) |
						 (byte)((enableJBOD!=0)?0x20:0x00 )| (byte) ((disableCacheBypass!=0)?0x40:0x00));
		
		
		// Bytes 2 and 3 are always zero, because no field maps to them.
		b[2] = (byte) 0x00;

		b[3] = (byte) 0x00;

		return b;
		}

		/**
		 * Returns the raw int, like getCopyBackDisabled, rather than a boolean.
		 */
		public int getEnableJBOD()
	{
		return enableJBOD;
	}
	
	public void setEnableJBOD(int enableJBOD)
	{
		this.enableJBOD = enableJBOD;
	}
	
	public int getDisableCacheBypass()
	{
		return disableCacheBypass;
	}
	
	public void setDisableCacheBypass(int disableCacheBypass)
	{
		this.disableCacheBypass = disableCacheBypass;
	}
		
}
