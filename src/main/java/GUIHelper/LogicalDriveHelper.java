package GUIHelper;

import GUI.PreservedCache.PreservedCachePresent;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PIT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_REPOSITORY_SPACE;
import RalviNex.LibraryAPI.StoreLib.MR_LD_TARGETID_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_DETAILS_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASLogical.SASLogicalDriveOperationsAllowed;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.DoubleIcons;
import Utils.MenuItemObj;
import Utils.Parser;
import Utils.Resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LogicalDriveHelper extends Observable implements GUIHelperInterface {

	private GUIHelperInterface parent;
	private SASLogicalDrive ldrive;
	private MR_LD_INFO ldInfo;
	private MR_LD_PROPERTIES ldProp;
	private MR_LD_PARAMETERS ldParam;
	private MR_LD_PIT_INFO ldallPitInfo[] = null;
	SASLogicalDriveOperationsAllowed allowedOps; 
	private String[] mnemonics;
	private char mnemonicChar = ' ';
	private OperationDetails tempOPD = null;
	private int m_numHoles=  0;
	private int m_totalHoleSize = 0;
	private static String[][] STRIPE_SIZE_ARR = {
		{"LD_STRIPE_SIZE_512",		"512 Byte"},
		{"LD_STRIPE_SIZE_1K",		"1 KB"},
		{"LD_STRIPE_SIZE_2K",		"2 KB"},
		{"LD_STRIPE_SIZE_4K",		"4 KB"},
		{"LD_STRIPE_SIZE_8K",		"8 KB"},
		{"LD_STRIPE_SIZE_16K",		"16 KB"},
		{"LD_STRIPE_SIZE_32K",		"32 KB"},
		{"LD_STRIPE_SIZE_64K",		"64 KB"},
		{"LD_STRIPE_SIZE_128K",		"128 KB"},
		{"LD_STRIPE_SIZE_256K",		"256 KB"},
		{"LD_STRIPE_SIZE_512K",		"512 KB"},
		{"LD_STRIPE_SIZE_1M",		"1 MB"},
		{"LD_STRIPE_SIZE_2M",		"2 MB"},
		{"LD_STRIPE_SIZE_4M",		"4 MB"},
	};

	private static ArrayList<MenuItemObj> m_arrayMenuItem = Parser.getInstance().getSubMenuList("Virtual Drive");
	
	public LogicalDriveHelper(SASLogicalDrive ld, GUIHelperInterface parent) {
		this.ldrive = ld;
		ldInfo = ldrive.getInformation();
		ldProp	= ldInfo.getldConfig().getproperties();
		ldParam = ldInfo.getldConfig().getparams();
		if(ldInfo.getldConfig().getparams().getSnapshotEnabled() ==1 && ldrive.getSnapshotInformation() != null){
			ldallPitInfo =  ldrive.getSnapshotInformation().getLdPitInfo();
		}
		this.parent = parent;
		ld.addObserver(this);
	}

	
	public ISASObject getDeviceObject() {
		return ldrive;
	}

	public String getText() {
		String name = ldrive.getName();
		if (ldParam.getSnapshotEnabled() == 1){
			if (name.length() > 0  && Resource.isLocaleSupportedForOEM()){
				return Resource.getString("BASE_VIRTUAL_DRIVE_TEXT","Snapshot Base") +": "+ ldrive.getID() +", "+ name +", " +
				KernelConstants.getConvertedSize((ldrive.getSize())) + ", " + getState();
			}
			return Resource.getString("BASE_VIRTUAL_DRIVE_TEXT","Snapshot Base") + ": " + Resource.getString("VIRTUAL_DRIVE_TEXT","Virtual Drive") + ": "
			+ ldrive.getID() + ", "
			+ KernelConstants.getConvertedSize((ldrive.getSize())) + ", " + getState();
		}
		else if (ldInfo.getsnapshotRepository() == 1){
			if (name.length() > 0  && Resource.isLocaleSupportedForOEM()){
				return Resource.getString("REPOSITORY_VIRTUAL_DRIVE_TEXT","Snapshot Repository") +": "+ ldrive.getID() +", "+ name +", " +
				KernelConstants.getConvertedSize((ldrive.getSize())) + ", " + getState();
			}
			return Resource.getString("REPOSITORY_VIRTUAL_DRIVE_TEXT","Snapshot Repository") + ": " + ldrive.getID() + ", "
				+ KernelConstants.getConvertedSize((ldrive.getSize())) + ", " + getState();
		}
		else if(ldParam.getisSSCD() == 1){
			if (name.length() > 0  && Resource.isLocaleSupportedForOEM()){
				return Resource.getString("SSCD_TEXT","SSCD") +": "+ ldrive.getID() +", "+ name +", " +
				KernelConstants.getConvertedSize((ldrive.getSize())) + ", " + getState();
			}
			return Resource.getString("SSCD_TEXT","SSCD") + ": " + ldrive.getID() + ", "
			+ KernelConstants.getConvertedSize((ldrive.getSize())) + ", " + getState();
		}
		else{
			if (name.length() > 0 && Resource.isLocaleSupportedForOEM()){
				return (Resource.getString("VIRTUAL_DRIVE_TEXT","Virtual Drive")) +": "+ ldrive.getID() +", "+ name +", " + 
				KernelConstants.getConvertedSize(((ldrive.getSize()))) + ", " + getState();
			}
			return (Resource.getString("VIRTUAL_DRIVE_TEXT","Virtual Drive")) +": "+ ldrive.getID() + ", " + 
			KernelConstants.getConvertedSize(((ldrive.getSize()))) + ", " + getState();
		}
		
	}

	public String toString() {
		return getText();
	}

	public String getDescription() {
		return "<html>" + getText() + "</html>";
	}

	public MR_LD_PARAMETERS getLdParameters() {
		return ldParam;
	}

	public String getState() {
		char stateByte = ldParam.getstate();
		if(stateByte == 2) {
			return Resource.getString("LDRIVE_STATE_DEGRADED","Degraded");
		} else if(stateByte == 0) {
			return Resource.getString("LDRIVE_STATE_OFFLINE","Offline");
		} else if(stateByte == 1) {
			return Resource.getString("LDRIVE_STATE_PARTDERGRADED","Partially Degraded");
		} else if(stateByte == 3) {
			return Resource.getString("LDRIVE_STATE_OPTIMAL","Optimal");
		}
		return null;
	}

	public byte getType() {
		return 3;
	}

	public ImageIcon getIcon() {
		ImageIcon m_smallIcon = null;
		if (ldParam.getSnapshotEnabled() == 1)
			m_smallIcon =  getImageIcon(Resource.getString("VOLUME_REPOSITORY_IMAGE","volume_snapshot.png"));
		else if(isSSCD())
			m_smallIcon =  getImageIcon(Resource.getString("SSCD_VD_IMAGE","sscd_vd.png"));
		else
		m_smallIcon =  getImageIcon(Resource.getString("VOLUME_IMAGE","volume.png"));

		if(isVDinTransitioningState()){
			return new DoubleIcons(m_smallIcon,new ImageIcon (Toolkit.getDefaultToolkit().getImage(
					ClassLoader.getSystemResource(Resource.getString("POWER_STATE_TRANSITIONING_IMAGE","transitioning_icon.gif")))),1);
		}

		else if( ldInfo.getPowerState() != 0){
			return new DoubleIcons(m_smallIcon, new ImageIcon (Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(Resource.getString("POWER_SAVE_IMAGE","psave.png")))),1);
		}

		else
			return m_smallIcon;
	}

	public ArrayList<OperationDetails> getOperationList() {
		ArrayList<OperationDetails> opList = new ArrayList<OperationDetails>();

		try {
			allowedOps = ldrive.getAllAllowedOperations();
		} catch (Exception e) {
			System.out.println("Allowed Operation is not available !");
			e.printStackTrace();
			return opList;
		}

		if (m_arrayMenuItem == null) {
			System.out.println("/**********Xml is not populated correctly****************/");
			return null;
		}

		MenuItemObj menuItemObj = new MenuItemObj();
		String 		menuItemKey = null;
		String 		descKey = null;
		String[]    resourceMnemonic = null;
		Boolean		paramObj = null;

		for (java.util.Iterator<MenuItemObj> it = m_arrayMenuItem.iterator(); it.hasNext();) {
			menuItemObj = it.next();

			menuItemKey = menuItemObj.getMenuItemName();
			descKey = menuItemObj.getDescKey();
			paramObj = null;

			if (menuItemKey.equals("---")) {
				opList.add(new OperationDetails(0, "---", "separator", paramObj));
			} else {
				String keyStr = Resource.getString(menuItemKey, menuItemKey);
				String descStr = Resource.getString(descKey, descKey );
				resourceMnemonic = Resource.getResourceMnemonic(keyStr);

				if (!menuItemObj.getParamKey().equals("NOVALUE"))
					paramObj = Boolean.TRUE;

				OperationDetails opd = new OperationDetails(menuItemObj.getSLCmdInt(), resourceMnemonic[0], descStr, paramObj);

				if (menuItemObj.isSLCmd()){
					addOperation(opList, opd);
				}
				else {
					opd.setDummyCmd(true);
					opList.add(opd);
				}

				if (resourceMnemonic.length == 2)
					opd.setMnemonics(resourceMnemonic[1].charAt(0));				
			}
		}

		return opList;
	}
	


	private void addOperation(ArrayList opList, OperationDetails opd) {

		// Offered only when the drive supports bad block management and reports bad blocks
		if (opd.getOpcode() == MR_DCMD.MR_DCMD_LD_DISCARD_BBM_LOG) {
			if (ldrive.getSupportLDBBM() == 1 && badBlocksExistMethod() == 1)
				checkAndAddSystemAllowedOperation(opList, opd);
		} 
		else if (opd.getOpcode() == RalviNexCommand.EXPAND_VD) {
			if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 3){
				checkAndAddSystemAllowedOperation(opList, opd);
			}
		} 
		else if (opd.getOpcode() == RalviNexCommand.SET_VD_PROPERTIES &&
				opd.getDescription() == Resource.getString("TEXT_RENAME_VD")) {
			if (((SASAdapter)parent.getDeviceObject()).getAdapterType() == 2 ||
				((SASAdapter)parent.getDeviceObject()).getAdapterType() == 3)
				{}
			else
				checkAndAddSystemAllowedOperation(opList, opd);
		}
		else {
			checkAndAddSystemAllowedOperation(opList, opd);				
		}

	}


	public void checkAndAddSystemAllowedOperation(ArrayList<OperationDetails> al, OperationDetails opd) {
		try {
			if(allowedOps.isOperationAllowed((short)opd.getOpcode()))
				al.add(opd);
		} catch (Exception e) {
		}
	}

	public boolean isOperationAllowed(int opcode) {

		// Show the warning message and Confirm for deletion.
		if(opcode == RalviNexCommand.DELETE_VD) {

			StringBuffer confirmMsg = null;
			String confirmHeading = null;

			if(!isSSCD() && isOSDrive()) {         
				new CustomMsgBox(Resource.getString("MSG_OS_LD", "This is an OS drive. This virtual drive cannot be deleted."));
				return false;
			}

			if(isSSCD()){
				confirmMsg = new StringBuffer(Resource.getString("MSG_DELETESSCD_TEXT1",
					"<html>You have chosen to delete SSCD"));
				confirmMsg.append(" " + ldrive.getID() + ".  ");
				confirmMsg.append(Resource.getString("MSG_DELETESSCD_TEXT2",
					"All data<br> on the SSCD will be lost"));
				
				if (ldParam.getPinnedCacheState() != 0){
					confirmMsg.append(" " + Resource.getString("MSG_DELETESSCD_TEXT3",
						"and the preserved<br> cache for this SSCD will be discarded"));
				}
				confirmMsg.append(".<br><br>" + Resource.getString("MSG_DELETESSCD_TEXT4",
					"Are you sure you want to delete SSCD") + " "+ ldrive.getID() + "?</html>");
						
				confirmHeading = Resource.getString("MSG_DELETESSCD_CONFIRM_TITLE",
					"Confirm Delete SSCD");
			}
			else {
				confirmMsg = new StringBuffer(Resource.getString("MSG_DELETELD_TEXT1",
					"<html>You have chosen to delete Virtual Disk"));
				confirmMsg.append(" " + ldrive.getID() + ".  ");
				confirmMsg.append(Resource.getString("MSG_DELETELD_TEXT2",
					"All data<br> on the virtual disk will be lost"));
				
				if (ldParam.getPinnedCacheState() != 0){
					confirmMsg.append(" " + Resource.getString("MSG_DELETELD_TEXT3",
						"and the preserved<br> cache for this virtual disk will be discarded"));
				}
				confirmMsg.append(".<br><br>" + Resource.getString("MSG_DELETELD_TEXT4",
					"Are you sure you want to delete Virtual Disk") + " "+ ldrive.getID() + "?</html>");
						
				confirmHeading = Resource.getString("MSG_DELETELD_CONFIRM_TITLE",
					"Confirm Delete Virtual Disk");
			}
			
			if (!CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen, confirmHeading, confirmMsg.toString()))
				return false;
		}
		else if (opcode == RalviNexCommand.SET_VD_PROPERTIES){
			if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_SETLDPROP_CONFIRM", "Warning : This will set Virtual Disk properties ! Are you sure ?"))) {
				return false;
			}
		}
		else if(opcode == RalviNexCommand.START_INITIALIZATION) {
			if(isOSDrive()) {
				new CustomMsgBox(Resource.getString("MSG_OS_LD_INIT", "This is an OS drive. This virtual drive cannot be initialized."));
				return false;
			}

			if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_LDINIT_DATA_LOST", "Initialization will result in data loss on the selected Virtual Disk(s). Proceed ?"))) {
				return false;
			}
		}
		else if(opcode == RalviNexCommand.EXPAND_VD &&
				((SASAdapter)parent.getDeviceObject()).getAdapterType() == 3) {
			if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_VOLUME_EXPANSION_WARNING"))) {
				return false;
			}
		}
		return true;
	}

	public void issueOperation(OperationDetails opd){
		try{
			VivaldiStartupDialog.mainScreen.busy();
			if (ldParam.getPinnedCacheState() != 0 && (opd.getOpcode() == RalviNexCommand.START_CONSISTENCY_CHECK || 
					opd.getOpcode() == RalviNexCommand.START_INITIALIZATION || 
					opd.getOpcode() == RalviNexCommand.EXPAND_VD
			)){
				new PreservedCachePresent();
				return;
			}
			if( opd.getOpcode() != RalviNexCommand.START_CONSISTENCY_CHECK){
				if(opd.getOpcode() == RalviNexCommand.EXPAND_VD && ((SASAdapter)parent.getDeviceObject()).getAdapterType() == 3){
					SASLogicalDrive ldDev = (SASLogicalDrive)getDeviceObject();
					MR_RECON mr_recon = new MR_RECON();
					mr_recon.setldRef( ldDev.getInformation().getldConfig().getproperties().getldRef());
					mr_recon.setoperation((byte) 0);
					opd.setParameter(mr_recon);
					ldrive.fireOperation(opd);
				}
				else
				ldrive.fireOperation(opd);
			}
			else {
				// Ask before a consistency check on a virtual disk that is not marked consistent
				if(((SASLogicalDrive) getDeviceObject()).getInformation().getldConfig().getparams().getISConsistent() != 0 ||
						((SASAdapter)parent.getDeviceObject()).getAdapterType() != 1){

					ldrive.fireOperation(opd);
				}
				else{
					if(CustomMsgBox.confirm(Resource.getString("MSG_LDCC_NOT_INIT",
							"<html>The virtual disk has not been initialized.  Running a consistency check may result in<br> inconsistent messages in the log.  Are you sure you want to continue?<html>"))) {
						ldrive.fireOperation(opd);
					}
					else {
						return;
					}
				}
			}
		} catch(VKOperationFailedException vkoe) {
			CustomMsgBox.errorMsg(vkoe);
			vkoe.printStackTrace();
			return;
		} catch(Exception e){
			e.printStackTrace();
			return;
		}
		finally{
			VivaldiStartupDialog.mainScreen.ready();
		}
	}

	public ProgressInfo getProgressInfo() {
		MR_LD_PROGRESS ldProgress = ldrive.getInformation().getprogInfo();
		ProgressInfo info = new ProgressInfo();
		if(ldProgress.getactive_MR_LD_PROGRESS1().getbgi()) {
			info.opCode = RalviNexCommand.START_INITIALIZATION;
			info.value = ldProgress.getbgi().getprogress();
			info.text = Resource.getString("OPERATION_BGI_TEXT", "Background Initialize");
			info.abortOpCode = 7;
			info.elapsedSecs = ldProgress.getbgi().getelapsedSecs();
			info.estimatedSecs = ldProgress.getbgi().getEstimatedSecs();
			return info;
		} else if(ldProgress.getactive_MR_LD_PROGRESS1().getcc()) {
			info.opCode = RalviNexCommand.START_CONSISTENCY_CHECK;
			info.value = ldProgress.getcc().getprogress();
			info.text = Resource.getString("OPERATION_CC_TEXT", "Check Consistency");
			info.abortOpCode = 7;
			info.elapsedSecs = ldProgress.getcc().getelapsedSecs();
			info.estimatedSecs = ldProgress.getcc().getEstimatedSecs();

			return info;
		} else if(ldProgress.getactive_MR_LD_PROGRESS1().getrecon()) {
			info.opCode = RalviNexCommand.EXPAND_VD;
			info.value = ldProgress.getrecon().getprogress();
			info.text = Resource.getString("OPERATION_RECON_TEXT", "Reconstruction");
			info.abortOpCode = -1;
			info.elapsedSecs = ldProgress.getrecon().getelapsedSecs();
			info.estimatedSecs = ldProgress.getrecon().getEstimatedSecs();

			if( ((SASAdapter)parent.getDeviceObject()).getAdapterType() == 3) {
				info.text = Resource.getString("OPERATION_OCE_TEXT");
			}
			else{
				info.text = Resource.getString("OPERATION_RECON_TEXT", "Reconstruction");
			}

			return info;
		} else if(ldProgress.getactive_MR_LD_PROGRESS1().getfgi()) {
			info.opCode = RalviNexCommand.START_INITIALIZATION;
			info.value = ldProgress.getfgi().getprogress();
			info.text = Resource.getString("OPERATION_FGI_TEXT", "Foreground Initialize");
			info.abortOpCode = 10;
			info.elapsedSecs = ldProgress.getfgi().getelapsedSecs();
			info.estimatedSecs = ldProgress.getfgi().getEstimatedSecs();
			return info;
		}

		return null;
	}

	public String getRAIDLevel() {
		
		char numDrives = ldParam.getnumDrives();
		SASAdapter adapter = (SASAdapter)parent.getDeviceObject();
		if(adapter.getAdapterType() == 3) {
			if(ldParam.getPRL() == 17) {
				if(ldParam.getRLQ() == 1) {
					return "1E";
				} else {
					try {
						char supportR10 = adapter.getMFCDefaults().gettreatR1EAsR10();
						if(supportR10 != 1)
							return "1";
						else
							return "10";
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return "10";
				}
			}
			else return ldParam.getPRL()+"";
		} else {
			raidLevels_MR_CTRL_INFO raidLevelInfo = adapter.getInformation().getraidLevels_MR_CTRL_INFO();
			if(ldParam.getPRL() == 1 && numDrives > 2){
				return "1E";
			}
			else if(ldParam.getPRL() == 0 && ldrive.getArrayCount() > 1){
				return ldParam.getPRL()+"0";
			}
			else if(ldParam.getPRL() == 0){
				return ldParam.getPRL()+"";
			}
			else if(raidLevelInfo.getSRL_03() != 0 && ldrive.getArrayCount() > 1){
				if(ldParam.getPRL() == 17) {
					return "10";
				}
				return ldParam.getPRL()+"0";
			}
			else if(raidLevelInfo.getSRL_03() == 0 && ldrive.getArrayCount() > 1) {
				if(ldParam.getPRL() == 17) {
					return "10";
				} else {
					return ldParam.getPRL()+"0";
				}
			}
			else if(ldParam.getSRL() == 1) {
				return ldParam.getPRL()+"1";
			} else if(ldParam.getPRL() == 17) {
				try {
					char supportR10 = adapter.getMFCDefaults().gettreatR1EAsR10();
					if(supportR10 != 1)
						return "1";
					else
						return "10";
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return "1";
			}
			else{
				return ldParam.getPRL()+"";
			}
		}
	}

	public ArrayList getPropertyList() {
		if(isSSCD())
			return getSSCDPropertyList();
		
		ArrayList list = new ArrayList();
		PropertyInfo propInfo = new PropertyInfo();
		propInfo.name = Resource.getString("PROP_GENERAL", "<html><b>General:</b></html>");
		list.add(propInfo);
		PropertyInfo tempProperty = new PropertyInfo();
		tempProperty.name = Resource.getString("PROPERTY_RAIDLEVEL_TEXT", "RAID Level");		
		tempProperty.value = getRAIDLevel();
		tempProperty.description = Resource.getString("PROPERTY_RAIDLEVEL_TEXT", "RAID Level");
		list.add(tempProperty);

		if(ldrive.getName().length() > 0){
			PropertyInfo nameProperty = new PropertyInfo();
			nameProperty.name = Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name");
			nameProperty.value = ldrive.getName();
			nameProperty.description = Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name");
			list.add(nameProperty);
		}
		
		PropertyInfo sizeProperty = new PropertyInfo();
		sizeProperty.name = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
		
		long ldSize = ldInfo.getsize();
		
		sizeProperty.value = KernelConstants.getConvertedSize(ldSize);		
		sizeProperty.description = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
		list.add(sizeProperty);
		
		PropertyInfo stripeProperty = new PropertyInfo();
		stripeProperty.name = Resource.getString("PROPERTY_STRIPESIZE_TEXT", "Stripe Size");

		stripeProperty.value = getFormattedStripeSize((byte)ldParam.getstripeSize());
		stripeProperty.description = Resource.getString("PROPERTY_STRIPESIZE_TEXT", "Stripe Size");
		list.add(stripeProperty);

		PropertyInfo stateProperty = new PropertyInfo();
		stateProperty.name = Resource.getString("PROPERTY_LDSTATE_TEXT", "Virtual Disk State");
		stateProperty.value = getState();
		stateProperty.description = Resource.getString("PROPERTY_LDSTATE_TEXT", "Virtual Disk State");
		list.add(stateProperty);

		if(ldrive.getSupportLDBBM() == 1) {
			PropertyInfo pi = new PropertyInfo();
			pi.name = Resource.getString("PROPERTY_BAD_BLOCKS_EXIST_METHOD_TEXT", "Bad Blocks");
			pi.description = pi.name;
			if (badBlocksExistMethod() == 1) 
				pi.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
			else 
				pi.value = Resource.getString("PROPERTY_NO_TEXT", "No");
			list.add(pi);
		}
		
		propInfo = new PropertyInfo();
		propInfo.name = Resource.getString("PROP_IOC", "<html><b>IO and Cache Policies:</b></html>");
		list.add(propInfo);
		
		PropertyInfo accessPolicyProp = new PropertyInfo();
		accessPolicyProp.name = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");

		switch(ldProp.getaccessPolicy()) {
			case '\0':
				accessPolicyProp.value = Resource.getString("LD_ACCESS_RDWRITE", "Read Write");
				break;
			case '\u0002':
				accessPolicyProp.value = Resource.getString("LD_ACCESS_RDONLY", "Read Only");
				break;
			case '\u0003':
				accessPolicyProp.value = Resource.getString("LD_ACCESS_BLOCKED", "Blocked");
				break;
			default:
				accessPolicyProp.value = "";
		}
		accessPolicyProp.description = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");
		list.add(accessPolicyProp);

		PropertyInfo diskCachePolicyProp = new PropertyInfo();
		diskCachePolicyProp.name = Resource.getString("PROPERTY_DISKCACHEPOLICY_TEXT", "Disk Cache Policy");

		if(((SASAdapter) ldrive.parent()).getAdapterType() == 2) {
			if(isVDCompriseOfSASDrives()){
				switch(ldProp.getdiskCachePolicy()){
					case '\u0001':
						diskCachePolicyProp.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
						break;
					case '\u0002':
						diskCachePolicyProp.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
						break;
					default:
						diskCachePolicyProp.value = "";
				}
			} else if(isVDCompriseOfSATADrives()){
				switch(ldProp.getdiskCachePolicy()){
					case '\u0001':
						diskCachePolicyProp.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
						break;
					case '\u0002':
						diskCachePolicyProp.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
						break;
					default:
						diskCachePolicyProp.value = "";
				}
			}
		} else {
			switch(ldProp.getdiskCachePolicy()){
				case '\0':
					diskCachePolicyProp.value = Resource.getString("PD_CACHE_UNCHANGED", "Unchanged");
					break;
				case '\u0001':
					diskCachePolicyProp.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
					break;
				case '\u0002': 
					diskCachePolicyProp.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
					break;
				default:
					diskCachePolicyProp.value = "";
			}
		}
		diskCachePolicyProp.description = diskCachePolicyProp.name;
		list.add(diskCachePolicyProp);
		PropertyInfo readPP = new PropertyInfo();
		readPP.name = Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy");
		switch(ldrive.getReadPolicy()) {
			case 4:
			case 12:
				readPP.value = Resource.getString("READ_AHEAD_ALWAYS", "Read Ahead Always");
				break;
			default:
				readPP.value = Resource.getString("READ_AHEAD_NONE", "No Read Ahead");
		}
		readPP.description = Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy");
		list.add(readPP);

		PropertyInfo iopolicy = new PropertyInfo();
		iopolicy.name = Resource.getString("PROPERTY_IOPOLICY_TEXT_2", "IO Policy");

		switch(ldrive.getIOCachePolicy()) {
			case 0:
				iopolicy.value = Resource.getString("IOPOLICY_DIRECT", "Direct IO");
				break;
			case 96:
				iopolicy.value = Resource.getString("IOPOLICY_CACHED", "Cached IO");
				break;
			default:
				iopolicy.value = "";
		}
		propInfo = new PropertyInfo();
		propInfo.name = Resource.getString("PROP_WPOLICY", "<html><b>Write Policy:</b></html>");
		list.add(propInfo);
		
		iopolicy.description = Resource.getString("PROPERTY_IOPOLICY_TEXT_2", "IO Policy");
		list.add(iopolicy);

		PropertyInfo curWritePolicyProp = new PropertyInfo();
		curWritePolicyProp.name = Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy");
		switch(ldrive.getWritePolicy()) {
			case 2:
				curWritePolicyProp.value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive");
				break;
			case 0:
				curWritePolicyProp.value = Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through");
				break;
			case 1:
			case 16:
				curWritePolicyProp.value = Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back");
				break;
			default:
				curWritePolicyProp.value = "";
		}
		curWritePolicyProp.description = Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy");
		list.add(curWritePolicyProp);

		PropertyInfo defWritePolicyProp = new PropertyInfo();
		defWritePolicyProp.name = Resource.getString("PROPERTY_DEFWRITEPOLICY_TEXT", "Default Write Policy");
		switch(ldrive.getDefaultWritePolicy()) {
			case 2:
				defWritePolicyProp.value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive");
				break;
			case 0:
				defWritePolicyProp.value = Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through");
				break;
			case 1:
				defWritePolicyProp.value = Resource.getString("WRITEPOLICY_WRITE_BACK_WITH_BBU", "Write Back with BBU");
				break;
			case 17:
				defWritePolicyProp.value = Resource.getString("WRITEPOLICY_ALWAYS_WRITE_BACK");
				break;
			default:
				defWritePolicyProp.value = "";
		}
		defWritePolicyProp.description = Resource.getString("PROPERTY_WRITEPOLICY_TEXT", "Default Write Policy");
		list.add(defWritePolicyProp);
		
		// Explain why the current write policy falls back from write back to write through
		if(ldrive.getDefaultWritePolicy() == 1 && ldrive.getWritePolicy() == 0){
			PropertyInfo reason = new PropertyInfo();
			MR_BBU_FW_STATUS bbuFWStatus = null;	 
			AdapterHelper adapterHelper = (AdapterHelper)getParent();
			String value = null;
			reason.name = Resource.getString("REASON_FOR_DIFFERENCE_IN_WRITE_POLICY");
			if(adapterHelper.getAdapterInfo().gethwPresent_MR_CTRL_INFO().getbbu() == 0){
				value = Resource.getString("BBU_NOT_INSTALLED");
			}else {
				SASAdapter adapter = (SASAdapter)adapterHelper.getDeviceObject();
				char bbuType = '\u0005';
				try{
					bbuType = adapter.getBBUObject().getInformation().getStatus().getbatteryType();
					bbuFWStatus = adapter.getBBUObject().getStatus().getMrbbufwStatus();	
				}catch (Exception e) {
					e.printStackTrace();
				}

				if (bbuFWStatus != null) {
					if (bbuFWStatus.getreplacePack() == true){
						value = Resource.getString("BBU_IS_FAILED");
					}

					if (bbuFWStatus.getremainingCapacityLow() == true){
						value = Resource.getString("BBU_IS_DISCHARGED");
					}

					if (bbuType == '\u0001' && (bbuFWStatus.getlearnCycleRequested() == true ||
							bbuFWStatus.getlearnCycleActive() == true || bbuFWStatus.getdischargeActive() == true))
						value = Resource.getString("BBU_IN_RE-LEARN_CYCLE");
				}

				boolean isRecon = ((SASLogicalDrive)getDeviceObject()).getInformation().getprogInfo().getactive_MR_LD_PROGRESS1().getrecon();
				if (isRecon) {
					value = Resource.getString("RECONSTRUCTION_IS_IN_PROGRESS");
				}
			}
			reason.value = value;
			list.add(reason);
		}

		AdapterHelper adapterHelper = (AdapterHelper)getParent();

		if(adapterHelper.isSecuritySupported()) {
			propInfo = new PropertyInfo();
			propInfo.name = Resource.getString("PROP_DSPROP", "<html><b>Drive Security Properties:</b></html>");
			list.add(propInfo);

			PropertyInfo securedProperty = new PropertyInfo();
			securedProperty.name = Resource.getString("PROPERTY_SECURED_TEXT", "Secured");
			securedProperty.description = securedProperty.name;
			securedProperty.value = "";
			if(VivaldiStartupDialog.OEM_TYPE == 2561 && adapterHelper.isOnlyFDESupported()) {
				if(!isVDCompriseOfFDECapableDrives()) {
					securedProperty.value = Resource.getString("PROPERTY_N/A_TEXT");
				} else {
					if(isEncrypted()) {
						securedProperty.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
					} else {
						securedProperty.value = Resource.getString("PROPERTY_NO_TEXT", "No");
					}
				}
			} else {
				if(isEncrypted()) {
					securedProperty.value = Resource.getString("PROPERTY_YES_TEXT", "Yes");
				} else {
					securedProperty.value = Resource.getString("PROPERTY_NO_TEXT", "No");
				}
			}
			list.add(securedProperty);
			if(isEncrypted() && !adapterHelper.isOnlyFDESupported()) {
				PropertyInfo drvSecurityMethod = new PropertyInfo();
				drvSecurityMethod.name = Resource.getString("PROPERTY_DRV_SECURITY_METHOD_TEXT", "Drive security method");
				drvSecurityMethod.description = drvSecurityMethod.name;

				drvSecurityMethod.value = getEncryptionMethod();
				list.add(drvSecurityMethod);
			}
		}

		propInfo = new PropertyInfo();
		propInfo.name = Resource.getString("PROP_POWER_STATE_PROP", "<html><b>Power State Properties:</b></html>");
		list.add(propInfo);
		PropertyInfo powerStateProp = new PropertyInfo();
		powerStateProp.name = Resource.getString("PROPERTY_POWER_SAVINGS_TEXT", "Power save mode");
		powerStateProp.value = getPowerState();
		powerStateProp.description = Resource.getString("PROPERTY_POWER_SAVINGS_TEXT", "Power save mode");
		list.add(powerStateProp);
		PropertyInfo spinupProp = new PropertyInfo();
		spinupProp.name = Resource.getString("PROPERTY_SPIN_UP_IN_60_SEC_TEXT","Spin up in 1 minute");
		spinupProp.value = "No";
		spinupProp.description = Resource.getString("PROPERTY_SPIN_UP_IN_60_SEC_TEXT","Spin up in 1 minute");		
		return list;
	}

	// Notified by SASLogicalDrive when some information about this drive is changed.
	public void update(Observable o, Object arg) {
		Image image = Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16"));
		JOptionPane msgBox = null;

		NotifyObject ntfObj = (NotifyObject)arg;
		MR_EVT_DETAIL specOrNewEventDetail	= (MR_EVT_DETAIL)ntfObj.getNotifyObject();

		if(specOrNewEventDetail != null){
			System.out.println("LDHelper Received AEN : "+ new String(specOrNewEventDetail.getdescription()).trim());
		}

		// Refreshing LD information
		ldInfo = ldrive.getInformation();
		ldProp =ldInfo.getldConfig().getproperties();
		ldParam = ldInfo.getldConfig().getparams();
		if(ldInfo.getldConfig().getparams().getSnapshotEnabled() == 1 && ldrive.getSnapshotInformation() != null)
			ldallPitInfo =  ldrive.getSnapshotInformation().getLdPitInfo();
		int argCode = ntfObj.getNotifyCode() - 1056768;
		switch (argCode) {
			case 0x49:
			case 0x51:
				updateTrees();
				break;
			case 0x15c:
				//NO SPACE AVAILABLE
				msgBox = new JOptionPane(Resource.getString("NO_SPACE"), JOptionPane.ERROR_MESSAGE);	
				JDialog confirmDlg1 = msgBox.createDialog(Resource.getString("SNAPSHOT_DISABLED_TITLE"));
				confirmDlg1.setModal(false);
				confirmDlg1.setIconImage(image);
				confirmDlg1.setVisible(true);
				break;
			case 0x165:
				// YOU ARE NEARLY OUT OF SPACE       
				float threshold1 = 80.0F;
				StringBuffer msgStr1 = new StringBuffer(Resource.getString("NO_REP_SPACE"));
				msgStr1.append(" "+threshold1+"%");
				msgStr1.append(Resource.getString("NO_REP_SPACE_1"));
				msgBox =	new JOptionPane(msgStr1.toString(), JOptionPane.WARNING_MESSAGE);
				JDialog warningDlg = msgBox.createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
				warningDlg.setModal(false);
				warningDlg.setIconImage(image);
				warningDlg.setVisible(true);
				break;	

			case 0x166:
				// YOU ARE NEARLY OUT OF SPACE       
				float threshold2 = 100.0F;
				StringBuffer msgStr2 = new StringBuffer(Resource.getString("NO_REP_SPACE"));
				msgStr2.append(" "+threshold2+"%");
				msgStr2.append(Resource.getString("NO_REP_SPACE_1"));
				msgBox =	new JOptionPane(msgStr2.toString(), JOptionPane.WARNING_MESSAGE);
				JDialog warningDlg1 = msgBox.createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
				warningDlg1.setModal(false);
				warningDlg1.setIconImage(image);
				warningDlg1.setVisible(true);
				break;	
				
			case 0x167:
				// YOU ARE NEARLY OUT OF SPACE       
				float threshold3 = 80.0F;
				StringBuffer msgStr3 = new StringBuffer(Resource.getString("NO_REP_SPACE"));
				msgStr3.append(" "+threshold3+"%");
				msgStr3.append(Resource.getString("NO_REP_SPACE_1"));
				msgBox =	new JOptionPane(msgStr3.toString(), JOptionPane.WARNING_MESSAGE);
				JDialog warningDlg2 = msgBox.createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
				warningDlg2.setModal(false);
				warningDlg2.setIconImage(image);
				warningDlg2.setVisible(true);
				break;	
				
			case 0x168:
				// YOU ARE NEARLY OUT OF SPACE       
				float threshold4 = 100.0F;
				StringBuffer msgStr4 = new StringBuffer(Resource.getString("NO_REP_SPACE"));
				msgStr4.append(" "+threshold4+"%");
				msgStr4.append(Resource.getString("NO_REP_SPACE_1"));
				msgBox =	new JOptionPane(msgStr4.toString(), JOptionPane.WARNING_MESSAGE);
				JDialog warningDlg3 = msgBox.createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
				warningDlg3.setModal(false);
				warningDlg3.setIconImage(image);
				warningDlg3.setVisible(true);
				break;	
				
			case 0x178:
				// YOU ARE NEARLY OUT OF SPACE       
				float threshold5 = 95.0F;
				StringBuffer msgStr5 = new StringBuffer(Resource.getString("NO_REP_SPACE"));
				msgStr5.append(" "+threshold5+"%");
				msgStr5.append(Resource.getString("NO_REP_SPACE_1"));
				msgBox =	new JOptionPane(msgStr5.toString(), JOptionPane.WARNING_MESSAGE);
				JDialog warningDlg4 = msgBox.createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
				warningDlg4.setModal(false);
				warningDlg4.setIconImage(image);
				warningDlg4.setVisible(true);
				break;		
				
			case 0x179:
				// YOU ARE NEARLY OUT OF SPACE       
				float threshold6 = 95.0F;
				StringBuffer msgStr6 = new StringBuffer(Resource.getString("NO_REP_SPACE"));
				msgStr6.append(" "+threshold6+"%");
				msgStr6.append(Resource.getString("NO_REP_SPACE_1"));
				msgBox =	new JOptionPane(msgStr6.toString(), JOptionPane.WARNING_MESSAGE);
				JDialog warningDlg5 = msgBox.createDialog(Resource.getString("RUNNING_OUT_OF_SPACE_TITLE"));
				warningDlg5.setModal(false);
				warningDlg5.setIconImage(image);
				warningDlg5.setVisible(true);	
				break;			
			default:
				break;
		}
		setChanged();
		notifyObservers(arg);
	}

		// Update the logical and physical trees.
	private void updateTrees() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				VivaldiStartupDialog.mainScreen.getPhysicalTree().updateUI();
				VivaldiStartupDialog.mainScreen.getLogicalTree().updateUI();
			}           
		});  
	}

	public GUIHelperInterface getParent() {
		return parent;
	}

	public ArrayHelper[] getArrays() {
		ArrayList sasArrays = ldrive.getSASArrayList();
		ArrayHelper[] arrays = new ArrayHelper[sasArrays.size()];
		int i=0;
		ArrayHelper[] allArrays = ((AdapterHelper)parent).getArrays();
		for(int m=0; m<allArrays.length; m++) {
			if(sasArrays.contains(allArrays[m].getDeviceObject())) {
				arrays[i++] = allArrays[m];
			}
		}
		return arrays;
	}

	public Vector getDiskDetails() {
		return ldrive.getGraphicalLayoutInformation();
	}

	public ImageIcon getStatusIcon() {
		char stateByte = ldParam.getstate();
		if (stateByte == 2) {
			return getImageIcon(Resource.getString("DEGRADED_IMAGE", "degraded.png"));
		} else if (stateByte == 0) {
			return getImageIcon(Resource.getString("FAILED_IMAGE", "failed.png"));
		} else if (stateByte == 1) {
			return getImageIcon(Resource.getString("PARTIAL_DEGRADED_IMAGE", "partialdegraded.png"));
		}
		return null;

	}

	public int getStatus() {
		return ldParam.getstate();
	}

	public void setStatus(int status) {
	}

	public SASLogicalDriveOperationsAllowed getAllowedOperations() {
		return allowedOps;
	}

	public static String getFormattedStripeSize(byte arrIndex) {
		
		return Resource.getString(STRIPE_SIZE_ARR[arrIndex][0], STRIPE_SIZE_ARR[arrIndex][1]);
	}

	public boolean isOSDrive() {

		boolean osDriveFlag = false;

		try {
			SL_PARTITION_INFO_T partInfo = ldrive.getPartitionInfo();
			SL_PARTITION_DETAILS_T [] partDetails = partInfo.getPartitionDetails();
			for(int i=0; i<partInfo.getPartitionCount();i++){
				if(partDetails[i].getBootIndicator() == 1)
				{
					osDriveFlag =  true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 	osDriveFlag;
	}

	public boolean isOSDrive(SL_DRIVE_DISTRIBUTION_T driveDistribution){
		boolean isOSDrive = false;
		for(int i=0; i<driveDistribution.getmappedDevicesCount(); i++){
			if(driveDistribution.getmappedDriveInfo()[i].getdriveId() == (ldrive.getID())){
				int driveNum = driveDistribution.getmappedDriveInfo()[i].getosDriveNumber();
				try{
					SL_PARTITION_INFO_T partInfo = ((SASServer) ldrive.parent().parent()).getPartitionInfo(((SASAdapter)ldrive.parent()).getReceiverWWN(),
							driveNum, ldrive.getID(), ((SASAdapter) ldrive.parent()).getCtrlID() );

					SL_PARTITION_DETAILS_T [] partDetails = partInfo.getPartitionDetails();
					for(int j=0; j<partInfo.getPartitionCount();j++){
						if(partDetails[j].getBootIndicator() == 1)
						{
							isOSDrive =  true;
							break;
						}
					}
				}
				catch(Exception e)
				{
				}
			}
		}
		return isOSDrive;
	}

	private boolean isVDCompriseOfFDECapableDrives() {
		PhysicalDriveHelper[] pdArray = getPDListInLd(); 
		for(int j=0; j<pdArray.length; j++) {
			if(!((SASPhysicalDrive)pdArray[j].getDeviceObject()).getInformation().getSecurity_MR_PD_INFO().getFDECapable()) {
				return false;
			}
		}
		
		return true;
	}

	// Null entries in the drive list are skipped
	private boolean isVDCompriseOfSASDrives(){
		ArrayList pdList = ldrive.getConstituentPDList();
		SASPhysicalDrive pd = null;
		boolean result = true;

		if(pdList != null && pdList.size()>0){
			for(int i=0; i<pdList.size(); i++){
				pd = (SASPhysicalDrive)pdList.get(i);
				if(pd != null){
					if(pd.getDriveType() != 2)
						return false;
					result = true;
				}
			}
		}
		else
			result = false;
		return result;
	}

	private boolean isVDCompriseOfSATADrives(){
		ArrayList pdList = ldrive.getConstituentPDList();
		SASPhysicalDrive pd = null;
		boolean result = true;

		if(pdList != null && pdList.size() > 0){
			for(int i=0; i<pdList.size(); i++){
				pd = (SASPhysicalDrive)pdList.get(i);
				if(pd != null){
					if(pd.getDriveType() != 3)
						return false;
					result = true;
				}
			}
		}
		else
			result = false;
		return result;
	}



	public byte getEncryptionType() {
		return ldParam.getEncryptionType();
	}

	public boolean isEncrypted() {
		if(getEncryptionType() == 0) {
			return false;
		} else {
			return true;
		}
	}

	private String getEncryptionMethod() {
		byte methodType = getEncryptionType();
		String value = "";
		if(methodType == 2) {
			value = Resource.getString("DESC_ENCRYPTION_METHOD_CTRL", "Controller-based encryption");
		} else if(methodType == 1) {
			value = Resource.getString("DESC_ENCRYPTION_METHOD_FDE", "Full disk encryption");
		}
		return value;
	}

	public PhysicalDriveHelper[] getPDListInLd() {
		ArrayList list = new ArrayList();
		ArrayHelper[] arrayHelperList = getArrays();
		if(arrayHelperList != null) {
			for(short i=0; i<arrayHelperList.length; i++) {
				PhysicalDriveHelper[] pdList = arrayHelperList[i].getPhysicalDrives();
				if(pdList != null) {
					for(short j=0; j<pdList.length; j++) {
						list.add(pdList[j]);
					}
				}
			}
		}
		PhysicalDriveHelper[] pdListInLd = new PhysicalDriveHelper[list.size()];
		list.toArray(pdListInLd);
		
		return pdListInLd;
	}

	private int badBlocksExistMethod() {
		return ldParam.getBadBlocksExist();
	}
	public void delay(int DelayCount){
		for(int i =1;i<=DelayCount;i++){
			double y = Math.PI*Math.PI;
		}
	}
	

	// For snapshot VDs
	public ArrayList getSnapshotPropertyList() {
		
		ArrayList list = new ArrayList();
		
		PropertyInfo propInfo;
		ArrayList<String> repositoryLdNames=getLDsInRepository();
		PropertyInfo basePropertyInfo =null;
		boolean isDriveCleanUpPossible = isDriveCleanUpPossible();
		
		propInfo = new PropertyInfo();
		propInfo.name = Resource.getString("PROP_GENERAL", "<html><b>General:</b></html>");
		propInfo.description = Resource.getString("PROP_GENERAL", "<html><b>General</b></html>");
		list.add(propInfo);

		PropertyInfo nameProperty = new PropertyInfo();
		nameProperty.name = Resource.getString("PROPERTY_REPOSITORY_TEXT", "Repository");
		nameProperty.value = getSnapshotText(this);
		nameProperty.description = Resource.getString("PROPERTY_REPOSITORY_TEXT", "Repository");
		list.add(nameProperty);

		PropertyInfo totalSizeProperty = new PropertyInfo();
		totalSizeProperty.name = Resource.getString("PROPERTY_TOTAL_CAPACITY_TEXT", "Total capacity");
		totalSizeProperty.value = KernelConstants.getConvertedSize(ldrive.getSize());
		totalSizeProperty.description = Resource.getString("PROPERTY_TOTAL_CAPACITY_TEXT", "Total capacity");
		list.add(totalSizeProperty);

		PropertyInfo capacityUsedProperty = new PropertyInfo();
		capacityUsedProperty.name = Resource.getString("CAPACITY_USED", "Capacity used");
		capacityUsedProperty.value = KernelConstants.getConvertedSize(getCapacityUsed()) + "("+String. format( "%.5g%n", getPercentCapacityUsed()) + "%)";
		capacityUsedProperty.description = Resource.getString("CAPACITY_USED", "Capacity used");
		list.add(capacityUsedProperty);

		PropertyInfo capacityRemaining = new PropertyInfo();
		capacityRemaining.name = Resource.getString("CAPACITY_REMAINING", "Capacity remaining");
		float percentRemaining = 100 - getPercentCapacityUsed();
		
		capacityRemaining.value = KernelConstants.getConvertedSize(ldrive.getSize()-getCapacityUsed()) + "("+String. format( "%.5g%n", percentRemaining) + "%)";
		capacityRemaining.description = Resource.getString("CAPACITY_REMAINING", "Capacity remaining");
		list.add(capacityRemaining);

		PropertyInfo gcProperty = new PropertyInfo();
		gcProperty.name = Resource.getString("PROPERTY_DRIVE_CLEAN_UP_TEXT", "Drive clean up(Garbage collection)");
		if(isDriveCleanUpPossible)
			gcProperty.value = Resource.getString("TEXT_POSSIBLE","Possible") + "";
		else
			gcProperty.value = Resource.getString("TEXT_NOT_POSSIBLE", "NOT Possible")+ "";
		gcProperty.description = Resource.getString("PROPERTY_DRIVE_CLEAN_UP_TEXT", "Drive clean up(Garbage collection)");
		
		PropertyInfo numHolesProperty = new PropertyInfo();
		numHolesProperty.name = Resource.getString("PROPERTY_NUM_HOLES_TEXT", "Number of Holes");
		numHolesProperty.value = m_numHoles+ "";
		numHolesProperty.description = Resource.getString("PROPERTY_NUM_HOLES_TEXT", "Number of Holes");
		
		basePropertyInfo = new PropertyInfo();
		basePropertyInfo.name = Resource.getString("PROPERTY_ASSOCIATED_BASEVD_TEXT");
		list.add(basePropertyInfo);
		
		for(byte index=0; repositoryLdNames != null && index<repositoryLdNames.size(); index++){
			PropertyInfo reposNameProperty = new PropertyInfo();
			reposNameProperty.name = Resource.getString("PROPERTY_BASEVD_TEXT", "Base virtual drive");
			reposNameProperty.value= repositoryLdNames.get(index);
			reposNameProperty.description = Resource.getString("PROPERTY_BASEVD_TEXT", "Base virtual drive");
			list.add(reposNameProperty);
		}
		return list;
	}


	public  boolean isDriveCleanUpPossible(){
		boolean result = false;
		MR_LD_SNAPSHOT_REPOSITORY_SPACE reposSpace = ldrive.getSnapshotRepositorySpace();
		if(reposSpace == null)
			return result;
		m_numHoles = reposSpace.getNumHoles();
		
		m_totalHoleSize = 0;
		for(byte index=0;  index < m_numHoles; index++ ){
			m_totalHoleSize = (int) (m_totalHoleSize + reposSpace.getRecoverableholeInfo()[index].getHoleSize());
		}
		
		for(byte index=0; index < m_numHoles; index++){
			if(reposSpace.getRecoverableholeInfo()[index].getHoleRecoverable() == 1){
				result = true;
				break;
			}
		}
		return result;
	}
	// This will return the list of repository VD's, Base VD's and the VD's for which the repository is missing.
	@SuppressWarnings("unchecked")
	public ArrayList<String> getLDsInRepository()
	{
		MR_LD_TARGETID_LIST ldsInRepository = null;
		MR_LD_SNAPSHOT_REPOSITORY_SPACE reposSpace = null;
		LogicalDriveHelper[] volumeHelpers;
		ArrayList ldTexts = new ArrayList();
		ArrayList<Byte> listedTargetIds = new ArrayList<Byte>();

		ldsInRepository = ldrive.getSnapshotRepositoryLds();

		if(ldsInRepository == null)
			return null;

		volumeHelpers = ((AdapterHelper)getParent()).getLogicalDrives();
		
		//Adding repository and base VD's to the ldTexts list
		for(byte index=0; index < ldsInRepository.getCount(); index++){
			for(byte j=0; j< volumeHelpers.length; j++){
				if((ldsInRepository.getTargetId()[index]) == ((SASLogicalDrive)volumeHelpers[j].getDeviceObject()).getID()){
					// To eliminate duplicates
					if(!listedTargetIds.contains(ldsInRepository.getTargetId()[index])){
						ldTexts.add(getSnapshotText(volumeHelpers[j]));
						listedTargetIds.add(ldsInRepository.getTargetId()[index]);
					}
				}
			}
		}
		reposSpace = ldrive.getSnapshotRepositorySpace();
		if(reposSpace == null)
			return ldTexts;
			
		m_numHoles = reposSpace.getNumHoles();
		
		for(byte index=0; index < m_numHoles; index++){
			if(reposSpace.getRecoverableholeInfo()[index].getHoleRecoverable() == 1 ){
				
				// Adding the missing VD to the ldTexts list
				if( !listedTargetIds.contains(reposSpace.getRecoverableholeInfo()[index].getSourceTargetId()) ){
					ldTexts.add("Virtual Drive: "+ reposSpace.getRecoverableholeInfo()[index].getSourceTargetId()+":"+
							Resource.getString("LDRIVE_MISSING"));
					listedTargetIds.add(reposSpace.getRecoverableholeInfo()[index].getSourceTargetId());
				}
			}
		}
		
		return ldTexts;
	}	


	public float getPercentCapacityUsed(){
		return (m_totalHoleSize*100.0F)/(ldrive.getSize()/2048);
	}
	public long getCapacityUsed(){				
		
		return KernelConstants.getSizeInBlocks(m_totalHoleSize,2);
	}

	public String getSnapshotText(LogicalDriveHelper ld) {

		StringBuffer name = null;
		if(((SASLogicalDrive)ld.getDeviceObject()).getInformation().getsnapshotRepository() == 1)
			name = new StringBuffer(Resource.getString("REPOSITORY_VIRTUAL_DRIVE_TEXT","Snapshot Repository") + ": " + ((SASLogicalDrive)ld.getDeviceObject()).getID());
		else
			name = new StringBuffer(Resource.getString("BASE_VIRTUAL_DRIVE_TEXT","Snapshot Base") + ": " + ((SASLogicalDrive)ld.getDeviceObject()).getID());
		if(((SASLogicalDrive)ld.getDeviceObject()).getName() != null && ((SASLogicalDrive)ld.getDeviceObject()).getName().length() != 0){
			name.append(", ");
			name.append(((SASLogicalDrive)ld.getDeviceObject()).getName());
		}
		return name.toString();
	}  
	

	public int getNumHoles() {
		
		return m_numHoles;
	}
	
	public ImageIcon getImageIcon(String img) {
		try {
			return new ImageIcon (Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(img)));

		} catch (Exception ex) {
		}
		return null;
	}
	
	/*
	 * This function will return OS Name for a given drive
	 */
	public byte[] getOSDiskName(short driveId){
		OperationDetails opd = new OperationDetails(12, null);
		
		// Parameters: flag in byte 0, drive id in byte 1
		byte[] params = new byte[8];
		params[0]  = 1;
		params[1]  = (byte)driveId;
		opd.setParameter(params);
		
		try{
			((SASAdapter)getDeviceObject().parent()).fireOperation(opd);
			SL_DRIVE_DISTRIBUTION_T temp =(SL_DRIVE_DISTRIBUTION_T) opd.getParam(); 
			for(int i=0; i< temp.getmappedDevicesCount(); i++){
				if(temp.getmappedDriveInfo()[i].getdriveId() == driveId){
					return temp.getmappedDriveInfo()[i].getosDiskName();
				}
			}
		} catch(VKOperationFailedException voe){
			System.out.println("vk.GetErrorCode() "+voe.GetErrorCode());
		} catch(Exception ee){
			ee.printStackTrace();
		} 
		return null;
	}

	public ArrayList getSSCDPropertyList(){
		ArrayList list = new ArrayList();
		PropertyInfo propInfo = null, tempProperty;
		
		propInfo = new PropertyInfo();
		propInfo.name = Resource.getString("PROP_GENERAL", "<html><b>General:</b></html>");
		list.add(propInfo);

		if (ldrive.getName().length() > 0) {
			PropertyInfo nameProperty = new PropertyInfo();
			nameProperty.name = Resource.getString("PROPERTY_SSCD_NAME_TEXT", "SSCD Name");
			nameProperty.value = ldrive.getName();
			nameProperty.description = Resource.getString("PROPERTY_SSCD_NAME_TEXT", "SSCD Name");
			list.add(nameProperty);
		}

		PropertyInfo sizeProperty = new PropertyInfo();
		sizeProperty.name = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");

		long ldSize = ldInfo.getsize();

		sizeProperty.value = KernelConstants.getConvertedSize(ldSize);
		sizeProperty.description = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
		list.add(sizeProperty);

		list.add(new PropertyInfo());

		ArrayList<LogicalDriveHelper> associatedLds = getLdsAssociatedToSSCD();
		if(associatedLds != null && associatedLds.size()>0){
			propInfo = new PropertyInfo();
			propInfo.name = Resource.getString("PROP_ASSOCIATE_VD", "<html><b>Associated Virtual Drive(s):</b></html>");
			list.add(propInfo);

			for(byte index=0; index<associatedLds.size(); index++){
				tempProperty = new PropertyInfo();
				tempProperty.name = associatedLds.get(index).getText();
				tempProperty.value = " ";
				tempProperty.description = associatedLds.get(index).getText();
				list.add(tempProperty);
			}
		}
		return list;
	}
	
	public boolean isSSCD(){
		if(ldParam.getisSSCD() == 1)
			return true;
		else
			return false;
	}
	
	public ArrayList<LogicalDriveHelper> getLdsAssociatedToSSCD(){
		LogicalDriveHelper[] allLds;
		ArrayList<LogicalDriveHelper> result = new ArrayList();
		
		allLds = ((AdapterHelper)getParent()).getLogicalDrives();
		byte[] associatedLdIds =((SASLogicalDrive) getDeviceObject()).getAssociatedLdIds();
		
		if(associatedLdIds != null && associatedLdIds.length > 0){
			for(byte j=0; j<associatedLdIds.length; j++){
				for(byte m=0; m<allLds.length; m++){
					if(allLds[m].getDeviceObject().getID() == associatedLdIds[j]){
						result.add(allLds[m]);
						break;
					}
				}
			}
		}
		return result; 
	}


	public boolean canExpand(){
		if (((AdapterHelper)parent).getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportOCEwithNoDriveAddition())    { 
			if(allowedOps != null) {
				try {
					allowedOps = ldrive.getAllAllowedOperations();
					if (allowedOps.isStartRecon())  {
						SL_ARRAY_INFO_T arrayInfo = ((SASArray)(this.getArrays()[0].getDeviceObject())).getSLArrayInformation();
						MR_SPAN span = ldInfo.getldConfig().getspan()[0];

						if(arrayInfo.getfreeCount() > 0) {
							if(span.getstartBlock() == 0) {
								return true;
							} else {
								long endOfLD = span.getstartBlock() + span.getnumBlocks();
								freeInfo_SL_ARRAY_INFO_T[] freeInfo = arrayInfo.getfreeInfo_SL_ARRAY_INFO_T();
								for(byte i=0; i < arrayInfo.getfreeCount(); i++) {
									if(freeInfo[i].getstartBlock()  >= endOfLD) {
										return true;
									}
								}
								//No free block available after the VD. So cannot expand.
								return false;
							} 
						}
						return this.getArrays()[0].canExpand();
					}                           
				} catch (Exception e) {
					System.out.println("Allowed Operation is not available !");
					e.printStackTrace();
					return false;
				}
			}
		}
		return false;
	}
	public String getPowerState() {
		switch (ldInfo.getPowerState()) {
			case 0:
				return Resource.getString("TOOLTIP_POWER_SAVINGS_LEVEL_NONE","No power saving");
			case 1:
				return Resource.getString("TOOLTIP_POWER_SAVINGS_LEVEL_MAX","Maximum power saving");
		}
		return Resource.getString("TOOLTIP_POWER_SAVINGS_LEVEL_NONE","No power saving");
	}

	public boolean isVDinTransitioningState(){
		PhysicalDriveHelper[] pdArray = getPDListInLd();
		for (int i=0;i<pdArray.length;i++){
			if(pdArray[i].getInformation().getPowerState() == -1){
				return true;
			}
		}
		return false;
	}

	public String getVDname(){
		return ldrive.getName();
	}
	public String getVDsize(){
		return KernelConstants.getConvertedSize(ldrive.getSize());
	}
	
	public String getSnapshotEnabled() {
		if(ldParam.getSnapshotEnabled() == 1) {
			return Resource.getString("TEXT_YES", "YES");
		}
		
		return Resource.getString("TEXT_NO", "NO");
	}
}
