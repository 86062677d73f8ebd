/*
 * Builds the first screen of the reconstruction wizard, where the user picks add drive, remove
 * drive or change RAID level. The constructor lays out three rows, each with an icon button, a
 * radio button and a description. It then scans the adapter's physical drives and the logical
 * drive's state to build a bit mask that enables or disables each option. The selected radio
 * button decides the currentMode value that next() sets before handing off to the base wizard.
 * isSelUpdated() lets callers detect whether the choice changed since it was last checked.
 */
package Wizard.ReconWizard;

import GUI.MainFrame;

import GUIHelper.LogicalDriveHelper;

import KernelExceptions.VKObjectNotPresentException;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.ColorHash;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ReconModeSelWizardDialog extends BaseReconWizardDialog implements
    ActionListener {

    /**
     * Holds the radio index recorded by isSelUpdated(); -1 means no index has been recorded yet,
     * so the first call only records one.
     */
    private int selRadioButtonIndex = -1;

    /**
     * Each constant is a distinct bit, so they can be OR-ed into m_IntButtnsStateMask and tested
     * with &. NO_OPTION is zero and sets no bit.
     */
    public static final byte RECONSTRUCTION_NO_OPTION = 0x00;
    public static final byte RECONSTRUCTION_ADD_DRIVE = 0x01;
    public static final byte RECONSTRUCTION_DEL_DRIVE = 0x02;
    public static final byte RECONSTRUCTION_CHANG_ATTRIBUTE = 0x04;

    private ButtonGroup i_ModeSelectionbuttonGroup = new ButtonGroup();
    private JRadioButton adddrive, deletedrive, changedrive;
    private String mnemonics[]; 
    /**
     * Index 0 is add, 1 is remove and 2 is change. This order matches the icon and description
     * arrays and the reconValue - 1 lookup in the constructor.
     */
    private JRadioButton[] i_RadioButtonArray = new JRadioButton[3];
    private JButton[] l_buttonIconLabel;
    /**
     * Starts at -1 and, in this class, is written only by the icon button listeners.
     */
    private int mode = -1;

    /**
     * Parallel to i_RadioButtonArray and i_ButtonDescArray, so entry n belongs to row n.
     */
    private ImageIcon[] i_ButtonIconsArray = {
        Resource.getImage("RECON_INSERT_IMG", "plus.jpg"),
        Resource.getImage("RECON_DELETE_IMG", "Scissor.jpg"),
        Resource.getImage("RECON_CHANGE_IMG", "thread_chaser.jpg")};

    private String i_ButtonDescArray[] = {
        Resource.getString("RECON_INSERT_TEXT",
                           "Add drive provides a way to reconstruct the existing storage configuration by adding new physical drives."),
        Resource.getString("RECON_DELETE_TEXT",
                           "Remove drive provides a way to reconstruct the existing storage configuration. This has been by removing physical drives from the configuration."),
        Resource.getString("RECON_CHANGE_RAID_TEXT",
                           "Change RAID Level provides a way to reconstruct the existing storage configuration. No drive additions or deletions are required from the existing configuration. This has been done by changing the RAID Level only.")};

    public ReconModeSelWizardDialog(LogicalDriveHelper i_LDHelper,
                                    int reconValue) {
        super(i_LDHelper);

        //Create buttons
        mnemonics = Resource.getResourceMnemonic(Resource.getString("RECON_INSERT_BUTTON_TEXT",
                                                    "Add Drive"));
        adddrive = new JRadioButton(mnemonics[0]);
        if(mnemonics.length == 2){
        adddrive.setMnemonic(mnemonics[1].charAt(0));
        }
        adddrive.setToolTipText(Resource.getString("RECON_INSERT_BUTTON_DSC",
                                                   "Add Drive"));

        mnemonics = Resource.getResourceMnemonic(Resource.getString("RECON_DELETE_BUTTON_TEXT",
                                                    "Remove Drive"));
        deletedrive = new JRadioButton(mnemonics[0]);
        if(mnemonics.length == 2){
        deletedrive.setMnemonic(mnemonics[1].charAt(0));
        }
        deletedrive.setToolTipText(Resource.getString("RECON_DELETE_BUTTON_DSC",
                                                      "Remove Drive"));

        mnemonics = Resource.getResourceMnemonic(Resource.getString("RECON_NOCHANGE_BUTTON_TEXT",
                                                    "Change RAID Level"));
        changedrive = new JRadioButton(mnemonics[0]);
        if(mnemonics.length == 2){changedrive.setMnemonic(mnemonics[1].charAt(0));}
        changedrive.setToolTipText(Resource.getString("RECON_NOCHANGE_BUTTON_DSC",
                                                      "Change RAID Level"));

        i_RadioButtonArray[0] = adddrive;
        i_RadioButtonArray[1] = deletedrive;
        i_RadioButtonArray[2] = changedrive;

        centerPanel.setLayout(new GridLayout(3, 1, 0, 5));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel l_panel;
        GridBagLayout l_layout;
        GridBagConstraints l_gbc;

        // Builds one row per option. The icon sits in column 0, row 1. The radio button sits in
        // column 1, row 0. The description spans rows 1 to 2 of column 1, so it lies under the
        // radio and beside the icon.
        l_buttonIconLabel = new JButton[3];
        for (int l_loopCounter = 0; l_loopCounter < i_RadioButtonArray.length;
             l_loopCounter++) {
            l_panel = new JPanel();
            l_layout = new GridBagLayout();
            l_gbc = new GridBagConstraints();
            l_panel.setLayout(l_layout);

            //Add a button Panel
            l_gbc.gridx = 0;
            l_gbc.gridy = 1;
            l_gbc.gridwidth = 1;
            l_gbc.gridheight = 1;
            l_gbc.weightx = 0;
            l_gbc.weighty = 0;
            l_gbc.fill = GridBagConstraints.VERTICAL;
            l_gbc.ipadx = 0;
            l_gbc.ipady = 0;
            l_gbc.anchor = GridBagConstraints.NORTH;
            l_gbc.insets = new Insets(0, 0, 10, 10);
            l_buttonIconLabel[l_loopCounter] = new JButton(i_ButtonIconsArray[
                l_loopCounter]);
            l_panel.add(l_buttonIconLabel[l_loopCounter], l_gbc);

            // Clicking an icon selects its radio through setSelected. That call fires no
            // ActionEvent, so the radio listener would not enable Next, and the listener must
            // enable Next itself.
            if (l_loopCounter == 0) {
                l_buttonIconLabel[l_loopCounter].addActionListener(new
                    ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        mode = RECONSTRUCTION_NO_OPTION;
                        nextButton.setEnabled(true);
                        adddrive.setSelected(true);
                    }
                });
            }

            if (l_loopCounter == 1) {
                l_buttonIconLabel[l_loopCounter].addActionListener(new
                    ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        mode = RECONSTRUCTION_ADD_DRIVE;
                        nextButton.setEnabled(true);
                        deletedrive.setSelected(true);
                    }
                });
            }

            if (l_loopCounter == 2) {
                l_buttonIconLabel[l_loopCounter].addActionListener(new
                    ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        mode = RECONSTRUCTION_DEL_DRIVE;
                        nextButton.setEnabled(true);
                        changedrive.setSelected(true);
                    }
                });
            }

            l_gbc.fill = -1;
            l_gbc.gridx = 1;
            l_gbc.gridy = 0;
            l_gbc.weightx = 1;
            l_gbc.weighty = 0;
            l_gbc.gridwidth = 1;
            l_gbc.gridheight = 1;
            l_gbc.ipadx = 10;

            l_gbc.anchor = GridBagConstraints.NORTHWEST;
            l_panel.add(i_RadioButtonArray[l_loopCounter], l_gbc);

            //Adding the description panel
            l_gbc.fill = GridBagConstraints.BOTH;
            l_gbc.gridx = 1;
            l_gbc.gridy = 1;
            l_gbc.weighty = 1;
            l_gbc.gridwidth = 1;
            l_gbc.gridheight = 2;

            JTextArea l_descLabel = new JTextArea(i_ButtonDescArray[
                l_loopCounter]);
            l_descLabel.setEditable(false);
            l_descLabel.setBackground(ColorHash.getColor(
                "PROPERTY_VIEW_COLOR2"));
            l_descLabel.setLineWrap(true);
            l_descLabel.setWrapStyleWord(true);

            // The description text area is wrapped in a scroll pane so long translated text stays
            // readable inside the fixed grid cell.
            JScrollPane l_scrollPane = new JScrollPane(l_descLabel);
            l_scrollPane.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEmptyBorder(),
                Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT",
                                   "Description")));

            l_panel.add(l_scrollPane, l_gbc);
            centerPanel.add(l_panel);
        }

        // Grouping makes the three choices exclusive, so next() finds at most one selected radio.
        i_ModeSelectionbuttonGroup.add(adddrive);
        i_ModeSelectionbuttonGroup.add(deletedrive);
        i_ModeSelectionbuttonGroup.add(changedrive);
        int xheight = 1, ydepth = 1;
        if (MainFrame.SCREEN_SIZE.height <= 700) {
            xheight = 4;
            ydepth = 5;
        }
        // Clicking any radio runs actionPerformed below, which enables Next.
        deletedrive.addActionListener(this);
        adddrive.addActionListener(this);
        changedrive.addActionListener(this);
        // Next stays disabled until a choice is made, either by the user or through reconValue.
        // Back is disabled on this screen, which reports step 0.
        nextButton.setEnabled(false);
        backButton.setEnabled(false);
        reconDriveSelWizardDialog = null;
        reconFinishWizardDialog = null;

        //enable buttons based on state and allowMixInLd
        byte m_IntButtnsStateMask = 0x00;
        boolean l_flag = false;
        // The logical drive's parent is cast to the adapter. Its controller info decides whether
        // drive types may be mixed within a logical drive.
        SASAdapter l_Adapter = (SASAdapter) ld.parent();
        boolean same_type_drive = true;
        // When allowMixInLD is zero, a candidate drive must have the same drive type as the first
        // drive of this logical drive.
        if (l_Adapter.getInformation().getpdMixSupport_MR_CTRL_INFO().
            getallowMixInLD() == 0x00) {
            same_type_drive = true;
        } else {
            same_type_drive = false;
        }
        // If the lookup throws VKObjectNotPresentException, only a stack trace is printed.
        // Construction then continues with l_flag as it stood, which is false unless a loop had
        // already set it.
        try {
            // physical drive objects of the adapter
            ArrayList l_pdList = l_Adapter.getSASObjectsArrayList((short) 4096);
            SASPhysicalDrive sas_pd = (SASPhysicalDrive)
                i_LDHelper.getPDListInLd()[0].
                getDeviceObject();

            // All three branches search for a drive whose state is 0, and stop at the first one
            // accepted. Encryption type 1 also requires getFDECapable() to be true. Type 0
            // requires getSecured() to be false. Any other type adds no security test.
            if (i_LDHelper.getEncryptionType() == 1) {

                l_flag = false;

                for (int i = 0; i < l_pdList.size(); i++) {
                    SASPhysicalDrive temp = (SASPhysicalDrive) l_pdList.get(i);

                    if ((temp.getState() == 0) &&
                        (temp.getInformation().getSecurity_MR_PD_INFO().getFDECapable())) {
                        l_flag = true;
                        // When types may not mix, a state-0 drive of another type resets l_flag
                        // and the search moves on. For example, if the logical drive's first drive
                        // has type 1 and the candidates have types 2 then 1, the loop ends at the
                        // second candidate with l_flag true.
                        if (same_type_drive) {
                            if (sas_pd.getDriveType() == temp.getDriveType()) {
                                l_flag = true;
                                break;
                            } else {
                                l_flag = false;
                                continue;
                            }
                        }
                        break;
                    }
                }
            } else if (i_LDHelper.getEncryptionType() == 0) {

                l_flag = false;
                for (int i = 0; i < l_pdList.size(); i++) {
                    SASPhysicalDrive temp = (SASPhysicalDrive) l_pdList.get(i);

                    if ((temp.getState() == 0) &&
                        (!temp.getInformation().getSecurity_MR_PD_INFO().getSecured())) {
                        l_flag = true;
                        if (same_type_drive) {
                            if (sas_pd.getDriveType() == temp.getDriveType()) {
                                l_flag = true;
                                break;
                            } else {
                                l_flag = false;
                                continue;
                            }
                        }
                        break;
                    }
                }
            } else {
                l_flag = false;
                for (int i = 0; i < l_pdList.size(); i++) {
                    SASPhysicalDrive temp = (SASPhysicalDrive) l_pdList.get(i);

                    if (temp.getState() == 0) {
                        l_flag = true;
                        if (same_type_drive) {
                            if (sas_pd.getDriveType() == temp.getDriveType()) {
                                l_flag = true;
                                break;
                            } else {
                                l_flag = false;
                                continue;
                            }
                        }
                        break;
                    }
                }
            }

        } catch (VKObjectNotPresentException ex) {
            ex.printStackTrace();
        }

        // Adapter limit compared against the logical drive's current drive count for the add
        // option.
        char max_arms = ((SASAdapter) ld.parent()).getInformation().
            getmaxArms();

        // l_flag must hold in every case, but the drive-count limit applies only when the state is
        // 3. For example, state 3 with 8 drives and max_arms 8 leaves add disabled. State 1 with
        // the same counts enables it as long as a candidate drive was found.
        if ((l_flag) && (((ld.getInformation().getldConfig().getparams().
                          getnumDrives() < max_arms) && (ld.getState() == 3))
            ||
            (ld.getState() == 2)
            ||
            (ld.getState() == 1))) {
            m_IntButtnsStateMask |= RECONSTRUCTION_ADD_DRIVE;
        }

        byte l_prl = ld.getInformation().getldConfig().getparams().getPRL();

        // Remove and change use the same test: PRL non-zero and state 1, 2 or 3.
        if ((l_prl != 0) && ((ld.getState() == 3)
            ||
            (ld.getState() == 2)
            ||
            (ld.getState() == 1))) {
            m_IntButtnsStateMask |= RECONSTRUCTION_DEL_DRIVE;
        }

        if ((l_prl != 0) && ((ld.getState() == 3)
            ||
            (ld.getState() == 2)
            ||
            (ld.getState() == 1))) {
            m_IntButtnsStateMask |= RECONSTRUCTION_CHANG_ATTRIBUTE;
        }

        // Each mask bit enables or disables the radio button and its icon button together, so
        // clicking the icon cannot pick a disabled option.
        adddrive.setEnabled((m_IntButtnsStateMask &
                             RECONSTRUCTION_ADD_DRIVE) != 0x00);
        l_buttonIconLabel[0].setEnabled((m_IntButtnsStateMask &
                                         RECONSTRUCTION_ADD_DRIVE) != 0x00);

        deletedrive.setEnabled((m_IntButtnsStateMask &
                                RECONSTRUCTION_DEL_DRIVE) != 0x00);
        l_buttonIconLabel[1].setEnabled((m_IntButtnsStateMask &
                                         RECONSTRUCTION_DEL_DRIVE) != 0x00);

        changedrive.setEnabled((m_IntButtnsStateMask &
                                RECONSTRUCTION_CHANG_ATTRIBUTE) != 0x00);
        l_buttonIconLabel[2].setEnabled((m_IntButtnsStateMask &
                                         RECONSTRUCTION_CHANG_ATTRIBUTE) !=
                                        0x00);
