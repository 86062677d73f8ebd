/*
 * Builds the plain-text summary shown for a pending advanced configuration from the engine's newly
 * created drive groups. For each group with virtual drives it writes the name, RAID level, drive
 * counts, security method, hot-spare flag, and total and free capacity. After that come one name
 * and capacity pair per virtual drive. Labels come from Resource, and runs of tabs align the
 * values.
 */
package GUI.venus.configuration.advanced;

import Services.KernelConstants;

import Utils.Resource;

import java.text.MessageFormat;
import java.util.List;

/**
 * Used to get the summary to be displayed
 */
public class AdvanceConfigSummaryGenerator
{
	/**
	 * Tab runs of different lengths pad labels of different widths so that the values line up.
	 */
	private static final String TABS_4 = "\t\t\t\t";
	private static final String TABS_3 = "\t\t\t";
	private static final String TABS_2 = "\t\t";
	private static final String NEW_LINE = "\n";

	private AdvanceConfigEngine m_engine = null;

	public AdvanceConfigSummaryGenerator( AdvanceConfigEngine engine )
	{
		m_engine = engine;
	}

	public String getConfigSummaryText()
	{
		Span span = null;
		StringBuffer sbuf = new StringBuffer();

		List newlyCreatedDGs = m_engine.getNewlyCreatedDriveGroups();
		// The engine creates its list lazily, so at least one drive group must have been added
		// before this is called.
		for(byte i=0; i<newlyCreatedDGs.size(); i++)
		{
			DriveGroup dg = (DriveGroup) newlyCreatedDGs.get(i);
			List virtualDrivesList = dg.getVirtualDrives();

			if(virtualDrivesList!=null && !virtualDrivesList.isEmpty())
			{
				sbuf.append( Resource.getString("SUMMARY_TEXT_DG_NAME") );
				sbuf.append(TABS_3);
				sbuf.append(dg.getDriveGroupName());
				sbuf.append(NEW_LINE);

				sbuf.append(Resource.getString("SUMMARY_TEXT_RAID_LEVEL"));
				sbuf.append(TABS_4);

				sbuf.append(dg.getRaidLevelString());
				sbuf.append(NEW_LINE);

				// Levels up to 17 show one drive count taken from the first span; higher levels
				// show drives per span and the number of spans.
				if( dg.getRaidLevel() <= 17 )
				{
					sbuf.append( Resource.getString("SUMMARY_NO_OF_DRIVES_USED") );
					sbuf.append(TABS_3);
					sbuf.append(((Span)dg.getSpans().get(0)).getNumberOfDrives() );
				}
				else
				{
					String osName = System.getProperty("os.name");
					sbuf.append( Resource.getString("SUMMARY_NO_OF_DRIVES_PER_SPAN") );
					// After this label, Windows gets two tabs and other systems get three.
					if(osName.contains("Windows"))
						sbuf.append(TABS_2);
					else
						sbuf.append(TABS_3);
					sbuf.append(((Span)dg.getSpans().get(0)).getNumberOfDrives() );
					sbuf.append(NEW_LINE);
					sbuf.append( Resource.getString("SUMMARY_NO_OF_SPANS") );
					sbuf.append(TABS_3);
					sbuf.append(dg.getSpans().size() );
				}

				sbuf.append(NEW_LINE);

				sbuf.append(Resource.getString("SUMMARY_TEXT_DRIVE_SECURITY_METHOD"));
				sbuf.append( TABS_3 );

				//get encryption method from the dg directly and compare it here
					byte method = dg.getEncrptionMethod();

				// A method other than 0, 1 or 2 leaves the value blank after the label.
				if( method == 0 )
					sbuf.append( Resource.getString("TEXT_NO_ENCRYPTION") );
				else if( method == 2 )
					sbuf.append( Resource.getString("DESC_ENCRYPTION_METHOD_CTRL") );
				else if( method == 1 )
					sbuf.append(Resource.getString("DESC_ENCRYPTION_METHOD_FDE"));
				sbuf.append( NEW_LINE );

				sbuf.append( Resource.getString("SUMMARY_TEXT_HOT_SPARE") );
				sbuf.append( TABS_4 );
				List spanList = dg.getSpans();
				boolean HSP = false;
				// The group is shown with a hot spare as soon as any one of its spans has one
				// assigned.
				for(int ii=0; ii<spanList.size(); ii++)
				{
					span = (Span)spanList.get(ii);
					if( span.isHotSpareAssigned() )
					{
						HSP = true;
						break;
					}
				}
				if( HSP )
					sbuf.append( Resource.getString("SUMMARY_TEXT_HSP_YES") );
				else
					sbuf.append( Resource.getString("SUMMARY_TEXT_HSP_NO") );
				sbuf.append( NEW_LINE );

				//adding total and free space line for drive group
				sbuf.append( Resource.getString("SUMMARY_TEXT_TOTAL_CAPACITY") );
				sbuf.append( TABS_4 );
				sbuf.append(KernelConstants.getConvertedSize(dg.getTotalCapacityInBlocks()) );
				sbuf.append(NEW_LINE);
				sbuf.append( Resource.getString( "SUMMARY_TEXT_FREE_CAPACITY" ));
				sbuf.append( TABS_4 );
				sbuf.append(KernelConstants.getConvertedSize(dg.getFreeSizeInBlocks()) );

				sbuf.append( NEW_LINE );

				for(byte ii=0; ii<virtualDrivesList.size(); ii++)
				{
					sbuf.append(NEW_LINE);
					final VirtualDrive vDrive = (VirtualDrive)virtualDrivesList.get(ii);

					// Virtual drives are numbered from 1 in their labels, so index 0 is formatted
					// as 1.
					final Object[] objs = { new Integer( ii + 1 ) };
					sbuf.append( MessageFormat.format( Resource.getString("SUMMARY_TEXT_VD_NAME"), objs ) );
					sbuf.append( TABS_3 );
					sbuf.append( vDrive.getName() );
					sbuf.append( NEW_LINE );

					sbuf.append( Resource.getString("SUMMARY_TEXT_CAPACITY") );
					sbuf.append( TABS_4 );
					sbuf.append( KernelConstants.getConvertedSize(vDrive.getSize()) );
				}
			}
			// Two line breaks follow every group, so a group without virtual drives adds only
			// blank lines.
			sbuf.append( NEW_LINE );
			sbuf.append( NEW_LINE );
		}

		return sbuf.toString();
	}
}
