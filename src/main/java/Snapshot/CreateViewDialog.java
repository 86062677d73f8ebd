/*
 * Builds and shows a modal dialog that creates a view on a logical drive from a chosen
 * point-in-time snapshot. The constructor reads the free capacity of the repository drive through
 * getAvailableCapacity and turns it into a value and unit index pair held in size. It caps that
 * unit at GB and offers the value in a spinner ranging from 1 to that capacity. requiredSize
 * follows the spinner through a change listener and a key listener that clamps typed values. The
 * OK handler checks the view name, converts requiredSize back to blocks in the same unit and calls
 * createView on the base drive with the PIT's creation time and name.
 */
package Snapshot;

import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;

import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PIT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_REPOSITORY_SPACE;
import RalviNex.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CreateViewDialog extends  VivaldiBaseDialog{

	/** LD Helper Object used for refering to the current ld */
	public LogicalDriveHelper m_ldHelper = null;
	/**
	 * Only getAvailableCapacity reads it, for the repository flag, hole info and total size.
	 */
	public LogicalDriveHelper m_Repository_ldHelper = null;
	/**
	 * Supplies the PIT name and creation time passed to createView.
	 */
	private MR_LD_PIT_INFO m_pitInfo = null;
	/* Push button for Ok. */
	private JButton m_okButton = new JButton();
	/** Textfield to accept the view name from user */
	private JTextField m_tfViewName = new JTextField(15);

	private SpinnerNumberModel capacitySpinnerModel = null;
	private JSpinner capacitySpinner =  null;
	/* Label for enter view name field */
	private JLabel enterViewNameLabel = new JLabel();

	/**
	 * Raw capacity as returned by getAvailableCapacity, before conversion to a display unit.
	 */
	private long availableSize = 0;
	private double requiredSize = 0.0 ;
	String title = null;
	/**
	 * size[0] is the value and size[1] the index into unit; the spinner range and the OK handler's
	 * block conversion both use this pair.
	 */
	double size[] = new double[2];
	/**
	 * Indexes match the unit numbers used with size[1], e.g. 3 is "GB".
	 */
	private String unit[] = {"B", "KB", "MB", "GB", "TB", "PB"};
	/**
	 * This constructor creates a Create View Dialog
	 *
	 * @param ld - VD the view is created on
	 * @param pitInfo - PIT the view is based on
	 * @param repositoryLD - snapshot repository VD
	 *
	 */
	public CreateViewDialog(LogicalDriveHelper ld, MR_LD_PIT_INFO pitInfo, LogicalDriveHelper repositoryLD)
	{
		m_ldHelper = ld;
		m_pitInfo = pitInfo;
		m_Repository_ldHelper = repositoryLD;

		ImageIcon imageIcon = null;
		JPanel mainPanel = new JPanel();


		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		title = Resource.getString("CREATE_VIEW_TITLE", "Create View");

		StringBuffer desc = new StringBuffer();
		desc.append(Resource.getString("CREATE_VIEW_DESC",
				"<html>Determine the capacity to set aside in the snapshot by specifying a percentage of<br>" +
		"the base virtual drive capacity.<br></html>"));

		gbc.gridx = 0; gbc.gridy =0;
		gbc.insets = new Insets(10,10,10,0);
		gbc.anchor = GridBagConstraints.WEST;
		mainPanel.add( new JLabel(desc.toString()), gbc);

		String[] mnemonic = Resource.getResourceMnemonic(Resource.getString("ENTER_VIEW_NAME_LABEL", "Enter View name:")) ;
		enterViewNameLabel.setText(mnemonic[0]);
		if ( mnemonic.length == 2)
			enterViewNameLabel.setDisplayedMnemonic(mnemonic[1].charAt(0));
		gbc.gridy++;
		gbc.insets = new Insets(10,10,0,0);

		mainPanel.add(enterViewNameLabel,gbc);
		gbc.gridy++;
		gbc.insets = new Insets(0,10,10,0);
		mainPanel.add(m_tfViewName,gbc);
		enterViewNameLabel.setLabelFor(m_tfViewName);

		availableSize = getAvailableCapacity();

		size = KernelConstants.getSizeAndUnit(availableSize);

		// Units of TB and above are shown in GB: the unit index becomes 3 and the value is
		// rescaled with getSizeInSpecifiedUnit called with unit indexes 4 and 3.
		if ( size[1] >= 4)
		{
			size[1] = 3;
			size[0] = KernelConstants.getSizeInSpecifiedUnit(size[0], 4, 3);
		}

		mnemonic = Resource.getResourceMnemonic(Resource.getString("AVAILABLE_CAPACITY_TEXT", "Available Capacity") + ":" +
				size[0] + " " + unit[(int)size[1]]);
		JLabel availableSpace = new JLabel( mnemonic[0]);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy++;

		gbc.insets = new Insets(10,10,10,0);
		mainPanel.add( availableSpace, gbc);

		// The initial value and maximum are both the available capacity. SpinnerNumberModel throws
		// IllegalArgumentException when the value is below the minimum, so this needs size[0] of
		// at least 1.0.
		capacitySpinnerModel = new SpinnerNumberModel(size[0], 1.0, size[0], 1.0);
		capacitySpinner = new JSpinner( capacitySpinnerModel);

		capacitySpinnerModel.setMinimum(1.0);
		gbc.gridy++;
		gbc.insets = new Insets(10,10,0,0);
		JLabel capacityLabel = new JLabel("Select Capacity:");

		if ( mnemonic.length == 2)
			capacityLabel.setDisplayedMnemonic(mnemonic[1].charAt(0));

		mainPanel.add(capacityLabel, gbc);

		gbc.gridy++;
		gbc.insets = new Insets(0,10,30,0);
		JPanel capacityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		capacityPanel.add(capacitySpinner);capacityPanel.add(new JLabel(unit[(int) size[1]]));
		mainPanel.add(capacityPanel, gbc);
		capacityLabel.setLabelFor(capacitySpinner);

		capacitySpinnerModel.setValue(size[0]);
		gbc.gridy++;
		gbc.insets = new Insets(10,15,0,0);
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 10, 10));
		mnemonic = Resource.getResourceMnemonic(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK")) ;
		m_okButton = new JButton(mnemonic[0]);
		getRootPane().setDefaultButton(m_okButton);

		mnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Cancel")) ;
		JButton cancelButton = new JButton(mnemonic[0]);
		buttonPanel.add(m_okButton);
		buttonPanel.add(cancelButton);

		gbc.gridy+=5;
		gbc.insets = new Insets(10,10,10,0);
		gbc.anchor = GridBagConstraints.CENTER;
		mainPanel.add(buttonPanel, gbc);

		// requiredSize starts at full capacity and later changes through the key listener and
		// the spinner change listener below. The OK handler reads this field, not the spinner.
		requiredSize = ( Double) capacitySpinner.getValue();

		// Keeps requiredSize in step when the arrows are used or an edit is committed.
		capacitySpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				requiredSize = ( Double) capacitySpinner.getValue();
			}
		});

		JFormattedTextField ftf = new JFormattedTextField();

		// A JSpinner with a SpinnerNumberModel gets a NumberEditor, so the key listener lands on
		// the spinner's own text field; the placeholder field is used only with another editor
		// type.
		JComponent c = capacitySpinner.getEditor();
		if (c instanceof javax.swing.JSpinner.NumberEditor)
		{
			ftf =((JSpinner.NumberEditor)c).getTextField();
		}

		ftf.addKeyListener( new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				// Only digits and '.' pass; every other typed character is consumed, so a minus
				// sign or letter never reaches the field.
				char ch = e.getKeyChar();
				if (Character.isDigit( ch) ||  ch == '.' || e.getKeyCode() == KeyEvent.VK_BACK_SPACE || e.getKeyCode() == KeyEvent.VK_DELETE)
				{
				}
				else
				{
					e.consume();
				}
			}

			// Runs on each key release, before the spinner commits the edit, so requiredSize
			// tracks the raw text as typed.
			public void keyReleased(KeyEvent e)
			{

				JTextField tf = ((JSpinner.NumberEditor)capacitySpinner.getEditor()).getTextField();

				// An empty field leaves requiredSize at its last value.
				if ( tf.getText().length() == 0)
					return;
				double val;

				try
				{
					// Text such as "1.2." fails here and falls to the catch, which restores the
					// spinner's committed value into both the field and requiredSize.
					val = new Double(tf.getText()).doubleValue();
				}
				catch(NumberFormatException nfe)
				{
					requiredSize = ( Double) capacitySpinner.getValue();
					tf.setText("" + requiredSize);
					capacitySpinner.setValue( requiredSize);
					return;
				}

				requiredSize = val;

				// clamp the typed value to [1, available capacity]
				if ( val > size[0])
				{
					requiredSize = size[0];
					tf.setText("" + requiredSize);
					capacitySpinner.setValue( requiredSize);
				}
				else if ( val < 1)
				{
					requiredSize = 1;
					tf.setText("" + requiredSize);
					capacitySpinner.setValue( requiredSize);
				}
			}
		}
		);

		cancelButton.addActionListener(new ActionListener(){

			public void actionPerformed( ActionEvent evt){
				dispose();
			}
		});

		m_okButton.addActionListener(new ActionListener(){

			public void actionPerformed( ActionEvent evt){

				// The name is taken straight from the PIT's params, with no change.
				byte[] pitName = m_pitInfo.getParams().getPITName();
				// Always sent as 0.
				byte viewToken = 0;

				// Default-charset bytes of the untrimmed text; their length is not checked here.
				byte[] viewName = m_tfViewName.getText().getBytes();

				// Unlike the bytes above, the check trims, so a name of only spaces is rejected
				// and focus returns to the name field.
				if (m_tfViewName.getText().trim().length() == 0)
				{
					int code = JOptionPane.showConfirmDialog(VivaldiStartupDialog.mainScreen,
							Resource.getString("VIEW_NAME_MANDATORY_MESSAGE", "You cannot leave this field blank. Enter a view name to proceed."),
							Resource.getString("VIEW_NAME_MANDATORY", "Enter View Name - Mandatory"),
							JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
					m_tfViewName.requestFocus();
					return;
				}

				System.out.println("requiredSize " + requiredSize);
				// Converts the chosen amount back to blocks in the same unit shown in the dialog,
				// e.g. 20.0 at unit index 3 gives the block count of 20 GB.
				long rangeSize = KernelConstants.getSizeInBlocks(requiredSize, (int) size[1]);
				((SASLogicalDrive)m_ldHelper.getDeviceObject()).createView(m_pitInfo.getParams().
						getPITCreationTime(), pitName, viewName, viewToken, rangeSize);

				// The dialog closes after createView whatever that call does; only a blank name
				// keeps it open.
				dispose();
			}
		});

		add(mainPanel, BorderLayout.WEST);
		setTitle( title);
		setModal(true);
		setResizable(false);
		pack();
		GUIUtils.centerDialogOnScreen(this);
		// Modal, so the constructor returns only after OK or Cancel disposes the dialog.
		setVisible(true);
	}

	/**
	 * Repository size less the recoverable hole space and the OS metadata
	 * reserved on the repository.
	 */
	public long getAvailableCapacity()
	{
		long ccCapacity = 0;
		MR_LD_SNAPSHOT_REPOSITORY_SPACE pitRepData = null;
		// Hole space is counted only when the repository flag equals 1; otherwise ccCapacity stays
		// 0 and only the OS metadata reserve is subtracted.
		if (((SASLogicalDrive)m_Repository_ldHelper.getDeviceObject()).getInformation().getsnapshotRepository() == 1)
		{
			pitRepData = ((SASLogicalDrive)m_Repository_ldHelper.getDeviceObject()).getSnapshotRepositorySpace();
			// A null space record counts as zero holes, so the loop body never touches pitRepData.
			byte    numHoles = pitRepData == null ? 0 : pitRepData.getNumHoles();


			for (byte loop = 0; loop < numHoles; loop++) {

				ccCapacity += pitRepData.getRecoverableholeInfo()[loop].getHoleSize();

			}

			// The summed hole sizes are converted to blocks at unit index 2 ("MB" in this class's
			// unit table), so that they can be subtracted from getsize(); e.g. holes of 100 and 28
			// give 128 at that unit before conversion.
			ccCapacity = KernelConstants.getSizeInBlocks(ccCapacity, 2);

		}

		return ((SASLogicalDrive)m_Repository_ldHelper.getDeviceObject()).getInformation().getsize() - ccCapacity -
					StoreLibConstants.OS_METADATA_SIZE_ON_REP;

	}

}
