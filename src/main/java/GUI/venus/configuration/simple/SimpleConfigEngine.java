/*
 * Builds one MR_CONFIG_DATA request that describes new drive groups, one virtual drive per group
 * and an optional dedicated hot spare, and hands it to the adapter as a configuration operation. A
 * second mode instead places a single virtual drive in a free hole of an existing array and copies
 * that array's LD properties and parameters. Construction runs init, which fills stacks of free
 * array references and free LD target IDs and picks the stripe size. Each new array and each LD
 * then pops one entry, so repeated builds keep using up the stacks. In new-array mode
 * setSimpleConfigParams must be called before createMRConfigData or fireConfigCommand, because
 * most builders read the params without checking for null.
 */
package GUI.venus.configuration.simple;

import GUI.DrivesSpinUpProgressDialog;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.spareType_MR_SPARE;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex_2;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.util.ArrayList;
import java.util.Stack;

public class SimpleConfigEngine extends SimpleConfigConstants {

	AdapterHelper m_objAdapterHelper	 				= null;
	SimpleConfigParams m_objSimpleConfigParams 			= null; 
	MR_CONFIG_DATA m_objMRConfigData					= new MR_CONFIG_DATA();
	/**
	 * Filled in descending order, so pop hands out the lowest free reference first; createMRArray
	 * pops one per new array.
	 */
	private Stack<Short> m_freeArrayReferences				= null;
	/**
	 * Filled the same way as the array references, so the lowest free target ID comes out first;
	 * createMRLDConfigs pops one per LD.
	 */
	private Stack<Byte> m_stLDTargetID					= null;
	/**
	 * 1 selects the MFC-defaults path for the stripe size and cache policy, and 2 or 3 skip
	 * setting LD properties.
	 */
	private int m_iAdapterType;
	
	// Configuration on the free space of an existing array
	private boolean m_isOldArray							= false;
	private ArrayHoleData m_objArrayHoleData				= null;
	/**
	 * Replaced by setLDPropsAndParamsForArray with those of an LD that already spans the old
	 * array; they keep these defaults if no LD matches.
	 */
	MR_LD_PROPERTIES m_objLDPropertiesForArray				= new MR_LD_PROPERTIES();
	MR_LD_PARAMETERS m_objLDParametersForArray				= new MR_LD_PARAMETERS();
	
	//Hardware Controllers
	MR_MFC_DEFAULTS m_objMFCDefaults						= null;
	/**
	 * Stripe size code; createMRLDConfigs uses it as the exponent of the blocks per strip.
	 */
	char m_cStripeSize;
	
	/**
	 * New-array mode; the drive list, RAID level and count come later through
	 * setSimpleConfigParams.
	 */
	public SimpleConfigEngine(AdapterHelper objAdapterHelper) {
		
		this.m_objAdapterHelper 							= objAdapterHelper;
		init();
	}
	
	/**
	 * Existing-array mode; the hole data chooses both the array and the free segment that the new
	 * LD will occupy.
	 */
	public SimpleConfigEngine(AdapterHelper objAdapterHelper, ArrayHoleData objArrayHoleData) {
		
		this.m_objAdapterHelper 							= objAdapterHelper;
		
		// Old Array to be used
		m_isOldArray 										= true;
		this.m_objArrayHoleData								= objArrayHoleData;
		init();
		
		setLDPropsAndParamsForArray(m_objArrayHoleData.getArrayData());
	}
	
	/**
	 * Returns a status string instead of throwing for failures during spin-up or the adapter call.
	 * Exceptions raised while building the request happen before the try block and do propagate.
	 */
	public String fireConfigCommand() throws VKOperationFailedException {
		
		String strResult = "The Virtual drives were successfully created.";
		m_objMRConfigData = createMRConfigData();
		
		try {
			// Spin-up is skipped for an old array, since getPDsInPowerSaveMode reads the drive
			// list from the params.
			if(!m_isOldArray) {
				spinUpPowerSaveDrives();
			}
			
			OperationDetails objOperationDetails = new OperationDetails(1, m_objMRConfigData);
			((SASAdapter)m_objAdapterHelper.getDeviceObject()).fireConfigOperation(objOperationDetails);
		} catch(Exception exception) {
			
			strResult = "Exception while creating configuration";
			exception.printStackTrace();
		}
		
		return strResult;
	}
	
