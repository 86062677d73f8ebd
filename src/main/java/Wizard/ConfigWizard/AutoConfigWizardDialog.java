/*
 * Implements the last step of the configuration wizard in auto mode. It asks an AutoConfigEngine
 * to propose virtual disks for the current adapter and shows them in a summary tree. The user can
 * pick redundancy, initialization type and, on controllers with security support, a drive security
 * method. Each change reruns autoConfigure, which replaces the inherited engine and rebuilds the
 * tree. Finish (next) asks for any encryption confirmation, redoes the proposal, spins up
 * power-saving drives and writes the configuration. Modify and goToStep close this dialog and open
 * an earlier wizard dialog with the same engine.
 */
package Wizard.ConfigWizard;

import GUI.DrivesSpinUpProgressDialog;
import GUI.VivaldiStartupDialog;
import GUI.security.ConfirmCtrlEncryptionDialog;
import GUI.security.ConfirmFDEDialog;
import GUI.security.DrivesUsingFDEDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.AutoConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.MaxConfigLimitCrossedException;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Wizard page whose proposal is recomputed from scratch on every option change, so nothing is kept
 * between two runs of autoConfigure except the combo selections.
 */
public class AutoConfigWizardDialog extends BaseConfigWizardDialog {

	private JTree summaryTree = new JTree();

	/**
	 * Keeps the engine passed to the constructor; unlike the inherited engine field, it is not
	 * replaced by autoConfigure and is the one queried for unconfigured drives and adapter
	 * information.
	 */
	private ConfigEngine m_objConfigEngine;
	private AdapterHelper m_adapterHelper;

	/**
	 * Index 0 means no redundancy and index 1 means with redundancy; the listeners and next turn
	 * the index into the withRedundancy argument of autoConfigure.
	 */
	private JComboBox autoMode = new CustomComboBox(new Object[] {
			Resource.getString("LABEL_NOREDUNDANCY_TEXT", "No Redundancy"),
			Resource.getString("LABEL_WITHREDUNDANCY_TEXT", "With Redundancy") });

	/**
	 * The flag of the chosen entry is copied as a byte onto every newly created virtual disk, so
	 * 0, 1 and 2 are the only initialization values this dialog produces.
	 */
	private JComboBox initState = new CustomComboBox(new Object[] {
			new GUIData(Resource.getString("NO_INIT_TEXT", "No Initialization"), 0),
			new GUIData(Resource.getString("QUICK_INIT_TEXT", "Fast Initialization"), 1),
			new GUIData(Resource.getString("FULL_INIT_TEXT", "Full Initialization"), 2) });

	/**
	 * Stays null when the controller does not support security; every reader checks for null and
	 * then uses encryption method 0.
	 */
	private JComboBox cbEncryption = null;

	/**
	 * Set to true at the start of every autoConfigure run and cleared only after all its steps
	 * succeed, so next can stop before writing a failed proposal.
	 */
	private boolean autoConfigFailed = false;

