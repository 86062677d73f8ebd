/*
 * Parses the action command as an integer and switches on the MenuConstants ids; an unknown id
 * does nothing. Most branches open a dialog or wizard for the bound AdapterHelper. Clear
 * configuration and patrol read properties instead confirm with the user and then issue their
 * operation directly. A ConfigurationNotAllowedException from any branch becomes a message box,
 * and every other exception is printed and dropped, so the menu keeps working after a failure.
 */
package GUI;

import GUI.PreservedCache.ManagePreservedCacheDialog;
import GUI.security.ChangeEncyptionSettingsPanel;
import GUI.venus.configuration.ConfigurationSummaryPage;
import GUI.venus.configuration.DriveGroupSelectionPage;
import GUI.venus.configuration.ModeSelectionPage;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroupCreationPage;
import GUI.venus.configuration.advanced.VirtualDiskCreationPage;
import GUI.venus.configuration.simple.SimpleConfigEngine;
import GUI.venus.configuration.simple.VirtualDriveSettingsPage;
import GUI.venus.wizard.WizardController;

import GUIHelper.AdapterHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.LibraryAPI.StoreLib.Constants.MenuConstants;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.Resource;

import Wizard.ConfigWizard.GUIData;
import Wizard.ConfigWizard.ModeSelectionDialog;
import Wizard.ForeignConfigWizard.ForeignConfigActionListener;
import Wizard.controllerSecurityWizard.EKMS.ChangeSecuritySettingsPage;
import Wizard.controllerSecurityWizard.EKMS.KeyManagementModeSelectionPage;
import Wizard.controllerSecurityWizard.SecurityBasedOperations;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Handles the controller menu items that AdapterDetailPanel builds itself, and the controller
 * tool bar button. The action command is the MenuConstants id of the item; each one hands on to
 * the dialog or wizard that does the work for the bound controller.
 */
public class AdapterMenuListener implements ActionListener
{
	private AdapterHelper m_adapterHelper = null;

	public AdapterMenuListener(AdapterHelper adapterHelper)
	{
		m_adapterHelper = adapterHelper;
	}

