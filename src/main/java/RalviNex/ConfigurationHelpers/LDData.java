package RalviNex.ConfigurationHelpers;

import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.DDFRAIDLevelInfo;
import RalviNex.SASLogical.SASLogicalDrive;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Class LDData encapsulates Logical Drive structure. It is helper class to
 * BaseConfigEngine
 */
public class LDData {

	protected ArrayList containedIn = null;

	private ArrayList arrayHolesOfWhichLDisPart = new ArrayList();
	protected SASAdapter Adapter;
	public MR_LD_CONFIG ld_config = new MR_LD_CONFIG();
	private int sizeDistributionFactor = 1;
	protected byte guiRAIDLevel;
	protected BaseConfigEngine engine;

	protected DDFRAIDLevelInfo raidLevelInfoForLD;
	private long finalLDSizeInBlocks;

	public LDData(ArrayList allocationAHs, byte raidLevelGUI,
			long ldSizeInBlks, BaseConfigEngine engine, byte targetId)
			throws IlligalConfigOperationException,
			InternalDataStructureCorruptionException {
		this.engine = engine;

		Adapter = engine.getCurrentAdapter();
		Adapter.getInformation().getraidLevels_MR_CTRL_INFO();

		this.guiRAIDLevel = raidLevelGUI;
		ArrayHoleData ah = (ArrayHoleData) allocationAHs.get(0);
		byte bprl;
		byte brlq = 0;
		byte bsrl = 0;
		bprl = (byte) (raidLevelGUI & SASLogicalDrive.LD_GUI_SPAN_MASK);
		sizeDistributionFactor = 1;
		this.finalLDSizeInBlocks = 0;
		switch (bprl) {
		case 0:
			sizeDistributionFactor = ah.getArrayData().getRowSize();
			break;
		case 1:
			if (ah.getArrayData().getRowSize() != 2) {
				throw new IlligalConfigOperationException();
			}
			sizeDistributionFactor = 1;
			break;
		case 5:
			if (ah.getArrayData().getRowSize() <= 2) {
				throw new IlligalConfigOperationException();
			}
			brlq = 3;
			sizeDistributionFactor = ah.getArrayData().getRowSize() - 1;
			break;
		case 6:
			if (ah.getArrayData().getRowSize() <= 2) {
				throw new IlligalConfigOperationException();
			}
			brlq = 3;
			sizeDistributionFactor = ah.getArrayData().getRowSize() - 2;
			break;
		case 17:
			if (ah.getArrayData().getRowSize() < 3)
				throw new IlligalConfigOperationException();
			break;
		default:
			throw new IlligalConfigOperationException();
		}
		this.raidLevelInfoForLD = new DDFRAIDLevelInfo(bprl, bsrl, brlq);
		long remldSizeInBlocks = ldSizeInBlks * ah.getArrayData().getRowSize()
				/ sizeDistributionFactor;
		byte oldRAIDLevel = bprl;
		if (bprl == 17) {
			// RAID 1E is laid out as PRL 1 with the doubled size
			bprl = 1;
			remldSizeInBlocks = ldSizeInBlks * 2;
		}
		long minArrayHoleSizeInBlocks = 8192
				* ah.getArrayData().getRowSize();
		try {
		int arrayIdx = 0;
		ListIterator lit = allocationAHs.listIterator();
		while (lit.hasNext()) {
			if (remldSizeInBlocks < minArrayHoleSizeInBlocks) {
				// Remove the Array Holes we cannot use
				lit.next();
				lit.remove();
				continue;
			}

			ArrayHoleData current = (ArrayHoleData) lit.next();
			current.getArrayData().setGuiRAIDLevel(raidLevelGUI);

			if (current.getArrayData().getRAIDLevelInfo() != null
					&& !current.getArrayData().getRAIDLevelInfo().equals(
							this.raidLevelInfoForLD)) {
				throw new IlligalConfigOperationException();
			}
			if (arrayIdx >= 8) {
				throw new IlligalConfigOperationException();
			}
			if (current.getArrayData().canAddLd() == false) {
				throw new IlligalConfigOperationException();
			}
			current.getArrayData().addLogicalDrive(this, current.getFreeIndex(),
					remldSizeInBlocks);
			freeInfo_SL_ARRAY_INFO_T info = current.getArrayData()
					.getFreeSpaceOccupiedByLD(this);
			remldSizeInBlocks -= info.getnumBlocks()
					* current.getArrayData().getRowSize();
			this.arrayHolesOfWhichLDisPart.add(current);
			ld_config.getspan()[arrayIdx]
					.setstartBlock(info.getstartBlock());
			ld_config.getspan()[arrayIdx].setnumBlocks(info.getnumBlocks());
			ld_config.getspan()[arrayIdx]//
					.setarrayRef(current.getArrayData().getSLArrayInfoT()//
							.getarray()
							.getarrayRef());
			if (oldRAIDLevel == 17)
				finalLDSizeInBlocks += (ld_config.getspan()[arrayIdx]
						.getnumBlocks() * ah.getArrayData().getRowSize()) / 2; // so
																				// RAID1E
																				// has
																				// same
																				// size
																				// as
																				// RAID1
			else
				finalLDSizeInBlocks += ld_config.getspan()[arrayIdx]
						.getnumBlocks()
						* sizeDistributionFactor;
			arrayIdx++;
		}
		if (remldSizeInBlocks >= minArrayHoleSizeInBlocks) {
			throw new IlligalConfigOperationException();
		}
		} catch (IlligalConfigOperationException e) {
			for (int i = 0; i < this.arrayHolesOfWhichLDisPart.size(); i++) {
				((ArrayHoleData) arrayHolesOfWhichLDisPart.get(i)).getArrayData()
						.returnLDSpace(this);
			}
			throw e;
		}
		// RAID 1E on more than two drives keeps PRL 17 on adapter type 3
		if (ah.getArrayData().getRowSize() > 2
				&& raidLevelGUI == 17
				&& engine.getCurrentAdapter().getAdapterType() == 3) {
			ld_config.getparams().setPRL('\u0011');
		} else {
			ld_config.getparams().setPRL((char) bprl);
		}
		ld_config.getparams().setRLQ((char) brlq);
		ld_config.getparams().setSRL((char) bsrl);
		ld_config.getparams().setnumDrives(
				(char) ah.getArrayData().getRowSize());
		ld_config.getparams().setspanDepth(
				(char) this.arrayHolesOfWhichLDisPart.size());
		ld_config.getparams().setstate('\u0003');
		ld_config.getproperties().getldRef().settargetId((char) targetId);
	}

