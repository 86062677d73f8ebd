/*
 * Builds a Swing panel that shows one logical drive's snapshot setup: a form to create a snapshot,
 * a block of base properties, and a slider-driven time line of its PITs with a detail panel for
 * the chosen PIT. The constructor reads view-only mode from the parent adapter, loads this drive's
 * snapshot entry and PIT list through getPITInfo, resolves the repository drive through
 * getRepository, then lays everything out in buildUI. getRepository reads the m_snapshotInfo field
 * that getPITInfo fills, so that order matters. Listeners created in buildUI keep reading the
 * shared fields m_allPitInfo, ldProp and pitDetailPanel after construction. The remaining public
 * methods compare, order and describe timestamps and drives.
 */
package Snapshot;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_LD_PIT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_ALL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_VIEW_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_TIME_STAMP;
import RalviNex.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * State lives in fields that buildUI and its listeners share; no code in this class reloads the
 * PIT list after the constructor, so the panel shows the drive as it was when built.
 */
public class SnapshotsDetailPanel extends JPanel {
	//------------------------------
	// Member variables - Private
	//------------------------------
	private LogicalDriveHelper m_helper = null;
	/**
	 * Entry for this drive taken from the snapshot report; set only by getPITInfo and still null
	 * when no entry matched, which buildUI shows as non-operational with zero capacity left.
	 */
	private MR_LD_SNAPSHOT_INFO m_snapshotInfo = null;
	/**
	 * PITs in the order the snapshot entry reports them; the time line treats the last index as
	 * latest, and slider values index straight into this array.
	 */
	private MR_LD_PIT_INFO[] m_allPitInfo = null;
	/**
	 * Whole snapshot report returned for the drive, kept so getPITInfo can scan all of its
	 * entries.
	 */
	private MR_LD_SNAPSHOT_ALL_INFO m_allLDSPitInfo = null;
	private LogicalDriveHelper m_repository_helper = null;
	/**
	 * Detail panel for the PIT currently picked; replaced with a new instance on every slider
	 * change.
	 */
	private PitDetailPanel pitDetailPanel = null;
	private JPanel mainPanel = new JPanel();
	/**
	 * Constraints for mainPanel, reused for every section, so a field set by one section, such as
	 * gridheight 10, carries into the next unless it is reset.
	 */
	private GridBagConstraints gbc = new GridBagConstraints();
	private JPanel snapBasePropertyPanel = new JPanel();
	private JPanel snapTimeLinePanel = new JPanel();
	/**
	 * Shared by the initial layout and the slider listener, which resets gridx, gridy, insets and
	 * anchor before each add.
	 */
	private GridBagConstraints timelineGbc = new GridBagConstraints();
	private JTextField snapName = new JTextField(16);
	private JButton createSnapshotButton = new JButton();
	private JSlider snapshotSlider = new JSlider(JSlider.HORIZONTAL);
	/**
	 * Month names indexed by month minus one, so timestamps must carry months 1 to 12 or the
	 * lookup throws.
	 */
	private final static String[] m_month = {"January", "February",
		"March", "April", "May", "June", "July", "August", "September",
		"October", "November", "December"
	};
	/**
	 * Set once from the adapter; when true the create button starts disabled.
	 */
	private boolean isViewOnly = false;
	/**
	 * Drive properties read in buildUI and consulted again later by the create button's listener
	 * for the auto-delete setting.
	 */
	private MR_LD_PROPERTIES ldProp = null;
	/**
	 * Label at row 0 of the time line; the slider listener swaps in a new label each time it
	 * fires.
	 */
	private JLabel snapshotTimeLabel = new JLabel();
	//------------------------------
	//   Constructor
	//------------------------------
	public SnapshotsDetailPanel(LogicalDriveHelper helper) {
		m_helper = helper;
		// - Check for view only or full access mode
		AdapterHelper aHelper = (AdapterHelper)m_helper.getParent();
		isViewOnly = aHelper.isViewOnlyMode();
		// getPITInfo must run first because it also fills m_snapshotInfo, which getRepository and
		// buildUI read.
		m_allPitInfo = getPITInfo();
		// When no PIT list is found, m_repository_helper is null and buildUI shows no repository
		// text.
		m_repository_helper = getRepository();
		buildUI();
	}
	
