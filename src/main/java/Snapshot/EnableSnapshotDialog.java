/*
 * Builds and shows a modal dialog that enables snapshots on one logical drive by pairing it with a
 * repository drive and a capacity. The constructor filters the adapter's other drives into
 * repository candidates and sorts them by free space. It then sizes the spinner from the selected
 * candidate's available capacity, and the combo-box listener repeats that sizing whenever the
 * selection changes. The spinner value is converted to blocks with the unit index in size[1] only
 * when OK is pressed, after a confirmation that depends on whether the chosen drive is already a
 * repository.
 */
package Snapshot;

import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.Constants.StoreLibConstants;
import RalviNex.LibraryAPI.StoreLib.MR_LD_SNAPSHOT_REPOSITORY_SPACE;
import RalviNex.SASLogical.SASLogicalDrive;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EnableSnapshotDialog extends VivaldiBaseDialog
{
    private LogicalDriveHelper m_ldHelper = null;
    private JButton m_okButton = new JButton();
    private SpinnerNumberModel capacitySpinnerModel = null;
    private JSpinner capacitySpinner = null;
    private JComboBox snapRepository = null;
    private JLabel availableCapacity = null;
    private JLabel capacityIndicationIcon = null;
    /**
     * Free space on the selected repository as returned by getAvailableCapacity, refreshed by the
     * combo and spinner listeners.
     */
    private long availableSize = 0;
    /**
     * Capacity the user asks for, in the unit that size[1] indexes; written by the spinner and key
     * listeners and converted to blocks only when OK is pressed.
     */
    private double requiredSize = 0;
    private String title = null;
    /**
     * Element 0 holds the available capacity in a display unit and element 1 the index of that
     * unit in the unit array; element 0 is also the spinner maximum and the upper clamp in
     * keyReleased.
     */
    private double[] size = new double[2];
    /**
     * Looked up by the unit index in size[1] to label the spinner.
     */
    private String[] unit = { "B", "KB", "MB", "GB", "TB", "PB" };
    private JLabel unitLabel = new JLabel();
    private JCheckBox autoSnapshotCheckBox=null;

    /*
     * Creates and shows the dialog for enabling snapshots on a logical drive.
     * 
     * @param ldHelper, the logical drive helper associated with this dialog
     */
    public EnableSnapshotDialog(LogicalDriveHelper ldHelper)
    {
        super();
        m_ldHelper = ldHelper;
        
        // panel to hold content
        JPanel panel=new JPanel();
        panel.setLayout( new GridBagLayout() );
        GridBagConstraints gridBagCon= new GridBagConstraints();
        
        // logical name
        JLabel keyLabel= new JLabel( m_ldHelper.getText() );
        gridBagCon.gridx=0;
        gridBagCon.gridy=0;
        gridBagCon.insets= new Insets(10, 10, 10, 0);
        gridBagCon.anchor= GridBagConstraints.WEST;
        panel.add( keyLabel, gridBagCon );
        
        StringBuffer selectTxt=new StringBuffer();
        selectTxt.append( Resource.getString("ENABLE_SNAPSHOT_DESC", "<html>This base virtual drive will have an associated snapshot repository virtual drive where the snapshot-related data will be" +
                "<br>stored. Use the suggested snapshot repository or change it if needed. Then determine the capacity to set aside in the" +
                "<br>snapshot repository for changes to the base virtual drive. The available capacity is the largest free block of capacity on the" +
                "<br>snapshot repository virtual drive.</html>"));
        
        gridBagCon.gridy++;
        gridBagCon.insets= new Insets(10, 10, 10, 0);        
        panel.add( new JLabel( selectTxt.toString() ), gridBagCon );
        
        //Label for the combo box
        String[] repositoryLabel = Resource.getResourceMnemonic(Resource.getString("SNAPSHOT_REPOSITORY_LABEL", "(S)napshot Repository:"));
        JLabel ReporLabel = new JLabel(repositoryLabel[0]);
        if (repositoryLabel.length == 2)
            ReporLabel.setDisplayedMnemonic(repositoryLabel[1].charAt(0));
        gridBagCon.anchor = GridBagConstraints.WEST;
        gridBagCon.gridx = 0;
        gridBagCon.gridy++;
        gridBagCon.insets = new Insets(10, 15, 0, 0);
        panel.add(ReporLabel, gridBagCon);
        // Repository candidates come from every logical drive on the same adapter as the base
        // drive.
        LogicalDriveHelper candidateLDHelpers[] = ((AdapterHelper) m_ldHelper.getParent()).getLogicalDrives();
        Vector<LogicalDriveHelper> candidateSnapRepositories = new Vector<LogicalDriveHelper>();
        LogicalDriveHelper currentHelper = null;
        boolean fdeEnabled = m_ldHelper.isEncrypted();
        // A drive qualifies only if its ID differs from the base drive's, it does not have
        // snapshots enabled, it is not flagged not-ready, its SSCD flag is not set and its state
        // is not 0.
        for (int i = 0; i < candidateLDHelpers.length; i++) {
            if ((((SASLogicalDrive) m_ldHelper.getDeviceObject()).getID()) != (((SASLogicalDrive) candidateLDHelpers[i].getDeviceObject())
                    .getID())) {
                currentHelper = candidateLDHelpers[i];// select the associated logical Disk
                if ((((SASLogicalDrive) currentHelper.getDeviceObject()).getInformation().getldConfig().getparams()
                        .getSnapshotEnabled() != 1)
                        && (((SASLogicalDrive) currentHelper.getDeviceObject()).getInformation().getldConfig().getparams()
                                .getNotReady() != 1)
                                && ((((SASLogicalDrive) currentHelper.getDeviceObject()).getInformation().getldConfig()
                                        .getparams().getisSSCD()) != 1)
                                        && ((((SASLogicalDrive) currentHelper.getDeviceObject()).getInformation().getldConfig()
                                                .getparams().getstate()) != 0))
                {
                    // To check if snapshots can be enabled on FDE VD only for FDE VDs
                    if(fdeEnabled)
                    {
                        // For an encrypted base drive only encrypted candidates are kept; for an
                        // unencrypted base drive encryption is not checked.
                        if(candidateLDHelpers[i].isEncrypted())
                            candidateSnapRepositories.add(candidateLDHelpers[i]);
                    }
                    else
                        candidateSnapRepositories.add(candidateLDHelpers[i]);
                }
            }
        }
        // Sort candidates so that we always show the largest available repository, first.
        Collections.sort(candidateSnapRepositories, new RepositorySizeComparator());
        // RepositorySizeComparator puts the candidate with the most available capacity first, so
        // the combo box preselects it and the getAvailableCapacity call below reads that drive.
        snapRepository = new JComboBox(candidateSnapRepositories);
        ReporLabel.setLabelFor(snapRepository);
        gridBagCon.gridy++;
        gridBagCon.insets = new Insets(10, 15, 0, 0);
        panel.add(snapRepository, gridBagCon);
        //available capacity
        availableSize=getAvailableCapacity();
        availableCapacity = new JLabel(
                "Available capacity:"+KernelConstants.getConvertedSize(availableSize));
        gridBagCon.gridy++;
        gridBagCon.insets = new Insets(10, 15, 0, 0);
        panel.add(availableCapacity, gridBagCon);
        
        String[] selectCapacityTxt = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_CAPACITY"));
        JLabel selectCapacity = new JLabel(selectCapacityTxt[0] + ":");
        if (selectCapacityTxt.length == 2)
            selectCapacity.setDisplayedMnemonic(selectCapacityTxt[1].charAt(0));
        
        gridBagCon.anchor = GridBagConstraints.WEST;
        gridBagCon.gridx = 0;
        gridBagCon.gridy++;
        gridBagCon.insets = new Insets(10, 15, 0, 0);
        panel.add(selectCapacity, gridBagCon);
        // The maximum of 100 is replaced below by the available capacity once its unit is known.
        capacitySpinnerModel = new SpinnerNumberModel(1.0, 1.0, 100.0, 1.0);
        capacitySpinner = new JSpinner(capacitySpinnerModel);
        capacitySpinnerModel.setMinimum(1.0);
        gridBagCon.gridy++;
        gridBagCon.insets = new Insets(10, 15, 0, 0);
        panel.add(capacitySpinner, gridBagCon);
        selectCapacity.setLabelFor(capacitySpinner);
        // The unit label shows the same mnemonic as the capacity label.
        if (selectCapacityTxt.length == 2)
            unitLabel.setDisplayedMnemonic(selectCapacityTxt[1].charAt(0));
        gridBagCon.anchor = GridBagConstraints.WEST;
        gridBagCon.gridx = 0;
        gridBagCon.insets = new Insets(10, 70, 0, 0);
        panel.add(unitLabel, gridBagCon);
        // getSizeAndUnit splits the block count into a value and a unit index; an index of 4 (TB
        // in the unit array) or above is converted down to index 3 (GB), so the spinner works in
        // GB at most.
        size=KernelConstants.getSizeAndUnit(availableSize);
        if(size[1]>=4)
        {
            size[1]=3;
            size[0]=KernelConstants.getSizeInSpecifiedUnit(size[0], 4, 3);
        }
        // Setting the value to the maximum preselects the whole available capacity.
        capacitySpinnerModel.setMaximum(size[0]);
        capacitySpinnerModel.setValue(size[0]);
        unitLabel.setText(unit[((int) size[1])]);
        // requiredSize is read back so the icon check and the OK handler start from the spinner's
        // initial value.
        requiredSize=(double)capacitySpinner.getValue();
        // Listener for the combo box
        snapRepository.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                availableSize=getAvailableCapacity();
                availableCapacity.setText(Resource.getString("AVAILABLE_CAPACITY_TEXT", "Available capacity")+" : "+KernelConstants.getConvertedSize(availableSize));
                size=KernelConstants.getSizeAndUnit(availableSize);
                if(size[1]>=4)
                {
                    size[1]=3;
                    size[0]=KernelConstants.getSizeInSpecifiedUnit(size[0], 4, 3);
                }
                capacitySpinnerModel.setMaximum(size[0]);
                capacitySpinnerModel.setValue(size[0]);
                unitLabel.setText(unit[((int) size[1])]);
            }
        });
        
        // Listener for the spinner
        capacitySpinner.addChangeListener(new ChangeListener() {
            // On every value change the repository capacity is re-read, and the indicator switches
            // between the Avail.png and NotAvail.png resources depending on whether availableSize
            // exceeds requiredSize.
            public void stateChanged(ChangeEvent evt) {
                requiredSize=(double)capacitySpinner.getValue();
                availableSize=getAvailableCapacity();
                if(availableSize >requiredSize)
                    capacityIndicationIcon.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Avail.png" ) )));
                else
                    capacityIndicationIcon.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "NotAvail.png" ) )));
            }
        }); 
        
        // Falls back to a text field that is not part of the spinner when the editor is not a
        // NumberEditor, so the key listener below still has a target.
        JFormattedTextField spinnerTextField = new JFormattedTextField();
        JComponent comp = capacitySpinner.getEditor();
        if (comp instanceof JSpinner.NumberEditor) {
            spinnerTextField = ((JSpinner.NumberEditor) comp).getTextField();
        }
        
        spinnerTextField.addKeyListener(new KeyAdapter() {

            // Consumes typed characters other than digits and the decimal point, so they never
            // reach the editor.
            public void keyTyped(KeyEvent e) {
                if (!Character.isDigit(e.getKeyChar()) && (e.getKeyChar() != '.') && (e.getKeyCode() != KeyEvent.VK_BACK_SPACE) && (e.getKeyCode() != KeyEvent.VK_DELETE)) {
                    e.consume();
                }
            }
            // Checks the editor text after each key release and writes any corrected value to both
            // the text field and the spinner so they agree. For example, with size[0] at 50,
            // typing 75 gives 50.0, typing 0.5 gives 1.0, and text such as 1.2.3 that fails to
            // parse reverts to the spinner's current value.
            public void keyReleased(KeyEvent e) {
                JFormattedTextField textf = ((JSpinner.NumberEditor) capacitySpinner.getEditor()).getTextField();
                // An empty field is left alone so the user can clear it before typing a new
                // number.
                if (textf.getText().length() == 0)
                    return;
                Double value;
                try{
                    // Parse the text as a number
                    value = new Double(textf.getText());
                }
                catch (NumberFormatException eexp){
                    // Revert to the last value
                    requiredSize=(double)capacitySpinner.getValue();
                    // Update the text field.
                    textf.setText("" + requiredSize);
                    // Update the spinner
                    capacitySpinner.setValue(requiredSize);
                    return;
                }
                // Keep the value, or clamp it to the valid range
                requiredSize=value.doubleValue();
                if ( value.doubleValue() > size[0]) {
                    // The value exceeds the available size
                    requiredSize=size[0];
                    // Update the editor
                    textf.setText("" + requiredSize);
                    // Update the spinner
                    capacitySpinner.setValue(requiredSize);
                } 
                else if ( value.doubleValue() < 1) {
                    // The value is below the minimum
                    requiredSize=1;
                    // Update the editor
                    textf.setText("" + requiredSize);
                    // Update the spinner
                    capacitySpinner.setValue(requiredSize);
                } 
            }
            
        });

        // Check box for automatic snapshot
        String[] autoSnapshotCheckBoxTxt = Resource.getResourceMnemonic(Resource.getString("AUTO_SNAPSHOT", "(T)ake snapshot on reboot"));            
        autoSnapshotCheckBox = new JCheckBox(autoSnapshotCheckBoxTxt[0]);
        if (autoSnapshotCheckBoxTxt.length == 2)
	        autoSnapshotCheckBox.setMnemonic(autoSnapshotCheckBoxTxt[1].charAt(0));
	        
	        gridBagCon.gridy++;
	        gridBagCon.insets = new Insets(10, 15, 0, 0);
	        panel.add(autoSnapshotCheckBox, gridBagCon);
	        
	        StringBuffer autoSnapshotDescTxt=new StringBuffer();
	        autoSnapshotDescTxt.append( Resource.getString("AUTO_SNAPSHOT_DESC", "<html>Selecting this option will take a snapshot of the VD on boot after every successful shutdown. This feature is mainly intended to" +
	                        "<br>take snapshot of boot VDs to allow restoring the OS on the VD in case of corruption. Before selecting take snapshot on reboot" +
	                        "<br>on the VD, please ensure that you have copied all data to the VD</html>"));
	        
	        gridBagCon.gridy++;
	        gridBagCon.insets= new Insets(0, 10, 10, 10);        
	        panel.add( new JLabel( autoSnapshotDescTxt.toString() ), gridBagCon );
        // capacity availability Indication icon
        gridBagCon.gridy++;
        gridBagCon.insets = new Insets(10, 15, 0, 0);
        // The indicator label is created only after availableSize and requiredSize are set, and it
        // uses the same comparison as the spinner listener.
        if(availableSize >requiredSize)
            capacityIndicationIcon = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Avail.png" ) )), SwingConstants.CENTER);
        else
            capacityIndicationIcon = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "NotAvail.png" ) )), SwingConstants.CENTER);
        gridBagCon.insets = new Insets(10, 170, 0, 0);
        
        //buttons
        JPanel buttonsPanel= new JPanel( new GridLayout( 1, 2, 10, 10 ) );
        String[] okTxt = Resource.getResourceMnemonic( Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
        m_okButton = new JButton( okTxt[0] );       
        getRootPane().setDefaultButton( m_okButton );

        String[] cancelTxt = Resource.getResourceMnemonic( Resource.getString("BUTTON_CLOSE", "Cancel") );
        JButton closeButton = new JButton( cancelTxt[0] );
        
        //add to this button panel
        buttonsPanel.add( m_okButton );
        buttonsPanel.add( closeButton );       
        
        // The button row goes five grid rows further down, below every row placed above.
        gridBagCon.gridy+=5;
        gridBagCon.insets= new Insets(0, 0, 10, 0);
        gridBagCon.anchor= GridBagConstraints.CENTER;
        panel.add( buttonsPanel, gridBagCon );

        //to close the dialog
        closeButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The dialog closes only on a Yes answer in warningDialog; any other answer leaves
                // it open.
                if(warningDialog())
                    dispose();
            }//end of actionPerformed()       
      });
        
        // check if ok button clicked
        m_okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The spinner value is converted to blocks with the unit index chosen during
                // sizing, before any confirmation is shown.
                long reqSize=KernelConstants.getSizeInBlocks(requiredSize,(int)size[1]);
                LogicalDriveHelper selectedSnapRepositoryHelper =(LogicalDriveHelper)snapRepository.getSelectedItem();
                SASLogicalDrive baseLD=(SASLogicalDrive)m_ldHelper.getDeviceObject();
                SASLogicalDrive snapRepLD=(SASLogicalDrive)selectedSnapRepositoryHelper.getDeviceObject();
                // A drive that is already a repository only needs the base-drive confirmation; any
                // other drive gets a longer message saying it will become a repository and its
                // existing data will be lost.
                if(snapRepLD.getInformation().getsnapshotRepository()==1){
                    StringBuffer confirmation=new StringBuffer(Resource.getString("CONFIRM_ENABLE_SNAPSHOT_REP", "<html>Once you enable snapshots on this virtual drive, you cannot change" +
                        "<br>the allocated capacity percentage or the snapshot repository without" +
                        "<br>first disabling snapshots and losing any snapshot data.<br><br>Are you sure you want to enable snapshots on Virtual Drive:"));
                    confirmation.append(baseLD.getID()+" "+baseLD.getName()+" ? </html>");
                    // Declining the confirmation closes the whole dialog rather than returning to
                    // it.
                    if(!CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen, Resource.getString("CONFIRM_ENABLE_SNAPSHOT_TITLE", "Confirm Enable Snapshots"), confirmation.toString()))
                    {
                        dispose();
                        return;
                    }
                }
                else{
                    StringBuffer confirmation=new StringBuffer(Resource.getString("CONFIRM_ENABLE_SNAPSHOT_NON_REP", "<html>Once you enable snapshots on this virtual drive, you cannot change" +
                            "<br>the allocated capacity percentage or the snapshot repository without" +
                            "<br>first disabling snapshots and losing any snapshot data.<br><br>"));
                    confirmation.append(Resource.getString("VIRTUAL_DRIVE_TEXT", "Virtual Drive")+": "+snapRepLD.getID()+" "+snapRepLD.getName()+" ");                    
                    confirmation.append(Resource.getString("CONFIRM_ENABLE_SNAPSHOT_NON_REP_CONT1", "will become a snapshot repository.<br>It should now only be used for storing snapshot-related data. If there" +
                            "<br>is any existing data on"));
                    confirmation.append(" "+Resource.getString("VIRTUAL_DRIVE_TEXT", "Virtual Drive")+": "+snapRepLD.getID()+" "+snapRepLD.getName()+" ");
                    confirmation.append(Resource.getString("CONFIRM_ENABLE_SNAPSHOT_NON_REP_CONT2", "it will be lost.<br><br> Are you sure you want to enable snapshots on")+" " +
                            Resource.getString("VIRTUAL_DRIVE_TEXT", "Virtual Drive")+": "+baseLD.getID()+" "+baseLD.getName()+" ? </html>");
                    if(!CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen, Resource.getString("CONFIRM_ENABLE_SNAPSHOT_TITLE", "Confirm Enable Snapshots"), confirmation.toString()))
                    {
                        dispose();
                        return;
                    }
                }
                boolean takeOnBoot= autoSnapshotCheckBox.isSelected();
                // Drive IDs are narrowed to byte for the call, and takeOnBoot comes from the
                // checkbox.
                baseLD.enableSnapshot(reqSize, (byte)baseLD.getID(),(byte)snapRepLD.getID(), takeOnBoot);
                dispose();
            }
        });
        
        add( panel );
        title=Resource.getString("ENABLE_SNAPSHOT_TITLE", "Enable Snapshots");
        setTitle(title);
        setModal( true );
        setResizable( false );
        pack();
        GUIUtils.centerDialogOnScreen( this );
        // Because the dialog is modal, this call blocks until one of the button handlers disposes
        // the dialog, so the constructor returns only after that.
        setVisible( true );
        
    }
    
    /**
     * Function used to check whether to perform this operation.
     * Displays a confirmation dialog with Yes/No buttons and 
     * returns the status.
     */
    protected boolean warningDialog()
    {
        // createDialog shows the pane modally, so getValue is read only after the user answers;
        // closing the window does not yield YES_OPTION and counts as No.
        String title = Resource.getString("ENABLE_SNAPSHOT_CONFIRMATION_TITLE", "Enable Snapshot - Confirmation");
        JOptionPane warning = new JOptionPane(Resource.getString("CONFIG_CANCEL_MSG"),
                JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_OPTION);
        createDialog(warning, title);
        Object selectedValue = warning.getValue();
        if (selectedValue instanceof Integer && (((Integer) selectedValue).intValue() == JOptionPane.YES_OPTION))
        {
            return true;
        }
        else
        	return false;
    }
    
    /**
     * Function to create and show the dialog for the given option pane.
     */
    private void createDialog(JOptionPane pane, String title)
    {
        // JOptionPane.createDialog returns a modal dialog, so the setVisible call below blocks
        // until the user answers.
        JDialog dialog = pane.createDialog(this, title);
        
        // The icon path is read from a resource string rather than from the classpath.
        Image img = Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16"));
        
        dialog.setIconImage(img);

        dialog.setVisible(true);
    }
    
    /**
     * Returns the capacity available on the selected snapshot repository.
     */
    public long getAvailableCapacity(){
        // Starts from the selected drive's total size and subtracts the OS metadata reserved on a
        // repository. For a drive that is already a repository, it also subtracts the sum of its
        // recoverable holes, converted with unit index 2. If no repository space record is
        // returned, the hole count is 0 and only the metadata is subtracted. For example, a size
        // of 1000 blocks with holes converting to 200 and a metadata constant of 50 gives 750.
        long Hole_size=0;
        long rep_size=0;
        LogicalDriveHelper selectedSnapRepositoryHelper =(LogicalDriveHelper)snapRepository.getSelectedItem();
        if(((SASLogicalDrive)selectedSnapRepositoryHelper.getDeviceObject()).getInformation().getsnapshotRepository()==1){
            MR_LD_SNAPSHOT_REPOSITORY_SPACE repSpace=((SASLogicalDrive)selectedSnapRepositoryHelper.getDeviceObject()).getSnapshotRepositorySpace();
            byte numRecHoles=repSpace==null ? 0 : repSpace.getNumHoles();
            for(byte l=0;l<numRecHoles;l++)
                Hole_size+=repSpace.getRecoverableholeInfo()[l].getHoleSize();
            Hole_size=KernelConstants.getSizeInBlocks(Hole_size,2);            
        }
        rep_size=((SASLogicalDrive)selectedSnapRepositoryHelper.getDeviceObject()).getInformation().getsize()-(Hole_size+StoreLibConstants.OS_METADATA_SIZE_ON_REP);
        return(rep_size);
    }

    /**
     * Returns the capacity available on the given snapshot repository.
     */
    public long getAvailableCapacity(LogicalDriveHelper helper){
        // Same calculation as the no-argument version but for the given drive, so the comparator
        // can measure candidates that are not selected.
        long Hole_size=0;
        long rep_size=0;
        if(((SASLogicalDrive)helper.getDeviceObject()).getInformation().getsnapshotRepository()==1){
            MR_LD_SNAPSHOT_REPOSITORY_SPACE repSpace=((SASLogicalDrive)helper.getDeviceObject()).getSnapshotRepositorySpace();
            byte numRecHoles=repSpace==null ? 0 : repSpace.getNumHoles();
            for(byte l=0;l<numRecHoles;l++)
                Hole_size+=repSpace.getRecoverableholeInfo()[l].getHoleSize();
            Hole_size=KernelConstants.getSizeInBlocks(Hole_size,2);            
        }
        rep_size=((SASLogicalDrive)helper.getDeviceObject()).getInformation().getsize()-(Hole_size+StoreLibConstants.OS_METADATA_SIZE_ON_REP);
        return(rep_size);
    }

    /**
     * Backs the candidate sort in the constructor; each comparison recomputes both drives'
     * available capacity.
     */
    class RepositorySizeComparator implements Comparator {

	/**
	 * Orders logical drive helpers by descending available capacity.
	 *
	 * @param o1 the first object to be compared.
	 * @param o2 the second object to be compared.
	 * @return a positive integer, zero, or a negative integer as the first
	 * argument has less, equal or more available capacity than the second.
	 */
	public int compare(Object o1, Object o2) {
	    // Example: c1 of 100 and c2 of 200 return 1, so the second drive sorts ahead of the first.
	    long c1 = getAvailableCapacity((LogicalDriveHelper) o1);
	    long c2 = getAvailableCapacity((LogicalDriveHelper) o2);
	    if (c1 < c2)
		return 1;
	    else if (c1 > c2)
		return -1;
	    else
		return 0;
	}

    }

}//end of class
