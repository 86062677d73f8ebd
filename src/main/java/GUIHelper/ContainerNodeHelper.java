/*
 * Stands for a grouping node in the GUI tree that has no device behind it. It can be a folder of
 * virtual drives, drives, hot spares, unconfigured drives or SSCDs, a capacity line, or a spanned
 * drive group label. CallerIdentifier holds one of the TYPE_CONTAINER constants and picks the
 * result of two parallel switches in getText and getIcon. The three constructors fill different
 * fields, and any field the chosen constructor skips stays null or zero. Operations, properties,
 * status, progress and parent return null, false or zero.
 */
package GUIHelper;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;

import Utils.Resource;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.ImageIcon;

public class ContainerNodeHelper extends Observable implements GUIHelperInterface{

    /**
     * The caller Identifier is used to get the string based on some
     * other entity.
     */

    private int CallerIdentifier;
    /**
     * Text shown after the label for the free-capacity and capacity kinds; only the second
     * constructor sets it.
     */
    private String m_capacity;
    /**
     * Group number shown in the spanned drive group label; only the third constructor sets it.
     */
    private int spannedDriveGroupCount;
    /**
     * The grouped object; for the spanned group kind, getText casts it to ArrayHelper.
     */
    private GUIHelperInterface m_object = null;
    private AdapterHelper m_adapter = null;
    private ArrayHelper m_arrayHelper = null;
    /**
     * Value passed to the capacity constructor and returned by getHoleid; it stays zero with the
     * other constructors.
     */
    private int m_holeid = 0;

    /**
     * Values for CallerIdentifier; each one selects a label in getText and an icon in getIcon.
     */
    public final static int TYPE_CONTAINER_VIRTUALDRIVES=1;
    public final static int TYPE_CONTAINER_DRIVES=2;
    public final static int TYPE_CONTAINER_DEDICATEDHOTSPARES=3;
    public final static int TYPE_CONTAINER_GLOBALHOTSPARES=4;
    public final static int TYPE_CONTAINER_TOTAL_FREE_CAPACITY=5;
    public final static int TYPE_CONTAINER_UNCONFIGUREDDRIVES=6;
    public final static int TYPE_CONTAINER_SPANNEDDRIVEGROUP=7;
    public final static int TYPE_CONTAINER_CAPACITY=8;
    public final static int TYPE_CONTAINER_SSCD=9;

	/**
	 * Stores only the object and the kind, so capacity, count, adapter and array helper stay
	 * unset; this suits kinds whose text needs none of them.
	 */
	public ContainerNodeHelper(GUIHelperInterface object, int CallerIdentifier){	
        m_object = object;
        this.CallerIdentifier = CallerIdentifier;
    }

    public ContainerNodeHelper(GUIHelperInterface object, String capacity, int CallerIdentifier, int holeid){
        m_object = object;
        // The casts throw ClassCastException unless object is an ArrayHelper whose parent is an
        // AdapterHelper.
        this.m_arrayHelper = (ArrayHelper)object;
        this.m_capacity = capacity;
        this.CallerIdentifier = CallerIdentifier;
        this.m_adapter = (AdapterHelper)((ArrayHelper)object).getParent();
        this.m_holeid = holeid;
    }

    /**
     * Used for spanned groups, where the count appears in the label.
     */
    public ContainerNodeHelper(GUIHelperInterface object, int spannedDriveGroupCount,int CallerIdentifier){
        m_object = object;
        this.spannedDriveGroupCount = spannedDriveGroupCount;
        this.CallerIdentifier = CallerIdentifier;
    }    

	public String toString(){
		return getText();
	}
  
	public String getDescription(){
		return getText();
	}
    
