/*
 * Handles the foreign-configuration menu action for one adapter through a chain of checks that may
 * end the action early, then lists the foreign configurations. It first asks about foreign drives
 * in power-save mode when the controller supports power states. Then, only if locked drives exist,
 * it picks a dialog path from security support, whether a lock key is assigned and the key
 * binding; some of these paths fetch the list themselves and return. Otherwise control reaches the
 * final fetch, which fires an adapter configuration operation and opens
 * ForeignConfigDetectedDialog or a no-configuration message. Every drive list is read afresh on
 * each event.
 */
package Wizard.ForeignConfigWizard;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import Wizard.ConfigWizard.GUIData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * This class implements action listeners of menu items of
 * foreign configuration
 * 
 *
 */

public class ForeignConfigActionListener implements ActionListener
{
	/**
	 * The only state kept; it supplies the drive lists, the controller information and the device
	 * object that the operation is fired on.
	 */
	private AdapterHelper m_adapterHelper = null;
	/**
	  * Constructor.
	  * @param adapterHelper AdapterHelper object.
	*/
	public ForeignConfigActionListener(AdapterHelper adapterHelper)
	{

		m_adapterHelper = adapterHelper;
	}

	/**
	 * Function that listens to the action events for
	 * foreign configutation menu items.
	 * @param e which has given action.
	 */
	public void actionPerformed(ActionEvent e)	{
		
		// Any answer other than Yes to the spun-down drives dialog ends the action before anything
		// is fetched.
		if(m_adapterHelper.getAdapterInfo().getpdOperations_MR_CTRL_INFO().isSupportPowerState())
		{
			PhysicalDriveHelper[] physicalDrives = m_adapterHelper.getForeignPhysicalDrivesInPowerSaveMode();
			if(physicalDrives != null && physicalDrives.length > 0)
			{
				ForeignDrivesSpunDown foreignDrivesSpunDown = new ForeignDrivesSpunDown(physicalDrives);
				int retValue = foreignDrivesSpunDown.getSelectedOption();
				
				if(retValue != JOptionPane.YES_OPTION)
					return;
			}
		}		
				
		MR_FOREIGN_CFG_GUIDS guidList = null;
		boolean configsShown = false;
		PhysicalDriveHelper[] physicalDrives = m_adapterHelper.getPhysicalDrives();
		PhysicalDriveHelper[] LockedphysicalDrives = m_adapterHelper.getLockedPhysicalDrives();
		// Read once at the start; the EKM-secured list is read again inside the mixed-key blocks
		// after the unlock dialog, so the counts after an unlock use the newer list.
		PhysicalDriveHelper[] Encryptedphysicaldrives = m_adapterHelper.getEKMSecuredLockedDrives();
		
						
			// With no locked drives at all, the security checks are skipped and the GUIDs are
			// fetched directly below.
			if(LockedphysicalDrives.length > 0) 
			{
				// Counts every physical drive marked foreign, locked or not, so it can be compared
				// with the locked count below.
				int foreigndrivecount = 0;
				
				for(int pd=0;pd<physicalDrives.length;pd++)
				{
					
						if (((SASPhysicalDrive)physicalDrives[pd].getDeviceObject()).getInformation()
								.getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign()==1)
						{
							foreigndrivecount++;
						}
					
				}
				
				if(m_adapterHelper.isSecuritySupported()) //disable import functionality,if security is not enabled
            	{
					if(!m_adapterHelper.isLockKeyAssigned())
					{
	            		// Equal counts show an information-only dialog and end the action. For
	            		// example, 3 locked drives and 3 foreign drives give this dialog, while 3
	            		// locked and 5 foreign fall through to the yes/no dialog.
	            		if(LockedphysicalDrives.length == foreigndrivecount)
	            		{                           			    				
	            			SecurityNeededToImportDialog securityNeeded = new SecurityNeededToImportDialog(VivaldiStartupDialog.mainScreen, LockedphysicalDrives, Resource.getString("DRIVE_SECURITY_NEEDED_TO_IMPORT_DESC"));						        		    
							securityNeeded.initUI(Resource.getString("TITLE_DRIVE_SECURITY_NEEDED_TO_IMPORT"), -1,  JOptionPane.WARNING_MESSAGE);
							securityNeeded.buildUI();
	        				return;
	            		}	
		    		
	        			SecurityNeededToImportDialog securityNeeded = new SecurityNeededToImportDialog(VivaldiStartupDialog.mainScreen, LockedphysicalDrives, Resource.getString("CANNOT_IMPORT_LOCKED_DRIVES_DESC"));						        		    
						securityNeeded.initUI(Resource.getString("TITLE_CANNOT_IMPORT_LOCKED_DRIVES"), JOptionPane.YES_NO_OPTION,  JOptionPane.WARNING_MESSAGE);
						securityNeeded.buildUI();
						
						// Only an explicit No ends here; any other selected value goes on to fetch
						// the list.
						if(securityNeeded.getSelectedOption() == JOptionPane.NO_OPTION)
	    	    			return;
						else
						{
							try 
				            {
				              // Same fetch as the final one, but this branch always returns after
				              // showing its result.
				              OperationDetails op = new OperationDetails(3,null);
								((SASAdapter)m_adapterHelper.getDeviceObject()).fireConfigOperation(op); 
					            guidList = (MR_FOREIGN_CFG_GUIDS)op.getParam();
					        } catch (VKOperationFailedException sasEx) 		     
					        {
					    	       CustomMsgBox.errorMsg(sasEx);
						        }catch(Exception ex) {ex.printStackTrace();} 							
											    		    		
			        		if(guidList != null && guidList.getcount() > 0)
			        		{
			        			GUIData.setAdapterHelper(m_adapterHelper);
			        			new ForeignConfigDetectedDialog(m_adapterHelper,guidList);
			        			return;
			        		}
			        		else
			        		{
			        			// Returns even on an empty list, so the final fetch never runs for
			        			// this path.
			        			new CustomMsgBox(VivaldiStartupDialog.mainScreen, Resource.getString("MSG_NO_FOREIGN_CONFIG", "NO Foreign Configuration is found!"),
			            		 "No Foreign Config", JOptionPane.OK_OPTION);                                 
			            		return;
			        		}
						}
					}
				else // a lock key is assigned
            		{
					// Binding 4 (EKM) and the local key bindings (1; 2 and 3 with a pass phrase)
					// share one flow: unlock any LKM-secured drives, re-read the EKM-secured ones,
					// and then stop if the user acknowledges the EKM message.
					if(m_adapterHelper.getAdapterInfo().getLockKeyBinding() == 4)
					{
						int ekmSecuredLockedDrives = 0;
						// A null EKM list counts as zero, so every locked drive then counts as
						// non-EKM.
						if( Encryptedphysicaldrives!= null)
							ekmSecuredLockedDrives= Encryptedphysicaldrives.length;

						// Mixed keys when locked drives outnumber EKM-secured ones; for example, 5
						// locked with 2 EKM-secured leaves 3 drives to offer to the unlock dialog.
						if(LockedphysicalDrives.length > ekmSecuredLockedDrives) // is it mixed key types
						{
							//Unlock the Foreign drives
							PhysicalDriveHelper[] lkmSecuredLockedDrives  = m_adapterHelper.getLKMSecuredLockedDrives();
							if(lkmSecuredLockedDrives != null && lkmSecuredLockedDrives.length > 0)
							{
								// call Unlock LKM secured dialog
								configsShown = new UnlockForeignDrives(m_adapterHelper, lkmSecuredLockedDrives).getSelectedOption() == JOptionPane.OK_OPTION;

							}

							// the rest drives are encrypted.
							Encryptedphysicaldrives  = m_adapterHelper.getEKMSecuredLockedDrives();
							if(Encryptedphysicaldrives != null && Encryptedphysicaldrives.length > 0)
							{

								// With DEFAULT_OPTION the OK button returns OK_OPTION and ends the
								// action; closing the message returns CLOSED_OPTION, and the flow
								// goes on to the next check.
								int confirmExit = JOptionPane.showConfirmDialog(null, Resource.getString("REBOOT_REQUIRED_TO_IMPORT_DESC", 
												"<html>One or more EKM secured foreign drives are locked. <br><br>In order to import the drives, you must restart your system.Until" +
										"<br>then all secured virtual will be locked. <br><br></html>"
									    ), Resource.getString("TITLE_REBOOT", "System Restart Required"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        						
								if(confirmExit == JOptionPane.OK_OPTION)
									return;

							}

						}

						int ekmSecuredLockedDrives2 = 0;
						if(Encryptedphysicaldrives!= null)
							ekmSecuredLockedDrives2 = Encryptedphysicaldrives.length;
						
						// Compares the locked count taken at the start with the freshly read EKM
						// count; for example, 4 locked drives that are all EKM-secured skip the
						// block above and show the restart message here.
						if(LockedphysicalDrives.length == ekmSecuredLockedDrives2)
						{
							int confirmExit = JOptionPane.showConfirmDialog(null, Resource.getString("REBOOT_REQUIRED_TO_IMPORT_DESC", 
									"<html>One or more EKM secured foreign drives are locked. <br><br>In order to import the drives, you must restart your system.Until" +
							"<br>then all secured virtual will be locked. <br><br></html>"
						    ), Resource.getString("TITLE_REBOOT", "System Restart Required"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
							
							if(confirmExit== JOptionPane.OK_OPTION)
								return;
						}


					}

					// Same steps as the binding 4 block, except that the message asks the user to
					// switch to EKM mode rather than restart.
					if(m_adapterHelper.getAdapterInfo().getLockKeyBinding() != 4)
					{
						int ekmSecuredLockedDrives = 0;
						if( Encryptedphysicaldrives!= null)
							ekmSecuredLockedDrives= Encryptedphysicaldrives.length;
						
						if(LockedphysicalDrives.length > ekmSecuredLockedDrives) // is it mixed key types
						{
							//Unlock the Foreign drives
							PhysicalDriveHelper[] lkmSecuredLockedDrives  = m_adapterHelper.getLKMSecuredLockedDrives();
							if(lkmSecuredLockedDrives != null && lkmSecuredLockedDrives.length > 0)
							{
								// call Unlock LKM secured dialog
								configsShown = new UnlockForeignDrives(m_adapterHelper, lkmSecuredLockedDrives).getSelectedOption() == JOptionPane.OK_OPTION;

							}

							// the rest drives are encrypted.
							Encryptedphysicaldrives  = m_adapterHelper.getEKMSecuredLockedDrives();
							if(Encryptedphysicaldrives != null && Encryptedphysicaldrives.length > 0)
							{

								int confirmExit = JOptionPane.showConfirmDialog(null, Resource.getString("SWITCH_TO_EKM_TO_IMPORT_DESC", 
												"<html>One or more drives are secured using Enhanced Key Management(EKM) mode. <br><br>In order to import the drives, you must switch to EKM mode." +
									    		"<br><br></html>"), Resource.getString("TITLE_SWITCH_TO_EKM_TO_IMPORT", "Switch to Enhanced Key Management(EKM) Mode"), 
									    		JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        						if(confirmExit == JOptionPane.OK_OPTION)
									return;

							}

						}

						int ekmSecuredLockedDrives2 = 0;
						if( Encryptedphysicaldrives!= null)
							ekmSecuredLockedDrives2 = Encryptedphysicaldrives.length;
						
						// Reached as well after the mixed-key block when its message was closed
						// rather than confirmed; an OK here ends the action.
						if(LockedphysicalDrives.length == ekmSecuredLockedDrives2)
						{

							int confirmExit = JOptionPane.showConfirmDialog(null, Resource.getString("SWITCH_TO_EKM_TO_IMPORT_DESC", 
											"<html>One or more drives are secured using Enhanced Key Management(EKM) mode. <br><br>In order to import the drives, you must switch to EKM mode." +
									"<br><br></html>"), Resource.getString("TITLE_SWITCH_TO_EKM_TO_IMPORT", "Switch to Enhanced Key Management(EKM) Mode"),
									JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

							if(confirmExit == JOptionPane.OK_OPTION)
								return;
						}

					}

            		}

				}
			else // if security is not supported
			{
				// Without security support the all-foreign case is information only and ends the
				// action. For example, 2 locked drives among 2 foreign ones get no choice, while 2
				// locked among 4 foreign get Yes and No.
				if(LockedphysicalDrives.length == foreigndrivecount)
            	{   
            		SecurityNeededToImportDialog securityNeeded = new SecurityNeededToImportDialog(VivaldiStartupDialog.mainScreen, LockedphysicalDrives, Resource.getString("CANNOT_IMPORT_LOCKED_DRIVES_DESC"));						        		    
        		 
					securityNeeded.initUI(Resource.getString("TITLE_CANNOT_IMPORT_LOCKED_DRIVES"), -1,  JOptionPane.WARNING_MESSAGE);
					securityNeeded.buildUI();
    				return;
            	}										
				
    			SecurityNeededToImportDialog securityNeeded = new SecurityNeededToImportDialog(VivaldiStartupDialog.mainScreen, LockedphysicalDrives, Resource.getString("CANNOT_IMPORT_LOCKED_DRIVES_DESC"));						        		    
				securityNeeded.initUI(Resource.getString("TITLE_CANNOT_IMPORT_LOCKED_DRIVES"), JOptionPane.YES_NO_OPTION,  JOptionPane.WARNING_MESSAGE);
				securityNeeded.buildUI();
				
				// After Yes, the GUIDs are fetched below and the import dialog opens from
				// there.
				if(securityNeeded.getSelectedOption() == JOptionPane.NO_OPTION)
	    			return;
				
			}			
			
			// An unlock that was confirmed has shown the configurations already.
			if(configsShown)
				return;
		}
		// The GUIDs are fetched for unlocked drives, and after the checks above for locked ones.
				
			try 
	        {
	          // Reached directly when no drive is locked. Operation 3 returns the GUID list in its
	          // parameter; a failure leaves guidList null, so the no-configuration message follows
	          // the error box.
	          OperationDetails op = new OperationDetails(3,null);
			  ((SASAdapter)m_adapterHelper.getDeviceObject()).fireConfigOperation(op); 
		      guidList = (MR_FOREIGN_CFG_GUIDS)op.getParam();
	        } catch (VKOperationFailedException sasEx) 		     
	        {
	    	       CustomMsgBox.errorMsg(sasEx);
		        }catch(Exception ex) {ex.printStackTrace();} 	
	                
	        if(guidList != null && guidList.getcount() > 0)
	        {
	        	// The adapter helper is set on GUIData before the detected dialog is created, the
	        	// same order used in the branch without a lock key.
	        	GUIData.setAdapterHelper(m_adapterHelper);
	        	new ForeignConfigDetectedDialog(m_adapterHelper,guidList);
	        }
	        else//no config available
	        {
	        	 new CustomMsgBox(VivaldiStartupDialog.mainScreen,Resource.getString("MSG_NO_FOREIGN_CONFIG",                               
	        		 "NO Foreign Configuration is found!"), "No Foreign Config", JOptionPane.OK_OPTION);                                 
	        	return;
	        }	
	}
}
