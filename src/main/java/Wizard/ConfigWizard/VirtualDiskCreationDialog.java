/*
 * Lets the user carve virtual disks out of drive groups that still have free space, then writes
 * the result to the controller. Selecting groups recomputes the possible RAID levels in
 * updateRAIDLevels. Choosing a level recomputes the size range and default parameters in
 * updateSize. Add builds an LDData from these settings and registers it with the shared engine.
 * refresh() runs after every change: it reloads the group list, resets the level choice, rebuilds
 * the summary tree from the engine and enables Finish only when a new virtual disk exists. next()
 * writes the engine's configuration and resets the shared auto-run count.
 */
package Wizard.ConfigWizard;

import GUI.DrivesSpinUpProgressDialog;
import GUI.VivaldiStartupDialog;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.MaxConfigLimitCrossedException;
import RalviNex.ConfigurationHelpers.RAIDLevelAndSize;
import RalviNex.ConfigurationHelpers.RAIDParameters;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import Wizard.UnitsComboBoxModel;
import Wizard.UnitsRenderer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Configuration step 2 (manual mode, and "Modify" of auto mode): the user defines virtual disks
 * on drive groups with free space (several selected groups make a spanned virtual disk). Finish
 * writes the configuration.
 */
public class VirtualDiskCreationDialog extends BaseConfigWizardDialog
{
	private JList arrayList = new JList();
	private JComboBox raidLevelCombo = new JComboBox();
	/**
	 * Parallel to raidLevelCombo: the combo item at index i carries i as its flag and describes
	 * element i here, so the selected combo index picks the RAIDLevelAndSize.
	 */
	private ArrayList possibleRAIDLevels = new ArrayList();
	/**
	 * Starts with an empty 0..0 range; updateSize sets the real bounds once a RAID level is
	 * chosen.
	 */
	private SpinnerNumberModel sizeModel = new SpinnerNumberModel(0.0, 0.0, 0.0, 1.0);
	/**
	 * -1 is also the unit updateSize sets whenever no RAID level is selected.
	 */
	private UnitsComboBoxModel unitsModel = new UnitsComboBoxModel(-1);
	/**
	 * Result of KernelConstants.getSizeAndUnit for the current level: [0] is the maximum size in
	 * the displayed unit and [1] is the unit code. addVirtualDisk converts back to blocks with
	 * that same unit.
	 */
	private double[] maxSizeAndUnit = null;
	private JTextField nameField = new JTextField(15);
	private JComboBox stripeSizeCombo = null;
	/**
	 * In each policy and init option, the flag is the value getFlag hands to the LDData setters,
	 * and the value selectFlag matches against the engine's defaults.
	 */
	private JComboBox readPolicyCombo = new JComboBox(new Object[] {
			new GUIData(Resource.getString("READ_AHEAD_ALWAYS", "Always Read Ahead"), 0x0C),
			new GUIData(Resource.getString("READ_AHEAD_NONE", "No Read Ahead"), 0x00) });
	private JComboBox writePolicyCombo = new JComboBox(new Object[] {
			new GUIData(Resource.getString("WRITE_THROUGH", "Write Through"), 0x00),
			new GUIData(Resource.getString("WRITE_BACK_WITH_BBU", "Write Back with BBU"), 0x01),
			new GUIData(Resource.getString("WRITE_BACK", "Always Write Back"), 0x11) });
	private JComboBox ioPolicyCombo = new JComboBox(new Object[] {
			new GUIData(Resource.getString("DIRECT_IO", "Direct IO"), 0x00),
			new GUIData(Resource.getString("CACHED_IO", "Cached IO"), 0x60) });
	private JComboBox initStateCombo = new JComboBox(new Object[] {
			new GUIData(Resource.getString("NO_INIT_TEXT", "No Initialization"), 0),
			new GUIData(Resource.getString("QUICK_INIT_TEXT", "Fast Initialization"), 1),
			new GUIData(Resource.getString("FULL_INIT_TEXT", "Full Initialization"), 2) });
	private JTree summaryTree = new JTree();
	private JButton addButton = null;
	private JButton removeButton = null;

