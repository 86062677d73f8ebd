/*
 * Collects an optional pass phrase, typed twice into fields that refuse pasting, then either
 * creates a new lock key or changes the existing security settings, depending on whether the
 * device already has a lock key. showWizardPage builds and shows the form, and the checkbox and
 * document listeners keep Finish enabled only while no pass phrase is wanted or both fields hold
 * at least 8 characters. next checks the input with isReady, writes UsePassPhrase and PassPhrase
 * into the shared wizard data map, may require authentication, asks for confirmation, and then
 * fires the adapter operation. The map must already hold SecurityKeyID and EnterNewSecurityKey,
 * plus UseCurrentSecurityKeyID on the change path.
 */
package Wizard.controllerSecurityWizard;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.GUIUtils;
import Utils.PassPhraseVerifier;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Represents the wizard page panel to provide pass phrase for enable security at a later date feature.
 */
public class PassPhrasePage extends EnableAndChangeSecurityWizard implements ActionListener, DocumentListener
{
	/** Checkbox to use pass phrase */
    private JCheckBox m_chkBxUsePassPhrase 		= null;
		    	
    /** Holds the pass phrase */
    private JPasswordField m_tfPassphrase 		= null;

    /** Holds the confirm pass phrase */
    private JPasswordField m_tfConfirmPassPhrase = null;
     
   
    
    /**
     * Constructs the pass phrase wizard page
     * @param adapterHelper - adapterHelper object.
     * @param wizardData Object the wizard data is stored in
     */
    public PassPhrasePage(AdapterHelper adapterHelper, HashMap wizardData)
    {
       super(adapterHelper, wizardData);
    }

    /**
     * Displays the wizard page.
     */
	public void showWizardPage()
	{
		// A device that already has a lock key gets the change title, and any other device gets
		// the enable title.
		if(m_adapterHelper.isLockKeyAssigned())
		{
			setTitle(Resource.getString("CHANGE_DRIVE_SECURITY_ENTER_PASSPHRASE_WIZARD_PAGE_TITLE", "Change Security Settings - Pass Phrase"));
		}
		else
		{
			setTitle(Resource.getString("ENABLE_DRIVE_SECURITY_ENTER_PASSPHRASE_WIZARD_PAGE_TITLE", "Enable Drive Security - Enter Pass Phrase"));
		}
		
		// Entry 0 is the label text; when a second entry exists, its first character becomes the
		// mnemonic.
		String[] arLabelProps = Resource.getResourceMnemonic(Resource.getString("LABEL_PASS_PHRASE", "(P)ass phrase:"));
        JLabel labelPassPhrase = new JLabel(arLabelProps[0]);			
		
		if(arLabelProps.length == 2)
		{
			labelPassPhrase.setDisplayedMnemonic(arLabelProps[1].charAt(0));
		}
		
		arLabelProps = Resource.getResourceMnemonic(Resource.getString("LABEL_CONFIRM", "(C)onfirm:"));
        JLabel labelConfirmPassPhrase = new JLabel(arLabelProps[0]);

        
        if(arLabelProps.length == 2)
		{
			labelConfirmPassPhrase.setDisplayedMnemonic(arLabelProps[1].charAt(0));
		}

        // paste is overridden as a no-op, so both entries must be typed by hand.
        m_tfPassphrase = new JPasswordField(32)
		{
			// Disallow pasting from clipboard
			public void paste(){}
			
		};

		m_tfPassphrase.getDocument().addDocumentListener(this);
			
        m_tfConfirmPassPhrase = new JPasswordField(32)
		{
			// Disallow pasting from clipboard
			public void paste(){}
			
		};
		
		m_tfConfirmPassPhrase.getDocument().addDocumentListener(this);

		// Add the use passphrase checkbox
		arLabelProps = Resource.getResourceMnemonic(Resource.getString("LABEL_USE_PASS_PHRASE", "(U)se a pass phrase in addition to the security key"));			
		m_chkBxUsePassPhrase = new JCheckBox(arLabelProps[0]);
        
		if(arLabelProps.length == 2)
        {
        	m_chkBxUsePassPhrase.setMnemonic(arLabelProps[1].charAt(0));
        }
        
        m_chkBxUsePassPhrase.addActionListener(this);
		
		labelPassPhrase.setLabelFor(m_tfPassphrase);
		labelConfirmPassPhrase.setLabelFor(m_tfConfirmPassPhrase);

		centerPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
				
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,0,0,0);

		// With a lock key, the description and the checkbox's starting state follow whether a pass
		// phrase is in use now; a new setup starts with the checkbox selected.
		if(m_adapterHelper.isLockKeyAssigned())		
		{
			if(m_adapterHelper.isPassPhraseUsed())
			{
				centerPanel.add(new JLabel(Resource.getString("CHANGE_PASS_PHRASE_PAGE_DESC1")), gbc);
			}
			else
			{
				centerPanel.add(new JLabel(Resource.getString("CHANGE_PASS_PHRASE_PAGE_DESC2")), gbc);
			}
			
			m_chkBxUsePassPhrase.setSelected(m_adapterHelper.isPassPhraseUsed());
		}
		else
		{
			centerPanel.add(new JLabel(Resource.getString("ENTER_PASSPHRASE_PAGE_DESC")), gbc);
			m_chkBxUsePassPhrase.setSelected(true);
		}
		
