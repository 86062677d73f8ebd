/*
 * Shows the controller's encryption status above three radio choices (enable, change security
 * settings, disable), whose enabled states follow whether a lock key is assigned on the adapter.
 * The constructor reads that flag and the controller name from the AdapterHelper before building
 * the UI, because buildUI and the disable message both depend on them. A caller later invokes
 * launchSelectedOpDialog, which matches the selected button's action command against the same
 * resource strings that labelled the buttons. Depending on the match, it opens the security
 * operations wizard, an error dialog listing locked arrays, or a confirmation that destroys the
 * key.
 */
package GUI.security;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import Utils.Resource;

import Wizard.controllerSecurityWizard.SecurityBasedOperations;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class ChangeEncyptionSettingsPanel extends JPanel {
    
    private AdapterHelper m_adapterHelper = null;
	/** The encryption enabled flag (true if lockkey is assigned) */
    private boolean m_isEncryptionEnabled = false;
	/** The controller name */
    private String m_strControllerName = null;
    private ButtonGroup m_btnGrp = null;
    
    public ChangeEncyptionSettingsPanel (AdapterHelper adp) {
		m_adapterHelper = adp;
		// The flag is read once here, so the enabled state of the buttons reflects the lock key
		// only as it was when the panel was built.
		m_isEncryptionEnabled = m_adapterHelper.isLockKeyAssigned();
		m_strControllerName = m_adapterHelper.getText();
        buildUI();
    }
    
    private void buildUI() {
		setLayout(new GridBagLayout()); // main layout

		GridBagConstraints gbc = new GridBagConstraints();
		JPanel tempPnl = null;

		String statusText = (m_isEncryptionEnabled) ? 
					Resource.getString("LABEL_ENCRYPTION_STATUS_ENABLED") :
					Resource.getString("LABEL_ENCRYPTION_STATUS_DISABLED");

		JLabel lblStatus = new JLabel(statusText);
        // getResourceMnemonic returns the visible text at index 0 and, only when the array has two
        // entries, a mnemonic string at index 1, hence the length check.
        String buttons[] = Resource.getResourceMnemonic(Resource.getString("BUTTON_ENABLE_ENCRYPTION", "Ena(b)le..."));
		final JRadioButton enableEncyptionBtn = new JRadioButton(buttons[0]);
		// The action command is the displayed text; launchSelectedOpDialog re-resolves the same
		// resource key to compare, so both places must use the same key and default.
		enableEncyptionBtn.setActionCommand(buttons[0]);
        if (buttons.length == 2) {
            enableEncyptionBtn.setMnemonic(buttons[1].charAt(0));
        }
		// Enable is usable only without a lock key, while change and disable are usable only with
		// one; either one or two choices are active.
		enableEncyptionBtn.setEnabled(!m_isEncryptionEnabled);

        String buttons1[] = Resource.getResourceMnemonic(Resource.getString("BUTTON_CHANGE_PASSPHRASE", "Chan(g)e Security Settings..."));
		final JRadioButton changePwdBtn = new JRadioButton(buttons1[0]);
		changePwdBtn.setActionCommand(buttons1[0]);
        if (buttons1.length == 2) {
            changePwdBtn.setMnemonic(buttons1[1].charAt(0));
        }
		changePwdBtn.setEnabled(m_isEncryptionEnabled);

        String buttons2[] = Resource.getResourceMnemonic(Resource.getString("BUTTON_DISABLE_ENCRYPTION", "(D)isable..."));
		final JRadioButton disableEncyptionBtn = new JRadioButton(buttons2[0]);
		disableEncyptionBtn.setActionCommand(buttons2[0]);
        if (buttons2.length == 2) {
            disableEncyptionBtn.setMnemonic(buttons2[1].charAt(0));            
        }
        disableEncyptionBtn.setEnabled(m_isEncryptionEnabled);

		// The group makes the choices mutually exclusive; none is selected initially.
		m_btnGrp = new ButtonGroup();
		m_btnGrp.add(enableEncyptionBtn);
		m_btnGrp.add(changePwdBtn);
		m_btnGrp.add(disableEncyptionBtn);
		
		gbc.gridx = gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets (5, 10, 5, 10);

		add(lblStatus, gbc);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets (10, 5, 0, 0);
		gbc.gridy++;
		add (enableEncyptionBtn, gbc);
		gbc.gridy++;
		add (changePwdBtn, gbc);
		gbc.gridy++;
		add (disableEncyptionBtn, gbc);
	}
	
	/*
	 * The method identifies and shows the respective
	 * dialog based on the selection
	 */
	public void launchSelectedOpDialog() {

        // A button must be selected before this is called, since the selection model is
        // dereferenced without a check.
        ButtonModel model = m_btnGrp.getSelection();
        System.out.println(model.getActionCommand());
		if (model.getActionCommand().equals(Resource.getResourceMnemonic(Resource.getString("BUTTON_ENABLE_ENCRYPTION", "Ena(b)le..."))[0])) {
			new SecurityBasedOperations(m_adapterHelper,false);
		} else if (model.getActionCommand().equals(Resource.getResourceMnemonic(Resource.getString("BUTTON_CHANGE_PASSPHRASE", "Chan(g)e Security Settings..."))[0])) {
			new SecurityBasedOperations(m_adapterHelper,false);
		} else if  (model.getActionCommand().equals(Resource.getResourceMnemonic(Resource.getString("BUTTON_DISABLE_ENCRYPTION", "(D)isable..."))[0])) {
			// With at least one secured array, only the error dialog is shown and no key operation
			// runs; a null or empty vector leads to the confirmation path.
			Vector securedArrays = m_adapterHelper.getSecuredArrays();
			Object [] formatParams = new Object[1];
			// construct the message text
			StringBuffer errMsg = new StringBuffer (Resource.getString("LABEL_CONTROLLER", "Controller:"));
			errMsg.append (" ");
			errMsg.append (m_strControllerName);
			errMsg.append ("\n\n"); // for the new line
			if (securedArrays != null && securedArrays.size() > 0) {
				// array drives lock is present
				// so do not allow disabling the encryption
				// and throw a message to user
				new DisableEncryptionErrorDialog (m_adapterHelper, securedArrays);
			} else {
					// Check for any FDE drve present
					PhysicalDriveHelper[] pdHelpers = m_adapterHelper.getPhysicalDrives();
					boolean isAnyFDE = false;
					// The loop stops at the first FDE-capable drive, since only whether any exists
					// matters.
					for (int i=0; i<pdHelpers.length; i++) {
						if (pdHelpers[i].isFDECapable()) {
							isAnyFDE = true;
							break;
						}
					}
				   // With an FDE-capable drive, placeholder {0} becomes a space plus the erase
				   // warning; with none it becomes an empty string and the message ends without
				   // it.
				   formatParams[0] = (isAnyFDE) ? (" " + Resource.getString("MESSAGE_ALL_FDE_DRIVES_ERASED")) : ""; // add extra text for FDE drives
				   errMsg.append (MessageFormat.format(Resource.getString("MESSAGE_CONFIRM_DISABLE_ENCRYPTION"), formatParams));

				   int opt = JOptionPane.showConfirmDialog(VivaldiStartupDialog.mainScreen, errMsg.toString(), 
						   Resource.getString("TITLE_CONFIRM_DISABLE_DRIVE_SECURITY", "Confirm Disable Drive Security"),
						   JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

				   // Only an explicit Yes destroys the key; No or closing the window returns
				   // another value and leaves encryption in place.
				   if (opt == JOptionPane.YES_OPTION) {
					  m_adapterHelper.fireDestroyKeyOperation();
				   }

			}

		}
	}

	
	/**
	 * This only sets the Windows look and feel and ignores any failure to load it.
	 */
	public static void main(String args[]) {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {}
	}
	

}
