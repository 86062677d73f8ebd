package GUI.venus.configuration.simple;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class helps to build VirtualDriveSettings Panel.When the panel is selected
 * it displays alll the virtual drive settings information which user needs to
 * modify or apply the same.
 */
public class VirtualDriveSettingsPanel extends JPanel
{

    // String array to hold the mnemonics of the string resource
    private String m_strMnemonics[];

    // GridbagConstraints for each of the panels
    private GridBagConstraints  gbc = new GridBagConstraints();

    // JCheckBox to select Drive Mixing
    public JCheckBox  driveTypeMixingCheckbox   = new JCheckBox();

    // Label to display Drive Mixing Icon
    public JLabel driveTypeMixingIcon = new JLabel();

    // Label to display RAID Level Icon
    public JLabel raidLevelIcon = new JLabel();

    // Label to display Hot Spare DIsable/Enable Icon
    public JLabel hotSpareIcon = new JLabel();

    // Label to display Encryption Icon
    public JLabel driveSecurityIcon = new JLabel();

    // Label to display Virtual Drive Icon
    private JLabel virtualDriveIcon = new JLabel();

    // Label to display Capacity Icon
    private JLabel capacityIcon = new JLabel();

    // Label to display RAID level description
    final JLabel raidLevelLabelDescription  = new JLabel();

    // JCheckBox to display hot spare checkbox status
    public JCheckBox  hotSpareCheckbox    = new JCheckBox();

    // JCheckBox to display drive security checkbox
    public JCheckBox    driveSecurityCheckBox           = new JCheckBox();

    // The RAID Icon, Dim and virtual Drive Icon dimensions
    private Dimension   iconDimensions = new Dimension(32,32);

    // Combo box to display RAID Levels
    public JComboBox raidLevelCombo         = new JComboBox();

    // Combo box to display Virtual Drives for a RAID Level
    public JComboBox virtualDrivesCombo      = new JComboBox();

    // Combo box to display Capacities for the selected RAID level/Virtual Drives
    public JComboBox capacityCombo          = new JComboBox();

    //  AdapterHelper reference to call various APIs to get Virtual Drives general information
    private AdapterHelper m_objAdapterHelper = null;

    // Reference to VirtualDriveSettingsData
    private VirtualDriveSettingsData    m_objVDSettingsData = null;

    public boolean m_isMixingAllowed = false;

    private boolean m_hotSpare      = false;

    private boolean m_driveSecurity = false;

    // The Parameters selected by user will be accessed from these variables
    private int     m_iRAIDLevel;

    private int     m_iNumVDs;

    private long    m_lCapacity;

    private boolean     SSD  = false;
    private boolean     HDD  = false;
    private boolean     SAS  = false;
    private boolean     SATA = false;
    private boolean     FDE  = false;
    private boolean     nonFDE = false;

