/*
 * Saves the controller's configuration to a file and loads it back: saveConfig asks the adapter
 * for an MR_CONFIG_DATA and writes its bytes framed by a 4-byte length before them and a 4-byte
 * checksum after them, and loadConfig reads that same layout, checks the checksum, runs
 * validateConfigData against the drives now present and then sends the configuration to the
 * adapter. getChecksum is shared by both directions, so a file only loads if its trailer equals
 * the sum computed over the bytes read. The file choosers and message boxes are modal, so both
 * methods block until the user answers.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.pdType_MR_PD_INFO;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;
import RalviNex.SASServer;

import Services.NetworkToJavaConverter;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/**
* <code>ConfigFileManager</code> saves the controller configuration to a file
* and loads it back from a file.
*/
public class ConfigFileManager{
	
	  /**
     * It is <code>m_adapterHelper</code> object.
     */
	private AdapterHelper m_adapterHelper = null;
 
 	  /**
     * It is <code>ConfigFileManager</code> constructor
	 * This is constructor which takes <code>AdapterHelper</code>
     */
	public ConfigFileManager(AdapterHelper adapterHelper){
		m_adapterHelper = adapterHelper;
	}

	/**
	 *This method get the configuration from the adapter. Saves it on a file
	*/
	public boolean saveConfig(){
        
		SASAdapter adapter = (SASAdapter)m_adapterHelper.getDeviceObject();
		try{
			// The adapter fills op's parameter with the current configuration; the cast below
			// assumes that result type.
			OperationDetails op = new OperationDetails(0,"","",null);
			adapter.fireConfigOperation(op);
			MR_CONFIG_DATA config = (MR_CONFIG_DATA)op.getParam();

			byte [] configData  = config.getByteArray() ;

			JFileChooser fc =  new JFileChooser();
			SASServer server = (SASServer)((ServerObjectHelper)m_adapterHelper.getParent()).getDeviceObject();
			// The suggested file name is the server's host name plus ".cfg", placed in the working
			// directory.
			String filename = new String(server.getInformation().getHostName() + ".cfg");
			fc.setCurrentDirectory(new File("."));
			fc.setSelectedFile(new File(filename));
			int ret = fc.showSaveDialog(VivaldiStartupDialog.mainScreen);
            // Cancelling, like declining to overwrite below, counts as success and returns true;
            // only an exception yields false.
            if ( ret != JFileChooser.APPROVE_OPTION) 
                return true;

            File outputFile = fc.getSelectedFile();
            if(outputFile.exists()){
                if(!CustomMsgBox.confirm(Resource.getString( "MSG_CONFIRM_CFG_FILE_OVERWRITE","File already exists. Do you want to overwrite ?"))) return true;
            }
			OutputStream os = new FileOutputStream(outputFile);
						
			// The same 4-byte buffer is reused for the length header and then for the checksum
			// trailer, so the file is length + data + checksum.
			byte [] config_length = new byte[4];
			NetworkToJavaConverter.intToByteArray(configData.length , config_length);
            // write file header.
			os.write(config_length);
			os.write(configData);
			NetworkToJavaConverter.intToByteArray(getChecksum(configData) , config_length);
            // write checksum	
			os.write(config_length);
			os.close();
            return true ;
		}catch(Exception e){
		}
        // Reached only when an exception was thrown, which is caught without a message, so the
        // caller sees just false.
        return false ;
	}

