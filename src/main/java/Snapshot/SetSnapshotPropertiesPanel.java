package Snapshot;

import GUI.VivaldiBaseDialog;

import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import RalviNex.Operations.OperationDetails;
import RalviNex.Operations.RalviNexCommand;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 * Object of this class is used to set the Snapshot specific operations 
 */
public class SetSnapshotPropertiesPanel extends VivaldiBaseDialog {
   public LogicalDriveHelper m_ldHelper = null;
   private JCheckBox autoSnapshotCheckBox = null;
   private JCheckBox autoDeleteSnapshotCheckBox = null;
   private JButton m_okButton = new JButton();
   String title = null;

   /**
    * Builds the dialog and shows it at the end of the constructor. Because it is made modal before
    * setVisible, the constructor does not return until the dialog is disposed.
    */
   public SetSnapshotPropertiesPanel(LogicalDriveHelper ldHelper) {

      m_ldHelper = ldHelper;
      // The current drive properties are read once here, only to set the initial state of the two
      // check boxes.
      MR_LD_PROPERTIES ldProperties = ((SASLogicalDrive) m_ldHelper.getDeviceObject()).getInformation().getldConfig().getproperties();

      // initialize dialog constraints

      /*
       * The panel consists of the primary panel the basic requirement for a
       * vivaldi dialog
       */
      JPanel panel = new JPanel();

      panel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = gbc.WEST;
      gbc.insets = new Insets(5, 10, 10, 10);

      /*
       * The dialog title can be set separately from the title set in the panel
       * using Resource.getString(<key>, <default_string>): it can be the
       * operation name
       */
      title = Resource.getString("SET_SNAPSHOT_PROPERTIES_TITLE", "Set MegaRAID Recovery Properties");

      JLabel detailsLabel = new JLabel(m_ldHelper.getText());

      /*
       * The desc on top of the panel
       */
      StringBuffer description = new StringBuffer();
      description.append(Resource.getString("LDRIVE_OPERATION_SET_SNAPSHOT_PROPERTIES_DESC", "Sets the Snapshot Properties"));

      panel.add(detailsLabel, gbc);
      gbc.gridy++;
      panel.add(new JLabel(description.toString()), gbc);

      String text = Resource.getString("AUTO_SNAPSHOT", "(T)ake snapshot on reboot");
      // getResourceMnemonic yields the label text first and, when the resource marks one, the
      // mnemonic character second, so the mnemonic is applied only when the array has two entries.
      String[] chkBoxText = Resource.getResourceMnemonic(text);
      autoSnapshotCheckBox = new JCheckBox(chkBoxText[0]);
      if (chkBoxText.length == 2)
         autoSnapshotCheckBox.setMnemonic(chkBoxText[1].charAt(0));
      gbc.gridy++;
      gbc.insets = new Insets(10, 15, 0, 0);
      panel.add(autoSnapshotCheckBox, gbc);
      StringBuffer descrip = new StringBuffer();
      text = Resource.getString("AUTO_SNAPSHOT_DESC",
            "<html>Selecting this option will take a snapshot of the VD on boot after every successful shutdown. This feature is mainly intended to<br>take snapshot of boot VDs to allow restoring the OS on the VD in case of corruption. Before selecting take snapshot on reboot<br>on the VD, please ensure that you have copied all data to the VD</html>");
      descrip.append(text);
      gbc.gridy++;
      gbc.insets = new Insets(10, 10, 10, 0);
      panel.add(new JLabel(descrip.toString()), gbc);
      text = Resource.getString("AUTO_DELETE_SNAPSHOT", "Enable (a)uto deletion of snapshot");
      chkBoxText = Resource.getResourceMnemonic(text);
      autoDeleteSnapshotCheckBox = new JCheckBox(chkBoxText[0]);
      if (chkBoxText.length == 2)
         autoDeleteSnapshotCheckBox.setMnemonic(chkBoxText[1].charAt(0));
      gbc.gridy++;
      gbc.insets = new Insets(10, 15, 0, 0);
      panel.add(autoDeleteSnapshotCheckBox, gbc);
      descrip = new StringBuffer();
      text = Resource.getString("AUTO_DELETE_SNAPSHOT_DESC",
            "Selecting this option would enable auto deletion of old snapshots and allows to create a new snapshots.");
      descrip.append(text);
      gbc.gridy++;
      gbc.insets = new Insets(10, 10, 10, 0);
      panel.add(new JLabel(descrip.toString()), gbc);
      // Only the value 1 counts as on; any other stored value leaves the box unchecked.
      if (ldProperties.getautoSnapshot() == 1) {
         autoSnapshotCheckBox.setSelected(true);
      }
      // This flag is inverted: 0 in disableAutoDeleteOldestPIT means auto deletion is enabled, so
      // the box is checked.
      if (ldProperties.getdisableAutoDeleteOldestPIT() == 0) {
         autoDeleteSnapshotCheckBox.setSelected(true);
      }
      /*
       * Set the buttons collected in a separate JPanel
       */
      JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 10, 10));
      // Only the label text is used for the OK button, so any mnemonic in the resource string is
      // not applied.
      String str[] = Resource.getResourceMnemonic(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
      m_okButton = new JButton(str[0]);
      // Pressing Enter anywhere in the dialog triggers OK.
      getRootPane().setDefaultButton(m_okButton);

      str = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Cancel"));

      JButton cancelButton = new JButton(str[0]);

      buttonPanel.add(m_okButton);
      buttonPanel.add(cancelButton);

      // Rows that hold no component take no height in GridBagLayout, so this jump only places the
      // buttons below the last description without adding space.
      gbc.gridy += 5;
      gbc.insets = new Insets(0, 0, 10, 0);

      gbc.anchor = gbc.CENTER;
      panel.add(buttonPanel, gbc);

      /*
       * On okButton click will start the particular operation of the particular
       * type mentioned
       */

      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            // The dialog closes only when warningDialog returns true; otherwise it stays open with
            // the selections kept.
            if (warningDialog()) {
               dispose();
            }
         }
      });

      m_okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent ae) {
            OperationDetails op = new OperationDetails(RalviNexCommand.SET_VD_PROPERTIES, null);
            // The properties object is fetched again at click time and changed in place. Both
            // flags are always written, so an unchanged box still rewrites its value. The delete
            // flag is stored inverted: checked gives 0, unchecked gives 1.
            MR_LD_PROPERTIES ldProperties = ((SASLogicalDrive) m_ldHelper.getDeviceObject()).getInformation().getldConfig().getproperties();
            byte oldAutoSnapshot = (byte) ldProperties.getautoSnapshot();
            byte oldDisableAutoDelete = (byte) ldProperties.getdisableAutoDeleteOldestPIT();
            if (autoSnapshotCheckBox.isSelected()) {
               ldProperties.setautoSnapshot((byte) 1);
            } else {
                ldProperties.setautoSnapshot((byte) 0);
            }
            if (autoDeleteSnapshotCheckBox.isSelected()) {
                ldProperties.setdisableAutoDeleteOldestPIT((byte) 0);
            } else {
                 ldProperties.setdisableAutoDeleteOldestPIT((byte) 1);
            }
            op.setParameter(ldProperties);
            // A failing operation restores the previous flags and shows an error; the dialog is
            // disposed either way.
            try {
               ((SASLogicalDrive) m_ldHelper.getDeviceObject()).fireOperation(op);
            } catch (Exception e) {
               e.printStackTrace();
               ldProperties.setautoSnapshot(oldAutoSnapshot);
               ldProperties.setdisableAutoDeleteOldestPIT(oldDisableAutoDelete);
               JOptionPane.showMessageDialog(SetSnapshotPropertiesPanel.this,
                     Resource.getString("SET_SNAPSHOT_PROPERTIES_FAILED", "Failed to set the snapshot properties."),
                     title, JOptionPane.ERROR_MESSAGE);
            }

            dispose();
         }

      });

      // Set the panel in the dialog to be displayed
      add(panel);

      // Set the title
      setTitle(title);

      // make the dialog modal so that we cannot do anything while the dialog
      // is on display
      setModal(true);
      // keep the dialog at its packed size
      setResizable(false);

      // compute the preferred size
      pack();

      // set to center of the screen
      GUIUtils.centerDialogOnScreen(this);

      // make the dialog visible
      setVisible(true);

   }

}
