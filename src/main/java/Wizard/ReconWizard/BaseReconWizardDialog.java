package Wizard.ReconWizard;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.util.ArrayList;

/**
 * Navigation of the reconstruction wizard: mode selection (step 0: add drives, remove drives or
 * change the RAID level), drive selection (step 1, not for a RAID level change) and the new RAID
 * level (step 2). Finish sends the reconstruction (operation 12) for the virtual disk.
 */
public abstract class BaseReconWizardDialog extends BaseWizardDialog
{
	protected LogicalDriveHelper ldHelper = null;
	protected SASLogicalDrive ld = null;
	protected AdapterHelper m_adapterHelper = null;

	// 1 add drives, 2 remove drives, 3 change RAID level
	static int currentMode = 0;

	// Number of drives of the virtual disk
	static int currentPDCount = 0;

	/**
	 * These are static, so every step dialog of a wizard run reaches the same instances.
	 */
	static ReconDriveSelWizardDialog reconDriveSelWizardDialog = null;
	static ReconFinishWizardDialog reconFinishWizardDialog = null;
	private static BaseReconWizardDialog reconModeSelWizardDialog = null;

	/**
	 * Each step's constructor sets currentPDCount again from this virtual disk. The step 0 dialog
	 * is the one Back returns to and disposeAll always closes.
	 */
	protected BaseReconWizardDialog(LogicalDriveHelper ldHelper)
	{
		super();
		this.ldHelper = ldHelper;
		ld = (SASLogicalDrive) ldHelper.getDeviceObject();
		m_adapterHelper = (AdapterHelper) ldHelper.getParent();
		currentPDCount = ld.getConstituentPDList().size();
		if (getStep() == 0)
			reconModeSelWizardDialog = this;
		setTitle(Resource.getString("RECON_WIZARD_TITLE", "Reconstruction Wizard"));
	}

	protected abstract int getScreenID();

	/**
	 * Shows the modal step dialog, or tells the user that no reconstruction is possible.
	 */
	public void setRCVisible(boolean visible)
	{
		if (visible)
		{
			setVisible(true);
		}
		else
		{
			new CustomMsgBox(Resource.getString("MSG_RECON_NOT_POSSIBLE", "No reconstruction is possible on this virtual disk."));
			dispose();
		}
	}

	public void setNextButtonEnable(boolean enable)
	{
		nextButton.setEnabled(enable);
	}

	/**
	 * True when the choice of this step changed since the last Next.
	 */
	public boolean isSelUpdated()
	{
		// The base answers false; a step that tracks its choice overrides this.
		return false;
	}

	public void next()
	{
		if (getStep() == 0)
		{
			boolean isSelUpdated = isSelUpdated();
			setVisible(false);
			if (currentMode == 3)
			{
				// No drives are added or removed, so drives chosen before do not count.
				reconDriveSelWizardDialog = null;
				reconFinishWizardDialog = new ReconFinishWizardDialog(ldHelper, false, (short) currentPDCount);
				reconFinishWizardDialog.setRCVisible(true);
			}
			else
			{
				// The drive selection step is kept, along with its choices, and rebuilt only when
				// the mode choice changed. It is built for adding when the mode is 1.
				if (reconDriveSelWizardDialog == null || isSelUpdated)
					reconDriveSelWizardDialog = new ReconDriveSelWizardDialog(ldHelper, currentMode == 1);
				reconDriveSelWizardDialog.setRCVisible(true);
			}
		}
		else if (getStep() == 1)
		{
			int selected = reconDriveSelWizardDialog.getSelectedPhysicalDrives().size();
			setVisible(false);
			reconFinishWizardDialog = new ReconFinishWizardDialog(ldHelper, false,
					(short) (currentMode == 1 ? currentPDCount + selected : currentPDCount - selected));
			reconFinishWizardDialog.setRCVisible(true);
		}
		else
		{
			MR_RECON mrRecon = new MR_RECON();
			mrRecon.setldRef(ld.getInformation().getldConfig().getproperties().getldRef());
			// RAID 1E (17) is sent as RAID 1, as the reconfiguration wizard does.
			byte newRaidLevel = (byte) reconFinishWizardDialog.getRAIDLevel();
			mrRecon.setnewRaidLevel(newRaidLevel == 17 ? (byte) 1 : newRaidLevel);
			// There is room for 32 drive references, and slots past the selected drives stay null.
			// A 33rd selected drive would throw ArrayIndexOutOfBoundsException.
			MR_PD_REF[] pdRefs = new MR_PD_REF[32];
			if (currentMode == 1 || currentMode == 2)
			{
				ArrayList drives = reconDriveSelWizardDialog.getSelectedPhysicalDrives();
				for (int i = 0; i < drives.size(); i++)
					pdRefs[i] = ((SASPhysicalDrive) drives.get(i)).getInformation().getref();
				// newPdCount is the number of drives added or removed, not the new total. The
				// operation is the mode itself, 1 or 2.
				mrRecon.setnewPdCount((byte) drives.size());
				mrRecon.setoperation((byte) currentMode);
			}
			else
			{
				// A RAID level change sends operation 0 and no drives, so only the level changes.
				mrRecon.setnewPdCount((byte) 0);
				mrRecon.setoperation((byte) 0);
			}
			mrRecon.setnewPd(pdRefs);
			// All step dialogs close before the operation is issued.
			disposeAll();
			ldHelper.issueOperation(new OperationDetails(RalviNexCommand.EXPAND_VD, mrRecon));
		}
	}

	public void back()
	{
		setVisible(false);
		// Back from the last step goes to drive selection unless a RAID level change skipped it.
		// Every other case goes to mode selection.
		if (getStep() == 2 && currentMode != 3)
			reconDriveSelWizardDialog.setRCVisible(true);
		else
			reconModeSelWizardDialog.setRCVisible(true);
	}

	private void disposeAll()
	{
		if (reconDriveSelWizardDialog != null)
			reconDriveSelWizardDialog.dispose();
		if (reconFinishWizardDialog != null)
			reconFinishWizardDialog.dispose();
		reconModeSelWizardDialog.dispose();
	}

	public Object[] getStepNames(boolean translated)
	{
		return new String[] { Resource.getString("RECON_MODE_SEL_STEP", "Mode Selection"),
				Resource.getString("RECON_DRIVE_SEL_STEP", "Drive Selection"),
				Resource.getString("RECON_FINISH_STEP", "Finish") };
	}
}