	/**
	 * Lays out three sections on mainPanel: the create form at grid (0,0), the base details at
	 * column 3 spanning ten rows, and the time line at row 4 spanning four columns. It then puts
	 * mainPanel on the west side of this panel and attaches the text field and button listeners.
	 * Calling it a second time would add every component again.
	 */
	public void buildUI() {
		JLabel nameLabel = null;
		JLabel repositoryLabel = null;
		JLabel repositoryValueLabel = null;
		mainPanel.setLayout(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10,10,0,10);
		
		//********************************
		//      Create Snapshot
		//********************************
		JPanel namePanel = new JPanel();
		GridBagConstraints nameGbc = new GridBagConstraints();
		namePanel.setLayout(new GridBagLayout());
		nameGbc.gridx = 0;
		nameGbc.gridy = 0;
		nameGbc.anchor = GridBagConstraints.NORTHWEST;
		nameGbc.insets = new Insets(5,10,5,10);
		
		namePanel.setBorder(BorderFactory.createTitledBorder(
			Resource.getString("CREATE_SNAPSHOT_TITLE", "Create Snapshot")));
		
		nameLabel = new JLabel();
		// getResourceMnemonic splits the text into the label at index 0 and, when the array has
		// two entries, a mnemonic taken from the first character of the second.
		String[] tempStrArray = Resource.getResourceMnemonic(Resource.getString("SNAPSHOT_NAME_TEXT", "Enter snapshot name:"));
		nameLabel.setText(tempStrArray[0]);
		if(tempStrArray.length == 2){
			nameLabel.setDisplayedMnemonic(tempStrArray[1].charAt(0));
		}
		namePanel.add(nameLabel, nameGbc);
		nameGbc.gridy++;
		snapName.setColumns(16);
		
		namePanel.add(snapName, nameGbc);
		
		nameLabel.setLabelFor(snapName);
		
		String[] tempStrArray1 = Resource.getResourceMnemonic(Resource.getString("CREATE_SNAPSHOT_BUTTON_TEXT", "Create Snapshot"));
		// The button is created again here, replacing the instance built with the field, before
		// any listener is attached to it.
		createSnapshotButton = new JButton(tempStrArray1[0]);
		if(tempStrArray1.length == 2){
			createSnapshotButton.setMnemonic(tempStrArray1[1].charAt(0));
		}
		
		nameGbc.gridx = 1;
		namePanel.add(createSnapshotButton, nameGbc);
		
		JLabel noteLabel = new JLabel(Resource.getString("CREATE_SNAPSHOT_NOTE", 
			"<html><b>Note: </b>This will create a snapshot in the snapshot <br>time line. Once it is reached the maximum supported <br>count, Create snapshot button will be disabled.</html>"));
		nameGbc.gridy++;
		nameGbc.gridx = 0;
		nameGbc.gridwidth = 2;
		namePanel.add(noteLabel, nameGbc);
		// The button starts disabled in view-only mode or when the drive's config state is zero;
		// the PIT-count check in the time line section can also disable it.
		if(isViewOnly == true || ((SASLogicalDrive)m_helper.getDeviceObject()).getInformation().getldConfig().getparams().getstate() == (char)0)
			createSnapshotButton.setEnabled(false);
		
		mainPanel.add(namePanel, gbc);
		
		//******************************************************
		//   Snapshot Base Details
		//******************************************************
		GridBagConstraints snapBaseGbc = new GridBagConstraints();
		snapBasePropertyPanel.setLayout(new GridBagLayout());
		snapBaseGbc.gridx = 0;
		snapBaseGbc.gridy = 0;
		snapBaseGbc.anchor = GridBagConstraints.NORTHWEST;
		snapBaseGbc.insets = new Insets(0,10,5,10);
		snapBasePropertyPanel.setBorder(BorderFactory.createTitledBorder(
			Resource.getString("SNAP_BASE_DETAILS", "Snapshot Base Details")));
		repositoryLabel = new JLabel(
					Resource.getString("ASSOCIATED_REPOSITORY", "Associated Repository: "));
		snapBasePropertyPanel.add(repositoryLabel, snapBaseGbc);
		
		// Shows the repository drive's id and name, or an empty label when no repository drive was
		// resolved.
		repositoryValueLabel = new JLabel(m_repository_helper != null ? getSnapshotText(m_repository_helper) : "");
		
		snapBaseGbc.gridx = 1;
		snapBasePropertyPanel.add(repositoryValueLabel, snapBaseGbc);
		
		JLabel stateLabel = new JLabel();
		stateLabel.setText(Resource.getString("SNAPSHOT_STATE", "Snapshot State"));
		snapBaseGbc.gridx = 0;
		snapBaseGbc.gridy++;
		snapBasePropertyPanel.add(stateLabel, snapBaseGbc);
		String stateText = "";
		// The state is taken from m_snapshotInfo, which only getPITInfo assigns; with no entry for
		// this drive it is null and the state shows as non-operational.
		if(m_snapshotInfo != null && m_snapshotInfo.getState() == 0) 
			stateText = Resource.getString("SNAPSHOT_STATE_OPERATIONAL", "Operational");
		else
			stateText = Resource.getString("SNAPSHOT_STATE_NONOPERATIONAL", "Non Operational");
		JLabel stateValueLabel = new JLabel(stateText);
		snapBaseGbc.gridx = 1;
		snapBasePropertyPanel.add(stateValueLabel, snapBaseGbc);
		
		JLabel capacityLabel = new JLabel();
		snapBaseGbc.gridx = 0;
		snapBaseGbc.gridy++;
		capacityLabel.setText(Resource.getString("CAPACITY_LEFT", "Capacity Left"));
		snapBasePropertyPanel.add(capacityLabel, snapBaseGbc);
		// Capacity left is reported on a 0..65535 scale; convert it to a percentage
		double tempCapaLeft = m_snapshotInfo == null ? 0 : m_snapshotInfo.getCapacityLeft()*100.0 / 65535.0;
		// The percentage is truncated to a whole number before scaling. Example: a raw value of
		// 32767 gives 49.99 percent, the cast makes it 49, and a size of 1000 yields 490. A null
		// entry makes both values zero.
		long capacityLeftSize = m_snapshotInfo == null ? 0 : (m_snapshotInfo.getParams().getSize()*( (long)tempCapaLeft ))/100;
		
		JLabel capacityValueLabel = new JLabel(KernelConstants.getConvertedSize( capacityLeftSize ) +"");
		snapBaseGbc.gridx = 1;
		snapBasePropertyPanel.add(capacityValueLabel, snapBaseGbc);
		
		JLabel autoSnapLabel = new JLabel();
		snapBaseGbc.gridx = 0;
		snapBaseGbc.gridy++;
		autoSnapLabel.setText(Resource.getString("AUTO_SNAP", 
			"Snapshot on Reboot"));
		snapBasePropertyPanel.add(autoSnapLabel, snapBaseGbc);
		// Properties come from the live device object, the same source as the state check above,
		// and are kept in ldProp for the button listener.
		ldProp = ( (SASLogicalDrive)m_helper.getDeviceObject()).getInformation().getldConfig().getproperties();
		String tempAutoSnap = "";
		// Only the value 1 shows as enabled; any other value shows disabled.
		if (ldProp.getautoSnapshot() == 1){
			tempAutoSnap = Resource.getString("PROPERTY_ENABLED", "Enabled");
		} else {
			tempAutoSnap = Resource.getString("PROPERTY_DISABLED", "Disabled");
		}
		snapBaseGbc.gridx = 1;
		JLabel autoSnapValueLabel = new JLabel();
		autoSnapValueLabel.setText(tempAutoSnap + "");
		snapBasePropertyPanel.add(autoSnapValueLabel, snapBaseGbc);
		
		JLabel autoDeleteLabel = new JLabel();
		snapBaseGbc.gridx = 0;
		snapBaseGbc.gridy++;
		autoDeleteLabel.setText(Resource.getString("AUTO_DOS", 
			"Auto Delection of oldest Snapshot"));
		snapBasePropertyPanel.add(autoDeleteLabel, snapBaseGbc);
		String tempAutoDelete = "";
		// This flag reads inversely: zero means auto deletion is on, and any other value shows
		// disabled.
		if (ldProp.getdisableAutoDeleteOldestPIT() == 0){
			tempAutoDelete = Resource.getString("PROPERTY_ENABLED", "Enabled");
		} else {
			tempAutoDelete = Resource.getString("PROPERTY_DISABLED", "Disabled");
		}
		JLabel autoDeleteValueLabel = new JLabel(tempAutoDelete);
		snapBaseGbc.gridx = 1;
		autoDeleteValueLabel.setText(tempAutoDelete + "");
		snapBasePropertyPanel.add(autoDeleteValueLabel, snapBaseGbc);
		
		JLabel osDiskLabel = new JLabel();
		snapBaseGbc.gridx = 0;
		snapBaseGbc.gridy++;
		osDiskLabel.setText(Resource.getString("PROPERTY_OS_DISK_NAME", 
			"OS disk name"));
		snapBasePropertyPanel.add(osDiskLabel, snapBaseGbc);
		JLabel osDiskValueLabel = new JLabel();
		snapBaseGbc.gridx = 1;
		snapBasePropertyPanel.add(osDiskValueLabel, snapBaseGbc);
		String temp = " ";
		// Any exception while fetching or converting the OS disk name leaves temp null, which
		// shows as an empty label; trim drops surrounding whitespace and NUL characters from the
		// returned data.
		try {
		    temp = new String(m_helper.getOSDiskName(((SASLogicalDrive)m_helper.getDeviceObject()).getID())).trim()+ "";
		} catch (java.lang.Exception exe){
			temp = null;
		}
		if(temp != null)
			osDiskValueLabel.setText(temp);
		else
			osDiskValueLabel.setText("");
		
		// Column 3 with a height of ten rows puts the details box beside the create form.
		gbc.gridy = 0;
		gbc.gridx = 3;
		gbc.gridheight = 10;
		mainPanel.add(snapBasePropertyPanel, gbc);
		
		//********************************************
		//          Time line
		//********************************************
		snapTimeLinePanel.setLayout(new GridBagLayout());
		timelineGbc.gridx = 0;
		timelineGbc.gridy = 0;
		
		snapTimeLinePanel.setBorder(BorderFactory.createTitledBorder(
			Resource.getString("SNAPSHOT_TIME_LINE_TEXT", "Snapshots time line")));
		// Row 4 with a width of four columns places the time line below both upper sections.
		gbc.gridy = 4;
		gbc.gridx = 0;
		gbc.gridwidth = 4;
		
		mainPanel.add(snapTimeLinePanel, gbc);
		
		// Row 1 holds the Oldest and Latest end labels; row 0 gets the current PIT label and the
		// total, row 2 the slider and row 3 the detail panel.
		JLabel oldestLabel = new JLabel("Oldest");
		timelineGbc.gridx = 0;
		timelineGbc.gridy = 1;
		timelineGbc.anchor = GridBagConstraints.NORTHWEST;
		timelineGbc.insets = new Insets(5,10,5,10);
		snapTimeLinePanel.add(oldestLabel, timelineGbc);
		
		JLabel latestLabel = new JLabel("Latest");
		timelineGbc.gridx = 1;
		timelineGbc.gridy = 1;
		timelineGbc.anchor = GridBagConstraints.NORTHWEST;
		snapTimeLinePanel.add(latestLabel, timelineGbc);
		
		// With no PIT list the slider, the time label and the detail panel are left out, and only
		// a notice is shown.
		if(m_allPitInfo == null || m_allPitInfo.length < 1){
			JLabel noPitsLabel = new JLabel();
			noPitsLabel.setText(Resource.getString("NO_PITS_TEXT_", 
				"<html><b>No PITs found</b></html>"));
			gbc.gridy++;
			snapTimeLinePanel.add(noPitsLabel, gbc);
		}
		else{
			snapshotSlider.setMajorTickSpacing(1);
			snapshotSlider.setPaintTicks(true);
			snapshotSlider.setFocusable(false);
			// Slider positions run from 0 to length minus 1, one per PIT; three PITs give
			// positions 0, 1 and 2.
			snapshotSlider.setMaximum(m_allPitInfo.length - 1);
			snapshotSlider.setPaintLabels(true);
			snapshotSlider.setExtent(2);
			
			// The first label describes the last PIT in the list, the one the time line treats as
			// latest.
			MR_TIME_STAMP pitCreationTime = 
				m_allPitInfo[m_allPitInfo.length - 1].getParams().getPITCreationTime();
			
			StringBuffer pitTimeStrBuff = new StringBuffer();
			
			pitTimeStrBuff.append("<html>");
			pitTimeStrBuff.append(new String(
				m_allPitInfo[m_allPitInfo.length - 1].getParams().getPITName()).trim());
			
			// The format is name:Month,day,year: followed by HH:MM:SS; hours, minutes and seconds
			// below 10 get a leading zero, so 7 hours, 4 minutes and 9 seconds become 07:04:09.
			pitTimeStrBuff.append(":" 
				+ m_month[pitCreationTime.getmonth() - 1] + "," 
				+ pitCreationTime.getday() + ","
				+ pitCreationTime.getyear() + ":");
			if(pitCreationTime.gethour() <= 9)
				pitTimeStrBuff.append("0" + pitCreationTime.gethour() + ":");
			else
				pitTimeStrBuff.append(pitCreationTime.gethour() + ":");
			
			if(pitCreationTime.getmin() <= 9)
				pitTimeStrBuff.append("0" + pitCreationTime.getmin() + ":");
			else
				pitTimeStrBuff.append(pitCreationTime.getmin() + ":");
			
			if(pitCreationTime.getsec() <= 9)
				pitTimeStrBuff.append("0" + pitCreationTime.getsec() + "</html>");
			else
				pitTimeStrBuff.append(pitCreationTime.getsec() + "</html>");
			snapshotTimeLabel.setText(pitTimeStrBuff.toString());
			
			timelineGbc.gridx = 0;
			timelineGbc.gridy = 0;
			timelineGbc.anchor = GridBagConstraints.NORTHWEST;
			timelineGbc.insets = new Insets(5,10,5,10);
			snapTimeLinePanel.add(snapshotTimeLabel, timelineGbc);
			
			JLabel totalLabel = new JLabel("<html>Total of " + m_allPitInfo.length + "<br> Snapshot(s) available</html>");
			timelineGbc.gridx = 1;
			timelineGbc.gridy = 0;
			timelineGbc.anchor = GridBagConstraints.NORTHWEST;
			timelineGbc.insets = new Insets(5,10,5,10);
			snapTimeLinePanel.add(totalLabel, timelineGbc);
			
			//Checking for the auto delete setting available or not.
			//If the no of availbale snapshots break the threshhold value, the "Create Snapshot" button should be disabled.
			if(ldProp.getdisableAutoDeleteOldestPIT() == 1
					&& m_allPitInfo.length == 8){
				createSnapshotButton.setEnabled(false);
			}
			
			// Each move rebuilds the PIT view for the new position: it drops the old time label,
			// formats the chosen PIT's name and time the same way as the initial label, and adds a
			// new label at row 0 and a new PitDetailPanel at row 3 before revalidating.
			snapshotSlider.addChangeListener(
				new ChangeListener(){
					public void stateChanged(ChangeEvent evt){
						snapshotSlider.setFocusable(false);
						int pitIndex = -1;
						if(pitDetailPanel != null 
							&& pitDetailPanel.getComponents().length > 0){
							pitDetailPanel.removeAll();
							mainPanel.remove(pitDetailPanel);
						}
						snapTimeLinePanel.remove(snapshotTimeLabel);
						
						// The slider value is used directly as the index into m_allPitInfo.
						pitIndex = snapshotSlider.getValue();
						snapshotSlider.setPaintLabels(true);
						 
						MR_TIME_STAMP pitCreationTime = 
							m_allPitInfo[pitIndex].getParams().getPITCreationTime();
						
						StringBuffer pitTimeStrBuff_2 = new StringBuffer();
						
						pitTimeStrBuff_2.append("<html>");
						pitTimeStrBuff_2.append(new String(
							m_allPitInfo[pitIndex].getParams().getPITName()).trim());
						
						pitTimeStrBuff_2.append( ":"
												 + m_month[pitCreationTime.getmonth() - 1] + ","
												 + pitCreationTime.getday() + ","
												 + pitCreationTime.getyear() + ":");
						if(pitCreationTime.gethour() <= 9)
							pitTimeStrBuff_2.append( "0" + pitCreationTime.gethour() + ":");
						else
							pitTimeStrBuff_2.append(pitCreationTime.gethour() + ":");
						
						if(pitCreationTime.getmin() <= 9)
							pitTimeStrBuff_2.append( "0" + pitCreationTime.getmin() + ":");
						else
							pitTimeStrBuff_2.append(pitCreationTime.getmin() + ":");
						
						if(pitCreationTime.getsec() <= 9)
							pitTimeStrBuff_2.append( "0" + pitCreationTime.getsec() + "</html>");
						else
							pitTimeStrBuff_2.append(pitCreationTime.getsec() + "</html>");
						
						snapshotTimeLabel = new JLabel(pitTimeStrBuff_2.toString());
						
						timelineGbc.gridx = 0;
						timelineGbc.gridy = 0;
						timelineGbc.insets = new Insets(5,10,5,10);
						timelineGbc.anchor = GridBagConstraints.NORTHWEST;
						snapTimeLinePanel.add(snapshotTimeLabel, timelineGbc);
						
						// The detail panel receives the PIT, its index in the list and the
						// repository helper, which is null when no repository drive was found.
						pitDetailPanel = new PitDetailPanel(
							m_helper, 
							m_allPitInfo[pitIndex], 
							pitIndex, 
							m_repository_helper);
						pitDetailPanel.setOpaque(true);
						timelineGbc.gridx = 0;
						timelineGbc.gridy = 3;
						timelineGbc.insets = new Insets(10,0,0,0);
						snapTimeLinePanel.add(pitDetailPanel, timelineGbc);
						
						// Revalidate and repaint so the swapped components are laid out again and
						// drawn.
						invalidate();
						revalidate();
						repaint();
					}
				}
			);
			timelineGbc.gridx = 0;
			timelineGbc.gridy = 2;
			timelineGbc.anchor = GridBagConstraints.NORTHWEST;
			timelineGbc.fill = GridBagConstraints.NONE;
			timelineGbc.insets = new Insets(0,0,0,0);
			snapTimeLinePanel.add(snapshotSlider, timelineGbc);
			
			// Fixes the slider at 650 by 40 pixels whatever the PIT count.
			snapshotSlider.setPreferredSize(new Dimension(650, 40));
			
			mainPanel.setBorder(BorderFactory.createEmptyBorder());
			
			// Initially the detail panel shows the last PIT, matching the first time label.
			pitDetailPanel = new PitDetailPanel(m_helper, 
				m_allPitInfo[m_allPitInfo.length - 1], 
				m_allPitInfo.length - 1, 
				m_repository_helper);
			
			timelineGbc.gridx = 0;
			timelineGbc.gridy = 3;
			timelineGbc.insets = new Insets(10,0,0,0);
			snapTimeLinePanel.add(pitDetailPanel, timelineGbc);
		}
		
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.WEST);
		
		
		
