package Wizard.ForeignConfigWizard;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import Wizard.ConfigWizard.GUIData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks for the security key that locked foreign drives were secured with (each drive's key
 * identifier is shown) and unlocks them; the foreign configurations they carry are then offered
 * for import. Modal; the constructor shows it.
 */
public class UnlockForeignDrives extends VivaldiBaseOptionDialog implements DocumentListener
{
	/** Size of the key field sent with the unlock command: NUL-padded ASCII. */
	private static final int KEY_FIELD_SIZE = 64;

	private AdapterHelper m_adapterHelper = null;

	private PhysicalDriveHelper[] m_lockedDrives = null;

	private JPasswordField m_tfSecurityKey = null;

	public UnlockForeignDrives(AdapterHelper adapterHelper, PhysicalDriveHelper[] lockedDrives)
	{
		super(VivaldiStartupDialog.mainScreen);
		m_adapterHelper = adapterHelper;
		m_lockedDrives = lockedDrives;
		buildUI();
		// The configurations of the unlocked drives can be found now.
		if (getSelectedOption() == JOptionPane.OK_OPTION)
			showForeignConfig();
	}

	public void buildUI()
	{
		initUI(Resource.getString("TITLE_UNLOCK_FOREIGN_DRIVES", "Unlock Foreign Drives"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

		SASAdapter adapter = (SASAdapter) m_adapterHelper.getDeviceObject();
		Vector drives = new Vector();
		for (int i = 0; i < m_lockedDrives.length; i++)
		{
			drives.add(m_lockedDrives[i].getText() + ", " + Resource.getString("MESSAGE_SECURITY_KEY_ID", "security key identifier") + ": "
					+ adapter.getKeyIDForDevice(false, ((SASPhysicalDrive) m_lockedDrives[i].getDeviceObject()).getDeviceId() & 0xFFFF));
		}

		m_panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 5, 0);
		m_panel.add(new JLabel(Resource.getString("UNLOCK_FOREIGN_DRIVES_DESC",
				"<html>The following foreign drives are locked. Enter the security key they were secured with<br>to unlock them and import their configuration.</html>")), gbc);
		gbc.gridy++;
		m_panel.add(new JScrollPane(new JList(drives)), gbc);

		String[] labelText = Resource.getResourceMnemonic(Resource.getString("LABEL_SECURITY_KEY", "Security (k)ey:"));
		JLabel lblKey = new JLabel(labelText[0]);
		if (labelText.length == 2)
			lblKey.setDisplayedMnemonic(labelText[1].charAt(0));
		// As for the other key fields, the key has to be typed.
		m_tfSecurityKey = new JPasswordField(32)
		{
			public void paste(){}
		};
		m_tfSecurityKey.getDocument().addDocumentListener(this);
		lblKey.setLabelFor(m_tfSecurityKey);
		gbc.gridy++;
		gbc.insets = new Insets(10, 0, 0, 0);
		m_panel.add(lblKey, gbc);
		gbc.gridy++;
		m_panel.add(m_tfSecurityKey, gbc);

		setModalProperty(true);
		// A security key has at least 8 characters.
		setOKEnabled(false);
		super.buildUI();
	}

	public void changedUpdate(DocumentEvent e)
	{
		setOKEnabled(m_tfSecurityKey.getPassword().length >= 8);
	}

	public void insertUpdate(DocumentEvent e)
	{
		setOKEnabled(m_tfSecurityKey.getPassword().length >= 8);
	}

	public void removeUpdate(DocumentEvent e)
	{
		setOKEnabled(m_tfSecurityKey.getPassword().length >= 8);
	}

	/**
	 * Closes the dialog when the key unlocked at least one of the drives; otherwise the user is
	 * told the key is not correct and can try again.
	 */
	public void onOkAction()
	{
		if (unlockDrives() > 0)
		{
			super.onOkAction();
		}
		else
		{
			JOptionPane.showMessageDialog(this, Resource.getString("ERROR_INCORRECT_SECURITY_KEY"), Resource.getString("TITLE_INCORRECT_SECURITY_KEY"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Sends the key to the controller for each drive; returns how many were unlocked.
	 */
	private int unlockDrives()
	{
		byte[] keyField = new byte[KEY_FIELD_SIZE];
		byte[] key = new String(m_tfSecurityKey.getPassword()).getBytes();
		System.arraycopy(key, 0, keyField, 0, Math.min(key.length, KEY_FIELD_SIZE - 1));
		int unlocked = 0;
		for (int i = 0; i < m_lockedDrives.length; i++)
		{
			SL_DCMD_INPUT_T dcmdInput = new SL_DCMD_INPUT_T(new byte[32], 0);
			dcmdInput.setopCode(MR_DCMD.MR_DCMD_CTRL_LOCK_KEY_FROM_ESCROW);
			dcmdInput.setflags('\u0001');
			int[] mbox = new int[3];
			mbox[0] = ((SASPhysicalDrive) m_lockedDrives[i].getDeviceObject()).getDeviceId() & 0xFFFF;
			dcmdInput.setmbox(mbox);
			dcmdInput.setdataTransferLength(KEY_FIELD_SIZE);
			dcmdInput.setpData(keyField);
			try
			{
				((SASAdapter) m_adapterHelper.getDeviceObject()).dcmdPassthruOperation(dcmdInput.getByteArray());
				unlocked++;
			}
			catch (VKOperationFailedException ex)
			{
				// this drive is secured with another key
			}
		}
		return unlocked;
	}

	private void showForeignConfig()
	{
		try
		{
			OperationDetails op = new OperationDetails(3, null);
			((SASAdapter) m_adapterHelper.getDeviceObject()).fireConfigOperation(op);
			MR_FOREIGN_CFG_GUIDS guidList = (MR_FOREIGN_CFG_GUIDS) op.getParam();
			if (guidList != null && guidList.getcount() > 0)
			{
				GUIData.setAdapterHelper(m_adapterHelper);
				new ForeignConfigDetectedDialog(m_adapterHelper, guidList);
			}
		}
		catch (VKOperationFailedException ex)
		{
			CustomMsgBox.errorMsg(ex);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
