/*
 * Builds a yes/no warning dialog over the application's main screen, listing the foreign drives
 * that are in power save mode. The constructor stores the drives and calls buildUI, which fills
 * m_panel and then calls the base dialog's buildUI.
 */
package Wizard.ForeignConfigWizard;

import GUI.VivaldiStartupDialog;

import GUIHelper.PhysicalDriveHelper;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
 * Warns that foreign drives are spun down (power save) and are spun up by the scan, and asks
 * whether to go on. Modal; the constructor shows it and getSelectedOption() gives the answer.
 */
public class ForeignDrivesSpunDown extends VivaldiBaseOptionDialog
{
	private PhysicalDriveHelper[] m_spunDownDrives = null;

	public ForeignDrivesSpunDown(PhysicalDriveHelper[] spunDownForeignDrives)
	{
		super(VivaldiStartupDialog.mainScreen);
		m_spunDownDrives = spunDownForeignDrives;
		buildUI();
	}

	public void buildUI()
	{
		initUI(Resource.getString("TITLE_FOREIGN_DRIVES_SPUN_DOWN", "Foreign Drives Spun Down"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

		m_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.fill = GridBagConstraints.BOTH;
		m_panel.add(new JLabel(Resource.getString("FOREIGN_DRIVES_SPUN_DOWN_DESC",
				"<html>The following foreign drives are in power save mode.<br>They will be spun up to scan them for foreign configurations.</html>")), gbc);

		// Each drive is shown through its toString, with single selection and five visible rows.
		JList drivesList = new JList(m_spunDownDrives);
		drivesList.setVisibleRowCount(5);
		drivesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		gbc.gridy++;
		m_panel.add(new JScrollPane(drivesList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), gbc);

		gbc.gridy++;
		m_panel.add(new JLabel(Resource.getString("ENCRYPTION_REQUIRED_CONTINUE_LABEL", "Do you want to continue?")), gbc);

		// Modality is set and m_panel is filled before the base buildUI is called as the last
		// step.
		setModalProperty(true);
		super.buildUI();
	}
}
