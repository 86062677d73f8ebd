/*
 * Gives each event-argument layout a small int code. The codes run 0x00 (NONE) through 0x29 with
 * no gaps and no repeats, so they can serve as distinct switch cases or as indexes into an array.
 */
package RalviNex.LibraryAPI.StoreLib.Constants;

/**
 * Unlike MR_DCMD, this class is not final, so it can be subclassed, and its implicit public
 * constructor lets it be instantiated.
 */
public class MR_EVT_ARGS {
	public final static int MR_EVT_ARGS_NONE = 0x00;
	public final static int MR_EVT_ARGS_CDB_SENSE = 0x01;
	public final static int MR_EVT_ARGS_LD = 0x02;
	public final static int MR_EVT_ARGS_LD_COUNT  = 0x03;
	public final static int MR_EVT_ARGS_LD_LBA   = 0x04;
	public final static int MR_EVT_ARGS_LD_OWNER  = 0x05;
	public final static int MR_EVT_ARGS_LD_LBA_PD_LBA = 0x06;
	public final static int MR_EVT_ARGS_LD_PROG   = 0x07;
	public final static int MR_EVT_ARGS_LD_STATE   = 0x08;
	public final static int MR_EVT_ARGS_LD_STRIP   = 0x09;
	public final static int MR_EVT_ARGS_PD         = 0x0A;
	public final static int MR_EVT_ARGS_PD_ERR     = 0x0B;
	public final static int MR_EVT_ARGS_PD_LBA    = 0x0C;
	public final static int MR_EVT_ARGS_PD_LBA_LD  = 0x0D;
	public final static int MR_EVT_ARGS_PD_PROG    = 0x0E;
	public final static int MR_EVT_ARGS_PD_STATE   = 0x0F;
	public final static int MR_EVT_ARGS_PCI        = 0x10;
	public final static int MR_EVT_ARGS_RATE       = 0x11;
	public final static int MR_EVT_ARGS_STR        = 0x12;
	public final static int MR_EVT_ARGS_TIME       = 0x13;
	public final static int MR_EVT_ARGS_ECC        = 0x14;
	public final static int MR_EVT_ARGS_LD_PROP    = 0x15;
	public final static int MR_EVT_ARGS_PD_SPARE    = 0x16;
	public final static int MR_EVT_ARGS_PD_INDEX    = 0x17;
	public final static int MR_EVT_ARGS_DIAG_PASS   = 0x18;
	public final static int MR_EVT_ARGS_DIAG_FAIL    = 0x19;
	/**
	 * From here on the literals use lowercase hex digits; 0x1a is 26, exactly one more than
	 * MR_EVT_ARGS_DIAG_FAIL.
	 */
	public final static int MR_EVT_ARGS_PD_LBA_LBA   = 0x1a;
	public final static int MR_EVT_ARGS_PORT_PHY      = 0x1b;
	public final static int MR_EVT_ARGS_PD_MISSING   = 0x1c;
	public final static int MR_EVT_ARGS_PD_ADDRESS   = 0x1d;
	public final static int MR_EVT_ARGS_BITMAP      = 0x1e;
	public final static int MR_EVT_ARGS_CONNECTOR   = 0x1f;
	public final static int MR_EVT_ARGS_PD_PD     = 0x20;
	public final static int MR_EVT_ARGS_PD_FRU     = 0x21;
	public final static int MR_EVT_ARGS_PD_PATHINFO = 0x22;
	public final static int MR_EVT_ARGS_PD_POWER_STATE = 0x23;
	public final static int MR_EVT_ARGS_GENERIC     = 0x24;
	public final static int MR_EVT_ARGS_KEYINFO      =0x25;
	public final static int MR_EVT_ARGS_LD_LD          = 0x26;
	public final static int MR_EVT_ARGS_LD_PIT        = 0x27;
	public final static int MR_EVT_ARGS_LD_VIEW    = 0x28;
	/**
	 * 0x29 (41) is the highest code, so an array of 42 entries covers every value in this class.
	 */
	public final static int MR_EVT_ARGS_LD_SNAP_PROG = 0x29;
}