	public AutoConfigWizardDialog(ConfigEngine configEngine, int mode) {
		super(configEngine);

		m_objConfigEngine = configEngine;
		setSelectedMode(mode);

		// getResourceMnemonic yields the display text first and, when the resource defines one, a
		// mnemonic string second; only the first character of that second entry is used.
		String nxtBtn[] = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));
		nextButton.setText(nxtBtn[0]);
		if (nxtBtn.length == 2) {
			nextButton.setMnemonic(nxtBtn[1].charAt(0));
		}
		
		String backBtn[] = Resource.getResourceMnemonic(Resource.getString("BUTTON_MODIFY_TEXT", "Modify"));
		backButton.setText(backBtn[0]);
		if (backBtn.length == 2) {
			backButton.setMnemonic(backBtn[1].charAt(0));
		}

		centerPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		summaryTree.setCellRenderer(renderer);

		String labelNames[] = Resource.getResourceMnemonic(Resource.getString("LABEL_LDSUMMARY_TEXT",
				"Virtual Disk Summary"));

		JLabel lblVDSum = new JLabel(labelNames[0]);
		if (labelNames.length == 2) {
			lblVDSum.setDisplayedMnemonic(labelNames[1].charAt(0));
		}
		lblVDSum.setLabelFor(summaryTree);

		centerPanel.add(lblVDSum, gbc);
		gbc.gridy = 1;
		centerPanel.add(new JScrollPane(summaryTree), gbc);

		JPanel cPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		gbc1.anchor = GridBagConstraints.WEST;
		gbc1.fill = GridBagConstraints.NONE;

		String txtInitState[] = Resource.getResourceMnemonic(Resource.getString("LABEL_INITIALIZATION_TEXT",
				"Initialization Type:"));

		JLabel lblInitState = new JLabel(txtInitState[0]);
		if (txtInitState.length == 2) {
			lblInitState.setDisplayedMnemonic(txtInitState[1].charAt(0));
		}

		lblInitState.setLabelFor(initState);
		cPanel.add(lblInitState, gbc1);
		gbc1.gridx = 1;
		cPanel.add(initState, gbc1);

		String txtRedrType[] = Resource.getResourceMnemonic(Resource.getString("LABEL_REDUNDANCY_TEXT",
				"Redundancy Type :"));

		JLabel lblRedrType = new JLabel(txtRedrType[0]);
		if (txtRedrType.length == 2) {
			lblRedrType.setDisplayedMnemonic(txtRedrType[1].charAt(0));
		}

		lblRedrType.setLabelFor(autoMode);
		gbc1.gridy = 1;
		gbc1.gridx = 0;
		cPanel.add(lblRedrType, gbc1);
		gbc1.gridx = 1;
		cPanel.add(autoMode, gbc1);
		autoMode.setToolTipText(Resource.getString("AUTO_MODE_DSC", "Auto Mode"));

		// Add the drive security method selection when the controller supports security.
		MR_CTRL_INFO info = m_objConfigEngine.getCurrentAdapter().getInformation();
		// Security options carry flags 1 for FDE when possible, 2 for controller-based and 0 for
		// none. With a lock key and FDE-only use, only 1 and 0 are offered. Otherwise 2 and 0 are
		// always offered, and 1 is added in front when at least one unconfigured drive is
		// FDE-capable. Without a lock key, only 0 is listed and the combo is disabled.
		if (info.getadapterOperations_MR_CTRL_INFO().isSupportSecurity()) {
			boolean lockKeyAssigned = info.getAdapterStatus_MR_CTRL_INFO().isLockKeyAssigned();
			boolean useFdeOnly = info.getproperties().getOnOffProperties_MR_CTRL_PROP().getUseFdeOnly();
			Vector vecSecurityOptions = new Vector();
			if (lockKeyAssigned) {
				if (useFdeOnly) {
					vecSecurityOptions
							.add(new GUIData(Resource.getString("TEXT_FDE_WHEN_POSSIBLE",
									"Full Disk Encryption (FDE) when possible"),
									1));
					vecSecurityOptions.add(new GUIData(Resource.getString("TEXT_NO_ENCRYPTION", "No Encryption"),
							0));
				} else {
					boolean bFDECapableFound = false;
					List listUnconfiguredPD = m_objConfigEngine.getUnconfiguredPDList();
					if (listUnconfiguredPD != null && listUnconfiguredPD.size() > 0) {
						int size = listUnconfiguredPD.size();
						// The scan stops at the first FDE-capable drive, since one is enough to
						// offer the FDE option.
						for (int i = 0; i < size; i++) {
							SASPhysicalDrive pd = (SASPhysicalDrive) listUnconfiguredPD.get(i);
							boolean bFDECapable = pd.getInformation().getSecurity_MR_PD_INFO().getFDECapable();
							if (bFDECapable) {
								bFDECapableFound = true;
								break;
							}
						}
					}

					if (bFDECapableFound) {
						vecSecurityOptions
								.add(new GUIData(Resource.getString("TEXT_FDE_WHEN_POSSIBLE",
										"Full Disk Encryption (FDE) when possible"),
										1));
					}
					vecSecurityOptions.add(new GUIData(Resource.getString("TEXT_CONTROLLER_BASED",
							"Controller-based only"), 2));
					vecSecurityOptions.add(new GUIData(Resource.getString("TEXT_NO_ENCRYPTION", "No Encryption"),
							0));
				}
			} else {
				vecSecurityOptions.add(new GUIData(Resource.getString("TEXT_NO_ENCRYPTION", "No Encryption"),
						0));
			}
			cbEncryption = new CustomComboBox(vecSecurityOptions);
			cbEncryption.setEnabled(lockKeyAssigned);

			String txtEncrMethod[] = Resource.getResourceMnemonic(Resource.getString("LABEL_ENCRYPTION_TEXT",
					"Drive Se(c)urity Method:"));

			JLabel lblEncrMethod = new JLabel(txtEncrMethod[0]);
			if (txtEncrMethod.length == 2) {
				lblEncrMethod.setDisplayedMnemonic(txtEncrMethod[1].charAt(0));
			}

			lblEncrMethod.setLabelFor(cbEncryption);
			gbc1.gridy = 2;
			gbc1.gridx = 0;
			cPanel.add(lblEncrMethod, gbc1);
			gbc1.gridx = 1;
			cPanel.add(cbEncryption, gbc1);
		}

		gbc.gridy = 2;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		centerPanel.add(cPanel, gbc);

		// Both an item listener and an action listener rerun the proposal, so one selection change
		// can call autoConfigure more than once; the index check skips events fired while nothing
		// is selected.
		autoMode.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (autoMode.getSelectedIndex() < 0) {
					return;
				}
				autoConfigure(!(autoMode.getSelectedIndex() == 0));
			}
		});

		autoMode.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (autoMode.getSelectedIndex() < 0) {
					return;
				}
				autoConfigure(!(autoMode.getSelectedIndex() == 0));

			}
		});

		initState.setToolTipText(Resource.getString("INIT_STATE_DSC", "intialization stage"));

		if (cbEncryption != null) {
			// Changing the security method reruns the proposal with the redundancy choice
			// currently shown in autoMode.
			cbEncryption.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					if (cbEncryption.getSelectedIndex() < 0) {
						return;
					}
					autoConfigure(!(autoMode.getSelectedIndex() == 0));
				}
			});
		}

		// Builds the first proposal without redundancy before the dialog is shown, so the tree is
		// filled when it first appears.
		autoConfigure(false);

		show();
	}

	/**
	 * Step 3 is the last of the four names from getStepNames, counting from 0.
	 */
	public int getStep() {
		return 3;
	}

	/**
	 * Builds a new AutoConfigEngine on the adapter of the current engine, so the previous proposal
	 * is discarded. Redundancy is selectable only when the new engine reports it is possible. Any
	 * exception shows a message box and leaves autoConfigFailed true, but the summary tree is
	 * refreshed on every path.
	 */
	private void autoConfigure(boolean withRedundancy) {

		String vdName = Resource.getString("AUTO_VD_NAME", "Auto VD ");
		autoConfigFailed = true;

		try {
			// The adapter is read from the previous engine before the field is overwritten, which
			// is why the inherited engine must already be set when this first runs.
			engine = new AutoConfigEngine(engine.getCurrentAdapter());

			if (((AutoConfigEngine) engine).isRedundancyPossible()) {
				autoMode.setEnabled(true);
			} else {
				autoMode.setEnabled(false);
			}

			((AutoConfigEngine) engine).setOEM(VivaldiStartupDialog.OEM_TYPE);

			// Determine encryption method
			byte encrMethod = 0;
			if (cbEncryption != null) {
				encrMethod = (byte) ((GUIData) cbEncryption.getSelectedItem()).flag;
			}

			((AutoConfigEngine) engine).doAutoConfig(withRedundancy, vdName, encrMethod);

			ArrayList ldList = engine.getNewlyCreatedLDs();
			int initStateVal = ((GUIData) initState.getSelectedItem()).flag;

			// The initialization type can only be applied after doAutoConfig, since the new
			// virtual disks exist only then; for example, choosing Fast Initialization gives each
			// new disk the value 1.
			for (int i = 0; i < ldList.size(); i++) {
				((LDData) ldList.get(i)).setInitState((byte) initStateVal);
			}
			autoConfigFailed = false;

		} catch (MaxConfigLimitCrossedException e2) {
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_MAXCONFIG_EXCEEDED",
					"Max Configuration limit exceeded !"));
			e2.printStackTrace();
		} catch (ConfigurationNotAllowedException e3) {
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_CONFIG_NOTALLOWED",
					"Configuration on this adapter is not allowed !"));
			e3.printStackTrace();
		} catch (Exception e4) {
			new CustomMsgBox(getContentPane(), Resource.getString("MSG_AUTOCONFIG_FAILED",
					"Auto Configuration failed !"));
			e4.printStackTrace();
		}

		refreshLDSummary();
	}

	/**
	 * Asks for confirmation about encryption, rebuilds the configuration, spins up sleeping drives
	 * and writes. Returning early keeps the dialog open; every other path, including failures,
	 * ends with autoRunCount = 0 and dispose().
	 */
	public void next() {
		try {
			// Determine encryption method
			byte encrMethod = 0;
			if (cbEncryption != null) {
				encrMethod = (byte) ((GUIData) cbEncryption.getSelectedItem()).flag;
			}

			// Confirm user permission
			AdapterHelper adapterHelper = BaseConfigWizardDialog.getAdapterHelper();
			// These checks run only with a lock key assigned. For method 1, global spares that are
			// not FDE-capable are collected, and if any exist the user must confirm with OK or the
			// dialog stays open.
			if (adapterHelper.isLockKeyAssigned()) {
				if (encrMethod == 1) {
					PhysicalDriveHelper[] physicalDrvs = BaseConfigWizardDialog.getAdapterHelper().getPhysicalDrives();
					Vector vecPhysicalDrvs = new Vector();
					if (physicalDrvs != null && physicalDrvs.length > 0) {
						for (int j = 0; j < physicalDrvs.length; j++) {
							if (!physicalDrvs[j].isFDECapable()) {
								if (((SASPhysicalDrive) physicalDrvs[j].getDeviceObject()).getInformation()
										.getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisGlobalSpare() == 1) {
									vecPhysicalDrvs.add(physicalDrvs[j]);
								}
							}
						}
					}

					if (vecPhysicalDrvs.size() > 0) {
						ConfirmFDEDialog confirmFDEDialog = new ConfirmFDEDialog(this, vecPhysicalDrvs);
						if (confirmFDEDialog.getSelectedOption() != JOptionPane.OK_OPTION) {
							return;
						}
					}
				} else {
					// For methods 0 and 2, secured unconfigured drives are matched to their
					// helpers by device object and listed. If every unconfigured drive is secured,
					// the dialog is shown and next returns whatever the answer. For example, with
					// 1 of 4 secured it continues only on OK, while with 4 of 4 it always returns.
					List list = new ArrayList();
					List listUnconfiguredPD = m_objConfigEngine.getUnconfiguredPDList();
					if (listUnconfiguredPD != null && listUnconfiguredPD.size() > 0) {
						int size = listUnconfiguredPD.size();
						for (int i = 0; i < size; i++) {
							SASPhysicalDrive pd = (SASPhysicalDrive) listUnconfiguredPD.get(i);
							if (pd.getInformation().getSecurity_MR_PD_INFO().getSecured()) {
								list.add(listUnconfiguredPD.get(i));
							}
						}
					}

					if (list.size() > 0) {
						Vector vecSecurePDs = new Vector();
						PhysicalDriveHelper pHelpers[] = adapterHelper.getPhysicalDrives();
						for (int i = 0; i < pHelpers.length; i++) {
							if (list.contains(pHelpers[i].getDeviceObject())) {
								vecSecurePDs.add(pHelpers[i]);
							}
						}

						DrivesUsingFDEDialog drivesFDEDlg = new DrivesUsingFDEDialog(this, vecSecurePDs, list.size() != listUnconfiguredPD
								.size());
						if (list.size() == listUnconfiguredPD.size()) {
							return;
						} else if (drivesFDEDlg.getSelectedOption() != JOptionPane.OK_OPTION) {
							return;
						}
					}
				}
			}

			// The proposal is rebuilt with the current selections so the written configuration
			// matches them; with two entries, index 1 gives the same result as the listeners' test
			// for a non-zero index.
			autoConfigure(autoMode.getSelectedIndex() == 1);
			if (autoConfigFailed) {
				return;
			}

			// For controller-based encryption, the user must confirm if any newly created array is
			// an FDE-only drive group; cancelling returns and leaves the dialog open.
			if (adapterHelper.isLockKeyAssigned() && encrMethod == 2) {
				ArrayList arraysCreatedList = engine.getNewArraysCreated();
				boolean bFDEOnlyDriveGroups = false;
				if (arraysCreatedList != null && arraysCreatedList.size() > 0) {
					for (int i = 0; i < arraysCreatedList.size(); i++) {
						if (((ArrayData) arraysCreatedList.get(i)).isFDEOnlyDriveGroup()) {
							bFDEOnlyDriveGroups = true;
							break;
						}
					}
				}

				if (bFDEOnlyDriveGroups) {
					ConfirmCtrlEncryptionDialog confirmCtrlEncrDlg = new ConfirmCtrlEncryptionDialog(this,
							-1);
					if (confirmCtrlEncrDlg.getSelectedOption() != JOptionPane.OK_OPTION) {
						return;
					}
				}
			}

			/* if power save mode, spinup the physical drives. */
			MR_CTRL_INFO cInfo = engine.getCurrentAdapter().getInformation();
			boolean pwrSaveMode = cInfo.getpdOperations_MR_CTRL_INFO().isPowerStateForConfig();

			// When the controller reports that drives must be powered for configuration, drives
			// still in power-save mode are handed to a spin-up dialog before the write.
			if (pwrSaveMode) {
				List list = engine.getPhysicalDrivesInPowerSaveMode();
				if (list.size() > 0) {
					System.out.println("Before calling DrivesSpinUpProgressDialog.");
					DrivesSpinUpProgressDialog dlgDrivesSpinUp = new DrivesSpinUpProgressDialog(engine
							.getCurrentAdapter(), list);
					System.out.println("After calling DrivesSpinUpProgressDialog.");
				}
			}
			engine.writeConfiguration();
		} 
		catch (VKOperationFailedException e) {
			CustomMsgBox.errorMsg(e);
			e.printStackTrace();
		} catch (VKNotRespondingException e) {
			new CustomMsgBox(this, Resource.getString("MSG_DEVNOT_RESPONDING", "Device not responding !"));
			e.printStackTrace();
		} catch (Exception e1) {
			new CustomMsgBox(this, Resource.getString("MSG_CONFIG_FAILED",
					"Can not write configuraion : Unknown Exception !"));
			e1.printStackTrace();
		}

		autoRunCount = 0;
		dispose();
	}

	/**
	 * Opens the virtual disk step with the engine as it now stands, which is the auto-config
	 * engine built by the last autoConfigure run.
	 */
	public void back() {
		dispose();
		new VirtualDiskCreationDialog(engine, getSelectedMode());
	}

	/**
	 * Step 0 reopens mode selection only when engine is a ConfigEngine; step 3 runs next. Any
	 * other value, or step 0 with a different engine type, does nothing.
	 */
	public void goToStep(int n) {
		if (n == 0 && engine instanceof ConfigEngine) {
			dispose();
			new ModeSelectionDialog(engine, getSelectedMode());
		} else if (n == 1) {
			dispose();
			new ArraySelectionDialog(engine, getSelectedMode());
		} else if (n == 2) {
			dispose();
			new VirtualDiskCreationDialog(engine, getSelectedMode());
		} else if (n == 3) {
			next();
		}

	}

	/**
	 * When dispType is true, the keys are looked up without English defaults; when false, the "_1"
	 * keys are used with defaults. In both cases the four names line up with steps 0 to 3.
	 */
	public Object[] getStepNames(boolean dispType) {
		if (dispType)
			return new String[] { Resource.getString("MODE_SEL_STEP"), Resource.getString("MANUAL_MODE_ARRAY"),
					Resource.getString("MANUAL_MODE_LOGICALDRIVE"), Resource.getString("AUTO_MODE_FINISH") };
		else
			return new String[] { Resource.getString("MODE_SEL_STEP_1", "Mode Selection"),
					Resource.getString("MANUAL_MODE_ARRAY_1", "Array Selection"),
					Resource.getString("MANUAL_MODE_LOGICALDRIVE_1", "Virtual Disk Creation"),
					Resource.getString("AUTO_MODE_FINISH_1", "Finish") };
	}

	/**
	 * A fresh tree model is built from the root returned by the inherited helper, then fully
	 * expanded, so stale nodes from an earlier proposal never remain.
	 */
	private void refreshLDSummary() {
		DefaultMutableTreeNode node = returnRootForRefreshLDSummary();
		summaryTree.setModel(new DefaultTreeModel(node));
		expandTree(summaryTree);
	}

	public String getStatus() {
		return Resource.getString("MSG_STATUS_AUTOCONFIG",
				"Select modify to make desired changes to auto configuration parameters or "
						+ "Select Finish to complete Auto Configuration Wizard.");
	}

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
	}

	/**
	 * Returns the user's answer to the close prompt: true allows closing, false keeps the dialog
	 * open.
	 */
	public boolean warningDialog() {
		if (CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG",
				"Do you want to close the window ?")) == false)
			return false;
		else
			return true;
	}
}
