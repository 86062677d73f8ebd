/*
 * Holds the int command codes, laid out by byte. The top byte picks a family: 0x01 CTRL, 0x02 PD,
 * 0x03 LD, 0x04 CFG, 0x05 BBU, 0x06 APP, 0x07 SAS_CONFIG, 0x08 CLUSTER and 0x09 ENCL. The second
 * byte picks a subgroup in that family, and the lower two bytes hold the action and its variant.
 * The class has only constants, so it keeps no state and needs no call order. A constant whose
 * lower three bytes are zero marks a family prefix. One whose lower two bytes are zero marks a
 * subgroup prefix, and is sometimes itself a complete command.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant. javac
 * copies these values into the classes that use them, so a changed value reaches those classes
 * only after they are recompiled.
 */
public final class MR_DCMD {
	/**
	 * Worked split: MR_DCMD_CTRL_ALARM_ENABLE is 0x01030200. Byte 0x01 is the CTRL family, 0x03
	 * the ALARM subgroup, 0x02 the action and 0x00 the variant. Masking it with 0xFFFF0000 gives
	 * 0x01030000, which equals MR_DCMD_CTRL_ALARM.
	 */
	public final static int MR_DCMD_CTRL = 0x01000000;
	public final static int MR_DCMD_CTRL_GET_INFO  = 0x01010000;
	public final static int MR_DCMD_CTRL_PROPERTIES = 0x01020000;
	/**
	 * Get and set differ only in the third byte (0x01 and 0x02) under the 0x0102 prefix of
	 * MR_DCMD_CTRL_PROPERTIES.
	 */
	public final static int MR_DCMD_CTRL_PROPERTIES_GET = 0x01020100;
	public final static int MR_DCMD_CTRL_PROPERTIES_SET = 0x01020200;
	public final static int MR_DCMD_CTRL_ALARM = 0x01030000;
	public final static int MR_DCMD_CTRL_ALARM_GET    =  0x01030100;
	public final static int MR_DCMD_CTRL_ALARM_ENABLE =   0x01030200;
	public final static int MR_DCMD_CTRL_ALARM_DISABLE = 0x01030300;
	public final static int MR_DCMD_CTRL_ALARM_SILENCE = 0x01030400;
	public final static int MR_DCMD_CTRL_ALARM_TEST   =  0x01030500;