		// The fields are editable only while the checkbox is selected, and actionPerformed keeps
		// them in step afterwards.
		m_tfPassphrase.setEnabled(m_chkBxUsePassPhrase.isSelected());
		m_tfConfirmPassPhrase.setEnabled(m_chkBxUsePassPhrase.isSelected());
		
		gbc.gridy = 1;
		centerPanel.add(m_chkBxUsePassPhrase, gbc);
		
	    gbc.gridy = 2;
		centerPanel.add(labelPassPhrase, gbc);

		gbc.gridy = 3;
        centerPanel.add(m_tfPassphrase,gbc);

        gbc.gridy = 4;
		centerPanel.add(labelConfirmPassPhrase, gbc);
		gbc.gridy = 5;
		centerPanel.add(m_tfConfirmPassPhrase, gbc);
		
		arLabelProps = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT","Finish"));
        // This is the last page, so the next button becomes Finish.
        nextButton.setText(arLabelProps[0]);

        if(arLabelProps.length == 2)
        {
			nextButton.setMnemonic(arLabelProps[1].charAt(0));
		}
		// Finish starts disabled when a pass phrase is wanted, because both fields are still empty
		// and below the 8-character minimum.
		nextButton.setEnabled(!m_chkBxUsePassPhrase.isSelected());
		
