/*
 * Adapts one battery backup unit object to the GUI helper interface: it builds the unit's context
 * menu, runs the chosen operation, lists its properties for display and relays the unit's event
 * notifications. The constructor registers this helper as an observer of the unit and caches its
 * information snapshot, and getPropertyList reads that snapshot. The snapshot is only re-read when
 * a refresh or set-learn-properties operation passes through issueOperation. Events from the unit
 * reach update, which forwards some codes to the parent adapter helper and then re-notifies this
 * helper's own observers.
 */
package GUIHelper;

import GUI.PreservedCache.PreservedCachePresent;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_CAPACITY_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_FW_STATUS;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATE;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_MFG_2;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASAdapter.SASBBUInformation;
import RalviNex.SASAdapter.SASBatteryBackUp;

import Services.NetworkToJavaConverter;

import Utils.CustomMsgBox;
import Utils.MenuItemObj;
import Utils.Parser;
import Utils.Resource;

import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;

import javax.swing.ImageIcon;

public class BBUHelper extends Observable implements GUIHelperInterface
{
	/**
	 * Health code read by getStatusIcon and getBatteryStatus: 0 healthy, 1 failed, 2 degraded, 3
	 * needs attention. It is changed only through setStatus.
	 */
	private int status = 0;
	
	private SASBatteryBackUp BBU;	
	/**
	 * Cached information snapshot that getPropertyList and the learn-time getters read without
	 * querying the unit again.
	 */
	private SASBBUInformation BBUInfo;
	private AdapterHelper adapter;
	public static final int MAX_POSTPONE_LEARN_DELAY_INTERVAL = 168;
	/**
	 * Loaded once when the class is initialised and shared by every instance; it is null when the
	 * menu definition could not be parsed.
	 */
	private static ArrayList<MenuItemObj> m_arrayMenuItem = Parser.getInstance().getSubMenuList("BBU");
	
	public BBUHelper(AdapterHelper adapter,SASBatteryBackUp BBU)
	{
		this.BBU = BBU;
		this.adapter = adapter;
		this.BBUInfo = BBU.getInformation();
		// Registering here makes the unit's notifications arrive in update for as long as the unit
		// holds this observer.
		BBU.addObserver(this);
	}
	
	public ISASObject getDeviceObject()
	{
		return BBU;
	}	
		
	public String getText()
	{
		return Resource.getString("BBU_TEXT", "Battery Backup Unit");
	}
	
	public String toString()
	{
		return getText();
	}
	
	public String getDescription()
	{
		return getText();
	}
	
	public byte getType()
	{
		return 7;
	}
	
	public ImageIcon getIcon()
	{
		return getImageIcon(Resource.getString("BATTERY_IMAGE", "battery.png"));
	}
	
	/**
	 * Builds menu entries in the order of the shared definition, or returns null when that
	 * definition is missing.
	 */
	public ArrayList<OperationDetails> getOperationList()
	{
		ArrayList<OperationDetails> list = new ArrayList<OperationDetails>();
		MenuItemObj menuObj;
		if(m_arrayMenuItem == null)
		{
			System.out.println("/**********Xml is not populated correctly****************/");
			return null;
		}
		menuObj=new MenuItemObj();
		for( MenuItemObj currObj:m_arrayMenuItem)
		{
			String menuItemName = currObj.getMenuItemName();
			String descKey      = currObj.getDescKey();
			Boolean ret_value = null;
			// A separator entry skips the resource lookup and the support check and is always
			// added.
			if(menuItemName.equals("---"))
			{
				list.add(new OperationDetails(0,"---","separator",ret_value));
				continue;
			}
			
			// The key doubles as the fallback text, so an untranslated key is shown as is.
			menuItemName = Resource.getString(menuItemName,menuItemName);
			descKey      = Resource.getString(descKey,descKey);
			
			// The first element is the label; a second element, when present, supplies the
			// mnemonic character.
			String strings[] = Resource.getResourceMnemonic( menuItemName);
			
			Boolean isSLCmd = Boolean.TRUE;
			
			// Entries whose parameter key is NOVALUE carry null; all others carry TRUE.
			if(currObj.getParamKey().equals("NOVALUE"))
				ret_value=null;
			else
				ret_value = isSLCmd;
		
			OperationDetails object = new OperationDetails(currObj.getSLCmdInt(),strings[0],descKey,ret_value);
			// Real commands must pass the support check in addOperation, while other entries are
			// marked as dummy commands and always listed.
			if(currObj.isSLCmd())
				 addOperation(list,object);
			else
			{
				object.setDummyCmd(true);
				list.add(object);
			}
			
			// Setting the mnemonic after the add still takes effect, because the list holds this
			// same object.
			if(strings.length == 2)
				 object.setMnemonics(strings[1].charAt(0));
		}
		return list;
	}
	
