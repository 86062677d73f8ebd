package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This panel shows the final summary of configuration. After this the 
 * configuration is finalised/written to device
 */
public class SSCConfigurationSummaryPage extends DefaultWizardPage implements HelpInterface
{
	private AdapterHelper					m_adapterHelper = null;
	private SSCConfigurationSummaryPanel	m_summaryPanel = null;
	private AdvanceConfigEngine				m_engine = null;

	public SSCConfigurationSummaryPage()
	{
		super();
		// Marks this page as the one that finishes the wizard.
		m_isFinishWizardPage = true;
	}

	/*
	 * Reinitialise the summary panel. This is called when a page is next page is loaded in wizard
	 */
	@Override
	protected void reinitialise()
	{
		String summaryText = null;
		// get the adapter helper from wizard data	
		m_adapterHelper = (AdapterHelper)m_hmWizardData.get("AdapterHelper");
		// The help file name depends on the adapter type.
		if( ((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 1)
		{
			// Adapter type 1 uses the MR help topic. Every other type uses IR.
			m_strHelpFileName = "MR_INTRODUCTION";
		}
		else
		{
			m_strHelpFileName = "IR_INTRODUCTION";
		}
		m_engine = (AdvanceConfigEngine)m_hmWizardData.get("AdvanceConfigEngine");

		// The summary is rebuilt on every visit, so groups changed after going back appear in it.
		SSCConfigSummaryGenerator gen = new SSCConfigSummaryGenerator(m_engine);

		// get the text to be displayed on summary page from 
		// the advance configuration engine object storing 
		// the array config in user input from advance 
		// configuration
		summaryText = gen.getConfigSummaryText();
		
		// displays the summary text
		if(m_summaryPanel == null)
		{
			// The panel is built once and then reused. Later visits only replace its text.
			m_summaryPanel = new SSCConfigurationSummaryPanel(summaryText);
		}
		else
		{
			m_summaryPanel.setSummaryText(summaryText);	
		}

		try {
			// register this class with the HelpConext class to handle the Help Context
			HelpContext.registerHelp(this);
		} catch (HelpException ex) {
			ex.printStackTrace();
		}
	}


	/*
	 *@see GUI.venus.wizard.DefaultWizardPage#getContentPanel()
	 */
	@Override
	public JPanel getContentPanel()
	{
		return m_summaryPanel;
	}

	/*
	 * @see GUI.venus.wizard.DefaultWizardPage#getPageID()
	 */
	@Override
	public String getPageID()
	{
		return "SSCConfigurationSummaryPage";
	}

	/*
	 * @see GUI.venus.wizard.DefaultWizardPage#getTitle()
	 */
	@Override
	public String getTitle()
	{
		return Resource.getString("SSC_CREATE_VD_CONFIG_SUMMARY_TITLE", "Create Super Sized Cache - Summary");
	}

	/*
	 * @see GUI.venus.wizard.DefaultWizardPage#onNext()
	 */
	@Override
	public void onNext()
	{
		Image iconImage = Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16"));
		JOptionPane msgOptionPane = null;
		String msgDialogTitle = null;
		boolean isShowErrorDialog = false;
		JDialog dlgSucceess;
		
		try {
			// This writes the configuration. The dialog message and title depend on whether it
			// throws.
			m_engine.writeConfiguration();
			msgOptionPane = new JOptionPane(Resource.getString("SSC_CONFIG_SUCCESS_MSG", 
																"The SSCD(s) were successfully created."), JOptionPane.INFORMATION_MESSAGE);
			msgDialogTitle = Resource.getString("SSC_CONFIG_SUCCESS_TITLE", 
															"Create Super Sized Cache Disk - Complete");
		}
		catch (VKOperationFailedException ex)
		{
			// The error code is shown in hex without a prefix, so code 31 appears as "1f".
			msgOptionPane = new JOptionPane(
				"Cannot create configuration: " + Integer.toHexString(ex.GetErrorCode()), 
				JOptionPane.ERROR_MESSAGE);
			msgDialogTitle = Resource.getString("CONFIG_FAILED_TITLE");
			isShowErrorDialog = true;
			ex.printStackTrace();				
		}
		catch(Exception e)	
		{
			msgOptionPane = new JOptionPane(
				"Cannot create configuration: " + e.getMessage(), 
				JOptionPane.ERROR_MESSAGE);
			msgDialogTitle = Resource.getString("CONFIG_FAILED_TITLE");
			isShowErrorDialog = true;
			e.printStackTrace();
		}
		// Success and failure both close the wizard and advance. A failed write offers no retry
		// from this page.
		if (isShowErrorDialog)
		{
			dlgSucceess = msgOptionPane.createDialog(msgDialogTitle);
			dlgSucceess.setIconImage(iconImage);
			// The dialog from createDialog is modal, so dispose runs only after the user closes
			// it.
			dlgSucceess.setVisible(true);

			// close the wizard
			this.dispose();

			super.onNext();
			return;	
		}

		dlgSucceess = msgOptionPane.createDialog(msgDialogTitle);
		dlgSucceess.setIconImage(iconImage);
		dlgSucceess.setVisible(true);

		// close the wizard
		this.dispose();
		super.onNext();
		return;	
	}

	/* (non-Javadoc)
	 * @see HelpInterface#getHelpPage()
	 */
	@Override
	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}

}
