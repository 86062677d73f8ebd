/*
 * Displays the progress of one running operation for a GUI helper inside a titled Swing panel. The
 * panel observes the helper, and each drive-progress event calls refresh. refresh re-reads the
 * helper's ProgressInfo and updates the operation label, the percentage bar and, once an estimate
 * exists, the elapsed and remaining time labels. refresh also adds an abort button the first time
 * the abort code is permitted. Pressing it asks for confirmation and calls kill, which issues the
 * abort operation through the helper and stops observing. refresh and update are synchronized on
 * the panel, so event-driven refreshes don't interleave.
 */
package GUIHelper;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class OperationProgressBar extends JPanel implements Observer {
    private GUIHelperInterface helper;
    /**
     * Last non-null progress snapshot; only refresh assigns it, and canKill and kill read it.
     */
    private ProgressInfo info;
    private JProgressBar pBar;
    /**
     * Both time labels stay null until the first refresh that sees a positive estimate; they are
     * then created together and reused.
     */
    private JLabel elapsedTime;
    private JLabel estimatedTime;
    private JPanel progPanel = new JPanel();
    /**
     * Shared constraints, changed before each add: row 0 holds the progress panel and row 1 the
     * time panel.
     */
    GridBagConstraints gbc = new GridBagConstraints();
    private JLabel opName = new JLabel();
    /**
     * Created at most once by refresh and never removed; canKill treats null as not abortable.
     */
    JButton abortButton;

    public OperationProgressBar(GUIHelperInterface helper) {
        this.helper = helper;
        this.setLayout(new GridBagLayout());
        this.setOpaque(false);
        this.progPanel.setOpaque(false);
        this.progPanel.add(this.opName);
        this.pBar = new JProgressBar(0, 100);
        this.pBar.setStringPainted(true);
        this.progPanel.add(this.pBar);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        this.add(this.progPanel, gbc);
        String text = null;
        // Physical-drive helpers title the border from their own text methods; if reading the
        // progress info throws, the plain getText(true) title is used instead.
        if (this.helper instanceof PhysicalDriveHelper) {
            try {
                // copy-back operations get their own border title
                if (this.helper.getProgressInfo().opCode == MR_DCMD.MR_DCMD_PD_COPYBACK_START) {
                    text = ((PhysicalDriveHelper) this.helper).getCopyBackPDText();
                } else {
                    text = ((PhysicalDriveHelper) this.helper).getText(true);
                }
            } catch (Exception e) {
                text = ((PhysicalDriveHelper) this.helper).getText(true);
            }
        } else {
            text = this.helper.getText();
        }
        this.setBorder(BorderFactory.createTitledBorder(text));
        // The first refresh runs before the panel starts observing the helper, so the initial
        // layout is built before any event can trigger another refresh.
        this.refresh();
        ((Observable) this.helper).addObserver(this);
    }

    public boolean canKill() {
        // Abort needs an abort code other than -1, an operation code other than EXPAND_VD, an abort
        // button already created by refresh, and the helper's permission for the abort code.
        if ((info.abortOpCode != -1) && (info.opCode != RalviNexCommand.EXPAND_VD)) {
            if ((this.abortButton != null) && this.helper.isOperationAllowed(info.abortOpCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When abort isn't permitted, shows a message that names the operation if its text is known,
     * and returns without issuing anything.
     */
    public void kill() {
        if (!canKill()) {
            if (info.text != null) {
                new CustomMsgBox(info.text + " " + Resource.getString("MSG_CANNOT_ABORT", "can not be aborted !"));
            } else {
                new CustomMsgBox(Resource.getString("MSG_CANNOT_ABORT_OP",
                        "The operation can not be aborted !"));
            }
            return;
        }
        this.busy();
        OperationDetails opDetail = new OperationDetails(info.abortOpCode, null);
        helper.issueOperation(opDetail);
        ((Observable) this.helper).deleteObserver(this);
        // Once the helper is no longer observed, later progress events don't refresh this panel,
        // so the bar keeps its last value.
        this.ready();
    }

    /**
     * Reads the helper's progress once and, if that succeeds, pushes it into the label, bar, time
     * labels and abort button, then revalidates because components may have been added.
     */
    private synchronized void refresh() {
        try {
            // A failure or no progress while reading hides the whole panel and leaves the previous
            // info, labels and button untouched.
            ProgressInfo latest = this.helper.getProgressInfo();
            if (latest == null) {
                this.setVisible(false);
                return;
            }
            this.info = latest;
            this.setVisible(true);
        } catch (Exception e) {
            this.setVisible(false);
            return;
        }
        this.opName.setText(info.text);
        // The bar takes an integer, so 45.7 shows as 45 while the tooltip still reads 45.7 %.
        pBar.setValue((int) info.value);
        pBar.setToolTipText(info.value + " %");
        // If a later snapshot has no positive estimate, the time labels stay on screen with their
        // last texts.
        if (info.estimatedSecs > 0) {
            if ((this.elapsedTime == null) && (this.estimatedTime == null)) {
                JPanel timePanel = new JPanel(new GridLayout(2, 1, 0, 0));
                timePanel.setOpaque(false);

                JPanel p1 = new JPanel();
                p1.setOpaque(false);
                this.elapsedTime = new JLabel();
                p1.add(this.elapsedTime);
                timePanel.add(p1);

                JPanel p2 = new JPanel();
                p2.setOpaque(false);
                this.estimatedTime = new JLabel();
                p2.add(this.estimatedTime);
                timePanel.add(p2);

                gbc.gridx = 0;
                gbc.gridy = 1;
                this.add(timePanel, gbc);
            }
            this.elapsedTime.setText(Resource.getString("LABEL_ELAPSED_TEXT", "Elapsed time : ") +
                    this.timeToText(info.elapsedSecs));
            this.estimatedTime.setText(Resource.getString("LABEL_ESTIMATED_TEXT",
                    "Estimated time left : ") + this.timeToText(info.estimatedSecs));
        }
        // Device-level check: helper type 3 is cast to a logical drive and type 2 to a physical
        // drive, and the abort code, narrowed to short, is looked up in the device's allowed
        // operations. Other types keep true, and any exception, including a failed cast, gives
        // false.
        boolean allowOp = true;
        try {
            if (this.helper.getType() == 3) {
                allowOp = ((SASLogicalDrive) this.helper.getDeviceObject()).
                        getAllAllowedOperations().isOperationAllowed((short) info.abortOpCode);
            } else if (this.helper.getType() == 2) {
                allowOp = ((SASPhysicalDrive) this.helper.getDeviceObject()).
                        getAllAllowedOperations().isOperationAllowed((short) info.abortOpCode);
            }
        } catch (Exception e) {
            allowOp = false;
        }

        // The button is added once, and later refreshes never remove it even if the abort stops
        // being allowed; canKill then rechecks only the helper-level permission.
        if ((info.abortOpCode != -1) && (info.opCode != RalviNexCommand.EXPAND_VD)) {
            if (this.helper.isOperationAllowed(info.abortOpCode) && allowOp) {
                if (this.abortButton == null) {
                    this.abortButton = new JButton(Resource.getString("BUTTON_ABORT_TEXT", "Abort"));
                    this.abortButton.setVisible(MainFrame.fullAccess);
                    
                    this.abortButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            boolean confirm = CustomMsgBox.confirm(Resource.getString("MSG_ABORTPROG_CONFIRM",
                                    "Do you want to abort this operation ?"));
                            if (!confirm) {
                                return;
                            }
                            // kill rechecks canKill, so a confirmed click can still end with the
                            // cannot-abort message.
                            kill();
                        }
                    });
                    this.progPanel.add(this.abortButton);
                }
            }
        }
        this.validate();
        this.repaint();
    }

//Place the hour glass to indicate wait
    public void busy() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The panel stays disabled while the abort is issued, until ready restores the default
        // cursor and re-enables it.
        this.setEnabled(false);
    }

//To remove the hour glass
    public void ready() {
        this.setCursor(Cursor.getDefaultCursor());
        this.setEnabled(true);
    }

    /**
     * Turns a count of seconds into text and returns an empty string for negative input. When
     * OEM_TYPE is 2561 the result is zero-padded hours, minutes and seconds with unbounded hours,
     * so 3725 gives 01:02:05. Otherwise zero parts are dropped, so 3725 gives 1 Hrs 2 Min 5 Sec
     * with a trailing space, 3600 gives 1 Hrs, and 0 gives an empty string.
     */
    public String timeToText(int time) {
        if (VivaldiStartupDialog.OEM_TYPE == 2561) {
            if (time >= 0) {
                NumberFormat nf = new DecimalFormat("00");
                return nf.format(time / 3600) + ":" + nf.format((time % 3600) / 60) + ":" + nf.format(time % 60);
            } else {
                return "";
            }
        } else {
            if (time >= 0) {
                String s = "";
                if ((time / 3600) > 0) {
                    s = s + (time / 3600) + Resource.getString("TXT_PROGRESS_HRS", " Hrs ");
                }
                if (((time % 3600) / 60) > 0) {
                    s = s + ((time % 3600) / 60) + Resource.getString("TXT_PROGRESS_MIN", " Min ");
                }
                if ((time % 60) > 0) {
                    s = s + (time % 60) + Resource.getString("TXT_PROGRESS_SEC", " Sec ");
                }
                return s;
            } else {
                return "";
            }
        }
    }

    /**
     * Detaches only from logical or physical drive helpers, then zeroes and hides the bar; the
     * panel, its labels and any abort button stay in place.
     */
    public void remove() {
        if (helper instanceof LogicalDriveHelper) {
            ((LogicalDriveHelper) helper).deleteObserver(this);
        } else if (helper instanceof PhysicalDriveHelper) {
            ((PhysicalDriveHelper) helper).deleteObserver(this);
        }
        pBar.setValue(0);
        pBar.setVisible(false);
    }

    synchronized public void update(Observable o, Object arg) {
        // The argument must be a NotifyObject wrapping an MR_EVT_DETAIL, otherwise the cast
        // throws. Only physical and logical drive progress arg types trigger a refresh.
        int code = ((MR_EVT_DETAIL) ((NotifyObject) arg).getNotifyObject()).getargType();
        switch (code) {
            case MR_EVT_ARGS.MR_EVT_ARGS_PD_PROG:
            case MR_EVT_ARGS.MR_EVT_ARGS_LD_PROG:
                this.refresh();
                break;
        }
    }
}