	public LDData(ArrayList allocationAHs, byte raidLevelGUI,
			long ldSizeInBlks, BaseConfigEngine engine, byte targetId,
			byte initState) throws IlligalConfigOperationException,
			InternalDataStructureCorruptionException {
		this.engine = engine;

		Adapter = engine.getCurrentAdapter();
		Adapter.getInformation().getraidLevels_MR_CTRL_INFO();

		this.guiRAIDLevel = raidLevelGUI;
		ArrayHoleData ah = (ArrayHoleData) allocationAHs.get(0);
		byte bprl;
		byte brlq = 0;
		byte bsrl = 0;
		bprl = (byte) (raidLevelGUI & SASLogicalDrive.LD_GUI_SPAN_MASK);
		sizeDistributionFactor = 1;
		this.finalLDSizeInBlocks = 0;
		switch (bprl) {
		case 0:
			sizeDistributionFactor = ah.getArrayData().getRowSize();
			break;
		case 1:
			if (ah.getArrayData().getRowSize() != 2) {
				throw new IlligalConfigOperationException();
			}
			sizeDistributionFactor = 1;
			break;
		case 5:
			if (ah.getArrayData().getRowSize() <= 2) {
				throw new IlligalConfigOperationException();
			}
			brlq = 3;
			sizeDistributionFactor = ah.getArrayData().getRowSize() - 1;
			break;
		case 6:
			if (ah.getArrayData().getRowSize() <= 2) {
				throw new IlligalConfigOperationException();
			}
			brlq = 3;
			sizeDistributionFactor = ah.getArrayData().getRowSize() - 2;
			break;
		case 17:
			if (ah.getArrayData().getRowSize() < 2)
				throw new IlligalConfigOperationException();
			sizeDistributionFactor = ah.getArrayData().getRowSize() / 2;
			break;

		default:
			throw new IlligalConfigOperationException();
		}
		this.raidLevelInfoForLD = new DDFRAIDLevelInfo(bprl, bsrl, brlq);
		long remldSizeInBlocks = ldSizeInBlks * ah.getArrayData().getRowSize()
				/ sizeDistributionFactor;
		long minArrayHoleSizeInBlocks = 8192
				* ah.getArrayData().getRowSize();
		long ldParitionSize = remldSizeInBlocks / allocationAHs.size();

		// smallest free space among the array holes
		long LeastReservedSpace = ((ArrayHoleData) allocationAHs.get(0))
				.getFreeSpaceTotalSizeInBlocks();

		for (int counter = 1; counter < allocationAHs.size(); counter++) {
			LeastReservedSpace = Math
					.min(
							LeastReservedSpace,
							((ArrayHoleData) allocationAHs.get(counter))
									.getFreeSpaceTotalSizeInBlocks());
		}

		try {
		int arrayIdx = 0;
		ListIterator lit = allocationAHs.listIterator();
		while (lit.hasNext()) {
			if (remldSizeInBlocks < minArrayHoleSizeInBlocks) {
				// Remove the Array Holes we cannot use
				lit.next();
				lit.remove();
				continue;
			}

			ArrayHoleData current = (ArrayHoleData) lit.next();
			if (current.getArrayData().getRAIDLevelInfo() != null
					&& !current.getArrayData().getRAIDLevelInfo().equals(
							this.raidLevelInfoForLD)) {
				throw new IlligalConfigOperationException();
			}
			if (arrayIdx >= 8) {
				throw new IlligalConfigOperationException();
			}
			if (current.getArrayData().canAddLd() == false) {
				throw new IlligalConfigOperationException();
			}
			if (allocationAHs.size() > 1)
				current.getArrayData().addLogicalDrive(this, current.getFreeIndex(),
						ldParitionSize, initState, LeastReservedSpace);
			else
				current.getArrayData().addLogicalDrive(this, current.getFreeIndex(),
						remldSizeInBlocks, initState, LeastReservedSpace);
			current.getArrayData().setGuiRAIDLevel(raidLevelGUI);

			freeInfo_SL_ARRAY_INFO_T info = current.getArrayData()
					.getFreeSpaceOccupiedByLD(this);

			long numberofBlocks = info.getnumBlocks();
			remldSizeInBlocks -= numberofBlocks
					* current.getArrayData().getRowSize();
			this.arrayHolesOfWhichLDisPart.add(current);
			ld_config.getspan()[arrayIdx]
					.setstartBlock(info.getstartBlock());
			ld_config.getspan()[arrayIdx]
					.setnumBlocks(numberofBlocks);
			ld_config.getspan()[arrayIdx]//
					.setarrayRef(current.getArrayData().getSLArrayInfoT()//
							.getarray()
							.getarrayRef());
			finalLDSizeInBlocks += ld_config.getspan()[arrayIdx]
					.getnumBlocks()
					* sizeDistributionFactor;
			arrayIdx++;
		}
		if (remldSizeInBlocks >= minArrayHoleSizeInBlocks) {
			throw new IlligalConfigOperationException();
		}
		} catch (IlligalConfigOperationException e) {
			for (int i = 0; i < this.arrayHolesOfWhichLDisPart.size(); i++) {
				((ArrayHoleData) arrayHolesOfWhichLDisPart.get(i)).getArrayData()
						.returnLDSpace(this);
			}
			throw e;
		}
		ld_config.getparams().setPRL((char) bprl);
		ld_config.getparams().setRLQ((char) brlq);
		ld_config.getparams().setSRL((char) bsrl);
		ld_config.getparams().setnumDrives((char) ah.getArrayData().getRowSize());
		ld_config.getparams().setspanDepth(
				(char) this.arrayHolesOfWhichLDisPart.size());
		ld_config.getparams().setstate('\u0003');

		ld_config.getproperties().getldRef().settargetId((char) targetId);
	}

