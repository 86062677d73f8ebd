/*
 * Builds the modal yes/no dialog that asks the user to confirm the drive security settings at the
 * end of the security wizard. Its wording depends on two things: whether the controller already
 * has a lock key, which selects the change path or the enable path, and on Boolean choices read
 * from the shared wizard data map. The constructor stores the helper and the map before calling
 * buildUI, because buildUI reads both. buildUI assembles an HTML message from resource strings and
 * stacks the controller label, the message and a check box in a one-column GridBagLayout. The Yes
 * button starts disabled and follows the check box state.
 */
package Wizard.controllerSecurityWizard;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Confirmation dialog for enabling or changing the drive security settings of a controller.
 */
public class SecurityWizardConfirmationDialog extends VivaldiBaseOptionDialog
{
    private AdapterHelper		m_adapterHelper 		= null;
    private JCheckBox			m_chkBxRecordSecSettings= null;
    /**
     * Shared wizard data keyed by SecurityWizardConstants, with values read as Boolean. On the
     * change path, USE_CURRENT_SECURITY_KEY_ID and ENTER_NEW_SECURITY_KEY are cast and unboxed
     * without a presence check, so both entries must exist.
     */
    private HashMap				m_wizardData			= null;
    
    /**
     * Constructor for SecurityWizardConfirmationDialog
     * @param owner		The parent window
     * @param helper	The adapter helper of controller
     * @param wizData	The data collected by the security wizard
     */
    public SecurityWizardConfirmationDialog(Window owner, AdapterHelper helper, HashMap wizData)
    {
    	super(owner);
    	m_adapterHelper = helper;
    	m_wizardData = wizData;
        // Runs last, after both fields are assigned, since every branch of buildUI dereferences
        // m_adapterHelper and m_wizardData.
        buildUI();
    }

