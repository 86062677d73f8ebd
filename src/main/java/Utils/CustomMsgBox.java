/*
 * Shows the application's modal Swing dialogs: plain message boxes, yes/no confirmations, driver
 * error reports and confirmations that carry an extra checkbox. The constructors show a dialog as
 * a side effect and keep no state, and the static helpers return what the user chose. errorMsg
 * turns the error code of a VKOperationFailedException into a message and shows it through the
 * single-argument constructor. Most helpers use VivaldiStartupDialog.mainScreen as the parent and
 * VivaldiStartupDialog.FRAME_TITLE as the title. Each confirmWithCheck overload builds a
 * JOptionPane from custom button components and reads the user's choice from a local holder after
 * the dialog closes.
 */
package Utils;

import GUI.VivaldiStartupDialog;

import KernelExceptions.VKOperationFailedException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Creating an instance only displays a dialog. The object holds no fields, so callers usually
 * discard it right away, as errorMsg does.
 */
public class CustomMsgBox {
    /**
     * Shows objMessage with the error icon and blocks until the user dismisses the modal dialog.
     */
    public CustomMsgBox(Component parentComponent, Object objMessage, Object objTitle) {
        // Every constructor path ends here or in the four-argument constructor, so every message
        // box is also echoed to standard output.
        System.out.println("Message = " + objMessage);

        // The title is turned into text with toString() below, so a null title would throw a
        // NullPointerException; a one-space string is used instead.
        if (objTitle == null) {
            objTitle = new String(" ");
        }

        JOptionPane.showMessageDialog(parentComponent, objMessage, objTitle.toString(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Works the same as the three-argument constructor, but the caller passes a JOptionPane
     * message-type constant such as WARNING_MESSAGE to choose the icon.
     */
    public CustomMsgBox(Component parentComponent, Object objMessage, Object objTitle, int messageType) {
        System.out.println("Message = " + objMessage);

        if (objTitle == null) {
            objTitle = new String(" ");
        }

        JOptionPane.showMessageDialog(parentComponent, objMessage, objTitle.toString(), messageType);
    }

    /**
     * Shows an error-icon box over the main screen with the application frame title. errorMsg
     * reports every failure through this constructor.
     */
    public CustomMsgBox(Object objMessage) {
        this(VivaldiStartupDialog.mainScreen, objMessage, VivaldiStartupDialog.FRAME_TITLE);
    }

    /**
     * Uses the frame title and a caller-chosen icon.
     */
    public CustomMsgBox(Component parentComponent, Object objMessage, int messageType) {
        this(parentComponent, objMessage, VivaldiStartupDialog.FRAME_TITLE, messageType);
    }

    /**
     * Uses the frame title and the error icon over the given parent.
     */
    public CustomMsgBox(Component parentComponent, Object objMessage) {
        this(parentComponent, objMessage, VivaldiStartupDialog.FRAME_TITLE);
    }

    /**
     * Asks over the main screen and returns true only if the user answers Yes.
     */
    public static boolean confirm(String MsgText) {
        return confirm(VivaldiStartupDialog.mainScreen, MsgText);
    }

    public static boolean confirm(String MsgText, int messageType) {
        return confirm(VivaldiStartupDialog.mainScreen, MsgText, messageType);
    }

    /**
     * showConfirmDialog returns YES_OPTION only for the Yes button. Choosing No or closing the
     * window returns another value, so both give false.
     */
    public static boolean confirm(Component parentComponent, String MsgText) {
        if (JOptionPane.showConfirmDialog(parentComponent, MsgText, VivaldiStartupDialog.FRAME_TITLE,
                                   JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            return true;
        else
            return false;
    }

    /**
     * messageType only changes the icon. The buttons stay Yes and No, and the true/false rule is
     * the same as in the overload above.
     */
    public static boolean confirm(Component parentComponent, String MsgText, int messageType) {
        if (JOptionPane.showConfirmDialog(parentComponent, MsgText, VivaldiStartupDialog.FRAME_TITLE,
                                   JOptionPane.YES_NO_OPTION, messageType) == JOptionPane.YES_OPTION)
            return true;
        else
            return false;
    }

    /**
     * Maps the exception's error code to a readable message and shows it in an error box. Codes
     * without their own case get a generic text that includes the hex code.
     */
    public static void errorMsg (VKOperationFailedException vkOpFailExcep)
    {
        // This first text stays in place only for code 32768 and for code 50 when the operation is
        // not 1. Integer.toHexString writes lowercase hex without padding, so code 50 shows as
        // "Operation Failed:  Error code = 0x32".
        String failMessage = "Operation Failed:  Error code = 0x" + Integer.toHexString(vkOpFailExcep.GetErrorCode());
        // The code is logged to the console before the switch, so it reaches the log even when the
        // user later sees only a localized message that does not include it.
        System.out.println("Error Encountered : Error code = 0x" + Integer.toHexString(vkOpFailExcep.GetErrorCode()));
        // Each case replaces failMessage with a resource string for its key. Codes listed
        // together, such as 32783 through 32788, share one message.
        switch ( vkOpFailExcep.GetErrorCode() )
        {
            case 5: {
                failMessage = Resource.getString("MSG_ABORT_NOT_POSSIBLE","Abort not possible");
                break;
            }
            case 32777: {
                failMessage = Resource.getString("MSG_OP_TIMEDOUT","Command to driver timed out");
                break;
            }
            case 32778: {
                failMessage = Resource.getString("MSG_INVALID_CTRL","Incorrect controller number specified");
                break;
            }
            case 32779:
            case 32780: {
                failMessage = Resource.getString("MSG_INVALID_DATA","Invalid data sent to driver");
                break;
            }
            case 32781:
            case 32782:
            {
                failMessage = Resource.getString("MSG_INVALID_CMD","Invalid Operation");
                break;
            }
            case 32783:
            case 32784:
            case 32785:
            case 32786:
            case 32787:
            case 32788: {
                failMessage = Resource.getString("MSG_INVALID_FLASH_IMAGE","The firmware flash image is invalid");
                break;
            }
            case 32789: {
                failMessage = Resource.getString("MSG_MEMALOC_FAILED","Failed to allocate memory");
                break;
            }
            case 32790: {
                failMessage = Resource.getString("MSG_MEMFREE_FAILED","Failed to free memory");
                break;
            }
            case 32791: {
                failMessage = Resource.getString("MSG_CMDFAILED_OS","Command failed by Operating System");
                break;
            }
            case 32792: {
                failMessage = Resource.getString("MSG_MUTEX_CREATE_FAILED","Mutex creation failed");
                break;
            }
            case 32793: {
                failMessage = Resource.getString("MSG_INAVLID_PARAM","The input parameter to the command was invalid");
                break;
            }
            case 32769: {
                failMessage = Resource.getString("MSG_INIT_NOT_DONE","Storelib Initialization not completed");
                break;
            }
            case 32794: {
                failMessage = Resource.getString("MSG_INIT_NOT_COMPLETED","Initialization was not yet completed.");
                break;
            }
            case 32770: {
                failMessage = Resource.getString("MSG_INIT_FAILED","Storelib Initialization failed");
                break;
            }
            case 32795: {
                failMessage = Resource.getString("MSG_MAXEVENT_EXCEEDED","The maximum number of events that can be retrieved has exceeded");
                break;
            }

            case 29: {
                failMessage = Resource.getString("MSG_RECON_INPROGRESS","Operation can not be started while reconstruction is in progress !");
                break;
            }

            case 28: {
                failMessage = Resource.getString("MSG_RBLD_INPROGRESS","Operation can not be started while Rebuild is in progress !");
                break;
            }

            case 23: {
                failMessage = Resource.getString("MSG_CC_INPROGRESS","Operation can not be started while check consistency is in progress !");
                break;
            }
            case 52: {
                failMessage = Resource.getString("MSG_ADD_REMOVE_INPROGRESS","Operation can not be started while Add/Remove physical drive in configuration is in progress !");
                break;
            }

            case 32796: {
                failMessage = Resource.getString("MSG_LDOS_MAP_INCOMPLETE","The VD to OS drive mapping is not complete. This will happen when fw reports");
                break;
            }
            case 59: {
                failMessage = Resource.getString("MSG_INCOMPLETE_FOREIGN_CFG", "Incomplete Foreign Config.");
                break;
            }

            case 38: {
                failMessage = Resource.getString("MSG_PD_TYPE_WRONG", "Configuration is not possible with SAS/SATA mixed drives");
                break;
            }

            case 32797: {
                failMessage = Resource.getString("MSG_THREAD_CREATE_FAILED","Thread creation failed");
                break;
            }

            /**
             *  Linux specific error codes starts
             */
            case 32798: {
                failMessage = Resource.getString("MSG_LINUX_LIBSYSFS_MISSING","libsysfs is not present in the system");
                break;
            }
            case 32799: {
                failMessage = Resource.getString("MSG_LINUX_SYSFS_NOTMOUNTED","sysfs is not mounted in the system");
                break;
            }
            case 32800: {
                failMessage = Resource.getString("MSG_LINUX_SCSIMAP_FAILED","The SCSI device to scsi address mapping failed");
                break;
            }
            case 32801: {
                failMessage = Resource.getString("MSG_LINUX_SYSFS_ERROR","An error occurred while accessing sysfs");
                break;
            }
            case 32802: {
                failMessage = Resource.getString("MSG_SCSINAME_FAILED","Failed to get SCSI device name");
                break;
            }
            case 32803: {
                failMessage = Resource.getString("MSG_GET_PARTITION_FAILED","Failed to get partition. Partition may not exist");
                break;
            }
            case 39: {
                failMessage = Resource.getString("MSG_NO_AVAILABLE_PD_FOUND","Patrol read is disabled.");
                break;
            }
            case 88: {
                failMessage = Resource.getString("MSG_NO_AVAILABLE_PD_FOUND","Patrol read cannot be started because there is no configuration available.");
                break;
            }
            case 50: {
                // only add-configuration failures get a dedicated message
                if (vkOpFailExcep.GetOperation() == 1) {
                    failMessage = Resource.getString("MSG_FAIL_ADD_CONFIG","Add configuration failed")
                            + "\n ErrorCode = " + "0x" + Integer.toHexString(vkOpFailExcep.GetErrorCode());
                }
                break;
            }
            case 32768: {
                // keeps the generic failure message
                break;
            }
            // An unlisted code such as 26 gives the MSG_UNKNOWN_ERROR string followed by " :
            // ErrorCode = 0x1a".
            default: {
                failMessage = Resource.getString("MSG_UNKNOWN_ERROR","Operation Failed")
                        + " : ErrorCode = " + "0x" + Integer.toHexString(vkOpFailExcep.GetErrorCode());
                break;
            }

        } // end switch

        // Shown over the main screen with the frame title and the error icon, and the call blocks
        // until the box is closed.
        new CustomMsgBox(failMessage);
    } // end of errorMsg()

    /**
     *  This function will return true if user presses yes button otherwise will return false
     *  yes button of message box will be enabled only after user checks 'confirm' checkbox
     *
     *  @param parent : parent Component
     *  @param title : title
     *  @param message : message
     *  @return true if the yes button was pressed else false
     */
    public static boolean confirmWithCheck( Component parent, String title , String message )
    {
        // A null title is replaced with one space before it is passed to createDialog.
        if ( title == null )
        {
            title = new String(" ");
        }

        // A null or blank message returns false right away, and no dialog is shown.
        if ( ( message == null ) || (message.trim().length() == 0) )
            return false;

        // getResourceMnemonic splits the label. Element 0 is the button text, and when a second
        // element exists, its first character becomes the keyboard mnemonic.
        String[] a_sitems = Resource.getResourceMnemonic(Resource.getString(
                                                                        "BUTTON_YES_TEXT", "Yes")); //$NON-NLS-1$
        JButton l_btnOk = new JButton(a_sitems[0]);
        if (a_sitems.length == 2) {
            l_btnOk.setMnemonic(a_sitems[1].charAt(0));
        }

        a_sitems = Resource.getResourceMnemonic(Resource.getString(
                                        "BUTTON_NO_TEXT", "No")); //$NON-NLS-1$
        JButton btnCancel = new JButton(a_sitems[0]);
        if (a_sitems.length == 2) {
            btnCancel.setMnemonic(a_sitems[1].charAt(0));
        }

        a_sitems = Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT_WITH_MNEMONIC",
                                                                   "(C)onfirm")); //$NON-NLS-1$
        final JCheckBox l_chkConfirmation = new JCheckBox(a_sitems[0]);
        if (a_sitems.length == 2) {
            l_chkConfirmation.setMnemonic(a_sitems[1].charAt(0));
        }
        // The blank label puts space between the checkbox and the two buttons in the option row.
        final JLabel lblSpace = new JLabel("                 ");

        // Components passed as JOptionPane options are placed in the button area in this order, so
        // the pane's own Yes/No buttons are not used. The code's own listeners must therefore
        // close the dialog.
        Object[] l_objArray = {l_chkConfirmation, lblSpace, l_btnOk, btnCancel};
        // Anonymous listeners can only read final locals, so this small mutable holder carries the
        // Yes/No outcome out of the button listeners. It starts as false.
        final class ButtonStatus
        {
            private boolean l_boolButtonStatus = false;
            public void setStatus (boolean l_boolStatus)
            {
                l_boolButtonStatus = l_boolStatus;
            }

            public boolean getStatus()
            {
                return l_boolButtonStatus;
            }
        }

        final ButtonStatus l_boolButtonStatus = new ButtonStatus();

        // Yes stays disabled until the checkbox is ticked, so the user cannot confirm without
        // first checking it.
        l_btnOk.setEnabled(false);

        // Enables Yes while the checkbox is selected and disables it again when it is cleared.
        l_chkConfirmation.addItemListener(new ItemListener(){

            public void itemStateChanged(ItemEvent e) {
                if (!l_chkConfirmation.isSelected())
                    l_btnOk.setEnabled(false);
                else
                    l_btnOk.setEnabled(true);
            }

        });


        final JOptionPane l_objConfirmOptionPane1 =
            new JOptionPane(message,
                            JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                            null, l_objArray);

        // createDialog returns a modal dialog centred on parent. It is created before the button
        // listeners are added because those listeners dispose of it.
        final JDialog l_objConfirmDialog = l_objConfirmOptionPane1.createDialog(parent, title);

        // Gives the checkbox the pane's background so it does not stand out from the option row.
        l_chkConfirmation.setBackground(l_objConfirmOptionPane1.getBackground());

        // Yes closes the dialog and records true.
        l_btnOk.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                l_objConfirmDialog.dispose();
                l_boolButtonStatus.setStatus(true);
            }

        });

        // No closes the dialog and records false.
        btnCancel.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                l_objConfirmDialog.dispose();
                l_boolButtonStatus.setStatus(false);
            }

        });

        // Blocks until the dialog is disposed or hidden. If the user closes the window instead of
        // pressing a button, the holder keeps its initial false.
        l_objConfirmDialog.setVisible(true);

        return (l_boolButtonStatus.getStatus());
    }

    /**
     * @param message: message to be displayed in message box
     * @return true if user has pressed the yes button
     */
    public static boolean confirmWithCheck( String message )
    {
        // This overload is the same as the one above, but its parent and title are fixed to the
        // main screen and frame title, and the checkbox label comes from the CONFIRM_TEXT key.
        if ( ( message == null ) || (message.trim().length() == 0) )
            return false;

        String[] a_sitems = Resource.getResourceMnemonic(Resource.getString(
                                                                        "BUTTON_YES_TEXT", "Yes")); //$NON-NLS-1$
        JButton l_btnOk = new JButton(a_sitems[0]);
        if (a_sitems.length == 2) {
            l_btnOk.setMnemonic(a_sitems[1].charAt(0));
        }

        a_sitems = Resource.getResourceMnemonic(Resource.getString(
                                        "BUTTON_NO_TEXT", "No")); //$NON-NLS-1$
        JButton btnCancel = new JButton(a_sitems[0]);
        if (a_sitems.length == 2) {
            btnCancel.setMnemonic(a_sitems[1].charAt(0));
        }

        a_sitems = Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT",
                                                                   "Confirm")); //$NON-NLS-1$
        final JCheckBox l_chkConfirmation = new JCheckBox(a_sitems[0]);
        if (a_sitems.length == 2) {
            l_chkConfirmation.setMnemonic(a_sitems[1].charAt(0));
        }

        final JLabel lblSpace = new JLabel("                 ");

        Object[] l_objArray = {l_chkConfirmation, lblSpace, l_btnOk, btnCancel};
        final class ButtonStatus
        {
            private boolean l_boolButtonStatus = false;
            public void setStatus (boolean l_boolStatus)
            {
                l_boolButtonStatus = l_boolStatus;
            }

            public boolean getStatus()
            {
                return l_boolButtonStatus;
            }
        }

        final ButtonStatus l_boolButtonStatus = new ButtonStatus();

        // Yes starts disabled and is enabled only while the checkbox is ticked, as in the overload
        // above.
        l_btnOk.setEnabled(false);

        l_chkConfirmation.addItemListener(new ItemListener(){

            public void itemStateChanged(ItemEvent e) {
                if (!l_chkConfirmation.isSelected())
                    l_btnOk.setEnabled(false);
                else
                    l_btnOk.setEnabled(true);
            }

        });


        final JOptionPane l_objConfirmOptionPane1 =
            new JOptionPane(message,
                            JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                            null, l_objArray);

        // The dialog is always shown over the main screen with the application frame title.
        final JDialog l_objConfirmDialog = l_objConfirmOptionPane1.createDialog(VivaldiStartupDialog.mainScreen, VivaldiStartupDialog.FRAME_TITLE);

        l_chkConfirmation.setBackground(l_objConfirmOptionPane1.getBackground());

        l_btnOk.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                l_objConfirmDialog.dispose();
                l_boolButtonStatus.setStatus(true);
            }

        });

        btnCancel.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                l_objConfirmDialog.dispose();
                l_boolButtonStatus.setStatus(false);
            }

        });

        // Blocks until a button disposes the dialog. Closing the window returns the initial false.
        l_objConfirmDialog.setVisible(true);

        return (l_boolButtonStatus.getStatus());
    }

    /**
     *  returns the result of the confirmation together with a force bit,
     *  which is set once the checkbox state has been changed
     *
     * @param message: message to be displayed in message box
     * @param checkboxtext: text to be displayed on the checkbox
     *
     * @return the result and force bit of the dialog
     */
    public static MsgBoxReturn confirmWithCheck( String message , String checkboxtext)
    {
        // The holder is final so the checkbox listener can set its force bit while the dialog is
        // open. The same object is returned in every case.
        final MsgBoxReturn temp = new MsgBoxReturn();
        // A null or blank message returns the holder with result false and shows no dialog. The
        // force bit is not touched.
        if ( ( message == null ) || (message.trim().length() == 0) ){
            temp.setResult(false);
            return temp;
        }

        String[] a_sitems = Resource.getResourceMnemonic(Resource.getString(
                                                                        "BUTTON_YES_TEXT", "Yes")); //$NON-NLS-1$
        JButton l_btnOk = new JButton(a_sitems[0]);
        if (a_sitems.length == 2) {
            l_btnOk.setMnemonic(a_sitems[1].charAt(0));
        }

        a_sitems = Resource.getResourceMnemonic(Resource.getString(
                                        "BUTTON_NO_TEXT", "No")); //$NON-NLS-1$
        JButton btnCancel = new JButton(a_sitems[0]);
        if (a_sitems.length == 2) {
            btnCancel.setMnemonic(a_sitems[1].charAt(0));
        }

        // The checkbox label is the caller's text, passed straight to getResourceMnemonic rather
        // than looked up by resource key.
        a_sitems = Resource.getResourceMnemonic(checkboxtext  ); //$NON-NLS-1$
        final JCheckBox l_chkConfirmation = new JCheckBox(a_sitems[0]);
        if (a_sitems.length == 2) {
            l_chkConfirmation.setMnemonic(a_sitems[1].charAt(0));
        }
        final JLabel lblSpace = new JLabel("                 ");

        Object[] l_objArray = {l_chkConfirmation, lblSpace, l_btnOk, btnCancel};
        final class ButtonStatus
        {
            private boolean l_boolButtonStatus = false;
            public void setStatus (boolean l_boolStatus)
            {
                l_boolButtonStatus = l_boolStatus;
            }

            public boolean getStatus()
            {
                return l_boolButtonStatus;
            }
        }

        final ButtonStatus l_boolButtonStatus = new ButtonStatus();

        // Unlike the other overloads, Yes is never disabled here, so the user may confirm without
        // touching the checkbox.
        final JOptionPane l_objConfirmOptionPane1 =
            new JOptionPane(message,
                            JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                            null, l_objArray);

        final JDialog l_objConfirmDialog = l_objConfirmOptionPane1.createDialog(VivaldiStartupDialog.mainScreen, VivaldiStartupDialog.FRAME_TITLE);

        l_chkConfirmation.setBackground(l_objConfirmOptionPane1.getBackground());

        // Every state change sets the force bit to 1, whether the box is ticked or cleared.
        // Ticking and then clearing it still leaves the bit at 1, because nothing resets it.
        l_chkConfirmation.addItemListener(new ItemListener(){

            public void itemStateChanged(ItemEvent arg0) {
                temp.setForceBit(1);

            }

        });

        // Yes closes the dialog and records true.
        l_btnOk.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                l_objConfirmDialog.dispose();
                l_boolButtonStatus.setStatus(true);
            }

        });

        // No closes the dialog and records false.
        btnCancel.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                l_objConfirmDialog.dispose();
                l_boolButtonStatus.setStatus(false);
            }

        });

        // Blocks until the dialog closes. Closing the window leaves the recorded status false.
        l_objConfirmDialog.setVisible(true);

        // The result is true only if Yes was pressed. The force bit shows only whether the
        // checkbox was ever changed, not its final state.
        temp.setResult(l_boolButtonStatus.getStatus());



        return (temp);
    }

}
