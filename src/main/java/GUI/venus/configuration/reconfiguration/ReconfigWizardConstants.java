/*
 * Holds the string ids of the reconfiguration wizard's pages and the keys that pages use to read
 * shared wizard data.
 */
package GUI.venus.configuration.reconfiguration;

/**
 * Constants for the reconfiguration wizard.
 */
public interface ReconfigWizardConstants
{
    /**
     * Page ids; the summary page returns RECONFIG_SUMMARY_PAGE from getPageID.
     */
    public final static String RAID_SELECTION_PAGE = "RAIDSelectionPage";
    public final static String DG_MODIFICATION_PAGE = "DGModificationPage";
    public final static String MODE_SELECTION_PAGE = "MODESelectionPage";
    public final static String RECONFIG_SUMMARY_PAGE = "ReconfigSummaryPage";

    public final static String SELECTED_TARGET_RAID_LEVEL = "SelectedTargetRaidLevel";
    public final static String LOGICAL_DRIVE_HELPER = "LogicalDriveHelper";

    /**
     * The summary page reads SELECTED_RTU as a RAIDTransitionUnit, SELECTED_MODE as a Byte (1 adds
     * drives, 2 removes them), and SELECTED_PD_HELPERS as a PhysicalDriveHelper array.
     */
    public final static String SELECTED_RTU = "SelectedRTU";
    public final static String SELECTED_PD_HELPERS = "SelectedPDHelpers";
    public final static String SELECTED_MODE = "SelectedMode";
    public final static String SELECTABLE_PD_HELPERS = "SelectablePDHelpers";

    public final static String LIST_OF_RTU = "ListOfRTU";
}
