/*
 * Decodes physical drive activity flags from one int using direct bit masks. Each field keeps the
 * masked value rather than 0 or 1, so callers should test for nonzero. The constructor delegates
 * to update, and because the setters are private, update is the only way the fields change.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

public class active_MR_PD_PROGRESS {

	private int rbld; /**< rebuild active */
	private int copyback; /**< copyback active */
	private int patrol;  /**< Patrol read active */
	private int clear;  /**< Clear active */
	private int reserved; /**< Reserved for future use */
	
	
	
	public active_MR_PD_PROGRESS(byte buf[], int offset)
	{
		update(buf, offset);
	}
	
	public void update(byte buf[],int offset)
	{
		int val = NetworkToJavaConverter.byteArrayToInt(buf, offset);
		// The bits map as follows: bit 0 is rbld, bit 1 patrol, bit 2 clear, bit 3 copyback and
		// bit 4 reserved, which is not the order the fields are declared in. Example: val = 0x0A
		// gives patrol 2, copyback 8, and 0 for rbld, clear and reserved.
		setrbld(val & (1<<0));
		
		setpatrol(val & (1<<1));
		
		setclear(val & (1<<2));
		
		setCopyBack(val & (1<<3));
		
		setreserved(val & (1<<4));
		
	}
	
	//getters
	public int getrbld()
	{
		return rbld;
	}
	/**
	 * Returns 8 when copyback is active, not 1, because update stores the masked bit as is.
	 */
	public int getCopyBack()
	{
		return copyback;
	}
	public int getpatrol()
	{
		return patrol;
	}
	public int getclear()
	{
		return clear;
	}
	public int getreserved()
	{
		return reserved;
	}
	
	// setters
	private void setrbld(int s)
	{
		rbld = s;
	}
	private void setpatrol(int s)
	{
		patrol =s;
	}
	private void setclear(int s)
	{
		clear = s;
	}
	private void setreserved(int s)
	{
		reserved = s;
	}
	private void setCopyBack(int s)
	{
		copyback = s;
	}
}
