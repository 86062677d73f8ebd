package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * This class will place PDTable on left side and the DG tree on right side of dialog. This 
 * will also add the panel to create new Drive group. The panel will be placed according to the 
 * containers layout
 * 
 */
public class SSCAdvancedDriveGroupSettings
{
	private AdapterHelper m_AdapterHelper = null;
	private DefaultWizardPage m_defWizardPage = null;
	
	// This is the JPanel which contains the pdtable, create new dg and 
	// dg tree. This will be placed on the wizard page
	private JPanel m_contentPanel = null;
	
	private SSCPDTableToTreePanel m_pdTableToTreePanel = null;
	
	// Contains DG Tree and create new dg panel
	private SSCDriveGroupsTreePanel m_dgTreePanel = null;

	private AdvanceConfigEngine		m_engine = null;

	// constructor
	public SSCAdvancedDriveGroupSettings(AdvanceConfigEngine engine, 
											DefaultWizardPage defWizardPage)
	{
		m_engine = engine;

		m_AdapterHelper =  AdvanceConfigEngine.getAdapterHelper();

		m_defWizardPage = defWizardPage;
		// Runs inside the constructor, so the engine, adapter helper and wizard page must be
		// assigned before this call.
		initialise();  // initialise the panel
	}

	/*
	 * Place the panel on dialog
	 */
	public void initialise()
	{
		// The tree panel is built first because the PD table panel is given it and cannot be
		// created without it.
		m_dgTreePanel = new SSCDriveGroupsTreePanel(m_AdapterHelper, m_defWizardPage);

		m_pdTableToTreePanel = new SSCPDTableToTreePanel(m_engine, m_dgTreePanel, m_defWizardPage);
		
		// add the drive group node to tree panel 
		m_dgTreePanel.addDriveGroupNodeToTree();
		// content panel which contains pdtable and DG tree
		m_contentPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		try
		{
			// Changes the look and feel for the whole application. Any failure is ignored and the
			// current look and feel stays in use.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e)
		{
		}
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0,10,0,0);
		gbc.gridy = 0;
		gbc.gridx = 0;

		m_contentPanel.add(m_pdTableToTreePanel, gbc);

		// add the dg tree panel

		gbc.gridy = 0;
		// Both panels share row 0, so the PD table in column 0 sits to the left of the drive group
		// tree in column 1.
		gbc.gridx = 1;
		
		m_contentPanel.add(m_dgTreePanel, gbc);
		
		// currently create mode of dg tree 
		// is RAID0
		DriveGroup dg = (DriveGroup)m_dgTreePanel.getLastDgNode().getUserObject();
		
		// by default RAID0 will be set
		dg.setRaidLevel((byte)0x00);
	}

	public JPanel getContentPanel()
	{
		return m_contentPanel;
	}

	public SSCDriveGroupsTreePanel getDgTreePanel()
	{
		return m_dgTreePanel;
	}
}
