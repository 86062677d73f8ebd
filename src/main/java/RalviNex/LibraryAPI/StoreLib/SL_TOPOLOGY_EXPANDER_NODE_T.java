package RalviNex.LibraryAPI.StoreLib;

/**
 * An expander in the SAS topology tree.
 */
public class SL_TOPOLOGY_EXPANDER_NODE_T extends SL_TOPOLOGY_GENERIC_NODE {
}
