package GUI.venus.configuration.advanced;

import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.List;

public class DedicatedHotSpare 
{
	private PhysicalDriveHelper m_pdHelper = null;
	private List<Span> m_spanList = new ArrayList<Span>();
	private List<DriveGroup> m_dgList = new ArrayList<DriveGroup>();
		
	public DedicatedHotSpare(PhysicalDriveHelper pdHelper, Span span)
	{
		m_pdHelper = pdHelper;
		m_spanList.add(span);
	}

	public DedicatedHotSpare(PhysicalDriveHelper pdHelper, DriveGroup dg)
	{
		m_pdHelper = pdHelper;
		m_dgList.add(dg);
	}
	
	public PhysicalDriveHelper getPhysicalDriveHelper()
	{
		return m_pdHelper;
	}
	
	public void addSpan(Span span)
	{
		m_spanList.add(span);
	}
	
	public void removeSpan(Span span)
	{
		m_spanList.remove(span);
	}
	
	public List<Span> getSpans()
	{
		return m_spanList;
	}

	public void addDriveGroup(DriveGroup dg)
	{
		m_dgList.add(dg);
	}
	
	public void removeDriveGroup(DriveGroup dg)
	{
		m_dgList.remove(dg);
	}
	
	public List<DriveGroup> getDriveGroups()
	{
		return m_dgList;
	}
	
	public MR_SPARE getMRSpare()
	{
		boolean needToSendSpare = false;
		short[] spanArray = new short[MR_SPARE.MAX_SPARE_ARRAYS];
		byte spanArrayRef = 0;
		Span span = null;
		List list = null;
		for(byte j = 0; j < m_spanList.size(); j++)
		{
			span = m_spanList.get(j);
			DriveGroup spanDG = span.getDriveGroup();
			list = spanDG.getVirtualDrives();
			if(list != null && !list.isEmpty())
			{
				needToSendSpare = true;
			}
			else
			{
				continue;
			}
			list = span.getDedicatedHotSpares();
			// now check if hotspare is present in the span or not
			for(int k = 0; k < list.size(); k++)
			{
				DedicatedHotSpare dhs = (DedicatedHotSpare)list.get(k);
				if(dhs.getPhysicalDriveHelper() == m_pdHelper)
				{
					// get span id of the span and set the array ref
					spanArray[spanArrayRef++] = (short)span.getSpanId();
				}
			}
		}
		if(needToSendSpare)
		{
			// create spare
			SASPhysicalDrive pd = (SASPhysicalDrive)m_pdHelper
											.getDeviceObject();
			MR_SPARE spare = new MR_SPARE(pd.getInformation().getref());
			spare.setarrayRef(spanArray, spanArrayRef);
			spare.getspareType_MR_SPARE1().setisDedicated('\u0001');
			return spare;
		}
		return null;
	} 
}
