/*
 * Builds one controller's panel for a group operation: a check box for each virtual drive, enabled
 * only when that drive's allowed operations include the tab's opcode. Select All ticks the enabled
 * boxes. Start checks that at least one drive is chosen, issues the operation with getParam's
 * value on each chosen drive that still allows it, and then asks the owning dialog to close.
 * Subclasses choose their own opcode, description and parameter, and put extra controls in
 * optionPanel.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One controller's tab of the group consistency check dialog: the controller's virtual drives,
 * each with a check box, and a Start button that runs the operation on the chosen drives and
 * closes the dialog. A drive whose operation the controller does not allow cannot be chosen.
 */
public class AdapterCCTab extends JPanel {

	/**
	 * These are parallel arrays: boxes[i] belongs to lds[i], so both must keep the same length and
	 * order.
	 */
	private LogicalDriveHelper[] lds;
	private JCheckBox[] boxes;
	private int opcode;
	private VivaldiBaseDialog dialog;

	/**
	 * Holds extra choices of a subclass, between the drive list and the buttons.
	 */
	protected JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

	public AdapterCCTab(AdapterHelper adapter, GroupConsistencyCheckDialog dialog) {
		// The public form fixes the opcode at 6 with the consistency check text; subclasses use
		// the package-private constructor to pick another opcode.
		this(adapter, dialog, 6, Resource.getString("GRP_CONCHECK_DESC",
				"Select the virtual drives to run a consistency check on:"));
	}

	AdapterCCTab(AdapterHelper adapter, VivaldiBaseDialog dialog, int opcode, String description) {
		this.dialog = dialog;
		this.opcode = opcode;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(new JLabel(description), BorderLayout.NORTH);

		lds = adapter.getLogicalDrives();
		// A null drive list becomes an empty array, so the loops still run safely and the
		// no-drives label is shown instead.
		if (lds == null)
			lds = new LogicalDriveHelper[0];
		JPanel listPanel = new JPanel(new GridLayout(0, 1));
		boxes = new JCheckBox[lds.length];
		for (int i = 0; i < lds.length; i++) {
			boxes[i] = new JCheckBox(lds[i].getText());
			boxes[i].setEnabled(isAllowed(lds[i]));
			listPanel.add(boxes[i]);
		}
		if (lds.length == 0)
			listPanel.add(new JLabel(Resource.getString("MSG_NO_VD_TEXT", "No virtual drives are configured on this controller.")));
		JPanel top = new JPanel(new BorderLayout());
		// Putting the list at NORTH of another panel keeps each row at its preferred height
		// instead of stretching it over the scroll area.
		top.add(listPanel, BorderLayout.NORTH);
		add(new JScrollPane(top), BorderLayout.CENTER);

		String[] selectAll = Resource.getResourceMnemonic(Resource.getString("BUTTON_SELECTALL_TEXT", "(S)elect All"));
		JButton selectAllButton = new JButton(selectAll[0]);
		if (selectAll.length == 2)
			selectAllButton.setMnemonic(selectAll[1].charAt(0));
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each box is set to its enabled state: enabled drives all become ticked, and
				// disabled ones can never be ticked.
				for (int i = 0; i < boxes.length; i++)
					boxes[i].setSelected(boxes[i].isEnabled());
			}
		});

		String[] start = Resource.getResourceMnemonic(Resource.getString("BUTTON_START_TEXT", "S(t)art"));
		JButton startButton = new JButton(start[0]);
		if (start.length == 2)
			startButton.setMnemonic(start[1].charAt(0));
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startOperation();
			}
		});

		// This label is parsed with getStringWithMnemonic, and its default uses the Close[C] form
		// rather than the (S)elect form of the other buttons.
		String[] close = Resource.getStringWithMnemonic(Resource.getString("BUTTON_CLOSE_TEXT", "Close[C]"));
		JButton closeButton = new JButton(close[0]);
		if (close.length == 2)
			closeButton.setMnemonic(close[1].charAt(0));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AdapterCCTab.this.dialog.closeOpt();
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(selectAllButton);
		buttonPanel.add(startButton);
		buttonPanel.add(closeButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(optionPanel, BorderLayout.NORTH);
		south.add(buttonPanel, BorderLayout.SOUTH);
		add(south, BorderLayout.SOUTH);
	}

	private boolean isAllowed(LogicalDriveHelper ld) {
		try {
			// Any exception, such as a device object that is not a SASLogicalDrive, counts as not
			// allowed and leaves the box disabled. The opcode is narrowed to short for the check.
			return ((SASLogicalDrive) ld.getDeviceObject()).getAllAllowedOperations().isOperationAllowed((short) opcode);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The parameter the operation is issued with.
	 */
	protected Object getParam() {
		return null;
	}

	private void startOperation() {
		boolean anySelected = false;
		for (int i = 0; i < boxes.length; i++)
			anySelected |= boxes[i].isSelected();
		if (!anySelected) {
			new CustomMsgBox(this, Resource.getString("MSG_SELECT_VD", "Select at least one virtual drive."));
			return;
		}
		for (int i = 0; i < boxes.length; i++) {
			// The helper is asked again at start time, and a selected drive it now refuses is
			// skipped without a message.
			if (boxes[i].isSelected() && lds[i].isOperationAllowed(opcode))
				lds[i].issueOperation(new OperationDetails(opcode, getParam()));
		}
		dialog.closeOpt();
	}
}
