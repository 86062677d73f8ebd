/*
 * Holds an 8-byte timestamp: a two-byte year, one byte each for month, day, hour, minute and
 * second, and a reserved byte. The constructor reads those fields in that order. getByteArray
 * rebuilds the same 8-byte layout from the fields, with the year going through
 * NetworkToJavaConverter both ways.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class MR_TIME_STAMP {
	private short year;
	private byte month;
	private byte day;
	private byte hour; 
	private byte min; 
	private byte sec;
	private byte reserved;

	/**
	 * Needs data to hold at least offset + 8 bytes. The bytes are stored signed and unchecked, so
	 * no range check is made on month, hour and the rest.
	 */
	public MR_TIME_STAMP(byte[] data, int offset) {
		int i = 0;

		setyear(NetworkToJavaConverter.byteArrayToShort(data, offset));
		offset += 2;
		
		month = data[offset];
		offset += 1;

		day = data[offset];
		offset += 1;

		hour = data[offset];
		offset += 1;

		min = data[offset];
		offset += 1;

		sec = data[offset];
		offset += 1;

		reserved = data[offset];
		offset += 1;

	}

	public short getyear(){
		return year;
	}

	public byte getmonth(){
		return month;
	}

	public byte getday(){
		return day;
	}

	public byte gethour(){
		return hour;
	}

	public byte getmin(){
		return min;
	}

	public byte getsec(){
		return sec;
	}

	public byte getreserved(){
		return reserved;
	}

	public void setyear(short value){
		year = value;
	}

    public void setmonth(byte value)  {
    	month = value;
    }

    public void setday(byte value)  {
    	day = value;
    }

    public void sethour(byte value)  {
    	hour = value;
    }

    public void setmin(byte value)  {
    	min = value;
    }

    public void setsec(byte value)  {
    	sec = value;
    }

    public void setreserved(byte value)  {
    	reserved = value;
    }

    /**
     * Writes bytes 0 through 6 only. The reserved field is not copied, so byte 7 of the result is
     * always 0.
     */
    public byte[] getByteArray()  {
		byte[] data = new byte[8];
		int offset = 0;

		NetworkToJavaConverter.shortTobyteArray(year, data, offset);
		offset += 2;
		
		data[offset] = month;
		offset += 1;

		data[offset] = day;
		offset += 1;

		data[offset] = hour;
		offset += 1;

		data[offset] = min;
		offset += 1;

		data[offset] = sec;
		offset += 1;

    	return data;
    }

}
