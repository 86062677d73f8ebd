/*
 * Builds the post-change summary text for a Modify SSC request from one logical drive, a mode and
 * a list of selected drives. getModifySSCSummary first works out which drives the group will hold
 * afterwards: it adds the selected drives in mode 1 and drops them in mode 2. It then writes the
 * SSC name, drive name, capacity and drive count as tab-separated lines. Capacity is the drive
 * count times the smallest coerced size, which getMinCapacity finds. All inputs are fixed at
 * construction, so a changed selection needs a new instance.
 */
package GUI.venus.configuration.ModifySSC;

import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

public class ModifySSCSummaryGenerator {
	
	private static final String NEW_LINE = "\n";
	private static final String TABS_2 = "\t";
	private static final String TABS_3 = "\t\t";
	
	private LogicalDriveHelper m_ldHelper = null;
	/**
	 * Only 1 (add) and 2 (remove) fill the post-change drive list, and the capacity and count
	 * lines later need that list filled.
	 */
	private int m_iSelectedMode = -1;
	private PhysicalDriveHelper[] m_pdHelpers = null;
	
	public ModifySSCSummaryGenerator(LogicalDriveHelper ldHelper, int selectedMode,	PhysicalDriveHelper[] pdHelpers)
	{
		m_ldHelper = ldHelper;
		m_iSelectedMode = selectedMode;
		m_pdHelpers = pdHelpers;
	}
	public String getModifySSCSummary() {
		PhysicalDriveHelper[] reconStatePDs = null;
		PhysicalDriveHelper[] currentPDs = m_ldHelper.getPDListInLd();
		
		// mode 1: add SSDs
		if( m_iSelectedMode == 1 )
		{
			// Current drives come first, then the added ones: 3 current plus 2 selected gives a
			// 5-slot array filled at indices 0-2, then 3-4.
			reconStatePDs = new PhysicalDriveHelper[ currentPDs.length + m_pdHelpers.length ];
			System.arraycopy( currentPDs, 0, reconStatePDs, 0, currentPDs.length );
			System.arraycopy( m_pdHelpers, 0, reconStatePDs, currentPDs.length, m_pdHelpers.length );
		}
		// mode 2: remove SSDs
		else if( m_iSelectedMode == 2 ) 
		{
			// Sizing assumes every drive to remove matches one drive in the current list by
			// equals, so the kept drives exactly fill the array.
			reconStatePDs = new PhysicalDriveHelper[ currentPDs.length - m_pdHelpers.length ];
			
			// seggregate the PDs for the Remove PD case...
			byte bReconStatePDsIndex = 0;
			for( int currentPDsIndex = 0; currentPDsIndex < currentPDs.length; currentPDsIndex++) 
			{    
				PhysicalDriveHelper currentPD = currentPDs[currentPDsIndex];
				 
				boolean bIsPDRemoved = false;  
				for(int removePDIndex = 0; removePDIndex < m_pdHelpers.length; removePDIndex++)  {
					PhysicalDriveHelper pdRemoved = m_pdHelpers[removePDIndex];
					if( pdRemoved.equals( currentPD ) ) {    
						bIsPDRemoved = true;    
						break;   
					} 
				}
				
				if( !bIsPDRemoved ) 
				{
					reconStatePDs[bReconStatePDsIndex++] = currentPD;   
				}  							
			}
		}
		
		// Only the first array of the logical drive is named in the summary.
		ArrayHelper array = m_ldHelper.getArrays()[0];
		
		StringBuffer summaryText = new StringBuffer(); 
		summaryText.append(Resource.getString("SUMMARY_TEXT_SSC_NAME", "SSC name") );
		summaryText.append(TABS_2);
		summaryText.append(Resource.getString("LABEL_SSC", "SSC") );
		summaryText.append(": ");
		summaryText.append(array.getDeviceObject().getID());
		summaryText.append(NEW_LINE);
		
		summaryText.append(NEW_LINE);
		summaryText.append(Resource.getString("SUMMARY_TEXT_SSCD_NAME", "SSCD Name") );
		summaryText.append(TABS_2 ); 
		summaryText.append( ((SASLogicalDrive)m_ldHelper.getDeviceObject()).getName() );
		summaryText.append(NEW_LINE);    
		summaryText.append(NEW_LINE);    
		
		summaryText.append( Resource.getString("SUMMARY_TEXT_TOTAL_CAPACITY") );
		summaryText.append(TABS_3);
		summaryText.append( getDriveGroupCapacity(reconStatePDs) );
		
		summaryText.append( NEW_LINE );
		summaryText.append( NEW_LINE );
		summaryText.append( Resource.getString("LABEL_RECONFIG_SUMMARY_NO_DRIVES") );
		summaryText.append(TABS_2);
		summaryText.append( reconStatePDs.length );
		
		return summaryText.toString();
	}	
	private String getDriveGroupCapacity( PhysicalDriveHelper[] pdHelpers )
	{
		return ( KernelConstants.getConvertedSize( pdHelpers.length * getMinCapacity(pdHelpers) ) );
	} 
	/**
	 * Reads pdHelpers[0] without a length check, so the list must hold at least one drive. For
	 * example, coerced sizes 100, 200, 150 and 300 give 100, so getDriveGroupCapacity converts 4 *
	 * 100 = 400.
	 */
	private long getMinCapacity(PhysicalDriveHelper[] pdHelpers) {
		long minCapacity = ((SASPhysicalDrive) pdHelpers[0].getDeviceObject()).
								 getInformation().getcoercedSize();
		for( int i = 1; i < pdHelpers.length; i++ ) {
			long capacity = ((SASPhysicalDrive) pdHelpers[i].getDeviceObject()).
							getInformation().getcoercedSize();
			if( capacity < minCapacity )
				minCapacity = capacity;
		}
		return minCapacity;
	}
}
