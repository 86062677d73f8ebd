/*
 * Builds and shows a modal dialog for a controller that already has security enabled, letting the
 * user either re-key within the current key management mode or switch between EKM and LKM. The
 * lock key binding read from the adapter info is checked in three places: it picks the mode text,
 * the wording of the switch option, and the branch the OK handler takes. The OK handler closes the
 * dialog and then takes one of four paths. EKM re-key calls fireRekeyOperation, and LKM re-key and
 * the EKM-to-LKM switch both hand off to SecurityBasedOperations. The LKM-to-EKM switch collects
 * the current key through AuthenticationDialog before calling fireRekeyOperation. After an
 * EKM-side rekey succeeds, a restart notice is shown when the adapter reports a reboot is needed.
 */
package Wizard.controllerSecurityWizard.EKMS;

import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import KernelExceptions.VKOperationFailedException;

import Utils.GUIUtils;
import Utils.Resource;

import Wizard.controllerSecurityWizard.AuthenticationDialog;
import Wizard.controllerSecurityWizard.SecurityBasedOperations;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ChangeSecuritySettingsPage extends VivaldiBaseDialog {
	
	private JRadioButton 	m_changeSecurityRadioButton	= null;
	private JRadioButton	m_switchModeRadioButton	= null;
	
	/**
	 * This instance is replaced by the button created later in the constructor, and that later
	 * button is the one wired to the handler and set as the default button.
	 */
	private JButton m_okButton = new JButton();
	
	private boolean 		okButtonFlag 			= false;
	
	/**
	 * The adapter whose name, lock key binding and security operations this dialog reads and
	 * drives, used both while building the dialog and later in the OK handler.
	 */
	private AdapterHelper   m_adapterHelper         = null; 
	
	public ChangeSecuritySettingsPage(AdapterHelper adapterHelper ) {
		
		
		this.m_adapterHelper = adapterHelper;
		
		JPanel aboutPanel 	= new JPanel();
		aboutPanel.setLayout(new GridBagLayout());
    
		GridBagConstraints gbc = new GridBagConstraints();
		
		ButtonGroup bg		=	new ButtonGroup();	
		
		String controllerString	= null;
		
		StringBuffer infoString = null; 

		setTitle(Resource.getString("TITLE_CHANGE_SECURITY_SETTINGS","Change Security Settings"));
		
		controllerString = Resource.getString("LABEL_CONTROLLER","Controller:");
		// Produces text such as "Controller: " followed by the adapter's display text.
		controllerString = controllerString + " " + m_adapterHelper.getText();
		JLabel infoLabel = new JLabel(controllerString);
		
		
		

		// The label text is built as HTML so the br tags give line breaks; the closing html tag is
		// appended only after the mode name.
		infoString = new StringBuffer(Resource.getString("EKM_SUPPORTED_CHANGE_DRIVE_SECURITY_INTRO_DESC",
				"<html>Security is currently enabled. Change the security settings on this controller or switch<br>between the key management modes."));
		infoString.append("<br><br>");
		infoString.append(Resource.getString("CURRENT_DRIVE_SECURITY_MODE","Current key management mode:"));
		// Lock key binding 4 means the controller is in EKM mode
		if(m_adapterHelper.getAdapterInfo().getLockKeyBinding()==4){			
			infoString.append(Resource.getString("",	" EKM"));
		}else{
			infoString.append(Resource.getString("",	" LKM"));
		}
		
		
		infoString.append("<br><br></html>");
		String radioButtonText[] = null;
		String tooltip  = null;
		
		// When the lookup yields a second element, its first character becomes the button's
		// mnemonic; with one element the button has none.
		radioButtonText = Resource.getResourceMnemonic(Resource.getString("CHANGE_CURRENT_SECURITY_SETTINGS", "(C)hange current security settings"));	
	    m_changeSecurityRadioButton 		= new JRadioButton(radioButtonText[0]);
	    
	    if (radioButtonText.length == 2) {
	    	m_changeSecurityRadioButton.setMnemonic(radioButtonText[1].charAt(0));
	    }
	    m_changeSecurityRadioButton.setToolTipText(Resource.getString("TOOLTIP_CURRENT_SECURITY_SETTINGS","Change current security settings"));
	    
	    // The switch option always names the mode the controller is not in: in EKM it offers SKM,
	    // otherwise it offers EKM.
	    if(m_adapterHelper.getAdapterInfo().getLockKeyBinding()==4){	
	    	 radioButtonText = Resource.getResourceMnemonic(Resource.getString("SWITCH_TO_LKM", "(S)witch to Simple Key Management(SKM) mode"));
	    	 tooltip = Resource.getString("TOOLTIP_SWITCH_TO_LKM", "Switch to Simple Key Management(SKM) mode");
	    }
	    else{
	    	 radioButtonText = Resource.getResourceMnemonic(Resource.getString("SWITCH_TO_EKM", "(S)witch to Enhanced Key Management(EKM) mode"));
	    	 tooltip = Resource.getString("TOOLTIP_SWITCH_TO_EKM", "Switch to Enhanced Key Management(EKM) mode");
	    }
	    
	    m_switchModeRadioButton 		= new JRadioButton(radioButtonText[0]);
		if (radioButtonText.length == 2) {
			m_switchModeRadioButton.setMnemonic(radioButtonText[1].charAt(0));
		}
		m_switchModeRadioButton.setToolTipText(tooltip);
		
		
		
		
		// All four rows sit in column 1 at rows 0 to 3, left-aligned, with 10 pixels above and
		// below each.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets(10,00,10,00);
		gbc.anchor = GridBagConstraints.WEST;
		aboutPanel.add(infoLabel, gbc);

		gbc.gridy++;
		gbc.insets = new Insets(10,00,10,00);
		aboutPanel.add(new JLabel(infoString.toString()), gbc);
		
		
		gbc.gridy++;
		gbc.insets = new Insets(10,00,10,00);
		aboutPanel.add(m_changeSecurityRadioButton, gbc);
		bg.add(m_changeSecurityRadioButton);
		
		
		gbc.gridy++;
		gbc.insets = new Insets(10,00,10,00);
		aboutPanel.add(m_switchModeRadioButton, gbc);
	
		bg.add(m_switchModeRadioButton);
		
		// One button is preselected and both share the group, so exactly one is selected when OK
		// is pressed.
		m_changeSecurityRadioButton.setSelected(true);
		
		JPanel tempButtonPanel = new JPanel(new GridLayout(1,2,10,10));
		//OK button
		radioButtonText = Resource.getResourceMnemonic(Resource.getString("ABOUT_OKBUTTON_TEXT","OK" ) );
		m_okButton 			= new JButton(radioButtonText[0]);
		// Pressing Enter anywhere in the dialog triggers the OK handler.
		getRootPane().setDefaultButton(m_okButton);
		
		
		
		radioButtonText = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Cancel"));
		JButton cancelButton = new JButton(radioButtonText[0]);
			
		 
		tempButtonPanel.add(m_okButton);
		 
		tempButtonPanel.add(cancelButton);
		// Row 9 places the buttons below the last filled row (3); GridBagLayout gives the empty
		// rows in between no height.
		gbc.gridy=9;
		gbc.gridx=1;
		gbc.insets = new Insets(00,00,10,00);
		gbc.anchor = GridBagConstraints.CENTER;
		aboutPanel.add(tempButtonPanel, gbc);
		 
		cancelButton.addActionListener(new ActionListener() {
			 
			// Cancel closes the dialog without starting any operation.
			public void actionPerformed(ActionEvent abc) { dispose(); }
		});
		 
		 
		m_okButton.addActionListener(new ActionListener() {
			 
			 public void actionPerformed(ActionEvent abc) {
				 
				 if(m_changeSecurityRadioButton.isSelected()){
					 
					 // The dialog is closed before the operation runs, so any later error, reboot
					 // or authentication dialogs appear without it.
					 dispose();
					 
					 if(m_adapterHelper.getAdapterInfo().getLockKeyBinding()==4){					 
						 System.out.println("Re-key in EKM mode");						 
						 try {
							// With null keys and true, the re-key runs in EKM mode; any exception
							// is reported to the user and the handler ends before the reboot
							// check.
							m_adapterHelper.fireRekeyOperation(null,null,null,null,true);
						} catch (Exception e) {
							e.printStackTrace();
							JOptionPane.showMessageDialog(null,
									Resource.getString("", "The re-key operation failed."),
									Resource.getString("", "Error"),
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						 
						 //If reboot needed to enable EKM mode, display message & exit the wizard
						 if(m_adapterHelper.isRebootRequiredToEnableEKM()){
							 // With DEFAULT_OPTION the notice offers only OK, and the handler
							 // finishes once it is closed.
							 if (JOptionPane.showConfirmDialog(
									 	null,
									 	Resource.getString("REBOOT_REQUIRED_DESC",
						    				"<html>Please restart the system for the changes to take effect. Make sure to <br>stop all the I/Os and other operations before you reboot your system.<br><br></html>"), 
										 Resource.getString("TITLE_REBOOT","System Restart Required"),
										 JOptionPane.DEFAULT_OPTION,
										 JOptionPane.INFORMATION_MESSAGE)==JOptionPane.OK_OPTION){
							 return;
							 }
						 }
					 }else{
						 System.out.println("Re-key in LKM mode");
						 // LKM re-key is handed to SecurityBasedOperations with false; the
						 // EKM-to-LKM switch below passes true.
						 new SecurityBasedOperations(m_adapterHelper,false);
					 }

				 }
				 
				 if(m_switchModeRadioButton.isSelected()){
					 
					 dispose();
					 
					 if(m_adapterHelper.getAdapterInfo().getLockKeyBinding()==4){					 
						 System.out.println("Switching from EKM to LKM ");						 
						 new SecurityBasedOperations(m_adapterHelper,true);	
					 }
					 else{
						 System.out.println("Switching from LKM to EKM ");						 					 
						 // The authentication dialog fills this map; without a
						 // "CurrentSecurityKey" entry the switch is abandoned.
						 HashMap inputMap 		= new HashMap<String, String>();
						 // The page is passed as parent even though it was just disposed; the key
						 // is read from the map as soon as this constructor returns.
						 new AuthenticationDialog(ChangeSecuritySettingsPage.this, m_adapterHelper, inputMap, true);
						 Object currentKey 				= inputMap.get("CurrentSecurityKey");
						 if(currentKey == null){
							 return;
						 }
						 // The entered key is passed as the first argument with the EKM flag true,
						 // unlike the EKM re-key, which passes null.
						 String password 				= currentKey.toString();
						 try {
							m_adapterHelper.fireRekeyOperation(password,null, null, null, true);
						 } catch (VKOperationFailedException e) {
							e.printStackTrace();
							// Only VKOperationFailedException is caught here and the message is
							// parented to the main screen, whereas the EKM re-key branch catches
							// any Exception and uses no parent.
							JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen,
									Resource.getString("", "Switching to Enhanced Key Management(EKM) mode failed."),
									Resource.getString("", "Error"),
									JOptionPane.ERROR_MESSAGE);
							return;
						 }
						 
						 //If reboot needed to enable EKM mode, display message & exit the wizard
						 if(m_adapterHelper.isRebootRequiredToEnableEKM()){
							 if (JOptionPane.showConfirmDialog(
									 	VivaldiStartupDialog.mainScreen,
									 	Resource.getString("REBOOT_REQUIRED_DESC",
						    				"<html>Please restart the system for the changes to take effect. Make sure to <br>stop all the I/Os and other operations before you reboot your system.<br><br></html>"), 
										 Resource.getString("TITLE_REBOOT","System Restart Required"),
										 JOptionPane.DEFAULT_OPTION,
										 JOptionPane.WARNING_MESSAGE)==JOptionPane.OK_OPTION){
							 return;
							 }
						 }
					 }

				 }
			 }
			});
		 
		    
		 // Because the dialog is modal, setVisible blocks until the dialog is disposed, so the
		 // constructor returns only after the user has chosen OK or Cancel.
		 add(aboutPanel) ;
		 setModal(true);
		 setResizable(false);
		 pack();
		 GUIUtils.centerDialogOnScreen(this);
		 setVisible(true);
	}
}
