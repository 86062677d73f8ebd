package Wizard.controllerSecurityWizard;

import GUIHelper.AdapterHelper;

import Wizard.BaseWizardDialog;

import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

/**
 * This class is the base wizard class for Enable Drive Security at a later date
 * feature and change security settings.
 */

public class EnableAndChangeSecurityWizard extends BaseWizardDialog 
{
	/** AdapterHelper object to interact with the adapter.*/
	protected AdapterHelper m_adapterHelper = null;

	/** Wizard data */
	protected HashMap m_wizardData 		= null;
	
	/** Reference to the previous wizard page */
	private JDialog m_prevWizardPage 	= null;
	
	/** Flag to indicate whether the page has been modified or not */
	protected boolean m_isPageModified 	= false;
	


	/**
	 * Constructs the enable drive security at a later date wizard 
	 * @param adapterHelper AdapterHelper object to interact with the adapter.
	 * @param wizardData Object which contains user selected values of the wizard.
	 */
	public EnableAndChangeSecurityWizard(AdapterHelper adapterHelper, HashMap wizardData)
	{
		// The superclass constructor has to run first, because it creates the panels whose borders
		// are changed below.
		super();

		m_adapterHelper = adapterHelper;
		// Null wizard data is replaced with an empty map, so subclasses can always use
		// m_wizardData without a null check.
		setWizardData(wizardData);
		
		bottomPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		navigatePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		centerPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		// Pinning the preferred size to the minimum keeps the bottom panel compact once its
		// borders are removed.
		bottomPanel.setPreferredSize(bottomPanel.getMinimumSize());	
	}
	
	/**
	 * Brings back the previously visited wizard page
	 */
	public void back() {
		
		// Since we do not want to keep this modified page in memory.....
		dispose();
		
		// And take the previous wizard page from before
		getPreviousWizardPage().pack();
		// This needs setPreviousWizardPage to have been called first; with no previous page set,
		// back() throws a NullPointerException after this page is already disposed.
		getPreviousWizardPage().setVisible(true);

	}
	
	/**
	 * A stub override of the <code>BaseWizardDialog.getStepNames(..)</code> method
	 * @param forWindowHeader true if the step names are used in the window header and any other caption type usage, false if they are used in the progress bar
	 * @return null
	 * @see Wizard.BaseWizardDialog
	 */
	public Object[] getStepNames(boolean forWindowHeader)
	{
		// Returning null and 0 from these methods means this wizard reports no step names and no
		// step progress.
		return null;
	}
	
	/**
	 * A stub override of the <code>BaseWizardDialog.getStep(..)</code> method
	 * @return 0
	 * @see Wizard.BaseWizardDialog
	 */
	public int getStep()
	{
		return 0;
	}

	/**
	 * A stub override of the <code>BaseWizardDialog.next()</code> method
	 * @see Wizard.BaseWizardDialog
	 */

	public void next() 
	{
		
	}
	
	/**
	 * Sets the wizard data
	 * @param wizardData Object the user data is stored in
	 */
	public void setWizardData(HashMap wizardData)
	{
		if(wizardData != null)
		{
			m_wizardData = wizardData;
		}
		else
		{
			m_wizardData = new HashMap();
		}
	}
	
	/**
	 * Returns the wizard data
	 * @return the wizard data
	 */
	
	public HashMap getWizardData()
	{
		return m_wizardData;
	}	
	
	/**
	 * @see Wizard.BaseWizardDialog.cancel() 
	 */
	public void cancel()
	{
		// Cancel currently behaves the same whether or not the page was modified.
		if (m_isPageModified)
		{
			// Add code here to do stuff when the user clicks cancel on a wizard page
		}
	
		super.cancel();
	}
	
	
	/**
	*  Sets the previous wizard page reference
	* @param prevWizardPage Reference to the previous wizard page
	*/
	public void setPreviousWizardPage(JDialog prevWizardPage)
	{
		m_prevWizardPage = prevWizardPage;
	}
	
	/**
	 *  Returns the previous wizard page reference
	 * @return the previous wizard page
	 */
	
	public JDialog getPreviousWizardPage()
	{
		return m_prevWizardPage;
	}

}
