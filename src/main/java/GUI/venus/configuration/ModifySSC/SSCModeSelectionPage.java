/*
 * Wizard page where the user picks whether to add or remove SSDs. reinitialise reads the array and
 * adapter helpers from the shared wizard data and registers the help page, and getContentPanel
 * builds the radio buttons once, enabling each from the array helper. onNext stores the chosen
 * mode (1 add, 2 remove) in the wizard data and sets the trigger before the wizard moves on.
 * reinitialise must run before getContentPanel, which reads m_arrayHelper.
 */
package GUI.venus.configuration.ModifySSC;

import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First page of the Modify SSC wizard when SSDs can be both added and removed: the user chooses
 * to add (trigger 0) or remove (trigger 1) SSDs.
 */
public class SSCModeSelectionPage extends DefaultWizardPage implements HelpInterface
{
    private ArrayHelper m_arrayHelper = null;
    private JPanel m_contentPanel = null;
    private JRadioButton m_rdBtnAddSSDs = null;
    private JRadioButton m_rdBtnRemoveSSDs = null;

    @Override
    protected void reinitialise()
    {
        // Both helpers must already be in the wizard data; getContentPanel relies on m_arrayHelper
        // set here.
        m_arrayHelper = (ArrayHelper) m_hmWizardData.get(ModifySSCConstants.ARRAY_HELPER);
        AdapterHelper adapterHelper = (AdapterHelper) m_hmWizardData.get(ModifySSCConstants.ADAPTER_HELPER);
        // Adapter type 1 selects the MR help file, any other type the IR one.
        if(((SASAdapter) adapterHelper.getDeviceObject()).getAdapterType() == 1)
            m_strHelpFileName = "MR_INTRODUCTION";
        else
            m_strHelpFileName = "IR_INTRODUCTION";
        try
        {
            // A failed help registration is only printed; the page still works.
            HelpContext.registerHelp(this);
        }
        catch (HelpException e)
        {
            e.printStackTrace();
        }
    }

    public JPanel getContentPanel()
    {
        // The panel is built only on the first call, so the enabled states reflect the helper at
        // that moment.
        if(m_contentPanel == null)
        {
            m_contentPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(10, 15, 10, 10);
            m_contentPanel.add(new JLabel(Resource.getString("LABEL_CHOOSE_OPERATIONS")), gbc);

            m_rdBtnAddSSDs = createRadioButton(Resource.getString("LABEL_ADD_SSDS", "(A)dd SSDs"));
            m_rdBtnRemoveSSDs = createRadioButton(Resource.getString("LABEL_REMOVE_SSDS", "(R)emove SSDs"));
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(m_rdBtnAddSSDs);
            buttonGroup.add(m_rdBtnRemoveSSDs);

            gbc.gridy = 1;
            gbc.insets = new Insets(10, 10, 0, 10);
            m_contentPanel.add(m_rdBtnAddSSDs, gbc);
            gbc.gridy = 2;
            gbc.insets = new Insets(10, 10, 100, 10);
            m_contentPanel.add(m_rdBtnRemoveSSDs, gbc);

            m_rdBtnAddSSDs.setEnabled(m_arrayHelper.isAddSSDsPossible());
            m_rdBtnRemoveSSDs.setEnabled(m_arrayHelper.isRemoveSSDsPossible());
            // Add is preselected when possible; otherwise Remove is selected, even if Remove is
            // disabled as well.
            if(m_rdBtnAddSSDs.isEnabled())
                m_rdBtnAddSSDs.setSelected(true);
            else
                m_rdBtnRemoveSSDs.setSelected(true);
        }
        return m_contentPanel;
    }

    private JRadioButton createRadioButton(String text)
    {
        String[] mnemonic = Resource.getResourceMnemonic(text);
        JRadioButton radioButton = new JRadioButton(mnemonic[0]);
        // Only when the resource text yields a second element does its first character become the
        // mnemonic.
        if(mnemonic.length == 2)
            radioButton.setMnemonic(mnemonic[1].charAt(0));
        return radioButton;
    }

    /**
     * The mode is always overwritten, because the drive pages keep a mode that is already set; a
     * changed mode drops the drives chosen for the other one.
     */
    @Override
    public void onNext()
    {
        // Add maps to mode 1 and Remove to mode 2.
        Byte mode = new Byte((byte) (m_rdBtnAddSSDs.isSelected() ? 1 : 2));
        // Example: stored mode 1, now 2, drops the selected SSD helpers; the same mode keeps them.
        if(!mode.equals(m_hmWizardData.get(ModifySSCConstants.SELECTED_MODE)))
            m_hmWizardData.remove(ModifySSCConstants.SELECTED_SSD_HELPERS);
        m_hmWizardData.put(ModifySSCConstants.SELECTED_MODE, mode);
        // The trigger is set before super.onNext so that navigation sees the new value.
        m_iTrigger = (mode.byteValue() == 1) ? 0 : 1;
        super.onNext();
    }

    public String getPageID()
    {
        return ModifySSCConstants.MODIFY_SSC_MODE_SELECTION_PAGE;
    }

    public String getTitle()
    {
        return Resource.getString("TITLE_MODIFY_SSC_MODE", "Modify SSC - Choose the operation");
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName(m_strHelpFileName);
    }
}
