/*
 * Assigns int ids to menu entries in blocks: top-level items from 1000, actions from 1100,
 * navigation from 2000, and HELP at 3000. Every value is distinct, so a single switch can dispatch
 * on any of them.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

public class MenuConstants {
	/**
	 * MANAGE through INITIALIZE take 1000 to 1005, which stays below the 1100 action block, so the
	 * two blocks cannot collide.
	 */
	public final static int MANAGE = 1000;
	public final static int REFRESH = 1001;
	public final static int SERVER = 1002;
	public final static int EXIT = 1003;
	public final static int CHECKCONSISTENCY = 1004;
	public final static int INITIALIZE = 1005;
	
	public final static int HELP = 3000;
	
	/**
	 * GOTO is 2000, and its targets CONTROLLER through CDROM follow at 2001 to 2007, so each
	 * target's offset from GOTO runs from 1 to 7.
	 */
	public final static int GOTO = 2000;
	public final static int CONTROLLER = 2001;
	public final static int DRIVEGROUP = 2002;
	public final static int PHYSICALDRIVE = 2003;
	public final static int VIRTUALDRIVE = 2004;
	public final static int TAPE = 2005;
	public final static int BBU = 2006;
	public final static int CDROM = 2007;
		
	public final static int CREATEVD  = 1100;
	public final static int ACTIONS  = 1101;
    public final static int ENABLEALARM = 1102; //enable Alarm
    public final static int DISABLEALARM  = 1103; // disable
    public final static int SILANCEALARM = 1104;
    public final static int STARTPR = 1105; // start patrol read
    public final static int STOPPR = 1106; // stop patrol read
    public final static int STARTCC = 1107;// start consistency check
    public final static int STOPCC = 1108;
    public final static int ENABLESSDGUARD = 1109;// enable ssd guard
    public final static int DISABLESSDGUARD = 1110;
    public final static int ENABLESMART = 1111;// enable smart polling
    public final static int DISABLESMART = 1112;
    public final static int STARTINIT = 1113;
    public final static int STOPINIT = 1114;
    public final static int SCANFOREIGN = 1115;
    public final static int LOADCONFIG = 1116;  //Load configuration from disk
    public final static int SAVECONFIG = 1117;  //Save configuration to disk
    public final static int CLEARCONFIG = 1118;  //Clear configuration
    public final static int PRESERVEDCACHE = 1119;  //Preserved Cache
    public final static int ENABLESECURITY = 1120;
    public final static int DISBLESECURITY = 1121;
    public final static int CHANGESECURITYSETTINGS = 1122;
    public final static int SHOWPROGRESS = 1123;
    public final static int LOADFW = 1124;
    public final static int LOADBIOS = 1125;
    public final static int SETCCPROP = 1126;
    public final static int SECUREERASE = 1127;
    public final static int RECONFIG = 1128;//Reconfigure the Physical Drive
    public final static int SETPRPROPERTY = 1129;
    public final static int ENABLEPATROLREAD = 1130;
    public final static int DISABLEPATROLREAD = 1131;
    /**
     * 1132 and 1133 are skipped; the ids resume at 1134 and the block ends at DGPOWERSETTINGS,
     * 1144.
     */
    public final static int ENABLESNAPSHOT = 1134;
    public final static int DISABLESNAPSHOT = 1135;
    public final static int ROLLBACKSNAPSHOT = 1136;
    public final static int DRIVECLEANUPSNAPSHOT = 1137;
    public final static int SETSNAPSHOTPROPERTIES = 1138;
    public final static int CREATESNAPSHOT = 1139;
    public final static int DELETESNAPSHOT = 1140;
    public final static int CREATESSCD = 1141;
    public final static int MODIFYSSC = 1142;
    public final static int EXPANDVD = 1143;
    public final static int DGPOWERSETTINGS = 1144;
}
