package GUI.security;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/*
The following dialog lists the unconfigured drives that are secured (full disk encryption) and so
can not be used in a configuration without drive security. When other drives remain the user may
go on with them (OK) or stop (Cancel); otherwise the dialog only informs. It shows itself modally
from the constructor.
*/
public class DrivesUsingFDEDialog extends VivaldiBaseOptionDialog {

	/** PhysicalDriveHelper objects of the secured drives */
	private Vector m_securePDs = null;
	private boolean m_canContinue = false;

	public DrivesUsingFDEDialog(Window parent, Vector securePDs, boolean canContinue) {
		super(parent);
		m_securePDs = securePDs;
		// Must be set before buildUI(), because initUI() uses it to choose the buttons.
		m_canContinue = canContinue;
		buildUI();
	}

	public void buildUI() {
		// Both button arguments switch together on m_canContinue; the closing message below has to
		// match the buttons chosen here.
		initUI(Resource.getString("DRIVES_USING_FDE_DIALOG_TITLE", "Secured Drives"), m_canContinue ? 2 : -1, m_canContinue ? 2 : 1);

		m_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.fill = GridBagConstraints.BOTH;

		m_panel.add(new JLabel(Resource.getString("DRIVES_USING_FDE_DESC",
				"<html>The following unconfigured drives are secured and can not be used<br>in a configuration without drive security:</html>")), gbc);

		JList pdList = new JList(m_securePDs);
		pdList.setVisibleRowCount(5);
		pdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Draws PhysicalDriveHelper items with their icon and text; any other object falls back to
		// the default text.
		pdList.setCellRenderer(new PhysicalDriveRenderer());
		gbc.gridy++;
		m_panel.add(new JScrollPane(pdList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), gbc);

		gbc.gridy++;
		// OK is offered only when m_canContinue is true, so only then does the label tell the user
		// to click it.
		m_panel.add(new JLabel(m_canContinue
				? Resource.getString("DRIVES_USING_FDE_CONTINUE", "Click OK to continue with the other drives.")
				: Resource.getString("DRIVES_USING_FDE_NO_DRIVES", "No other unconfigured drive is left for the configuration.")), gbc);

		setModalProperty(true);
		super.buildUI();
	}
}
