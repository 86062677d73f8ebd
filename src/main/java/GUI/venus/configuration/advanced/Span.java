package GUI.venus.configuration.advanced;

import GUIHelper.ArrayHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;
import RalviNex.LibraryAPI.StoreLib.freeInfo_SL_ARRAY_INFO_T;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import java.util.ArrayList;
import java.util.List;

/**
* Class to hold necesary information of a Span of a Drive Group.
* There will be a Span created for each Span of the Drive Group which is available in either of the three
* ways. The first way is when an existing drive group is selected, the second way is
* a new drive grp is created. The third way is when we simulate an existing drive group
* after performing an operation eg. EXPAND_ADD like drives
* to existing drive grp, AC, DC, SC Migration.
* Every Span will have a set of drives associated with it. Note that 
* if the drive group is of type GAD( QuadCore&IR/MR ), we will have only 1 span created
* and that span will have reference to all the drives. If the drive group is of type Non GAD
* there will be multiple Span class objects created for the same drive group and each Span will have
* reference to drives from it's own underlying Drive Group. 
* There will also be multiple values which will hold the state during each operation performed.
* The function of each of these has been documented with the function definition.
* @see DriveGroup
* @see PhysicalDriveHelper
*/

public class Span
{
	/**
	* This will hold a refernece to the selected Drive Group from the discovered controller Drive Grp
	* Here the user selects a physical Drive Grp and we create a relavant DriveGroup object for
	* the same.
	*/
	private DriveGroup m_driveGrp = null;
	
	/**
	* This will hold a reference to the drives associated with each Span 
	*/
	private List<PhysicalDriveHelper> m_pdList = null;
	/**
	* This will hold the Span Id for a particular Span associated with the Drive Grp
	*/
	private byte m_bSpanId = 0;
	/**
	* This will hold the information whether the the selected Drive Group is a created one or simulating a created one.
	*/
	private boolean m_isOld = false;
	/**
	* This will hold a reference to the selected ArrayHelper if we are creating from an existing DriveGrp
	*/
	private ArrayHelper m_arrayHelper = null;
	/**
	* This will hold array SL information for each Span. It is not guaranteed to have if a operation has been performed
	* on the Drive Grp. In such cases this will be updated to the array information based on the user's request
	*/
	private SL_ARRAY_INFO_T m_slArrayInfo = null;
	/**
	* This will hold a reference to the SpanHoles for a particular Span. 
	* Note that the SpanHole class has been created for better usage of an array object.
	* The SpanHole class has references to SL free info for each hole and the Span which it belongs to.
	*/
	private List<SpanHole> m_spanHoles = null;
	/**
	* This will hold the current selected or active Span Hole
	*/
	private SpanHole m_selectedSpanHole = null;		
	/**
	* This will hold a reference to SL Free Info of the selected SpanHole
	*/
	private freeInfo_SL_ARRAY_INFO_T m_selFreeInfo = null;
	/**
	* This will hold a byte value to the selected SpanHole Index.
	* If user has selected a freeInfo 0 and then freeInfo 1, the SpanHole helper is used to 
	* for dynamic creation and another add.
	* If user has again selected SpanHole 0 after this then the SpanHole helper can be 
	* updated.
	*/
	private byte m_bSelSpanHoleIndex = 0 ;
	/**
	* This will hold the flag that designates whether, this span is already verified along with start offset and size parameter
	*/
	private boolean m_isCompleted = false;
	/**
	* This will hold the reference to dedicated hot spare list added to this span if this DG is of type Non Gad(i.e. Span Drive Group)
	*/
	private List<DedicatedHotSpare> m_dedHotSpares = null;

