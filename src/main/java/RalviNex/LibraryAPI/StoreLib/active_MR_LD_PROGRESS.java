/*
 * Reads one int from a byte buffer and turns four of its bits into booleans for consistency check,
 * background initialization, foreground initialization and reconstruction activity. The
 * constructor delegates to update, which passes bit indices 0 through 3 in turn to
 * KernelConstants.getBitValue and then to the setters, and the setters treat any nonzero value as
 * true.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

public class active_MR_LD_PROGRESS {

	private boolean cc;    /**< Consistency check active*/
	private boolean bgi;    /**< Background Initialization active*/
	private boolean fgi;    /**< Foreground Initialization active*/
	private boolean recon;    /**< Reconstruction active*/
	
	
	public active_MR_LD_PROGRESS(byte buf[], int offset)
	{
		update(buf,offset);
	}

	
	public boolean getcc()
	{
		return cc;
	}
	public boolean getbgi()
	{
		return bgi;
	}
	
	public boolean getfgi()
	{
		return fgi;
	}
	
	public boolean getrecon()
	{
		return recon;
	}
	
	public void setcc(int flag)
	{
		// Any nonzero flag, such as 1, 2 or -1, gives true; only 0 gives false.
		cc = (flag!=0)?true:false;
	}
	public void setbgi(int flag)
	{
		bgi = (flag!=0)?true:false;
	}
	public void setfgi(int flag)
	{
		fgi = (flag!=0)?true:false;
	}
	public void setrecon(int flag)
	{
		recon = (flag!=0)?true:false;
	}
	
	public void update(byte buf[], int offset)
	{
		// j is increased after each call, so the call order fixes the mapping: cc takes index 0,
		// bgi 1, fgi 2 and recon 3. Other bits of the int are ignored.
		int j =0,i1;
		i1 = NetworkToJavaConverter.byteArrayToInt(buf,offset);
		// cc
		setcc(KernelConstants.getBitValue(i1,j++));
		// bgi
		setbgi(KernelConstants.getBitValue(i1,j++));
		// fgi 
		setfgi(KernelConstants.getBitValue(i1,j++));
		// recon
		setrecon(KernelConstants.getBitValue(i1,j++));
	}
	
	
	
}