	/**
	 * Assign the Logical Drive name. This function is provided for convenience
	 * as the application programmer shall use naming conventions and not the
	 * engine as has been the case so far
	 * 
	 * @param name
	 *            - name of the currently newly created Logical Drive
	 * @throws IlligalConfigOperationException
	 */

	public void setName(String name) throws IlligalConfigOperationException {
		byte[] ar = name.getBytes();
		if (ar.length > 15) {
			throw new IlligalConfigOperationException();
		}
		System.arraycopy(ar, 0, ld_config.getproperties().getname(), 0,
				ar.length < 15 ? ar.length
						: 15);
	}

	/**
	 * returning the exception when Improper stripSize is set
	 */

	public void setStripeSize(byte stripeSize)
			throws IlligalConfigOperationException {

		if (stripeSize < Adapter.getInformation()
				.getstripeSizeOptions_MR_CTRL_INFO().getmin()
				|| stripeSize > Adapter.getInformation()
						.getstripeSizeOptions_MR_CTRL_INFO().getmax()) {
			throw new IlligalConfigOperationException();
		}
		ld_config.getparams().setstripeSize(
				(char) stripeSize);
	}

	/**
	 * Set up all caching policies for the Logical Drive
	 * 
	 * @param - all values are taken from the MR_LD_PROP class. Use bitwise OR
	 *        for each flag or simply 0 for no flags
	 * @throws IlligalConfigOperationException
	 */
	public void setPolicy(byte readPolicy, byte writePolicy, byte ioPolicy,
			byte accessPolicy, byte diskCachePolicy)
			throws IlligalConfigOperationException {
		ld_config.getproperties().setdefaultCachePolicy(
				(char) (byte) (readPolicy | writePolicy | ioPolicy));
		ld_config.getproperties().setaccessPolicy(
				(char) accessPolicy);
		ld_config.getproperties().setdiskCachePolicy(
				(char) diskCachePolicy);
	}
	
