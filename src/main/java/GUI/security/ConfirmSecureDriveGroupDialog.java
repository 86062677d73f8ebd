/*
 * Builds and shows, from the constructor, a modal warning that names the chosen drive group and
 * asks for a checked confirmation before securing it. The message is filled with the drive group's
 * display text and a confirm check box sits below it. The Yes action starts out disabled and then
 * follows that box's state through an action listener.
 */
package GUI.security;

import GUI.VivaldiStartupDialog;

import GUIHelper.ArrayHelper;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
The following dialog is used to warn user before securing a drive group; securing can not be undone.
It shows itself modally from the constructor; getSelectedOption() is 0 when the user confirmed.
*/
public class ConfirmSecureDriveGroupDialog extends VivaldiBaseOptionDialog {

	/**
	 * Source of the drive group name put into the warning; it is read once in buildUI.
	 */
	private ArrayHelper m_arrayHelper = null;

	public ConfirmSecureDriveGroupDialog(ArrayHelper arrayHelper) {
		super(VivaldiStartupDialog.mainScreen);
		m_arrayHelper = arrayHelper;
		// Runs last, so the helper is already set when buildUI reads it.
		buildUI();
	}

	public void buildUI() {
		initUI(Resource.getString("CONFIRM_SECURE_DG_DIALOG_TITLE", "Confirm Secure Drive Group"), 0, 2);

		m_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.fill = GridBagConstraints.BOTH;

		Object[] format = new Object[1];
		format[0] = m_arrayHelper.getText();
		m_panel.add(new JLabel(MessageFormat.format(Resource.getString("SECURE_DG_WARN_DESC",
				"<html>You have chosen to secure {0}.<br>Once a drive group is secured, its security can not be removed<br>without deleting the drive group and erasing its drives.<br>Are you sure you want to continue?</html>"), format)), gbc);

		String confirmLabels[] = Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT", "(C)onfirm"));
		final JCheckBox cbConfirm = new JCheckBox(confirmLabels[0]);
		// The key is set only when the split gave two parts, the text first and then the mnemonic
		// character.
		if (confirmLabels.length == 2) {
			cbConfirm.setMnemonic(confirmLabels[1].charAt(0));
		}
		gbc.gridy++;
		m_panel.add(cbConfirm, gbc);

		setYesEnabled(false); // enable only when the user checks the confirm box
		setModalProperty(true);

		cbConfirm.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				// Unchecking disables the Yes action again, so Yes can only be chosen while the
				// box is checked.
				setYesEnabled(cbConfirm.isSelected());
			}
		});

		// Called only after m_panel is fully filled, so the base dialog receives the complete
		// content.
		super.buildUI();
	}
}
