/*
 * Final page of the create-virtual-drive wizard: it shows a text summary of the pending
 * configuration, applies it when the user proceeds, and can start the wizard again. reinitialise
 * reads the selected mode from the shared m_hmWizardData. In simple mode it builds a simple
 * engine, either from new drive group parameters or from an existing hole; in advanced mode it
 * takes the engine stored in the map. onNext uses whichever engine that call prepared, so
 * reinitialise must run first. After a successful write the user may restart the wizard, and
 * CreateVDAgainAction rebuilds the pages and transitions from the adapter's current drives.
 */
package GUI.venus.configuration;

import GUI.DrivesSpinUpProgressDialog;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.AdvanceConfigSummaryGenerator;
import GUI.venus.configuration.advanced.DriveGroup;
import GUI.venus.configuration.advanced.DriveGroupCreationPage;
import GUI.venus.configuration.advanced.VirtualDiskCreationPage;
import GUI.venus.configuration.simple.SimpleConfigEngine;
import GUI.venus.configuration.simple.SimpleConfigParams;
import GUI.venus.configuration.simple.SimpleConfigSummaryGenerator;
import GUI.venus.configuration.simple.VirtualDriveSettingsPage;
import GUI.venus.wizard.DefaultWizardPage;
import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.ConfigurationHelpers.ArrayHoleData;
import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ConfigurationSummaryPage extends DefaultWizardPage implements HelpInterface
{
	private AdapterHelper m_adapterHelper 				= null;
	private SimpleConfigParams m_simpleParams 			= null;
	private ConfigurationSummaryPanel m_summaryPanel 	= null;
     	private AdvanceConfigEngine m_engine 				= null;
	private SimpleConfigEngine m_objSimpleConfigEngine  = null;
        /**
         * Existing hole used for a simple configuration; set only when no new drive group
         * parameters are in the wizard data.
         */
        ArrayHoleData m_objArrayHoleData                = null;
	/**
	 * Set by reinitialise; it decides which engine onNext fires.
	 */
	private boolean m_isSimple 							= false;
	
	public ConfigurationSummaryPage()
	{
		super();
		// Marks this page as the wizard's finish page through the inherited flag.
		m_isFinishWizardPage = true;
	}

      protected void reinitialise()
      {
            String strSummary = null;

            // equals is called on the stored value, so a missing SELECTED_MODE entry throws
            // NullPointerException.
            m_isSimple = (m_hmWizardData.get(CreateVDWizardConstants.SELECTED_MODE).equals(CreateVDWizardConstants.MODE_SIMPLE));
            m_adapterHelper = (AdapterHelper)m_hmWizardData.get(CreateVDWizardConstants.ADAPTER_HELPER);
            if (m_isSimple)
            {
                  m_simpleParams = (SimpleConfigParams)m_hmWizardData.get(CreateVDWizardConstants.DRIVE_GROUP_DATA);
                  // DRIVE_GROUP_DATA present means a new drive group; otherwise the summary
                  // describes the hole stored under ARRAYDATA_FOR_SIMPLE_CONFIG.
                  if (m_simpleParams != null)
                  {
                  	m_objSimpleConfigEngine = new SimpleConfigEngine(m_adapterHelper);
                  	m_objSimpleConfigEngine.setSimpleConfigParams(m_simpleParams);
                        SimpleConfigSummaryGenerator simpleConfigSummaryGenerator = new SimpleConfigSummaryGenerator(m_simpleParams);
                        strSummary = simpleConfigSummaryGenerator.getSummaryForNewDriveGroup();
                  }
                  else
                  {
                      m_objArrayHoleData = (ArrayHoleData)m_hmWizardData.get(CreateVDWizardConstants.ARRAYDATA_FOR_SIMPLE_CONFIG);
                      m_objSimpleConfigEngine = new SimpleConfigEngine(m_adapterHelper, m_objArrayHoleData);
                      SimpleConfigSummaryGenerator simpleConfigSummaryGenerator = new SimpleConfigSummaryGenerator(m_objSimpleConfigEngine);
                      strSummary = simpleConfigSummaryGenerator.getSummaryForExistingDriveGroup();
                  }
                  // Adapter type 1 selects the MR help topic, and any other type selects the IR
                  // topic; the same rule applies in the advanced branch.
                  if(((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 1){
                      m_strHelpFileName = "MR_CREATING_A_VIRTUAL_DRIVE_USING_SIMPLE_CONFIGURATION";
                  }
                  else{
                	  m_strHelpFileName = "IR_CREATING_A_VIRTUAL_DRIVE_USING_SIMPLE_CONFIGURATION";
                  }
            }
            else // Advance configuration
            {
                  m_engine = (AdvanceConfigEngine)m_hmWizardData.get(CreateVDWizardConstants.ADVANCE_CONFIG_ENGINE);
                  AdvanceConfigSummaryGenerator advanceConfigSummaryGenerator = new AdvanceConfigSummaryGenerator(m_engine);
                  strSummary = advanceConfigSummaryGenerator.getConfigSummaryText();
                  if(((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
                	  m_strHelpFileName = "MR_CREATING_A_VIRTUAL_DRIVE_USING_ADVANCED_CONFIGURATION";
                  else
                	  m_strHelpFileName = "IR_CREATING_A_VIRTUAL_DRIVE_USING_ADVANCED_CONFIGURATION";
            }
            // The panel is built on the first visit only; later visits just replace its text, so
            // getContentPanel keeps returning the same panel.
            if (m_summaryPanel == null)
                  m_summaryPanel = new ConfigurationSummaryPanel(strSummary);
            else
                  m_summaryPanel.setSummaryText(strSummary);
            
            // A failed help registration is printed, and the page still shows.
            try
            {
            	HelpContext.registerHelp(this);
            }
            catch (HelpException he)
            {
            	he.printStackTrace();
            }
      }

	public JPanel getContentPanel()
	{
		return m_summaryPanel;
	}

	public String getPageID()
	{
		return "ConfigurationSummaryPage";
	}

	public String getTitle()
	{
		return Resource.getString("CREATE_VD_CONFIG_SUMMARY_TITLE");
	}

	/**
	 * Applies the configuration, shows a modal result dialog and ends the wizard, on success and
	 * on failure alike; after a success it asks whether to create another virtual drive.
	 */
	public void onNext()
	{
		// The icon is loaded here so that both the result dialog and the error dialog carry it.
		Toolkit tkit = Toolkit.getDefaultToolkit();
		Image imgVenusFrameIcon = tkit.getImage(Resource.getString("LSI_PROGRAM_ICON_16"));
		String strTitle = null;
		JOptionPane jop = null;
		JDialog jdlg = null;
                // Set only in the catch blocks; it decides whether the user is offered another
                // virtual drive.
                boolean error = false;
		if (m_isSimple)
		{
			String summary = null;
			try
			{
				// The text that fireConfigCommand returns becomes the success message.
				summary = m_objSimpleConfigEngine.fireConfigCommand();
				jop = new JOptionPane(summary, JOptionPane.INFORMATION_MESSAGE);
				strTitle = Resource.getString("CONFIG_SUCCESS_TITLE");
			}
			catch(VKOperationFailedException vkofe)
			{
				// The error code is shown in hex; for example code 255 appears as "ff".
				jop = new JOptionPane("Cannot create configuration: " + Integer.toHexString(vkofe.GetErrorCode()),  JOptionPane.ERROR_MESSAGE);
				strTitle = Resource.getString("CONFIG_FAILED_TITLE");
				vkofe.printStackTrace();
                                error = true;
			}
			catch(Exception e)
			{
				jop = new JOptionPane("Cannot create configuration: " + e.getMessage(),  JOptionPane.ERROR_MESSAGE);
				strTitle = Resource.getString("CONFIG_FAILED_TITLE");
				e.printStackTrace();
                                error = true;
			}
		}
		else // Persist the configuration
		{
			try
			{
                                // When the controller info asks for a power state during
                                // configuration, any drives the engine reports in power-save mode
                                // go to DrivesSpinUpProgressDialog before writeConfiguration runs.
                                if (((SASAdapter)m_adapterHelper.getDeviceObject()).getInformation().getpdOperations_MR_CTRL_INFO().isPowerStateForConfig())
                                {
                                        List spinUpPD =  m_engine.getPhysicalDrivesInPowerSaveMode();
                                        // An empty list skips the dialog.
                                        if (spinUpPD.size() > 0)
                                                new DrivesSpinUpProgressDialog((SASAdapter)m_adapterHelper.getDeviceObject(), spinUpPD);
                                }
				m_engine.writeConfiguration();
				jop = new JOptionPane(Resource.getString("CONFIG_SUCCESS_MSG"), JOptionPane.INFORMATION_MESSAGE);
				strTitle = Resource.getString("CONFIG_SUCCESS_TITLE");
			}
			catch(VKOperationFailedException vkofe)
			{
				jop = new JOptionPane("Cannot create configuration: " + Integer.toHexString(vkofe.GetErrorCode()), JOptionPane.ERROR_MESSAGE);
				strTitle = Resource.getString("CONFIG_FAILED_TITLE");
				vkofe.printStackTrace();
                                error = true;
			}
			catch(Exception e)
			{
				jop = new JOptionPane("Cannot create configuration: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
				strTitle = Resource.getString("CONFIG_FAILED_TITLE");
				e.printStackTrace();
                                error = true;
			}
		}
                // The message and title were set in the catch blocks; only a success offers to
                // create another virtual drive in the mode just used.
                if (error)
                {
                        // JOptionPane.createDialog gives a modal dialog, so setVisible blocks
                        // until the user closes it; only then is the page disposed and the wizard
                        // ended.
                        jdlg = jop.createDialog(strTitle);
                        jdlg.setIconImage(imgVenusFrameIcon);
                	jdlg.setVisible(true);
                	dispose();
                	super.onNext(); // Terminate the wizard on error also 
                }
                else
                {
                	jdlg = jop.createDialog(strTitle);
                	jdlg.setIconImage(imgVenusFrameIcon);
                	jdlg.setVisible(true);
                	dispose();
                	super.onNext();
                	// Asked after the wizard has closed; Yes schedules CreateVDAgainAction with
                	// the mode just used on the event dispatch thread through invokeLater.
                	if (JOptionPane.showConfirmDialog(null, Resource.getString("CONFIG_CREATE_ANOTHER_VD_MSG", "Do you want to create another virtual drive?"),
                			strTitle, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                		SwingUtilities.invokeLater(new CreateVDAgainAction(m_adapterHelper, (String)m_hmWizardData.get(CreateVDWizardConstants.SELECTED_MODE)));
                }
	}

	/**
	 * Returns the help topic chosen in reinitialise; before that call the name is whatever the
	 * base class holds.
	 */
	public String getHelpPage() 
	{
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}        

	/**
	 * Builds and launches a fresh wizard with new wizard data, choosing simple or advanced pages
	 * from the requested mode and the adapter's current drives.
	 */
	class CreateVDAgainAction implements Runnable
	{
            private AdapterHelper m_adapterHelp = null;
            private String m_strSelectedMode = null;

			public CreateVDAgainAction(AdapterHelper ah, String strSelectedMode)
			{
				m_adapterHelp = ah;
                                m_strSelectedMode = strSelectedMode;
			}
	
			/**
			 * Every exception is caught and printed, so a failure leaves no wizard on screen and
			 * reaches no caller.
			 */
			public void run()
			{
                              try
                              {
                                        boolean isSimpleAllowed = false;
                                        boolean isSpanDepth1 = false;
                                        boolean isDrvGrpPresent = false;
					WizardController wizController = new WizardController();
					HashMap wizardData = wizController.getWizardData();
					wizardData.put(CreateVDWizardConstants.ADAPTER_HELPER, m_adapterHelp); 
					wizardData.put("WarningDialogTitle", Resource.getString("CONFIG_CONFIRMATION_TITLE"));
                                        AdvanceConfigEngine advanceConfigEngine = new AdvanceConfigEngine(m_adapterHelp);

                                        // Simple is allowed when unconfigured hdds present.
					PhysicalDriveHelper[] unconfiguredPDs = m_adapterHelp.getUnconfiguredPhysicalDrives();

                                        // A null or empty result alone leaves simple mode
                                        // disallowed; the hole check below can still allow it.
                                        if (unconfiguredPDs != null && unconfiguredPDs.length > 0)                                   
                                                isSimpleAllowed = true;

                                        // Also simple is allowed if we have hole and span depth is 1. And in the case providing a option to 
	                                // user to choose from.
	                                if(!advanceConfigEngine.getArraysWithFreeSpaceRemaining().isEmpty())
                                        {
	                                        // Drive groups are checked only when some array still
	                                        // has free space. The first group with span depth 1
	                                        // allows simple mode and ends the loop.
	                                        List drvGrpList =  advanceConfigEngine.getExistingDriveGroups();
                                                if(drvGrpList != null && !drvGrpList.isEmpty())
                                                {
                                                        isDrvGrpPresent = true;
                                		        Iterator i =  drvGrpList.iterator();
	                                		while(i.hasNext()) 
				                        {
		        	                                int spanDepth = ((DriveGroup)i.next()).getSpanDepth();
                	                	        	if (spanDepth == 1)
							{
                                                                isSimpleAllowed = true;     
                                                                isSpanDepth1 = true;
				                                break;
							}
		                	                }
                                                }
                                        }
                                        // Simple mode runs only when it is both requested and
                                        // allowed. Example: "Simple" requested, with no
                                        // unconfigured drives and no span-depth-1 group, launches
                                        // the advanced wizard instead.
                                        if (m_strSelectedMode.equals(CreateVDWizardConstants.MODE_SIMPLE) && isSimpleAllowed)
                                        {
						SimpleConfigEngine simpleEngine = new SimpleConfigEngine(m_adapterHelp);
						wizardData.put(CreateVDWizardConstants.SIMPLE_CONFIG_ENGINE, simpleEngine);
						wizardData.put(CreateVDWizardConstants.SELECTED_MODE, CreateVDWizardConstants.MODE_SIMPLE);
						wizController.addPage(DriveGroupSelectionPage.class.getName(), CreateVDWizardConstants.DRIVE_GROUP_PAGE);
						wizController.addPage(VirtualDriveSettingsPage.class.getName(), CreateVDWizardConstants.SIMPLE_VD_SETTINGS_PAGE);
						wizController.addPage(ConfigurationSummaryPage.class.getName(), CreateVDWizardConstants.SUMMARY_PAGE);

                        	                // The drive group page comes first only when a
                        	                // span-depth-1 group exists, so the user can pick its
                        	                // hole; otherwise the wizard opens on the settings
                        	                // page.
                        	                if (isSpanDepth1)
		                                        wizController.setFirstPage(CreateVDWizardConstants.DRIVE_GROUP_PAGE);
		                                else
						        wizController.setFirstPage(CreateVDWizardConstants.SIMPLE_VD_SETTINGS_PAGE);
                                                // Branch index 0 from the drive group page goes
                                                // straight to the summary, and index 1 goes to the
                                                // simple settings page.
                                                wizController.addPageTransition(CreateVDWizardConstants.DRIVE_GROUP_PAGE, 0, CreateVDWizardConstants.SUMMARY_PAGE);
                                                wizController.addPageTransition(CreateVDWizardConstants.DRIVE_GROUP_PAGE, 1, CreateVDWizardConstants.SIMPLE_VD_SETTINGS_PAGE); 
						wizController.addPageTransition(CreateVDWizardConstants.SIMPLE_VD_SETTINGS_PAGE, 0, CreateVDWizardConstants.SUMMARY_PAGE); 
                                        	wizController.launchWizard();  
                                   }
                                   else // Advance config wizard
                                   {
					// The advanced path reuses the engine built above for the drive checks.
					wizardData.put(CreateVDWizardConstants.SELECTED_MODE,CreateVDWizardConstants.MODE_ADVANCED);
					wizardData.put(CreateVDWizardConstants.ADVANCE_CONFIG_ENGINE, advanceConfigEngine);
					wizController.addPage(DriveGroupSelectionPage.class.getName(), CreateVDWizardConstants.DRIVE_GROUP_PAGE);
					wizController.addPage(DriveGroupCreationPage.class.getName(), CreateVDWizardConstants.ADVANCE_DG_CREATION_PAGE);
					wizController.addPage(VirtualDiskCreationPage.class.getName(), CreateVDWizardConstants.ADVANCE_VD_CREATION_PAGE);
					wizController.addPage(ConfigurationSummaryPage.class.getName(), CreateVDWizardConstants.SUMMARY_PAGE);
                                               // isDrvGrpPresent is set only when some array has
                                               // free space and drive groups exist; otherwise the
                                               // wizard opens on drive group creation.
                                               if (isDrvGrpPresent)
		                                        wizController.setFirstPage(CreateVDWizardConstants.DRIVE_GROUP_PAGE);
		                                else
						        wizController.setFirstPage(CreateVDWizardConstants.ADVANCE_DG_CREATION_PAGE);
					// Branch indexes 2 and 3 from the drive group page lead to virtual disk
					// creation and drive group creation; both paths then reach the summary.
					wizController.addPageTransition(CreateVDWizardConstants.DRIVE_GROUP_PAGE, 2, CreateVDWizardConstants.ADVANCE_VD_CREATION_PAGE); 
					wizController.addPageTransition(CreateVDWizardConstants.DRIVE_GROUP_PAGE, 3, CreateVDWizardConstants.ADVANCE_DG_CREATION_PAGE); 
					wizController.addPageTransition(CreateVDWizardConstants.ADVANCE_DG_CREATION_PAGE, 0, CreateVDWizardConstants.ADVANCE_VD_CREATION_PAGE); 
					wizController.addPageTransition(CreateVDWizardConstants.ADVANCE_VD_CREATION_PAGE, 0, CreateVDWizardConstants.SUMMARY_PAGE); 
                                        	wizController.launchWizard();  
					}
                              }
                              catch(WizardNavigationException wne)
                              {
                                    wne.printStackTrace();
                              }
                              catch(Exception e)
                              {
                                    e.printStackTrace();
                              }
			}
	}
}
