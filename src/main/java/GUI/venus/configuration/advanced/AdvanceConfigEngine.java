/*
 * Tracks a pending advanced RAID configuration for one adapter and turns it into a single
 * configuration write. The constructor first fills a stack of free logical-drive target IDs. It
 * then fills a stack of free array references. Finally it collects the existing drive groups that
 * still have room. While callers build new drive groups, spans and dedicated hot spares, they pop
 * IDs and references from these stacks, and they push them back when items are removed.
 * writeConfiguration merges the array, logical-drive and spare records of the new drive groups
 * that hold virtual drives into one MR_CONFIG_DATA and hands it to the adapter.
 */
package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ConfigEngine;
import RalviNex.ConfigurationHelpers.ConfigurationNotAllowedException;
import RalviNex.ConfigurationHelpers.IlligalConfigOperationException;
import RalviNex.ConfigurationHelpers.InternalDataStructureCorruptionException;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pdsForRaidLevels_MR_CTRL_INFO;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Builds the configuration data for the advanced configuration and writes it
 * with writeConfiguration(). <p>
 * Extends ConfigEngine. <p>
 */

public class AdvanceConfigEngine extends ConfigEngine
{
	/**
	 * Static, so getAdapterHelper returns the helper of the most recently constructed engine.
	 */
	private static AdapterHelper m_adapterHelper = null;

	/**
	 * Filled from the highest ID down, so the top of the stack is the lowest free ID. For example,
	 * with four IDs and ID 1 in use, the pushes are 3, 2, 0, and the pops yield 0, then 2, then 3.
	 */
	private Stack<Byte> m_stLDTargetID = null;
	/**
	 * Filled the same way, so the lowest free array reference is popped first.
	 */
	private Stack<Byte> m_stArrayReference = null;

	/**
	 * Drive groups built in this session; only those that end up with virtual drives are written
	 * and summarized.
	 */
	private List<DriveGroup> m_newDGList = null;
	/**
	 * Existing drive groups that still have free space and room for another logical drive,
	 * gathered once at construction.
	 */
	private List<DriveGroup> m_oldDGList = null;
	private List<Span> m_newSpanList = null;
	private List<DedicatedHotSpare> m_dedHSPList = null;

	public AdvanceConfigEngine(AdapterHelper aH) throws ConfigurationNotAllowedException, IlligalConfigOperationException
	{
		super((SASAdapter) aH.getDeviceObject());
		// Must be set before the three fill steps, because each of them reads the adapter's drives
		// and arrays through this helper.
		m_adapterHelper = aH;
		fillLDTargetID();
		fillArrayReferences();
		fillExistingDriveGroups();
	}

	/**
	 * This function is for initializing the variables of the super class.
	 * Skipped for adapter types 2 and 3.
	 */
	protected void init() throws ConfigurationNotAllowedException, IlligalConfigOperationException
	{
		if (!(adapter.getAdapterType() == 2 ||
			adapter.getAdapterType() == 3))
		{
			super.init();
		}
	}

	/**
	 * Removes and returns LD's targetID i.e. it is being used.
	 */
	public byte getLDTargetId()
	{
		// Throws EmptyStackException when no ID is left, which canAddNewVirtualDrive lets callers
		// check first.
		return (m_stLDTargetID.pop()).byteValue();
	}

	/**
	 * Returns the LD targetID i.e. it is being freed.
	 */
	public void returnLDTargetId(byte LDTargetId)
	{
		// A returned ID goes on top, so it is the next one handed out.
		m_stLDTargetID.push(new Byte(LDTargetId));
	}

	/**
	 * Removes and returns Array Reference being used.
	 * Array Reference is the Array ID
	 */
	public byte getArrayReference()
	{
		// Throws EmptyStackException when every reference is taken.
		return (m_stArrayReference.pop()).byteValue();
	}

	/**
	 * Returns Array Reference being freed.
	 * Array Reference is the Array ID
	 */
	public void returnArrayReference(byte arrayReference)
	{
		m_stArrayReference.push(new Byte(arrayReference));
	}

