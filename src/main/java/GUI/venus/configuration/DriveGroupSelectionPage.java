/*
 * Lets the user choose where a new virtual drive is placed, and stores that choice in the shared
 * wizard map before moving on. On every visit, reinitialise reads the adapter, engine and mode
 * from the map and refills a single table with simple or advanced holes. onNext then writes the
 * chosen hole, or clears it, and sets the trigger that picks the next page. In advanced mode the
 * page also remembers the drive group it last added to the engine, so that a later Next can remove
 * it before adding another.
 */
package GUI.venus.configuration;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DGHoleTableModel;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.SpanHole;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Create virtual drive wizard page: the new virtual drive goes either into the free capacity of
 * an existing drive group (chosen from a table) or into a new drive group on unconfigured
 * drives. In simple mode the table lists ArrayHoleData (Next: trigger 0 for a hole, 1 for a new
 * group); in advanced mode it lists the SpanHoles of the existing drive groups (trigger 2 for a
 * hole, 3 for a new group). Cache (SSC) drive groups are not offered.
 */
public class DriveGroupSelectionPage extends DefaultWizardPage implements HelpInterface
{
	/**
	 * Read from the wizard map in reinitialise; it supplies the adapter type, the arrays and the
	 * unconfigured drives.
	 */
	private AdapterHelper m_adapterHelper = null;
	/**
	 * Shared with later pages; in advanced mode onNext adds drive groups to it and removes them.
	 */
	private AdvanceConfigEngine m_engine = null;
	private boolean m_isSimple = false;

	private JPanel m_contentPanel = null;
	private JRadioButton m_rdBtnAvailableCapacity = new JRadioButton();
	private JRadioButton m_rdBtnUnconfiguredDrives = new JRadioButton();
	/**
	 * Created once and reused; only its model is replaced on each visit.
	 */
	private JTable m_holeTable = new JTable();
	private AbstractTableModel m_holeTableModel = null;

	// The existing drive group and hole handed to the advanced engine on the last Next
	private DriveGroup m_selectedDG = null;
	/**
	 * Compared by identity in onNext to tell whether the user picked a different hole since the
	 * last Next.
	 */
	private SpanHole m_selectedHole = null;