	/** Adds the operation if supported by the card
	 * @param list
	 * @param op
	 */
	private void addOperation(ArrayList<OperationDetails> list,OperationDetails op)
	{
		// Queries the unit's live status once for each command entry, so building the menu costs
		// one device call per command.
		MR_BBU_STATE bbu_state = null;
		try 
		{
			bbu_state = BBU.getStatus().getMr_bbu_status_detail().getMR_BBU_STATE();
		}
		catch (VKInvalidOperationException e) 
		{
			e.printStackTrace();
			// Any failure to read the status drops the operation from the menu instead of listing
			// it.
			return;
		}
		catch (VKOperationFailedException e) 
		{
			e.printStackTrace();
			return;
		}
		catch (VKNotRespondingException e) 
		{
			e.printStackTrace();
			return;
		}
		// An unknown state (null) keeps the entry; otherwise the entry is kept only when
		// auto-learn support is nonzero.
		if(bbu_state == null || bbu_state.getAutoLearnModeSupport() != 0)
			list.add(op);
	}
	
	public boolean isOperationAllowed(int opcode)
	{
		return true;
	}	
	
	public void issueOperation(OperationDetails op)
	{
		try
		{		
			// Marks the main screen busy; the finally block clears this on every return and
			// exception path.
			VivaldiStartupDialog.mainScreen.busy();
			
			switch(op.getOpcode())
			{
				case RalviNexCommand.START_LEARN_CYCLE:
				{
					// START_LEARN_CYCLE is fired only while the adapter reports no pinned cache.
					// Otherwise the preserved-cache dialog is shown and nothing is sent to the unit.
					if ((op.getOpcode() == RalviNexCommand.START_LEARN_CYCLE) && (adapter.getAdapterInfo().getCacheIsPinned() == 0)) 
					{
						BBU.fireOperation(op);
						return;
					}
					new PreservedCachePresent();
					return;
				}
				case RalviNexCommand.SET_LEARN_CYCLE_PROPERTIES:
				{
					BBU.fireOperation(op);
				}
				// SET_LEARN_CYCLE_PROPERTIES has no break, so it falls through: the operation is
				// fired, then the unit is refreshed and observers notified. REFRESH_BBU only
				// refreshes. Both return before the final fireOperation.
				case RalviNexCommand.REFRESH_BBU: // Any case which refreshes the object
				{
					// Re-reading the information replaces the cached snapshot, so getPropertyList
					// shows fresh values only after this runs.
					BBU.refresh();
					BBUInfo = BBU.getInformation();
					setChanged();
					notifyObservers();
					return;
				}
				default:
					break;
			}
			// Reached by every opcode not listed.
			BBU.fireOperation(op);
		}
		catch(VKOperationFailedException e)
		{
			 String cause = "";
			 
			 // The exception may carry the unit's firmware status; only then is a specific
			 // learn-cycle reason worked out.
			 Object obj = e.GetObject();
			 
			 if(obj instanceof MR_BBU_FW_STATUS)
			 {
				 String message = Resource.getString("MSG_LEARN_CYCLE1", "You cannot start a learn cycle at this time because ");
				 MR_BBU_FW_STATUS bbu_fw_status = (MR_BBU_FW_STATUS)obj;
				 
				 // The checks run in a fixed order and the first flag that is set chooses the
				 // reason; for example, with both voltage-low and charging set, only the voltage
				 // message is shown. No flag set gives the generic failure text.
				 if(bbu_fw_status.getpackMissing())
					 cause = Resource.getString("MSG_LEARN_CYCLE2", "the battery pack is not connected to the controller");				
				 else if(bbu_fw_status.getvoltageLow())
					 cause = Resource.getString("MSG_LEARN_CYCLE3", "the battery backup unit's voltage is low");
				 else if(bbu_fw_status.gettemperatureHigh())
					 cause = Resource.getString("MSG_LEARN_CYCLE4", "the battery backup unit is over temperature");				
				 else if(bbu_fw_status.getchargeActive())
					 cause = Resource.getString("MSG_LEARN_CYCLE5", "the battery backup unit is charging");				
				 else if(bbu_fw_status.getdischargeActive())
					 cause = Resource.getString("MSG_LEARN_CYCLE6", "the battery backup unit is discharging");
				 else if(bbu_fw_status.getlearnCycleRequested())
					 cause = Resource.getString("MSG_LEARN_CYCLE7", "a learn cycle has already been requested");				
				 else if(bbu_fw_status.getlearnCycleActive())
					 cause = Resource.getString("MSG_LEARN_CYCLE8", "a learn cycle is already in progress");				
				 else if(bbu_fw_status.getlearnCycleFailed())
					 cause = Resource.getString("MSG_LEARN_CYCLE9", "there was a failure");				
				 else if(bbu_fw_status.getlearnCycleTimeout())
					 cause = Resource.getString("MSG_LEARN_CYCLE10", "the learn cycle timed out");				
				 else if(bbu_fw_status.geti2cErrorsDetected())
					 cause = Resource.getString("MSG_LEARN_CYCLE11", "an I2C error was detected");				
				 else
					 cause = Resource.getString("MSG_LEARN_CYCLE9", "there was a failure");
				 
				 new CustomMsgBox(message+cause) ;
			 }
			 else
			 {
				 // Failures without a firmware status object get the standard error dialog.
				 Utils.CustomMsgBox.errorMsg(e);				
			 }
			 
			e.printStackTrace();	
			return;
		}
		catch(Exception e)
		{
			// Any other exception is only printed, and the user sees no message.
			e.printStackTrace();
			return;
		}
		finally
		{
			VivaldiStartupDialog.mainScreen.ready();
		}
	}
	
