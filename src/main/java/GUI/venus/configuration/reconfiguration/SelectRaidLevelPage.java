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
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First page of the drive group reconfiguration wizard: the user picks the target RAID level
 * among the transition units found for the virtual drive. Next goes to the drive selection
 * (trigger 0) when the target can be reached only by adding or only by removing drives, to the
 * summary (trigger 2) when only the drive count is kept, and to the mode selection (trigger 1)
 * otherwise.
 */
public class SelectRaidLevelPage extends DefaultWizardPage implements HelpInterface
{
    private LogicalDriveHelper m_ldHelper = null;
    private Vector<RAIDTransitionUnit> m_vecRTUs = null;

    private JPanel m_contentPanel = null;
    private JRadioButton[] m_rdBtnRTUs = null;

    @Override
    protected void reinitialise()
    {
        m_ldHelper = (LogicalDriveHelper) m_hmWizardData.get(ReconfigWizardConstants.LOGICAL_DRIVE_HELPER);
        // Unchecked cast of the wizard data. The list must not be empty, because buildPanel
        // preselects its first entry.
        m_vecRTUs = (Vector<RAIDTransitionUnit>) m_hmWizardData.get(ReconfigWizardConstants.LIST_OF_RTU);

        // Adapter type 1 selects the MR help page; any other type selects the IR one.
        if(((SASAdapter) ((AdapterHelper) m_ldHelper.getParent()).getDeviceObject()).getAdapterType() == 1)
            m_strHelpFileName = "MR_INTRODUCTION";
        else
            m_strHelpFileName = "IR_INTRODUCTION";

        try
        {
            // A failed registration is only printed, and the page still opens without help.
            HelpContext.registerHelp(this);
        }
        catch (HelpException e)
        {
            e.printStackTrace();
        }
    }

    public JPanel getContentPanel()
    {
        // Built once and reused on later visits, so the buttons show the RTU list read at the
        // first build.
        if(m_contentPanel == null)
        {
            buildPanel();
        }
        return m_contentPanel;
    }

    private void buildPanel()
    {
        m_contentPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 15, 10, 10);

        // Level 17 is shown as RAID 1, as on the mode selection page.
        byte currentPRL = ((SASLogicalDrive) m_ldHelper.getDeviceObject()).getInformation().getldConfig().getparams().getPRL();
        if(currentPRL == 17)
            currentPRL = 0x01;
        Object args[] = {currentPRL};
        m_contentPanel.add(new JLabel(MessageFormat.format(Resource.getString("LABEL_RAID_SELECTION_HEADING",
                "The current RAID level of the drive group is RAID {0}. Choose the new RAID level:"), args)), gbc);

        ButtonGroup buttonGroup = new ButtonGroup();
        m_rdBtnRTUs = new JRadioButton[m_vecRTUs.size()];
        gbc.insets = new Insets(0, 30, 5, 10);
        // Each button takes the next grid row; only the last one gets the 100 pixel bottom inset
        // that pads the page.
        for(int i = 0; i < m_rdBtnRTUs.length; i++)
        {
            m_rdBtnRTUs[i] = new JRadioButton(m_vecRTUs.get(i).toString());
            buttonGroup.add(m_rdBtnRTUs[i]);
            gbc.gridy++;
            if(i == m_rdBtnRTUs.length - 1)
                gbc.insets = new Insets(0, 30, 100, 10);
            m_contentPanel.add(m_rdBtnRTUs[i], gbc);
        }
        // Preselecting the first level means onNext normally finds a selection.
        m_rdBtnRTUs[0].setSelected(true);
    }

    @Override
    public void onNext()
    {
        RAIDTransitionUnit rtu = null;
        // The button group allows at most one selected button; rtu stays null only if none is
        // selected.
        for(int i = 0; i < m_rdBtnRTUs.length; i++)
        {
            if(m_rdBtnRTUs[i].isSelected())
                rtu = m_vecRTUs.get(i);
        }
        m_hmWizardData.put(ReconfigWizardConstants.SELECTED_RTU, rtu);
        m_iTrigger = getTrigger(rtu);
        // Trigger 0 stores mode 1 for an add-only target and mode 2 for a remove-only one. Trigger
        // 2 stores mode 0. Trigger 1 stores nothing here.
        if(m_iTrigger == 0)
            m_hmWizardData.put(ReconfigWizardConstants.SELECTED_MODE, (byte) (rtu.isAddMode() ? 1 : 2));
        else if(m_iTrigger == 2)
            m_hmWizardData.put(ReconfigWizardConstants.SELECTED_MODE, (byte) 0);
        super.onNext();
    }

    /**
     * 0 when the target is reached only by adding or only by removing drives, 2 when only by
     * keeping the drive count, 1 (mode selection) otherwise.
     */
    static int getTrigger(RAIDTransitionUnit rtu)
    {
        // Counts how many modes the unit offers. Add only gives 1 and returns 0; no change only
        // gives 1 and returns 2; add plus remove gives 2 and returns 1. No mode at all also
        // returns 1.
        int modes = (rtu.isAddMode() ? 1 : 0) + (rtu.isRemoveMode() ? 1 : 0) + (rtu.isNoChnageMode() ? 1 : 0);
        if(modes == 1 && !rtu.isNoChnageMode())
            return 0;
        if(modes == 1)
            return 2;
        return 1;
    }

    public String getPageID()
    {
        return ReconfigWizardConstants.RAID_SELECTION_PAGE;
    }

    public String getTitle()
    {
        return Resource.getString("RECONFIG_RAID_SELECTION_PAGE_TITLE", "Modify Drive Group - Choose the RAID level");
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName(m_strHelpFileName);
    }
}