    /**
     * Constructor
     * @param objAdapterHelper AdapterHelper Object
     */
    public VirtualDriveSettingsPanel(AdapterHelper objAdapterHelper)
    {
        // The helper must not be null, because every later step calls it.
        m_objAdapterHelper = objAdapterHelper;

        // Get reference of VirtualDriveSettingsData object
        m_objVDSettingsData = new VirtualDriveSettingsData(m_objAdapterHelper);
        int iCurrentCount = 0;
        // Drive security needs both security support and an assigned lock key. If only FDE is
        // supported, at least one FDE capable, non-foreign unconfigured drive must also exist.
        if(m_objAdapterHelper.isSecuritySupported() && m_objAdapterHelper.isLockKeyAssigned())
        {
            if(m_objAdapterHelper.isOnlyFDESupported())
            {
                iCurrentCount = getFDEPdCount();

                if(iCurrentCount > 0)
                {
                    m_driveSecurity = true;
                }
            }
            else
            {
                m_driveSecurity = true;
            }
        }

        // Unconfigured drives
        PhysicalDriveHelper oPhysicalDriveHelper[] = m_objAdapterHelper.getUnconfiguredPhysicalDrives();

        // Classify the unconfigured drives by media type, interface and FDE capability
        for(int i = 0 ; i < oPhysicalDriveHelper.length ; i++)
        {
            // A media type of '\0' counts as HDD and any other value counts as SSD. With no
            // unconfigured drives, all six flags stay false and mixing is never offered.
            if(oPhysicalDriveHelper[i].getmediaType() == '\0')
            {
                HDD = true;
            }
            else
            {
                SSD = true;
            }

            // Only a PD type of 3 counts as SATA, and every other type counts as SAS. One drive
            // sets exactly one flag from each pair, so both flags of a pair are true only when the
            // drives differ.
            if(oPhysicalDriveHelper[i].getPdType() == 3)
            {
                SATA = true;
            }
            else
            {
                SAS = true;
            }

            if(oPhysicalDriveHelper[i].isFDECapable())
            {
                FDE = true;
            }
            else
            {
                nonFDE = true;
            }
        }

        // Each of the three controller flags counts as set only when it equals exactly 1. The
        // three lookups assume the device object is a SASAdapter, and the cast throws if it is
        // not.
        int isAllowMixInLD = ((SASAdapter) m_objAdapterHelper.getDeviceObject()).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
        int isAllowIn = ((SASAdapter) m_objAdapterHelper.getDeviceObject()).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
        int isAllowMixIn = ((SASAdapter) m_objAdapterHelper.getDeviceObject()).getInformation().getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();
        // Mixing is offered when the controller supports a mix and mixed drive types are present, or when FDE and non-FDE drives are both present
        if((isAllowMixInLD == 1 || isAllowIn == 1 || isAllowMixIn == 1) && (HDD & SSD || SAS & SATA) || FDE & nonFDE)
        {
            m_isMixingAllowed = true;
        }
    }

