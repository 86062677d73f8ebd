/*
 * Wraps one SASArray (a drive group) for the GUI tree. It finds the logical-drive and
 * physical-drive helpers that belong to the array by asking the parent, which must be an
 * AdapterHelper, for all of its helpers and keeping those whose device objects the array lists.
 * Display text, icons, span depth and RAID level all come from the first matching logical drive
 * helper. The context menu is built from the static "Drive Group" menu list; among controller
 * commands only the secure-drive-group command can be offered, and it is issued after a
 * confirmation dialog. The helper observes its array and rebroadcasts a few event codes, while
 * capacity, hotspare eligibility and expansion checks read the array's block counts and the
 * adapter's drives.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;
import GUI.security.ConfirmFDEDialog;
import GUI.security.ConfirmSecureDriveGroupDialog;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.OnOffProperties_MR_CTRL_PROP;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASLogical.SASLogicalDriveOperationsAllowed;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.MenuItemObj;
import Utils.Parser;
import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Many methods cast parent to AdapterHelper, so constructing this helper with any other parent
 * makes those methods throw ClassCastException.
 */
public class ArrayHelper extends Observable implements GUIHelperInterface {

	private GUIHelperInterface parent;
	private SASArray array;

	/**
	 * Status code read by getStatusIcon: 2 shows the degraded icon, 1 the failed icon, and any
	 * other value shows no icon; it starts at 0 and only setStatus changes it.
	 */
	private int status = 0;
	/**
	 * Loaded once per class from the parser's "Drive Group" submenu and shared by every instance;
	 * if it is null, getOperationList returns null.
	 */
	private static ArrayList<MenuItemObj> m_arrayMenuItem = 
		Parser.getInstance().getSubMenuList("Drive Group"); 

	public ArrayHelper(SASArray array,GUIHelperInterface parent) {
		this.array = array;
		this.parent = parent;

		// Registering here lets update receive array notifications and pass the relevant ones on
		// to this helper's own observers.
		this.array.addObserver(this);
	}

	/**
	 * Filters the adapter's logical drive helpers to those whose device object is in this array's
	 * logical drive list, keeping the adapter's order. Returns null rather than an empty array
	 * when nothing matches, when the adapter has no helpers, or when the array throws
	 * VKObjectNotPresentException (which is swallowed), so callers must null-check before indexing
	 * [0].
	 */
	public LogicalDriveHelper[] getLogicalDriveHelpers() {
		ArrayList logicalDrivesInThisArray=new ArrayList();
		LogicalDriveHelper[] helpers = ((AdapterHelper) parent).getLogicalDrives();
		if (helpers != null && helpers.length > 0) {
			try {
				ArrayList list = array.getLogicalDriveList();

				for (int i = 0; i < helpers.length; i++) {
					// contains compares with equals against the array's SASLogicalDrive objects.
					if (list.contains((SASLogicalDrive) helpers[i].getDeviceObject())) {
						logicalDrivesInThisArray.add(helpers[i]);
					}
				}
			} catch (VKObjectNotPresentException e) {
			}
		}
		if(logicalDrivesInThisArray!= null && logicalDrivesInThisArray.size()>0)
		{
			LogicalDriveHelper [] ldHelpers=new LogicalDriveHelper[logicalDrivesInThisArray.size()];
			for(int i=0;i<logicalDrivesInThisArray.size();i++)
			{
				ldHelpers[i]=(LogicalDriveHelper) logicalDrivesInThisArray.get(i);
	
			}
			return ldHelpers;
		}

		return null;
	}

	public ISASObject getDeviceObject() {
		return array;
	}

	/**
	 * Labels a span (span depth above 1) as "Span: id", a super sized cache group with no RAID
	 * suffix, and any other group as "Drive Group: id, RAID n". The RAID level and the SSCD check
	 * come from the first logical drive only. With no logical drives it returns null, which
	 * toString and getDescription pass on unchanged.
	 */
	public String getText() {
		LogicalDriveHelper[] helpers = getLogicalDriveHelpers();
		if (helpers != null) {
			if(getSpanDepth() > 1)
				return Resource.getString("SPAN_TEXT", "Span")+ ": " + array.getID();
			if (helpers[0].isSSCD()) {
				return Resource.getString("","Super Sized Cache ")+Resource.getString("DRIVE_GROUP_TEXT", "Drive Group")+ ": " + array.getID();
			}
			return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group")+ ": " + array.getID() + ", " +Resource.getString("RAID_LEVEL_TEXT", "RAID") + " " + helpers[0].getRAIDLevel();
		}
		return null;
	}
	
	/**
	 * With includeRAIDLevel true, the RAID level is appended even for spans, for example "Span 3:
	 * RAID 1", and the id is followed by a colon instead of being preceded by one. SSCD groups get
	 * no cache label on this path. A false flag, or no logical drives, falls back to getText().
	 */
	public String getText(boolean includeRAIDLevel) {
		if(includeRAIDLevel) {
			LogicalDriveHelper[] helpers = getLogicalDriveHelpers();
			if (helpers != null) {
				if(getSpanDepth() > 1)
					return Resource.getString("SPAN_TEXT", "Span")+ " " + array.getID()+ ": "+ Resource.getString("RAID_LEVEL_TEXT", "RAID") + " "+ helpers[0].getRAIDLevel();
				return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group")+ " " +array.getID() + ": " +Resource.getString("RAID_LEVEL_TEXT", "RAID") + " " + helpers[0].getRAIDLevel();
			}
		}
		return getText();
	}
	
