package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.CreateVDWizardConstants;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DGHoleTableModel;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.SpanHole;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * First page of the SSC creation wizard when SSC drive groups with free capacity exist: the new
 * SSCD goes into the free capacity of such a group (trigger 2) or into a new SSC drive group on
 * unconfigured SSDs (trigger 3).
 */
public class SSCHolesUnconfigPdSelectionPage extends DefaultWizardPage implements HelpInterface
{
	private AdapterHelper m_adapterHelper = null;
	private AdvanceConfigEngine m_engine = null;
	private SSCDriveGroupSelectionPanel m_selectionPanel = null;

	// The existing drive group handed to the engine on the last Next
	private DriveGroup m_selectedDG = null;
	/**
	 * The hole chosen on the last Next. It is compared by identity, so going back and choosing the
	 * same hole again keeps the engine's drive group and the virtual drives already planned on it.
	 */
	private SpanHole m_selectedHole = null;

	@Override
	protected void reinitialise()
	{
		m_adapterHelper = (AdapterHelper) m_hmWizardData.get(CreateVDWizardConstants.ADAPTER_HELPER);
		m_engine = (AdvanceConfigEngine) m_hmWizardData.get(CreateVDWizardConstants.ADVANCE_CONFIG_ENGINE);
		if(((SASAdapter) m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
			m_strHelpFileName = "MR_INTRODUCTION";
		else
			m_strHelpFileName = "IR_INTRODUCTION";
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
		// The panel and its hole list are built only once, on first display. Later visits show the
		// same SpanHole objects, which is what lets onNext compare holes by identity.
		if(m_selectionPanel == null)
		{
			m_selectionPanel = new SSCDriveGroupSelectionPanel(new DGHoleTableModel(getSSCHoles(m_engine)));
			// Only a null list from the helper counts as no unconfigured SSDs.
			m_selectionPanel.m_unconfigPds = (m_adapterHelper.getUnconfiguredGoodSSDDrives() != null);
			m_selectionPanel.buildPanel();
		}
		return m_selectionPanel;
	}

	@Override
	public void onNext()
	{
		if(m_selectionPanel.getSelectionOption() == 0)
		{
			SpanHole hole = m_selectionPanel.getSelectedSpanHole();
			DriveGroup dg = hole.getSpan().getDriveGroup();
			// A changed hole starts over: the virtual drives planned on the drive group of the
			// hole chosen before are dropped.
			m_hmWizardData.put(CreateVDWizardConstants.HOLE_SELECTION_CHANGED, Boolean.valueOf(hole != m_selectedHole));
			if(hole != m_selectedHole)
			{
				// The drive group added for the earlier hole is taken out first, so this page
				// keeps at most one existing drive group in the engine.
				if(m_selectedDG != null)
					m_engine.removeDriveGroup(m_selectedDG);
				// The position of the chosen hole in its own drive group's list tells the engine
				// which free extent the new SSCD goes into.
				dg.setSelectedSpanHoleIndex((byte) dg.getSpanHoles().indexOf(hole));
				dg.setisSSC(true);
				m_engine.addNewDriveGroup(dg);
			}
			m_hmWizardData.put(CreateVDWizardConstants.SELECTED_SPAN_HOLE, hole);
			m_selectedDG = dg;
			m_selectedHole = hole;
			m_iTrigger = 2;
		}
		else
		{
			// A new SSC drive group replaces a hole chosen earlier.
			if(m_selectedDG != null)
				m_engine.removeDriveGroup(m_selectedDG);
			// Later pages see no hole at all for trigger 3.
			m_hmWizardData.remove(CreateVDWizardConstants.SELECTED_SPAN_HOLE);
			m_selectedDG = null;
			m_selectedHole = null;
			m_iTrigger = 3;
		}
		super.onNext();
	}

	/**
	 * The free capacities of the existing SSC drive groups; the wizard starts on this page when
	 * there is any.
	 */
	public static List<SpanHole> getSSCHoles(AdvanceConfigEngine engine)
	{
		List<SpanHole> holes = new ArrayList<SpanHole>();
		List<DriveGroup> driveGroups = engine.getExistingDriveGroups();
		// A null list of existing drive groups gives an empty result.
		for(int i = 0; driveGroups != null && i < driveGroups.size(); i++)
		{
			// A drive group counts as SSC when its first array helper is an SSC array.
			if(driveGroups.get(i).getArrayHelpers().get(0).isSSCArray())
				holes.addAll(driveGroups.get(i).getSpanHoles());
		}
		return holes;
	}

	@Override
	public String getPageID()
	{
		return CreateVDWizardConstants.SSC_HOLES_UNCONFIGPD_SELECTION_PAGE;
	}

	@Override
	public String getTitle()
	{
		return Resource.getString("SSC_DRIVE_GROUP_SELECTION_TITLE", "Create Super Sized Cache Drive - Drive group selection");
	}

	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
}
