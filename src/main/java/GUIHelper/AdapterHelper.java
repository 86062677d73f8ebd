/*
 * Wraps one SASAdapter for the GUI, caching its MR_CTRL_INFO and MR_CTRL_PROP and building helper
 * arrays for enclosures, physical and logical drives, arrays, the battery, CD-ROMs and tapes. The
 * constructor first refreshes the cached info and then calls init(), which scans the adapter's
 * object lists. createPorts and createTopology build further helpers from those arrays, so they
 * must run after init. As an Observer of the adapter, update() rescans or refreshes the cache on
 * controller events and then rebroadcasts them. Menu items pass from getOperationList through
 * addOperation and isOperationAllowed to issueOperation, which confirms with the user and fires
 * the command on the adapter.
 */
package GUIHelper;

import GUI.PreservedCache.ManagePreservedCacheDialog;
import GUI.PreservedCache.PreservedCachePresent;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import RalviNex.ConfigurationHelpers.IlligalConfigOperationException;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_LOCK_KEY_PARAMS;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_DRV_DRIVER_VERSION;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_FLASH_COMP_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_MFG;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_PR_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_MUX_LIST;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_END_DEVICE_NODE_T;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_EXPANDER_NODE_T;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_GENERIC_NODE;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_HEAD_NODE_T;
import RalviNex.LibraryAPI.StoreLib.adapterOperations_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.deviceInterface_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.pdType_MR_PD_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASAdapter.SASBatteryBackUp;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASCDROM;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASPhysical.SASTape;
import RalviNex.SASServer;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

import Topology.TopologyHelper;

import Utils.CustomMsgBox;
import Utils.MenuItemObj;
import Utils.Parser;
import Utils.Resource;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * <p>Title: AdapterHelper</p>
 *
 * <p>Description: This is a Helper Class for SASAdapter</p>
 *
 */
public class AdapterHelper extends Observable implements GUIHelperInterface{

	/** The SASAdapter object */
	private SASAdapter adapter;

	/** The MR_CTRL_PROP */
	private MR_CTRL_PROP adapterProperties;

	/** The MR_CTRL_INFO */
	private MR_CTRL_INFO adapterInfo;

	/** The ServerObjectHelper */
	private ServerObjectHelper parent;

	/** The PhysicalDriveHelper[] */
	private PhysicalDriveHelper[] pdHelpers = new PhysicalDriveHelper[0];

	/** The LogicalDriveHelper[] */
	private LogicalDriveHelper[] ldHelpers = new LogicalDriveHelper[0];

	/** The EnclosureHelper[] */
	private EnclosureHelper[] encHelpers = new EnclosureHelper[0];

	/** The EnclosureHelper[] */
	private EnclosureHelper[] virtualEncHelpers = new EnclosureHelper[0];

	/** The ArrayHelper[] */
	private ArrayHelper[] arrayHelpers = null;

	/** The BBUHelper */
	private BBUHelper bbuHelper = null;

	/** The PortHelper[] */
	private PortHelper[] portHelpers = new PortHelper[0];

	/**
	 * Root of the topology helper graph built by createTopology; it stays null until that method
	 * runs, and also when populateTopologyHelpers gets no head node from the adapter.
	 */
	private TopologyHelper head = null;

	/**
	 * Set to true each time createTopology rebuilds the graph and reset only by cleanTopology, so
	 * a view can poll isTopologyDirty to learn that the graph was replaced since it last drew it.
	 */
	private boolean dirty = false;

	/**
	 * CD-ROM helpers rebuilt by createCDROMs; the field starts as an empty array rather than null,
	 * so the port, ghost and max-port lookups can loop over it before any scan has run.
	 */
	private CDROMHelper[] cdromHelper = new CDROMHelper[0];

	/**
	 * Tape helpers rebuilt by createTapes; like the CD-ROM array it starts empty, so
	 * getHighestPortFromTapeList and getGhostTapes can run before a scan.
	 */
	private TapeHelper[] tapeHelper = new TapeHelper[0];

    /* Firmware Header locations in firmware download file */
    public static final int []FW_HEADER_LOCATION = {0x00, 0x20, 0xff80, 0x01ff80}; 
    /**
     * Component name that getFWVersionFromFile expects at header offset 16 before it reads a
     * version; issueOperation and getPropertyList compare image component names with the same
     * literal "APP".
     */
    public static final String FW_FILE_HEADER_NAME = "APP"; 
    /**
     * Header words accepted by isValidCheckWord: the 4-byte value read at a FW_HEADER_LOCATION
     * probe must equal one of these four ints before the rest of that header is parsed.
     */
    public final int FW_CHECKWORD_DOBSON          = 843206468;
    public final int FW_CHECKWORD_VEGA_ZCR        = 843338326;
    public final int FW_CHECKWORD_1078            = 943140913;
    public final int FW_CHECKWORD_2108            = 942682418;

	/**
	 * Menu definitions for the controller node, loaded once from the Parser when the class is
	 * first used and shared by every AdapterHelper; getOperationList returns null when this list
	 * could not be loaded.
	 */
	private static ArrayList<MenuItemObj> m_arrayMenuItem =
			Parser.getInstance().getSubMenuList("Controller");

	/** The BaseConfigEngine */
	private BaseConfigEngine m_configEngine = null;

	/**
	 * Cache for getMrDrvDriverVersion; it stays null until a query succeeds, so a failed query is
	 * simply tried again on the next call.
	 */
	MR_DRV_DRIVER_VERSION m_drvDriverVersion = null;

	/**
	 * Instantiates a new adapter helper.
	 *
	 * @param obj the SASAdapter object
	 * @param parent the ServerObjectHelper
	 */
	public AdapterHelper(SASAdapter obj, ServerObjectHelper parent){
		// The fields are assigned first because getAdapterProperties and init both read adapter.
		adapter = obj;
		this.parent = parent;
		// Get the adapter properties and initialize the helpers
		getAdapterProperties();
		// init can run more than once: update calls it again on reconfiguration notifications to
		// rebuild every child helper array from a fresh scan.
		init();
		// Only API-compatible controllers are observed, so an incompatible one never reaches
		// update, and since init skips its scan it keeps the field initializer values, with
		// arrayHelpers still null.
		if(!adapter.isMRApiIncompatible()){
			adapter.addObserver(this);
		}
	}


	/**
	 * This method returns the SASAdapter Object
	 *
	 * @return the device object
	 */
	public ISASObject getDeviceObject(){
		return adapter;
	}

	/**
	 * This method returns the text to be displayed in the
	 * UI for the Adapter Helper
	 *
	 * @return the text string
	 */
	public String getText(){
		// The label is the zero-trimmed product name followed by the PCI location when PCI
		// information exists; for bus 3 device 0 this yields "name (Bus 3,Dev 0)". toString and
		// getDescription return the same text.
		StringBuffer buf = new StringBuffer (Resource.zeroTrim(adapter.getInformation().getproductName()));
		if(adapter.getPciInformation() != null)
			buf.append(" (Bus " + adapter.getPciInformation().getbusNumber()+ ",Dev " +(int)adapter.getPciInformation().getdeviceNumber() + ")");
		return buf.toString();
	}

	/**
	 * @return global hot spare pd helpers
	 */
	public PhysicalDriveHelper[] getGlobalSpares() {
		// Collects drives in state 2 whose hot spare type is "Global", keeping the order of
		// getPhysicalDrives, which is the sorted pdHelpers array.
		PhysicalDriveHelper[] pds = getPhysicalDrives();
		ArrayList<PhysicalDriveHelper> temp = new ArrayList<PhysicalDriveHelper>();
		for (int i = 0; i < pds.length; i++) {
			SASPhysicalDrive pdObject = (SASPhysicalDrive)pds[i].getDeviceObject();
			if(pdObject.getState() == 2 && PhysicalDriveHelper.getHotspareType(pdObject).equals("Global")
			        && !PhysicalDriveHelper.getHotspareType(pdObject).equals(""))
				temp.add(pds[i]);
		}
		// Returns null rather than an empty array when no drive qualifies; issueOperation uses
		// that null as its "no global spare" test when deciding whether patrol read may start.
		if(temp.size() == 0)
			return null;

		PhysicalDriveHelper[] pd_helpers = new PhysicalDriveHelper[temp.size()];
		for (int i = 0; i < pd_helpers.length; i++) {
			pd_helpers[i] = temp.get(i);
		}
		return pd_helpers;
	}

	/**
	 * This method returns the text to be displayed in the
	 * UI for the Adapter Helper
	 *
	 * @return the name of the adapter helper object
	 */
	public String toString(){
		return getText();
	}

	/**
	 * This method returns the description for
	 * the helper
	 *
	 * @return the helper description
	 */
	public String getDescription(){
		return getText();
	}

	/**
	 * This method returns the UI type of the Helper.
	 *
	 * @return the helper type
	 */
	public byte getType(){
		return 1;
	}

	/**
	 * This method returns the image to be displayed
	 *
	 * @return the Image object
	 */
	public ImageIcon getIcon(){
		// Security-capable controllers get a locked or unlocked icon depending on whether a lock
		// key is assigned; all others get the standard icon. Image paths come from Resource with
		// built-in file names as defaults.
		if(isSecuritySupported()){
			if(isLockKeyAssigned()){
				return this.getImageIcon(Resource.getString("CONTROLLER_LOCK_IMAGE", "controller_lock.png"));
			} else {
				return this.getImageIcon(Resource.getString("CONTROLLER_UNLOCK_IMAGE", "controller_unlock.png"));
			}

		}else
			return this.getImageIcon(Resource.getString("CONTROLLER_STANDARD_IMAGE", "controller_standard.png"));
	}
	/**
	 * 
	 * @return status icon for Adapter
	 */
	public ImageIcon getStatusIcon(){
		return null;
	}

	/**
	 * Gets the dashboard status string.
	 *
	 * @return the dashboard status string
	 */
	public String getDashboardStatusString() {
		// Both the status text and the status icon follow isControllerOptimal, which walks memory
		// errors, the battery, enclosures, drives and logical drives on every call, so repeated
		// calls repeat that walk.
		if(isControllerOptimal())
			return Resource.getString("STATUS_OPTIMAL", "Optimal");
		else
			return Resource.getString("STATUS_NEEDS_ATTENTION", "Needs attention");
	}

	/**
	 * Gets the dashboard status icon.
	 *
	 * @return the dashboard status icon
	 */
	public String getDashboardStatusIcon(){
		if(isControllerOptimal())
			return Resource.getString("OPTIMAL_ICON", "Optimal.png");
		else
			return Resource.getString("NEEDS_ATTENTION_ICON", "NeedAtten.png");
	}

	/**
	 * This method returns the operation list for
	 * the helper
	 *
	 * @return the operation list
	 */
	public ArrayList<OperationDetails> getOperationList(){
		// Incompatible controllers get an empty list, while a missing menu definition yields null,
		// so callers must handle both an empty and a null result.
		ArrayList<OperationDetails> list = new ArrayList<OperationDetails>();

		//don't show menu for incompatible controllers
		if(adapter.isMRApiIncompatible()){
			return list;
		}

		if(m_arrayMenuItem == null){
			System.out.println("/**********Xml is not populated correctly****************/");
			return null;
		}
		// Each entry of the shared menu list becomes one OperationDetails; the MenuItemObj created
		// here is replaced by the first element on the first pass.
		MenuItemObj obj = new MenuItemObj();
		Iterator iter = m_arrayMenuItem.iterator();
		while(iter.hasNext())
		{
			obj = (MenuItemObj) iter.next();
			String menuItem = obj.getMenuItemName();
			String key = obj.getDescKey();
			String descString = null;
			// "---" marks a separator, sent as opcode 0 with the fixed name "---" and added
			// without any permission check.
			if(menuItem.equals("---")){
				OperationDetails sepAttrib = new OperationDetails(0x00,
						"---", "separator", null);
				list.add(sepAttrib);

				continue;
			}
			else
			{
				// Name and description keys resolve through Resource, falling back to the key
				// itself; getResourceMnemonic splits the resolved name and returns a second
				// element only when a mnemonic is defined.
				menuItem = Resource.getString(menuItem, menuItem);
				descString =  Resource.getString(key, key);
				String[] nameMnemonic = Resource.getResourceMnemonic(menuItem);
				Boolean param = null;
				// A parameter key other than "NOVALUE" gives the operation the non-null parameter
				// Boolean.TRUE; otherwise its parameter stays null.
				if (! obj.getParamKey().equals("NOVALUE"))
				    param = Boolean.TRUE;
                OperationDetails attrib = new OperationDetails(obj.getSLCmdInt(),
 						nameMnemonic[0], descString, param);

				// Items backed by a library command go through the filters of addOperation, which
				// may drop them; all other items are flagged as dummy commands and are always
				// listed.
				if (obj.isSLCmd()) {
				    addOperation (list, attrib);
				} else {
                    attrib.setDummyCmd(true);
                    list.add(attrib);
                }

				//If there is mnemonic specified for the operation
				if(nameMnemonic.length ==2){
					attrib.setMnemonics(nameMnemonic[1].charAt(0));
				}
			}
		}
		return list;
	}

	/**
	 * Filters one library-command menu item: some opcodes are hidden, disabled or given a
	 * parameter according to the controller's current state, and every item that is not hidden is
	 * finally screened by checkAndAddSystemAllowedOperation.
	 */
	private void addOperation (ArrayList list, OperationDetails attrib) {
	    // START_PATROL_READ and STOP_PATROL_READ stay in the menu but are disabled while no online,
	    // non-foreign drive exists.
	    if (attrib.getOpcode() == RalviNexCommand.START_PATROL_READ || attrib.getOpcode() == RalviNexCommand.STOP_PATROL_READ) {
	        OperationDetails opd = new OperationDetails (15, null);
	        if (getNoOfOnlinePds() <=0 ) {
	            attrib.setDisabled(true);
	        } else {
	            attrib.setDisabled(false);
	        }
	        // the result of this check is not used
	        if(getDeviceObject().isOperationAllowed(opd.getOpcode())) {
	        }
	        // Disabled or not, a patrol read item is listed only if the adapter grants its opcode;
	        // getNoOfOnlinePds counts non-foreign drives in state 2 or 24.
	        checkAndAddSystemAllowedOperation(list, attrib);
	    }
	    else if (attrib.getOpcode() == RalviNexCommand.ENABLE_SSD_GUARD) {
	    	// ENABLE_SSD_GUARD is offered only while SSD guard is off, and DISABLE_SSD_GUARD only
	    	// while it is on. Both also require adapter type 1, power-state support and an OEM type
	    	// other than 2561.
	    	if (adapter.getAdapterType() == 1 && VivaldiStartupDialog.OEM_TYPE != 2561
	    			&& adapterInfo.getpdOperations_MR_CTRL_INFO().isSupportPowerState()
	    			&& !adapterProperties.getOnOffProperties_MR_CTRL_PROP().isSSDSmartErEnabled())
	    		checkAndAddSystemAllowedOperation(list, attrib);
	    }
	    else if (attrib.getOpcode() == RalviNexCommand.DISABLE_SSD_GUARD) {
	    	if (adapter.getAdapterType() == 1 && VivaldiStartupDialog.OEM_TYPE != 2561
	    			&& adapterInfo.getpdOperations_MR_CTRL_INFO().isSupportPowerState()
	    			&& adapterProperties.getOnOffProperties_MR_CTRL_PROP().isSSDSmartErEnabled())
	    		checkAndAddSystemAllowedOperation(list, attrib);
	    }
	    else if (attrib.getOpcode() == MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES)
	    {
	        // The consistency-check schedule item is greyed out when the controller has no logical
	        // drives; a null array would skip this test and leave the item enabled.
	        LogicalDriveHelper[] ldH = getLogicalDrives();
	        if (ldH != null && ldH.length <= 0)
	            attrib.setDisabled(true);
	        checkAndAddSystemAllowedOperation(list, attrib);
	    }
	    else if(attrib.getOpcode() == RalviNexCommand.SMART_POLLING &&
	    		attrib.getName().equalsIgnoreCase(Resource.getString("ENABLESMART_TEXT"))){
			// Both SMART polling items need OEM_TYPE 2561 and server system type 4, and are
			// dropped on any other platform. The enable item is listed only while the adapter
			// reports SMART mode 1 and carries parameter 0; the disable item needs mode 0 and
			// carries 1.
			byte OemType = ((SASServer)adapter.parent()).getInformation().getSystemType();
			if (VivaldiStartupDialog.OEM_TYPE == 2561
					&& OemType == 4) {
				// A failed SMART mode query leaves the item out of the menu without any message.
				try{
					if(adapter.getSMARTMode() == 1){
						attrib.setParameter((byte) 0);
						checkAndAddSystemAllowedOperation(list, attrib);
					}
				}catch(VKOperationFailedException ex){}
			}
		}else if (attrib.getOpcode() == RalviNexCommand.SMART_POLLING &&
	    		attrib.getName().equalsIgnoreCase(Resource.getString("DISABLESMART_TEXT"))){
			byte OemType = ((SASServer)adapter.parent()).getInformation().getSystemType();
			if (VivaldiStartupDialog.OEM_TYPE == 2561
					&& OemType == 4) {
				try{
					if(adapter.getSMARTMode() == 0){
						attrib.setParameter((byte) 1);
						checkAndAddSystemAllowedOperation(list, attrib);
					}
				}catch(VKOperationFailedException ex){}
			}
		}
	    else
	    	checkAndAddSystemAllowedOperation(list, attrib);
	}