	/**
	 * Reads the span depth from the first logical drive's config parameters and returns 0 when the
	 * array has no logical drives. The text and icon methods treat a value above 1 as a span.
	 */
	public int getSpanDepth() {
		LogicalDriveHelper[] helpers = getLogicalDriveHelpers();
		if (helpers != null && helpers.length > 0) {
			return ((SASLogicalDrive)helpers[0].getDeviceObject()).getInformation().getldConfig().getparams().getspanDepth();
		}
		return 0;
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return getText();
	}

	public byte getType() {
		return 4;
	}

	/**
	 * The span check runs first, so a spanned SSCD group still shows the span icon. The plain
	 * array icon is used both for ordinary groups and when there are no logical drives.
	 */
	public ImageIcon getIcon() {

		if(this.getSpanDepth() > 1) 
			return getImageIcon(Resource.getString("SPAN_IMAGE","span.png"));
			
		LogicalDriveHelper[] helpers = getLogicalDriveHelpers();
		if (helpers != null) {
			if (helpers[0].isSSCD()) {
				return getImageIcon(Resource.getString("SSC_GROUP_IMAGE","sscds_group.png"));
			}
			return getImageIcon(Resource.getString("ARRAY_IMAGE","array.png"));
		}
		return getImageIcon(Resource.getString("ARRAY_IMAGE","array.png"));
	}

	/**
	 * Builds one OperationDetails per menu entry. "---" becomes a separator, entries that are not
	 * controller commands are added as dummy commands, and controller commands go through
	 * addOperation, which may drop them. Names and descriptions are localized, falling back to the
	 * key itself.
	 */
	public ArrayList getOperationList() {
		System.out.println("ArrayHelper.getOperationList()");
		MenuItemObj mt = new MenuItemObj();
		ArrayList retList = new ArrayList();
		if(m_arrayMenuItem == null ){
			System.out.println("/**********Xml is not populated correctly****************/");
			return null;
		}
		
		for (MenuItemObj mI : m_arrayMenuItem) {
		
			String name = mI.getMenuItemName();
			String desc = mI.getDescKey();
			Boolean param;
			OperationDetails op; 
			if (name.equals("---")) {
				//add separator line to menu
				op = new OperationDetails(0, "---", "separator",null);
				retList.add(op);
			} else {
				String i18nName = Resource.getString(name, name);
				String i18nDesc = Resource.getString(desc, desc);
				// Index [0] holds the display name; when the array has a second element, its first
				// character becomes the mnemonic below.
				String temp[] = Resource.getResourceMnemonic(i18nName); 
				
				// A param key of "NOVALUE" gives a null parameter; any other key marks the
				// operation with TRUE.
				param = mI.getParamKey().equals("NOVALUE")? null : Boolean.TRUE;
				op = new OperationDetails(mI.getSLCmdInt(), temp[0], i18nDesc, param);
				if(mI.isSLCmd())
				{
					addOperation(retList, op);
				}
				else
				{
					op.setDummyCmd(true);
					retList.add(op);
				}
			// The mnemonic is set after the op is added, and it still reaches the list entry
			// because the list holds the same object.
			if(temp.length == 2)
				{
					op.setMnemonics(temp[1].charAt(0));
				}

			}
		}
		return retList;
	}

	/**
	 * Only the secure command can be added here; every other controller opcode is left out of the
	 * menu. Secure is offered only when the adapter supports security, the first logical drive
	 * allows securing, the group is not already encrypted and every member drive is FDE capable.
	 * Any exception while reading the allowed operations, including indexing a null helper array
	 * when there are no logical drives, leaves ops null and hides the item.
	 */
	private void addOperation(ArrayList retList, OperationDetails op) {
		int opcode = op.getOpcode();
		if (opcode == MR_DCMD.MR_DCMD_LD_SECURE) {
				System.out.println("Inside arrayhelper MR_DCMD_LD_SECURE");
				SASLogicalDriveOperationsAllowed ops = null;
				try {
					LogicalDriveHelper logicalDrives[] = getLogicalDriveHelpers();
					ops = ((SASLogicalDrive)logicalDrives[0].getDeviceObject()).getAllAllowedOperations();
				} catch (Exception e) {
				}
				
				if(((AdapterHelper)parent).isSecuritySupported() && ops != null && ops.isSecure() && !isArrayEncrypted() && isFDEOnlyDriveGroup()) {
					retList.add(op);
				}
		}
	}

	/**
	 * Always allows the operation; menu filtering is done in getOperationList instead.
	 */
	public boolean isOperationAllowed(int operation) {
		return true;
	}

