package GUI.venus.configuration.reconfiguration;

import GUI.DrivesSpinUpProgressDialog;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Provide the reconfiguration summary to user and finish once user click finish button.
 */
public class ReconfigurationSummaryPage extends DefaultWizardPage implements HelpInterface
{
    private LogicalDriveHelper m_ldHelper = null;
    private RAIDTransitionUnit m_rtu = null;
    private PhysicalDriveHelper[] m_selPdHelpers = null;
    private int m_iSelectedOpMode = -1;
    
    // The reconfiguration summary panel
    private ReconfigurationSummaryPanel m_summaryPanel = null;
    
    /**
     * Reinitialise the page.
     */
    protected void reinitialise()
    {
        // The panel is built once; later visits only rebuild the summary text when the RTU, mode
        // or selection changed.
        m_isFinishWizardPage = true;
	
        if (m_summaryPanel == null)
        {	
        m_ldHelper = 
            (LogicalDriveHelper) m_hmWizardData.get(ReconfigWizardConstants.LOGICAL_DRIVE_HELPER);

	    // Get the adapter object from the logical drive helper
	    SASAdapter sasAdapter  = (SASAdapter)((AdapterHelper)m_ldHelper.getParent()).getDeviceObject();
	    
	    // Get the adapter product type
	    int adapterType = sasAdapter.getAdapterType();
	    
	    // If adapter is MegaRAID type
	    if( adapterType == 1 )
	    {
	    	// Use the help for MegaRAID
	    	m_strHelpFileName = "MR_INTRODUCTION";
	    }
	    else
	    {
	    	// Use the help for IR/IT
	    	m_strHelpFileName = "IR_INTRODUCTION";	    	
	    }
	    
        // Get the selected mode
        if ( m_hmWizardData.containsKey(ReconfigWizardConstants.SELECTED_MODE) )
        {
        	// The mode is stored in the wizard data as a Byte; another boxed type makes this cast
        	// fail.
        	m_iSelectedOpMode = ((Byte) m_hmWizardData.get(ReconfigWizardConstants.SELECTED_MODE)).intValue();
	        if(m_iSelectedOpMode == 1 || 
	           m_iSelectedOpMode == 2)
	        {
	        	m_selPdHelpers = (PhysicalDriveHelper[]) m_hmWizardData.get(ReconfigWizardConstants.SELECTED_PD_HELPERS);
	        }
        }
	   
        // Get the selected RTU
        m_rtu = (RAIDTransitionUnit) m_hmWizardData.get(ReconfigWizardConstants.SELECTED_RTU);
        
        // Get the reconfiguration summary generator
        ReconfigurationSummaryGenerator rsg = 
            new ReconfigurationSummaryGenerator(m_ldHelper, m_rtu, m_iSelectedOpMode, m_selPdHelpers);
        
        // Get the reconfiguration summary panel
        m_summaryPanel = new ReconfigurationSummaryPanel(m_ldHelper, rsg.getReconigSummary());

        // Register help for this page.
        try
        {
            HelpContext.registerHelp(this);
        }
        catch (HelpException e)
        {
            e.printStackTrace();
        }
        }
        else // panel already created
        {            
            RAIDTransitionUnit tempRtu = (RAIDTransitionUnit) m_hmWizardData.get(ReconfigWizardConstants.SELECTED_RTU);
            // A null RTU in the wizard data throws here on a revisit.
            if (tempRtu.equals(m_rtu))
            {
                if ( m_hmWizardData.containsKey(ReconfigWizardConstants.SELECTED_MODE) )
                {
                    int selMode = (int) ((Byte)m_hmWizardData.get(ReconfigWizardConstants.SELECTED_MODE)).byteValue();
                    if (m_iSelectedOpMode != selMode) 
                    {
                        updatePanel();
                    }
                    else
                    {
                        if( m_iSelectedOpMode == 1 || 
                            m_iSelectedOpMode == 2 )
                        {
                            PhysicalDriveHelper[] tempHelpers = 
                                (PhysicalDriveHelper[]) m_hmWizardData.get(ReconfigWizardConstants.SELECTED_PD_HELPERS);
                            // Arrays compare by reference, so any newly stored selection array
                            // triggers a rebuild even if it holds the same drives.
                            boolean isEqual = m_selPdHelpers.equals(tempHelpers);
                            if (!isEqual)
                            {
                                updatePanel();                            	
                            }
                        }
                    }
                }
            }
            else
            {
                updatePanel();
            }
        }
    }
    