    /**
     * This function will build the VirtualDriveSettings Panel
     */
    public void buildPanel()
    {
        setLayout(new GridBagLayout());
        gbc.fill                  = GridBagConstraints.NONE;
        gbc.anchor               = GridBagConstraints.NORTHWEST;
        gbc.gridx               = 0;
        gbc.gridy               = 0;
        gbc.gridwidth         = 4;
        gbc.insets           = new Insets(0,15,20,0);
        add(new JLabel(Resource.getString("VD_SETTINGS_LABEL","<html>Use the suggested virtual drive settings or change them if needed.</html>")),gbc);

        // The mixing row (gridy 1) is added only when the constructor allowed mixing. Otherwise
        // that row stays empty and later rows keep their fixed gridy.
        if(m_isMixingAllowed)
        {
            gbc.gridx               = 0;
            gbc.gridy               = 1;
            gbc.gridwidth         = 1;
            gbc.insets           = new Insets(0,10,30,0);
            m_strMnemonics = Resource.getResourceMnemonic(Resource.getString("MIXING_CHECKBOX", "(U)se the drive type mixing."));
            driveTypeMixingCheckbox.setText(m_strMnemonics[0]);
            // A resource without a mnemonic marker gives a one-element array, so the mnemonic is
            // set only when a second element exists.
            if(m_strMnemonics.length == 2)
                driveTypeMixingCheckbox.setMnemonic(m_strMnemonics[1].charAt(0));
            add(driveTypeMixingCheckbox,gbc);

            gbc.gridx               = 1;
            gbc.insets           = new Insets(0,0,10,0);
            driveTypeMixingIcon.setIcon(Resource.getImage("DRIVE_TYPE_DISABLE_ICON","Drive_Type_Dis.png"));
            driveTypeMixingIcon.setPreferredSize(iconDimensions);
            add(driveTypeMixingIcon,gbc);

            gbc.gridx               = 2;
            gbc.insets           = new Insets(0,0,10,0);

            StringBuffer buffer = new StringBuffer();
            buffer.append(Resource.getString("MIXING_DESC1","<html>The application has detected "));
            // If HDD is false, SSD is taken as true. That holds only when at least one drive was
            // seen, since each drive sets HDD or SSD. SAS/SATA and FDE/non-FDE below follow the
            // same rule.
            if(HDD & SSD)
            {
                buffer.append(Resource.getString("HDD_SSD","HDD/SSD-"));
            }
            else if(HDD)
            {
                buffer.append(Resource.getString("HDD","HDD-"));
            }
            else
            {
                buffer.append(Resource.getString("SSD","SSD-"));
            }

            if(SAS & SATA)
            {
                buffer.append(Resource.getString("SAS_SATA","SAS/SATA-"));
            }
            else if(SAS)
            {
                buffer.append(Resource.getString("SAS","SAS-"));

            }
            else
            {
                buffer.append(Resource.getString("SATA","SATA-"));
            }

            if(FDE & nonFDE)
            {
                buffer.append(Resource.getString("FDE_NONFDE","FDE/non-FDE "));
            }
            else if(FDE)
            {
                buffer.append(Resource.getString("FDE","FDE "));
            }
            else
            {
                buffer.append(Resource.getString("NONFDE","non-FDE "));
            }

            buffer.append(Resource.getString("MIXING_DESC2","mixed drives in the controller."
                                            + "Use the check box for<br> drive type mixing if you need."
                                            + "For best result drive type mixing are not recommended.</html>"));
             add(new JLabel(buffer.toString()),gbc);
        }
        gbc.gridx               = 0;
        gbc.gridy               = 2;
        gbc.gridwidth         = 3;
        gbc.insets           = new Insets(0,15,10,0);
        add(new JLabel(Resource.getString("RAID_HEADING","<html>Pick a RAID level to specify the amount of fault tolerance and performance for the virtual drive(s).</html>")),gbc);

        gbc.gridy               = 3;
        gbc.gridwidth         = 1;
        gbc.insets           = new Insets(0,15,0,0);
        m_strMnemonics  = Resource.getResourceMnemonic(Resource.getString("RAID_LABEL", "(R)AID level:"));
        JLabel raidLevelLabel = new JLabel(m_strMnemonics[0]);
        add(raidLevelLabel,gbc);

        gbc.gridy               = 4;
        gbc.gridwidth         = 3;
        gbc.insets           = new Insets(0,15,20,0);

        // Get supported RAID levels
        Vector vRAIDLevels = m_objVDSettingsData.getSupportedRAIDLevels();

        //Remove the hot raids if they exsist
        vRAIDLevels = removeHotRAIDs(vRAIDLevels);
        // A new combo replaces the field made at construction, and the same happens for the
        // virtual drive and capacity combos. Listeners added before buildPanel stay on the old
        // combos, so the add methods must be called after buildPanel.
        raidLevelCombo        = new JComboBox(vRAIDLevels);
        raidLevelCombo.setRenderer(new RAIDComboBoxRenderer());

        add(raidLevelCombo,gbc);
        if(m_strMnemonics.length == 2)
        {
            raidLevelLabel.setDisplayedMnemonic(m_strMnemonics[1].charAt(0));
            raidLevelLabel.setLabelFor(raidLevelCombo);
        }

        // Initialize the RAID Level variable
        m_iRAIDLevel = (Integer)vRAIDLevels.get(raidLevelCombo.getSelectedIndex());

        gbc.gridx                = 1;
        gbc.gridwidth          = 1;
        gbc.insets            = new Insets(0,0,10,0);
        // The panel always starts with the level-0 icon and description, whatever level is first
        // in the combo. Listeners change them later.
        raidLevelIcon.setIcon(Resource.getImage("RAID0_ICON","R0.png"));
        raidLevelIcon.setPreferredSize(iconDimensions);
        add(raidLevelIcon,gbc);

        gbc.gridx                = 2;
        gbc.insets            = new Insets(0,0,10,0);
        // The argument is a combo value, not a RAID number. See getRaidLevelDescription for how
        // values map to descriptions.
        raidLevelLabelDescription.setText(getRaidLevelDescription(0));
        add(raidLevelLabelDescription,gbc);

        gbc.gridx                = 0;
        gbc.gridy           = 5;
        gbc.insets            = new Insets(0,10,15,50);
        m_strMnemonics  = Resource.getResourceMnemonic(Resource.getString("HOTSPARE_CHECBOX", "Assign a h(o)t spare"));
        hotSpareCheckbox.setText(m_strMnemonics[0]);
        if(m_strMnemonics.length == 2)
        {

            hotSpareCheckbox.setMnemonic(m_strMnemonics[1].charAt(0));
        }
        add(hotSpareCheckbox,gbc);
        // The hot spare checkbox always starts disabled here. Something outside this class must
        // enable it.
        hotSpareCheckbox.setEnabled(false);

        gbc.gridx               = 1;
        gbc.insets           = new Insets(0,0,0,10);
        hotSpareIcon.setIcon(Resource.getImage("HOTSPARE_DISABLE_ICON","HotSpare_New_Dis.png"));
        hotSpareIcon.setPreferredSize(iconDimensions);
        add(hotSpareIcon,gbc);

        gbc.gridx               = 2;
        gbc.insets           = new Insets(0,0,0,10);
        add(new JLabel(Resource.getString("HOTSPARE_DESC","<html>Hot spare will be assigned depending upon the availability of eligible hot spare candidate drives.A hot <br>spare drive will takeover for a drive if a failure happens,ensuring your data will remain intact.</html>")),gbc);

        gbc.gridx               = 0;
        gbc.gridy               = 6;
        gbc.insets           = new Insets(0,10,20,0);
        m_strMnemonics = Resource.getResourceMnemonic(Resource.getString("SECURITY_CHECKBOX", "Use drive (s)ecurity"));
        driveSecurityCheckBox.setText(m_strMnemonics[0]);
        if(m_strMnemonics.length == 2)
        {
            driveSecurityCheckBox.setMnemonic(m_strMnemonics[1].charAt(0));
        }
        add(driveSecurityCheckBox,gbc);

        // Follows the constructor's decision, so without the security conditions the checkbox
        // stays visible but cannot be changed.
        if(!m_driveSecurity)
        {
            driveSecurityCheckBox.setEnabled(false);
        }

        gbc.gridx               = 1;
        gbc.insets           = new Insets(0,0,0,10);
        driveSecurityIcon.setIcon(Resource.getImage("NO_ENCRYPTION_ICON","decrypt.png"));
        driveSecurityIcon.setPreferredSize(iconDimensions);
        add(driveSecurityIcon,gbc);

        gbc.gridx               = 2;
        gbc.insets                                = new Insets(0,0,0,10);
        add(new JLabel(Resource.getString("SECURTIY_DESC","<html>Drive security method will be assigned depending upon the controller settings.The drive security will<br>make the virtual drive secure by applying encryption logic to the data in the drive</html>")),gbc);

        gbc.gridx               = 0;
        gbc.gridy               = 7;
        gbc.insets           = new Insets(0,15,0,0);
        m_strMnemonics       = Resource.getResourceMnemonic(Resource.getString("VIRTUAL_DRIVE_LABEL", "(V)irtual drives:"));
        JLabel virtualDrivesLabel = new JLabel(m_strMnemonics[0]);
        add(virtualDrivesLabel,gbc);

        gbc.gridy               = 8;
        gbc.gridwidth         = 1;
        gbc.insets           = new Insets(0,15,20,0);

        // Get the possible number Virtual Drives for selected RAID level
        Vector vSupportedVDs = m_objVDSettingsData.getNumVDsForRAIDLevel(m_iRAIDLevel);

        virtualDrivesCombo    = new JComboBox(vSupportedVDs);
        add(virtualDrivesCombo,gbc);

        if(m_strMnemonics.length == 2)
        {
            virtualDrivesLabel.setDisplayedMnemonic(m_strMnemonics[1].charAt(0));
            virtualDrivesLabel.setLabelFor(virtualDrivesCombo);
        }

        // Initialize the NumVDs variable
        m_iNumVDs = (Integer)vSupportedVDs.get(virtualDrivesCombo.getSelectedIndex());

        gbc.gridx                = 1;
        gbc.insets            = new Insets(0,0,0,10);
        virtualDriveIcon.setIcon(Resource.getImage("VIRTUAL_DRIVE_ICON","virtualdrive.png"));
        virtualDriveIcon.setPreferredSize(iconDimensions);
        add(virtualDriveIcon,gbc);

        gbc.gridx                = 2;
        gbc.insets            = new Insets(0,0,0,10);
        add(new JLabel(Resource.getString("VIRTUAL_DESC","<html>Choose how many virtual drives you want to create.</html>")),gbc);

        gbc.gridx               = 0;
        gbc.gridy               = 9;
        gbc.insets           = new Insets(0,15,0,0);
        m_strMnemonics       = Resource.getResourceMnemonic(Resource.getString("CAPACITY_LABEL", "(C)apacity:"));
        JLabel capacityLabel = new JLabel(m_strMnemonics[0]);
        add(capacityLabel,gbc);

        gbc.gridy               = 10;
        gbc.insets           = new Insets(0,15,50,0);

        // Get supported Capacities
        Vector vSupportedCapacities = m_objVDSettingsData.getCapacitiesForRAIDLevelAndNumVDs(m_iRAIDLevel, m_iNumVDs);
        capacityCombo   = new JComboBox(vSupportedCapacities);
        capacityCombo.setRenderer(new CapacityComboBoxRenderer());
        // Selects the last item as the default. With 4 capacities the index is 3. An empty list
        // gives index -1, and the get below then throws.
        capacityCombo.setSelectedIndex(vSupportedCapacities.size() - 1);

        add(capacityCombo,gbc);
        if(m_strMnemonics.length == 2)
        {
            capacityLabel.setDisplayedMnemonic(m_strMnemonics[1].charAt(0));
            capacityLabel.setLabelFor(capacityCombo);
        }

        //Set the Default value for capacity as Max Possible, Item count to be one less as the items start no 0
        m_lCapacity = (Long)vSupportedCapacities.get(capacityCombo.getSelectedIndex());

        gbc.gridx               = 1;
        gbc.insets           = new Insets(0,0,0,10);
        capacityIcon.setIcon(Resource.getImage("CAPACITY_ICON","capacity.png"));
        capacityIcon.setPreferredSize(iconDimensions);
        add(capacityIcon,gbc);

        gbc.gridx                = 2;
        gbc.insets            = new Insets(0,0,0,10);
        add(new JLabel(Resource.getString("CAPACTIY_DESC","<html>Select the capacity for the virtual drive(s).Each virtual drive have the same capacity.</html>")),gbc);
    }

