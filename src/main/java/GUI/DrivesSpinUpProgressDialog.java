package GUI;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.LibraryAPI.StoreLib.MR_PD_DEVICEID_LIST;
import RalviNex.LibraryAPI.StoreLib.SL_DCMD_INPUT_T;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Modal dialog that shows the progress of spinning up physical drives.
 */
public class DrivesSpinUpProgressDialog extends JDialog
                                        implements PropertyChangeListener {

    /**
     * Defines the JProgressBar used in this dialog.
     */
    private JProgressBar m_progressBar = null;
    
    /**
     * Defines the JLabel used to display the percentage completion of 
     * the spin up of physical drives.
     */
    private JLabel m_lblPercentComplete = null;
    
    /**
     * Defines an instance of the <code>SpinUpDrivesTask</code> class.
     */
    private SpinUpDrivesTask m_spinUpTask = null;
    
    /**
     * Defines the number of disk drives to be spin up.
     */
    private int m_iNumDrives = 0;
    
    /**
     * Constructor
     */
    public DrivesSpinUpProgressDialog(SASAdapter sasAdapter, List listDrives) {
        // Initialize spinning up drives task        
        // Make a MR_PD_DEVICEID_LIST object
        MR_PD_DEVICEID_LIST mrPdDevIdList = new MR_PD_DEVICEID_LIST();
        
        // Set the size
        int iNumDrives = listDrives.size();
        mrPdDevIdList.setSize(10 + 2 * iNumDrives);
        
        // Set the number of elements in the array
        mrPdDevIdList.setCount(iNumDrives);
        
        // Set the elements in the deviceIds field of the MR_PD_DEVICEID_LIST
        short[] driveArray = new short[iNumDrives];
        for (int i = 0; i < iNumDrives; i++) {
            SASPhysicalDrive drive = (SASPhysicalDrive)listDrives.get(i);
            driveArray[i] = drive.getDeviceId();
        }
        mrPdDevIdList.setDeviceIds(driveArray);
        
        // Initialize SpinUpDrivesTask
        m_spinUpTask = new SpinUpDrivesTask(sasAdapter, mrPdDevIdList);
        // Add 'this' as a property change listener to detect progress changes
        m_spinUpTask.addPropertyChangeListener(this);
        
        buildUI();
    }
    
    /**
     * Builds the visual look of this dialog.
     */
    public void buildUI() {
        // Create the content panel
        JPanel contentPanel = new JPanel(new GridBagLayout());
        
        // Create a GridBagConstraints object
        GridBagConstraints gbc = new GridBagConstraints();
        
        // Create the JProgressBar
        m_progressBar = new JProgressBar(0, 100);
        m_progressBar.setValue(5);
        m_progressBar.setIndeterminate(true);
        m_progressBar.setStringPainted(false);
        
        // Create the JLabel
        m_lblPercentComplete = new JLabel();        
        m_lblPercentComplete.setText(
                Resource.getString("LABEL_SPINNING_UP_DRIVES") + " " +
                0 + "%" +
                Resource.getString("LABEL_COMPLETE") + " ");
        
        // Add the JProgressBar to the content panel
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(20, 20, 20, 20);
        gbc.fill = GridBagConstraints.BOTH;        
        contentPanel.add(m_progressBar, gbc);
        
        // Add the JLabel to the content panel
        gbc.gridy = 1;
        contentPanel.add(m_lblPercentComplete, gbc);
        
        // Add the content panel to this dialog
        getContentPane().add(contentPanel);      
        
        m_spinUpTask.execute(); // start spinning up drives
        setTitle(Resource.getString("TITLE_DRIVES_SPIN_UP_PROGRESS"));
        setModal(true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setModal(true);
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                Resource.getString("LSI_PROGRAM_ICON_16")));
        pack();
        GUIUtils.centerDialogOnScreen(this);
        setVisible(true);
    }

    
    public static void main(String[] args) {
    }

    //----------------------------------------
    //  EVENT HANDLERS
    //----------------------------------------
    /**
     * Invoked when this dialog detects a property change for an object.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        if ("progress" == pce.getPropertyName()) {
            m_progressBar.setIndeterminate(false);
            int progress = (Integer) pce.getNewValue();
            m_progressBar.setValue(progress);
            m_lblPercentComplete.setText(
                Resource.getString("LABEL_SPINNING_UP_DRIVES") + " " + 
                m_spinUpTask.getProgress() + "%" + " " +
                Resource.getString("LABEL_COMPLETE"));
            if (m_spinUpTask.getProgress() == 100) {
                // Hide this Dialog and dispose of it's resources
                setVisible(false);
                dispose();
            }
        }
    }
    //----------------------------------------

    //----------------------------------------
    //  INNER CLASSES
    //----------------------------------------
    /**
     * Defines a <code>SwingWorker</code> thread that will spin up the 
     * specified drives.
     * The progress made, in terms of % completion, is reported through
     * the worker's progress property.
     */
    class SpinUpDrivesTask extends SwingWorker {
        /**
         * Defines a <code>SASAdapter</code> object.
         */
        private SASAdapter m_sasAdapter = null;
        
        /**
         * Defines a <code>MR_PD_DEVICEID_LIST</code> object.
         */
        private MR_PD_DEVICEID_LIST m_mrPdDeviceIdList = null;
        
        /**
         * Defines an int representing the progress of the spin up
         * in percent.
         */
        private int m_progress = 0;       

        /**
         * Constructor
         */
        public SpinUpDrivesTask(SASAdapter sasAdapter, 
                MR_PD_DEVICEID_LIST mrPdDeviceIdList) {
            m_sasAdapter = sasAdapter;
            m_mrPdDeviceIdList = mrPdDeviceIdList;
        }

        @Override
        protected Object doInBackground() throws Exception {
            setProgress(m_progress);
            while (m_progress < 100) {
                Thread.sleep(2000);

                SL_DCMD_INPUT_T dcmdInput = new SL_DCMD_INPUT_T(new byte[SL_DCMD_INPUT_T.HEADER_SIZE], 0);
                dcmdInput.setopCode(MR_DCMD.MR_DCMD_PD_POWER_STATE_SET);
                dcmdInput.setflags('\u0003');
                int[] mbox = new int[3];
                mbox[0] = 0;
                dcmdInput.setmbox(mbox);
                dcmdInput.setpData(m_mrPdDeviceIdList.getByteArray());

                byte[] dcmdMessage = dcmdInput.getByteArray();

                try {
                    m_sasAdapter.dcmdPassthruOperation(dcmdMessage);
                    // command message succeeded, all drives were spun up
                    m_progress = 100;
                } catch (VKOperationFailedException opFailException) {
                    // error code 85: the batch command is still in progress
                    if (opFailException.GetErrorCode() == 85) {
                        m_progress = computeProgress(new MR_PD_DEVICEID_LIST(dcmdMessage, SL_DCMD_INPUT_T.HEADER_SIZE));
                    } else {
                        throw opFailException;
                    }
                }
                setProgress(m_progress);
            }
            return null;
        }

        @Override
        protected void done() {
            super.done();
            try {
                get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hide this Dialog and dispose of it's resources
            DrivesSpinUpProgressDialog.this.setVisible(false);
            DrivesSpinUpProgressDialog.this.dispose();
        }        

        /**
         * Returns an integer value that indicates the percentage of disk
         * drives spun up based on the MR_PD_DEVICEID_LIST object.
         * @param dcmdResponse A MR_PD_DEVICEID_LIST object.
         * @return An integer value representing the progress completed
         */
        private int computeProgress(MR_PD_DEVICEID_LIST dcmdResponse) {
            int iInitialCount = m_mrPdDeviceIdList.getCount();
            int iNewCount = dcmdResponse.getCount();

            System.out.println("initialCount: " + iInitialCount +
                    ", newCount: " + iNewCount);

            int progress = 100 * iNewCount / iInitialCount;
            System.out.println("progress: " + progress);
            return progress;
        }
    }
    //----------------------------------------
}