	/**
	 * Event codes share the 0x0104 prefix, with actions 0x01 to 0x05 in the third byte and a zero
	 * fourth byte.
	 */
	public final static int MR_DCMD_CTRL_EVENT        =    0x01040000;
	public final static int MR_DCMD_CTRL_EVENT_GET_INFO= 0x01040100;
	public final static int MR_DCMD_CTRL_EVENT_CLEAR  =    0x01040200;
	public final static int MR_DCMD_CTRL_EVENT_GET  =      0x01040300;
	public final static int MR_DCMD_CTRL_EVENT_COUNT =     0x01040400;
	public final static int MR_DCMD_CTRL_EVENT_WAIT    =   0x01040500;
	/**
	 * Shutdown (0x0105) and hibernate (0x0106) are subgroup-level values with no action byte set.
	 */
	public final static int MR_DCMD_CTRL_SHUTDOWN     =    0x01050000;
	public final static int MR_DCMD_CTRL_HIBERNATE_STANDBY =  0x01060000;
	public final static int MR_DCMD_CTRL_PR             =    0x01070000;
	public final static int MR_DCMD_CTRL_PR_GET_STATUS     =0x01070100;
	public final static int MR_DCMD_CTRL_PR_GET_PROPERTIES =0x01070200;
	public final static int MR_DCMD_CTRL_PR_SET_PROPERTIES =0x01070300;
	public final static int MR_DCMD_CTRL_PR_START         =    0x01070400;
	public final static int MR_DCMD_CTRL_PR_STOP          =    0x01070500;
	public final static int MR_DCMD_CTRL_TIME            =     0x01080000;
	/**
	 * Time codes also use the fourth byte. 0x01080101 and 0x01080102 are get and set under third
	 * byte 0x01, and the SECS pair repeats that under third byte 0x02. So each pair differs only
	 * in its lowest byte.
	 */
	public final static int MR_DCMD_CTRL_TIME_GET            = 0x01080101;
	public final static int MR_DCMD_CTRL_TIME_SET            = 0x01080102;
	public final static int MR_DCMD_CTRL_TIME_SECS_GET        =0x01080201;
	public final static int MR_DCMD_CTRL_TIME_SECS_SET        =0x01080202;
	public final static int MR_DCMD_CTRL_TTY               = 0x01090000;
	public final static int MR_DCMD_CTRL_TTY_CLEAR          = 0x01090100;
	public final static int MR_DCMD_CTRL_TTY_READ            =0x01090200;
	/**
	 * Although the name starts with TTY, this code's second byte is 0x0A, so it and the four codes
	 * below form a subgroup apart from MR_DCMD_CTRL_TTY (0x0109). For example, masking 0x010A0100
	 * with 0xFFFF0000 gives 0x010A0000, not 0x01090000.
	 */
	public final static int MR_DCMD_CTRL_TTY_BBU             =0x010A0000;
    public final static int MR_DCMD_CTRL_TTY_BBU_GET        =  0x010A0100;
    public final static int MR_DCMD_CTRL_TTY_BBU_SET_OFF    =  0x010A0200;
    public final static int MR_DCMD_CTRL_TTY_BBU_SET_ON    =   0x010A0300;
    public final static int MR_DCMD_CTRL_TTY_BBU_SET_TEMP_ON = 0x010A0400;
    public final static int MR_DCMD_CTRL_ENV               = 0x010B0000;
    public final static int MR_DCMD_CTRL_ENV_GET_DATA       = 0x010B0100;
    public final static int MR_DCMD_CTRL_BIOS               =0x010C0000;
    public final static int MR_DCMD_CTRL_BIOS_DATA_GET      = 0x010C0100;
   	public final static int MR_DCMD_CTRL_BIOS_DATA_SET      = 0x010C0200;
   	public final static int MR_DCMD_CTRL_BIOS_BOOT_MSG_GET  = 0x010C0300;
    public final static int MR_DCMD_CTRL_BIOS_BOOT_MSG_SEND_KEYSTROKE = 0x010C0400;
    public final static int MR_DCMD_CTRL_SET_FACTORY_DEFAULTS = 0x010D0000;
    public final static int MR_DCMD_CTRL_MFC            = 		0x010E0000;
    public final static int MR_DCMD_CTRL_MFC_PCI_GET      = 	0x010E0100;
    /**
     * The DEFAULTS and MFG entries carry their get/set or variant number in the fourth byte (0x01,
     * 0x02), under third bytes 0x02 and 0x03. MR_DCMD_CTRL_MFC_PCI_GET, by contrast, has a zero
     * fourth byte.
     */
    public final static int MR_DCMD_CTRL_MFC_DEFAULTS_GET  = 	0x010E0201;
    public final static int MR_DCMD_CTRL_MFC_DEFAULTS_SET   = 	0x010E0202;
    public final static int MR_DCMD_CTRL_MFC_MFG_GET         = 0x010E0301;
    public final static int MR_DCMD_CTRL_MFC_MFG_2_GET       = 0x010E0302;
    public final static int MR_DCMD_CTRL_FLASH_FW           = 	0x010F0000;
    public final static int MR_DCMD_CTRL_FLASH_FW_OPEN     = 	0x010F0100;
    public final static int MR_DCMD_CTRL_FLASH_FW_DOWNLOAD  = 	0x010F0200;
    public final static int MR_DCMD_CTRL_FLASH_FW_FLASH    = 	0x010F0300;
    public final static int MR_DCMD_CTRL_FLASH_FW_CLOSE    = 	0x010F0400;
    public final static int MR_DCMD_CTRL_CACHE             =		0x01100000;
    /**
     * The 0x10 here is in the third byte: 0x01101000 is prefix 0x0110, action 0x10, variant 0x00.
     * The other CTRL subgroups in this file use action bytes from 0x01 to 0x05.
     */
    public final static int MR_DCMD_CTRL_CACHE_FLUSH       = 	0x01101000;
	/**
	 * PD family 0x02. Its subgroups run 0x01 to 0x09, then 0x0B, 0x0C and 0x0D, the last two
	 * declared further down. No PD constant in this class has second byte 0x0A.
	 */
	public final static int MR_DCMD_PD                  = 		0x02000000;
    public final static int MR_DCMD_PD_GET_LIST         = 		0x02010000;
    public final static int MR_DCMD_PD_GET_INFO        = 		0x02020000;
    public final static int MR_DCMD_PD_STATE           = 		0x02030000;
    public final static int MR_DCMD_PD_STATE_SET        =   	0x02030100;
    public final static int MR_DCMD_PD_REBUILD          =   	0x02040000;
    public final static int MR_DCMD_PD_REBUILD_START     =  	0x02040100;
    public final static int MR_DCMD_PD_REBUILD_ABORT     = 	0x02040200;
    public final static int MR_DCMD_PD_CLEAR             = 	0x02050000;
    public final static int MR_DCMD_PD_CLEAR_START       = 	0x02050100;
    public final static int MR_DCMD_PD_CLEAR_ABORT       = 	0x02050200;
    public final static int MR_DCMD_PD_GET_PROGRESS      = 	0x02060000;
    public final static int MR_DCMD_PD_LOCATE            = 	0x02070000;
    public final static int MR_DCMD_PD_LOCATE_START      = 	0x02070100;
    public final static int MR_DCMD_PD_LOCATE_STOP        =  	0x02070200;
    public final static int MR_DCMD_PD_MISSING             = 	0x02080000;
    public final static int MR_DCMD_PD_MISSING_MARK       = 	0x02080100;
    public final static int MR_DCMD_PD_MISSING_REPLACE    = 	0x02080200;
    public final static int MR_DCMD_PD_REMOVE             =  0x02090000;
    public final static int MR_DCMD_PD_REMOVE_PREP       =  	0x02090100;
    public final static int MR_DCMD_PD_REMOVE_UNDO        = 	0x02090200;
    public final static int MR_DCMD_PD_COPYBACK           =  0x020B0000;
    public final static int MR_DCMD_PD_COPYBACK_START     =  0x020B0100;
    public final static int MR_DCMD_PD_COPYBACK_ABORT     =  0x020B0200;
    /**
     * LD family 0x03. DISCARD_BBM_LOG (subgroup 0x0E) is declared first, yet it sorts after every
     * LD subgroup here except 0x0F and 0x10. Source order carries no meaning for these values.
     */
    public final static int MR_DCMD_LD                    =  0x03000000;
    public final static int MR_DCMD_LD_DISCARD_BBM_LOG   =   0x030E0000;
    public final static int MR_DCMD_LD_GET_LIST           =  0x03010000;
    public final static int MR_DCMD_LD_GET_INFO        =      0x03020000;
    public final static int MR_DCMD_LD_GET_PROPERTIES      =  0x03030000;
    public final static int MR_DCMD_LD_SET_PROPERTIES      =  0x03040000;
     public final static int MR_DCMD_LD_CC                 =   0x03050000;
     public final static int MR_DCMD_LD_CC_START         =    0x03050100;
     public final static int MR_DCMD_LD_CC_ABORT          =   0x03050200;
     public final static int MR_DCMD_LD_INIT                   =   0x03060000;
     public final static int MR_DCMD_LD_INIT_START              =   0x03060100;
     public final static int MR_DCMD_LD_INIT_ABORT               =   0x03060200;
     public final static int MR_DCMD_LD_RECONS                   = 0x03070000;
     public final static int MR_DCMD_LD_RECONS_START              =  0x03070100;
     public final static int MR_DCMD_LD_RECONS_GET_INFO            =0x03070200;
     public final static int MR_DCMD_LD_PROGRESS                   = 0x03080000;
     public final static int MR_DCMD_LD_DELETE                     =   0x03090000;
     public final static int MR_DCMD_LD_LOCATE                   =    0x030A0000;
     public final static int MR_DCMD_LD_LOCATE_START               =  0x030A0100;
     public final static int MR_DCMD_LD_LOCATE_STOP                 = 0x030A0200;
     public final static int MR_DCMD_CFG                          =  0x04000000;
     public final static int MR_DCMD_CFG_READ                       = 0x04010000;
     public final static int MR_DCMD_CFG_ADD                       =  0x04020000;
     public final static int MR_DCMD_CFG_CLEAR                      = 0x04030000;
     public final static int MR_DCMD_CFG_MAKE_SPARE                 = 0x04040000;
     public final static int MR_DCMD_CFG_REMOVE_SPARE               = 0x04050000;
     /**
      * MR_DCMD_CFG_RESIZE_ARRAY and MR_DCMD_CFG_FOREIGN both equal 0x04060000. A switch over codes
      * therefore cannot have a separate case for each, and a code read back cannot tell the two
      * names apart. The foreign-config codes below extend the same 0x0406 prefix with third bytes
      * 0x01 to 0x05.
      */
     public final static int MR_DCMD_CFG_RESIZE_ARRAY               = 0x04060000;
     public final static int MR_DCMD_CFG_FOREIGN                   =  0x04060000;
     public final static int MR_DCMD_SCAN_FOR_FOREIGN_CONFIGS       = 0x04060100;
     public final static int MR_DCMD_CFG_FOREIGN_READ               = 0x04060200;
     public final static int MR_DCMD_CFG_FOREIGN_READ_AFTER_IMPORT  =  0x04060300;
     public final static int MR_DCMD_CFG_FOREIGN_IMPORT             = 0x04060400;
     public final static int MR_DCMD_CFG_FOREIGN_CLEAR            =   0x04060500;
     /**
      * BBU family 0x05. The PROPERTIES pair (0x0505) and the MFG pair (0x0506) have no subgroup
      * constant; their third byte, 0x01 or 0x02, picks the action.
      */
     public final static int MR_DCMD_BBU                         = 0x05000000;
     public final static int MR_DCMD_BBU_GET_STATUS              =  0x05010000;
     public final static int MR_DCMD_BBU_GET_CAPACITY_INFO        =  0x05020000;
     public final static int MR_DCMD_BBU_GET_DESIGN_INFO          = 0x05030000;
     public final static int MR_DCMD_BBU_LEARN                   =  0x05040000;
     public final static int MR_DCMD_BBU_PROPERTIES_GET            = 0x05050100;
     public final static int MR_DCMD_BBU_PROPERTIES_SET            =   0x05050200;
     public final static int MR_DCMD_BBU_MFG_SLEEP               =   0x05060100;
     public final static int MR_DCMD_BBU_MFG_SEAL                  =  0x05060200;
     /**
      * Each APP action, 0x0601 to 0x0606, is its own subgroup and has zero lower bytes.
      */
     public final static int MR_DCMD_APP                         =   0x06000000;
     public final static int MR_DCMD_APP_OPEN                     =   0x06010000;
     public final static int MR_DCMD_APP_SEND_INPUT                 =   0x06020000;
     public final static int MR_DCMD_APP_GET_OUTPUT                  =   0x06030000;
     public final static int MR_DCMD_APP_EXEC                        =   0x06040000;
     public final static int MR_DCMD_APP_CLOSE                         =   0x06050000;
     public final static int MR_DCMD_APP_LOAD                           =   0x06060000;

