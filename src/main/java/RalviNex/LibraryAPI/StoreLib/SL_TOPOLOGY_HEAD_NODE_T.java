package RalviNex.LibraryAPI.StoreLib;

/**
 * The controller at the head of the SAS topology tree.
 */
public class SL_TOPOLOGY_HEAD_NODE_T extends SL_TOPOLOGY_GENERIC_NODE {
}