	/**
	 *This method read the file from the file system, and 
     * add it to the controller as the saved configuration.
	*/
    public boolean loadConfig(){
        if(!CustomMsgBox.confirm(Resource.getString("MSG_CONFIRM_ADDCFG",
		"<html>This operation will try to configure the controller based on a saved configuration.<br>Unstable conditions might arise due to difference in physical devices in the two configurations.<br>Are you sure ?</html>"))) return true;
        
	    // Loading is refused while any logical drive exists; this still returns true after showing
	    // the message.
	    if(m_adapterHelper.getLogicalDrives() != null && m_adapterHelper.getLogicalDrives().length !=0){
		    new CustomMsgBox( Resource.getString( "MSG_CONF_EXISTS","Configuration exists . You must clear the existing configuration before adding a new one ."));
		    return true;
	    }
    
		InputStream is = null ;
		JFileChooser fc =  null;
		File inputfile = null ;
		byte [] mfc_data = null ;
		fc =  new JFileChooser();
		fc.setCurrentDirectory(new File("."));
		fc.setMultiSelectionEnabled(false);
		int ret = fc.showOpenDialog(VivaldiStartupDialog.mainScreen);
		if (ret == JFileChooser.CANCEL_OPTION) 
            return true;
		inputfile = fc.getSelectedFile();
        try{
		    is = new FileInputStream(inputfile);
            byte [] mfc_length = new byte[4];
            int read= 0 , read_count = 0, byte_count = 0 ;
            // Reads the 4-byte length header written by saveConfig; an empty file gives -1 and a
            // false result.
            read = is.read(mfc_length , byte_count , 4);
            if(read == -1){
                is.close();  return false;
            } 
            int length = NetworkToJavaConverter.byteArrayToInt(mfc_length , 0);
		
            try{
                // The length comes straight from the file, so a huge value can fail allocation;
                // that error is caught and reported as false.
                mfc_data = new byte[length];
            }catch(OutOfMemoryError oom){
                is.close(); return false ;
            }

            // Data is read in chunks of at most 1024 bytes; e.g. length 2500 gives reads of 1024,
            // 1024 and 452.
            while(byte_count < length){
                if(length > (byte_count + 1024)) read_count = 1024 ;
                else read_count = length - byte_count ;
                read = is.read(mfc_data , byte_count , read_count);
                if(read == -1){
                    is.close();  return false;
                }
                byte_count += 1024 ;
            }
            read = is.read(mfc_length , 0, 4);
            if(read == -1){
                is.close();  return false ;
            } 
            is.close();  
            // A checksum mismatch rejects the file before any adapter call is made.
            if(getChecksum(mfc_data) != NetworkToJavaConverter.byteArrayToInt(mfc_length,0)) return false ;
        }catch(IOException ioe){
            return false;
        }catch(Exception exp){
            return false;
        }
	    
        SASAdapter adapter = (SASAdapter)m_adapterHelper.getDeviceObject();
        MR_CONFIG_DATA mfc = new MR_CONFIG_DATA(mfc_data,0);

        // Validation also rewrites sequence numbers inside mfc, so it must run before mfc is sent
        // to the adapter.
        if(!validateConfigData(mfc,adapter)) return false;
	
	    try{
		    adapter.fireConfigOperation(new OperationDetails(1,mfc));
        }catch(VKOperationFailedException e){
	        CustomMsgBox.errorMsg(e);
            // An adapter failure is shown to the user but still returns true, as does any other
            // exception below.
            return true;
        }catch(Exception e){
        }
		return true; 
	}  

	/**
	 *This method returns check sum of the byte array  
    * @param input byte array 
    * @return checksum of total bytes
	*/
   public int getChecksum(byte [] input){
        int total = 0 ;
        // Bytes are summed as signed values and int overflow wraps; e.g. {10, -3, 127} gives 134.
        for(int i = 0 ; i < input.length;i++)  total += input[i]; 
        return total ;
    }

   	/**
	 *This method converts byte array to char array
    * @param input byte array
    * @return char array
	*/
	public char [] byteArrayToCharArray(byte [] input){
		char [] id = new char [input.length];
		for(int i= 0; i<input.length;i++)id[i] = (char)input[i];
		return id;
	} 

	/**
	 *This method converts char array to byte array
    * @param input char array
    * @return byte array
	*/
	public byte [] charArrayToByteArray(char [] input){
		byte [] id = new byte [input.length];
		for(int i= 0; i<input.length;i++) id[i] = (byte)input[i];
		return id;
	} 

