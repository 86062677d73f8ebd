package GUI.venus.configuration.advanced;

import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;

import Services.KernelConstants;

import Utils.Resource;

import java.util.List;

/**
* The class provides the requisite data for Span Holes.
* Every Span of a created apportion would have one or more span holes.
* They represent the free space on the span. We provide them as individual nodes.
* For every SpanHole that we display in the tree, there will be a Span class object
* created internally for managing the creation.
* @see Span
* @see DriveGroupHelper
*/
public class SpanHole
{
	/**
	* This will hold a refernece to the selected Span.
	*/
	private Span m_span = null;

	/**
	* This holds the SL_ARRAY_INFO_T::  FreeSpace_SL_ARRAY_INFO_T info for the selected free hole
	*/
	private freeInfo_SL_ARRAY_INFO_T m_freeInfo = null;

	/**
	* This will hold a refernece to the selected Free Info Index within a Span.
	* Note that the Span class has a List<SpanHole> associated with it that holds the free info
	*/
	private byte m_bFreeHoleIndex = 0;

	/**
	* The constructor for the SpanHole class. It takes in a span object and freeinfo for 
	* that span.
	* @param  selectedSpan  	Reference to Drive Group Span object on which the SpanHole is being created
	* @param  freeHole  This will be the FreeInfo_SL_ARRAY_INFO_T for the particular span hole
	* @param  freeHoleIndex		Is the corresponding index for the free hole information within the span  
	* @see Span
	* @see DriveGroup
	*/
	public SpanHole( Span selectedSpan, freeInfo_SL_ARRAY_INFO_T freeHole,byte freeHoleIndex )
	{
		m_span = selectedSpan;
		m_freeInfo = freeHole;
		m_bFreeHoleIndex = freeHoleIndex;
	}

	/**
	* Getter method for this object. This function will return the startBlock 
	* associated with this span hole.
	* @return long.The number of startblock in this Span hole.
	*/
	
	public long getStartBlock()
	{
		return m_freeInfo.getstartBlock();
	}

	/**
	* Getter method for this object. This function will return the numBlocks 
	* associated with this span hole.
	* @return long.The number of numblocks in this Span hole.
	*/

	public long getNumBlocks()
	{
		return m_freeInfo.getnumBlocks();
	}

	/**
	* Getter method for this object. This function will return the actualNumBlocks 
	* associated with this span hole.
	* @return long.The number of actual numblocks in this Span hole.
	*/
	
	public long getActualNumBlocks()
	{
		return m_freeInfo.getactualNumBlocks();
	}

	/**
	* Getter method for this object. This function will return the freeinfo
	* associated with this span hole.
	* @return freeinfo_SL_ARRAY_INFO_T.The freeinforation SL array object.
	*/
	public freeInfo_SL_ARRAY_INFO_T getFreeInfo()
	{
		return m_freeInfo;
	}
	
	/**
	* The text method which specifies how to display info for this span hole in the UI.
	* @return String The text to be displayed
	* @see DriveGroupHelper
	*/
	@Override
	public String toString()
	{
		String sRetMsg = Resource.getString( "FREE_CAP_NODE", "Free Capacity Node" );
		// Uses the raw free-info index, so labels can skip numbers, e.g. 0 and 2 when hole 1 had
		// no blocks.
		String message = sRetMsg + " " + String.valueOf( m_bFreeHoleIndex ) + ": " + 
		Resource.getString( "AVAILABLE_CAPACITY_TEXT", "Available Capacity : " ) + KernelConstants.getConvertedSize(m_freeInfo.getnumBlocks());
		return message;
	}

	/**
	* The getter method to get the span object for this SpanHole
	* @return Span Reference to the Span.
	* @see SpanHelper
	*/
	
	public Span getSpan()
	{
		return m_span;
	}

	/**
	* The getter method to get the selected free capacity index, relative to the span with 
	* which this SpanHole is associated.
	* @return byte index.
	* @see SpanHelper
	*/
	
	public byte getFreeCapacityIndex()
	{
		return m_bFreeHoleIndex;
	}	
	
	/**
	 * This function would return the size per RAID level for this span hole.
	 * @return size in number of sectors
	 */
	public long getSizePerRaidLevel()
	{
		int raidLevelFactor = 0;
		int numberOfDrives = m_span.getNumberOfDrives();
		// Assumes every span of the group offers this hole's block count, since the result is
		// multiplied by the span count.
		List spanList = m_span.getDriveGroup().getSpans();
		// Strip the spanned bit to get the primary RAID level
		byte primaryRaidLevel = ( byte )( m_span.getDriveGroup().getRaidLevel() & ( ~0x40 ) );

		// Levels with no branch keep factor 0 and yield size 0. Spanned 65 strips to 1, so RAID 10
		// uses factor 1.
		if( primaryRaidLevel == 0 )				// RAID 0
		{
			raidLevelFactor = numberOfDrives;
		}
		else if( primaryRaidLevel == 1 )		// RAID 1
		{
			raidLevelFactor = 1;
		}
		else if( primaryRaidLevel == 17 )		// RAID 1E / 10
		{
			// Integer division: 3 drives give a factor of 1.
			raidLevelFactor = numberOfDrives/2;
		}
		else if( primaryRaidLevel == 5 )		// RAID 5
		{
			raidLevelFactor = numberOfDrives - 1;
		}
		else if( primaryRaidLevel == 6 )		// RAID 6
		{
			raidLevelFactor = numberOfDrives - 2;
		}		

		// Example: RAID 5, 4 drives per span, 2 spans and 1000 free blocks give 1000 * 3 * 2 =
		// 6000 sectors.
		return( getNumBlocks() * raidLevelFactor * spanList.size());
	}
}
