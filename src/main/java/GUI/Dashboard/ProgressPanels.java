/*
 * Shows the virtual and physical drive operations of one adapter that currently report progress.
 * Each operation appears as a ProgressBars entry in a scrolling list, and each list has a heading
 * label with a running count. updatePanel rebuilds the layout and then calls refresh, which
 * reloads the drive helpers, fills both lists and registers this panel as an observer of each
 * drive. After that, update adds or removes single entries as drive notifications arrive, so
 * progHash and the two count fields must stay in step with what each list shows.
 */
package GUI.Dashboard;

import GUI.GroupShowProgressDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import KernelServices.NotifyObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProgressPanels extends JPanel implements Observer {
	private JPanel m_physicalPart = new JPanel(new GridLayout(0, 1, 0, 20));
	private JPanel m_virtualPart = new JPanel(new GridLayout(0, 1, 0, 20));
	/**
	 * These stay null until the first updatePanel, which replaces them with new scroll panes on
	 * every call.
	 */
	JScrollPane m_virtualScrollPane = null;
	JScrollPane m_physicalScrollPane = null;
	/**
	 * Element 0 is the heading text that goes before the count. Only when the array has exactly
	 * two elements does the first character of element 1 become the label's mnemonic, which moves
	 * focus to the scroll pane.
	 */
	private String[] m_virtualMnemonics = Utils.Resource.getResourceMnemonic(Utils.Resource.getString("VDOP_PROGRESS_TEXT", "(V)irtual drive operations in progress"));
	private String[] m_physicalMnemonics = Utils.Resource.getResourceMnemonic(Utils.Resource.getString("PDOP_PROGRESS_TEXT", "(P)hysical drive operations in progress"));
	// Has to keep track of how many progress panels are displayed for
	// updation of the labels
	JLabel m_virtualScrollPaneLabel = new JLabel();
	JLabel m_physicalScrollPaneLabel = new JLabel();
	/**
	 * Reset to the rebuilt totals in updateLDProgress and updatePDProgress, then moved up or down
	 * by one for each add or remove handled in update.
	 */
	private int m_prevVirtualCount = 0;
	private int m_prevPhysicalCount = 0;

	/**
	 * Snapshot taken in refresh; update never re-reads these arrays and works from the notifying
	 * helper instead.
	 */
	private LogicalDriveHelper[] logi;
	private PhysicalDriveHelper[] phys;
	private AdapterHelper m_adapterHelper;
	/**
	 * Maps each drive helper that has a visible bar to its ProgressBars, so a removal notice can
	 * find and detach the right widget.
	 */
	private Hashtable progHash = new Hashtable();

	public ProgressPanels(AdapterHelper ah) {
		updatePanel(ah);
	}

	private void updateAdapterHelper(AdapterHelper v) {
		m_adapterHelper = v;
	}
	
	/**
	 * This may be called again with another adapter: removeAll and the scroll-pane clearing drop
	 * the old layout before everything is rebuilt around the same list panels.
	 */
	public void updatePanel(AdapterHelper ah) {
	
	

		removeAll();
		updateAdapterHelper(ah);
		if (m_virtualScrollPane != null)
			m_virtualScrollPane.removeAll();
		if (m_physicalScrollPane != null)
			m_physicalScrollPane.removeAll();
		// Set some properties to this panel
		setBackground(Color.WHITE);
		// Single column of rows: virtual label at row 0, virtual list at rows 1 to 5, physical
		// label at row 6, physical list at rows 7 to 11, and the details link at rows 12 to 16.
		setLayout(new GridBagLayout());
		GridBagConstraints l_gbc = new GridBagConstraints();
		// Constraints for label Virtual drives operations in progress
		l_gbc.fill = GridBagConstraints.BOTH;
		l_gbc.anchor = GridBagConstraints.NORTHWEST;
		l_gbc.gridwidth = 1;

		m_virtualPart.setBackground(Color.WHITE);
		// A fresh scroll pane wraps the same m_virtualPart on each call, and the previous pane was
		// already detached by removeAll above.
		m_virtualScrollPane = new JScrollPane(m_virtualPart, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_virtualScrollPane.setPreferredSize(new Dimension(250, 60));
		if (m_virtualMnemonics.length == 2) {
			m_virtualScrollPaneLabel.setDisplayedMnemonic(m_virtualMnemonics[1].charAt(0));
			m_virtualScrollPaneLabel.setLabelFor(m_virtualScrollPane);
		}
		// Constraint to add scroll pane to this panel
		l_gbc.gridx = 0;
		l_gbc.gridy = 0;
		l_gbc.gridheight = 1;
		l_gbc.insets = new Insets(5, 5, 0, 5);
		add(m_virtualScrollPaneLabel, l_gbc);
		l_gbc.gridx = 0;
		l_gbc.gridy = 1;
		l_gbc.gridheight = 5;
		l_gbc.insets = new Insets(5, 5, 0, 5);
		add(m_virtualScrollPane, l_gbc);

		// Scroll pane for physical drive operations in progress
		m_physicalPart.setBackground(Color.WHITE);
		m_physicalScrollPane = new JScrollPane(m_physicalPart, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_physicalScrollPane.setPreferredSize(new Dimension(250, 60));
		if (m_physicalMnemonics.length == 2) {
			m_physicalScrollPaneLabel.setDisplayedMnemonic(m_physicalMnemonics[1].charAt(0));
			m_physicalScrollPaneLabel.setLabelFor(m_physicalScrollPane);
		}
		l_gbc.gridx = 0;
		l_gbc.gridy = 6;
		l_gbc.gridheight = 1;
		l_gbc.insets = new Insets(5, 5, 0, 5);
		add(m_physicalScrollPaneLabel, l_gbc);
		l_gbc.gridx = 0;
		l_gbc.gridy = 7;
		l_gbc.gridheight = 5;
		l_gbc.insets = new Insets(5, 5, 0, 5);
		add(m_physicalScrollPane, l_gbc);
		// Link for More details
		l_gbc.gridx = 0;
		l_gbc.gridy = 12;
		l_gbc.gridheight = 5;
		l_gbc.insets = new Insets(5, 5, 5, 5);
		String l_moreDetailsTxt = Utils.Resource.getString("MORE_DETAILS_TEXT", "More details");
		JLabel l_moreDetailsBtn = new JLabel("<html><body><a href=\"" + l_moreDetailsTxt + "\">"
				+ l_moreDetailsTxt + "</a></body></html>");
		// Each click builds a progress dialog for the adapter's parent, which must be a
		// ServerObjectHelper or the cast throws ClassCastException.
		l_moreDetailsBtn.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				@SuppressWarnings("unused")
				GroupShowProgressDialog l_showProgressGrp = new GroupShowProgressDialog(
						(ServerObjectHelper) m_adapterHelper.getParent());
			}
		});
		add(l_moreDetailsBtn, l_gbc);
		// Runs last so that the count texts set during refresh go to labels that are already in
		// the layout.
		refresh();
		
	
	
	}

	private void updateLDProgress() {
		
		// Counts only logical drives whose getProgressInfo is non-null. A helper that throws is
		// skipped and not counted; for example, three drives with one in progress give the heading
		// ": 1".
		int count = 0;
		m_virtualPart.removeAll();
		for (int i = 0; i < logi.length; i++) {
			try {
				if (logi[i].getProgressInfo() != null) {
					ProgressBars p = new ProgressBars(logi[i]);
					progHash.put(logi[i], p);
					m_virtualPart.add(p);
					count++;
				}
			} catch (Exception e) {
			}
		}
		// This overwrites any count built up by earlier update calls, so the heading matches the
		// rebuilt list.
		m_prevVirtualCount = count;

		m_virtualScrollPaneLabel.setText(m_virtualMnemonics[0] + ": " + m_prevVirtualCount);
		m_virtualPart.validate();
		m_virtualPart.repaint();
	
	}

	private void updatePDProgress() {
		
		// Update the Physical Drive Operations in progress panel
		int pdCount = 0;
		m_physicalPart.removeAll();
		for (int i = 0; i < phys.length; i++) {
			try {
				if (phys[i].getProgressInfo() != null) {
					
					ProgressBars p2 = new ProgressBars(phys[i]);
					progHash.put(phys[i], p2);

					m_physicalPart.add(p2);
					pdCount++;
				}
			} catch (Exception e) {
			}
		}
		m_prevPhysicalCount = pdCount;
		m_physicalScrollPaneLabel.setText(m_physicalMnemonics[0] + ": " + m_prevPhysicalCount);
		m_physicalPart.validate();
		m_physicalPart.repaint();
	
	}

	/**
	 * Both groups of codes act only on the notifying helper. Codes outside the two groups change
	 * nothing, and any exception thrown inside the switch is dropped.
	 */
	public void update(Observable arg0, Object arg1) {
		ProgressBars p = null;
		// Notify codes are handled relative to the event base
		int code = ((NotifyObject) arg1).getNotifyCode() - 1056768;
		
		
		GUIHelperInterface info = (GUIHelperInterface) arg0;
		try {
		switch (code) {
		case 46:
		case 48:
		case 49:
		case 51:
		case 56:
		case 58:
		case 59:
		case 61:
		case 62:
		case 67:
		case 68:
		case 72:
		case 74:
		case 75:
		case 98:
		case 100:
		case 101:
			
		case 102:
		case 107:
		case 277:
		case 278:
		case 282:
		case 293:
		case 294:
		case 295:
			// these are the notifications to be received by the progressbars
			// to be removed.
			if (progHash.containsKey(arg0) == true) {
				// Removal happens only for a helper that already has a bar, so a repeated or stray
				// removal notice leaves the counts unchanged.
				p = (ProgressBars) progHash.get(arg0);
				p.remove();
				
				if (arg0 instanceof LogicalDriveHelper) {
					m_prevVirtualCount--;
					m_virtualScrollPaneLabel.setText(m_virtualMnemonics[0] + ": "
							+ m_prevVirtualCount);
					m_virtualScrollPaneLabel.repaint();
					m_virtualPart.remove(p);
				} else if (arg0 instanceof PhysicalDriveHelper) {
					m_prevPhysicalCount--;
					m_physicalScrollPaneLabel.setText(m_physicalMnemonics[0] + ": "
							+ m_prevPhysicalCount);
					m_physicalScrollPaneLabel.repaint();
					m_physicalPart.remove(p);
				}
				// The entry is dropped after the widget is detached, so a later start notice for
				// the same helper builds a new bar.
				progHash.remove(arg0);
				validate();
				repaint();
				
			} 
			break;
		case 52:
		case 53:
		case 65:
		case 66:
		case 69:
		case 71:
		case 77:
		case 80:
		case 94:
		case 103:
		case 105:
		case 106:
		case 276:
		case 279:
		case 280:
		case 281:
			// these are the events for which a progressbar need to be added.
			if (info.getProgressInfo() != null) {
				if (progHash.containsKey(arg0) == false) {
					p = new ProgressBars((GUIHelperInterface) arg0);
					progHash.put(arg0, p);
					if (arg0 instanceof LogicalDriveHelper) {
						m_prevVirtualCount++;
						m_virtualScrollPaneLabel.setText(m_virtualMnemonics[0] + ": "
								+ m_prevVirtualCount);
						m_virtualScrollPaneLabel.repaint();
						m_virtualPart.add(p);
						m_virtualPart.validate();
						m_virtualPart.repaint();
					} else if (arg0 instanceof PhysicalDriveHelper) {
						m_prevPhysicalCount++;
						m_physicalScrollPaneLabel.setText(m_physicalMnemonics[0] + ": "
								+ m_prevPhysicalCount);
						m_physicalScrollPaneLabel.repaint();
						m_physicalPart.add(p);

						m_physicalPart.validate();
						m_physicalPart.repaint();
					}
					
				}
			}
			break;
		}
		}catch (Exception e) {
		}
		

	}	
	
	/**
	 * progHash is cleared first because updateLDProgress and updatePDProgress put fresh bars into
	 * it. Observers are registered after the lists are built, on every call.
	 */
	private void refresh() {
		
		progHash.clear();
		logi=m_adapterHelper.getLogicalDrives();
		phys=m_adapterHelper.getPhysicalDrives();
		
		updateLDProgress();
		updatePDProgress();
	
		
		// Register for notifications
		for (int i = 0; i < logi.length; i++) {
			logi[i].addObserver(this);
			}
			for (int i = 0; i < phys.length; i++) {
				phys[i].addObserver(this);
			
		}
	}
	

}
