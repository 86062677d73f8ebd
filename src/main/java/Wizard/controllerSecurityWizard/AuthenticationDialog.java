package Wizard.controllerSecurityWizard;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** 
 *Displays the dialog to authenticate the security settings.
 */
public class AuthenticationDialog extends VivaldiBaseOptionDialog implements DocumentListener
{
	/** Holds the current security key. */
	private JPasswordField 	m_tfCurrentSecurityKey	= null;	
	
	/** AdapterHelper object to interact with the adapter.*/
	private AdapterHelper m_adapterHelper = null;
	
	/** Wizard data*/
	private HashMap m_wizardData = null;

	/** Parent Window. */
	private Window m_parent = null;
	
	/** Holds whether change security settings or switch to EKM mode.*/
	private boolean m_switchToEKM = false;
	
	/** Holds the current security key. */
	public String m_StrCurrentSecurityKey 	= null;	

    /**
     * Constructs the authentication dialog for the given parent.
	 * @param parent the parent window.
	 * @param adapterHelper the AdapterHelper object to interact with adapter.
	 * @param wizardData HashMap object which contains user selected values of wizard.
	 * @param switchToEKM status of the change security operation (whether change security settings or switch to EKM mode).
     */
    public AuthenticationDialog(Window parent, AdapterHelper adapterHelper, HashMap wizardData, boolean switchToEKM)
    {
        // The parent is kept so that a successful authentication can dispose it as well as this
        // dialog.
        super(parent);
        m_parent = parent;
        m_adapterHelper = adapterHelper;
        m_wizardData = wizardData;
		m_switchToEKM = switchToEKM;
        // The UI is built inside the constructor, so the dialog has been shown and closed by the
        // time the constructor returns when the modal property takes effect; callers read
        // getSelectedOption() straight after construction.
        buildUI();
    }

	/**
	* Creates the authentication dialog.
	*/
	public void buildUI()
    {
    	initUI(Resource.getString("TITLE_AUTHENTICATE_DRIVE_SECURITY_SETTINGS") ,2 ,2);
		
		String[] arLabelProperties 	= Resource.getResourceMnemonic(Resource.getString("LABEL_CURRENT_SECURITY_KEY"));
		
		JLabel currentKey = new JLabel(arLabelProperties[0]);
		
		if(arLabelProperties.length == 2)
		{
			currentKey.setDisplayedMnemonic(arLabelProperties[1].charAt(0));
		}

		// The field rejects clipboard pastes, so the key has to be typed in by hand.
		m_tfCurrentSecurityKey = new JPasswordField(32)
		{
			// Disallow pasting from clipboard
			public void paste(){}
			
		};	
		
		m_tfCurrentSecurityKey.getDocument().addDocumentListener(this);
				
		currentKey.setLabelFor(m_tfCurrentSecurityKey);
		m_panel = new JPanel(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx= 0;
		gbc.gridy= 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,0,5,0);

		if(!m_switchToEKM)
		{	
			m_panel.add(new JLabel(Resource.getString("AUTHENTICATE_DRIVE_SECURITY_SETTINGS_DESC")), gbc);
		}
		else // when switching to EKM mode ask for Authentication
		{
			// This label is added without the constraints, unlike the other branch, so it does not
			// take the row 0 placement set above.
			m_panel.add(new JLabel(Resource.getString("AUTHENTICATE_DESC", "Please provide the current drive security key for authentication")));
		}
		
		gbc.gridy = 1;
		gbc.insets = new Insets(10,0,0,0);
		m_panel.add(currentKey, gbc);

		gbc.gridy = 2;
		m_panel.add(m_tfCurrentSecurityKey, gbc);
		
		// OK starts disabled because the field starts empty, below the 8-character minimum
		// enforced by enableDisableOKButton.
		setModalProperty(true);
		// setting OK to false, since OK is not enabled unless there are at least 8 chars in the given field
		setOKEnabled(false);
		super.buildUI();
    }
	
