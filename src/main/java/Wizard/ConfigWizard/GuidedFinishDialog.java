/*
 * Lets the user set, for each RAID level the assisted engine proposes, how many virtual disks to
 * make and their parameters, then builds and writes that configuration. The constructor reads the
 * level list from the engine and spreads the requested count over one VolumeParamPanel per level.
 * next() reads each panel back in the same order and passes the list to createConfiguration. It
 * then spins up power-saving drives if the controller needs that, and writes. back() and
 * goToStep() dispose this dialog and open an earlier step with the same engine and mode.
 */
package Wizard.ConfigWizard;

import GUI.DrivesSpinUpProgressDialog;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.AssistedConfigEngine;
import RalviNex.ConfigurationHelpers.AssistedConfigRAIDLevelAndSizeInfo;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.MaxConfigLimitCrossedException;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Guided configuration step 2: one panel per RAID level the engine proposes, where the user sets
 * the number and size of the virtual disks. Finish creates them and writes the configuration.
 */
public class GuidedFinishDialog extends BaseConfigWizardDialog
{
	/**
	 * Holds the VolumeParamPanels in the engine's level order, which is also the order next()
	 * reads them in.
	 */
	private ArrayList volumeParamPanels = new ArrayList();

	public GuidedFinishDialog(AssistedConfigEngine engine, int mode)
	{
		super(engine);
		setSelectedMode(mode);

		String[] finishText = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));
		nextButton.setText(finishText[0]);
		if (finishText.length == 2)
			nextButton.setMnemonic(finishText[1].charAt(0));

		// As on the previous step, at most the free logical drive ids can be used.
		int countLDs = 0;
		try
		{
			// If this query fails, countLDs stays 0 and the limit becomes the controller's full
			// maximum.
			countLDs = engine.getCurrentAdapter().getSASObjectsArrayList((short) 8192).size();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		int maxLDAllowed = engine.getCurrentAdapter().getInformation().getmaxLDs() - countLDs;

		// The count asked for is handed out over the RAID levels in turn.
		int remaining = engine.getNumLDsRequested();
		JPanel panels = new JPanel();
		panels.setLayout(new BoxLayout(panels, BoxLayout.Y_AXIS));
		ArrayList infos = engine.getRAIDLevelAndSizeInfoList();
		for (int i = 0; infos != null && i < infos.size(); i++)
		{
			// Each panel is offered what is left of the request, never less than zero, and the
			// number it takes is subtracted. Example: with 4 requested and the first panel taking
			// 3, the second is offered 1. If that panel takes 2, remaining drops to -1 and a third
			// panel is offered 0.
			VolumeParamPanel panel = new VolumeParamPanel((AssistedConfigRAIDLevelAndSizeInfo) infos.get(i), Math.max(remaining, 0), maxLDAllowed);
			remaining -= panel.getLDNumber();
			volumeParamPanels.add(panel);
			panels.add(panel);
		}
		centerPanel.setLayout(new java.awt.BorderLayout());
		centerPanel.add(new JScrollPane(panels), java.awt.BorderLayout.CENTER);
		// With no proposed levels there is nothing to create, so Finish stays disabled.
		nextButton.setEnabled(!volumeParamPanels.isEmpty());

		show();
	}

	public void next()
	{
		try
		{
			ArrayList volumeInfos = new ArrayList();
			for (int i = 0; i < volumeParamPanels.size(); i++)
			{
				AssistedConfigRAIDLevelAndSizeInfo info = ((VolumeParamPanel) volumeParamPanels.get(i)).getVolumeInfo();
				// A panel that returns null adds nothing to the configuration.
				if (info != null)
					volumeInfos.add(info);
			}
			((AssistedConfigEngine) engine).createConfiguration(volumeInfos);

			// Drives in power save mode are spun up before the write, but only when the controller
			// info's isPowerStateForConfig flag is set.
			if (engine.getCurrentAdapter().getInformation().getpdOperations_MR_CTRL_INFO().isPowerStateForConfig())
			{
				List list = engine.getPhysicalDrivesInPowerSaveMode();
				if (list.size() > 0)
					new DrivesSpinUpProgressDialog(engine.getCurrentAdapter(), list);
			}
			engine.writeConfiguration();
		}
		catch (MaxConfigLimitCrossedException e)
		{
			new CustomMsgBox(this, Resource.getString("MSG_MAXCONFIG_EXCEEDED", "Max Configuration limit exceeded !"));
			e.printStackTrace();
		}
		catch (VKOperationFailedException e)
		{
			CustomMsgBox.errorMsg(e);
			e.printStackTrace();
		}
		catch (VKNotRespondingException e)
		{
			new CustomMsgBox(this, Resource.getString("MSG_DEVNOT_RESPONDING", "Device not responding !"));
			e.printStackTrace();
		}
		catch (Exception e)
		{
			new CustomMsgBox(this, Resource.getString("MSG_GUIDEDCONFIG_FAILED", "Guided Configuration failed !"));
			e.printStackTrace();
		}
		// The dialog closes in every case; a failure is only reported in a message box and logged.
		dispose();
	}

	public void back()
	{
		dispose();
		// The cast means the engine must be a ConfigEngine as well as an AssistedConfigEngine.
		new GuidedConfigDialog((ConfigEngine) engine, getSelectedMode());
	}

	public void goToStep(int newStep)
	{
		// Step 0 reopens mode selection and step 1 goes back; any other value, including this
		// step, does nothing.
		if (newStep == 0)
		{
			dispose();
			new ModeSelectionDialog(engine, getSelectedMode());
		}
		else if (newStep == 1)
			back();
	}

	public int getStep()
	{
		return 2;
	}

	public Object[] getStepNames(boolean isShortStepNames)
	{
		// The short names have no fallback text; only the long ones fall back to English.
		if (isShortStepNames)
			return new String[] { Resource.getString("MODE_SEL_STEP"), Resource.getString("GUIDED_CONFIG_STEP1"),
					Resource.getString("GUIDED_CONFIG_STEP2") };
		return new String[] { Resource.getString("MODE_SEL_STEP_1", "Mode Selection"),
				Resource.getString("GUIDED_CONFIG_STEP1_1", "Guided Config"),
				Resource.getString("GUIDED_CONFIG_STEP2_1", "Virtual Disk Parameters") };
	}

	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_GUIDEDFINISH", "Change the number, size and other parameters for Virtual Disks and press Next");
	}

	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
	}

	public boolean warningDialog()
	{
		return CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?"));
	}
}
