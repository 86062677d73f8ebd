/*
 * Shows one wizard page where the user either keeps the controller's current security key or
 * enters and confirms a new one, then acts on the choice. showWizardPage builds the widgets and
 * layout, and picks the wording and the use-current/enter-new radio pair from whether a lock key
 * is already assigned. Document and item listeners keep the Next and Suggest buttons in step with
 * the fields through enableDisableNextButton. next() runs isReady's checks and writes the choices
 * into the shared wizard data map. It then either applies the change after a confirmation dialog
 * (BIOS not detected, or the OEM_TYPE 2561 FDE-only case) or hands off to a PassPhrasePage.
 * showWizardPage must run first, since it creates every field the other methods read.
 */
package Wizard.controllerSecurityWizard;

import GUI.VivaldiStartupDialog;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SecurityKeyPage extends EnableAndChangeSecurityWizard implements DocumentListener
{
	private JButton m_btnSuggestSecurityKey = null;
	private JTextField m_tfSecurityKey = null;
	private JTextField m_tfConfirmSecurityKey = null;
	/**
	 * Created only when a lock key is assigned and null otherwise, so every use below sits behind
	 * an isLockKeyAssigned check.
	 */
	private JRadioButton m_rbUseCurrentSecurityKey = null;
	private JRadioButton m_rbEnterNewSecurityKey = null;
	private ButtonGroup m_buttonGroup = null;
	/**
	 * Last value returned by the Suggest button; isReady accepts a key equal to it without running
	 * PassPhraseVerifier.
	 */
	private String m_strSuggestedSecurityKey = null;
	/**
	 * Built on the first showNextPage call and reused afterwards, so returning to this page and
	 * pressing Next again shows the same PassPhrasePage instance.
	 */
	private PassPhrasePage m_passPhrasePage = null;
	public SecurityKeyPage(AdapterHelper adapter, HashMap wizardData)
	{
		super(adapter, wizardData);
	}
	public void showWizardPage()
	{		
		// The title, field label and radio pair depend on isLockKeyAssigned: true means changing
		// an existing key, false means enabling security for the first time.
		final String titleText = m_adapterHelper.isLockKeyAssigned() ? Resource.getString("CHANGE_DRIVE_SECURITY_ENTER_SECURITY_KEY_WIZARD_PAGE_TITLE"):
			Resource.getString("ENABLE_DRIVE_SECRUITY_ENTER_SECURITY_KEY_WIZARD_PAGE_TITLE");
		setTitle(titleText);
		JLabel label = null;
		String[] labelText = null;
		// In the OEM_TYPE 2561 FDE-only case the first field is labelled as a pass phrase rather
		// than a security key; isReady uses the same test to word its error dialogs.
		if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
			labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_PASS_PHRASE"));
		else if(m_adapterHelper.isLockKeyAssigned())
			labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_NEW_SECURITY_KEY","Ne(w) Security Key:"));
		else
			labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_SECURITY_KEY","Security (k)ey:"));
		label = new JLabel(labelText[0]);
		// getResourceMnemonic may return only the text; a second element, when present, supplies
		// the mnemonic character.
		if ( labelText.length == 2 )
			label.setDisplayedMnemonic(labelText[1].charAt(0));
		labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_CONFIRM", "(C)onfirm:"));
		JLabel confirmLabel = new JLabel(labelText[0]);
		if ( labelText.length == 2 )
			confirmLabel.setDisplayedMnemonic(labelText[1].charAt(0));
		// With copy and paste overridden to do nothing, the key typed here can't be pasted into
		// the confirm field, so both entries must be typed.
		m_tfSecurityKey = new JTextField(32)
		{
			public void paste()
			{
				//paste on this component is disabled
			}
			public void copy()
			{
				//copy on this component is disabled
			}
		};
		// Both fields share this page as DocumentListener, so any edit in either one re-evaluates
		// the Next button.
		m_tfSecurityKey.getDocument().addDocumentListener(this);
		label.setLabelFor(m_tfSecurityKey);
		m_tfConfirmSecurityKey = new JTextField(32)
		{
			public void paste()
			{
				//paste on this component is disabled
			}
			public void copy()
			{
				//copy on this component is disabled
			}
		};
		m_tfConfirmSecurityKey.getDocument().addDocumentListener(this);
		confirmLabel.setLabelFor(m_tfConfirmSecurityKey);
		if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
			labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_SUGGEST_PASS_PHRASE"));
		else
			labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_SUGGEST_SECURITY_KEY","(S)uggest Security Key"));
		m_btnSuggestSecurityKey = new JButton(labelText[0]);
		if ( labelText.length == 2 )
			m_btnSuggestSecurityKey.setMnemonic(labelText[1].charAt(0));
		m_btnSuggestSecurityKey.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				//call suggest pass phrase
				m_strSuggestedSecurityKey = ((SASAdapter)m_adapterHelper.getDeviceObject()).suggestPassPhrase();
				m_tfSecurityKey.setText(m_strSuggestedSecurityKey);
			}
		});
		if(m_adapterHelper.isLockKeyAssigned())
		{
			labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_USE_CURRENT_SECURITY_KEY"));
			m_rbUseCurrentSecurityKey = new JRadioButton(labelText[0]);
			if ( labelText.length == 2 )
				m_rbUseCurrentSecurityKey.setMnemonic(labelText[1].charAt(0));
			labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_ENTER_NEW_SECURITY_KEY"));
			m_rbEnterNewSecurityKey = new JRadioButton(labelText[0]);
			if ( labelText.length == 2 )
				m_rbEnterNewSecurityKey.setMnemonic( labelText[1].charAt(0));
			m_buttonGroup = new ButtonGroup();
			m_buttonGroup.add(m_rbUseCurrentSecurityKey);
			m_buttonGroup.add(m_rbEnterNewSecurityKey);
			// One listener is enough for both radio buttons: they share a ButtonGroup, so
			// selecting use-current deselects enter-new and fires this listener too.
			m_rbEnterNewSecurityKey.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					m_btnSuggestSecurityKey.setEnabled(m_rbEnterNewSecurityKey.isSelected());
					m_tfSecurityKey.setEnabled(m_rbEnterNewSecurityKey.isSelected());
					m_tfConfirmSecurityKey.setEnabled(m_rbEnterNewSecurityKey.isSelected());
					enableDisableNextButton();
				}
			});
			// Use-current is selected by default. Enter-new was never selected, so its listener
			// does not fire, which is why the enabled states are set directly in the next three
			// lines.
			m_rbUseCurrentSecurityKey.setSelected(true);
			m_btnSuggestSecurityKey.setEnabled(m_rbEnterNewSecurityKey.isSelected());
			m_tfSecurityKey.setEnabled(m_rbEnterNewSecurityKey.isSelected());
			m_tfConfirmSecurityKey.setEnabled(m_rbEnterNewSecurityKey.isSelected());
		}
		// Rows with a lock key: description 0, radio buttons 1–2, Suggest 3, key label 4, key
		// field 5, confirm label 6, confirm field 7; without one everything below the description
		// moves up two rows, ending at 5.
		int currentRow = 0;
		centerPanel.setLayout(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = currentRow;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5,0,5,0);
		if(m_adapterHelper.isLockKeyAssigned())
		{
			centerPanel.add(new JLabel(Resource.getString("CHANGE_SECURITY_KEY_PAGE_DESC")), constraints);
			currentRow += 1;
			constraints.gridy = currentRow;		
			centerPanel.add(m_rbUseCurrentSecurityKey,constraints);
			currentRow += 1;
			constraints.gridy = currentRow;		
			centerPanel.add(m_rbEnterNewSecurityKey,constraints);
		}
		else
			centerPanel.add(new JLabel(Resource.getString("ENTER_SECURITY_KEY_PAGE_DESC")), constraints);
		currentRow += 1;
		constraints.gridy = currentRow;		
		// With a lock key, the suggest button, labels and fields are indented 20 pixels so they
		// sit under the enter-new radio button.
		constraints.insets = m_adapterHelper.isLockKeyAssigned() ? new Insets(5,20,5,0) : new Insets(5,0,0,0);
		centerPanel.add(m_btnSuggestSecurityKey,constraints);
		currentRow += 1;
		constraints.gridy = currentRow;		
		constraints.insets = m_adapterHelper.isLockKeyAssigned() ? new Insets(5,20,0,0) : new Insets(5,0,0,0);
		centerPanel.add(label,constraints);
		currentRow += 1;
		constraints.gridy = currentRow;	
		constraints.insets = m_adapterHelper.isLockKeyAssigned() ? new Insets(5,20,0,0) : new Insets(5,0,0,0);
		centerPanel.add(m_tfSecurityKey,constraints);
		currentRow += 1;
		constraints.gridy = currentRow;	
		constraints.insets = m_adapterHelper.isLockKeyAssigned() ? new Insets(5,20,0,0) : new Insets(5,0,0,0);
		centerPanel.add(confirmLabel,constraints);
		currentRow += 1;
		constraints.gridy = currentRow;
		constraints.insets = m_adapterHelper.isLockKeyAssigned() ? new Insets(5,20,0,0) : new Insets(5,0,0,0);
		centerPanel.add(m_tfConfirmSecurityKey,constraints);
		// enable disable finish button
		if(m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected())
		{
			// When the BIOS is not detected this page is the last step, so Next is relabelled
			// Finish and next() applies the key instead of opening PassPhrasePage.
			labelText = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT","(F)inish"));
			nextButton.setText(labelText[0]);
			if( labelText.length == 2)
				nextButton.setMnemonic(labelText[1].charAt(0));
			// Use-current is selected at this point, so this call enables the button. The wizard
			// data must already hold a Boolean under UseCurrentSecurityKeyID, because the cast is
			// unboxed without a null check.
			if(m_adapterHelper.isLockKeyAssigned() && !((Boolean)m_wizardData.get("UseCurrentSecurityKeyID")).booleanValue())
				nextButton.setEnabled(m_rbUseCurrentSecurityKey.isSelected());
		}
		pack();
		GUIUtils.centerDialogOnScreen(this);
		setVisible(true);
	}
	
	public void changedUpdate(DocumentEvent e) 
	{
		enableDisableNextButton();
	}
	public void insertUpdate(DocumentEvent e)
	{
		enableDisableNextButton();
	}
	public void removeUpdate(DocumentEvent e)
	{
		enableDisableNextButton();
	}
	
	
	/**
	 * Next is enabled outright while the key field is disabled (use-current chosen); otherwise
	 * both fields need at least 8 characters. For example, "abc12345" with confirm "abc1234"
	 * leaves Next disabled. Content is checked only later, in isReady.
	 */
	private void enableDisableNextButton()
	{
		boolean flag = false;
		if(!m_tfSecurityKey.isEnabled())
			flag = true;
		else
		{
			String strSecurirtKey = m_tfSecurityKey.getText();
			// Suggest stays usable only while the key field is empty, so a suggestion never
			// overwrites text the user has typed.
			if(strSecurirtKey != null && strSecurirtKey.length()>0)
				m_btnSuggestSecurityKey.setEnabled(false);
			else
				m_btnSuggestSecurityKey.setEnabled(true);
			String strConfirmSecurityKey = new String(m_tfConfirmSecurityKey.getText());
			if(strSecurirtKey.length()>= 8 && strConfirmSecurityKey.length()>=8)
				flag = true;
			else
				flag = false;
		}
		nextButton.setEnabled(flag);
	}
	
	/**
	 * Nothing happens unless isReady passes, and isReady has already shown an error dialog when it
	 * fails. Three paths follow: lock key with a new key (rekey), lock key kept (set key ID), and
	 * no lock key (create key).
	 */
	public void next()
	{
		if(isReady())
		{
			if(m_adapterHelper.isLockKeyAssigned())
			{
				// Both flags are stored so later pages and the confirmation dialog can tell which
				// radio button was chosen.
				m_wizardData.put("EnterNewSecurityKey", new Boolean(m_rbEnterNewSecurityKey.isSelected()));
				m_wizardData.put("UseCurrentSecurityKey",new Boolean(m_rbUseCurrentSecurityKey.isSelected()));
				if(m_rbEnterNewSecurityKey.isSelected())
				{
					m_wizardData.put("SecurityKey",m_tfSecurityKey.getText());
					// Option 0 means the user confirmed the authentication dialog; any other
					// choice leaves this page open with nothing applied. When leaving EKM the key
					// manager holds the current key, so there is none to authenticate.
					if(m_wizardData.containsKey("SwitchToLKM") || new AuthenticationDialog(this,m_adapterHelper,m_wizardData,false).getSelectedOption() == 0)
					{
						if(m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected() || (VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported()))
						{
							dispose();
							// These entries must already be in the wizard data, since toString is
							// called on them directly; CurrentSecurityKey is the old key that the
							// rekey replaces.
							String strKeyId = m_wizardData.get("SecurityKeyID").toString();
							String strCurrentKey = m_wizardData.get("CurrentSecurityKey").toString();
							final SecurityWizardConfirmationDialog confirmDialog = new SecurityWizardConfirmationDialog(this, m_adapterHelper, m_wizardData);
							if(confirmDialog.getSelectedOption() == 0 )
							{
								dispose();
								String strNewKey = m_tfSecurityKey.getText();
								try
								{
									// Rekey failures are printed and shown to the user in an error
									// dialog, since this page has already been disposed.
									m_adapterHelper.fireRekeyOperation(strCurrentKey, strNewKey, null, strKeyId, false);
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
									JOptionPane.showMessageDialog(null, Resource.getString("REKEY","Rekey operation failed."));
								}								
							}
						}
						else
							showNextPage();
					}
				}
				else
				{
					if(m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected() || (VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported()))
					{
						// If the wizard data says the current key ID is also kept, nothing needs
						// to change, so the page closes without a confirmation or device call.
						if(((Boolean)m_wizardData.get("UseCurrentSecurityKeyID")).booleanValue() == true)
						{
							// No need to show confirm dialog
							dispose();
							return;
						}
						SecurityWizardConfirmationDialog confirmDialog = new SecurityWizardConfirmationDialog(this, m_adapterHelper, m_wizardData);
						if(confirmDialog.getSelectedOption() == 0)
						{
							dispose();
							String strKeyId = m_wizardData.get("SecurityKeyID").toString();
							((SASAdapter)m_adapterHelper.getDeviceObject()).setKeyIdForDevice(strKeyId);
						}
					}
					else
						showNextPage();
				}
			}
			else
			{
				// Enabling security for the first time: the typed key goes into the wizard data
				// before the confirmation dialog, which receives that map, is built.
				m_wizardData.put("SecurityKey", m_tfSecurityKey.getText());
				if(m_adapterHelper.getAdapterInfo().getAdapterStatus_MR_CTRL_INFO().isBiosNotDetected() || (VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported()))
				{
					dispose();
					SecurityWizardConfirmationDialog confirmDialog = new SecurityWizardConfirmationDialog(this, m_adapterHelper, m_wizardData);
					if(confirmDialog.getSelectedOption() == 0)
					{
						dispose();
						String strKeyId = m_wizardData.get("SecurityKeyID").toString();
						String strKey = m_wizardData.get("SecurityKey").toString();
						// Any confirmation choice other than option 0 ends here with the page
						// disposed and no key created.
						m_adapterHelper.fireCreateKeyOperation(strKeyId, strKey, null, false);
					}
				}
				else
					showNextPage();
			}
		}
	}
	
	/**
	 * The current page is hidden before the next one shows. A cached page is only repacked and
	 * made visible, so showWizardPage is not called on it again.
	 */
	private void showNextPage()
	{
		dispose();
		if(m_passPhrasePage == null)
		{
			m_passPhrasePage = new PassPhrasePage(m_adapterHelper,m_wizardData);
			// Links the new page back to this one so the wizard can return to it.
			m_passPhrasePage.setPreviousWizardPage(this);
			m_passPhrasePage.showWizardPage();
		}
		else
		{
			m_passPhrasePage.pack();
			m_passPhrasePage.setVisible(true);
		}
	}
	/**
	 * Returns true only when the input may be applied, and shows an error dialog for each failure.
	 * Order: the two fields must match exactly, then the key must either equal the last suggestion
	 * or pass PassPhraseVerifier. If the user edits even one character of a suggestion, the
	 * verifier runs.
	 */
	private boolean isReady()
	{
		boolean bflag = false;
		if(m_adapterHelper.isLockKeyAssigned())
		{
			// With a lock key and use-current selected, none of the field checks apply and the
			// method falls through to true.
			if(m_rbEnterNewSecurityKey.isSelected())
			{
				if(!m_tfSecurityKey.getText().equals(m_tfConfirmSecurityKey.getText()))
				{
					String error = null;
					String errorTitle = null;
					if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
					{
						error = Resource.getString("ERROR_PASSWORD_MISMATCH");
						errorTitle = Resource.getString("TITLE_PASSPHRASE_MISMATCH");
					}
					else
					{
						error = Resource.getString("ERROR_SECURITY_KEY_MISMATCH");
						errorTitle = Resource.getString("TITLE_SECURITY_KEY_MISMATCH");
					}
					// Mismatch is reported before validity, so a mistyped confirmation never
					// reaches PassPhraseVerifier.
					JOptionPane.showMessageDialog(this,error,errorTitle,JOptionPane.ERROR_MESSAGE);
					return bflag;
				}
				if(m_strSuggestedSecurityKey!= null)
				{
					if(m_strSuggestedSecurityKey.equals(m_tfSecurityKey.getText()))
						bflag = true;
					else
					{
						if(PassPhraseVerifier.isValidPassPhrase(m_tfSecurityKey.getText()) == true)
							bflag = true;
						else
						{
							String error = null;
							String errorTitle = null;
							if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
							{
								error = Resource.getString("ERROR_INVALID_PASSPHRASE");
								errorTitle = Resource.getString("TITLE_INVALID_PASSPHRASE");
							}
							else 
							{
								error = Resource.getString("ERROR_INVALID_SECURITY_KEY");
								errorTitle = Resource.getString("TITLE_INVALID_SECURITY_KEY");
							}
							JOptionPane.showMessageDialog(this,error,errorTitle,JOptionPane.ERROR_MESSAGE);
							return bflag;
						}
					}
				}
				else
				{
					if(PassPhraseVerifier.isValidPassPhrase(m_tfSecurityKey.getText()) == true)
						bflag = true;
					else
					{
						String error = null;
						String errorTitle = null;
						if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
						{
							error = Resource.getString("ERROR_INVALID_PASSPHRASE");
							errorTitle = Resource.getString("TITLE_INVALID_PASSPHRASE");
						}
						else 
						{
							error = Resource.getString("ERROR_INVALID_SECURITY_KEY");
							errorTitle = Resource.getString("TITLE_INVALID_SECURITY_KEY");
						}
						JOptionPane.showMessageDialog(this,error,errorTitle,JOptionPane.ERROR_MESSAGE);
						return bflag;
					}
				}					
			}
			// Reached after the enter-new checks pass or when use-current is selected; both mean
			// ready.
			bflag = true;
		}
		else
		{
			// No lock key: the new key is always required, so the same match and validity checks
			// run without a radio-button test.
			if(!m_tfSecurityKey.getText().equals(m_tfConfirmSecurityKey.getText()))
			{
				String error = null;
				String errorTitle = null;
				if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
				{
					error = Resource.getString("ERROR_PASSWORD_MISMATCH");
					errorTitle = Resource.getString("TITLE_PASSPHRASE_MISMATCH");
				}
				else
				{
					error = Resource.getString("ERROR_SECURITY_KEY_MISMATCH");
					errorTitle = Resource.getString("TITLE_SECURITY_KEY_MISMATCH");
				}
				JOptionPane.showMessageDialog(this,error,errorTitle,JOptionPane.ERROR_MESSAGE);
				return bflag;
			}
			if(m_strSuggestedSecurityKey!= null)
			{
				if(m_strSuggestedSecurityKey.equals(m_tfSecurityKey.getText()))
					bflag = true;
				else
				{
					if(PassPhraseVerifier.isValidPassPhrase(m_tfSecurityKey.getText()) == true)
						bflag = true;
					else
					{
						String error = null;
						String errorTitle = null;
						if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
						{
							error = Resource.getString("ERROR_INVALID_PASSPHRASE");
							errorTitle = Resource.getString("TITLE_INVALID_PASSPHRASE");
						}
						else 
						{
							error = Resource.getString("ERROR_INVALID_SECURITY_KEY");
							errorTitle = Resource.getString("TITLE_INVALID_SECURITY_KEY");
						}
						JOptionPane.showMessageDialog(this,error,errorTitle,JOptionPane.ERROR_MESSAGE);
						return bflag;
					}
				}
			}
			else
			{				
				if(PassPhraseVerifier.isValidPassPhrase(m_tfSecurityKey.getText()) == true)
					bflag = true;
				else
				{
					String error = null;
					String errorTitle = null;
					if(VivaldiStartupDialog.OEM_TYPE == 2561 && m_adapterHelper.isOnlyFDESupported())
					{
						error = Resource.getString("ERROR_INVALID_PASSPHRASE");
						errorTitle = Resource.getString("TITLE_INVALID_PASSPHRASE");
					}
					else 
					{
						error = Resource.getString("ERROR_INVALID_SECURITY_KEY");
						errorTitle = Resource.getString("TITLE_INVALID_SECURITY_KEY");
					}
					JOptionPane.showMessageDialog(this,error,errorTitle,JOptionPane.ERROR_MESSAGE);
					return bflag;
				}
				bflag = true;
			}
		}
		
		return bflag;		
	}
}
