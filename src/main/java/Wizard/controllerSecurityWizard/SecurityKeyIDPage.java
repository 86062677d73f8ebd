package Wizard.controllerSecurityWizard;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One wizard page with two layouts chosen by isLockKeyAssigned(): change mode offers keeping the
 * current identifier or typing a new one, enable mode shows a single editable field. Every text
 * field reports edits here so the Next button state follows the text.
 */
public class SecurityKeyIDPage extends EnableAndChangeSecurityWizard implements DocumentListener
{
  private JTextField    m_tfSecureKeyID        = null;
  private JRadioButton  m_rbUseCurrentKeyID    = null;
  private JRadioButton  m_rbEnterNewKeyID      = null;
  private ButtonGroup   m_buttonGroup          = null;
  private JTextField    m_tfNewSecureKeyID     = null;
                        
  private SecurityKeyPage      m_securityKeyPage  = null;
  
  public SecurityKeyIDPage ( AdapterHelper adapterHelper,
                                      HashMap wizardData )
  {
    super ( adapterHelper, wizardData );
  }

  public void showWizardPage ( )
  {
    // set title
    if ( m_adapterHelper.isLockKeyAssigned () )
     setTitle ( Resource.getString ( "CHANGE_DRIVE_SECURITY_ENTER_SECURITY_KEY_ID_WIZARD_PAGE_TITLE" ) );
    else
     setTitle ( Resource.getString ( "ENABLE_DRIVE_SECURITY_ENTER_SECURITY_KEY_ID_WIZARD_PAGE_TITLE" ) );
     
    JLabel label = null;

    // set a new layout
    centerPanel.setLayout ( new GridBagLayout ( ) );

    GridBagConstraints gbc = new GridBagConstraints ( );
    gbc.gridx         = 0;
    gbc.gridy         = 0;
    gbc.anchor        = GridBagConstraints.WEST;
    gbc.insets        = new Insets ( 20, 0, 0, 0 );

    // the explanation of what to do
    if ( m_adapterHelper.isLockKeyAssigned () )
      centerPanel.add ( new JLabel ( Resource.getString ( "CHANGE_SECURITY_KEY_ID_PAGE_DESC" ) ), gbc );
    else
    centerPanel.add ( new JLabel ( Resource.getString ( "ENTER_SECURITY_KEY_ID_PAGE_DESC" ) ), gbc );

    m_tfSecureKeyID = new JTextField ( 32 );
    // Registered before any setText, so pre-filling the identifier also updates the Next button.
    m_tfSecureKeyID.getDocument ( ).addDocumentListener ( this );

    
    if ( m_adapterHelper.isLockKeyAssigned () )
    { 
    	String[] sArray;
    	sArray = Resource.getResourceMnemonic( (Resource.getString ( "LABEL_CURRENT_SECURITY_KEY_IDENTIFIER",
                "(C)urrent security key identifier:" ) ) );
    	// label associated with the text field
        label = new JLabel ( sArray[0] );
    	// The resource string may lack a mnemonic marker; only a two-element result carries a
    	// mnemonic character.
    	if( sArray.length == 2)
            label.setDisplayedMnemonic( sArray[1].charAt( 0 ) );
      label.setLabelFor ( m_tfSecureKeyID );
      
      // The current identifier is shown for reference only and cannot be edited.
      m_tfSecureKeyID.setEditable ( false );

      sArray = Resource.getResourceMnemonic( (Resource.getString ( "LABEL_USE_CURRENT_SECURE_KEY_ID",
      "(U)se the existing security key identifier." ) ) );
      // radio button for using the present key
      m_rbUseCurrentKeyID = new JRadioButton ( sArray[0]);
      if(sArray.length == 2)
    	  m_rbUseCurrentKeyID.setMnemonic( sArray[1].charAt( 0 ) );

      // Selected before the group is built, so change mode opens with Next usable without typing.
      m_rbUseCurrentKeyID.setSelected ( true );
      m_rbUseCurrentKeyID.addActionListener (
                                    new ActionListener ( )
                                        {
                                          public void actionPerformed ( ActionEvent ae )
                                          {
                                            enableDisableNextButton ( );
                                          }
                                        }
                                           );

      sArray = Resource.getResourceMnemonic( Resource.getString ( "LABEL_ENTER_NEW_SECURITY_KEY_IDENTIFIER",
      "(E)nter a new security key identifier" ) );
      // radio button for entering a new key
      m_rbEnterNewKeyID = new JRadioButton ( sArray[0] );
      if(sArray.length == 2)
    	  m_rbEnterNewKeyID.setMnemonic( sArray[1].charAt( 0 ) );

      m_tfNewSecureKeyID = new JTextField ( 32 );
      m_tfNewSecureKeyID.getDocument ( ).addDocumentListener ( this );

      sArray = Resource.getResourceMnemonic( Resource.getString ( "LABEL_NEW_SECURITY_KEY_IDENTIFIER",
      "Ne(w) security key identifier:" ) );
      // label associated with the new key text field
      JLabel newKeyLabel = new JLabel ( sArray[0] );
      if(sArray.length == 2)
    	  newKeyLabel.setDisplayedMnemonic( sArray[1].charAt( 0 ) );
      newKeyLabel.setLabelFor ( m_tfNewSecureKeyID );

      // disable new key when the other option is selected
      m_rbEnterNewKeyID.addItemListener (
                           new ItemListener ( )
                           {
                             public void itemStateChanged ( ItemEvent ie )
                             {
                               // Disabling the new-ID field also makes enableDisableNextButton
                               // ignore its text.
                               m_tfNewSecureKeyID.setEnabled ( m_rbEnterNewKeyID.isSelected ( ) );
                               enableDisableNextButton ( );
                             }
                           }
                                       );
      // Syncs the field with the initial selection, because the item listener fires only on later
      // changes and "use current" starts selected.
      m_tfNewSecureKeyID.setEnabled ( m_rbEnterNewKeyID.isSelected () );
      
      // add all the radio buttons to the same group
      m_buttonGroup = new ButtonGroup ( );
      m_buttonGroup.add ( m_rbUseCurrentKeyID );
      m_buttonGroup.add ( m_rbEnterNewKeyID );

      gbc.insets = new Insets ( 5, 0, 5, 0 );
      // add the radio button to use the present security key id on panel
      gbc.gridy  = 1;
      centerPanel.add ( m_rbUseCurrentKeyID, gbc );
      
      // add the label and textfield for the present security key id to panel
      gbc.gridy   = 2;
      gbc.insets  = new Insets ( 0, 20, 0, 20 );
      centerPanel.add ( label, gbc );

      gbc.gridy   = 3;
      centerPanel.add ( m_tfSecureKeyID, gbc );

      // add the radio button to enter a new secure key id
      gbc.gridy   = 4;
      gbc.insets  = new Insets ( 10, 0, 5, 0 );
      centerPanel.add ( m_rbEnterNewKeyID, gbc );

      // add the label for the new key
      gbc.gridy   = 5;
      gbc.insets  = new Insets ( 0, 20, 0, 20 );
      centerPanel.add ( newKeyLabel, gbc );

      // add the text field for the new key
      gbc.gridy  = 6;
      centerPanel.add ( m_tfNewSecureKeyID, gbc );

      gbc.gridy = 7;


      // The filler row has a fixed height of 100 so the rows above are pushed up instead of
      // spreading out.
      JPanel   panel = new JPanel ( );
      // create an empty panel with a preset height to get enough room on the this panel
      // to set the panel's insets
      panel.setPreferredSize ( new Dimension ( centerPanel.getPreferredSize().width, 100 ) );
      // add the panel that will push things up on to center panel
      centerPanel.add ( panel, gbc );
      
    }
    else
    {
    	String[] sArray = 
    		Resource.getResourceMnemonic( Resource.getString ( "LABEL_SECURE_KEY_ID", "(S)ecurity key identifier:" ) );
        // label associated with the text field
        label = new JLabel ( sArray[0] );
    	if( sArray.length == 2 )
    		label.setDisplayedMnemonic( sArray[1].charAt( 0 ) );
  	    label.setLabelFor ( m_tfSecureKeyID );
  	
      	gbc.insets  = new Insets ( 5, 0, 5, 0 );
      	gbc.gridy   = 1;
      	centerPanel.add ( label, gbc );

      
      	gbc.gridy   = 2;
  	    gbc.insets  = new Insets ( 0, 0, 0, 0 );
  	    centerPanel.add ( m_tfSecureKeyID, gbc );


      	gbc.gridy = 3;


      	JPanel   panel = new JPanel ( );
      	// create an empty panel with a preset height to get enough room on the this panel
      	// to set the panel's insets
      	panel.setPreferredSize ( new Dimension ( centerPanel.getPreferredSize().width, 100 ) );
      	// add the panel that will push things up on to center panel
      	centerPanel.add ( panel, gbc );
      	
      	// enable / disable the next button
      	nextButton.setEnabled ( false );
    }

    //	get the current enable/change security key id		
    if(VivaldiStartupDialog.OEM_TYPE != 2561 || m_adapterHelper.isLockKeyAssigned())
    {
        // The argument is true only when no lock key is assigned, so the enable path and the
        // change path ask the controller for different identifiers; a null or empty result leaves
        // the field blank.
        String sKeyID = m_adapterHelper.getKeyIDForController( !m_adapterHelper.isLockKeyAssigned() );
        if( sKeyID != null && sKeyID.length() > 0 )
        {
        	m_tfSecureKeyID.setText( sKeyID );
        	// on hitting next traverse chain starts from the component that has focus.
        	// this is set so that a user can directly hit the next button w/o having to click on any button.
        	m_tfSecureKeyID.requestFocus();
        	// hightlight the whole text
        	m_tfSecureKeyID.setSelectionStart( 0 );
        	m_tfSecureKeyID.setSelectionEnd(m_tfSecureKeyID.getText().length() );
        }
    }
    
    // pack the GUI components in this dialog and show the dialog
    pack ( );
    GUIUtils.centerDialogOnScreen ( this );
    setVisible ( true );
  }

