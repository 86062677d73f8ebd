/*
 * Asks the user to confirm discarding the preserved cache in a modal, non-resizable dialog. The
 * Yes action stays disabled until the confirmation checkbox is ticked. The warning text is
 * assembled from two or three localized HTML pieces; the middle one, about foreign configuration
 * data, is added only when p_foreignCfg is non-zero.
 */
package GUI.PreservedCache;

import GUI.VivaldiStartupDialog;

import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmDiscardDialog extends VivaldiBaseOptionDialog {


    /**
     * Any non-zero p_foreignCfg adds the foreign-configuration sentence; zero leaves it out.
     */
    public ConfirmDiscardDialog(int p_foreignCfg) {

        // The dialog is owned by VivaldiStartupDialog.mainScreen, so it opens over the
        // application's main window.
        super(VivaldiStartupDialog.mainScreen);

        initUI(Resource.getString("TITLE_DISCARD_PINNED_CACHE", "Confirm Discard Preserved Cache"), 0, 2);

        setModalProperty(true);                                // make dialog MODAL
        setModal(true);
        setResizable(false);

        // Confirmation checkbox
        String[] confirm_res = Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT_WITH_MNEMONIC", "(C)onfirm"));
        // getResourceMnemonic splits the text into the display string, and when a second element
        // is present, the mnemonic character is taken from its first char.
        final JCheckBox l_chkConfirmation = new JCheckBox(confirm_res[0]);
        if (confirm_res.length == 2) {
            l_chkConfirmation.setMnemonic(confirm_res[1].charAt(0));
        }

        JPanel centerPanel = new JPanel();
        GridBagConstraints constraints = new GridBagConstraints();

        centerPanel.setLayout(new GridBagLayout());

        // The message label spans 11 grid columns, stretches horizontally with weightx 1, and
        // keeps a 10-pixel bottom and right margin.
        constraints.gridwidth = 11;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.insets = new Insets(0, 0, 10, 10);
        constraints.gridx = 0;
        constraints.gridy = 0;
        StringBuffer buildinfo = new StringBuffer();

        // Only the first piece opens <html> and only the last closes it, so all pieces must be
        // appended in this order to form one HTML label.
        buildinfo.append(Resource.getString("DISCARD_PINNED_CACHE", "<html>When you discard the preserved cache, the data contained in the preserved cache will be<br>permanently lost."));

        if (p_foreignCfg != 0) {
            buildinfo.append(Resource.getString("DISCARD_PINNED_CACHE1", " This data may belong to the foreign configuration that you should import<br>before discarding the cache."));
        }

        buildinfo.append(Resource.getString("DISCARD_PINNED_CACHE2", "<br><br>Are you sure you want to discard the preserved cache for the selected virtual drives?<br></html>"));
        JLabel l_label = new JLabel(buildinfo.toString());
        centerPanel.add(l_label, constraints);

        // Display confirm checkbox
        constraints.anchor = GridBagConstraints.WEST;
        // REMAINDER and RELATIVE place the checkbox on its own row under the message. Fill NONE
        // with a WEST anchor keeps it at its natural size on the left.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.NONE;
        centerPanel.add(l_chkConfirmation, constraints);

        l_chkConfirmation.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // Ticking the box enables Yes and unticking disables it again, so confirmation is
                // re-checked on every change.
                setYesEnabled(l_chkConfirmation.isSelected());
            }
        });

        setPanel(centerPanel);

        // Yes starts disabled and is enabled only through the checkbox listener.
        setYesEnabled(false);

        // buildUI is called last, after setPanel and the initial Yes state are set.
        super.buildUI();
    }
}