    public void buildUI()
    {
    	String title = null;
    	
    	// An assigned lock key means security is already on, so the dialog confirms a change;
    	// otherwise it confirms enabling.
    	if(m_adapterHelper.isLockKeyAssigned())
    	{
    		title = Resource.getString("TITLE_CONFIRM_CHANGE_SECURITY_SETTINGS", "Confirm Change Security Settings");
    	}
    	else
    	{
    		title = Resource.getString("TITLE_CONFIRM_ENABLE_DRIVE_SECURITY");
    	}
    	
        // Sets the title and yes/no question type first; the content panel is filled afterwards
        // and handed over by super.buildUI at the end.
        initUI(title,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
        
        String lblCtrlStr = Resource.getString("LABEL_CONTROLLER", "Controller:");
        String ctrlText = lblCtrlStr + " " + m_adapterHelper.getText();
        
        JLabel lblController = new JLabel(ctrlText);
        
		String mnemonicStr = Resource.getString("LABEL_RECORD_SECURITY_SETTINGS");    
    	// token[0] becomes the check box text, and the first character of token[1] becomes its
    	// mnemonic only when exactly two tokens come back.
    	String[] token = Resource.getResourceMnemonic(mnemonicStr);
    	m_chkBxRecordSecSettings = new JCheckBox(token[0]);
    	
    	if(token.length == 2)
    	{
    		m_chkBxRecordSecSettings.setMnemonic(token[1].charAt(0));
    	}

        // The Yes button is only enabled once the user confirms the settings were recorded
        m_chkBxRecordSecSettings.addActionListener(
			new ActionListener()
        	{
				public void actionPerformed(ActionEvent e)
				{
					// Ticking the box enables Yes and unticking disables it again, matching the
					// initial disabled state set near the end of buildUI.
					setYesEnabled(m_chkBxRecordSecSettings.isSelected());
				}
			});
        
        // Single column at gridx 0: row 0 holds the controller label, row 1 the message and row 2
        // the check box, each with 5 pixels above and below.
        m_panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy	= 0;
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(5,0,5,0);
        
        // Add controller
		m_panel.add(lblController, c);
		// Add message
		c.gridy	= 1;
         
         if(m_adapterHelper.isLockKeyAssigned())
         {
        	 StringBuffer message = new StringBuffer("<html>");
        	 
        	 // True when the user chose not to keep the current key ID, that is, when the ID is
        	 // being changed.
        	 boolean changeSecKey_SecKeyID = !((Boolean)m_wizardData.get(SecurityWizardConstants.USE_CURRENT_SECURITY_KEY_ID)).booleanValue();
        	 boolean changeSecKey = ((Boolean)m_wizardData.get(SecurityWizardConstants.ENTER_NEW_SECURITY_KEY));
        	 boolean usePassPhrase = false;
        	 
        	 // The passphrase choice is read only when a BIOS is detected and the OEM_TYPE 2561
        	 // FDE-only combination does not apply; otherwise usePassPhrase stays false and the
        	 // USE_PASS_PHRASE entry is never touched.
        	 if(!m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected())
        	 {
        		 if(!(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported()))
        		 {
        			 usePassPhrase = ((Boolean)m_wizardData.get(SecurityWizardConstants.USE_PASS_PHRASE)).booleanValue();
        		 }
        	 }
        	 
        	 String keySignificance = null;

        	 // Four combinations of ID change and key change pick the first sentence. For example,
        	 // a new ID with a new key passes "key ID" + "and" + "security key" (or "passphrase"
        	 // in the FDE-only case) as argument 0 of MESSAGE_CHOOSEN_CHANGE.
        	 if(changeSecKey_SecKeyID && changeSecKey)
        	 {
        		 Object[] objs = new Object[1];
        		 
        		 if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
        		 {
        			 objs[0] = Resource.getString("MESSAGE_SECURITY_KEY_ID") + " " + Resource.getString("LABEL_AND") + " " + Resource.getString("MESSAGE_PASSPHRASE");	 
        		 }
        		 else
        		 {
        			 objs[0] = Resource.getString("MESSAGE_SECURITY_KEY_ID") + " " + Resource.getString("LABEL_AND") + " " + Resource.getString("MESSAGE_SECURITY_KEY");	 
        		 }
        		 
	         	 String params = Resource.getString("MESSAGE_CHOOSEN_CHANGE");	        	 
	        	 keySignificance = MessageFormat.format(params, objs);
	        	 message.append(keySignificance);
        	 }
        	 else if(changeSecKey_SecKeyID && !changeSecKey)
        	 {
        		 Object[] objs = new Object[1];
        		 objs[0] = Resource.getString("MESSAGE_SECURITY_KEY_ID");
	         	 String params = Resource.getString("MESSAGE_CHOOSEN_CHANGE");	        	 
	         	keySignificance = MessageFormat.format(params, objs);
	         	message.append(keySignificance);
        	 }
        	 else if(!changeSecKey_SecKeyID && changeSecKey) 
        	 {
        		 Object[] objs = new Object[1];
        		 if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
        		 {
        			 objs[0] = Resource.getString("MESSAGE_PASSPHRASE");	 
        		 }
        		 else
        		 {
        			 objs[0] = Resource.getString("MESSAGE_SECURITY_KEY");
        		 }
        		 
        		 String params = Resource.getString("MESSAGE_CHOOSEN_CHANGE");
        		 keySignificance = MessageFormat.format(params, objs);
        		 message.append(keySignificance);
        	 }
        	 else
        	 {
        		 // Neither the ID nor the key changed, so the only remaining choice is the
        		 // passphrase. It is mentioned only when a BIOS is detected; otherwise nothing
        		 // precedes the ".<br>" appended next.
        		 if(!m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected())
        		 {
        			 String notStr = null;
        			 Object[] objs = new Object[1];
	        	 	 
	        	 	 // An empty string versus LABEL_NOT lets one format string read as choosing to
	        	 	 // require, or not to require, a passphrase.
	        	 	 if(usePassPhrase)	        		 
	        	 		 notStr	= new String("");
	        		 else
	        			 notStr = Resource.getString("LABEL_NOT");
	        			 
	        		 objs[0] = notStr;
	        		 

					 String choosePassPhrase = Resource.getString("MESSAGE_CHOOSE_TO_REQUIRE_PASSPHRASE");

	        		 String paramsStr = MessageFormat.format(choosePassPhrase, objs);
	        		 message.append(paramsStr);
        		 }        		 
        	 }
        	 
             message.append(".<br>");
        	 
        	 // The recommendation appears only when the key changes but the ID is kept, not when
        	 // both change.
        	 if(changeSecKey && !changeSecKey_SecKeyID)
        	 {
        		 if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
        		 {
        			 message.append(Resource.getString("MESSAGE_HIGHLY_RECOMMENDED_WHEN_FDE_ONLY"));	 
        		 }
        		 else
        		 {
        			 message.append(Resource.getString("MESSAGE_HIGHLY_RECOMMENDED"));
        		 }
        	 }
        	 
        	 message.append("<br><br>");
        	 
        	  String existingConfig = Resource.getString("MESSAGE_EXISTING_CONFIG");
        	  message.append(existingConfig);
        	 
        	  // Text about previously removed drives is added only when a new key is entered,
        	  // regardless of the ID choice.
        	  if(changeSecKey)
        	  {
        		  if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
        		  {
        			  message.append(" " + Resource.getString("MESSAGE_PREV_REMOVE_DRIVES_WHEN_FDE_ONLY"));
        		  }
        		  else
        		  {
        			  message.append(" " + Resource.getString("MESSAGE_PREV_REMOVE_DRIVES"));
        		  }
        	  }
        	  
        	  message.append("<br><br>");
        	  
        	  message.append(Resource.getString("MESSAGE_ARE_YOU_SURE_TO_CHANGE"));
        	  
        	  message.append("<br><br></html>");        	  
        	 
        	  m_panel.add(new JLabel(message.toString()), c);         
        	 
         }
         else
         {
	    	 // On the enable path, USE_PASS_PHRASE may be absent, so it is read only if present
	    	 // and defaults to false.
	    	 boolean usePassPhrase = false;
	    	 
	    	 if(m_wizardData.containsKey(SecurityWizardConstants.USE_PASS_PHRASE))
	    	 {
	    		 usePassPhrase = ((Boolean)m_wizardData.get(SecurityWizardConstants.USE_PASS_PHRASE)).booleanValue();
	    	 }
	
	    	 StringBuffer message = new StringBuffer();
	    	 
	    	 if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
	    	 {
	    		 message.append(Resource.getString("MESSAGE_CONFIRM_ENABLE_FDE_ONLY"));
	    	 }
	    	 else
	    	 {
	    		 message.append(Resource.getString("MESSAGE_CONFIRM_ENABLE_ENCRYPTION"));
	    	 }
	    	 
	    	 // The passphrase wording needs both a detected BIOS and the passphrase option. For
	    	 // example, with no BIOS detected, a stored passphrase choice still falls to the
	    	 // key-only text below.
	    	 if(!m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected() && usePassPhrase)
	    	 {
	    		 String keyText = " " + Resource.getString("MESSAGE_SECURITY_KEY") + ",";
	    		 String andText = " " + Resource.getString("LABEL_AND");
	    		 keyText += andText;
	    		 message.append(keyText);
	    		 String passPhraseText = " " + Resource.getString("MESSAGE_PASSPHRASE") + ".<br><br>";
	    		 message.append(passPhraseText);
	    		 message.append(Resource.getString("MESSAGE_BE_SURE_TO_RECORD"));
	    		 
	    		 String promptedStr = " " + Resource.getString("MESSAGE_SECURITY_KEY_PROMPTED") + ",";

	    		 message.append(promptedStr);	    		 
	    		 message.append(" " + Resource.getString("LABEL_AND") + " ");
	    		 message.append(Resource.getString("MESSAGE_SECRET_KEY_REBOOT") + "<br><br>");
	    		 
	    		 String forgotStr = null;
	    		 
	    		 // Three arguments fill MESSAGE_FORGOT_SECURITY as "key", "or", "passphrase, ".
	    		 Object[] objs = {Resource.getString("MESSAGE_SECURITY_KEY"), 
	    				 Resource.getString("LABEL_OR"), 
	    				 Resource.getString("MESSAGE_PASSPHRASE") + ", ",
	    				 }; 

	    		 forgotStr = MessageFormat.format(Resource.getString("MESSAGE_FORGOT_SECURITY"), objs);
	    		 
	    		 message.append(forgotStr);
	    		 message.append("<br><br>");	    		 
	    	 }	    	 
    	 
	    	 else
	    	 {
	    		 String securityKey = " " + Resource.getString("LABEL_AND") + " " +
	    		 	Resource.getString("MESSAGE_SECURITY_KEY") + ".<br><br>";
	    		 
	    		 message.append(securityKey);
	    		 
	    		 message.append(Resource.getString("MESSAGE_BE_SURE_TO_RECORD"));
	    		 
	    		 message.append(" " + Resource.getString("MESSAGE_SECURITY_KEY_PROMPTED"));	    		 	    		 
	    		 message.append(".<br><br>");
	    		 
	    		 String forgotText = null;
	    		 
	    		 // The same format string is reused with only the key filled and the "or" and
	    		 // passphrase slots left empty, so it reads as the key alone.
	    		 Object[] objs = {
	    				 Resource.getString("MESSAGE_SECURITY_KEY") + ",",
	    				 "",
	    				 "",
	    				 };

	    		 forgotText = MessageFormat.format(Resource.getString("MESSAGE_FORGOT_SECURITY"), objs);
	    		 message.append(forgotText);
	    		 message.append("<br><br>");
	    	 }	    	 	    	 
	    	 
	    	 String confirmStr = Resource.getString("MESSAGE_ARE_YOU_SURE_TO_ENABLE");
	    	 message.append(confirmStr);
	    	 message.append("<br><br></html>");
	    	 
	    	 m_panel.add(new JLabel(message.toString()), c);         
        }
         
            // builds the UI and show the dialog on the screen
        c.gridy = 2;
        m_panel.add(m_chkBxRecordSecSettings, c);
        // Modal, with Yes disabled until the check box is ticked; super.buildUI must follow once
        // m_panel is complete.
        setModalProperty(true); // Modal dialog.
        setYesEnabled(false);
        super.buildUI();
    }
    
}
