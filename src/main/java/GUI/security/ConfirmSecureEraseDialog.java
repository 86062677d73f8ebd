/*
 * Builds a modal warning that names a physical drive and requires a checked confirmation box
 * before the Yes action becomes available. Unlike the drive group variant, the constructor only
 * stores the drive helper. Nothing is built or shown until the caller invokes buildUI, and after
 * that the check box listener keeps Yes in step with the box.
 */
package GUI.security;

import GUI.VivaldiStartupDialog;

import GUIHelper.PhysicalDriveHelper;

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
The following dialog is used to warn user before the cryptographic erase of a physical drive. The
caller shows it with buildUI(); getSelectedOption() is 0 when the user confirmed.
*/
public class ConfirmSecureEraseDialog extends VivaldiBaseOptionDialog {

	/**
	 * Supplies the drive text that is placed into the {0} slot of the warning message.
	 */
	private PhysicalDriveHelper m_pdHelper = null;

	public ConfirmSecureEraseDialog(PhysicalDriveHelper pdHelper) {
		super(VivaldiStartupDialog.mainScreen);
		m_pdHelper = pdHelper;
	}

	public void buildUI() {
		initUI(Resource.getString("CONFIRM_SECURE_ERASE_DIALOG_TITLE", "Confirm Instant Secure Erase"), 0, 2);

		m_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.fill = GridBagConstraints.BOTH;

		Object[] format = new Object[1];
		// MessageFormat replaces {0} with this text, giving for example "You have chosen to erase"
		// followed by the drive's name.
		format[0] = m_pdHelper.getText();
		m_panel.add(new JLabel(MessageFormat.format(Resource.getString("SECURE_ERASE_WARN_DESC",
				"<html>You have chosen to erase {0}.<br>All data on the drive will be lost and can not be recovered.<br>Are you sure you want to continue?</html>"), format)), gbc);

		String confirmLabels[] = Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT", "(C)onfirm"));
		final JCheckBox cbConfirm = new JCheckBox(confirmLabels[0]);
		if (confirmLabels.length == 2) {
			cbConfirm.setMnemonic(confirmLabels[1].charAt(0));
		}
		gbc.gridy++;
		m_panel.add(cbConfirm, gbc);

		setYesEnabled(false); // enable only when the user checks the confirm box
		setModalProperty(true);

		cbConfirm.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				// Re-evaluated on each click, so Yes is enabled only while the box is checked.
				setYesEnabled(cbConfirm.isSelected());
			}
		});

		super.buildUI();
	}
}
