/*
 * Orders the given drives by size, smallest first, then splits them into runs in which no drive is
 * more than 10% larger than the run's first drive. Both steps happen in the constructor, and
 * getSubGropus returns the runs. The sort works on the passed list itself, so the caller's list is
 * reordered.
 */
package GUI.venus.configuration.simple;

import GUIHelper.PhysicalDriveHelper;

import java.util.ArrayList;
import java.util.Collections;

public class PhysicalDriveSubGroups
{
	ArrayList<PhysicalDriveHelper> m_UnconfiguredPDList = new ArrayList<PhysicalDriveHelper>();
	ArrayList<ArrayList<PhysicalDriveHelper>> m_PDSubGroups = new ArrayList<ArrayList<PhysicalDriveHelper>>();
	
	public PhysicalDriveSubGroups(ArrayList<PhysicalDriveHelper> objPDs)
	{
		m_UnconfiguredPDList = objPDs;
		sortPDsAscending(m_UnconfiguredPDList);
		createSubGroupsOfSimilarSize(m_UnconfiguredPDList);
	}
	
	public ArrayList<ArrayList<PhysicalDriveHelper>> getSubGropus()
	{
		return m_PDSubGroups;
	}
	
	/**
	 * A bubble sort on getSize. Drives of equal size keep their order.
	 */
	private void sortPDsAscending(ArrayList<PhysicalDriveHelper> objPDs)
	{
		int n = objPDs.size();
	    for (int i = 0; i < n - 1; i++)
	    {
	        for (int j = 0; j < n - 1 - i; j++) 
	        {
	            if (objPDs.get(j).getSize() > objPDs.get(j+1).getSize())
	            {
	                Collections.swap(objPDs, j, j+1);
	            }
	        }
	    }
	}
	
	private ArrayList<ArrayList<PhysicalDriveHelper>> createSubGroupsOfSimilarSize(ArrayList<PhysicalDriveHelper> objPDs)
	{
		boolean bMoveToNextDrive = true;
		int nPos = 0;
		int nCompleted = 0;
		while (bMoveToNextDrive == true)
		{
			ArrayList<PhysicalDriveHelper> objTempPDList = new ArrayList<PhysicalDriveHelper>();
			// After sorting, the run's first drive is its smallest, so its size is the base every
			// later drive is compared with.
			long lSize = objPDs.get(nPos).getSize();
			objTempPDList.add(objPDs.get(nPos));
			for (int nCount = nPos + 1; nCount < objPDs.size(); nCount++)
			{
				if (isSimilarSized(lSize, objPDs.get(nCount).getSize()))
				{
					objTempPDList.add(objPDs.get(nCount));
					bMoveToNextDrive = false;
				}
				else
				{
					// The first drive that is too large becomes the start of the next run.
					nPos = nCount;
					bMoveToNextDrive = true;
					break;
				}
			}
			m_PDSubGroups.add(objTempPDList);
			nCompleted += objTempPDList.size();
			// The loop stops once the runs together hold every drive.
			if (nCompleted == objPDs.size())
			{
				break;
			}
		}
		return m_PDSubGroups;
	}
	
	private boolean isSimilarSized(long lMinSize, long lMaxSize)
	{
		// With a base of 1000, sizes from 1000 to 1100 count as similar, while 1101 starts a new
		// run.
		if ((double) lMinSize <= lMaxSize && lMaxSize <= 1.1 * lMinSize)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