	/**
	 * Checks for the availability of unconfigured physical drives or of
	 * existing drive groups that can take more virtual drives.
	 * @return boolean
	 */
	public boolean canCreateConfig()
	{
		PhysicalDriveHelper[] unconfigPhysicalDrives = m_adapterHelper.getUnconfiguredPhysicalDrives();

		// Adapter types 2 and 3 need at least the controller's minimum drive count for RAID 0
		// among the unconfigured drives; other types need just one such drive.
		if(adapter.getAdapterType() == 2 ||
			adapter.getAdapterType() == 3)
		{
			pdsForRaidLevels_MR_CTRL_INFO pdsForRaidLevels =
									m_adapterHelper.getAdapterInfo().getpdsForRaidLevels_MR_CTRL_INFO();

			if(unconfigPhysicalDrives.length>=pdsForRaidLevels.getMinPdRAIDLevel_0())
				return true;
		}
		else
		{
			if (unconfigPhysicalDrives != null && unconfigPhysicalDrives.length > 0)
				return true;
		}

		// Even without enough free drives, one existing drive group with space is enough to allow
		// a configuration.
		if( m_oldDGList!=null && !(m_oldDGList.isEmpty()))
			return true;

		return false;
	}

	/**
	 * Checks that the number of arrays, including the newly added spans,
	 * does not exceed the maximum.
	 * @return boolean
	 */
	public boolean canAddNewSpan()
	{
		if(m_newSpanList!=null && !(m_newSpanList.isEmpty()))
		{
			// Example: with 3 existing arrays and 2 pending spans, the sum 5 must not exceed
			// MAX_ARRAYS.
			if(actArrayObjectList.size() + m_newSpanList.size() <= MAX_ARRAYS)
				return true;
		}
		else
		{
				if(actArrayObjectList.size() <= MAX_ARRAYS)
					return true;
		}

		return false;
	}

	/**
	 * returns true when a free LD target ID is still available.
	 */
	public boolean canAddNewVirtualDrive()
	{
		if( m_stLDTargetID.isEmpty() )
			return false;

		return true;
	}

	/**
	 * Adds a newly created DriveGroup to the internal variable
	 * @param newDG DriveGroup
	 */
	public void addNewDriveGroup( DriveGroup newDG )
	{
		if( m_newDGList==null )
			m_newDGList = new ArrayList<DriveGroup>();

		// The same drive group is never listed twice; contains compares with equals.
		if( m_newDGList.contains(newDG))
			return;
		else
			m_newDGList.add(newDG);
	}

	/**
	 * Adds a newly created Span to the internal variable
	 * @param newSpan Span
	 */
	public void addNewSpan( Span newSpan )
	{
		if( m_newSpanList==null )
			m_newSpanList = new ArrayList<Span>();

		// Unlike drive groups, spans are added without a duplicate check.
		m_newSpanList.add(newSpan);
	}

	/**
	 * Removes a newly added DriveGroup from the internal variable
	 * @param driveGroup DriveGroup
	 */
	public void removeDriveGroup( DriveGroup driveGroup )
	{
		// Groups that were never added through addNewDriveGroup are ignored.
		if(m_newDGList==null ||!(m_newDGList.contains(driveGroup)))
			return;

		// Each virtual drive's target ID goes back onto the free stack before the list is cleared,
		// so those IDs can be handed out again.
		List virtualDrivesList = driveGroup.getVirtualDrives();

		if(virtualDrivesList!=null && !(virtualDrivesList.isEmpty()) )
		{
			//LDTargetId
			for(byte i=0; i<virtualDrivesList.size(); i++ )
				this.returnLDTargetId(((VirtualDrive)virtualDrivesList.get(i)).getTargetId());
			virtualDrivesList.clear();
		}

		// Span references are released only for groups that are not existing ones. The references
		// of existing arrays were never pushed in fillArrayReferences, so pushing them now would
		// hand out references already in use.
		if( m_oldDGList==null || !(m_oldDGList.contains(driveGroup)) )
		{
			List spans = driveGroup.getSpans();
			//arrayRef
			if(spans!=null && !(spans.isEmpty()))
			{
				for(byte i=0; i<spans.size(); i++)
					this.returnArrayReference(((Span)spans.get(i)).getSpanId());
				spans.clear();
			}
		}

		m_newDGList.remove(driveGroup);

		return ;
	}

	/**
	 * Removes a new Span from the internal variable
	 * @param span Span
	 */
	public void removeSpan( Span span )
	{
		if(m_newSpanList==null || !(m_newSpanList.contains(span)))
			return ;

		m_newSpanList.remove(span);

		return ;
	}