	/**
	 * Set the Disk Cache Policy 
	 * @param diskCachePolicy - value to be set
	 * @throws IlligalConfigOperationException
	 */
	public void setDiskCachePolicy(byte diskCachePolicy)
			throws IlligalConfigOperationException {
		ld_config.getproperties().setdiskCachePolicy(
				(char) diskCachePolicy);
	}

	/**
	 * This method allows for some of the Init properties to be specified
	 * 
	 * @param - initState - one of MR_LD_CONFIG_INIT_STATE
	 * @throws IlligalConfigOperationException
	 */
	public void setInitState(byte initState)
			throws IlligalConfigOperationException {
		if (initState >= 0
				&& initState <= 2)
			ld_config.getparams().setinitState(
					(char) initState);
	}

	/*
	 * sets the encryption type for a fixed/editable ld
	 */
	public void setEncryptionType(char encType) {
		/*
		 * From the present list of ArrayHole , set the encryption on the array
		 * of the first arrayHole.
		 */

		ArrayHoleData arrayHole;
		List arrays;
		ArrayData array;
		arrays = this.constituentArrayHoles();

		if (arrays == null || arrays.size() <= 0)
			return;
		arrayHole = (ArrayHoleData) arrays.get(0);

		array = arrayHole.getArrayData();
		if (encType >= '\0'
				&& encType <= '\u0002') {
			array.setEncryptionType((byte) encType);
		}
	}

	/**
	 * Method allows for deleting a newly created Logical Drive i.e. one that
	 * has not been commited to non-persistent memory
	 * 
	 * @throws IlligalConfigOperationException
	 */
	public void deleteNewLD() throws IlligalConfigOperationException,
			InternalDataStructureCorruptionException {
		if (containedIn.remove(this) == false) {
			throw new IlligalConfigOperationException();
		}
		int i = 0;
		for (i = 0; i < this.arrayHolesOfWhichLDisPart.size(); i++) {
			((ArrayHoleData) arrayHolesOfWhichLDisPart.get(i)).getArrayData()
					.returnLDSpace(this);
		}
		arrayHolesOfWhichLDisPart = null;
		engine.freeLDID(ld_config.getproperties().getldRef()
				.gettargetId());
	}

	protected void addToList(ArrayList conList) {
		conList.add(this);
		this.containedIn = conList;
	}

	protected void updateArrayRefInformation() {
		for (int i = 0; i < this.arrayHolesOfWhichLDisPart.size(); i++) {
			short arrayRef = ((ArrayHoleData) arrayHolesOfWhichLDisPart.get(i))
					.getArrayData()//
					.getSLArrayInfoT().getarray().getarrayRef();
			ld_config.getspan()[i].setarrayRef(arrayRef);
		}
	}

	public ArrayList constituentArrayHoles() {
		return this.arrayHolesOfWhichLDisPart;
	}

	public long getSizeInBlocks() {
		return this.finalLDSizeInBlocks;
	}

	public String getLDName() {
		return new String (ld_config.getproperties().getname()).trim();
	}

	public byte getLDID() {
		return (byte) ld_config.getproperties().getldRef().gettargetId();
	}

	static long convertSizeToRAIDSize(long blocks, byte raidlevel, int ndrives)
			throws IlligalConfigOperationException {
		float factor = 0;
		switch (raidlevel & SASLogicalDrive.LD_GUI_SPAN_MASK) {
		case 0:
			factor = 1;
			break;
		case 1:
			if (ndrives != 2) {
				throw new IlligalConfigOperationException();
			}
			factor = 0.5f;
			break;
		case 5:
			if (ndrives <= 2) {
				throw new IlligalConfigOperationException();
			}
			factor = (float) (ndrives - 1) / (float) ndrives;
			break;
		default:
			throw new IlligalConfigOperationException();
		}
		return (long) ((float) blocks * factor);
	}

	public byte getGUIRAIDLavel() {
		return this.guiRAIDLevel;
	}

	DDFRAIDLevelInfo getRAIDLevelInfo() {
		return this.raidLevelInfoForLD;
	}

	public SASAdapter getAdapter() {
		return Adapter;
	}

	public MR_LD_CONFIG getLdConfig() {
		return ld_config;
	}

}
