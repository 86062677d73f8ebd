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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Preview of a foreign configuration: the controller's configuration as it would be after the
 * import, as a tree of drive groups, virtual drives, drives and hot spares. Import brings the
 * foreign configuration in. Modal; the constructor shows it.
 */
public class FoundForeignConfig extends BaseForeignConfigDialog
{
	/** The foreign configuration shown (0xFF = all of them). */
	private int m_configIndex;

	/**
	 * Reads the configuration as it would be after the import. If the read fails, the error is
	 * shown and the constructor returns before the dialog is ever made visible.
	 */
	public FoundForeignConfig(AdapterHelper adapterHelper, MR_FOREIGN_CFG_GUIDS guids, int configIndex)
	{
		super(adapterHelper);
		guidList = guids;
		m_configIndex = configIndex;
		JTree configTree = null;
		try
		{
			configTree = new JTree(createTreeStructure(readConfigAfterImport(configIndex)));
		}
		catch (VKOperationFailedException ex)
		{
			CustomMsgBox.errorMsg(ex);
			return;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
		buildUI(configTree);
		setVisible(true);
	}

	private void buildUI(JTree configTree)
	{
		setTitle(Resource.getString("TITLE_FOREIGN_CONFIG_PREVIEW", "Foreign Configuration Preview"));
		configTree.setCellRenderer(renderer);
		// Expanding a row adds its children as new rows, so getRowCount grows while the loop runs.
		// The loop therefore opens every level of the tree, not just the top one.
		for (int row = 0; row < configTree.getRowCount(); row++)
			configTree.expandRow(row);

		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 25, 10, 25);
		mainPanel.add(new JLabel(Resource.getString("FOREIGN_CONFIG_PREVIEW_DESC",
				"<html>The configuration of the controller after the import:</html>")), gbc);
		gbc.gridy++;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(0, 25, 10, 25);
		mainPanel.add(new JScrollPane(configTree), gbc);
		contentPane.add(mainPanel, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel(new FlowLayout());
		// A second element, when present, holds the mnemonic, and its first character is used. A
		// single element means the label has none.
		String[] labelText = Resource.getResourceMnemonic(Resource.getString("BUTTON_IMPORT", "(I)mport"));
		JButton importButton = new JButton(labelText[0]);
		if (labelText.length == 2)
			importButton.setMnemonic(labelText[1].charAt(0));
		labelText = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Cancel"));
		JButton cancelButton = new JButton(labelText[0]);
		if (labelText.length == 2)
			cancelButton.setMnemonic(labelText[1].charAt(0));
		btnPanel.add(importButton);
		btnPanel.add(cancelButton);
		contentPane.add(btnPanel, BorderLayout.SOUTH);
		// Enter presses Import.
		getRootPane().setDefaultButton(importButton);

		importButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Locked foreign drives cannot come in while the controller has no security key:
				// the user is told which, and Yes imports the rest. That dialog is not modal, so
				// this one goes first.
				if (m_adapterHelper.getLockedPhysicalDrives().length > 0 && !m_adapterHelper.isLockKeyAssigned())
				{
					dispose();
					new EncrtyptionRequiredToImportDialog(m_adapterHelper, FoundForeignConfig.this);
				}
				else
				{
					importSelectedForeignConfig();
				}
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

	/**
	 * Imports the foreign configuration this preview shows. The virtual drives come into the
	 * device tree through the controller's events. On a failure the error is shown and the
	 * preview stays open.
	 */
	public void importSelectedForeignConfig()
	{
		try
		{
			// The merged configuration is read again here rather than reused from the preview.
			// When it is not valid, nothing is sent, but the preview still closes; only an
			// exception keeps it open.
			if (validMergedData(readConfigAfterImport(m_configIndex)))
			{
				// The index travels as a Short, so 0xFF (all configurations) goes as 255.
				adapter.fireConfigOperation(new OperationDetails(6, new Short((short) m_configIndex)));
			}
			dispose();
		}
		catch (VKOperationFailedException ex)
		{
			CustomMsgBox.errorMsg(ex);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