	public VirtualDiskCreationDialog(BaseConfigEngine engine, int mode)
	{
		super(engine);
		setSelectedMode(mode);

		String[] finishText = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));
		nextButton.setText(finishText[0]);
		if (finishText.length == 2)
			nextButton.setMnemonic(finishText[1].charAt(0));

		MR_CTRL_INFO info = engine.getCurrentAdapter().getInformation();
		Vector stripeSizes = new Vector();
		// Makes one entry per stripe size code from the controller's min to its max, keeping the
		// code as the flag. Code 0 reads 512 bytes, codes 1 to 10 read 1 << (code-1) KB, and 11
		// upward read 1 << (code-11) MB; for example, code 7 gives 64 KB and code 12 gives 2 MB.
		for (int i = info.getstripeSizeOptions_MR_CTRL_INFO().getmin(); i <= info.getstripeSizeOptions_MR_CTRL_INFO().getmax(); i++)
			stripeSizes.add(new GUIData(i == 0 ? "512 bytes" : (i < 11 ? (1 << (i - 1)) + " KB" : (1 << (i - 11)) + " MB"), i));
		stripeSizeCombo = new JComboBox(stripeSizes);
		// Index 1 is Fast Initialization; updateSize never touches this combo, so the choice
		// survives level changes.
		initStateCombo.setSelectedIndex(1);

		JComboBox unitsCombo = new JComboBox(unitsModel);
		unitsCombo.setRenderer(new UnitsRenderer());
		// The unit follows the maximum size and cannot be chosen by the user.
		unitsCombo.setEnabled(false);
		JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		JSpinner sizeSpinner = new JSpinner(sizeModel);
		sizeSpinner.setPreferredSize(new Dimension(100, sizeSpinner.getPreferredSize().height));
		sizePanel.add(sizeSpinner);
		sizePanel.add(unitsCombo);

		JPanel paramPanel = new JPanel(new GridBagLayout());
		GridBagConstraints pgc = new GridBagConstraints();
		pgc.anchor = GridBagConstraints.WEST;
		pgc.insets = new Insets(3, 3, 3, 3);
		pgc.gridy = 0;
		addRow(paramPanel, pgc, Resource.getString("LABEL_RAID_LEVEL_TEXT", "RAID Level :"), raidLevelCombo);
		addRow(paramPanel, pgc, Resource.getString("LABEL_SIZE_TEXT", "Size :"), sizePanel);
		addRow(paramPanel, pgc, Resource.getString("LABEL_VD_NAME_TEXT", "Virtual Disk Name :"), nameField);
		addRow(paramPanel, pgc, Resource.getString("LABEL_STRIPE_SIZE_TEXT", "Stripe Size :"), stripeSizeCombo);
		addRow(paramPanel, pgc, Resource.getString("LABEL_READ_POLICY_TEXT", "Read Policy :"), readPolicyCombo);
		addRow(paramPanel, pgc, Resource.getString("LABEL_WRITE_POLICY_TEXT", "Write Policy :"), writePolicyCombo);
		addRow(paramPanel, pgc, Resource.getString("LABEL_IO_POLICY_TEXT", "IO Policy :"), ioPolicyCombo);
		addRow(paramPanel, pgc, Resource.getString("LABEL_INITIALIZATION_TEXT", "Initialization Type:"), initStateCombo);

		addButton = new JButton(Resource.getResourceMnemonic(Resource.getString("BUTTON_ADD_VD_TEXT", "Add"))[0]);
		removeButton = new JButton(Resource.getResourceMnemonic(Resource.getString("BUTTON_REMOVE_VD_TEXT", "Remove"))[0]);
		summaryTree.setCellRenderer(renderer);

		centerPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// Layout: the group list is top-left and the summary tree is on the right over two rows.
		// The parameters sit under the list and the Add/Remove buttons under the tree.
		centerPanel.add(new JScrollPane(arrayList), gbc);
		gbc.gridx = 1;
		gbc.gridheight = 2;
		centerPanel.add(new JScrollPane(summaryTree), gbc);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.weighty = 0;
		centerPanel.add(paramPanel, gbc);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		gbc.gridy = 2;
		gbc.gridx = 1;
		centerPanel.add(buttonPanel, gbc);

		arrayList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Only the final selection event is acted on, so a drag or range selection
				// recomputes the levels once.
				if (!e.getValueIsAdjusting())
					updateRAIDLevels();
			}
		});
		raidLevelCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Choosing another level resets the size to that level's maximum and reloads its
				// default parameters.
				updateSize();
			}
		});
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addVirtualDisk();
			}
		});
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Without a selection nothing happens. A selected drive group, drive or spare is
				// ignored because only LDData nodes are deleted.
				if (summaryTree.getSelectionPath() == null)
					return;
				Object value = ((GUIData) ((DefaultMutableTreeNode) summaryTree.getSelectionPath().getLastPathComponent()).getUserObject()).value;
				try
				{
					if (value instanceof LDData)
						((LDData) value).deleteNewLD();
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				// refresh runs even after a failed delete, so the list and tree show the engine's
				// current state.
				refresh();
			}
		});

		refresh();
		show();
	}

	private void addRow(JPanel panel, GridBagConstraints gc, String text, java.awt.Component component)
	{
		gc.gridx = 0;
		// Labels use only the text part of the mnemonic string; no mnemonic is set on them.
		panel.add(new JLabel(Resource.getResourceMnemonic(text)[0]), gc);
		gc.gridx = 1;
		panel.add(component, gc);
		// Advancing gridy puts the next addRow call on a new row.
		gc.gridy++;
	}

	private ArrayList getSelectedHoles()
	{
		ArrayList holes = new ArrayList();
		Object[] selected = arrayList.getSelectedValues();
		for (int i = 0; i < selected.length; i++)
			holes.add(new ArrayHoleData((ArrayData) ((GUIData) selected[i]).value, 0));
		return holes;
	}

	/**
	 * The RAID levels possible on the selected drive groups, with the default parameters of the
	 * first one.
	 */
	private void updateRAIDLevels()
	{
		// Cleared first, so a failed or empty query leaves no stale levels behind.
		possibleRAIDLevels = new ArrayList();
		raidLevelCombo.removeAllItems();
		try
		{
			if (arrayList.getSelectedIndices().length > 0)
				possibleRAIDLevels = engine.getPossibleRAIDLevelAndSize(getSelectedHoles());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		for (int i = 0; i < possibleRAIDLevels.size(); i++)
			raidLevelCombo.addItem(new GUIData(Resource.getString("RAID_TEXT", "RAID") + " "
					+ getRAIDLevelText(((RAIDLevelAndSize) possibleRAIDLevels.get(i)).getGUIRAIDLevel()), i));
		// Add is enabled only when a level exists; addVirtualDisk relies on this because it reads
		// possibleRAIDLevels at the combo's selected index.
		addButton.setEnabled(!possibleRAIDLevels.isEmpty());
		// Called explicitly, so the size range is also reset when no level remains.
		updateSize();
	}

	private String getRAIDLevelText(byte guiRAIDLevel)
	{
		switch (guiRAIDLevel)
		{
			case 0x40: return "00";
			case 0x41: case 0x51: return "10";
			case 0x45: return "50";
			case 0x46: return "60";
			case 0x11: return "1E";
			// Codes not listed print as their plain decimal value; for example, 5 gives "5".
			default: return "" + guiRAIDLevel;
		}
	}

	private void updateSize()
	{
		// With no level, the spinner is pinned to 0..0 and the unit cleared.
		if (raidLevelCombo.getSelectedIndex() < 0)
		{
			unitsModel.setUnit(-1);
			sizeModel.setMinimum(0.0);
			sizeModel.setMaximum(0.0);
			sizeModel.setValue(0.0);
			return;
		}
		RAIDLevelAndSize raidLevelAndSize = (RAIDLevelAndSize) possibleRAIDLevels.get(raidLevelCombo.getSelectedIndex());
		maxSizeAndUnit = KernelConstants.getSizeAndUnit(raidLevelAndSize.getMaxSizeInBlocks());
		unitsModel.setUnit((int) maxSizeAndUnit[1]);
		sizeModel.setMinimum(0.0);
		sizeModel.setMaximum(maxSizeAndUnit[0]);
		// The size starts at the maximum, which addVirtualDisk treats as all of the free capacity.
		sizeModel.setValue(maxSizeAndUnit[0]);
		try
		{
			// The defaults depend on the OEM type, the engine's defaults, the adapter and the
			// level. If this throws, the combos keep their earlier selections.
			RAIDParameters params = RAIDParameters.getDefaultParams(VivaldiStartupDialog.OEM_TYPE, engine.getmfcDefaults(),
					engine.getCurrentAdapter(), raidLevelAndSize.getGUIRAIDLevel());
			selectFlag(stripeSizeCombo, params.getStripeSize());
			selectFlag(readPolicyCombo, params.getReadPolicy());
			selectFlag(writePolicyCombo, params.getWritePolicy());
			selectFlag(ioPolicyCombo, params.getIoPolicy());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void selectFlag(JComboBox combo, int flagValue)
	{
		for (int i = 0; i < combo.getItemCount(); i++)
		{
			// There is no break, so if several items share a flag the last one wins; with no match
			// the selection is unchanged.
			if (((GUIData) combo.getItemAt(i)).flag == flagValue)
				combo.setSelectedIndex(i);
		}
	}

	private byte getFlag(JComboBox combo)
	{
		// The flag is narrowed to byte, which is what the LDData setters take.
		return (byte) ((GUIData) combo.getSelectedItem()).flag;
	}

	/**
	 * Adds a virtual disk to the engine. A virtual disk whose settings are refused (such as a name
	 * longer than 15 characters) is taken out again.
	 */
	private void addVirtualDisk()
	{
		RAIDLevelAndSize raidLevelAndSize = (RAIDLevelAndSize) possibleRAIDLevels.get(raidLevelCombo.getSelectedIndex());
		double value = ((Number) sizeModel.getValue()).doubleValue();
		// A size typed above the level's maximum is also clamped to getMaxSizeInBlocks() by the
		// check below.
		long size = KernelConstants.getSizeInBlocks(value, (int) maxSizeAndUnit[1]);
		// The displayed maximum is rounded; it stands for the whole free capacity.
		if (value >= maxSizeAndUnit[0] || size > raidLevelAndSize.getMaxSizeInBlocks())
			size = raidLevelAndSize.getMaxSizeInBlocks();

		byte targetId = 0;
		// The target id is the lowest index whose entry in the engine's occupied list is 0.
		for (targetId = 0; engine.getOccupiedLDIDList()[targetId] != 0; targetId++);

		LDData ld = null;
		try
		{
			// The LD is added to the engine before its name, stripe, policies and init state are
			// set. A setter that refuses a value therefore fails after the LD is already in the
			// engine's list.
			ld = new LDData(getSelectedHoles(), raidLevelAndSize.getGUIRAIDLevel(), size, engine, targetId);
			engine.addNewLD(ld);
			ld.setName(nameField.getText().trim());
			ld.setStripeSize(getFlag(stripeSizeCombo));
			ld.setPolicy(getFlag(readPolicyCombo), getFlag(writePolicyCombo), getFlag(ioPolicyCombo), (byte) 0, (byte) 2);
			ld.setInitState(getFlag(initStateCombo));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				// The space the virtual disk took on its drive groups is given back.
				if (engine.getNewlyCreatedLDs().contains(ld))
					ld.deleteNewLD();
				else
				{
					// If construction or addNewLD failed, the LD is not in the engine's list, so
					// each constituent group gets its space back directly. If the constructor
					// threw, ld is null and nothing is done.
					for (int i = 0; ld != null && i < ld.constituentArrayHoles().size(); i++)
						((ArrayHoleData) ld.constituentArrayHoles().get(i)).getArrayData().returnLDSpace(ld);
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			// A configuration limit gets its own message; every other failure is put down to the
			// parameters.
			if (e instanceof MaxConfigLimitCrossedException)
				new CustomMsgBox(getContentPane(), Resource.getString("MSG_MAXCONFIG_EXCEEDED", "Max Configuration limit exceeded !"));
			else
				new CustomMsgBox(getContentPane(), Resource.getString("MSG_INVALID_VD_PARAMETERS",
						"The virtual disk cannot be created with these parameters. A name may have up to 15 characters."));
		}
		// refresh runs on success and failure alike, clearing the selection and showing the
		// engine's state.
		refresh();
	}

	private void refresh()
	{
		// Setting new list data clears the list selection. updateRAIDLevels then empties the level
		// combo and disables Add until groups are chosen again.
		Vector items = new Vector();
		ArrayList arrays = engine.getArraysWithFreeSpaceRemaining();
		for (int i = 0; i < arrays.size(); i++)
			items.add(new GUIData(arrays.get(i), ((ArrayData) arrays.get(i)).isOld() ? 0 : 1, true));
		arrayList.setListData(items);
		updateRAIDLevels();
		summaryTree.setModel(new DefaultTreeModel(returnRootForRefreshLDSummary()));
		expandTree(summaryTree);
		// Finish needs at least one new virtual disk in the engine.
		nextButton.setEnabled(!engine.getNewlyCreatedLDs().isEmpty());
	}

	/**
	 * Spins up the drives in power save mode when the controller needs it, then writes the
	 * configuration, as the auto configuration does.
	 */
	public void next()
	{
		try
		{
			// Drives in power save mode are spun up first, but only when the controller info's
			// isPowerStateForConfig flag is set.
			if (engine.getCurrentAdapter().getInformation().getpdOperations_MR_CTRL_INFO().isPowerStateForConfig())
			{
				List list = engine.getPhysicalDrivesInPowerSaveMode();
				if (list.size() > 0)
					new DrivesSpinUpProgressDialog(engine.getCurrentAdapter(), list);
			}
			engine.writeConfiguration();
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
		catch (Exception e1)
		{
			new CustomMsgBox(this, Resource.getString("MSG_CONFIG_FAILED", "Can not write configuraion : Unknown Exception !"));
			e1.printStackTrace();
		}
		// The shared auto-run count is reset and the dialog closed whatever the outcome; failures
		// are only shown and logged.
		autoRunCount = 0;
		dispose();
	}

	public void back()
	{
		dispose();
		// Returns to drive group selection, handing it the same engine and mode.
		new ArraySelectionDialog(engine, getSelectedMode());
	}

	public void goToStep(int n)
	{
		// 0 opens mode selection and 1 goes back; other values do nothing.
		if (n == 0)
		{
			dispose();
			new ModeSelectionDialog(engine, getSelectedMode());
		}
		else if (n == 1)
			back();
	}

	public int getStep()
	{
		return 2;
	}

	public Object[] getStepNames(boolean dispType)
	{
		// The short names have no fallback text; only the long ones fall back to English.
		if (dispType)
			return new String[] { Resource.getString("MODE_SEL_STEP"), Resource.getString("MANUAL_MODE_ARRAY"),
					Resource.getString("MANUAL_MODE_LOGICALDRIVE") };
		return new String[] { Resource.getString("MODE_SEL_STEP_1", "Mode Selection"),
				Resource.getString("MANUAL_MODE_ARRAY_1", "Array Selection"),
				Resource.getString("MANUAL_MODE_LOGICALDRIVE_1", "Virtual Disk Creation") };
	}

	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_VDCREATION", "Define the virtual disks on the drive groups and press Finish");
	}

	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MODE_SELECTION_DIALOG");
	}

	public boolean warningDialog()
	{
		return CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?"));
	}
}