	/**
	 * For the secure command, collects the adapter's global hotspares (isGlobalSpare == 1). If any
	 * exist, the FDE confirmation dialog lists them; otherwise the secure-drive-group dialog is
	 * shown for this group. The command is sent to the array only when the dialog returns option
	 * 0. Other opcodes do nothing, and exceptions are printed, not rethrown.
	 */
	public void issueOperation(OperationDetails op) {
	try {
		if (op.getOpcode() == MR_DCMD.MR_DCMD_LD_SECURE) {
			Vector globalSpareList = new Vector();
			int globalSpareCount = 0;
			PhysicalDriveHelper[] physicalDrives = ((AdapterHelper)parent).getPhysicalDrives();
			for(int i = 0; i < physicalDrives.length; i++) { 
				if(((SASPhysicalDrive)physicalDrives[i].getDeviceObject()).getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisGlobalSpare() == 1 ) {
					globalSpareList.add(physicalDrives[i]);
					globalSpareCount++;
				}
			}
			VivaldiBaseOptionDialog confirmDialog = null;
			
			if (globalSpareCount > 0) {
				confirmDialog = new ConfirmFDEDialog(VivaldiStartupDialog.mainScreen ,globalSpareList);
			} else {
				confirmDialog = new ConfirmSecureDriveGroupDialog(this);
			}

			if (confirmDialog.getSelectedOption() == 0) {
				array.fireOperation(op);
			}
			
		}
	 }
	 catch (Exception ex) {
			ex.printStackTrace();
	 }
	}


	
	/**
	 * No progress information is kept at drive group level.
	 */
	public ProgressInfo getProgressInfo() {
		return null;
	}

	/**
	 * Builds rows in display order: a General header, total and free capacity, then, only when the
	 * adapter supports security, a drive security header, a Secured yes/no row and the method row
	 * when getEncryptionMethod returns one. Header rows carry an empty value and no description.
	 */
	public ArrayList getPropertyList() {
		ArrayList properties = new ArrayList();
		PropertyInfo info = new PropertyInfo();
		info.name = Resource.getString("PROP_GENERAL","<html><b>General:</b></html>");
		info.value = "";
		properties.add(info);

		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_TOTAL_CAPACITY", "Total Capacity");
		info.value = getTotalCapacity();
		info.description = Resource.getString("PROPERTY_TOTAL_CAPACITY", "Total Capacity");
		properties.add(info);

		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_FREE_CAPACITY", "Free Capacity");
		info.value = getFreeCapacity();
		info.description = Resource.getString("PROPERTY_FREE_CAPACITY", "Free Capacity");
		properties.add(info);
		
		if(((AdapterHelper)parent).isSecuritySupported()) {
			info = new PropertyInfo();
			info.name = Resource.getString("PROP_DSPROP","<html><b>Drive Security Properties:</b></html>");
			info.value = "";
			properties.add(info);

			info = new PropertyInfo();
			info.name = Resource.getString("PROPERTY_SECURED", "Secured");
			info.value = isArrayEncrypted() ? Resource.getString("PROPERTY_YES_TEXT", "Yes") : Resource.getString("PROPERTY_No_TEXT", "No");
			info.description = Resource.getString("PROPERTY_SECURED", "Secured");
			properties.add(info);
		
			String method = getEncryptionMethod();
			if(method != null) {
				info = new PropertyInfo();
				info.name = Resource.getString("PROPERTY_DRIVE_SECURITY_METHOD", "Drive security method");
				info.value = method;
				info.description = Resource.getString("PROPERTY_DRIVE_SECURITY_METHOD", "Drive security method");
				properties.add(info);
			}


		}
		return properties;
	}

	/**
	 * Maps each physical drive of the array to the adapter helper holding the identical object
	 * (compared with ==, not equals). The result has the same length and order as the array's
	 * list; a drive with no matching helper leaves a null slot.
	 */
	public PhysicalDriveHelper[] getPhysicalDrives() {
		SASPhysicalDrive drives[] = array.getPhysicalDriveList();

		PhysicalDriveHelper helpers[] = new PhysicalDriveHelper[drives.length];
		PhysicalDriveHelper allHelpers[] = ((AdapterHelper) getParent()).getPhysicalDrives();
		for (int i = 0; i < drives.length; i++) {
			for (int j = 0; j < allHelpers.length; j++) {
				if (drives[i] == allHelpers[j].getDeviceObject()) {
					helpers[i] = allHelpers[j];
					break;
				}
			}
		}
		return helpers; 
	}

