/*
 * Combo-box model for a drive-group security choice, holding Byte codes that DriveSecurityRenderer
 * turns into labels. Its entries are rebuilt from the adapter's security capabilities and the
 * FDE-drive flag, both at construction and on each updateDriveSecurityModel call.
 */
package GUI.venus.configuration.advanced;

import GUIHelper.AdapterHelper;

import javax.swing.DefaultComboBoxModel;

public class DriveSecurityComboBoxModel extends DefaultComboBoxModel
{
	private AdapterHelper m_adapterHelper = null;
	private boolean m_isRequiredFDEPdsAvailable = false;
		
	public DriveSecurityComboBoxModel(AdapterHelper adapterHelper, boolean isRequiredFDEPdsAvailable ) {
		super();
		m_adapterHelper = adapterHelper;
		m_isRequiredFDEPdsAvailable = isRequiredFDEPdsAvailable;
		updateModel();
	}
	
	/**
	 * Updates the model by storing latest data, clearing the model data and then loading latest data
	 */
	public void updateDriveSecurityModel(boolean isRequiredFDEPdsAvailable) {
		m_isRequiredFDEPdsAvailable = isRequiredFDEPdsAvailable;
		updateModel();
	}
	
	/**
	 * Clears the model data and then loads latest data
	 */
	private void updateModel() {
		// Clearing first keeps repeat calls from duplicating entries. -1 is always first and
		// renders as "Select".
		if(getSize() > 0) {
			removeAllElements();
		}
		addElement(new Byte((byte) -1));
		// Without security support only -1 remains. An FDE-only adapter adds 1 and 0 only when the
		// required FDE drives exist. Otherwise, with a lock key assigned, 2 and 0 are added, with
		// 1 between them if FDE drives exist.
		if( m_adapterHelper.isSecuritySupported() ) {
			if( m_adapterHelper.isOnlyFDESupported() ) {
				if(m_isRequiredFDEPdsAvailable) {
					addElement(new Byte((byte) 1));
					addElement(new Byte((byte) 0));
				}	
			} else if( m_adapterHelper.isLockKeyAssigned() ) {
				addElement(new Byte((byte) 2));
				if( m_isRequiredFDEPdsAvailable ) {
					addElement(new Byte((byte) 1));
				}
				addElement(new Byte((byte) 0));
			}					
		}
	}
}