     /**
      * SAS_CONFIG family 0x07. Its other two members, MUX_MODE_GET_LIST (0x07020100) and
      * GET_CONNECTORS (0x07030000), are declared after the enclosure codes.
      */
     public final static int MR_DCMD_SAS_CONFIG                       = 0x07000000;
     public final static int MR_DCMD_SAS_CONFIG_GET_PHY_CONNECTIONS = 0x07010000;

     /**
      * CLUSTER has only its family constant. The ENCL family 0x09 has two codes, both at subgroup
      * level.
      */
     public final static int MR_DCMD_CLUSTER                      =   0x08000000;
     public final static int MR_DCMD_ENCL                         =    0x09000000;
     public final static int MR_DCMD_ENCL_GET_LIST                 =    0x09010000;
     public final static int MR_DCMD_ENCL_LOCATE                   =     0x09020000;

     public final static int MR_DCMD_SAS_CONFIG_MUX_MODE_GET_LIST = 0x07020100;
     public final static int MR_DCMD_SAS_CONFIG_GET_CONNECTORS    = 0x07030000;

     /**
      * The schedule subgroup is 0x0114 under CTRL. No CTRL constant in this class uses second
      * bytes 0x11 to 0x13.
      */
     public final static int MR_DCMD_CTRL_CC_SCHEDULE =                 0x01140000;
     public final static int MR_DCMD_CTRL_CC_SCHEDULE_GET_STATUS       = 0x01140100;
     public final static int MR_DCMD_CTRL_CC_SCHEDULE_GET_PROPERTIES   = 0x01140200;
     public final static int MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES   = 0x01140300;
     public final static int MR_DCMD_CTRL_CC_SCHEDULE_START            =  0x01140400;
     public final static int MR_DCMD_CTRL_CC_SCHEDULE_STOP             =  0x01140500;