    /**
     * Takes the vector by reference and removes the values 2, 4 and 6 from it in place, so the
     * caller's vector changes too, and the same object is returned. A missing value is skipped,
     * so calling this twice is harmless. The boxed Integer matches by equals, not by position.
     */
    public Vector<Integer> removeHotRAIDs(Vector<Integer> vector)
    {
        if(vector.contains(SimpleConfigConstants.RAID_LEVEL_1_WITH_HS))
        {
            vector.removeElement(SimpleConfigConstants.RAID_LEVEL_1_WITH_HS);
        }
        if(vector.contains(SimpleConfigConstants.RAID_LEVEL_5_WITH_HS))
        {
            vector.removeElement(SimpleConfigConstants.RAID_LEVEL_5_WITH_HS);
        }
        if(vector.contains(SimpleConfigConstants.RAID_LEVEL_6_WITH_HS))
        {
            vector.removeElement(SimpleConfigConstants.RAID_LEVEL_6_WITH_HS);
        }
        return vector;
    }

    /**
     * This function adds ItemListener to the RAID level combo on the panel.
     * @param objItemListener Listener to the RAID level combo-box
     */
    public void addRaidLevelComboBoxItemListener(ItemListener objItemListener)
    {
        raidLevelCombo.addItemListener(objItemListener);
    }

