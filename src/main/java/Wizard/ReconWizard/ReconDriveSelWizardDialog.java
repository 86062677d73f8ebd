package Wizard.ReconWizard;

import GUIHelper.LogicalDriveHelper;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.util.ArrayList;

public class ReconDriveSelWizardDialog extends BaseReconWizardDialog {

    /**
     * Holds the prompt text with its {0,number} placeholder still in it. It is not formatted here.
     */
    protected String message = new String("");
    protected SelectPhysicalDrivesPanel physicalDrives;

    /**
     * @param i_LDHelper LDhelper
     * @param i_addDrives true value to add drives
     */
    public ReconDriveSelWizardDialog(LogicalDriveHelper i_LDHelper,
        boolean i_addDrives) {
            super(i_LDHelper);
            //for Add Operation
            if (i_addDrives) {
                message = Resource.getString("RECON_DRIVE_ADD_MESSAGE",
                                             "<HTML>Select drive(s) that you want to add to the volume.<BR>You may select a maximum of {0,number} drives</HTML>");
                // FREE_PHYSICAL_DRIVE_SELECTION makes the panel select drives to add, and
                // USED_PHYSICAL_DRIVE_SELECTION (below) selects drives to remove.
                physicalDrives = new SelectPhysicalDrivesPanel(this,
                    SelectPhysicalDrivesPanel.FREE_PHYSICAL_DRIVE_SELECTION);
            } else {
                message = Resource.getString("RECON_DRIVE_REMOVE_MESSAGE",
                                             "<HTML>Select drive(s) that you want to remove from the volume.<BR>You may select a maximum of {0,number} drive</HTML>");
                physicalDrives = new SelectPhysicalDrivesPanel(this,
                    SelectPhysicalDrivesPanel.USED_PHYSICAL_DRIVE_SELECTION);
            }
            centerPanel.add(physicalDrives);
        }

    /**
     * Get screen ID
     */
    protected int getScreenID() {
        return getStep();
    }

    /**
     * Get step number
     */
    public int getStep() {
        // The second wizard screen. Mode selection is 0 and finish is 2.
        return 1;
    }

    /**
     * To get the List of SelectedPhysicalDrives
     */
    ArrayList getSelectedPhysicalDrives() {
        return physicalDrives.getSelectedPhysicalDrivesList();
    }

    /**
     * To get the HCI help page Name
     */
    public String getHelpPage() {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_RECON_WIZ_DIALOG");
    }

    /**
     * To check warning before closing
     */
    public boolean warningDialog() {
        // A null or empty selection closes without asking. Only once at least one drive is picked
        // does the user have to confirm, and declining keeps the dialog open.
        if ((getSelectedPhysicalDrives() != null) &&
            (getSelectedPhysicalDrives().size() > 0)) {
            //show dialog ,if yes close the dialog else dialog will not close
            if (!CustomMsgBox.confirm(this.getContentPane(),
                                      Resource.getString("MSG_WARNING_DIALOG",
                                                         "Do you want to close the window ?"))) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
