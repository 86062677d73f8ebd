/*
 * Modal dialog with two exclusive radio buttons, none and maximum, for a drive group's power save
 * level. The current choice is preselected from the power state of the group's first logical
 * drive. The constructor builds and shows the dialog, so it returns only after the dialog is
 * closed.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;

import RalviNex.SASLogical.SASLogicalDrive;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 
 * Dialog used for choosing the power save setting of the selected drive group
 * 
 */

public class DriveGroupPowerSavingsDialog extends VivaldiBaseDialog
{
	private ArrayHelper m_arrayHelper;
	private AdapterHelper m_AdapterHelper;

	JRadioButton m_noneRadioButton = null;
	JRadioButton m_maxRadioButton = null;

	public DriveGroupPowerSavingsDialog(ArrayHelper inArrayHelper)
	{
		m_arrayHelper = inArrayHelper;
		// The array's parent is cast to AdapterHelper, so a parent of another type raises
		// ClassCastException here.
		m_AdapterHelper = (AdapterHelper)m_arrayHelper.getParent();
		buildUI();
	}

	/**
	 * Builds the layout top to bottom: intro text, then each radio button followed by its
	 * description label, then the button bar. It presets the selection, then packs, centres and
	 * shows the dialog.
	 */
	private void buildUI()
	{
		String[] nameLabels = null;
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel errorLabel = null;

		// Putting both radio buttons in one ButtonGroup keeps only one of them selected.
		ButtonGroup powerSaveLevel = new ButtonGroup();
		//set the title
		setTitle(Resource.getString("TITLE_DRIVE_GROUP_POWER_SAVINGS", "Power Save Settings"));

		// none power save level
		nameLabels = Resource.getResourceMnemonic(Resource.getString("BUTTON_POWER_SAVINGS_LEVEL_NONE", "(N)o power saving"));
		m_noneRadioButton = new JRadioButton(nameLabels[0]);
		if (nameLabels.length == 2)
			m_noneRadioButton.setMnemonic(nameLabels[1].charAt(0));
		m_noneRadioButton.setToolTipText(Resource.getString("TOOLTIP_POWER_SAVINGS_LEVEL_NONE", "No power saving"));

		// maximum power save level
		nameLabels = Resource.getResourceMnemonic(Resource.getString("BUTTON_POWER_SAVINGS_LEVEL_MAX", "(M)aximum power saving"));
		m_maxRadioButton = new JRadioButton(nameLabels[0]);
		if (nameLabels.length == 2)
			m_maxRadioButton.setMnemonic(nameLabels[1].charAt(0));
		m_maxRadioButton.setToolTipText(Resource.getString("TOOLTIP_POWER_SAVINGS_LEVEL_MAX", "Maximum power saving"));

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 10, 10, 0);
		gbc.anchor = GridBagConstraints.WEST;
		mainPanel.add(new JLabel(Resource.getString("POWER_SAVINGS_INTRO_DESC", "<html>Choose the power save mode. The power save setting will affect all the virtual<br>drives under the selected drive group.<br<br></html>")), gbc);

		powerSaveLevel.add(m_noneRadioButton);
		powerSaveLevel.add(m_maxRadioButton);
		gbc.gridy += 1;
		gbc.insets = new Insets(0, 10, 10, 0);
		mainPanel.add(m_noneRadioButton, gbc);

		gbc.gridy += 1;
		gbc.insets = new Insets(0, 10, 10, 0);
		mainPanel.add(new JLabel(Resource.getString("POWER_SAVINGS_LEVEL_NONE_DESC", "Power savings level - None")), gbc);

		gbc.gridy += 1;
		gbc.insets = new Insets(0, 10, 10, 0);
		mainPanel.add(m_maxRadioButton, gbc);

		gbc.gridy += 1;
		gbc.insets = new Insets(0, 10, 10, 0);
		mainPanel.add(new JLabel(Resource.getString("POWER_SAVINGS_LEVEL_MAX_DESC", "Power savings level - Maximum")), gbc);

		// Requires at least one logical drive helper in the array, since element 0 is read
		// directly. Any nonzero state selects maximum. For example, 0 selects none and 2 selects
		// maximum.
		int curPowerState =((SASLogicalDrive)m_arrayHelper.getLogicalDriveHelpers()[0].getDeviceObject()).getInformation().getPowerState();
		if(curPowerState != 0 )
		{
			m_maxRadioButton.setSelected(true);
		}
		else
		{
			m_noneRadioButton.setSelected(true);
		}

		JPanel buttonBar = new JPanel(new GridLayout(1, 2, 10, 10));

		nameLabels = Resource.getResourceMnemonic(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
		final JButton okButton = new JButton(nameLabels[0]);
		// As the root pane's default button, OK is triggered by Enter.
		getRootPane().setDefaultButton(okButton);

		nameLabels = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Cancel"));
		final JButton cancelButton = new JButton(nameLabels[0]);

		gbc.anchor = GridBagConstraints.CENTER;
		// GridLayout ignores the constraints object, so the two buttons fill two equal cells in
		// the order they are added.
		buttonBar.add(okButton, gbc);
		buttonBar.add(cancelButton, gbc);

		// GridBagLayout collapses empty rows, so row 9 just places the button bar below the last
		// label in row 4.
		gbc.gridy = 9;
		gbc.gridx = 0;
		gbc.insets = new Insets(0, 0, 10, 0);
		gbc.anchor = GridBagConstraints.CENTER;
		mainPanel.add(buttonBar, gbc);

		//Add the listeners
		cancelButton.addActionListener(new ActionListener()
		{
			// Cancel closes the dialog and does nothing else.
			public void actionPerformed(ActionEvent e)
			{
				DriveGroupPowerSavingsDialog.this.dispose();
			}
		});

		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DriveGroupPowerSavingsDialog.this.dispose();
				if (m_noneRadioButton.isSelected())
				{
				}
				if (m_maxRadioButton.isSelected())
				{
				}
			}
		});

		add(mainPanel);
		// setModal comes before setVisible so that showing the dialog blocks until it is disposed.
		setModal(true);
		setResizable(false);
		pack();
		GUIUtils.centerDialogOnScreen(this);
		setVisible(true);

	}
}