	/**
	 * Also stores the arrays, LDs and spare on the shared m_objMRConfigData, which
	 * fireConfigCommand sends.
	 */
	public MR_CONFIG_DATA createMRConfigData() {
		
		MR_ARRAY marrays[]									= null;
		
		if(m_isOldArray) {
			
			// Populate with only one array
			marrays 										= new MR_ARRAY[1];
			marrays[0] 										= m_objArrayHoleData.getArrayData().getSLArrayInfoT().getarray();
			
		} else {
		
			int iNumVirtualDrives								= m_objSimpleConfigParams.getNumVirtualDrives();
			
			marrays 										= new MR_ARRAY[iNumVirtualDrives];
			
			ArrayList<PhysicalDriveHelper> listPhysicalDrives	= m_objSimpleConfigParams.getPDListForDriveGroup();
			// Drives are split into equal consecutive chunks by integer division. With 7 drives
			// and 2 virtual drives each array gets 3 drives, namely drives 0-2 and 3-5, and the
			// seventh drive is left out. A count of zero virtual drives throws ArithmeticException
			// here.
			int iPDsPerArray									= listPhysicalDrives.size() / iNumVirtualDrives;
			int iPDIndex										= 0;
			
			for(int iIndex = 0; iIndex < iNumVirtualDrives; iIndex++) {
				
				// Copies the sublist so that each array receives its own list rather than a view
				// of the shared one.
				marrays[iIndex] 								= createMRArray(new ArrayList<PhysicalDriveHelper>(listPhysicalDrives.subList(iPDIndex, iPDIndex + iPDsPerArray)));
				iPDIndex									   += iPDsPerArray;
			}
		}
		
		m_objMRConfigData.setarray(marrays);
		// Runs after the arrays are built, because LD i takes the array reference of marrays[i].
		MR_LD_CONFIG[] mrLDConfig							= createMRLDConfigs(marrays);
		
		m_objMRConfigData.setld(mrLDConfig);
		
		// Assign a hot spare for the newly created drive group?
		if(m_objSimpleConfigParams != null) {
			
			PhysicalDriveHelper objHotSpare					= m_objSimpleConfigParams.getHotSpare();
			int iNumVirtualDrives							= m_objSimpleConfigParams.getNumVirtualDrives();
			
			if(objHotSpare != null) {
				
				// One spare is dedicated to all the new arrays, up to the limit applied in
				// createMRSpare.
				MR_SPARE[] mrspare							= new MR_SPARE[1]; 
				mrspare[0]									= createMRSpare(marrays, objHotSpare);
				
				m_objMRConfigData.setspare(mrspare);
			}
		}
		
		return m_objMRConfigData;
	}
	
	public AdapterHelper getAdapterHelper() {
		
		return m_objAdapterHelper;
	}
	
	public void setSimpleConfigParams(SimpleConfigParams objSimpleConfigParams) {
		
		m_objSimpleConfigParams 							= objSimpleConfigParams;
	}
	
	public byte getRAIDLevelForExistingArray() {
		
		// getPRL emits 17 for mirror levels with more than two drives per VD on adapters other
		// than type 2, so this maps it back.
		byte bRAIDLevel 									= m_objLDParametersForArray.getPRL();
		
		// PRL 17 is reported as RAID 1
		if(bRAIDLevel == 17) {
			
			bRAIDLevel										= 1;
		}
		
		return bRAIDLevel;
	}
	
	public String getAvailableCapacityForFreeNode() {
		
		// Free space of the selected hole, formatted as a size string by KernelConstants.
		return KernelConstants.getConvertedSize(m_objArrayHoleData.getRaidSpecificFreeSpaceInBlocks(1));
	}
	
	public boolean isHotSpareAssignedForExistingArray() {
		
		boolean bHotSpareAssigned 							= false;
		
		// True as soon as the old array lists at least one dedicated spare.
		ArrayList<MR_PD_REF> listDedicatedHotSpare			= m_objArrayHoleData.getArrayData().getOldDedicatedSpares();
		
		if(listDedicatedHotSpare.size() > 0) {
			
			bHotSpareAssigned								= true;
		}
		
		return bHotSpareAssigned;
	}
	
	public String getDriveSecurityForExistingArray() {
		
		String strEncryptedDrive							= "No encryption";
		// Values other than 1 and 2, including 0, fall through to the default text.
		byte bEncryptionType								= m_objLDParametersForArray.getEncryptionType();
		
		if(bEncryptionType == 1) {
			
			strEncryptedDrive								= "Full disk encryption (FDE)";
		} else if(bEncryptionType == 2) {
			
			// TODO : How to identify which controller
			strEncryptedDrive								= "Controller-based encryption";
		}
		
		return strEncryptedDrive;
	}
	
