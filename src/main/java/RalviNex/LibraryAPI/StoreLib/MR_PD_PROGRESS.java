/*
 * Holds the progress part of a drive record: an active-flags structure followed by three progress
 * entries, for rebuild, patrol read and clear. The constructor delegates to update, which makes
 * the children on the first pass. Each later call refreshes those same children from the new
 * bytes, so references a caller already holds see the new values.
 */
package RalviNex.LibraryAPI.StoreLib;

public class MR_PD_PROGRESS {
	private active_MR_PD_PROGRESS m_active_MR_PD_PROGRESS1 = null; // Bitmap of working progress flags
	private MR_PROGRESS m_rbld = null; // Progress flags for re-build.
	private MR_PROGRESS m_patrol = null; // Progress flags for patrol read.
	private MR_PROGRESS m_clear = null; // Progress flags for clear.
	private MR_PROGRESS[] reserved = new MR_PROGRESS[4];// Reserved for now.

	/**
	 * Reads 16 bytes starting at offset; data must hold at least offset + 16.
	 */
	public MR_PD_PROGRESS(byte[] data, int offset) {
		update(data, offset);
	}

    public void update(byte[] data, int offset) {
		if (m_active_MR_PD_PROGRESS1 == null) {
			m_active_MR_PD_PROGRESS1 = new active_MR_PD_PROGRESS(data, offset);
		} else {
			m_active_MR_PD_PROGRESS1.update(data, offset);
		}
		// Each entry is 4 bytes wide, so rebuild, patrol and clear start at offsets +4, +8 and
		// +12.
		offset += 4; //sizeof(active_MR_PD_PROGRESS)
		
		if (m_rbld == null) {
			m_rbld = new MR_PROGRESS(data, offset);
		}else{
			m_rbld.update(data, offset);
		}
		offset += 4; //sizeof(MR_PROGRESS)
		
		if (m_patrol == null) {
			m_patrol = new MR_PROGRESS(data, offset);
		}else{
			m_patrol.update(data, offset);
		}
		offset += 4; //sizeof(MR_PROGRESS)
		
		if (m_clear == null) {
			m_clear = new MR_PROGRESS(data, offset);
		}else{
			m_clear.update(data, offset);
		}
		offset += 4; //sizeof(MR_PROGRESS)
	}

	public active_MR_PD_PROGRESS getactive_MR_PD_PROGRESS1(){
		return m_active_MR_PD_PROGRESS1;
	}

	public MR_PROGRESS getrbld(){
		return m_rbld;
	}

	public MR_PROGRESS getpatrol(){
		return m_patrol;
	}

	public MR_PROGRESS getclear(){
		return m_clear;
	}

	public void setactive_MR_PD_PROGRESS1(active_MR_PD_PROGRESS value){
		m_active_MR_PD_PROGRESS1 = value;
	}

    public void setrbld(MR_PROGRESS value)  {
    	m_rbld = value;
    }

    public void setpatrol(MR_PROGRESS value)  {
    	m_patrol = value;
    }

    public void setclear(MR_PROGRESS value)  {
    	m_clear = value;
    }

    
}
