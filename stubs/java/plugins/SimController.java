/*
 * Stand-in for the RAID controller: the simulated controller "firmware" behind RaidControllerPlugin.
 * Not part of the program. It keeps the whole controller in memory (controller info and properties,
 * drives, enclosure sensors, battery, the configuration as the project's MR_CONFIG_DATA, foreign
 * configurations, security key, preserved cache, snapshots, event log, patrol read and schedules),
 * answers every command from that state and the request, changes the state on writes, raises an
 * event for each change and advances background work on a timer thread.
 */
package plugins;

import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_LD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_ENABLE_PARAMS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_PIT_VIEW_PARAMS;
import RalviNex.LibraryAPI.StoreLib.MR_PD_DEVICEID_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.MR_TIME_STAMP;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;

final class SimController
{
	interface EventSink
	{
		void post(byte[] mrEvtDetail);
	}

	// reply status values
	static final int OK = 0, UNKNOWN = 1, INVALID = 3, REFUSED = 12, IN_PROGRESS = 85, NO_SPACE = 91;

	private static final int DONE = 65535, STEP = 6554;	// progress units: ten steps of the timer
	private static final long TICK_MS = 300;
	private static final int EVT_NONE = 0x00, EVT_LD = 0x02, EVT_LD_PROG = 0x07, EVT_LD_STATE = 0x08, EVT_PD = 0x0A,
			EVT_PD_PROG = 0x0E, EVT_PD_STATE = 0x0F, EVT_LD_PROP = 0x15, EVT_PD_SPARE = 0x16, EVT_PD_PD = 0x20;
	private static final int MAX_LDS = 64, MAX_PITS = 8, KEY_FIELD = 64;

	// controller
	private final String product, serial, packageVersion, biosVersion, nvdataVersion;
	private String firmwareVersion;
	private final int memoryMB;
	private MR_CTRL_PROP props;
	private MR_PR_PROPERTIES patrolProps;
	private MR_CC_SCHEDULE_PROPERTIES ccSchedule;
	private int patrolIterations;
	private boolean patrolRunning, alarmSounding;
	private int smartMode = 1;
	private ByteArrayOutputStream flashImage;
	private int flashComponent = -1;

	// security
	private String keyId = "", key = "";
	private int keyBinding;			// 0 none, 1 key, 2 key with pass phrase, 4 external key management
	private int passPhraseCount;

	// devices: the disks and the enclosure, by device id
	private final TreeMap<Short, SimDrive> devices = new TreeMap<Short, SimDrive>();
	private SimDrive enclosure;
	private int fans, supplies, sensors, slots;

	// battery
	private final boolean battery;
	/** Whether the controller reports external key manager support (controller.ekm). */
	private final boolean ekm;
	/** Whether the controller reports adapter type 3, whose virtual drives offer online capacity expansion (controller.oce). */
	private final boolean oce;
	private int learn;				// 0 idle, 1 requested, 2 discharging, 3 charging
	private int remaining = 1150, cycles = 12;
	private final int fullCapacity = 1200;
	private int autoLearnMode, learnPeriod = 30 * 24 * 3600, nextLearn;

	// configuration, foreign configurations, preserved cache
	private final MR_CONFIG_DATA config = new MR_CONFIG_DATA();
	private final TreeMap<Integer, SimVd> vds = new TreeMap<Integer, SimVd>();
	private final List<Foreign> foreign = new ArrayList<Foreign>();
	private final TreeSet<Integer> pinned = new TreeSet<Integer>();

	// event log
	private int sequence = 1000;
	private final LinkedList<byte[]> log = new LinkedList<byte[]>();
	private final int bootSequence;
	private int clearedSequence;

	private final EventSink sink;
	private final LinkedBlockingQueue<byte[]> outbox = new LinkedBlockingQueue<byte[]>();
	private final Thread timer, poster;
	private volatile boolean running = true;
	private byte[] reply;
	private int tick;

	/** A foreign configuration: what its drives carry, as MR_CONFIG_DATA with its own numbering. */
	private static final class Foreign
	{
		MR_CONFIG_DATA cfg;
		byte[] guid;
		short[] drives;
	}

