/*
 * String keys shared across the Modify SSC wizard: page IDs returned by getPageID, and wizard-data
 * map keys under which pages store and read their selections.
 */
package GUI.venus.configuration.ModifySSC;

public interface ModifySSCConstants {
	String MODIFY_SSC_MODE_SELECTION_PAGE = "SSCModeSelectionPage";
	String ADD_SSD_PAGE = "AddSSDPage";
	String REMOVE_SSD_PAGE = "RemoveSSDPage";
	String MODIFY_SSC_SUMMARY_PAGE = "ModifySSCSummaryPage";
	String ADAPTER_HELPER = "AdapterHelper";
	String ARRAY_HELPER = "ArrayHelper";
	String SSD_PD_HELPERS = "SSD_PD_Helpers";
	String SELECTED_SSD_HELPERS = "Selected_SSD_Helpers";
	String SELECTED_MODE = "Selected_Mode";
}