	/**
	 * Same identity mapping as getPhysicalDrives, but over the array's list of missing drives.
	 */
	public PhysicalDriveHelper[] getPhysicalDrivesforMissingDrives() {
		SASPhysicalDrive drives[] = array.getPhysicalDriveListforMissingDrives();

		PhysicalDriveHelper helpers[] = new PhysicalDriveHelper[drives.length];
		PhysicalDriveHelper allHelpers[] = ((AdapterHelper) getParent()).getPhysicalDrives();
		for (int i = 0; i < drives.length; i++) {
			for (int j = 0; j < allHelpers.length; j++) {
				if (drives[i] == allHelpers[j].getDeviceObject()) {
					helpers[i] = allHelpers[j];
					break;
				}
			}
		}
		return helpers; 
	}

	
	/**
	 * Checks every adapter drive in state 2 whose hotspare type text equals the localized
	 * dedicated label. The drive is kept when the first arrayCount entries of its arrayRef contain
	 * this array's sequence number. A failed query skips that drive. Returns null, not an empty
	 * array, when nothing matches.
	 */
	public PhysicalDriveHelper[] getDedicatedSpares() {
		PhysicalDriveHelper[] helpers = ((AdapterHelper) getParent()).getPhysicalDrives();
		ArrayList arr = new ArrayList();
		for (int i = 0; i < helpers.length; i++) {
			SASPhysicalDrive drive = (SASPhysicalDrive) helpers[i].getDeviceObject();
			// state 2: hotspare
			if(drive.getState()==2) {
				if(PhysicalDriveHelper.getHotspareType(drive).equals(Resource.getString("PD_STATE_HOTSPARE_DEDICATED")) && 
						!PhysicalDriveHelper.getHotspareType(drive).equals("")) {
					try {
						MR_SPARE spareInfo = drive.getDedicatedHotspareInfo();
						short arrayRef[] = spareInfo.getarrayRef();
						for (int j = 0; j < spareInfo.getarrayCount(); j++) {
							// Matching uses the array's sequence number, not its ID.
							if(arrayRef[j] == array.getSeqNum()) {
								arr.add(helpers[i]);
								break;
							}
						}
					} catch (VKInvalidOperationException e) {
						System.out.println("Dedicated Hotspare query failed");
					}
					catch(Exception e){
					}
				}
			}
		}
		if(arr.size() == 0)
			return null;
		else {
			PhysicalDriveHelper hp[] = new PhysicalDriveHelper[arr.size()];
				for(int i = 0; i < hp.length; i++)
				hp[i] = (PhysicalDriveHelper) arr.get(i);
			return hp;
		}
	}

	/**
	 * Only event codes 316, 317 and 250 are forwarded to this helper's observers; every other event
	 * is dropped. param must be a NotifyObject carrying an MR_EVT_DETAIL, otherwise a
	 * ClassCastException is thrown.
	 */
	public void update(Observable o, Object param) {
		System.out.println("ArrayHelper.update()");
		NotifyObject n = (NotifyObject) param;
		int type = n.getNotifyCode() - 0x102000;
		MR_EVT_DETAIL evt = (MR_EVT_DETAIL) n.getNotifyObject();
		int eventType = evt.getcode();
		if (eventType == 317 || eventType == 316 || eventType == 250) {
			setChanged();
			notifyObservers(param);
		}
	}

	public GUIHelperInterface getParent() {
		return parent;
	}

