/*
 * Lets the user pick one detected foreign configuration, or all of them, and either preview it or
 * clear it from the drives. buildUI fills a combo from the GUID list given to the constructor,
 * puts an "all" entry first, and wires the three buttons. getSelectedConfig turns the combo index
 * into the index the controller operation takes. Preview closes this dialog and opens
 * FoundForeignConfig for that index. Clear asks for confirmation and sends a configuration
 * operation through the adapter.
 */
package Wizard.ForeignConfigWizard;

import GUIHelper.AdapterHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.Operations.OperationDetails;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shown when the scan finds foreign configurations: one of them, or all of them together, can be
 * previewed (and imported from the preview) or cleared. Modal; the constructor shows it.
 */
public class ForeignConfigDetectedDialog extends BaseForeignConfigDialog
{
	/** No more foreign configurations than this can be shown. */
	private static final int MAX_SHOWN_CONFIGS = 8;

	/** The index the controller takes for all foreign configurations together. */
	private static final int ALL_CONFIGS = 0xFF;

	private JComboBox m_cbConfigs = null;

	public ForeignConfigDetectedDialog(AdapterHelper adapterHelper, MR_FOREIGN_CFG_GUIDS guids)
	{
		super(adapterHelper);
		// guidList, inherited from the base class, must be set before buildUI reads it.
		guidList = guids;
		buildUI();
		setVisible(true);
	}

	private void buildUI()
	{
		setTitle(Resource.getString("TITLE_FOREIGN_CONFIG_DETECTED", "Foreign Configuration Detected"));

		// Entry 0 is "all"; entry n is the foreign configuration of index n-1.
		Vector items = new Vector();
		items.add(Resource.getString("ALL_FOREIGN_CONFIGS_TEXT", "All Configurations"));
		// At most MAX_SHOWN_CONFIGS are listed; with 10 foreign configurations, the combo holds
		// "all" plus entries 1 to 8.
		for (int i = 0; i < Math.min(guidList.getcount(), MAX_SHOWN_CONFIGS); i++)
		{
			items.add(Resource.getString("FOREIGN_CONFIG_TEXT", "Foreign Configuration") + " " + (i + 1) + ": "
					+ Resource.zeroTrim(guidList.getguid()[i]));
		}
		m_cbConfigs = new JComboBox(items);

		String[] labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_FOREIGN_CONFIG", "(S)elect configuration:"));
		JLabel lblConfigs = new JLabel(labelText[0]);
		if (labelText.length == 2)
			lblConfigs.setDisplayedMnemonic(labelText[1].charAt(0));
		// The label's mnemonic moves focus to the combo.
		lblConfigs.setLabelFor(m_cbConfigs);

		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 25, 10, 25);
		mainPanel.add(new JLabel(Resource.getString("LABEL_CONTROLLER", "Controller:") + " " + m_adapterHelper.getText()), gbc);
		gbc.gridy++;
		mainPanel.add(new JLabel(Resource.getString("FOREIGN_CONFIG_DETECTED_DESC",
				"<html>Foreign configurations were found on drives of this controller.<br>Preview a configuration to import it, or clear it from the drives.</html>")), gbc);
		gbc.gridy++;
		mainPanel.add(lblConfigs, gbc);
		gbc.gridy++;
		gbc.insets = new Insets(0, 25, 10, 25);
		mainPanel.add(m_cbConfigs, gbc);
		contentPane.add(mainPanel, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel(new FlowLayout());
		JButton previewButton = createButton(Resource.getString("BUTTON_PREVIEW", "(P)review..."), btnPanel);
		JButton clearButton = createButton(Resource.getString("BUTTON_CLEAR_FOREIGN_CONFIG", "C(l)ear"), btnPanel);
		JButton cancelButton = createButton(Resource.getString("BUTTON_CLOSE", "Cancel"), btnPanel);
		contentPane.add(btnPanel, BorderLayout.SOUTH);
		// Pressing Enter triggers Preview.
		getRootPane().setDefaultButton(previewButton);

		previewButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// This dialog is disposed before the preview dialog is created, and the current
				// combo choice is passed on.
				dispose();
				new FoundForeignConfig(m_adapterHelper, guidList, getSelectedConfig());
			}
		});
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearSelectedForeignConfig();
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
	}

	private JButton createButton(String text, JPanel btnPanel)
	{
		String[] labelText = Resource.getResourceMnemonic(text);
		JButton button = new JButton(labelText[0]);
		// A mnemonic is set only when the resource text yields a second part; its first character
		// is used.
		if (labelText.length == 2)
			button.setMnemonic(labelText[1].charAt(0));
		btnPanel.add(button);
		return button;
	}

	private int getSelectedConfig()
	{
		// Example: combo index 0 gives 0xFF (all), and index 3 gives 2, the third configuration
		// listed.
		return (m_cbConfigs.getSelectedIndex() == 0) ? ALL_CONFIGS : m_cbConfigs.getSelectedIndex() - 1;
	}

	/**
	 * Clears the chosen foreign configuration from its drives once the user confirms; the drives
	 * become unconfigured. On a failure the dialog stays open.
	 */
	private void clearSelectedForeignConfig()
	{
		if (!CustomMsgBox.confirm(this, Resource.getString("MSG_CLEAR_FOREIGN_CONFIG_CONFIRM",
				"The selected foreign configuration will be cleared from its drives. Are you sure ?")))
			return;
		try
		{
			// The index is passed boxed as a Short; "all" becomes (short) 0xFF, which is 255.
			adapter.fireConfigOperation(new OperationDetails(7, new Short((short) getSelectedConfig())));
			dispose();
		}
		catch (VKOperationFailedException ex)
		{
			// A controller refusal is shown in an error box; any other exception is only logged.
			CustomMsgBox.errorMsg(ex);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