	SimController(Properties p, EventSink sink)
	{
		this.sink = sink;
		product = p.getProperty("controller.product", "RAID controller (stand-in)");
		serial = p.getProperty("controller.serial", "SIM00000001");
		packageVersion = p.getProperty("controller.package", "1.0.0-0001");
		firmwareVersion = p.getProperty("controller.firmware", "1.0.0-0001");
		biosVersion = p.getProperty("controller.bios", "1.0.0");
		nvdataVersion = p.getProperty("controller.nvdata", "1.0.0");
		memoryMB = Integer.parseInt(p.getProperty("controller.memoryMB", "512"));
		battery = Boolean.parseBoolean(p.getProperty("controller.battery", "true"));
		ekm = Boolean.parseBoolean(p.getProperty("controller.ekm", "false"));
		oce = Boolean.parseBoolean(p.getProperty("controller.oce", "false"));
		nextLearn = now2000() + 7 * 24 * 3600;

		ByteBuffer cp = le(64);
		cp.putShort(2, (short)300);						// predictive failure poll interval (s)
		cp.put(8, (byte)30).put(9, (byte)30).put(10, (byte)30).put(11, (byte)30).put(12, (byte)30);
		cp.put(13, (byte)4).put(14, (byte)2).put(15, (byte)12);
		cp.put(17, (byte)1);							// coercion to whole GB
		cp.put(18, (byte)1);							// alarm enabled
		cp.put(25, (byte)1);							// expose enclosure devices
		cp.putInt(32, 1 << 8 | 1 << 13);				// on/off: auto enhanced import, JBOD allowed
		cp.putShort(38, (short)30);
		props = new MR_CTRL_PROP(cp.array(), 0);
		ByteBuffer pr = le(208);
		pr.put(1, (byte)8);
		pr.putInt(196, now2000() + 7 * 24 * 3600);
		pr.putInt(200, 7 * 24 * 3600);
		patrolProps = new MR_PR_PROPERTIES(pr.array(), 0);
		ccSchedule = new MR_CC_SCHEDULE_PROPERTIES(new byte[136], 0);

		for(String name : new TreeSet<String>(p.stringPropertyNames())) {
			String[] f = p.getProperty(name).split("\\s*,\\s*");
			if(name.startsWith("enclosure.")) {
				short id = Short.parseShort(name.substring(10));
				slots = Integer.parseInt(f[0]);
				fans = Integer.parseInt(f[1]);
				supplies = Integer.parseInt(f[2]);
				sensors = Integer.parseInt(f[3]);
				enclosure = new SimDrive(id, 0xFF, 0x0D, true, false, false, 0, "SIMCORP", f[4], "0101", 0);
				devices.put(id, enclosure);
			} else if(name.startsWith("drive.")) {
				short id = Short.parseShort(name.substring(6));
				boolean sas = f[1].equalsIgnoreCase("SAS"), ssd = f[2].equalsIgnoreCase("SSD");
				boolean fde = f.length > 8 && f[8].equalsIgnoreCase("fde");
				int state = f[4].equals("online") ? SimDrive.ONLINE : f[4].equals("spare") ? SimDrive.HOT_SPARE
						: f[4].equals("bad") ? SimDrive.UNCONFIGURED_BAD : SimDrive.UNCONFIGURED_GOOD;
				SimDrive d = new SimDrive(id, Integer.parseInt(f[0]), 0, sas, ssd, fde, Long.parseLong(f[3]) * 2048L,
						f[5], f[6], f[7], state);
				d.foreign = f[4].equals("foreign");
				devices.put(id, d);
			}
		}
		List<MR_ARRAY> arrays = new ArrayList<MR_ARRAY>();
		List<MR_LD_CONFIG> lds = new ArrayList<MR_LD_CONFIG>();
		List<MR_SPARE> spares = new ArrayList<MR_SPARE>();
		for(String name : new TreeSet<String>(p.stringPropertyNames())) {
			String[] f = p.getProperty(name).split("\\s*,\\s*");
			if(name.startsWith("array.")) {
				short[] ids = ids(f[0]);
				arrays.add(makeArray(Short.parseShort(name.substring(6)), smallest(ids), ids));
			}
		}
		config.setarray(arrays.toArray(new MR_ARRAY[0]));
		for(String name : new TreeSet<String>(p.stringPropertyNames())) {
			String[] f = p.getProperty(name).split("\\s*,\\s*");
			if(name.startsWith("ld.")) {
				int target = Integer.parseInt(name.substring(3));
				lds.add(newLd(target, array(Integer.parseInt(f[0])), Integer.parseInt(f[1]), f[2]));
				if(Boolean.parseBoolean(p.getProperty("controller.badblocks", "false")))
					setParameter(lds.get(lds.size() - 1), 12, 1);	// bad blocks in its log
				vds.put(target, new SimVd());
				vds.get(target).partitions = 1;
			} else if(name.startsWith("spare.")) {
				short id = Short.parseShort(name.substring(6));
				spares.add(makeSpare(devices.get(id), f[0].equals("global") ? new short[0] : ids(f[0])));
				devices.get(id).state = SimDrive.HOT_SPARE;
			} else if(name.startsWith("foreign.")) {
				Foreign fc = new Foreign();
				fc.drives = ids(f[0]);
				MR_ARRAY a = makeArray((short)0, smallest(fc.drives), fc.drives, SimDrive.ONLINE);
				fc.cfg = new MR_CONFIG_DATA();
				fc.cfg.setarray(new MR_ARRAY[] {a});
				MR_LD_CONFIG ld = newLd(0, a, Integer.parseInt(f[1]), f[2]);
				fc.cfg.setld(new MR_LD_CONFIG[] {ld});
				fc.guid = Arrays.copyOf(("FOREIGN-" + name.substring(8) + "-" + f[2]).getBytes(StandardCharsets.US_ASCII), 16);
				for(short id : fc.drives) {
					SimDrive d = devices.get(id);
					d.foreign = true;
					d.state = SimDrive.UNCONFIGURED_GOOD;
					if(!f[3].equals("-")) {
						d.secured = d.locked = true;
						d.keyId = f[3];
						d.key = f[4];
					}
				}
				foreign.add(fc);
			}
		}
		config.setld(lds.toArray(new MR_LD_CONFIG[0]));
		config.setspare(spares.toArray(new MR_SPARE[0]));
		bootSequence = sequence;
		event(25, EVT_NONE, null, "Controller booted (simulated)");

		timer = new Thread("simulated controller timer") {
			@Override
			public void run()
			{
				while(running) {
					try {
						Thread.sleep(TICK_MS);
					} catch(InterruptedException e) {
						return;
					}
					tick();
				}
			}
		};
		timer.setDaemon(true);
		timer.start();
		poster = new Thread("simulated controller events") {
			@Override
			public void run()
			{
				while(running) {
					try {
						SimController.this.sink.post(outbox.take());
					} catch(InterruptedException e) {
						return;
					} catch(RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		};
		poster.setDaemon(true);
		poster.start();
	}

	void stop()
	{
		running = false;
		timer.interrupt();
		poster.interrupt();
	}

	// ------------------------------------------------------------------------------------------
	// request framing

	/**
	 * One command: the SimpleCommandPacket image (status 0, type 4, opcode 5, controller id 8,
	 * mailbox 12, extra 20, data size 28, data 44). The reply keeps the header, puts the status
	 * in bytes 0-3 and the answer at 44.
	 */
	synchronized byte[] process(byte[] req)
	{
		reply = new byte[0];
		int status;
		if(req.length < SimpleCommandPacket.HEADER_SIZE) {
			status = INVALID;
		} else try {
			SimpleCommandPacket scp = new SimpleCommandPacket(req, 0);
			int type = scp.gettype() & 0xFF, op = scp.getopcode() & 0xFF;
			if(type == 1 && op == 4) {
				reply = le(4).putInt(0, 1).array();		// number of controllers, whatever id was asked
				status = OK;
			} else if(scp.getctrlId() != 0)
				status = INVALID;
			else if(type == 1 && op == 0xFF)
				status = dcmd(scp.getdataBuffer());
			else
				status = command(type, op, scp.getmbox(), scp.getextraBuffer(), scp.getdataBuffer());
		} catch(RuntimeException e) {
			e.printStackTrace();		// a request the state cannot make sense of (short or inconsistent data)
			reply = new byte[0];
			status = INVALID;
		}
		byte[] out = new byte[SimpleCommandPacket.HEADER_SIZE + reply.length];
		System.arraycopy(req, 0, out, 0, Math.min(SimpleCommandPacket.HEADER_SIZE, req.length));
		ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).putInt(0, status);
		System.arraycopy(reply, 0, out, 44, reply.length);
		return out;
	}

	/** DCMD pass-through: SL_DCMD_INPUT_T image in, 32-byte header (status first) and data out. */
	private int dcmd(byte[] in)
	{
		if(in.length < SL_DCMD_INPUT_T.HEADER_SIZE)
			return INVALID;
		SL_DCMD_INPUT_T dcmd = new SL_DCMD_INPUT_T(in, 0);
		int status = dcmd(dcmd.getopCode(), dcmd.getmbox(), dcmd.getpData());
		byte[] data = reply;
		if((dcmd.getflags() & 2) != 0 && dcmd.getdataTransferLength() > 0)
			data = Arrays.copyOf(data, dcmd.getdataTransferLength());
		byte[] out = new byte[SL_DCMD_INPUT_T.HEADER_SIZE + data.length];
		System.arraycopy(in, 0, out, 0, SL_DCMD_INPUT_T.HEADER_SIZE);
		ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).putInt(0, status);
		System.arraycopy(data, 0, out, SL_DCMD_INPUT_T.HEADER_SIZE, data.length);
		reply = out;
		return status;
	}

	private int command(int type, int op, byte[] mbox, byte[] extra, byte[] data)
	{
		ByteBuffer m = ByteBuffer.wrap(mbox).order(ByteOrder.LITTLE_ENDIAN);
		switch(type) {
		case 1:
			return op == 22 ? partitions(m.getInt(0), m.getShort(4)) : controllerCommand(op, extra, data);
		case 2:
			return driveCommand(op, devices.get(m.getShort(0)), extra, data);
		case 3:
			return ldCommand(op, mbox[2] & 0xFF, extra, data);
		case 4:
			return configCommand(op, m.getShort(0), data);
		case 5:
			return batteryCommand(op, data);
		case 9:
			return enclosureCommand(op, m.getShort(0));
		case 0x80:
			return agentCommand(op, m.getInt(0), m.getShort(4), extra[0]);
		default:
			return UNKNOWN;
		}
	}

	// ------------------------------------------------------------------------------------------
	// controller

	private int controllerCommand(int op, byte[] extra, byte[] data)
	{
		switch(op) {
		case 0:
			reply = controllerInfo();
			return OK;
		case 1:
			reply = deviceList();
			return OK;
		case 2:
			return setProperties(data);
		case 3:
			reply = new byte[] {(byte)(oce ? 3 : 1)};
			return OK;
		case 12:
			reply = driveDistribution(extra[0] == 1 ? extra[1] & 0xFF : -1, extra[0] != 1 ? extra[1] & 0xFF : -1);
			return OK;
		case 19:
			reply = driverVersion();
			return OK;
		case 21:
			reply = driveDistribution(-2, -2);
			return OK;
		default:
			return UNKNOWN;
		}
	}

	private int setProperties(byte[] data)
	{
		if(data.length < 42)
			return INVALID;
		int alarmBefore = props.getalarmEnable();
		props = new MR_CTRL_PROP(data, 0);
		if(props.getalarmEnable() == 0)
			alarmSounding = false;
		event(props.getalarmEnable() != alarmBefore ? (props.getalarmEnable() != 0 ? 7 : 8) : 296, EVT_NONE, null,
				"Controller properties changed");
		return OK;
	}

	private int dcmd(int opcode, int[] mbox, byte[] data)
	{
		switch(opcode) {
		case 0x01010000:
			reply = controllerInfo();
			return OK;
		case 0x01020100:
			reply = props.getByteArray();
			return OK;
		case 0x01020200:
			return setProperties(data);
		case 0x01030200:
		case 0x01030300:
			return alarm(opcode == 0x01030200);
		case 0x01030400:
			if(props.getalarmEnable() == 0)
				return REFUSED;
			if(alarmSounding)
				event(314, EVT_NONE, null, "Alarm silenced");
			alarmSounding = false;
			return OK;
		case 0x01040100:
			reply = le(20).putInt(0, sequence - 1).putInt(4, oldestSequence()).putInt(8, clearedSequence)
					.putInt(12, bootSequence - 1).putInt(16, bootSequence).array();
			return OK;
		case 0x01040200:
			log.clear();
			clearedSequence = sequence - 1;
			return OK;
		case 0x01040300:
			reply = eventList(mbox[0], mbox[1] > 0 ? mbox[1] : 64);
			return OK;
		case 0x01070100:
			reply = le(16).putInt(0, patrolIterations).put(4, (byte)(patrolRunning ? 1 : 0))
					.put(5, (byte)countPatrolled()).array();
			return OK;
		case 0x01070200:
			reply = patrolProps.getByteArray();
			return OK;
		case 0x01070300:
			if(data.length < 208)
				return INVALID;
			patrolProps = new MR_PR_PROPERTIES(data, 0);
			event(296, EVT_NONE, null, "Patrol read properties changed");
			return OK;
		case 0x01070400:
			return startPatrol();
		case 0x01070500:
			return stopPatrol();
		case 0x010C0100:
			reply = new byte[32];
			return OK;
		case 0x010E0100:
			reply = new byte[] {3, 0, 0, 0};
			return OK;
		case 0x010E0201:
			// stripe 64K, write back, read ahead, no cache with a bad battery, direct IO, RAID 1E as 1E, power savings allowed
			reply = new byte[] {7, 1, 1, 0, 0, 0, 0, 0};
			return OK;
		case 0x010E0301:
			reply = le(8).array();
			ascii(ByteBuffer.wrap(reply), 0, "00A", 8);
			return OK;
		case 0x010E0302:
			if(!battery)
				return INVALID;
			reply = le(16).array();
			ascii(ByteBuffer.wrap(reply), 0, "BBU-SIM-0042", 16);
			return OK;
		case 0x010F0100:
		case 0x010F0200:
		case 0x010F0300:
		case 0x010F0400:
			return flash(opcode, mbox, data);
		case 0x01140200:
			reply = ccSchedule.getByteArray();
			return OK;
		case 0x01140300:
			return setCcSchedule(data);
		case 0x01150100:
		case 0x01150700:
			return lockKey(opcode == 0x01150700, mbox[0] == 1, data);
		case 0x01150200:
			reply = le(KEY_FIELD).array();
			ascii(ByteBuffer.wrap(reply), 0, suggestPassPhrase(), KEY_FIELD);
			return OK;
		case 0x01150301:
			return keyIdOf(mbox[0] & 0xFFFF);
		case 0x01150302:
			if(keyBinding == 0)
				return REFUSED;
			keyId = text(data, 0, KEY_FIELD);
			event(325, EVT_NONE, null, "Security key ID changed");
			return OK;
		case 0x01150500:
			return keyBinding != 0 && keyBinding != 4 && key.equals(text(data, 0, KEY_FIELD)) ? OK : REFUSED;
		case 0x01150800:
			return unlock(mbox[0] & 0xFFFF, text(data, 0, KEY_FIELD));
		case 0x01150900:
			return destroyKey();
		case 0x020B0100:
			return copybackStart(devices.get((short)mbox[0]), devices.get((short)mbox[1]));
		case 0x020B0200:
			return copybackAbort(devices.get((short)mbox[0]));
		case 0x020C0100:
		case 0x020C0300:
			return erase(devices.get((short)mbox[0]), opcode == 0x020C0100);
		case 0x020D0200:
			return spinUp(data);
		case 0x030C0000:
			return secure(mbox[0] & 0xFF);
		case 0x030D0000:
			reply = targetList(pinned);
			return OK;
		case 0x030D0100:
			if(!pinned.remove(mbox[0] & 0xFF))
				return INVALID;
			if(ld(mbox[0] & 0xFF) != null)
				setParameter(ld(mbox[0] & 0xFF), 11, 0);
			event(220, EVT_NONE, null, "Preserved cache discarded for virtual drive " + (mbox[0] & 0xFF));
			return OK;
		case 0x030E0000:
			if(ld(mbox[0] & 0xFF) == null)
				return INVALID;
			setParameter(ld(mbox[0] & 0xFF), 12, 0);
			event(250, EVT_LD, ldArgs(ld(mbox[0] & 0xFF)), "Bad block log discarded");
			return OK;
		case 0x030F0100:
		case 0x030F0200:
		case 0x030F0300:
		case 0x030F0400:
		case 0x030F0500:
		case 0x030F0600:
		case 0x030F0700:
		case 0x030F0800:
		case 0x030F0900:
		case 0x030F0A00:
		case 0x030F0B00:
		case 0x030F0C00:
		case 0x030F0D00:
			return snapshot(opcode, mbox, data);
		case 0x03010100:
			reply = targetList(vds.keySet());
			return OK;
		case 0x03100200:
			return sscdLds(mbox[0] & 0xFF);
		case 0x04010000:
			return configCommand(0, (short)0, data);
		case 0x04020000:
			return configCommand(1, (short)0, data);
		case 0x04030000:
			return configCommand(2, (short)0, data);
		case 0x04040000:
			return makeSpare(data);
		case 0x04060000:
			return resizeArray(data);
		case 0x07020100:
			reply = new byte[] {1, 1, 0, 0};
			return OK;
		case 0x07030000:
			reply = le(8 + 2 * 32).putInt(0, 2).array();
			ascii(ByteBuffer.wrap(reply), 8, "Port 0 - 3", 24);
			reply[8 + 24] = 2;
			ascii(ByteBuffer.wrap(reply), 40, "Port 4 - 7", 24);
			reply[40 + 24] = 2;
			return OK;
		default:
			return UNKNOWN;
		}
	}

	private int alarm(boolean enable)
	{
		ByteBuffer b = ByteBuffer.wrap(props.getByteArray()).order(ByteOrder.LITTLE_ENDIAN);
		b.put(18, (byte)(enable ? 1 : 0));
		props = new MR_CTRL_PROP(b.array(), 0);
		if(!enable)
			alarmSounding = false;
		event(enable ? 7 : 8, EVT_NONE, null, enable ? "Alarm enabled" : "Alarm disabled");
		return OK;
	}

	private int setCcSchedule(byte[] data)
	{
		if(data.length < 136)
			return INVALID;
		MR_CC_SCHEDULE_PROPERTIES s = new MR_CC_SCHEDULE_PROPERTIES(data, 0);
		// the next run is at the next full hour from now; nothing is scheduled while the mode is 0
		s.setnextExec(s.getopMode() == 0 ? 0 : (now2000() / 3600 + 1) * 3600);
		ccSchedule = s;
		event(296, EVT_NONE, null, "Consistency check schedule changed");
		return OK;
	}

	/** Firmware image download: open (size, component), chunks at offsets, flash (checks the image), close. */
	private int flash(int opcode, int[] mbox, byte[] data)
	{
		switch(opcode) {
		case 0x010F0100:
			if(flashImage != null || mbox[0] <= 0)
				return REFUSED;
			flashImage = new ByteArrayOutputStream();
			flashComponent = mbox[1];
			return OK;
		case 0x010F0200:
			if(flashImage == null || mbox[0] != flashImage.size())
				return INVALID;
			flashImage.write(data, 0, data.length);
			return OK;
		case 0x010F0300:
			if(flashImage == null)
				return REFUSED;
			byte[] image = flashImage.toByteArray();
			if(image.length < 36 || !new String(image, 0, 4, StandardCharsets.US_ASCII).equals("RVFW"))
				return INVALID;
			String version = text(image, 4, 32);
			if(flashComponent == 0)
				firmwareVersion = version;
			event(296, EVT_NONE, null, "Flashed new image, version " + version);
			return OK;
		default:
			flashImage = null;
			flashComponent = -1;
			return OK;
		}
	}

	// ------------------------------------------------------------------------------------------
	// security

	/**
	 * Create the lock key (fields key id, key, pass phrase) or change it (fields current key, new
	 * key, pass phrase, key id); external = the key comes from an external key manager.
	 */
	private int lockKey(boolean rekey, boolean external, byte[] data)
	{
		if(rekey != (keyBinding != 0))
			return REFUSED;
		String[] f = new String[4];
		for(int i = 0; i < f.length; i++)
			f[i] = text(data, i * KEY_FIELD, KEY_FIELD);
		// changing keeps the current key when no new one is sent (only the pass phrase or key id changes)
		String newKeyId = rekey ? f[3] : f[0], newKey = rekey && f[1].isEmpty() ? key : f[1], phrase = f[2];
		// changing needs the current key, except when the external key manager holds it
		if(rekey && keyBinding != 4 && !key.equals(f[0]))
			return REFUSED;
		if(!external && newKey.length() < 8)
			return INVALID;
		String oldKeyId = keyId, oldKey = key;
		keyBinding = external ? 4 : phrase.isEmpty() ? 1 : 2;
		keyId = external ? "EKM" : newKeyId.isEmpty() ? keyId : newKeyId;
		key = external ? "" : newKey;
		for(SimDrive d : devices.values())
			if(d.secured && !d.foreign && d.keyId.equals(oldKeyId) && d.key.equals(oldKey)) {
				d.keyId = keyId;
				d.key = key;
			}
		event(rekey ? 325 : 323, EVT_NONE, null, rekey ? "Security key changed" : "Security key created");
		if(external && !rekey)
			event(341, EVT_NONE, null, "Security enabled in external key management mode");
		return OK;
	}

	private int destroyKey()
	{
		if(keyBinding == 0)
			return REFUSED;
		for(MR_LD_CONFIG ld : config.getld())
			if(ld.getparams().getEncryptionType() != 0)
				return REFUSED;
		for(SimDrive d : devices.values())
			if(d.secured && !d.foreign && d.state != SimDrive.ONLINE) {
				d.secured = false;		// an FDE drive that is not in use is erased with the key
				d.keyId = d.key = "";
			}
		keyBinding = 0;
		keyId = key = "";
		event(326, EVT_NONE, null, "Security key destroyed");
		return OK;
	}

	private int keyIdOf(int deviceId)
	{
		String id;
		if(deviceId == 0xFFFF) {
			if(keyBinding == 0)
				return REFUSED;
			id = keyId;
		} else {
			SimDrive d = devices.get((short)deviceId);
			if(d == null || !d.secured)
				return INVALID;
			id = d.keyId;
		}
		reply = le(KEY_FIELD).array();
		ascii(ByteBuffer.wrap(reply), 0, id, KEY_FIELD);
		return OK;
	}

	/** Unlock locked (foreign) drives with the key that secures them; deviceId 0xFFFF = every locked drive. */
	private int unlock(int deviceId, String k)
	{
		int n = 0;
		for(SimDrive d : devices.values())
			if(d.locked && (deviceId == 0xFFFF || d.id == (short)deviceId) && d.key.equals(k)) {
				d.locked = false;
				n++;
				event(114, EVT_PD_STATE, pdStateArgs(d, d.state), "Drive unlocked");
			}
		return n > 0 ? OK : REFUSED;
	}

	private String suggestPassPhrase()
	{
		String[] words = {"Amber", "Delta", "Cobalt", "Falcon", "Garnet", "Harbor"};
		passPhraseCount++;
		return words[(sequence + passPhraseCount) % words.length] + "#" + (1000 + (sequence * 7 + passPhraseCount * 13) % 9000)
				+ "x" + words[(passPhraseCount * 5) % words.length].toLowerCase();
	}

	/** Secure the drive group of a virtual drive: all members must be FDE drives and a key must exist. */
	private int secure(int target)
	{
		MR_LD_CONFIG ld = ld(target);
		if(ld == null)
			return INVALID;
		if(keyBinding == 0)
			return REFUSED;
		List<SimDrive> members = new ArrayList<SimDrive>();
		for(int s = 0; s < ld.getparams().getspanDepth(); s++)
			for(short id : members(array(ld.getspan()[s].getarrayRef())))
				if(id != -1) {
					if(!devices.get(id).fde)
						return REFUSED;
					members.add(devices.get(id));
				}
		for(SimDrive d : members) {
			d.secured = true;
			d.keyId = keyId;
			d.key = key;
		}
		for(MR_LD_CONFIG other : config.getld())
			if(sameArray(other, ld))
				other.getparams().setEncryptionType((byte)1);
		event(250, EVT_LD, ldArgs(ld), "Virtual drive secured");
		return OK;
	}

	// ------------------------------------------------------------------------------------------
	// physical drives

	private int driveCommand(int op, SimDrive d, byte[] extra, byte[] data)
	{
		if(d == null)
			return INVALID;
		long now = System.currentTimeMillis();
		if(op == 0) {
			MR_SPARE spare = spareOf(d.id);
			reply = d.info(enclosure.id, spare != null && spare.getspareType_MR_SPARE1().getisDedicated() == 0, now);
			return OK;
		}
		if(!d.isDisk())
			return INVALID;
		MR_ARRAY a = arrayOf(d.id);
		switch(op) {
		case 1:
			if(a == null || (d.state != SimDrive.OFFLINE && d.state != SimDrive.FAILED))
				return REFUSED;
			setState(d, SimDrive.ONLINE);
			return OK;
		case 2:
			if(a == null || d.state != SimDrive.ONLINE)
				return REFUSED;
			setState(d, SimDrive.OFFLINE);
			return OK;
		case 3:
			return replaceMissing(d, data);
		case 4:
			if(a == null || (d.state != SimDrive.OFFLINE && d.state != SimDrive.FAILED))
				return REFUSED;
			short[] ids = members(a);
			ids[Arrays.asList(box(ids)).indexOf(d.id)] = -1;
			putArray(makeArray(a.getarrayRef(), a.getsize(), ids));
			d.rebuild = -1;
			setState(d, SimDrive.UNCONFIGURED_GOOD);
			event(220, EVT_NONE, null, "Drive marked missing");
			return OK;
		case 5:
			if(a == null || (d.state != SimDrive.OFFLINE && d.state != SimDrive.FAILED))
				return REFUSED;
			startRebuild(d);
			return OK;
		case 6:
			if(d.rebuild < 0)
				return REFUSED;
			d.rebuild = -1;
			setState(d, SimDrive.OFFLINE);
			event(100, EVT_PD, pdArgs(d), "Rebuild aborted");
			return OK;
		case 7:
			ByteBuffer b = le(32);
			d.progress(b, 0, now);
			reply = b.array();
			return OK;
		case 8:
			reply = le(4).putInt(0, driveAllowed(d)).array();
			return OK;
		case 9:
			reply = le(4).putInt(0, d.temperature).array();
			return OK;
		case 10:
			if(!spareCandidate(d))
				return REFUSED;
			return addSpare(makeSpare(d, new short[0]));
		case 11: {
			if(!spareCandidate(d))
				return REFUSED;
			ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(data, 2 + 2 * 16)).order(ByteOrder.LITTLE_ENDIAN);
			List<Short> refs = new ArrayList<Short>();
			for(int i = 0; i < Math.min(in.getShort(0), 16); i++)
				refs.add(in.getShort(2 + 2 * i));
			if(refs.isEmpty())
				for(MR_ARRAY x : config.getarray())
					if(x.getsize() <= d.coercedBlocks())
						refs.add(x.getarrayRef());
			return refs.isEmpty() ? REFUSED : addSpare(makeSpare(d, unbox(refs)));
		}
		case 13:
			return removeSpare(d);
		case 14:
			if(d.removalPrepared || d.state == SimDrive.ONLINE || d.state == SimDrive.REBUILD || d.state == SimDrive.COPYBACK)
				return REFUSED;
			d.removalPrepared = true;
			d.powerState = 1;
			event(288, EVT_PD, pdArgs(d), "Drive prepared for removal");
			return OK;
		case 15:
			if(!d.removalPrepared)
				return REFUSED;
			d.removalPrepared = false;
			d.powerState = 0;
			event(289, EVT_PD, pdArgs(d), "Drive removal preparation undone");
			return OK;
		case 19: {
			int usage = extra[0], from = usage == 0 ? SimDrive.UNCONFIGURED_BAD : usage == 1 ? SimDrive.UNCONFIGURED_GOOD : SimDrive.SYSTEM;
			if(usage < 0 || usage > 2 || d.state != from || d.foreign || (usage == 1 && !jbodAllowed()))
				return REFUSED;
			d.state = usage == 1 ? SimDrive.SYSTEM : SimDrive.UNCONFIGURED_GOOD;
			event(318, EVT_PD, pdArgs(d), "Drive usage changed");
			return OK;
		}
		default:
			return UNKNOWN;
		}
	}