	/**
	* The first constructor for the Span class. 
	* It will be called when drive group is being created.
	* @param  driveGrp  	Reference to Drive Group on which the Span is being created
	* @param  driveGrpPdList  Lists of drives sent to this Span
	* @see PhysicalDriveHelper
	* @see DriveGroup
	* @see SpanHole
	*/
	public Span( DriveGroup driveGrp, List<PhysicalDriveHelper> driveGrpPdList )
	{
		// The caller's list is kept as is, not copied, so later changes to it show in this span.
		m_pdList = driveGrpPdList;
		m_driveGrp = driveGrp;		
	}

	/**
	* The second constructor for the Span class. 
	* It will be called when virtual drive is being created.
	* @param  driveGrp  	Reference to Drive Group on which RAIDLevel is being selected
	* @param  spanId  		The actual span id which maps to some underlying array
	* @see PhysicalDriveHelper
	* @see DriveGroup
	* @see SpanHole
	*/
	public Span( DriveGroup driveGrp, byte spanId )
	{
		// m_pdList and m_spanHoles stay null here, so getNumberOfDrives, getMinPDSizeInSpan and
		// setCurrentlySelectedSpanHole throw until they are set.
		m_driveGrp = driveGrp;
		m_bSpanId = spanId;
	}
	
	    /**
		* The third constructor for the Span class. 
		* It will be called when existing VD is simulated with operations.DriveGroupHelper will have
		* an index to the SpanHole from which we had selected a SpanHole.
		* When initializing the details from SpanHole for future operation, we do not need to take
		* details from the first freeInfo. An user might have actually selected a hole index that we
		* need to take details from.
		* @param  driveGrp  	Reference to Drive Group on which the Span is being created.
		* @param  selCfgArrayHelper  This will be used in case the user has chosen to create a drive
		* group from the existing apportions on the drives.
		* @param  selectedHoleIndex  The index of the SpanHole that we want the helper to select.
		* @see PhysicalDriveHelper
		* @see DriveGroup
		* @see SpanHole
		*/

	public Span( DriveGroup driveGrp, ArrayHelper selCfgArrayHelper, byte selectedHoleIndex ) 
	{
	    
		m_driveGrp = driveGrp;
		m_arrayHelper = selCfgArrayHelper;
		m_isOld = true;	
		SASArray array = ( SASArray )m_arrayHelper.getDeviceObject();
		PhysicalDriveHelper pdsInSpan[] = m_arrayHelper.getPhysicalDrives();
		m_pdList = new ArrayList<>();
		for( byte counter = 0; counter < pdsInSpan.length; counter++ )
		{
			m_pdList.add( pdsInSpan[counter] );
		}
		// The array reference is narrowed to a byte, so only its low 8 bits form the span id.
		m_bSpanId = ( byte )array.getArrayRef();
		try
		{
			m_slArrayInfo = array.getSLArrayInformation();
			freeInfo_SL_ARRAY_INFO_T[] freeHoles = m_slArrayInfo.getfreeInfo_SL_ARRAY_INFO_T(); 
			m_spanHoles = new ArrayList<>();
			freeInfo_SL_ARRAY_INFO_T freeHole = null;
			for( int counter = 0; counter < freeHoles.length; counter++ )
			{
			    freeHole = freeHoles[counter];
			    // Holes with zero blocks are skipped, but each SpanHole keeps its index in the raw
			    // free-info array.
			    if ( freeHole.getnumBlocks() != 0 )
				{
				    m_spanHoles.add( new SpanHole( this, freeHole,(byte)counter ));
				}
			}
			// With no free space the selected hole and its free info stay null.
			if ( !m_spanHoles.isEmpty() )
			{
			     // selectedHoleIndex is a position in the filtered m_spanHoles, not the raw
			     // free-info index; an index past the end throws IndexOutOfBoundsException.
			     m_selectedSpanHole = m_spanHoles.get( selectedHoleIndex );
			     m_selFreeInfo = m_selectedSpanHole.getFreeInfo();
			}
		}
		catch( VKOperationFailedException vkOpFailedExp )
		{
			// Array information is unavailable; the span holes stay unset
		}
	}