    /**
     * Opcodes with bit 0x8000 set are checked as kernel operations, for example 0x8003 & 0x8000 ==
     * 0x8000, while all others use the adapter's own operation check; any exception is printed and
     * leaves the item out of the list.
     */
    public void checkAndAddSystemAllowedOperation (ArrayList<OperationDetails> list, OperationDetails attrib) {
        try {
		if ((attrib.getOpcode()&0x8000) == 0x8000){
			if (adapter.isKernelOperationAllowed(attrib.getOpcode())) {
				list.add(attrib);
			}
		}
		else if (adapter.isOperationAllowed(attrib.getOpcode())) {
			list.add(attrib);
		}
	} catch (Exception ex) {
		System.out.println("Exception in adapterhelper ");
		ex.printStackTrace();
	}

    }
	/**
	 * This method is used to check whether the current
	 * operation is allowed on this helper or not.
	 *
	 * @param command the operation command
	 * @return true is operation is allowed
	 */
	public boolean isOperationAllowed(int command){
		// A few commands first ask the user and return false on refusal; only after that is the
		// opcode checked against the adapter with the same kernel-bit split used by
		// checkAndAddSystemAllowedOperation.
		String warning = null;
		switch (command)
		{
		//start PR
		case RalviNexCommand.START_PATROL_READ:
			// A nonzero pinned-cache indicator blocks patrol read outright: the preserved cache
			// notice is shown and no confirmation is asked.
			if(this.getAdapterInfo().getCacheIsPinned() != 0)	{
				new PreservedCachePresent();
				return false;
			}
			else
				warning = Resource.getString("MSG_DISBL_ALARM", "Warning : This will start Patrol Read operation. ");
			if (warning != null){
				// Option type 0 is JOptionPane.YES_NO_OPTION and message type 3 is
				// QUESTION_MESSAGE; any answer other than 0 (YES_OPTION), including closing the
				// dialog, cancels the command.
				int ret = JOptionPane.showConfirmDialog(
						VivaldiStartupDialog.mainScreen,
						warning + Resource.getString("MSG_CONFIRM", "Are you sure ?"),
						Resource.getString("PR_START_TITLE", "Patrol Read Start"), 0, 3);
				if (ret != 0)    return false;
			}
			break;
			//set controller properties
		case RalviNexCommand.SET_ADJUSTABLE_TASK_RATES:
			warning = Resource.getString("MSG_SET_CONTROLLER_PROP", "Warning : This will set controller properties. ");
			if (warning != null){
				int ret = JOptionPane.showConfirmDialog(
						VivaldiStartupDialog.mainScreen,
						warning + Resource.getString("MSG_CONFIRM", "Are you sure ?"),
						Resource.getString("SET_CTRL_TITLE", "Set Controller Property"), 0, 3);
				if (ret != 0)    return false;
			}
			break;
		// Opcode 23 shows the same controller-properties confirmation as
		// SET_ADJUSTABLE_TASK_RATES.
		case 23:
			warning = Resource.getString("MSG_SET_CONTROLLER_PROP", "Warning : This will set controller properties. ");
			if (warning != null){
				int ret = JOptionPane.showConfirmDialog(
						VivaldiStartupDialog.mainScreen,
						warning + Resource.getString("MSG_CONFIRM", "Are you sure ?"),
						Resource.getString("SET_CTRL_TITLE", "Set Controller Property"), 0, 3);
				if (ret != 0)    return false;
			}
			break;
		default:
			break;
		}

		// Opcodes with bit 0x8000 set are kernel level operations
		if ((command&0x8000) == 0x8000){
			return adapter.isKernelOperationAllowed(command);
		}
		// Opcodes without the kernel bit are checked in full against adapter permissions.
		return adapter.isOperationAllowed(command);
	}

