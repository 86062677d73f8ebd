/*
 * Swing panel for the Modify SSC summary page. The left column shows the current SSC id, drive
 * name, capacity and drive count, read from the device objects. The right column shows the
 * generated post-change text in a read-only scrolling text area. The constructor stores the
 * logical drive, takes its first array and builds the layout at once, so the current values are
 * captured only then. setSummary later swaps the right-hand text without rebuilding anything.
 */
package GUI.venus.configuration.ModifySSC;

import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ModifySSCSummaryPanel extends JPanel
{
	private LogicalDriveHelper m_ldHelper = null;
	private ArrayHelper m_arrayHelper = null;
	
	private JTextArea m_taReconSummary = null;
	
	/**
	 * Holds the text passed to the constructor; setSummary does not change it, so getSummary keeps
	 * returning the first summary.
	 */
	private String m_strReconSummary = null;
	
	public ModifySSCSummaryPanel(LogicalDriveHelper ldHelper, String reconSummary)
	{
		super();
		m_ldHelper = ldHelper;
		m_arrayHelper = ldHelper.getArrays()[0];
		m_strReconSummary = reconSummary;
		buildPanel();
	}
	
	public void buildPanel()
	{		
		// Rows from the top: a header across both columns, the summary label, the current and
		// post-change headings, then the two summaries side by side.
		this.setLayout( new GridBagLayout() );
				
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets( 10, 20, 10, 10 ); 
		// The header spans both columns; gridwidth goes back to 1 for every later row.
		gbc.gridwidth = 2;
		JLabel labHeader = new JLabel( Resource.getString("LABEL_RECONFIG_PAGE_HEADING") );
		add( labHeader, gbc );

		gbc.gridwidth = 1;
		gbc.insets = new Insets( 0, 20, 10, 10 ); 
		gbc.gridy = 1;
		JLabel labSummary = new JLabel( Resource.getString("LABEL_RECONFIG_SUMMARY") );
		add( labSummary, gbc );
		
		gbc.gridx = 0;
		gbc.gridy = 2;			
		JLabel labCurrSettings = new JLabel( Resource.getString("LABEL_CURRENT_SETTINGS") );
		add( labCurrSettings, gbc );
					
		gbc.gridx = 1;
		JLabel labPostSettings = new JLabel( Resource.getString("LABEL_POST_MODI_SETTINGS") );
		add( labPostSettings, gbc );
						
		gbc.gridx = 0;
		gbc.gridy = 3;
		// The large bottom inset leaves space under the final row.
		gbc.insets = new Insets( 0, 20, 100, 10 );
		JPanel panelCurrentSummary = getCurrentSummaryPanel();
		add( panelCurrentSummary, gbc );	
					
		gbc.gridx = 1;
		// Six rows by fifty columns sets the preferred size; longer text scrolls instead of
		// widening the page.
		m_taReconSummary = new JTextArea( m_strReconSummary, 6, 50 );
		m_taReconSummary.setEditable( false );
		JScrollPane scrollableReconSummary = new JScrollPane( 
												m_taReconSummary, 
												JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
												JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ); 
		add( scrollableReconSummary, gbc );		
	}
	private JPanel getCurrentSummaryPanel()
	{
		JPanel panelCurrentSummary = new JPanel( new GridBagLayout() );
		
		GridBagConstraints gbc = new GridBagConstraints();
		// Labels go in column 0 and values in column 1, one pair per row; rows 0, 2, 3 and 4 are
		// used.
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		gbc.gridx = gbc.gridy = 0;
		gbc.insets = new Insets( 10, 0, 10, 10 );
		JLabel labDGName = new JLabel( Resource.getString("SUMMARY_TEXT_SSC_NAME", "SSC name") );
		panelCurrentSummary.add( labDGName, gbc );
		
		gbc.gridx = 1; 
		labDGName = new JLabel( "SSC " + ((SASArray)m_arrayHelper.getDeviceObject()).getID() );
		panelCurrentSummary.add( labDGName, gbc );
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		JLabel labVDName = new JLabel( Resource.getString("SUMMARY_TEXT_SSCD_NAME", "SSCD Name : ") );
		panelCurrentSummary.add( labVDName, gbc );		
		
		gbc.gridx = 1;
		labVDName = new JLabel( ((SASLogicalDrive)m_ldHelper.getDeviceObject()).getName() );
		panelCurrentSummary.add( labVDName, gbc );	
		
		gbc.gridx = 0;
		gbc.gridy = 3;
		JLabel labTotalCapacityMsg = new JLabel( Resource.getString("SUMMARY_TEXT_TOTAL_CAPACITY") );
		panelCurrentSummary.add( labTotalCapacityMsg, gbc );
		
		gbc.gridx = 1;
		JLabel labTotalCapacity = new JLabel( getDriveGroupCapacity() );
		panelCurrentSummary.add( labTotalCapacity, gbc );
		
		gbc.gridx = 0;
		gbc.gridy = 4;
		JLabel labNoOfDrivesSelected = new JLabel( Resource.getString("LABEL_RECONFIG_SUMMARY_NO_DRIVES") );
		panelCurrentSummary.add( labNoOfDrivesSelected, gbc );
	
		gbc.gridx = 1;
		JLabel labNoOfDrives = new JLabel( m_arrayHelper.getPhysicalDrives().length + "" );
		panelCurrentSummary.add( labNoOfDrives, gbc );
		
		return panelCurrentSummary;
	}
	public void setSummary( String reconSummary )
	{
		// Ignores the call until buildPanel has created the text area.
		if( m_taReconSummary != null )
			m_taReconSummary.setText( reconSummary );
	}
	public String getSummary()
	{
		return m_strReconSummary;
	}
	
	private String getDriveGroupCapacity()
	{
		MR_ARRAY arrayInformation = ((SASArray)m_arrayHelper.getDeviceObject()).getInformation();
		// Capacity is the drive count times the per-drive size the array reports; for example, 4
		// drives of 500 give 2000 before getConvertedSize formats it.
		long ulVDSizeInMB = arrayInformation.getnumDrives() * arrayInformation.getsize(); 		
		return ( KernelConstants.getConvertedSize( ulVDSizeInMB ) );
	} 
}
