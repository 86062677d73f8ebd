/*
 * Shows a modal dialog where the user names a snapshot, ticks any of the supplied logical drives,
 * and creates snapshots on all ticked drives with a single createConcurrentPITs call on the
 * adapter. buildUI does the work. It lays the components out in one GridBagLayout column on the
 * shared mainPanel, creates one checkbox per helper in list order, wires the buttons and then
 * shows the dialog, blocking until it closes. The create handler maps ticked boxes back to helpers
 * by index, so the checkbox array and m_baseVdHelpers must stay in the same order. update reruns
 * buildUI for two event numbers.
 */
package Snapshot;

import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_LD_REF;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal dialog that lists the drives in m_baseVdHelpers as checkboxes and creates snapshots on every
 * checked drive in one adapter call.
 */
public class CreateConcurrentPitDialog extends VivaldiBaseDialog  {

	private AdapterHelper m_adapterHelper = null;
	/**
	 * Entry i is the drive shown by baseVdCheckBox[i]; the create handler relies on this index
	 * pairing.
	 */
	private ArrayList<LogicalDriveHelper> m_baseVdHelpers = null;
	PitDetailPanel pitDetailPanel = null;
	private JPanel mainPanel = new JPanel();
	/**
	 * Shared by every buildUI call; buildUI resets gridx, gridy, anchor and insets at its start,
	 * then advances gridy once per row it places.
	 */
	GridBagConstraints gbc = new GridBagConstraints();


	private JLabel baseVdsLabel = new JLabel();
	private JPanel baseVdPanel = new JPanel();
	private JScrollPane baseVds = null;
	/**
	 * Recreated on each buildUI call with exactly m_baseVdHelpers.size() entries.
	 */
	private JCheckBox[] baseVdCheckBox = null;

	private JLabel cTSdescLabel = new JLabel();
	private JLabel snapNameLabel= new JLabel();
	private JTextField snapName = new JTextField(16);

	private JButton createSnapshotButton = new JButton();

	/**
	 * buildUI shows the dialog modally, so the constructor returns only after the dialog closes.
	 */
	public CreateConcurrentPitDialog(ArrayList<LogicalDriveHelper> baseVdHelpers, AdapterHelper adapterHelper) {
		m_adapterHelper =adapterHelper;
		m_baseVdHelpers = baseVdHelpers;

		buildUI();
	}

	/**
	 * Handles PIT related events; the dialog is rebuilt for event codes
	 * 349 and 350.
	 * @param o - observed object
	 * @param arg - notify object carrying the event code and detail*/

	public void update(Observable o, Object arg) {
		NotifyObject notifyInfo = (NotifyObject) arg;
		// Subtracting the fixed offset turns the raw notify code into the small number the switch
		// compares; a raw code of 1056768 + 349 becomes 349.
		int NotifyEvtCode = notifyInfo.getNotifyCode() - 1056768;
		// The description bytes are converted with the platform default charset and trimmed only
		// for the console line; a null detail just skips the print.
		MR_EVT_DETAIL detail = (MR_EVT_DETAIL) notifyInfo.getNotifyObject();
		if( detail != null)
			System.out.println("PIT related AEN Received: " + new String( detail.getdescription()).trim());

		try {
			switch( NotifyEvtCode)
			{
			case 349:
			case 350:

				buildUI();
				break;

			}
		} catch (Exception e) {		}
	}

	/**
	 * Builds the whole dialog and then makes it visible. Each call makes new checkboxes, a new
	 * scroll pane, new buttons and new listeners.
	 */
	public void buildUI() {
		ImageIcon imageIcon = null;
		mainPanel.setLayout(new GridBagLayout());
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10,10,10,10);

		String title = Resource.getString("LDRIVE_OPERATION_CREATE_SNAPSHOT_TITLE", "Create Snapshots");

		cTSdescLabel.setText(Resource.getString("CREATE_CTS_DESC",
				"Select the base virtual drives for which you want to create concurrent snapshots."));
		mainPanel.add(cTSdescLabel, gbc);

		gbc.gridy++;

		// mnemonic[0] is the label text; only when a second element exists does its first
		// character become the keyboard mnemonic.
		String[] mnemonic = Resource.getResourceMnemonic(Resource.getString("SNAPSHOT_NAME_TEXT", "Enter snapshot name:")) ;
		snapNameLabel.setText(mnemonic[0]);
		if ( mnemonic.length == 2)
			snapNameLabel.setDisplayedMnemonic(mnemonic[1].charAt(0));
		mainPanel.add(snapNameLabel, gbc );

		gbc.gridy++;
		mainPanel.add(snapName, gbc);
		snapNameLabel.setLabelFor(snapName );


		gbc.gridy++;
		mnemonic = Resource.getResourceMnemonic(Resource.getString("SELECT_BASE_VD_TEXT", "Select base virtual drives:")) ;
		baseVdsLabel.setText(mnemonic[0]);
		if ( mnemonic.length == 2)
			baseVdsLabel.setDisplayedMnemonic(mnemonic[1].charAt(0));
		mainPanel.add(baseVdsLabel, gbc);

