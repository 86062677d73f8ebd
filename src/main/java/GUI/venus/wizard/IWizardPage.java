package GUI.venus.wizard;

import java.util.HashMap;

import javax.swing.JPanel;

/**
 * {@link IWizardPage} is an interface which should be implemented by all the
 * pages of your wizard. It defines all the hooks for navigation, actions and
 * life-cycle of wizard page.
 */
public interface IWizardPage
{
    /**
     * Sets the container for all shared data. It should initially put everything in
     * this container. Setup the title, page id, description, next trigger and
     * other initial settings.
     * 
     * @param wizardData
     *            The share data container. Put all the data in it and pass
     *            through all pages.
     */
    public abstract void init(HashMap wizardData);

    /**
     * Must return the JPanel component which would be placed in the wizard.
     * 
     * @return the content of the page.
     */
    public abstract JPanel getContentPanel();

    /**
     * Must return the description of the page.
     * 
     * @return the description of the page.
     */
    public abstract String getDescription();

    /**
     * Must return the title of the page.
     * 
     * @return The title of the page.
     */
    public abstract String getTitle();

    /**
     * Must return the page ID.
     * 
     * @return The ID of the page.
     */
    public abstract String getPageID();

    /**
     * Processes the UI for the next event.
     */
    public abstract void onNext();

    /**
     * Processes the UI for the back event.
     */
    public abstract void onBack();

    /**
     * Processes the UI for the cancel event.
     */
    public abstract void onCancel();

    /**
     * Processes the UI for the help event.
     */
    public abstract void onHelp();

    /**
     * Get the shared data.
     * 
     * @return The shared data container.
     */
    public abstract HashMap getwizardData();

    /**
     * This shows the Wizard Page and lets the user interact with it.
     */
    public abstract void showWizardPage();
    
    /**
     * This sets the page as the first wizard page.
     * 
     * @param isFirstPage
     *            <code>true</code> if the page is the first wizard page.
     */
    public abstract void setAsFirstPage(boolean isFirstPage);
    
    /**
     * Disposes the wizard page. It is called when the wizard is cleaned up.
     */
    public abstract void cleanUp();
}
