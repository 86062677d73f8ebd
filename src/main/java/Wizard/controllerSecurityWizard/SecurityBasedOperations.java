package Wizard.controllerSecurityWizard;

import GUIHelper.AdapterHelper;

import java.util.HashMap;

/**
 * Starts the simple key management wizard of a controller: enabling drive security when the
 * controller has no security key, changing its settings when it has one. Like the EKM pages, the
 * constructor does the work.
 */
public class SecurityBasedOperations
{
	/**
	 * @param adapterHelper the controller.
	 * @param switchFromEKMToLKM true when the controller leaves external key management: the key
	 * manager holds the current key, so the wizard asks for none.
	 */
	public SecurityBasedOperations(AdapterHelper adapterHelper, boolean switchFromEKMToLKM)
	{
		// The map carries values to the wizard pages. It stays empty when the controller only
		// enables or changes its own security.
		HashMap wizardData = new HashMap();
		if (switchFromEKMToLKM)
		{
			wizardData.put("SwitchToLKM", Boolean.TRUE);
			wizardData.put(SecurityWizardConstants.CURRENT_SECUIRTY_KEY, "");
		}
		// The intro page runs the wizard from here, and nothing comes back to the caller.
		new SecurityWizardIntroPage(adapterHelper, wizardData);
	}
}
