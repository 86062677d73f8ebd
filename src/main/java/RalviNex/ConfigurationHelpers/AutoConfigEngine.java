package RalviNex.ConfigurationHelpers;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.RalviNex_2;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.util.ArrayList;

public class AutoConfigEngine extends ConfigEngine
{
	private SASAdapter Adapter;
	private int oemType;
					   
	public AutoConfigEngine(SASAdapter adapter)throws ConfigurationNotAllowedException, IlligalConfigOperationException
	{
	    super(adapter);
	    oemType = 0;
	    Adapter=adapter;
	}
    
	public boolean isRedundancyPossible()
	{
		return getUnconfiguredPDList().size() > 1;
	}
    
	public void doAutoConfig(boolean redundancy, String ldName, byte encType) throws IlligalConfigOperationException,MaxConfigLimitCrossedException,ConfigurationNotAllowedException, InternalDataStructureCorruptionException
	{
		// Works on a copy so the secured-drive and FDE filtering below leaves the engine's own
		// unconfigured list unchanged.
		ArrayList tempFreePDList=(ArrayList)getUnconfiguredPDList().clone();
		ArrayHoleData newArrayHole;
		int cntInArray = 0; // To represent the all physical disk for one array.
		ArrayList arraysWithFreeSpaceRemaining=getArraysWithFreeSpaceRemaining();
		ArrayList physicalDiskInArray;

		// With redundancy on firmware whose highest supported PRL is 1, put two drives
		// in each new array, otherwise up to eight.
		int reqDriveNumInArray = 8;
		if (redundancy && getMaxFWSupportedPRL() == 1)
		{
			reqDriveNumInArray = 2;
		}

		physicalDiskInArray = new ArrayList(reqDriveNumInArray);

		int reqArrayCount = 0;  // No. of Array required.
		boolean fdeRequired = false;

		if (!newLDCanBeAdded())
		{
			throw new ConfigurationNotAllowedException();
		}

		if (encType == 1)
		{
			fdeRequired = true;
		}

		if(fdeRequired){
			ArrayList fdeOnlyPDList=new ArrayList();
			ArrayList nonFdePDList=(ArrayList)getUnconfiguredPDList().clone();
			//To get the FDECapable PD List
			for(int i=0;i<nonFdePDList.size();i++){
				boolean fdeCap=((SASPhysicalDrive)nonFdePDList.get(i)).getInformation().getSecurity_MR_PD_INFO().getFDECapable();
				if(fdeCap){
					fdeOnlyPDList.add(nonFdePDList.get(i));
				}
			}
			if(fdeOnlyPDList.size() > 0){
				nonFdePDList.removeAll(fdeOnlyPDList);
				// FDE-capable and non-FDE drives are counted separately because they never share
				// an array; 9 FDE drives and 3 others with 8 per array need 2 + 1 = 3 arrays.
				int reqFDEArrayCount = (int)Math.ceil(((double) fdeOnlyPDList.size())/reqDriveNumInArray); 
				reqArrayCount = reqFDEArrayCount;
			}
			int reqArrayCountWoFDE = (int)Math.ceil(((double)nonFdePDList.size())/reqDriveNumInArray);
			reqArrayCount+= reqArrayCountWoFDE;
			
		}else{

			// If LockKey assigned we need to skip secured PDs.
			if(getCurrentAdapter().getInformation().getAdapterStatus_MR_CTRL_INFO().isLockKeyAssigned())
			{
				ArrayList securedPDList = new ArrayList();
				for(int i=0;i<tempFreePDList.size();i++){
					SASPhysicalDrive pd= (SASPhysicalDrive)tempFreePDList.get(i);
					boolean securedPDCap=pd.getInformation().getSecurity_MR_PD_INFO().getSecured();
					if(securedPDCap){
						securedPDList.add(pd);
					}
				}
				// Secured drives are dropped only when some unsecured ones remain; if every free
				// drive is secured the list is left intact so there is still something to
				// configure.
				if(securedPDList.size()>0 && securedPDList.size()<tempFreePDList.size()){
					tempFreePDList.removeAll(securedPDList);
				}
			}

			// Number of arrays needed for the free drives
			reqArrayCount = (int)Math.ceil(((double) tempFreePDList.size())/reqDriveNumInArray);
		}

		// Limit the number of arrays to be created to what the adapter still supports
		int numFreeArraysSupported=getCurrentAdapter().getInformation().getmaxArrays()-getNumArrays();
		if (numFreeArraysSupported < reqArrayCount) {
			reqArrayCount=numFreeArraysSupported;
		}
		
		// One LD per new array plus one per array that still has free space
		int numLDReqstd=reqArrayCount+arraysWithFreeSpaceRemaining.size();

		// Raises the LD budget to whatever is left under the per-array LD limit, so the budget
		// never drops below that remainder even when few arrays are requested.
		if(numLDReqstd< (getMaxLDsperArray()-getNumLogicalDrives())) {
			numLDReqstd=getMaxLDsperArray()-getNumLogicalDrives();
		}

		if(numLDReqstd == 0) {
			throw new InternalDataStructureCorruptionException();
		}

		// Integer division by reqArrayCount; if no new arrays can be created, or the adapter is
		// already at its array limit, reqArrayCount is zero and this throws ArithmeticException.
		int diskCntReq= (int)Math.ceil(((double) tempFreePDList.size())/reqArrayCount); //required number of disks in each new array

		int arrayCreated = 0;
		int LDCreated = 0;
		ArrayList fdeOnlyArray = new ArrayList();
		ArrayList newCreatedFdeArray = new ArrayList();
		ArrayList tempFDEPDList=(ArrayList)tempFreePDList.clone();
		System.out.println("tempFreePDList: " + tempFDEPDList);

		if(fdeRequired){
			for(int i=0;i<tempFDEPDList.size();i++){
				if(LDCreated<numLDReqstd && arrayCreated < reqArrayCount){

					SASPhysicalDrive pd = (SASPhysicalDrive)tempFDEPDList.get(i);	
					boolean fdeCap=pd.getInformation().getSecurity_MR_PD_INFO().getFDECapable();

					if(fdeCap){
						physicalDiskInArray.add(pd);
						newCreatedFdeArray.add(pd);
						cntInArray++;
						// An array is closed as soon as it reaches diskCntReq drives; any leftover
						// drives are handled by the block after the loop.
						if(cntInArray == diskCntReq)
						{
							ArrayData newArray=createNewArray(physicalDiskInArray);
							arrayCreated++;
							newArrayHole=new ArrayHoleData(newArray, 0);
							//Creating a logical Drive of the array created
							createNewLD(newArrayHole,redundancy, ldName);
							LDCreated++;
							physicalDiskInArray.clear();
							cntInArray = 0;
						}
					}
				}
			}

			// Leftover FDE drives that did not fill a whole array still get their own array,
			// provided the LD and array budgets allow it.
			if (physicalDiskInArray.size() > 0)
			{
				if(LDCreated < numLDReqstd && arrayCreated < reqArrayCount){

					ArrayData newArray=createNewArray(physicalDiskInArray);
					arrayCreated++;
					newArrayHole=new ArrayHoleData(newArray, 0);
					createNewLD(newArrayHole,redundancy,ldName);
					LDCreated++;
					physicalDiskInArray.clear();
				}
			}
			// Holes in existing arrays are filled here, before the FDE snapshot is taken, so these
			// LDs are counted in getNewArraysCreated() when the FDE type is applied.
			createNewLD(arraysWithFreeSpaceRemaining, ldName);
			// Snapshot of the arrays created so far; they are all marked as FDE type 1 and later
			// excluded from the generic encryption pass.
			fdeOnlyArray = (ArrayList)getNewArraysCreated().clone();
			for(int k=0;k<fdeOnlyArray.size(); k++)
			{
				((ArrayData)fdeOnlyArray.get(k)).setEncryptionType((byte) 1);
			}
			physicalDiskInArray.clear();
			cntInArray = 0;
			// FDE drives already placed are removed, so the generic loop below only groups the
			// remaining drives.
			tempFreePDList.removeAll(newCreatedFdeArray);
			System.out.println("fdeOnlyDG: " + fdeOnlyArray);
		}

		for(int i=0;i<tempFreePDList.size();i++){
			if(LDCreated<numLDReqstd && arrayCreated < reqArrayCount){

				SASPhysicalDrive pd = (SASPhysicalDrive)tempFreePDList.get(i);
				physicalDiskInArray.add(pd);
				cntInArray++;
				if(cntInArray == diskCntReq)
				{
					ArrayData newArray=createNewArray(physicalDiskInArray);
					arrayCreated++;
					newArrayHole=new ArrayHoleData(newArray, 0);
					//Creating a logical Drive of the array created
					createNewLD(newArrayHole,redundancy, ldName);
					LDCreated++;
					physicalDiskInArray.clear();
					cntInArray = 0;
				}
			}
		}

		if (physicalDiskInArray.size() > 0)
		{
			if(LDCreated < numLDReqstd && arrayCreated < reqArrayCount){

				ArrayData newArray=createNewArray(physicalDiskInArray);
				arrayCreated++;
				newArrayHole=new ArrayHoleData(newArray, 0);
				createNewLD(newArrayHole,redundancy,ldName);
				LDCreated++;
				physicalDiskInArray.clear();
			}
		}

		// Create LDs in the arrays with holes
		if(!fdeRequired)
		{
			createNewLD(arraysWithFreeSpaceRemaining, ldName);
		}
		ArrayList newArrayCreated=(ArrayList)getNewArraysCreated().clone();

		// The FDE-only arrays already have their encryption type
		newArrayCreated.removeAll(fdeOnlyArray);


		if(encType == 1)
		{
			boolean fdeOnlyFlag = getCurrentAdapter().getInformation().getproperties().getOnOffProperties_MR_CTRL_PROP().getUseFdeOnly();
			if(!fdeOnlyFlag)
			{
				encType = 2;
			}
		}

		if(newArrayCreated != null && newArrayCreated.size()>0)
		{
			for(int i=0;i<newArrayCreated.size(); i++)
			{
				((ArrayData)newArrayCreated.get(i)).setEncryptionType(encType);
			}
		}
	}

