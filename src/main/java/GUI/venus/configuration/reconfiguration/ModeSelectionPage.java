package GUI.venus.configuration.reconfiguration;

import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 
 * Class Description:
 * <br>
 * <p>
 * This Class creates the mode selection page of the
 * Logical Drive Reconfiguration Wizard.
 * This page displays Add drive, Remove drive and Migrate RAID Level
 * options for the user to select.
 * </p>
 * 
 */
public class ModeSelectionPage
        extends DefaultWizardPage
        implements HelpInterface
{
    /**
     * Selected logical drive.
     */
    private LogicalDriveHelper m_ldHelper = null;

    /**
     * Main Panel for this page
     */
    private JPanel m_contentPanel = null;

    /**
     * Radio button for Add drive option.
     */
    private JRadioButton m_rdBtnAddDrives = null;

    /**
     * Radio button for Remove drive option.
     */
    private JRadioButton m_rdBtnRemoveDrives = null;

    /**
     * Radio button for Migrate RAID Level option.
     */
    private JRadioButton m_rdbtnMigrateRL = null;

    /**
     * This Label displays the text showing the
     * possible RAID levels to which it can reconfigure.
     */
    private JLabel m_lbModeSelMsg = null;

    private RAIDTransitionUnit m_selectedRTU = null;

    /**
     * 
     * This method reads the selected logical drive and transition unit
     * from the wizard data, chooses the help file and refreshes the panel
     * if it has already been created.
     */
    @Override
    protected void reinitialise()
    {
        m_ldHelper = (LogicalDriveHelper) m_hmWizardData.get("LogicalDriveHelper");

        // The adapter is reached through the drive helper's parent, so m_ldHelper must be set
        // before this line; a missing "LogicalDriveHelper" entry fails here with a
        // NullPointerException.
        int iAdapterType = ((SASAdapter) ((AdapterHelper) m_ldHelper.getParent()).getDeviceObject()).getAdapterType();
        // Adapter type 1 selects the MR help topic; every other type falls back to the IR topic.
        if(iAdapterType == 1)
        {
            m_strHelpFileName = "MR_INTRODUCTION";
        }
        else
        {
            m_strHelpFileName = "IR_INTRODUCTION";
        }
        
        m_selectedRTU = (RAIDTransitionUnit)m_hmWizardData.get("SelectedRTU");
        // On the first visit the panel does not exist yet and buildPanel reads the same data
        // later; on a revisit the heading and migrate option must follow the newly selected
        // transition unit.
        if(m_contentPanel!=null)
        	updatePanel();
        
        try
        {
            HelpContext.registerHelp(this);
        }
        catch (HelpException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 
     * This method returns the content panel for LD Reconfig wizard.
     * It creates a new panel if not already created.
     *
     * @return : JPanel
     */
    public JPanel getContentPanel()
    {
        if (m_contentPanel == null)
        {
            buildPanel();
        }
        return m_contentPanel;
    }
    
    private void buildPanel()
    {
        // create panel.
        m_contentPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(10, 15, 0, 10);
        // Level 17 is shown as 1 in the heading, matching the "RAID 1" name that
        // RAIDTransitionUnit.toString gives it.
        byte currentPRL = ((SASLogicalDrive) m_ldHelper.getDeviceObject()).getInformation().getldConfig().getparams().getPRL();
        if(currentPRL == 17)
        	currentPRL = 0x01;
        byte targetPRL = m_selectedRTU.getTargetPRLevel();
        if(targetPRL == 17)
        	targetPRL = 0x01;
        // Arguments {0} and {2} are both the target level, so the heading text can name the target
        // twice; for a current level of 5 and a target of 17 the arguments are {1, 5, 1}.
        Object args[] = {targetPRL, currentPRL, targetPRL};
        // The heading is formatted with the migrate wording first and replaced further down if
        // migration is not offered.
        String message = MessageFormat.format(Resource.getString("LABEL_MODE_SELECTION_HEADING") , args);
        m_lbModeSelMsg = new JLabel(message);
        m_contentPanel.add(m_lbModeSelMsg, gridBagConstraints);
        // add three radio buttons for configuration options
        gridBagConstraints.gridy = 1;
        JLabel chooseLabel = new JLabel(Resource.getString("LABEL_CHOOSE_OPERATIONS") );
        m_contentPanel.add(chooseLabel, gridBagConstraints);
        
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        String strAddLabel[] = Resource.getResourceMnemonic(Resource.getString("LABEL_ADD_DRIVES"));
        m_rdBtnAddDrives = new JRadioButton(strAddLabel[0]);
        // getResourceMnemonic yields a one-element array when the label has no mnemonic; only a
        // two-element result sets one, from the first character of the second element.
        if (strAddLabel.length == 2)
        {
        	m_rdBtnAddDrives.setMnemonic(strAddLabel[1].charAt(0));
        }
        m_contentPanel.add(m_rdBtnAddDrives, gridBagConstraints);

        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(0, 30, 0, 10);
        JLabel addDiveDiscLabel = new JLabel(Resource.getString("DESC_ADD_DRIVES") );
        m_contentPanel.add(addDiveDiscLabel, gridBagConstraints);

        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        String strDelLabel[] = Resource.getResourceMnemonic(Resource.getString("LABEL_REMOVE_DRIVES"));
        m_rdBtnRemoveDrives = new JRadioButton(strDelLabel[0]);
        if (strDelLabel.length == 2)
        {
        	m_rdBtnRemoveDrives.setMnemonic(strDelLabel[1].charAt(0));
        }
        m_contentPanel.add(m_rdBtnRemoveDrives, gridBagConstraints);

        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(0, 30, 0, 10);
        JLabel removeDiveDiscLabel = new JLabel(Resource.getString("DESC_REMOVE_DRIVES") );
        m_contentPanel.add(removeDiveDiscLabel, gridBagConstraints);

        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        String strMigRLLabel[] = Resource.getResourceMnemonic(Resource.getString("LABEL_MIGRATE_RL"));
        m_rdbtnMigrateRL = new JRadioButton(strMigRLLabel[0]);
        if (strMigRLLabel.length == 2)
        {
        	m_rdbtnMigrateRL.setMnemonic(strMigRLLabel[1].charAt(0));
        }
        m_contentPanel.add(m_rdbtnMigrateRL, gridBagConstraints);

        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(0, 30, 50, 10);
        JLabel migrateRLDiveDiscLabel = new JLabel(Resource.getString("DESC_MIGRATE_RL") );
        m_contentPanel.add(migrateRLDiveDiscLabel, gridBagConstraints);

        // group those buttons .
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(m_rdBtnAddDrives);
        buttonGroup.add(m_rdBtnRemoveDrives);
        buttonGroup.add(m_rdbtnMigrateRL);
        
        // The migrate option is offered only when the transition unit allows reaching the target
        // with the same drive count; otherwise it is disabled and the heading wording without
        // migration is used.
        if(!m_selectedRTU.isNoChnageMode())
        {
        	m_rdbtnMigrateRL.setEnabled(false);
        	message = MessageFormat.format(Resource.getString("LABEL_MODE_SELECTION_HEADING_WITHOUT_MIGRATE") , args);
        	m_lbModeSelMsg.setText(message);
        }
        
        // Add drives is the default even when that unit's add mode is false, since nothing here
        // checks isAddMode.
        m_rdBtnAddDrives.setSelected(true);
    }
    
    /**
     * This method is executed when Next button is pressed.
     * It stores the selected mode in the wizard data and
     * sets the trigger used to choose the next page.
     */
    public void onNext()
    {
        /**
         * Next page to be displayed will be decided on basis
         * of selected option.
         */
        m_iTrigger = 0;
        if (m_rdBtnAddDrives.isSelected())
        {
            m_hmWizardData.put("SelectedMode", (byte) 1);
        } else if (m_rdBtnRemoveDrives.isSelected())
        {
            m_hmWizardData.put("SelectedMode", (byte) 2);
        }else {
        	 m_hmWizardData.put("SelectedMode", (byte) 0);
             m_iTrigger = 1; 
        }
        // The mode and trigger must be set before the superclass handles navigation.
        super.onNext();
    }

    public String getPageID()
    {
        return "MODESelectionPage";
    }

    public String getTitle()
    {
        return Resource.getString("RECONFIG_MODE_SELECTION_PAGE_TITLE" );
    }
    
    /**
     * Unlike buildPanel, this also re-enables the migrate option, because a previously selected
     * unit may have disabled it.
     */
    private void updatePanel()
    {
    	// Refresh the heading and the migrate option for the selected transition unit.
        byte currentPRL = ((SASLogicalDrive) m_ldHelper.getDeviceObject()).getInformation().getldConfig().getparams().getPRL();
        if(currentPRL == 17)
        	currentPRL = 0x01;
        byte targetPRL = m_selectedRTU.getTargetPRLevel();
        if(targetPRL == 17)
        	targetPRL = 0x01;
        Object args[] = {targetPRL, currentPRL, targetPRL};
        String message = "";
        if(!m_selectedRTU.isNoChnageMode())
        {
        	if(m_rdbtnMigrateRL.isSelected())
        		m_rdBtnAddDrives.setSelected(true);
        	m_rdbtnMigrateRL.setEnabled(false);
        	message = MessageFormat.format(Resource.getString("LABEL_MODE_SELECTION_HEADING_WITHOUT_MIGRATE") , args);
        }
        else
        {
        	m_rdbtnMigrateRL.setEnabled(true);
        	message = MessageFormat.format(Resource.getString("LABEL_MODE_SELECTION_HEADING") , args);
        }
        
        m_lbModeSelMsg.setText(message);
        
    }
	
	/**
	 * m_strHelpFileName is set only in reinitialise, so this depends on reinitialise having run
	 * first.
	 */
	public String getHelpPage()
	{	
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
}
