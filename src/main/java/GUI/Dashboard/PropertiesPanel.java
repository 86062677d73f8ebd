/*
 * Shows a summary of one adapter: its status with an icon, its enclosure, backplane, drive, drive
 * group and virtual drive counts, and a link that builds a server profile summary. The constructor
 * lays out the grid and then registers this panel with the adapter and its physical drives,
 * enclosures, logical drives and battery helper. update refreshes only the labels that an incoming
 * notification affects, after first re-reading the adapter from the notifying helper. Status
 * changes are also copied to a tab icon in the controller tabbed pane given through
 * setControllerTabbedPane.
 */
package GUI.Dashboard;

import GUIHelper.AdapterHelper;
import GUIHelper.BBUHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelServices.NotifyObject;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class PropertiesPanel extends JPanel implements Observer {
	private AdapterHelper m_adapHelper = null;
	// This is used to for updation of the Label
	private JLabel m_statusLabelValue = new JLabel();
	private JLabel m_enclosuresLabelValue = new JLabel();
	private JLabel m_backplanesLabelValue = new JLabel();
	private JLabel m_drivesLabelValue = new JLabel();
	private JLabel m_driveGroupsLabelValue = new JLabel();
	private JLabel m_virtualDrivesLabelValue = new JLabel();
	/**
	 * Stays null, with index 0, until setControllerTabbedPane is called; every status refresh in
	 * update calls setIconAt on it, so it must be set before those notifications arrive.
	 */
	private JTabbedPane m_ctrlTabbedPane = null;
	private int m_index = 0;

	/**
	 * Labels are built before observers are registered, so the fields that update writes to
	 * already hold their first values.
	 */
	public PropertiesPanel(AdapterHelper ah) {
		m_adapHelper = ah;
		updatePanel();
		addObservers();
	}

	private void updateAdapterHelper(AdapterHelper m) {
		m_adapHelper = m;
	}

	/**
	 * The value labels are fields reused across calls, so after a rebuild update keeps writing to
	 * the labels that are on screen.
	 */
	public void updatePanel() {
		// Labels for Status, Enclosure, Backplane
		removeAll();
		setBackground(Color.WHITE);
		TitledBorder l_propertiesHeading = new TitledBorder(new LineBorder(Color.LIGHT_GRAY, 1,
				true), Utils.Resource.getString("PROPERTIES_TEXT", "Properties"));
		l_propertiesHeading.setTitleColor(Color.BLACK);
		setBorder(l_propertiesHeading);
		// Components fill the grid row by row: six label and value pairs take 12 of the 14 cells,
		// and the profile link takes the 13th.
		setLayout(new GridLayout(7, 2, 5, 0));

		add(new JLabel(Utils.Resource.getString("STATUS_TEXT", "Status:"), m_adapHelper.getIcon(),
				SwingConstants.LEFT));
		m_statusLabelValue.setText(m_adapHelper.getDashboardStatusString());
		m_statusLabelValue.setHorizontalAlignment(SwingConstants.LEFT);
		m_statusLabelValue.setIcon(getImageIcon(m_adapHelper.getDashboardStatusIcon()));
		add(m_statusLabelValue);
		add(new JLabel(Utils.Resource.getString("ENCLOSURES_TEXT", "Enclosures:"),
				getImageIcon(Utils.Resource.getString("ENCLOSURE_IMAGE", "enclosure.png")),
				SwingConstants.LEFT));
		m_enclosuresLabelValue.setText(m_adapHelper.getEnclosureCount() + "");
		add(m_enclosuresLabelValue);
		add(new JLabel(Utils.Resource.getString("BACKPLANES_TEXT", "Backplanes:"),
				getImageIcon(Utils.Resource.getString("BACKPLANE_IMAGE", "backplane.png")),
				SwingConstants.LEFT));
		m_backplanesLabelValue.setText(m_adapHelper.getBackplaneCount() + "");
		add(m_backplanesLabelValue);

		// Display the physical drive count.
		add(new JLabel(Utils.Resource.getString("DRIVES_TEXT", "Drives:"), getImageIcon(Utils.Resource
				.getString("UNCONFIGURED_IMAGE", "unconfigured.png")), SwingConstants.LEFT));
		// The drive, drive group and virtual drive counts are array lengths read from the adapter
		// at build time.
		m_drivesLabelValue.setText(m_adapHelper.getPhysicalDrives().length + "");
		add(m_drivesLabelValue);

		add(new JLabel(Utils.Resource.getString("DRIVE_GROUPS_TEXT", "Drive groups:"),
				getImageIcon(Utils.Resource.getString("ARRAY_IMAGE", "array.png")), SwingConstants.LEFT));
		m_driveGroupsLabelValue.setText(m_adapHelper.getArrays().length + "");
		add(m_driveGroupsLabelValue);
		add(new JLabel(Utils.Resource.getString("VIRTUAL_DRIVES_TEXT", "Virtual drives:"),
				getImageIcon(Utils.Resource.getString("VOLUME_IMAGE", "volume.png")), SwingConstants.LEFT));

		m_virtualDrivesLabelValue.setText(m_adapHelper.getLogicalDrives().length + "");
		add(m_virtualDrivesLabelValue);

		String l_serverProfileTxt = Utils.Resource.getString("SERVER_PROFILE_TEXT",
				"View server profile");
		JLabel l_viewServerProfileBtn = new JLabel("<html><body>" + "&nbsp" + "&nbsp" + "&nbsp"
				+ "<a href=\"" + l_serverProfileTxt + "\">" + l_serverProfileTxt + "</a></body></html>");
		add(l_viewServerProfileBtn);
		// Each click builds the summary again from the current m_adapHelper, so it reflects the
		// adapter last set by update.
		l_viewServerProfileBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				String l_summary = "";
				ServerProfileSummaryGenerator l_serverProfileSummaryGen = new ServerProfileSummaryGenerator(
						m_adapHelper);
				l_summary = l_serverProfileSummaryGen.getSummaryServerProfile();
				@SuppressWarnings("unused")
				ServerProfileSummaryPanel l_serverProfileStatPanel = new ServerProfileSummaryPanel(
						l_summary);
			}
		});

		
	}

	/**
	 * Loads the image through the system class loader and returns null if anything throws; callers
	 * pass the result straight to a label or tab as its icon.
	 */
	public ImageIcon getImageIcon(String imageName) {
	
		

		try {
			Image image = Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(imageName));
			ImageIcon imageIcon = new ImageIcon(image);
			return imageIcon;
		} catch (Exception e) {
			return null;
		}
	}

	public void setControllerTabbedPane(JTabbedPane tabbedPane, int index) {
		m_ctrlTabbedPane = tabbedPane;
		m_index = index;
	}

	/**
	 * Also called from update on two adapter codes, so helpers that appear after construction
	 * start sending notifications here too.
	 */
	private void addObservers() {
		m_adapHelper.addObserver(this);
		PhysicalDriveHelper[] pd=null;
		EnclosureHelper[] enc=null;
		LogicalDriveHelper[] logi;
		
		pd = m_adapHelper.getPhysicalDrives();
		for (PhysicalDriveHelper pdi : pd) {
			pdi.addObserver(this);
		}
		enc = m_adapHelper.getEnclosures();
		for (EnclosureHelper e : enc) {
			e.addObserver(this);
		}
		logi = m_adapHelper.getLogicalDrives();
		for (LogicalDriveHelper l : logi) {
			l.addObserver(this);
		}
		// The battery helper can be absent, and it is registered only when getBBU returns one.
		BBUHelper bbu = m_adapHelper.getBBU();

		if(bbu != null)
			bbu.addObserver(this);

	}

	@SuppressWarnings("deprecation")
	public void update(Observable arg0, Object arg1) {
		// The payload is a NotifyObject, or null from a battery refresh, whose branch reads none.
		NotifyObject no = (NotifyObject) arg1;
		GUIHelperInterface info = (GUIHelperInterface) arg0;

		// Notify codes are handled relative to the event base
		if (info instanceof PhysicalDriveHelper) {
			
				// Every branch first takes the adapter from the notifier's parent, or from the
				// notifier itself, so counts and status are read from the adapter that raised the
				// event.
				updateAdapterHelper((AdapterHelper) info.getParent());
				switch (no.getNotifyCode() - 1056768) {
				// 91 and 112 refresh the three counts and then, with no break, fall through into
				// the 114 and 115 status refresh. Other physical-drive codes change nothing.
				case 91:
				case 112:
					m_drivesLabelValue.setText(m_adapHelper.getPhysicalDrives().length + "");
					m_drivesLabelValue.repaint();
					m_enclosuresLabelValue.setText(m_adapHelper.getEnclosureCount() + "");
					m_enclosuresLabelValue.repaint();
					m_backplanesLabelValue.setText(m_adapHelper.getBackplaneCount() + "");
					m_backplanesLabelValue.repaint();

				case 114:
				case 115:
					m_statusLabelValue.setText(m_adapHelper.getDashboardStatusString());
					m_statusLabelValue.setIcon(getImageIcon(m_adapHelper.getDashboardStatusIcon()));
					m_statusLabelValue.repaint();
					m_ctrlTabbedPane.setIconAt(m_index, getImageIcon(m_adapHelper.getDashboardStatusIcon()));
					m_ctrlTabbedPane.repaint();
					break;
				}
			} else if (info instanceof BBUHelper) {
				// Battery and enclosure notices refresh the status label and tab icon for any
				// code.
				updateAdapterHelper((AdapterHelper) info.getParent());
				m_statusLabelValue.setText(m_adapHelper.getDashboardStatusString());
				m_statusLabelValue.setIcon(getImageIcon(m_adapHelper.getDashboardStatusIcon()));
				m_statusLabelValue.repaint();
				m_ctrlTabbedPane.setIconAt(m_index, getImageIcon(m_adapHelper.getDashboardStatusIcon()));
				m_ctrlTabbedPane.repaint();
			} else if (info instanceof EnclosureHelper) {
				updateAdapterHelper((AdapterHelper) info.getParent());
				
				m_statusLabelValue.setText(m_adapHelper.getDashboardStatusString());
				m_statusLabelValue.setIcon(getImageIcon(m_adapHelper.getDashboardStatusIcon()));
				m_statusLabelValue.repaint();
				m_ctrlTabbedPane.setIconAt(m_index, getImageIcon(m_adapHelper.getDashboardStatusIcon()));
				m_ctrlTabbedPane.repaint();
			} else if (info instanceof LogicalDriveHelper) {
				updateAdapterHelper((AdapterHelper) info.getParent());
						
				// 81 refreshes the status only, while 138 and 139 refresh the drive group and
				// virtual drive counts; other codes change nothing.
				switch (no.getNotifyCode() - 1056768) {
				case 81:
					m_statusLabelValue.setText(m_adapHelper.getDashboardStatusString());
					m_statusLabelValue.setIcon(getImageIcon(m_adapHelper.getDashboardStatusIcon()));
					m_statusLabelValue.repaint();
					m_ctrlTabbedPane.setIconAt(m_index, getImageIcon(m_adapHelper.getDashboardStatusIcon()));
					m_ctrlTabbedPane.repaint();
					break;
				case 138: // LD Created
				case 139: // LD Deleted
					m_driveGroupsLabelValue.setText(m_adapHelper.getArrays().length + "");
					m_driveGroupsLabelValue.repaint();
					m_virtualDrivesLabelValue.setText(m_adapHelper.getLogicalDrives().length + "");
					m_virtualDrivesLabelValue.repaint();
					
					break;
				}
			} else if (info instanceof AdapterHelper) {
				updateAdapterHelper((AdapterHelper) info);
				// Adapter notices are compared as full codes without subtracting the base. Each of
				// the two handled codes registers observers again before refreshing its counts, so
				// helpers added with the change are also observed.
				if (no.getNotifyCode() == 1056769) {
				
					addObservers();
					m_driveGroupsLabelValue.setText(m_adapHelper.getArrays().length + "");
					m_driveGroupsLabelValue.repaint();
					m_virtualDrivesLabelValue.setText(m_adapHelper.getLogicalDrives().length + "");
					m_virtualDrivesLabelValue.repaint();
				} else if (no.getNotifyCode() == 1056770) {
				
					addObservers();
					m_drivesLabelValue.setText(m_adapHelper.getPhysicalDrives().length + "");
					m_drivesLabelValue.repaint();
					m_enclosuresLabelValue.setText(m_adapHelper.getEnclosureCount() + "");
					m_enclosuresLabelValue.repaint();
					m_backplanesLabelValue.setText(m_adapHelper.getBackplaneCount() + "");
					m_backplanesLabelValue.repaint();
				}
			
		}
	}
}