    /**
     * Returns true only if every drive and spare referenced by cfg matches a drive now on the
     * adapter, with side effects: matched references get the drive's current sequence number,
     * spun-down or removal-disabled drives are spun up, and logical drive sequence numbers are
     * reset to 0.
     */
    public boolean validateConfigData(MR_CONFIG_DATA cfg , SASAdapter adapter) {
        try{
            // Every element of this list is cast to SASPhysicalDrive below.
            ArrayList listPD = adapter.getSASObjectsArrayList((short)4096);

            int max_drives = listPD.size();
            SASPhysicalDrive tempPD = null;

            boolean found = false ;

            MR_ARRAY [] arrayList = cfg.getarray();
            
            ArrayList spinUpList=new ArrayList();
            boolean isSPGCapable = adapter.getInformation().getpdOperations_MR_CTRL_INFO().isPowerStateForConfig();
            for(int i = 0; i < arrayList.length; i++){
                pd_MR_ARRAY [] pdList =  arrayList[i].getpd_MR_ARRAY1();
                
                // Only the first getnumDrives() entries of each array are checked for presence
                // here, while the state check below walks the whole pdList.
                for(int j =0 ; j < arrayList[i].getnumDrives();j++){
                    MR_PD_REF  pdRef = pdList[j].getref() ;
                    found = false ;
                    for(int index = 0; index < max_drives; index++){
                        tempPD = (SASPhysicalDrive)(listPD.get(index));
                        // A device ID of -1 is accepted without matching any drive, and the search
                        // stops at the first list entry.
                        if(pdRef.getdeviceId() == -1){
                            found = true ;
                            break ;
                        }
                        // The sequence number is copied from the live drive so the configuration
                        // references the drive as it is now.
                        if(pdRef.getdeviceId() == tempPD.getDeviceId()){
                            pdRef.setseqNum(tempPD.getSeqNum()); 
                            found = true ;
                            break ;
                        }
                    }    
                    // add spun down drives and drives disabled for removal to the spin up list
                    if(isSPGCapable && (tempPD.getInformation().getPowerState() == 1 || tempPD.getInformation().getdisabledForRemoval() == 1))
                        spinUpList.add(tempPD);
                    // The power check above runs before this test, using tempPD, the last drive
                    // examined by the search.
                    if(!found) return false;
                }
            }   
            //spin up the config drives
            if(spinUpList.size()>0){
                // Spin-up is started before the state checks below, which require state 0 of each
                // matched drive.
                new DrivesSpinUpProgressDialog(adapter,spinUpList);       
            }    
            // only drives in state 0 that are not foreign can be used
            for(int i = 0; i < arrayList.length; i++){
                pd_MR_ARRAY [] pdList =  arrayList[i].getpd_MR_ARRAY1();
                
                for(int j =0 ; j < pdList.length;j++){
                    MR_PD_REF  pdRef = pdList[j].getref() ;
                    for(int index = 0; index < max_drives; index++){
                        tempPD = (SASPhysicalDrive)(listPD.get(index));
                        if(pdRef.getdeviceId() == tempPD.getDeviceId()){
                            pdType_MR_PD_INFO info = tempPD.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
                            
                            // Any referenced drive with a state other than 0, or one marked
                            // foreign, makes the whole configuration invalid.
                            if(tempPD.getState() != 0)
                                return false;
                               
                            if(info.getisForeign() == 1)
                                return false;
                        }
                    }    
                }
            }   

             

            // check if all spare references are found and valid
            MR_SPARE [] spareArray = cfg.getspare();
            
            for(int i = 0; i < spareArray.length; i++){
                found = false ;
                for(int index = 0; index < listPD.size(); index++){
                    tempPD = (SASPhysicalDrive)(listPD.get(index));
                    if(spareArray[i].getref().getdeviceId() == tempPD.getDeviceId()){
                        // Duplicate device IDs in the list are all visited; the last match sets
                        // the sequence number.
                        spareArray[i].getref().setseqNum(tempPD.getSeqNum());
                        found = true ;
                    }
                }
                if(!found) return false;
            }

            // set all LD reference to 0;
            MR_LD_CONFIG ldSpecs [] = cfg.getld();

            // Each logical drive's reference sequence number is cleared to 0 before the
            // configuration is sent.
            for(int i = 0 ; i < ldSpecs.length;i++){
                ldSpecs[i].getproperties().getldRef().setseqNum((short)0);
            }
            return true;
        }catch(VKObjectNotPresentException vke) {
            // Only this exception is converted to false; other runtime exceptions pass up to
            // loadConfig.
            return false ;
        }
    }
}