     public final static int MR_DCMD_LD_GET_PINNED_LIST               = 0x030D0000;
     public final static int MR_DCMD_LD_DISCARD_PINNED                = 0x030D0100;
	
	 /**
	  * Lock-key codes share the 0x0115 prefix but are not declared in numeric order: their third
	  * bytes run 01, 02, 07, 09, 08, 05. KEYID get and set (0x01150301, 0x01150302) use the fourth
	  * byte under third byte 0x03. Third bytes 0x04 and 0x06 have no constant.
	  */
	 public final static int MR_DCMD_CTRL_LOCK_KEY                   =  0x01150000;
	 public final static int MR_DCMD_CTRL_LOCK_KEY_CREATE             =  0x01150100;
	 public final static int MR_DCMD_CTRL_LOCK_KEY_SUGGEST_PASSPHRASE =  0x01150200;
	 public final static int MR_DCMD_CTRL_LOCK_KEY_REKEY              =  0x01150700;
	 public final static int MR_DCMD_CTRL_LOCK_KEY_DESTROY            =  0x01150900;
	 public final static int MR_DCMD_CTRL_LOCK_KEY_FROM_ESCROW        = 0x01150800;
	 public final static int MR_DCMD_CTRL_LOCK_KEY_VERIFY_ESCROW      =  0x01150500;
	 public final static int MR_DCMD_LD_SECURE                       =   0x030C0000;
	 public final static int MR_DCMD_PD_RECOVER_LOCKED               =   0x020C0100;
	 /**
	  * MR_DCMD_PD_LOCK_KEY_REKEY and MR_DCMD_PD_POWER both equal 0x020D0000, so they cannot be
	  * separate switch cases or be told apart as values. The two power-state codes extend that
	  * 0x020D prefix with third bytes 0x01 and 0x02.
	  */
	 public final static int MR_DCMD_PD_LOCK_KEY_REKEY                =  0x020D0000;
	 public final static int MR_DCMD_CTRL_LOCK_KEY_KEYID_GET          =  0x01150301;
	 public final static int MR_DCMD_CTRL_LOCK_KEY_KEYID_SET          =  0x01150302;
	 public final static int MR_DCMD_PD_REPROVISION                  =   0x020C0300;
	 public final static int MR_DCMD_PD_POWER						 =   0x020D0000;
	 public final static int MR_DCMD_PD_POWER_STATE_GET              =   0x020D0100;
	 public final static int MR_DCMD_PD_POWER_STATE_SET              =   0x020D0200;
     
