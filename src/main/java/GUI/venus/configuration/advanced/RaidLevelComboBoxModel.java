package GUI.venus.configuration.advanced;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import RalviNex.LibraryAPI.StoreLib.pdsForRaidLevels_MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import RalviNex.SASAdapter.SASAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
* A model for the ComboBox which displays the RaidLevels.
*/
public class RaidLevelComboBoxModel extends DefaultComboBoxModel
{

    /**
     * Member data to hold the number of physical drive at any given time
     */
    private int m_numberOfPds = 0;
    /**
     * The Adapter handle helper associated with this object
     */
    private AdapterHelper m_adapterHelper = null;
    /**
     * The RaidLevelmr_ctrl_info associated with this object
     */
    private raidLevels_MR_CTRL_INFO m_raidLevelCtrlInfo = null;
    /**
     * The controller type associated with this object
     */
    private byte m_controllerType = 0;
    /**
     * The PdsForRAIDLevelmr_ctrl_info associated with this object
     */
    private pdsForRaidLevels_MR_CTRL_INFO m_pdsForRaidLevel = null;
    /**
     * The List of supported Raid Levels
     */
    private List<Byte> m_supportedRaidLevels = null;
    

	/**
	 * The constructor for the RaidLevelComboBoxModel
	 * @param adapterHelper The AdapterHelper Object
	 * @param numberOfPds	The Number of PDs currently in the member physical drive list
	 */
	public RaidLevelComboBoxModel( AdapterHelper adapterHelper, int numberOfPds )
	{
		// The controller type, support flags and per-level drive minimums are read only here;
		// updateRaidLevelModel changes only the drive count, so a different adapter needs a new
		// model.
		super();
		m_numberOfPds = numberOfPds;
		m_adapterHelper = adapterHelper;
		m_controllerType = ((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType();
		m_raidLevelCtrlInfo = m_adapterHelper.getAdapterInfo().getraidLevels_MR_CTRL_INFO();
		m_pdsForRaidLevel = ((SASAdapter)m_adapterHelper.getDeviceObject()).getInformation().getpdsForRaidLevels_MR_CTRL_INFO();
		// fillSupportedRaidLevels must run before updateModel, which reads m_supportedRaidLevels
		// on every rebuild.
		fillSupportedRaidLevels();
		updateModel();
	}
	
	/**
	 * Method to update the model with the number of drives.
	 * @param numberOfPds	The Number of PDs currently in the member physical drive list
	 */
	public void updateRaidLevelModel( int numberOfPds )
	{
		m_numberOfPds = numberOfPds;
		updateModel();
	}
	
	/**
	 * Private method to update the model. This is the method which determines
	 * the order of the Raid levels
	 */
	private void updateModel()
	{
		// The list is rebuilt from scratch on every call, so the order of the addElement calls
		// below is the order shown in the combo box.
		if( getSize() > 0 )
		{
			removeAllElements();		
		}
		// A negative drive count leaves the model empty, without even the Select entry.
		if( m_numberOfPds >= 0 )
		{
			// -1 is the placeholder that RaidLevelRenderer labels Select, and it is always the
			// first entry.
			addElement( new Byte( ( byte )-1 ) );						// SELECT
			// Controller types other than 1, 2 and 3 get only the Select entry.
			if( m_controllerType == 2 )
			{
				if( ( m_supportedRaidLevels.contains( ( byte )0 ) ) &&
						( ( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRAIDLevel_0() ) ) )
				{
					addElement( new Byte( ( byte )0 ) );			// RAID 0
				}												
				if( ( m_supportedRaidLevels.contains( ( byte )1 ) ) &&
						( ( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRAIDLevel_1() ) ) )
				{
					addElement( new Byte( ( byte )1 ) );			// RAID 1
				}
				if( ( m_supportedRaidLevels.contains( ( byte )17 ) ) &&
						( ( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRAIDLevel_1E() ) ) )
				{
					addElement( new Byte( ( byte )17 ) );			// RAID 1E
				}
			}
			else if( m_controllerType == 3 )
			{
				addRaidLevelForIR2( ( byte )0 );	// RAID0
				addRaidLevelForIR2( ( byte )1 );	// RAID1
				addRaidLevelForIR2( ( byte )17 );	// RAID1E
			}
			else if( m_controllerType == 1 )
			{
				// Each call adds nothing unless the level is in m_supportedRaidLevels and the
				// drive count reaches that level's minimum.
				addRaidLevel( ( byte )0 );	// RAID0
				addRaidLevel( ( byte )1 );	// RAID1
				addRaidLevel( ( byte )17 );	// RAID1E
				addRaidLevel( ( byte )5 );	// RAID5
				addRaidLevel( ( byte )6 );	// RAID6
				addRaidLevel( ( byte )64 );	// RAID00
				addRaidLevel( ( byte )65 );	// RAID10
				// Code 81 is placed before 69 but adds entry 65 rather than 81, so its position
				// decides where that RAID 10 entry appears.
				addRaidLevel( ( byte )81 );	// RAID1E0
				addRaidLevel( ( byte )69 );	// RAID50
				addRaidLevel( ( byte )70 );	// RAID60
			}
		}
	}
	
	/**
	 * Private method to update the model with Raid Levels for IR2
	 * @param raidLevel 
	 */
	private void addRaidLevelForIR2( byte raidLevel )
	{
		if( m_supportedRaidLevels.contains( raidLevel ) )
		{
			switch( raidLevel )
			{
			case ( byte )0:
				if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRAIDLevel_0() )
				{
					addElement( new Byte( ( byte )raidLevel ) );			// RAID 0
				}
				break;
			case ( byte )1:
				if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRAIDLevel_1() )
				{
					addElement( new Byte( ( byte )raidLevel ) );			// RAID 1
				}
				break;
			case ( byte )17:
				try
				{
					// Any failure reading the defaults is printed and only the code 17 entry is
					// skipped; the other levels are still listed.
					if( ( ( SASAdapter )m_adapterHelper.getDeviceObject() ).getMFCDefaults().gettreatR1EAsR10() == 1 )
					{
						if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRaidLevel_1E_RLQ0() )
						{
							addElement( new Byte( ( byte )raidLevel ) );
						}
						else if( ( !m_supportedRaidLevels.contains( ( byte )1 ) ) &&
								( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRaidLevel_1E_RLQ0() ) )
						{				
							addElement( new Byte( ( byte )1 ) );		
						}
					}
				}
				catch( Exception exception )
				{
					exception.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * Private method to fill in the supported raid levels
	 */
	private void fillSupportedRaidLevels()
	{
		// The codes stored here are the same byte values that updateModel adds and
		// RaidLevelRenderer labels.
		m_supportedRaidLevels = new ArrayList<>();
		if( m_raidLevelCtrlInfo.getraidLevel_0() != 0 )
		{
			m_supportedRaidLevels.add( ( byte )0 );
		}
		if( m_raidLevelCtrlInfo.getraidLevel_1() != 0 )
		{
			m_supportedRaidLevels.add( ( byte )1 );
		}
		// Type 2 reads the plain 1E flag for code 17; every other type reads the RLQ0 variant.
		if( m_controllerType == 2 )
		{
			if( m_raidLevelCtrlInfo.getraidLevel_1E() != 0 )
			{
				m_supportedRaidLevels.add( ( byte )17 );
			}
		}
		else
		{
			if( m_raidLevelCtrlInfo.getRaidLevel_1E_RLQ0() != 0 )
			{
				m_supportedRaidLevels.add( ( byte )17 );
			}
		}
		
		if( m_raidLevelCtrlInfo.getraidLevel_5() != 0 )
		{
			m_supportedRaidLevels.add( ( byte )5 );
		}
		
		if( m_raidLevelCtrlInfo.getraidLevel_6() != 0 )
		{
			m_supportedRaidLevels.add( ( byte )6 );
		}
		// This flag is inverted: 00 counts as supported when the unsupported bit is zero, and only
		// on type 1.
		if( m_raidLevelCtrlInfo.getraidLevel_00_unsupported() == 0 && m_controllerType == 1 )
		{
			m_supportedRaidLevels.add( ( byte )64 );
		}
		// 65 is added when either the RAID 10 or the 1E0 RLQ0 flag is set, so it is present
		// whenever 81 is added below.
		if( ( m_raidLevelCtrlInfo.getraidLevel_10() != 0 ) || ( m_raidLevelCtrlInfo.getRaidLevel_1E0_RLQ0() != 0 ) )
		{
			m_supportedRaidLevels.add( ( byte )65 );
		}
		if( m_raidLevelCtrlInfo.getraidLevel_50() != 0 )
		{
			m_supportedRaidLevels.add( ( byte )69 );
		}
		if( m_raidLevelCtrlInfo.getraidLevel_60() != 0 )
		{
			m_supportedRaidLevels.add( ( byte )70 );
		}
		if( m_raidLevelCtrlInfo.getRaidLevel_1E0_RLQ0() != 0 )
		{
			m_supportedRaidLevels.add( ( byte )81 );
		}
	}

	/**
	 * Private method to update the model with Raid Levels for MR
	 * @param raidLevel
	 */
	private void addRaidLevel( byte raidLevel )
	{
		if( m_supportedRaidLevels.contains( raidLevel ) )
		{
			switch( raidLevel )
			{
			case ( byte )0:
				if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRAIDLevel_0() )
				{
					addElement( new Byte( ( byte )raidLevel ) );			// RAID 0
				}
				break;
			case ( byte )1:
				if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRAIDLevel_1() )
				{
					addElement( new Byte( ( byte )raidLevel ) );			// RAID 1
				}
				break;
			case ( byte )17:
				if( VivaldiStartupDialog.OEM_TYPE != 2561 )
				{
					// Adds code 1, not 17, and only when 1 is not already supported, so the list
					// never holds two RAID 1 entries.
					if( ( !m_supportedRaidLevels.contains( ( byte )1 ) ) &&
							( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRaidLevel_1E_RLQ0() ) )
					{				
						addElement( new Byte( ( byte )1 ) );									
					}
				}
				else
				{
					try
					{
						if( ( ( SASAdapter )m_adapterHelper.getDeviceObject() ).getMFCDefaults().gettreatR1EAsR10() == 1 )
						{
							// Adds 65 only when 65 is not supported, so this case and case 65
							// never both add it.
							if ((!m_supportedRaidLevels.contains((byte) 65)) && (m_numberOfPds >= 22))
							{
								addElement(new Byte((byte) 65));
							}
						}
					}
					catch( Exception exception )
					{
						exception.printStackTrace();
					}
				}				
				break;
			case ( byte )5:
				if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRAIDLevel_5() )
				{
					addElement( new Byte( ( byte )raidLevel ) );
				}
				break;
			case ( byte )6:
				if( VivaldiStartupDialog.OEM_TYPE != 2561 )
				{
					if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRaidLevel_6() )
					{
						addElement( new Byte( ( byte )raidLevel ) );
					}
				}
				else
				{
					if( m_numberOfPds >= 4 )
					{
						addElement( new Byte( ( byte )raidLevel ) );
					}
				}
				break;
			case ( byte )64:
				if( VivaldiStartupDialog.OEM_TYPE != 2561 )	// Raid 00 is not offered for this OEM type
				{
					// RAID 00 spans at least two RAID 0 groups, so twice the RAID 0 minimum is
					// needed; a minimum of 1 means 2 drives.
					if( m_numberOfPds >= 2 * m_pdsForRaidLevel.getMinPdRAIDLevel_0() )
					{
						addElement( new Byte( ( byte )raidLevel ) );
					}
				}
				break;
			case ( byte )65:
				if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRaidLevel_10())
				{
					addElement( new Byte( ( byte )raidLevel ) );
				}
				break;
			case ( byte )70:
				if( VivaldiStartupDialog.OEM_TYPE != 2561 )
				{
					if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRaidLevel_60())
					{
						addElement( new Byte( ( byte )raidLevel ) );
					}
				}
				else
				{
					if( m_numberOfPds >= 8 )
					{
						addElement( new Byte( ( byte )raidLevel ) );
					}					
				}
				break;
			case ( byte )69:
				if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRaidLevel_50() )
				{
					addElement( new Byte( ( byte )raidLevel ) );
				}
				break;
			case ( byte )81:
				// Adds 65 for the 1E0 RLQ0 flag only when 65 is not otherwise supported, keeping a
				// single RAID 10 entry.
				if( !m_supportedRaidLevels.contains( ( byte )65 ) )
				{
					if( m_numberOfPds >= m_pdsForRaidLevel.getMinPdRaidLevel_1E0_RLQ0() )
					{
						addElement( new Byte( ( byte )65 ) );
					}
				}
				break;
			}
		}
	}	
}
