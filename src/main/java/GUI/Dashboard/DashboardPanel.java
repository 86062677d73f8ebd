/*
 * Builds the dashboard's tab pane with one tab per adapter from the server helper. Each tab holds
 * a fresh ControllerTabPanel in a scroll pane and is titled with the adapter's text and its status
 * icon. With no adapters the pane is empty. updateControllerTabs replaces the whole content and
 * the tab pane on each call, so getControllerTabbedPane returns the pane from the latest build.
 */
package GUI.Dashboard;

import GUI.MainFrame;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This panel holds the controller tabs.
 */

public class DashboardPanel extends JPanel {
	private ServerObjectHelper m_servObjHelper = null;
	JTabbedPane m_controllerTabbedPane = null;

	public DashboardPanel(ServerObjectHelper servObjHelper) {
		m_servObjHelper = servObjHelper;

		updateControllerTabs(m_servObjHelper);
	}

	public ServerObjectHelper getServerObjectHelper() {
		return m_servObjHelper;
	}

	public void updateControllerTabs(ServerObjectHelper servObjHelper) {
		removeAll();

		m_servObjHelper = servObjHelper;

		setBackground(Color.WHITE);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		AdapterHelper adaphelpers[] = m_servObjHelper.getAdapterHelpers();
		int len = adaphelpers.length;
		ControllerTabPanel controllerbtbpnl[] = new ControllerTabPanel[len];
		m_controllerTabbedPane = new JTabbedPane();
		for (int iCtr = 0; iCtr < len; iCtr++) {
			controllerbtbpnl[iCtr] = new ControllerTabPanel(adaphelpers[iCtr]);
			// Tabs are 450 pixels tall unless the screen is short. Example: a screen 768 pixels
			// high gives 768 - 320 = 448, which is below 450, so the height becomes 768 - 372 =
			// 396 and the vertical scroll bar is always shown.
			int height = 450;

			JScrollPane scrollPane = new JScrollPane(controllerbtbpnl[iCtr]);
			if ((MainFrame.SCREEN_SIZE.height - 320) < 450) {
				// on low display resolutions shrink the tab and show it in a
				// scrollable panel
				height = MainFrame.SCREEN_SIZE.height - (400- 28);
				scrollPane
						.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			}

			// Screens narrower than 1046 pixels, such as 1024, always show the horizontal scroll
			// bar.
			if (MainFrame.SCREEN_SIZE.width < (770 + 276)) {
				scrollPane
						.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			}

			scrollPane.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width,
					height));
			scrollPane.setBackground(Color.WHITE);
			String controllerLabel = Resource.getString("CONTROLLER_TEXT",
					"Controller:")
					+ " " + adaphelpers[iCtr].getText();
			m_controllerTabbedPane.addTab(controllerLabel,
					getImageIcon(adaphelpers[iCtr].getDashboardStatusIcon()),
					scrollPane, controllerLabel);

			// Each tab panel receives this pane and its own index, which it passes on to its
			// properties box.
			controllerbtbpnl[iCtr].setControllerTabbedPane(m_controllerTabbedPane,
					iCtr);
		}

		m_controllerTabbedPane
				.setPreferredSize(new Dimension(
						MainFrame.SCREEN_SIZE.width,
						m_controllerTabbedPane.getPreferredSize().height));
		mainPanel.add(m_controllerTabbedPane, BorderLayout.WEST);

		// Add all the panels to this panel
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.NORTH);

	}

	public JTabbedPane getControllerTabbedPane() {
		return m_controllerTabbedPane;
	}

	/**
	 * Loads the icon from the system class path; any exception returns null, and a tab added with
	 * a null icon simply has no icon.
	 */
	public ImageIcon getImageIcon(String strIconName) {
		try {
			return (new ImageIcon(Toolkit.getDefaultToolkit().getImage(
					ClassLoader.getSystemResource(strIconName))));
		} catch (Exception e) {
			return null;
		}
	}

}