	public String getText(){
		String text = "";
        // Every case returns directly, and an identifier with no case returns an empty string.
        switch(CallerIdentifier){
            case TYPE_CONTAINER_VIRTUALDRIVES:
                 text = Resource.getString("VIRTUAL_DRIVES_TEXT", "Virtual Drives");
                 return text;
            case TYPE_CONTAINER_DRIVES:
                 text = Resource.getString("DRIVES_TEXT", "Drives");
                 return text;
            case TYPE_CONTAINER_DEDICATEDHOTSPARES:
                 text = Resource.getString("DEDICATED_HOT_SPARES_TEXT", "Dedicated Hot Spares");
                 return text;
            case TYPE_CONTAINER_GLOBALHOTSPARES:
                 text = Resource.getString("GLOBAL_HOT_SPARES_TEXT", "Global Hot Spares");
                 return text;
            case TYPE_CONTAINER_UNCONFIGUREDDRIVES:
                 text = Resource.getString("UNCONFIGURED_DRIVES_TEXT", "Unconfigured Drives");
                 return text;
            case TYPE_CONTAINER_TOTAL_FREE_CAPACITY:
                 text = Resource.getString("TOTAL_FREE_CAPACITY_TEXT",
                                           "Total Free Capacity") + ": " + m_capacity;
                 return text;
            case TYPE_CONTAINER_SPANNEDDRIVEGROUP:
                 // The RAID level comes from the array's first logical drive helper; with count 2
                 // and level 5 the label reads "Spanned Drive Group: 2, RAID 5".
                 ArrayHelper tempArrayHelper = (ArrayHelper)m_object;
                 LogicalDriveHelper[] logicalDriveHelpesr = tempArrayHelper.getLogicalDriveHelpers();
                 text = Resource.getString("SPANNED_DRIVE_GROUP_TEXT", "Spanned Drive Group");
                 String text1 = Resource.getString("RAID_LEVEL_TEXT", "RAID");
                 
                 return text + ": " + spannedDriveGroupCount + ", " + text1 + " " + 
                          logicalDriveHelpesr[0].getRAIDLevel();
            case TYPE_CONTAINER_CAPACITY:
                 text = Resource.getString("CAPACITY_TEXT", "Capacity");
                 return text + ": " + m_capacity;
            case TYPE_CONTAINER_SSCD:
                 text = Resource.getString("SSCD_TEXT", "Super Sized Cache Disks");
                 return text;
            default:
                 return "";
        }
	}
    
	public byte getType(){
        return 11;
	}

	public ImageIcon getIcon(){
        // Uses the same identifiers as getText; an identifier with no case falls through to null.
        switch(CallerIdentifier){
           case TYPE_CONTAINER_VIRTUALDRIVES:
                return getImageIcon(Resource.getString("VOLUMES_IMAGE", "volumes.png"));
           case TYPE_CONTAINER_DRIVES:
                return getImageIcon(Resource.getString("CONFIGURED_DRIVES_IMAGE", "configured_drives.png"));                
           case TYPE_CONTAINER_DEDICATEDHOTSPARES:
                return getImageIcon(Resource.getString("HOTSPARES_IMAGE", "hotspares.png"));
           case TYPE_CONTAINER_GLOBALHOTSPARES:
                return getImageIcon(Resource.getString("HOTSPARES_GLOBAL_IMAGE", "hotspares_global.png"));
           case TYPE_CONTAINER_TOTAL_FREE_CAPACITY:
                return getImageIcon(Resource.getString("FREE_CAPACITY_TOTAL_IMAGE", "free_capacity_total.png"));
           case TYPE_CONTAINER_UNCONFIGUREDDRIVES:
                return getImageIcon(Resource.getString("UNCONFIGURED_DRIVES_IMAGE", "unconfigured_drives.png"));
           case TYPE_CONTAINER_SPANNEDDRIVEGROUP:
                return getImageIcon(Resource.getString("ARRAY_IMAGE", "array.png"));
           case TYPE_CONTAINER_CAPACITY:
                return getImageIcon(Resource.getString("FREE_CAPACITY_IMAGE", "free_capacity.png"));
           case TYPE_CONTAINER_SSCD:
                return getImageIcon(Resource.getString("SSC_GROUP_IMAGE", "sscds_group.png"));
           }

		return null;
	}
    /**
     * this will be returned only by object which has a
     * logical equivalent
     *
	 */ 
	public ISASObject getDeviceObject(){
		return null;
	}
	public ArrayList getOperationList(){
		return null;
	}
	public boolean isOperationAllowed(int operationID){
		return false;
	}
	public void issueOperation(OperationDetails operationDetails){
	}
	public void setStatus(int status){
	}
	public int getStatus(){
		return 0;
	}
	public ImageIcon getStatusIcon(){
		return null;
	}
	public ArrayList getPropertyList(){
		return null;
	}
	public ProgressInfo getProgressInfo(){
		return null;
	}
	public GUIHelperInterface getParent(){
		return null;
	}
	public void update(Observable o, Object arg){
		
	}
	
	/**
	 * Lets callers tell which kind of container this node is.
	 */
	public int getCallerIdentifier(){
		return CallerIdentifier;
	}

    public AdapterHelper getAdapterHelper(){
        // Set only by the capacity constructor, from the array helper's parent; null otherwise.
        return m_adapter;
    }
    
    public ArrayHelper getArrayHelper(){
        // Set only by the capacity constructor; null otherwise.
        return m_arrayHelper;
    }

   public int getHoleid(){
        return m_holeid;
   }    
    
	public ImageIcon getImageIcon(String imageName){
		try {
			// Looks the image up through the system class loader; any exception returns null.
			return new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(imageName)));
		} catch(Exception e){
			return null;
		}
	}
}