	/**
	 * A reported limit of 0 is taken to mean unspecified and falls back to 16.
	 */
	private int getMaxLDsperArray()
	{
		int maxLDperArray=getCurrentAdapter().getInformation().getmaxLDsPerArray();
		if (maxLDperArray== 0)
		{
			maxLDperArray = 16;
		}
		return maxLDperArray;
	}
		/**
		 * Creates one LD covering a single hole. With no redundancy it prefers PRL 0, otherwise
		 * PRL 1 or 5; if none of these is offered it uses the first option.
		 */
		private void createNewLD(ArrayHoleData newArrayHole, boolean redundant, String ldName)
		throws IlligalConfigOperationException, MaxConfigLimitCrossedException, InternalDataStructureCorruptionException
		{
		ArrayList freeArrayHoleList;

		freeArrayHoleList = new ArrayList(1);
		boolean sasDrivesPresent = false;
		boolean sataDrivesPresent = false;

		freeArrayHoleList.add(newArrayHole);

		// Need to get the Possible RAID Level (MR RAID Leves)
		ArrayList possibleRAIDLevelAndSize = getPossibleRAIDLevelAndSize(freeArrayHoleList);
		int index = -1;

		for (int i=0; i<freeArrayHoleList.size(); i++)
		{
			// Type 3 (SATA) drives set the SATA flag and stop the scan of this array; type 2 (SAS)
			// drives set the SAS flag.
			SASPhysicalDrive []drivesInArray = (SASPhysicalDrive [])((((ArrayHoleData)freeArrayHoleList.get(i)).
					getArrayData().getConstituentPDList()).toArray(new SASPhysicalDrive[0]));
			for (int j=0; j<drivesInArray.length; j++)
			{
				if (drivesInArray[j].getDriveType() == 3)
				{
					sataDrivesPresent = true;
					break;
				}
				else if (drivesInArray[j].getDriveType() == 2)
				{
					sasDrivesPresent = true;
				}
			}
		}

		// Pick RAID 0 when no redundancy is asked for, otherwise RAID 1 or 5
		for (int i = 0; i < possibleRAIDLevelAndSize.size(); i++)
		{
			if (redundant == false)
			{
				if (((RAIDLevelAndSize) possibleRAIDLevelAndSize.get(i)).getFWPRL() == 0)
				{
					index = i;
					break;
				}
			}
			else
			{
				if ((((RAIDLevelAndSize) possibleRAIDLevelAndSize.get(i)).getFWPRL() == 1)
						|| (((RAIDLevelAndSize) possibleRAIDLevelAndSize.get(i)).getFWPRL() == 5))
				{
					index = i;
					break;
				}
			}
		}
		if (index == -1)
		{
			index = 0;
		}

		RAIDLevelAndSize possibleRAIDLevelAndSize_element = (RAIDLevelAndSize) possibleRAIDLevelAndSize.get(index);
		LDData newLD;
		byte nextLDNumber = 0;

		// Get the next logical drive number
		for (nextLDNumber = 0; getOccupiedLDIDList()[nextLDNumber] != 0; nextLDNumber++);
		// We need to use the MR_RAID_Level to create the LD
		newLD = new LDData(freeArrayHoleList, possibleRAIDLevelAndSize_element.getGUIRAIDLevel(),
				possibleRAIDLevelAndSize_element.getMaxSizeInBlocks(), this, nextLDNumber);
		newLD.setName(ldName + nextLDNumber);
		newLD.setInitState((byte) 1);
		// Now we need to compute all the attribute of the LD (RAIDParameter)
		RAIDParameters LDRAIDParameters = RAIDParameters.getDefaultParams(getOEM(),getmfcDefaults(),Adapter, newLD.getGUIRAIDLavel());
		newLD.setStripeSize(LDRAIDParameters.getStripeSize());


		// Use write back when the default policy is 1 and a BBU is present
		boolean BBUObjectExists = false;
		// getBBUObject is expected to throw when no battery unit exists; any exception is
		// therefore read as no BBU.
		try{
			Adapter.getBBUObject();
			BBUObjectExists = true;
		}catch(Exception e){}
		byte writePolicy = LDRAIDParameters.getWritePolicy();
		// Write policy 1 is upgraded to 16 only when a BBU was found.
		if(LDRAIDParameters.getWritePolicy() == (byte)1){
			if(BBUObjectExists){
				writePolicy = (byte)16;
			}
		}

		// PD cache policy depends on the adapter type and the drive types in the array
		int mrPdCache=2;

		// Adapter type 1 always gets PD cache 0. Otherwise an array of only type 3 (SATA) drives gets 1,
		// and any other mix keeps 2.
		if(adapter.getAdapterType()==1){
			mrPdCache=0;

		}else if(sataDrivesPresent==true && sasDrivesPresent==false){
			mrPdCache=1;
		}
		System.out.println("MR_PD_CACHE"+mrPdCache);


		newLD.setPolicy(LDRAIDParameters.getReadPolicy(), writePolicy,
				LDRAIDParameters.getIoPolicy(), (byte)0, (byte)mrPdCache);
		addNewLD(newLD);
	}

