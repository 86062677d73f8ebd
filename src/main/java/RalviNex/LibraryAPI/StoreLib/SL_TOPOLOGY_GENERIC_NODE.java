package RalviNex.LibraryAPI.StoreLib;

/**
 * A node of the SAS topology tree. Nodes compare by identity, so they can serve as map keys.
 */
public class SL_TOPOLOGY_GENERIC_NODE {
	/**
	 * Starts as an empty array rather than null, so a leaf can be walked without a null check.
	 */
	private SL_TOPOLOGY_GENERIC_NODE[] children = new SL_TOPOLOGY_GENERIC_NODE[0];

	public SL_TOPOLOGY_GENERIC_NODE[] getChildren() {
		return children;
	}

	public void setChildren(SL_TOPOLOGY_GENERIC_NODE[] children) {
		this.children = children;
	}
}
