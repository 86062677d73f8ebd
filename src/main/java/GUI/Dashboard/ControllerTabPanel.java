/*
 * Lays out the six dashboard boxes for one adapter in a grid of two rows and three columns, placed
 * at the leading edge of the panel. addPanels creates each box on its first call; on later calls
 * it asks the existing box to refresh itself, so the same instances are added again after
 * removeAll.
 */
package GUI.Dashboard;

import GUIHelper.AdapterHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ControllerTabPanel extends JPanel {
	private AdapterHelper m_adapHelper = null;
	private PropertiesPanel m_PropertiesPanel = null;
	private UsagePanel m_UsagePanel = null;
	private BackgroundOperationsPanel m_BackgroundOperationsPanel = null;
	private FeaturesPanel m_FeaturesPanel = null;
	private ActionsPanel m_ActionsPanel = null;
	private HelpPanel m_HelpPanel = null;

	public ControllerTabPanel(AdapterHelper adapHelper) {
		m_adapHelper = adapHelper;

		addPanels();
	}

	public void addPanels() {
		removeAll();

		setBackground(Color.WHITE);
		setLayout(new BorderLayout());
		// The grid fills row by row: properties, usage and background operations on top, then
		// features, actions and help.
		JPanel gridPanel = new JPanel(new GridLayout(2, 3, 10, 10));
		gridPanel.setBackground(Color.WHITE);
		if (m_PropertiesPanel == null)
			m_PropertiesPanel = new PropertiesPanel(m_adapHelper);
		else
			m_PropertiesPanel.updatePanel();

		if (m_UsagePanel == null)
			m_UsagePanel = new UsagePanel(m_adapHelper);
		else
			m_UsagePanel.updatePanel();

		if (m_BackgroundOperationsPanel == null)
			m_BackgroundOperationsPanel = new BackgroundOperationsPanel(
					m_adapHelper);
		else
			m_BackgroundOperationsPanel.updatePanel();

		if (m_FeaturesPanel == null)
			m_FeaturesPanel = new FeaturesPanel(m_adapHelper);
		else
			m_FeaturesPanel.updatePanel();

		if (m_ActionsPanel == null)
			m_ActionsPanel = new ActionsPanel(m_adapHelper);
		else
			m_ActionsPanel.updatePanel();

		if (m_HelpPanel == null)
			m_HelpPanel = new HelpPanel(m_adapHelper);
		else
			m_HelpPanel.updatePanel();

		gridPanel.add(m_PropertiesPanel);
		gridPanel.add(m_UsagePanel);
		gridPanel.add(m_BackgroundOperationsPanel);
		gridPanel.add(m_FeaturesPanel);
		gridPanel.add(m_ActionsPanel);
		gridPanel.add(m_HelpPanel);

		add(gridPanel, BorderLayout.BEFORE_LINE_BEGINS);
	}

	/**
	 * Passes the enclosing tab pane and this panel's tab index on to the properties box; this
	 * relies on addPanels having already run, which the constructor ensures.
	 */
	public void setControllerTabbedPane(JTabbedPane table, int index) {
		m_PropertiesPanel.setControllerTabbedPane(table, index);
	}

}
