/*
 * Describes one RAID level that a logical drive could be reconfigured to, with flags for which
 * operations reach it (adding drives, removing drives, keeping the same drive count) and min/max
 * bounds on how many drives to add or remove. The generator in this package creates these through
 * the package-private constructor and then narrows the bounds with the setters, and the mode
 * selection page reads isNoChnageMode to decide whether the migrate option is enabled.
 */
package GUI.venus.configuration.reconfiguration;

public class RAIDTransitionUnit {
	private byte m_targetPRLevel;
	private boolean m_isAddMode;
	private boolean m_isRemoveMode;
	private boolean m_isNoChnageMode;

	/**
	 * Drive-count bounds default to 0 and stay there unless the generator sets them for a given
	 * source and target pair.
	 */
	private byte minDrivesToAdd; 
	private byte maxDrivesToAdd; 
	private byte minDrivesToRemove;
	private byte maxDrivesToRemove;
	
	
	
	
	/**
	 * Returns a display label for the target level, or an empty string for any level other than 0,
	 * 1, 5, 17 or 6; level 17 gets the same "RAID 1" text as level 1.
	 */
	@Override
	public String toString()
	{
		String RLName = "";
		
		if (m_targetPRLevel == 0) {
			RLName = "RAID 0";
        } else if (m_targetPRLevel == 1) {
			RLName = "RAID 1";
        } else if (m_targetPRLevel == 5) {
			RLName = "RAID 5";
        } else if (m_targetPRLevel == 17) {
			RLName = "RAID 1";
        } else if (m_targetPRLevel == 6) {
			RLName = "RAID 6";
    	}
		
		return RLName;
	}

	public byte getMinDrivesToAdd() {
		return minDrivesToAdd;
	}

	public void setMinDrivesToAdd(byte min) {
		this.minDrivesToAdd = min;
	}
	
	public byte getMaxDrivesToAdd() {
		return maxDrivesToAdd;
	}

	public void setMaxDrivesToAdd(byte max) {
		this.maxDrivesToAdd = max;
	}
	
	public byte getMinDrivesToRemove() {
		return minDrivesToRemove;
	}

	public void setMinDrivesToRemove(byte min) {
		this.minDrivesToRemove = min;
	}

	public byte getMaxDrivesToRemove() {
		return maxDrivesToRemove;
	}

	public void setMaxDrivesToRemove(byte max) {
		this.maxDrivesToRemove = max;
	}
	
	public byte getTargetPRLevel() {
		return m_targetPRLevel;
	}
	public void setTargetPRLevel(byte lvl) {
		this.m_targetPRLevel = lvl;
	}
	public boolean isAddMode() {
		return m_isAddMode;
	}
	public void setAddMode(boolean add) {
		this.m_isAddMode = add;
	}
	public boolean isRemoveMode() {
		return m_isRemoveMode;
	}
	public void setRemoveMode(boolean remove) {
		this.m_isRemoveMode = remove;
	}
	public boolean isNoChnageMode() {
		return m_isNoChnageMode;
	}
	public void setNoChnageMode(boolean noChnage) {
		this.m_isNoChnageMode = noChnage;
	}
	
	/**
	 * Package-private, so only classes in this package can create units; the four count bounds are
	 * left at 0 here.
	 */
	RAIDTransitionUnit(byte targetPRL, boolean add, boolean remove, boolean noChnage){
		this.m_targetPRLevel = targetPRL;
		this.m_isAddMode = add;
		this.m_isRemoveMode = remove;
		this.m_isNoChnageMode = noChnage;
	}

}
