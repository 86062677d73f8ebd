package Topology;

import java.util.ArrayList;
import java.util.List;

import GUIHelper.GUIHelperInterface;
import RalviNex.LibraryAPI.StoreLib.SL_TOPOLOGY_GENERIC_NODE;

/**
 * One node of the SAS topology tree shown for a server: it joins the GUI helper of the object
 * (server, adapter, expander or drive) with the library node it stands for. A node may hang
 * below several parents, so both directions are kept as lists that the builders fill.
 */
public class TopologyHelper
{
	private GUIHelperInterface helper;
	private SL_TOPOLOGY_GENERIC_NODE node;
	/**
	 * Both lists start empty and the getters hand out these very lists, so builders link nodes by
	 * adding to them.
	 */
	private List children = new ArrayList();
	private List parentList = new ArrayList();

	public TopologyHelper(GUIHelperInterface helper, SL_TOPOLOGY_GENERIC_NODE node)
	{
		this.helper = helper;
		this.node = node;
	}

	public List getChildren()
	{
		// The list itself, not a copy.
		return children;
	}

	public List getParentList()
	{
		return parentList;
	}
}
