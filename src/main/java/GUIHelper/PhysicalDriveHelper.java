/*
 * Presents one physical drive from the storage library to the GUI. It builds the drive's label,
 * icon, property table and progress, and the menu of operations it offers, and it fires the chosen
 * operation back through the drive object. The constructor finds the drive's enclosure among the
 * adapter helper's enclosures and registers as an observer of the drive. update then refreshes the
 * cached MR_PD_INFO and passes each notification on to the adapter helper and to this helper's own
 * observers. The menu is built in order: getOperationList first loads allowedOp, then filters each
 * item through addOperation and checkAndAddSystemAllowedOperation; isOperationAllowed confirms
 * with the user and issueOperation runs it. Copy-back and hot-spare texts come from scanning
 * sibling helpers through the parent adapter helper and from spare info read from the adapter.
 */
package GUIHelper;

import GUI.PreservedCache.PreservedCachePresent;
import GUI.VivaldiStartupDialog;
import GUI.security.ConfirmSecureEraseDialog;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_PD_SPEED;
import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import RalviNex.LibraryAPI.StoreLib.MR_SAS_CONNECTOR_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pci_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.pdType_MR_PD_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASEnclosure;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASPhysical.SASPhysicalDriveOperationsAllowed;
import RalviNex.SASServer;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.DoubleIcons;
import Utils.MenuItemObj;
import Utils.Parser;
import Utils.Resource;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Extends Observable so that views can watch this helper. update re-broadcasts every drive
 * notification it receives to those observers.
 */
public class PhysicalDriveHelper extends Observable implements GUIHelperInterface
{

	/**
	 * Copied from the drive once, at construction, and never refreshed afterwards.
	 */
	private short deviceID;
	private AdapterHelper parent;
	/**
	 * Cached drive info, replaced in update before observers are told of a change. Most text and
	 * property methods read this cache, while a few read phDevice.getInformation() directly.
	 */
	private MR_PD_INFO pdInfo;
	/**
	 * Holds the device id of the matched enclosure (primary or partner). When no enclosure matched
	 * it holds the drive's own primary enclosure id. getPropertyList shows the enclosure section
	 * unless this is -1.
	 */
	private int enclosureID;
	private SASPhysicalDrive phDevice;
	/**
	 * Set only by getOperationList. addOperation and checkAndAddSystemAllowedOperation read it, so
	 * they rely on getOperationList having run first in the same menu build.
	 */
	private SASPhysicalDriveOperationsAllowed allowedOp;
	private OperationDetails tempOPD = null;
	/**
	 * Stays null when no enclosure helper matched in the constructor, and every text builder tests
	 * it before use.
	 */
	private EnclosureHelper enclosureHelper = null;
	
	/**
	 * Set from outside through setAsDedicatedHotSpare and only echoed back by isDedicatedHotSpare.
	 * It is not derived from the spare info read elsewhere in this class.
	 */
	private boolean m_isDedicatedHotSpare = false;
	/**
	 * Supplied through setArrayHelper. getHotspareState uses it to compare a global spare's size
	 * with the array's size.
	 */
	private ArrayHelper m_arrayHelper = null;
	/**
	 * Loaded once, when the class is initialised, from the "Physical Drive" submenu definition,
	 * and shared by every instance. If it is null, getOperationList returns null instead of a
	 * list.
	 */
	private static ArrayList<MenuItemObj> m_arrayMenuItem = Parser.getInstance().getSubMenuList("Physical Drive");

	
	/**
	 * Caches the drive, its id and its info, resolves the enclosure, and registers for
	 * notifications as the last step, once every field has been set.
	 */
	public PhysicalDriveHelper(SASPhysicalDrive phD, AdapterHelper parent)
	{
		this.phDevice = phD;
		this.deviceID = phDevice.getDeviceId();
		this.parent = parent;
		this.pdInfo = phD.getInformation();
		
		// A partner id of -1 means there is no partner enclosure, so only the primary id is
		// compared in that case.
		short enclDeviceId = pdInfo.getenclDeviceId();
		short enclPartnerDeviceId = pdInfo.getenclPartnerDeviceId();
		EnclosureHelper [] encls = this.parent.getEnclosures();
		// Each enclosure is checked against the primary id and then the partner id before the loop
		// moves on, so the first enclosure that matches either id wins. Example: enclosures with
		// ids [7, 5] and a drive with primary 5 and partner 7 match at index 0 through the
		// partner, which gives enclosureID 7.
		for(int i=0; i< encls.length; i++)
		{
			SASEnclosure encl = (SASEnclosure) encls[i].getDeviceObject();
			if(encl.getInformation().getenclDeviceId() == enclDeviceId)
			{
				this.enclosureHelper = encls[i];
				this.enclosureID = enclDeviceId;
				break;
			}
			else if(enclPartnerDeviceId != -1)
			{
				if(encl.getInformation().getenclDeviceId() == enclPartnerDeviceId)
				{
					this.enclosureHelper = encls[i];
					this.enclosureID = enclPartnerDeviceId;
					break;
				}
			}
		}
		
		// With no match, the primary enclosure id is kept so that the property list can still show
		// an enclosure id.
		if(enclosureHelper == null)
		{
			this.enclosureID = enclDeviceId;
		}
		
		phD.addObserver(this);
	}

	public EnclosureHelper getEnclosureHelper()
	{
		return this.enclosureHelper;
	}
	
	public ISASObject getDeviceObject()
	{
		return this.phDevice;
	}
	
	public MR_PD_INFO getInformation()
	{
		return pdInfo;
	}
	
	public short getDeviceID()
	{
		return this.deviceID;
	}
	
	
	/**
	 * Takes the enclosure helper's connector index when there is one. Otherwise, on a
	 * multipath-capable controller, it takes the first path entry that is not 0xff. If neither
	 * applies the index is 0. Example: path bytes {0xff, 0x02} give 2, and {0xff, 0xff} give 0.
	 */
	public int getConnectorIndex()
	{
		int connectorIndex = 0;
		
		if(this.enclosureHelper != null)
		{
			connectorIndex = enclosureHelper.getConnectorIndex();
		}
		
		else if(parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportMultipath() != 0)
		{
			byte [] arr = this.phDevice.getInformation().getpathInfo_MR_PD_INFO1().getconnectorIndex();
			// The path bytes are sign-extended when widened to int, so a byte above 0x7f becomes a
			// negative index, which getConnectorname reports as Unknown.
			if(arr[0] != (byte)0xff)
				connectorIndex = arr[0]; //Getting the path Info from pdInfo;
			else if(arr[1] != (byte)0xff)
				connectorIndex = arr[1];
		}
		
		else if(enclosureHelper != null)
		{
			connectorIndex = ((SASEnclosure) enclosureHelper.getDeviceObject()).getStatusInformation().getenclConnectorIndex();
		}
		
		return connectorIndex;
	}
	
	/**
	 * Returns null when the adapter reports no connectors or no connector array. A valid index
	 * gives the connector's zero-trimmed name, 65535 (0xffff) gives Internal, and any other value,
	 * negative ones included, gives Unknown.
	 */
	public String getConnectorname()
	{
		String connectorname = null;
		int cIndex = getConnectorIndex();
		MR_SAS_CONNECTORS connectors = ((SASAdapter)this.parent.getDeviceObject()).getConnector();
		if(connectors != null)
		{
			MR_SAS_CONNECTOR_INFO[] connectorInfo = connectors.getConnectors();
			if(connectorInfo != null)
			{				
				if(cIndex >= 0 && cIndex < connectorInfo.length)
				{
					connectorname = Resource.zeroTrim(connectorInfo[cIndex].getName());				
				}
				else if(cIndex == 0xffff)
				{
					connectorname = Resource.getString("PROPERTY_MUXMODE_INT_TEXT","Internal");
				}
				else
				{
					connectorname = Resource.getString("PDTYPE_UNKNOWN","Unknown");
				}
			}
		}
		
		return connectorname;		
	}
	/**
	 * Uses the same index resolution as getConnectorname, but reads the connector's location byte.
	 * The byte 0 gives Unknown, 2 gives Internal and 3 gives External. Any other byte, such as 1,
	 * leaves the result null, as does a missing connector list.
	 */
	public String getenclLocation()
	{
		String enclLocation = null;
		byte enclLoc = 0;
		int cIndex = getConnectorIndex();
		MR_SAS_CONNECTORS connectors = ((SASAdapter)this.parent.getDeviceObject()).getConnector();
		if(connectors != null)
		{
			MR_SAS_CONNECTOR_INFO[] connectorInfo = connectors.getConnectors();
			if(connectorInfo != null)
			{
				if(cIndex >= 0 && cIndex < connectorInfo.length)
				{
						enclLoc = connectorInfo[cIndex].getLocation();
						if(enclLoc == (byte)0)
						{
							enclLocation = Resource.getString("PDTYPE_UNKNOWN","Unknown");
						}
						else if(enclLoc == (byte)2)
						{
							enclLocation = Resource.getString("PROPERTY_MUXMODE_INT_TEXT","Internal");
						}
						else if(enclLoc == (byte)3)
						{
							enclLocation = Resource.getString("PROPERTY_MUXMODE_EXT_TEXT","External");
						}   
					
				}
				else if(cIndex == 0xffff)
				{
					enclLocation = Resource.getString("PROPERTY_MUXMODE_INT_TEXT","Internal");
				}
				else
				{
					enclLocation = Resource.getString("PDTYPE_UNKNOWN","Unknown");
				}
			}
		}
		
		return enclLocation;		
	}
	/**
	 * Returns an empty string when no enclosure helper was matched.
	 */
	public String getPosition()
	{
		SASEnclosure encl = null;
				
		String posText = "";

		if(this.enclosureHelper != null)
		{
			encl = (SASEnclosure) this.enclosureHelper.getDeviceObject();
			// Empty text when there is no enclosure or no enclosure status. The position is cast to
			// int so it prints as a number and not as a char.
			posText = encl.getStatusInformation() == null ? "" : "" + (int) encl.getStatusInformation().getenclPosition();
		}
		
		return posText;
	}
	public String getPDDriveType()
	{
		String pdDriveTypeStr = null;
		
		byte pdIntType = phDevice.getDriveType();
		// Uses the same drive-type codes that isSASDrive tests; code 0 and any unlisted code both
		// read as Unknown.
		switch(pdIntType)
		{
			case 1:
				pdDriveTypeStr = Resource.getString("PDTYPE_SCSI","SCSI");
				break;
			case 2:
				pdDriveTypeStr = Resource.getString("PDTYPE_SAS","SAS");
				break;
			case 3:
				pdDriveTypeStr = Resource.getString("PDTYPE_SATA","SATA");
				break;
			case 4:
				pdDriveTypeStr = Resource.getString("PDTYPE_FC","Fibre Channel");
				break;
			case 0:
			default:
				pdDriveTypeStr = Resource.getString("PDTYPE_UNKNOWN","Unknown");
				break;
		}
		return pdDriveTypeStr;
	}
	
