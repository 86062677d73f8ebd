package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.ArrayTableModel;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.Span;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class SSCDriveGroupCreationPage extends DefaultWizardPage implements TreeModelListener, HelpInterface
{
	private AdapterHelper m_adapterHelper = null; 
	private AdvanceConfigEngine m_engine = null; 
	private ArrayTableModel arrayTableModel = null;

	/**
	 * This class will place PDTable on left side and the DG tree on right side of dialog. This 
	 * will also add the panel to create new Drive group. The panel will be placed according to 
	 * the containers layout
	 */
	private SSCAdvancedDriveGroupSettings m_sscAdvancedDGSettings = null;

	@Override
	protected void reinitialise()
	{
		// The wizard data must hold "AdvanceConfigEngine" before this page is reinitialised.
		m_engine = (AdvanceConfigEngine)m_hmWizardData.get("AdvanceConfigEngine");
		m_adapterHelper =  AdvanceConfigEngine.getAdapterHelper();
		// The help file name depends on the adapter type.
		if( ((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
		{
			m_strHelpFileName = "MR_INTRODUCTION";
		}
		else
		{
			m_strHelpFileName = "IR_INTRODUCTION";
		}
		// The first visit builds the settings panels, which add a drive group node to the tree.
		// Later visits reuse them and attach this page as a tree model listener so that edits set
		// "DGsModified".
		if(m_sscAdvancedDGSettings == null)
		{
			
			m_sscAdvancedDGSettings = new SSCAdvancedDriveGroupSettings(m_engine, this);

			// Next starts disabled when the panels are first built.
			setNextButtonStatus(false);
		}
		else
		{
			m_sscAdvancedDGSettings.getDgTreePanel().getDriveGroupsTree().getModel().addTreeModelListener(this);
		}

		try
		{
			// register this class with the HelpConext class to handle the Help Context
			HelpContext.registerHelp(this);
		}
		catch (HelpException ex)
		{
			ex.printStackTrace();			
		}
	}

	/*
	 * @see GUI.venus.wizard.DefaultWizardPage#getPageID()
	 */
	@Override
	public String getPageID()
	{
		return "SSCDriveGroupCreationPage";
	}

	/*
	 * @see GUI.venus.wizard.DefaultWizardPage#getContentPanel()
	 */
	@Override
	public JPanel getContentPanel() 
	{
		return m_sscAdvancedDGSettings.getContentPanel();
	}

	/*
	 * @see GUI.venus.wizard.DefaultWizardPage#getTitle()
	 */
	@Override
	public String getTitle()
	{
		return Resource.getString("SSC_DRIVE_GROUP_SELECTION_PAGE_TITLE", 
										"Create Super Sized Cache Drive group");
	}

	/********************************************************/
	/****** Implementation of TreeModelListener methods *****/
	/*******************************************************/

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
	 */
	@Override
	public void treeNodesChanged(TreeModelEvent arg0)
	{
		//Set the datamodified flag to true so that data can be written
		m_hmWizardData.put("DGsModified", Boolean.TRUE);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
	 */
	@Override
	public void treeNodesInserted(TreeModelEvent arg0)
	{
		//Set the datamodified flag to true so that data can be written
		m_hmWizardData.put("DGsModified", Boolean.TRUE);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
	 */
	@Override
	public void treeNodesRemoved(TreeModelEvent arg0)
	{
		//Set the datamodified flag to true so that data can be written
		m_hmWizardData.put("DGsModified", Boolean.TRUE);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
	 */
	@Override
	public void treeStructureChanged(TreeModelEvent arg0)
	{
		//Set the datamodified flag to true so that data can be written
		m_hmWizardData.put("DGsModified", Boolean.TRUE);
	}

	/*
	 * @see GUI.venus.wizard.DefaultWizardPage#onNext()
	 */
	@Override
	public void onNext()
	{
		ArrayList pdList = null;
		PhysicalDriveHelper pdhelper = null;
		// Create span for all dgs in the tree which are not yet in the engine's
		// list of newly created dgs
		Span span = null;
		// get the root
		DefaultMutableTreeNode rootNode = m_sscAdvancedDGSettings.getDgTreePanel().getRootNode();
		// The root must have at least one child, or getChildAt(count - 1) throws.
		int count = rootNode.getChildCount();

		DefaultMutableTreeNode dgNode = (DefaultMutableTreeNode)rootNode.getChildAt(count -1);
		DriveGroup dgData = (DriveGroup)dgNode.getUserObject();		

		// Only the last node is checked for completeness. With 3 children and an incomplete last
		// one, indexes 0 and 1 are processed.
		int dgCount = count;

		// check the validity of last node added as child node
		if(!dgData.isCompleted()) {
			// ignore the last incomplete drive group
			dgCount--;
		}

		// get complete list of array for which configurationh 
		// is done first time
		List listArrays = m_engine.getNewlyCreatedDriveGroups();

		// now iterate throught the tree to get the dg's
		for(int index = 0; index <dgCount; index++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)rootNode.getChildAt(index);

			// the index position in the child
			// represents the order of the order of array
			// or the dg

			// cast to the dg object
			DriveGroup dg = (DriveGroup)childNode.getUserObject();

			// Groups already in the engine list are skipped, so going Back and then Next again
			// does not add a second span to them.
			if(listArrays != null && !listArrays.isEmpty()) { 
				// this drive group was already added, skip it
				if(listArrays.contains(dg)) {
					continue;
				}
			}

			// skip drive groups whose raid level is above 0x11
			if(dg.getRaidLevel() > 0x11) {
				continue;
			}

			pdList = new ArrayList();
			// add all PD to each drive group
			for(int pdCount =0; pdCount < childNode.getChildCount(); pdCount++) {
				// Every child of a drive group node holds a PhysicalDriveHelper. Child order
				// becomes drive order in the span.
				pdhelper = (PhysicalDriveHelper)((DefaultMutableTreeNode)childNode.getChildAt(pdCount)).getUserObject();
				pdList.add(pdhelper);
			}

			// Set the entire order of Pds
			// currently because supported spans are only 1
			// so order starts from 0, after this imp
			// of spans this will have to modified
				span = new Span(dg, pdList);
				// set the span id also for DG 
				span.setSpanId(m_engine.getArrayReference());

				// set the span in dg
				dg.addSpan(span);

				// The group is flagged as SSC before it enters the engine's list of new groups.
				dg.setisSSC(true);

				// add the dg to the engine's list of new drive groups
				m_engine.addNewDriveGroup(dg);
		}

		// Called last so that the next page sees the engine already updated.
		super.onNext();
	}

	/*
	 * @see GUI.venus.wizard.DefaultWizardPage#cleanUp()
	 */
	@Override
	public void cleanUp()
	{
		super.cleanUp();
	}

	/* (non-Javadoc)
	 * @see HelpInterface#getHelpPage()
	 */
	@Override
	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
}
