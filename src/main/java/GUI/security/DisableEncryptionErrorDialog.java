/*
 * Builds and shows a modal notice that drive security cannot be turned off on a controller. It
 * names the controller and lists the secured drive groups that block the change. The caller
 * supplies that list, and the dialog only displays it in a scrolling list.
 */
package GUI.security;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/*
The following dialog tells the user that drive security can not be disabled while secured drive
groups exist, and lists them. It shows itself modally from the constructor.
*/
public class DisableEncryptionErrorDialog extends VivaldiBaseOptionDialog {

	/**
	 * Used only for the controller name shown in the first row.
	 */
	private AdapterHelper m_adapterHelper = null;
	/** Descriptions of the secured drive groups (AdapterHelper.getSecuredArrays()) */
	private Vector m_securedArrays = null;

	public DisableEncryptionErrorDialog(AdapterHelper adapterHelper, Vector securedArrays) {
		super(VivaldiStartupDialog.mainScreen);
		m_adapterHelper = adapterHelper;
		// The default list renderer displays each element through its toString.
		m_securedArrays = securedArrays;
		buildUI();
	}

	public void buildUI() {
		initUI(Resource.getString("TITLE_DISABLE_DRIVE_SECURITY_ERROR", "Disable Drive Security"), -1, 0);

		m_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.fill = GridBagConstraints.BOTH;

		m_panel.add(new JLabel(Resource.getString("LABEL_CONTROLLER", "Controller:") + " " + m_adapterHelper.getText()), gbc);

		gbc.gridy++;
		m_panel.add(new JLabel(Resource.getString("DISABLE_SECURITY_ERROR_DESC",
				"<html>Drive security can not be disabled while secured drive groups exist.<br>Delete the following secured drive groups first:</html>")), gbc);

		JList securedList = new JList(m_securedArrays);
		// Five rows are visible and a longer list scrolls vertically; horizontal scrolling is
		// turned off.
		securedList.setVisibleRowCount(5);
		gbc.gridy++;
		m_panel.add(new JScrollPane(securedList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), gbc);

		setModalProperty(true);
		super.buildUI();
	}
}
