/*
 * Shows one progress bar for each virtual disk and physical drive of an adapter that currently
 * reports progress, in two titled columns split side by side, with Close and Abort All buttons
 * below. The constructor calls refresh, which reads the drive helpers, builds the bars and
 * registers this panel as an observer of every helper. Notifications then arrive in update, which
 * removes a helper's bar or adds one when progress appears. progHash maps each helper to its bar
 * and is shared by update, the Abort All button and cleanUp. The owner must call cleanUp to detach
 * this panel and the bars from the helpers.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.OperationProgressBar;
import GUIHelper.PhysicalDriveHelper;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import RalviNex.SASAdapter.SASAdapter;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class AdapterShowProgressTab extends JPanel implements Observer {

    /**
     * Zero rows in the GridLayout means any number of rows in one column, so each bar gets its own
     * row with a 20 pixel gap; virtualPart uses the same layout.
     */
    private JPanel physicalPart = new JPanel(new GridLayout(0, 1, 0, 20));

    private JPanel virtualPart = new JPanel(new GridLayout(0, 1, 0, 20));

    private LogicalDriveHelper[] logi;

    private PhysicalDriveHelper[] phys;

    private AdapterHelper adapter;

    /**
     * Maps a drive helper to its OperationProgressBar, so a helper has at most one bar; Hashtable
     * rejects null keys and values.
     */
    private Hashtable progHash = new Hashtable();

    /**
     * The Close button casts this to GroupShowProgressDialog, so the owner passed in must be of
     * that type.
     */
    private VivaldiBaseDialog iGroupprogressDialog = null;

    public AdapterShowProgressTab(AdapterHelper adapter, VivaldiBaseDialog iGroupprogressDialog) {
        this.iGroupprogressDialog = iGroupprogressDialog;
        this.adapter = adapter;
        setLayout(new BorderLayout());
        virtualPart.setBorder(BorderFactory.createTitledBorder(Resource.getString(
                "MSG_LDPROGRESS_TEXT", "Ongoing Operations on Virtual Disks")));
        physicalPart.setBorder(BorderFactory.createTitledBorder(Resource.getString(
                "MSG_PDPROGRESS_TEXT", "Ongoing Operations on Physical Drives")));
        physicalPart.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
        virtualPart.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
        JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(virtualPart),
                new JScrollPane(physicalPart));
        // The divider scales with screen width: 320 pixels at 1024 wide, 400 at 1280.
        pane.setDividerLocation(MainFrame.SCREEN_SIZE.width * 320 / 1024);
        add(pane, BorderLayout.CENTER);
        // Filling the columns and registering as observer here means the tab shows the current
        // state before any notification arrives.
        refresh();

        JPanel panel = new JPanel();

        // The resource text is split into label and optional mnemonic; the array has length 2 only
        // when a mnemonic was given, hence the check below.
        String[] stringWithMnemonic = Resource.getStringWithMnemonic(Resource.getString(
                "BUTTON_CLOSE_TEXT", "Close[C]"));
        JButton button = new JButton(stringWithMnemonic[0]);
        if (stringWithMnemonic.length == 2)
            button.setMnemonic(stringWithMnemonic[1].charAt(0));
        button.setToolTipText(Resource.getString("BUTTON_CLOSE_DSC_2", "Close progress window"));
        button.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ((GroupShowProgressDialog) iGroupprogressDialog).closeOpt();
            }
        });

        String[] abortAllText = Resource.getStringWithMnemonic(Resource.getString(
                "BUTTON_ABORTALL_TEXT", "Abort All[A]"));
        JButton abortAllButton = new JButton(abortAllText[0]);
        if (abortAllText.length == 2)
            abortAllButton.setMnemonic(abortAllText[1].charAt(0));
        MainFrame mainScreen = VivaldiStartupDialog.mainScreen;
        // The button is built either way but shown only in full-access mode.
        abortAllButton.setVisible(MainFrame.fullAccess);
        abortAllButton.setToolTipText(Resource.getString("BUTTON_ABORTALL_DSC", "Abort All"));
        abortAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The bars are copied into an array first, so the loop below works on a fixed set
                // even if killing a bar changes the table.
                Object[] obj = progHash.values().toArray();

                // The confirmation is asked only when bars exist; with none the loop does nothing.
                if (obj.length > 0)
                    if (!CustomMsgBox.confirm(Resource.getString("MSG_ABORTALL_CONFIRM",
                            "This will abort all the operations shown above ! Are you sure ?")))
                        return;

                for (int i = 0; i < obj.length; i++) {
                    ((OperationProgressBar) obj[i]).kill();
                }
            }
        });

        panel.add(button);

        byte adapterType = ((SASAdapter) adapter.getDeviceObject()).getAdapterType();

        // the abort all button is not offered for adapter types 2 and 3
        if ((adapterType != 2)
                && (adapterType != 3)) {
            panel.add(abortAllButton);
        }

        add(panel, BorderLayout.SOUTH);
    }

    /**
     * Rebuilds the virtual-disk column from scratch: every old bar is dropped, then each logical
     * drive whose progress info is non-null gets a new bar recorded in progHash. A drive that
     * throws is skipped and the rest still get their bars.
     */
    private void updateLDProgress() {
        int count = 0;
        virtualPart.removeAll();
        for (int i = 0; i < logi.length; i++) {
            try {
                if (logi[i].getProgressInfo() != null) {
                    OperationProgressBar progbar = new OperationProgressBar(logi[i]);
                    progHash.put(logi[i], progbar);
                    virtualPart.add(progbar);
                    count++;
                }
            } catch (Exception e) {
                // NO OPERATION
            }

        }
        // Children were changed after the panel was shown, so layout and painting must be redone
        // for the change to appear.
        virtualPart.validate();
        virtualPart.repaint();
    }

    /**
     * Same rebuild as updateLDProgress, for the physical-drive column.
     */
    private void updatePDProgress() {
        int count = 0;
        physicalPart.removeAll();
        for (int i = 0; i < phys.length; i++) {
            try {
                if (phys[i].getProgressInfo() != null) {
                    OperationProgressBar progbar = new OperationProgressBar(phys[i]);
                    progHash.put(phys[i], progbar);
                    physicalPart.add(progbar);
                    count++;
                }
            } catch (Exception e) {
                // NO OPERATION
            }

        }
        physicalPart.validate();
        physicalPart.repaint();
    }

    public void update(Observable obs, Object obj) {
        NotifyObject notObj = (NotifyObject) obj;
        // Codes are taken relative to 1056768, so a raw code of 1056814 becomes 46 and takes the
        // removal branch.
        int notifyCode = notObj.getNotifyCode() - 1056768;
        OperationProgressBar progbar;

        // The observable is cast to the helper interface outside the try, so a different kind of
        // observable throws to the caller.
        GUIHelperInterface helper = (GUIHelperInterface) obs;

        // The event detail may be null; it is used only for the console trace.
        MR_EVT_DETAIL eventObj = (MR_EVT_DETAIL) (notObj.getNotifyObject());

        if (eventObj != null) {
            System.out.println("AdapterShowProgressTab Received AEN : "
                    + new String(eventObj.getdescription()).trim());
        }

        try {
            switch (notifyCode) {

                case 46:
                case 48:
                case 49:
                case 51:
                case 56:
                case 58:
                case 59:
                case 61:
                case 62:
                case 67:
                case 68:
                case 72:
                case 74:
                case 75:
                case 98:
                case 100:
                case 101:
                case 102:
                case 107:
                case 277:
                case 278:
                case 282:
                case 293:
                case 294:
                case 295:
                    // Removal is a no-op unless a bar exists for this helper, so repeated
                    // notifications are harmless.
                    if (progHash.containsKey(helper)) {
                        progbar = (OperationProgressBar) progHash.get(helper);
                        progbar.remove();
                        if (helper instanceof LogicalDriveHelper)
                            virtualPart.remove(progbar);
                        else if (helper instanceof PhysicalDriveHelper)
                            physicalPart.remove(progbar);
                        progHash.remove(helper);
                        // Revalidating the whole tab covers either column.
                        validate();
                        repaint();
                    }
                    break;

                case 52:
                case 53:
                case 65:
                case 66:
                case 69:
                case 71:
                case 77:
                case 80:
                case 94:
                case 103:
                case 105:
                case 106:
                case 276:
                case 279:
                case 280:
                case 281:
                    if (helper.getProgressInfo() != null) // if progress
                                                          // information other
                                                          // than null has come
                    {
                        // The containsKey check stops repeated notifications from adding a second
                        // bar for the same helper.
                        if (!progHash.containsKey(helper)) // and if helper
                                                           // object is not
                                                           // already present in
                                                           // the hashtable then
                                                           // ....
                        {
                            progbar = new OperationProgressBar(helper);
                            progHash.put(helper, progbar);
                            // The column is picked by helper type; the table entry is made first,
                            // so a helper of another type is tracked but shown in neither column.
                            if (helper instanceof LogicalDriveHelper) {
                                virtualPart.add(progbar);
                                virtualPart.validate();
                                virtualPart.repaint();
                            } else if (helper instanceof PhysicalDriveHelper) {
                                physicalPart.add(progbar);
                                physicalPart.validate();
                                physicalPart.repaint();
                            }
                        }
                    }
                    break;

            }
        } catch (Exception e) {
            // NO CODE
        }
    }

    /**
     * Stops observing the drives, then detaches each bar, cast to Observer, from the helper it was
     * keyed by, and empties the table.
     */
    public void cleanUp() {
        stopObserving();
        Enumeration enum1 = progHash.keys();
        while (enum1.hasMoreElements()) {
            Observable obs = (Observable) enum1.nextElement();
            Observer observer = (Observer) progHash.get(obs);
            if (observer == null)
                continue;
            obs.deleteObserver(observer);
        }
        progHash.clear();
    }

    /**
     * Clearing progHash first lets the rebuild start empty; the bars are built before observers
     * are added, so no notification can race the initial fill.
     */
    private void refresh() {
        progHash.clear();
        logi = adapter.getLogicalDrives();
        phys = adapter.getPhysicalDrives();
        updateLDProgress();
        updatePDProgress();
        for (int i = 0; i < logi.length; i++)
            logi[i].addObserver(this);
        for (int i = 0; i < phys.length; i++)
            phys[i].addObserver(this);
    }

    /**
     * The null checks cover the case where the drive arrays were never assigned.
     */
    private void stopObserving() {
        if (logi != null)
            for (int i = 0; i < logi.length; i++)
                logi[i].deleteObserver(this);
        if (phys != null)
            for (int i = 0; i < phys.length; i++)
                phys[i].deleteObserver(this);
    }
}