	public byte getPdType()
	{
		return phDevice.getDriveType();
	}
	/**
	 * Builds the tree label without enclosure details. Example: slot 3, an SSD on a SAS interface,
	 * foreign and unconfigured good, in power save gives "Slot: 3, SSD (SAS), <size>, (Foreign)
	 * Unconfigured Good - Powersave".
	 */
	public String getText()
	{
		StringBuffer buf = new StringBuffer();
		
		char slotNumber = this.phDevice.getInformation().getslotNumber();
		
		buf.append(Resource.getString("ENCL_SLOT_TEXT","Slot"));
		buf.append(": ");
		buf.append((int)slotNumber);
		buf.append(", ");
	
		if(pdInfo.getmediatype() == (char)0x01)
		{
			buf.append(Resource.getString("SSD_TEXT", "SSD"));
			buf.append(" (");
			buf.append(getPDDriveType());
			buf.append(")");
		}
		else
		{
			buf.append(getPDDriveType());
		}
		
		buf.append(", ");		
		buf.append(KernelConstants.getConvertedSize(pdInfo.getrawSize()));
		buf.append(", ");
		// stateInfo ends with a space when the drive is foreign, so the state text follows
		// straight after it with no separator added here.
		buf.append(stateInfo());
		buf.append(getState());		
		
		// The " - " separator is written only when there is a power text, so a fully powered
		// drive's label ends at its state.
		String strPowerSave = getPowerState();
		if(!(strPowerSave.equalsIgnoreCase(""))) {
			buf.append(" - ");
			buf.append(strPowerSave);
		}
				
		return buf.toString();
	}
	
