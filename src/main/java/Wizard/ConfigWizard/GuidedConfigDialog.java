/*
 * Shows the first guided-configuration step, where the user picks a redundancy policy, whether to
 * use existing drive groups, an encryption method and a desired number of virtual drives. The
 * constructor builds three radio groups and a spinner, then lets the AssistedConfigEngine override
 * the defaults: choices it reports as impossible are disabled and a usable one is selected. next()
 * turns the selections into integer codes, hands them to setAssistedConfigOptions and, only if
 * that succeeds, disposes this dialog and opens GuidedFinishDialog. back() disposes it and reopens
 * ModeSelectionDialog with the same mode. The engine must be an AssistedConfigEngine, since it is
 * cast to that type both here and in next().
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import RalviNex.ConfigurationHelpers.AssistedConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.MaxConfigLimitCrossedException;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class GuidedConfigDialog extends BaseConfigWizardDialog
{
	private JRadioButton redundancyOnly;
	private JRadioButton redundancyTry;
	private JRadioButton noRedundancy;

	private JRadioButton existingOnly;
	private JRadioButton noExistingArray;
	private JRadioButton bothArrays;
	private JRadioButton	buttonFDEWhenPossible;
	private JRadioButton	buttonCtrlbasedEncryption;
	private JRadioButton	buttonNoEncryption;

	private JSpinner numLDsSpinner;

	/**
	 * selectedMode is stored so back() and the finish dialog can pass it on; the dialog is shown
	 * at the end of this constructor.
	 */
	public GuidedConfigDialog(ConfigEngine engine, int selectedMode)
	{
		super(engine);

		String[] mnemonicArr = null;

		// getResourceMnemonic splits a label into display text at index 0 and, when a second
		// element is present, a mnemonic taken from its first character; every button below
		// follows this pattern.
		mnemonicArr = Resource.getResourceMnemonic(Resource.getString("LABEL_REDUNDANCY_ONLY",
		"Redundancy Only"));
		redundancyOnly = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			redundancyOnly.setMnemonic(mnemonicArr[1].charAt(0));
		}
		redundancyOnly.setToolTipText(Resource.getString("REDUNDANCY_ONLY_DSC", "Redundancy Only"));

		mnemonicArr = Resource.getResourceMnemonic(Resource.getString("LABEL_REDUNDANCY_TRY",
		"Redundancy when possible"));
		redundancyTry = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			redundancyTry.setMnemonic(mnemonicArr[1].charAt(0));
		}
		redundancyTry.setToolTipText(Resource.getString("REDUNDANCY_TRY_DSC",
		"Redundancy when possible"));

		mnemonicArr = Resource.getResourceMnemonic(Resource.getString("LABEL_REDUNDANCY_NO",
		"No Redundancy"));
		noRedundancy = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			noRedundancy.setMnemonic(mnemonicArr[1].charAt(0));
		}
		noRedundancy.setToolTipText(Resource.getString("REDUNDANCY_NO_DSC",
		"No Redundancy"));

		mnemonicArr = Resource.getResourceMnemonic(Resource.getString("LABEL_EXISTINGARRAY_ONLY",
		"Use Existing drive groups Only"));
		existingOnly = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			existingOnly.setMnemonic(mnemonicArr[1].charAt(0));
		}
		existingOnly.setToolTipText(Resource.getString("EXISTINGARRAY_ONLY_DSC",
		"Use Existing drive groups Only"));

		mnemonicArr = Resource.getResourceMnemonic(Resource.getString("LABEL_NO_EXISTINGARRAY",
		"Don't use Existing drive groups"));
		noExistingArray = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			noExistingArray.setMnemonic(mnemonicArr[1].charAt(0));
		}
		noExistingArray.setToolTipText(Resource.getString("NO_EXISTINGARRAY_DSC",
		"Don't use Existing drive groups"));

		mnemonicArr = Resource.getResourceMnemonic(Resource.getString("LABEL_USE_ALLARRAYS",
		"Use Existing and New drive groups"));
		bothArrays = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			bothArrays.setMnemonic(mnemonicArr[1].charAt(0));
		}
		bothArrays.setToolTipText(Resource.getString("USE_ALLARRAYS_DSC",
		"Use Existing and New drive groups"));
		// The three encryption buttons get no tooltips, unlike the buttons above.
		mnemonicArr	= Resource.getResourceMnemonic(Resource.getString("LABEL_USE_FDE_WHEN_POSSIBLE",
		"Use full disk encryption (FDE) when possible"));
		buttonFDEWhenPossible = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			buttonFDEWhenPossible.setMnemonic(mnemonicArr[1].charAt(0));
		}

		mnemonicArr	= Resource.getResourceMnemonic(Resource.getString("LABEL_USE_CTRL_BASED_ENCRYPTION",
		"Use controller-based encryption only"));
		buttonCtrlbasedEncryption = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			buttonCtrlbasedEncryption.setMnemonic(mnemonicArr[1].charAt(0));
		}

		mnemonicArr	= Resource.getResourceMnemonic(Resource.getString("LABEL_NO_ENCRYPTION",
		"No Encryption"));
		buttonNoEncryption = new JRadioButton(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			buttonNoEncryption.setMnemonic(mnemonicArr[1].charAt(0));
		}
		setSelectedMode(selectedMode);
		// Sizes are scaled from a 1024x768 reference with integer division, e.g. on a
		// 1080-pixel-high screen the gap is 20*1080/768 = 28.
		centerPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5,20 * MainFrame.SCREEN_SIZE.height/768));

		JPanel p1 = new JPanel(new GridLayout(3, 1, 0, 10 * MainFrame.SCREEN_SIZE.height/768));
		p1.setPreferredSize(new Dimension(
		500 * MainFrame.SCREEN_SIZE.width/1024, 120 * MainFrame.SCREEN_SIZE.height/768));

		ButtonGroup group = new ButtonGroup();
		group.add(redundancyOnly);
		p1.add(redundancyOnly);
		group.add(redundancyTry);
		p1.add(redundancyTry);
		group.add(noRedundancy);
		p1.add(noRedundancy);

		// "Redundancy when possible" is the default until the engine checks below override it.
		redundancyTry.setSelected(true);
		p1.setBorder(BorderFactory.createTitledBorder(Resource.getString(
				"LABEL_REDUNDANCY_GROUP",	"Redundancy")));

		JPanel p2 = new JPanel(new GridLayout(3, 1, 0, 10 * MainFrame.SCREEN_SIZE.height/768));
		p2.setPreferredSize(new Dimension(
		500 * MainFrame.SCREEN_SIZE.width/1024, 120 * MainFrame.SCREEN_SIZE.height/768));

		ButtonGroup group2 = new ButtonGroup();
		group2.add(existingOnly);
		p2.add(existingOnly);
		group2.add(noExistingArray);
		p2.add(noExistingArray);
		group2.add(bothArrays);
		p2.add(bothArrays);

		bothArrays.setSelected(true);
		p2.setBorder(BorderFactory.createTitledBorder(Resource.getString(
				"LABEL_EXISTINGARRAYS_GROUP", "Existing Drive Groups")));

		JPanel p3 = new JPanel(new GridLayout(3, 1, 0, 10 * MainFrame.SCREEN_SIZE.height/768));
		p3.setPreferredSize(new Dimension(
				500 * MainFrame.SCREEN_SIZE.width / 1024, 120 * MainFrame.SCREEN_SIZE.height / 768));
		SASAdapter currentAdapter	= engine.getCurrentAdapter();

		boolean isFDEDrivePresent	= isFDEDrivePresent();
		// Both values decide which encryption buttons are added to the group and the panel.
		boolean useFDEOnly	= currentAdapter.getUseFDEOnly();		
	

		// With a lock key, FDE is preselected when an FDE drive exists, otherwise controller-based
		// encryption when it is offered. Without a lock key no encryption button is selected and p3 is not shown.
		if( m_adapterHelper.isLockKeyAssigned())
		{
			buttonFDEWhenPossible.setSelected(isFDEDrivePresent);
			buttonCtrlbasedEncryption.setSelected(!isFDEDrivePresent && !useFDEOnly);
			buttonFDEWhenPossible.setEnabled(isFDEDrivePresent);
			buttonCtrlbasedEncryption.setEnabled(!useFDEOnly);			
		}
		// Buttons are added only when usable, but "No Encryption" is always added. Example: no FDE
		// drive and useFDEOnly true leave only "No Encryption", and with a lock key nothing is
		// preselected, so next() sends security mode 0.
		ButtonGroup group3 = new ButtonGroup();
		if(isFDEDrivePresent){
			group3.add(buttonFDEWhenPossible);
			p3.add(buttonFDEWhenPossible);
		}
		if(!useFDEOnly){
			group3.add(buttonCtrlbasedEncryption);	
			p3.add(buttonCtrlbasedEncryption);			
		}
		group3.add(buttonNoEncryption);
		p3.add(buttonNoEncryption);

		p3.setBorder(BorderFactory.createTitledBorder(Resource.getString(
				"LABEL_ENCRYPTION_GROUP", "Drive Security Method")));

		JPanel p4 = new JPanel();
		mnemonicArr = Resource.getResourceMnemonic(Resource.getString("LABEL_LDNUM_HINT",
			"<html>Desired Number of Virtual Disks : <br>" +
			"(Actual number of virtual disks will depend upon<br>" +
			"current configuration.)</html>"));
		JLabel numLDsLabel = new JLabel(mnemonicArr[0]);
		if(mnemonicArr.length == 2)
		{
			numLDsLabel.setDisplayedMnemonic( mnemonicArr[1].charAt(0) );
		}
		// Stays 0 if counting the logical devices throws, so the spinner then allows up to maxLDs.
		int countLDs = 0;
		try
		{
			// device type 8192 selects the logical devices
			countLDs = engine.getCurrentAdapter().getSASObjectsArrayList(
					(short) 8192).size();
		}
		catch (Exception ex)
		{
			System.out.println("Exception while finding Logical Devices ...");
			ex.printStackTrace();
		}
		int maxLDs = engine.getCurrentAdapter().getInformation().getmaxLDs();
		// SpinnerNumberModel requires min <= value <= max, so at least one more virtual drive must
		// fit here; e.g. maxLDs 64 with 10 existing gives a range of 1 to 54 starting at 54.
		int maxvalue = (maxLDs - countLDs);
		int defValue = maxvalue;
		int min = 1;
		int step = 1;
		numLDsSpinner = new JSpinner(new SpinnerNumberModel(defValue, min, maxvalue,
		step));

		numLDsLabel.setLabelFor(numLDsSpinner);

		p4.add(numLDsLabel);
		p4.add(numLDsSpinner);
				
		centerPanel.add(p1);
		centerPanel.add(p2);		
		// The encryption panel is shown only with a lock key, matching the lock-key test in
		// next().
		if(m_adapterHelper.isLockKeyAssigned()){
			centerPanel.add(p3);
		}
		centerPanel.add(p4);

		// These checks run after the defaults and override them; with no redundancy possible "No
		// Redundancy" is selected, and its enabled state still comes from isNoRedundancyPossible.
		if (((AssistedConfigEngine)engine).isRedundancyPossible() == false)
		{
			this.redundancyOnly.setEnabled(false);
			this.redundancyTry.setEnabled(false);
			this.noRedundancy.setSelected(true);
		}
		this.noRedundancy.setEnabled(((AssistedConfigEngine)engine).isNoRedundancyPossible());

		// With no existing drive group that has free space, only new drive groups can be used.
		if (((AssistedConfigEngine)engine).getOldArraysWithSpace().size()
		<= 0)
		{
			this.existingOnly.setEnabled(false);
			this.bothArrays.setEnabled(false);
			this.noExistingArray.setEnabled(true);
			this.noExistingArray.setSelected(true);
		}
		// Runs last, so when there are neither arrays with space nor unconfigured drives this
		// block wins and "existing only" stays selected.
		if (engine.getUnconfiguredPDList().size() <= 0)
		{
			this.noExistingArray.setEnabled(false);
			this.bothArrays.setEnabled(false);
			this.existingOnly.setEnabled(true);
			this.existingOnly.setSelected(true);
		}

		show();
	}

	/******************** BaseConfigWizardDialog Methods ********************/

	public void back()
	{
		// The mode chosen earlier is carried back so the mode selection dialog can show it again.
		this.dispose();
		new ModeSelectionDialog(engine, getSelectedMode());
	}

	public void next()
	{
		// Codes sent to the engine: redundancy 1 only, 3 when possible, 2 none; existing drive
		// groups 1 only, 3 both, 2 none.
		int redundancyReq = 0, existingArrays = 0;
		int numLDs = 0;
		engine.getCurrentAdapter();
		
		int securityMode	= 0;

		if (redundancyOnly.isSelected())
		{
			redundancyReq
			= 1;
		}
		else if (redundancyTry.isSelected())
		{
			redundancyReq = 3;
		}
		else
		{
			redundancyReq = 2;
		}

		if (existingOnly.isSelected())
		{
			existingArrays
			= 1;
		}
		else if (bothArrays.isSelected())
		{
			existingArrays
			= 3;
		}
		else
		{
			existingArrays
			= 2;
		}

		// The spinner model holds Integer values, so the cast matches the model built in the
		// constructor.
		numLDs = ((Integer)numLDsSpinner.getValue()).intValue();

		// Without a lock key, securityMode stays 0 whatever the hidden buttons hold.
		if (m_adapterHelper.isLockKeyAssigned())
		{
			// 2: controller-based encryption, 1: FDE, 0: no encryption
			if (buttonCtrlbasedEncryption.isSelected())
			{
				securityMode	= 2;
			}
			else if (buttonFDEWhenPossible.isSelected())
			{
				securityMode	= 1;
			}
			else if (buttonNoEncryption.isSelected())
			{
				securityMode	= 0;
			}
		}
		try
		{
			((AssistedConfigEngine)engine).setAssistedConfigOptions(
			redundancyReq, existingArrays, numLDs,(byte)securityMode);
			// The dialog is disposed only after the engine accepts the options; on any exception
			// it stays open behind a message box.
			this.dispose();
			new GuidedFinishDialog((AssistedConfigEngine)engine,
			getSelectedMode());
		}
		catch (MaxConfigLimitCrossedException expMax)
		{
			new CustomMsgBox(getContentPane(), Resource.getString(
					"MSG_MAXCONFIG_EXCEEDED",
			"Max Configuration limit exceeded !"));
			expMax.printStackTrace();
		}
		catch (Exception ex)
		{
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_GUIDEDCONFIG_FAILED",
			"Guided Configuration failed !"));
			ex.printStackTrace();
		}
	}

	/**
	 * Three step names in both forms; this dialog is the one at index 1, as getStep reports.
	 */
	public Object[] getStepNames(boolean isShortStepNames)
	{
		if(isShortStepNames)
		{
			return new String[] {
					Resource.getString("MODE_SEL_STEP"),
					Resource.getString("GUIDED_CONFIG_STEP1"),
					Resource.getString("GUIDED_CONFIG_STEP2"),
			};
		}

		return new String[] {
				Resource.getString("MODE_SEL_STEP_1", "Mode Selection"),
				Resource.getString("GUIDED_CONFIG_STEP1_1", "Guided Config"),
				Resource.getString("GUIDED_CONFIG_STEP2_1", "Virtual Disk Parameters"),
		};
	}

	public int getStep()
	{
		return 1;
	}

	public void goToStep(int newStep)
	{
		// Step 0 goes back and step 2 goes forward; any other value, including the current step 1,
		// does nothing.
		if (newStep == 0)
		{
			this.back();
		}
		else if (newStep == 2)
		{
			this.next();
		}
	}

	public String getStatus()
	{
		return Resource.getString(
			"MSG_STATUS_GUIDED",
			"Select the choices given above and then proceed to next step for guided configuration");
	}

	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName(
		"HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
	}

    /*
     * Returns true when an FDE capable physical drive in state 0 is present
     */
    private boolean isFDEDrivePresent()
    {
    	// The first drive that qualifies returns true; a null or empty list, or any exception
    	// while reading, returns false, which hides the FDE button.
    	try{
    		// device type 4096 selects the physical drives
    		ArrayList<SASPhysicalDrive> phyDrv = engine.getCurrentAdapter().getSASObjectsArrayList((short) 4096);
    		if(phyDrv!=null && phyDrv.size()>0){
    			for(int i = 0; i<phyDrv.size(); i++){
    				SASPhysicalDrive pd = phyDrv.get(i);
    				// State is checked before the security information is read, so drives in any
    				// other state are skipped without reading it.
    				if(pd.getState() == 0)
    					if (pd.getInformation().getSecurity_MR_PD_INFO().getFDECapable())
    						return true;
    			}
    			return false;
    		}
    		return false;
    	}catch(Exception e){
    		return false;
    	}
    }
}
