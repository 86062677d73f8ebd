package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.Span;
import GUI.venus.configuration.advanced.VirtualDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.text.MessageFormat;
import java.util.List;

/*
 * Class which creates String by parsing the array configurations done in advanced mode.
 * The strings contains the configuration details 
 * 
 */
public class SSCConfigSummaryGenerator
{
	private AdvanceConfigEngine m_engine = null;
	private static final String TABS_4 = "\t\t\t\t";
	private static final String TABS_3 = "\t\t\t";
	private static final String TABS_2 = "\t\t";
	private static final String NEW_LINE = "\n";

	// constructor
	public SSCConfigSummaryGenerator(AdvanceConfigEngine engine)
	{
		m_engine = engine;
	}

	/**
	 * Method which creates the summary text to be displayed in final configuration summary page
	 * This construction of string depends on array details stored  
	 */
	public String getConfigSummaryText()
	{
		StringBuffer summaryText = null;

		// the list of arrays for which configuration need to be done
		List listDG = null;
  
		// Only drive groups added to the engine by this wizard are listed. An empty list gives an
		// empty summary string.
		listDG = m_engine.getNewlyCreatedDriveGroups();
		summaryText = new StringBuffer();

		// first process for number of drive groups selected 
		for (byte arrayNo = 0; arrayNo < listDG.size(); arrayNo++) {
			//get array details
			DriveGroup dg = (DriveGroup)listDG.get(arrayNo);
			// List of all Virtual drives assoc with it.
			List vdList = dg.getVirtualDrives();

			// drive groups without virtual drives only get an empty entry
			if (null == vdList || vdList.isEmpty()) {
				// A group with no virtual drives adds only two blank lines, with no name or
				// capacity.
				summaryText.append(NEW_LINE);
				summaryText.append(NEW_LINE);
				continue;
			}

			/**
			 * Currently dg can have only 1 span. code assumes only one span for dg here
			 */
			summaryText.append(Resource.getString("SSC_SUMMARY_TEXT_DG_NAME", "SSC Drive group name:"));
			summaryText.append(TABS_3);
			summaryText.append(dg.getDriveGroupName());
			summaryText.append(NEW_LINE);
			
			// number of drives used is only shown up to raid level 0x11
			if(dg.getRaidLevel() <= 0x11) {
			summaryText.append(Resource.getString("SUMMARY_NO_OF_DRIVES_USED"));
			summaryText.append(TABS_3);
			summaryText.append(((Span)dg.getSpans().get(0)).getNumberOfDrives());
			}
			// This line break is written even when the drive count is hidden, so groups above 0x11
			// get an empty line there.
			summaryText.append(NEW_LINE);

			//total capasity
			summaryText.append(Resource.getString("SUMMARY_TEXT_TOTAL_CAPACITY"));
			summaryText.append(TABS_4);
			// Sizes are held in blocks and turned into display strings by KernelConstants.
			summaryText.append(KernelConstants.getConvertedSize(dg.getTotalCapacityInBlocks()));
			summaryText.append(NEW_LINE);

			//free capacity
			summaryText.append(Resource.getString("SUMMARY_TEXT_FREE_CAPACITY"));
			summaryText.append(TABS_4);
			summaryText.append(KernelConstants.getConvertedSize(dg.getFreeSizeInBlocks()));
			summaryText.append(NEW_LINE);

			// if i reach here that means there is atleast one SSCD created in this DG
			for (byte vdNo = 0; vdNo < vdList.size(); vdNo++) {
				summaryText.append(NEW_LINE);
				VirtualDrive lD = (VirtualDrive)vdList.get(vdNo);

				// show ssc drive
				Object [] msgArguments = { vdNo + 1 };
		
				// Drives are numbered from 1 in the text, so the second drive is shown as "SSCD 2
				// name:".
				summaryText.append(MessageFormat.format(Resource.getString(
					"SSC_SUMMARY_TEXT_VD_NAME", "SSCD {0} name:"), msgArguments));
				summaryText.append(TABS_4);
				summaryText.append(lD.getName());

				summaryText.append(NEW_LINE);
				//logical drive capacity
				summaryText.append(Resource.getString("SUMMARY_TEXT_CAPACITY"));
				summaryText.append(TABS_4);
				summaryText.append(KernelConstants.getConvertedSize(lD.getSize()));
			}

			// The last capacity line has no line break of its own. These two close the group's
			// block.
			summaryText.append(NEW_LINE);
			summaryText.append(NEW_LINE);
		}
		return summaryText.toString();
	}
}