    /**
     * This function adds ItemListener to the Virtual Drive combo on the panel.
     * @param objItemListener Listener to the virtual Drive combo-box
     */
    public void addVirtualDriveComboBoxItemListener(ItemListener objItemListener)
    {
        virtualDrivesCombo.addItemListener(objItemListener);
    }

    /**
     * This function adds ItemListener to the drive type mixing checkbox on the panel.
     * @param objItemListener Listener to the drive type mixing checkbox
     */
    public void addDriveMixingItemListener(ItemListener objItemListener)
    {
        driveTypeMixingCheckbox.addItemListener(objItemListener);
    }

    public void addhotSpareItemListener(ItemListener objItemListener)
    {
        hotSpareCheckbox.addItemListener(objItemListener);
    }

    public void adddriveSecurityItemListener(ItemListener objItemListener)
    {
        driveSecurityCheckBox.addItemListener(objItemListener);
    }

    /**
     * Adds to the same checkbox as addDriveMixingItemListener. Calling both with one listener
     * registers it twice, and it then gets each event twice.
     */
    public void adddriveTypeMixingItemListener(ItemListener objItemListener)
    {
        driveTypeMixingCheckbox.addItemListener(objItemListener);
    }
    /**
     * This function adds ItemListener to the Capacity combo on the panel.
     * @param objItemListener Listener to the Capacity combo-box
     */
    public void addCapacityComboboxItemListener(ItemListener objItemListener)
    {
        capacityCombo.addItemListener(objItemListener);
    }

