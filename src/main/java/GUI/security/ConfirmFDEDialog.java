/*
 * Modal warning shown before full disk encryption that lists the global hot spares incapable of
 * FDE, as passed in by the caller. The Yes button stays disabled until the Confirm checkbox is
 * ticked. buildUI stacks the warning, a list label, the scrollable list, a second warning and the
 * checkbox in one GridBag column by incrementing gridy. It then calls the base buildUI to wrap
 * m_panel.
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
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/*
The following dialog is used to warn user before allowing the user to proceed with full disk 
encryption.
*/
public class ConfirmFDEDialog extends VivaldiBaseOptionDialog {

	/**
	 * The constructor replaces this empty default with the caller's vector, which the JList below
	 * displays.
	 */
	private Vector m_objNonFDEHotSpares = new Vector();
    public ConfirmFDEDialog(Window parent, Vector nonfde) {
        super(parent);
		m_objNonFDEHotSpares = nonfde;
        buildUI();
    }
    
    public void buildUI() {
		initUI(Resource.getString("CONFIRM_FDE_DIALOG_TITLE", "Confirm Full Disk Encryption"), 0, 2);

		GridBagConstraints gbc = null;
		JPanel tempPnl = null;

		m_panel = new JPanel(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.fill = GridBagConstraints.BOTH;

		String desc = Resource.getString("CONFIRM_FDE_WARN_TEXT");
		JLabel lblWarnDesc = new JLabel(desc);
		m_panel.add(lblWarnDesc, gbc);
		
		String [] nonFDEHotspares = Resource.getResourceMnemonic(Resource.getString("LABEL_GLOBAL_HOT_SPARES_INCAPABLE_OF_FDE", "Global hot spares incapable of FDE:"));
		JLabel lblNonFDEHS = new JLabel(nonFDEHotspares[0]);
		if (nonFDEHotspares.length == 2) {
			lblNonFDEHS.setDisplayedMnemonic(nonFDEHotspares[1].charAt(0));
		}
		gbc.gridy++;
		m_panel.add(lblNonFDEHS, gbc);

        // At most five rows are visible at once; each element is drawn by PhysicalDriveRenderer,
        // and no selection listener is attached, so the list is only for viewing.
        JList nonFDEHSList = new JList(m_objNonFDEHotSpares);
        nonFDEHSList.setVisibleRowCount(5);
        nonFDEHSList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nonFDEHSList.setCellRenderer(new PhysicalDriveRenderer());
		// Long rows are never scrolled horizontally; only vertical scrolling appears, and only
		// when there are more than five spares.
		JScrollPane scpList = new JScrollPane(nonFDEHSList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		gbc.gridy++;
		m_panel.add(scpList, gbc);

		String encryptionWarn = Resource.getString("ENCRYPTION_WARN_TEXT");
		JLabel lblEncryptionWarn = new JLabel(encryptionWarn);
		gbc.gridy++;
		m_panel.add(lblEncryptionWarn, gbc);

		String confirmLabels[] = Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT", "(C)onfirm"));
        final JCheckBox cbConfirm = new JCheckBox(confirmLabels[0]);
		if (confirmLabels.length == 2) {
            cbConfirm.setMnemonic(confirmLabels[1].charAt(0));
		}
        cbConfirm.setSelected(false);
        gbc.gridy++;
        m_panel.add(cbConfirm, gbc);

		// Yes starts disabled; the listener below ties it to the checkbox on every click.
		setYesEnabled(false); // enable only when the user checks the confirm box
		
		setModalProperty(true);
		
		cbConfirm.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				setYesEnabled(cbConfirm.isSelected());
			}
		});
        
        // Runs after all rows and the Yes state are set up, so the base dialog wraps the finished
        // m_panel.
        super.buildUI();
		
    }
       
}