	public void addDedicatedHotSpare(DedicatedHotSpare dSPR)
	{
		if(m_dedHSPList==null)
			m_dedHSPList = new ArrayList<DedicatedHotSpare>();

		m_dedHSPList.add(dSPR);
	}

	public void removedDedicatedHotSpare( DedicatedHotSpare dSPR )
	{
		if(m_dedHSPList==null ||!( m_dedHSPList.contains(dSPR)))
			return ;

		m_dedHSPList.remove(dSPR);

		return ;
	}

	/**
	 * Returns the AdapterHelper object as passed to the constructor.
	 */
	public static AdapterHelper getAdapterHelper()
	{
		return m_adapterHelper;
	}

	public List<DriveGroup> getNewlyCreatedDriveGroups()
	{
		return m_newDGList;
	}

	public List<Span> getNewlyCreatedSpans()
	{
		return m_newSpanList;
	}

	public List<DriveGroup> getExistingDriveGroups()
	{
		return m_oldDGList;
	}

	public List<DedicatedHotSpare> getDedicatedHotSpares()
	{
		return m_dedHSPList;
	}

	/**
	 * Collects the device objects of the drives that report disabledForRemoval as 1 or a power
	 * state of 1. It checks the drives in the spans of new drive groups that hold virtual drives,
	 * and the drives of dedicated hot spares.
	 */
	public List<SASPhysicalDrive> getPhysicalDrivesInPowerSaveMode()
	{
		List phyPowerSaveList = new ArrayList();
		for(byte i=0; i<m_newDGList.size(); i++)
		{
			DriveGroup dg = (DriveGroup)m_newDGList.get(i);
			List vdList = dg.getVirtualDrives();

			// Drive groups without virtual drives are skipped, just as writeConfiguration skips
			// them.
			if(vdList==null || vdList.isEmpty())
				continue;
			List spanList = dg.getSpans();
			for(byte j=0; j<spanList.size(); j++)
			{
				List pdList = ((Span)spanList.get(j)).getPhysicalDrivesList();
				for(byte k=0; k<pdList.size(); k++)
				{
					PhysicalDriveHelper phyHelper = (PhysicalDriveHelper)pdList.get(k);
					if(phyHelper.getInformation()
									.getdisabledForRemoval()=='\1'||
					   phyHelper.getInformation().getPowerState()==1)
						phyPowerSaveList.add((SASPhysicalDrive) phyHelper.getDeviceObject());
				}
			}
		}

		if( m_dedHSPList!=null && !(m_dedHSPList.isEmpty()) )
		{
			for(byte i=0; i<m_dedHSPList.size(); i++)
			{
				DedicatedHotSpare dedHSP = (DedicatedHotSpare)m_dedHSPList.get(i);
				PhysicalDriveHelper phyHelper = dedHSP.getPhysicalDriveHelper();
				if(phyHelper.getInformation()
								.getdisabledForRemoval()=='\1'||
				   phyHelper.getInformation().getPowerState()==1)
					phyPowerSaveList.add((SASPhysicalDrive)phyHelper.getDeviceObject());
			}
		}

		return phyPowerSaveList;
	}

	/**
	 * This returns an arraylist of possible Raid Level and the corresponding
	 * maximum capability. Not used by the advanced configuration, which
	 * always returns null.
	 * @return The raid level and size list
	 */
	public ArrayList getPossibleRAIDLevelAndSize( ArrayList phyDriveList )
		throws IlligalConfigOperationException
	{
		return null;
	}