	public ProgressInfo getProgressInfo()
	{
		return null;
	}

	/**
	 * Builds name/value rows from the cached snapshot, so the values are as old as the last
	 * refresh. Only the next-learn and FRU rows catch their own exceptions.
	 */
	public ArrayList getPropertyList() 
	{		
		ArrayList<PropertyInfo> list = new ArrayList<PropertyInfo>();
		PropertyInfo pi = null;
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_TYPE", "Battery Type");
		pi.description = pi.name;
		
		// Same mapping as getBatteryType: 2 BBU, 1 IBBU, 3 ZCR Legacy, 4 ITBBU, anything else No
		// Battery.
		char type = BBUInfo.getStatus().getbatteryType();
		
		if(type == 2)
		{
			pi.value = Resource.getString("BBU_TYPE_BBU","BBU"); //BBU
		}
		else if(type == 1)
		{
			pi.value = Resource.getString("IBBU_TEXT","IBBU"); // IBBU
		}
		else if (type == 3)
		{
			pi.value = Resource.getString("ZCR_LEGACY_TEXT","ZCR Legacy"); // ZCR
		}
		else if (type == 4)
		{
			pi.value = Resource.getString("ITBBU_TEXT","ITBBU"); // ITBBU
		}
		else 
		{
			pi.value = Resource.getString("NOBBU_TEXT","No Battery"); // NOBBU_TEXT
		}
		
		list.add(pi);
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_FULL_CAPACITY","Full Capacity");
		pi.description = pi.name;
		pi.value = BBUInfo.getCapacityInfo().getfullChargeCapacity() + " mAh";
		list.add(pi);
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_REM_CAPACITY","Remaining Capacity");
		pi.description = pi.name;
		pi.value = BBUInfo.getCapacityInfo().getremainingCapacity() + " mAh";
		list.add(pi);
			
		pi = new PropertyInfo();
		// Converts Celsius to Fahrenheit; for example 40 gives 40 * 1.8 + 32 = 104.0, shown as
		// "40.0 C (104.0 F)".
		float temp =   (float)((BBUInfo.getStatus().gettemperature()) * 1.8) + 32;
		pi.name = Resource.getString("BBU_TEMP_STATUS","Temperature");
		pi.description = pi.name;
		pi.value = ((float)BBUInfo.getStatus().gettemperature()) + " C " + "(" + temp + " F" + ")";
		
		list.add(pi);
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_VOLTAGE_STATUS","Voltage");
		pi.description = pi.name;;
		pi.value = BBUInfo.getStatus().getvoltage() + " mV" ;
		list.add(pi);
			
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_CURRENT_STATUS", "Current");
		pi.description = pi.name;;
		pi.value = BBUInfo.getStatus().getcurrent() + " mA";
		list.add(pi);
	
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_CYCLE_COUNT","Cycle Count");
		pi.description = pi.name;
		pi.value = BBUInfo.getCapacityInfo().getcycleCount() + ""; 
		list.add(pi);
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("AUTO_LEARN_TEXT","Automatic Learn Cycles");
		pi.description = pi.name;
		// An auto-learn mode of 0 is reported as Enabled, and every other value as Disabled.
		if(BBUInfo.getProperties().getautoLearnMode()==0)
			pi.value = Resource.getString("AUTO_LEARN_ENABLED","Enabled");
		else
			pi.value = Resource.getString("AUTO_LEARN_DISABLED","Disabled");
		list.add(pi);
				
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_AUTOLEARN_PERIOD","Auto Learn Period");
		pi.description = pi.name;	
		// The period is in seconds and is rounded to whole days by getDaysFromSeconds.
		pi.value = getDaysFromSeconds(BBUInfo.getProperties().getautoLearnPeriod()) + " "
					+  Resource.getString("TXT_DAYS"," Days");
		list.add(pi);
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_NEXTLEARN_CYCLE","Next Learn Cycle");
		pi.description = pi.name;
		
		try
		{
			// The next learn time is a count of seconds after this fixed base instant. It is built
			// in the default time zone, so the displayed time follows the local zone.
			Calendar cal = new GregorianCalendar(2000,Calendar.JANUARY,1,0,0,0);
			long baseTimeLong = cal.getTimeInMillis();		
			long diff = ((long)BBUInfo.getProperties().getnextLeanTime()) * 1000;
			
			String passedStr = Resource.getString("COER_MODE_NONE","None");
			long passedLong = 0L;
			
			// A date is shown only when auto-learn is enabled (mode 0) and the offset is nonzero;
			// otherwise the row reads None.
			if( BBUInfo.getProperties().getautoLearnMode()==0 && diff != passedLong)
			{
				cal.setTimeInMillis(baseTimeLong+diff);
				Date date = cal.getTime();
				SimpleDateFormat sdFmt = new SimpleDateFormat("MMM dd yyyy kk:mm:ss");
				pi.value = new String(sdFmt.format(date));
			}
			else 
				pi.value = passedStr;
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
			// If the conversion fails the row is still added, with an empty value.
			pi.value = "";
		}
		
		list.add(pi);
		
		
		MR_BBU_CAPACITY_INFO bbuCapacityInfo = BBUInfo.getCapacityInfo();

		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_RELCHARGE_STATE","Relative State of Charge");
		pi.description = pi.name;
		pi.value = bbuCapacityInfo.getrelativeStateOfCharge() + " %";
		list.add(pi);	
				
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_ABSCHARGE_STATE","Absolute State of Charge");
		pi.description = pi.name;
		pi.value = bbuCapacityInfo.getabsoluteStateOfCharge() + " %";
		list.add(pi);
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_RUNTIMEEMPTY_CAPACITY","Run time to Empty");
		pi.description = pi.name;			
		// The same buffer is reused for the three time fields, and each conversion rewrites it
		// starting at offset 0.
		byte[] data = new byte[4];		
		NetworkToJavaConverter.unsignedShortTobyteArray(bbuCapacityInfo.getrunTimeToEmpty(),data,0);		
		int runTimeToEmpty = NetworkToJavaConverter.byteArrayToInt(data);		
		if(runTimeToEmpty == 0xFFFF) // unsigned 0xFFFF means discharged
			pi.value = Resource.getString("BBU_DISCHARGED"); //Discharged 
		else
			pi.value = runTimeToEmpty + " min";
		list.add(pi);  
		
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_AVGTIMEEMPTY_CAPACITY","Average Time to Empty");
		pi.description = pi.name;	
		NetworkToJavaConverter.unsignedShortTobyteArray(bbuCapacityInfo.getaverageTimeToEmpty(),data,0);		
		int averageTimeToEmpty = NetworkToJavaConverter.byteArrayToInt(data);
		if(averageTimeToEmpty == 0xFFFF) // unsigned 0xFFFF means discharged
			pi.value = Resource.getString("BBU_DISCHARGED"); //Discharged
		else
			pi.value = averageTimeToEmpty + " min";
		list.add(pi);
		
		pi = new PropertyInfo();
		pi.name = Resource.getString("BBU_AVGTIMEFULL_CAPACITY","Average Time to Full");
		pi.description = pi.name;
		NetworkToJavaConverter.unsignedShortTobyteArray(bbuCapacityInfo.getaverageTimeToFull(),data,0);		
		int averageTimeToFull = NetworkToJavaConverter.byteArrayToInt(data);
		if(averageTimeToFull == 0xFFFF) // unsigned 0xFFFF means charged
			pi.value = Resource.getString("BBU_CHARGED"); //Charged 
		else
			pi.value = averageTimeToFull + " min";
		list.add(pi);	
		
		pi = new PropertyInfo();	
		pi.name = Resource.getString("BBU_MAX_ERROR","Maximum Error Margin");
		pi.description = pi.name;
		pi.value = bbuCapacityInfo.getmaxError() + " %";
		list.add(pi);
        
		// The FRU row is skipped for this OEM type.
		if(VivaldiStartupDialog.OEM_TYPE != 2561)
		{
			try
			{	
		 		MR_MFC_MFG_2 frueInfo = BBU.getBatteryFRUProperties();
		 		if(frueInfo != null)
		 		{	
					pi = new PropertyInfo();
					pi.name = Resource.getString("PROPERTY_FRU_TEXT","FRU");
					pi.description = Resource.getString("PROPERTY_FRU_TEXT","FRU");
																
					String BatteryFRU = new String(frueInfo.getBatteryFRU());			
					// A blank FRU string leaves the row out rather than showing an empty value.
					if(BatteryFRU != null && !BatteryFRU.trim().equals("") )
					{			
						pi.value = BatteryFRU.trim();						
						list.add(pi);		
					}	
		 		}
		 	}	
			catch(Exception e)
			{
			}	
		}			
    	return list;
	}
	