	public int getNumPDsInExistingArray() {
		
		// The array's row size is taken as its drive count.
		return m_objArrayHoleData.getArrayData().getRowSize();
	}
	
	private void init() {
		
		// The stacks reflect the adapter at construction time and are not refreshed by later
		// builds.
		fillFreeArrayReferences();
		fillFreeLDTargetIDs();
		
		SASAdapter objSASAdapter 							= (SASAdapter) m_objAdapterHelper.getDeviceObject();
		m_iAdapterType										= objSASAdapter.getAdapterType();
		
		if(m_iAdapterType == 1) {
			
			try{
				m_objMFCDefaults							= objSASAdapter.getMFCDefaults();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Type 1 takes the stripe size from the MFC defaults; other types take the controller's
		// maximum stripe size option.
		if(m_iAdapterType == 1) {
			
			m_cStripeSize									= (char) m_objMFCDefaults.getstripeSize();
		}else {
			
			m_cStripeSize									= objSASAdapter.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
		}
	}
	
	/**
	 * Builds one array from the given drives. Its size comes from the first drive's coerced size,
	 * and the slot table always has the adapter's maxArms entries. Passing more drives than
	 * maxArms overflows pdArray.
	 */
	private MR_ARRAY createMRArray(ArrayList<PhysicalDriveHelper> objlistArrayDrives) {
		
		byte bMaxPDInArray									= (byte)m_objAdapterHelper.getAdapterInfo().getmaxArms();
		
		long lPDSize 										= ((SASPhysicalDrive)objlistArrayDrives.get(0).getDeviceObject()).getInformation().getcoercedSize();
		pd_MR_ARRAY[] pdArray								= new pd_MR_ARRAY[bMaxPDInArray];
		
		short sNumDrivesInArray								= (short) objlistArrayDrives.size();
		
		for(short sIndex = 0; sIndex < sNumDrivesInArray; sIndex++) {
		
			// Populate the array with pd_MR_ARRAY objects
			pdArray[sIndex]									= createPD_MR_ARRAY(objlistArrayDrives.get(sIndex));
		}
		
		// Unused slots are filled with empty entries so that the table has no null elements.
		if(sNumDrivesInArray < bMaxPDInArray) {
			
			for(short sIndex = sNumDrivesInArray; sIndex < bMaxPDInArray; sIndex++) {
			
				pdArray[sIndex]								= new pd_MR_ARRAY();
			}
		}
		
		// Throws EmptyStackException when no free array reference is left.
		return (new MR_ARRAY(m_freeArrayReferences.pop(), (char) sNumDrivesInArray, pdArray, lPDSize));
	}
	
	private pd_MR_ARRAY createPD_MR_ARRAY(PhysicalDriveHelper objPhysicalDriveHelper) {
		
		pd_MR_ARRAY objPDMRArray							= new pd_MR_ARRAY((SASPhysicalDrive)objPhysicalDriveHelper.getDeviceObject());
		objPDMRArray.setfwState(Short.parseShort("24"));
		
		return objPDMRArray;
	}
	
	/**
	 * Collects the references of the first min(n, MAX_SPARE_ARRAYS) arrays, so 3 arrays give 3
	 * references and a count of 3. The drive is identified by its device ID and sequence number
	 * and is flagged as dedicated.
	 */
	private MR_SPARE createMRSpare(MR_ARRAY[] objarrayMRArray, PhysicalDriveHelper objPhysicalDriveHelper) {
		
		// The hot spare is dedicated to at most 16 arrays
		int imArraysSize 									= Math.min(objarrayMRArray.length, MR_SPARE.MAX_SPARE_ARRAYS);
		short[] sArrayArrayRef								= new short[imArraysSize];
		
		for(int iIndex = 0; iIndex < imArraysSize; iIndex++) {
			
			sArrayArrayRef[iIndex]							= objarrayMRArray[iIndex].getarrayRef(); 
		}
		
		SASPhysicalDrive objSASPhysicalDrive				= (SASPhysicalDrive) objPhysicalDriveHelper.getDeviceObject();
		MR_PD_REF objmrPdRef								= new MR_PD_REF(objSASPhysicalDrive.getDeviceId(), objSASPhysicalDrive.getSeqNum());
		MR_SPARE objMRSpare									= new MR_SPARE(objmrPdRef);
		objMRSpare.setarrayRef(sArrayArrayRef, (byte)imArraysSize);
		
		// The spare type is read, modified and written back through its setter.
		spareType_MR_SPARE objspareType_MR_SPARE			= objMRSpare.getspareType_MR_SPARE1();
		objspareType_MR_SPARE.setisDedicated((char)1);
		objMRSpare.setspareType_MR_SPARE1(objspareType_MR_SPARE);
				
		return objMRSpare;
	}
	
	/**
	 * In new-array mode this sizes every LD from the requested capacity. In existing-array mode it
	 * takes the start and length from the chosen free segment instead. It gives one LD per array,
	 * and LD i spans array i.
	 */
	private MR_LD_CONFIG[] createMRLDConfigs(MR_ARRAY[] objarrMRArrays) {
		
		int iNumVirtualDrives 								= 1;
		long lLDStartBlock									= 0;
		long lLDNumBlocks									= 0;
		
		if(m_objSimpleConfigParams != null) {
			
			iNumVirtualDrives								= m_objSimpleConfigParams.getNumVirtualDrives();
			
			int numDrivesInArray							= objarrMRArrays[0].getnumDrives();
			long lLDCapacity								= m_objSimpleConfigParams.getCapacity();
			
			// Ratio of usable data drives for the selected RAID level
			float fiSizeDistributionFactor					=  getSizeDistributionFactor(numDrivesInArray);
			
			// Scales the usable capacity to raw space on all drives. With RAID 5 on 4 drives the
			// factor is 3, so a request of 3,000,000 blocks becomes 4,000,000.
			lLDCapacity					= (long) (lLDCapacity * numDrivesInArray /fiSizeDistributionFactor);
			
			// ((2^(strip size - 1)) * 2) == NUM BLOCKS PER STRIP PER PD
			long lNumBlocksPerStripPerPD					= (long) ((2 * (Math.pow(2, m_cStripeSize - 1))));
			
			// Round the capacity down to whole strips across all drives of the array
			lLDNumBlocks									= (long) ((long) (((lLDCapacity / (lNumBlocksPerStripPerPD * numDrivesInArray)) * (numDrivesInArray * lNumBlocksPerStripPerPD)/numDrivesInArray) * fiSizeDistributionFactor) / fiSizeDistributionFactor);
		}
		
		// Overrides any values computed above: there is one LD, placed at the start block of the
		// selected free segment and spanning its full length.
		if(m_isOldArray) {
			
			iNumVirtualDrives								= 1;
			ArrayData objArrayData 							= m_objArrayHoleData.getArrayData();
			int iSelectedFreeNodeIndex						= m_objArrayHoleData.getFreeIndex();
			freeInfo_SL_ARRAY_INFO_T objfreeInfoSLArrayInfoT =objArrayData.getSLArrayInfoT().getfreeInfo_SL_ARRAY_INFO_T()[iSelectedFreeNodeIndex];
			lLDStartBlock									= objfreeInfoSLArrayInfoT.getstartBlock();
			lLDNumBlocks									= objfreeInfoSLArrayInfoT.getnumBlocks();
		}
		
		MR_LD_CONFIG[] arrayMRLDConfig						= new MR_LD_CONFIG[iNumVirtualDrives];
		
		// Only span 0 is filled, which matches the span depth of 1 set in getLDParameters.
		for(byte bLdIndex = 0; bLdIndex < iNumVirtualDrives; bLdIndex++) {
			
			arrayMRLDConfig[bLdIndex]						= new MR_LD_CONFIG();
			
			// LD Properties
			if(m_iAdapterType != 2
					&& m_iAdapterType != 3) {
				arrayMRLDConfig[bLdIndex].setproperties(getLDProperties());
			}
			
			// LD Parameters
			arrayMRLDConfig[bLdIndex].setparams(getLDParameters());
			
			// Span
			MR_SPAN objmrSpan								= arrayMRLDConfig[bLdIndex].getspan()[0];
			objmrSpan.setarrayRef(objarrMRArrays[bLdIndex].getarrayRef());
			objmrSpan.setstartBlock(lLDStartBlock);
			objmrSpan.setnumBlocks(lLDNumBlocks);
			
			// Need to set the CORRECT LD TARGET ID
			arrayMRLDConfig[bLdIndex].getproperties().getldRef().settargetId((char) getLDTargetId());
		}
		
		return arrayMRLDConfig;
	}
	
	/**
	 * Walks the references from maxArrays-1 down to 0 and pushes those not held by any existing
	 * array. With maxArrays 4 and references 0 and 2 in use, it pushes 3 and then 1, so pop yields
	 * 1 first.
	 */
	private void fillFreeArrayReferences() {
		
		m_freeArrayReferences								= new Stack<Short>(); 
		ArrayHelper arrArrayHelpers[]						= m_objAdapterHelper.getArrays();
		byte bMaxArr										= (byte)m_objAdapterHelper.getAdapterInfo().getmaxArrays();
		
		/**
		 * TODO : Assumption here is that all the array references from 0 to bMaxArr-1 are free
		 * 			if you have zero arrays present.
		 * 		  MAKE SURE TO CHECK OTHER FUNCTIONS WHERE THIS IS AN ASSUMPTION
		 */ 
		if(arrArrayHelpers != null && arrArrayHelpers.length > 0) {
			
			short index										= 0;
			boolean isArrRefInUse							= false;
			for(byte bArrIndex = (byte) (bMaxArr - 1); bArrIndex >= 0; bArrIndex--) {
				
				isArrRefInUse								= false;
				for(index = 0; index < arrArrayHelpers.length; index++) {
					
					if(((SASArray)arrArrayHelpers[index].getDeviceObject()).getArrayRef() == bArrIndex) {
						
						isArrRefInUse						= true;
						break;
					}
				}
				
				if(!isArrRefInUse) {
					
					m_freeArrayReferences.push(new Short((short)bArrIndex));
				}
			}
		} else {
			
			byte index										= 0;
			for(index = (byte) (bMaxArr - 1); index >= 0; index--) {
				
				m_freeArrayReferences.push(new Short((short)index));
			}
		}
	}
	
	/**
	 * Walks the target IDs from MAX_LOGICAL_DRIVES-1 down to 0 and pushes the unused ones, so pop
	 * yields the lowest free ID. It prefers the adapter's used-LD list. If fetching that list
	 * fails, it compares against the IDs of the known LD helpers instead.
	 */
	private void fillFreeLDTargetIDs() {
		
		m_stLDTargetID										= new Stack<Byte>();
		LogicalDriveHelper arrLDHelpers[]					= m_objAdapterHelper.getLogicalDrives();
		SASLogicalDrive objSASLD							= null;
		
		boolean isLDTargetIdInUse							= false;
		byte bUsedLds[]										= null;
		
		try{
			bUsedLds 										= ((SASAdapter)m_objAdapterHelper.getDeviceObject()).getUsedLds().getTargetId();
		}catch(Exception e){
			// A null list switches the check to the LD helpers, or marks every ID free when there
			// are no helpers.
			bUsedLds										= null;
		}
		
		/**
		 * TODO : Assumption here is that all the targetIds from 0 to MAX_LOGICAL_DRIVES - 1 are free
		 * 			if you have zero virtual drives present.
		 * 		  MAKE SURE TO CHECK OTHER FUNCTIONS WHERE THIS IS AN ASSUMPTION
		 */ 
		if(arrLDHelpers != null && arrLDHelpers.length > 0) {
			
			short index										= 0;
			
			for(byte bTargetId = (byte) (BaseConfigEngine.MAX_LOGICAL_DRIVES - 1); bTargetId >= 0; bTargetId--) {
				
				isLDTargetIdInUse							= false;
				
				if(bUsedLds == null) {
					for(index = 0; index < arrLDHelpers.length; index++) {
						
						objSASLD 							= (SASLogicalDrive) arrLDHelpers[index].getDeviceObject();
						
						if(objSASLD.getID() == bTargetId) {
							
							isLDTargetIdInUse				= true;
							break;
						}
					}
				} else {
					
					for(int iIndex = 0; iIndex < bUsedLds.length; iIndex++) {
						
						if(bUsedLds[iIndex] == bTargetId) {
							isLDTargetIdInUse				= true;
							break;
						}
					}
				}
				if(!isLDTargetIdInUse) {
					
					m_stLDTargetID.push(new Byte(bTargetId));
				}
			}
		} else {
			
			for(byte bTargetId = (byte) (BaseConfigEngine.MAX_LOGICAL_DRIVES - 1); bTargetId >= 0; bTargetId--) {
				
				isLDTargetIdInUse							= false;
				
				if(bUsedLds != null) {
					for(int iIndex = 0; iIndex < bUsedLds.length; iIndex++) {
						if(bUsedLds[iIndex] == bTargetId) {
							isLDTargetIdInUse				= true;
							break;
						}
					}
				}
				
				if(!isLDTargetIdInUse) {
					m_stLDTargetID.push(new Byte(bTargetId));
				}
			}
		}
	}
	
	/**
	 * Throws EmptyStackException once every free ID has been handed out.
	 */
	private byte getLDTargetId() {
		
		return m_stLDTargetID.pop().byteValue();
	}
	
	/**
	 * In existing-array mode this returns the copied properties unchanged. Otherwise it ORs read,
	 * write and IO bits into one cache policy byte. Only adapter type 1 with cache memory present
	 * gets any nonzero bits; other cases get a cache policy of 0.
	 */
	private MR_LD_PROPERTIES	getLDProperties() {
		
		if(m_isOldArray) {
			return m_objLDPropertiesForArray;
		}
		
		SASAdapter objSASAdapter 							= (SASAdapter) m_objAdapterHelper.getDeviceObject();
		
		MR_LD_PROPERTIES mrProperties						= new MR_LD_PROPERTIES();
		
		boolean bBBUPresent									= false;
		
		try{
			objSASAdapter.getBBUObject();
			bBBUPresent										= true;
		}catch(Exception e){
			bBBUPresent										= false;
		}
		
		// Cache memory presence comes from the controller's hardware-present information.
		boolean bIsMemoryModulePresent						= (objSASAdapter.getInformation().gethwPresent_MR_CTRL_INFO().getmemory() != 0);
		
		// Read Policy
		int iReadPolicy										= 0;
		if(m_iAdapterType == 1
				&& bIsMemoryModulePresent) {
						
			// readAhead values other than 0, 1 and 2 leave the read bits at 0.
			switch(m_objMFCDefaults.getreadAhead()) {
			
			case 0:
				
				iReadPolicy									= 0x00;		// 0000 0 000
				break;
				
			case 1:
				
				iReadPolicy									= 0x04;		// 000 00 100
				break;
				
			case 2:

				iReadPolicy									= 0x0C;		// 00 001 100
				break;
			}
		}
		
		// Default Cache Policy
		int iDefCachePolicy									= 0;
		if(m_iAdapterType == 1
				&& bIsMemoryModulePresent) {
			
			if(RalviNex_2.getOemType() == 2561) {
				
				// For this OEM type RAID 0 always gets 0x01, whatever the MFC write-back default
				// is.
				if(m_objSimpleConfigParams.getRAIDLevel() == RAID_LEVEL_0) {
					
					iDefCachePolicy								= 0x01;
				} else if(m_objMFCDefaults.getwriteBack() == 0) {
					
					iDefCachePolicy								= 0x00;
				} else if(m_objMFCDefaults.getcacheWhenBBUBad() == 1) {
					
					iDefCachePolicy								= 0x11;	// 000 1 0 001
				} else {
					
					iDefCachePolicy								= 0x01;	// 000 0 0 001
				}
			} else {
				
				if(m_objMFCDefaults.getwriteBack() == 0) {
					
					iDefCachePolicy								= 0x00;
				} else if(m_objMFCDefaults.getcacheWhenBBUBad() == 1) {
					
					iDefCachePolicy								= 0x11;	// 000 1 0 001
				} else {
					
					iDefCachePolicy								= 0x01;	// 000 0 0 001
				}
			}
		}
		
		// IO Policy
		int iIOPolicy										= 0x00;
		if(m_iAdapterType == 1
				&& bIsMemoryModulePresent) {
			
			if(m_objMFCDefaults.getcachedIo() == 1) {
				
				// Sets the 0x60 bits, so, for example, 0x04 | 0x11 | 0x60 makes a cache policy of
				// 0x75.
				iIOPolicy										= (iIOPolicy | 0x60);
			}
		}
		
		// Defaut Disk Cache Policy
		int iDefDiskCachePolicy								= 0x00;
		
		// This OEM check reads VivaldiStartupDialog.OEM_TYPE, whereas the cache policy check uses
		// RalviNex_2.getOemType().
		if (m_iAdapterType != 2 && m_iAdapterType != 3){
			if(VivaldiStartupDialog.OEM_TYPE == 2561){
				iDefDiskCachePolicy								= 0x00;
			}else {
				iDefDiskCachePolicy								= 0x02;
			}
		}
		
		byte bCachePolicy									= (byte)(iReadPolicy | iDefCachePolicy | iIOPolicy);
		
		mrProperties.setdefaultCachePolicy((char) bCachePolicy);
		mrProperties.setaccessPolicy((char) 0x00);
		mrProperties.setdiskCachePolicy((char) iDefDiskCachePolicy);
		
		return mrProperties;
	}

	/**
	 * In existing-array mode this returns the copied parameters. Otherwise it builds fresh
	 * parameters from the params and the stripe size chosen in init.
	 */
	private MR_LD_PARAMETERS getLDParameters() {
		
		if(m_isOldArray) {
			return m_objLDParametersForArray;
		}
		
		MR_LD_PARAMETERS mrLDParams							= new MR_LD_PARAMETERS();
		mrLDParams.setPRL(getPRL());
		mrLDParams.setRLQ(getRLQ());
		
		// SRL
		mrLDParams.setSRL((char) 0x0);
		
		// Stripe Size
		mrLDParams.setstripeSize(m_cStripeSize);
		
		// Number of Drives per SPAN
		mrLDParams.setnumDrives((char) (m_objSimpleConfigParams.getPDListForDriveGroup().size() / m_objSimpleConfigParams.getNumVirtualDrives()));
		
		// TODO : SPAN Depth is just 1. Will need to do it also for Nested RAID Levels like RAID 10 and RAID 50
		mrLDParams.setspanDepth((char) 0x01);
		
		// State
		mrLDParams.setstate((char) 0x03);
		
		// Init State
		mrLDParams.setinitState((char) 0x01);
		
		// Encryption Type
		mrLDParams.setEncryptionType(m_objSimpleConfigParams.getDriveSecurityMethod());
		
		return mrLDParams;
	}
	
	/**
	 * Returns how many drives' worth of capacity hold data: RAID 6 on 6 drives gives 4, and RAID 1
	 * on 2 drives gives 1. A level not listed leaves 0.
	 */
	private float getSizeDistributionFactor(int numDrivesInArray) {
		
		float fiSizeDistributionFactor						= 0.0f;
		
		switch(m_objSimpleConfigParams.getRAIDLevel()) {
		
		case RAID_LEVEL_0:
			fiSizeDistributionFactor						= (byte) numDrivesInArray;
			break;
	
		case RAID_LEVEL_1:
		case RAID_LEVEL_1_WITH_HS:
			fiSizeDistributionFactor						= numDrivesInArray / (float)2;
			break;
			
		case RAID_LEVEL_5:
		case RAID_LEVEL_5_WITH_HS:
			fiSizeDistributionFactor						= (byte) (numDrivesInArray-1);
			break;
		
		case RAID_LEVEL_6:
		case RAID_LEVEL_6_WITH_HS:
			fiSizeDistributionFactor						= (byte) (numDrivesInArray-2);
			break;
			
		case RAID_LEVEL_1E:
		case RAID_LEVEL_10:
			
			fiSizeDistributionFactor						= numDrivesInArray / (float)2;
			break;
		}
		
		return fiSizeDistributionFactor;
	}
	
	/**
	 * For example, RAID 10 with 4 drives per VD on adapter type 1 gives 17, RAID 1 with 2 drives
	 * gives 1, and adapter type 2 always gets 1 for mirror levels.
	 */
	private char getPRL() {
		
		int iPRL	= 0;
		
		switch(m_objSimpleConfigParams.getRAIDLevel()) {
		
		case RAID_LEVEL_0:
			iPRL	= 0;
			break;
	
		case RAID_LEVEL_1:
		case RAID_LEVEL_1_WITH_HS:
		case RAID_LEVEL_1E:
		case RAID_LEVEL_10:
			
			iPRL	= 1;
			int iNumPDPerVD	= m_objSimpleConfigParams.getPDListForDriveGroup().size() / m_objSimpleConfigParams.getNumVirtualDrives();
			
			if((m_iAdapterType != 2) && (iNumPDPerVD != 2)) {
				
				iPRL = 17;
			}
			break;
			
		case RAID_LEVEL_5:
		case RAID_LEVEL_5_WITH_HS:
			
			iPRL	= 5;
			break;
		
		case RAID_LEVEL_6:
		case RAID_LEVEL_6_WITH_HS:
			
			iPRL	= 6;
			break;
		}
		
		return (char) iPRL;
	}
	
	private char getRLQ() {
		
		int iRLQ	= 0;
		
		switch(m_objSimpleConfigParams.getRAIDLevel()) {
		
		case RAID_LEVEL_0:
		case RAID_LEVEL_1:
		case RAID_LEVEL_1_WITH_HS:
		case RAID_LEVEL_1E:
		case RAID_LEVEL_10:
			
			iRLQ	= 0x00;
			break;
			
		case RAID_LEVEL_5:
		case RAID_LEVEL_5_WITH_HS:
		case RAID_LEVEL_6:
		case RAID_LEVEL_6_WITH_HS:
		// Any unlisted level gets the parity qualifier 0x03 as well.
		default:
			
			iRLQ	= 0x03;
			break;
		}
		
		return (char) iRLQ;
	}
	
	private void spinUpPowerSaveDrives() {
		
		// Checks drives only when the controller reports a power state requirement for
		// configuration; the dialog then spins up the drives found.
		if(m_objAdapterHelper.getAdapterInfo().getpdOperations_MR_CTRL_INFO().isPowerStateForConfig()) {
			
			// Check for drives in power save mode and spin up them up
			ArrayList<SASPhysicalDrive> objListPowerSaveDrives = getPDsInPowerSaveMode();
			
			if(objListPowerSaveDrives.size() > 0) {
				new DrivesSpinUpProgressDialog((SASAdapter) m_objAdapterHelper.getDeviceObject(), objListPowerSaveDrives);
			}
		}
	}

	/**
	 * Includes the group drives and the hot spare when they are in power state 1 or disabled for
	 * removal.
	 */
	private ArrayList<SASPhysicalDrive> getPDsInPowerSaveMode() {
		
		ArrayList<PhysicalDriveHelper> objListIncludedPDs = m_objSimpleConfigParams.getPDListForDriveGroup();
		ArrayList<SASPhysicalDrive> objListPDsInPowerSave = new ArrayList<SASPhysicalDrive>();
		SASPhysicalDrive objSASPhysicalDrive				= null;
		
		for(int iheIndex = 0; iheIndex < objListIncludedPDs.size(); iheIndex++) {
			
			objSASPhysicalDrive = (SASPhysicalDrive) objListIncludedPDs.get(iheIndex).getDeviceObject();
			
			if(objSASPhysicalDrive.getInformation().getPowerState() == 1
					|| objSASPhysicalDrive.getInformation().getdisabledForRemoval() == (char) 1) {
				objListPDsInPowerSave.add(objSASPhysicalDrive);
			}
		}
		
		PhysicalDriveHelper objPDHelperHotSpare = m_objSimpleConfigParams.getHotSpare();
		
		if(objPDHelperHotSpare != null) {
			
			objSASPhysicalDrive = (SASPhysicalDrive) objPDHelperHotSpare.getDeviceObject();
			
			if(objSASPhysicalDrive.getInformation().getPowerState() == 1
					|| objSASPhysicalDrive.getInformation().getdisabledForRemoval() == (char) 1) {
				objListPDsInPowerSave.add(objSASPhysicalDrive);
			}
		}
		
		return objListPDsInPowerSave;
	}
	
	/**
	 * Searches the adapter's LDs for the first one with a span on the old array's reference, then
	 * keeps its properties and parameters for the new LD. An exception is only logged and leaves
	 * the defaults in place.
	 */
	private void setLDPropsAndParamsForArray(ArrayData objOldArrayData) {
		
		SASAdapter objSASAdapter				= (SASAdapter) m_objAdapterHelper.getDeviceObject();
		
		try {
			
			ArrayList<SASLogicalDrive> listSASLogicalDrives	= (ArrayList<SASLogicalDrive>) objSASAdapter.getSASObjectsArrayList((short) 8192);
			MR_LD_CONFIG objMRLDConfig						= null;
			SASLogicalDrive objSASLD						= null;
			MR_SPAN[] arrayMRSpan							= null;
			MR_LD_PARAMETERS objLDParams					= null;
			char cSpanDepth									= 0;
			short sOldArrayRef								= objOldArrayData.getSLArrayInfoT().getarray().getarrayRef();
			
			for(int iIndex = 0; iIndex < listSASLogicalDrives.size(); iIndex++) {
				
				objSASLD									= listSASLogicalDrives.get(iIndex);
				objMRLDConfig								= objSASLD.getInformation().getldConfig();
				arrayMRSpan									= objMRLDConfig.getspan();
				objLDParams									= objMRLDConfig.getparams();
				cSpanDepth									= objLDParams.getspanDepth();
				
				for(int iSpanIndex = 0; iSpanIndex < cSpanDepth; iSpanIndex++) {
				
					if(sOldArrayRef == arrayMRSpan[iSpanIndex].getarrayRef()) {
						
						// Identify the LD Property and LD Parameters for this array...
						m_objLDPropertiesForArray		= objMRLDConfig.getproperties();
						// Clear off the name bytes...
						byte[] bName					= new byte[16];
						m_objLDPropertiesForArray.setname(bName);
						m_objLDParametersForArray		= objMRLDConfig.getparams();
						
						// Stops at the first matching LD, so LDs listed later on the same array
						// are never consulted.
						return;
					}
				}
			}
		} catch(Exception e) {
			
			e.printStackTrace();
		}
	}
}