  /**
   * Stores the chosen identifier under "SecurityKeyID" before disposing, so the next page reads it
   * from the shared wizard data; "UseCurrentSecurityKeyID" is written only in change mode.
   */
  public void next ( )
  {
    if ( m_adapterHelper.isLockKeyAssigned () )
    {
      m_wizardData.put ( "UseCurrentSecurityKeyID", new Boolean ( m_rbUseCurrentKeyID.isSelected ( ) ) );
      if ( m_rbUseCurrentKeyID.isSelected ( ) )
        m_wizardData.put ( "SecurityKeyID", m_tfSecureKeyID.getText ( ) );
      else
        m_wizardData.put ( "SecurityKeyID", m_tfNewSecureKeyID.getText ( ) );
    }
    else
    m_wizardData.put ( "SecurityKeyID", m_tfSecureKeyID.getText ( ) );
    
    dispose ( );

    // create the next page if it's not already created
    if ( m_securityKeyPage == null )
    {
      m_securityKeyPage = new SecurityKeyPage ( m_adapterHelper, m_wizardData );
      // Links back to this page so the next page can return here.
      m_securityKeyPage.setPreviousWizardPage ( this );
      m_securityKeyPage.showWizardPage ( );
    }
    else
    {
      m_securityKeyPage.pack ( );
      m_securityKeyPage.setVisible ( true );
    }
  }