    /**
     * Reinitialise the panel from the wizard data.
     */
    private void updatePanel()
    {
        // Get the selected RTU
        m_rtu = (RAIDTransitionUnit) m_hmWizardData.get(ReconfigWizardConstants.SELECTED_RTU);

        // Get the selected mode
        if ( m_hmWizardData.containsKey(ReconfigWizardConstants.SELECTED_MODE) )
        {
        	m_iSelectedOpMode = ((Byte) m_hmWizardData.get(ReconfigWizardConstants.SELECTED_MODE)).intValue();
	        if(m_iSelectedOpMode == 1 || 
               m_iSelectedOpMode == 2)
	        {
	            // Check if any physical drives selected
	            if( m_hmWizardData.containsKey(ReconfigWizardConstants.SELECTED_PD_HELPERS))
	            {
	            	m_selPdHelpers = 
	            		(PhysicalDriveHelper[]) m_hmWizardData.get(ReconfigWizardConstants.SELECTED_PD_HELPERS);
	            	
	            	// If no physical drives selected then change the mode to current mode
	            	if(m_selPdHelpers == null || m_selPdHelpers.length == 0)
	            	{
	            		// An empty or missing selection falls back to mode 0 so the summary shows
	            		// the unchanged drive group.
	            		m_iSelectedOpMode = 0;	
	            	}
            	
	            }
	        }
        }

        // Get the reconfiguration summary generator
        ReconfigurationSummaryGenerator rsg = 
            new ReconfigurationSummaryGenerator(m_ldHelper, m_rtu, m_iSelectedOpMode, m_selPdHelpers);
        
        // Update the reconfiguration summary.
        m_summaryPanel.setReconSummary(rsg.getReconigSummary());
    }

    /**
     * Return the content panel of this wizard page.
     * 
     * @return JPanel containing the content of this wizard page.
     */
    public JPanel getContentPanel()
    {
        return m_summaryPanel;
    }

    /**
     * Return the id of this wizard page.
     * 
     * @return String containing the page id of this wizard page.
     */
    public String getPageID()
    {
        return ReconfigWizardConstants.RECONFIG_SUMMARY_PAGE;
    }
    
