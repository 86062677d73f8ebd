/*
 * Shows a modal dialog that grows one logical drive into the free space of its array, after first
 * resizing the array when the helper's new minimum size is larger than the array's current size.
 * The constructor takes the device objects and that minimum size from the two helpers. buildUI
 * lays out the current and available capacity and then blocks in setVisible until actionPerformed
 * disposes the dialog. The minimum size read once at construction is shared by
 * computeAvailableCapacity and the OK path, so both work from the same snapshot.
 */
package GUI.venus.configuration.ModifySSC;

import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;

import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that expands a super sized cache drive into the whole free capacity of its drive group,
 * first growing the drive group when the helper reports a larger minimum array size. The
 * constructor does not show the dialog, so callers can first ask for the capacity.
 */
public class SSCDExpansion extends VivaldiBaseDialog implements ActionListener
{
	private ArrayHelper m_arrayHelper = null;
	private LogicalDriveHelper m_ldHelper = null;
	private SASArray m_sasArray = null;
	private SASLogicalDrive m_sasLogicalDrive = null;
	/**
	 * Read once in the constructor; it is compared with the array size and combined with span
	 * block counts, so it is in the same units as those.
	 */
	private long m_lNewMinSizeOfArray = 0;

	private JButton m_btnOK = null, m_btnCancel = null;

	public SSCDExpansion(LogicalDriveHelper ldHelper, ArrayHelper arrayHelper)
	{
		super(VivaldiStartupDialog.mainScreen);
		m_ldHelper = ldHelper;
		m_arrayHelper = arrayHelper;
		// Both casts need the helpers to wrap a SASLogicalDrive and a SASArray; any other device
		// object throws ClassCastException here, before any UI exists.
		m_sasLogicalDrive = (SASLogicalDrive)m_ldHelper.getDeviceObject();
		m_sasArray = (SASArray)m_arrayHelper.getDeviceObject();
		m_lNewMinSizeOfArray = m_arrayHelper.getNewMinSizeOfArray();
	}

	public void buildUI()
	{
		setTitle(Resource.getString("TITLE_EXPAND_SSCD", "Expand SSCD"));
		JPanel panelExpandVD = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 10, 0, 10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		panelExpandVD.add(new JLabel(Resource.getString("VIRTUAL_DRIVE_TEXT") + ": " + m_ldHelper), gbc);

		gbc.gridy++;
		panelExpandVD.add(new JLabel(Resource.getString("EXPAND_SSCD_DESC", "<html>The SSCD will grow into the remaining capacity of its drive group.<br>The expansion will occur when you click OK.<br><br></html>")), gbc);

		gbc.gridy++;
		// The capacity shown is the logical drive's own size, formatted by
		// KernelConstants.getConvertedSize.
		Object args[] = {KernelConstants.getConvertedSize(m_sasLogicalDrive.getInformation().getsize())};
		panelExpandVD.add(new JLabel(MessageFormat.format(Resource.getString("LABEL_CURRENT_VD_CAPACITY", "<html><b>Current Capacity: {0}</b></html>"), args)), gbc);

		gbc.gridy++;
		// The larger bottom inset separates the last label from the OK/Cancel row.
		gbc.insets = new Insets(10, 10, 30, 10);
		Object args2[] = {KernelConstants.getConvertedSize(computeAvailableCapacity())};
		panelExpandVD.add(new JLabel(MessageFormat.format(Resource.getString("AVAILABLE_CAPACITY_TO_GROW", "<html><b>Available capacity: {0}</b></html>"), args2)), gbc);

		m_btnOK = new JButton("OK");
		m_btnCancel = new JButton("Cancel");
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		JPanel panelOkCancel = new JPanel();
		panelOkCancel.add(m_btnOK);
		panelOkCancel.add(m_btnCancel);

		contentPane.add(panelExpandVD, BorderLayout.CENTER);
		contentPane.add(panelOkCancel, BorderLayout.SOUTH);

		// Because the dialog is modal, the setVisible call below does not return to the caller
		// until actionPerformed calls dispose.
		setModal(true);
		pack();
		GUIUtils.centerDialogOnScreen(this);
		setVisible(true);
	}