//set select button 
        if (reconValue != -1) {
            i_RadioButtonArray[reconValue - 1].setSelected(true);
            nextButton.setEnabled(true);
        }
        // Runs after the mask and any preselection, so state 2 turns off remove even though the
        // mask allowed it.
        if (ld.getState() == 2) {
            i_RadioButtonArray[1].setEnabled(false);
            l_buttonIconLabel[1].setEnabled(false);
        }
        // setRCVisible receives false only when all three options ended up disabled.
        if ((deletedrive.isEnabled() == false) &&
            (adddrive.isEnabled() == false) &&
            (changedrive.isEnabled() == false)) {
        this.setRCVisible(false);
        } else {
            this.setRCVisible(true);
        }

    }

    public int getStep() {
        return 0;
    }

    protected int getScreenID() {
        return getStep();
    }

    /**
     * To get the HelpPage name
     */
    public String getHelpPage() {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_RECON_WIZ_DIALOG");
    }

    /**
     * Accepts Action Events from the radio buttons
     * @param e ActionEvent type
     */
    public void actionPerformed(ActionEvent e) {
        // Radio clicks carry no other logic here. The choice is read from the button states when
        // next() runs.
        nextButton.setEnabled(true);
    }

    /**
     * To shows the dialog depend based on User Selection.
     * */
    public void next() {
        // currentMode is set before super.next() so the base wizard sees the choice: 2 for remove,
        // 1 for add, and 3 when neither of those is selected.
        if (deletedrive.isSelected() == true) {
            currentMode = 2;
            super.next();
        } else if (adddrive.isSelected() == true) {
            currentMode = 1;
            super.next();
        } else {
            currentMode = 3;
            super.next();
        }
    }

    /**
     * check for selection change
     */
    public boolean isSelUpdated() {

        // The first call records the selected index and returns false. Later calls return false
        // while the same radio stays selected. They update the index and return true when another
        // radio is selected, or return true when none is. For example, add selected on the first
        // call gives index 0 and false. If the user then picks change, the next call stores 2 and
        // returns true, and the call after that returns false.
        if (selRadioButtonIndex == -1) {
            for (int cnt = 0; cnt < i_RadioButtonArray.length; cnt++) {
                if (i_RadioButtonArray[cnt].isSelected() == true) {
                    selRadioButtonIndex = cnt;

                }
            }
            return false;

        } else {
            for (int cnt = 0; cnt < i_RadioButtonArray.length; cnt++) {
                if (i_RadioButtonArray[cnt].isSelected() == true) {
                    if (selRadioButtonIndex == cnt) {
                        return false;
                    } else {
                        selRadioButtonIndex = cnt;
                    }
                }
            }
        }
        return true;
    }

}
