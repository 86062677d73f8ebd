package RalviNex.SASLogical;

import Framework.Network.VivaldiFrameworkProtocolErrorException;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import RalviNex.AENHandlerInterface;
import RalviNex.ISASObject;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.LibraryAPI.StoreLib.MR_LD_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_ALL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_ENABLE_PARAMS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_PIT_VIEW_PARAMS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_REPOSITORY_SPACE;
import RalviNex.LibraryAPI.StoreLib.MR_LD_TARGETID_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_LD_VIEW_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_LD_VIEW_LIST;
import RalviNex.LibraryAPI.StoreLib.MR_PROGRESS;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.LibraryAPI.StoreLib.MR_SPAN;
import RalviNex.LibraryAPI.StoreLib.MR_TIME_STAMP;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.SimpleCommandPacket;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;

import Services.NetworkDataPacket;
import Services.NetworkToJavaConverter;
import Services.UsageInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SASLogicalDrive extends Observable implements ISASObject, AENHandlerInterface
{
	// ldState values for CTL
	public static final byte LD_STATE_OPTIMAL    = 0x00;
	public static final byte LD_STATE_DEGRADED   = 0x01;
	public static final byte LD_STATE_DELETED    = 0x02;
	public static final byte LD_STATE_MISSING    = 0x03;
	public static final byte LD_STATE_FAILED     = 0x04;     	
		
	// Stripe sizes
	public static final byte LD_STRIPE_SIZE_512  = 0x00;
	public static final byte LD_STRIPE_SIZE_1K   = 0x01;
	public static final byte LD_STRIPE_SIZE_2K   = 0x02;
	public static final byte LD_STRIPE_SIZE_4K   = 0x03;
	public static final byte LD_STRIPE_SIZE_8K   = 0x04;
	public static final byte LD_STRIPE_SIZE_16K  = 0x05;
	public static final byte LD_STRIPE_SIZE_32K  = 0x06;
	public static final byte LD_STRIPE_SIZE_64K  = 0x07;
	public static final byte LD_STRIPE_SIZE_128K = 0x08;
	public static final byte LD_STRIPE_SIZE_512K = 0x09;
	public static final byte LD_STRIPE_SIZE_1M   = 0x10;
	public static final byte LD_STRIPE_SIZE_2M   = 0x11;
	public static final byte LD_STRIPE_SIZE_4M   = 0x12;
	public static final int MAX_STRIPE_SIZE_IN_BLOCKS = 8192;

	// Raid Levels
	public static final byte  LD_PRL_TYPE_RAID_0 = (byte)0x00;
	public static final byte  LD_PRL_TYPE_RAID_1 = (byte)0x01;
	public static final byte  LD_PRL_TYPE_RAID_3 = (byte)0x03;
	public static final byte  LD_PRL_TYPE_RAID_4 = (byte)0x04;
	public static final byte  LD_PRL_TYPE_RAID_5 = (byte)0x05;
	public static final byte  LD_PRL_TYPE_RAID_1E = (byte)0x11;
	public static final byte  LD_PRL_TYPE_RAID_JBOD = (byte)0x0F;
	public static final byte  LD_PRL_TYPE_RAID_CONCAT  = (byte)0x1F;
	public static final byte  LD_PRL_TYPE_RAID_5E      = (byte)0x15;
	public static final byte  LD_PRL_TYPE_RAID_5EE     = (byte)0x25;
	public static final byte  LD_PRL_TYPE_RAID_6       = (byte)0x06;


	public static final byte  LD_RLQ_0 = 0x00;
	public static final byte  LD_RLQ_1 = 0x01;
	public static final byte  LD_RLQ_3 = 0x03;


	public static final byte  LD_SRL_TYPE_STRIPPED = 0x00; 
	public static final byte  LD_SRL_TYPE_MIRRORED = 0x01;	
	public static final byte  LD_SRL_TYPE_CONCAT = 0x02;	
	public static final byte  LD_SRL_TYPE_SPANNED = 0x03;

	// GUI code to identify spanned logical drive
	public static final byte LD_GUI_SPAN		 = (byte)0x40;	
	
	// GUI codes to identify raid level
	public static final byte LD_GUI_SPAN_MASK         = (byte)0xbf;	
	public static final byte  LD_GUI_RL_00            = (byte)0x40;		
	public static final byte	LD_GUI_RL_10			= (byte)0x41;		
	public static final byte        LD_GUI_RL_50		= (byte)0x45;
	public static final byte  LD_GUI_RL_60           = (byte)0x46;
	public static final byte  LD_GUI_RL_1E0           = (byte)0x51;
	
	public static final int LD_NAME_MAX_SIZE = 15;

	private short ID;
	
	private SASAdapter sasAdapter;
	
	private MR_LD_INFO ldInfo = null;
	private SASLogicalDriveOperationsAllowed m_ldAllowedOperations = null;
	NotifyObject m_notifyObj = null;

	private MR_LD_SNAPSHOT_INFO m_SnapshotInfo = null;
	
	private byte state = LD_STATE_OPTIMAL;
	
	public SASLogicalDrive(short id, SASAdapter sasAdapter) throws VKNotRespondingException, VKOperationFailedException
	{
		this.ID = id;
		this.sasAdapter = sasAdapter;
		refresh();
	}
	
	@Override
	public short getID() 
	{
		return ID;
	}

	@Override
	public short getSeqNum() 
	{
		return getInformation().getldConfig().getproperties().getldRef().getseqNum();
	}

	@Override
	public ISASObject next() 
	{
		return null;
	}
	
	@Override
	public ISASObject previous() 
	{
		return null;
	}
	
	@Override
	public ISASObject parent()
	{
		return sasAdapter;
	}
		
	@Override
	public boolean refresh() throws VKNotRespondingException, VKOperationFailedException { 
			createInformation();
			if ( ldInfo.getldConfig().getparams().getSnapshotEnabled() == 1 )
			{
				createSnapshotInformation();
			}
			return false;
	}

	private void createInformation() throws VKNotRespondingException, VKOperationFailedException{
		NetworkDataPacket dataPacket;
		byte targetID = (byte)getID();
		byte[] byteArray = new byte[8];
		byteArray[2] = targetID;
		int offset = SimpleCommandPacket.HEADER_SIZE;
		int maxTransferSize = 388;
		SimpleCommandPacket commandPacket = new SimpleCommandPacket((byte)3, (byte)0, ((SASAdapter)parent()).getCtrlID(), byteArray, maxTransferSize );
		dataPacket = new NetworkDataPacket(commandPacket.getByteArray());
		try {						
			processCommand(dataPacket);
			byte[] data = dataPacket.getDataBuffer();
			//get first four bytes and convert to integer. this is the error code.
			int errorCode = NetworkToJavaConverter.byteArrayToInt(data);
			if(errorCode != 0) {
				throw new VKOperationFailedException(errorCode);
			}		
			else {					
				if (ldInfo == null) {
					ldInfo = new MR_LD_INFO(data, offset);
				} else {
					ldInfo.update(data, offset);
				}
			}
			
		} catch (IOException ex) {
			throw new VKOperationFailedException(4096);		
		} catch (VivaldiFrameworkProtocolErrorException ex) {
			throw new VKOperationFailedException(4096);		
		} catch (VKInvalidOperationException ex) {
			throw new VKOperationFailedException(4096);
		}	
	}

	@Override
	public long getSize(){
		return getInformation().getsize();
	}
	
	@Override
	public short getState() {
		return (short)getInformation().getldConfig().getparams().getstate();
	}

	@Override
	public boolean isOperationAllowed(int operationCode) throws IllegalArgumentException {
		return false;
	}

	@Override
	public void notifyMethod(Object obj){
		setChanged();
		notifyObservers(obj);
	}
	
	public String getName() {
		return new String((getInformation().getldConfig().getproperties().getname())).trim();
	}
	
	@Override
	public int processCommand(NetworkDataPacket dataPacket) throws IOException, VKInvalidOperationException, VivaldiFrameworkProtocolErrorException {
		return parent().processCommand(dataPacket);
	}	
	
	public MR_LD_INFO getInformation(){
		return ldInfo;
	}
	
	public byte getArrayCount() {
		return (byte) getInformation().getldConfig().getparams().getspanDepth();
	}

	public SASArray[] getArrayList() {
		SASArray[] arrayList = new SASArray[getInformation().getldConfig().getparams().getspanDepth()];
		// use try to make sure that we don't crash if array removed from SAS 
		// without removing VD from SAS, thereby making VD stale.
		int i = 0;
		try {
			for (Object obj : getSASArrayList()) {
				arrayList[i++] = (SASArray) obj;
			}
		} catch (Exception obj) {} // catch exception and just ignore
		return arrayList;
	}

	public ArrayList getSASArrayList() {
		ArrayList sasarrays = new ArrayList(getInformation().getldConfig().getparams().getspanDepth());
		// use try to make sure that we don't crash if array removed from SAS 
		// without removing VD from SAS, thereby making VD stale.
		try {
			// 16384 selects the array objects of the adapter
			ArrayList adapterArraylist = ((SASAdapter)parent()).getSASObjectsArrayList((short)16384);			
			MR_SPAN[] span = ldInfo.getldConfig().getspan();
			// Mapping between all the arrays of the SAS and 
			// arrays of the logical drive. 
			SASArray sasArray = null;
			for (Iterator iterator = adapterArraylist.iterator(); iterator.hasNext();) {
				sasArray = (SASArray) iterator.next();
				for (int arrayCount = 0; arrayCount < getArrayCount(); arrayCount++) {
					if ( span[arrayCount].getarrayRef() == sasArray.getArrayRef()) {
						sasarrays.add(sasArray);
						break;
					}
				}
			}
		} catch (Exception obj) {} // catch exception and just ignore 
		return sasarrays;
	}

	public ArrayList getConstituentPDList() {
		ArrayList pdList = new ArrayList();
		ArrayList sasarrays = getSASArrayList();
		SASArray sasArray = null;
		for (Iterator iterator = sasarrays.iterator(); iterator.hasNext();) {
			sasArray = (SASArray) iterator.next();
			pdList.addAll(sasArray.getPhysicalDriveArrayList());
		}
		return pdList;
	}

private NetworkDataPacket storeLibOperation(byte[] extraBuffer, int dataSize, byte[] dataBuffer , OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException {

	byte[] buf_mbox = new byte [8];
	NetworkToJavaConverter.shortTobyteArray(getSeqNum(),buf_mbox, 0);
	buf_mbox[2] = (byte) getInformation().getldConfig().getproperties().getldRef().gettargetId();
	int errs = 0;
	NetworkDataPacket dataPacket = null;
	try {
		SimpleCommandPacket scp = new SimpleCommandPacket((byte)3, (byte)operationDetails.getOpcode(), ((SASAdapter)parent()).getCtrlID(), buf_mbox, extraBuffer, dataSize, dataBuffer);
		dataPacket = new NetworkDataPacket ( scp.getByteArray() );
		processCommand(dataPacket);
	} catch (IOException ex) {
		ex.printStackTrace();
		errs = 1;
		NetworkToJavaConverter.intToByteArray(errs, dataPacket.getDataBuffer());
	} catch (VivaldiFrameworkProtocolErrorException ex) {
		errs = 1;
		NetworkToJavaConverter.intToByteArray(errs, dataPacket.getDataBuffer());
		ex.printStackTrace();
	}
	return dataPacket;
}
	
	@Override
	public int fireOperation(OperationDetails operationDetails) throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		int retval = 1;
		byte[] dataBuffer;
		NetworkDataPacket dataPacket;
		switch(operationDetails.getOpcode()){
		
			case 2:
				dataPacket = storeLibOperation(null , 32 , ((MR_LD_PROPERTIES)operationDetails.getParam()).getByteArray() , operationDetails);
				retval = NetworkToJavaConverter.byteArrayToInt(dataPacket.getDataBuffer());
				break;
			case 3:
			case 4:
			case 5:
			case 7:
			case 10:
				dataPacket = storeLibOperation(null , 0 , null , operationDetails);
				retval = NetworkToJavaConverter.byteArrayToInt(dataPacket.getDataBuffer());							
				break;
			case 6:
				dataPacket = storeLibOperation(null , 0 , null , operationDetails);
				retval = NetworkToJavaConverter.byteArrayToInt(dataPacket.getDataBuffer());					
				break;
			case 8:
				dataPacket = storeLibOperation(null , 36 , null , operationDetails);
				dataBuffer = dataPacket.getDataBuffer();
				retval = NetworkToJavaConverter.byteArrayToInt(dataBuffer);
				if(retval != 1) {
					MR_LD_PROGRESS progInfo = new MR_LD_PROGRESS(dataBuffer, SimpleCommandPacket.HEADER_SIZE);
					this.getInformation().setprogInfo(progInfo);
					operationDetails.setParameter(progInfo);
				}
				break;
			case 9:
			{
				byte[] dataBuff = new byte[8];
				dataBuff[0] = ( ((Boolean)operationDetails.getParam()).booleanValue() == true )? (byte)0x01 : (byte)0x00;				
				dataPacket = storeLibOperation(dataBuff , 0 , null , operationDetails);
				retval = NetworkToJavaConverter.byteArrayToInt(dataPacket.getDataBuffer());				
				break;
			}	
			case 12:
				dataPacket = storeLibOperation(null , 136 , ((MR_RECON)operationDetails.getParam()).getByteArray() , operationDetails);
				retval = NetworkToJavaConverter.byteArrayToInt(dataPacket.getDataBuffer());				
				break;		
			case 13:
				dataPacket = storeLibOperation(null , 136 , null , operationDetails);
				dataBuffer = dataPacket.getDataBuffer();
				retval = NetworkToJavaConverter.byteArrayToInt(dataBuffer);
				if(retval != 1) {
					MR_RECON recon = new MR_RECON(dataBuffer, SimpleCommandPacket.HEADER_SIZE);
					operationDetails.setParameter(recon);
				}
				break;							
			case 14:
				dataPacket = storeLibOperation(null , 4 , null , operationDetails);
				dataBuffer = dataPacket.getDataBuffer();
				retval = NetworkToJavaConverter.byteArrayToInt(dataBuffer);
				if(retval != 1) {
					byte[] temp = new byte[4];
					System.arraycopy(dataBuffer, SimpleCommandPacket.HEADER_SIZE , temp, 0, 4);
					operationDetails.setParameter(temp);
				}
				break;

			case MR_DCMD.MR_DCMD_LD_DISCARD_BBM_LOG:
				
				SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
				dcmdIn.setdataTransferLength(0);
				dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_DISCARD_BBM_LOG);
				dcmdIn.setflags('\0');
							
				int[] mbox = new int[3];
				mbox[0] = NetworkToJavaConverter.byteArrayToInt(this.getInformation().getldConfig().getproperties().getldRef().getByteArray());

				dcmdIn.setmbox(mbox);
				
				byte[] buffer = sasAdapter.dcmdPassthruOperation(dcmdIn.getByteArray());	
				retval = NetworkToJavaConverter.byteArrayToInt(buffer);
				break;	

			default:
				break;				
		}

		if(retval != 0) {
			throw new VKOperationFailedException(retval);
		}
			
		return retval;
	}
	
	public Vector getGraphicalLayoutInformation() {
		Vector graphicUsageInformation = new Vector(1);
		MR_SPAN[] spanInfo = getInformation().getldConfig().getspan();
		ArrayList arrayList = getSASArrayList();
		for ( int i = 0 ; i < getArrayCount() ; i++ ) {
			// starting and ending block of the span
			graphicUsageInformation.addElement(new UsageInfo( spanInfo[i].getstartBlock(), (spanInfo[i].getstartBlock() + spanInfo[i].getnumBlocks()) , arrayList.get(i)));
		}
		return graphicUsageInformation;
	}
		
	public SASLogicalDriveOperationsAllowed getAllAllowedOperations() throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		if (m_ldAllowedOperations == null)
			updateAllAllowedOperations();
		
		return m_ldAllowedOperations;
	}	

	public void updateAllAllowedOperations() throws VKOperationFailedException, VKInvalidOperationException, VKNotRespondingException
	{
		OperationDetails opUpdateAllowedOps = new OperationDetails(14, "", "", null);		
		fireOperation(opUpdateAllowedOps);
		byte[] allowedOps = (byte[])opUpdateAllowedOps.getParam();
		
		int allowedOperations = NetworkToJavaConverter.byteArrayToInt(allowedOps);
		
		if (m_ldAllowedOperations == null)
			m_ldAllowedOperations = new SASLogicalDriveOperationsAllowed(this, allowedOperations);
		else
			m_ldAllowedOperations.update(this, allowedOperations);
	}	

	public byte getReadPolicy() {
		int readPolicy = 0, cachePolicy = getInformation().getldConfig().getproperties().getcurrentCachePolicy();
		cachePolicy &= 0xff;
		if((cachePolicy & 0x04) != 0 && (cachePolicy & 0x08) != 0)
			readPolicy = 0x0C;
		else if((cachePolicy & 0x04) != 0)
			readPolicy = 0x04;
		return (byte)readPolicy;
	}

	public byte getWritePolicy() {
		int cachePolicy = getInformation().getldConfig().getproperties().getcurrentCachePolicy();
		int writePolicy = 0;
		cachePolicy &= 0xff;
		if((cachePolicy & 0x01) != 0 && (cachePolicy & 0x02) != 0)
			writePolicy = 0x02;
		else if((cachePolicy & 0x10) != 0)
			writePolicy = 0x10;
		else if((cachePolicy & 0x01) != 0)
			writePolicy = 0x01;
		return (byte)writePolicy;
	}
	
	public byte getDefaultWritePolicy() {
		int defCachePolicy = getInformation().getldConfig().getproperties().getdefaultCachePolicy();
		int writePolicy = 0;
		defCachePolicy &= 0xff;
		if(defCachePolicy == 0)
			writePolicy = 0;
		else if((defCachePolicy & 0x01) != 0 && (defCachePolicy & 0x02) != 0)
			writePolicy = 0x02;
		else if((defCachePolicy & 0x01) != 0 && (defCachePolicy & 0x10) != 0)
			writePolicy = 0x11;
		else if((defCachePolicy & 0x01) != 0)
			writePolicy = 0x01;
		return (byte)writePolicy;
	}	
	
	public byte getDefaultCachePolicy() {
		return (byte)getInformation().getldConfig().getproperties().getdefaultCachePolicy();
	}

	public byte getIOCachePolicy() {
		int cachePolicy = getInformation().getldConfig().getproperties().getcurrentCachePolicy();
		int ioPolicy = 0;
		cachePolicy &= 0xff;
		if((cachePolicy & 0x20) != 0 && (cachePolicy & 0x40) != 0)
			ioPolicy = 0x60;
		return (byte)ioPolicy;
	}

	public int getSupportLDBBM() {
		return sasAdapter.getInformation().getldOperations_MR_CTRL_INFO().getsupportLDBBM();
	}

	@Override
	public boolean handleAEN(Object aenInfoObj ) {

		MR_EVT_DETAIL evtDetail =  (MR_EVT_DETAIL)aenInfoObj;
		MR_PROGRESS prog = null;
		// argument type 7 carries LD progress information
		if ( evtDetail.getargType() == MR_EVT_ARGS.MR_EVT_ARGS_LD_PROG ) {
			prog = evtDetail.getargs_MR_EVT_DETAIL1().getldProg_args_MR_EVT_DETAIL1().getprog();
		}
	  switch (evtDetail.getcode()) {
	  
	  case 46:
	  case 51:
		  ldInfo.getprogInfo().setbgi(null); /* means both the values are reset */
		  ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setbgi(0);
		  updateAllowedOperations();
		  break;
	  case 48:
	  case 49:
		  ldInfo.getprogInfo().setbgi(null); /* means both the values are reset */
		  ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setbgi(0);
		  ldInfo.getldConfig().getparams().setISConsistent( (char)0x01 );
		  updateAllowedOperations();
		  break;
	  case 52:
		ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setbgi(1); 
		ldInfo.getprogInfo().setbgi(prog);
		break;
	  case 53:
		ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setbgi(1); 
		updateAllowedOperations();
		break;
	  case 54:
	  case 73:
		  ldInfo.getldConfig().setproperties(evtDetail.getargs_MR_EVT_DETAIL1().getldProp_args_MR_EVT_DETAIL1().getnewProp());
		  updateAllowedOperations();
		  try {
				createInformation();
	 	  }
		  catch (Exception e) {
			  e.printStackTrace();	  
			  return false;
		  }
		  break;
	  case 56:
	  case 58:
	  case 59:
	  case 61:
	  case 62:
		ldInfo.getprogInfo().setcc(null);
		ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setcc(0);
		updateAllowedOperations();
		break;
	  case 65:
		ldInfo.getprogInfo().setcc(prog);
		break;
	  case 66:
		ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setcc(1);
		updateAllowedOperations();
		break;
	  case 67:
	  case 68:
		  ldInfo.getprogInfo().setfgi(null); /* both fields are unions */
		  ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setfgi(0);
		  updateAllowedOperations();
		  break;
	  case 69:
		  ldInfo.getprogInfo().setfgi(prog);		  
		  break;
	  case 70:
	  case 71:
		ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setfgi(1); 
		updateAllowedOperations();
		break;
	  case 72:
		  ldInfo.getprogInfo().setfgi(null);
		  ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setfgi(0);
		  ldInfo.getldConfig().getparams().setISConsistent( (char)0x01 );
		  updateAllowedOperations();
		  break;
	  case 77:
		ldInfo.getprogInfo().setrecon(prog);
		break;
	  case 79:
	  case 316:
	  case 317:
		  try {
				createInformation();
	 	  }
		  catch (Exception e) {
			  e.printStackTrace();
			  return false;
		  }
		  break;
	  case 80:
		ldInfo.getprogInfo().getactive_MR_LD_PROGRESS1().setrecon(1);
		updateAllowedOperations();
		break;
	  case 81:
		  ldInfo.getldConfig().getparams().setstate((char)evtDetail.getargs_MR_EVT_DETAIL1().getldState_args_MR_EVT_DETAIL1().getnewState());
		  updateAllowedOperations();
		  try {
				createInformation();
	 	  }
		  catch (Exception e) {
			  e.printStackTrace();
			  return false;
		  }
		  break;
	  case 250:
		updateAllowedOperations();
		
		try {
			createInformation();
 	  }
	  catch (Exception e) {
		  e.printStackTrace();
		  return false;
	  }
		
		SASArray sasArray = (SASArray) getSASArrayList().get(0);
		try 
		{
			sasArray.updateSLArrayInformation(); //update the array also.
			sasArray.handleAEN(evtDetail);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		break;
	  case 335:
		updateAllowedOperations();
		break;
	  case 348:
	  case 357:
	  case 358:
	  case 359:
	  case 360:
	  case 361:
	  case 362:
	  case 363:
	  case 364:
	  case 365:
	  case 376:
	  case 377:
		m_notifyObj = new NotifyObject(0x102000|evtDetail.getcode(), evtDetail);
		
		  try {
				updateAllAllowedOperations();
				createInformation();
				createSnapshotInformation();
	 	  }
		  catch (Exception e) {
			  e.printStackTrace();
			  return false;
		  }
	
		break;
	  default:
		break;
	}

	  if(m_notifyObj == null)
			m_notifyObj = new NotifyObject(0x102000|evtDetail.getcode(), evtDetail);
	  else
			m_notifyObj.update(0x102000|evtDetail.getcode(), evtDetail);
		notifyMethod(m_notifyObj);
	  
	  if(evtDetail.getcode() == 316 || evtDetail.getcode() == 317){
		  List arrayList = this.getSASArrayList();
		  
		  for(int i = 0; i< arrayList.size();i++){
			  SASArray tempArray = (SASArray)arrayList.get(i);
			  tempArray.handleAEN(m_notifyObj);
		  }
		  
	  }
	  return true;
	}

	public void createSnapshotInformation()
	{
		MR_LD_SNAPSHOT_ALL_INFO  brief = this.getSnapshotInfo((byte)getID());
		if (brief == null) {
			m_SnapshotInfo = null;
			return;
		}
		m_SnapshotInfo = brief.getSnapshotInfo()[0];		
	}
	
	public MR_LD_SNAPSHOT_INFO getSnapshotInformation()
	{
		return m_SnapshotInfo;
	}
	
	public DDFRAIDLevelInfo getRAIDLevelInfo()
	{
		return new DDFRAIDLevelInfo(getInformation().getldConfig().getparams().getPRL(), getInformation().getldConfig().getparams().getSRL(), getInformation().getldConfig().getparams().getRLQ());
	}

	public SL_PARTITION_INFO_T getPartitionInfo() throws VKOperationFailedException
	{
		OperationDetails op = new OperationDetails(12, null);
		byte[] opParam = new byte[8];
		opParam[0] = 1; // isLD set to true
		opParam[1] = (byte)ID; // LD\VD number
		op.setParameter(opParam);
		
		try
		{
			((SASAdapter)parent()).fireOperation(op);
		}
		catch(VKInvalidOperationException vkie)
		{
			throw new VKOperationFailedException(4096);
		} 
		catch (VKNotRespondingException e) {
			throw new VKOperationFailedException(4096);
		}
		
		SL_DRIVE_DISTRIBUTION_T des = (SL_DRIVE_DISTRIBUTION_T) op.getParam();
		
		int i = 0;		
		int osDriveNumber = -1;
		for(i=0;i<des.getmappedDevicesCount();i++)
		{
			if(des.getmappedDriveInfo()[i].getdriveId() == getID())
			{
				osDriveNumber = des.getmappedDriveInfo()[i].getosDriveNumber();
				break;
			}
		}
		
		if(osDriveNumber == -1)
		{
			throw new VKOperationFailedException(4125);
		}

		SASAdapter adapterObj = (SASAdapter) parent();	
		SASServer serverObj = (SASServer)adapterObj.parent();
		return serverObj.getPartitionInfo(adapterObj.getReceiverWWN(), osDriveNumber, getID(), adapterObj.getCtrlID());
				
	}
		
	public boolean enableSnapshot(long snapshotSpace, byte targetID, byte repositoryTargetId, boolean isAutoSnapshotEnable)
	{		
		System.out.println("autoSnapshot "+ isAutoSnapshotEnable);
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		MR_LD_SNAPSHOT_ENABLE_PARAMS enableParams = new MR_LD_SNAPSHOT_ENABLE_PARAMS();
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_ENABLE);
		dcmdIn.setflags('\u0001');
		int[] mbox = new int[3];
		mbox[0] = NetworkToJavaConverter.byteArrayToInt(this.getInformation().getldConfig().getproperties().getldRef().getByteArray());
		dcmdIn.setmbox(mbox);
		
		enableParams.setSize(snapshotSpace);
		enableParams.settargetIDforSnapshot(repositoryTargetId);
		if ( isAutoSnapshotEnable == true ) {
			enableParams.setEnableAutoSnapShot((byte)1);
		}
		dcmdIn.setpData(enableParams.getByteArray());
		
		try
		{
			((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
			return true;
		}
		catch(VKOperationFailedException vkofe)
		{
			System.out.println("vkofe.GetErrorCode()  " +vkofe.GetErrorCode() );
			if(vkofe.GetErrorCode() == 91)
				JOptionPane.showMessageDialog(null, "No space on the snapshot repository VD");
			vkofe.printStackTrace();
			return false;
		}
	}

	public boolean disableSnapshot()
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_DISABLE);
		dcmdIn.setflags('\0');
		int[] mbox = new int[3];
		mbox[0] = NetworkToJavaConverter.byteArrayToInt(this.getInformation().getldConfig().getproperties().getldRef().getByteArray());
		dcmdIn.setmbox(mbox);
		
		try
		{
			((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
			return true;
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return false;
		}		
	}
	
	public MR_LD_SNAPSHOT_ALL_INFO getSnapshotInfo(byte targetID)
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_GET_INFO);
		dcmdIn.setflags('\u0002');
		
		dcmdIn.setdataTransferLength(1000);
		byte[]  data = new byte[1000];
		dcmdIn.setpData(data);
		
		int[] mbox = new int[3];
		mbox[0] = targetID;
		dcmdIn.setmbox(mbox);

		byte[] brief = null;
		try
		{
			brief = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return null;
		}
		
		int dataTransferLength = NetworkToJavaConverter.byteArrayToInt(brief, SL_DCMD_INPUT_T.HEADER_SIZE); // DataTransferLength is present after the DCMD Header.
		
		dcmdIn.setdataTransferLength(dataTransferLength);
		data = new byte[dataTransferLength];
		dcmdIn.setpData(data);
		
		try
		{
			brief = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return null;
		}
		
		return new MR_LD_SNAPSHOT_ALL_INFO(brief, SL_DCMD_INPUT_T.HEADER_SIZE);
	}

	public boolean createSnapshot(byte targetID, byte[] pitName)
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_PIT_CREATE);
		dcmdIn.setflags('\u0003');
		int[] mbox = new int[3];
		mbox[0] = targetID;
		dcmdIn.setmbox(mbox);
		
		MR_LD_SNAPSHOT_PIT_VIEW_PARAMS takePITParams = new MR_LD_SNAPSHOT_PIT_VIEW_PARAMS();
		takePITParams.setPITName(pitName);
		takePITParams.setldRef(getInformation().getldConfig().getproperties().getldRef());
		dcmdIn.setpData(takePITParams.getByteArray());
		
		try
		{
			((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
			return true;
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return false;
		}		
	}
	
	public boolean deleteSnapshot(MR_TIME_STAMP cookie)
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_PIT_DELETE);
		
		int[] mbox = new int[3];
		if(cookie == null) mbox[1] = 1; // no cookie given: delete all snapshots
		mbox[0] = NetworkToJavaConverter.byteArrayToInt(this.getInformation().getldConfig().getproperties().getldRef().getByteArray());
		dcmdIn.setmbox(mbox);
		
		if(cookie != null)
		{
			dcmdIn.setflags('\u0001');
			dcmdIn.setpData(cookie.getByteArray());
			dcmdIn.setdataTransferLength(8);
		}

		try
		{
			((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
			return true;
		}
		catch(VKOperationFailedException vkofe)
		{
			System.out.println("vkofe.GetErrorCode()  " +vkofe.GetErrorCode() );
			vkofe.printStackTrace();
			return false;
		}
	}
	
	public boolean createView(MR_TIME_STAMP cookie, byte[] reserved, byte[] name, byte accessPolicy, long size)
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_VIEW_CREATE);
		dcmdIn.setflags('\u0001');
		int[] mbox = new int[3];
		mbox[0] = NetworkToJavaConverter.byteArrayToInt(this.getInformation().getldConfig().getproperties().getldRef().getByteArray());
		dcmdIn.setmbox(mbox);
		
		MR_LD_SNAPSHOT_PIT_VIEW_PARAMS takePITParams = new MR_LD_SNAPSHOT_PIT_VIEW_PARAMS();
		takePITParams.setViewName(name);
		takePITParams.setPITCreationTime(cookie);
		takePITParams.setldRef(getInformation().getldConfig().getproperties().getldRef());
		takePITParams.setaccessPolicy(accessPolicy);
		takePITParams.setViewSize(size);
		dcmdIn.setpData(takePITParams.getByteArray());
			
		try
		{
			((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
			return true;
		}
		catch(VKOperationFailedException vkofe)
		{
			System.out.println("vkofe.GetErrorCode()  " +vkofe.GetErrorCode() );
			vkofe.printStackTrace();
			if(vkofe.GetErrorCode() == 91)
				JOptionPane.showMessageDialog(null, "No space on the snapshot repository VD");
			return false;
		}
	}
	
	public boolean deleteView(MR_TIME_STAMP cookie)
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_VIEW_DELETE);
		dcmdIn.setflags('\u0003');
		int[] mbox = new int[3];
		mbox[0] = NetworkToJavaConverter.byteArrayToInt(this.getInformation().getldConfig().getproperties().getldRef().getByteArray());
		dcmdIn.setmbox(mbox);
		dcmdIn.setpData(cookie.getByteArray());
		
		try
		{
			((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
			return true;
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return false;
		}
	}
	
	public boolean pitRollBack(MR_TIME_STAMP cookie)
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_PIT_ROLLBACK);
		dcmdIn.setflags('\u0003');
		
		int[] mbox = new int[3];
		mbox[0] = this.getID(); // LDID;
		dcmdIn.setmbox(mbox);
		dcmdIn.setpData(cookie.getByteArray());
		
		try
		{
			((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
			return true;
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return false;
		}
	}
	
	public MR_LD_VIEW_INFO getSnapshotViewInfo()
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_VIEW_GET_INFO);
		dcmdIn.setflags('\u0002');

		int[] mbox = new int[3];
		mbox[0] = (byte)this.getID();
		dcmdIn.setmbox(mbox);
		
		byte[] brief = null;
		try
		{
			brief = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
		}
		
		return new MR_LD_VIEW_INFO(brief, SL_DCMD_INPUT_T.HEADER_SIZE);
	}

	public MR_LD_VIEW_LIST getSnapshotViewList()
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_GET_VIEW_LIST);
		dcmdIn.setflags('\u0002');

		int[] mbox = new int[3];
		mbox[0] = (byte)this.getID();
		dcmdIn.setmbox(mbox);
		
		byte[] brief = null;
		try
		{
			brief = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
		}
		
		return new MR_LD_VIEW_LIST(brief, SL_DCMD_INPUT_T.HEADER_SIZE);
	}
	
	
	public MR_LD_TARGETID_LIST getSnapshotRepositoryLds()
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_REPOSITORY_GET_LDS);
		dcmdIn.setflags('\u0002');
		
		dcmdIn.setdataTransferLength(200);
		byte[] data =  new byte[200];
		dcmdIn.setpData(data);

		int[] mbox = new int[3];
		mbox[0] = (byte)this.getID();
		dcmdIn.setmbox(mbox);
		
		byte[] brief = null;
		try
		{
			brief = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
		}
		MR_LD_TARGETID_LIST lds = new MR_LD_TARGETID_LIST(brief, SL_DCMD_INPUT_T.HEADER_SIZE);

		dcmdIn.setdataTransferLength(lds.getSize());
		data = new byte[lds.getSize()];
		dcmdIn.setpData(data);
		try
		{
			brief = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
		}	
		lds = new MR_LD_TARGETID_LIST(brief, SL_DCMD_INPUT_T.HEADER_SIZE);		
		return lds;
	}

	public MR_LD_SNAPSHOT_REPOSITORY_SPACE getSnapshotRepositorySpace()
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_REPOSITORY_GET_SPACE);
		dcmdIn.setflags('\u0002');
		
		dcmdIn.setdataTransferLength(40);
		byte[]  data = new byte[40];
		dcmdIn.setpData(data);
		
		int[] mbox = new int[3];
		mbox[0] = (byte)this.getID();
		dcmdIn.setmbox(mbox);
		
		byte[] brief = null;
		try
		{
			brief = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return null;
		}
		
		int dataTransferLength = NetworkToJavaConverter.byteArrayToInt(brief, SL_DCMD_INPUT_T.HEADER_SIZE); // DataTransferLength is present after the DCMD Header.
		
		dcmdIn.setdataTransferLength(dataTransferLength);
		data = new byte[dataTransferLength];
		dcmdIn.setpData(data);
		
		try
		{
			brief = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return null;
		}
		
		return new MR_LD_SNAPSHOT_REPOSITORY_SPACE(brief, SL_DCMD_INPUT_T.HEADER_SIZE);
	}

	public boolean SnapshotGarbageCollection(byte targetID)
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SNAPSHOT_GARBAGE_COLLECTION);
		dcmdIn.setflags('\0');
		
		int[] mbox = new int[3];
		mbox[0] = NetworkToJavaConverter.byteArrayToInt(this.getInformation().getldConfig().getproperties().getldRef().getByteArray());
		mbox[1] = 0xFF;
		dcmdIn.setmbox(mbox);
		
		try
		{
			((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());
			return true;
		}
		catch(VKOperationFailedException vkofe)
		{
			vkofe.printStackTrace();
			return false;
		}		
	}
	
	public byte[] getAssociatedLdIds() {
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_LD_SSCD_GET_LDS);
		dcmdIn.setflags('\u0002');
		dcmdIn.setdataTransferLength(150);
		byte[]  data = new byte[150];
		dcmdIn.setpData(data);

		int[] mbox = new int[3];
		mbox[0] = NetworkToJavaConverter.byteArrayToInt(this.getInformation().getldConfig().getproperties().getldRef().getByteArray());
		dcmdIn.setmbox(mbox);
		byte[] temp = null;
		byte[] ldIds = null;
		try {
			temp = ((SASAdapter)parent()).dcmdPassthruOperation(dcmdIn.getByteArray());			
		} catch (VKOperationFailedException vkofe) {
			System.out.println("Error while reading mapped VDS "+ vkofe.GetErrorCode());
			vkofe.printStackTrace();
			return null;
		}
		MR_LD_TARGETID_LIST ids = new MR_LD_TARGETID_LIST(temp, SL_DCMD_INPUT_T.HEADER_SIZE);
		if ( ids.getCount() > 0 ) {
			ldIds = ids.getTargetId();
		}
		return ldIds;
	}

	/**
	 * updates the allowed operations in a non-intrusive manner
	 */
	private void updateAllowedOperations() {
		// the try-catch is just to make sure we don't crash
		try {
		  updateAllAllowedOperations();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
