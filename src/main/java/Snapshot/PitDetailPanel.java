package Snapshot;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_LD_PIT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_VIEW_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_TIME_STAMP;
import RalviNex.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Details of the point-in-time snapshot chosen on the time line of the Snapshots tab: its name,
 * creation time, the capacity it uses and its view, with the actions on it: create or delete the
 * view, delete the snapshot and roll the virtual drive back to it. The changes come back as
 * snapshot events, on which the virtual drive's panel is rebuilt.
 */
public class PitDetailPanel extends JPanel {

	private LogicalDriveHelper m_helper = null;
	private MR_LD_PIT_INFO m_pitInfo = null;
	/**
	 * Zero-based; the title shows it one-based.
	 */
	private int m_pitIndex = -1;
	private LogicalDriveHelper m_repository_helper = null;
	/** The view taken of this snapshot, null when it has none. */
	private MR_LD_VIEW_INFO m_viewInfo = null;
	/**
	 * Indexed by month - 1, so the month must be 1..12.
	 */
	private final static String[] m_month = {"January", "February",
		"March", "April", "May", "June", "July", "August", "September",
		"October", "November", "December"
	};

	public PitDetailPanel(LogicalDriveHelper helper, MR_LD_PIT_INFO pitInfo, int pitIndex, LogicalDriveHelper repositoryHelper) {
		m_helper = helper;
		m_pitInfo = pitInfo;
		m_pitIndex = pitIndex;
		m_repository_helper = repositoryHelper;
		// The view is looked up before buildUI, which picks the rows and the view button from it.
		m_viewInfo = getViewOfThisPit();
		buildUI();
	}

	private void buildUI() {
		SASLogicalDrive vd = (SASLogicalDrive)m_helper.getDeviceObject();
		// Everything is shown inside one child panel: the time line clears a replaced detail panel
		// with removeAll, which then leaves nothing of it on the screen.
		JPanel detailPanel = new JPanel(new GridBagLayout());
		detailPanel.setBorder(BorderFactory.createTitledBorder(
			Resource.getString("SNAPSHOT_DETAILS_TEXT", "Snapshot Details") + " " + (m_pitIndex + 1)));
		setLayout(new GridBagLayout());
		add(detailPanel);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0,10,5,10);

		addRow(detailPanel, Resource.getString("SNAPSHOT_NAME_LABEL", "Snapshot Name"),
			new String(m_pitInfo.getParams().getPITName()).trim(), gbc);
		addRow(detailPanel, Resource.getString("SNAPSHOT_CREATION_TIME", "Created On"),
			getTimeText(m_pitInfo.getParams().getPITCreationTime()), gbc);
		// Capacity used is reported on a 0..65535 scale of the snapshot space, as capacity left is.
		long usedSize = (long)(vd.getSnapshotInformation().getParams().getSize() * (m_pitInfo.getCapacityUsed() / 65535.0));
		// For example, 32768 out of 65535 on a snapshot space of 2097152 blocks is 1048592 blocks,
		// shown as 512.00 MB.
		addRow(detailPanel, Resource.getString("SNAPSHOT_CAPACITY_USED", "Capacity Used"),
			KernelConstants.getConvertedSize(usedSize) + "", gbc);
		if (m_viewInfo == null) {
			addRow(detailPanel, Resource.getString("SNAPSHOT_VIEW_TEXT", "View"),
				Resource.getString("SNAPSHOT_NO_VIEW", "None"), gbc);
		} else {
			addRow(detailPanel, Resource.getString("SNAPSHOT_VIEW_TEXT", "View"),
				new String(m_viewInfo.getParams().getViewName()).trim(), gbc);
			addRow(detailPanel, Resource.getString("SNAPSHOT_VIEW_CAPACITY", "View Capacity"),
				KernelConstants.getConvertedSize(m_viewInfo.getParams().getViewSize()) + "", gbc);
		}

		JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 10, 10));
		// Only one view button is shown: Create without a view, Delete with one.
		if (m_viewInfo == null) {
			buttonPanel.add(createButton(Resource.getString("CREATE_VIEW_BUTTON_TEXT", "Create (V)iew"),
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// The dialog does the creation. This panel is not changed here; it is
						// rebuilt when the snapshot event comes back.
						new CreateViewDialog(m_helper, m_pitInfo, m_repository_helper);
					}
				}));
		} else {
			buttonPanel.add(createButton(Resource.getString("DELETE_VIEW_BUTTON_TEXT", "Delete (V)iew"),
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						if (confirm(Resource.getString("CONFIRM_DELETE_VIEW_TITLE", "Confirm Delete View"),
								Resource.getString("CONFIRM_DELETE_VIEW",
								"<html>If you delete this view, the data written to it will be lost.<br><br>Are you sure you want to delete the view of the snapshot")))
							((SASLogicalDrive)m_helper.getDeviceObject()).deleteView(m_viewInfo.getParams().getViewCreationTime());
					}
				}));
		}
		buttonPanel.add(createButton(Resource.getString("DELETE_SNAPSHOT_BUTTON_TEXT", "(D)elete Snapshot"),
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (confirm(Resource.getString("CONFIRM_DELETE_SNAPSHOT_TITLE", "Confirm Delete Snapshot"),
							Resource.getString("CONFIRM_DELETE_SNAPSHOT",
							"<html>If you delete this snapshot, its view is deleted too and you can no<br>longer roll the virtual drive back to it.<br><br>Are you sure you want to delete the snapshot")))
						((SASLogicalDrive)m_helper.getDeviceObject()).deleteSnapshot(m_pitInfo.getParams().getPITCreationTime());
				}
			}));
		buttonPanel.add(createButton(Resource.getString("ROLLBACK_SNAPSHOT_BUTTON_TEXT", "(R)oll Back"),
			new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (confirm(Resource.getString("CONFIRM_ROLLBACK_SNAPSHOT_TITLE", "Confirm Roll Back"),
							Resource.getString("CONFIRM_ROLLBACK_SNAPSHOT",
							"<html>The virtual drive returns to its contents at the time of this snapshot.<br>The data written since then and the later snapshots will be lost.<br><br>Are you sure you want to roll back the virtual drive to the snapshot")))
						((SASLogicalDrive)m_helper.getDeviceObject()).pitRollBack(m_pitInfo.getParams().getPITCreationTime());
				}
			}));
		// gridy stays where the last addRow left it, so the buttons go below the rows, spanning
		// both columns.
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(10,10,5,10);
		detailPanel.add(buttonPanel, gbc);
	}

	private void addRow(JPanel panel, String name, String value, GridBagConstraints gbc) {
		gbc.gridx = 0;
		panel.add(new JLabel(name + ":"), gbc);
		gbc.gridx = 1;
		panel.add(new JLabel(value), gbc);
		// Each row moves gridy down by one; all rows share the same constraints object.
		gbc.gridy++;
	}

	/**
	 * The actions change the drive, so they are disabled in view-only mode and while the drive's
	 * state byte is 0, as snapshot creation is.
	 */
	private JButton createButton(String text, ActionListener listener) {
		String[] mnemonic = Resource.getResourceMnemonic(text);
		JButton button = new JButton(mnemonic[0]);
		// Only a text that splits into two parts gets a mnemonic, the first char of the second
		// part.
		if (mnemonic.length == 2)
			button.setMnemonic(mnemonic[1].charAt(0));
		button.addActionListener(listener);
		if (((AdapterHelper)m_helper.getParent()).isViewOnlyMode()
				|| ((SASLogicalDrive)m_helper.getDeviceObject()).getInformation().getldConfig().getparams().getstate() == (char)0)
			button.setEnabled(false);
		return button;
	}

	private boolean confirm(String title, String message) {
		// The message ends with the snapshot name and closes the html that the resource text
		// opens.
		return CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen, title,
			message + " " + new String(m_pitInfo.getParams().getPITName()).trim() + " ? </html>");
	}

	/**
	 * A view belongs to this snapshot when its PIT creation time is the snapshot's, to the second.
	 */
	public MR_LD_VIEW_INFO getViewOfThisPit() {
		MR_LD_SNAPSHOT_INFO snapshotInfo = ((SASLogicalDrive)m_helper.getDeviceObject()).getSnapshotInformation();
		if (snapshotInfo == null || snapshotInfo.getViewInfo() == null)
			return null;
		MR_TIME_STAMP pitTime = m_pitInfo.getParams().getPITCreationTime();
		// The first matching view is returned.
		for (MR_LD_VIEW_INFO view : snapshotInfo.getViewInfo()) {
			MR_TIME_STAMP viewPitTime = view.getParams().getPITCreationTime();
			if (viewPitTime.getyear() == pitTime.getyear() && viewPitTime.getmonth() == pitTime.getmonth()
					&& viewPitTime.getday() == pitTime.getday() && viewPitTime.gethour() == pitTime.gethour()
					&& viewPitTime.getmin() == pitTime.getmin() && viewPitTime.getsec() == pitTime.getsec())
				return view;
		}
		return null;
	}

	/** For example "March 5, 2010 07:04:09". */
	private String getTimeText(MR_TIME_STAMP time) {
		// Hours, minutes and seconds are zero-padded to two digits; a month outside 1..12 throws
		// ArrayIndexOutOfBoundsException.
		return m_month[time.getmonth() - 1] + " " + time.getday() + ", " + time.getyear() + " "
			+ String.format("%02d:%02d:%02d", time.gethour(), time.getmin(), time.getsec());
	}
}
