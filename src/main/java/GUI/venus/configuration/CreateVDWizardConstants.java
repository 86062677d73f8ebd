/*
 * Defines page IDs and the keys of the shared wizard HashMap, through which the
 * create-virtual-drive pages pass the mode, adapter, engines and selections to each other. Every
 * value is a plain string, so two keys with the same text would address the same map entry.
 */
package GUI.venus.configuration;

public interface CreateVDWizardConstants
{
	// ID of the pages
	public static final String MODE_SELECTION_PAGE 					= "ModeSelectionPage";
	/**
	 * Page IDs are matched as strings; for example SUMMARY_PAGE equals the
	 * "ConfigurationSummaryPage" that ConfigurationSummaryPage.getPageID returns.
	 */
	public static final String DRIVE_GROUP_PAGE 					= "DriveGroupSelectionPage";
	public static final String SIMPLE_VD_SETTINGS_PAGE 				= "VirtualDriveSettingsPage";
	public static final String SUMMARY_PAGE 						= "ConfigurationSummaryPage";
	public static final String ADVANCE_VD_SETTINGS_PAGE 			= "AdvanceVDSettingsPage";

	// Keys for the data stored in the HashMap of wizard data
	public static final String DRIVES_MIXED 						= "AreDrivesMixed";
	/**
	 * The entry under this key holds MODE_SIMPLE or MODE_ADVANCED, and the pages compare it with
	 * equals.
	 */
	public static final String SELECTED_MODE 						= "SelectedMode";
	public static final String MODE_SIMPLE 							= "Simple";
	public static final String MODE_ADVANCED 						= "Advanced";
	/**
	 * Holds SimpleConfigParams for a new drive group; when it is absent, the summary page reads
	 * the hole under ARRAYDATA_FOR_SIMPLE_CONFIG instead.
	 */
	public static final String DRIVE_GROUP_DATA 					= "DriveGroupData";
	public static final String SIMPLE_ALLOWED 						= "isSimpleAllowed";
	public static final String ADAPTER_HELPER 						= "AdapterHelper";
	public static final String SIMPLE_CONFIG_ENGINE 				= "SimpleConfigEngine";
	public static final String ADVANCE_CONFIG_ENGINE 				= "AdvanceConfigEngine";
        public static final String ARRAYDATA_FOR_SIMPLE_CONFIG 	                = "ArrayData";
	/**
	 * A page ID kept among the data keys; the advanced wizard registers its virtual disk page
	 * under it.
	 */
	public static final String ADVANCE_VD_CREATION_PAGE 			= "AdvanceVDCreationPage"; // Virtual disk pg
	public static final String ADVANCE_DG_CREATION_PAGE 			= "AdvanceDGCreationPage"; // Drive group pg
	public static final String HOLE_SELECTION_CHANGED 				= "HoleSelectionChanged";
	public static final String SELECTED_SPAN_HOLE 					= "SelectedSpanHole";
	public static final String HOLE_AND_DG_VISITED 					= "HoleAndGDVisited";
	public static final String DGS_MODIFIED 						= "DGsModified";
        public static final String CAPACITY_NODE_LAUNCH                 = "CapacityNodeLaunch";

        public static final String SSC_ARRAYHELPER_FOR_SIMPLE_CONFIG	= "SSCArrayHelper";
        public static final String SSC_RAID_LEVEL_FOR_SIMPLE_CONFIG	= "SSCRaidLevel";
        public static final String SSC_ENCRYPTION_FOR_SIMPLE_CONFIG	= "SSCEncryption";

        public static final String SSC_DRIVE_CREATION_PAGE   			= "SSCDriveGroupCreationPage";
        public static final String SSC_VD_CREATION_PAGE   			= "SSCVirtualDiskCreationPage";
        public static final String SSC_SUMMARY_PAGE   					= "SSCConfigurationSummaryPage";
        public static final String SSC_HOLES_UNCONFIGPD_SELECTION_PAGE  = "SSCHolesUnconfigPdSelectionPage";
}
