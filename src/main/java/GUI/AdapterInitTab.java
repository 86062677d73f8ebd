package GUI;

import GUIHelper.AdapterHelper;

import Utils.Resource;

import javax.swing.JCheckBox;

/**
 * One controller's tab of the group initialization dialog. Like the consistency check tab, with a
 * choice between fast and full initialization.
 */
public class AdapterInitTab extends AdapterCCTab {

	private JCheckBox fastInit = new JCheckBox(Resource.getString("LABEL_FAST_INIT_TEXT", "Fast Initialization"));

	public AdapterInitTab(AdapterHelper adapter, GroupInitializeDialog dialog) {
		// Opcode 9. The fast initialization box goes in the option panel above the buttons.
		super(adapter, dialog, 9, Resource.getString("GRP_INITDLG_DESC",
				"Select the virtual drives to initialize:"));
		optionPanel.add(fastInit);
	}

	/**
	 * TRUE asks for a full initialization.
	 */
	protected Object getParam() {
		// Selecting Fast Initialization gives FALSE.
		return Boolean.valueOf(!fastInit.isSelected());
	}
}