  public void changedUpdate ( DocumentEvent de )
  {
    // an attribute or set of attributes changed
    enableDisableNextButton ( );
  }

  public void insertUpdate ( DocumentEvent de )
  {
    // some text was inserted
    enableDisableNextButton ( );
  }

  public void removeUpdate ( DocumentEvent de )
  {
    // a portion of the text content was removed
    enableDisableNextButton ( );
  }

  /**
   * Next is allowed in change mode when "use current" is selected, or when the new-ID field is
   * enabled and non-empty; in enable mode only when the key-ID field has text. The current-ID
   * field is read-only in change mode, so its text never blocks Next there.
   */
  private void enableDisableNextButton ( )
  {
    boolean enabled = false;

    if ( m_adapterHelper.isLockKeyAssigned () )
    {
      enabled = m_rbUseCurrentKeyID.isSelected ( );
      // enable the next button if the text field is enabled and has some value
      if (    m_tfNewSecureKeyID.isEnabled ( )
           && m_tfNewSecureKeyID.getText ( ) != null
           && m_tfNewSecureKeyID.getText ( ).length ( ) > 0 )
      {
        enabled = true;
      }
    }
    else
    {
      // the next button is enabled if the user types in some characters for the key id
      if (    m_tfSecureKeyID.getText () != null
           && m_tfSecureKeyID.getText ().length () > 0 )
      {
        enabled = true;
      }
    }

    nextButton.setEnabled ( enabled );
  }
}
