package GUI;

import GUI.venus.configuration.ConfigurationSummaryPage;
import GUI.venus.configuration.ModeSelectionPage;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.VirtualDiskCreationPage;
import GUI.venus.configuration.simple.SimpleConfigEngine;
import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.ContainerNodeHelper;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;

import Utils.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;

/**
* <code>CapacityNode</code> class is used to create the create virtual drive
* menu item for a capacity node.
*/
public class CapacityNode {
	/**
     * It is <code>ContainerNodeHelper</code> object .
     */
	private ContainerNodeHelper m_nodeHelper=null;
	/**
     * It is <code>AdapterHelper</code> object.
     */
	private AdapterHelper adapter =null;
	/**
     * It is <code>ArrayHelper</code> object.
     */
	private ArrayHelper m_arrayHelper=null;

	/**
     * Data for hole avaialable in Array.
     */
	private ArrayHoleData m_arrHoleData =null;
	
	
	/**
     * Constructor of <code>CapacityNode</code>.
     * @param containerNodeHelper It is <code>ContainerNodeHelper</code> object.
     */
	public CapacityNode(ContainerNodeHelper containerNodeHelper){
		m_nodeHelper=containerNodeHelper;
		adapter=m_nodeHelper.getAdapterHelper();
		m_arrayHelper=m_nodeHelper.getArrayHelper();
	}
	