		pack();
		GUIUtils.centerDialogOnScreen(this);
		setVisible(true);
    }

    /** @see java.awt.event.ActionListener*/
    
	public void actionPerformed(ActionEvent e) 
    {
    	// Clearing the checkbox enables Finish at once, while selecting it again re-applies the
    	// length rule to whatever the fields hold.
    	m_tfPassphrase.setEnabled(m_chkBxUsePassPhrase.isSelected());
    	m_tfConfirmPassPhrase.setEnabled(m_chkBxUsePassPhrase.isSelected());
    	if(m_chkBxUsePassPhrase.isSelected())
		{
			enableDisableFinishButton();
		}
		else
		{
			nextButton.setEnabled(true);
		}
			
    }
    
    /** @see javax.swing.event.DocumentListener */
	public void changedUpdate(DocumentEvent e) {
		enableDisableFinishButton();
	}

	/** @see javax.swing.event.DocumentListener */
	public void insertUpdate(DocumentEvent e) {
		enableDisableFinishButton();
	}

	/** @see javax.swing.event.DocumentListener */
	public void removeUpdate(DocumentEvent e) {
		enableDisableFinishButton();
	}
    
	/**
	 *  Enables the Finish button if both pass phrase fields have at least 8 characters.
	 */

	private void enableDisableFinishButton() {
		boolean enable = false;
		String key1,key2;
		// Only lengths are checked here, so 8 and 7 characters leave Finish disabled; whether they
		// match and are valid is decided later in isReady.
		key1 = new String(m_tfPassphrase.getPassword());
		key2 = new String(m_tfConfirmPassPhrase.getPassword());
		if((key1.length()>= 8) &&
			(key2.length()>= 8))
			enable = true;			
		nextButton.setEnabled(enable);
	}
	
	/** @see Wizard.controllerSecurityWizard.EnableAndChangeSecurityWizard#next() */
	public void next() 
	{
		if(isReady())
		{
			boolean authenticateFirst = true;
			boolean doRekey = true;
			// PassPhrase is stored even when the checkbox is cleared, but the operations below
			// pass it on only when the box is selected.
			m_wizardData.put("UsePassPhrase", new Boolean(m_chkBxUsePassPhrase.isSelected()));
			m_wizardData.put("PassPhrase", new String(m_tfConfirmPassPhrase.getPassword()));
		
			if(m_adapterHelper.isLockKeyAssigned())
			{
				// A new key skips authentication but still rekeys; reusing the current key ID with
				// no pass phrase before or after closes the page with nothing to do; every other
				// reuse case keeps authenticateFirst true.
				if(((Boolean)m_wizardData.get("EnterNewSecurityKey")).booleanValue())
				{
					authenticateFirst = false;
				}
				else
				{
					if(((Boolean)m_wizardData.get("UseCurrentSecurityKeyID")).booleanValue())
					{
						if(m_adapterHelper.isPassPhraseUsed() && m_chkBxUsePassPhrase.isSelected())
						{
							authenticateFirst = true;
						}
						else if(m_adapterHelper.isPassPhraseUsed() == false && m_chkBxUsePassPhrase.isSelected() == false)
						{
							// nothing to change
							dispose();
							return;
						}
					}
					else
					{
						// only the security key ID is assigned to the device
						authenticateFirst = false;
						// A different key ID keeps the current key, so the device only gets the
						// new ID, with no authentication and no rekey.
						doRekey = false;
					}
				}
				
				if(authenticateFirst)
				{
					// On success the dialog stores CurrentSecurityKey in the wizard data and
					// disposes this page; any other choice returns here and leaves this page open.
					AuthenticationDialog authDialog = new AuthenticationDialog(this, m_adapterHelper,m_wizardData,false);
					if(authDialog.getSelectedOption() == JOptionPane.OK_OPTION)
					{
						dispose();
					}
					else
					{
						return;
					}
				}
				
				// A confirmation that is not OK returns with nothing changed.
				SecurityWizardConfirmationDialog confirmDialog = new SecurityWizardConfirmationDialog(this, m_adapterHelper,m_wizardData);
				if(confirmDialog.getSelectedOption() == JOptionPane.OK_OPTION)
				{
					dispose();
					// lets look for rekey						
					if(doRekey)
					{
						String strSecurityKeyID = m_wizardData.get("SecurityKeyID").toString();
						// CurrentSecurityKey must already be in the map, either from
						// AuthenticationDialog or from an earlier step when a new key skipped
						// authentication.
						String strCurrentSecurityKey = m_wizardData.get("CurrentSecurityKey").toString();
						String secretKey = null;
						String strPassPhrase = null;
						
						// Options that are not used go as null: keeping the key and adding a pass
						// phrase sends secretKey null and the typed pass phrase.
						if(m_chkBxUsePassPhrase.isSelected())
						{
							strPassPhrase = (new String(m_tfConfirmPassPhrase.getPassword()));
						}
						
						if(((Boolean)m_wizardData.get("EnterNewSecurityKey")).booleanValue())
						{
							secretKey = m_wizardData.get("SecurityKey").toString();
						}
						
						// Do the rekey operation
						try{
								// A failure is only printed and reported in a message box, because
								// this page has already been disposed.
								m_adapterHelper.fireRekeyOperation(strCurrentSecurityKey, secretKey, strPassPhrase, strSecurityKeyID,false);
						}catch(Exception e){
							e.printStackTrace();	
							JOptionPane.showMessageDialog(null, Resource.getString("REKEY","Rekey operation failed."));
						}
							
					}
					else
					{
						String strSecurityKeyID = m_wizardData.get("SecurityKeyID").toString();			
					
						((SASAdapter)m_adapterHelper.getDeviceObject()).setKeyIdForDevice(strSecurityKeyID);							
					}
				}
				else
				{
					return;
				}
			}
			else 
			{								
				// Without a lock key there is no authentication; after confirmation a key is
				// created from SecurityKeyID and SecurityKey, which must both be in the map.
				SecurityWizardConfirmationDialog confirmDialog = new SecurityWizardConfirmationDialog(this, m_adapterHelper,m_wizardData);
			
				if ((confirmDialog.getSelectedOption() == JOptionPane.OK_OPTION))
				{
					dispose();								
			
					String strSecurityKeyID = m_wizardData.get("SecurityKeyID").toString();
					String strSecurityKey 	= m_wizardData.get("SecurityKey").toString();
					String strPassPhrase 	= null;
						
					if(m_chkBxUsePassPhrase.isSelected()){
						strPassPhrase = m_wizardData.get("PassPhrase").toString();
					}
									
					// Create the lock Key
					m_adapterHelper.fireCreateKeyOperation(strSecurityKeyID,strSecurityKey,strPassPhrase,false);
										
				}
			}
		}
	}
	
	/**
	 * Returns true if no pass phrase is used or the entered pass phrases match and are valid, otherwise false.
	 */
	private boolean isReady() {
		
		// With the checkbox cleared this returns true without reading the fields.
		if(m_chkBxUsePassPhrase.isSelected())
		{
			String passPhrase, confirmPassPhrase;
			passPhrase = new String(m_tfPassphrase.getPassword());	
			confirmPassPhrase = new String(m_tfConfirmPassPhrase.getPassword());
			// Entries are compared before validation, so "abcdefgh" against "abcdefgi" shows the
			// mismatch message, returns false, and leaves the page open for correction.
			if(!passPhrase.equals(confirmPassPhrase))
			{
				JOptionPane.showMessageDialog(this, Resource.getString("ERROR_PASSWORD_MISMATCH"), Resource.getString("TITLE_PASSPHRASE_MISMATCH"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Format rules beyond the 8-character minimum come from PassPhraseVerifier.
			if(!PassPhraseVerifier.isValidPassPhrase(passPhrase))
			{
				JOptionPane.showMessageDialog(this, Resource.getString("ERROR_INVALID_PASSPHRASE"), Resource.getString("TITLE_INVALID_PASSPHRASE"), JOptionPane.ERROR_MESSAGE);
				return false;
			}	
		}
		
		return true;
	}
}