	/**
	 * The argument must be a NotifyObject, because the cast runs before any null check on the
	 * event detail.
	 */
	public void update(Observable o, Object arg)
	{	
		MR_EVT_DETAIL eventDetail = (MR_EVT_DETAIL)((NotifyObject)arg).getNotifyObject();
		if(eventDetail != null)
              {
                System.out.println("BBUHelper Received AEN : " + 
                        new String(eventDetail.getdescription()).trim());
              }
		if(eventDetail != null)
		{
			switch (eventDetail.getcode()) 
			{		
				// Both codes fall into the empty default case after forwarding, which has no
				// effect beyond ending the switch.
				case 141:
				case 161:
				{
					// The parent is always the adapter helper passed to the constructor, so the
					// cast matches it.
					AdapterHelper ctrlHelper = (AdapterHelper)getParent();
					ctrlHelper.notifyMethod(arg);
					VivaldiStartupDialog.mainScreen.getPhysicalTree().repaint();
				}
				default:
					break;
			}
		}
		// Every notification is passed on to this helper's observers, including those whose event
		// detail is null.
		setChanged();
		notifyObservers(arg);
	}	
	
	public GUIHelperInterface getParent()
	{
		return adapter;
	}
	
	public ImageIcon getStatusIcon()        
	{
		// Only degraded (2) and failed (1) have an icon; every other status returns null.
		if(getStatus() == 2)
			return getImageIcon(Resource.getString("DEGRADED_IMAGE", "degraded.png"));
		else if(getStatus() == 1)
			return getImageIcon(Resource.getString("FAILED_IMAGE", "failed.png"));
		else
			return null;
	}