		//******************************************
		//   Action Listeners
		//******************************************
		snapName.addKeyListener(new KeyListener(){
			
			public void keyTyped(KeyEvent e) {
				
			}
			
			public void keyPressed(java.awt.event.KeyEvent e) {
				
			}
			
			// After each key release, text longer than 15 characters triggers a message and is cut
			// back to its first 15, so a typed 16th character is removed; text pasted in is cut
			// the same way once a key is released.
			public void keyReleased(java.awt.event.KeyEvent e) {
				if(snapName.getText().length() > 15){
					new CustomMsgBox("Snapshot Name cannot exceed more than 15 characters");
					snapName.setText(snapName.getText().substring(0,15));
				}
				
			}
		});
		
		createSnapshotButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					// An empty name stops here with an error dialog; a name made only of spaces
					// passes this check.
					if(snapName.getText().length() == 0){
						JOptionPane.showConfirmDialog(VivaldiStartupDialog.mainScreen, 
								Resource.getString("SNAPSHOT_NAME_MANDATORY_MESSAGE", "You cannot leave this field blank. Enter a snapshot name to proceed."), 
								Resource.getString("SNAPSHOT_NAME_MANDATORY", "Enter Snapshot Name - Mandatory"), 
							JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE );
						return;
					}
					boolean confirm = true;
					// When auto deletion is on and eight PITs exist, the dialog warns that the
					// oldest snapshot will be deleted, and declining returns without creating
					// anything.
					if(ldProp.getdisableAutoDeleteOldestPIT() == 0
							&& m_allPitInfo.length == 8){
						String createSnapshot = Resource.getString("CREATE_SNAPSHOT_TITLE", "Create Snapshot");
						StringBuffer confrimBuff = new StringBuffer(Resource.getString("CONFIRM_CREATE_SNAPSHOT", 
							"<html>You have chosen to Create a Snapshot. This operation<br>will delete the Oldest Snapshot.<br><br>Are you sure you want to delete the Snapshot?</html>"));
						confirm = CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen, 
							createSnapshot,
							confrimBuff.toString());

