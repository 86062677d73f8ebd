/*
 * Shows a modal confirmation that lists offline virtual drives whose preserved cache can be
 * discarded only by deleting them. Items come from the caller's list model, and the Yes action
 * stays disabled until the confirmation checkbox is ticked. Components are stacked top to bottom
 * with GridBagLayout: an explanation, the list caption, a scrollable list, a question and the
 * checkbox.
 */
package GUI.PreservedCache;

import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeleteOfflineVirtualDrives extends VivaldiBaseOptionDialog {

    /**
     * Asks for confirmation to delete the listed offline virtual drives.
     */
    public DeleteOfflineVirtualDrives(AdapterHelper p_helper, DefaultListModel p_itemList) {

        super(VivaldiStartupDialog.mainScreen);

        initUI(Resource.getString("TITLE_OFFLINE_VIRTUAL_DRIVES", "Offline Virtual Drives"), 0, 2);

        setModalProperty(true);                                // make dialog MODAL
        setModal(true);
        setResizable(false);

        // Confirmation checkbox
        String[] confirm_res = Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT_WITH_MNEMONIC", "(C)onfirm"));
        final JCheckBox l_chkConfirmation = new JCheckBox(confirm_res[0]);
        if (confirm_res.length == 2) {
            l_chkConfirmation.setMnemonic(confirm_res[1].charAt(0));
        }

        // The JList displays the caller's model directly, so each element's toString supplies its
        // row text. Six rows are visible before scrolling.
        JList list = new JList(p_itemList);
        list.setVisibleRowCount(6);
        JScrollPane listPane = new JScrollPane(list);

        // The caption's mnemonic, when present, is shown on the label. setLabelFor makes that
        // mnemonic move focus to the list.
        String[] list_res = Resource.getResourceMnemonic(Resource.getString("VIRTUAL_DRIVES_LABEL", "Offline virtual drives:"));
        JLabel l_listLabel = new JLabel(list_res[0]);
        if (list_res.length == 2) {
            l_listLabel.setDisplayedMnemonic(list_res[1].charAt(0));
        }

        l_listLabel.setLabelFor(list);

        JPanel centerPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        centerPanel.setLayout(gridbag);

        constraints.gridwidth = 11;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 25);
        constraints.gridx = 0;
        // The explanation is placed at row 1. Later components use gridy RELATIVE, so each one
        // goes below the previous one.
        constraints.gridy = 1;
        StringBuffer buildinfo = new StringBuffer();
        buildinfo.append(Resource.getString("VIRTUAL_DRIVES_TEXT1", "<html>The preserved cache for the following offline virtual drives can<br>only be discarded by deleting the virtual drives.<br><br></html>"));
        JLabel l_label = new JLabel(buildinfo.toString());
        centerPanel.add(l_label, constraints);

        // JList title
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridy = GridBagConstraints.RELATIVE;
        centerPanel.add(l_listLabel, constraints);

        centerPanel.add(listPane, constraints);

        StringBuffer buildinfo1 = new StringBuffer();

        // The leading break in this HTML text adds a blank line between the list and the question.
        buildinfo1.append(Resource.getString("VIRTUAL_DRIVES_CONFIRM", "<html><br>Would you like to delete the above offline virtual drives?</html>"));

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridy = GridBagConstraints.RELATIVE;
        centerPanel.add(new JLabel(buildinfo1.toString()), constraints);

        // Display confirm checkbox
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.NONE;
        centerPanel.add(l_chkConfirmation, constraints);

        l_chkConfirmation.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // The Yes state follows the checkbox on every change, so clearing it disables Yes
                // again.
                setYesEnabled(l_chkConfirmation.isSelected());
            }
        });

        setPanel(centerPanel);

        // Yes starts disabled, so the deletion cannot be confirmed without ticking the box first.
        setYesEnabled(false);

        // buildUI runs only after the content panel and initial button state are set.
        super.buildUI();
    }
}