	/**
	 * On OK the drive group is expanded first, if needed, and then the SSCD takes all of the free
	 * capacity. Any exception is only printed, and the dialog closes either way.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource().equals(m_btnOK))
		{
			try{
				// The array is resized only when the new minimum is larger; otherwise the code
				// goes straight to the drive reconstruction.
				if(m_lNewMinSizeOfArray > m_sasArray.getInformation().getsize()){
					ArrayList PDListsas = m_sasArray.getPhysicalDriveArrayList();
					// With a null or empty drive list the resize is skipped, but the
					// reconstruction below is still sent.
					if(PDListsas != null && !PDListsas.isEmpty())
					{
						MR_ARRAY mrArray = m_sasArray.getInformation();
						pd_MR_ARRAY[] mrpdArray = new pd_MR_ARRAY[PDListsas.size()];
						for(int i = 0; i < PDListsas.size(); i++)
							mrpdArray[i] = new pd_MR_ARRAY((SASPhysicalDrive)PDListsas.get(i));
						// The new descriptor keeps the array reference and drive count and carries
						// only the new size.
						MR_ARRAY newMRArray = new MR_ARRAY(mrArray.getarrayRef(), mrArray.getnumDrives(), mrpdArray, m_lNewMinSizeOfArray);
						// The resize is sent before the reconstruction in the same try block; if
						// it throws, the reconstruction is not sent.
						m_sasArray.fireOperation(new OperationDetails(MR_DCMD.MR_DCMD_CFG_RESIZE_ARRAY, newMRArray));
					}
				}

				MR_RECON mrReconForDrive = new MR_RECON();
				// The drive's current RAID level is passed as the new level, so only the size
				// changes, with expansion set to 100 percent.
				mrReconForDrive.setnewRaidLevel(m_sasLogicalDrive.getInformation().getldConfig().getparams().getPRL());
				mrReconForDrive.setldRef(m_sasLogicalDrive.getInformation().getldConfig().getproperties().getldRef());
				mrReconForDrive.setoperation((byte) 0);
				mrReconForDrive.setPercentExpansion((byte) 100);
				m_sasLogicalDrive.fireOperation(new OperationDetails(12, mrReconForDrive));
			}catch(Exception e){
				// Failures are only printed; the dialog below still closes.
				e.printStackTrace();
			}
		}
		// Runs for both OK and Cancel.
		dispose();
	}

	/**
	 * Blocks the SSCD can grow by. An SSCD is striped without redundancy, so every free block of
	 * every drive counts.
	 */
	public int computeAvailableCapacity()
	{
		long lAvailable = 0;
		try{
			SL_ARRAY_INFO_T slArrayInformation = m_sasArray.getSLArrayInformation();
			// Only the first span of the drive is read.
			MR_SPAN span = m_sasLogicalDrive.getInformation().getldConfig().getspan()[0];
			int iNumberOfPDs = m_sasArray.getInformation().getnumDrives();

			// Example for a span starting at block 0: minimum 1000, 4 drives, 1200 used blocks
			// gives 1000*4-1200 = 2800. Otherwise: start 200, 300 blocks, minimum 1000, 4 drives
			// gives (1000-500)*4 = 2000.
			if(span.getstartBlock() == 0)
				lAvailable = m_lNewMinSizeOfArray * iNumberOfPDs - slArrayInformation.getusedBlocks();
			else
				lAvailable = (m_lNewMinSizeOfArray - (span.getstartBlock() + span.getnumBlocks())) * iNumberOfPDs;
		}catch(Exception e){
			e.printStackTrace();
		}
		// The long is narrowed to int; if reading the drive information threw, the result is 0.
		return (int) lAvailable;
	}
}
