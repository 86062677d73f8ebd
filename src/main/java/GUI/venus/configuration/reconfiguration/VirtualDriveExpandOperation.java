/*
 * Shows a dialog that grows a virtual drive by a percentage of the capacity still free in its
 * drive group, and may first enlarge the drive group itself. The constructor takes the drive and
 * array device objects and the array's target size from the two helpers, computes the free
 * capacity, and then builds and shows the window. Moving the spinner updates the projected size
 * label. OK sends an array-resize operation when the target size is larger than the current array
 * size, then a reconstruction operation carrying the chosen percent, and closes. All capacity
 * figures come from the target array size, the first span's position and a RAID-level factor.
 */
package GUI.venus.configuration.reconfiguration;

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
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VirtualDriveExpandOperation extends VivaldiBaseDialog implements ActionListener, ChangeListener
{
	private ArrayHelper m_arrayHelper = null;
	private LogicalDriveHelper m_ldHelper = null;
	private SASArray m_sasArray = null;
	private SASLogicalDrive m_sasLogicalDrive = null;
	/**
	 * Target array size from the array helper. OK compares it with the current array size to
	 * decide whether to resize the array, and every capacity calculation starts from it.
	 */
	private long m_lNewMinSizeOfArray = 0;
	
	private JSpinner m_spinPercent = null;
	private SpinnerNumberModel m_spinnerNumberModel = null;
	private JLabel m_lblNewVDSize = null;
	private JButton m_btnOK = null, m_btnCancel = null;
	/**
	 * Set once in the constructor. It stays 0 when the calculation throws or when the RAID level
	 * matches none of the handled cases.
	 */
	private long m_lAvailableCapacityToExpand = 0;
	
	public VirtualDriveExpandOperation(LogicalDriveHelper ldHelper, ArrayHelper arrayHelper)
	{
		super(VivaldiStartupDialog.mainScreen);
		m_ldHelper = ldHelper;
		m_arrayHelper = arrayHelper;
		m_sasLogicalDrive = (SASLogicalDrive)m_ldHelper.getDeviceObject();
		m_sasArray = (SASArray)m_arrayHelper.getDeviceObject();
		m_lNewMinSizeOfArray = m_arrayHelper.getNewMinSizeOfArray();
		// Must run before buildUI, because buildUI puts this value into the available-capacity and
		// projected-size labels.
		computeAvailableCapacity();
		buildUI();
	}
	
	public void buildUI()
	{
		JPanel panelExpandVD = null;
		setTitle(Resource.getString("TITLE_EXPAND_VD", "Expand virtual drive"));
		panelExpandVD = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets= new Insets(10,10,0,10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		panelExpandVD.add(new JLabel(Resource.getString("VIRTUAL_DRIVE_TEXT") + ": " + m_ldHelper), gbc); //Virtual Drive: <helper>
		
		gbc.gridy++;
		panelExpandVD.add(new JLabel(Resource.getString("EXPAND_VD_DESC", "<html>Use the default percentage value to occupy the remaining capacity in the drive group or<br>change the percentage if needed. The virtual drive expansion may also expand the<br>drive group if necessary.<br><br>The expansion will occur when you click OK. On click of cancel will terminate this<br>operation.<br><br></html>")), gbc);
		
		//Current capacity
		gbc.gridy++;
		Object args[] = {KernelConstants.getConvertedSize(m_sasLogicalDrive.getInformation().getsize())};
		panelExpandVD.add(new JLabel(MessageFormat.format(Resource.getString("LABEL_CURRENT_VD_CAPACITY", "<html><b>Current Capacity: {0}</b></html>"), args)), gbc);
		
		//Available capacity to grow the VD
		gbc.gridy++;
		Object args2[] = {KernelConstants.getConvertedSize(m_lAvailableCapacityToExpand)};
		panelExpandVD.add(new JLabel(MessageFormat.format(Resource.getString("AVAILABLE_CAPACITY_TO_GROW", "<html><b>Available capacity: {0}</b></html>"), args2)), gbc);
		
		//Capacity enter field
		m_spinnerNumberModel = new SpinnerNumberModel(100, 1, 100, 1);
		m_spinnerNumberModel.addChangeListener(this);
		m_spinPercent = new JSpinner(m_spinnerNumberModel);
		JPanel panelPercentExpand = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
   	String[] megString = Resource.getResourceMnemonic(Resource.getString("LABEL_ENTER_PERCENT", "(E)nter a percentage of available capacity:"));
   	JLabel lblEnterPercent = new JLabel(megString[0]);
   	if(megString.length == 2)
   	{
   		lblEnterPercent.setDisplayedMnemonic(megString[1].charAt(0));
   		lblEnterPercent.setLabelFor(m_spinPercent);
   	}
   
   	panelPercentExpand.add(m_spinPercent);
		panelPercentExpand.add(new JLabel("%"));
		
		gbc.gridy++;
		panelExpandVD.add(lblEnterPercent, gbc);
		
		gbc.gridy++;
		gbc.insets= new Insets(10,5,0,10);
		panelExpandVD.add(panelPercentExpand, gbc);
		
		
		//Capacity of the VD after expansion
		gbc.gridy++;
		gbc.insets= new Insets(10,10,0,10);
		// The first projection assumes 100 percent, to match the spinner's default, so the label
		// is right before any change event fires.
		long lNewSize = m_lAvailableCapacityToExpand + m_sasLogicalDrive.getInformation().getsize();
		Object args3[] = {KernelConstants.getConvertedSize(lNewSize)};
		m_lblNewVDSize = new JLabel(MessageFormat.format(Resource.getString("LABEL_NEW_VD_SIZE", "<html><b>Capacity of the virtual drive after expansion: {0}</b></html>"), args3));
		panelExpandVD.add(m_lblNewVDSize, gbc);
		
		
		//Space
		JPanel space1 = new JPanel();
		space1.setPreferredSize(new Dimension (getSize().width, 50));
		gbc.gridy++;
		panelExpandVD.add(space1, gbc);
		

		
		
		//Panel for OK and cancel buttons
		m_btnOK = new JButton("OK");
		m_btnCancel = new JButton("Cancel");
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		JPanel panelOkCancel = new JPanel();
		panelOkCancel.add(m_btnOK);
		panelOkCancel.add(m_btnCancel);
		
		
		//Add to content Pane of JDialog
		contentPane.add(panelExpandVD, BorderLayout.CENTER);
		contentPane.add(panelOkCancel, BorderLayout.SOUTH);

		// The dialog is packed and centred before setVisible, so it appears at its final size and
		// position.
		pack();
		GUIUtils.centerDialogOnScreen(this);
		setVisible(true);
	}
 
	private long getVDSizeAfterExpansion(byte bPercent)
	{
		if(bPercent == 100 || bPercent == 0){
			return getDriveGroupRAIDCapacity();
		}
		else
			return 0;
	}
	
	//Listen on change to spin box
	public void stateChanged(ChangeEvent e) 
	{
		// The model holds an integer from 1 to 100, which always fits in a byte after the round
		// trip through a string.
		byte bPercent = Byte.parseByte("" + m_spinnerNumberModel.getValue());
		double dNewVDSize = 0;
		if(bPercent != 100){
			// The product is computed in long arithmetic and truncated before it becomes a double.
			// For example, 999 available at 33 percent gives 32967/100 = 329.
			double selectedCapacity = (m_lAvailableCapacityToExpand *bPercent/100);
			double RAIDbasedCapacity = getDriveGroupRAIDCapacity() - selectedCapacity;
			dNewVDSize = m_sasLogicalDrive.getInformation().getsize() + selectedCapacity;
		}else{
			// At 100 percent the whole available capacity is added, with no rounding.
			dNewVDSize = m_lAvailableCapacityToExpand + m_sasLogicalDrive.getInformation().getsize();
		}

		Object args3[] = {KernelConstants.getConvertedSize(dNewVDSize)};
		System.out.println("newVDSize: " + KernelConstants.getConvertedSize(dNewVDSize));
		m_lblNewVDSize.setText(MessageFormat.format(Resource.getString("LABEL_NEW_VD_SIZE", "<html><b>Capacity of the virtual drive after expansion: {0}</b></html>"), args3));
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		// Cancel closes the dialog without sending any operation.
		if(evt.getSource().equals(m_btnCancel))
			dispose();
		else if(evt.getSource().equals(m_btnOK))
		{
			try{
				//Expand Array
				if(m_lNewMinSizeOfArray  > m_sasArray.getInformation().getsize()){
					ArrayList PDListsas = m_sasArray.getPhysicalDriveArrayList();
					if(PDListsas != null && !PDListsas.isEmpty())
					{
						MR_ARRAY mrArray = m_sasArray.getInformation();
			
						pd_MR_ARRAY[] mrpdArray = new pd_MR_ARRAY[PDListsas.size()];
						for(int i=0;i<PDListsas.size(); i++)
							mrpdArray[i] = new pd_MR_ARRAY((SASPhysicalDrive)PDListsas.get(i));
						MR_ARRAY newMRArray = new MR_ARRAY(mrArray.getarrayRef(), mrArray.getnumDrives(), mrpdArray, m_lNewMinSizeOfArray);
						OperationDetails opdetails = new OperationDetails(MR_DCMD.MR_DCMD_CFG_RESIZE_ARRAY, newMRArray);
						m_sasArray.fireOperation(opdetails);
					}
				}
				
				//Expand Virtual Drive
				byte bPercent = Byte.parseByte("" + m_spinnerNumberModel.getValue());
				MR_RECON mrReconForDrive = new MR_RECON();
				mrReconForDrive.setnewRaidLevel(m_sasLogicalDrive.getInformation().getldConfig().getparams().getPRL());
				mrReconForDrive.setldRef(m_sasLogicalDrive.getInformation().getldConfig().getproperties().getldRef());
				mrReconForDrive.setoperation((byte) 0);
				mrReconForDrive.setPercentExpansion(bPercent);
				OperationDetails operationDetails = new OperationDetails(12, mrReconForDrive);
				m_sasLogicalDrive.fireOperation(operationDetails);
			}catch(Exception e){
				e.printStackTrace();
			}
			// The dialog closes after OK even when building or sending an operation throws.
			dispose();
				
		}
	}
	
	
	//Compute the capacity available to expand the virtual drive
	private void computeAvailableCapacity()
	{
		try{
			SL_ARRAY_INFO_T slArrayInformation = m_sasArray.getSLArrayInformation();
			MR_SPAN span = m_sasLogicalDrive.getInformation().getldConfig().getspan()[0];
			byte bNumberOfPDs = (byte) m_sasArray.getInformation().getnumDrives();
			byte bLDRAIDLevel = m_sasLogicalDrive.getInformation().getldConfig().getparams().getPRL();
			
			
			// When the first span starts at block 0, free raw space is target size × drive count −
			// used blocks. For example, 1000 × 4 − 2400 = 1600 gives 1600 for RAID 0, 800 for
			// levels 1 and 17, 3×1600/4 = 1200 for RAID 5, and 2×1600/4 = 800 for RAID 6.
			if(span.getstartBlock() == 0)//CE
			{
					//Raw blocks still unused across all PDs of the array
					long lAvailableRawCapacity = m_lNewMinSizeOfArray*bNumberOfPDs - slArrayInformation.getusedBlocks();
				
					if(bLDRAIDLevel == 0){ //RAID 0
						m_lAvailableCapacityToExpand = lAvailableRawCapacity;
					}else if(bLDRAIDLevel == 1 || bLDRAIDLevel == 17){
						m_lAvailableCapacityToExpand = lAvailableRawCapacity/2;
					}else if(bLDRAIDLevel == 5){
						m_lAvailableCapacityToExpand = ((bNumberOfPDs-1)*lAvailableRawCapacity)/bNumberOfPDs;
					}else if(bLDRAIDLevel == 6){
						m_lAvailableCapacityToExpand = ((bNumberOfPDs-2)*lAvailableRawCapacity)/bNumberOfPDs;
					}
				
			}else{//SE
				//Get RAID Factor
				float RaidFactor = getRaidFactor(bLDRAIDLevel, bNumberOfPDs);
				
				//End block of the first span
				long ldBlockFor1stSpan = span.getstartBlock() + span.getnumBlocks();
				
				slArrayInformation.getfreeInfo_SL_ARRAY_INFO_T();
				m_lAvailableCapacityToExpand = (long)((m_lNewMinSizeOfArray - ldBlockFor1stSpan)*RaidFactor);
			}
		}catch(Exception e){}
	}
	
	//Get total capacity for the RAID config and total PD in the array
	private long getDriveGroupRAIDCapacity() 
	{
		byte bNumberOfPDs = (byte) m_sasArray.getInformation().getnumDrives();
		byte bLDRAIDLevel = m_sasLogicalDrive.getInformation().getldConfig().getparams().getPRL();
		
		//Get RAID Factor
		float RaidFactor = getRaidFactor(bLDRAIDLevel, bNumberOfPDs);
		// This is the usable capacity of the whole drive group at the target size. For example,
		// 1000 × 3 = 3000 for RAID 5 on 4 drives.
		return (long)(m_lNewMinSizeOfArray*RaidFactor);
	}
	
	/**
	 * Maps a RAID level and drive count to a multiplier on the per-drive size. For level 17 the
	 * division is done in float, so 3 drives give 1.5. Any level not listed gives 0, which makes
	 * every capacity derived from it 0.
	 */
	private float getRaidFactor(byte bLDRAIDLevel, byte bNumberOfPDs)
	{
		float RaidFactor = 0;
		if(bLDRAIDLevel == 0){
			RaidFactor = bNumberOfPDs;
		}else if(bLDRAIDLevel == 1){
			RaidFactor = 1;
		}else if(bLDRAIDLevel == 17){
			RaidFactor = (float)bNumberOfPDs/2;
		}else if(bLDRAIDLevel == 5){
			RaidFactor = bNumberOfPDs - 1;
		}else if(bLDRAIDLevel == 6){
			RaidFactor = bNumberOfPDs - 2;
		}
		return RaidFactor;
	}
	
	
	
}
