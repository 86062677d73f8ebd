/*
 * Shows the first page of the drive security wizard. Its constructor runs the parent constructor,
 * which supplies the helper and wizard data, and then builds, packs, centers and shows the page.
 * The intro text depends on whether a lock key already exists and whether a BIOS is detected.
 * Pressing next disposes this page and opens a SecurityKeyIDPage that shares the same wizard data
 * and points back here.
 */
package Wizard.controllerSecurityWizard;

import GUIHelper.AdapterHelper;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JLabel;

public class SecurityWizardIntroPage
extends EnableAndChangeSecurityWizard
{
	/**
	 * Created on the first call to next and reused afterwards, so later returns show the same page
	 * object instead of building a new one.
	 */
	private SecurityKeyIDPage 	m_securityKeyIDPage = null;
	
	/**
	 * Constructor for SecurityWizardIntroPage.
	 * @param helper	The adapter helper of controller for setting security to encrypt.
	 * @param wizData	The data collected by the security wizard.
	 */
	 public SecurityWizardIntroPage(AdapterHelper helper, HashMap wizData)     	 
	 {
		 super(helper, wizData);
		 buidUI();
	 }
	 
	 /**
	  * This method builds the UI for SecurityWizardIntroPage
	  */
	 private void buidUI()
	 {
		 if(m_adapterHelper.isLockKeyAssigned())
		 {
			 setTitle(Resource.getString("CHANGE_DRIVE_SECURITY_INTRODUCTION_WIZARD_PAGE_TITLE"));			 
		 }
		 else 
		 {
			 setTitle(Resource.getString("ENABLE_DRIVE_SECURITY_INTRODUCTION_WIZARD_PAGE_TITLE"));			 
		 }
		 
		 String lblCtrlStr = Resource.getString("LABEL_CONTROLLER", "Controller:");
		 JLabel lblController = new JLabel(lblCtrlStr+" "+m_adapterHelper.getText());
		 
		 StringBuffer message = new StringBuffer();
		 
		 if(m_adapterHelper.isLockKeyAssigned())
		 {
			 message.append(Resource.getString("CHANGE_DRIVE_SECURITY_INTRO_DESC"));
			 // Passphrase intro text is appended only when a BIOS is detected, on both the change
			 // path and the enable path.
			 if(!(m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected()))
			 {
				 message.append(Resource.getString("CHANGE_DRIVE_SECURITY_INTRO_PASSPHRASE"));
			 }
		 }
		 else
		 {
			 message.append(Resource.getString("ENABLE_DRIVE_SECURITY_INTRO_DESC"));
			 if(!(m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected()))
			 {
				 message.append(Resource.getString("ENABLE_DRIVE_SECURITY_INTRO_PASSPHRASE"));
			 }
		 }
		 
		 message.append("</html>");
		 
         JLabel label = new JLabel(message.toString());         
         
         centerPanel.setLayout(new GridBagLayout());
			
		 GridBagConstraints c = new GridBagConstraints();
		 c.gridx = 0;
		 c.gridy = 0;
		 c.insets = new Insets(10,0,10,0);
		 c.anchor = GridBagConstraints.WEST;
         centerPanel.add(lblController,c);
         
         c.gridy = 1;
         centerPanel.add(label,c);
         // As the first page it has nothing to go back to, so the back button is hidden.
         backButton.setVisible(false);         
         pack();
         GUIUtils.centerDialogOnScreen(this);
         setVisible(true);
	 }

	 /**
	  * This overriden method implements the logic to launch SecurityKeyIDPage upon
	  * pressing of next button.
	  */
	 public void next()
	 {
		 // This page is disposed before the next one appears; it can still be shown again later
		 // through the reference passed to setPreviousWizardPage.
		 dispose();
		 
		 if( m_securityKeyIDPage == null )
		 {
			 m_securityKeyIDPage = new SecurityKeyIDPage( m_adapterHelper, m_wizardData );
			 // Links the new page back to this one so it can return here, and it receives the same
			 // m_wizardData map so choices gathered by either page are shared.
			 m_securityKeyIDPage.setPreviousWizardPage(this);
			 m_securityKeyIDPage.showWizardPage();
		 } 
		 else
		 {
			 // A page that already exists is only re-packed and shown, keeping whatever state it
			 // already holds.
			 m_securityKeyIDPage.pack();
			 m_securityKeyIDPage.setVisible(true);
		 }
	 }
}