    /**
     * This function returns instance to the VirtualDriveSettingsData
     * @return VirtualDriveSettingsData objVDSettingsData VirtualDriveSettingsData
     */
    public VirtualDriveSettingsData getVDSettingsData()
    {
        return m_objVDSettingsData;
    }

    /**
     * This method gets the description of RAID Level
     * @param iRAIDLevel RAID level
     * @return String value of the description for the respective RAID level.
     */
    public String getRaidLevelDescription(int iRAIDLevel)
    {
        // Values come in pairs: 1 and 2 share the RAID1 text, 3 and 4 share RAID5, and 5 and 6
        // share RAID6. Values 7 and 8 have no default text, and any other value gives an empty
        // string.
        switch(iRAIDLevel)
        {
            case 0:
                return Resource.getString("RAID0_DESC","<html>Suitable for high performance with zero data redundancy."
                                                + "Choose this option only for non-critical data.</html>");

            case 1:
            case 2:
                return Resource.getString("RAID1_DESC","<html>\"Disk mirroring\" suitable for high performance with the best data availability.</html>");

            case 3:
            case 4:
                return Resource.getString("RAID5_DESC","<html>Suitable for multi-user environments(database or file system) with small I/O size"
                                                + "<br>and high proportion of read activity.</html>");

            case 5:
            case 6:
                return Resource.getString("RAID6_DESC","<html>Suitable for environments requiring redundancy protection beyond RAID 5, but not requiring"
                                                    + "<br> high write performance.</html>");
            case 7:
                return Resource.getString("RAID1E_DESC");
            case 8:
                return Resource.getString("RAID10_DESC");
            default:
                return "";
        }
    }

    /**
     * This method gets current RAID level icon
     * @param iRAIDLevel RAID level
     * @return ImageIcon iconContainer
     */
    public ImageIcon getRaidLevelIcon(int iRAIDLevel)
    {
        // Uses the same value pairing as getRaidLevelDescription, so the icon and the text stay in
        // step for the same value.
        switch(iRAIDLevel)
        {
            case 0:
                return Resource.getImage("RAID0_ICON","R0.png");
            case 1:
            case 2:
                return Resource.getImage("RAID1_ICON","R1.png");
            case 3:
            case 4:
                return Resource.getImage("RAID5_ICON","R5.png");
            case 5:
            case 6:
                return Resource.getImage("RAID6_ICON","R6.png");
            case 7:
                return Resource.getImage("RAID1E_ICON");
            case 8:
                return Resource.getImage("RAID10_ICON");
            default:
                return Resource.getImage("");
        }
    }

    /**
     * Counts unconfigured drives that are FDE capable and not foreign. The constructor uses this
     * only when the controller supports FDE alone, and turns drive security on only if the count
     * is above zero. Returns 0 when there are no unconfigured drives.
     */
    public int getFDEPdCount()
    {
        // Unconfigured drives on this controller
        PhysicalDriveHelper oPhysicalDriveHelper[] = m_objAdapterHelper.getUnconfiguredPhysicalDrives();

        int iFdePd = 0;

        // Count the FDE capable drives that are not foreign
        for(int i = 0 ; i < oPhysicalDriveHelper.length ; i++)
        {
            // A foreign drive is not counted even if it is FDE capable. For example, three FDE
            // drives with one foreign gives a count of 2.
            if(oPhysicalDriveHelper[i].isFDECapable() && !oPhysicalDriveHelper[i].isForeign())
            {
                iFdePd++;
            }
        }
        return iFdePd;
    }
}
