/*
 * Holds one snapshot of a battery backup unit's status, capacity and properties records, already
 * decoded by the caller; the fields are set only in the constructor and each getter returns the
 * object it was given, so a snapshot is replaced whole rather than changed.
 */
package RalviNex.SASAdapter;

import RalviNex.LibraryAPI.StoreLib.MR_BBU_CAPACITY_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATUS;

/**
 * What was last read from a battery backup unit: its status, capacity and learn-cycle
 * properties.
 */
public class SASBBUInformation
{
	private MR_BBU_STATUS status;
	private MR_BBU_CAPACITY_INFO capacityInfo;
	private MR_BBU_PROPERTIES properties;

	public SASBBUInformation(MR_BBU_STATUS status, MR_BBU_CAPACITY_INFO capacityInfo, MR_BBU_PROPERTIES properties)
	{
		this.status = status;
		this.capacityInfo = capacityInfo;
		this.properties = properties;
	}

	public MR_BBU_STATUS getStatus()
	{
		return status;
	}

	public MR_BBU_CAPACITY_INFO getCapacityInfo()
	{
		return capacityInfo;
	}

	public MR_BBU_PROPERTIES getProperties()
	{
		return properties;
	}
}