	public void writeConfiguration() throws IlligalConfigOperationException,
											InternalDataStructureCorruptionException,
											VKNotRespondingException,
											VKInvalidOperationException,
											VKOperationFailedException
	{
		MR_CONFIG_DATA configData = new MR_CONFIG_DATA();

		List mrArrayList = new ArrayList();
		List mrLDConfigList = new ArrayList();

		// Only new drive groups that hold virtual drives contribute array and logical-drive
		// records; empty groups are left out of the write.
		for(byte i=0; i<m_newDGList.size(); i++)
		{
			DriveGroup dg = (DriveGroup)m_newDGList.get(i);
			List vdList = dg.getVirtualDrives();

			if(vdList==null || vdList.isEmpty())
				continue;
			mrArrayList.addAll(dg.getMRArray());
			mrLDConfigList.addAll(dg.getLDConfig());
		}

		// sort the arrays by their array reference
		TreeMap mrArrayMap = new TreeMap();
		// TreeMap keys give ascending arrayRef order, so references 2, 0, 1 come out as 0, 1, 2.
		// If two arrays shared a reference, only the later one would be kept.
		for(int i=0; i<mrArrayList.size(); i++)
			mrArrayMap.put(((MR_ARRAY)mrArrayList.get(i)).getarrayRef(), mrArrayList.get(i) );
		mrArrayList.clear();
		Set keySet = mrArrayMap.keySet();
		for(Object obj : keySet)
			mrArrayList.add((MR_ARRAY)mrArrayMap.get(obj));

		List mrSpareList = new ArrayList();
		// Spares whose getMRSpare returns null are dropped, and the spare field is set only when
		// at least one spare remains.
		if(m_dedHSPList!=null && !(m_dedHSPList.isEmpty()))
		{
			for(byte i=0; i<m_dedHSPList.size(); i++)
			{
				MR_SPARE spare = ((DedicatedHotSpare)m_dedHSPList.get(i)).getMRSpare();
				if(spare==null)
					continue;
				mrSpareList.add(spare);
			}
		}

		MR_ARRAY mrArray[] = new MR_ARRAY[mrArrayList.size()];
		MR_LD_CONFIG mrLDConfig[] = new MR_LD_CONFIG[mrLDConfigList.size()];

		mrArrayList.toArray(mrArray);
		mrLDConfigList.toArray(mrLDConfig);

		configData.setarray(mrArray);
		configData.setld(mrLDConfig);
		if(!(mrSpareList.isEmpty()))
		{
			MR_SPARE spares[] = new MR_SPARE[mrSpareList.size()];
			mrSpareList.toArray(spares);
			configData.setspare(spares);
		}

		System.out.println("stripeSize: " + ((int)(mrLDConfig[0].getparams().getstripeSize())));
		System.out.println("targetId: " + ((int)(mrLDConfig[0].getproperties().getldRef().gettargetId())));
		System.out.println("spanDepth: " + ((int)(mrLDConfig[0].getparams().getspanDepth())));
		System.out.println("SSCD: " + (mrLDConfig[0].getparams().getisSSCD()));
		System.out.println("State : " + (int)(mrLDConfig[0].getparams().getstate()));

		// The whole configuration goes to the adapter as one operation carrying code 1.
		adapter.fireConfigOperation(new OperationDetails(1,configData));
	}

	/**
	 * fills the stack with LD's target IDs not being used at present
	 */
	private void fillLDTargetID()
	{
		// Rebuilt from scratch. IDs are tried from MAX_LOGICAL_DRIVES-1 down to 0, and each one
		// not found in use is pushed.
		m_stLDTargetID = new Stack<Byte>();
		LogicalDriveHelper LDHelpers[] = m_adapterHelper.getLogicalDrives();
		boolean match = false;

		byte[] targetId = null;

		try
		{
			// The adapter's used-LD list is preferred. If fetching it throws, targetId stays null
			// and the IDs of the known logical-drive helpers decide instead.
			targetId = ((SASAdapter)m_adapterHelper.getDeviceObject()).getUsedLds().getTargetId();
		}catch(Exception e)
		{
			targetId = null;
		}

		if( LDHelpers != null && LDHelpers.length > 0 )
		{
			for(byte i=(byte)(MAX_LOGICAL_DRIVES-1); i>=0; i--)
			{
				if( targetId == null )
				{
					for(short j=0; j<LDHelpers.length; j++)
					{
						if( ((SASLogicalDrive)LDHelpers[j].getDeviceObject()).getID() == i )
						{
							match = true;
							break;
						}
					}
				}
				else
				{
					for(int k=0; k< targetId.length; k++)
					{
						if( targetId[k] == i )
						{
							match = true;
							break;
						}
					}
				}
				if( !match )
				{
					m_stLDTargetID.push(new Byte(i));
				}
				// Reset so that the next candidate ID starts unmatched.
				match = false;
			}
		}
		else
		{
			// With no logical-drive helpers, only the used-LD list can exclude IDs; if it is also
			// null, every ID is pushed.
			for(byte i=(byte)(MAX_LOGICAL_DRIVES-1); i>=0; i--)
			{
				if( targetId != null )
				{
					for(int k=0; k< targetId.length; k++)
					{
						if( targetId[k] == i )
						{
							match = true;
							break;
						}
					}
				}
				if( !match )
				{
					m_stLDTargetID.push(new Byte(i));
				}
				match = false;
			}
		}
	}

