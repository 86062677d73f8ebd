/*
 * Lays out a read-only page that sets the drive group's current settings beside a summary text of
 * the settings after the change. The constructor stores the helpers and the text and builds every
 * component at once. getCurrentSummaryPanel reads the RAID level and name from the logical drive,
 * and the group number, capacity and drive count from the first array helper. setReconSummary
 * later replaces only the text on the right.
 */
package GUI.venus.configuration.reconfiguration;

import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.SASLogical.SASLogicalDrive;

import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the current settings of the drive group on the left and the reconfiguration summary text
 * on the right.
 */
public class ReconfigurationSummaryPanel extends JPanel
{
	private LogicalDriveHelper m_ldHelper = null;
	private ArrayHelper m_arrayHelper = null;

	private JTextArea m_taReconSummary = null;

	private String m_strReconSummary = null;

	public ReconfigurationSummaryPanel(LogicalDriveHelper ldHelper, String reconSummary)
	{
		super();
		m_ldHelper = ldHelper;
		// Only the first array is used for the group name, capacity and drive count, so getArrays
		// must return at least one entry.
		m_arrayHelper = ldHelper.getArrays()[0];
		m_strReconSummary = reconSummary;
		buildPanel();
	}

	private void buildPanel()
	{
		this.setLayout( new GridBagLayout() );

		GridBagConstraints gbc = new GridBagConstraints();

		// Row 0 holds the heading across both columns and rows 1 and 2 hold labels; row 3 has the
		// current settings on the left and the summary text on the right.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 10, 20, 10, 10 );
		gbc.gridwidth = 2;
		add( new JLabel( Resource.getString("LABEL_RECONFIG_PAGE_HEADING") ), gbc );

		gbc.gridwidth = 1;
		gbc.insets = new Insets( 0, 20, 10, 10 );
		gbc.gridy = 1;
		add( new JLabel( Resource.getString("LABEL_RECONFIG_SUMMARY") ), gbc );

		gbc.gridy = 2;
		add( new JLabel( Resource.getString("LABEL_CURRENT_SETTINGS") ), gbc );

		gbc.gridx = 1;
		add( new JLabel( Resource.getString("LABEL_POST_MODI_SETTINGS") ), gbc );

		gbc.gridx = 0;
		gbc.gridy = 3;
		// The large bottom inset on row 3 leaves room below both panels.
		gbc.insets = new Insets( 0, 20, 100, 10 );
		add( getCurrentSummaryPanel(), gbc );

		gbc.gridx = 1;
		// Six rows by fifty columns, read-only; the scroll pane adds bars only when the text is
		// larger.
		m_taReconSummary = new JTextArea( m_strReconSummary, 6, 50 );
		m_taReconSummary.setEditable( false );
		add( new JScrollPane( m_taReconSummary,
								JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
								JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ), gbc );
	}

	private JPanel getCurrentSummaryPanel()
	{
		JPanel panelCurrentSummary = new JPanel( new GridBagLayout() );
		SASLogicalDrive sasLD = (SASLogicalDrive)m_ldHelper.getDeviceObject();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 10, 0, 10, 10 );

		// Level 17 is shown as RAID 1, as on the other reconfiguration pages.
		byte currentPRL = sasLD.getInformation().getldConfig().getparams().getPRL();
		if(currentPRL == 17)
			currentPRL = 1;

		String[][] rows = {
			{ Resource.getString("SUMMARY_TEXT_DG_NAME"), Resource.getString("DRIVE_GROUP_TEXT") + " " + m_arrayHelper.getDeviceObject().getID() },
			{ Resource.getString("SUMMARY_TEXT_RAID_LEVEL"), Resource.getString("LABEL_RAID_TEXT") + " " + currentPRL },
			{ Resource.getString("LABEL_RECONFIG_SUMMARY_VD_NAME"), sasLD.getName() },
			{ Resource.getString("SUMMARY_TEXT_TOTAL_CAPACITY"), getDriveGroupCapacity() },
			{ Resource.getString("LABEL_RECONFIG_SUMMARY_NO_DRIVES"), m_arrayHelper.getPhysicalDrives().length + "" } };

		// Row i puts its label in column 0 and its value in column 1.
		for(int i = 0; i < rows.length; i++)
		{
			gbc.gridy = i;
			gbc.gridx = 0;
			panelCurrentSummary.add( new JLabel( rows[i][0] ), gbc );
			gbc.gridx = 1;
			panelCurrentSummary.add( new JLabel( rows[i][1] ), gbc );
		}
		return panelCurrentSummary;
	}

	public void setReconSummary( String reconSummary )
	{
		// Only the text area changes; m_strReconSummary keeps the text given to the constructor.
		if( m_taReconSummary != null )
			m_taReconSummary.setText( reconSummary );
	}

	/**
	 * Returns the first array helper's total capacity text as it is.
	 */
	private String getDriveGroupCapacity()
	{
		// the usable capacity at the current RAID level, as the drive group's properties and the
		// settings after the change give it
		return m_arrayHelper.getTotalCapacity();
	}
}