	public void actionPerformed(ActionEvent e)
	{
		try {
			// The command is trimmed before parsing. A non-numeric command throws
			// NumberFormatException, which the general catch below prints.
			switch (Integer.parseInt(e.getActionCommand().trim())) {
			case MenuConstants.CREATEVD:
				createVirtualDrive();
				break;
			case MenuConstants.SCANFOREIGN:
				new ForeignConfigActionListener(m_adapterHelper).actionPerformed(e);
				break;
			case MenuConstants.LOADCONFIG:
				// loadConfig and saveConfig report failure by returning false, and only then is
				// the failure message shown.
				if (!new ConfigFileManager(m_adapterHelper).loadConfig())
					new CustomMsgBox(Resource.getString("MSG_FAIL_ADD_CONFIG", "Add configuration failed"));
				break;
			case MenuConstants.SAVECONFIG:
				if (!new ConfigFileManager(m_adapterHelper).saveConfig())
					new CustomMsgBox(Resource.getString("MSG_FAIL_SAVE_CONFIG", "Save configuration failed"));
				break;
			case MenuConstants.CLEARCONFIG:
				clearConfiguration();
				break;
			case MenuConstants.PRESERVEDCACHE:
				new ManagePreservedCacheDialog(m_adapterHelper);
				break;
			case MenuConstants.ENABLESECURITY:
				// A controller that supports EKM gets the key management mode choice; any other
				// controller opens SecurityBasedOperations with false as its second argument.
				if (m_adapterHelper.isEKMSupported())
					new KeyManagementModeSelectionPage(m_adapterHelper);
				else
					new SecurityBasedOperations(m_adapterHelper, false);
				break;
			case MenuConstants.DISBLESECURITY:
				disableSecurity();
				break;
			case MenuConstants.CHANGESECURITYSETTINGS:
				// This is the same split as for enabling: an EKM-capable controller gets its
				// settings page, and any other controller gets the same SecurityBasedOperations
				// call.
				if (m_adapterHelper.isEKMSupported())
					new ChangeSecuritySettingsPage(m_adapterHelper);
				else
					new SecurityBasedOperations(m_adapterHelper, false);
				break;
			case MenuConstants.SETPRPROPERTY:
				setPatrolReadProperties();
				break;
			default:
				break;
			}
		} catch (ConfigurationNotAllowedException ex) {
			new CustomMsgBox(Resource.getString("MSG_CONFIG_NOTALLOWED", "Configuration on this adapter is not allowed !"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The create virtual drive wizard: with VENUS_FLAG the wizard pages set up as the dashboard
	 * does, otherwise the older configuration dialogs on a fresh engine of the controller.
	 */
	private void createVirtualDrive() throws Exception
	{
		// The older path stores the helper through the static GUIData setter before the dialog is
		// built, and builds a fresh ConfigEngine on the controller's SASAdapter.
		if (!VivaldiStartupDialog.VENUS_FLAG) {
			GUIData.setAdapterHelper(m_adapterHelper);
			new ModeSelectionDialog(new ConfigEngine((SASAdapter) m_adapterHelper.getDeviceObject()), -1);
			return;
		}
		WizardController controller = new WizardController();
		// Both the simple and the advanced engine are put in the controller's wizard data now,
		// before any page is added, whichever mode the user later picks.
		HashMap wizardData = controller.getWizardData();
		wizardData.put("isSimpleAllowed", Boolean.TRUE);
		wizardData.put("SimpleConfigEngine", new SimpleConfigEngine(m_adapterHelper));
		wizardData.put("AdapterHelper", m_adapterHelper);
		wizardData.put("WarningDialogTitle", Resource.getString("CONFIG_CONFIRMATION_TITLE"));
		wizardData.put("AdvanceConfigEngine", new AdvanceConfigEngine(m_adapterHelper));

		// Each page is registered by class name under a short id, and the transitions below refer
		// to these ids rather than to the class names.
		controller.addPage(ModeSelectionPage.class.getName(), "ModeSelectionPage");
		controller.addPage(DriveGroupSelectionPage.class.getName(), "DriveGroupSelectionPage");
		controller.addPage(VirtualDriveSettingsPage.class.getName(), "VirtualDriveSettingsPage");
		controller.addPage(DriveGroupCreationPage.class.getName(), "AdvanceDGCreationPage");
		controller.addPage(VirtualDiskCreationPage.class.getName(), "AdvanceVDCreationPage");
		controller.addPage(ConfigurationSummaryPage.class.getName(), "ConfigurationSummaryPage");

		controller.setFirstPage("ModeSelectionPage");
		// A transition maps a page id and a branch index to the next page. From mode selection, 0
		// leads to drive group selection, 1 to the settings page and 2 to advanced drive group
		// creation. For example, DriveGroupSelectionPage with branch 3 leads to
		// AdvanceDGCreationPage, its branch 0 to AdvanceVDCreationPage, and that page's branch 0
		// to the summary.
		controller.addPageTransition("ModeSelectionPage", 0, "DriveGroupSelectionPage");
		controller.addPageTransition("ModeSelectionPage", 1, "VirtualDriveSettingsPage");
		controller.addPageTransition("DriveGroupSelectionPage", 0, "ConfigurationSummaryPage");
		controller.addPageTransition("DriveGroupSelectionPage", 1, "VirtualDriveSettingsPage");
		controller.addPageTransition("VirtualDriveSettingsPage", 0, "ConfigurationSummaryPage");
		controller.addPageTransition("ModeSelectionPage", 2, "AdvanceDGCreationPage");
		controller.addPageTransition("DriveGroupSelectionPage", 2, "AdvanceVDCreationPage");
		controller.addPageTransition("DriveGroupSelectionPage", 3, "AdvanceDGCreationPage");
		controller.addPageTransition("AdvanceDGCreationPage", 0, "AdvanceVDCreationPage");
		controller.addPageTransition("AdvanceVDCreationPage", 0, "ConfigurationSummaryPage");

		controller.launchWizard();
	}

	/**
	 * Deletes every virtual drive, drive group and hot spare of the controller (configuration
	 * command 2) once the user has confirmed.
	 */
	private void clearConfiguration() throws Exception
	{
		if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_CONFIRM_CLEAR_CONFIG",
				"<html>This will delete all virtual drives and hot spares of the controller.<br>All data on the virtual drives will be lost. Are you sure ?</html>")))
			return;
		// A VKOperationFailedException is shown as an error here; any other exception passes up to
		// actionPerformed, which prints it.
		try {
			((SASAdapter) m_adapterHelper.getDeviceObject()).fireConfigOperation(new OperationDetails(2, null));
		} catch (VKOperationFailedException ex) {
			CustomMsgBox.errorMsg(ex);
		}
	}

	/**
	 * The disable choice of the change encryption settings panel: an error listing the secured
	 * drive groups, or a confirmation and then the lock key is destroyed.
	 */
	private void disableSecurity()
	{
		// Reuses the encryption settings panel without showing it. The radio button whose action
		// command equals the disable label's text (without its mnemonic) is selected, and then the
		// panel's own launcher runs that choice.
		ChangeEncyptionSettingsPanel panel = new ChangeEncyptionSettingsPanel(m_adapterHelper);
		String disable = Resource.getResourceMnemonic(Resource.getString("BUTTON_DISABLE_ENCRYPTION", "(D)isable..."))[0];
		Component[] items = panel.getComponents();
		// Only the panel's direct children are searched; if no button matches, nothing is selected
		// before the launch.
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JRadioButton && disable.equals(((JRadioButton) items[i]).getActionCommand()))
				((JRadioButton) items[i]).setSelected(true);
		}
		panel.launchSelectedOpDialog();
	}

	/**
	 * Asks for the patrol read properties (operation 16) and sets them.
	 */
	private void setPatrolReadProperties()
	{
		OperationDetails od = new OperationDetails(16, Resource.getString("PR_SET_PROPERTIES", "(S)et Patrol Read Properties..."),
				Resource.getString("PR_SET_PROPERTIES_DESC", "Set Patrol Read Properties"), Boolean.TRUE);
		OperationDetailPanel panel = new OperationDetailPanel(od, m_adapterHelper);
		String title = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_5", "Patrol Read - Set properties"))[0];
		// The details panel is shown in a confirm dialog owned by the main screen. Opcode 16 is
		// issued only on OK, when the panel reports that it is ready and the controller still
		// allows the operation.
		if (JOptionPane.showConfirmDialog(VivaldiStartupDialog.mainScreen, panel, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION && panel.isReady()
				&& m_adapterHelper.isOperationAllowed(od.getOpcode()))
			m_adapterHelper.issueOperation(od);
	}
}
