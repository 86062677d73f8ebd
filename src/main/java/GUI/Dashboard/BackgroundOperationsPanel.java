/*
 * Shows the adapter's background operations inside a titled box by placing one ProgressPanels
 * instance in the centre of a BorderLayout.
 */
package GUI.Dashboard;

import GUIHelper.AdapterHelper;

import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * This class add the progress panel to the view.
 */

public class BackgroundOperationsPanel extends JPanel {

	private AdapterHelper m_adapHelper = null;
	private ProgressPanels m_progPanels = null;

	/**
	 * Create the progress panel
	 */
	public BackgroundOperationsPanel(AdapterHelper adapHelper) {
		m_adapHelper = adapHelper;

		updatePanel();
	}

	/**
	 * add the panel to the dashboard
	 */
	public void updatePanel() {
		removeAll();

		setBackground(Color.WHITE);
		TitledBorder titlebdr = new TitledBorder(new LineBorder(Color.LIGHT_GRAY,
				1, true), Resource.getString("BACKGROUND_OPERATIONS_TEXT",
				"Background Operations"));// Border
		titlebdr.setTitleColor(Color.BLACK);
		setBorder(titlebdr);
		setLayout(new BorderLayout());

		// The ProgressPanels is created once and refreshed in place on later calls, so repeated
		// updates keep the same child, which removeAll detaches and the add below attaches again.
		if (m_progPanels == null) {

			m_progPanels = new ProgressPanels(m_adapHelper);
		} else {
			m_progPanels.updatePanel(m_adapHelper);
		}

		add(m_progPanels, BorderLayout.CENTER);
	}

}
