package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.List;

/**
 * Builds an MR_ARRAY from the selected drives, padded to the adapter's maximum arm count.
 */
public class MR_ARRAY_Creator 
{
	private AdapterHelper m_adapterHelper = null;
	private List<PhysicalDriveHelper> m_pdList = null;	
	private short m_sArrayRef = 0;
	private byte MAX_ARMS_PER_LD = 0;
	private long m_lMinSizeOfArray = 0;
	
	public MR_ARRAY_Creator(AdapterHelper adapterHelper, List<PhysicalDriveHelper> pdList, short arrayRef, long minSizeofArray)
	{
		m_adapterHelper = adapterHelper;
		m_pdList = pdList;
		m_sArrayRef = arrayRef;
		m_lMinSizeOfArray = minSizeofArray;
			
		MAX_ARMS_PER_LD = (byte)m_adapterHelper.getAdapterInfo().getmaxArms();
	}
	
	/**
	 * Returns MR_ARRAY object
	 * @return MR_ARRAY object
	 */
	public MR_ARRAY getMRArray()
	{
		// Precondition: the drive list holds no more than MAX_ARMS_PER_LD entries, or this array
		// overflows.
		pd_MR_ARRAY[] pd_array = new pd_MR_ARRAY[MAX_ARMS_PER_LD];		
		short numOfPDs = (short)m_pdList.size();
		
		// Prepare the pd array using selected drives
		for (short i=0; i < numOfPDs; i++) {
			pd_array[i] = createPD_MR_ARRAY(m_pdList.get(i));
		}
		
		// Remaining pd_array entries are filled with empty objects in case fewer drives than MAX_ARMS_PER_LD are selected
		if(numOfPDs < MAX_ARMS_PER_LD) {
			for (short i=numOfPDs; i < MAX_ARMS_PER_LD; i++) {
				// Filler entries keep the default constructor state, so the array has no nulls.
				// Only real drives get fwState set.
				pd_array[i] = new pd_MR_ARRAY();
			}
		}			
		// The real drive count is passed separately, so the padded slots are not counted as
		// drives.
		return new MR_ARRAY(m_sArrayRef, (char)numOfPDs, pd_array, m_lMinSizeOfArray);
	}
	
	/**
	 * Creates and intializes pd_MR_ARRAY private object of MR_ARRAY
	 * @param pdHelper the drive to add to the array
	 * @return the initialised pd_MR_ARRAY
	 */
	private pd_MR_ARRAY createPD_MR_ARRAY(PhysicalDriveHelper pdHelper)
	{	
		pd_MR_ARRAY pdMRARRAY = new pd_MR_ARRAY((SASPhysicalDrive)pdHelper.getDeviceObject());
		pdMRARRAY.setfwState((short)24);
		
		return pdMRARRAY;
	}	
}
