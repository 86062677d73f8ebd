package RalviNex.Operations;

/**
 * Operation codes of the device objects, named for the operation menus: menu-config.xml gives a
 * menu item's command as "RalviNexCommand.<FIELD>", and a physical drive item's parameter the same
 * way. Large codes (DCMD numbers) are named by MR_DCMD instead.
 */
public class RalviNexCommand {

	/* Controller */
	public static final int SET_ADJUSTABLE_TASK_RATES = 2;
	public static final int FLASH_FIRMWARE = 3;
	public static final int START_PATROL_READ = 17;
	public static final int STOP_PATROL_READ = 18;
	public static final int POWER_SETTINGS = 24;
	public static final int ENABLE_SSD_GUARD = 27;
	public static final int DISABLE_SSD_GUARD = 28;
	/**
	 * 33282 is 0x8202. Bit 0x8000 marks an agent ("kernel") operation, which is sent with a byte
	 * parameter rather than as a DCMD.
	 */
	public static final int SMART_POLLING = 33282;

	/* Virtual drive */
	public static final int SET_VD_PROPERTIES = 2;
	/**
	 * Codes repeat across the groups (3 is FLASH_FIRMWARE, DELETE_VD and START_LEARN_CYCLE). The
	 * object the operation is fired on decides which one is meant.
	 */
	public static final int DELETE_VD = 3;
	public static final int START_CONSISTENCY_CHECK = 6;
	public static final int START_INITIALIZATION = 9;
	public static final int EXPAND_VD = 12;

	/* Physical drive */
	public static final int MAKE_ONLINE = 1;
	public static final int MAKE_OFFLINE = 2;
	public static final int REPLACE_MISSING = 3;
	public static final int MARK_MISSING = 4;
	public static final int REBUILD = 5;
	public static final int REMOVE_HOTSPARE = 13;
	public static final int PREPARE_FOR_REMOVAL = 14;
	public static final int UNDO_PREPARE_FOR_REMOVAL = 15;
	public static final int CHANGE_USAGE = 19;
	public static final int MAKE_GLOBAL_HOTSPARE = 20;
	public static final int MAKE_DEDICATED_HOTSPARE = 21;
	/**
	 * 33540 and 33541 are 0x8304 and 0x8305, also agent operations with bit 0x8000 set.
	 */
	public static final int OEM_DRIVE_COMMAND_1 = 33540;
	public static final int OEM_DRIVE_COMMAND_2 = 33541;

	/* Parameters of CHANGE_USAGE */
	public static final int USAGE_MAKE_UNCONFIGURED_GOOD = 0;
	public static final int USAGE_MAKE_JBOD = 1;
	public static final int USAGE_MAKE_JBOD_UNCONFIGURED_GOOD = 2;

	/* Battery */
	public static final int START_LEARN_CYCLE = 3;
	public static final int REFRESH_BBU = 4;
	public static final int SET_LEARN_CYCLE_PROPERTIES = 5;
}