	/**
	 * fills the stack with Array References not being used at present
	 */
	private void fillArrayReferences()
	{
		System.out.println("AdvanceConfigEngine.fillArrayReferences() MAX_ARRAYS: "+MAX_ARRAYS);
		m_stArrayReference = new Stack<Byte>();
		ArrayHelper arrays[] = m_adapterHelper.getArrays();
		boolean match = false;

		// A reference is free when no existing array carries it as arrayRef; with no arrays, every
		// reference from MAX_ARRAYS-1 down to 0 is pushed.
		if( arrays != null && arrays.length > 0 )
		{
			for(byte i=(byte)(MAX_ARRAYS-1); i >= 0; i--)
			{
				for(short j=0; j<arrays.length; j++)
				{
					if( ((SASArray)arrays[j].getDeviceObject()).getInformation().getarrayRef() == i )
					{
						match = true;
						break;
					}
				}
				if( !match )
				{
					m_stArrayReference.push( new Byte(i) );
				}
				match = false;
			}
		}
		else
		{
			for(byte i=(byte)(MAX_ARRAYS-1); i >= 0; i--)
			{
				m_stArrayReference.push( new Byte(i) );
			}
		}
	}

	/**
	 * fills the member variable with the existing drive groups
	 */
	private void fillExistingDriveGroups()
	{
		m_oldDGList = new ArrayList<DriveGroup>();

		ArrayHelper[] arrays = m_adapterHelper.getArrays();

		HashMap<Short, ArrayHelper> addedArrays = new HashMap<Short,ArrayHelper>();

		byte dgId = 0;

		// With no arrays the list stays empty rather than null, which canCreateConfig relies on.
		if( arrays == null || arrays.length <= 0  )
		{
			return;
		}

		for(byte i=0; i<arrays.length; i++)
		{
			{
				// Arrays with a rebuild in progress are never offered as existing groups.
				if( arrays[i].isRebuildInProgress() )
					continue;

				// checking arraycount and free space
				SL_ARRAY_INFO_T arrayInfo = null;
				SASArray sasArray = ((SASArray)arrays[i].getDeviceObject());
				try
				{
					arrayInfo = sasArray.getSLArrayInformation();
				}
				catch(VKOperationFailedException vkofe)
				{
					vkofe.printStackTrace();
					// An array whose information cannot be read is logged and skipped.
					continue;
				}

				// An array qualifies only if it has free space, holds fewer than MAX_LDS_PER_ARRAY
				// logical drives, and was not already taken in as a span of an earlier group.
				if( arrayInfo.getfreeCount() <= 0 ||
					arrayInfo.getldCount() >= MAX_LDS_PER_ARRAY ||
					addedArrays.containsKey(arrays[i].getDeviceObject().getID()) )
				{
					continue;
				}

				if( arrays[i].getSpanDepth() != 1 )
				{
					boolean rbd = false;
					// The spans of a spanned array are taken as every array used by its first
					// logical drive; if any of them is rebuilding, no group is formed.
					ArrayHelper[] refArrays =
						arrays[i].getLogicalDriveHelpers()[0].getArrays();
					List spanList = new ArrayList();
					//all the spans in one drive group
					for(byte j=0; j<refArrays.length; j++)
					{
						if( refArrays[j].isRebuildInProgress() )
						{
							rbd = true;
							break;
						}
						spanList.add(refArrays[j]);
						// Recording each span's ID keeps the group's other arrays from forming a
						// group of their own later in the loop.
						addedArrays.put(new Short(refArrays[j].getDeviceObject().getID()),
														refArrays[j]);
					}
					if( rbd )
						continue;

					DriveGroup dg = new DriveGroup(spanList);
					// Spanned groups are numbered from 0 by dgId; single-array groups are created
					// without setting an ID.
					dg.setDriveGroupId(dgId++);
					m_oldDGList.add(dg);
				}
				else
				{
					List spanList = new ArrayList();
					spanList.add(arrays[i]);
					m_oldDGList.add( new DriveGroup(spanList) );
				}
			}
		}
	}
}
