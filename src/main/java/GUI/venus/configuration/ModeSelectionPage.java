/*
 * Shows a wizard page where the user picks simple or advanced creation mode, then turns that
 * choice into a trigger number the wizard uses to move on. The panel is built once, on first
 * request, from the engine and flags held in the shared wizard data map. It preselects simple only
 * when simple is allowed and either an unconfigured non-foreign drive or a usable free hole
 * exists. isFreeHolePresentForSimple serves both building and onNext, and it reads
 * m_adapterHelper, which each of them sets first.
 */
package GUI.venus.configuration;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.simple.SimpleConfigEngine;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Class: ModeSelectionPage This class extends the DefaultWizardPage
 * 
 */
public class ModeSelectionPage extends DefaultWizardPage implements
		HelpInterface {

	private JPanel m_contentPanel = null;
	/**
	 * Taken from the SimpleConfigEngine in the wizard data; isFreeHolePresentForSimple reads it,
	 * so it must be set before that call.
	 */
	private AdapterHelper m_adapterHelper = null; 
	private SimpleConfigEngine m_simpleConfigEngine = null;
	private JRadioButton m_rdBtnsimpleRadioButton = null;
	private JRadioButton m_rdBtnadvancedRadioButton = null;

	/**
	 * This method overrides the method in DefaultWizardPage class.
	 * 
	 * @return JPanel
	 */
	@Override
	public JPanel getContentPanel() {
		// Built once; later calls return the same panel, so the radio buttons keep the user's
		// choice across page visits.
		if (m_contentPanel == null) {
			buildPanel();
		}
		return m_contentPanel;
	}

	/**
	 * This method overrides the method in DefaultWizardPage class.
	 * 
	 * @return String
	 */
	@Override
	public String getPageID() {
		return "ModeSelectionPage";
	}

	/**
	 * This method overrides the method in DefaultWizardPage class.
	 * 
	 * @return String
	 */
	@Override
	public String getTitle() {
		return Resource.getString("CREATE_VD_CHOOSE_MODE_PAGE_TITLE");
	}

	/**
	 * This method overrides the method in DefaultWizardPage class.
	 * 
	 */
	@Override
	public void onNext() {
		// Reads the radio buttons, so the panel must already have been built through
		// getContentPanel.
		if (m_rdBtnsimpleRadioButton.isSelected()) {

			m_hmWizardData.put("SelectedMode", "Simple");
			try {
				m_simpleConfigEngine = (SimpleConfigEngine) m_hmWizardData
						.get("SimpleConfigEngine");
				m_adapterHelper = m_simpleConfigEngine.getAdapterHelper();
				// Trigger 0 when a non-spanned, non-rebuilding drive group has free space,
				// otherwise 1; if the engine lookup throws, the trigger keeps its previous value.
				if (isFreeHolePresentForSimple())
					m_iTrigger = 0;
				else
					m_iTrigger = 1;

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			m_hmWizardData.put("SelectedMode", "Advanced");
			// advance mode launch
			if (m_hmWizardData.containsKey("CapacityNodeLaunch"))
				m_iTrigger = 1;
			else {
				// Without a CapacityNodeLaunch key, trigger 0 if existing drive groups are listed,
				// and 2 if the list is null or empty or the lookup throws.
				AdvanceConfigEngine advanceConfigEngine = (AdvanceConfigEngine) m_hmWizardData
						.get("AdvanceConfigEngine");
				try {
					List unconfigDGS = advanceConfigEngine
							.getExistingDriveGroups();
					if (unconfigDGS == null || unconfigDGS.isEmpty())
						m_iTrigger = 2;
					else
						m_iTrigger = 0;

				} catch (Exception e) {
					e.printStackTrace();
					m_iTrigger = 2;
				}
			}
		}
		// Runs after SelectedMode and m_iTrigger have been set for this choice.
		super.onNext();
	}

	/**
	 * This method builds the Panel.
	 * 
	 */

	private void buildPanel() {

		boolean isSimpleAllowed = false;
		boolean isAnyPDAvailable = false;
		m_simpleConfigEngine = (SimpleConfigEngine) m_hmWizardData
				.get("SimpleConfigEngine");
		// Requires SimpleConfigEngine in the wizard data; adapter type 1 picks the MR help page,
		// and any other type picks the IR one.
		m_adapterHelper = m_simpleConfigEngine.getAdapterHelper();
		// get help context
		if(((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
			m_strHelpFileName = "MR_CREATING_A_NEW_CONFIGURATION";
		else
			m_strHelpFileName = "IR_CREATING_A_NEW_CONFIGURATION"; 
				
		
		String strMnemonicAttr = null;
		char mnemonic;
		ButtonGroup rdBtngroup;
		rdBtngroup = new ButtonGroup();

		// Each component goes in column 0, one row below the last; buttons are indented 15 pixels
		// and their descriptions 35, with extra space below each description.
		m_contentPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.gridx = 0;
		gbc.gridy = 0;

		gbc.insets = new Insets(0, 15, 10, 0);
		m_contentPanel.add(new JLabel(Resource
				.getString("DESCRIPTION_CHOOSE_MODE_1")), gbc);
		gbc.gridy++;
		gbc.insets = new Insets(0, 15, 0, 0);
		m_contentPanel.add(new JLabel(Resource
				.getString("DESCRIPTION_CHOOSE_MODE_2")), gbc);

		// add simple mode button
		strMnemonicAttr = Resource.getString("BUTTON_SIMPLE");
		// Element 0 is the label; when a second element exists, its first character becomes the
		// mnemonic.
		String strLabelName[] = Resource.getResourceMnemonic(strMnemonicAttr);
		m_rdBtnsimpleRadioButton = new JRadioButton(strLabelName[0]);
		if (strLabelName.length == 2) {
			mnemonic = strLabelName[1].charAt(0);
			m_rdBtnsimpleRadioButton.setMnemonic(mnemonic);
		}

		m_rdBtnsimpleRadioButton.setToolTipText(Resource
				.getString("TOOLTIP_SIMPLE_BUTTON"));

		gbc.gridy++;
		gbc.insets = new Insets(0, 15, 0, 0);
		m_contentPanel.add(m_rdBtnsimpleRadioButton, gbc);
		// Both buttons join the same group, so selecting one clears the other.
		rdBtngroup.add(m_rdBtnsimpleRadioButton);

		gbc.gridy++;
		gbc.insets = new Insets(0, 35, 20, 70);
		m_contentPanel.add(new JLabel(Resource
				.getString("DESCRIPTION_SIMPLE_MODE")), gbc);

		// add advanced mode button

		strMnemonicAttr = Resource.getString("BUTTON_ADVANCED");
		String strLabelName1[] = Resource
				.getResourceMnemonic(strMnemonicAttr);
		m_rdBtnadvancedRadioButton = new JRadioButton(strLabelName1[0]);
		if (strLabelName1.length == 2) {
			mnemonic = strLabelName1[1].charAt(0);
			m_rdBtnadvancedRadioButton.setMnemonic(mnemonic);
		}

		m_rdBtnadvancedRadioButton.setToolTipText(Resource
				.getString("TOOLTIP_ADVANCED_BUTTON"));
		gbc.gridy++;
		gbc.insets = new Insets(0, 15, 0, 0);
		m_contentPanel.add(m_rdBtnadvancedRadioButton, gbc);

		rdBtngroup.add(m_rdBtnadvancedRadioButton);

		gbc.gridy++;
		gbc.insets = new Insets(0, 35, 120, 70);
        gbc.gridwidth = 5;

		m_contentPanel.add(new JLabel(Resource
				.getString("DESCRIPTION_ADVANCED_MODE")), gbc);
		
		// check for unconfigured drives that are not foreign
		PhysicalDriveHelper[] pdHelps = m_adapterHelper
				.getUnconfiguredPhysicalDrives();
		
		// One non-foreign drive among the unconfigured ones is enough; foreign drives alone leave
		// the flag false.
		if (pdHelps != null) {
			for (int i = 0; i < pdHelps.length; i++) {
				if (!pdHelps[i].isForeign()) {
					isAnyPDAvailable = true;
				}
			}
		}

		

		// isSimpleAllowed must be present as a Boolean in the wizard data, or unboxing throws.
		isSimpleAllowed = ((Boolean) m_hmWizardData.get("isSimpleAllowed"))
				.booleanValue();

		// By Java precedence this reads (no usable drive and no free hole) or not allowed; e.g.
		// allowed, no usable drive, but a free hole: simple stays enabled and selected.
		if (!isAnyPDAvailable && !isFreeHolePresentForSimple()
				|| !isSimpleAllowed) {
			m_rdBtnsimpleRadioButton.setEnabled(false);
			m_rdBtnadvancedRadioButton.setSelected(true);
		} else {
			m_rdBtnsimpleRadioButton.setEnabled(true);
			m_rdBtnsimpleRadioButton.setSelected(true);
		}

		try {
			// register help
			HelpContext.registerHelp(this);
		} catch (HelpException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true if a drive group without spanning, not rebuilding,
	 * still has free space.
	 * 
	 * @return boolean
	 */
	public boolean isFreeHolePresentForSimple() {

		// Maps array ID to whether its span depth exceeds 1; rebuilding arrays are left out, so
		// their free space never counts.
		HashMap<Short, Boolean> arrayMap = new HashMap<Short, Boolean>();
		try {
			ArrayList freeHoles = m_adapterHelper.getConfigEngine()
					.getArraysWithFreeSpaceRemaining();
			// No free space anywhere returns false without reading the arrays.
			if (freeHoles.size() <= 0)
				return false;
			else {
				ArrayHelper arrays[] = m_adapterHelper.getArrays();
				for (int i = 0; i < arrays.length; i++) {
					if (arrays[i].isRebuildInProgress())
						continue;
					if (arrays[i].getSpanDepth() > 1) {
						arrayMap.put(arrays[i].getDeviceObject().getID(),
								new Boolean(true));
					} else
						arrayMap.put(arrays[i].getDeviceObject().getID(),
								new Boolean(false));
				}
				for (short i = 0; i < freeHoles.size(); i++) {
					ArrayData arrayData = (ArrayData) freeHoles.get(i);
					short arrayRef = arrayData.getSLArrayInfoT().getarray()
							.getarrayRef();
					// E.g. array 0 with span depth 1 and array 1 with span depth 2, both with
					// freeCount 1: array 1 is skipped as spanned, and array 0 returns true; if
					// array 0 were rebuilding it would be absent from the map and the result
					// false.
					if (arrayMap.containsKey(arrayRef)) {
						if (((arrayMap.get(arrayRef)).booleanValue() == false)
								&& (arrayData.getSLArrayInfoT().getfreeCount() != 0)) {
							return true;
						}
					}
				}

			}
		} catch (Exception e) {
			// Any exception reports no hole, which disables simple mode when building and gives
			// trigger 1 in onNext.
			e.printStackTrace();
			return false;
		}
		return false;
	}

	
	/**
	 * This method returns the help page name.
	 * 
	 * @return String
	 */
	public String getHelpPage() {
		// Uses the name chosen in buildPanel, so it is set once the panel has been built.
		return (HelpContextResourse.getHelpPageName(m_strHelpFileName));
	}
	
}
