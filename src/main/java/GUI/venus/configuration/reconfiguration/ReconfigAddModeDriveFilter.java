package GUI.venus.configuration.reconfiguration;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.pdType_MR_PD_INFO;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDevice;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class will filter out the eligible candidate drives that can be added to a drive group.
 */
public class ReconfigAddModeDriveFilter
{
	/**
	 * This method collects the unconfigured physical drives that can be added to the
	 * drive group of the given LogicalDriveHelper.
	 * 
	 * @param ldHelper        The LogicalDriveHelper whose drive group is to be extended
	 *  
	 * @return PhysicalDriveHelper[] An array of physical drive helpers that fit the size,
	 *         security and drive type mixing rules of the given logical drive helper.
	 *         Returns null if there is no candidate drive or an error occurs
	 */

	public static PhysicalDriveHelper[] getCandidatePhysicalDrives(LogicalDriveHelper ldHelper)
	{
		// We will always be selecting one array from this logical drive.
		ArrayHelper arrayHelper = ldHelper.getArrays()[0];
		
		// Get controller and its capabilities.
		SASAdapter sasAdapter = (SASAdapter) ((LogicalDriveHelper)ldHelper).getDeviceObject().parent();
		// Arrays of the logical drive.
		SASLogicalDrive ld = (SASLogicalDrive) ldHelper.getDeviceObject();
		ArrayList al = ld.getSASArrayList();
		
		// Later steps read array[0] without a length check, so an empty array list throws here
		// before the try block can catch it.
		SASArray[] array = (SASArray[])al.toArray(new SASArray[al.size()]);
		
		// Candidate drives that can be added.
		ArrayList<SASPhysicalDrive> candidateDriveList = new ArrayList<SASPhysicalDrive>();
		
		// Min Coerced size to filter out candidate hdds without considering the array selected.
		long minCoercedSize = array[0].getInformation().getsize();
		try
		{
			short maxNumberPDAddForPRL = 0;
			int sumOfNumberOfPhysicalDrivesInArrays = 0;

			for(int x = 0; x < array.length; x++)
			{
				// Each pass overwrites the total, so after the loop it holds only the drive count
				// of the last array, not a sum over all arrays.
				sumOfNumberOfPhysicalDrivesInArrays = array[x].getPhysicalDriveList().length;
			}

			// Subtracting from zero makes this value zero or negative, e.g. 3 drives give -3; the
			// size check below can therefore never lower it.
			maxNumberPDAddForPRL = (short) (0x00 - sumOfNumberOfPhysicalDrivesInArrays);
			
			boolean allowMixInLD = false;
			boolean allowSSDMixInLD = false;
			boolean allowSSDHDDMixInLD = false;
			
			// check if allow mix in ld option is enabled
			if(sasAdapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() == 0x00)
			{
				allowMixInLD = false;
			}
			else
			{
				allowMixInLD = true;
			}
			// check if allow mix ssd hdd in ld option is enabled
			if(sasAdapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD() == 0x00)
			{
				allowSSDHDDMixInLD = false;
			}
			else
			{
				allowSSDHDDMixInLD = true;
			}
			// check if allow mix ssd in ld option is enabled
			if(sasAdapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD() == 0x00)
			{
				allowSSDMixInLD = false;
			}
			else
			{
				allowSSDMixInLD = true;
			}

			/**
			* check every PD and match the criteria with every physical drive
			* object present in the array and add the eligible pds into a
			* candidateDriveList
			*/
			for(int i = 0; i < array.length; i++)
			{
				// The first drive of each array is the reference drive.
				SASPhysicalDrive physicalDriveList[] = array[i].getPhysicalDriveList();

				// Get all physical drives of the adapter
				ArrayList pdHelperArrayList = sasAdapter.getSASObjectsArrayList((short) 4096);
				SASPhysicalDevice[] compatiblePds = (SASPhysicalDevice[]) pdHelperArrayList.toArray(new SASPhysicalDevice[pdHelperArrayList.size()]);
				
				for(int j = 0; j < compatiblePds.length; j++)
				{
					// Every object in the returned list is cast to a physical drive; any other
					// device type throws ClassCastException, which the catch below turns into a
					// null result.
					SASPhysicalDrive pd = (SASPhysicalDrive) compatiblePds[j];
					// A drive that fits an earlier array is listed once
					if(candidateDriveList.contains(pd))
						continue;
					pdType_MR_PD_INFO pdType_MR_PD_INFO = pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
					// A candidate must be in state 0, at least as large as the first array,
					// supported, and not foreign; only then are the security and media rules
					// applied.
					if ( (pd.getState() == 0) &&										// filter by drive state
						 (pd.getInformation().getcoercedSize() >= minCoercedSize) &&	// filter drives of lesser size 
						 (pd.getInformation().getnotSupported() == 0x0) &&				// filter drives which are not supported
						 (pdType_MR_PD_INFO.getisForeign() != 1) )						// filter foreign drives				 	
					{
						// Check the drive against the encryption type of the logical drive
						if(ldHelper.getEncryptionType() == 1)
						{
							// Only drives that have FDE capability fit
							if(pd.getInformation().getSecurity_MR_PD_INFO().getFDECapable() == false)
							{
								// If this drive is not supported by this drive group then skip it
								continue;
							}
						}
						else if(ldHelper.getEncryptionType() == 0)
						{
							// With encryption type 0, a group already made only of FDE drives
							// still accepts only FDE capable drives, which keeps the group FDE
							// only.
							if(arrayHelper.isFDEOnlyDriveGroup())
							{
								// If this drive group already has FDE only drives then do the below check
								if(pd.getInformation().getSecurity_MR_PD_INFO().getFDECapable() == false)
								{
									// If this drive is not supported by this drive group then skip it
									continue;
								}
							}
						}
						else if(ldHelper.getEncryptionType() == 2)
						{
							// Secured drives do not fit
							if(pd.getInformation().getSecurity_MR_PD_INFO().getSecured() == true)
							{
								// If this drive is not supported by this drive group then skip it
								continue;
							}
						}
						

						
						// Check if physical drives are of same media type( SSD or HDD ? )
						if( (physicalDriveList[0].getMediatype() == 0) &&
							(pd.getMediatype() == 0) )
						{
							// If all drives support disk mix in ld support then add all drives
							if(allowMixInLD == false)
							{
								// Mix disk is not supported, so add only drives with same drive type
								if( (physicalDriveList[0].getDriveType() == pd.getDriveType()) )
								{
									candidateDriveList.add(pd);
								}	
							}
							else
							{
								// Drive type mixing is supported
								candidateDriveList.add(pd);
							}
						}
						else if( (physicalDriveList[0].getMediatype() == 0) &&
								 (pd.getMediatype() == 1) )
						{
							// A mixed pair is accepted only on the controller's SSD/HDD mix flag;
							// the drive type is not compared in this case.
							if(allowSSDHDDMixInLD == true)
							{
								// SSD & HDD mixing is supported, so add even the mixed drive.
								candidateDriveList.add(pd);
							}
						}
						else if( (physicalDriveList[0].getMediatype() == 1) &&
								 (pd.getMediatype() == 0) )
						{
							if(allowSSDHDDMixInLD == true)
							{
								// SSD & HDD mixing is supported, so add even the mixed drive.
								candidateDriveList.add(pd);
							}
						}
						else if( (physicalDriveList[0].getMediatype() == 1) &&
								 (pd.getMediatype() == 1) )
						{
							// Check if allow SSD mix is enabled
							if(allowSSDMixInLD == false)
							{
								// Mix disk is not supported, so add only drives with same drive type
								if( (physicalDriveList[0].getDriveType() == pd.getDriveType()) )
								{
									candidateDriveList.add(pd);
								}	
							}
							else
							{
								// Drive type mixing is supported
								candidateDriveList.add(pd);
							}
						}
					}	
				} // end of checking criteria with every physical drive object
			} // end of eligible pd list for ld device object
			
			
			// Because the limit is never positive, this check is always false for a non-empty list
			// and the limit is not used afterwards.
			if(candidateDriveList.size() < maxNumberPDAddForPRL)
			{
				maxNumberPDAddForPRL = (short) candidateDriveList.size();
			}
			
			System.out.println("Available candidate disks to add: " + candidateDriveList.size());
			
			// Callers get null, not an empty array, both when nothing matches and when an
			// exception occurs.
			if(candidateDriveList.isEmpty())
			{
				return null;
			}
			
			//Get pd helper array from ldHelper by reaching adapter helper up in the hierarchy
			PhysicalDriveHelper[] pdHelpers = ((AdapterHelper) ldHelper.getParent()).getUnconfiguredPhysicalDrives();

			// Find if pdHelpers has pds in the candidateDriveList 
			// so that user can select the pds from candidateDriveList
			List<PhysicalDriveHelper> candPdHelpersArrayList = new ArrayList<PhysicalDriveHelper>();

			// A candidate with no matching unconfigured helper is dropped silently, so the result
			// can be shorter than the candidate list.
			Iterator<SASPhysicalDrive> it = candidateDriveList.iterator();
			while(it.hasNext())
			{
				SASPhysicalDrive pdForThisArray = it.next();				
				for (int i = 0; i < pdHelpers.length; i++) 
				{
					// if pd tree contains this candidate drive then add 
					if( pdHelpers[i].getDeviceObject().equals(pdForThisArray) )
					{
						candPdHelpersArrayList.add(pdHelpers[i]);
						// Stop at the first matching helper so each candidate entry adds at most
						// one helper.
						break;
					} 
				}
			}

			return (PhysicalDriveHelper[]) candPdHelpersArrayList.toArray(new PhysicalDriveHelper[candPdHelpersArrayList.size()]);

		}
		catch(Exception ex)
		{
			System.out.println("catch exception in pd filter...");
			ex.printStackTrace();
		}

		return null;
	}
}