	/**
	* Setter method for this object.
	* @param driveGroup  The reference to DriveGroup.
	* @see DriveGroup
	* @see SpanHole
	*/
	
	public void setDriveGroup( DriveGroup driveGroup )
	{
		
		m_driveGrp = driveGroup;
	}
	
	/**
	* Getter method for this object. This function will return the number of drives
	* associated with this Span.
	* @return int.The number of drives in this Span.
	*/
	
	public int getNumberOfDrives()
	{
		return m_pdList.size();
	}
	
	/**
	* Setter method for this object.
	* @param spanId	.The Span Id for this Span in relation to a Drive Grp.
	*/
	public void setSpanId(byte spanId  )
	{
	    
		m_bSpanId = spanId;
	}
	
	/**
	* Getter method for this object. This function will return the Span Id.
	* @return byte.The Span Id
	*/
	
	public byte getSpanId()
	{
		return m_bSpanId;
	}
	
	/**
	* Getter method for this object. This function will return the reference to Drive grp
	* associated with this Span.
	* @return DriveGroup The reference to DriveGroup.
	* @see DriveGroup
	* @see SpanHole
	*/
	
	public DriveGroup getDriveGroup()
	{
		return m_driveGrp;
	}

	/**
	* Getter method for this object. This function will return the List of PhysicalDriveHelper
	* associated with this Span .
	* @return List	 The refernece to Driver helper List
	* @see PhysicalDriveHelper
	*/
	
	public List<PhysicalDriveHelper> getPhysicalDrivesList()
	{
		// Returns the live list, so callers' changes alter this span's drives.
		return m_pdList;
	}
	
/**
	* Setter method for this object. 
	* It sets the Physical drive helper list for this object.
	* @param physicalDrivesList	 The refernece to Driver helper List
	* @see PhysicalDriveHelper
	* @see SpanHole
	*/
	
	public void setPhysicalDrivesList(List<PhysicalDriveHelper> physicalDrivesList )
	{
		m_pdList = physicalDrivesList;
	}
	/**
	* 	Setter method. 
	* 	It sets the Current selected span hole in case of existing create with selected hole.
	* 	Setting this will automatically set the free info of the selected span hole 
	*	@param  selectedHoleIndex  The index of the SpanHole that we want the helper to select.
	*/
	
	public void setCurrentlySelectedSpanHole( byte selectedHoleIndex)
	{
	    // The index is recorded even when no hole exists; m_spanHoles must be non-null, which only
	    // the third constructor guarantees.
	    m_bSelSpanHoleIndex = selectedHoleIndex;	   
	    if ( !m_spanHoles.isEmpty() )
		{
		     m_selectedSpanHole = m_spanHoles.get( m_bSelSpanHoleIndex );
		     m_selFreeInfo = m_selectedSpanHole.getFreeInfo();
		}
	}

	/**
	* Getter method. This function will return the info 
	* on the current selected span hole for this Span.
	* @return SpanHole The SpanHole that the helper points to.
	*/
	public SpanHole  getCurrentlySelectedSpanHole()
	{
	    return m_selectedSpanHole;
	}
	
	/**
	* Getter method. This function will return the array information for this selected Span.
	* @return SL_ARRAY_INFO_T The array information.
	*/
	
	public SL_ARRAY_INFO_T getArrayInfo()
	{
		return m_slArrayInfo;
	}

