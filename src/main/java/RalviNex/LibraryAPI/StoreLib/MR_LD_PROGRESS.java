/*
 * Decodes a fixed run of five 4-byte progress records, one active_MR_LD_PROGRESS followed by four
 * MR_PROGRESS records in the order cc, bgi, fgi, recon. The constructor only delegates to update.
 * On later calls, update refreshes each existing child object in place and creates a child only
 * where the field is still null.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_LD_PROGRESS {

	private active_MR_LD_PROGRESS  active_MR_LD_PROGRESS1;
	private MR_PROGRESS cc;
	private MR_PROGRESS bgi;
	private MR_PROGRESS fgi;
	private MR_PROGRESS recon;
	
	public MR_LD_PROGRESS(byte[] buffer,int offset)
	{
		update(buffer,offset);		
	}

	public void update(byte[] buffer,int offset)
	{
		// The five records sit at offset, offset+4, offset+8, offset+12 and offset+16, so one
		// update spans 20 bytes.
		if (this.active_MR_LD_PROGRESS1 != null)
			active_MR_LD_PROGRESS1.update(buffer,offset);
		else
			active_MR_LD_PROGRESS1 = new active_MR_LD_PROGRESS(buffer,offset);
		offset+=4; // active_MR_LD_PROGRESS1 is 4 bytes
		
		if (this.cc!= null)
			cc.update(buffer,offset);
		else
			cc = new MR_PROGRESS(buffer,offset);
		
		offset+=4; // MR_PROGRESS is 4 bytes
		
		if (this.bgi == null)
			bgi = new MR_PROGRESS(buffer,offset);
		else
			bgi.update(buffer,offset);

		offset+=4; // MR_PROGRESS is 4 bytes
		
		if (this.fgi != null)
			fgi.update(buffer,offset);
		else
			fgi = new MR_PROGRESS(buffer,offset);
		offset+=4; // MR_PROGRESS is 4 bytes
		
		// Reached after three 4-byte advances of the local offset, so recon is read at the
		// caller's offset+16.
		if (this.recon == null)
			recon = new MR_PROGRESS(buffer,offset);
		else
			recon.update(buffer,offset);
	}

	public active_MR_LD_PROGRESS getactive_MR_LD_PROGRESS1() {
		return active_MR_LD_PROGRESS1;
	}

	public MR_PROGRESS getcc() {
		return cc;
	}

	public MR_PROGRESS getbgi() {
		return bgi;
	}

	public MR_PROGRESS getfgi() {
		return fgi;
	}

	public MR_PROGRESS getrecon() {
		return recon;
	}

	/**
	 * A setter replaces the child object itself; the next update then refreshes whatever object
	 * was set, or builds a new one if null was set.
	 */
	public void setactive_MR_LD_PROGRESS1(
			active_MR_LD_PROGRESS active_MR_LD_PROGRESS1) {
		this.active_MR_LD_PROGRESS1 = active_MR_LD_PROGRESS1;
	}

	public void setcc(MR_PROGRESS cc) {
		this.cc = cc;
	}

	public void setbgi(MR_PROGRESS bgi) {
		this.bgi = bgi;
	}

	public void setfgi(MR_PROGRESS fgi) {
		this.fgi = fgi;
	}

	public void setrecon(MR_PROGRESS recon) {
		this.recon = recon;
	}

	
	
}
