/*
 * Lets the user turn selected unconfigured drives into new drive groups or global hot spares
 * through the shared engine, and take new ones back out through the summary tree. Every button
 * handler ends with refresh, which rebuilds the drive list and the tree from the engine, so the
 * screen always shows the engine's current plan. back and next dispose this dialog and open the
 * neighbouring step with the same engine and mode, so the plan carries between steps; goToStep
 * maps steps 0 and 2 onto them.
 */
package Wizard.ConfigWizard;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.MaxConfigLimitCrossedException;
import RalviNex.ConfigurationHelpers.SpareData;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Manual configuration step 1: the user builds new drive groups (arrays) and global hot spares
 * from the unconfigured drives. The planned configuration is shown as a tree.
 */
public class ArraySelectionDialog extends BaseConfigWizardDialog
{
	private JList pdList = new JList();
	private JTree summaryTree = new JTree();
	private JButton addArrayButton = null;
	private JButton addSpareButton = null;
	private JButton removeButton = null;

	public ArraySelectionDialog(BaseConfigEngine engine, int mode)
	{
		super(engine);
		setSelectedMode(mode);

		summaryTree.setCellRenderer(renderer);
		// The default texts carry their mnemonic in parentheses; createButton strips it out, so
		// "(A)dd to Array >" becomes the label "Add to Array >" with the mnemonic A.
		addArrayButton = createButton(Resource.getString("BUTTON_ADD_ARRAY_TEXT", "(A)dd to Array >"));
		addSpareButton = createButton(Resource.getString("BUTTON_ADD_HOTSPARE", "Add (H)ot Spare >"));
		removeButton = createButton(Resource.getString("BUTTON_REMOVE_TEXT", "< (R)emove"));

		centerPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		centerPanel.add(new JLabel(Resource.getResourceMnemonic(Resource.getString("LABEL_UNCONFIGURED_DRIVES", "Unconfigured Drives"))[0]), gbc);
		gbc.gridx = 2;
		centerPanel.add(new JLabel(Resource.getResourceMnemonic(Resource.getString("LABEL_LDSUMMARY_TEXT", "Virtual Disk Summary"))[0]), gbc);

		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		centerPanel.add(new JScrollPane(pdList), gbc);
		gbc.gridx = 2;
		centerPanel.add(new JScrollPane(summaryTree), gbc);

		JPanel buttonPanel = new JPanel(new GridLayout(3, 1, 5, 5));
		buttonPanel.add(addArrayButton);
		buttonPanel.add(addSpareButton);
		buttonPanel.add(removeButton);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		centerPanel.add(buttonPanel, gbc);

		addArrayButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// All selected drives go to one new array. A MaxConfigLimitCrossedException
					// gets its own message, and any other exception gets the generic one. Either
					// way refresh still runs.
					engine.createNewArray(getSelectedDrives());
				}
				catch (MaxConfigLimitCrossedException e1)
				{
					new CustomMsgBox(getContentPane(), Resource.getString("MSG_MAXCONFIG_EXCEEDED", "Max Configuration limit exceeded !"));
				}
				catch (Exception e2)
				{
					new CustomMsgBox(getContentPane(), Resource.getString("MSG_ARRAY_NOT_POSSIBLE", "A drive group cannot be made of the selected drives !"));
				}
				refresh();
			}
		});

		addSpareButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Each selected drive becomes a separate spare. If one call throws, the loop
					// stops: spares already created stay in the engine, the rest are skipped, and
					// the error is only printed.
					ArrayList drives = getSelectedDrives();
					for (int i = 0; i < drives.size(); i++)
						engine.createNewSpare((SASPhysicalDrive) drives.get(i));
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				refresh();
			}
		});

		// A new drive group or a new hot spare selected in the tree goes back to the drive list.
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (summaryTree.getSelectionPath() == null)
					return;
				// The selected node's user object is cast to GUIData, so every node in the summary
				// tree must carry one.
				Object userObject = ((DefaultMutableTreeNode) summaryTree.getSelectionPath().getLastPathComponent()).getUserObject();
				Object value = ((GUIData) userObject).value;
				try
				{
					// Arrays that already exist (isOld true), and nodes holding anything other
					// than ArrayData or SpareData, are left untouched. The tree is still
					// refreshed.
					if (value instanceof ArrayData && !((ArrayData) value).isOld())
						((ArrayData) value).deleteNewArray();
					else if (value instanceof SpareData)
						engine.deleteNewSpare((SpareData) value);
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
				refresh();
			}
		});

		refresh();
		show();
	}

	private JButton createButton(String text)
	{
		String[] mnemonic = Resource.getResourceMnemonic(text);
		JButton button = new JButton(mnemonic[0]);
		if (mnemonic.length == 2)
			button.setMnemonic(mnemonic[1].charAt(0));
		return button;
	}

	/**
	 * The result holds the drive values behind the GUIData entries, in list order. With nothing
	 * selected, it is an empty list and is still passed on to the engine.
	 */
	private ArrayList getSelectedDrives()
	{
		ArrayList drives = new ArrayList();
		Object[] selected = pdList.getSelectedValues();
		for (int i = 0; i < selected.length; i++)
			drives.add(((GUIData) selected[i]).value);
		return drives;
	}

	private void refresh()
	{
		Vector items = new Vector();
		List unconfigured = engine.getUnconfiguredPDList();
		for (int i = 0; i < unconfigured.size(); i++)
			items.add(new GUIData(unconfigured.get(i), 0, true));
		pdList.setListData(items);
		summaryTree.setModel(new DefaultTreeModel(returnRootForRefreshLDSummary()));
		expandTree(summaryTree);
		// Next is enabled only while the engine reports at least one array with free space
		// remaining.
		nextButton.setEnabled(!engine.getArraysWithFreeSpaceRemaining().isEmpty());
	}

	public void back()
	{
		dispose();
		new ModeSelectionDialog(engine, getSelectedMode());
	}

	public void next()
	{
		dispose();
		new VirtualDiskCreationDialog(engine, getSelectedMode());
	}

	/**
	 * Any other step number, including this dialog's own step 1, does nothing.
	 */
	public void goToStep(int n)
	{
		if (n == 0)
			back();
		else if (n == 2)
			next();
	}

	public int getStep()
	{
		return 1;
	}

	public Object[] getStepNames(boolean dispType)
	{
		// These keys have no defaults, so a missing entry shows as the key itself. The branch
		// below uses the "_1" keys, which fall back to English text.
		if (dispType)
			return new String[] { Resource.getString("MODE_SEL_STEP"), Resource.getString("MANUAL_MODE_ARRAY"),
					Resource.getString("MANUAL_MODE_LOGICALDRIVE") };
		return new String[] { Resource.getString("MODE_SEL_STEP_1", "Mode Selection"),
				Resource.getString("MANUAL_MODE_ARRAY_1", "Array Selection"),
				Resource.getString("MANUAL_MODE_LOGICALDRIVE_1", "Virtual Disk Creation") };
	}

	public String getStatus()
	{
		return Resource.getString("MSG_STATUS_ARRAYSEL", "Select the drives for the new drive groups and hot spares, then press Next");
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