	private boolean jbodAllowed()
	{
		return (ByteBuffer.wrap(props.getByteArray()).order(ByteOrder.LITTLE_ENDIAN).getInt(32) & (1 << 13)) != 0;
	}

	/** Allowed-operation bitmap: bit n = opcode n; 16 JBOD, 17 secure erase, 18 import not allowed, 19/20 copyback, 21 unlock-erase, 22 usage/dedicated spare. */
	private int driveAllowed(SimDrive d)
	{
		int bits = 0;
		boolean member = arrayOf(d.id) != null;
		if(member && (d.state == SimDrive.OFFLINE || d.state == SimDrive.FAILED))
			bits |= 1 << 1 | 1 << 4 | 1 << 5;
		if(member && d.state == SimDrive.ONLINE)
			bits |= 1 << 2;
		if(d.state == SimDrive.UNCONFIGURED_GOOD && !d.foreign && missingRow() != null)
			bits |= 1 << 3;
		if(d.rebuild >= 0)
			bits |= 1 << 6;
		bits |= 1 << 7;
		if(spareCandidate(d))
			bits |= 1 << 10 | 1 << 11 | 1 << 22;
		if(d.state == SimDrive.HOT_SPARE)
			bits |= 1 << 13;
		if(!d.removalPrepared && !member && d.state != SimDrive.SYSTEM)
			bits |= 1 << 14;
		if(d.removalPrepared)
			bits |= 1 << 15;
		if(d.state == SimDrive.UNCONFIGURED_GOOD && !d.foreign && jbodAllowed())
			bits |= 1 << 16;
		if(d.fde && !d.locked && !member && d.state != SimDrive.HOT_SPARE && d.clear < 0)
			bits |= 1 << 17;
		if(d.locked)
			bits |= 1 << 18 | 1 << 21;
		if(member && d.state == SimDrive.ONLINE && props.getOnOffProperties_MR_CTRL_PROP().getCopyBackDisabled() == 0)
			bits |= 1 << 19;
		if(d.copyback >= 0)
			bits |= 1 << 20;
		if(d.state == SimDrive.UNCONFIGURED_BAD || (d.state == SimDrive.UNCONFIGURED_GOOD && !d.foreign) || d.state == SimDrive.SYSTEM)
			bits |= 1 << 22;
		return bits;
	}

	private boolean spareCandidate(SimDrive d)
	{
		return d.isDisk() && d.state == SimDrive.UNCONFIGURED_GOOD && !d.foreign && !d.locked && !d.removalPrepared;
	}

	private void setState(SimDrive d, int state)
	{
		if(d.state == state)
			return;
		d.state = state;
		MR_ARRAY a = arrayOf(d.id);
		if(a != null)
			putArray(makeArray(a.getarrayRef(), a.getsize(), members(a)));
		event(114, EVT_PD_STATE, pdStateArgs(d, state), "Drive state changed");
		updateLdStates();
	}

	private void startRebuild(SimDrive d)
	{
		d.rebuild = 0;
		d.opStart = System.currentTimeMillis();
		setState(d, SimDrive.REBUILD);
		event(106, EVT_PD, pdArgs(d), "Rebuild started");
	}

