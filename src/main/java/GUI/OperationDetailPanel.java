package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.BBUHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASAdapter.SASBatteryBackUp;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * The input of an operation whose parameter is asked for in a dialog (DetailPanel opens it for a
 * menu item whose parameter is TRUE or a Vector). The panel shows the current values of the
 * device; isReady() puts what the user chose into the operation's parameter, in the form the
 * helper's issueOperation and the device's fireOperation read it, and returns false when there
 * is nothing to send.
 */
public class OperationDetailPanel extends JPanel
{
	private OperationDetails m_opDetails = null;
	private GUIHelperInterface m_helper = null;

	/** The structure that is edited and handed back (MR_PR_PROPERTIES, MR_CTRL_PROP, ...) */
	private Object m_param = null;
	/** The input controls in the order they were added */
	private Vector<JComponent> m_inputs = new Vector<JComponent>();

	private int m_row = 0;

	/** Bits of the default cache policy set by the virtual drive properties dialog */
	private static final int[] READ_POLICY = {0, 0x04};
	private static final int[] WRITE_POLICY = {0, 0x01, 0x11};
	private static final int[] IO_POLICY = {0, 0x60};
	private static final int[] ACCESS_POLICY = {0, 2, 3};

	public OperationDetailPanel(OperationDetails od, GUIHelperInterface helper)
	{
		super(new GridBagLayout());
		m_opDetails = od;
		m_helper = helper;
		try {
			switch (helper.getType()) {
			case 1:
				buildAdapterPanel((AdapterHelper) helper);
				break;
			case 2:
				buildPhysicalDrivePanel((PhysicalDriveHelper) helper);
				break;
			case 3:
				buildLogicalDrivePanel((SASLogicalDrive) helper.getDeviceObject());
				break;
			case 7:
				buildBBUPanel((BBUHelper) helper);
				break;
			default:
				break;
			}
		} catch (VKOperationFailedException ex) {
			CustomMsgBox.errorMsg(ex);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildAdapterPanel(AdapterHelper adapterHelper) throws Exception
	{
		SASAdapter adapter = (SASAdapter) adapterHelper.getDeviceObject();
		switch (m_opDetails.getOpcode()) {
		case 16: // patrol read properties: mode, how often, how many drives at once
		{
			OperationDetails current = new OperationDetails(15, null);
			adapter.fireOperation(current);
			MR_PR_PROPERTIES pr = (MR_PR_PROPERTIES) current.getParam();
			m_param = pr;
			addChoice("PR_MODE_TEXT", "Operation mode:", new String[] {
					Resource.getString("PR_MODE_AUTO", "Auto"),
					Resource.getString("PR_MODE_MANUAL", "Manual"),
					Resource.getString("PR_MODE_DISABLED", "Disabled")}, pr.getopMode());
			addSpinner("PR_EXEC_FREQUENCY_TEXT", "Execution frequency (hours):", pr.getexecFreq() / 3600, 1, 8760);
			addSpinner("PR_MAX_PD_TEXT", "Maximum drives at a time (0 = all):", pr.getmaxPD(), 0, 127);
			break;
		}
		case 2: // adjustable task rates
		{
			MR_CTRL_PROP prop = adapterHelper.getCtrlProperties(m_opDetails);
			m_param = prop;
			addSpinner("PROPERTY_REBUILDRATE_TEXT", "Rebuild Rate", prop.getrebuildRate() & 0xFF, 0, 100);
			addSpinner("PROPERTY_PATROLREADRATE_TEXT", "Patrol Read Rate", prop.getpatrolReadRate() & 0xFF, 0, 100);
			addSpinner("PROPERTY_BGIRATE_TEXT", "BGI Rate", prop.getbgiRate() & 0xFF, 0, 100);
			addSpinner("PROPERTY_CCRATE_TEXT", "Consistency Check Rate", prop.getccRate() & 0xFF, 0, 100);
			addSpinner("PROPERTY_RECONRATE_TEXT", "Reconstruction Rate", prop.getreconRate() & 0xFF, 0, 100);
			break;
		}
		case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET: // consistency check properties
		{
			MR_CTRL_PROP prop = adapterHelper.getCtrlProperties(m_opDetails);
			m_param = prop;
			addCheckBox("CC_ABORT_ON_ERROR_TEXT", "(S)top consistency check when an error is found", prop.getAbortCCOnError() != 0);
			break;
		}
		case 24: // power settings
		{
			MR_CTRL_PROP prop = adapterHelper.getCtrlProperties(m_opDetails);
			m_param = prop;
			addCheckBox("POWER_SAVE_UNCONFIGURED_TEXT", "Spin down (u)nconfigured drives",
					prop.getOnOffProperties_MR_CTRL_PROP().isSpinDownUnconfiguredDrivesEnabled());
			addCheckBox("POWER_SAVE_HOTSPARE_TEXT", "Spin down (h)ot spares",
					!prop.getOnOffProperties_MR_CTRL_PROP().isdisableSpinDownHS());
			addSpinner("POWER_SAVE_SPIN_DOWN_TIME_TEXT", "Drive standby time (minutes):", prop.getspinDownTime(), 1, 1440);
			break;
		}
		case 3: // firmware image file; entry-level controllers also choose which image it is
			addFileChooser(adapterHelper);
			if (adapter.getAdapterType() == 2 || adapter.getAdapterType() == 3)
				addChoice("FLASH_IMAGE_TYPE_TEXT", "Image type:", new String[] {
						Resource.getString("CONTOLLER_FIRMWARE", "controller firmware"),
						Resource.getString("BIOS_TEXT", "Load BIOS"),
						Resource.getString("FCODE_TEXT", "FCODE"),
						Resource.getString("EFI_BSD_TEXT", "EFI-BSD")}, 0);
			break;
		case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES: // consistency check schedule; the virtual drives and mode in ScheduleCCAdvanced
		{
			m_param = readCCSchedule(adapter);
			m_opDetails.setParameter(m_param);
			addCheckBox("CC_SCHEDULE_ENABLE_TEXT", "(E)nable scheduled consistency check", ((MR_CC_SCHEDULE_PROPERTIES) m_param).getopMode() != 0);
			String[] text = Resource.getResourceMnemonic(Resource.getString("BUTTON_ADVANCED_TEXT", "(A)dvanced..."));
			JButton advanced = new JButton(text[0]);
			if (text.length == 2)
				advanced.setMnemonic(text[1].charAt(0));
			advanced.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new ScheduleCCAdvanced(m_helper, m_opDetails);
				}
			});
			addRow(null, advanced);
			break;
		}
		default:
			break;
		}
	}

	private void buildPhysicalDrivePanel(PhysicalDriveHelper pdHelper)
	{
		Vector choices = new Vector();
		boolean multiple = false;
		String label = null;
		switch (m_opDetails.getOpcode()) {
		case 3: // replace missing: the drive groups with a missing drive this drive can stand for
		{
			ArrayHelper[] arrays = ((AdapterHelper) pdHelper.getParent()).getArrays();
			for (int i = 0; arrays != null && i < arrays.length; i++) {
				if (((SASArray) arrays[i].getDeviceObject()).checkForMissingPhysicalDrive()
						&& pdHelper.getSize() >= arrays[i].getDeviceObject().getSize())
					choices.add(arrays[i]);
			}
			label = Resource.getString("LABEL_SELECT_DG_MISSING", "Select the drive group to replace the missing drive in:");
			break;
		}
		case 11:
		case 21: // dedicated hot spare: the eligible drive groups
			if (m_opDetails.getParam() instanceof Vector) {
				choices.addAll((Vector) m_opDetails.getParam());
			} else {
				ArrayHelper[] arrays = ((AdapterHelper) pdHelper.getParent()).getArrays();
				for (int i = 0; arrays != null && i < arrays.length; i++) {
					if (arrays[i].isPDEligibleforDHSP(pdHelper))
						choices.add(arrays[i]);
				}
			}
			multiple = true;
			label = Resource.getString("LABEL_SELECT_DG_DHSP", "Select the drive groups to dedicate the hot spare to:");
			break;
		case MR_DCMD.MR_DCMD_PD_COPYBACK_START: // replace member: the drive to copy to
			if (pdHelper.getEligibleCopyBackDrives() != null)
				choices.addAll(pdHelper.getEligibleCopyBackDrives());
			label = Resource.getString("LABEL_SELECT_REPLACE_DRIVE", "Select the drive to copy the data to:");
			break;
		default:
			return;
		}
		addRow(null, new JLabel(label));
		JList list = new JList(choices);
		list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(6);
		if (choices.size() > 0)
			list.setSelectedIndex(0);
		addRow(null, new JScrollPane(list));
		m_inputs.add(list);
	}

	private void buildLogicalDrivePanel(SASLogicalDrive ld)
	{
		MR_LD_PROPERTIES current = ld.getInformation().getldConfig().getproperties();
		switch (m_opDetails.getOpcode()) {
		case 2: // virtual drive properties, or only the name for the rename item
		{
			MR_LD_PROPERTIES prop = new MR_LD_PROPERTIES(current.getByteArray(), 0);
			m_param = prop;
			JTextField name = new JTextField(ld.getName(), 16);
			addRow(Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name"), name);
			m_inputs.add(name);
			if (isRename())
				break;
			int policy = prop.getdefaultCachePolicy() & 0xFF;
			addChoice("PROPERTY_READPOLICY_TEXT", "Read Policy", new String[] {
					Resource.getString("READ_AHEAD_NONE", "No Read Ahead"),
					Resource.getString("READ_AHEAD_ALWAYS", "Read Ahead Always")}, (policy & 0x04) != 0 ? 1 : 0);
			addChoice("PROPERTY_DEFWRITEPOLICY_TEXT", "Default Write Policy", new String[] {
					Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through"),
					Resource.getString("WRITEPOLICY_WRITE_BACK_WITH_BBU", "Write Back with BBU"),
					Resource.getString("WRITEPOLICY_ALWAYS_WRITE_BACK", "Always Write Back")},
					(policy & 0x11) == 0x11 ? 2 : (policy & 0x01) != 0 ? 1 : 0);
			addChoice("PROPERTY_IOPOLICY_TEXT_2", "IO Policy", new String[] {
					Resource.getString("IOPOLICY_DIRECT", "Direct IO"),
					Resource.getString("IOPOLICY_CACHED", "Cached IO")}, (policy & 0x60) == 0x60 ? 1 : 0);
			addChoice("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy", new String[] {
					Resource.getString("LD_ACCESS_RDWRITE", "Read Write"),
					Resource.getString("LD_ACCESS_RDONLY", "Read Only"),
					Resource.getString("LD_ACCESS_BLOCKED", "Blocked")},
					prop.getaccessPolicy() == 2 ? 1 : prop.getaccessPolicy() == 3 ? 2 : 0);
			addChoice("PROPERTY_DISKCACHEPOLICY_TEXT", "Disk Cache Policy", new String[] {
					Resource.getString("PD_CACHE_UNCHANGED", "Unchanged"),
					Resource.getString("PD_CACHE_ENABLE", "Enable"),
					Resource.getString("PD_CACHE_DISABLE", "Disable")}, Math.min(prop.getdiskCachePolicy(), 2));
			break;
		}
		case 9: // initialization: fast or full
			addChoice("LDINIT_TYPE_TEXT", "Initialization:", new String[] {
					Resource.getString("LDINIT_FAST_TEXT", "Fast Initialization"),
					Resource.getString("LDINIT_FULL_TEXT", "Full Initialization")}, 0);
			break;
		default:
			break;
		}
	}

	private void buildBBUPanel(BBUHelper bbuHelper)
	{
		if (m_opDetails.getOpcode() != 5)
			return;
		MR_BBU_PROPERTIES prop = ((SASBatteryBackUp) bbuHelper.getDeviceObject()).getInformation().getProperties();
		m_param = new MR_BBU_PROPERTIES(prop.getByteArray(), 0);
		addCheckBox("AUTO_LEARN_ENABLE_TEXT", "(E)nable automatic learn cycles", prop.getautoLearnMode() == 0);
		addSpinner("LEARN_DELAY_TEXT", "Delay the next learn cycle by (hours):", 0, 0, BBUHelper.MAX_POSTPONE_LEARN_DELAY_INTERVAL);
	}

	/**
	 * Puts the input into the operation's parameter. Returns false when the input is missing or
	 * not acceptable (the user is told why), so that nothing is sent.
	 */
	public boolean isReady()
	{
		// nothing to ask for, or the device could not be read
		if (m_inputs.isEmpty())
			return false;
		switch (m_helper.getType()) {
		case 1:
			switch (m_opDetails.getOpcode()) {
			case 16:
			{
				MR_PR_PROPERTIES pr = (MR_PR_PROPERTIES) m_param;
				pr.setopMode((char) choice(0));
				pr.setexecFreq(number(1) * 3600);
				pr.setmaxPD((byte) number(2));
				break;
			}
			case 2:
			{
				MR_CTRL_PROP prop = (MR_CTRL_PROP) m_param;
				prop.setrebuildRate((char) number(0));
				prop.setpatrolReadRate((char) number(1));
				prop.setbgiRate((char) number(2));
				prop.setccRate((char) number(3));
				prop.setreconRate((char) number(4));
				break;
			}
			case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET:
				((MR_CTRL_PROP) m_param).setAbortCCOnError((byte) (checked(0) ? 1 : 0));
				break;
			case 24:
			{
				MR_CTRL_PROP prop = (MR_CTRL_PROP) m_param;
				prop.getOnOffProperties_MR_CTRL_PROP().setEnableSpinDownUnconfigured(checked(0) ? 1 : 0);
				prop.getOnOffProperties_MR_CTRL_PROP().setdisableSpinDownHS(checked(1) ? 0 : 1);
				prop.setspinDownTime((short) number(2));
				break;
			}
			case 3:
			{
				String file = ((JTextField) m_inputs.get(0)).getText().trim();
				if (file.length() == 0)
					return false;
				// entry-level controllers: the first character selects the image, '0' firmware to '3' EFI
				m_param = m_inputs.size() > 1 ? choice(1) + file : file;
				break;
			}
			case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES:
			{
				// ScheduleCCAdvanced has put its choices into the same object
				MR_CC_SCHEDULE_PROPERTIES schedule = (MR_CC_SCHEDULE_PROPERTIES) m_param;
				if (!checked(0))
					schedule.setopMode((byte) 0);
				else if (schedule.getopMode() == 0)
					schedule.setopMode((byte) 1); // sequential unless chosen otherwise
				break;
			}
			default:
				break;
			}
			break;
		case 2:
		{
			Object[] selected = ((JList) m_inputs.get(0)).getSelectedValues();
			if (selected.length == 0) {
				new CustomMsgBox(Resource.getString("MSG_SELECT_ITEM", "Please make a selection first."));
				return false;
			}
			if (m_opDetails.getOpcode() == 11 || m_opDetails.getOpcode() == 21) {
				Vector arrays = new Vector();
				for (int i = 0; i < selected.length; i++)
					arrays.add(selected[i]);
				m_param = arrays;
			} else {
				m_param = selected[0];
			}
			break;
		}
		case 3:
			if (m_opDetails.getOpcode() == 9) {
				m_param = Boolean.valueOf(choice(0) == 1);
			} else if (m_opDetails.getOpcode() == 2) {
				String name = ((JTextField) m_inputs.get(0)).getText().trim();
				if (name.length() > SASLogicalDrive.LD_NAME_MAX_SIZE) {
					new CustomMsgBox(Resource.getString("MSG_VD_NAME_TOO_LONG", "Virtual drive name cannot exceed more than 15 characters"));
					return false;
				}
				MR_LD_PROPERTIES prop = (MR_LD_PROPERTIES) m_param;
				prop.setname(name.getBytes());
				if (!isRename()) {
					int policy = prop.getdefaultCachePolicy() & ~(0x01 | 0x02 | 0x04 | 0x10 | 0x60) & 0xFF;
					prop.setdefaultCachePolicy((char) (policy | READ_POLICY[choice(1)] | WRITE_POLICY[choice(2)] | IO_POLICY[choice(3)]));
					prop.setaccessPolicy((char) ACCESS_POLICY[choice(4)]);
					prop.setdiskCachePolicy((char) choice(5));
				}
			}
			break;
		case 7:
			if (m_opDetails.getOpcode() == 5) {
				MR_BBU_PROPERTIES prop = (MR_BBU_PROPERTIES) m_param;
				prop.setautoLearnMode((byte) (checked(0) ? 0 : 1));
				if (prop.getnextLeanTime() != 0)
					prop.setnextLeanTime(prop.getnextLeanTime() + number(1) * 3600);
			}
			break;
		default:
			break;
		}
		m_opDetails.setParameter(m_param);
		return true;
	}

	/**
	 * The rename item of the virtual drive menu carries the TEXT_RENAME_VD description.
	 */
	private boolean isRename()
	{
		return Resource.getString("TEXT_RENAME_VD").equals(m_opDetails.getDescription());
	}

	/**
	 * Reads the current consistency check schedule of the controller.
	 */
	private MR_CC_SCHEDULE_PROPERTIES readCCSchedule(SASAdapter adapter) throws Exception
	{
		SL_DCMD_INPUT_T dcmdIn = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
		dcmdIn.setopCode(MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_GET_PROPERTIES);
		dcmdIn.setflags('\u0002');
		dcmdIn.setmbox(new int[3]);
		dcmdIn.setdataTransferLength(MR_CC_SCHEDULE_PROPERTIES.MR_CC_SCHEDULE_PROPERTIES_SIZE);
		return new MR_CC_SCHEDULE_PROPERTIES(adapter.dcmdPassthruOperation(dcmdIn.getByteArray()), SL_DCMD_INPUT_T.HEADER_SIZE);
	}

	private void addFileChooser(final AdapterHelper adapterHelper)
	{
		final JTextField file = new JTextField(30);
		final JLabel version = new JLabel(" ");
		String[] text = Resource.getResourceMnemonic(Resource.getString("BUTTON_BROWSE_TEXT", "(B)rowse..."));
		JButton browse = new JButton(text[0]);
		if (text.length == 2)
			browse.setMnemonic(text[1].charAt(0));
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setCurrentDirectory(new File("."));
				if (fc.showOpenDialog(OperationDetailPanel.this) != JFileChooser.APPROVE_OPTION)
					return;
				File chosen = fc.getSelectedFile();
				file.setText(chosen.getAbsolutePath());
				version.setText(Resource.getString("LABEL_IMAGE_VERSION", "Image version:") + " "
						+ adapterHelper.getFWVersionFromFile(chosen.getParent(), chosen.getName()));
			}
		});
		addRow(Resource.getString("LABEL_IMAGE_FILE", "Image file:"), file);
		m_inputs.add(file);
		addRow(null, browse);
		addRow(null, version);
	}

	private void addChoice(String key, String defaultText, String[] items, int selected)
	{
		JComboBox combo = new JComboBox(items);
		combo.setSelectedIndex(Math.max(0, Math.min(selected, items.length - 1)));
		addRow(Resource.getString(key, defaultText), combo);
		m_inputs.add(combo);
	}

	private void addSpinner(String key, String defaultText, int value, int min, int max)
	{
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(value, max)), min, max, 1));
		addRow(Resource.getString(key, defaultText), spinner);
		m_inputs.add(spinner);
	}

	private void addCheckBox(String key, String defaultText, boolean selected)
	{
		String[] text = Resource.getResourceMnemonic(Resource.getString(key, defaultText));
		JCheckBox box = new JCheckBox(text[0], selected);
		if (text.length == 2)
			box.setMnemonic(text[1].charAt(0));
		addRow(null, box);
		m_inputs.add(box);
	}

	/**
	 * One row: the label (when given) on the left and the control on the right, or the control
	 * across the whole row.
	 */
	private void addRow(String label, JComponent input)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = m_row++;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 10, 5, 10);
		if (label != null) {
			add(new JLabel(label), gbc);
			gbc.gridx = 1;
		} else {
			gbc.gridwidth = 2;
		}
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(input, gbc);
	}

	private int choice(int index)
	{
		return ((JComboBox) m_inputs.get(index)).getSelectedIndex();
	}

	private int number(int index)
	{
		return ((Number) ((JSpinner) m_inputs.get(index)).getValue()).intValue();
	}

	private boolean checked(int index)
	{
		return ((JCheckBox) m_inputs.get(index)).isSelected();
	}
}