	public ImageIcon getStatusIcon() {
		if(status == 2)
			return getImageIcon(Resource.getString("DEGRADED_IMAGE","degraded.png"));
		else if (status == 1) {
			return getImageIcon(Resource.getString("FAILED_IMAGE","failed.png"));
		}else 
			return null;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the smallest coerced size among member drives, skipping null helpers and helpers
	 * without a device object. It returns 0 with no members and -1 when every member is skipped,
	 * because lowestValue starts at -1 as an unset marker. Example: sizes 500, 300 and 400 give
	 * 300.
	 */
	public long getMinSize(){
		//returns the size of min physical drive in the drivegroup
		PhysicalDriveHelper []pds = getPhysicalDrives();
		if (pds == null || pds.length == 0) {
			return 0;
		}
		long lowestValue = -1;
		for (int i=0; i< pds.length;i++) {
			if(pds[i] == null || pds[i].getDeviceObject() == null) {
				continue;
			}
			if (lowestValue == -1) {
				lowestValue = pds[i].getInformation().getcoercedSize();
			} else {
				lowestValue = Math.min(lowestValue,pds[i].getInformation().getcoercedSize());
			}
				
		}
		return lowestValue;
	}
	
	/**
	 * Checks if the physical drive is eligible for Hotspare for this drive group. 
	 * @param pdh
	 */
	public boolean isPDEligibleforDHSP(PhysicalDriveHelper pdh) {
		
		// Returns false when any logical drive has a primary RAID level below 1, when the first
		// logical drive is reconstructing, when the drive is smaller than the array size, when a
		// non-FDE drive would join an FDE-secured group (type 1) or an unsecured group made only
		// of FDE drives, or when the controller's mixing rules forbid it. Any exception, including
		// having no logical drives, also gives false.
		try {

			LogicalDriveHelper []lds = getLogicalDriveHelpers();

			Iterator it = array.getLogicalDriveList().iterator();

			while (it.hasNext()) {
				SASLogicalDrive sasld = (SASLogicalDrive) it.next();
				if(sasld.getRAIDLevelInfo().getPRL() < 1) {
					return false;
				}
			}

			SASLogicalDrive sasld = (SASLogicalDrive) lds[0].getDeviceObject();
			boolean reconInProgress =  sasld.getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getrecon();
			if(reconInProgress) {
				return false;
			}

			SASPhysicalDrive sasPd = (SASPhysicalDrive) pdh.getDeviceObject();

			if (sasPd.getSize() < array.getSize()) {
				return false;
			}

			//check for security
			byte ldSec = lds[0].getEncryptionType();
			boolean isPDSecure = pdh.isFDECapable();
			if (!isPDSecure) {
				if (ldSec == 1) { //if ld is fde secure, non secure pd cannot join
					return false;
				} else {
					if (isFDEOnlyDriveGroup() && ldSec == 0) {
						return false;
					}
				}
			
			}

		//pd type check
			SASPhysicalDrive activePDsInDG [] = array.getPhysicalDriveList();
			//get controller properties 
			int SSDMix = ((SASAdapter)sasPd.parent()).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
			// The mixing flags come from the controller that the candidate drive sits on; a value
			// of 0 forbids that mix.
			int HDDMix = ((SASAdapter)sasPd.parent()).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
			int SSDServiceMix = ((SASAdapter)sasPd.parent()).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();
			
			// media type 0: HDD, 1: SSD
			for( int i=0; i< activePDsInDG.length; i++ ) {
				// Every current member is checked. HDD with HDD of a different drive type needs
				// HDDMix, any HDD/SSD pairing needs SSDMix, and SSD with SSD of a different drive
				// type needs SSDServiceMix. Example: SSDMix is 0, the group holds an HDD and the
				// candidate is an SSD, so the method returns false.
				if (activePDsInDG[i].getMediatype() == 0 &&
   					sasPd.getMediatype() == 0 ) {
						if (HDDMix == 0 && activePDsInDG[i].getDriveType() != sasPd.getDriveType()){
							
							return false;	
						}	
				} else if (activePDsInDG[i].getMediatype() == 0 &&
   					 sasPd.getMediatype() == 1 ) {
						if (SSDMix == 0) {
							return false;
						} else {

						} 
				} else if (activePDsInDG[i].getMediatype() == 1 &&
   					 sasPd.getMediatype() == 0 ) {
						if (SSDMix == 0) {
							return false;
						} else {
						
						}
				} else if (activePDsInDG[i].getMediatype() == 1 &&
   					 sasPd.getMediatype() == 1) {
						if (SSDServiceMix == 0 && activePDsInDG[i].getDriveType() != sasPd.getDriveType()) {
							return false;
						} else {
						
						}
				} 
			}// end fo for loop
			return true; 			
		} catch (Exception e) {
		}
		return false; 		
	}

	/**
	 * True only when the first logical drive's encryption type is exactly 1. An empty, null or
	 * absent list gives false.
	 */
	public boolean isFDEEncrypted () {
		try {
			List logicalDrives = array.getLogicalDriveList();

			if (logicalDrives != null && logicalDrives.size() > 0) {
				return ((SASLogicalDrive)logicalDrives.get(0)).getInformation().getldConfig().getparams().getEncryptionType() == 1;
			}
		}catch (VKObjectNotPresentException e) {
		}
		return false;
	}

	/**
	 * 
	 * @return boolean if this drive group has all self encrypting drives
	 */
	public boolean isFDEOnlyDriveGroup () {
		// Starts true, so a group with no member drives counts as FDE only, and the first drive
		// that is not FDE capable ends the scan. Every slot from getPhysicalDrives is expected to
		// hold a helper.
		boolean isFDEOnly = true;
		PhysicalDriveHelper [] pds = getPhysicalDrives();
		for (int i=0; i< pds.length; i++) {
			if (!pds[i].isFDECapable()) {
				isFDEOnly = false;
				break;
			}
		}
		return isFDEOnly;
	}

	/**
	 * Any nonzero encryption type counts as secured, in contrast to isFDEEncrypted, which accepts
	 * only type 1. An empty logical drive list returns false.
	 */
	public boolean isArrayEncrypted () {
		try {
			List logicalDrives = array.getLogicalDriveList();
			if (logicalDrives == null || logicalDrives.size() == 0) {
				return false;
			}
			byte encryptionType = ((SASLogicalDrive)logicalDrives.get(0)).getInformation().getldConfig().getparams().getEncryptionType();
			return encryptionType != 0;
		} catch (VKObjectNotPresentException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns a localized label only when the group is encrypted, the controller is not set to use
	 * FDE only, and security is supported. Type 2 maps to controller-based and type 1 to full disk
	 * encryption. Other types, and every other case, return null, which getPropertyList reads as
	 * "omit the row".
	 */
	public String getEncryptionMethod() {
		String text = null;
		
		AdapterHelper adapterHelper = (AdapterHelper)this.parent;
		
		OnOffProperties_MR_CTRL_PROP ctrlProp = ((SASAdapter)adapterHelper.getDeviceObject()).getInformation().getproperties().getOnOffProperties_MR_CTRL_PROP();
		
		if (this.isArrayEncrypted() && !ctrlProp.getUseFdeOnly() && adapterHelper.isSecuritySupported()) {
			try {
				long maxSize = array.getSize();
			
				byte encryptionType = ((SASLogicalDrive)array.getLogicalDriveList().get(0)).getInformation().getldConfig().getparams().getEncryptionType();

				if (encryptionType == 2) {
					text = Resource.getString("PROP_ENCRYPTION_TYPE_CTRL_BASED", "Controller-based encryption");
				} else if(encryptionType == 1){
					text = Resource.getString("PROP_ENCRYPTION_TYPE_FDE_BASED", "Full disk encryption");
				}
				

			} catch (VKObjectNotPresentException e) {
				e.printStackTrace();				
			}
		}

		return text;
	}

	/**
	 * Returns the free capacity of this array
	 * @return String
	 */
	public String getFreeCapacity() {
		// Turns free blocks (total minus used) into usable space by RAID level: unchanged for 0,
		// halved for 1 and 17, scaled by (n-1)/n for 5 and by (n-2)/n for 6, where n is the
		// array's physical drive count. Example: RAID 5 with 4 drives and 1200 free blocks gives
		// 3*1200/4 = 900. Other levels and a failed query return null.
		String temp = null;
		int drives = array.getPhysicalDriveArrayList().size();
		try {
			long total = array.getSLArrayInformation().gettotalBlocks();
			long used = array.getSLArrayInformation().getusedBlocks();
			if (array.getRAIDLevelInfo().getPRL() == 0) {
				/**
				 * RAID 0
				 */

				temp = KernelConstants.getConvertedSize(total - used);

			} else if (array.getRAIDLevelInfo().getPRL() == 1
					|| array.getRAIDLevelInfo().getPRL() == 17) {
				/**
				 * RAID 1 Mirror would be 1/2 of the disk space
				 */
				temp = KernelConstants.getConvertedSize((total - used) / 2);
			} else if (array.getRAIDLevelInfo().getPRL() == 5) {
				/**
				 * Raid 5 Parity computation total less disk capacity
				 */
				temp = KernelConstants.getConvertedSize(((drives - 1) * (total - used)) / drives);

			} else if (array.getRAIDLevelInfo().getPRL() == 6) {
				/**
				 * Raid 6 Parity computation, total less 2 disk capacity
				 */
				temp = KernelConstants.getConvertedSize(((drives - 2) * (total - used)) / drives);
			}
		} catch (VKOperationFailedException e) {
		}
		return temp;
	}// end getFreeCapacity()

	/**
	 * Count of free extents the array reports; 0 when the query fails.
	 */
	public int getNoOfHoles() {
		int noOfHoles = 0;
		try {
			 noOfHoles = array.getSLArrayInformation().getfreeCount();
		} catch (VKOperationFailedException e) {
			
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return noOfHoles;
	}
	
	/**
	 * Raw total blocks of the array with no RAID adjustment; 0 when the query fails.
	 */
	public long getArraySize() {
		long totalSizeInBlocks=0;
		try{
			totalSizeInBlocks = array.getSLArrayInformation().gettotalBlocks();
		}catch(VKOperationFailedException e) {
		}
		return totalSizeInBlocks;
	}
	
	/**
	 * Applies the same RAID scaling as getFreeCapacity to total blocks. Example: RAID 6 with 6
	 * drives and 6000 blocks gives 4*6000/6 = 4000. Other levels and a failed query return null.
	 */
	public String getTotalCapacity() {
		String temp = null;
		int drives = array.getPhysicalDriveArrayList().size();
		try {
			long total = array.getSLArrayInformation().gettotalBlocks();
			long util = array.getSLArrayInformation().getusedBlocks();
			if (array.getRAIDLevelInfo().getPRL() == 0) {
				/**
				 * RAID 0
				 */

				temp = KernelConstants.getConvertedSize(total );

			} else if (array.getRAIDLevelInfo().getPRL() == 1
					|| array.getRAIDLevelInfo().getPRL() == 17) {
				/**
				 * RAID 1 Mirror would be 1/2 of the disk space
				 */
				temp = KernelConstants.getConvertedSize(total  / 2);
			} else if (array.getRAIDLevelInfo().getPRL() == 5) {
				/**
				 * Raid 5 Parity computation total less disk capacity
				 */
				temp = KernelConstants.getConvertedSize(((drives - 1) * (total )) / drives);

			} else if (array.getRAIDLevelInfo().getPRL() == 6) {
				/**
				 * Raid 6 Parity computation, total less 2 disk capacity
				 */
				temp = KernelConstants.getConvertedSize(((drives - 2) * (total )) / drives);
			}
		} catch (VKOperationFailedException e) {
		}
		return temp;
	}

	/**
	 * Return the raid level of the logical drive
	 * @return String
	 */
	public String getRAIDLevel() {
		// Primary RAID level of the first logical drive as a decimal string, for example "5"; null
		// when there is no logical drive or when anything throws.
		String raidLevel = null;
		try {
			List logicalDrives = array.getLogicalDriveList();
			if (logicalDrives != null && logicalDrives.size() > 0) {
				SASLogicalDrive sasLogicalDrive = (SASLogicalDrive)logicalDrives.get(0);
				raidLevel = new String(""+sasLogicalDrive.getInformation().getldConfig().getparams().getPRL());
			}
		} catch (Exception e) {

		}
		return raidLevel;
	}
	
	/**
	 * True as soon as one member drive reports state 20.
	 */
	private boolean isRebuildInProgressInThisArray() {
		PhysicalDriveHelper []pdHelperArray = getPhysicalDrives();
		for (int i=0; i<pdHelperArray.length; i++) {
			// state 20: rebuild
			if (pdHelperArray[i].getDeviceObject().getState() == 20) {
				return true;
			}
		}
		return false;
	}
	/**
	 * For a span, a rebuild in any other array returned by the first logical drive's getArrays
	 * also counts as in progress. A non-span checks only its own drives.
	 */
	public boolean isRebuildInProgress() {
		boolean isInProgress = isRebuildInProgressInThisArray();
		if (getSpanDepth() <= 1) { // ie not a span
		} else {
			if (!isInProgress) {
				ArrayHelper [] helpers = getLogicalDriveHelpers()[0].getArrays();
				for (int i=0; i< helpers.length; i++) {
					if (!helpers[i].equals(this)) {
						if (helpers[i].isRebuildInProgressInThisArray()) {
							return true;
						}
					}
				}
			}
		}
		return isInProgress;
	}
	
	/**
	 * Usable blocks in the free extent at index: the extent's block count times the member count,
	 * scaled by RAID level as in getFreeCapacity, then multiplied by span depth. Example: RAID 1,
	 * 2 drives, a 1000-block extent and depth 2 give (2000/2)*2 = 2000. Unknown levels, a bad
	 * index or any exception give 0.
	 */
	public long getRaidSpecificFreeSpaceInBlocks(int index) {
		int numPDs =  getPhysicalDrives().length;
		int spanDepth = getSpanDepth();
		
		long totalFreeBlocks = 0;
		try {
			totalFreeBlocks = numPDs * array.getSLArrayInformation().getfreeInfo_SL_ARRAY_INFO_T()[index].getnumBlocks();
			
			
			switch (array.getRAIDLevelInfo().getPRL()) {
			case 0:
				return totalFreeBlocks * spanDepth;
			// Level 17 shares RAID 1's halving.
			case 17:	// fall through
			case 1:
				return (totalFreeBlocks / 2) * spanDepth;
			case 5:
				return ((totalFreeBlocks * (numPDs - 1))/numPDs) * spanDepth;
			case 6:
				return ((totalFreeBlocks * (numPDs - 2))/numPDs) * spanDepth;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Get the image icon.
	 * @param imgFile The image file name
	 * @return The image icon
	 */
	public ImageIcon getImageIcon(String imgFile) {
		ImageIcon imgIcon = null;
		try {
			// Looks the file name up on the system class path; any exception while loading leaves
			// the icon null.
			URL imgURL = ClassLoader.getSystemResource(imgFile);
			Toolkit tk = Toolkit.getDefaultToolkit();
			Image img = tk.getImage(imgURL);
			imgIcon = new ImageIcon(img);
		} catch (Exception ex) {
		}
		return imgIcon;
	}
	
	/**
	 * Same span and group labels as getText but without a RAID or cache suffix; null when there
	 * are no logical drives.
	 */
	public String getSSCText() {
		LogicalDriveHelper[] helpers = getLogicalDriveHelpers();
		if (helpers != null ) {
			if (getSpanDepth() > 1) {
				return Resource.getString("SPAN_TEXT", "Span")+ ": " + array.getID();
			}
			return Resource.getString("DRIVE_GROUP_TEXT", "Drive Group")+ ": " + array.getID();
		}
		return null;
	}
	
	/**
	 * returns true if all the logical drives of the array are super sized cache drives
	 */
	public boolean isSSCArray () {
		LogicalDriveHelper[] helpers = getLogicalDriveHelpers();
		// With no logical drives, helpers is null and this returns false. A byte
		// counter limits the loop to 127 drives.
		if (helpers == null) {
			return false;
		}
		for (byte i=0; i< helpers.length; i++) {
			if( !helpers[i].isSSCD() ) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Get the new acceptable array size (getMinSizeof all available pds)
	 */
	public long getNewMinSizeOfArray () {
		// Returns the smallest member coerced size only when every member is strictly larger than
		// the current array size; as soon as one member is not larger, the current size is
		// returned. An offline or partially offline group (state 1 or 2) with fewer helpers than
		// its configured drive count also keeps its size. Example: array 100 with members 150 and
		// 120 gives 120, while members 150 and 100 give 100.
		long minSize = array.getSize();
		long newSize = 0;;
		LogicalDriveHelper[] lds = getLogicalDriveHelpers();
		PhysicalDriveHelper[] pds = getPhysicalDrives();

		if (lds != null && lds.length > 0 &&
				pds != null && pds.length > 0) {

			SASLogicalDrive ld = (SASLogicalDrive)lds[0].getDeviceObject();
			// state 1 or 2: offline or partially offline
			if (ld.getInformation().getldConfig().getparams().getstate() == 1 || 
					ld.getInformation().getldConfig().getparams().getstate() == 2) {
				// an offline drive group with missing drives keeps its current size
				if (pds.length < array.getInformation().getnumDrives()) {
					return minSize;
				}
			}

			ArrayList pdlist = new ArrayList();
			// A byte counter, as in isSSCArray, bounds this loop.
			for (byte i=0; i< pds.length; i++) {
		
				SASPhysicalDrive pd = (SASPhysicalDrive)pds[i].getDeviceObject();
				newSize  = pd.getInformation().getcoercedSize();
				if( newSize > minSize) {
					pdlist.add(pd);
				}else {
					return minSize;
				}
			}

			if(pdlist.size() > 0) {
				//return the size of the smallest physical drive
				long minPdSize = ((SASPhysicalDrive)pdlist.get(0)).getInformation().getcoercedSize();
				for(byte i = 1; i<pdlist.size(); i++) {
					long newPDSize = ((SASPhysicalDrive)pdlist.get(i)).getInformation().getcoercedSize();
					if (newPDSize < minPdSize) {
						minPdSize = newPDSize;
					}
				}	
				return minPdSize;		
			}
		} else {
			System.err.println("Logical Drive or Physical Drive Helpers are null for the array helper: "+this);
		}	

		return minSize;
	}
	/**
	 * Does this drive group can be expanded
	 */
	public boolean canExpand () {
		// True only when getNewMinSizeOfArray found every member larger than the array, because
		// otherwise it returns the array size itself.
		return getNewMinSizeOfArray() > this.array.getSize();
	}
	
	/**
	 * Can this super sized drive group be expanded 
	 * @param sizeToExpand
	 */
	
	public boolean canExpandSSCD(long sizeToExpand) {
		// Sums the sizes of every SSC array on the adapter, this one included if it is SSC, and
		// allows the expansion when that sum plus sizeToExpand stays within the adapter's SSC
		// maximum, limit inclusive. Example: 300 in use, 100 requested and a maximum of 400 give
		// true.
		AdapterHelper adHelp = (AdapterHelper)getParent();
		ArrayHelper arrayHelpers[] = adHelp.getArrays();
		int sizeOfSuper = 0;
		
		for(byte i = 0; i < arrayHelpers.length; i++) {
			if(arrayHelpers[i].isSSCArray()) {
				SASArray sscArray = (SASArray)arrayHelpers[i].getDeviceObject();
				sizeOfSuper += sscArray.getSize();
			}
		}
		
		if (sizeOfSuper + sizeToExpand <= adHelp.getMaxSSCSizeInBlocks()) {
			return true;
		} else {
			return false;
		}
	}
/*============================================================
 *	The following functions support 
 *	super drive group modification(Expand).
 *
 */		 
 public boolean canSSCBeModified() {
		// Modifiable when SSDs can be either added or removed.
		if(isAddSSDsPossible() || isRemoveSSDsPossible()) {
			return true;
		} else {
			return false;
		}
 }

/**
 *	Is removal of SSD's possible from the
 * 	super-sized drive group.
 */
 
 public boolean isRemoveSSDsPossible() {
		
	// Removal needs more than one member drive.
	PhysicalDriveHelper pdHelper[] = getPhysicalDrives();
	if(pdHelper.length > 1) {
		return true;
	} else {
		return false;
	}
 }

/*
 * Is addition of SSD possible to the
 * super-sized drive group
 */
 
 public boolean isAddSSDsPossible() {
	
	// Addition requires fewer than 32 members, the adapter's SSC total within its maximum, and at
	// least one unconfigured good SSD no smaller than this group's smallest member.
	PhysicalDriveHelper pdHelpers[] = getPhysicalDrives();
	if(pdHelpers.length < 32) {
	
		ArrayHelper arrayHelpers[] = ((AdapterHelper)parent).getArrays();
		int sizeOfSuper = 0;
		boolean unconfCodSSDAv = false;
		
		for(byte i = 0; i < arrayHelpers.length; i++) {
			if(arrayHelpers[i].isSSCArray()) {
				SASArray sscArray = (SASArray)arrayHelpers[i].getDeviceObject();
				sizeOfSuper += sscArray.getSize();
			}
		}
		
		if(sizeOfSuper <= ((AdapterHelper)parent).getMaxSSCSizeInBlocks()) {
			unconfCodSSDAv = isUnconfGoodSSDAvailable(getMinSize());
		
			if(unconfCodSSDAv) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	} else {	
		return false;
	}
 }

/*
 * Is unconfigured good SSD available for addition.
 */
 
 public boolean isUnconfGoodSSDAvailable(long size) {
	
	// Counts adapter drives with status 0, media type 1 and a size of at least size; any match
	// gives true.
	int countSSD = 0;
	
	PhysicalDriveHelper pdHelper[] = ((AdapterHelper)parent).getPhysicalDrives();
	
	for(int i = 0; i < pdHelper.length; i++) {
		// status 0: unconfigured good, media type 1: SSD
		if(pdHelper[i].getStatus() == 0
					&& pdHelper[i].getmediaType() == 1
					&& pdHelper[i].getSize() >= size) {
				countSSD = countSSD + 1;
		}
	}
	
	if(countSSD > 0) {
		return true;
	} else {
		return false;
	}
 }
}