	/** Replace missing: data = short array ref (0xFFFF any), short row (0xFFFF first missing). */
	private int replaceMissing(SimDrive d, byte[] data)
	{
		if(!spareCandidate(d))
			return REFUSED;
		ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(data, 4)).order(ByteOrder.LITTLE_ENDIAN);
		int ref = data.length >= 2 ? in.getShort(0) & 0xFFFF : 0xFFFF, row = data.length >= 4 ? in.getShort(2) & 0xFFFF : 0xFFFF;
		for(MR_ARRAY a : config.getarray()) {
			if(ref != 0xFFFF && a.getarrayRef() != ref)
				continue;
			short[] ids = members(a);
			for(int r = 0; r < ids.length; r++)
				if(ids[r] == -1 && (row == 0xFFFF || row == r)) {
					if(d.coercedBlocks() < a.getsize())
						return REFUSED;
					ids[r] = d.id;
					d.state = SimDrive.OFFLINE;
					putArray(makeArray(a.getarrayRef(), a.getsize(), ids));
					startRebuild(d);
					event(220, EVT_NONE, null, "Missing drive replaced");
					return OK;
				}
		}
		return REFUSED;
	}

	private MR_ARRAY missingRow()
	{
		for(MR_ARRAY a : config.getarray())
			for(short id : members(a))
				if(id == -1)
					return a;
		return null;
	}

	private int copybackStart(SimDrive src, SimDrive dst)
	{
		if(src == null || dst == null || src == dst)
			return INVALID;
		MR_ARRAY a = arrayOf(src.id);
		if(a == null || src.state != SimDrive.ONLINE || (dst.state != SimDrive.UNCONFIGURED_GOOD && dst.state != SimDrive.HOT_SPARE)
				|| dst.foreign || dst.locked || dst.coercedBlocks() < a.getsize() || src.copyback >= 0)
			return REFUSED;
		if(dst.state == SimDrive.HOT_SPARE)
			dropSpare(dst);
		src.copybackPartner = dst.id;
		dst.copybackPartner = src.id;
		src.copyback = dst.copyback = 0;
		src.opStart = dst.opStart = System.currentTimeMillis();
		dst.state = SimDrive.COPYBACK;
		event(276, EVT_PD_PD, pdPairArgs(src, dst), "Copyback started");
		return OK;
	}

	private int copybackAbort(SimDrive src)
	{
		if(src == null || src.copyback < 0)
			return REFUSED;
		if(src.state == SimDrive.COPYBACK)
			src = devices.get(src.copybackPartner);
		SimDrive dst = devices.get(src.copybackPartner);
		src.copyback = dst.copyback = -1;
		src.copybackPartner = dst.copybackPartner = -1;
		dst.state = SimDrive.UNCONFIGURED_GOOD;
		// the drive copied to is reported first: the source's status names it while it copies
		event(114, EVT_PD_STATE, pdStateArgs(dst, dst.state), "Drive state changed");
		event(277, EVT_PD_PD, pdPairArgs(src, dst), "Copyback aborted");
		return OK;
	}

	/** Secure erase (reprovision) of an unused FDE drive, or erase of a locked foreign drive. */
	private int erase(SimDrive d, boolean lockedOnly)
	{
		if(d == null || !d.isDisk())
			return INVALID;
		if(!d.fde || arrayOf(d.id) != null || d.state == SimDrive.HOT_SPARE || d.clear >= 0 || (lockedOnly != d.locked))
			return REFUSED;
		boolean foreignDropped = d.foreign;
		if(d.foreign)
			dropForeignDrive(d);
		d.locked = d.foreign = false;
		d.clear = 0;
		d.opStart = System.currentTimeMillis();
		event(280, EVT_PD, pdArgs(d), "Secure erase started");
		if(foreignDropped)
			event(220, EVT_NONE, null, "Foreign configuration cleared");
		return OK;
	}

	/** Power state set: drives in the list that are spun down start spinning up; 85 while any is not ready. */
	private int spinUp(byte[] data)
	{
		if(data.length < 10)
			return INVALID;
		MR_PD_DEVICEID_LIST list = new MR_PD_DEVICEID_LIST(data, 0);
		List<Short> waiting = new ArrayList<Short>();
		for(short id : list.getDeviceIds()) {
			SimDrive d = devices.get(id);
			if(d == null)
				return INVALID;
			if(d.powerState == 1) {
				d.powerState = 2;
				if(d.removalPrepared)
					event(289, EVT_PD, pdArgs(d), "Drive spun up");
				d.removalPrepared = false;
			}
			if(d.powerState != 0)
				waiting.add(id);
		}
		MR_PD_DEVICEID_LIST left = new MR_PD_DEVICEID_LIST();
		left.setDeviceIds(unbox(waiting));
		left.setCount(waiting.size());
		left.setSize(list.getSize());
		reply = left.getByteArray();
		return waiting.isEmpty() ? OK : IN_PROGRESS;
	}

	// ------------------------------------------------------------------------------------------
	// hot spares

	private MR_SPARE makeSpare(SimDrive d, short[] arrayRefs)
	{
		MR_SPARE s = new MR_SPARE(new MR_PD_REF(d.id, d.seq));
		s.getspareType_MR_SPARE1().setisDedicated((char)(arrayRefs.length > 0 ? 1 : 0));
		s.setarrayRef(arrayRefs, (byte)arrayRefs.length);
		return s;
	}

	/** Make spare from an MR_SPARE image (DCMD 0x04040000). */
	private int makeSpare(byte[] data)
	{
		if(data.length < MR_SPARE.MR_SPARE_SIZE)
			return INVALID;
		MR_SPARE s = new MR_SPARE(data, 0);
		SimDrive d = devices.get(s.getref().getdeviceId());
		if(d == null)
			return INVALID;
		if(!spareCandidate(d))
			return REFUSED;
		for(int i = 0; i < s.getarrayCount(); i++)
			if(array(s.getarrayRef()[i]) == null)
				return INVALID;
		return addSpare(s);
	}

	private int addSpare(MR_SPARE s)
	{
		SimDrive d = devices.get(s.getref().getdeviceId());
		List<MR_SPARE> spares = new ArrayList<MR_SPARE>(Arrays.asList(config.getspare()));
		spares.add(s);
		config.setspare(spares.toArray(new MR_SPARE[0]));
		d.state = SimDrive.HOT_SPARE;
		event(320, EVT_PD_SPARE, pdArgs(d), s.getspareType_MR_SPARE1().getisDedicated() == 1 ? "Dedicated hot spare created" : "Global hot spare created");
		event(220, EVT_NONE, null, "Configuration changed");
		return OK;
	}

	private int removeSpare(SimDrive d)
	{
		if(d.state != SimDrive.HOT_SPARE)
			return REFUSED;
		dropSpare(d);
		d.state = SimDrive.UNCONFIGURED_GOOD;
		event(331, EVT_PD_SPARE, pdArgs(d), "Hot spare removed");
		event(220, EVT_NONE, null, "Configuration changed");
		return OK;
	}

	private MR_SPARE spareOf(short id)
	{
		for(MR_SPARE s : config.getspare())
			if(s.getref().getdeviceId() == id)
				return s;
		return null;
	}

	private void dropSpare(SimDrive d)
	{
		List<MR_SPARE> spares = new ArrayList<MR_SPARE>();
		for(MR_SPARE s : config.getspare())
			if(s.getref().getdeviceId() != d.id)
				spares.add(s);
		config.setspare(spares.toArray(new MR_SPARE[0]));
	}

	// ------------------------------------------------------------------------------------------
	// logical drives

	private int ldCommand(int op, int target, byte[] extra, byte[] data)
	{
		MR_LD_CONFIG ld = ld(target);
		if(ld == null)
			return INVALID;
		SimVd vd = vds.get(target);
		MR_LD_PARAMETERS p = ld.getparams();
		switch(op) {
		case 0:
			reply = ldInfo(target);
			return OK;
		case 2: {
			if(data.length < 32)
				return INVALID;
			MR_LD_PROPERTIES np = new MR_LD_PROPERTIES(data, 0);
			MR_LD_PROPERTIES cur = ld.getproperties();
			cur.setname(Arrays.copyOf(np.getname(), 16));
			cur.setdefaultCachePolicy(np.getdefaultCachePolicy());
			cur.setcurrentCachePolicy(currentCachePolicy(np.getdefaultCachePolicy()));
			cur.setaccessPolicy(np.getaccessPolicy());
			cur.setdiskCachePolicy(np.getdiskCachePolicy());
			cur.setnoBGI(np.getnoBGI());
			cur.setautoSnapshot(np.getautoSnapshot());
			cur.setdisableAutoDeleteOldestPIT(np.getdisableAutoDeleteOldestPIT());
			vd.autoSnapshot = np.getautoSnapshot() == 1;
			event(54, EVT_LD_PROP, ldPropArgs(ld), "Virtual drive properties changed");
			return OK;
		}
		case 3:
			return deleteLd(target);
		case 4:
		case 5:
			event(op == 4 ? 83 : 84, EVT_LD, ldArgs(ld), op == 4 ? "Locate started" : "Locate stopped");
			return OK;
		case 6:
			if(vd.busy() || p.getPRL() == 0 || p.getstate() != 3)
				return REFUSED;
			vd.cc = 0;
			vd.opStart = System.currentTimeMillis();
			event(66, EVT_LD, ldArgs(ld), "Consistency check started");
			return OK;
		case 7:
			if(vd.cc >= 0) {
				vd.cc = -1;
				event(59, EVT_LD, ldArgs(ld), "Consistency check aborted");
			} else if(vd.bgi >= 0) {
				vd.bgi = -1;
				event(46, EVT_LD, ldArgs(ld), "Background initialization aborted");
			} else
				return REFUSED;
			return OK;
		case 8:
			reply = ldProgress(vd);
			return OK;
		case 9:
			if(vd.cc >= 0 || vd.fgi >= 0 || vd.recon >= 0 || isRepositoryInUse(target))
				return REFUSED;
			if(vd.bgi >= 0) {
				vd.bgi = -1;
				event(46, EVT_LD, ldArgs(ld), "Background initialization aborted");
			}
			vd.fgi = 0;
			vd.fullInit = extra[0] == 1;
			vd.opStart = System.currentTimeMillis();
			p.setISConsistent((char)0);
			event(70, EVT_LD, ldArgs(ld), vd.fullInit ? "Full initialization started" : "Fast initialization started");
			return OK;
		case 10:
			if(vd.fgi < 0)
				return REFUSED;
			vd.fgi = -1;
			event(68, EVT_LD, ldArgs(ld), "Initialization aborted");
			return OK;
		case 12:
			return reconstruct(target, data);
		case 13:
			reply = vd.reconInfo != null ? vd.reconInfo.getByteArray() : new byte[MR_RECON.MR_RECON_SIZE];
			return OK;
		case 14:
			reply = le(4).putInt(0, ldAllowed(ld, vd)).array();
			return OK;
		default:
			return UNKNOWN;
		}
	}

	/** Allowed-operation bitmap: bit n = opcode n; 16 secure, 17 snapshot enable, 18 disable, 19 discard bad-block log. */
	private int ldAllowed(MR_LD_CONFIG ld, SimVd vd)
	{
		MR_LD_PARAMETERS p = ld.getparams();
		int bits = 1 << 2 | 1 << 4 | 1 << 5 | 1 << 8 | 1 << 13 | 1 << 14;
		int target = ld.getproperties().getldRef().gettargetId() & 0xFF;
		if(!isRepositoryInUse(target))
			bits |= 1 << 3;
		if(!vd.busy() && p.getPRL() != 0 && p.getstate() == 3)
			bits |= 1 << 6;
		if(vd.cc >= 0 || vd.bgi >= 0)
			bits |= 1 << 7;
		if(vd.cc < 0 && vd.fgi < 0 && vd.recon < 0 && !isRepositoryInUse(target))
			bits |= 1 << 9;
		if(vd.fgi >= 0)
			bits |= 1 << 10;
		if(!vd.busy() && p.getspanDepth() == 1 && p.getstate() == 3 && !vd.snapshots && !isRepository(target))
			bits |= 1 << 12;
		if(keyBinding != 0 && p.getEncryptionType() == 0 && allFde(ld))
			bits |= 1 << 16;
		if(!vd.snapshots && p.getstate() != 0 && !isRepository(target) && !p.isSSCD())
			bits |= 1 << 17;
		if(vd.snapshots)
			bits |= 1 << 18;
		bits |= 1 << 19;
		return bits;
	}

	private boolean allFde(MR_LD_CONFIG ld)
	{
		for(int s = 0; s < ld.getparams().getspanDepth(); s++)
			for(short id : members(array(ld.getspan()[s].getarrayRef())))
				if(id != -1 && !devices.get(id).fde)
					return false;
		return true;
	}

	private int deleteLd(int target)
	{
		MR_LD_CONFIG ld = ld(target);
		SimVd vd = vds.get(target);
		if(isRepositoryInUse(target) || vd.recon >= 0)
			return REFUSED;
		List<MR_LD_CONFIG> lds = new ArrayList<MR_LD_CONFIG>(Arrays.asList(config.getld()));
		lds.remove(ld);
		config.setld(lds.toArray(new MR_LD_CONFIG[0]));
		vds.remove(target);
		pinned.remove(target);
		event(139, EVT_LD, ldArgs(ld), "Virtual drive deleted");
		// drive groups that hold no virtual drive any more go away with their dedicated spares
		for(int s = 0; s < ld.getparams().getspanDepth(); s++)
			dropArrayIfEmpty(ld.getspan()[s].getarrayRef());
		event(220, EVT_NONE, null, "Configuration changed");
		return OK;
	}

	private void dropArrayIfEmpty(short ref)
	{
		MR_ARRAY a = array(ref);
		if(a == null || !ldsOn(ref).isEmpty())
			return;
		List<MR_ARRAY> arrays = new ArrayList<MR_ARRAY>(Arrays.asList(config.getarray()));
		arrays.remove(a);
		config.setarray(arrays.toArray(new MR_ARRAY[0]));
		for(short id : members(a))
			if(id != -1) {
				SimDrive d = devices.get(id);
				d.rebuild = d.patrol = -1;
				d.state = SimDrive.UNCONFIGURED_GOOD;
				event(114, EVT_PD_STATE, pdStateArgs(d, d.state), "Drive state changed");
			}
		List<MR_SPARE> spares = new ArrayList<MR_SPARE>();
		for(MR_SPARE s : config.getspare()) {
			if(s.getspareType_MR_SPARE1().getisDedicated() == 1) {
				List<Short> refs = new ArrayList<Short>();
				for(int i = 0; i < s.getarrayCount(); i++)
					if(s.getarrayRef()[i] != ref)
						refs.add(s.getarrayRef()[i]);
				if(refs.isEmpty()) {
					SimDrive d = devices.get(s.getref().getdeviceId());
					d.state = SimDrive.UNCONFIGURED_GOOD;
					event(331, EVT_PD_SPARE, pdArgs(d), "Hot spare removed");
					continue;
				}
				s.setarrayRef(unbox(refs), (byte)refs.size());
			}
			spares.add(s);
		}
		config.setspare(spares.toArray(new MR_SPARE[0]));
	}

	/**
	 * Reconstruction (MR_RECON): operation 1 adds the listed drives, 2 removes them, 0 changes the RAID
	 * level or, at the same level with a percentage, expands into the free space after the drive.
	 */
	private int reconstruct(int target, byte[] data)
	{
		if(data.length < MR_RECON.MR_RECON_SIZE)
			return INVALID;
		MR_RECON r = new MR_RECON(data, 0);
		MR_LD_CONFIG ld = ld(target);
		SimVd vd = vds.get(target);
		MR_LD_PARAMETERS p = ld.getparams();
		if(oce && r.getoperation() == 0 && r.getnewPdCount() == 0 && r.getPercentExpansion() == 0) {
			// online capacity expansion (adapter type 3): the drive takes all the free space after it
			r.setnewRaidLevel(p.getPRL());
			r.setPercentExpansion((byte)100);
		}
		if(vd.busy() || p.getspanDepth() != 1 || p.getstate() != 3 || vd.snapshots || isRepository(target))
			return REFUSED;
		MR_SPAN span = ld.getspan()[0];
		MR_ARRAY a = array(span.getarrayRef());
		List<Short> ids = new ArrayList<Short>(Arrays.asList(box(members(a))));
		List<Short> added = new ArrayList<Short>();
		for(int i = 0; i < (r.getnewPdCount() & 0xFF); i++) {
			short id = r.getnewPd()[i].getdeviceId();
			SimDrive d = devices.get(id);
			if(d == null)
				return INVALID;
			if(r.getoperation() == 1) {
				if(!spareCandidate(d) || d.coercedBlocks() < a.getsize())
					return REFUSED;
				ids.add(id);
				added.add(id);
			} else if(r.getoperation() == 2) {
				if(!ids.remove((Short)id))
					return INVALID;
			}
		}
		int level = r.getnewRaidLevel() & 0xFF;
		if(level == 1 && ids.size() > 2)
			level = 17;
		if(ids.size() > MR_ARRAY.MAX_ROW_SIZE || ids.size() < minDrives(level) || (level == 1 && ids.size() != 2)
				|| (r.getoperation() != 0 && added.isEmpty() && ids.size() == members(a).length))
			return INVALID;
		long blocks = span.getnumBlocks();
		long size = ldSize(ld);
		int data2 = dataDrives(level, ids.size());
		if(r.getoperation() == 0 && level == p.getPRL() && r.getPercentExpansion() > 0) {
			// expansion into the free space that follows the drive on its drive group
			long next = a.getsize();
			for(MR_LD_CONFIG o : ldsOn(a.getarrayRef()))
				if(o != ld && o.getspan()[0].getstartBlock() >= span.getstartBlock() + span.getnumBlocks())
					next = Math.min(next, o.getspan()[0].getstartBlock());
			long free = next - span.getstartBlock() - span.getnumBlocks();
			if(free <= 0)
				return REFUSED;
			blocks += free * Math.min(r.getPercentExpansion(), 100) / 100;
		} else if(ldsOn(a.getarrayRef()).size() != 1)
			return REFUSED;		// drives and RAID level change only for a drive group that holds this drive alone
		else if(!p.isSSCD())	// a cache drive keeps no data: it may shrink when an SSD leaves it
			blocks = Math.max(blocks, (size + data2 - 1) / data2);
		if(span.getstartBlock() + blocks > a.getsize())
			return REFUSED;
		if(!added.isEmpty()) {
			// the new drives join the drive group now; the layout changes when the reconstruction ends
			for(short id : added) {
				devices.get(id).state = SimDrive.ONLINE;
				event(114, EVT_PD_STATE, pdStateArgs(devices.get(id), SimDrive.ONLINE), "Drive state changed");
			}
			short[] now = members(a);
			short[] grown = Arrays.copyOf(now, now.length + added.size());
			for(int i = 0; i < added.size(); i++)
				grown[now.length + i] = added.get(i);
			putArray(makeArray(a.getarrayRef(), a.getsize(), grown));
		}
		vd.reconInfo = r;
		vd.reconMembers = unbox(ids);
		vd.reconLevel = level;
		vd.reconBlocks = blocks;
		vd.recon = 0;
		vd.opStart = System.currentTimeMillis();
		p.setIsMorphing((char)1);
		event(80, EVT_LD, ldArgs(ld), "Reconstruction started");
		return OK;
	}

	/** End of a reconstruction: the drive group gets its new members, the virtual drive its level and size. */
	private void finishRecon(int target, SimVd vd)
	{
		MR_LD_CONFIG ld = ld(target);
		MR_ARRAY a = array(ld.getspan()[0].getarrayRef());
		for(short id : members(a))
			if(id != -1 && Arrays.binarySearch(sorted(vd.reconMembers), id) < 0) {
				SimDrive d = devices.get(id);
				d.state = SimDrive.UNCONFIGURED_GOOD;
				event(114, EVT_PD_STATE, pdStateArgs(d, d.state), "Drive removed from drive group");
			}
		putArray(makeArray(a.getarrayRef(), a.getsize(), vd.reconMembers));
		MR_LD_PARAMETERS p = ld.getparams();
		p.setPRL((char)vd.reconLevel);
		p.setRLQ((char)(vd.reconLevel == 5 || vd.reconLevel == 6 ? 3 : 0));
		p.setnumDrives((char)vd.reconMembers.length);
		p.setIsMorphing((char)0);
		ld.getspan()[0].setnumBlocks(vd.reconBlocks);
		vd.recon = -1;
		vd.reconMembers = null;
		event(79, EVT_LD, ldArgs(ld), "Reconstruction finished");
		event(250, EVT_LD, ldArgs(ld), "Virtual drive configuration changed");
		event(220, EVT_NONE, null, "Configuration changed");
	}

	private byte[] ldProgress(SimVd vd)
	{
		ByteBuffer b = le(36);
		int secs = (int)((System.currentTimeMillis() - vd.opStart) / 1000);
		b.putInt(0, (vd.cc >= 0 ? 1 : 0) | (vd.bgi >= 0 ? 2 : 0) | (vd.fgi >= 0 ? 4 : 0) | (vd.recon >= 0 ? 8 : 0));
		int[] prog = {vd.cc, vd.bgi, vd.fgi, vd.recon};
		for(int i = 0; i < 4; i++)
			if(prog[i] >= 0)
				b.putShort(4 + 4 * i, (short)prog[i]).putShort(6 + 4 * i, (short)secs);
		return b.array();
	}

	/** MR_LD_INFO (388 bytes): config 256, size, progress, cluster owner, recon/repository/auto-snapshot flags, VPD, power. */
	private byte[] ldInfo(int target)
	{
		MR_LD_CONFIG ld = ld(target);
		SimVd vd = vds.get(target);
		ByteBuffer b = le(388);
		b.put(ld.getByteArray(), 0, 256);
		b.position(0);
		b.putLong(256, ldSize(ld));
		b.position(264);
		b.put(ldProgress(vd));
		b.position(0);
		b.putShort(300, (short)-1);
		b.put(302, (byte)(vd.recon >= 0 ? 1 : 0));
		b.put(303, (byte)(isRepository(target) ? 1 : 0));
		b.put(304, (byte)(vd.autoSnapshot ? 1 : 0));
		b.put(306, (byte)0).put(307, (byte)0x83);
		ascii(b, 310, serial + "-VD" + target, 32);
		return b.array();
	}

	// ------------------------------------------------------------------------------------------
	// configuration

	private int configCommand(int op, short index, byte[] data)
	{
		switch(op) {
		case 0:
			reply = config.getByteArray();
			return OK;
		case 1:
			return addConfig(data);
		case 2:
			return clearConfig();
		case 3:
			reply = guids();
			return OK;
		case 4:
		case 5: {
			List<Foreign> fc = visibleForeign(index);
			if(fc.isEmpty())
				return INVALID;
			reply = (op == 4 ? foreignConfig(fc) : afterImport(fc)).getByteArray();
			return OK;
		}
		case 6:
			return importForeign(visibleForeign(index));
		case 7:
			return clearForeign(visibleForeign(index));
		case 9: {
			boolean free = false;
			for(SimDrive d : devices.values())
				free |= spareCandidate(d);
			for(MR_ARRAY a : config.getarray())
				free |= usedBlocks(a.getarrayRef()) < a.getsize();
			reply = le(4).putInt(0, (free && vds.size() < MAX_LDS ? 1 : 0) | (config.getlogDrvCount() > 0 ? 2 : 0)).array();
			return OK;
		}
		case 10: {
			MR_ARRAY a = array(index);
			if(a == null)
				return INVALID;
			reply = arrayInfo(a);
			return OK;
		}
		default:
			return UNKNOWN;
		}
	}

	/** The cache policy in force for a default one: write back (0x01) falls to write through without a battery, unless always (0x02). */
	private char currentCachePolicy(char defaultPolicy)
	{
		return battery || (defaultPolicy & 0x02) != 0 ? defaultPolicy : (char)(defaultPolicy & ~0x01);
	}

	/** Add configuration: new drive groups on unconfigured good drives, new virtual drives, new spares. */
	private int addConfig(byte[] data)
	{
		if(data.length < MR_CONFIG_DATA.HEADER_SIZE)
			return INVALID;
		MR_CONFIG_DATA in = new MR_CONFIG_DATA(data, 0);
		List<MR_ARRAY> arrays = new ArrayList<MR_ARRAY>(Arrays.asList(config.getarray()));
		List<MR_LD_CONFIG> lds = new ArrayList<MR_LD_CONFIG>(Arrays.asList(config.getld()));
		TreeSet<Short> used = new TreeSet<Short>();
		List<MR_ARRAY> added = new ArrayList<MR_ARRAY>();
		for(MR_ARRAY a : in.getarray()) {
			MR_ARRAY old = array(a.getarrayRef());
			if(old != null) {
				// an existing drive group, sent again with a new virtual drive in its free space
				if(!Arrays.equals(sorted(members(old)), sorted(members(a))))
					return INVALID;
				continue;
			}
			if(a.getnumDrives() == 0 || a.getnumDrives() > MR_ARRAY.MAX_ROW_SIZE)
				return INVALID;
			for(short id : members(a)) {
				SimDrive d = devices.get(id);
				if(d == null || !used.add(id))
					return INVALID;
				if(!spareCandidate(d) || d.coercedBlocks() < a.getsize())
					return REFUSED;
			}
			arrays.add(makeArray(a.getarrayRef(), a.getsize(), members(a)));
			added.add(a);
		}
		TreeSet<Integer> targets = new TreeSet<Integer>(vds.keySet());
		for(MR_LD_CONFIG ld : in.getld()) {
			int target = ld.getproperties().getldRef().gettargetId() & 0xFF;
			MR_LD_PARAMETERS p = ld.getparams();
			if(!targets.add(target) || targets.size() > MAX_LDS || p.getspanDepth() < 1 || p.getspanDepth() > MR_LD_CONFIG.MAX_SPAN_DEPTH)
				return INVALID;
			for(int s = 0; s < p.getspanDepth(); s++) {
				MR_SPAN span = ld.getspan()[s];
				MR_ARRAY a = find(arrays, span.getarrayRef());
				if(a == null || span.getnumBlocks() <= 0 || span.getstartBlock() < 0 || span.getstartBlock() + span.getnumBlocks() > a.getsize()
						|| overlaps(lds, span))
					return INVALID;
				if(p.getisSSCD() == 1 || p.getEncryptionType() != 0)
					for(short id : members(a))
						if((p.getisSSCD() == 1 && !devices.get(id).ssd) || (p.getEncryptionType() != 0 && (keyBinding == 0 || !devices.get(id).fde)))
							return REFUSED;
			}
			lds.add(ld);
		}
		for(MR_SPARE s : in.getspare()) {
			SimDrive d = devices.get(s.getref().getdeviceId());
			if(d == null || used.contains(d.id) || !spareCandidate(d))
				return REFUSED;
			for(int i = 0; i < s.getarrayCount(); i++)
				if(find(arrays, s.getarrayRef()[i]) == null)
					return INVALID;
			used.add(d.id);
		}
		config.setarray(arrays.toArray(new MR_ARRAY[0]));
		for(MR_ARRAY a : added)
			for(short id : members(a)) {
				devices.get(id).state = SimDrive.ONLINE;
				event(114, EVT_PD_STATE, pdStateArgs(devices.get(id), SimDrive.ONLINE), "Drive state changed");
			}
		putArrays();
		config.setld(lds.toArray(new MR_LD_CONFIG[0]));
		for(MR_LD_CONFIG ld : in.getld()) {
			int target = ld.getproperties().getldRef().gettargetId() & 0xFF;
			MR_LD_PARAMETERS p = ld.getparams();
			ld.getproperties().getldRef().setseqNum((short)(sequence & 0x7FFF));
			ld.getproperties().setcurrentCachePolicy(currentCachePolicy(ld.getproperties().getdefaultCachePolicy()));
			p.setstate((char)3);
			p.setISConsistent((char)0);
			p.setIsMorphing((char)0);
			p.setnumDrives(find(arrays, ld.getspan()[0].getarrayRef()).getnumDrives());
			SimVd vd = new SimVd();
			vds.put(target, vd);
			if(p.getEncryptionType() != 0)
				for(int s = 0; s < p.getspanDepth(); s++)
					for(short id : members(array(ld.getspan()[s].getarrayRef()))) {
						devices.get(id).secured = true;
						devices.get(id).keyId = keyId;
						devices.get(id).key = key;
					}
			event(138, EVT_LD, ldArgs(ld), "Virtual drive created");
			vd.opStart = System.currentTimeMillis();
			if(p.getinitState() == 1 || p.getinitState() == 2) {
				vd.fgi = 0;
				vd.fullInit = p.getinitState() == 2;
				event(70, EVT_LD, ldArgs(ld), "Initialization started");
			} else if((p.getPRL() == 5 || p.getPRL() == 6) && ld.getproperties().getnoBGI() == 0 && p.getisSSCD() != 1) {
				vd.bgi = 0;
				event(53, EVT_LD, ldArgs(ld), "Background initialization started");
			}
			p.setinitState((char)0);
		}
		for(MR_SPARE s : in.getspare())
			addSpare(s);
		event(220, EVT_NONE, null, "Configuration changed");
		return OK;
	}

	private static boolean overlaps(List<MR_LD_CONFIG> lds, MR_SPAN span)
	{
		for(MR_LD_CONFIG ld : lds)
			for(int s = 0; s < ld.getparams().getspanDepth(); s++) {
				MR_SPAN o = ld.getspan()[s];
				if(o.getarrayRef() == span.getarrayRef() && o.getstartBlock() < span.getstartBlock() + span.getnumBlocks()
						&& span.getstartBlock() < o.getstartBlock() + o.getnumBlocks())
					return true;
			}
		return false;
	}

	private int clearConfig()
	{
		for(int target : vds.keySet())
			if(vds.get(target).recon >= 0 || isRepositoryInUse(target))
				return REFUSED;
		for(MR_LD_CONFIG ld : config.getld())
			event(139, EVT_LD, ldArgs(ld), "Virtual drive deleted");
		for(SimDrive d : devices.values())
			if(d.isDisk() && (arrayOf(d.id) != null || d.state == SimDrive.HOT_SPARE)) {
				d.state = SimDrive.UNCONFIGURED_GOOD;
				d.rebuild = d.patrol = d.copyback = -1;
				event(114, EVT_PD_STATE, pdStateArgs(d, d.state), "Drive state changed");
			}
		config.setarray(new MR_ARRAY[0]);
		config.setld(new MR_LD_CONFIG[0]);
		config.setspare(new MR_SPARE[0]);
		vds.clear();
		pinned.clear();
		event(220, EVT_NONE, null, "Configuration cleared");
		return OK;
	}

	/** Grow a drive group: MR_ARRAY image with the same members and a larger per-drive size. */
	private int resizeArray(byte[] data)
	{
		if(data.length < 16)
			return INVALID;
		MR_ARRAY in = new MR_ARRAY(Arrays.copyOf(data, MR_ARRAY.MR_ARRAY_SIZE), 0);
		MR_ARRAY a = array(in.getarrayRef());
		if(a == null)
			return INVALID;
		short[] ids = members(a);
		if(in.getsize() < a.getsize() || in.getsize() > smallest(ids))
			return REFUSED;
		putArray(makeArray(a.getarrayRef(), in.getsize(), ids));
		event(220, EVT_NONE, null, "Drive group resized");
		return OK;
	}

	// ------------------------------------------------------------------------------------------
	// foreign configurations

	private List<Foreign> visibleForeign(short index)
	{
		List<Foreign> visible = new ArrayList<Foreign>();
		for(Foreign f : foreign) {
			boolean readable = true;
			for(short id : f.drives)
				readable &= !devices.get(id).locked;
			if(readable)
				visible.add(f);
		}
		int i = index & 0xFFFF;
		if(i == 0xFF || i == 0xFFFF)
			return visible;
		return i < visible.size() ? visible.subList(i, i + 1) : new ArrayList<Foreign>();
	}

	private byte[] guids()
	{
		List<Foreign> visible = visibleForeign((short)0xFF);
		ByteBuffer b = le(8 + 16 * visible.size()).putInt(0, visible.size());
		for(int i = 0; i < visible.size(); i++)
			b.position(8 + 16 * i).put(visible.get(i).guid);
		return b.array();
	}

	private MR_CONFIG_DATA foreignConfig(List<Foreign> list)
	{
		List<MR_ARRAY> arrays = new ArrayList<MR_ARRAY>();
		List<MR_LD_CONFIG> lds = new ArrayList<MR_LD_CONFIG>();
		for(Foreign f : list) {
			arrays.addAll(Arrays.asList(f.cfg.getarray()));
			lds.addAll(Arrays.asList(f.cfg.getld()));
		}
		MR_CONFIG_DATA c = new MR_CONFIG_DATA();
		c.setarray(arrays.toArray(new MR_ARRAY[0]));
		c.setld(lds.toArray(new MR_LD_CONFIG[0]));
		return c;
	}

	/** The configuration as it would be after importing: the local one plus the foreign drive groups and drives, renumbered. */
	private MR_CONFIG_DATA afterImport(List<Foreign> list)
	{
		List<MR_ARRAY> arrays = new ArrayList<MR_ARRAY>(Arrays.asList(config.getarray()));
		List<MR_LD_CONFIG> lds = new ArrayList<MR_LD_CONFIG>(Arrays.asList(config.getld()));
		TreeSet<Integer> targets = new TreeSet<Integer>(vds.keySet());
		for(Foreign f : list)
			for(MR_ARRAY a : f.cfg.getarray()) {
				short ref = freeArrayRef(arrays);
				arrays.add(makeArray(ref, a.getsize(), members(a), SimDrive.ONLINE));
				for(MR_LD_CONFIG fl : f.cfg.getld()) {
					if(fl.getspan()[0].getarrayRef() != a.getarrayRef())
						continue;
					MR_LD_CONFIG ld = new MR_LD_CONFIG(fl.getByteArray(), 0);
					for(int s = 0; s < ld.getparams().getspanDepth(); s++)
						ld.getspan()[s].setarrayRef(ref);
					int target = 0;
					while(targets.contains(target))
						target++;
					targets.add(target);
					ld.getproperties().getldRef().settargetId((char)(target < MAX_LDS ? target : 0xFF));
					lds.add(ld);
				}
			}
		MR_CONFIG_DATA c = new MR_CONFIG_DATA();
		c.setarray(arrays.toArray(new MR_ARRAY[0]));
		c.setld(lds.toArray(new MR_LD_CONFIG[0]));
		c.setspare(config.getspare());
		return c;
	}

	private int importForeign(List<Foreign> list)
	{
		if(list.isEmpty())
			return INVALID;
		MR_CONFIG_DATA merged = afterImport(list);
		if(merged.getlogDrvCount() > MAX_LDS)
			return REFUSED;
		int before = config.getlogDrvCount();
		config.setarray(merged.getarray());
		config.setld(merged.getld());
		for(Foreign f : list) {
			for(short id : f.drives) {
				SimDrive d = devices.get(id);
				d.foreign = false;
				d.state = SimDrive.ONLINE;
				event(114, EVT_PD_STATE, pdStateArgs(d, SimDrive.ONLINE), "Drive state changed");
			}
			foreign.remove(f);
		}
		putArrays();
		for(int i = before; i < merged.getlogDrvCount(); i++) {
			MR_LD_CONFIG ld = merged.getld()[i];
			ld.getparams().setstate((char)3);
			vds.put(ld.getproperties().getldRef().gettargetId() & 0xFF, new SimVd());
			event(138, EVT_LD, ldArgs(ld), "Foreign virtual drive imported");
		}
		updateLdStates();
		event(220, EVT_NONE, null, "Foreign configuration imported");
		return OK;
	}

	private int clearForeign(List<Foreign> list)
	{
		if(list.isEmpty())
			return INVALID;
		for(Foreign f : list) {
			for(short id : f.drives) {
				SimDrive d = devices.get(id);
				d.foreign = false;
				event(114, EVT_PD_STATE, pdStateArgs(d, d.state), "Foreign configuration cleared from drive");
			}
			foreign.remove(f);
		}
		event(220, EVT_NONE, null, "Foreign configuration cleared");
		return OK;
	}

	private void dropForeignDrive(SimDrive d)
	{
		for(Foreign f : new ArrayList<Foreign>(foreign))
			if(Arrays.binarySearch(sorted(f.drives), d.id) >= 0)
				foreign.remove(f);
	}

	// ------------------------------------------------------------------------------------------
	// snapshots

	private int snapshot(int opcode, int[] mbox, byte[] data)
	{
		if(opcode == 0x030F0300 && mbox[1] == 1)
			return concurrentPits(mbox[0], data);
		// one snapshot: the drive is the MR_LD_REF at data offset 0 (mbox[0] is a count)
		int target = (opcode == 0x030F0300 && data.length > 0 ? data[0] : mbox[0]) & 0xFF;
		MR_LD_CONFIG ld = ld(target);
		if(ld == null)
			return INVALID;
		SimVd vd = vds.get(target);
		switch(opcode) {
		case 0x030F0100: {
			MR_LD_SNAPSHOT_ENABLE_PARAMS e = new MR_LD_SNAPSHOT_ENABLE_PARAMS(Arrays.copyOf(data, 16), 0);
			int repository = e.getTargetIDforSnapshot() & 0xFF;
			MR_LD_CONFIG rep = ld(repository);
			if(rep == null || repository == target || e.getSize() <= 0)
				return INVALID;
			if(vd.snapshots || isRepository(target) || vds.get(repository).snapshots || ld.getparams().getstate() == 0)
				return REFUSED;
			if(e.getSize() > repositoryFree(repository))
				return NO_SPACE;
			vd.snapshots = true;
			vd.repository = repository;
			vd.snapshotSpace = e.getSize();
			vd.autoSnapshot = e.getEnableAutoSnapShot() == 1;
			setParameter(ld, 13, 1);
			ld.getproperties().setautoSnapshot((byte)(vd.autoSnapshot ? 1 : 0));
			event(364, EVT_LD, ldArgs(ld), "Snapshots enabled");
			// the repository's allowed operations change too
			event(364, EVT_LD, ldArgs(rep), "Snapshot repository in use");
			// the drive's parameters and the repository are part of the configuration
			event(220, EVT_NONE, null, "Configuration changed");
			return OK;
		}
		case 0x030F0200:
			if(!vd.snapshots)
				return REFUSED;
			vd.snapshots = false;
			MR_LD_CONFIG released = ld(vd.repository);
			vd.repository = -1;
			vd.pits.clear();
			vd.views.clear();
			setParameter(ld, 13, 0);
			event(364, EVT_LD, ldArgs(ld), "Snapshots disabled");
			if(released != null)
				event(364, EVT_LD, ldArgs(released), "Snapshot repository released");
			event(220, EVT_NONE, null, "Configuration changed");
			return OK;
		case 0x030F0300: {
			if(!vd.snapshots || data.length < 72)
				return REFUSED;
			int status = takePit(ld, vd, text(data, 12, 16));
			if(status == OK)
				event(361, EVT_LD, ldArgs(ld), "Snapshot created");
			return status;
		}
		case 0x030F0400:
			if(!vd.snapshots)
				return REFUSED;
			if(mbox[1] == 1) {
				vd.pits.clear();
				vd.views.clear();
			} else {
				MR_LD_SNAPSHOT_PIT_VIEW_PARAMS pit = findByTime(vd.pits, data, false);
				if(pit == null)
					return INVALID;
				vd.pits.remove(pit);
				vd.views.removeIf(v -> sameTime(v.getPITCreationTime(), pit.getPITCreationTime()));
			}
			event(362, EVT_LD, ldArgs(ld), "Snapshot deleted");
			return OK;
		case 0x030F0500: {
			if(!vd.snapshots || data.length < 72)
				return REFUSED;
			MR_LD_SNAPSHOT_PIT_VIEW_PARAMS req = new MR_LD_SNAPSHOT_PIT_VIEW_PARAMS(data, 0);
			MR_LD_SNAPSHOT_PIT_VIEW_PARAMS pit = findByTime(vd.pits, req.getPITCreationTime().getByteArray(), false);
			if(pit == null)
				return INVALID;
			if(findByTime(vd.views, req.getPITCreationTime().getByteArray(), false) != null)
				return REFUSED;
			if(req.getViewSize() > repositoryFree(vd.repository))
				return NO_SPACE;
			// the view: the snapshot's record with view size 32, name 40, creation time 56, access 64, target id 65
			ByteBuffer v = le(pit.getByteArray());
			v.putLong(32, req.getViewSize());
			v.position(40);
			v.put(Arrays.copyOf(req.getViewName(), 16)).put(stamp(true));
			v.put(64, req.getAccessPolicy()).put(65, (byte)freeTarget());
			vd.views.add(new MR_LD_SNAPSHOT_PIT_VIEW_PARAMS(v.array(), 0));
			event(361, EVT_LD, ldArgs(ld), "Snapshot view created");
			return OK;
		}
		case 0x030F0600: {
			MR_LD_SNAPSHOT_PIT_VIEW_PARAMS view = findByTime(vd.views, data, true);
			if(view == null)
				view = findByTime(vd.views, data, false);
			if(view == null)
				return INVALID;
			vd.views.remove(view);
			event(362, EVT_LD, ldArgs(ld), "Snapshot view deleted");
			return OK;
		}
		case 0x030F0700: {
			MR_LD_SNAPSHOT_PIT_VIEW_PARAMS pit = findByTime(vd.pits, data, false);
			if(pit == null)
				return INVALID;
			if(vd.busy())
				return REFUSED;
			// the drive returns to that point in time: later snapshots and their views go away
			int at = vd.pits.indexOf(pit);
			for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS later : new ArrayList<MR_LD_SNAPSHOT_PIT_VIEW_PARAMS>(vd.pits.subList(at + 1, vd.pits.size()))) {
				vd.pits.remove(later);
				vd.views.removeIf(v -> sameTime(v.getPITCreationTime(), later.getPITCreationTime()));
			}
			event(363, EVT_LD, ldArgs(ld), "Rolled back to snapshot");
			return OK;
		}
		case 0x030F0800:
			reply = snapshotInfo(target);
			return OK;
		case 0x030F0900:
			reply = vd.views.isEmpty() ? new byte[144] : viewInfo(vd.views.get(vd.views.size() - 1));
			return OK;
		case 0x030F0A00: {
			ByteBuffer b = le(8 + 144 * vd.views.size()).putInt(0, 8 + 144 * vd.views.size()).putInt(4, vd.views.size());
			for(int i = 0; i < vd.views.size(); i++)
				b.position(8 + 144 * i).put(viewInfo(vd.views.get(i)));
			reply = b.array();
			return OK;
		}
		case 0x030F0B00: {
			List<Integer> ids = new ArrayList<Integer>();
			for(int t : vds.keySet())
				if(vds.get(t).snapshots && vds.get(t).repository == target)
					ids.add(t);
			reply = targetList(ids);
			return OK;
		}
		case 0x030F0C00:
			reply = repositorySpace(target);
			return OK;
		case 0x030F0D00:
			if(!isRepository(target))
				return REFUSED;
			event(365, EVT_LD, ldArgs(ld), "Snapshot repository cleaned up");
			return OK;
		default:
			return UNKNOWN;
		}
	}

	/** Concurrent snapshots: data = count x MR_LD_REF, then the name (24 bytes). All or none are taken. */
	private int concurrentPits(int count, byte[] data)
	{
		if(count <= 0 || data.length < 4 * count)
			return INVALID;
		List<MR_LD_CONFIG> lds = new ArrayList<MR_LD_CONFIG>();
		for(int i = 0; i < count; i++) {
			MR_LD_CONFIG ld = ld(data[4 * i] & 0xFF);
			if(ld == null)
				return INVALID;
			SimVd vd = vds.get(data[4 * i] & 0xFF);
			if(!vd.snapshots || (vd.pits.size() >= MAX_PITS && ld.getproperties().getdisableAutoDeleteOldestPIT() == 1))
				return REFUSED;
			lds.add(ld);
		}
		String name = text(data, 4 * count, 24);
		for(MR_LD_CONFIG ld : lds) {
			takePit(ld, vds.get(ld.getproperties().getldRef().gettargetId() & 0xFF), name);
			event(361, EVT_LD, ldArgs(ld), "Snapshot created");
		}
		return OK;
	}

	private int takePit(MR_LD_CONFIG ld, SimVd vd, String name)
	{
		if(vd.pits.size() >= MAX_PITS) {
			if(ld.getproperties().getdisableAutoDeleteOldestPIT() == 1)
				return REFUSED;
			MR_LD_SNAPSHOT_PIT_VIEW_PARAMS oldest = vd.pits.remove(0);
			vd.views.removeIf(v -> sameTime(v.getPITCreationTime(), oldest.getPITCreationTime()));
		}
		MR_LD_SNAPSHOT_PIT_VIEW_PARAMS pit = new MR_LD_SNAPSHOT_PIT_VIEW_PARAMS(new byte[72], 0);
		pit.setldRef(ld.getproperties().getldRef());
		pit.setPITName(name.getBytes(StandardCharsets.US_ASCII));
		pit.setPITCreationTime(new MR_TIME_STAMP(stamp(false), 0));
		vd.pits.add(pit);
		return OK;
	}

	/** MR_TIME_STAMP image of now; time stamps are the cookies of snapshots and views, so two in one second are kept apart. */
	private byte[] stamp(boolean view)
	{
		LocalDateTime t = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
		for(SimVd vd : vds.values())
			for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS o : view ? vd.views : vd.pits) {
				LocalDateTime ot = time(view ? o.getViewCreationTime() : o.getPITCreationTime());
				if(!ot.isBefore(t))
					t = ot.plusSeconds(1);
			}
		return le(8).putShort(0, (short)t.getYear()).put(2, (byte)t.getMonthValue()).put(3, (byte)t.getDayOfMonth())
				.put(4, (byte)t.getHour()).put(5, (byte)t.getMinute()).put(6, (byte)t.getSecond()).array();
	}

	private static LocalDateTime time(MR_TIME_STAMP s)
	{
		if(s == null || s.getyear() == 0)
			return LocalDateTime.MIN;
		return LocalDateTime.of(s.getyear(), s.getmonth(), s.getday(), s.gethour(), s.getmin(), s.getsec());
	}

	private static boolean sameTime(MR_TIME_STAMP a, MR_TIME_STAMP b)
	{
		return a != null && b != null && Arrays.equals(a.getByteArray(), b.getByteArray());
	}

	private static MR_LD_SNAPSHOT_PIT_VIEW_PARAMS findByTime(List<MR_LD_SNAPSHOT_PIT_VIEW_PARAMS> list, byte[] cookie, boolean viewTime)
	{
		if(cookie.length < 8)
			return null;
		MR_TIME_STAMP c = new MR_TIME_STAMP(cookie, 0);
		for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS p : list)
			if(sameTime(viewTime ? p.getViewCreationTime() : p.getPITCreationTime(), c))
				return p;
		return null;
	}

	private boolean isRepository(int target)
	{
		for(SimVd vd : vds.values())
			if(vd.snapshots && vd.repository == target)
				return true;
		return false;
	}

	private boolean isRepositoryInUse(int target)
	{
		SimVd own = vds.get(target);
		return isRepository(target) || (own != null && own.snapshots);
	}

	/** Blocks of a repository not yet taken by snapshot space or views, less the metadata reserve. */
	private long repositoryFree(int repository)
	{
		MR_LD_CONFIG rep = ld(repository);
		if(rep == null)
			return 0;
		long used = StoreLibConstants.OS_METADATA_SIZE_ON_REP;
		for(SimVd vd : vds.values())
			if(vd.snapshots && vd.repository == repository) {
				used += vd.snapshotSpace;
				for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS v : vd.views)
					used += v.getViewSize();
			}
		return ldSize(rep) - used;
	}

	/** MR_LD_SNAPSHOT_ALL_INFO with one MR_LD_SNAPSHOT_INFO (48-byte head, 88 per snapshot, 144 per view). */
	private byte[] snapshotInfo(int target)
	{
		SimVd vd = vds.get(target);
		int size = 48 + 88 * vd.pits.size() + 144 * vd.views.size();
		ByteBuffer b = le(8 + size).putInt(0, 8 + size).put(4, (byte)1);
		b.putInt(8, size);
		b.putInt(12, 16);
		b.putLong(16, vd.snapshotSpace).put(24, (byte)(vd.repository & 0xFF)).put(25, (byte)(vd.autoSnapshot ? 1 : 0));
		b.put(32, (byte)vd.pits.size()).put(33, (byte)vd.views.size()).put(34, (byte)(vd.snapshots ? 0 : 1)).put(35, (byte)target);
		long viewSpace = 0;
		for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS v : vd.views)
			viewSpace += v.getViewSize();
		long left = vd.snapshotSpace <= 0 ? 0 : Math.max(0, DONE * (vd.snapshotSpace - viewSpace) / vd.snapshotSpace);
		b.putShort(36, (short)left);
		int at = 8 + 48;
		for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS pit : vd.pits) {
			b.position(at);
			b.put(pit.getByteArray());
			b.putShort(at + 72, (short)DONE).put(at + 77, (byte)1);
			at += 88;
		}
		for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS v : vd.views) {
			b.position(at);
			b.put(viewInfo(v));
			at += 144;
		}
		return b.array();
	}

	private static byte[] viewInfo(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS view)
	{
		return Arrays.copyOf(view.getByteArray(), 144);
	}

	/** MR_LD_SNAPSHOT_REPOSITORY_SPACE: one hole (in MB) per base drive that keeps its snapshots here. */
	private byte[] repositorySpace(int repository)
	{
		List<Integer> bases = new ArrayList<Integer>();
		for(int t : vds.keySet())
			if(vds.get(t).snapshots && vds.get(t).repository == repository)
				bases.add(t);
		ByteBuffer b = le(16 + 24 * bases.size()).putInt(0, 16 + 24 * bases.size());
		b.put(4, (byte)repository).put(8, (byte)bases.size());
		for(int i = 0; i < bases.size(); i++) {
			SimVd vd = vds.get(bases.get(i));
			long used = vd.snapshotSpace;
			for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS v : vd.views)
				used += v.getViewSize();
			b.put(16 + 24 * i, (byte)1).put(17 + 24 * i, (byte)(int)bases.get(i)).putLong(32 + 24 * i, used / 2048);
		}
		return b.array();
	}

	private int sscdLds(int target)
	{
		MR_LD_CONFIG ld = ld(target);
		if(ld == null)
			return INVALID;
		List<Integer> ids = new ArrayList<Integer>();
		for(MR_LD_CONFIG o : config.getld())
			if(o.getparams().isSSCD() != ld.getparams().isSSCD())
				ids.add(o.getproperties().getldRef().gettargetId() & 0xFF);
		reply = targetList(ids);
		return OK;
	}

	// ------------------------------------------------------------------------------------------
	// patrol read

	private int startPatrol()
	{
		if(patrolRunning || patrolProps.getopMode() == 2)
			return REFUSED;
		int n = 0;
		for(SimDrive d : devices.values())
			if(d.isDisk() && (d.state == SimDrive.ONLINE || d.state == SimDrive.HOT_SPARE)) {
				d.patrol = 0;
				d.opStart = System.currentTimeMillis();
				n++;
			}
		if(n == 0)
			return REFUSED;
		patrolRunning = true;
		event(308, EVT_NONE, null, "Patrol read started");
		return OK;
	}

	private int stopPatrol()
	{
		if(!patrolRunning)
			return REFUSED;
		for(SimDrive d : devices.values())
			d.patrol = -1;
		patrolRunning = false;
		event(311, EVT_NONE, null, "Patrol read stopped");
		return OK;
	}

	private int countPatrolled()
	{
		int n = 0;
		for(SimDrive d : devices.values())
			if(d.patrol >= DONE)
				n++;
		return n;
	}

	// ------------------------------------------------------------------------------------------
	// battery

	private int batteryCommand(int op, byte[] data)
	{
		if(!battery)
			return INVALID;
		switch(op) {
		case 0:
			reply = batteryStatus();
			return OK;
		case 1:
			reply = batteryCapacity();
			return OK;
		case 2:
			reply = batteryProperties();
			return OK;
		case 3:
			// a request while one is pending is the same request; while running or recharging it is refused
			if(learn >= 2 || remaining < fullCapacity * 3 / 10) {
				reply = batteryStatus();
				return REFUSED;
			}
			if(learn == 0)
				event(161, EVT_NONE, null, "Battery learn cycle requested");
			learn = 1;
			return OK;
		case 5:
			if(data.length < 12)
				return INVALID;
			ByteBuffer in = le(data);
			autoLearnMode = data[8];
			if(in.getInt(0) > 0)
				learnPeriod = in.getInt(0);
			if(in.getInt(4) > 0)
				nextLearn = in.getInt(4);
			event(141, EVT_NONE, null, "Battery properties changed");
			return OK;
		case 6:
			reply = le(16).array();
			ascii(ByteBuffer.wrap(reply), 0, "BBU-SIM-0042", 16);
			return OK;
		default:
			return UNKNOWN;
		}
	}

	// ------------------------------------------------------------------------------------------
	// enclosure and agent

	private int enclosureCommand(int op, short id)
	{
		if(enclosure == null || id != enclosure.id)
			return INVALID;
		switch(op) {
		case 0:
			reply = enclosureStatus();
			return OK;
		case 1:
			reply = enclosureStatusEx();
			return OK;
		case 2:
			reply = enclosureInfo();
			return OK;
		default:
			return UNKNOWN;
		}
	}

	private int agentCommand(int op, int opcode, short deviceId, byte param)
	{
		switch(op) {
		case 0:
			if(opcode != 33282)
				return REFUSED;
			if(param != 0 && param != 1)
				return INVALID;
			// the console sends the mode it switches to: 0 polling on, 1 off
			smartMode = param;
			event(296, EVT_NONE, null, smartMode == 0 ? "SMART polling enabled" : "SMART polling disabled");
			return OK;
		case 1:
			reply = le(4).putInt(0, smartMode).array();
			return OK;
		case 2:
			reply = le(4).putInt(0, opcode == 33282 && deviceId == (short)0xFFFF ? 1 : 0).array();
			return OK;
		default:
			return UNKNOWN;
		}
	}

	// ------------------------------------------------------------------------------------------
	// background work

	private synchronized void tick()
	{
		tick++;
		long now = System.currentTimeMillis();
		boolean report = tick % 2 == 0;
		for(SimDrive d : devices.values()) {
			if(d.powerState == 2)
				d.powerState = 0;
			if(d.rebuild >= 0) {
				d.rebuild = Math.min(DONE, d.rebuild + STEP);
				if(d.rebuild == DONE) {
					d.rebuild = -1;
					event(98, EVT_PD, pdArgs(d), "Rebuild complete");
					setState(d, SimDrive.ONLINE);
				} else if(report)
					event(103, EVT_PD_PROG, pdProgArgs(d, d.rebuild, now), "Rebuild progress");
			}
			if(d.copyback >= 0 && d.state != SimDrive.COPYBACK) {
				SimDrive dst = devices.get(d.copybackPartner);
				d.copyback = dst.copyback = Math.min(DONE, d.copyback + STEP);
				if(d.copyback == DONE) {
					MR_ARRAY a = arrayOf(d.id);
					short[] ids = members(a);
					ids[Arrays.asList(box(ids)).indexOf(d.id)] = dst.id;
					d.copyback = dst.copyback = -1;
					d.copybackPartner = dst.copybackPartner = -1;
					d.state = SimDrive.UNCONFIGURED_GOOD;
					dst.state = SimDrive.ONLINE;
					putArray(makeArray(a.getarrayRef(), a.getsize(), ids));
					event(278, EVT_PD_PD, pdPairArgs(d, dst), "Copyback complete");
					event(114, EVT_PD_STATE, pdStateArgs(dst, dst.state), "Drive state changed");
					event(220, EVT_NONE, null, "Configuration changed");
				} else if(report)
					event(279, EVT_PD_PROG, pdProgArgs(dst, d.copyback, now), "Copyback progress");
			}
			if(d.patrol >= 0 && d.patrol < DONE) {
				d.patrol = Math.min(DONE, d.patrol + STEP);
				if(d.patrol == DONE)
					event(75, EVT_PD, pdArgs(d), "Patrol read complete on drive");
				else if(report)
					event(94, EVT_PD_PROG, pdProgArgs(d, d.patrol, now), "Patrol read progress");
			}
			if(d.clear >= 0) {
				d.clear = Math.min(DONE, d.clear + STEP);
				if(d.clear == DONE) {
					d.clear = -1;
					d.secured = false;
					d.keyId = d.key = "";
					event(293, EVT_PD, pdArgs(d), "Secure erase complete");
				} else if(report)
					event(281, EVT_PD_PROG, pdProgArgs(d, d.clear, now), "Secure erase progress");
			}
		}
		if(patrolRunning) {
			boolean all = true;
			for(SimDrive d : devices.values())
				all &= d.patrol < 0 || d.patrol == DONE;
			if(all) {
				for(SimDrive d : devices.values())
					d.patrol = -1;
				patrolRunning = false;
				patrolIterations++;
				patrolProps.setnextExec(now2000() + patrolProps.getexecFreq());
				event(311, EVT_NONE, null, "Patrol read complete");
			}
		}
		for(int target : new ArrayList<Integer>(vds.keySet())) {
			SimVd vd = vds.get(target);
			MR_LD_CONFIG ld = ld(target);
			if(vd.cc >= 0) {
				vd.cc = Math.min(DONE, vd.cc + STEP);
				if(vd.cc == DONE) {
					vd.cc = -1;
					ld.getparams().setISConsistent((char)1);
					event(56, EVT_LD, ldArgs(ld), "Consistency check complete");
				} else if(report)
					event(65, EVT_LD_PROG, ldProgArgs(ld, vd.cc, vd), "Consistency check progress");
			}
			if(vd.bgi >= 0) {
				vd.bgi = Math.min(DONE, vd.bgi + STEP);
				if(vd.bgi == DONE) {
					vd.bgi = -1;
					ld.getparams().setISConsistent((char)1);
					event(49, EVT_LD, ldArgs(ld), "Background initialization complete");
				} else if(report)
					event(52, EVT_LD_PROG, ldProgArgs(ld, vd.bgi, vd), "Background initialization progress");
			}
			if(vd.fgi >= 0) {
				vd.fgi = Math.min(DONE, vd.fgi + (vd.fullInit ? STEP : 4 * STEP));
				if(vd.fgi == DONE) {
					vd.fgi = -1;
					ld.getparams().setISConsistent((char)1);
					event(67, EVT_LD, ldArgs(ld), "Initialization complete");
				} else if(report)
					event(69, EVT_LD_PROG, ldProgArgs(ld, vd.fgi, vd), "Initialization progress");
			}
			if(vd.recon >= 0) {
				vd.recon = Math.min(DONE, vd.recon + STEP);
				if(vd.recon == DONE)
					finishRecon(target, vd);
				else if(report)
					event(77, EVT_LD_PROG, ldProgArgs(ld, vd.recon, vd), "Reconstruction progress");
			}
		}
		if(battery && learn > 0) {
			if(learn == 1) {
				learn = 2;
				event(161, EVT_NONE, null, "Battery learn cycle started");
			} else if(learn == 2) {
				remaining = Math.max(fullCapacity / 2, remaining - fullCapacity / 10);
				if(remaining == fullCapacity / 2) {
					learn = 3;
					event(141, EVT_NONE, null, "Battery is charging");
				}
			} else {
				remaining = Math.min(fullCapacity, remaining + fullCapacity / 10);
				if(remaining == fullCapacity) {
					learn = 0;
					cycles++;
					nextLearn = now2000() + learnPeriod;
					event(161, EVT_NONE, null, "Battery learn cycle complete");
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// configuration helpers

	private MR_ARRAY array(int ref)
	{
		return find(Arrays.asList(config.getarray()), (short)ref);
	}

	private static MR_ARRAY find(List<MR_ARRAY> arrays, short ref)
	{
		for(MR_ARRAY a : arrays)
			if(a.getarrayRef() == ref)
				return a;
		return null;
	}

	private MR_LD_CONFIG ld(int target)
	{
		for(MR_LD_CONFIG ld : config.getld())
			if((ld.getproperties().getldRef().gettargetId() & 0xFF) == target)
				return ld;
		return null;
	}

	private List<MR_LD_CONFIG> ldsOn(short ref)
	{
		List<MR_LD_CONFIG> list = new ArrayList<MR_LD_CONFIG>();
		for(MR_LD_CONFIG ld : config.getld())
			for(int s = 0; s < ld.getparams().getspanDepth(); s++)
				if(ld.getspan()[s].getarrayRef() == ref && !list.contains(ld))
					list.add(ld);
		return list;
	}

	private boolean sameArray(MR_LD_CONFIG a, MR_LD_CONFIG b)
	{
		for(int s = 0; s < b.getparams().getspanDepth(); s++)
			if(ldsOn(b.getspan()[s].getarrayRef()).contains(a))
				return true;
		return false;
	}

	private static short[] members(MR_ARRAY a)
	{
		short[] ids = new short[a.getnumDrives()];
		for(int i = 0; i < ids.length; i++)
			ids[i] = a.getpd_MR_ARRAY1()[i].getref().getdeviceId();
		return ids;
	}

	private MR_ARRAY arrayOf(short id)
	{
		for(MR_ARRAY a : config.getarray())
			for(short m : members(a))
				if(m == id)
					return a;
		return null;
	}

	/** An MR_ARRAY whose rows carry the members' current states (-1 = missing member). */
	private MR_ARRAY makeArray(short ref, long size, short[] ids)
	{
		return makeArray(ref, size, ids, -1);
	}

	/** An MR_ARRAY whose rows carry the given state, or (-1) each member's current state. */
	private MR_ARRAY makeArray(short ref, long size, short[] ids, int state)
	{
		pd_MR_ARRAY[] rows = new pd_MR_ARRAY[ids.length];
		for(int i = 0; i < ids.length; i++) {
			SimDrive d = devices.get(ids[i]);
			ByteBuffer b = le(pd_MR_ARRAY.pd_MR_ARRAY_SIZE);
			b.put(new MR_PD_REF(ids[i], d == null ? 0 : d.seq).getByteArray());
			b.putShort(4, (short)(d == null ? 0 : state >= 0 ? state : d.state));
			rows[i] = new pd_MR_ARRAY(b.array(), 0);
		}
		return new MR_ARRAY(ref, (char)ids.length, rows, size);
	}

	private void putArray(MR_ARRAY a)
	{
		MR_ARRAY[] arrays = config.getarray();
		for(int i = 0; i < arrays.length; i++)
			if(arrays[i].getarrayRef() == a.getarrayRef())
				arrays[i] = a;
	}

	private void putArrays()
	{
		for(MR_ARRAY a : config.getarray())
			putArray(makeArray(a.getarrayRef(), a.getsize(), members(a)));
	}

	private short freeArrayRef(List<MR_ARRAY> arrays)
	{
		short ref = 0;
		while(find(arrays, ref) != null)
			ref++;
		return ref;
	}

	private int freeTarget()
	{
		TreeSet<Integer> used = new TreeSet<Integer>(vds.keySet());
		for(SimVd vd : vds.values())
			for(MR_LD_SNAPSHOT_PIT_VIEW_PARAMS v : vd.views)
				used.add(v.getViewTargetId() & 0xFF);
		int t = 0;
		while(used.contains(t))
			t++;
		return t;
	}

	private long smallest(short[] ids)
	{
		long min = Long.MAX_VALUE;
		for(short id : ids)
			min = Math.min(min, devices.get(id).coercedBlocks());
		return min;
	}

	private MR_LD_CONFIG newLd(int target, MR_ARRAY a, int level, String name)
	{
		MR_LD_CONFIG ld = new MR_LD_CONFIG();
		MR_LD_REF ref = ld.getproperties().getldRef();
		ref.settargetId((char)target);
		ref.setseqNum((short)1);
		ld.getproperties().setname(name.getBytes(StandardCharsets.US_ASCII));
		ld.getproperties().setdefaultCachePolicy((char)0x05);
		ld.getproperties().setcurrentCachePolicy((char)(battery ? 0x05 : 0x04));
		MR_LD_PARAMETERS p = ld.getparams();
		p.setPRL((char)level);
		p.setRLQ((char)(level == 5 || level == 6 ? 3 : 0));
		p.setstripeSize((char)7);
		p.setnumDrives(a.getnumDrives());
		p.setspanDepth((char)1);
		p.setstate((char)3);
		p.setISConsistent((char)1);
		ld.getspan()[0].setstartBlock(0);
		ld.getspan()[0].setnumBlocks(a.getsize());
		ld.getspan()[0].setarrayRef(a.getarrayRef());
		return ld;
	}

	/** Sets one byte of a virtual drive's MR_LD_PARAMETERS (11 cache pinned, 13 snapshots enabled). */
	private static void setParameter(MR_LD_CONFIG ld, int index, int value)
	{
		byte[] p = ld.getparams().getByteArray();
		p[index] = (byte)value;
		ld.setparams(new MR_LD_PARAMETERS(p, 0));
	}

	private static int minDrives(int level)
	{
		return level == 0 ? 1 : level == 1 ? 2 : 3;
	}

	private static int dataDrives(int level, int drives)
	{
		switch(level) {
		case 1:
		case 17:
			return Math.max(1, drives / 2);
		case 5:
			return drives - 1;
		case 6:
			return drives - 2;
		default:
			return drives;
		}
	}

	/** Capacity in blocks: per-drive blocks of each span times the data drives of the virtual drive. */
	private long ldSize(MR_LD_CONFIG ld)
	{
		long size = 0;
		for(int s = 0; s < ld.getparams().getspanDepth(); s++) {
			MR_SPAN span = ld.getspan()[s];
			// the drive's own count: drives a reconstruction adds count when it ends
			int n = ld.getparams().getnumDrives();
			size += ld.getparams().getPRL() == 17 ? span.getnumBlocks() * n / 2 : span.getnumBlocks() * dataDrives(ld.getparams().getPRL(), n);
		}
		return size;
	}

	private long usedBlocks(short ref)
	{
		long end = 0;
		for(MR_LD_CONFIG ld : ldsOn(ref))
			for(int s = 0; s < ld.getparams().getspanDepth(); s++)
				if(ld.getspan()[s].getarrayRef() == ref)
					end += ld.getspan()[s].getnumBlocks();
		return end;
	}

	/** Virtual drive states follow their members: 3 optimal, 2 degraded, 1 partially degraded, 0 offline. */
	private void updateLdStates()
	{
		boolean allOptimal = true;
		for(MR_LD_CONFIG ld : config.getld()) {
			MR_LD_PARAMETERS p = ld.getparams();
			int prl = p.getPRL(), worst = 0;
			boolean offline = false;
			for(int s = 0; s < p.getspanDepth(); s++) {
				int bad = 0;
				for(short id : members(array(ld.getspan()[s].getarrayRef())))
					if(id == -1 || devices.get(id).state != SimDrive.ONLINE)
						bad++;
				offline |= bad > (prl == 0 ? 0 : prl == 6 ? 2 : 1);
				worst = Math.max(worst, bad);
			}
			int state = offline ? 0 : worst == 0 ? 3 : prl == 6 && worst == 1 ? 1 : 2;
			if(state != p.getstate()) {
				int target = ld.getproperties().getldRef().gettargetId() & 0xFF;
				if(state == 0 && (ld.getproperties().getcurrentCachePolicy() & 0x01) != 0)
					pinned.add(target);		// dirty write-back cache stays behind for an offline drive
				if(state == 3)
					pinned.remove(target);
				setParameter(ld, 11, pinned.contains(target) ? 1 : 0);
				p = ld.getparams();
				alarmSounding |= state != 3 && props.getalarmEnable() != 0;
				int previous = p.getstate();
				p.setstate((char)state);
				event(81, EVT_LD_STATE, ldStateArgs(ld, previous, state), "Virtual drive state changed");
			}
			allOptimal &= state == 3;
		}
		alarmSounding &= !allOptimal;
	}

	// ------------------------------------------------------------------------------------------
	// read-only structures

	private byte[] deviceList()
	{
		ByteBuffer b = le(8 + 32 * devices.size()).putInt(0, 8 + 32 * devices.size()).putInt(4, devices.size());
		int i = 0;
		for(SimDrive d : devices.values())
			d.listEntry(b, 8 + 32 * i++, d.isDisk() ? enclosure.id : (short)-1);
		return b.array();
	}

	/** MR_CTRL_INFO (1024 bytes) at the offsets of the project's MR_CTRL_INFO parser. */
	private byte[] controllerInfo()
	{
		ByteBuffer b = le(1024);
		b.putShort(0, (short)0x7357).putShort(2, (short)0x0001).putShort(4, (short)0x7357).putShort(6, (short)0x0008);
		b.put(8, (byte)2).put(9, (byte)8);				// PCI Express, 8 lanes
		b.put(12, (byte)8);								// device ports
		for(int i = 0; i < 8; i++)
			b.putLong(20 + 8 * i, 0x5001234600000000L + i);
		String[][] images = {{"APP", firmwareVersion}, {"BIOS", biosVersion}, {"NVDATA", nvdataVersion}};
		b.put(84, (byte)images.length);
		for(int i = 0; i < images.length; i++) {
			ascii(b, 88 + 72 * i, images[i][0], 8);
			ascii(b, 96 + 72 * i, images[i][1], 32);
			ascii(b, 128 + 72 * i, "Jan 10 2012", 16);
			ascii(b, 144 + 72 * i, "10:20:30", 16);
		}
		ascii(b, 664, product, 80);
		ascii(b, 744, serial, 32);
		ascii(b, 776, packageVersion, 24);
		// hardware present: battery, alarm, NVRAM, flash, memory
		b.putInt(816, (battery ? 1 : 0) | 2 | 4 | 8 | 16);
		// adapter operations: task rates, alarm, battery, spanning, dedicated/revertible spares, foreign
		// import, self diagnostic, global spares, enhanced import, enclosure enumeration, allowed
		// operations, security, online capacity expansion, external key manager, snapshots
		b.putInt(820, 0x1F | 1 << 5 | (battery ? 1 << 7 : 0) | 1 << 8 | 1 << 9 | 1 << 10 | 1 << 11 | 1 << 12 | 1 << 14
				| 1 << 20 | 1 << 21 | 1 << 22 | 1 << 26 | 1 << 28 | (ekm ? 1 << 29 : 0) | 1 << 30);
		b.putInt(824, keyBinding != 0 ? 1 : 0);			// lock key assigned; BIOS detected
		b.putInt(828, 1 | 2 | 4);						// reconstruction, bad-block log, power savings
		b.putInt(832, 1 | 2);							// drive power states, spin-up for configuration
		b.putInt(836, 1 | 2 | 4);						// SAS/SATA, HDD/SSD and SAS/SATA SSD mix in a drive group
		b.putInt(840, 1 | 2 | 4 | 16 | 32 | 64 | 128 | 1 << 11);	// RAID 0, 1, 5, 6, 10, 50, 60, spanned
		b.put(844, (byte)4).put(845, (byte)8);			// stripe sizes 8K .. 128K
		b.putShort(846, (short)32).putShort(848, (short)memoryMB).putShort(850, (short)16);
		b.put(856, (byte)32).put(857, (byte)64).put(858, (byte)MAX_LDS).put(859, (byte)16);
		b.put(861, (byte)(pinned.isEmpty() ? 0 : 1));
		b.put(862, (byte)keyBinding);
		b.putShort(868, (short)1000);					// cache (SSC) capacity in GB, and what is in use
		long ssc = 0;
		for(MR_LD_CONFIG ld : config.getld())
			if(ld.getparams().isSSCD())
				ssc += ldSize(ld);
		b.putShort(870, (short)((ssc + 2097151) / 2097152));
		byte[] pds = {1, 32, 2, 2, 3, 32, 3, 32, 3, 32, 4, 6, 6, 3, 6};
		b.position(872);
		b.put(pds);
		b.position(952);
		b.put(props.getByteArray());
		return b.array();
	}

	/** MR_BBU_STATUS: type, voltage, current, temperature, firmware status flags, state detail. */
	private byte[] batteryStatus()
	{
		int fw = (learn == 3 ? 1 << 3 : 0) | (learn == 2 ? 1 << 4 : 0) | (learn == 1 ? 1 << 5 : 0) | (learn == 2 ? 1 << 6 : 0)
				| (remaining < fullCapacity * 3 / 10 ? 1 << 11 : 0);
		return le(24).put(0, (byte)1).putShort(2, (short)(3900 + 200 * remaining / fullCapacity))
				.putShort(4, (short)(learn == 2 ? -450 : learn == 3 ? 300 : 0)).putShort(6, (short)(learn == 0 ? 28 : 33))
				.putInt(8, fw).put(12, (byte)1).array();
	}

	/** MR_BBU_CAPACITY_INFO: charge (%), remaining and full capacity (mAh), times (min, 0xFFFF none), cycles, error. */
	private byte[] batteryCapacity()
	{
		int charge = 100 * remaining / fullCapacity;
		return le(20).putShort(0, (short)charge).putShort(2, (short)(charge * 95 / 100)).putShort(4, (short)remaining)
				.putShort(6, (short)fullCapacity).putShort(8, (short)(learn == 2 ? remaining / 10 : 0xFFFF))
				.putShort(10, (short)(learn == 2 ? remaining / 10 : 0xFFFF)).putShort(12, (short)(learn == 3 ? (fullCapacity - remaining) / 10 : 0xFFFF))
				.putShort(14, (short)cycles).putShort(16, (short)2).array();
	}

	/** MR_BBU_PROPERTIES: learn period (s), next learn time (s since 2000), auto-learn mode. */
	private byte[] batteryProperties()
	{
		return le(12).putInt(0, learnPeriod).putInt(4, nextLearn).put(8, (byte)autoLearnMode).array();
	}

	/**
	 * MR_EVT_DETAIL (184 bytes): sequence number, time, code, argument type, event class (-1 progress,
	 * 0 information, 1 warning, 2 critical), arguments (40), description (128).
	 */
	private static byte[] eventImage(int sequence, int time, int code, int argType, byte[] args, String description)
	{
		int cls = argType == EVT_LD_PROG || argType == EVT_PD_PROG ? -1 : 0;
		if(code == 46 || code == 59 || code == 68 || code == 100 || code == 277)
			cls = 1;
		else if(code == 81)
			cls = args[5] == 0 ? 2 : args[5] == 3 ? 0 : 1;
		else if(code == 114)
			cls = le(args).getShort(4) == SimDrive.OFFLINE || le(args).getShort(4) == SimDrive.FAILED ? 1 : 0;
		ByteBuffer b = le(184).putInt(0, sequence).putInt(4, time).putInt(8, code).put(12, (byte)argType).put(13, (byte)cls);
		if(args != null)
			System.arraycopy(args, 0, b.array(), 16, Math.min(args.length, 40));
		ascii(b, 56, description, 128);
		return b.array();
	}

	/** SL_ARRAY_INFO_T: the MR_ARRAY, counts, used and total blocks (all members) and the free holes per drive. */
	private byte[] arrayInfo(MR_ARRAY a)
	{
		List<long[]> holes = new ArrayList<long[]>();
		List<long[]> spans = new ArrayList<long[]>();
		for(MR_LD_CONFIG ld : ldsOn(a.getarrayRef()))
			for(int s = 0; s < ld.getparams().getspanDepth(); s++)
				if(ld.getspan()[s].getarrayRef() == a.getarrayRef())
					spans.add(new long[] {ld.getspan()[s].getstartBlock(), ld.getspan()[s].getnumBlocks()});
		spans.sort((x, y) -> Long.compare(x[0], y[0]));
		long at = 0;
		for(long[] s : spans) {
			if(s[0] > at)
				holes.add(new long[] {at, s[0] - at});
			at = Math.max(at, s[0] + s[1]);
		}
		if(at < a.getsize())
			holes.add(new long[] {at, a.getsize() - at});
		int n = a.getnumDrives();
		ByteBuffer b = le(MR_ARRAY.MR_ARRAY_SIZE + 24 + 24 * holes.size());
		b.put(a.getByteArray());
		int o = MR_ARRAY.MR_ARRAY_SIZE;
		b.putInt(o, ldsOn(a.getarrayRef()).size()).putInt(o + 4, holes.size());
		b.putLong(o + 8, usedBlocks(a.getarrayRef()) * n).putLong(o + 16, a.getsize() * n);
		for(int i = 0; i < holes.size(); i++)
			b.putLong(o + 24 + 24 * i, holes.get(i)[0]).putLong(o + 32 + 24 * i, holes.get(i)[1]).putLong(o + 40 + 24 * i, holes.get(i)[1]);
		return b.array();
	}

	private static byte[] targetList(Iterable<Integer> ids)
	{
		List<Integer> list = new ArrayList<Integer>();
		for(int id : ids)
			list.add(id);
		ByteBuffer b = le(8 + list.size()).putInt(0, 8 + list.size()).putInt(4, list.size());
		for(int i = 0; i < list.size(); i++)
			b.put(8 + i, (byte)(int)list.get(i));
		return b.array();
	}

	/**
	 * SL_DRIVE_DISTRIBUTION_T: virtual drive t is OS drive t + 1 and a system (JBOD) drive follows
	 * them (OS drive 0 is the host's own disk). ld/pd select one drive, -2 all.
	 */
	private byte[] driveDistribution(int ldId, int pdId)
	{
		List<int[]> map = new ArrayList<int[]>();
		for(int t : vds.keySet())
			if(ldId == -2 || ldId == t)
				map.add(new int[] {t, t + 1});
		int next = MAX_LDS + 1;
		for(SimDrive d : devices.values())
			if(d.state == SimDrive.SYSTEM && (pdId == -2 || pdId == (d.id & 0xFF)))
				map.add(new int[] {d.id, next++});
		ByteBuffer b = le(8 + 40 * map.size()).putInt(0, map.size());
		for(int i = 0; i < map.size(); i++) {
			int o = 8 + 40 * i;
			b.putShort(o, (short)map.get(i)[0]).putInt(o + 4, map.get(i)[1]);
			ascii(b, o + 8, "/dev/sd" + (char)('a' + Math.min(map.get(i)[1], 25)), 32);
		}
		return b.array();
	}

	/** SL_PARTITION_INFO_T of an OS drive: the virtual drives of the starting configuration carry one data partition. */
	private int partitions(int osDrive, short driveId)
	{
		int count;
		if(vds.containsKey(osDrive - 1) && driveId == osDrive - 1)
			count = vds.get(osDrive - 1).partitions;
		else if(osDrive > MAX_LDS && devices.containsKey(driveId) && devices.get(driveId).state == SimDrive.SYSTEM)
			count = 0;
		else
			return INVALID;
		ByteBuffer b = le(8 + 8 * count).putInt(0, count);
		reply = b.array();
		return OK;
	}

	private byte[] driverVersion()
	{
		ByteBuffer b = le(64);
		ascii(b, 0, "sim_raid", 16);
		ascii(b, 16, "06.812.07.00", 32);
		ascii(b, 48, "Jan 10 2012", 16);
		return b.array();
	}

	private byte[] enclosureStatus()
	{
		int count = slots + supplies + fans + sensors + 1 + 1;
		ByteBuffer b = le(28 + 8 * count).putInt(0, 28 + 8 * count).putInt(4, slots).putInt(8, supplies).putInt(12, fans)
				.putInt(16, sensors).putInt(20, 1).putInt(24, 1);
		int o = 28;
		for(int i = 0; i < slots; i++, o += 8)
			b.putInt(o + 4, slotUsed(i) ? 1 : 5);
		for(int i = 0; i < supplies; i++, o += 8)
			b.putInt(o + 4, 1);
		for(int i = 0; i < fans; i++, o += 8)
			b.putInt(o, fanWord(i)).putInt(o + 4, 1);
		for(int i = 0; i < sensors; i++, o += 8)
			b.putInt(o, (20 + 28 + i) << 16).putInt(o + 4, 1);
		b.putInt(o + 4, 1);				// alarm
		b.putInt(o + 12, 1);			// SIM
		return b.array();
	}

	/** SL_ENCL_STATUS_EX_T: size, counts of supplies, fans, temperature and voltage sensors, then their records. */
	private byte[] enclosureStatusEx()
	{
		int count = supplies + fans + sensors + 2;
		ByteBuffer b = le(8 + 8 * count).putInt(0, 8 + 8 * count);
		b.put(4, (byte)supplies).put(5, (byte)fans).put(6, (byte)sensors).put(7, (byte)2);
		int o = 8;
		for(int i = 0; i < supplies; i++, o += 8)
			b.putInt(o + 4, 1);
		for(int i = 0; i < fans; i++, o += 8)
			b.putInt(o, fanWord(i)).putInt(o + 4, 1);
		for(int i = 0; i < sensors; i++, o += 8)
			b.putInt(o, (20 + 28 + i) << 16).putInt(o + 4, 1);
		// voltage sensors: hundredths of a volt, big-endian in bytes 2-3 of the page word
		int[] centivolts = {500, 1200};
		for(int v : centivolts) {
			b.put(o + 2, (byte)(v >> 8)).put(o + 3, (byte)v).putInt(o + 4, 1);
			o += 8;
		}
		return b.array();
	}

	/** MR_ENCL_INFO: position, connector index, fault flag. */
	private byte[] enclosureInfo()
	{
		return new byte[] {1, 0, 0, 0};
	}

	/** SES cooling element: speed in tens of rpm (3 bits in byte 1, 8 bits in byte 2), speed code in byte 3. */
	private static int fanWord(int fan)
	{
		int tens = (3000 + 120 * fan) / 10;
		return (tens >> 8 & 0x07) << 8 | (tens & 0xFF) << 16 | 3 << 24;
	}

	private boolean slotUsed(int slot)
	{
		for(SimDrive d : devices.values())
			if(d.isDisk() && d.slot == slot)
				return true;
		return false;
	}

	// ------------------------------------------------------------------------------------------
	// events

	/** Appends an event to the log (sequence number, time, code) and posts it for the consoles. */
	private void event(int code, int argType, byte[] args, String description)
	{
		byte[] image = eventImage(sequence++, now2000(), code, argType, args, description);
		log.add(image);
		if(log.size() > 512)
			log.removeFirst();
		outbox.add(image);
	}

	private int oldestSequence()
	{
		return log.isEmpty() ? sequence : le(log.getFirst()).getInt(0);
	}

	private byte[] eventList(int from, int max)
	{
		List<byte[]> list = new ArrayList<byte[]>();
		for(byte[] e : log)
			if(le(e).getInt(0) >= from && list.size() < max)
				list.add(e);
		int size = list.isEmpty() ? 0 : list.get(0).length;
		ByteBuffer b = le(8 + size * list.size()).putInt(0, 8 + size * list.size()).putInt(4, list.size());
		for(int i = 0; i < list.size(); i++)
			b.position(8 + size * i).put(list.get(i));
		return b.array();
	}

	private byte[] ldArgs(MR_LD_CONFIG ld)
	{
		return ld.getproperties().getldRef().getByteArray();
	}

	private byte[] ldProgArgs(MR_LD_CONFIG ld, int progress, SimVd vd)
	{
		return le(8).put(ldArgs(ld)).putShort(4, (short)progress)
				.putShort(6, (short)((System.currentTimeMillis() - vd.opStart) / 1000)).array();
	}

	private byte[] ldStateArgs(MR_LD_CONFIG ld, int previous, int state)
	{
		return le(8).put(ldArgs(ld)).put(4, (byte)previous).put(5, (byte)state).array();
	}

	private byte[] ldPropArgs(MR_LD_CONFIG ld)
	{
		return le(36).put(ldArgs(ld)).put(ld.getproperties().getByteArray()).array();
	}

	private byte[] pdArgs(SimDrive d)
	{
		return le(4).putShort(0, d.id).put(2, (byte)1).put(3, (byte)d.slot).array();
	}

	private byte[] pdStateArgs(SimDrive d, int state)
	{
		return le(8).put(pdArgs(d)).putShort(4, (short)state).array();
	}

	private byte[] pdProgArgs(SimDrive d, int progress, long now)
	{
		return le(8).put(pdArgs(d)).putShort(4, (short)progress).putShort(6, (short)((now - d.opStart) / 1000)).array();
	}

	private byte[] pdPairArgs(SimDrive src, SimDrive dst)
	{
		return le(8).put(pdArgs(src)).put(pdArgs(dst)).array();
	}

	// ------------------------------------------------------------------------------------------
	// small helpers

	static ByteBuffer le(int size)
	{
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	static ByteBuffer le(byte[] b)
	{
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Writes NUL-padded ASCII, cut to length. */
	static void ascii(ByteBuffer b, int off, String s, int length)
	{
		byte[] t = s.getBytes(StandardCharsets.US_ASCII);
		for(int i = 0; i < length; i++)
			b.put(off + i, i < t.length ? t[i] : 0);
	}

	static String text(byte[] b, int off, int length)
	{
		int end = off;
		while(end < Math.min(b.length, off + length) && b[end] != 0)
			end++;
		return off >= b.length ? "" : new String(b, off, end - off, StandardCharsets.US_ASCII).trim();
	}

	/** Seconds since 2000-01-01 00:00 local time, the controller's clock. */
	static int now2000()
	{
		return (int)(LocalDateTime.now().toEpochSecond(ZoneOffset.UTC) - LocalDateTime.of(2000, 1, 1, 0, 0).toEpochSecond(ZoneOffset.UTC));
	}

	private static short[] ids(String list)
	{
		String[] f = list.trim().split("\\s+");
		short[] ids = new short[f.length];
		for(int i = 0; i < f.length; i++)
			ids[i] = Short.parseShort(f[i]);
		return ids;
	}

	private static Short[] box(short[] a)
	{
		Short[] b = new Short[a.length];
		for(int i = 0; i < a.length; i++)
			b[i] = a[i];
		return b;
	}

	private static short[] unbox(List<Short> list)
	{
		short[] a = new short[list.size()];
		for(int i = 0; i < a.length; i++)
			a[i] = list.get(i);
		return a;
	}

	private static short[] sorted(short[] a)
	{
		short[] s = a.clone();
		Arrays.sort(s);
		return s;
	}
}
