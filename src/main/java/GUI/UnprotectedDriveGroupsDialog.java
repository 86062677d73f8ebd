/*
 * Modal OK/Cancel dialog, owned by the main screen, that shows a message naming the drive kind
 * above a single-selection list of the drive groups passed in. The constructor stores its
 * arguments and then calls buildUI. buildUI calls initUI first, lays out a three-row panel, and
 * calls the parent's buildUI last.
 */
package GUI;

import Utils.GUIUtils;
import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog listing the unprotected drive groups
 * 
 */
public class UnprotectedDriveGroupsDialog extends VivaldiBaseOptionDialog
{
	/**
	 * Items shown in the list, passed straight to the JList.
	 */
	private Vector m_unProtectedDriveGroups = null;
	/**
	 * Compared with the char value 1 to choose the SSD wording; every other value gets the HDD
	 * wording.
	 */
	private char m_drive_type;
	private String m_pd_type = null;
	/**
	 * entry point for ok button
	 */
	private JButton m_buttonOK = new JButton();

	/**
	 * Creates the dialog and builds its UI
	 * 
	 * @param unProtectedDriveGoups
	 * @param drive_type
	 * @param pd_type
	 */
	public UnprotectedDriveGroupsDialog(Vector unProtectedDriveGoups,char drive_type, String pd_type)
	{
		super(VivaldiStartupDialog.mainScreen);
		m_unProtectedDriveGroups = unProtectedDriveGoups;
		m_drive_type = drive_type;
		m_pd_type = pd_type;
		buildUI();
	}

	public void buildUI()
	{
		// set dialog title
		String title = null;
		Object dialogType = null;
		int optionsPane_type = -1;
		
		title = Resource.getString("UNPROTECTED_DRIVE_GROUPS"); //NOI18N

		initUI(title,
		    optionsPane_type, JOptionPane.OK_CANCEL_OPTION);

		JPanel basePanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		/*
		 * build the message text
		 */
		StringBuffer info = new StringBuffer();
		info.append(Resource.getString("UNPROTECTED_MSG"));
			// Checks char code 1, not the digit '1'. With pd_type "T", value 1 gives the message,
			// " SSD(T)" and the drive word; any other value gives the message, " T(HDD)" and the
			// drive word.
			if(m_drive_type == 1)
			{
				info.append(" SSD(");
				info.append(m_pd_type);
				info.append(")");				
			}
			else
			{
				info.append(" "+m_pd_type);
				info.append("(HDD)");				
			}
		info.append(" "+Resource.getString("DRIVE"));
		
		JLabel requestString = new JLabel(info.toString());

		// create available drive groups part

		JLabel groupLabel = new JLabel();
		// The label text is element 0; a second element, when present, supplies the displayed
		// mnemonic.
		String[] mnemonic = Resource.getResourceMnemonic(Resource.getString("UNPROTECTED_DRIVE_GROUPS_LABEL", "(U)nprotected Drive Groups:")); //NOI18N
		groupLabel.setText(mnemonic[0]);
		if (mnemonic.length == 2)
		{
			groupLabel.setDisplayedMnemonic(mnemonic[1].charAt(0));
		}

		JList unProtectedList = new JList(m_unProtectedDriveGroups);
		 
		// The list asks for five rows of height; longer lists scroll vertically, and the
		// horizontal bar is never shown.
		unProtectedList.setVisibleRowCount(5);
		unProtectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane unprotectedScrollPane = new JScrollPane(unProtectedList,
		    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// The label's target is the scroll pane, not the list inside it.
		groupLabel.setLabelFor(unprotectedScrollPane);
	
		// add result to the basePanel

		constraints.gridx = 0;
		constraints.gridy = 0;
		// fill BOTH and these insets stay set for all three rows, because the constraints object
		// is reused.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 0, 5, 0);

		//stick up all labels and list
		basePanel.add(requestString, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 1;
		// WEST anchoring applies from the label row onward.
		constraints.anchor = GridBagConstraints.WEST;
		basePanel.add(groupLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 2;
		basePanel.add(unprotectedScrollPane, constraints);

		// setPanel and the modal and OK settings come before super.buildUI, which is called last.
		setPanel(basePanel);
		setModalProperty(true);
		setOKEnabled(true);
		GUIUtils.centerDialogOnScreen(this, null);

		super.buildUI();
		
	}
}