	/**
	 * With true, the label is prefixed by its enclosure. A backplane gives "Backplane (id), ", an
	 * adapter of type 1 gives "Enclosure: product (id), ", and any other adapter gives "Enclosure
	 * (id), ". With false it returns getText unchanged. The same prefix block appears in
	 * getTextForeign, getCopyBackPDText and getTextForTable, so a change to the format must be
	 * made in all of them.
	 */
	public String getText(boolean isEnclosureIdVisible)
	{
		if(isEnclosureIdVisible)
		{
	      StringBuffer buf = new StringBuffer();
	    
	      SASEnclosure encl =null; 
	      if(this.enclosureHelper != null)
		{
		    encl = (SASEnclosure) this.enclosureHelper.getDeviceObject();
		}
		
	      if(encl != null)
		{
		    if(this.enclosureHelper.isBackplane())
			{
			    buf.append(Resource.getString("ENCL_BACKPLANE_TEXT","Backplane"));
			    buf.append(" (");
			    buf.append(encl.getDeviceId());
			    buf.append("), ");
			}
		    else if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 1)
			{
			    buf.append(Resource.getString("ENCLOSURE_TEXT","Enclosure"));
			    buf.append(": ");
			    buf.append(encl.getProductInfo());
			    buf.append(" (");
			    buf.append(encl.getDeviceId());
			    buf.append("), ");
			}
		    else
			{
			    buf.append(Resource.getString("ENCLOSURE_TEXT","Enclosure"));
			    buf.append(" (");
			    buf.append(encl.getDeviceId());
			    buf.append("), ");
			}
		}
	      
	      char slotNumber = this.phDevice.getInformation().getslotNumber();
	      
	      buf.append(Resource.getString("ENCL_SLOT_TEXT","Slot"));
	      buf.append(": ");
	      buf.append((int)slotNumber);
	      buf.append(", ");
	      if(pdInfo.getmediatype() == (char)0x01)
		  {
		      buf.append(Resource.getString("SSD_TEXT", "SSD"));
		      buf.append(" (");
		      buf.append(getPDDriveType());
		      buf.append(")");
		  }
	      else
		  {
		      buf.append(getPDDriveType());
		  }
	      buf.append(", ");		
	      buf.append(KernelConstants.getConvertedSize(pdInfo.getrawSize()));
	      buf.append(", ");
	      buf.append(stateInfo());
	      buf.append(getState());		
	      
	      String strPowerSave = getPowerState();
		if(!(strPowerSave.equalsIgnoreCase(""))) {
			buf.append(" - ");
			buf.append(strPowerSave);
		}
    	      return buf.toString();	      
	    }
      else
	  {
	      return getText();
	  }
	}
	
	/**
	 * The removal flag is tested first, so a drive that is both disabled for removal and in power
	 * save reads Ready To Remove. The empty string it returns otherwise is what the label builders
	 * test before adding " - ".
	 */
	public String getPowerState()
	{
		String strPowerSave = "";
		if(pdInfo.getdisabledForRemoval() == (char)1) {
			strPowerSave = Resource.getString("PROPERTY_READY_TO_REMOVE","Ready To Remove");
		}		
		else if(pdInfo.getPowerState() == (char)1) {
			strPowerSave = Resource.getString("PROPERTY_POWER_SAVE","Powersave"); 
		}
		return strPowerSave;
	}
	/**
	 * Builds the same enclosure and slot text as getText(true), but stops after the foreign
	 * marker, leaving out the state and the power text. It returns the buffer itself rather than a
	 * String.
	 */
	public StringBuffer getTextForeign()
	{
		StringBuffer buf = new StringBuffer();
		
		SASEnclosure encl =null; 
		if(this.enclosureHelper != null)
		{
			encl = (SASEnclosure) this.enclosureHelper.getDeviceObject();
		}
		
		if(encl != null)
		{
			if(this.enclosureHelper.isBackplane())
			{
				buf.append(Resource.getString("ENCL_BACKPLANE_TEXT","Backplane"));
				buf.append(" (");
				buf.append(encl.getDeviceId());
				buf.append("), ");
			}
			else if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 1)
			{
				buf.append(Resource.getString("ENCLOSURE_TEXT","Enclosure"));
				buf.append(": ");
				buf.append(encl.getProductInfo());
				buf.append(" (");
				buf.append(encl.getDeviceId());
				buf.append("), ");
			}
			else
			{
				buf.append(Resource.getString("ENCLOSURE_TEXT","Enclosure"));
				buf.append(" (");
				buf.append(encl.getDeviceId());
				buf.append("), ");
			}
		}
		
		char slotNumber = this.phDevice.getInformation().getslotNumber();
		
		buf.append(Resource.getString("ENCL_SLOT_TEXT","Slot"));
		buf.append(": ");
		buf.append((int)slotNumber);
		buf.append(", ");
		if(pdInfo.getmediatype() == (char)0x01)
		{
		buf.append(Resource.getString("SSD_TEXT", "SSD"));
		buf.append(" (");
		buf.append(getPDDriveType());
		buf.append(")");
		}
		else
		{
		buf.append(getPDDriveType());
		}
		buf.append(", ");		
		buf.append(KernelConstants.getConvertedSize(pdInfo.getrawSize()));
		buf.append(", ");
		buf.append(stateInfo());
		return buf;
        }

	/**
	 * Returns "(Foreign) " with a trailing space for foreign drives and an empty string otherwise.
	 */
	public String stateInfo() {
		String  stateStr = "";
		if(this.phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 1)
		{
			stateStr = "(" + Resource.getString("LABEL_FOREIGN_STATE_TEXT","Foreign") + ") ";
		}
		return stateStr;
	}
	
	/**
	 * Returns the same string as getText, so anything that prints the helper shows the tree label.
	 */
	public String toString()
	{
		return getText();
	}
	
	public String getDescription()
	{
		return getText();
	}
	
	/**
	 * Reads the adapter's spare list on every call. For the entry whose device id matches this
	 * drive it chooses Dedicated or Global and can add Unusable. Example: a global spare that is
	 * too small gives "Global Hot Spare Unusable", and a dedicated one gives "Dedicated Hot Spare
	 * " with a trailing space. If no entry matches or the read fails, the result is " Hot Spare "
	 * with spaces on both sides.
	 */
	private String getHotspareState()
	{
		String state = Resource.getString("PD_STATE_HOTSPARE","Hot Spare");
		String strHotspareAffinity = "";
                String strHotSpareUsability = "";
                String strHSpAffinity = "";
		SASPhysicalDrive pDrive = null;

		if(this.parent != null)
		{
			this.parent.getArrays();
		}


		try
		{
			MR_SPARE[] spareInfo = ((SASAdapter) this.phDevice.parent()).readSpareInfo();

			for(int i=0; i<spareInfo.length; i++)
			{

                                pDrive = this.phDevice;
                                
                                if(spareInfo[i].getref().getdeviceId() == pDrive.getDeviceId())
				{

                                    strHSpAffinity = spareInfo[i].getspareType_MR_SPARE1().getisDedicated() == (char)1 ?
                                            Resource.getString("PD_STATE_HOTSPARE_DEDICATED","Dedicated") : Resource.getString("PD_STATE_HOTSPARE_GLOBAL","Global");

                                    strHotspareAffinity = spareInfo[i].getspareType_MR_SPARE1().getisEnclAffinity() != 0 ? "("+ Resource.getString("PD_STATE_HOTSPARE_AFFINITY","Affinity")+")" : "";

                                    // Defaults to 0 when the main screen has not been created,
                                    // which turns the usability check off.
                                    int iSelectedView = 0;

                                    if(VivaldiStartupDialog.mainScreen != null)
                                    {
                                        iSelectedView = VivaldiStartupDialog.mainScreen.getSelectedView();
                                    }

                                    // Only global spares, and only while the main screen's
                                    // selected view is 1 and an array helper has been set, are
                                    // checked for being usable.
                                    if( spareInfo[i].getspareType_MR_SPARE1().getisDedicated() != (char)1 && iSelectedView == 1)
                                    {
                                        if(m_arrayHelper != null)
                                        {
                                            long arraySize = ((SASArray)m_arrayHelper.getDeviceObject()).getInformation().getsize();
                                            long phSize = pdInfo.getrawSize();

                                            // Compares the drive's raw size with the size reported
                                            // in the array's info. Example: a raw size of 500
                                            // against an array size of 600 marks the spare
                                            // Unusable, while equal sizes do not.
                                            if( phSize < arraySize )
                                            {
                                                    strHotSpareUsability = Resource.getString("PD_STATE_HOTSPARE_UNUSABLE", "Unusable");
                                            }
                                        }
                                    }
				}//end if
			}//end for
                }//end try
		catch(VKOperationFailedException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
                state = strHSpAffinity + " " + state  + " " +strHotSpareUsability;

        	return state;
	}
	
	/**
	 * Static counterpart of the affinity lookup, taking any drive. It returns the trimmed
	 * Dedicated or Global text, or an empty string when the drive is not in the spare list or the
	 * read throws. getIcon matches its result against resource strings.
	 */
	public static String getHotspareType(SASPhysicalDrive inPhDevice)
	{
		String state = "";
		SASPhysicalDrive pDrive = null;
		try
		{
			MR_SPARE[] spareInfo = ((SASAdapter) inPhDevice.parent()).readSpareInfo();
			for(int i=0; i<spareInfo.length; i++)
			{
                            pDrive = inPhDevice;
                            if(spareInfo[i].getref().getdeviceId() == pDrive.getDeviceId())
                            {
                                            state = spareInfo[i].getspareType_MR_SPARE1().getisDedicated() == (char)1 ?
                                                            Resource.getString("PD_STATE_HOTSPARE_DEDICATED","Dedicated") : Resource.getString("PD_STATE_HOTSPARE_GLOBAL","Global");
                            }//end if
			}//end for

		}
		catch(VKOperationFailedException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return (state.trim());
	}
	
	
	/**
	 * Returns the constant 2 for every physical drive helper, through the helper interface.
	 */
	public byte getType()
	{
		return 2;
	}
	
	/**
	 * For power state -1 it overlays the transitioning image on the base icon. When the drive is
	 * disabled for removal or in power state 1 it overlays the power-save image. Otherwise it
	 * returns the base icon alone, which is the file name from getIcon(phDevice) loaded through
	 * getImageIcon.
	 */
	public ImageIcon getIcon()
	{
		ImageIcon imageIcon = null;
		
		if(pdInfo.getPowerState() == -1)
		{
			imageIcon = new DoubleIcons(getImageIcon(getIcon(phDevice)), new ImageIcon(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getSystemResource(Resource.getString("POWER_STATE_TRANSITIONING_IMAGE","transitioning_icon.gif")))),1);
		}
		else if(pdInfo.getdisabledForRemoval() == (char)1 || pdInfo.getPowerState() == (char)1) {
			imageIcon = new DoubleIcons(getImageIcon(getIcon(phDevice)), new ImageIcon(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getSystemResource(Resource.getString("POWER_SAVE_IMAGE","psave.png")))),1);
		}
		else {
			imageIcon = getImageIcon(getIcon(phDevice));
		}
		return imageIcon;
	}
	
	
	/**
	 * Maps the drive's state code to display text: 17 Failed, 2 the hot-spare text, 16 Offline, 20
	 * Rebuild, 1 or 0 Unconfigured Bad or Good (marked Unsupported when the notSupported flag is
	 * 1), and 64 System. Codes 24 and 32 both go to getCopyBackState, which tells them apart. Any
	 * other code gives null.
	 */
	public String getState()
	{
		String strState = null;
		short state = this.phDevice.getState();
		
		if(state == 17)
			strState = Resource.getString("PD_STATE_FAILED","Failed");
		
		else if(state == 2)
			strState = getHotspareState();
		
		else if(state == 16)
			strState = Resource.getString("PD_STATE_OFFLINE","Offline");
		
		else if(state == 24)
			strState = getCopyBackState();
		
		else if (state == 20)
			strState = Resource.getString("PD_STATE_REBUILD","Rebuild");
		
		else if(state == 1)
		{
			if(phDevice.getInformation().getnotSupported() == (char)1)
				strState = Resource.getString("PD_STATE_UNCONF_BAD_UNSUPPORTED","Unconfigured Bad (Unsupported)");
			else
				strState = Resource.getString("PD_STATE_UNCONFBAD","Unconfigured Bad");
		}
		else if(state == 0)
		{			
			if(phDevice.getInformation().getnotSupported() == (char)1)
				strState = Resource.getString("PD_STATE_UNCONF_GOOD_UNSUPPORTED","Unconfigured Good (Unsupported)");
			else
				strState = Resource.getString("PD_STATE_UNCONFGOOD","Unconfigured Good");
		}
                else if(state == 32)
                {
                        strState = getCopyBackState();
                }
		else if(state == 64)
			strState = Resource.getString("PD_STATE_SYSTEM","System");
		
		return strState;
	}
	

	/**
	 * Chooses an image file name in order of precedence: not supported, then foreign, then hot
	 * spare (state 2, split by spare type and FDE capability), then rebuild (20), then
	 * unconfigured (0 or 1), then 24 (lock image chosen by isEncrypted on FDE drives), then 16 or
	 * 17, and finally the generic drive image.
	 */
	public String getIcon(SASPhysicalDrive inPhDevice) 
	{
		String icon = null;
		pdType_MR_PD_INFO pdType =inPhDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1(); 
		boolean fdeCapable = inPhDevice.getInformation().getSecurity_MR_PD_INFO().getFDECapable();
		if(inPhDevice.getInformation().getnotSupported() == (char)1)
		{
			icon = Resource.getString("NON_CERTIFIED_DRIVE_IMAGE","non_supported_pd.png");
		}
		else if(pdType.getisForeign() == (char)1 )
		{ 
	    	icon = Resource.getString("FOREIGN_DRIVE_UNCONFIGURED_IMAGE","foreign_drive_unconfigured.png");
		}
		else if (inPhDevice.getState() == 2)
		{
			String hotspareType = getHotspareType(inPhDevice);
			// The comparison uses resource strings fetched without defaults, so a match needs
			// getHotspareType to produce exactly the same resolved text; an empty type falls
			// through to the generic drive image.
			if(hotspareType.equals(Resource.getString("PD_STATE_HOTSPARE_DEDICATED")))
			{
				if(fdeCapable == true)
				{
					icon = Resource.getString("HOTSPARE_FDE_IMAGE","hotspare_fde.png");
				}
				else
				{
					icon = Resource.getString("HOTSPARE_IMAGE","hotspare.png");
				}
			}
			else if(hotspareType.equals(Resource.getString("PD_STATE_HOTSPARE_GLOBAL")))
			{
				if(fdeCapable == true)
				{
					icon = Resource.getString("HOTSPARE_GLOBAL_FDE_IMAGE","hotspare_global_fde.png");
				}
				else
				{
					icon = Resource.getString("HOTSPARE_GLOBAL_IMAGE","hotspare_global.png");
				}
			}
			else
			{
				icon = Resource.getString("PHDRIVE_IMAGE","phdrive.png");
			}
		}
		else 
		{ 
			if(inPhDevice.getState() == 20)  
	        	{
	          		icon = Resource.getString("REBUILD_IMAGE","rebuild.png");
	       		}
            		else if(inPhDevice.getState() == 0 
					|| inPhDevice.getState() == 1) 
	        	{
	           		if(fdeCapable == true)
				{
					icon = Resource.getString("DRIVE_FDE_UNLOCK_IMAGE","fde_unlock.png");
				}
				else
				{
					icon = Resource.getString("UNCONFIGURED_IMAGE","unconfigured.png");
				}
			}
	       	 	else if(inPhDevice.getState() == 24)  
	        	{
				if(fdeCapable == true)
				{
					if(isEncrypted())
						icon = Resource.getString("DRIVE_FDE_LOCK_IMAGE","fde_locked.png");
					else
						icon = Resource.getString("DRIVE_FDE_UNLOCK_IMAGE","fde_unlock.png");
				}
				else
				{
					icon = Resource.getString("CONFIGURED_IMAGE","configured.png");
				}
	        	}
	        	else if(inPhDevice.getState() == 16 || 
				inPhDevice.getState() == 17 || 
	        		inPhDevice.getState() == 1 ) 
	        	{
	           		icon = Resource.getString("CONFIGURED_IMAGE","configured.png");
	        	}
			else
			{
				icon = Resource.getString("PHDRIVE_IMAGE","phdrive.png");
			}
		}
		return icon;
	}
	
	/* (non-Javadoc)
	 * @see GUIHelper.GUIHelperInterface#getOperationList()
	 */
	public ArrayList<OperationDetails> getOperationList()
	{
		ArrayList<OperationDetails> list = new ArrayList<OperationDetails>();
		
		try
		{
			allowedOp = this.phDevice.getAllAllowedOperations();
		}
		catch(Exception e)
		{
			System.out.println("Allowed Operation is not available !");
			e.printStackTrace();
			return list;
		}
		
		if(m_arrayMenuItem == null)
		{
			System.out.println("/**********Xml is not populated correctly****************/");
			return null;
		}
		
		String menuItemName;
		String desc;
		String resourceKey = null;
		Object param = null;
		MenuItemObj menuItemObj = new MenuItemObj();
		String resourceStr = null;
		OperationDetails opd = null;
		String[] resMne;
		
		Iterator itr = m_arrayMenuItem.iterator();
		while(itr.hasNext())
		{
			menuItemObj = (MenuItemObj)itr.next();
			menuItemName = menuItemObj.getMenuItemName();
			desc = menuItemObj.getDescKey();
			resourceKey = null;
			
			if(menuItemName.equals("---"))
			{
				list.add(new OperationDetails(0, "---" , "separator" , null));
				continue;
			}
			
			resourceStr = Resource.getString(menuItemName, menuItemName);
			desc = Resource.getString(desc, desc);
			resourceKey = resourceStr;
			// Element 0 of the result is used as the display label, and element 1, when present,
			// supplies the mnemonic character.
			resMne = Resource.getResourceMnemonic(resourceKey);
			
			// The param key selects the operation parameter: "NOVALUE" gives null, "Boolean.TRUE"
			// gives Boolean.TRUE, and any other key gives the item's integer parameter.
			// CHANGE_USAGE later reads that integer as the target usage.
			if(menuItemObj.getParamKey().equals("NOVALUE")){
				param = null;
			}
			else if(menuItemObj.getParamKey().equals("Boolean.TRUE")){
				param = Boolean.TRUE;
			}
			else{
				param = new Integer(menuItemObj.getParamKeyInt());
			}
			
			opd =  new OperationDetails(menuItemObj.getSLCmdInt(), resMne[0], desc, param);
			if(menuItemObj.isSLCmd() == true)
			{
				addOperation(list, opd);
			}
			else
			{
				opd.setDummyCmd(true);
				list.add(opd);
			}
			
			// The mnemonic is set after the entry may have been added, which works because the
			// list holds the same OperationDetails object. Entries that were filtered out are
			// simply not shown. The items whose text matches PHDRIVE_OPERATION_9 or
			// PHDRIVE_OPERATION_10 get no mnemonic.
			if(resMne.length == 2 && !resourceStr.equalsIgnoreCase(Resource.getString("PHDRIVE_OPERATION_9")) && !resourceStr.equalsIgnoreCase(Resource.getString("PHDRIVE_OPERATION_10")))
			{
				opd.setMnemonics((resMne[1]).charAt(0));
			}
		}
		
		return list;
	}

	
	/**
	 * 
	 * @param list
	 * @param opd
	 */
	private void addOperation(ArrayList<OperationDetails> list, OperationDetails opd)
	{
		byte adapterType = ((SASAdapter)parent.getDeviceObject()).getAdapterType();
		if(opd.getOpcode() == RalviNexCommand.REPLACE_MISSING)
		{
			
			//Physical Drive Replace Missing
			if(isReplaceMisingDriveAllowed() == true) 
			{
				opd.setParameter(Boolean.TRUE);
				checkAndAddSystemAllowedOperation(list , opd);
			}
		}
		else if(opd.getOpcode() == RalviNexCommand.MAKE_GLOBAL_HOTSPARE)
		{
			// Requires the controller to support global hot spares, and the opcode is rewritten to
			// 10 before the check. Adapter type 3 always qualifies. Type 2 qualifies unless
			// OEM_TYPE is 2561, in which case the PCI vendor, device and subsystem ids must match
			// exactly. Any other adapter type needs canCreateSpare.
			if( parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getglobalHotSpares() != 0)
			{
				if(adapterType == 3)
				{
					opd.setOpcode(10);
					checkAndAddSystemAllowedOperation(list, opd);
				}
				else if(adapterType == 2)
				{
					if(VivaldiStartupDialog.OEM_TYPE == 2561)
					{
						pci_MR_CTRL_INFO pci_MR_CTRL_INFO = parent.getAdapterInfo().getpci_MR_CTRL_INFO();
						if(pci_MR_CTRL_INFO.getvendorId() == (short) 0x1000 && pci_MR_CTRL_INFO.getdevId() == (short)0x58 && pci_MR_CTRL_INFO.getsubVendorId() == (short) 0x1028 && (pci_MR_CTRL_INFO.getsubDevId() == (short) 0x21D || pci_MR_CTRL_INFO.getsubDevId() == (short) 0x1f0e))
						{
							opd.setOpcode(10);
							checkAndAddSystemAllowedOperation(list, opd);
						}
					}
					else{
						opd.setOpcode(10);
						checkAndAddSystemAllowedOperation(list, opd);
					} 
				}
				else if(phDevice.canCreateSpare() == true)
				{
					opd.setOpcode(10);
					checkAndAddSystemAllowedOperation(list, opd);
				}
			}
		}
		else if(opd.getOpcode() == RalviNexCommand.MAKE_DEDICATED_HOTSPARE)
		{
			// Requires the controller to support dedicated hot spares. For adapter types 2 and 3,
			// the entry is offered as opcode 11 with a TRUE parameter when OEM_TYPE is not 2561.
			// For other adapters, the parameter becomes a Vector of the ArrayHelpers this drive is
			// eligible for, and issueOperation casts it back; nothing is added if that Vector is
			// empty.
			if(this.parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getdedicatedHotSpares() != 0)
			{
				if(adapterType == 3 || adapterType == 2)
				{
					if(VivaldiStartupDialog.OEM_TYPE != 2561)
					{
						opd.setParameter(Boolean.TRUE);
						opd.setOpcode(11);
						checkAndAddSystemAllowedOperation(list, opd);
					}
				}
				else if(this.phDevice.canCreateSpare() == true)
				{
					ArrayHelper ar[] = parent.getArrays();
						
					Vector toRet = new Vector();
					if(ar != null && ar.length > 0)
					{
						for(short i=0; i<ar.length; i++)
						{						
							if(ar[i].isPDEligibleforDHSP(this) == true)
							{
								toRet.add(ar[i]);
							}
						}
					}
					
					if(toRet.size() > 0)
					{
						opd.setParameter(toRet);
						checkAndAddSystemAllowedOperation(list , opd);
					}
				}
			}
		}
		else if(opd.getOpcode() == RalviNexCommand.PREPARE_FOR_REMOVAL)
		{
			//Physical Drive Remove Drive
			if(pdInfo.getdisabledForRemoval() != (char)1 && pdInfo.getPowerState() != (char)1 && phDevice.getState() != 64 && !isFDECapable())
			{
				checkAndAddSystemAllowedOperation(list , opd);
			}
		}
		else if(opd.getOpcode() == RalviNexCommand.UNDO_PREPARE_FOR_REMOVAL)
		{
			//Physical Drive Insert
			if(pdInfo.getdisabledForRemoval() == (char)1)
			{
				checkAndAddSystemAllowedOperation(list , opd);
			}
		}
		
		else if(opd.getOpcode() == RalviNexCommand.CHANGE_USAGE)
		{
			// For CHANGE_USAGE the parameter is the target usage. Usage 0 is offered from state 1,
			// usage 1 from state 0 (when make-system is supported), and usage 2 from state 64.
			// These entries bypass checkAndAddSystemAllowedOperation.
			byte usage = ((Integer)opd.getParam()).byteValue();
			if(this.phDevice.getState() == 1 && usage == RalviNexCommand.USAGE_MAKE_UNCONFIGURED_GOOD)
			{
				list.add(opd);
			}
			else if(this.phDevice.getState() == 0 && usage == RalviNexCommand.USAGE_MAKE_JBOD)
			{
				// Making a drive a system drive from state 0 also needs the controller to report
				// make-system support.
				if(allowedOp.isMakeSystemSupported())
				{
					list.add(opd);
				}
			}
			else if(this.phDevice.getState() == 64 && usage == RalviNexCommand.USAGE_MAKE_JBOD_UNCONFIGURED_GOOD)
			{
				list.add(opd);
			}
		}
		
		else if(opd.getOpcode() == RalviNexCommand.OEM_DRIVE_COMMAND_2)
		{
			// Both OEM commands read the system type from the server two levels up (drive, then
			// adapter, then server). They are offered only when OEM_TYPE is 2561 and that type is
			// 4.
			byte systemType = ((SASServer)phDevice.parent().parent()).getInformation().getSystemType();
			if((VivaldiStartupDialog.OEM_TYPE == 2561) && (systemType == 4))
			{checkAndAddSystemAllowedOperation(list , opd);}
		}
		else if(opd.getOpcode() == RalviNexCommand.OEM_DRIVE_COMMAND_1)
		{
			byte systemType = ((SASServer)phDevice.parent().parent()).getInformation().getSystemType();
			if((VivaldiStartupDialog.OEM_TYPE == 2561) && (systemType == 4))
			{checkAndAddSystemAllowedOperation(list , opd);}
		}
		else if(opd.getOpcode() == MR_DCMD.MR_DCMD_PD_COPYBACK_START)
		{
			// Copy-back start also requires at least one eligible destination drive, this drive in
			// state 24, and an adapter of type 1.
			if(allowedOp.isOperationAllowed(MR_DCMD.MR_DCMD_PD_COPYBACK_START))
			{
				Vector copyBackDrives = getEligibleCopyBackDrives();
				if(copyBackDrives != null && copyBackDrives.size() > 0 && this.phDevice.getState() == 24 && ((SASAdapter)((SASPhysicalDrive)getDeviceObject()).parent()).getAdapterType() == 1)
				{
					checkAndAddSystemAllowedOperation(list, opd);
				}
			}
		}
		else if(opd.getOpcode() == MR_DCMD.MR_DCMD_PD_REPROVISION){
			// When reprovisioning is not allowed but the drive is foreign and locked on a
			// security-capable adapter, the entry is switched to MR_DCMD_PD_RECOVER_LOCKED.
			// isOperationAllowed treats both codes with the same erase confirmation.
			if( allowedOp.isReprovisionAllowed())
			{
				list.add(opd);
			}else if(parent.isSecuritySupported() && (pdInfo.getSecurity_MR_PD_INFO().getForeign() && pdInfo.getSecurity_MR_PD_INFO().getLocked()))
			{
				opd.setOpcode(MR_DCMD.MR_DCMD_PD_RECOVER_LOCKED);
				list.add(opd);
			}
		}
		else
			checkAndAddSystemAllowedOperation(list , opd);
	}
	
	/**
	 * Opcodes with bit 0x8000 set are checked by the drive's isKernelOperationAllowed, and all
	 * others by allowedOp. Example: 0x8005 & 0x8000 equals 0x8000, so it takes the kernel path,
	 * while 0x0005 uses allowedOp. Any exception leaves the entry out without a message.
	 */
	public void checkAndAddSystemAllowedOperation(ArrayList<OperationDetails> list , OperationDetails opd)
	{
		try
		{
			if((opd.getOpcode()&(0x8000)) == 0x8000)
			{
				boolean bState = phDevice.isKernelOperationAllowed(opd.getOpcode());
				if(bState)
				{
					list.add(opd);
				}
			}
			else if(allowedOp.isOperationAllowed(opd.getOpcode()))
			{
				list.add(opd);			
			}
		}
		catch(Exception e)
		{
			
		}
	}
	/* (non-Javadoc)
	 * @see GUIHelper.GUIHelperInterface#isOperationAllowed(int)
	 */
	public boolean isOperationAllowed(int opcode)
	{
		if(opcode == RalviNexCommand.MAKE_OFFLINE)
		{
			if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDOFFLINE_CONFIRM","Warning : This will make the Physical Drive Offline ! Are you sure ?")))
			{
				return false;			
			}
			else
			{
				if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_DATA_BAKUP","It is advisable to backup data before this operation . Are you ready ?")))
				{
					return false;
				}
			}
		}
		
		if(opcode == RalviNexCommand.MAKE_ONLINE)
		{
			if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDONLINE_CONFIRM","Warning : Forcing a failed physical disk to Online will result in changing the virtual disk state.\nThis disk will immediately start participating in the virtual disk operations and may lead to data corruption.\n\nAre you sure you want to continue? ")))
			{
				return false;
			}
		}
		
		if(opcode == RalviNexCommand.MARK_MISSING)
		{
			if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDMISSING_CONFIRM","Warning : This will mark the Physical Drive as Missing ! Are you sure ?")))
			{
				return false;
			}
		}
		
		if(opcode == RalviNexCommand.REMOVE_HOTSPARE)
		{
			if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDREMOVEHSP_CONFIRM","Warning : This will remove the hotspare drive ! Are you sure ?")))
			{
				return false;
			}
		}
		
		if(opcode == RalviNexCommand.REBUILD)
		{
			if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDREBUILD_CONFIRM","Warning : This will rebuild the Physical Drive ! Are you sure ?")))
			{
				return false;
			}
		}
		
		if(opcode == MR_DCMD.MR_DCMD_PD_REPROVISION || opcode == MR_DCMD.MR_DCMD_PD_RECOVER_LOCKED)
		{
			ConfirmSecureEraseDialog esd = new ConfirmSecureEraseDialog(this);
			esd.buildUI();
			if(esd.getSelectedOption() == 0){return true;}
			else return false;
		}
		
		return true;
	}
	
	
	/**
	 * Runs checks for some opcodes first, any of which can cancel by returning. A copy-back start
	 * is refused with the preserved-cache dialog while the controller reports pinned cache. A
	 * dedicated spare on a secured drive warns if any chosen array is not FDE encrypted. Moving an
	 * OS drive from state 64 back to unconfigured good asks for confirmation.
	 */
	public void issueOperation(OperationDetails opd)
	{
		if(opd.getOpcode() == MR_DCMD.MR_DCMD_PD_COPYBACK_START)
		{
			int checkBackupStatus = this.parent.getAdapterInfo().getCacheIsPinned();
			if (checkBackupStatus != 0)
			{
				new PreservedCachePresent();	
				return;
			}
		}
		
		else if(opd.getOpcode() == RalviNexCommand.MAKE_DEDICATED_HOTSPARE)
		{
			ArrayHelper ar[] = null;
			boolean isReprovisioning = false;
			// The parameter here is the Vector of ArrayHelpers put in place by addOperation's
			// dedicated-spare branch.
			Vector drives = (Vector)opd.getParam();
			ar = new ArrayHelper[drives.size()];
			for(byte i=0;i<drives.size();i++)
			{
				ar[i] = (ArrayHelper)drives.get(i);
				if(ar[i].isFDEEncrypted() == false && isEncrypted() == true)
				{
					isReprovisioning = true;
				}
			}
			// Only the NO answer stops the operation; any other result of the dialog lets it
			// continue.
			if (isReprovisioning == true)
			{
				int selection = JOptionPane.showConfirmDialog( null, Resource.getString("WARN_REPROVISIONING_ON_SECURED_FDE_DISK"), Resource.getString("TITLE_WARN_REPROVISIONING_ON_SECURED_FDE_DISK"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
				if(selection == JOptionPane.NO_OPTION)
					return;
			}
		}
		else if(opd.getOpcode() == RalviNexCommand.CHANGE_USAGE )
		{
			byte usage = ((Integer)opd.getParam()).byteValue();
	
			if(this.phDevice.getState()  == 64  && (usage ==(byte)RalviNexCommand.USAGE_MAKE_JBOD_UNCONFIGURED_GOOD) && isOSDrive(phDevice) == true)
			{
				if(!CustomMsgBox.confirmWithCheck("This is an OS drive. Are you sure you want to continue?"))
					return;
			}
		}
		
		try
			{
			    // busy is set before the fire, and the finally block restores ready whether the
			    // operation succeeds, fails or throws something else.
			    VivaldiStartupDialog.mainScreen.busy();
				phDevice.fireOperation(opd);
			}
			catch (VKOperationFailedException e)
			{
				// Failure reporting depends on the opcode. Opcode 11 shows the dedicated-spare
				// message. A copy-back start shows the error and stores the exception as the
				// entry's parameter. Make-spare restores the dedicated or global opcode from the
				// MR_SPARE parameter's type. Any other opcode shows a generic message with the
				// error code in hex.
				if ((opd.getOpcode()  == 11))
				{
					new CustomMsgBox(Resource.getString("MSG_DEDICATEDHSP_FAILED","Can not make dedicated hotspare : Error Code : ") + "0x"+e.GetErrorCode());
				}
				else if(opd.getOpcode() == MR_DCMD.MR_DCMD_PD_COPYBACK_START)
				{
					CustomMsgBox.errorMsg(e);	
					opd.setParameter(e);
				}
				else if(opd.getOpcode() == MR_DCMD.MR_DCMD_CFG_MAKE_SPARE)
				{
					// On failure, restore the spare opcode matching the spare type
					if(((MR_SPARE)opd.getParam()).getspareType_MR_SPARE1().getisDedicated() == (char)1)
					{
						opd.setOpcode(RalviNexCommand.MAKE_DEDICATED_HOTSPARE);
					}
					else if(((MR_SPARE)opd.getParam()).getspareType_MR_SPARE1().getisDedicated() == (char)0)
					{
						opd.setOpcode(RalviNexCommand.MAKE_GLOBAL_HOTSPARE);
					}

					CustomMsgBox.errorMsg(e);
				}
				else
				{
					String msg = Resource.getString("MSG_UNKNOWN_ERROR","Operation Failed")+ " : ErrorCode = " + "0x" + Integer.toHexString(e.GetErrorCode());
					new CustomMsgBox(msg);
				}
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				VivaldiStartupDialog.mainScreen.ready();
			}	
			
	}
	
	/* (non-Javadoc)
	 * @see GUIHelper.GUIHelperInterface#getProgressInfo()
	 */
	public ProgressInfo getProgressInfo()
	{		
		OperationDetails opd = new OperationDetails(7,null);
		try{
			phDevice.fireOperation(opd);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		MR_PD_PROGRESS progress = (MR_PD_PROGRESS) opd.getParam();
		ProgressInfo progInfo = new ProgressInfo();
		
		
		//Clear Operation
		if(progress.getactive_MR_PD_PROGRESS1().getclear() != 0)
		{
			progInfo.value = progress.getclear().getprogress();
			progInfo.text = Resource.getString("OPERATION_CLEAR_TEXT","Clear"); 
			// Clear and patrol read both set opCode and abortOpCode to -1, while rebuild and
			// copy-back give real opcodes.
			progInfo.abortOpCode = -1;
			progInfo.opCode = -1;
			progInfo.elapsedSecs = progress.getclear().getelapsedSecs();
			progInfo.estimatedSecs = progress.getclear().getEstimatedSecs();
			return progInfo;
		}
		//Patrol Read
		else if(progress.getactive_MR_PD_PROGRESS1().getpatrol() != 0)
		{
			progInfo.value = progress.getpatrol().getprogress();
			progInfo.text = Resource.getString("OPERATION_PATROLREAD_TEXT","Patrol Read"); 
			//Abort for Patrol is not possible.
			progInfo.opCode = -1;
			progInfo.abortOpCode = -1;
			progInfo.elapsedSecs = progress.getpatrol().getelapsedSecs();
			progInfo.estimatedSecs = progress.getpatrol().getEstimatedSecs();
			return progInfo;
		}
		//Rebuild
		else if(progress.getactive_MR_PD_PROGRESS1().getrbld() == 1)
		{
			progInfo.opCode = RalviNexCommand.REBUILD;
			progInfo.value = progress.getrbld().getprogress();
			progInfo.text = Resource.getString("OPERATION_REBUILD_TEXT","Rebuild");
			progInfo.abortOpCode = 6;
			progInfo.elapsedSecs = progress.getrbld().getelapsedSecs();
			progInfo.estimatedSecs = progress.getrbld().getEstimatedSecs();
			return progInfo;
		}
		//Copy Back
		else if(progress.getactive_MR_PD_PROGRESS1().getCopyBack() != 0)
		{			
			String text = Resource.getString("OPERATION_COPYBACK_TEXT","Replacing");
	
			// The source drive is found by getCopyBackSourceHelper, and its text with enclosure is
			// appended, so the bar reads "Replacing <source>".
			PhysicalDriveHelper pdHelper =  getCopyBackSourceHelper();
			if(pdHelper != null)
			{
				text += " " + pdHelper.getText(true);
			}
			
			progInfo.opCode = MR_DCMD.MR_DCMD_PD_COPYBACK_START;
			// Copy-back progress is read from the rebuild progress fields. Its abort opcode is
			// MR_DCMD_PD_COPYBACK_ABORT.
			progInfo.value = progress.getrbld().getprogress();
			progInfo.text = text;
			progInfo.abortOpCode = MR_DCMD.MR_DCMD_PD_COPYBACK_ABORT;
			progInfo.elapsedSecs = progress.getrbld().getelapsedSecs();
			progInfo.estimatedSecs = progress.getrbld().getEstimatedSecs();
			return progInfo;
		}
		else
		{
			return null; 
		}
	}
	
	
	/**
	 * Rows that have only a name act as section headings. Rows always appear in the same order:
	 * general, enclosure (when enclosureID is not -1), slot, then security. Each row's description
	 * repeats its name.
	 */
	public ArrayList getPropertyList()
	{
		ArrayList list = new ArrayList();
		PropertyInfo info;
		
		/* General Properties */
		info = new PropertyInfo();
		info.name = Resource.getString("PROP_GENERAL","<html><b>General:</b></html>");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_USABLE_CAPACITY_TEXT","Usable Capacity");
		info.value = KernelConstants.getConvertedSize(pdInfo.getcoercedSize());
		info.description = Resource.getString("PROPERTY_USABLE_CAPACITY_TEXT","Usable Capacity");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_RAW_CAPACITY_TEXT","Raw Capacity");
		info.value = KernelConstants.getConvertedSize(pdInfo.getrawSize());
		info.description = Resource.getString("PROPERTY_RAW_CAPACITY_TEXT","Raw Capacity");
		list.add(info);

		// The importable row appears only for foreign drives on adapters of type 3.
		if(phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 1 && ((SASAdapter)parent.getDeviceObject()).getAdapterType() == 3)
		{
			info = new PropertyInfo();
			info.name = Resource.getString("PROPERTY_IMPORTABLE_TEXT" );
			info.value = getImportableValue();
			info.description = Resource.getString("PROPERTY_IMPORTABLE_TEXT");
			list.add(info);
		}
		// On type 3 adapters any nonzero not-certified value shows Certified: No. On other
		// adapters the row appears only for supported drives whose flag is exactly 1.
		if((((SASAdapter)parent.getDeviceObject()).getAdapterType() == 3) && pdInfo.getNotCertified() != 0) {
			info = new PropertyInfo();
			info.name = Resource.getString("PROPERTY_CERTIFIED_TEXT");
			info.value = Resource.getString("PROPERTY_NO_TEXT");
			info.description = Resource.getString("PROPERTY_CERTIFIED_TEXT");
			list.add(info);			
		}
		else {
			char notCertified = (char) pdInfo.getNotCertified();
			if(pdInfo.getnotSupported() == (char)0 && notCertified == (char) 1) {
				info = new PropertyInfo();
				info.name = Resource.getString("PROPERTY_CERTIFIED_TEXT","Certified");
				info.value = Resource.getString("PROPERTY_NO_TEXT" , "No");
				info.description = Resource.getString("PROPERTY_CERTIFIED_TEXT","Certified");
				list.add(info);
			}	
		}
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_PRODUCTID_TEXT","Product ID");
		info.value = phDevice.getProductInfo();
		info.description = Resource.getString("PROPERTY_PRODUCTID_TEXT","Product ID");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_VENDORINFO_TEXT","Vendor ID");
		info.value = phDevice.getVendorInfo();
		info.description = Resource.getString("PROPERTY_VENDORINFO_TEXT","Vendor ID");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_DEVICEID_TEXT","Device ID");
		info.value = phDevice.getDeviceId() + "";
		info.description = Resource.getString("PROPERTY_DEVICEID_TEXT","Device ID");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_STATUS_TEXT","Status");
		info.value = getState();
		info.description = Resource.getString("PROPERTY_STATUS_TEXT","Status");
		list.add(info);
		
		if(pdInfo.getmediatype() == (char)0x01)
		{
		    info = new PropertyInfo();
		    info.name = Resource.getString("PROPERTY_DRIVE_TYPE_TEXT","Drive Type");
		    info.value = Resource.getString("PROPERTY_SOLID_STATE_DRIVE_TEXT", "Solid State Drive") + " (" + getPDDriveType() + ")";
		    info.description = Resource.getString("PROPERTY_DRIVE_TYPE_TEXT","Drive Type");
		    list.add(info);
		}
	
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_DEVICESPEED_TEXT","Drive Speed");
		info.value = getDeviceLinkSpeed(pdInfo.getdeviceSpeed());
		info.description = Resource.getString("PROPERTY_DEVICESPEED_TEXT","Drive Speed");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_LINKSPEED_TEXT","Negotiated Link Speed");
		info.value = getDeviceLinkSpeed(pdInfo.getlinkSpeed());
		info.description = Resource.getString("PROPERTY_LINKSPEED_TEXT","Negotiated Link Speed");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT","SCSI Device Type");
		char scsiDevType = pdInfo.getscsiDevType();
		
		// Only the device types 5, 0 and 1 are named; any other type leaves the value unset on a
		// row that is still added.
		if(scsiDevType == (char)5)
		{
			info.value = Resource.getString("DEV_CDROM_TEXT","CDROM");
		}
		else if(scsiDevType == (char)0)
		{
			info.value = Resource.getString("DEV_DIRECT_TEXT","Disk");
		}
		else if(scsiDevType == (char)1)
		{
			info.value = Resource.getString("DEV_TAPE_TEXT","TAPE");
		}
		info.description = Resource.getString("PROP_SCSIDEVTYPE_TEXT","SCSI Device Type");
		list.add(info);
		
		// Adds one SAS address row per path count. An index past the address array gives an empty
		// value. Example: count 2 with a single address 0x1a gives "0x1A" for path 0 and "" for
		// path 1.
		int pathCount = pdInfo.getpathInfo_MR_PD_INFO1().getcount();
		for(int i=0; i< pathCount; i++)
		{
			info = new PropertyInfo();
			info.name = Resource.getString("PROP_PDSASADDR_TEXT","SAS Address") + " " + (i) ;
			if(i < pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length)
			{
				info.value = "0x" + Long.toHexString(pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr()[i]).toUpperCase();
			}
			else
			{
				info.value = "";
			}
			info.description = info.name;
			list.add(info);
		}

		// Temperature is read only while the power state is 0, and it is skipped when
		// getTemperature returns -1. Example: 40 gives 40 × 1.8 + 32 = 104.0, shown as "40 C(104.0
		// F)".
		if(pdInfo.getPowerState() == 0) {
			int temperature = getTemperature();
			if(temperature != -1) {
				float temperatureF = (float) (temperature * 1.8) + (float) 32; 			
				info = new PropertyInfo();
				info.name = Resource.getString("PROPERTY_PD_TEMPERATURE", "Temperature");
				info.description = Resource.getString("PROPERTY_PD_TEMPERATURE", "Temperature");
				info.value = temperature + " C" +"(" + temperatureF + " F"+")";
				list.add(info);
			}
		}
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_POWER_STATUS", "Power Status");
		info.description = Resource.getString("PROPERTY_POWER_STATUS", "Power Status");
		// Uses the same mapping as getPDPowerState, so any value not listed reads On.
		if(pdInfo.getPowerState() == 0) {
			info.value = Resource.getString("PROPERTY_POWERSAVE_ON","On");
		}
		else if(pdInfo.getPowerState() == -1) {
			info.value = Resource.getString("PROPERTY_TRANSITIONING","Transitioning");
		}
		else if(pdInfo.getPowerState() == 1 || pdInfo.getdisabledForRemoval() == (char)1) {
			info.value = Resource.getString("PROPERTY_POWER_SAVE","Powersave");
		}
		else {
			//Power Status should not be off.
			info.value = Resource.getString("PROPERTY_POWERSAVE_ON","On");
		}
		
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_REVLEVEL_TEXT","Revision Level");
		info.value = phDevice.getProductRevisionLevel();
		info.description = Resource.getString("PROPERTY_REVLEVEL_TEXT","Revision Level");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_MEDIACOUNT_TEXT","Media Error Count");
		info.value = pdInfo.getmediaErrCount() + "";
		info.description = Resource.getString("PROPERTY_MEDIACOUNT_TEXT","Media Error Count");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_PREDFAILCOUNT_TEXT","Pred Fail Count");
		info.value = pdInfo.getpredFailCount() + "";
		info.description = Resource.getString("PROPERTY_PREDFAILCOUNT_TEXT","Pred Fail Count");
		list.add(info);
		
		if(enclosureID != (short)-1)
		{
			info = new PropertyInfo();
			info.name = Resource.getString("PROP_ECLPROP","<html><b>Enclosure Properties:</b></html>");
			list.add(info);
			
			info = new PropertyInfo();
			info.name = Resource.getString("PROPERTY_ENCLOSUREID_TEXT","Enclosure ID");
			info.description = Resource.getString("PROPERTY_ENCLOSUREID_TEXT","Enclosure ID");
			info.value = enclosureID + "";
			list.add(info);
			
			if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 1)
			{
				// For adapter type 1 this row is added even when no enclosure helper matched, in
				// which case its value is left unset.
				info = new PropertyInfo();
				info.name = Resource.getString("PROPERTY_ENCLOSUREMODEL_TEXT","Enclosure Model");
				info.description = Resource.getString("PROPERTY_ENCLOSUREMODEL_TEXT","Enclosure Model");
				if(this.enclosureHelper != null)
				{
					if(this.enclosureHelper.isBackplane())
					{
						info.value = Resource.getString("ENCL_BACKPLANE_TEXT","Backplane");
					}
					else
					{
						info.value = ((SASEnclosure) this.enclosureHelper.getDeviceObject()).getProductInfo();
					}
				}
				list.add(info);
			}
			if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 1)
			{
				info = new PropertyInfo();
				info.name = Resource.getString("PROPERTY_ENCLLOCATION_TEXT","Enclosure Location");
				info.value = getenclLocation() ;
				info.description = Resource.getString("PROPERTY_ENCLLOCATION_TEXT","Enclosure Location");			
				list.add(info);
			}
			
			// Position is shown only for daisy-chained enclosures, and the connector only for
			// enclosures that are not backplanes, in both cases on adapter type 1.
			if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 1 &&  this.enclosureHelper != null && this.enclosureHelper.isDaisyChain())
			{
				info = new PropertyInfo();
				info.name = Resource.getString("PROPERTY_ENCLPOSITION_TEXT","Enclosure Position");
				info.value = getPosition();
				info.description = Resource.getString("PROPERTY_ENCLPOSITION_TEXT","Enclosure Position");
				list.add(info);
			}
			
			if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 1 && this.enclosureHelper != null && !this.enclosureHelper.isBackplane())
			{
				info = new PropertyInfo();
				info.name = Resource.getString("PROPERTY_CONNECTOR_TEXT","Connector");
				info.value = getConnectorname();
				info.description = Resource.getString("PROPERTY_CONNECTOR_TEXT","Connector");
				list.add(info);
			}
		}
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_SLOT_NUMBER","Slot Number");
		info.value = (int)pdInfo.getslotNumber() + "";
		info.description = info.name;
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROP_DSPROP","<html><b>Drive Security Properties:</b></html>");
		list.add(info);
		
		info = new PropertyInfo();
		info.name = Resource.getString("PROPERTY_FDE_CAPABLE_TEXT","Full Disk Encryption capable");
		info.description = info.name;
		if(isFDECapable())
			info.value = Resource.getString("PROPERTY_YES_TEXT","Yes"); 
		else
			info.value = Resource.getString("PROPERTY_NO_TEXT","No");
		list.add(info);		
			

		if(parent.isSecuritySupported())
		{
			info = new PropertyInfo();
			info.name = Resource.getString("PROPERTY_SECURED_TEXT","Secured");
			info.description = info.name ;
			info.value = "";
			// With OEM_TYPE 2561 on an FDE-only controller, drives that are not FDE capable show
			// N/A instead of Yes or No.
			if(VivaldiStartupDialog.OEM_TYPE == 2561 && parent.isOnlyFDESupported()){
				if(!(((SASPhysicalDrive)getDeviceObject()).getInformation().getSecurity_MR_PD_INFO().getFDECapable())){
					info.value = Resource.getString("PROPERTY_N/A_TEXT");
				}
				else if(isEncrypted())
				{
					info.value = Resource.getString("PROPERTY_YES_TEXT","Yes"); 
				}
				else
				{
					info.value = Resource.getString("PROPERTY_NO_TEXT","No");
				}
			}
			else if(isEncrypted())
			{
				info.value = Resource.getString("PROPERTY_YES_TEXT","Yes"); 
			}
			else
			{
				info.value = Resource.getString("PROPERTY_NO_TEXT","No");
			}
			list.add(info);
		}
		
		// The security method row appears only when security is supported, the controller is not
		// FDE-only, and the drive is secured and not foreign.
		if(parent.isSecuritySupported() && !parent.isOnlyFDESupported() && isEncrypted() && phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign()!=(byte)1)
		{
			info = new PropertyInfo();
			info.name = Resource.getString("PROPERTY_DRV_SECURITY_METHOD_TEXT","Drive security method");
			info.description = info.name ;
			info.value = getEncryptionMethodDesc();
			list.add(info);
		}
		return list;
	}
	
	/**
	 * Returns No only for a foreign drive whose allowed operations forbid import, and Yes
	 * otherwise. It returns null if reading the drive or its operations throws.
	 */
	public String getImportableValue()
	{
		try 
		{
			if(phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 1 && phDevice.getAllAllowedOperations().isforeignImportNotAllowed())
			{ 
				return( Resource.getString("PROPERTY_NO_TEXT" ));
			}
			else 
			{
				return( Resource.getString("PROPERTY_YES_TEXT" ));
			}	
		}
		catch (Exception e) { 
		return null;
		}
	}
	
	/* (non-Javadoc)
	 * @see GUIHelper.GUIHelperInterface#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable arg0, Object arg1)
	{
		NotifyObject notifyObject = (NotifyObject) arg1;
		// The fixed offset is subtracted so that the switch can list small event codes.
		int event =  notifyObject.getNotifyCode() - 1056768;
		
		pdInfo = phDevice.getInformation();
		
		switch(event)
		{
			
			case 91:
			case 112:
			case 114:
			case 115:
			case 276:
			case 277:
			case 278:
			case 279:
			case 280:
			case 281:
			case 282:
			case 288:
			case 289:
			case 293:
			case 294:
			case 295:
			case 318:
			case 320:
			case 331:
				parent.notifyMethod(arg1);	
				VivaldiStartupDialog.mainScreen.getPhysicalTree().repaint();
				VivaldiStartupDialog.mainScreen.getLogicalTree().repaint();
				break;
				
			default:
				break;
		}
		
		setChanged();
		notifyObservers(arg1);
	}

	/* (non-Javadoc)
	 * @see GUIHelper.GUIHelperInterface#getParent()
	 */
	public GUIHelperInterface getParent() {
		return this.parent;
	}
	
	/**
	 * Returns null if the layout query throws anything.
	 */
	public Vector getUsageDetails()
	{
		Vector usageDetails = null;
		
		try
		{
			usageDetails = phDevice.getGraphicalLayoutInformation();
		}
		catch (VKOperationFailedException e)
		{
			return null;
		}
		catch (Exception e)
		{
			return null;
		}
		
		return usageDetails;
	}

	public int getEnclosureID() {
		return this.enclosureID;
	}

	/**
	 * Gives the failed image for states 1, 17 and 16 (Unconfigured Bad, Failed and Offline in
	 * getState), and null for any other state.
	 */
	@Override
	public ImageIcon getStatusIcon() {
		ImageIcon errIcon = null;
		
		short devState = phDevice.getState();
				
		switch(devState)
		{
		case 1:
		case 17:
		case 16:
			errIcon = getImageIcon(Resource.getString("FAILED_IMAGE","failed.png"));
		}
		
		return errIcon;
	}

	public int getStatus() {
		return phDevice.getState() ;
	}

	/**
	 * The status is always read live from the drive in getStatus, so nothing is stored here.
	 */
	public void setStatus(int status) {
	
	}

	/**
	 * A drive in state 24 looks for its destination, a drive in 32 whose partner id is this drive,
	 * and reads "Replacing with X" or else Online. A drive in state 32 looks for its source in
	 * state 24 and reads "Replacing X" or else "Copyback in progress". Other states give null.
	 */
	private String getCopyBackState()
	{
		String status = null;
		short pdState = this.phDevice.getState();
		if(pdState == 24)
		{
			PhysicalDriveHelper pdHelper =  getCopyBackDestinationPDHelper();
			if(pdHelper != null)
			{
				String strReplacing = Resource.getString("80886","Replacing with ");
				status = strReplacing + pdHelper.getCopyBackPDText();
			}else {
				status = Resource.getString("PD_STATE_ONLINE","Online");
			}
		}
		else if(pdState == 32)
		{
				PhysicalDriveHelper pdHelper =  getCopyBackSourceHelper();
				if(pdHelper != null)
				{
					String strReplacing = Resource.getString("80886","Replacing ");
					status = strReplacing + pdHelper.getCopyBackPDText();
				}else {
					status = Resource.getString("COPY_BACK_IN_PROGRESS","Copyback in progress");
				}
		}

		return status;
	}
	
	/* returns the vector of physical drives elgible for copyback of this device */
	public Vector getEligibleCopyBackDrives()
	{
		PhysicalDriveHelper[] pds = null;
		ArrayList<SASPhysicalDrive> ldPDList = null;
		
		Vector toRet = null;
		boolean flag = true;
		SASPhysicalDrive sasPD[] = null;
		SASArray arr = phDevice.getSASArray();
		ArrayList list = phDevice.getLogicalDriveList();

		int allowMixSSDHDDInLD = 0;
		int allowMixInLD = 0;	
		int allowSSDMixInLD = 0;
	
		
		if( (phDevice.getState() == 24) && arr != null && list != null && list.size() != 0)
		{
			ArrayHelper eligibleArr = null;
			ArrayHelper[] ar = this.parent.getArrays();
			for(short i=0; i<ar.length; i++)
			{
				if(ar[i].getDeviceObject().equals(arr) == true)
				{
					eligibleArr = ar[i];
					break;
				}
			}
		
			// Members come from the first logical drive only. Null slots are counted and then
			// skipped while copying, so the array is sized exactly. Example: [A, null, B] gives
			// count 2 and sasPD {A, B}.
			ldPDList = ((SASLogicalDrive) list.get(0)).getConstituentPDList();
			int count = 0;
			for(short k=0; k<ldPDList.size(); k++)
			{
				if(ldPDList.get(k)!=null)
				count++;
			}
			sasPD = new SASPhysicalDrive[count];
			int l = 0;
			for(short k=0; k<ldPDList.size(); k++)
			{
				if(ldPDList.get(k)!=null)
				{
					sasPD[l] = ldPDList.get(k);
					l++;
				}
			}
			
			AdapterHelper parent = (AdapterHelper)this.getParent();
			pds = parent.getPhysicalDrives();
			
			// A value of 0 in any of these controller flags forbids that kind of media or
			// interface mix within a logical drive.
			allowMixSSDHDDInLD = ((SASAdapter)(this.phDevice.parent())).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
			allowMixInLD = ((SASAdapter)(this.phDevice.parent())).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
			allowSSDMixInLD = ((SASAdapter)(this.phDevice.parent())).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();
			long arraySize = arr.getSmallestPDSize();
			MR_SPARE[] spArray = null;
			// If the spare read fails, spArray stays null and only spares dedicated to this array
			// can still qualify.
			try
			{
				spArray = ((SASAdapter) phDevice.parent()).readSpareInfo();
			}
			catch (VKOperationFailedException e)
			{
			}
			catch (VKNotRespondingException e)
			{
			}
			
			if(pds != null && pds.length > 0)
			{
				toRet = new Vector();
				
				for(int i=0; i<pds.length; i++)
				{
					SASPhysicalDrive pDrive = (SASPhysicalDrive) pds[i].getDeviceObject();
					
					if(pDrive.getState()==0 && pDrive.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() != 1)
					{
						if(pDrive.getInformation().getcoercedSize() >= arraySize)
						{
							flag = true;
							// checking mixed parameters
							for(short j=0; j<sasPD.length; j++)
							{
								if(pds[i].getmediaType() == (char)0 && sasPD[j].getMediatype() == (char)0)
								{
									if(allowMixInLD == 0)
									{
										if(pDrive.getDriveType() != sasPD[j].getDriveType())
										{
											flag  = false;
											break;
										}
									}
								}
								else if(pds[i].getmediaType() == (char)0 && sasPD[j].getMediatype() == (char)1)
								{
									if(allowMixSSDHDDInLD == 0)
									{
										flag = false;
										break;
								
									}
								}
								else if(pds[i].getmediaType() == (char)1 && sasPD[j].getMediatype() == (char)0)
								{
									if(allowMixSSDHDDInLD == 0)
									{
										flag = false;
										break;
								
									}
								}
								else if(pds[i].getmediaType() == (char)1 && sasPD[j].getMediatype() == (char)1)
								{
									if(allowSSDMixInLD == 0)
									{
										if(pDrive.getDriveType() != sasPD[j].getDriveType())
										{
											flag  = false;
											break;
										}
									}
								}
							}// end checking mixed parameters

							if(flag == true)
							{
								// When the array uses encryption and is an FDE-only drive group,
								// the candidate must also be FDE capable.
								if(getEncryptionMethod() != 0   && eligibleArr != null )
								{				
									if(eligibleArr.isFDEOnlyDriveGroup() == true)
									{
										flag = pds[i].isFDECapable();
									}
								}
							}
                            if(flag == true){
                                toRet.add(pds[i]);
                                }
                        }
					}
                                else if(pDrive.getState()==2)
                                {
                                    if(pDrive.getInformation().getcoercedSize() >= arraySize)
                                    {
                                         // A spare dedicated to this drive's array is accepted
                                         // straight after the size check, without the mix or FDE
                                         // checks.
                                         if(isHotSpareDedicatedToThisPDArray(pDrive) == true)
                                         {
                                             toRet.add(pds[i]);
                                             continue;
                                         }
                                         if(spArray !=null && spArray.length > 0)
                                         {
					    for(int k=0;k<spArray.length;k++)
						{
							flag = true;

						if(spArray[k].getref().getdeviceId() == pDrive.getDeviceId())
						{
						if(spArray[k].getspareType_MR_SPARE1().getisDedicated() != (char)1)
							{
								if(spArray[k].getspareType_MR_SPARE1().getisEnclAffinity() != 0)
								{
								}
								if(getEncryptionMethod() != 0   && eligibleArr != null && eligibleArr.isFDEOnlyDriveGroup())
								{
									flag = pds[i].isFDECapable();
								}
								if(flag == true)
								{
									if(parent.isDriveMixAllowed(pDrive,this.phDevice, false) == true)
									{
										toRet.add(pds[i]);
									}
								}								
							}
							}
						}//end for
					}//end if(spArray!=null...)
				}//end if
			} 
                    }
		}
		}
		return toRet;
	}

	/* Returns the helper of the drive this physical drive is being copied back to */
	public PhysicalDriveHelper getCopyBackDestinationPDHelper()
	{
		if(pdInfo == null)
			return null;
		if(parent == null)
			return null;
		
		short partnerDeviceID = pdInfo.getcopyBackPartnerId();
		
		PhysicalDriveHelper[] pds = parent.getPhysicalDrives();
		
		if(pds != null && pds.length > 0)
		{
			for(int i=0; i<pds.length; i++)
			{
				if(pds[i].getDeviceObject().getState() == 32)
				{
                                    if(((SASPhysicalDrive)pds[i].getDeviceObject()).getInformation().getcopyBackPartnerId()==this.phDevice.getDeviceId())
                                                return pds[i];
				}
			}
		}
		
		return null;
	}

	/* Returns the helper of the drive this physical drive is being copied back from */
	public PhysicalDriveHelper getCopyBackSourceHelper()
	{
		if(pdInfo == null)
			return null;
		if(parent == null)
			return null;
		
		short partnerDeviceID = pdInfo.getcopyBackPartnerId();
		
		PhysicalDriveHelper[] pds = parent.getPhysicalDrives();
		
		if(pds != null && pds.length > 0)
		{
			for(int i=0; i<pds.length; i++)
			{
				if(pds[i].getDeviceObject().getState() == 24)
				{
                                    if(((SASPhysicalDrive)pds[i].getDeviceObject()).getInformation().getcopyBackPartnerId()==this.phDevice.getDeviceId())
                                                return pds[i];
				}
			}
		}
		
		return null;
	}
	
        /*This methods returns true if the selected Physical Drive is Hot Spare to the PD Array selected.*/
        private boolean isHotSpareDedicatedToThisPDArray(SASPhysicalDrive selectedPD)
        {
            boolean isHotSpare = false;
            ArrayList selHotSpList = phDevice.getSASArray().getDedicatedPhysicalDriveList();
            if(selHotSpList != null && selHotSpList.size() > 0)
                for(int i = 0;i < selHotSpList.size(); i++)
                    if(((SASPhysicalDrive)selHotSpList.get(i)).getDeviceId() == selectedPD.getDeviceId())
                    {
                        isHotSpare = true;
                        return isHotSpare;
                    }
            return isHotSpare;
        }

	public boolean isFDECapable()
	{
		return pdInfo.getSecurity_MR_PD_INFO().getFDECapable();
	}
	
	/**
	 * With an array, the method is the encryption type of the array's first logical drive, or 0 if
	 * it has none. Without an array, it is 1 when the drive is secured and FDE is enabled. Any
	 * exception leaves 0. getEncryptionMethodDesc names 1 and 2 and gives an empty string for
	 * other values.
	 */
	public byte getEncryptionMethod()
	{
		byte encryptionMethod = 0;
		
		try
		{
			SASArray arr = phDevice.getSASArray();
			if(arr != null)
			{
				ArrayList ldList = arr.getLogicalDriveList();
			 	Iterator ldItr= ldList.iterator();
				if(ldItr.hasNext())
				{
					SASLogicalDrive logDrive = (SASLogicalDrive) ldItr.next();				
					encryptionMethod = logDrive.getInformation().getldConfig().getparams().getEncryptionType();
				}
			}
			else
			{
				if(isEncrypted() && phDevice.getInformation().getSecurity_MR_PD_INFO().getFdeEnabled())
					encryptionMethod = 1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return encryptionMethod;
	}
	
	/**
	 * Reads the secured flag from the drive's current info rather than from the cached pdInfo.
	 */
	public boolean isEncrypted()
	{		
		if(this.phDevice.getInformation().getSecurity_MR_PD_INFO().getSecured() == true)
			return true;
		else
			return false;
	}
	
	public String getEncryptionMethodDesc()
	{
		byte encryptionMethod = getEncryptionMethod();
		
		String  encrMethodDesc = "";
		
		if(encryptionMethod == 1)
		{
			encrMethodDesc =  Resource.getString("DESC_ENCRYPTION_METHOD_FDE","Full disk encryption");
		} 
		else if(encryptionMethod == 2)
		{
			encrMethodDesc =  Resource.getString("DESC_ENCRYPTION_METHOD_CTRL","Controller-based encryption");
		} 
		
		return encrMethodDesc;
	}

	/*This method returns the physical drive description in forms of Enclosure ID, Slot Number and Space capacity*/
	public String getCopyBackPDText()
    {
	   StringBuffer buf = new StringBuffer();
	    
	      SASEnclosure encl =null; 
	      if(this.enclosureHelper != null)
		{
		    encl = (SASEnclosure) this.enclosureHelper.getDeviceObject();
		}
		
	      if(encl != null)
		{
		    if(this.enclosureHelper.isBackplane())
			{
			    buf.append(Resource.getString("ENCL_BACKPLANE_TEXT","Backplane"));
			    buf.append(" (");
			    buf.append(encl.getDeviceId());
			    buf.append("), ");
			}
		    else if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 1)
			{
			    buf.append(Resource.getString("ENCLOSURE_TEXT","Enclosure"));
			    buf.append(": ");
			    buf.append(encl.getProductInfo());
			    buf.append(" (");
			    buf.append(encl.getDeviceId());
			    buf.append("), ");
			}
		    else
			{
			    buf.append(Resource.getString("ENCLOSURE_TEXT","Enclosure"));
			    buf.append(" (");
			    buf.append(encl.getDeviceId());
			    buf.append("), ");
			}
		}
	      
	      char slotNumber = this.phDevice.getInformation().getslotNumber();
	      
	      buf.append(Resource.getString("ENCL_SLOT_TEXT","Slot"));
	      buf.append(": ");
	      buf.append((int)slotNumber);
	      buf.append(", ");
	      if(pdInfo.getmediatype() == (char)0x01)
		  {
		      buf.append(Resource.getString("SSD_TEXT", "SSD"));
		      buf.append(" (");
		      buf.append(getPDDriveType());
		      buf.append(")");
		  }
		else
		{
		      buf.append(getPDDriveType());
		}
	      buf.append(", ");		
	      buf.append(KernelConstants.getConvertedSize(pdInfo.getrawSize()));
	      String strPowerSave = getPowerState();
		if(!(strPowerSave.equalsIgnoreCase(""))) {
			buf.append(" - ");
			buf.append(strPowerSave);
	 }
	      return buf.toString();	      	      	
    }
	
	public void setArrayHelper(ArrayHelper arr)
	{
		m_arrayHelper = arr;
	}
	public char getmediaType() {
		return this.pdInfo.getmediatype();
	}
	/**
	 * Scans the arrays for the first one that reports a missing drive and is no larger than this
	 * drive. An encrypted FDE-only group also needs this drive to be FDE capable. The same mix
	 * rules as copy-back are then checked against the array's drives. Example: array A fails the
	 * mix check and array B passes, giving true; if the last array examined fails, the result is
	 * false.
	 */
	private boolean isReplaceMisingDriveAllowed()
	{
		ArrayHelper[] arHelp = parent.getArrays();
		
		boolean actionAllowed = false;
		
		int allowMixSSDHDDInLD = 0;
		int allowMixInLD = 0;
		int allowSSDMixInLD= 0;
		
		allowMixSSDHDDInLD = ((SASAdapter)(phDevice.parent())).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
		allowMixInLD = ((SASAdapter)(phDevice.parent())).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
		allowSSDMixInLD = ((SASAdapter)(phDevice.parent())).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();
		
		loop1:for(short i=0; i <arHelp.length; i++)
		{
			if(((SASArray)arHelp[i].getDeviceObject()).checkForMissingPhysicalDrive() == true && this.phDevice.getSize() >= arHelp[i].getDeviceObject().getSize())
			{
				actionAllowed = true;
				
				if(arHelp[i].isArrayEncrypted() == true && arHelp[i].isFDEOnlyDriveGroup() == true && this.isFDECapable() == false )
				{
					actionAllowed = false;
				}
				
				if(actionAllowed == true)
			{
				PhysicalDriveHelper[] phHelp = arHelp[i].getPhysicalDrives();
	
				loop2:for(short j=0; j<phHelp.length; j++)
				{
					SASPhysicalDrive phDevice1 = (SASPhysicalDrive) phHelp[j].getDeviceObject();
					if(phDevice1.getMediatype() == 0 && this.phDevice.getMediatype() == 0)
	                	{
	                		if(allowMixInLD == 0)
	                		{
	                			if(phDevice1.getDriveType() != this.phDevice.getDriveType())
	                			{
	                				actionAllowed = false;
	                				break loop2;
	                			}
	                		}
						}
					else if(phDevice1.getMediatype() == 0 && this.phDevice.getMediatype() == 1)
	                	{
	                		if(allowMixSSDHDDInLD == 0)
	                		{
	                			actionAllowed = false;
	                			break loop2;
	                		}
	                }
					else if(phDevice1.getMediatype() == 1 && this.phDevice.getMediatype() == 0)
	                {
	                	if(allowMixSSDHDDInLD == 0)
	                	{
	                		actionAllowed = false;
	                		break loop2;
	                	}
					}
					else if(phDevice1.getMediatype() == 1 && this.phDevice.getMediatype() == 1)
		                	{
		                		if(allowSSDMixInLD == 0)
		                		{
		                			if(phDevice1.getDriveType() != this.phDevice.getDriveType())
		                			{
		                				actionAllowed = false;
		                				break loop2;
		                			}
								}
	                }
				}//end loop2
			}//end if(actionAllowed == true)
				if(actionAllowed == true)
					break loop1;
	     }//end checkPD missing
		}//end loop1
		
		return actionAllowed;
	}

	/**
	 * Fires opcode 21 on the drive and uses its int result. -1 means the read threw, and
	 * getPropertyList hides the row in that case.
	 */
	public int getTemperature() {
		OperationDetails opd = new OperationDetails(21,null);
		int temperature = -1;
		try {
            temperature = phDevice.fireOperation(opd);
        }  
		catch (Exception e2){ 
	    }
		
		return temperature;
	}
	/**
	 * Any speed code not listed gives an empty string.
	 */
	private  String getDeviceLinkSpeed(int intspd) {
		String spd = "";
		switch(intspd) {
		case MR_PD_SPEED.MR_PD_SPEED_UNKNOWN:
			spd = "UNKNOWN";
			break;
		case MR_PD_SPEED.MR_PD_SPEED_1p5G:
			spd = "1.5 Gbps";
			break;
		case MR_PD_SPEED.MR_PD_SPEED_3G:
			spd = "3.0 Gbps";
			break;
		case MR_PD_SPEED.MR_PD_SPEED_6G:
			spd = "6.0 Gbps";
			break;
		}
		return spd;
	}
	public void setAsDedicatedHotSpare(boolean isDedHotSpare) {
		this.m_isDedicatedHotSpare = isDedHotSpare;
	}
	
	public boolean isDedicatedHotSpare()
	{
		return this.m_isDedicatedHotSpare;
	}
        /**
         * Splits the label into three table columns: the enclosure and slot text, the media and
         * interface text, and the raw size. No state or power text is included.
         */
        public String[] getTextForTable() {
            String []str = new String[3];
            
              StringBuffer buf = new StringBuffer();
              StringBuffer buf1 = new StringBuffer();
              SASEnclosure encl =null;
              if(this.enclosureHelper != null)
               {
                   encl = (SASEnclosure) this.enclosureHelper.getDeviceObject();
              }

              if(encl != null)
               {
                   if(this.enclosureHelper.isBackplane())
                   {
                       buf.append(Resource.getString("ENCL_BACKPLANE_TEXT","Backplane"));
                       buf.append(" (");
                       buf.append(encl.getDeviceId());
                       buf.append("), ");
                   }
                   else if(((SASAdapter)parent.getDeviceObject()).getAdapterType() == 1)
                   {
                       buf.append(Resource.getString("ENCLOSURE_TEXT","Enclosure"));
                       buf.append(": ");
                       buf.append(encl.getProductInfo());
                       buf.append(" (");
                       buf.append(encl.getDeviceId());
                       buf.append("), ");
                   }
                   else
                   {
                       buf.append(Resource.getString("ENCLOSURE_TEXT","Enclosure"));
                       buf.append(" (");
                       buf.append(encl.getDeviceId());
                       buf.append("), ");
                   }
              }

              char slotNumber = this.phDevice.getInformation().getslotNumber();

               buf.append(Resource.getString("ENCL_SLOT_TEXT","Slot"));
              buf.append(": ");
              buf.append((int)slotNumber);
              str[0] = buf.toString();

              if(pdInfo.getmediatype() == (char)0x01)
                  {
                  buf1.append(Resource.getString("SSD_TEXT", "SSD"));
                  buf1.append(" (");
                  buf1.append(getPDDriveType());
                  buf1.append(")");
                  }
                else
                {
                  buf1.append(getPDDriveType());
                }


              str[1] = buf1.toString();
              str[2] = KernelConstants.getConvertedSize(pdInfo.getrawSize());

              return str;
        }
        
    /**
     * Returns the coerced size, whereas labels and the hot-spare check use the raw size.
     */
    public long getSize()
    {
    	return phDevice.getInformation().getcoercedSize();
    }
    
    public boolean isSSDDrive()
    {
    	if(getmediaType() == (char)0x01)
		{
    		return true;
		}
    	return false;
    }
    
    public boolean isSASDrive()
    {
    	//4- FC
    	//3- SATA
    	//2- SAS
    	if(phDevice.getDriveType() == 2)// 2: SAS
    		return true;
    	else
    		return false;
    }
    
    public boolean isForeign()
    {
    	if(phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 1)
    		return true;
    	return false;
    }
    
    /**
     * Fires opcode 21 on the adapter helper's device to get the drive distribution. For the mapped
     * entry whose drive id matches, it reads the partition info by OS drive number and returns
     * true if any partition's boot indicator is 0x01. Any exception gives false.
     */
    public boolean isOSDrive(SASPhysicalDrive sasPDrive)
    {
    	   OperationDetails opd = new OperationDetails(21, null);
           try
               {
                   getParent().getDeviceObject().fireOperation(opd );
                   SL_DRIVE_DISTRIBUTION_T pArgs = (SL_DRIVE_DISTRIBUTION_T)opd.getParam();
                   for(int i=0;i<pArgs.getmappedDevicesCount();i++)
                       if(pArgs.getmappedDriveInfo()[i].getdriveId() == sasPDrive.getDeviceId()){
                           SL_PARTITION_INFO_T partInfo = sasPDrive.getPartitionInfo(pArgs.getmappedDriveInfo()[i].getosDriveNumber());
                           for(int j=0;j<partInfo.getPartitionCount();j++)
                             if(partInfo.getPartitionDetails()[j].getBootIndicator() == 0x01)
                                      return true;
                        }
                   
               }
           catch (Exception e)
               {
                   e.printStackTrace();
               }
			   return false;
    }
  
    /**
     * Loads the image through the system class path resource lookup. An exception leaves the
     * result null.
     */
    public ImageIcon getImageIcon(String imageName)
    {
    	ImageIcon imageIcon = null ;
    	try {
    		imageIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getSystemResource(imageName)));
        }  catch (Exception e){ 
        }
    	
    	return imageIcon;
    }

	
	public boolean isEKMSecuredLockedDrive()
	{
		if(((SASPhysicalDrive)getDeviceObject()).getInformation().getSecurity_MR_PD_INFO().isEKMNeeded())
		{
			return true;
		}
		return false;
	}
	
	public String getProductID()
	{
		return phDevice.getProductInfo();
	}
	
	public String getVendorID()
	{
		return phDevice.getVendorInfo();
	}

	/**
	 * Unlike getPowerState, the removal flag counts only when the power state is neither 0 nor -1.
	 * Example: power state 0 with the removal flag set gives On here, but Ready To Remove from
	 * getPowerState.
	 */
	public String getPDPowerState()
	{
		String strPDPowerState = "";
		if(pdInfo.getPowerState() == 0) {
			strPDPowerState = Resource.getString("PROPERTY_POWERSAVE_ON","On");
		}
		else if(pdInfo.getPowerState() == -1) {
			strPDPowerState = Resource.getString("PROPERTY_TRANSITIONING","Transitioning");
		}
		else if(pdInfo.getPowerState() == 1 || pdInfo.getdisabledForRemoval() == (char)1) {
			strPDPowerState = Resource.getString("PROPERTY_POWER_SAVE","Powersave");
		}
		else {
			//Power Status should not be off.
			strPDPowerState = Resource.getString("PROPERTY_POWERSAVE_ON","On");
		}
		return strPDPowerState;
	}
}
