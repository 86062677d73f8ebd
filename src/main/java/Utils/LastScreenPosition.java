package Utils;

/**
 * What the main window showed before it was rebuilt: the top tab, the type and id of the
 * selected tree node and the detail panel tab. The defaults select the server node on the
 * physical tab.
 */
public class LastScreenPosition
{
	/**
	 * Plain public fields with no checks; 0 in each selects the first tab or the server node.
	 */
	public int topTabIndex = 0;
	public int selectedTreeNodeType = 0;
	public int selectedTreeNodeObjectID = 0;
	public int detailPanelTabIndex = 0;

	public LastScreenPosition() {}
}