						if(!confirm)
							return;
					}
					byte pitType = (byte)1;
					
					byte[] pitName = new byte[16];
					// The name is encoded with the platform default charset and passed as is to
					// createSnapshot with type 1.
					byte[] snapName_ = snapName.getText().getBytes();
	        		((SASLogicalDrive)m_helper.getDeviceObject()).createSnapshot(pitType,snapName_);
	        		
				}
			}
		);
	}
	
	/**
	 * Asks the device for snapshot data using this drive's id cast to a byte, then scans the first
	 * getNumVDs entries for the one whose source target id equals that same byte. The first match
	 * is stored in m_snapshotInfo and its PIT list is returned. With no report or no match the
	 * result is null and m_snapshotInfo keeps its earlier value, which is null on first use.
	 */
	public MR_LD_PIT_INFO[] getPITInfo() {
		m_allLDSPitInfo = ((SASLogicalDrive)m_helper.getDeviceObject()).getSnapshotInfo( 
			(byte)((SASLogicalDrive)m_helper.getDeviceObject()).getID());
		MR_LD_PIT_INFO[] mr_ld_pit_info = null;
		for(byte i=0; m_allLDSPitInfo != null && i< m_allLDSPitInfo.getNumVDs(); i++){
			if(m_allLDSPitInfo.getSnapshotInfo()[i].getSourceTargetId() 
					== (byte)((SASLogicalDrive)m_helper.getDeviceObject()).getID()){
				m_snapshotInfo = m_allLDSPitInfo.getSnapshotInfo()[i];
				mr_ld_pit_info = m_snapshotInfo.getLdPitInfo();
				return mr_ld_pit_info;
			}
		}
		
		if(mr_ld_pit_info == null)
			return null;
		return mr_ld_pit_info;
	}
	 
	/**
	 * Returns true when any view in this drive's snapshot entry has a PIT creation time equal, to
	 * the second, to the given PIT's; a null view list gives false. Needs m_snapshotInfo set by
	 * getPITInfo.
	 */
	public boolean isViewPresentOnThisPit(MR_LD_PIT_INFO pit) {
		MR_LD_VIEW_INFO[] mr_ld_view_info = m_snapshotInfo.getViewInfo();
		if(mr_ld_view_info == null)return false;
		for(int i=0; i <mr_ld_view_info.length; i++){
			mr_ld_view_info[i].getParams().getPITCreationTime();
			if( isEqual( mr_ld_view_info[i].getParams().getPITCreationTime(), pit.getParams().getPITCreationTime()) == true){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Equal only when all six fields match; seconds are the finest unit, so two PITs made in the
	 * same second compare equal.
	 */
	public boolean isEqual(MR_TIME_STAMP date1, MR_TIME_STAMP date2){
		if( date1.getyear() == date2.getyear()
				&& date1.getmonth() == date2.getmonth()
				&& date1.getday() == date2.getday()
				&& date1.gethour() == date2.gethour()
				&& date1.getmin() == date2.getmin()
				&& date1.getsec() == date2.getsec())
			return true;
		else
			return false;
	}
	
	/**
	 * Takes the target id recorded in this drive's snapshot entry and returns the first logical
	 * drive on the same adapter with that id; returns null when none matches or when no PIT list
	 * was loaded.
	 */
	public LogicalDriveHelper getRepository() {
		if(m_allPitInfo == null){
			return null;
		}
		
		// The repository id is read from the entry that matched in getPITInfo.
		byte repositoryId = m_snapshotInfo.
			getParams().getTargetIDforSnapshot();
		
		LogicalDriveHelper[] logicalDrives = 
			((AdapterHelper)m_helper.getParent()).getLogicalDrives();
		
		for(byte i =0; i< logicalDrives.length; i++){
			if( repositoryId == 
				((SASLogicalDrive)logicalDrives[i].getDeviceObject()).getID()){
				return logicalDrives[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Insertion sort that orders the array in place by creation time, oldest first, and returns
	 * the same array. Each key moves left while its neighbour is not strictly earlier, so entries
	 * with equal times also move past each other. Example: times 10:05 then 09:00 become 09:00,
	 * 10:05.
	 */
	public MR_LD_PIT_INFO[] Sort(MR_LD_PIT_INFO[] mr_ld_pit_info){
		MR_LD_PIT_INFO key;
		for (int j = 1; j < mr_ld_pit_info.length; j++) { // Start with 1 (not 0)
			key = mr_ld_pit_info[j];
			int i = j;
			for (; i > 0 && !isLesser(mr_ld_pit_info[i - 1].
				getParams().getPITCreationTime(), key.getParams().getPITCreationTime()); i--) {
				mr_ld_pit_info[i] = mr_ld_pit_info[i - 1];
			}
			mr_ld_pit_info[i] = key;
		}
		return mr_ld_pit_info;
	}
	
	/**
	 * Strictly earlier only, so equal stamps return false. Example: with the same year, months 3
	 * and 5 give true without the days being compared.
	 */
	public boolean isLesser(MR_TIME_STAMP stamp1, MR_TIME_STAMP stamp2) {
		// Compare field by field, most significant first
		boolean isLesser = false;
		if( stamp1.getyear() != stamp2.getyear() )
			isLesser = stamp1.getyear() < stamp2.getyear();
		else if( stamp1.getmonth() != stamp2.getmonth() )
			isLesser = stamp1.getmonth() < stamp2.getmonth();
		else if( stamp1.getday() != stamp2.getday() )
			isLesser = stamp1.getday() < stamp2.getday();
		else if( stamp1.gethour() != stamp2.gethour() )
			isLesser = stamp1.gethour() < stamp2.gethour();
		else if( stamp1.getmin() != stamp2.getmin() )
			isLesser = stamp1.getmin() < stamp2.getmin();
		else if( stamp1.getsec() < stamp2.getsec() )
			isLesser = true;
		return isLesser;
	}
	
	/**
	 * Builds the resource label, a colon and the drive id, then a comma and the drive name only
	 * when the name is non-null and non-empty; with the default text, id 2 named Repo gives
	 * "Snapshot Repository: 2, Repo".
	 */
	public String getSnapshotText(LogicalDriveHelper ldHelper){
		
		StringBuffer tempText = new StringBuffer(Resource.getString("REPOSITORY_VIRTUAL_DRIVE_TEXT",
			"Snapshot Repository") + ": " + ((SASLogicalDrive)ldHelper.getDeviceObject()).getID());
		if(((SASLogicalDrive)ldHelper.getDeviceObject()).getName() != null
				&& ((SASLogicalDrive)ldHelper.getDeviceObject()).getName().length() != 0){
			tempText.append(", ");
			tempText.append(((SASLogicalDrive)ldHelper.getDeviceObject()).getName());
		}
		return tempText.toString();
	}
	
	private class TextHandler implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			if(evt.getSource().toString().length() > 15){
			}
		}
	}
}
