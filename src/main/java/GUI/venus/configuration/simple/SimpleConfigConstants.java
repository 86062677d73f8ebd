/*
 * Holds the limits and codes shared by the simple configuration engine, which extends this class
 * so it can use them without qualifying them. The RAID level choices are the indexes 0 through 8,
 * and the drive type codes 1, 2 and 4 are distinct single bits.
 */
package GUI.venus.configuration.simple;

public class SimpleConfigConstants {
	
	public static final int MAX_VIRTUAL_DRIVES_PER_CONTROLLER = 64;
	public static final int MAX_PD_PER_ARRAY					 = 32;
	
	// Supported RAID Levels
	public static final int RAID_LEVEL_0						  = 0;
	public static final int RAID_LEVEL_1						  = 1;
	/**
	 * The engine treats each _WITH_HS level like its base level when it derives PRL, RLQ and the
	 * capacity factor.
	 */
	public static final int RAID_LEVEL_1_WITH_HS				  = 2;
	public static final int RAID_LEVEL_5						  = 3;
	public static final int RAID_LEVEL_5_WITH_HS				  = 4;
	public static final int RAID_LEVEL_6						  = 5;
	public static final int RAID_LEVEL_6_WITH_HS				  = 6;
	public static final int RAID_LEVEL_1E						  = 7;
	public static final int RAID_LEVEL_10						  = 8;
	
	// Supported Drive Types
	public static final int DRIVE_TYPE_SAS						  = 4;
	public static final int DRIVE_TYPE_FDE					  	  = 2;
	public static final int DRIVE_TYPE_SSD						  = 1;

}