	public int getStatus()
	{
		return status;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public int getAutoLearnPeriod()
	{
		return BBUInfo.getProperties().getautoLearnPeriod();
	}
	
	public int getNextLearnTime()
	{
		return BBUInfo.getProperties().getnextLeanTime();
	}
	
	public String getBatteryType()
	{		
		String str = null;	
		char type = BBUInfo.getStatus().getbatteryType();
		
		if(type == 2)
		{
			str = Resource.getString("BBU_TYPE_BBU","BBU"); //BBU
		}
		else if(type == 1)
		{
			str = Resource.getString("IBBU_TEXT","IBBU"); // IBBU
		}
		else if (type == 3)
		{
			str = Resource.getString("ZCR_LEGACY_TEXT","ZCR Legacy"); // ZCR
		}
		else if (type == 4)
		{
			str = Resource.getString("ITBBU_TEXT","ITBBU"); // ITBBU
		}
		else 
		{
			str = Resource.getString("NOBBU_TEXT","No Battery"); // NOBBU_TEXT
		}
		return str;	
	}
	public String getBatteryStatus()
	{	
		String str = null;
		// Statuses outside 0 to 3 return null.
		if(getStatus() == 2)
			str = Resource.getString("BBU_DEGRADED", "Degraded"); // Degraded
		else if(getStatus() == 1)
			str = Resource.getString("BBU_FAILED", "Failed"); //Failed
		else if(getStatus() == 0)
			str = Resource.getString("BBU_HEALTHY", "Healthy"); // Healthy
		else if(getStatus() == 3)
			str = Resource.getString("BBU_NEED_ATTENTION", "Need Attention"); // Need Attention
		
		return str;	
	}
	
	/**
	 * Rounds seconds to the nearest whole day; for example 2592000 gives 30, and 129600 (1.5 days)
	 * rounds to 2.
	 */
	static int getDaysFromSeconds(int seconds) 
	{  
		float days;
		int round;
		days = (float)seconds/86400;
		round = Math.round(days);
	    return round;	  
	}
	
	public ImageIcon getImageIcon(String imgLocation)
	{
		try
		{
			// Looks the image up through the system class loader; any exception while building the
			// icon returns null.
			java.net.URL imageURL = ClassLoader.getSystemResource(imgLocation);
			ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageURL));
			return icon;
        }
		catch(Exception ex)
		{
			return null;
        }
    }
}