		// One column and one row per drive. With an empty list the row count is 0, which
		// GridLayout accepts because the column count is 1, and no checkboxes are added.
		baseVdPanel.setLayout(new GridLayout(m_baseVdHelpers.size(),1));
		baseVdCheckBox = new JCheckBox[ m_baseVdHelpers.size()];
		for(byte i = 0; i < baseVdCheckBox.length; i++)
		{
			baseVdCheckBox[i] = new JCheckBox( m_baseVdHelpers.get(i).getText());
			baseVdPanel.add(baseVdCheckBox[i]);
		}

		baseVds = new JScrollPane(baseVdPanel);
		gbc.gridy++;

		mainPanel.add(baseVds, gbc);
		// Pointing the label at the scroll pane makes the label's mnemonic move focus into the
		// drive list.
		baseVdsLabel.setLabelFor(baseVds );

		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 10, 10));
		mnemonic = Resource.getResourceMnemonic(Resource.getString("CREATE_SNAPSHOT_BUTTON_TEXT", "Create Snapshot")) ;
		createSnapshotButton = new JButton(mnemonic[0]);
		if ( mnemonic.length == 2)
			createSnapshotButton.setMnemonic(mnemonic[1].charAt(0));
		// Pressing Enter anywhere in the dialog fires the create handler.
		getRootPane().setDefaultButton(createSnapshotButton);

		mnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Cancel"));
		JButton cancelButton = new JButton(mnemonic[0]);
		buttonPanel.add(createSnapshotButton);
		buttonPanel.add(cancelButton);

		// GridBagLayout gives empty rows zero height, so skipping rows leaves no gap; it only
		// keeps the buttons below every earlier row.
		gbc.gridy+=5;
		gbc.insets = new Insets(0,0,10,0);
		gbc.anchor = GridBagConstraints.CENTER;
		mainPanel.add(buttonPanel, gbc);

		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){

				// The dialog closes only when warningDialog() returns true; otherwise it stays
				// open.
				if(warningDialog())
					dispose();
			}
		});

		createSnapshotButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				// Collected in checkbox order, so the refs sent to the adapter follow the order of
				// m_baseVdHelpers.
				ArrayList<LogicalDriveHelper> selectedVD = new ArrayList<LogicalDriveHelper>();

				for(byte i = 0; i < baseVdCheckBox.length; i++)
				{
					if(baseVdCheckBox[i].isSelected())
						selectedVD.add(m_baseVdHelpers.get(i));
				}

				// Each selected helper's device object is cast to SASLogicalDrive and its ldRef is
				// read from the drive's config properties.
				MR_LD_REF[] ldRef = new MR_LD_REF[ selectedVD.size()];
				for ( byte i = 0; i < ldRef.length; i++)
					ldRef[i] = ( (SASLogicalDrive)selectedVD.get(i).getDeviceObject()).
							getInformation().getldConfig().getproperties().getldRef();

				// Bytes of the untrimmed text in the default charset. A name of only spaces passes
				// the check below, since it tests length without trimming.
				byte[] name = snapName.getText().getBytes();

				// The selection count is not checked here; with no box ticked, the adapter
				// receives a count of 0 and an empty array.
				if ( snapName.getText().length() == 0)
				{
					JOptionPane.showConfirmDialog(VivaldiStartupDialog.mainScreen,
							Resource.getString("SNAPSHOT_NAME_MANDATORY_MESSAGE", "You cannot leave this field blank. Enter a snapshot name to proceed."),
							Resource.getString("SNAPSHOT_NAME_MANDATORY", "Enter Snapshot Name - Mandatory"),
							JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
					return;
				}

				// The count is narrowed to byte. A false result shows no message; the dialog still
				// closes below.
				if(((SASAdapter) m_adapterHelper.getDeviceObject()).createConcurrentPITs((byte) ldRef.length, ldRef, name))
				{
					JOptionPane.showMessageDialog(null,
							Resource.getString("CREATE_CONSISTENCY_SET_SUCCESSFUL", "<html>The snapshots were created successfully. " +
							"Please select the<br>snapshot base to see the corresponding details of the<br>snapshots.<br></html>"),
							Resource.getString("CONSISTENCY_SET_CREATED_TITLE", "Confirmation Snapshot Created"),
							JOptionPane.INFORMATION_MESSAGE);

				}

				// Reached after either adapter result; only the blank-name case returns earlier
				// and keeps the dialog open.
				dispose();
			}
		});

		add(mainPanel, BorderLayout.WEST);
		setTitle( title);
		setModal(true);
		setResizable(false);
		pack();
		GUIUtils.centerDialogOnScreen(this);
		// The dialog is modal, so this call blocks until dispose, and buildUI and the constructor
		// return only then.
		setVisible(true);
	}

}
