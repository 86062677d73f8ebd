/*
 * Runs the simple-mode settings page: it builds one VirtualDriveSettingsPanel, listens to its
 * combos and check boxes, and refreshes dependent choices from the panel's
 * VirtualDriveSettingsData. The choices cascade: the RAID level decides whether a hot spare is
 * possible and which virtual drive counts appear, and the level code plus the count decide the
 * capacities. reinitialise must run before getContentPanel, which needs the adapter helper. onNext
 * looks up the chosen SimpleConfigParams, records the security method on it and stores it.
 */
package GUI.venus.configuration.simple;

import GUI.venus.configuration.CreateVDWizardConstants;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

/**
 * Simple mode page of the create virtual drive wizard: the user picks a RAID level, a hot spare,
 * drive security, the number of virtual drives and their capacity for a new drive group. On Next
 * the matching SimpleConfigParams is stored as "DriveGroupData".
 */
public class VirtualDriveSettingsPage extends DefaultWizardPage implements ItemListener, HelpInterface
{
    private AdapterHelper m_adapterHelper = null;
    private VirtualDriveSettingsPanel m_settingsPanel = null;

    @Override
    protected void reinitialise()
    {
        m_adapterHelper = (AdapterHelper) m_hmWizardData.get(CreateVDWizardConstants.ADAPTER_HELPER);
        // Adapter type 1 selects the MR help file and any other type the IR one; a HelpException
        // is only printed.
        if(((SASAdapter) m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
            m_strHelpFileName = "MR_CREATING_A_VIRTUAL_DRIVE_USING_SIMPLE_CONFIGURATION";
        else
            m_strHelpFileName = "IR_CREATING_A_VIRTUAL_DRIVE_USING_SIMPLE_CONFIGURATION";
        try
        {
            HelpContext.registerHelp(this);
        }
        catch (HelpException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public JPanel getContentPanel()
    {
        if(m_settingsPanel == null)
        {
            m_settingsPanel = new VirtualDriveSettingsPanel(m_adapterHelper);
            m_settingsPanel.buildPanel();
            // This runs before the listeners are added, so unchecking the hot spare box here fires
            // no item event.
            updateHotSpareCheckbox();
            // Listeners go on after buildPanel, which replaces the combos.
            m_settingsPanel.addRaidLevelComboBoxItemListener(this);
            m_settingsPanel.addVirtualDriveComboBoxItemListener(this);
            m_settingsPanel.addCapacityComboboxItemListener(this);
            m_settingsPanel.addhotSpareItemListener(this);
            m_settingsPanel.adddriveSecurityItemListener(this);
            m_settingsPanel.addDriveMixingItemListener(this);
        }
        return m_settingsPanel;
    }

    @Override
    public String getPageID()
    {
        return CreateVDWizardConstants.SIMPLE_VD_SETTINGS_PAGE;
    }

    @Override
    public String getTitle()
    {
        return Resource.getString("CREATE_VD_SETTINGS_PAGE_TITLE", "Create Virtual Drive - Virtual drive settings");
    }

    /**
     * Keeps the combos, icons and the hot spare box in step with the user's choices.
     */
    public void itemStateChanged(ItemEvent e)
    {
        // A combo change sends both DESELECTED and SELECTED, so combos are handled only on
        // SELECTED, while the three check boxes are handled in both states.
        if(e.getStateChange() != ItemEvent.SELECTED && e.getSource() != m_settingsPanel.hotSpareCheckbox
                && e.getSource() != m_settingsPanel.driveSecurityCheckBox && e.getSource() != m_settingsPanel.driveTypeMixingCheckbox)
            return;

        if(e.getSource() == m_settingsPanel.driveTypeMixingCheckbox)
        {
            // A new DefaultComboBoxModel selects its first item, and with no return here the code
            // below refreshes the icon, hot spare box, counts and capacities for that item.
            m_settingsPanel.getVDSettingsData().setDriveMixing(m_settingsPanel.driveTypeMixingCheckbox.isSelected());
            m_settingsPanel.raidLevelCombo.setModel(new DefaultComboBoxModel(
                    m_settingsPanel.removeHotRAIDs(m_settingsPanel.getVDSettingsData().getSupportedRAIDLevels())));
            m_settingsPanel.driveTypeMixingIcon.setIcon(m_settingsPanel.driveTypeMixingCheckbox.isSelected()
                    ? Resource.getImage("DRIVE_TYPE_ENABLE_ICON", "Drive_Type.png")
                    : Resource.getImage("DRIVE_TYPE_DISABLE_ICON", "Drive_Type_Dis.png"));
        }
        if(e.getSource() == m_settingsPanel.driveSecurityCheckBox)
        {
            // Only the icon changes; the security method is read in onNext.
            m_settingsPanel.driveSecurityIcon.setIcon(!m_settingsPanel.driveSecurityCheckBox.isSelected()
                    ? Resource.getImage("NO_ENCRYPTION_ICON", "decrypt.png")
                    : Resource.getImage(m_adapterHelper.isOnlyFDESupported() ? "FDE_ENCRYPTION_ICON" : "CTRL_ENCRYPTION_ICON"));
            return;
        }
        // A capacity choice changes nothing else on the page.
        if(e.getSource() == m_settingsPanel.capacityCombo)
            return;
        // The RAID combo and the hot spare box both land here, because the hot spare changes the
        // level code and so the counts offered.
        if(e.getSource() != m_settingsPanel.virtualDrivesCombo)
        {
            int iRAIDLevel = ((Integer) m_settingsPanel.raidLevelCombo.getSelectedItem()).intValue();
            m_settingsPanel.raidLevelIcon.setIcon(m_settingsPanel.getRaidLevelIcon(iRAIDLevel));
            m_settingsPanel.raidLevelLabelDescription.setText(m_settingsPanel.getRaidLevelDescription(iRAIDLevel));
            updateHotSpareCheckbox();
            m_settingsPanel.hotSpareIcon.setIcon(m_settingsPanel.hotSpareCheckbox.isSelected()
                    ? Resource.getImage("HOTSPARE_ENABLE_ICON", "HotSpare_New.png")
                    : Resource.getImage("HOTSPARE_DISABLE_ICON", "HotSpare_New_Dis.png"));
            m_settingsPanel.virtualDrivesCombo.setModel(new DefaultComboBoxModel(
                    m_settingsPanel.getVDSettingsData().getNumVDsForRAIDLevel(getSelectedRAIDLevel())));
        }
        // Every source except the capacity combo and the security box reaches this, so the
        // capacities always match the current level code and count.
        Vector<Long> vCapacities = m_settingsPanel.getVDSettingsData().getCapacitiesForRAIDLevelAndNumVDs(
                getSelectedRAIDLevel(), ((Integer) m_settingsPanel.virtualDrivesCombo.getSelectedItem()).intValue());
        // An empty list gives index -1 below, which leaves nothing selected.
        m_settingsPanel.capacityCombo.setModel(new DefaultComboBoxModel(vCapacities));
        // As when the panel is built, the largest capacity is preselected.
        m_settingsPanel.capacityCombo.setSelectedIndex(vCapacities.size() - 1);
    }

    @Override
    public void onNext()
    {
        // Returns the object held in the settings data itself, so the security method set below
        // stays on it; with no match this is null and the next call fails.
        SimpleConfigParams objParams = m_settingsPanel.getVDSettingsData().getSimpleConfigParams(getSelectedRAIDLevel(),
                ((Integer) m_settingsPanel.virtualDrivesCombo.getSelectedItem()).intValue(),
                ((Long) m_settingsPanel.capacityCombo.getSelectedItem()).longValue());
        byte bSecurity = 0;
        if(m_settingsPanel.driveSecurityCheckBox.isSelected())
            bSecurity = (byte) (m_adapterHelper.isOnlyFDESupported() ? 1 : 2);
        objParams.setDriveSecurityMethod(bSecurity);
        m_hmWizardData.put(CreateVDWizardConstants.DRIVE_GROUP_DATA, objParams);
        m_iTrigger = 0;
        super.onNext();
    }

    /**
     * The RAID level code including the hot spare: the "with hot spare" codes 2, 4 and 6 follow
     * the plain codes 1, 3 and 5.
     */
    private int getSelectedRAIDLevel()
    {
        // For example, combo code n with the hot spare box enabled and checked gives n + 1; a
        // checked but disabled box adds nothing.
        int iRAIDLevel = ((Integer) m_settingsPanel.raidLevelCombo.getSelectedItem()).intValue();
        if(m_settingsPanel.hotSpareCheckbox.isEnabled() && m_settingsPanel.hotSpareCheckbox.isSelected())
            iRAIDLevel++;
        return iRAIDLevel;
    }

    /**
     * A hot spare can be chosen only when the "with hot spare" code of the selected level is
     * possible.
     */
    private void updateHotSpareCheckbox()
    {
        // Uses the plain combo code, not getSelectedRAIDLevel, and allows a hot spare only when
        // code + 1 is among the supported levels.
        int iRAIDLevel = ((Integer) m_settingsPanel.raidLevelCombo.getSelectedItem()).intValue();
        boolean bHotSparePossible = (iRAIDLevel == SimpleConfigConstants.RAID_LEVEL_1 || iRAIDLevel == SimpleConfigConstants.RAID_LEVEL_5
                || iRAIDLevel == SimpleConfigConstants.RAID_LEVEL_6)
                && m_settingsPanel.getVDSettingsData().getSupportedRAIDLevels().contains(iRAIDLevel + 1);
        m_settingsPanel.hotSpareCheckbox.setEnabled(bHotSparePossible);
        // Clears a check left over from another level; once listeners are attached, unchecking a
        // checked box fires itemStateChanged again for the box.
        if(!bHotSparePossible)
            m_settingsPanel.hotSpareCheckbox.setSelected(false);
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName(m_strHelpFileName);
    }
}