	@Override
	protected void reinitialise()
	{
		m_adapterHelper = (AdapterHelper) m_hmWizardData.get(CreateVDWizardConstants.ADAPTER_HELPER);
		m_engine = (AdvanceConfigEngine) m_hmWizardData.get(CreateVDWizardConstants.ADVANCE_CONFIG_ENGINE);
		m_isSimple = CreateVDWizardConstants.MODE_SIMPLE.equals(m_hmWizardData.get(CreateVDWizardConstants.SELECTED_MODE));

		// Adapter type 1 selects the MR help pages; any other type selects the IR ones.
		boolean isMR = ((SASAdapter) m_adapterHelper.getDeviceObject()).getAdapterType() == 1;
		if(m_isSimple)
			m_strHelpFileName = isMR ? "MR_CREATING_A_VIRTUAL_DRIVE_USING_SIMPLE_CONFIGURATION" : "IR_CREATING_A_VIRTUAL_DRIVE_USING_SIMPLE_CONFIGURATION";
		else
			m_strHelpFileName = isMR ? "MR_CREATING_A_VIRTUAL_DRIVE_USING_ADVANCED_CONFIGURATION" : "IR_CREATING_A_VIRTUAL_DRIVE_USING_ADVANCED_CONFIGURATION";

		// The mode may have changed since the last visit, so the table is rebuilt every time.
		m_holeTableModel = m_isSimple ? new ArrayTableModel(getHolesForSimple()) : new DGHoleTableModel(getHolesForAdvanced());
		m_holeTable.setModel(m_holeTableModel);
		// Preselects the first row so Next works without a click; onNext also falls back to row 0.
		m_holeTable.changeSelection(0, 0, false, false);

		boolean isHolePresent = m_holeTableModel.getRowCount() > 0;
		m_rdBtnAvailableCapacity.setEnabled(isHolePresent);
		// Enabled only when a non-foreign unconfigured drive exists.
		m_rdBtnUnconfiguredDrives.setEnabled(isUnconfiguredDrivePresent());
		// Holes win when both options are possible; with neither, the unconfigured option is
		// selected but disabled.
		if(isHolePresent)
			m_rdBtnAvailableCapacity.setSelected(true);
		else
			m_rdBtnUnconfiguredDrives.setSelected(true);
		// Next is blocked only when there is neither a hole nor a usable unconfigured drive.
		setNextButtonStatus(isHolePresent || m_rdBtnUnconfiguredDrives.isEnabled());

		try
		{
			HelpContext.registerHelp(this);
		}
		catch (HelpException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public JPanel getContentPanel()
	{
		// Built lazily, once; reinitialise refreshes the data on later visits.
		if(m_contentPanel == null)
			buildPanel();
		return m_contentPanel;
	}

	private void buildPanel()
	{
		ButtonGroup group = new ButtonGroup();
		m_contentPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 15, 10, 0);
		m_contentPanel.add(new JLabel(Resource.getString("DESC_WHERE_T0_CREATE", "Where do you want to create the new virtual drive?")), gbc);

		gbc.gridy++;
		gbc.insets = new Insets(0, 10, 5, 0);
		setTextAndMnemonic(m_rdBtnAvailableCapacity, Resource.getString("LABEL_AVAILABLE_CAPACITY_ON_DG"));
		group.add(m_rdBtnAvailableCapacity);
		m_contentPanel.add(m_rdBtnAvailableCapacity, gbc);

		String[] tableLabelMnemonic = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_A_DG"));
		JLabel tableLabel = new JLabel(tableLabelMnemonic[0]);
		if(tableLabelMnemonic.length == 2)
		{
			tableLabel.setDisplayedMnemonic(tableLabelMnemonic[1].charAt(0));
			tableLabel.setLabelFor(m_holeTable);
		}
		gbc.gridy++;
		gbc.insets = new Insets(0, 40, 0, 0);
		m_contentPanel.add(tableLabel, gbc);

		m_holeTable.setShowGrid(false);
		m_holeTable.setCellSelectionEnabled(false);
		m_holeTable.setRowSelectionAllowed(true);
		m_holeTable.setColumnSelectionAllowed(false);
		m_holeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_holeTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		m_holeTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane sp = new JScrollPane(m_holeTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setPreferredSize(new Dimension(500, 100));
		gbc.gridy++;
		gbc.insets = new Insets(0, 40, 15, 110);
		m_contentPanel.add(sp, gbc);

		setTextAndMnemonic(m_rdBtnUnconfiguredDrives, Resource.getString("LABEL_USE_FREE_DRIVES", "Use (u)nconfigured drives (create new drive group)"));
		group.add(m_rdBtnUnconfiguredDrives);
		gbc.gridy++;
		gbc.insets = new Insets(0, 10, 120, 0);
		m_contentPanel.add(m_rdBtnUnconfiguredDrives, gbc);
	}

	private void setTextAndMnemonic(JRadioButton radioButton, String text)
	{
		String[] mnemonic = Resource.getResourceMnemonic(text);
		radioButton.setText(mnemonic[0]);
		if(mnemonic.length == 2)
			radioButton.setMnemonic(mnemonic[1].charAt(0));
	}

	@Override
	public void onNext()
	{
		// When no row is selected, row 0 is used, which is the row preselected in reinitialise.
		int row = Math.max(m_holeTable.getSelectedRow(), 0);
		if(m_isSimple)
		{
			if(m_rdBtnAvailableCapacity.isSelected())
			{
				m_hmWizardData.put(CreateVDWizardConstants.ARRAYDATA_FOR_SIMPLE_CONFIG, ((ArrayTableModel) m_holeTableModel).getArrayHoleDataForRow(row));
				// Removed so that only the hole choice stays in the map for the simple path.
				m_hmWizardData.remove(CreateVDWizardConstants.DRIVE_GROUP_DATA);
				m_iTrigger = 0;
			}
			else
				m_iTrigger = 1;
		}
		else
		{
			if(m_rdBtnAvailableCapacity.isSelected())
			{
				// Maps the row to its SpanHole; the owning drive group is reached through the
				// hole's span.
				SpanHole hole = ((DGHoleTableModel) m_holeTableModel).getSelectedHole(row);
				DriveGroup dg = hole.getSpan().getDriveGroup();
				// A changed hole starts over: the virtual drives planned on the drive group of the
				// hole chosen before are dropped.
				m_hmWizardData.put(CreateVDWizardConstants.HOLE_SELECTION_CHANGED, Boolean.valueOf(hole != m_selectedHole));
				// Choosing the same hole again leaves the engine as it is. Only a different hole
				// removes the previously added group and adds the new one.
				if(hole != m_selectedHole)
				{
					if(m_selectedDG != null)
						m_engine.removeDriveGroup(m_selectedDG);
					// The hole's position in the group's span hole list, for example 1 for the
					// second hole, is stored as a byte on the group before the group is added to
					// the engine.
					dg.setSelectedSpanHoleIndex((byte) dg.getSpanHoles().indexOf(hole));
					m_engine.addNewDriveGroup(dg);
				}
				m_hmWizardData.put(CreateVDWizardConstants.SELECTED_SPAN_HOLE, hole);
				m_selectedDG = dg;
				m_selectedHole = hole;
				m_iTrigger = 2;
			}
			else
			{
				// A new drive group replaces a hole chosen earlier.
				if(m_selectedDG != null)
					m_engine.removeDriveGroup(m_selectedDG);
				m_hmWizardData.remove(CreateVDWizardConstants.SELECTED_SPAN_HOLE);
				// Clearing both fields means that returning to a hole later always counts as a
				// change.
				m_selectedDG = null;
				m_selectedHole = null;
				m_iTrigger = 3;
			}
		}
		// Every path above sets m_iTrigger before this call.
		super.onNext();
	}

	/**
	 * One row per free index of each unspanned, not rebuilding, non-cache array with free space.
	 */
	private ArrayList<ArrayHoleData> getHolesForSimple()
	{
		// Rows for simple mode. For example, an unspanned array with freeCount 2 yields two rows:
		// ArrayHoleData(arrayData, 0) and ArrayHoleData(arrayData, 1).
		ArrayList<ArrayHoleData> holes = new ArrayList<ArrayHoleData>();
		try
		{
			// Arrays with free space come from the config engine and are matched to the adapter's
			// ArrayHelpers by ID.
			ArrayList freeArrays = m_adapterHelper.getConfigEngine().getArraysWithFreeSpaceRemaining();
			ArrayHelper[] arrays = m_adapterHelper.getArrays();
			for(int i = 0; i < freeArrays.size(); i++)
			{
				ArrayData arrayData = (ArrayData) freeArrays.get(i);
				short arrayRef = arrayData.getSLArrayInfoT().getarray().getarrayRef();
				for(int j = 0; arrays != null && j < arrays.length; j++)
				{
					// Arrays that are rebuilding, have a span depth other than 1, or are SSC
					// arrays are skipped.
					if(arrays[j].getDeviceObject().getID() == arrayRef && !arrays[j].isRebuildInProgress()
							&& arrays[j].getSpanDepth() == 1 && !arrays[j].isSSCArray())
					{
						for(int freeIndex = 0; freeIndex < arrayData.getSLArrayInfoT().getfreeCount(); freeIndex++)
							holes.add(new ArrayHoleData(arrayData, freeIndex));
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure is printed, and the rows gathered so far are returned, which may be
			// none.
			e.printStackTrace();
		}
		return holes;
	}

	/**
	 * The span holes of the existing drive groups that are not cache drive groups.
	 */
	private List<SpanHole> getHolesForAdvanced()
	{
		List<SpanHole> holes = new ArrayList<SpanHole>();
		List<DriveGroup> driveGroups = m_engine.getExistingDriveGroups();
		for(int i = 0; driveGroups != null && i < driveGroups.size(); i++)
		{
			DriveGroup dg = driveGroups.get(i);
			// Only the first ArrayHelper of each group decides whether the whole group counts as
			// cache.
			if(!dg.getArrayHelpers().get(0).isSSCArray())
				holes.addAll(dg.getSpanHoles());
		}
		return holes;
	}

	private boolean isUnconfiguredDrivePresent()
	{
		// Foreign drives do not count. One non-foreign drive is enough, and a null array means
		// there are none.
		PhysicalDriveHelper[] pdHelpers = m_adapterHelper.getUnconfiguredPhysicalDrives();
		for(int i = 0; pdHelpers != null && i < pdHelpers.length; i++)
		{
			if(!pdHelpers[i].isForeign())
				return true;
		}
		return false;
	}

	@Override
	public String getPageID()
	{
		return CreateVDWizardConstants.DRIVE_GROUP_PAGE;
	}

	@Override
	public String getTitle()
	{
		return Resource.getString("CREATE_VD_DRIVE_GROUP_PAGE_TITLE", "Create Virtual Drive - Drive group selection");
	}

	public String getHelpPage()
	{
		// m_strHelpFileName is set in reinitialise, so the page name follows the current mode and
		// adapter type.
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
}