	/**
	 * This method is used to issue the operation command to the
	 * Service which in turn executes the command.
	 *
	 * @param attribs the OperationDetails object
	 */
	public void issueOperation(OperationDetails attribs){
		// firmware flash: confirm with the user first
	    if(attribs.getOpcode() == RalviNexCommand.FLASH_FIRMWARE){
	    	 // Adapter type 1 shows the version of the image component named APP, or the text null
	    	 // if there is none, and asks for confirmation; declining returns before busy() is
	    	 // called.
	    	 if (adapter.getAdapterType()==1) {
			StringBuffer downloadMessage= new StringBuffer("");
			String mrAppVersion = null;
			MR_FLASH_COMP_INFO[] imageComponent = adapterInfo.getimageComponent_MR_CTRL_INFO();
			for(int index =0;index<imageComponent.length;index++) {
				if(new String(imageComponent[index].getname()).trim().equals("APP")) {
					mrAppVersion = new String(imageComponent[index].getversion()).trim();
					break;
				}
			}
					downloadMessage.append(Resource.getString("MSG_CURRENT_FW_VERSION","Current firmware version: ") +""+mrAppVersion+"\n\n");
					downloadMessage.append(Resource.getString("MSG_CURRENT_FW_VERSION_REPLACEWITH","Warning: The current firmware version will be replaced with the selected firmware!\nAre you sure?"));
					if(!CustomMsgBox.confirmWithCheck(downloadMessage.toString()))
						return;
			}
	    	 else if(adapter.getAdapterType()==2 || adapter.getAdapterType()==3){
				 // Adapter types 2 and 3 take the target from the first character of the string
				 // parameter: '0' controller firmware, '1' BIOS, '2' FCODE, '3' EFI-BSD. The
				 // current APP and "Load BIOS" versions feed the first two messages; any other
				 // character skips confirmation.
				 String header ="";
				 String type ="";
				 String version = "";
				 String biosVersion = "";
				 MR_FLASH_COMP_INFO[] imageComponent = adapterInfo.getimageComponent_MR_CTRL_INFO();
				 String firmwareName = (String)attribs.getParam();
				 int firmwaretype = firmwareName.charAt(0);
				 for(int i=0;i<imageComponent.length;i++) {
					 if(new String(imageComponent[i].getname()).trim().equals("APP")) {
						 header = Resource.getString("CONTOLLER_FIRMWARE", "controller firmware") ;
						 version = Resource.zeroTrim(imageComponent[i].getversion());
					 }
					 // get the BIOS version
					 else if(Resource.zeroTrim(imageComponent[i].getname()).equals("Load BIOS")) {
						 type = Resource.getString("BIOS_TEXT", "Load BIOS") ;
						 biosVersion = Resource.zeroTrim(imageComponent[i].getversion());
					 }
				 }
				 // flash firmware
				 if ( firmwaretype == '0') {
					 if(!CustomMsgBox.confirmWithCheck(Resource.getString("WARNING_FLASH", "Warning : This will flash the ")+ header + Resource.getString("CURRENT_VERSION", "! Current version is ") + version +"\n "+Resource.getString("MSG_CONFIRM", "Are you sure ?")))
					 return;
				 }
				 // flash BIOS
				 else if ( firmwaretype == '1') {
					 if(!CustomMsgBox.confirmWithCheck(Resource.getString("WARNING_FLASH", "Warning : This will flash the ")+ type + Resource.getString("CURRENT_VERSION", "! Current version is ") + biosVersion +"\n "+Resource.getString("MSG_CONFIRM", "Are you sure ?")))
					 return;
				 }
				 else if ( firmwaretype == '2') {
					 if(!CustomMsgBox.confirmWithCheck(Resource.getString("WARNING_FLASH_FCODE", "Warning : This will flash the  FCODE")+ "\n "+Resource.getString("MSG_CONFIRM", "Are you sure ?")))
					 return;
				 } else if ( firmwaretype == '3') {
					 if(!CustomMsgBox.confirmWithCheck(Resource.getString("WARNING_FLASH_EFI_BSD", "Warning : This will flash the  EFI-BSD")+ "\n "+Resource.getString("MSG_CONFIRM", "Are you sure ?")))
					 return;
				 }
	    	 }
	    }
		try{
            // busy() is paired with ready() in the finally block, so the main screen is released
            // on every return path below, including the early error returns.
            VivaldiStartupDialog.mainScreen.busy();

            /*Manage preserved cache fires its own operation. */
            if(attribs.getOpcode() == 25){
	            new ManagePreservedCacheDialog(this);
	        }
	        else {

	        if (attribs.getOpcode() == RalviNexCommand.START_PATROL_READ) {
	            String warning = null;
	            int ret = 1;
	            int reconPresent = 0;
	            // The patrol read properties are fetched first by issuing opcode 15 through this
	            // same method; the MR_PR_PROPERTIES result is read back from the parameter of that
	            // OperationDetails.
	            OperationDetails opd = new OperationDetails (15, null);
	            issueOperation (opd);
	            MR_PR_PROPERTIES prProp = null;
	            if (opd.getParam() != null)
	                prProp = (MR_PR_PROPERTIES)opd.getParam();
	            /*
	             * If PR is disabled. notify the user.
	             */
	            if ((prProp != null) && ((short)prProp.getopMode() == 2))
	            {
	            	// An opMode of 2 stops the start with an error dialog before the drive checks
	            	// run.
	            	warning = Resource.getString("MSG_NO_AVAILABLE_PD_FOUND", "Patrol read is disabled.");
	            	JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen,
	            			                      warning,
	            			                      Resource.getString("PR_DIS_TITLE", "Patrol Read Disabled"),
	            			                      JOptionPane.ERROR_MESSAGE);
	            	return;

	            }
	            /*
	             * If the controller does not has any PD then display the following message.
	             */
	            if(pdHelpers.length <= 0)
	            {
                    warning = Resource.getString("PR_NOT_START_PD", "Patrol read cannot be started because there are no PD available.");
                    JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen,
                            warning,
                            Resource.getString("PR_NO_PD_TITLE", "Patrol Read - No PD"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
	            }
	            /*
	             * If the controller does not has any configuration then give the following message.
	             */
	            if((ldHelpers.length <= 0) && (getGlobalSpares() == null)){
                    warning = Resource.getString("PR_NOT_START_PD_CFG", "Patrol read cannot be started because there is no configuration available.");
                    JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen,
                            warning,
                            Resource.getString("PR_NO_CONFIG_TITLE", "Patrol Read - No Configuration"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
	            }
	            // reconPresent is always 0 at this point, so every array is scanned: any logical
	            // drive with nonzero reconstruction progress sets reconPresent to 1 and ret to 0
	            // and ends the scan.
	            if(reconPresent == 0)
	            {
	                for(short arr = 0; arr < arrayHelpers.length ;arr++)
	                {
	                    if(arrayHelpers[arr].getDedicatedSpares() != null)
	                        ret =1;
	                    if(reconPresent == 0)
	                    {
	                        LogicalDriveHelper[] logicaldrivehelpers = arrayHelpers[arr].getLogicalDriveHelpers();
	                        for(short LDcount = 0; LDcount < logicaldrivehelpers.length ;LDcount ++)
	                        {
	                            // if recon is in progress, issuance of PR start will fail, hence do not allow
	                            if(((SASLogicalDrive)logicaldrivehelpers[LDcount].getDeviceObject()).getInformation().getprogInfo().getrecon().getprogress() != 0)
	                            {
	                                warning = Resource.getString("MSG_RECON_INPROGRESS", "Operation can not be started while reconstruction is in progress !");
	                                reconPresent =1;
	                                break;
	                            }
	                        }
	                    }
	                    if(reconPresent == 1)
	                    {
	                        ret = 0;
	                        break;
	                    }
	                }
	            }
	            else{
	               ret = 0 ;
	            }
	            // A reconstruction blocks the start only when there is no global spare; with a
	            // global spare the command is fired anyway.
	            if((ret != 1)&& (getGlobalSpares() == null)){
	                JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen,warning,Resource.getString("PR_ERROR_TITLE", "Patrol Read - Error"), JOptionPane.ERROR_MESSAGE);
	                return ;
	            }

	        }
	        if (attribs.getOpcode() != RalviNexCommand.START_PATROL_READ && attribs.getOpcode() == RalviNexCommand.STOP_PATROL_READ) {
	            OperationDetails opd = new OperationDetails (15, null);
	            issueOperation (opd);
	            MR_PR_PROPERTIES prProp = null;
	            if (opd.getParam() != null)
	                prProp = (MR_PR_PROPERTIES)opd.getParam();
	            if ((prProp != null) && ((short)prProp.getopMode() == 2)) {
	            }
	        }
	        // Every path that did not return reaches fireOperation, including STOP_PATROL_READ
	        // after its own property query.
	        adapter.fireOperation(attribs);

	        // A firmware flash always ends with a reboot notice once fireOperation returned
	        // without throwing.
	        if (attribs.getOpcode() == RalviNexCommand.FLASH_FIRMWARE)  {
				new CustomMsgBox(Resource.getString("MSG_FW_REBOOT", "You must reboot the system to bring the firmware in effect"));
	        }
	        else if (attribs.getOpcode() == MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES) {
	            // A consistency-check schedule with opMode 0 is fired silently; any other mode
	            // shows the next run time.
	            MR_CC_SCHEDULE_PROPERTIES prop = (MR_CC_SCHEDULE_PROPERTIES)attribs.getParam();
	            if(prop.getopMode() != 0){
	                    // next execution time is given in seconds since 2000 Jan 01 00:00:00
	                    Calendar cal = new GregorianCalendar(2000,Calendar.JANUARY,1,0,0 ,0);
	                    // nextExec counts seconds from 2000-01-01 00:00:00 in the default time
	                    // zone, so 86400 gives 2000-01-02 00:00; multiplying by 1000L does the
	                    // conversion to milliseconds in long arithmetic.
	                    long defCalInMilli = cal.getTimeInMillis();
	                    long nextExecTime = prop.getnextExec() * 1000L;
	                    TimeZone tz = TimeZone.getDefault();
	                    cal.setTimeInMillis(defCalInMilli + nextExecTime);
	                    // When that instant falls in daylight time, tz.getDSTSavings()
	                    // milliseconds are subtracted, so the time shown is earlier by that
	                    // amount.
	                    if (tz.inDaylightTime(cal.getTime())) { 
	                      // remove the DST savings so that getTime adjusts the time
	                      cal.setTimeInMillis(defCalInMilli + nextExecTime - tz.getDSTSavings());
	                    } else {
	                      cal.setTimeInMillis(defCalInMilli + nextExecTime);
	                    }
	                    String props = Resource.getString("CC_SCHEDULE_SET_CONFIRM_MSG", "Consistency check is scheduled at");
	                    props = props + " "+cal.getTime() +".";
	    				JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen, props,
	    						Resource.getString("CC_SCH_TITLE", "Consistency Check"), JOptionPane.INFORMATION_MESSAGE);
	            }
	        }
	        }
		}
		catch(VKOperationFailedException ex){
			// Adapter failures are shown in the error dialog; any other exception is only printed.
			CustomMsgBox.errorMsg(ex);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
            VivaldiStartupDialog.mainScreen.ready();
		}
	}

	/**
	 * This method is used to get the ProgressInfo object.
	 *
	 * @return the ProgressInfo object
	 */
	public ProgressInfo getProgressInfo(){
		return null;
	}

	/**
	 * This method returns the Properties to be
	 * displayed in the property table in the UI.
	 *
	 * @return the property list
	 */
	public ArrayList getPropertyList(){
		// Each row is a PropertyInfo with name, value and description; rows that carry only an
		// HTML bold name act as section headings in the property table.
		ArrayList list = new ArrayList();

		// An incompatibility message row comes first; an incompatible controller then returns with
		// only that row.
		if(adapter.isMRApiBkwdIncompatible()){
			PropertyInfo prop = new PropertyInfo();
			prop.name = Resource.getString("MSG_APP_DEGRADE", "Incompatible Controller. Old firmware is being used.");
			prop.description = Resource.getString("MSG_APP_DEGRADE", "Incompatible Controller. Old firmware is being used.");
			list.add(prop);
		}else if(adapter.isMRApiFWDIncompatible()){
			PropertyInfo prop = new PropertyInfo();
			prop.name = Resource.getString("MSG_APP_UPGRADE", "Application needs to be upgraded to support this controller.");
			prop.description = Resource.getString("MSG_APP_UPGRADE", "Application needs to be upgraded to support this controller.");
			list.add(prop);
		}

		//Cant show  properties, return just the above.
		if(adapter.isMRApiIncompatible())
			return list;

		// General Properties
        PropertyInfo gprop = new PropertyInfo();
        gprop.name = Resource.getString("PROP_GENERAL" , "<html><b>General:</b></html>");
        list.add(gprop);

		PropertyInfo prop1 = new PropertyInfo();
		prop1.name = Resource.getString("PROPERTY_PRODUCTNAME_TEXT", "Product Name");
		prop1.value = Resource.zeroTrim(adapterInfo.getproductName());
		prop1.description = Resource.getString("PROPERTY_PRODUCTNAME_TEXT", "Product Name");
		list.add(prop1);

		PropertyInfo prop2 = new PropertyInfo();
		prop2.name = Resource.getString("PROPERTY_SERIALNO_TEXT", "Serial No");
		prop2.value = Resource.zeroTrim(adapterInfo.getserialNo());
		prop2.description = Resource.getString("PROPERTY_SERIALNO_TEXT", "Serial No");
		list.add(prop2);

		PropertyInfo prop3 = new PropertyInfo();
		prop3.name = Resource.getString("PROPERTY_VENDORID_TEXT", "Vendor ID");
		// The 16-bit vendor ID is written into a zeroed 4-byte buffer at offset 0 and read back as
		// an int through NetworkToJavaConverter before it is printed in hex; the same buffer is
		// zeroed again for the subvendor ID.
		byte[] intArray = new byte[4];
		NetworkToJavaConverter.intToByteArray(0, intArray);
		NetworkToJavaConverter.unsignedShortTobyteArray(adapterInfo.getpci_MR_CTRL_INFO().getvendorId(), intArray, 0);
		prop3.value = "0x" + Integer.toHexString(NetworkToJavaConverter.byteArrayToInt(intArray)) + "";
		prop3.description = Resource.getString("PROPERTY_VENDORID_TEXT", "Vendor ID");
		list.add(prop3);

		PropertyInfo prop4 = new PropertyInfo();
		prop4.name = Resource.getString("PROPERTY_SUBVENDORID_TEXT", "SubVendor ID");
		NetworkToJavaConverter.intToByteArray(0, intArray);
		NetworkToJavaConverter.unsignedShortTobyteArray(adapterInfo.getpci_MR_CTRL_INFO().getsubVendorId(), intArray, 0);
		prop4.value = "0x" + Integer.toHexString(NetworkToJavaConverter.byteArrayToInt(intArray)) + "";
		prop4.description = Resource.getString("PROPERTY_SUBVENDORID_TEXT", "SubVendor ID");
		list.add(prop4);

		PropertyInfo prop5 = new PropertyInfo();
		prop5.name = Resource.getString("PROPERTY_DEVID_TEXT", "Device ID");
		// The device ID is printed straight in hex, without the buffer conversion used for the
		// vendor IDs.
		prop5.value = "0x" + Integer.toHexString((adapterInfo.getpci_MR_CTRL_INFO().getdevId())) + "";
		prop5.description = Resource.getString("PROPERTY_DEVID_TEXT", "Device ID");
		list.add(prop5);

		PropertyInfo prop6 = new PropertyInfo();
		prop6.name = Resource.getString("PROPERTY_DEVICEPORTCOUNT_TEXT", "Device Port Count");
		prop6.value = adapter.getMaxPortCount() + "";
		prop6.description = Resource.getString("PROPERTY_DEVICEPORTCOUNT_TEXT", "Device Port Count");
		list.add(prop6);

		PropertyInfo prop7 = new PropertyInfo();
		prop7.name = Resource.getString("PRPOERTY_HOSTINTERFACE_TEXT", "Host Interface");
		// Host type codes 1 to 4 map to PCIX, PCIE, iSCSI and SAS_3G; any other code looks up the
		// ISCSI resource key with "Unknown" only as its fallback text.
		switch (adapterInfo.gethostInterface_MR_CTRL_INFO().getHostType())
		{
		case 1:
			prop7.value = Resource.getString("ADAPTER_TYPE_PCIX", "PCIX");
			break;
		case 2:
			prop7.value = Resource.getString("ADAPTER_TYPE_PCIE", "PCIE");
			break;
		case 3:
			prop7.value = Resource.getString("ADAPTER_TYPE_ISCSI", "iSCSI");
			break;
		case 4:
			prop7.value = Resource.getString("ADAPTER_TYPE_SAS_3G", "SAS_3G");
			break;
		default:
			prop7.value = Resource.getString("ADAPTER_TYPE_ISCSI", "Unknown");
			break;
		}
		prop7.description = Resource.getString("PRPOERTY_HOSTINTERFACE_TEXT", "Host Interface");
		list.add(prop7);

		PropertyInfo prop8 = new PropertyInfo();
		prop8.name = Resource.getString("PROPERTY_HOSTPORTCOUNT_TEXT", "Host Port Count");
		prop8.value = (int)adapterInfo.gethostInterface_MR_CTRL_INFO().getportCount() + "";
		prop8.description = Resource.getString("PROPERTY_HOSTPORTCOUNT_TEXT", "Host Port Count");
		list.add(prop8);

		// The FRU row appears only when OEM_TYPE is not 2561 and the adapter returns FRU data; any
		// exception while reading or formatting it skips the row without a message.
		if((VivaldiStartupDialog.OEM_TYPE != 2561)){
			try{
				MR_MFC_MFG fruProp = adapter.getFRUProperties();
				//if this is not supported, we'll get a null MR_MFC_MFG
				if(fruProp != null){
					PropertyInfo prop9 = new PropertyInfo();
					prop9.name = Resource.getString("PROPERTY_FRU_TEXT", "FRU");
					prop9.description = Resource.getString("PROPERTY_FRU_TEXT", "FRU");
					// formatFRUString keeps the leading letters and digits of the revision; trim()
					// then strips the NUL padding of its fixed-size result.
					String val = formatFRUString(new String(fruProp.getrev()));
					prop9.value = val.length() > 0 ? val.trim(): "";
					list.add(prop9);
				}
			}catch(Exception e){
			}

		}

		PropertyInfo prop9 = new PropertyInfo();
		prop9.name = Resource.getString("PROPERTY_ISALARMPRESENT_TEXT", "Alarm Present");
		// The Alarm Enabled row is added only when alarm hardware is reported present.
		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getalarm() != 0)
			prop9.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
		else
			prop9.value = Resource.getString("PROPERTY_NO_TEXT", "No");
		prop9.description = Resource.getString("PROPERTY_ISALARMPRESENT_TEXT", "Alarm Present");
		list.add(prop9);

		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getalarm() != 0)
		{
			PropertyInfo prop10 = new PropertyInfo();
			prop10.name = Resource.getString("PROPERTY_ALARMENABLE_TEXT", "Alarm Enabled");
			if(adapterProperties.getalarmEnable() != 0x00)
				prop10.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
			else
				prop10.value = Resource.getString("PROPERTY_NO_TEXT", "No");
			prop10.description = Resource.getString("PROPERTY_ALARMENABLE_TEXT", "Alarm Enabled");
			list.add(prop10);
		}

		PropertyInfo prop10 = new PropertyInfo();
		prop10.name = Resource.getString("PROPERTY_CACHEFLUSHINTERVAL_TEXT", "Cache Flush Interval");
		// Adapter type 3 shows NA for the cache flush interval, and likewise for NVRAM size and
		// flash size below, instead of the stored values.
		if(adapter.getAdapterType() == 3) {
            prop10.value = "NA";
		}else {
			prop10.value = (int)adapterProperties.getcacheFlushInterval() + " sec";
		}
		prop10.description = Resource.getString("PROPERTY_CACHEFLUSHINTERVAL_TEXT", "Cache Flush Interval");
		list.add(prop10);

		PropertyInfo prop11 = new PropertyInfo();
		prop11.name = Resource.getString("PROPERTY_COERCIONMODE_TEXT", "Coercion Mode");

		// The same coercion value means different things per adapter type: on type 3, 0 is 1 GB
		// and 2 is adaptive coercion, elsewhere 0 is none and 2 is 1 GB. Values outside the listed
		// cases leave the row value unset.
		char coercion = adapterProperties.getcoercionMode();
		if( adapter.getAdapterType() == 3) {
			switch(coercion)
			{
			case 0:
				prop11.value = Resource.getString("COER_MODE_1GB", "1 GB");
				break;
			case 1:
				prop11.value = Resource.getString("COER_MODE_128MB", "128 MB");
				break;
			case 2:
				prop11.value = "Adaptive Coercion";
				break;
			case 3:
				prop11.value = "Zero Coercion";
				break;
			}
		}else {
			switch(coercion)
			{
			case 0:
				prop11.value = Resource.getString("COER_MODE_NONE", "None");
				break;
			case 1:
				prop11.value = Resource.getString("COER_MODE_128MB", "128 MB");
				break;
			case 2:
				prop11.value = Resource.getString("COER_MODE_1GB", "1 GB");
				break;
			}
		}
		prop11.description = Resource.getString("PROPERTY_COERCIONMODE_TEXT", "Coercion Mode");
		list.add(prop11);

		PropertyInfo prop12 = new PropertyInfo();
		prop12.name = Resource.getString("PROPERTY_ISBBUPRESENT_TEXT", "BBU Present");
		// BBU presence is tested for exactly 1, while the other hardware presence flags accept any
		// nonzero value.
		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getbbu()  == 0X01){
		    prop12.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
            }
		else
			prop12.value = Resource.getString("PROPERTY_No_TEXT", "No");
		prop12.description = Resource.getString("PROPERTY_ISBBUPRESENT_TEXT", "BBU Present");
		list.add(prop12);

		PropertyInfo prop13 = new PropertyInfo();
		prop13.name = Resource.getString("PROPERTY_ISNVRAMPRESENT_TEXT", "NVRAM Present");
		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getnvram() != 0)
			prop13.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
		else
			prop13.value = Resource.getString("PROPERTY_NO_TEXT", "No");
		prop13.description = Resource.getString("PROPERTY_ISNVRAMPRESENT_TEXT", "NVRAM Present");
		list.add(prop13);

		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getnvram() != 0)
		{
			PropertyInfo prop14 = new PropertyInfo();
			prop14.name = Resource.getString("PROPERTY_NVRAMSIZE_TEXT", "NVRAM Size");
			if( adapter.getAdapterType() == 3) {
  				prop14.value = "NA";
			}else {
			    // The NVRAM size goes through getSizeInBlocks with factor 1, while the flash and
			    // memory sizes below use factor 2, before getConvertedSize formats it.
			    prop14.value = KernelConstants.getConvertedSize(KernelConstants.getSizeInBlocks((long)adapterInfo.getnvramSize(), 1));
			}
			prop14.description = Resource.getString("PROPERTY_NVRAMSIZE_TEXT", "NVRAM Size");
			list.add(prop14);
		}

		// Only the first min(array length, reported count) image components are read, so a
		// reported count larger than the array cannot index past it. The NVDATA row is added on
		// each match, but the BIOS row is added once after the loop even if no BIOS component was
		// found.
		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getflash() != 0) {
            MR_FLASH_COMP_INFO[] imageComponent = null;
		  int imgCount;
			PropertyInfo prop14 = new PropertyInfo();
			prop14.name = Resource.getString("PROPERTY_NVDATA_VERSION_TEXT", "NVDATA Version");
			prop14.description = Resource.getString("PROPERTY_NVDATA_VERSION_TEXT", "NVDATA Version");

			PropertyInfo prop15 = new PropertyInfo();
			prop15.name = Resource.getString("PROPERTY_BIOSVERSION_TEXT", "BIOS Version");
			prop15.description = Resource.getString("PROPERTY_BIOSVERSION_TEXT", "BIOS Version");

			imageComponent = adapterInfo.getimageComponent_MR_CTRL_INFO();
			imgCount = Math.min(imageComponent.length , adapterInfo.getimageComponentCount());
			for(int count =0;count<imgCount;count++) {
               if(Resource.zeroTrim(imageComponent[count].getname()).equals("NVDATA")){
                   prop14.value = Resource.zeroTrim(imageComponent[count].getversion());
                   list.add(prop14);
               }
               else if(Resource.zeroTrim(imageComponent[count].getname()).equals("BIOS")) {
                  prop15.value = Resource.zeroTrim(imageComponent[count].getversion());
                }
			}
			list.add(prop15);
		}

		PropertyInfo prop14 = new PropertyInfo();
		prop14.name = Resource.getString("PROPERTY_NCQSTATUS_TEXT", "Native Command Queuing");
		// An ncqStatus of 0 is shown as enabled; any other value is shown as disabled.
		if(adapterProperties.getOnOffProperties_MR_CTRL_PROP().getncqStatus() == 0){
			prop14.value = Resource.getString("PROPERTY_NCQ_ENABLED", "Enabled");
		}
		else{
			prop14.value = Resource.getString("PROPERTY_NCQ_DISABLED", "Disabled");
		}
		prop14.description = Resource.getString("PROPERTY_NCQSTATUS_TEXT", "Native Command Queuing");
		list.add(prop14);

		// Adapter type 2 lists neither flash size nor memory size.
		if (adapter.getAdapterType() != 2) {
		    if (adapterInfo.gethwPresent_MR_CTRL_INFO().getflash() != 0) {
		        PropertyInfo prop15 = new PropertyInfo();
		        prop15.name = Resource.getString("PROPERTY_FLASHSIZE_TEXT", "Flash Size");
		        if( adapter.getAdapterType() == 3) {
		          prop15.value = "NA";
		        } else {
		          prop15.value = KernelConstants.getConvertedSize(KernelConstants.getSizeInBlocks(
		                          adapterInfo.getflashSize(), 2));
		        }
		        prop15.description = Resource.getString("PROPERTY_FLASHSIZE_TEXT", "Flash Size");
		        list.add(prop15);
		    }

		    if (adapterInfo.gethwPresent_MR_CTRL_INFO().getmemory() != 0) {
		        PropertyInfo prop15 = new PropertyInfo();
		        prop15.name = Resource.getString("PROPERTY_MEMORYSIZE_TEXT", "Memory Size");
		        prop15.value = KernelConstants.getConvertedSize(KernelConstants
		                .getSizeInBlocks((long) adapterInfo.getmemorySize(), 2));
		        prop15.description = Resource.getString("PROPERTY_MEMORYSIZE_TEXT", "Memory Size");
		        list.add(prop15);
		    }
		}
		//Power State Properties
        if (adapterInfo.getproperties().getOnOffProperties_MR_CTRL_PROP().isSpinDownUnconfiguredDrivesEnabled() &&
                !adapterInfo.getpdOperations_MR_CTRL_INFO().isPowerStateForConfig()) {

            // The power state section appears only when unconfigured-drive spin down is on and
            // power state for configuration is not reported, so the Unconfigured Good row always
            // reads Enabled.
            PropertyInfo prop15 = new PropertyInfo();
            prop15.name = Resource.getString("PROP_POWER_STATE_PROP" , "<html><b>Power State Properties:</b></html>");
            list.add(prop15);

            PropertyInfo prop16 = new PropertyInfo();
            prop16.name = Resource.getString("PROPERTY_UNCONFIGURED_GOOD_SPIN_DOWN", "Unconfigured Good Spin Down");
            prop16.value = (adapterInfo.getproperties().getOnOffProperties_MR_CTRL_PROP().isSpinDownUnconfiguredDrivesEnabled()) ? Resource.getString("PROPERTY_UNCONFIGURED_GOOD_SPIN_DOWN_ENABLED", "Enabled") : Resource.getString("PROPERTY_UNCONFIGURED_GOOD_SPIN_DOWN_DISABLED", "Disabled");
            prop16.description = Resource.getString("PROPERTY_UNCONFIGURED_GOOD_SPIN_DOWN", "Unconfigured Good Spin Down");
            list.add(prop16);

            PropertyInfo prop17 = new PropertyInfo();
            prop17.name = Resource.getString("PROPERTY_HOT_SPARE_SPIN_DOWN", "Hot Spare Spin Down");
            // isdisableSpinDownHS is read inverted: true is shown as Disabled.
            prop17.value = (adapterInfo.getproperties().getOnOffProperties_MR_CTRL_PROP().isdisableSpinDownHS() ) ? Resource.getString("PROPERTY_HS_SPIN_DOWN_DISABLED", "Disabled") : Resource.getString("PROPERTY_HS_SPIN_DOWN_ENABLED", "Enabled");
            prop17.description = Resource.getString("PROPERTY_HOT_SPARE_SPIN_DOWN", "Hot Spare Spin Down");
            list.add(prop17);

            PropertyInfo prop18 = new PropertyInfo();
            prop18.name = Resource.getString("PROPERTY_SPIN_DOWN_VDS_TEXT", "Virtual Drive Spin Down");
            // canVDsBeSpunDown reads the manufacturing defaults from the adapter each time it is
            // called.
            prop18.value = (canVDsBeSpunDown() ) ? Resource.getString("PROPERTY_HS_SPIN_DOWN_ENABLED", "Enabled") : Resource.getString("PROPERTY_HS_SPIN_DOWN_DISABLED", "Disabled");
            prop18.description = Resource.getString("PROPERTY_SPIN_DOWN_VDS_TEXT", "Virtual Drive Spin Down");

            PropertyInfo prop19 = new PropertyInfo();
            prop19.name = Resource.getString("PROPERTY_SPIN_DOWN_TIME", "Spin Down Time");
            prop19.value = "" + adapterInfo.getproperties().getspinDownTime() + " " + Resource.getString("STRING_MINUTES", "Minutes");
            prop19.description = Resource.getString("PROPERTY_SPIN_DOWN_TIME", "Spin Down Time");
            list.add(prop19);
        }

        PropertyInfo fwprop = new PropertyInfo();
        fwprop.name = Resource.getString("PROP_FWPROP" , "<html><b>Firmware Properties:</b></html>");
        list.add(fwprop);

		PropertyInfo prop20 = new PropertyInfo();
		prop20.name = Resource.getString("PROPERTY_FWPKGVERSION_TEXT", "Firmware Package Version");
		prop20.value = Resource.zeroTrim(adapterInfo.getfwPackageVersion());
		prop20.description = Resource.getString("PROPERTY_FWPKGVERSION_TEXT", "Firmware Package Version");
		list.add(prop20);

		// The expander firmware version is shown only when the expander flag is exactly 1.
		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getExpander() == 1) {
			PropertyInfo prop21 = new PropertyInfo();
			prop21.name = Resource.getString("PROPERTY_EXPFWVERSION_TEXT", "Expander Firmware Version");
			prop21.value = Resource.zeroTrim(adapterInfo.getExpanderFwVersion());
			prop21.description = Resource.getString("PROPERTY_EXPFWVERSION_TEXT", "Expander Firmware Version");
			list.add(prop21);
		}
		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getflash() != 0)
		{
            MR_FLASH_COMP_INFO[] imageComponent;
		    int imgCount;
			PropertyInfo prop22 = new PropertyInfo();
			prop22.name = Resource.getString("PROPERTY_FWVERSION_TEXT", "Firmware Version");
			prop22.description = Resource.getString("PROPERTY_FWVERSION_TEXT", "Firmware Version");

			PropertyInfo prop23 = new PropertyInfo();
			prop23.name = Resource.getString("PROPERTY_FWBUILDTIME_TEXT", "Firmware Build Time");
			prop23.description = Resource.getString("PROPERTY_FWBUILDTIME_TEXT", "Firmware Build Time");

			// Version and build time come from the last component named APP within the counted
			// range; when none matches both rows are still added with their values unset.
			imageComponent = adapterInfo.getimageComponent_MR_CTRL_INFO();
			// iterate only over the components that are present in the array
			imgCount = Math.min(imageComponent.length , adapterInfo.getimageComponentCount());
			for (int count =0 ; count < imgCount; count++)
			   if(Resource.zeroTrim(imageComponent[count].getname()).equals("APP")) {
			       prop22.value = Resource.zeroTrim(imageComponent[count].getversion());
                   prop23.value = Resource.zeroTrim(imageComponent[count].getbuildDate()) + "  " + Resource.zeroTrim(imageComponent[count].getbuildTime());
			   }
			list.add(prop22);
			list.add(prop23);
		}
		// The first up to eight backend SAS addresses come from getportAddr; on controllers
		// supporting more than 8 phys the rest come from getDeviceInterfacePortAddr2, indexed from
		// 0 but labelled from 8, so a port count of 12 lists addresses 0-7 and then 8-11.
		deviceInterface_MR_CTRL_INFO deviceInterface = adapterInfo.getdeviceInterface_MR_CTRL_INFO();
		if(deviceInterface.getportCount() > 0)
		{
			long[] portInfo = deviceInterface.getportAddr();
			for(int count =0; count < Math.min(deviceInterface.getportCount(), 8); count ++)
			{
				PropertyInfo prop24 = new PropertyInfo();
				prop24.name = Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address") + " " + count;
				prop24.description = Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address") + " " + count;
				// Addresses are printed as upper-case hex with a 0x prefix.
				prop24.value = "0x" + Long.toHexString(portInfo[count]).toUpperCase().trim();

				list.add(prop24);
			}

			if((adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0) && (deviceInterface.getportCount() > 8))
			{
				long[] portInfo2 = adapterInfo.getDeviceInterfacePortAddr2();
				for(int count =0; count < (deviceInterface.getportCount() - 8); count ++)
				{
					PropertyInfo prop24 = new PropertyInfo();
					prop24.name = Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address") + " " + (count + 8);
					prop24.description = Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address") + " " + (count + 8);
					prop24.value = "0x" + Long.toHexString(portInfo2[count]).toUpperCase().trim();
					list.add(prop24);
				}
			}
		}

		// The correctable error count is listed only for adapter types other than 2; the
		// uncorrectable count is listed whenever memory is present, and isControllerOptimal treats
		// any nonzero uncorrectable count as not optimal.
		if(adapterInfo.gethwPresent_MR_CTRL_INFO().getmemory() != 0)
		{
			if(adapter.getAdapterType() != 2) {
				PropertyInfo prop24 = new PropertyInfo();
				prop24.name = Resource.getString("PROPERTY_MEMCORRECTABLEERRORCOUNT_TEXT", "Correctable Error Count");
				prop24.value = adapterInfo.getmemCorrectableErrorCount() + "";
				prop24.description = Resource.getString("PROPERTY_MEMCORRECTABLEERRORCOUNT_TEXT", "Correctable ErrorCount");
				list.add(prop24);
			}

			PropertyInfo prop25 = new PropertyInfo();
			prop25.name = Resource.getString("PROPERTY_MEMUMEMORYNCORRECTABLEERRORCOUNT_TEXT", "Memory uncorrectable count");
			prop25.value = adapterInfo.getmemUnCorrectableErrorCount() + "";
			prop25.description = Resource.getString("PROPERTY_MEMUMEMORYNCORRECTABLEERRORCOUNT_TEXT", "Memory uncorrectable count");
			list.add(prop25);
		}

		// Cluster, SSD guard, MUX, drive security and EKM rows are all skipped for adapter type 2.
		if(adapter.getAdapterType() != 2)
		{
			PropertyInfo prop26 = new PropertyInfo();
			prop26.name = Resource.getString("PROPERTY_CLUSTERENABLE_TEXT", "Cluster Enable");
			if(adapterProperties.getclusterEnable() != 0x00)
				prop26.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
			else
				prop26.value = Resource.getString("PROPERTY_NO_TEXT", "No");
			prop26.description = Resource.getString("PROPERTY_CLUSTERENABLE_TEXT", "Cluster Enable");
			list.add(prop26);

			PropertyInfo prop27 = new PropertyInfo();
			prop27.name = Resource.getString("PROPERTY_ISCLUSTERACTIVE_TEXT", "Cluster Active");
			if(adapterInfo.getclusterActive() != 0x00)
				prop27.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
			else
				prop27.value = Resource.getString("PROPERTY_NO_TEXT", "No");
			prop27.description = Resource.getString("PROPERTY_ISCLUSTERACTIVE_TEXT", "Cluster Active");
			list.add(prop27);

			PropertyInfo prop28 = new PropertyInfo();
	        prop28.name = Resource.getString("PROPERTY_SSD_GUARD", "SSD Guard");
	        if(adapterProperties.getOnOffProperties_MR_CTRL_PROP().isSSDSmartErEnabled())
	            prop28.value = Resource.getString("PROPERTY_SSD_GUARD_ENABLED", "Enabled");
	        else
	            prop28.value = Resource.getString("PROPERTY_SSD_GUARD_DISABLED", "Disabled");
	        list.add(prop28);

			// MUX mode 1 is internal, 2 external and 3 auto; zero and other values add no row. The
			// quad index appears only in the fallback text, so a resource string found for the key
			// gives the same name for every quad.
			MR_SAS_MUX_LIST sasMux = adapter.getMuxSettings();
        	if(sasMux != null){
        		byte[] muxModes = sasMux.getsasMuxMode();
				for(int count =0; count <muxModes.length; count ++){
					if(muxModes[count] != 0){
						PropertyInfo prop29 = new PropertyInfo();
						prop29.name = Resource.getString("PROPERTY_MUXSETTING_TEXT", "MUX Setting : Quad " + count);
						if(muxModes[count] == 3)
							prop29.value = Resource.getString("PROPERTY_MUXMODE_AUTO_TEXT", "Auto");
						else if(muxModes[count] == 2)
							prop29.value = Resource.getString("PROPERTY_MUXMODE_EXT_TEXT", "External");
						else if(muxModes[count] == 1)
							prop29.value = Resource.getString("PROPERTY_MUXMODE_INT_TEXT", "Internal");
						else
							continue;
						prop29.description = Resource.getString("PROPERTY_MUXSETTING_TEXT", "MUX Setting : Quad " + count);
						list.add(prop29);
					}
				}
			}

			PropertyInfo dsprop = new PropertyInfo();
	        dsprop.name = Resource.getString("PROP_DSPROP" , "<html><b>Drive Security Properties:</b></html>");
	        list.add(dsprop);

	        PropertyInfo driveSecurityCap = new PropertyInfo();
			driveSecurityCap.name = Resource.getString("PROPERTY_DRV_SECURITY_CAPABLE_TEXT", "Drive Security capable");
			driveSecurityCap.description = Resource.getString("PROPERTY_DRV_SECURITY_CAPABLE_TEXT", "Drive Security capable");
			// With OEM_TYPE 2561 and FDE-only mode, the enabled row reads the present or none text
			// instead of Yes or No and the method row is left out; otherwise the method comes from
			// getEncryptionMethodDesc.
			if(isSecuritySupported()){
			    driveSecurityCap.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");

			    PropertyInfo driveSecurityEnabled = new PropertyInfo();
			    driveSecurityEnabled.name = Resource.getString("PROPERTY_DRV_SECURITY_ENABLED_TEXT", "Drive Security enabled");
			    driveSecurityEnabled.description = Resource.getString("PROPERTY_DRV_SECURITY_ENABLED_TEXT", "Drive Security enabled");
			    if(isLockKeyAssigned()){
			        if (VivaldiStartupDialog.OEM_TYPE == 2561 && isOnlyFDESupported()) {
			            driveSecurityEnabled.value = Resource.getString("PROPERTY_PRESENT_TEXT");
			        } else {
			            driveSecurityEnabled.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
			        }
			    }
			    else{
			        if (VivaldiStartupDialog.OEM_TYPE == 2561 && isOnlyFDESupported()) {
			            driveSecurityEnabled.value = Resource.getString("PROPERTY_NONE_TEXT");
			        } else {
	                    driveSecurityEnabled.value = Resource.getString("PROPERTY_NO_TEXT", "No");
	                }
			    }
			    list.add(driveSecurityEnabled);

			    if (VivaldiStartupDialog.OEM_TYPE != 2561 || !isOnlyFDESupported()) {
			        PropertyInfo driveSecurityMethod = new PropertyInfo();
			        driveSecurityMethod.name = Resource.getString("PROPERTY_DRV_SECURITY_METHOD_TEXT", "Drive security method");
			        driveSecurityMethod.description = Resource.getString("PROPERTY_DRV_SECURITY_METHOD_TEXT", "Drive security method");
			        driveSecurityMethod.value = getEncryptionMethodDesc();
			        list.add(driveSecurityMethod);
			    }
            }
			else{
			    driveSecurityCap.value = Resource.getString("PROPERTY_NO_TEXT", "No");
			}

			// The capability row is added after the enabled and method rows that depend on it.
			list.add(driveSecurityCap);
			// EKM rows appear only on EKM-capable controllers, so the inner test always yields
			// Yes; the mode comes from getKeyManagementMode.
			if(isEKMSupported()){
			    PropertyInfo driveEKMSupport = new PropertyInfo();
			    driveEKMSupport.name = Resource.getString("PROPERTY_EKM_SUPPORTED", "EKM Supported");
			    driveEKMSupport.description = Resource.getString("PROPERTY_EKM_SUPPORTED", "EKM Supported");
			    if(isEKMSupported()){
			        driveEKMSupport.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
                }
                else{
                    driveEKMSupport.value = Resource.getString("PROPERTY_NO_TEXT", "No");
                }
			    list.add(driveEKMSupport);

			    PropertyInfo driveEKMMgmtMode = new PropertyInfo();
			    driveEKMMgmtMode.name = Resource.getString("PROPERTY_KEY_MGMT_MODE", "Key Management Mode");
			    driveEKMMgmtMode.description = Resource.getString("PROPERTY_KEY_MGMT_MODE", "Key Management Mode");
			    driveEKMMgmtMode.value = getKeyManagementMode();
			    list.add(driveEKMMgmtMode);
			}
		}

		PropertyInfo bop = new PropertyInfo();
        bop.name = Resource.getString("PROP_BOPROP" , "<html><b>Background Operation Properties:</b></html>");
        list.add(bop);

		// Each background rate row appears only when the matching adapterOperations flag is
		// nonzero.
		adapterOperations_MR_CTRL_INFO adapterOps = adapterInfo.getadapterOperations_MR_CTRL_INFO() ;
		if(adapterOps.getrbldRate() != 0 )
		{
			PropertyInfo prop30 = new PropertyInfo();
			prop30.name = Resource.getString("PROPERTY_REBUILDRATE_TEXT", "Rebuild Rate");
			int rebuildRate;
			// When the rate cast to short is negative it is shifted by 256, so -56 becomes 200;
			// non-negative values are shown as read.
			if((short)adapterProperties.getrebuildRate() >= 0)
				rebuildRate = adapterProperties.getrebuildRate();
			else
				rebuildRate = 256 + (short)adapterProperties.getrebuildRate();
	        prop30.value = (short)rebuildRate  + "";
	        prop30.description = Resource.getString("PROPERTY_REBUILDRATE_TEXT", "Rebuild Rate");
	        list.add(prop30);
		}

		if(adapterOps.getpatrolRate() != 0 )
		{
			PropertyInfo prop31 = new PropertyInfo();
			prop31.name = Resource.getString("PROPERTY_PATROLREADRATE_TEXT", "Patrol Read Rate");
			prop31.value = (int)adapterProperties.getpatrolReadRate() + "";
	        prop31.description = Resource.getString("PROPERTY_PATROLREADRATE_TEXT", "Patrol Read Rate");
			list.add(prop31);
		}

		if(adapterOps.getreconRate() != 0 )
		{
			PropertyInfo prop32 = new PropertyInfo();
			prop32.name = Resource.getString("PROPERTY_RECONRATE_TEXT", "Reconstruction Rate");
			prop32.value = (int)adapterProperties.getreconRate() + "";
	        prop32.description = Resource.getString("PROPERTY_RECONRATE_TEXT", "Reconstruction Rate");
			list.add(prop32);
		}
		
		if(adapterOps.getbgiRate() != 0 )
        {
            PropertyInfo prop33 = new PropertyInfo();
            prop33.name = Resource.getString("PROPERTY_BGIRATE_TEXT", "BGI Rate");
            int bgiRate;
            // The BGI rate uses the same shift by 256 for negative readings as the rebuild rate.
            if((short)adapterProperties.getbgiRate()  >= 0)
            	bgiRate = adapterProperties.getbgiRate();
            else
            	bgiRate = 256 + (short)adapterProperties.getbgiRate();
            prop33.value = (short)bgiRate  + "";
            prop33.description = Resource.getString("PROPERTY_BGIRATE_TEXT", "BGI Rate");
            list.add(prop33);
        }

		if(adapterOps.getccRate() != 0 )
        {
            PropertyInfo prop34 = new PropertyInfo();
            prop34.name = Resource.getString("PROPERTY_CCRATE_TEXT", "Consistency Check Rate");
            int ccRate;
            // The consistency check rate uses the same shift by 256 for negative readings.
            if((short)adapterProperties.getccRate()  >= 0)
            	ccRate = adapterProperties.getccRate();
            else
            	ccRate = 256 + (short)adapterProperties.getccRate();
            prop34.value = (short)ccRate  + "";
            prop34.description = Resource.getString("PROPERTY_CCRATE_TEXT", "Consistency Check Rate");
	        list.add(prop34);
        }
		// The recovery section needs snapshot support plus isWindowsAndNotDell, and its value is
		// always the enabled text.
		if(adapterOps.isSupportSnapshot() && isWindowsAndNotDell())
        {
        	PropertyInfo prop35 = new PropertyInfo();
        	prop35.name = Resource.getString("PROP_SNAPSHOT_PROP" , "<html><b>MegaRAID Recovery Properties:</b></html>");
            list.add(prop35);
            prop35=new PropertyInfo();
            prop35.name = Resource.getString("PROPERTY_SNAPSHOTS_TEXT", "MegaRAID Recovery");
            prop35.value = Resource.getString("PROPERTY_ENABLED", "PROPERTY_ENABLED");
            prop35.description = Resource.getString("PROPERTY_SNAPSHOTS_TEXT", "MegaRAID Recovery");
            list.add(prop35);
        }
		return list;
	}

	/**
	 * This method initializes the PhysicalDrive array
	 * for the AdapterHelper.
	 */
	public void createPhysicalDrives(){
		// Observers are removed from the old helpers first, so views stop receiving notifications
		// from helpers that are about to be replaced.
		if(pdHelpers != null){
			for (int i = 0; i < pdHelpers.length; i++) {
				pdHelpers[i].deleteObservers();
			}
		}
		try{
			// Objects returned for code 4096 are cast to SASPhysicalDrive; a null or empty list
			// leaves pdHelpers as an empty array rather than null.
			ArrayList devList = adapter.getSASObjectsArrayList((short)4096);
			if(devList == null || devList.size() <= 0){
				System.out.println("No Physical Drive found on Controller");
				pdHelpers = new PhysicalDriveHelper[0];
				return;
			}
			pdHelpers = new PhysicalDriveHelper[devList.size()];
			for (int i = 0; i < pdHelpers.length; i++) {
				pdHelpers[i] = new PhysicalDriveHelper((SASPhysicalDrive)devList.get(i), this);
			}
			// Sorting reorders pdHelpers in place: direct-attached drives first, then backplane
			// drives, then drives in other enclosures.
			sortPhysicalDrives(pdHelpers);
		}catch(Exception ex){
			System.out.println("ExcepTion while finding Physical Devices ...");
			ex.printStackTrace();
		}
	}

	/**
	 * This method returns the PhysicalDriveHelper array
	 *
	 * @return the PhysicalDrive Helper array
	 */
	public PhysicalDriveHelper[] getPhysicalDrives(){
		return pdHelpers;
	}
	
	/**
	 * Two passes: the first counts locked drives to size the result exactly, the second fills it.
	 * The result is an empty array, not null, when nothing is locked; getEKMSecuredLockedDrives
	 * and getLKMSecuredLockedDrives split this list further.
	 */
	public PhysicalDriveHelper[] getLockedPhysicalDrives(){
		PhysicalDriveHelper[] result;
		int count = 0;
		
		for(int i = 0; i < pdHelpers.length; i++) {
			if(((SASPhysicalDrive)pdHelpers[i].getDeviceObject()).getInformation().getSecurity_MR_PD_INFO().getLocked()) {
				count++;
			}
		}
		
		result = new PhysicalDriveHelper[count];
		int x = 0;
		for(int i = 0; i < pdHelpers.length; i++) {
			if(((SASPhysicalDrive)pdHelpers[i].getDeviceObject()).getInformation().getSecurity_MR_PD_INFO().getLocked()) {
				result[x++] = pdHelpers[i];
			}
		}
		
		return result;
	}
	
	/**
	 *  Gets the physical drives directly connected to a particular port.
	 *
	 *  When the controller does not support more than 8 phys, the port is
	 *  checked against the bits of connectedAdapterPort, otherwise against
	 *  the port numbers of the device address.
	 *
	 *  @param port - port
	 *  @return PD array
	 */
	public PhysicalDriveHelper[] getPhysicalDrives(int port) {
		// Only direct-attached drives qualify: an enclosure ID of 0xFFFF, read unsigned so a short
		// of -1 becomes 65535. Returns null when there are no drives at all, and otherwise an
		// array that may be empty.
		ArrayList v = new ArrayList();
		try{
			if(pdHelpers == null || pdHelpers.length <= 0)
				return null;
			for(int PHYcount =0; PHYcount < pdHelpers.length; PHYcount ++)
			{
			    SASPhysicalDrive physicalDrive = (SASPhysicalDrive)pdHelpers[PHYcount].getDeviceObject();
			    // Without support for more than 8 phys the port is one bit of
			    // connectedAdapterPort, so port 2 tests mask 0x04; with that support the drive's
			    // lower or upper port number must equal the port.
			    if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys()==0){
			        if(((1<<port) & physicalDrive.getInformation().getconnectedAdapterPort()) != 0 && (NetworkToJavaConverter.unsignedShortToLong(pdHelpers[PHYcount].getEnclosureID()) == 0xFFFF))
				    v.add(pdHelpers[PHYcount]);
			    } else {
				if(physicalDrive.getAddress().getLowerPortNumber() == port && (NetworkToJavaConverter.unsignedShortToLong(pdHelpers[PHYcount].getEnclosureID()) == 0xFFFF))
				{
					v.add(pdHelpers[PHYcount]);
				}

				if(physicalDrive.getAddress().getUpperPortNumber() == port && (NetworkToJavaConverter.unsignedShortToLong(pdHelpers[PHYcount].getEnclosureID()) == 0xFFFF))
				{
					v.add(pdHelpers[PHYcount]);
				}
			    }
			}
		}catch(Exception ex){
			System.out.println("ExcepTion while finding Physical Devices ...");
			ex.printStackTrace();
		}
		PhysicalDriveHelper[] helpers = new PhysicalDriveHelper[v.size()];
		for (int i = 0; i < helpers.length; i++)
			helpers[i] = (PhysicalDriveHelper)v.get(i);
		return helpers;
	}

	/**
	 * This method returns the LogicalDriveHelper array
	 *
	 * @return the LogicalDrive Helper array
	 */
	public LogicalDriveHelper[] getLogicalDrives(){
		return ldHelpers;
	}

	/**
	 * This method initializes the LogicalDrive array
	 * for the AdapterHelper.
	 */
	public void createLogicalDrives(){
		if(ldHelpers != null){
			for (int i = 0; i < ldHelpers.length; i++) {
				ldHelpers[i].deleteObservers();
			}
		}
		try{
			// Objects for code 8192 become LogicalDriveHelpers in the adapter's order, without
			// sorting; a null or empty list gives an empty array.
			ArrayList devList = adapter.getSASObjectsArrayList((short)8192);
			if(devList == null || devList.size() <= 0){
				System.out.println("No Logical Drive found on Controller");
				ldHelpers = new LogicalDriveHelper[0];
				return;
			}
			ldHelpers = new LogicalDriveHelper[devList.size()];
			for (int i = 0; i < ldHelpers.length; i++) {
				ldHelpers[i] = new LogicalDriveHelper((SASLogicalDrive)devList.get(i), this);
			}
		}catch(Exception ex){
			System.out.println("ExcepTion while finding Logical Devices ...");
			ex.printStackTrace();
		}
	}

	/**
	 * This method returns the ArrayHelper array
	 *
	 * @return the Array Helper array
	 */
	public ArrayHelper[] getArrays(){
		return arrayHelpers;
	}

	/**
	 * This method initializes the Array array
	 * for the AdapterHelper.
	 */
	public void createArrays(){
		try{
			// Until this runs getArrays returns null, which is the case for incompatible
			// controllers since init skips the scan; a null or empty list gives an empty array.
			ArrayList arrList = adapter.getSASObjectsArrayList((short)16384);
			if(arrList == null || arrList.size() <= 0){
				System.out.println("No Arrays found on Controller");
				arrayHelpers = new ArrayHelper[0];
				return;
			}
			arrayHelpers = new ArrayHelper[arrList.size()];
			for (int i = 0; i < arrayHelpers.length; i++) {
				arrayHelpers[i] = new ArrayHelper((SASArray)arrList.get(i), this);
			}
		}catch(Exception ex){
			System.out.println("ExcepTion while finding Arrays ...");
			ex.printStackTrace();
		}
	}

	/**
	 * This method returns the PortHelper array
	 *
	 * @return the PortHelper array
	 */
	public PortHelper[] getPorts(){
		return portHelpers;
	}

	/**
	 * This method initializes the Port array
	 * for the AdapterHelper.
	 */
	public void createPorts(){
		// Must run after init has built the enclosure, drive, CD-ROM and tape arrays, because
		// getMaxPortCount derives the highest used port from them.
		int over8Port = getMaxPortCount();                     // highest port connected from the device lists
		int originalCount = adapter.getPortCount(); // port count from properties
		// Adjust the port count stored on the properties from the local helpers
		originalCount = Math.max(over8Port, originalCount); 
		((SASAdapter)getDeviceObject()).getInformation().getdeviceInterface_MR_CTRL_INFO().setportCount ((byte)originalCount);
		((SASAdapter)getDeviceObject()).setMaxPortCount (originalCount);
		// The larger count is written back into the info structure as a byte and into the
		// adapter's max port count, then one PortHelper is made per index; devices using ports up
		// to 5 with a stored count of 4 give 6 helpers.
		portHelpers = new PortHelper[originalCount];
		for (int i = 0; i < portHelpers.length; i++) {
			portHelpers[i] = new PortHelper(this, i);
		}
	}

	/**
	 * This method will return the maximum port count
	 * from the devices connected to this controller.
	 *
	 * @return the max ports on controller
	 */
	public int getMaxPortCount(){
		// Takes the maximum over four scans, each returning the highest port index plus one; the
		// scans catch their own exceptions and return what they reached, so a failing device kind
		// lowers the result only for itself.
		int max = 0;
		try{
			max = getHighestPortFromEnclosureList();
			max = Math.max(max, getHighestPortFromPDList());
			max = Math.max(max, getHighestPortFromCDROMList());
			max = Math.max(max, getHighestPortFromTapeList());
		}catch(Exception ex){
			System.out.println("Exception while finding max port count ...");
			ex.printStackTrace();
		}
		return max;
	}

	/**
	 * This method will return the highest port number
	 * from the port addr list of each enclosure.
	 *
	 * @return the highest port number
	 */
	private int getHighestPortFromEnclosureList(){
		int max = 0;
		try{
			if(encHelpers == null || encHelpers.length <= 0)
				return max;
			for (int i = 0; i < encHelpers.length; i++) {
				SASEnclosure	enc = (SASEnclosure)encHelpers[i].getDeviceObject();
				if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0)
				{
				    // Only the low 8 bits of the mask are used, and the loop shifts before
				    // testing, so it yields the position of the highest set bit: mask 0x24 shifts
				    // five times to reach 0, giving port 5 and a count of 6, while mask 0x01 gives
				    // a count of 1.
				    int portCount = ((int)enc.getInformation().getconnectedAdapterPort()) & 0x0FF;
				    int portNumber = 0;
				    if(portCount > 0)
				    {
						while(true)
					    {
					        portCount = portCount >> 1;
					        if(portCount == 0)
					            break;
					        portNumber ++;
					    }
						max = Math.max(portNumber + 1, max);
				    }
				}else
				{
					// With support for more than 8 phys both port numbers of the address are
					// counted, each plus one.
					max = Math.max(enc.getAddress().getLowerPortNumber() + 1, max);
					max = Math.max(enc.getAddress().getUpperPortNumber() + 1, max);
				}
			}
		}catch(Exception ex){}
		return max;
	}

	/**
	 * This method will return the highest port number
	 * from the port addr list of each PD.
	 *
	 * @return the highest port number
	 */
	private int getHighestPortFromPDList(){
		int max = 0;
		try{
			if(pdHelpers == null || pdHelpers.length <= 0)
				return max;
			for (int i = 0; i < pdHelpers.length; i++) {
				SASPhysicalDrive pd = (SASPhysicalDrive)pdHelpers[i].getDeviceObject();
				// Only direct-attached drives (enclosure ID 0xFFFF) are counted here; drives in
				// enclosures are left to the enclosure scan.
				if(NetworkToJavaConverter.unsignedShortToLong(pd.getInformation().getenclDeviceId()) ==
					0xFFFF){
					if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0)
					{
					    int portCount = ((int)pd.getInformation().getconnectedAdapterPort()) & 0x0FF;
					    int portNumber = 0;
					    if(portCount > 0)
					    {
							while(true)
						    {
						        portCount = portCount >> 1;
						        if(portCount == 0)
						            break;
						        portNumber ++;
						    }
						    max = Math.max(portNumber + 1, max);
					    }
					}else{
						max = Math.max(pd.getAddress().getLowerPortNumber() + 1, max);
						max = Math.max(pd.getAddress().getUpperPortNumber() + 1, max);
					}
				}
			}
		}catch(Exception ex){}
		return max;
	}

	/**
	 * This method will return the highest port number
	 * from the port addr list of each CDROM.
	 *
	 * @return the highest port number
	 */
	private int getHighestPortFromCDROMList(){
		int max = 0;
		try{
			if(cdromHelper == null || cdromHelper.length <= 0)
				return max;
			for (int i = 0; i < cdromHelper.length; i++) {
				SASCDROM cd = (SASCDROM)cdromHelper[i].getDeviceObject();

				if(NetworkToJavaConverter.unsignedShortToLong(cd.getInformation().getenclDeviceId()) ==
					0xFFFF)
				{
					if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0)
					{
					    int portCount = ((int)cd.getInformation().getconnectedAdapterPort()) & 0x0FF;
					    int portNumber = 0;
					    // Inside this branch the enclosure ID is already 0xFFFF, so the condition
					    // always holds: a direct CD-ROM with an empty port mask still raises the
					    // count to at least 1.
					    if(portCount > 0 || (NetworkToJavaConverter.unsignedShortToLong(cd.getInformation().getenclDeviceId()) == 0xFFFF))
					    {
							while(true)
						    {
						        portCount = portCount >> 1;
						        if(portCount == 0)
						            break;
						        portNumber ++;
						    }
						    max = Math.max(portNumber + 1, max);
					    }
					}else{
						max = Math.max(cd.getAddress().getLowerPortNumber() + 1, max);
						max = Math.max(cd.getAddress().getUpperPortNumber() + 1, max);
					}
				}
			}
		}catch(Exception ex){}
		return max;
	}

	/**
	 * This method will return the highest port number
	 * from the port addr list of each Tape Drive.
	 *
	 * @return the highest port number
	 */
	private int getHighestPortFromTapeList(){
		int max = 0;
		try{
			if(tapeHelper == null || tapeHelper.length <= 0)
				return max;
			for (int i = 0; i < tapeHelper.length; i++) {
				SASTape tape = (SASTape)tapeHelper[i].getDeviceObject();

				if(NetworkToJavaConverter.unsignedShortToLong(tape.getInformation().getenclDeviceId()) ==
					0xFFFF)
				{
					if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0)
					{
					    int portCount = ((int)tape.getInformation().getconnectedAdapterPort()) & 0x0FF;
					    int portNumber = 0;
					    // Same rule as for CD-ROMs: a direct tape with an empty port mask still
					    // counts as port 0 and raises the count to at least 1.
					    if(portCount > 0 || (NetworkToJavaConverter.unsignedShortToLong(tape.getInformation().getenclDeviceId()) == 0xFFFF))
					    {
							while(true)
						    {
						        portCount = portCount >> 1;
						        if(portCount == 0)
						            break;
						        portNumber ++;
						    }
						    max = Math.max(portNumber + 1, max);
					    }
					}else{
						max = Math.max(tape.getAddress().getLowerPortNumber() + 1, max);
						max = Math.max(tape.getAddress().getUpperPortNumber() + 1, max);
					}
				}
			}
		}catch(Exception ex){}
		return max;
	}

	/**
	 * This method returns the BBUHelper
	 *
	 * @return the BatteryBackUp Helper
	 */
	public BBUHelper getBBU(){
		return bbuHelper;
	}

	/**
	 * This method initializes the BBUHelper
	 * for the AdapterHelper.
	 */
	public void createBBU(){
		// The previous battery helper is detached first; a missing battery or any exception leaves
		// bbuHelper null, which isControllerOptimal treats as a healthy battery.
		if(bbuHelper != null){
			bbuHelper.deleteObservers();
		}
		try{
			SASBatteryBackUp bbu = adapter.getBBUObject();
			if(bbu != null){
				bbuHelper = new BBUHelper(this, bbu);
			}else{
				bbuHelper = null;
			}
		}catch(Exception ex){
			bbuHelper = null;
		}
	}
	
	/**
	 * This method returns the EnclosureHelper array
	 *
	 * @return the Enclosure Helper array
	 */
	public EnclosureHelper[] getEnclosures(){
		return encHelpers;
	}

	/**
	 * This method returns the SASEnclosure List which is
	 * connected on the particular port number for this
	 * controller.
	 *
	 * @param port the port number
	 * @return the Enclosure Helper array
	 */
	public EnclosureHelper[] getEnclosures(int port){
		// Port matching follows the same bit or port-number rule as getPhysicalDrives(int),
		// without the enclosure ID filter; returns null when there are no enclosures, otherwise an
		// array that may be empty.
		ArrayList v = new ArrayList();
		try{
			if(encHelpers == null || encHelpers.length <= 0)
				return null;
			for (int i = 0; i < encHelpers.length; i++) {
				SASEnclosure enc = (SASEnclosure)encHelpers[i].getDeviceObject();
				if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0)
				{
					int phyid = 1 << port;
					if ((phyid & (int)enc.getInformation().getconnectedAdapterPort()) != 0)
						v.add(encHelpers[i]);
				}else{
					if(enc.getAddress().getLowerPortNumber() == port )
						v.add(encHelpers[i]);
					if(enc.getAddress().getUpperPortNumber() == port )
						v.add(encHelpers[i]);
				}
			}
		}catch(Exception ex){
			System.out.println("ExcepTion while finding Enclosures ...");
			ex.printStackTrace();
		}
		EnclosureHelper[] helpers = new EnclosureHelper[v.size()];
		for (int i = 0; i < helpers.length; i++)
			helpers[i] = (EnclosureHelper)v.get(i);
		return helpers;
	}

	/**
	 * This method initializes the Enclosure array
	 * for the AdapterHelper from the enclosure and
	 * expander lists of the adapter.
	 */
	public void createEnclosures(){
		try{
			// The objects for codes 4109 and 4127, held in enc and expe, are merged into one
			// helper list.
			ArrayList enc = adapter.getSASObjectsArrayList((short)4109);
			ArrayList expe= adapter.getSASObjectsArrayList((short)4127);
			if((enc == null && expe == null) || (enc.size() <= 0 && expe.size() <= 0)){
				encHelpers = new EnclosureHelper[0];
				return;
			}
			
			// The array is sized for both lists; entries of expe already contained in enc are
			// skipped, which leaves trailing null slots that removePartnerEnclosure ignores.
			int size = 0;
			size += enc.size();
			size += expe.size();
			
			EnclosureHelper[] helpers = new EnclosureHelper[size];
	
			int index = 0;
			for(int i = 0; i < enc.size(); i++){
				helpers[index++] = new EnclosureHelper((SASEnclosure)enc.get(i), this);
			}
			
			for(int i = 0; i < expe.size(); i++){
				if(enc != null && !enc.contains(expe.get(i)))
					helpers[index++] = new EnclosureHelper((SASEnclosure)expe.get(i), this);
			}

			// removePartnerEnclosure assigns encHelpers, so the sort must follow it and works on
			// that field rather than on the local array.
			removePartnerEnclosure (helpers) ;
			sortEnclosures(encHelpers);

		}catch(Exception ex){
			System.out.println("ExcepTion while finding Enclosures ...");
			ex.printStackTrace();
		}
	}

	/**
	 * This method initializes the CDROM array
	 * for the AdapterHelper.
	 */
	public void createCDROMs() {
		if (cdromHelper != null) {
			for (int i = 0; i < cdromHelper.length; i++) {
				cdromHelper[i].deleteObservers();
			}
		}
		try {
			// Objects for code 4101 are cast to SASCDROM; a null or empty list gives an empty
			// array.
			ArrayList devList = adapter.getSASObjectsArrayList((short)4101);
			if (devList == null || devList.size() <= 0) {
				System.out.println("No CDROM found on Controller");
				cdromHelper = new CDROMHelper[0];
				return;
			}
			cdromHelper = new CDROMHelper[devList.size()];
			for (int i = 0; i < cdromHelper.length; i++) {
				cdromHelper[i] = new CDROMHelper((SASCDROM)devList.get(i), this);
			}
		} catch (Exception ex) {
			System.out.println("ExcepTion while finding CDROM Devices ...");
			ex.printStackTrace();
		}
	}

	/**
	 * Ghost CD-ROMs are listed only on controllers without support for more than 8 phys:
	 * direct-attached (ID 0xFFFF) with an empty port mask. getCDROMs(int) needs a mask bit, so
	 * these never appear under any port and can only be reached through this method.
	 */
	public CDROMHelper[] getGhostCDROMs() {
		if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0)
			return new CDROMHelper[0];

		ArrayList result = new ArrayList();
		for (int i = 0; i < cdromHelper.length; i++) {
			SASCDROM cdrom = (SASCDROM)cdromHelper[i].getDeviceObject();
			if( NetworkToJavaConverter.unsignedShortToLong(cdromHelper[i].getEnclosureID()) == 0xFFFF &&
			    (cdrom.getInformation().getconnectedAdapterPort() == 0) ) {
          result.add(cdromHelper[i]);
      }
		}
		CDROMHelper[] helpers = new CDROMHelper[result.size()];
		for (int i = 0; i < result.size(); i++){
			helpers[i] = (CDROMHelper)result.get(i);
    }
		return helpers;
	}

	/**
	 * This method returns the CDROMHelper array
	 *
	 * @return the CDROM Helper array
	 */
	public CDROMHelper[] getCDROMs(){
		return cdromHelper;
	}

	/**
	 * This method returns the SASCDROM List which is
	 * connected on the particular port number for this
	 * controller.
	 *
	 * @param port the port number
	 * @return the CDROM Helper array
	 */
	public CDROMHelper[] getCDROMs(int port){
		ArrayList v = new ArrayList();
		try{
			if(cdromHelper == null || cdromHelper.length <= 0)
				return null;
			for (int i = 0; i < cdromHelper.length; i++) {
				SASCDROM cdr = (SASCDROM)cdromHelper[i].getDeviceObject();
				// Always uses the port bit mask, whatever the phy support, and only
				// direct-attached devices; returns null when there are no CD-ROMs at all.
				if(((1<<port) & (int)cdr.getInformation().getconnectedAdapterPort()) != 0 && (NetworkToJavaConverter.unsignedShortToLong(cdromHelper[i].getEnclosureID()) == 0xFFFF))
				{
					v.add(cdromHelper[i]);
				}
			}

		}catch(Exception ex){
			System.out.println("ExcepTion while finding Physical Devices ...");
			ex.printStackTrace();
		}

		CDROMHelper[] helpers = new CDROMHelper[v.size()];
		for (int i = 0; i < helpers.length; i++)
			helpers[i] = (CDROMHelper)v.get(i);
		return helpers;
	}

	/**
	 * This method initializes the Tape array
	 * for the AdapterHelper.
	 */
	public void createTapes() {
		if (tapeHelper != null) {
			for (int i = 0; i < tapeHelper.length; i++) {
				tapeHelper[i].deleteObservers();
			}
		}
	    try {
	        // Objects for code 4097 are cast to SASTape; a null or empty list gives an empty
	        // array.
	        ArrayList devList = adapter.getSASObjectsArrayList((short)4097);
	        if (devList == null || devList.size() <= 0) {
	            System.out.println("No Tape found on Controller");
	            tapeHelper = new TapeHelper[0];
	            return;
	        }
	        tapeHelper = new TapeHelper[devList.size()];
	        for (int i = 0; i < tapeHelper.length; i++) {
	        	tapeHelper[i] = new TapeHelper((SASTape)devList.get(i), this);
	        }
	    } catch (Exception ex) {
	        System.out.println("ExcepTion while finding Tape Devices ...");
	        ex.printStackTrace();
	    }
	}

	/**
	 * Same rule as getGhostCDROMs, applied to tapes: direct-attached with an empty port mask, and
	 * only without support for more than 8 phys.
	 */
	public TapeHelper[] getGhostTapes() {
	    if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0)
	        return new TapeHelper[0];
	
	    ArrayList result = new ArrayList();

	    for (int i = 0; i < tapeHelper.length; i++) {
		SASTape tape = (SASTape)tapeHelper[i].getDeviceObject();
		if(NetworkToJavaConverter.unsignedShortToLong(tapeHelper[i].getEnclosureID())==0xFFFF &&
		   (tape.getInformation().getconnectedAdapterPort() == 0)){
		    result.add(tapeHelper[i]);
		}
	    }
	    TapeHelper[] helpers = new TapeHelper[result.size()];
	    for (int i = 0; i < result.size(); i++)
		helpers[i] = (TapeHelper)result.get(i);
	    return helpers;
	}

	/**
	 * This method returns the TapeHelper array
	 *
	 * @return the TAPE Helper array
	 */
	public TapeHelper[] getTapes() {
	    return tapeHelper;
	}

	/**
	 * This method returns the SASTAPE List which is
	 * connected on the particular port number for this
	 * controller.
	 *
	 * @param port the port number
	 * @return the TAPE Helper array
	 */
	public TapeHelper[] getTapes(int port) {
	    ArrayList v = new ArrayList();
	    try {
	        if (tapeHelper == null || tapeHelper.length <= 0)
	            return null;
	        for (int i = 0; i < tapeHelper.length; i++) {
	            SASTape tpr = (SASTape)tapeHelper[i].getDeviceObject();
	            // Same bit-mask and direct-attach rule as getCDROMs(int); null when there are no
	            // tapes at all.
	            if(((1<<port) & (int)tpr.getInformation().getconnectedAdapterPort()) != 0
	               && ((NetworkToJavaConverter.unsignedShortToLong(tapeHelper[i].getEnclosureID())==0xFFFF)))
	                v.add(tapeHelper[i]);
	        }
	    } catch (Exception ex) {
	        System.out.println("ExcepTion while finding Physical Devices ...");
	        ex.printStackTrace();
	    }
	
	    TapeHelper[] helpers = new TapeHelper[v.size()];
	    for (int i = 0; i < helpers.length; i++) {
			helpers[i] = (TapeHelper)v.get(i);
		}
	    return helpers;
	}

	/**
	 * This method updates the Helper if any notification
	 * is received by the parent Observer, and rebroadcast
	 * to all the observers inturn.
	 *
	 * @param observable the Observable object
	 * @param data the Object to be passed on
	 */
	public void update(Observable observable, Object data){
		// don't process the events when data is null
		if(data == null)
		    return;

		// only controller events are handled
		NotifyObject notifyobj = (NotifyObject)data;
		// Notifications whose payload is not an MR_EVT_DETAIL are dropped without being
		// rebroadcast.
		if(!(notifyobj.getNotifyObject() instanceof MR_EVT_DETAIL))
			return;

	    MR_EVT_DETAIL event = (MR_EVT_DETAIL)notifyobj.getNotifyObject();
	    if (event != null){
	      	// Event codes 308, 311, 314 and 341 repaint the physical and logical trees at once,
	      	// before any rescan or refresh.
	      	switch (event.getcode()) {
			case 308:
			case 311:
			case 314:
			case 341:
				// refresh the 2 trees
				VivaldiStartupDialog.mainScreen.getPhysicalTree().repaint();
				VivaldiStartupDialog.mainScreen.getLogicalTree().repaint();
				break;
			default: break;
	    	}
	    }

	    // Notify codes 1056769 to 1056771 rebuild every child helper through init and restart the
	    // main screen at its last position; if the main screen does not exist yet the method
	    // returns after init and nothing is rebroadcast. Any other notification only refreshes the
	    // cached info.
	    if(notifyobj.getNotifyCode()== 1056769 ||
	    	 notifyobj.getNotifyCode()== 1056770 ||
	    	 notifyobj.getNotifyCode()== 1056771)
	    {
	        init();
	        if(VivaldiStartupDialog.mainScreen == null)
	        {
	            return;
	        }
	        VivaldiStartupDialog.mainScreen.reboot(VivaldiStartupDialog.mainScreen.getLastScreenPosition());
	    }
	    else
	        getAdapterProperties();

	    int eventcode = event.getcode();
	    // Event codes 323, 296, 325, 326 and 220 refresh the cached info once more.
	    switch (eventcode) {
		case 323:
		case 296:
		case 325:
		case 326:
		case 220:
			getAdapterProperties();
		break;
		default:
		    break;
	    }

	    // EKM mode enabled on this controller
	    if(eventcode == 341)
	    {
		       // Event 341 shows an information dialog; pressing OK returns 0 under DEFAULT_OPTION
		       // and ends the method without rebroadcasting, while closing the dialog returns -1
		       // and lets the event pass on.
		       StringBuffer confirmMessageForRekey = new StringBuffer("<html>Controller : " + this.getText());
		       confirmMessageForRekey.append(Resource.getString("CONFIRM_EKM_MODE_ENABLED_DESC", "<br><br>Security is enabled on this controller using Enhanced Key<br>Management (EKM) mode.<br><br></html>"));

		       int ret = JOptionPane.showConfirmDialog(VivaldiStartupDialog.mainScreen,confirmMessageForRekey, Resource.getString("TITLE_CONFIRM_EKM_MODE_ENABLED", "Confirm Enhanced Key Management(EKM) Mode Enabled"),JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE);
		       if(ret == 0)
		           return;
	    }

		//rebroadcast
		setChanged();
		// setChanged must come first or Observable.notifyObservers does nothing; observers receive
		// the original NotifyObject.
		notifyObservers(data);
	}

	/**
	 * This method will return the Parent Observed
	 * GUIHelper object.
	 *
	 * @return the parent GUIHelper object
	 */
	public GUIHelperInterface getParent() {
		return parent;
	}

	/**
	 * This method Call the Adapter object
	 * to get the MR_CTRL_PROP object which
	 * contains all the attributes of the adapter.
	 *
	 * @return the MR_CTRL_PROP object
	 */
	public MR_CTRL_PROP getAdapterProperties() {
	    // Re-reads the whole MR_CTRL_INFO from the adapter and takes its properties from it, so
	    // adapterInfo and adapterProperties always change together. Many methods read these cached
	    // fields and see controller changes only after this runs.
	    adapterInfo=adapter.getInformation();
	    adapterProperties = adapterInfo.getproperties();
        return adapterProperties;
    }

	/**
	 *  getAdapterInfo
	 *
	 * @return MR_CTRL_INFO
	 */
	public MR_CTRL_INFO getAdapterInfo()
	{
	    // Returns the snapshot from the last getAdapterProperties call, not a fresh read.
	    return adapterInfo;
	}


	/**
	 * getConfigEngine
	 *
	 * @return IRConfigEngine
	 */
	public BaseConfigEngine getConfigEngine()
			throws ConfigurationNotAllowedException, IlligalConfigOperationException
	{
		// Created on first use and reused until init clears it; adapter types 2 and 3 get an
		// IRConfigEngine, all others a ConfigEngine.
		if (m_configEngine != null)	return m_configEngine;
		if (adapter.getAdapterType () != 2 &&
			adapter.getAdapterType () != 3) {
			m_configEngine = new ConfigEngine (adapter);
		} else {
			m_configEngine = new IRConfigEngine (adapter);
		}
		return m_configEngine;
	}

	/**
	 * This method is invoked internally by the constructor,
	 * to initialize all the helpers for this Adapter.
	 */
	public void init(){
		// The engine is dropped first so the next getConfigEngine call builds one for the
		// rescanned controller.
		m_configEngine = null;
		// Incompatible controllers are only logged and get no child helpers.
		if(adapter.isMRApiIncompatible()){
			if(adapter.isMRApiBkwdIncompatible())
				System.out.println("Backward incompatible adapter."+ "App Bkwd Compatibility=0."+ "F/W Bkwd Compatibility="+adapter.getInformation().getMrAPIBkwdCompatibility());
			else if(adapter.isMRApiFWDIncompatible())
				System.out.println("Forward incompatible adapter."+ "App Fwd Compatibility=0."+ "F/W Fwd Compatibility="+adapter.getInformation().getMrAPIFwdCompatibility());
		}else{
			// Enclosures are built before the drives, so encHelpers is current when
			// createPhysicalDrives sorts drives by their enclosure helpers; ports and topology are
			// not built here.
			createEnclosures();
			createPhysicalDrives();
			createLogicalDrives();
			createArrays();
			createBBU();
			createCDROMs();
			createTapes();
		}
	}

	/**
	 * Returns the version string of the last APP header found in the file, or an empty string when
	 * none is found or reading fails.
	 */
	public String getFWVersionFromFile(String basePath, String fileName) {
        byte [] fwBufArray = new byte[4];
        String version = "";
		int curOffset = 0;
        long szDwnLdFile = -1;

        // Buffer of complete file size.
        File userFile = new File(basePath, fileName);
        long szFileToLoad = userFile.length();
        // The whole file is read into one buffer sized from File.length.
        byte [] download_Buffer = new byte[(int)szFileToLoad];
        try
        {
            FileInputStream File_DwnLd = new FileInputStream(userFile);
            File_DwnLd.read(download_Buffer, curOffset, (int) szFileToLoad);

            // scan the file in blocks of 128 KB for firmware headers
            for(curOffset = 0; curOffset < szFileToLoad; curOffset += 128*1024)
            {
                // At each 128 KB step the four FW_HEADER_LOCATION offsets are probed; for the
                // block at 131072 that means 131072, 131104, 196480 and 262016.
                for(int curHeader=0; curHeader < FW_HEADER_LOCATION.length; curHeader++) {
                    int headerOffset = curOffset+FW_HEADER_LOCATION[curHeader];
                    // The 4-byte word at the probe must match a known check word before anything
                    // else of that header is read.
                    int fwHeader = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(download_Buffer,headerOffset);
                    if (!isValidCheckWord (fwHeader)) {
                        continue;
                    }
                    long imageSize = 0 ;
                    long actualImageSize = 0;
                    String strVendProdVer = "";
                    String headerName = "";
                    int imageSizeStartOffset = 0;
                    int actualImageSizeStartOffset = 0;
                    int zeroCopyOffset = 0;
                    int choiceStartOffset = 0;

                    // get file header name
                    headerName = new String(download_Buffer,headerOffset+16,4).trim();

                    // read the version only from the APP component
                    if(headerName.equals(FW_FILE_HEADER_NAME)) {
                        // For an APP header the fields at +20 to +36 are read as 4-byte values;
                        // the value at +24 is used as the image size and the one at +28 as the
                        // offset of the version text from the block start.
                        actualImageSizeStartOffset = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(download_Buffer,curOffset+FW_HEADER_LOCATION[curHeader]+20);
                        // get image size
                        imageSizeStartOffset = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(download_Buffer,curOffset+FW_HEADER_LOCATION[curHeader]+24);
                        // get zeroCopyOffset
                        zeroCopyOffset = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(download_Buffer,curOffset+FW_HEADER_LOCATION[curHeader]+28);
                        // get choiceStartOffset
                        choiceStartOffset = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(download_Buffer,curOffset+FW_HEADER_LOCATION[curHeader]+32);
                        actualImageSizeStartOffset = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(download_Buffer,curOffset+FW_HEADER_LOCATION[curHeader]+36);

                        // get version number
                        strVendProdVer = new String(download_Buffer,curOffset+zeroCopyOffset,15).trim();
                        // The version is the 15 bytes at block start plus that offset, trimmed; a
                        // later APP header overwrites it.
                        version = strVendProdVer;
                        // The scan then jumps past the image: curOffset grows by image size minus
                        // 128 KB and the loop's own 128 KB step completes the jump, so an image
                        // size of 393216 moves the next block start from 0 to 393216.
                        curOffset = (int)(curOffset + (imageSizeStartOffset-(128*1024)));
                    }
                }
            }
            File_DwnLd.close();
        }
        catch(Exception ex)
        {
        }
        return version;
    }

    /**
     * A header is accepted only if it carries one of the FW_CHECKWORD_* values.
     */
    private boolean isValidCheckWord(int checkWord) {
        switch (checkWord) {
            case FW_CHECKWORD_DOBSON:
            case FW_CHECKWORD_VEGA_ZCR:
            case FW_CHECKWORD_2108:
            case FW_CHECKWORD_1078:
                return true;
            default:
                break;
        }
        return false;
    }

	 public void sortPhysicalDrives(PhysicalDriveHelper[] pds) {
			// Drives fall into three groups written back into pds in this order: direct-attached
			// drives (enclosure ID 0xFFFF) by slot, backplane drives by enclosure device ID then
			// slot, and drives in other enclosures the same way. TreeMap keys sort ascending, so
			// direct slots 3 and 1 come out as 1, 3.
			TreeMap<Short, PhysicalDriveHelper> diskDrives = new TreeMap<Short, PhysicalDriveHelper>();

			// For Backplane
			TreeMap<Short, TreeMap<Short, PhysicalDriveHelper>>  backPlaneDrives =
			    new TreeMap<Short, TreeMap<Short, PhysicalDriveHelper>>();

			// For enclosures
			TreeMap<Short, TreeMap<Short, PhysicalDriveHelper>>  othersDrives =
		        new TreeMap<Short, TreeMap<Short, PhysicalDriveHelper>>();

			for (int i = 0; i < pds.length; i++) {
				MR_PD_INFO pdInfo = ((SASPhysicalDrive)pds[i].getDeviceObject()).getInformation();
				pdType_MR_PD_INFO ty = pdInfo.getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
				if(NetworkToJavaConverter.unsignedShortToLong(pds[i].getEnclosureID()) == 0xFFFF) {
					diskDrives.put((short)pdInfo.getslotNumber(), pds[i]);
			} else if(pds[i].getEnclosureHelper() != null && pds[i].getEnclosureHelper().isBackplane()){
				 // A copy of the enclosure's existing slot map is extended with this drive and
				 // stored back under its device ID.
				 TreeMap<Short, PhysicalDriveHelper> temp = new TreeMap<Short, PhysicalDriveHelper>();
				 short enclDeviceId = ((SASEnclosure)pds[i].getEnclosureHelper().getDeviceObject()).getDeviceId();
				 if(backPlaneDrives.containsKey(enclDeviceId)){
					 temp.putAll(backPlaneDrives.get(enclDeviceId));
					 temp.put((short)pdInfo.getslotNumber(), pds[i]);
					 backPlaneDrives.put(enclDeviceId, temp);
				 }else{
					 temp.put((short)pdInfo.getslotNumber(), pds[i]);
					 backPlaneDrives.put(enclDeviceId, temp);
				 }

			} else if(pds[i].getEnclosureHelper() != null) {
					 TreeMap<Short, PhysicalDriveHelper> temp = new TreeMap<Short, PhysicalDriveHelper>();
					 short enclDeviceId = ((SASEnclosure)pds[i].getEnclosureHelper().getDeviceObject()).getDeviceId();
					 if(othersDrives.containsKey(enclDeviceId)){
						 temp.putAll(othersDrives.get(enclDeviceId));
						 temp.put((short)pdInfo.getslotNumber(), pds[i]);
						 othersDrives.put(enclDeviceId, temp);
					 }else{
						 temp.put((short)pdInfo.getslotNumber(), pds[i]);
						 othersDrives.put(enclDeviceId, temp);
					 }
			}
		}


		// The array is overwritten from index 0 across the three groups in turn.
		int index = 0;

		Iterator diskIterator = diskDrives.keySet().iterator();
		while(diskIterator.hasNext()){
			pds[index++] = diskDrives.get(diskIterator.next());
		}

		Iterator backItr = backPlaneDrives.keySet().iterator();
		while(backItr.hasNext()){
			TreeMap<Short, PhysicalDriveHelper> t = backPlaneDrives.get(backItr.next());
			Iterator temp  = t.keySet().iterator();
			while(temp.hasNext()){
				pds[index++] = t.get(temp.next());
			}
		}

		Iterator othersDrItr = othersDrives.keySet().iterator();
		while(othersDrItr.hasNext()){
			TreeMap<Short, PhysicalDriveHelper> t = othersDrives.get(othersDrItr.next());
			Iterator temp  = t.keySet().iterator();
			while(temp.hasNext()){
				pds[index++] = t.get(temp.next());
			}
		}

	 }

	/**
	 * This method notifies other Observers if
	 * any operations happen in the helper.
	 *
	 * @param arg the Object to be passed on
	 */
	public void notifyMethod(Object arg)
	{
	    //rebroadcast
	    setChanged();
	    // Lets child helpers push a change through this helper to its observers; setChanged is
	    // needed first for notifyObservers to deliver anything.
	    notifyObservers(arg);
	    return;
	}
	/**
	 * Builds a TopologyHelper graph from the library's topology nodes by recursion. helperTable
	 * maps each node to its helper, so a node reached from several parents gets one helper whose
	 * parent list holds each of them.
	 */
	private TopologyHelper populateTopologyHelpers (Hashtable helperTable, SL_TOPOLOGY_GENERIC_NODE obj) {
		if (obj == null)
			return null;
		TopologyHelper parent = null;
		if (helperTable.get (obj) != null) {
			parent = (TopologyHelper) helperTable.get (obj);
			return parent;
		}
		// The head node wraps this helper and expander nodes wrap a new ExpanderHelper; both are
		// registered in the table before recursing, and each non-null child is linked both ways.
		if (obj instanceof SL_TOPOLOGY_HEAD_NODE_T) {
			parent = new TopologyHelper (this, obj);
			helperTable.put (obj, parent);
			for (int i = 0; i < obj.getChildren().length; i++) {
				TopologyHelper helper = populateTopologyHelpers (helperTable, obj.getChildren()[i]);
				if (helper != null) {
					helper.getParentList().add (parent);
					parent.getChildren().add (helper);
				}
			}
		} else if (obj instanceof SL_TOPOLOGY_EXPANDER_NODE_T) {
			parent = new TopologyHelper (new ExpanderHelper (this), obj);
			helperTable.put (obj, parent);
			for (int i = 0; i < obj.getChildren().length; i++) {
				TopologyHelper helper = populateTopologyHelpers (helperTable, obj.getChildren()[i]);
				if (helper != null) {
					helper.getParentList().add (parent);
					parent.getChildren().add (helper);
				}
			}
		} else if (obj instanceof SL_TOPOLOGY_END_DEVICE_NODE_T) {
			// End devices are matched to physical drive helpers by device ID; an unmatched device,
			// and any other node type, yields null and is left out of the graph.
			PhysicalDriveHelper pdHelper = null;
			for (int i = 0; i < pdHelpers.length; i++) {
				if (((SASPhysicalDrive)pdHelpers[i].getDeviceObject()).getDeviceId() == ((SL_TOPOLOGY_END_DEVICE_NODE_T)obj).getDeviceId()) {
					pdHelper = pdHelpers[i];
					break;
				}
			}
			if (pdHelper == null)
				return null;
			parent = new TopologyHelper (pdHelper, obj);
			helperTable.put(obj, parent);
			return parent;
		}
		return parent;
	}

	/**
	 * Uses the current pdHelpers, so it must run after createPhysicalDrives; it then marks the
	 * topology dirty.
	 */
	private void createTopology () {
		Hashtable helperTable = new Hashtable ();
		this.head = populateTopologyHelpers (helperTable, adapter.getTopologyHeadNode());
		System.out.println ("Created Topology Helpers");
		this.dirty = true;
	}

	public TopologyHelper getTopologyHelper () {
		return head;
	}

	public boolean isTopologyDirty () {
		return dirty;
	}

	public void cleanTopology () {
		dirty = false;
	}

	public MR_CTRL_PROP getCtrlProperties (OperationDetails attribs) {
		MR_CTRL_PROP prop = null;
		try {
			// Failures are printed and yield null.
			prop = (adapter).getCtrlProperties(attribs);
			return prop;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return prop;
	}

	public boolean isLockKeyAssigned(){
		return adapter.getInformation().getAdapterStatus_MR_CTRL_INFO().isLockKeyAssigned();
	}
	
	public boolean isSecuritySupported(){
		return adapter.getInformation().getadapterOperations_MR_CTRL_INFO().isSupportSecurity();
	}
	
	public Vector getSecuredVDList(){
		// Returns null when there are no logical drives and an empty Vector when none uses
		// encryption type 2; entries are the drive labels from getText.
		Vector secureVDList = null;
		LogicalDriveHelper[] ldHelprs = getLogicalDrives();
		if(ldHelprs != null && ldHelprs.length > 0){
			secureVDList = new Vector();
			for (int i = 0; i < ldHelprs.length; i++) {
				SASLogicalDrive sasLogicalDrive=(SASLogicalDrive)ldHelprs[i].getDeviceObject();
				// list all the VDs which are controller encrypted
				if(sasLogicalDrive.getInformation().getldConfig().getparams().getEncryptionType() == 2){
        			secureVDList.add(ldHelprs[i].getText());
        		}
			}
		}
		return secureVDList;
	}

	/**
	 * The pass phrase is appended only when present, so the parameter list has two or three
	 * entries. A failed key creation returns null.
	 */
	public MR_CTRL_LOCK_KEY_PARAMS fireCreateKeyOperation(String keyId, String securityKey, String passPhrase, boolean isDeviceId) {
		ArrayList<String> params = new ArrayList<String>();
		params.add(keyId);
		params.add(securityKey);
		if (passPhrase != null) {
			params.add(passPhrase);
		}
		OperationDetails opd =
			new OperationDetails(MR_DCMD.MR_DCMD_CTRL_LOCK_KEY_CREATE, params);

		try {
			// The false argument and isDeviceId are passed through to createKey unchanged; a
			// failure is swallowed and reported as null.
			return adapter.createKey(opd,false,isDeviceId);
		} catch (VKOperationFailedException e) {
		}
		return null;
	}

	public void fireRekeyOperation(String currentKey, String newKey, String passPhrase, String keyId, boolean isDeviceId)
	throws VKOperationFailedException{
		// Failures propagate to the caller as VKOperationFailedException.
		adapter.rekeyController(currentKey, newKey, passPhrase, keyId ,isDeviceId);
	}

	public void fireDestroyKeyOperation(){
		// Failures are shown in an error dialog instead of being thrown.
		try {
			adapter.destroyLockKey();
		} catch (VKOperationFailedException e) {
			CustomMsgBox.errorMsg(e);
		}
	}
	
	public String getControllerGeneratedPassPhrase(){
		return adapter.suggestPassPhrase();
	}
	
	public boolean isOnlyFDESupported(){
		// Reads the cached adapterProperties, so it reflects the last getAdapterProperties
		// refresh.
		return adapterProperties.getOnOffProperties_MR_CTRL_PROP().getUseFdeOnly();
	}
	
	public String getEncryptionMethodDesc(){
		String encrMethodDesc;
		if(isOnlyFDESupported()){
			encrMethodDesc = Resource.getString("DESC_ENCR_METHOD_FDE", "FDE Only");
		}else{
			encrMethodDesc = Resource.getString("DESC_ENCR_METHOD_FDE_AND_CTRL", "FDE and Controller-based");
		}
		return encrMethodDesc;
	}
	
	public Vector getFDEEncryptedDriveGroups(){
		Vector fdeSecuredArrays = new Vector();
		ArrayHelper[] arrayHelprs = getArrays();
		for(int i = 0; i < arrayHelprs.length; i++){
			if(arrayHelprs[i].isFDEEncrypted())
				fdeSecuredArrays.add(arrayHelprs[i]);
		}
		
		return fdeSecuredArrays;
	}
	
	public boolean isPassPhraseUsed(){
		// Lock key binding 2 or 3 counts as a pass phrase in use; getKeyManagementMode treats
		// binding 4 as EKM.
		return (getAdapterInfo().getLockKeyBinding() == 2 || 
				getAdapterInfo().getLockKeyBinding() == 3);
	}
	
	public String  getKeyIDForController(boolean isForRekey){
		// 0xFFFF is passed as the device argument.
		return adapter.getKeyIDForDevice(isForRekey, 0xFFFF); 
	}
	
	public Vector getSecuredArrays(){
		Vector secureARList = null;
		// Each encrypted array is listed as text such as "Drive Group: 0,RAID 5"; returns null
		// when there are no arrays.
		if(arrayHelpers != null && arrayHelpers.length > 0) {
			secureARList = new Vector();
			for(int i = 0; i < arrayHelpers.length; i++) {
				if(arrayHelpers[i].isArrayEncrypted()){
					StringBuffer sb = new StringBuffer();
					sb.append(Resource.getString("LABEL_DRIVE_GROUP", "Drive Group:"));
					sb.append(" "+arrayHelpers[i].getDeviceObject().getID());
					sb.append(",");
					sb.append(Resource.getString("RAID_TEXT", "RAID"));
					sb.append(" "+arrayHelpers[i].getRAIDLevel());
					secureARList.add(sb.toString());
				}
			}
		}
		return secureARList;
	}


public void sortEnclosures (EnclosureHelper[] enclosures){
	// Reorders the array in place: backplanes first by device ID; then, on adapter type 1 for
	// enclosures with status, locations 0, 2 and 3 in that order, each grouped by connector index
	// and ordered by position; enclosures without status or on other adapter types follow in their
	// original order.
	int noEnc = enclosures.length;
	TreeMap<Short, EnclosureHelper> backplanes =
		new TreeMap<Short, EnclosureHelper>();

	// Enclosures grouped by location and connector index
	TreeMap<Short, TreeMap<Short, EnclosureHelper>>  frntLeftEnc =
		new TreeMap<Short, TreeMap<Short, EnclosureHelper>>();
	TreeMap<Short, TreeMap<Short, EnclosureHelper>>  frntRgtEnc =
		new TreeMap<Short, TreeMap<Short, EnclosureHelper>>();
	TreeMap<Short, TreeMap<Short, EnclosureHelper>>  othersEnc =
		new TreeMap<Short, TreeMap<Short, EnclosureHelper>>();
	ArrayList<EnclosureHelper> otherEnclosures = new ArrayList<EnclosureHelper>();
	for (int i = 0; i < noEnc; i++) {
		if(enclosures[i].isBackplane()) {
			backplanes.put(((SASEnclosure)enclosures[i].getDeviceObject()).getDeviceId(), enclosures[i]);
		} else{
			if (adapter.getAdapterType () == 1 && enclosures[i].getEnclosureStatus() != null) {
				if(enclosures[i].getenclosureLocation() == 0){
					TreeMap<Short, EnclosureHelper> frntLeft = new TreeMap<Short, EnclosureHelper>();
					short connectorIndex = enclosures[i].getConnectorIndex ();
					if (frntLeftEnc.containsKey (connectorIndex))
						frntLeft.putAll (frntLeftEnc.get (connectorIndex));
					// Within one connector index the TreeMap orders by position, so positions 2
					// and 0 on connector 1 are written as 0 then 2.
					frntLeft.put ((short)((SASEnclosure)enclosures[i].getDeviceObject()).getStatusInformation().getenclPosition(), enclosures[i]);
					frntLeftEnc.put (connectorIndex, frntLeft);
				}else if(enclosures[i].getenclosureLocation() == 2){
					TreeMap<Short, EnclosureHelper> frontRt = new TreeMap<Short, EnclosureHelper>();
						short connectorIndex = enclosures[i].getConnectorIndex ();
						if (frntRgtEnc.containsKey (connectorIndex))
							frontRt.putAll (frntRgtEnc.get (connectorIndex));
						frontRt.put ((short)((SASEnclosure)enclosures[i].getDeviceObject()).getStatusInformation().getenclPosition(), enclosures[i]);
						frntRgtEnc.put (connectorIndex, frontRt);
					}else if(enclosures[i].getenclosureLocation() == 3){
				            TreeMap<Short, EnclosureHelper> temp = new TreeMap<Short, EnclosureHelper>();
						short connectorIndex = enclosures[i].getConnectorIndex ();
						if(othersEnc.containsKey(connectorIndex))
							temp.putAll(othersEnc.get(connectorIndex));
						temp.put((short)((SASEnclosure)enclosures[i].getDeviceObject()).getStatusInformation().getenclPosition(), enclosures[i]);
			            othersEnc.put(connectorIndex, temp);
					}
		    } else {
				otherEnclosures.add (enclosures[i]);
			}
		}
	}
	// Writing starts again at index 0, and the groups follow in the order described above.
	int index = 0;
	Iterator backPlItr = backplanes.keySet().iterator();
	while(backPlItr.hasNext()){
			enclosures[index++] = backplanes.get(backPlItr.next());
	}

		Iterator frntLftItr = frntLeftEnc.keySet ().iterator ();
		while (frntLftItr.hasNext ()) {
			TreeMap<Short, EnclosureHelper> t = frntLeftEnc.get (frntLftItr.next ());
			Iterator temp  = t.keySet().iterator();
	    		while (temp.hasNext ()) {
				enclosures[index++] = t.get(temp.next());
			}
		}

		Iterator frntRtItr = frntRgtEnc.keySet ().iterator ();
		while (frntRtItr.hasNext ()) {
			TreeMap<Short, EnclosureHelper> t = frntRgtEnc.get (frntRtItr.next ());
			Iterator temp  = t.keySet().iterator();
	    		while (temp.hasNext ()) {
				enclosures[index++] = t.get(temp.next());
			}
		}
		Iterator othsItr = othersEnc.keySet ().iterator ();
	    while(othsItr.hasNext()) {
			TreeMap<Short, EnclosureHelper> t = othersEnc.get (othsItr.next ());
			Iterator temp  = t.keySet().iterator();
	    		while (temp.hasNext ()) {
				enclosures[index++] = t.get(temp.next());
			}
		}
		for (int j=0; j<otherEnclosures.size (); j++)
			enclosures[index++] = otherEnclosures.get (j);
}

	/**
	 * Keeps the first of each partner pair: when an enclosure names a partner ID other than -1,
	 * every later entry with that device ID is nulled, so A (ID 5, partner 7) listed before B (ID
	 * 7) keeps A only. Null slots are skipped and the survivors become encHelpers.
	 */
	public void removePartnerEnclosure(EnclosureHelper[] encls){
		ArrayList encs = new ArrayList();
		for(int enclCount = 0 ; enclCount < encls.length ; enclCount ++){
			EnclosureHelper encHelp = encls[enclCount];
			if(encHelp == null)
				continue;
			encs.add(encHelp);
			short partnerId = ((SASEnclosure)encHelp.getDeviceObject()).getInformation().getenclPartnerDeviceId();
			if(partnerId == -1)
				continue;
			for(int enclCount1 = enclCount + 1; enclCount1 < encls.length ; enclCount1 ++){
				if(encls[enclCount1] != null && partnerId == ((SASEnclosure)encls[enclCount1].getDeviceObject()).getInformation().getenclDeviceId()){
					encls[enclCount1] = null;
				}
			}
		}
		encHelpers = new EnclosureHelper[encs.size()];
		for (int encCount = 0 ;encCount < encHelpers.length ;encCount ++ )
			encHelpers[encCount] = (EnclosureHelper)encs.get(encCount);
	}

	public PhysicalDriveHelper[] getForeignPhysicalDrivesInPowerSaveMode()
	{
	    ArrayList foreignPDsHelp = new ArrayList();
	    if(pdHelpers != null && pdHelpers.length > 0){
	        for (int i = 0; i < pdHelpers.length; i++) {
        		MR_PD_INFO pdInfo = ((SASPhysicalDrive)pdHelpers[i].getDeviceObject()).getInformation();
        		pdType_MR_PD_INFO ty = pdInfo.getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
        		// Foreign drives with power state 1 or marked disabled for removal qualify; the
        		// result is null rather than an empty array when none do.
        		if((pdInfo.getPowerState() == 1 || pdInfo.getdisabledForRemoval() == 1 )&&  ty.getisForeign()== 1){
        				foreignPDsHelp.add(pdHelpers[i]);
        		}
	        }

        	if(foreignPDsHelp.size() > 0)
        	{
        		PhysicalDriveHelper[] helpers = new  PhysicalDriveHelper[foreignPDsHelp.size()];
        		helpers = (PhysicalDriveHelper[])foreignPDsHelp.toArray(helpers);
        		return helpers;
	        }
	    }
	    return null;
	}

	public boolean isDriveMixAllowed(byte type1, byte media1, byte type2, byte media2, boolean displayErrorMessage){
		boolean flag = true;
		String errMsg = new String();
		// The three mix permissions come from the cached controller info.
		int allowMixSsdHdd = this.getAdapterInfo().getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
		int allowSsdMix = this.getAdapterInfo().getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();
		int allowMix = this.getAdapterInfo().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
		// On adapter types other than 2 and 3, and for any identical pair, identical drive and
		// media types return true at once; for a differing pair on types 2 and 3 the SAS/SATA
		// message is preset but the verdict still comes from the checks below.
		if((adapter.getAdapterType() != 2 && adapter.getAdapterType() != 3) ||
				((type2 == type1) && (media2 == media1))){
			// identical drive and media types can always be mixed
			if((type1 == type2) && (media1 == media2))
				return true;
		} else {
			if(displayErrorMessage)
				errMsg = Resource.getString("MSG_SAS_SATA_MIX_NOT_ALLOWED", "Configuration is not possible with SAS/SATA mixed drives. Please select same types of drive to add into this array.");
		}

		// Different media with SSD/HDD mixing disallowed is refused first, so media 0 against 1
		// with allowMixSSDHDDInLD 0 gives false and the SSD versus non-SSD message.
		if(!(media2 == media1) && (allowMixSsdHdd == 0x00)) {
			if(displayErrorMessage)
				errMsg = Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES", "The drive group contains an unsupported mix of drives. You cannot mix")
						+ " "
						+ Resource.getString("TEXT_DRIVE_TYPE_SSD", "SSD")
						+ " "
						+ Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES_TEXT1", "drives with")
						+ " "
						+ Resource.getString("TEXT_DRIVE_TYPE_NON_SSD",
								"non-SSD")
						+ " "
						+ Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES_TEXT2", "drives.");
			flag = false;
		} else if(allowMix == 0x00 && allowSsdMix == 0x00){
			flag = (type1 == type2);
			if(displayErrorMessage && !flag)
				errMsg = Resource.getString("MSG_SAS_SATA_MIX_NOT_ALLOWED", "Configuration is not possible with SAS/SATA mixed drives. Please select same types of drive to add into this array.");
		} else if (allowMix == 0x00 && allowSsdMix != 0x00) {
			// With only SSD mixing allowed, different media or media 1 pass; the same media other
			// than 1 with different drive types is refused.
			if(!(media2 == media1) || (media2 == 1))
				flag = true;
			else if ((type1 != type2) && (media1 == media2)
					&& (media2 != 1)){
				flag = false;
				if(displayErrorMessage)
					errMsg = Resource.getString("MSG_SAS_SATA_MIX_NOT_ALLOWED", "Configuration is not possible with SAS/SATA mixed drives. Please select same types of drive to add into this array.");
			}else if ((type1 != type2) && (media2 == 1)
			  && !(media1 == media2)) {
				flag = false;
				if(displayErrorMessage)
					errMsg = Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES", "The drive group contains an unsupported mix of drives. You cannot mix")
							+ " "
							+ Resource.getString("TEXT_DRIVE_TYPE_SSD_SAS", "SSD(SAS)")
							+ " "
							+ Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES_TEXT1", "drives with")
							+ " "
							+ Resource.getString("TEXT_DRIVE_TYPE_SSD_SATA",
									"SSD(SATA)")
							+ " "
							+ Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES_TEXT2", "drives.");
			} else {
				flag = true;
			}
		} else if(allowMix != 0x00 && allowSsdMix == 0x00){
			// With only general mixing allowed, different media or media 1 pass.
			if(!(media2 == media1) || (media1 == 1))
				flag = true;
			else if ((type1 != type2)
					&& (media1 == media2)
					&& (media2 == 1)) {
				if(displayErrorMessage)
					errMsg = Resource.getString("MSG_SAS_SATA_MIX_NOT_ALLOWED", "Configuration is not possible with SAS/SATA mixed drives. Please select same types of drive to add into this array.");
				flag = false;
			}else if ((type1 != type2)
					&& !(media2 == 1)
					&& !(media1 == media2)) {
				if(displayErrorMessage)
					errMsg = Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES", "The drive group contains an unsupported mix of drives. You cannot mix")
							+ " "
							+ Resource.getString("TEXT_DRIVE_TYPE_SSD_SAS", "SSD(SAS)")
							+ " "
							+ Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES_TEXT1", "drives with")
							+ " "
							+ Resource.getString("TEXT_DRIVE_TYPE_SSD_SATA",
									"SSD(SATA)")
							+ " "
							+ Resource.getString("MSG_UNSUPPROTED_MIX_OF_DRIVES_TEXT2", "drives.");
				flag = false;
			} else {
				flag = true;
			}
		}else if(allowMix != 0x00 && allowSsdMix != 0x00){
			flag = true;
		}
		// The message box is shown only on refusal and only when requested; the result is returned
		// either way.
		if(displayErrorMessage && !flag)
			new CustomMsgBox(errMsg);
		return flag;
	}

	public boolean isDriveMixAllowed(SASPhysicalDrive pd, SASPhysicalDrive pdAdd, boolean displayErrorMessage) {
		// Two global hot spares (state 2, type "Global") may always be paired; otherwise drive
		// type and media type decide.
		if ((pd.getState() == 2) &&
			(pdAdd.getState() == 2) &&
			(PhysicalDriveHelper.getHotspareType(pd).equals("Global")) &&
			(PhysicalDriveHelper.getHotspareType(pdAdd).equals("Global")))
			return true;
		return isDriveMixAllowed(pd.getDriveType(), pd.getMediatype(), pdAdd.getDriveType(), pdAdd.getMediatype(), displayErrorMessage);

	}

	public PhysicalDriveHelper[] getUnconfiguredPhysicalDrives(){
		ArrayList unconfigredPD = new ArrayList();
		if(pdHelpers != null){
			for (short i=0; i<pdHelpers.length; i++ ) {
				SASPhysicalDrive pd = (SASPhysicalDrive)pdHelpers[i].getDeviceObject();
				pdType_MR_PD_INFO ty = pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
				char notSupported = pd.getInformation().getnotSupported();
				// Candidates are drives in state 0 that are not foreign and have notSupported 0.
				if((pd.getState() == 0) &&
				    (ty.getisForeign() != 1) && (notSupported == 0))
				{
				    unconfigredPD.add(pdHelpers[i]);
				}
			}
			// OS drives are removed walking backwards, so removing index i does not shift entries
			// not yet checked.
			for (int i=unconfigredPD.size()-1; i >= 0; i--){
				if (((SASPhysicalDrive)((PhysicalDriveHelper)unconfigredPD.get(i)).getDeviceObject()).isOSDrive()){
					unconfigredPD.remove(i);
				}
			}
			// Returns null, not an empty array, when nothing remains.
			if(unconfigredPD.size() > 0)
			{
				PhysicalDriveHelper[] helpers = new  PhysicalDriveHelper[unconfigredPD.size()];
				helpers = (PhysicalDriveHelper[])unconfigredPD.toArray(helpers);
				return helpers;
			}
		}
		return null;
	}

	public boolean treatRAID1EasRAID10(){
		// Defaults to true; only types 1 and 3 consult the manufacturing defaults, and a failed
		// read keeps true.
		boolean flag = true;
		if(adapter.getAdapterType() == 3 || adapter.getAdapterType() == 1)
		{
			try{
				if(adapter.getMFCDefaults().gettreatR1EAsR10() != 1)
					flag = false;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return flag;
	}

	public MR_PR_STATUS getPatrolReadStatus(){
		try{
			// Any failure is logged and returns null.
			return adapter.getPatrolReadStatus();
		} catch(Exception e){
			System.out.println(" Get PR status failed");
		}
		return null;
	}

	public int getNoOfOnlinePds() {
		PhysicalDriveHelper[] physicalDriveArray = getPhysicalDrives();
		int count = 0;
		for (PhysicalDriveHelper pdHelper : physicalDriveArray) {
			SASPhysicalDrive pd = (SASPhysicalDrive)pdHelper.getDeviceObject();
			pdType_MR_PD_INFO ty = pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
			// States 2 and 24 count as online when the drive is not foreign; getUsedCapacity uses
			// the same test.
			if((pd.getState() == 2 || pd.getState() == 24) &&(ty.getisForeign() != 1)) {
				count++;
			}
		}
		return count;
	}

	public boolean isEKMSupported()
	{
		return getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportEKM();
	}

	public boolean isRebootRequiredToEnableEKM()
	{
		return getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isLockKeyRebootRequired();
	}

	public boolean isEKMCPresent(){
		try{
			// True only when the BIOS data reports EKM status 16; a failed read gives false.
			if (adapter.getBIOSData().getEKMStatus() == 16)return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/* formats and removes the special characters in FRU string.
	 *
	 *  */
	private String formatFRUString(String fru){
		// Copies leading letters and digits into an 8-char array and stops at the first other
		// character; unused slots stay NUL, so "AB12-X" gives "AB12" plus four NUL chars, which
		// the caller's trim() removes since NUL is below space.
		char[] fruArr = fru.toCharArray();
		char[] nfruArr = new char[8];
		for(int i=0; i<fruArr.length;i++){
			if((fruArr[i] >= 'a' && fruArr[i] <= 'z') ||
					(fruArr[i] >= 'A' && fruArr[i] <= 'Z') ||
					(fruArr[i] >= '0' && fruArr[i] <= '9')){
				nfruArr[i] = fruArr[i];
			}else{
				break;
			}
		}
		return new String(nfruArr);
	}

	public ImageIcon getImageIcon(String imgResNameAndPath){
        try{
            // The path is looked up through the system class loader; any failure returns null
            // instead of an icon.
            return new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(imgResNameAndPath)));
        }catch(Exception ex){
        }
        return null;
    }

	/**
	 * Check if any drive is in the transitioning state.
	 * @return boolean value showing whether any drives are transitioning or not.
	 */
	public boolean isAnyPDtransitioning()
	{
	    boolean transitionState = false;
	    int nPDs = pdHelpers.length;
	    for(int lPCNT = 0; lPCNT < nPDs; lPCNT++)
	    {
  		    // Power state -1 marks a drive as transitioning; the scan stops at the first one
  		    // found.
  		    if (pdHelpers[lPCNT].getInformation().getPowerState() == -1)
  		    {
  			    transitionState = true;
  			    break;
  		    }
	    }
	    return transitionState;
	}

	/**
	 * Get the list of PDs which are in transitioning state.
	 * @return an arraylist of physicalDriveHelpers which are in transitioning state.
	 */
	public ArrayList<PhysicalDriveHelper> getTransitioningPDs()
	{
	    int nPDs = pdHelpers.length;
	    ArrayList<PhysicalDriveHelper> transitionList = new ArrayList<PhysicalDriveHelper>();
	    // Same test as isAnyPDtransitioning, but collects every match and returns an empty list
	    // when there is none.
	    for(int lPCNT = 0; lPCNT < nPDs; lPCNT++)
	    {
  		    if (pdHelpers[lPCNT].getInformation().getPowerState() == -1)
  		    {
  			    transitionList.add(pdHelpers[lPCNT]);
  		    }
	    }
	    return transitionList;
	}

    public PhysicalDriveHelper[] getUnconfiguredGoodSSDDrives() {
	// Filters getUnconfiguredPhysicalDrives to SSDs; returns null when the base list is null or no
	// SSD remains.
	PhysicalDriveHelper[] unconfigured = getUnconfiguredPhysicalDrives();
	ArrayList<PhysicalDriveHelper> temp = new ArrayList<PhysicalDriveHelper>();
	PhysicalDriveHelper[] result = null;
	if(unconfigured != null) {
	    for (int i = 0; i < unconfigured.length; i++) {
		if (unconfigured[i].isSSDDrive()) temp.add(unconfigured[i]);
	    }
	    if (temp.size() > 0) {
		result = new PhysicalDriveHelper[temp.size()];
		temp.toArray(result);
		return result;
	    }
	}
	return null;
    }

  public LogicalDriveHelper[] getSSCDs () {
    LogicalDriveHelper[] lds = getLogicalDrives();
    LogicalDriveHelper[] ssc = null;
    int count = 0;
    // Counts first to size the array exactly, then fills it; the result is never null.
    for (int i=0; i<lds.length; i++) {
      if (lds[i].isSSCD())
          count++;
    }
    int index = 0;
    ssc = new LogicalDriveHelper[count];
    for (int i=0; i<lds.length; i++) {
      if (lds[i].isSSCD())
          ssc[index++] = lds[i];
    }
    return ssc;
  }

  public int getSSCDCount () {
    LogicalDriveHelper[] lds = getLogicalDrives();
    int count = 0;
    for (int i=0; i<lds.length; i++) {
      if (lds[i].isSSCD())
          count++;
    }
    return count;
  }


    /*
     *  Get the value of maximum SSC size which is supported by the Adapter in blocks
     *
     *  @return Max SSC Size
     * */
    public int getMaxSSCSizeInBlocks()
    {
        // Multiplies the reported maximum by 2048 * 1024 in int arithmetic, so 2 gives 4194304
        // blocks and values from 1024 upward exceed the int range.
        return (2048 * 1024 * ((SASAdapter)getDeviceObject()).getInformation().getMaxSSCsize());
    }

	public boolean isControllerOptimal() {
		boolean controllerStatus = true;
		boolean memStatus = true;
		boolean bbuStatus = false;
		// Any uncorrectable memory error makes the controller non-optimal.
		if(adapterInfo.getmemUnCorrectableErrorCount() != 0)
			memStatus = false;
		try {
			// A missing battery counts as fine; a present one fails if pack missing, low voltage
			// or high temperature is set. bbuStatus starts false, so an exception while reading it
			// also makes the result non-optimal.
			if(bbuHelper != null) {
				SASBatteryBackUp bbu = (SASBatteryBackUp)bbuHelper.getDeviceObject();
				MR_BBU_FW_STATUS status = bbu.getStatus().getMrbbufwStatus();
				bbuStatus = ! (status.getpackMissing() | status.getvoltageLow() | status.gettemperatureHigh());
			} else {
				bbuStatus = true;
			}
		} catch (Exception e){
			System.out.println("could not get the BBU status in adapterhelper.");
			e.printStackTrace();
		}
		// All five checks must pass; empty enclosure, drive and logical drive lists pass their
		// checks.
		controllerStatus = memStatus && bbuStatus && isEnclosureOptimal() && isPDOptimal() && isVDOptimal();
		return controllerStatus;
	}

	public boolean isWindowsAndNotDell(){
		SASServer server = (SASServer)adapter.parent();
		boolean isWindows = true;
		// Case-insensitive substring match on the OS name, combined with an OEM_TYPE other than
		// 2561.
		if ( server.getInformation().OperatingSystemName().toLowerCase().contains("windows") && (VivaldiStartupDialog.OEM_TYPE != 2561))
			isWindows = true;
		else
			isWindows = false;
		return isWindows;
	}

	public boolean isViewOnlyMode(){
	    SASServer currentSASServer=(SASServer) adapter.parent();
	    boolean isViewOnly=false;
	    // Access mode 1 on the parent server means view only.
	    if(currentSASServer.getAccMode()==1)
		isViewOnly=true;
	    return isViewOnly;
	}
	
	public boolean isPDOptimal() {
		boolean pdStatus = true;
		PhysicalDriveHelper helpers[] = getPhysicalDrives();
		for(PhysicalDriveHelper driveHelper : helpers) {
			SASPhysicalDrive drive = (SASPhysicalDrive)driveHelper.getDeviceObject();
			int pdState = drive.getState();
			// Any drive in state 17, 16 or 1 makes the drives non-optimal.
			if((pdState == 17)||
					(pdState == 16)||
					(pdState == 1)) {
				pdStatus = false;
				break;
			}
		}
		return pdStatus;
	}

	public boolean isEnclosureOptimal() {
		boolean enclosureStatus = true;
		EnclosureHelper[] helpers = getEnclosures();
		for(EnclosureHelper encHelper : helpers ) {
			// Enclosures without status are ignored; any with isFault 1 fails the check.
			if(encHelper.getEnclosureStatus() != null && encHelper.getEnclosureStatus().getMR_ENCL_INFO().getisFault() == 1) {
				enclosureStatus = false;
				break;
			}
		}
		return enclosureStatus;
	}

	public boolean isVDOptimal() {
		boolean ldStatus = true;
		LogicalDriveHelper[] helpers = getLogicalDrives();
		for(LogicalDriveHelper helper : helpers) {
			// Every logical drive must be in state 3 for the check to pass.
			if(helper.getLdParameters().getstate() != 3) {
				ldStatus = false;
				break;
			}
		}
		return ldStatus;
	}

	public int getStatus() {
		return 0;
	}

	public void setStatus(int status) {
	}

	public boolean canVDsBeSpunDown(){
		boolean canVDsBeSpunDown = false;
		try{
			// disablePowerSavings values 4 and 255 forbid spin down; a failed read also returns
			// false.
			if(adapter.getMFCDefaults().getdisablePowerSavings() != 4 &&
					adapter.getMFCDefaults().getdisablePowerSavings() != 255 ){
				canVDsBeSpunDown = true;
			}
		}catch(Exception ex){}
		return canVDsBeSpunDown;
	}
	
	public PhysicalDriveHelper[] getEKMSecuredLockedDrives(){
		PhysicalDriveHelper[] result;
		// Locked drives for which isEKMSecuredLockedDrive is true; getLKMSecuredLockedDrives takes
		// the rest, so together they cover every locked drive, and both return null when their
		// part is empty.
		PhysicalDriveHelper[] temp = getLockedPhysicalDrives();
		int count = 0;
		for(int i = 0 ; i < temp.length ; i++) {
			if(temp[i].isEKMSecuredLockedDrive() == true ) {
				count++;
			}
		}
		if(count > 0) {
			result = new PhysicalDriveHelper[count];
			int x = 0;
			for(int i = 0; i < temp.length ; i++) {
				if(temp[i].isEKMSecuredLockedDrive() == true ) {
					result[x++] = temp[i];
				}
			}
			return result;
		}
		return null;
	}
	
	public PhysicalDriveHelper[] getLKMSecuredLockedDrives(){
		PhysicalDriveHelper[] result;
		PhysicalDriveHelper[] temp = getLockedPhysicalDrives();
		int count = 0;
		for(int i = 0 ; i < temp.length ; i++) {
			if(temp[i].isEKMSecuredLockedDrive() != true ) {
				count++;
			}
		}
		if(count > 0) {
			result = new PhysicalDriveHelper[count];
			int x = 0;
			for(int i = 0; i < temp.length ; i++) {
				if(temp[i].isEKMSecuredLockedDrive() != true ) {
					result[x++] = temp[i];
				}
			}
			return result;
		}
		return null;
	}
	
	public String getKeyManagementMode(){
		// N/A without a lock key; binding 4 is EKM and any other binding LKM.
		String mode = Resource.getString("TEXT_NOT_APPLICABLE", "N/A");
		if (!isLockKeyAssigned())
			return mode;

		SASAdapter adp = (SASAdapter)getDeviceObject();
		if (((MR_CTRL_INFO)adp.getInformation()).getLockKeyBinding() == 4)
			mode = Resource.getString("TEXT_EKM", "EKM");
		else
			mode = Resource.getString("TEXT_LKM", "LKM");
		return mode;
	}

  public int getEnclosureCount () {
    int count = 0;
    EnclosureHelper[] encs = getEnclosures();
    // Backplanes are excluded here and counted by getBackplaneCount, so the two counts add up to
    // the enclosure array length.
    for (EnclosureHelper enc : encs)
      if (!enc.isBackplane())
        count ++;
    return count;
  }
  public int getBackplaneCount () {
    int count = 0;
    EnclosureHelper[] encs = getEnclosures();
    for (EnclosureHelper enc : encs)
      if (enc.isBackplane())
        count ++;
    return count;
  }
  public long getTotalCapacity () {
    long totSize = 0;
    PhysicalDriveHelper[] pds = getPhysicalDrives();
    // Sums the coerced sizes of every drive regardless of state; getUsedCapacity sums only online
    // non-foreign drives.
    for (PhysicalDriveHelper pd : pds)
	    totSize += ((SASPhysicalDrive)pd.getDeviceObject()).getInformation().getcoercedSize();
    return totSize;
  }
  public long getUsedCapacity () {
    long usedSize = 0;
    PhysicalDriveHelper[] pds = getPhysicalDrives();
    for (PhysicalDriveHelper pd : pds) {
      SASPhysicalDrive sasPd = (SASPhysicalDrive)pd.getDeviceObject();
      pdType_MR_PD_INFO ty = sasPd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
      if((sasPd.getState() == 2 || sasPd.getState() == 24) &&
              (ty.getisForeign() != 1))
          usedSize += ((SASPhysicalDrive)pd.getDeviceObject()).getInformation().getcoercedSize();
    }
    return usedSize;
  }

	public MR_DRV_DRIVER_VERSION getMrDrvDriverVersion() {
		if (m_drvDriverVersion == null) {
			// Opcode 19 is fired once and its result is read back from the parameter; a failure
			// leaves the cache null, so the next call fires again.
			OperationDetails opd = new OperationDetails(19, null);
			try {
				adapter.fireOperation(opd);
				m_drvDriverVersion = (MR_DRV_DRIVER_VERSION) opd.getParam();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return m_drvDriverVersion;
		}
		return m_drvDriverVersion;
	}
}
