/*
 * Builds and shows a modal dialog where the user picks the key management mode while enabling
 * security on a controller. The EKM radio button is created only if the controller info reports
 * EKM support, and it is added and grouped only if the adapter reports EKM as supported. EKM is
 * preselected when the adapter reports EKM both supported and present; otherwise LKM is. OK closes
 * the dialog and then either fires the create-key operation in EKM mode, followed by a restart
 * notice if needed, or hands LKM setup to SecurityBasedOperations.
 */
package Wizard.controllerSecurityWizard.EKMS;

import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import Utils.GUIUtils;
import Utils.Resource;

import Wizard.controllerSecurityWizard.SecurityBasedOperations;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class KeyManagementModeSelectionPage extends VivaldiBaseDialog {
	private AdapterHelper m_AdapterHelper = null;
	private JButton m_okButton = new JButton();
	/**
	 * Stays null when the controller info does not report EKM support, which is why the OK handler
	 * checks it before use.
	 */
	private JRadioButton 	m_ekmModeRadioButton		= null;
	private JRadioButton	m_lkmModeRadioButton		= null;
	
	public KeyManagementModeSelectionPage(AdapterHelper adapterHelper){		
		m_AdapterHelper = adapterHelper;
		JPanel basePanel 	= new JPanel();
		basePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		ButtonGroup buttonGroup     = new ButtonGroup();			
		setTitle(Resource.getString("TITLE_CHOOSE_DRIVE_SECURITY_MODE","Drive Security Choose Mode"));

		String controllerString	= Resource.getString("LABEL_CONTROLLER","Controller:");		
		JLabel controllerNameLabel = new JLabel( controllerString +  " " + m_AdapterHelper.getText());
		
		String radioButtonText[] = null;
		
		if(m_AdapterHelper.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportEKM()){		
		    radioButtonText = Resource.getResourceMnemonic(Resource.getString("BUTTON_EKMS", "(E)nhanced Key Management(EKM)"));	
		    m_ekmModeRadioButton 		= new JRadioButton(radioButtonText[0]);
		    
		    
		    if (radioButtonText.length == 2) {
		    	m_ekmModeRadioButton.setMnemonic(radioButtonText[1].charAt(0));
		    }
		    m_ekmModeRadioButton.setToolTipText(Resource.getString("TOOLTIP_EKMS","Enhanced Key Management"));	    
	    }
	    
	    // The LKM button is created in every case.
	    radioButtonText = Resource.getResourceMnemonic(Resource.getString("BUTTON_LKM", "(S)imple key management(SKM)"));
	    m_lkmModeRadioButton 		= new JRadioButton(radioButtonText[0]);
		if (radioButtonText.length == 2) {
			m_lkmModeRadioButton.setMnemonic(radioButtonText[1].charAt(0));
		}
		m_lkmModeRadioButton.setToolTipText(Resource.getString("TOOLTIP_LKM","Simple key management"));		
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(10,10,10,0);
		gbc.anchor = GridBagConstraints.WEST;
		basePanel.add(controllerNameLabel, gbc);
	    
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(10,10,10,0);
		
		String text = Resource.getString("EKM_SUPPORTED_ENABLE_DRIVE_SECURITY_INTRO_DESC",
		"<html>Enabling security will allow you to create secure virtual drives using a security key on this controller.<br><br>" +
		"Choose the security key management mode:<br><br></html>");
		
		basePanel.add(new JLabel(text), gbc);
		
		// With EKM supported, rows 2 and 3 hold the EKM button and its description and the LKM
		// pair follows at rows 4 and 5; otherwise the LKM pair takes rows 2 and 3 and no button
		// group is formed.
		if (m_AdapterHelper.isEKMSupported()) {			
			buttonGroup.add(m_ekmModeRadioButton);	
			buttonGroup.add(m_lkmModeRadioButton);			
			gbc.gridy++;
			gbc.insets = new Insets(10,10,10,0);
			basePanel.add(m_ekmModeRadioButton, gbc);		
							
			gbc.gridy++;
			gbc.insets = new Insets(10,10,10,0);
			basePanel.add(new JLabel(Resource.getString("EKMS_DESC",
	    		    "<html>Enhanced Key Management provides key management support via an External Key Manager Server (EKMS)." +
	    		    "It automates and manages the life cycle<br>of keys, as well as the task of unlocking configurations." +
	    		    " It is prefered when there are large number of systems deployed.<br><br></html>")), gbc);
		}
		
		gbc.gridy++;
		gbc.insets = new Insets(10,10,10,0);
		basePanel.add(m_lkmModeRadioButton, gbc);	
		
		
		gbc.gridy++;
		gbc.insets = new Insets(10,10,10,0);
		basePanel.add(new JLabel(Resource.getString("LKM_DESC",
		    "<html>Simple key management provides key management support via controller itself.<br><br></html>")), gbc);
		
		// Preselect EKM mode when it is supported and present, otherwise LKM mode
		if(m_AdapterHelper.isEKMSupported() && m_AdapterHelper.isEKMCPresent()){
			m_ekmModeRadioButton.setSelected(true);
		}
		else{
			m_lkmModeRadioButton.setSelected(true);
		}
		
		JPanel tempButtonPanel = new JPanel(new GridLayout(1,2,10,10));
		
		radioButtonText = Resource.getResourceMnemonic(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK" ) );
		m_okButton = new JButton(radioButtonText[0]);
		// Pressing Enter triggers the OK handler.
		getRootPane().setDefaultButton(m_okButton);
		
		radioButtonText = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Cancel"));
		JButton cancelButton = new JButton(radioButtonText[0]);
			
		gbc.anchor = GridBagConstraints.CENTER;
		// GridLayout(1,2,10,10) sets the two buttons side by side in equal cells with 10-pixel
		// gaps.
		tempButtonPanel.add(m_okButton, gbc);
		tempButtonPanel.add(cancelButton, gbc);
		// Row 9 sits below the last possible filled row (5), so the buttons always end up at the
		// bottom.
		gbc.gridy=9;
		gbc.gridx=0;
		gbc.insets = new Insets(00,00,10,00);
		gbc.anchor = GridBagConstraints.CENTER;
		basePanel.add(tempButtonPanel, gbc);
		
		cancelButton.addActionListener(new ActionListener() {
			 
		    public void actionPerformed(ActionEvent arg0) {
		    	
		    	dispose();
		    }
		});
		
		
		m_okButton.addActionListener(new ActionListener() {
			 
		    public void actionPerformed(ActionEvent arg0) {
		    	
		    	// The dialog closes before the chosen operation starts, so the restart notice or
		    	// later dialogs appear without it.
		    	dispose();
		    	if(m_ekmModeRadioButton != null && m_ekmModeRadioButton.isSelected()){
					 System.out.println("Enable EKM");					 
					 // The create-key call passes null key fields with the EKM flag true, and no
					 // exception is caught around it here.
					 m_AdapterHelper.fireCreateKeyOperation(null, null,null, true);								
									 
					 //If reboot needed to enable EKM mode, display message & exit the wizard
					 if(m_AdapterHelper.isRebootRequiredToEnableEKM()){
						 if (JOptionPane.showConfirmDialog(
								 VivaldiStartupDialog.mainScreen,
								 Resource.getString("REBOOT_REQUIRED_DESC",
					    				"<html>Please restart the system for the changes to take effect. Make sure to <br>stop all the I/Os and other operations before you reboot your system.<br><br></html>"), 
								 Resource.getString("TITLE_REBOOT"),
								 JOptionPane.DEFAULT_OPTION,
								 JOptionPane.WARNING_MESSAGE)==JOptionPane.OK_OPTION){
						 return;
						 }
					 }
				 }
			 
			// The two choices are exclusive when grouped, so only one of these branches runs for a
			// given click.
			if(m_lkmModeRadioButton.isSelected()){
				 System.out.println("Enable LKM");
				 // LKM setup is handed to SecurityBasedOperations with false.
				 new SecurityBasedOperations(m_AdapterHelper,false);		 	
			 }
		    }
		});
		    
		 // The dialog is modal, so setVisible blocks until it is disposed by OK or Cancel.
		 add(basePanel) ;
		 setModal(true);
		 setResizable(false);
		 pack();
		 GUIUtils.centerDialogOnScreen(this);
		 setVisible(true);
	}
	
	

}
