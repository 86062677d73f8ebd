package Wizard.ForeignConfigWizard;

import GUIHelper.PhysicalDriveHelper;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
 * Tells that locked foreign drives cannot be imported without drive security and lists them.
 * The caller gives the title and buttons with initUI (OK only, or Yes/No to import the other
 * foreign configurations) and shows the dialog, modal, with buildUI.
 */
public class SecurityNeededToImportDialog extends VivaldiBaseOptionDialog
{
	private PhysicalDriveHelper[] m_lockedDrives = null;

	private String m_description = null;

	public SecurityNeededToImportDialog(Frame parent, PhysicalDriveHelper[] lockedDrives, String description)
	{
		super(parent);
		m_lockedDrives = lockedDrives;
		m_description = description;
		// Modal, so the caller's buildUI returns only once the user has answered.
		setModalProperty(true);
	}

	public void buildUI()
	{
		// All content goes into m_panel before super.buildUI, which comes last.
		m_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 10, 5, 10);
		m_panel.add(new JLabel(m_description), gbc);

		// The list shows each drive helper as its toString.
		JList drivesList = new JList(m_lockedDrives);
		String[] labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_LOCKED_DRIVES", "(L)ocked Drives:"));
		JLabel lblDrives = new JLabel(labelText[0]);
		if (labelText.length == 2)
			lblDrives.setDisplayedMnemonic(labelText[1].charAt(0));
		lblDrives.setLabelFor(drivesList);
		gbc.gridy++;
		m_panel.add(lblDrives, gbc);

		// Five rows show; more drives scroll vertically. With no horizontal scroll bar, long
		// entries are cut.
		drivesList.setVisibleRowCount(5);
		drivesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		gbc.gridy++;
		gbc.fill = GridBagConstraints.BOTH;
		m_panel.add(new JScrollPane(drivesList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), gbc);

		super.buildUI();
	}
}
