/*
 * Wizard page that hosts SSCVDCreationPanel. reinitialise reads the adapter helper and config
 * engine from the shared wizard data map, picks the help file from the adapter type, and reloads
 * the panel's drive groups when the wizard data says they changed. getContentPanel builds the
 * panel lazily from those two values, so reinitialise has to run first. The panel reports
 * readiness through ChangeEvents whose source is a Boolean, and cleanUp drops the panel so the
 * next call builds a new one.
 */
package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;

import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * class for VirtualDiskCreation Page
 */
public class SSCVirtualDiskCreationPage extends DefaultWizardPage implements ChangeListener, HelpInterface 
{

    private SSCVDCreationPanel     m_SSCvdCreationPanel            = null;

    private AdapterHelper   m_adapterHelper                 = null;
    
    private AdvanceConfigEngine         m_engine                        = null;

	
	/* (non-Javadoc)
     * @see GUI.venus.wizard.DefaultWizardPage#reinitialise()
     */
    protected void reinitialise()
    {
    	m_adapterHelper = (AdapterHelper)m_hmWizardData.get("AdapterHelper");
    	// Adapter type 1 selects the MR help file, and every other type selects the IR one.
    	if (((SASAdapter) m_adapterHelper.getDeviceObject()).getAdapterType() == 1 )
    	{
    		m_strHelpFileName = "MR_INTRODUCTION";
    	} else {
    		m_strHelpFileName = "IR_INTRODUCTION";
    	}
        
        m_engine = (AdvanceConfigEngine)m_hmWizardData.get("AdvanceConfigEngine");
        if(m_SSCvdCreationPanel != null)
        {
            // When SelectedSpanHole is present, DGsModified is neither checked nor removed in this
            // call.
            if(m_hmWizardData.containsKey("SelectedSpanHole"))
            {
            	boolean holeSelectionChanged = false;
            	if(m_hmWizardData.containsKey("HoleSelectionChanged")) {
            		// A missing HoleSelectionChanged key counts as false, so the drive groups are
            		// not reloaded.
            		holeSelectionChanged = ((Boolean)m_hmWizardData.get("HoleSelectionChanged")).booleanValue();
            	}
            	if(holeSelectionChanged){
            		// If a new hole is selected then update the page with new hole Id
                    m_SSCvdCreationPanel.initDriveGroups();
            	}                
            }
            else if(m_hmWizardData.containsKey("DGsModified"))
            {
                m_SSCvdCreationPanel.initDriveGroups();
                // The flag is removed so the reload happens only once per change.
                m_hmWizardData.remove("DGsModified");
            }
        }
        
        // Registers this page as the help provider each time the page is shown again. A failure is
        // only printed.
        try {
			HelpContext.registerHelp(this);
		} catch (HelpException e) {
			e.printStackTrace();
		}
    }

    /**
     * Returns the panel after initializing it. If the panel is
     * null then it creates the panel first.
     * @return JPanel the panel.
     */
    public JPanel getContentPanel()
    {
        if(m_SSCvdCreationPanel == null)
        {
            
            // Uses the engine and adapter helper stored by reinitialise; before that call both are
            // still null.
            m_SSCvdCreationPanel = new SSCVDCreationPanel(m_engine,m_adapterHelper);
            m_SSCvdCreationPanel.addChangeListener(this);
            // Next starts off until the panel reports true through stateChanged.
            setNextButtonStatus(false);
            setDefaultButton(m_SSCvdCreationPanel.getDefaultButton());
        }

        return m_SSCvdCreationPanel;
    }

    public String getPageID()
    {
        return "SSCVirtualDiskCreationPage"; //$NON-NLS-1$
    }

    public String getTitle()
    {
        return Resource.getString("SSC_ADVANCED_VD_CREATION_TITLE",
        	"Create Super Sized Cache Drive");
    }

    /**
     * Enables or disables the next button according to the state reported by the panel
     * @param ce
     */
    public void stateChanged(ChangeEvent ce)
    {
        // The event source is a Boolean that carries the Next state, not the panel that sent the
        // event.
        setNextButtonStatus(((Boolean)ce.getSource()).booleanValue());
    }
    
    public void cleanUp()
    {
        if(m_SSCvdCreationPanel != null)
        {
            // The listener is detached before the panel is cleaned up, so no further events reach
            // this page.
            m_SSCvdCreationPanel.removeChangeListener(this);
            m_SSCvdCreationPanel.cleanUp();
            // Set to null so that getContentPanel builds a fresh panel.
            m_SSCvdCreationPanel = null;
        }

        super.cleanUp();
    }
    
    /*
	 * (non-Javadoc)
	 * @see Utils.HelpInterface#getHelpPage()
	 */
	 public String getHelpPage(){
		// m_strHelpFileName is set by reinitialise from the adapter type.
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
    
}