	/**
     * This method returns create virtual drive menu item based on the virtual drive
     * creation capability of the adapter.
     * @return JMenuItem JMenuItem or null if the virtual drive cannot be created.
     */
	public JMenuItem getCreateVDMenuItem(){
				
		// Creation is never offered while a rebuild or reconstruction runs on this array; null
		// means no menu item is shown.
		boolean isRebuildOrReconstruc = m_arrayHelper.isRebuildInProgress();
		if(isRebuildOrReconstruc){
			return null;
		}
		
		JMenuItem jCreateVd=null;
		// Operation 9 queries the capability; the result comes back in the operation's param as an
		// Integer bit mask.
		OperationDetails op=new OperationDetails(9, null);
		int id=0;
		
		//Fire operation to get the virtual drive creation capability
		try{
			((SASAdapter)adapter.getDeviceObject()).fireConfigOperation(op);
			// If the call fails, id stays 0, bit 0 is clear and no menu item is returned.
			id=((Integer)op.getParam()).intValue();
		}catch (Exception e){
			e.printStackTrace();
		}		
		
		//Check if detailed information about hole have been fetched.
		if(m_arrHoleData==null){	
			// The hole data is cached in the field and reused by CreateVDAction; getArrayHoleData
			// returns null when this array is not in the free-space list.
			m_arrHoleData = getArrayHoleData();
		}
										
		// Bit 0 of the capability mask must be set, so 3 passes and 2 does not.
		if(((id&1)==1)){
			// No menu item is offered when getArrayHoleData found no hole data for this array.
			if(m_arrHoleData!=null && m_arrHoleData.getArrayData().canAddLd())
			{	
				/**
			     * It contains text for menu item .
			     */
				String text = null;
				/**
				 * It is used to get the resource mnemonic
				 */
				String str[] = null;
  
				str = Resource.getResourceMnemonic(Resource.getString("OPERATION_CREATE_VD"));
				text = str[0]; 
				jCreateVd = new JMenuItem(text);
				// The mnemonic is set only when the resource yields a second element; its first
				// character is used.
				if (str.length == 2){
					jCreateVd.setMnemonic(str[1].charAt(0));
				}
				jCreateVd.addActionListener(new CreateVDAction());
			}
		}
		
		return jCreateVd;
	}//end of create virtual drive menu item.
	
	
	/**
     * This method returns detailed hole information.
     * @return ArrayHoleData detailed hole information.
     */
	private ArrayHoleData getArrayHoleData(){
		ArrayHoleData data=null;
		try{
			// The parent of the array helper is cast to AdapterHelper, so the array node must sit
			// directly under an adapter node.
			ArrayList list = ((AdapterHelper)m_arrayHelper.getParent()).getConfigEngine().getArraysWithFreeSpaceRemaining();
			for(int i=0;i<list.size();i++){
				ArrayData temp=(ArrayData) list.get(i);
				// Arrays are matched by arrayRef; the first match wins and later entries are
				// ignored.
				if(temp.getSLArrayInfoT().getarray().getarrayRef()==((SASArray) m_arrayHelper.getDeviceObject()).getInformation().getarrayRef()){
					// The hole id of this node picks which free span of the array the data
					// describes.
					data=new ArrayHoleData(temp,m_nodeHelper.getHoleid());
					break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return data;
	}//end of get hole information.
	
	   /**
     * <code>CreateVDAction</code> class is used to implement method for Create VD Actio.
     */
	class CreateVDAction implements ActionListener{
		/**
	     * This method call on click of create virtual drive menu item.
	     * If data for available hole is not available then fetch the data and launch create 
	     * virtual drive wizard.
	     * @param actEvt an <code>ActionEvent</code> object.
	     */		
		public void actionPerformed(ActionEvent actEvt){
			try{
								
				//Create the detailed hole information if it does not exist
				if(m_arrHoleData==null){
					m_arrHoleData = getArrayHoleData();
				}
								
				// configuration engine reference
				SimpleConfigEngine simpleConfigEngine = new SimpleConfigEngine(adapter);
				
				// engine for advanced
				AdvanceConfigEngine advanceConfigEngine = new AdvanceConfigEngine(adapter);

				// A return value for first available drive group
				DriveGroup availableDriveGroup = null;

				// Get the list of existing drive groups
				List driveGroupList = advanceConfigEngine.getExistingDriveGroups();
								
				// Check for the drive group containing selected array
				for (int index = 0; index < driveGroupList.size(); index++)
				{
					// The drive group that holds this array is registered with the advanced engine
					// and preselects this node's hole.
					DriveGroup driveGroup = (DriveGroup) driveGroupList.get(index);
					
					if(driveGroup.getArrayHelpers().contains(m_arrayHelper)){	
						availableDriveGroup = driveGroup;
						advanceConfigEngine.addNewDriveGroup(availableDriveGroup);
						// The free index is narrowed to a byte, so values above 127 wrap.
						availableDriveGroup.setSelectedSpanHoleIndex((byte)m_arrHoleData.getFreeIndex());
						break;
					}
				}
								
				// Wizard controller that controls all the pages for configuration				
				WizardController wzController = new WizardController();
				
				// A map to hold all related wizard data
				HashMap m_wizardData = wzController.getWizardData();

				// Check whether simple configuration is allowed or not
				m_wizardData.put("isSimpleAllowed", Boolean.valueOf(m_arrayHelper.getSpanDepth() == 1? true : false));
				m_wizardData.put("ArrayData", m_arrHoleData);
				m_wizardData.put("SimpleConfigEngine", simpleConfigEngine);

				// Insert advance config engine 
				m_wizardData.put("AdapterHelper", adapter);
				m_wizardData.put("AdvanceConfigEngine", advanceConfigEngine);				
				// If no drive group contains this array, availableDriveGroup stays null and this
				// throws, so the wizard is not launched.
				m_wizardData.put("SelectedSpanHole", availableDriveGroup.getCurrentlySelectedSpanHole());
				
				// Indicate that this is CapacityNode
				m_wizardData.put("CapacityNodeLaunch",true);				
				
				// notes down the dialog title
				m_wizardData.put("WarningDialogTitle", Resource.getString("CONFIG_CONFIRMATION_TITLE"));

				// Add all necessary pages
				wzController.addPage(ModeSelectionPage.class.getName(), "ModeSelectionPage");
				wzController.addPage(VirtualDiskCreationPage.class.getName(), "AdvanceVDCreationPage");
				wzController.addPage(ConfigurationSummaryPage.class.getName(), "ConfigurationSummaryPage");

				// Set the first page in the pagelist for wizard launch
				wzController.setFirstPage("ModeSelectionPage");

				//Add page transitions (with a conditional transition as well)
				wzController.addPageTransition("ModeSelectionPage", 0, "ConfigurationSummaryPage");
				// Transition 0 from mode selection goes straight to the summary, and transition 1
				// goes to the advanced creation page.
				wzController.addPageTransition("ModeSelectionPage", 1, "AdvanceVDCreationPage");
				wzController.addPageTransition("AdvanceVDCreationPage", 0, "ConfigurationSummaryPage");			

				// goes ahead and runs the wizard finally				
				wzController.launchWizard();

			}catch (WizardNavigationException wzExp){
				wzExp.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
	}//end of inner class createVDAction.
	
	
}//end of capacity node.
