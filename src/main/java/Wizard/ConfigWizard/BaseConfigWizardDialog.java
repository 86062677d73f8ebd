package Wizard.ConfigWizard;

import GUIHelper.AdapterHelper;

import RalviNex.ConfigurationHelpers.ArrayData;
import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.ConfigurationHelpers.BaseConfigEngine;
import RalviNex.ConfigurationHelpers.LDData;
import RalviNex.ConfigurationHelpers.SpareData;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Base of the configuration wizard step dialogs (mode selection, array selection, virtual disk
 * creation, auto and guided configuration). The chained dialogs share the selected mode, the
 * engine kept from before an auto run and the auto-run count; each one gets the engine to work
 * on. The adapter helper is the one the launcher gave GUIData.
 */
public abstract class BaseConfigWizardDialog extends BaseWizardDialog
{
	protected BaseConfigEngine engine = null;

	/**
	 * Static, so every dialog in the chain sees the same engine kept from before an auto run.
	 */
	protected static BaseConfigEngine oldengine = null;

	/**
	 * Static and shared by the chained dialogs; VirtualDiskCreationDialog.next() sets it back to 0
	 * after each write attempt.
	 */
	protected static int autoRunCount = 0;

	// 1 auto, 2 manual, 3 guided
	private static int selectedMode = -1;

	protected AdapterHelper m_adapterHelper = null;

	/**
	 * Icons for the GUIData nodes of the configuration trees.
	 */
	protected TreeCellRenderer renderer = new DefaultTreeCellRenderer()
	{
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			// The base call sets text and colours first; only the icon is replaced afterwards, and
			// nodes without GUIData keep the default icon.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// Every node of the trees using this renderer must be a DefaultMutableTreeNode, or
			// this cast throws ClassCastException.
			Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			if (userObject instanceof GUIData)
			{
				Object data = ((GUIData) userObject).value;
				if (data instanceof ArrayData)
					setIcon(Resource.getImage("ARRAY_IMAGE", "array.png"));
				else if (data instanceof LDData)
					setIcon(Resource.getImage("VOLUME_IMAGE", "volume.png"));
				else if (data instanceof SpareData)
					setIcon(Resource.getImage("HOTSPARE_IMAGE", "hotspare.png"));
				else if (data instanceof SASPhysicalDrive)
					setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.png"));
				else if (m_adapterHelper != null)
					setIcon(m_adapterHelper.getIcon());
			}
			return this;
		}
	};

	protected BaseConfigWizardDialog(BaseConfigEngine engine)
	{
		super();
		this.engine = engine;
		// Read once here, so a later change in GUIData is not seen by this dialog.
		m_adapterHelper = getAdapterHelper();
		setTitle(Resource.getString("CONFIG_WIZARD_TITLE", "Configuration Wizard"));
	}

	public void setSelectedMode(int mode)
	{
		selectedMode = mode;
	}

	public int getSelectedMode()
	{
		return selectedMode;
	}

	public static AdapterHelper getAdapterHelper()
	{
		return GUIData.getAdapterHelper();
	}

	/**
	 * The configuration planned in the engine: under the adapter, each drive group holding a new
	 * virtual disk or newly created, with its drives and new virtual disks, then the new hot
	 * spares.
	 */
	public DefaultMutableTreeNode returnRootForRefreshLDSummary()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(engine.getCurrentAdapter(), 0));
		// A copy, so adding the groups of the new virtual disks below leaves the engine's list
		// untouched.
		ArrayList arrays = new ArrayList(engine.getNewArraysCreated());
		ArrayList lds = engine.getNewlyCreatedLDs();
		for (int i = 0; i < lds.size(); i++)
		{
			ArrayList holes = ((LDData) lds.get(i)).constituentArrayHoles();
			for (int j = 0; holes != null && j < holes.size(); j++)
			{
				ArrayData array = ((ArrayHoleData) holes.get(j)).getArrayData();
				// A group spanned by several new virtual disks is listed once.
				if (!arrays.contains(array))
					arrays.add(array);
			}
		}
		for (int i = 0; i < arrays.size(); i++)
		{
			ArrayData array = (ArrayData) arrays.get(i);
			// Drive groups that already existed get 0, new ones 1, as in the drive group list of
			// VirtualDiskCreationDialog.
			DefaultMutableTreeNode arrayNode = new DefaultMutableTreeNode(new GUIData(array, array.isOld() ? 0 : 1, true));
			ArrayList pds = array.getConstituentPDList();
			for (int j = 0; j < pds.size(); j++)
				arrayNode.add(new DefaultMutableTreeNode(new GUIData(pds.get(j), 0)));
			for (int j = 0; j < lds.size(); j++)
			{
				ArrayList holes = ((LDData) lds.get(j)).constituentArrayHoles();
				// A virtual disk goes only under the group of its first hole, so a spanned one
				// appears once. The group is matched by reference here, not with equals as above.
				if (holes != null && !holes.isEmpty() && ((ArrayHoleData) holes.get(0)).getArrayData() == array)
					arrayNode.add(new DefaultMutableTreeNode(new GUIData(lds.get(j), 0)));
			}
			root.add(arrayNode);
		}
		ArrayList spares = engine.getNewlyCreatedSpares();
		// The engine may return null when there are no new spares.
		for (int i = 0; spares != null && i < spares.size(); i++)
			root.add(new DefaultMutableTreeNode(new GUIData(spares.get(i), 0)));
		return root;
	}
}
