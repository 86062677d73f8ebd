/*
 * Modal warning shown before controller encryption, where the Yes button stays disabled until the
 * user ticks a Confirm checkbox. The constructor stores the drive group number before calling
 * buildUI, which uses it to pick between a generic message and one naming the group. buildUI fills
 * m_panel and then hands over to the base dialog's buildUI.
 */
package GUI.security;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
The following dialog is used to warn user before allowing the user to proceed with controller 
encryption.
*/
public class ConfirmCtrlEncryptionDialog extends VivaldiBaseOptionDialog {

	/**
	 * -1 means no specific drive group and selects the generic warning text.
	 */
	private int m_driveGroupNumber = -1;
    public ConfirmCtrlEncryptionDialog(Window parent, int driveGroup) {
        super(parent);
		m_driveGroupNumber = driveGroup;
        buildUI();
    }
    
    public void buildUI() {
		        
		initUI(Resource.getString("CONFIRM_CTRL_ENCRYPTION_DIALOG_TITLE", "Confirm Controller Encryption"), 0, 2);

		GridBagConstraints gbc = null;
		JPanel tempPnl = null;

		m_panel = new JPanel(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.fill = GridBagConstraints.BOTH;

		JLabel lblWarnDesc = null;
		String desc = null;
		// For example, driveGroup 3 formats CTRL_ENCRYPTION_WARN_DESC1 with {0} = 3, while -1 uses
		// CTRL_ENCRYPTION_WARN_DESC unformatted.
		if (m_driveGroupNumber == -1) {
			desc = Resource.getString("CTRL_ENCRYPTION_WARN_DESC");
		} else {
			Object[] format = new Object[1];
			format[0] = new Integer(m_driveGroupNumber);
			desc = MessageFormat.format(Resource.getString("CTRL_ENCRYPTION_WARN_DESC1"), format);
		}
		lblWarnDesc = new JLabel(desc);
		m_panel.add(lblWarnDesc, gbc);		
												   		
        String confirmLabels[] = Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT", "(C)onfirm"));
        final JCheckBox cbConfirm = new JCheckBox(confirmLabels[0]);
		if (confirmLabels.length == 2) {
            cbConfirm.setMnemonic(confirmLabels[1].charAt(0));
		}
        cbConfirm.setSelected(false);
		gbc.gridy++;
		m_panel.add(cbConfirm, gbc);

		// Yes starts disabled; the checkbox listener below re-evaluates it on every click, so
		// unticking disables it again.
		setYesEnabled(false); // enable only when the user checks the confirm box
		
		setModalProperty(true);
		
		cbConfirm.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				setYesEnabled(cbConfirm.isSelected());
			}
		});
        
        // Called last so the base dialog is assembled from the m_panel and Yes state prepared
        // above.
        super.buildUI();
		
    }
}