    /**
     * Get the title of this wizard page.
     * 
     * @return String containing the title of this wizard page.
     */
    public String getTitle()
    {
        return Resource.getString("RECONFIG_SUMMARY_PAGE_TITLE");
    }

    
    /**
     * Action performed when the finish button is clicked.
     * 
     * This will reconfigure the drive group with the parameters.
     */
    public void onNext()
    {
        // Now prompt with confirmation dialog
        Toolkit tk = Toolkit.getDefaultToolkit();
        Image dialogImage = tk
                .getImage(Resource
                        .getString("LSI_PROGRAM_ICON_16"));

        JOptionPane optionPane = new JOptionPane(Resource
                .getString("MODIFY_DG_CONFIRM_MSG"),
                JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = optionPane.createDialog(this, Resource
                .getString("MODIFY_DG_CONFIRM_TITLE"));
        dialog.setIconImage(dialogImage);
        dialog.setVisible(true);
        Object obj = optionPane.getValue();

        // Closing the dialog without choosing leaves a non-Integer value, which is treated the
        // same as No.
        if (obj instanceof Integer)
        {
            Integer val = (Integer) obj;
            // Check for yes option
            if (val.intValue() != JOptionPane.YES_OPTION)
                return;
        }
        else
            return;

        // Drives that have to be spun up before the reconfiguration
        List spinUpPDRefList = new ArrayList();

        MR_RECON mrRecon = new MR_RECON();
        SASLogicalDrive sasLD = (SASLogicalDrive)m_ldHelper.getDeviceObject();
        
        mrRecon.setldRef(sasLD.getInformation().getldConfig().getproperties().getldRef());

        // set the target RAID level
        if(m_rtu.getTargetPRLevel() == 17)
        {
            // Level 17 is sent to the controller as RAID 1, matching how the summary shows it.
            mrRecon.setnewRaidLevel((byte)1);
        }
        else
        {
            mrRecon.setnewRaidLevel((byte)m_rtu.getTargetPRLevel());
        }
        if(m_iSelectedOpMode == 1 && m_selPdHelpers.length > 0)
        {
            // The reference array has a fixed length of 32; selecting more than 32 drives
            // overflows it.
            MR_PD_REF[] pdRefs = new MR_PD_REF[32];

            // Add all the new physical drives to the drive group
            for (byte i=0; i < m_selPdHelpers.length; ++i)
            {
                SASPhysicalDrive task = (SASPhysicalDrive) m_selPdHelpers[i].getDeviceObject();
                pdRefs[i] = task.getInformation().getref();

                // Drives marked for removal or in power state 1 are collected so they can be spun
                // up before the operation starts.
                if(task.getInformation().getdisabledForRemoval() == 1 || task.getInformation().getPowerState() == 1)
                {
                    // If it is spun down add it into array and pass the
                    // array to spin up dialog
                    spinUpPDRefList.add(task);
                }
            }

            mrRecon.setnewPd(pdRefs);
            mrRecon.setnewPdCount((byte) m_selPdHelpers.length);
            mrRecon.setoperation((byte) 1);        	
        }
        else if(m_iSelectedOpMode == 2 && m_selPdHelpers.length > 0)
        {
            mrRecon.setoperation((byte) 2);

            // Deleting the selected PDs
            MR_PD_REF[] pdRefs = new MR_PD_REF[32];

            for (byte i=0; i < m_selPdHelpers.length; ++i)
            {
                // In delete mode the references come from the helpers directly and no spin up
                // check is made.
                pdRefs[i] = m_selPdHelpers[i].getInformation().getref();
            }

            mrRecon.setnewPdCount((byte) m_selPdHelpers.length);
            mrRecon.setnewPd(pdRefs);
        }
        else
        {
            mrRecon.setnewPdCount((byte) 0);
            mrRecon.setnewPd(new MR_PD_REF[32]);
            // With no drive change, an empty 32 slot reference array and operation 0 request only
            // the RAID level change.
            mrRecon.setoperation((byte) 0);
        }

        // Check for power mode support and spun down drives.
        if (((SASAdapter) ((AdapterHelper) m_ldHelper.getParent()).getDeviceObject()).getInformation()
                .getpdOperations_MR_CTRL_INFO().isPowerStateForConfig()
                && spinUpPDRefList.size() > 0)
        {
            SASAdapter adapter = (SASAdapter) ((AdapterHelper) m_ldHelper
                    .getParent()).getDeviceObject();
            DrivesSpinUpProgressDialog spinUpDlg = new DrivesSpinUpProgressDialog(
                    adapter, spinUpPDRefList);
        }

        // Prepare the details and start the reconfiguration operation.
        OperationDetails opDetails = new OperationDetails(12, mrRecon);
        // The reconfiguration is issued as operation 12 before the wizard advances.
        m_ldHelper.issueOperation(opDetails);
        super.onNext();
    }

    
    /**
     * Returns the help page for this help interface.
     *
     * @return The help page to be shown
     */
    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName(m_strHelpFileName);
    }
}