	/**
	 * Fills the free slots of existing arrays. Each group of mutually spannable arrays gets one
	 * spanned LD per free slot of the group's first array, stopping at MAX_LOGICAL_DRIVES.
	 */
	private void createNewLD(ArrayList arraysWithFreeSpaceRemaining, String ldName)
			throws IlligalConfigOperationException, MaxConfigLimitCrossedException, InternalDataStructureCorruptionException
			{
		ArrayList arrays;

		if(arraysWithFreeSpaceRemaining.size()<1) {
			return;
		}

		arrays=new ArrayList(arraysWithFreeSpaceRemaining.size());

		for(int i=0;i<arraysWithFreeSpaceRemaining.size();i++) {
			arrays.add(arraysWithFreeSpaceRemaining.get(i));
		}

		// Get group of arrays that can be spanned
		ArrayList spannedList=new ArrayList();
		for(int arrayNum=0;arrayNum<arrays.size();arrayNum++) {
			boolean aleadyspanned=false;
			ArrayData array=(ArrayData) arrays.get(arrayNum);
			ArrayList spannableAry=new ArrayList();

			// An array already placed in an earlier group is skipped, so each array belongs to
			// only one span group.
			for(int span=0;span<spannedList.size();span++) {
				if(((ArrayList) spannedList.get(span)).contains(array)) {
					aleadyspanned=true;
				}
			}

			if(!aleadyspanned){
				for(int arrayNum1=0;arrayNum1<arrays.size();arrayNum1++) {
					ArrayData array1=(ArrayData) arrays.get(arrayNum1);
					// Includes the array itself when canSpan accepts it, so a group may be only
					// the array on its own.
					if(array.canSpan(array1)) {
						spannableAry.add(array1);
					}
				}
				spannedList.add(spannableAry);
			}
		}

		// Create array of ArrayHole Array List for each Array
		ArrayList<ArrayList> arrayHolesSpan=new ArrayList<ArrayList>();
		for(int ary=0;ary<spannedList.size();ary++) {
			ArrayList spanElemList=(ArrayList) spannedList.get(ary);
			ArrayData elem=(ArrayData) spanElemList.get(0);
			// The slot count comes from the first array alone, so every group member is assumed to
			// have at least that many holes.
			int arraySlots=elem.getSLArrayInfoT().getfreeCount();
			int arrayHoleIdx=0;
			for(int arraySlotIdx=0;arraySlotIdx<arraySlots;arraySlotIdx++) {
				ArrayList arrayHoleList=new ArrayList();
				for(int arraySpanIdx=0;arraySpanIdx<spanElemList.size();arraySpanIdx++) {
					ArrayData array=(ArrayData)spanElemList.get(arraySpanIdx);
					arrayHoleList.add(new ArrayHoleData(array,arrayHoleIdx));
				}
				arrayHolesSpan.add(arrayHoleList);
				arrayHoleIdx++;
			}
		}

		//create logical drives with each set of arrayholes as spanned drives
		int numOfLD = 0;
		long LDsize = 0;
		boolean redundant = false;

		ArrayList freeArrayHoleList;
		for(int spanAryNum=0;spanAryNum<arrayHolesSpan.size()&&getNumLogicalDrives()<MAX_LOGICAL_DRIVES;spanAryNum++) {

			freeArrayHoleList = arrayHolesSpan.get(spanAryNum);
			for(int arrayHoleIdx=0; arrayHoleIdx<freeArrayHoleList.size(); arrayHoleIdx++){
				ArrayHoleData arrayHole = (ArrayHoleData)freeArrayHoleList.get(arrayHoleIdx);
				// Every hole is reset to free index 0, because earlier LDs use up the first hole;
				// the arrayHoleIdx given at construction is replaced.
				arrayHole.setFreeIndex(0);
			}

			ArrayList possibleRAIDLevelAndSize = getPossibleRAIDLevelAndSize(freeArrayHoleList);
			int index = -1;
			byte theRAIDLevelGUI = ((((ArrayHoleData) freeArrayHoleList.get(0)).getArrayData()).getGUIRAIDLevel());

			for (int i = 0; i < possibleRAIDLevelAndSize.size(); i++) {
				// Keeps the RAID level the array already uses; falls back to the first possible
				// level otherwise.
				if(((RAIDLevelAndSize) possibleRAIDLevelAndSize.get(i)).getGUIRAIDLevel() == theRAIDLevelGUI){
					index = i;
					break;
				}
			}

			if (index == -1){
				index = 0;
			}

			RAIDLevelAndSize possibleRAIDLevelAndSize_element = (RAIDLevelAndSize) possibleRAIDLevelAndSize.get(index);
			LDData newLD;

			byte nextLDNumber = 0;
			// Get the next logical drive number
			for (nextLDNumber = 0; getOccupiedLDIDList()[nextLDNumber] != 0; nextLDNumber++);

			// We need to use the MR_RAID_Level to create the LD
			newLD = new LDData(freeArrayHoleList, possibleRAIDLevelAndSize_element.getGUIRAIDLevel(),
					possibleRAIDLevelAndSize_element.getMaxSizeInBlocks(),
					this, nextLDNumber, (byte) 7);

			newLD.setName(ldName + nextLDNumber);
			newLD.setInitState((byte) 1);
			RAIDParameters LDRAIDParameters = RAIDParameters.getDefaultParams(RalviNex_2.getOemType(),getmfcDefaults(),adapter, newLD.getGUIRAIDLavel());
			newLD.setStripeSize(LDRAIDParameters.getStripeSize());
			newLD.setPolicy(
					LDRAIDParameters.getReadPolicy(),
					LDRAIDParameters.getWritePolicy(),
					LDRAIDParameters.getIoPolicy(),
					(byte)0,
			(byte)0x2);
			addNewLD(newLD);
			numOfLD++;
		}
	}
	public void setOEM(int oemType)
	{
		this.oemType = oemType;
	}

	public int getOEM()
	{
		return this.oemType;
	}
}