	/**
	* This function is used to get the minimum PD size in a span.
	* @return long  The minimum coerced size of drives in a span.
	*/
	public long getMinPDSizeInSpan()
	{
		byte counter = 0;
		long minPDSize = 0;
		long pdCoercedSize = 0;
		// At least one drive is required, or get(0) throws. Example: coerced sizes 500, 300 and
		// 400 give 300.
		pdCoercedSize = ( ( SASPhysicalDrive )( ( PhysicalDriveHelper )m_pdList.get(counter) ).getDeviceObject() ).getInformation().getcoercedSize();
		minPDSize = pdCoercedSize;
		for( counter = 1; counter < m_pdList.size(); counter++ )
		{				
			pdCoercedSize = ((SASPhysicalDrive)m_pdList.get(counter).getDeviceObject()).getInformation().getcoercedSize(); 
			if(  pdCoercedSize < minPDSize )
			{
				minPDSize = pdCoercedSize;
			}	
		}
		return minPDSize;
	}
		
	/**
	* Getter method. 
	* @return freeInfo_SL_ARRAY_INFO_T Return the free hole information for this selected Span.
	* @see freeInfo_SL_ARRAY_INFO_T
	*/
	
	public freeInfo_SL_ARRAY_INFO_T getFreeHoleInfo()
	{
		return m_selFreeInfo;
	}
	
	/**
	* Getter method. 
	* @return List Return the span hole list for this selected Span.
	* @see SpanHole
	*/
	public List<SpanHole> getSpanHoles()
	{
		return m_spanHoles;
	}
	
	/**
	* The text information for this particular Span which is displayed in the tree node.
	* @return String The text to be displayed in the tree node
	* @see Span
	* @see DriveGroupHelper
	*/
	
	public String getText()
	{
		// With the default text and span id 3 this gives "Span 3".
		return Resource.getString( "SPAN_TEXT", "Span" ) + " " + m_bSpanId;
	}
	
	/**
	* The default icon information for this particular object which is displayed in the tree node.
	* @return String The text to the icon file name
	* @see Span
	* @see DriveGroupHelper
	*/
	
	public String getIcon()
	{
		return Resource.getString(  "SPAN_IMAGE", "span.png" );
	}

	/**
	 * Gets the flag that indicates whether the span is already verified along with start offset and size parameter
	 * @return the flag that indicates whether the span is already verified along with start offset and size parameter
	 */
	public boolean isCompleted( )
	{
		return m_isCompleted;
	}

	/**
	 * Sets the flag that indicates Span's verification status
	 * @param isCompleted the flag that indicates Span's flag
	 */
	public void setAsCompleted( boolean isCompleted )
	{
		this.m_isCompleted = isCompleted;
	}

	/**
	 * Adds dedicated hot spare to DG span. This is similar to VD span which used to indicate that dedicated hot can be used only with those partciular DG's span
	 * @param hotSpare dedicated hot spare to be used by this span 
	 */
	public void addDedicatedHotspare( DedicatedHotSpare hotSpare )
	{
		// The list is created on first use; the same spare can be added more than once.
		if( m_dedHotSpares == null )
		{
			m_dedHotSpares = new ArrayList<>();
		}
		m_dedHotSpares.add( hotSpare );
	}

	/**
	 * Remove dedicated hot spare {@link DedicatedHotSpare} from DG span. 
	 * @param hotSpare dedicated hot spare to be used by this span 
	 */
	public void removeDedicatedHotspare( DedicatedHotSpare hotSpare )
	{
		// A null list or an unknown spare is a no-op; remove drops only the first equal entry.
		if( ( m_dedHotSpares == null ) ||( !m_dedHotSpares.contains( hotSpare ) )) 
			return;
		
		m_dedHotSpares.remove( hotSpare );
	}

	/**
	 * Checks whether the Span has associated hot spare
	 * @return <code>true</code> if hot spare has assigned to this span otherwise <code>false</code>
	 */
	public boolean isHotSpareAssigned( )
	{
		// Also false before any spare was added, while the list is still null.
		return ( m_dedHotSpares != null ) && ( !m_dedHotSpares.isEmpty() );
	}
	
	/**
	 * Returns null until a spare has been added, and the live list afterwards.
	 */
	public List<DedicatedHotSpare> getDedicatedHotSpares( )
	{
		return m_dedHotSpares;
	}
}
