/*
 * Decodes one physical-drive information record from a byte array into fields and nested structure
 * objects. The constructor walks the record in a fixed order and advances a local offset by each
 * field's width, so the statement order is the wire layout. Multi-byte numbers go through
 * NetworkToJavaConverter, while single bytes are read directly. Nested parts (reference, state,
 * path, progress, security) are handed the same array at their own offsets. After construction,
 * most fields are read-only through getters; only a few public setters can change them.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_PD_INFO {
	// MR_PD_REF Physical drive reference stucture 
	private MR_PD_REF m_pdref = null; // PD reference
	// Data copied from INQUIRY_DATA and VPD_PAGE_83 from the PD
	private byte[] inquiryData = new byte[96]; // INQUIRY_DATA inquiry data from the PD
	private byte[] vpdPage83 = new byte[64]; // VPD_PAGE_83 vpd page 83 data from the PD
	// Non datastore information
	private char notSupported;// true if it's a device type we don't support
	private char scsiDevType;// The device type reported by the device
	private char connectedAdapterPort; // The adapter to which this PD is connected.
	private char deviceSpeed;	// The connection speed for the device.
	private int mediaErrCount;
	private int otherErrCount;
	private int predFailCount;
	private int lastPredFailEventSeqNum;
	private short fwState; // MR_PD_STATE Firmware PD state
	private char disabledForRemoval;
	private byte linkSpeed; // a bitmap
	private state_MR_PD_INFO m_state_MR_PD_INFO1 = null;
	private pathInfo_MR_PD_INFO m_pathInfo_MR_PD_INFO1 = null;
	private long rawSize;
	private long nonCoercedSize; // The non coerced size of that particular PD
	private long coercedSize; // The coerced size of that particular PD
	private short enclDeviceId; // Enclosure Device Id
	private char enclIndex; // Enclosure Index
	private char slotNumber;
	private MR_PD_PROGRESS m_progInfo = null; // Simultaneous progress info
	private byte powerState = 0;
	private char enclPosition;
	private short copyBackPartnerId;
	private short enclPartnerDeviceId;
	private char mediatype;
	public static final short MR_PD_INVALID = (short)0xffff;
	public static final short MR_PD_INVALID1 =  (short)0x00ff;
	private security_MR_PD_INFO m_security_MR_PD_INFO1 = null;
	private byte notCertified;		// NOT_CERTIFIED
	private byte interfaceType;

	/**
	 * Reads bytes from offset up to offset + 401, so data must hold at least offset + 402 bytes or
	 * an ArrayIndexOutOfBoundsException is thrown. Changing the width of any step shifts every
	 * field after it.
	 */
	public MR_PD_INFO(byte[] data, int offset) {
		if (m_pdref == null) {
			m_pdref = new MR_PD_REF(data, offset);
		} else {
			m_pdref.update(data, offset);
		}
		offset += 4;

		for (int i = 0; i < inquiryData.length; i++) {
			inquiryData[i] = data[offset + i];
		}
		offset += 96;

		for (int i = 0; i < vpdPage83.length; i++) {
			vpdPage83[i] = data[offset + i];
		}
		offset += 64;

		notSupported = (char)data[offset];
		offset += 1;

		scsiDevType = (char)data[offset];
		offset += 1;

		connectedAdapterPort = (char)data[offset];
		offset += 1;

		deviceSpeed = (char)data[offset];
		offset += 1;

		// The four 4-byte counters sit at record offsets 168, 172, 176 and 180.
		setmediaErrCount(NetworkToJavaConverter.byteArrayToInt(data, offset));
		offset += 4;

		setotherErrCount(NetworkToJavaConverter.byteArrayToInt(data, offset));
		offset += 4;

		setpredFailCount(NetworkToJavaConverter.byteArrayToInt(data, offset));
		offset += 4;

		setlastPredFailEventSeqNum(NetworkToJavaConverter.byteArrayToInt(data, offset));
		offset += 4;

		setfwState(NetworkToJavaConverter.byteArrayToShort(data, offset));
		offset += 2;

		disabledForRemoval = (char)data[offset];
		offset += 1;

		// Kept as the raw byte so callers can test its bits.
		linkSpeed = data[offset];
		offset += 1;

		// The state part gets 4 bytes at record offset 188 and the path part gets 40 bytes at 192.
		// Only the fixed advances below decide where the next field starts, not how much the
		// nested classes actually read.
		if (m_state_MR_PD_INFO1 == null) {
			m_state_MR_PD_INFO1 = new state_MR_PD_INFO(data, offset);
		} else {
			m_state_MR_PD_INFO1.update(data, offset);
		}
		offset += 4;//sizeof(state_MR_PD_INFO)
		
		if (m_pathInfo_MR_PD_INFO1 == null) {
			m_pathInfo_MR_PD_INFO1 = new pathInfo_MR_PD_INFO(data, offset);
		} else {
			m_pathInfo_MR_PD_INFO1.update(data, offset);
		}
		offset += 40;//sizeof(pathInfo_MR_PD_INFO)

		// The three 8-byte sizes are at record offsets 232, 240 and 248.
		setrawSize(NetworkToJavaConverter.byteArrayToLong(data, offset));
		offset += 8;

		setnonCoercedSize(NetworkToJavaConverter.byteArrayToLong(data, offset));
		offset += 8;

		setcoercedSize(NetworkToJavaConverter.byteArrayToLong(data, offset));
		offset += 8;

		setenclDeviceId(NetworkToJavaConverter.byteArrayToShort(data, offset));
		offset += 2;

		// Masking with 0xFF keeps these two in 0..255, so a byte 0x80 becomes 128.
		enclIndex = (char)(data[offset] & 0xFF);
		offset += 1;

		slotNumber = (char)(data[offset] & 0xFF);
		offset += 1;

		// Progress starts at record offset 260 and 32 bytes are set aside for it, although
		// MR_PD_PROGRESS.update reads only the first 16.
		if (m_progInfo == null) {
			m_progInfo = new MR_PD_PROGRESS(data,offset);
		} else {
			m_progInfo.update(data, offset);
		}
		offset += 32; //sizeof(MR_PD_PROGRESS)
		// These 66 bytes are skipped unparsed, which puts the power state at record offset 358.
		offset += 66; //sizeof(UmSataErrorCounters) - sizeof(UmErrorCounters);
		
		setPowerState(data[offset]);
		offset += 1;
		
		enclPosition = (char)data[offset];
		offset += 1;

		// 4 bytes are skipped here, so the copy-back and enclosure partner ids land at record
		// offsets 364 and 366.
		offset += 4;	// freeze pdmap

		setcopyBackPartnerId(NetworkToJavaConverter.byteArrayToShort(data, offset));
		offset += 2;

		setenclPartnerDeviceId(NetworkToJavaConverter.byteArrayToShort(data, offset));
		offset += 2;

		// The security part occupies the 2 bytes at record offset 368.
		if (m_security_MR_PD_INFO1 == null) {
			m_security_MR_PD_INFO1 = new security_MR_PD_INFO(data, offset);
		} else {
			m_security_MR_PD_INFO1.update(data, offset);
		}
		offset += 2;

		mediatype = (char)data[offset];
		offset += 1;

		// notCertified is at record offset 371. The advance of 30 passes over the 29 bytes after
		// it, so interfaceType, the last byte read, is at record offset 401.
		notCertified = data[offset];
		offset += 30;

		interfaceType = data[offset];
	}
	
	public MR_PD_REF getref(){
		return m_pdref;
	}

	/**
	 * Returns the array itself rather than a copy, so changes made by a caller alter this object's
	 * inquiry data. getvpdPage83 behaves the same way.
	 */
	public byte[] getinquiryData(){
		return inquiryData;
	}

	public byte[] getvpdPage83(){
		return vpdPage83;
	}

	public char getnotSupported(){
		return notSupported;
	}

	public char getscsiDevType(){
		return scsiDevType;
	}

	public char getconnectedAdapterPort(){
		return connectedAdapterPort;
	}

	public char getdeviceSpeed(){
		return deviceSpeed;
	}

	public int getmediaErrCount(){
		return mediaErrCount;
	}

	public int getotherErrCount(){
		return otherErrCount;
	}

	public int getpredFailCount(){
		return predFailCount;
	}

	public int getlastPredFailEventSeqNum(){
		return lastPredFailEventSeqNum;
	}

	public short getfwState(){
		return fwState;
	}

	public char getdisabledForRemoval(){
		return disabledForRemoval;
	}

	public byte getlinkSpeed(){
		return linkSpeed;
	}
	
	public state_MR_PD_INFO getstate_MR_PD_INFO1(){
		return m_state_MR_PD_INFO1;
	}

	public pathInfo_MR_PD_INFO getpathInfo_MR_PD_INFO1(){
		return m_pathInfo_MR_PD_INFO1;
	}

	public long getrawSize(){
		return rawSize;
	}

	public long getnonCoercedSize(){
		return nonCoercedSize;
	}

	public long getcoercedSize(){
		return coercedSize;
	}

	public short getenclDeviceId(){
		return enclDeviceId;
	}

	public char getenclIndex(){
		return enclIndex;
	}

	public char getslotNumber(){
		return slotNumber;
	}

	public MR_PD_PROGRESS getprogInfo(){
		return m_progInfo;
	}
	
	public char getenclPosition(){
		return enclPosition;
	}

	public short getcopyBackPartnerId(){
		return copyBackPartnerId;
	}

	public short getenclPartnerDeviceId(){
		return enclPartnerDeviceId;
	}

	public char getmediatype(){
		return mediatype;
	}

	public security_MR_PD_INFO getSecurity_MR_PD_INFO(){
		return m_security_MR_PD_INFO1;
	}

	public byte getNotCertified(){
		return notCertified;
	}

	/**
	 * Swaps in another progress object without re-reading any bytes.
	 */
	public void setprogInfo(MR_PD_PROGRESS value)  {
		m_progInfo = value;
	}

	public byte getPowerState(){
		return powerState;
	}
	
	public byte getInterfaceType(){
		return interfaceType;
	}

    private void setinquiryData(byte[] value)  {
    	inquiryData = value;
    }

    private void setvpdPage83(byte[] value)  {
    	vpdPage83 = value;
    }

    private void setnotSupported(char value)  {
    	notSupported = value;
    }

    private void setscsiDevType(char value)  {
    	scsiDevType = value;
    }

    private void setconnectedAdapterPort(char value)  {
    	connectedAdapterPort = value;
    }

    private void setdeviceSpeed(char value)  {
    	deviceSpeed = value;
    }

    private void setmediaErrCount(int value)  {
    	mediaErrCount = value;
    }

    private void setotherErrCount(int value)  {
    	otherErrCount = value;
    }

    private void setpredFailCount(int value)  {
    	predFailCount = value;
    }

    private void setlastPredFailEventSeqNum(int value)  {
    	lastPredFailEventSeqNum = value;
    }

    /**
     * Only this setter, setenclPartnerDeviceId, setPowerState, setInterfaceType and setprogInfo
     * are public. Every other field changes only while the constructor parses.
     */
    public void setfwState(short value)  {
    	fwState = value;
    }

    private void setdisabledForRemoval(char value)  {
    	disabledForRemoval = value;
    }

    private void setlinkSpeed(byte value)  {
    	linkSpeed = value;
    }
	
    private void setrawSize(long value)  {
    	rawSize = value;
    }

    private void setnonCoercedSize(long value)  {
    	nonCoercedSize = value;
    }

    private void setcoercedSize(long value)  {
    	coercedSize = value;
    }

    private void setenclDeviceId(short value)  {
    	enclDeviceId = value;
    }

    private void setenclIndex(char value)  {
    	enclIndex = value;
    }

    private void setslotNumber(char value)  {
    	slotNumber = value;
    }

    private void setenclPosition(char value)  {
    	enclPosition = value;
    }
    
    private void setcopyBackPartnerId(short value)  {
    	copyBackPartnerId = value;
    }

    public void setenclPartnerDeviceId(short value)  {
    	enclPartnerDeviceId = value;
    }

    private void setmediatype(char value)  {
    	mediatype = value;
    }
    
    public void setPowerState(byte value)  {
    	powerState = value;
    }

    public void setInterfaceType(byte value)  {
    	interfaceType = value;
    }
	    
}