	/** @see javax.swing.event.DocumentListener */
	public void changedUpdate(DocumentEvent e) {
		// All three document events are routed to the same check, so typing, deleting and
		// attribute changes all re-evaluate the OK button.
		enableDisableOKButton();
	}

	/** @see javax.swing.event.DocumentListener */
	public void insertUpdate(DocumentEvent e) {
		enableDisableOKButton();
	}

	/** @see javax.swing.event.DocumentListener */
	public void removeUpdate(DocumentEvent e) {
		enableDisableOKButton();
	}
	
	 /**
	 *  Enables the OK button if the security key has at least 8 characters.
	 */

	private void enableDisableOKButton() {
		boolean enable = false;
		String key1;
		key1 = new String(m_tfCurrentSecurityKey.getPassword());
	
		// The rule is 8 or more characters; for example, 7 characters leaves OK disabled and 8
		// enables it.
		if(key1.length() >= 8)
			enable = true;			
		setOKEnabled(enable);
	}

	/**
	 * @see Utils.VivaldiBaseOptionDialog Closes the dialog and disposes the parent window in case the authentication is successful.
	 */	
	public void onOkAction()
	{
		// On a failed authentication the dialog stays open, so the user can correct the key and
		// try again.
		if(authenticate()){
			super.onOkAction();
			// After a successful OK the parent window is disposed too, which closes the wizard
			// page that opened this dialog.
			m_parent.dispose();
		}
		
	}

	/**
	 * Returns the current security key.
	 * @return the current security key.
	 */
	public String getCurrentSecurityKey()
	{
		// This returns the public field, which nothing in this class assigns; the entered key is
		// stored in the wizard data under "CurrentSecurityKey" instead.
		return m_StrCurrentSecurityKey;
	}
	
	/**
	 * Authenticate the given security key.
	 * @return true if the authentication is successful otherwise false. 
	 */
	private boolean authenticate()
   	{
	
		String strCurrSecurityKey	= new String(m_tfCurrentSecurityKey.getPassword());
		// In EKM mode only the device check runs, and the key is stored only after the check
		// succeeds.
		if(m_switchToEKM)
		{
			//Authenticate to the device for the entered security key 
			if(!((SASAdapter)m_adapterHelper.getDeviceObject()).authenticate(strCurrSecurityKey)){
				
				JOptionPane.showMessageDialog(this, Resource.getString("ERROR_INCORRECT_SECURITY_KEY"), Resource.getString("TITLE_INCORRECT_SECURITY_KEY"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			m_wizardData.put("CurrentSecurityKey",strCurrSecurityKey);
		}
		else
		{
			// This branch needs "SecurityKeyID" and "EnterNewSecurityKey" in the wizard data, and
			// "UsePassPhrase" as well when no new key is entered; a missing entry throws an
			// exception.
			String strSecurityKeyID			= m_wizardData.get("SecurityKeyID").toString();
			String strSecurityKey 	= null;
			String strPassPhrase 		= null;
			
			boolean enterNewSecurityKey = ((Boolean)m_wizardData.get("EnterNewSecurityKey")).booleanValue();
			if(enterNewSecurityKey)
			{	
				strSecurityKey = m_wizardData.get("SecurityKey").toString();					
			}
			else
			{
				boolean usePassPhraseInAddition = ((Boolean)m_wizardData.get("UsePassPhrase")).booleanValue();
				if(usePassPhraseInAddition)
				{						
					strPassPhrase = m_wizardData.get("PassPhrase").toString();
				}
			}	
			
			// Here the key is stored before the device check, so the wizard data holds the entered
			// key even when authentication fails.
			m_wizardData.put("CurrentSecurityKey",strCurrSecurityKey);
			
			if(!((SASAdapter)m_adapterHelper.getDeviceObject()).authenticate(strCurrSecurityKey)){
				
				JOptionPane.showMessageDialog(this, Resource.getString("ERROR_INCORRECT_SECURITY_KEY"), Resource.getString("TITLE_INCORRECT_SECURITY_KEY"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			
		}
		
		return true;
	}
}
