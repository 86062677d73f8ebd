package Wizard.ReconWizard;

import GUIHelper.LogicalDriveHelper;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import javax.swing.BoxLayout;

public class ReconFinishWizardDialog extends BaseReconWizardDialog {
    RaidParamPanel informationWindow;
    private String mnemonics[]; 

    SelectReconstParametersPanel raidSizeChange;

    /**
     * constructor
     * @param i_LDHelper ldhelper
     * @param canChangeStripSize passed on to the RAID parameter panel
     * @param newPDCount number of drives in the virtual disk after the reconstruction
     */
    public ReconFinishWizardDialog(LogicalDriveHelper i_LDHelper,
                                   boolean canChangeStripSize,
                                   short newPDCount) {
        super(i_LDHelper);
      
        informationWindow = new RaidParamPanel(this, ld, canChangeStripSize);
        raidSizeChange = new SelectReconstParametersPanel(this,
            ld.getInformation().getldConfig().getparams().getPRL(), true,newPDCount);

        // The Y axis layout stacks the panels in the order they are added, with the current RAID
        // parameters above the new parameters.
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        centerPanel.add(informationWindow);
        centerPanel.add(raidSizeChange);
        // Index 0 holds the button text. A second entry, when present, holds the mnemonic
        // character.
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT","Finish"));
        nextButton.setText(mnemonics[0]);
        if(mnemonics.length == 2){
           nextButton.setMnemonic(mnemonics[1].charAt(0)); 
        }
       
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
        // The last wizard screen, after mode selection (0) and drive selection (1).
        return 2;
    }

    /**
     * The selected level is narrowed to a 16-bit char, so any sign or value above 0xFFFF is lost.
     */
    public char getRAIDLevel() {
        return (char) raidSizeChange.getSelectedRAIDLevel();
    }

    /**
     * To get the HelpPage name
     */
    public String getHelpPage() {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_RECON_WIZ_DIALOG");
    }

    /**
     * To check warning before closing
     */
    public boolean warningDialog() {
        //show dialog ,if yes close the dialog else dialog will not close
        if (!CustomMsgBox.confirm(this.getContentPane(),
                                  Resource.getString("MSG_WARNING_DIALOG",
                                                     "Do you want to close the window ?"))) {
            return false;
        } else {
            return true;
        }
    }
}