	 /**
	  * The 0x030F snapshot prefix has no constant of its own. Third bytes step from 0x01 to 0x0D
	  * in source order, always with a zero fourth byte.
	  */
	 public static final int MR_DCMD_LD_SNAPSHOT_ENABLE               =  0x030F0100;
	 public static final int MR_DCMD_LD_SNAPSHOT_DISABLE              =  0x030F0200;
	 public static final int MR_DCMD_LD_SNAPSHOT_PIT_CREATE           =  0x030F0300;
	 public static final int MR_DCMD_LD_SNAPSHOT_PIT_DELETE           =  0x030F0400;
	 public static final int MR_DCMD_LD_SNAPSHOT_VIEW_CREATE         =   0x030F0500;
	 public static final int MR_DCMD_LD_SNAPSHOT_VIEW_DELETE          =  0x030F0600;
	 public static final int MR_DCMD_LD_SNAPSHOT_PIT_ROLLBACK         = 0x030F0700;
	 public static final int MR_DCMD_LD_SNAPSHOT_GET_INFO            =   0x030F0800;
	 public static final int MR_DCMD_LD_SNAPSHOT_VIEW_GET_INFO         = 0x030F0900;
	 public static final int MR_DCMD_LD_SNAPSHOT_GET_VIEW_LIST          = 0x030F0A00;
	 public static final int MR_DCMD_LD_SNAPSHOT_REPOSITORY_GET_LDS   =   0x030F0B00;
	 public static final int MR_DCMD_LD_SNAPSHOT_REPOSITORY_GET_SPACE   =  0x030F0C00;
	 public static final int MR_DCMD_LD_SNAPSHOT_GARBAGE_COLLECTION   =    0x030F0D00;
	 
	 /**
	  * Lies under the prefix of MR_DCMD_LD_GET_LIST: masking 0x03010100 with 0xFFFF0000 gives
	  * 0x03010000.
	  */
	 public final static int MR_DCMD_LD_LIST_QUERY                      =  0x03010100;
	 /**
	  * SSCD codes use subgroup 0x0310, with set as third byte 0x01 and get as 0x02; no constant
	  * names the prefix itself.
	  */
	 public final static int MR_DCMD_LD_SSCD_SET_LDS                      =  0x03100100;
	 public final static int MR_DCMD_LD_SSCD_GET_LDS                       = 0x03100200;
}
