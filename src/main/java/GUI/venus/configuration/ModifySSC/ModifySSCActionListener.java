/*
 * Launches the Modify SSC wizard for one array. After the user confirms the data-backup warning,
 * it fills the shared wizard data and registers four pages. It then picks a first page from what
 * the array allows and wires the trigger-based transitions, with the add and remove pages both
 * leading to the summary page.
 */
package GUI.venus.configuration.ModifySSC;

import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

public class ModifySSCActionListener implements ActionListener {
	private ArrayHelper m_arrayHelper = null;
	
	/**
	 *  Constructor 
	 * @param arrayHelper
	 */
	public ModifySSCActionListener(ArrayHelper arrayHelper){
		m_arrayHelper = arrayHelper;
	}
	
	/**
	 * This method handles the Modify SSC action.
	 */
	public void actionPerformed(ActionEvent event){
		try {
			
			// Declining the confirmation returns before any wizard is created.
			if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_DATA_BAKUP")))
				return;
			// create wizard controller, set data , pages and transitions
			WizardController wizardController = new WizardController();
			// populate the wizard data , which will be shared across all pages.
			HashMap wizardData = wizardController.getWizardData();
			// Pages read these keys; AddSSDPage, for one, takes AdapterHelper and ArrayHelper from
			// here, and the adapter is the array's parent.
			wizardData.put("AdapterHelper", (AdapterHelper) m_arrayHelper
					.getParent());
			wizardData.put("ArrayHelper", m_arrayHelper);
			
			wizardData.put("WarningDialogTitle", Resource
					.getString("MODIFY_SSC_CONFIRM_TITLE"));

			// add pages to controller, set first page and add transitions.
			wizardController.addPage(SSCModeSelectionPage.class.getName(),
					"SSCModeSelectionPage");
			wizardController.addPage(RemoveSSDPage.class.getName(),
					"RemoveSSDPage");
			wizardController.addPage(AddSSDPage.class.getName(),
					"AddSSDPage");
						
			wizardController.addPage(
					ModifySSCSummaryPage.class.getName(),
					"ModifySSCSummaryPage");

			wizardController.setFirstPage(getFirstPage());

			// From mode selection, trigger 0 goes to adding drives and 1 to removing; the add and
			// remove pages each go to the summary on trigger 0.
			wizardController.addPageTransition("SSCModeSelectionPage",0,
					"AddSSDPage");
			wizardController.addPageTransition("SSCModeSelectionPage",1,
					"RemoveSSDPage");
			wizardController.addPageTransition("AddSSDPage",0,
					"ModifySSCSummaryPage");
			wizardController.addPageTransition("RemoveSSDPage",0,
					"ModifySSCSummaryPage");
			
			// launch controller.
			wizardController.launchWizard();
		} catch (WizardNavigationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Mode selection appears only when both adding and removing are possible; if only adding is,
	 * AddSSDPage; in every other case RemoveSSDPage.
	 */
	public String getFirstPage() {
		if(m_arrayHelper.isAddSSDsPossible() && m_arrayHelper.isRemoveSSDsPossible())
			return "SSCModeSelectionPage";
		else if( m_arrayHelper.isAddSSDsPossible())
			return "AddSSDPage";
		else
			return "RemoveSSDPage";
	}
}
