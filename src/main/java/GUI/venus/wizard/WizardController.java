package GUI.venus.wizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * {@link WizardController} is the event handler between the pages of the wizard
 * and it is responsible for page navigation (showing next/back page). It has ID
 * of each and every page, next and back trigger of the page.
 */
public class WizardController
{
    /**
     * Key under which the controller instance is stored in the shared wizard
     * data.
     */
    public static final String WIZARD_CONTROLLER = "WizardController";

    /**
     * Key is pageID, value is class name to load at run time.
     */
    private HashMap m_hmPageIdClassName = null;

    /**
     * Visited pages in the wizard, keyed by page ID.
     */
    private HashMap m_hmVisitedPageMap = null;

    /**
     * Navigation HashMap. Key is page ID, value is {@link ArrayList} of
     * {@link PageMap} transitions from that page.
     */
    private HashMap m_hmPageTransitionMap = null;

    /**
     * This cache maps the current page ID to the one navigated from. Its used
     * for reverse navigation [ Back support].
     */
    private HashMap m_hmPreviousPageCache = null;

    /**
     * First page ID of the wizard.
     */
    private String m_strFirstPageId = null;

    /**
     * Data store for the wizard.
     */
    private HashMap m_hmWizardData = null;

    /**
     * Current page ID of the wizard.
     */
    private String m_strCurrentPage = null;

    /**
     * Default constructor. Initializes the navigation HashMap.
     */
    public WizardController()
    {
        // The wizard data stores the controller itself, so every page reaches the controller
        // through init().
        m_hmPageTransitionMap = new HashMap();
        m_hmPageIdClassName = new HashMap();
        m_hmVisitedPageMap = new HashMap();
        m_hmPreviousPageCache = new HashMap();
        m_hmWizardData = new HashMap();
        m_hmWizardData.put(WIZARD_CONTROLLER, this);
    }

    /**
     * Adds the pages to the wizard. Also sets the ID of the page for
     * navigation. Each page is associated with a different class, this class is
     * loaded at run time. Throws exception if page ID is duplicated.
     * 
     * @param pageClassName
     *            -to be loaded class name for the page.
     * @param pageID
     *            -id of the page.
     */
    public void addPage(String pageClassName, String pageID)
            throws WizardNavigationException
    {
        // A page ID can be registered only once, so each ID maps to exactly one class.
        if (m_hmPageIdClassName.containsKey(pageID) == false)
        {
            m_hmPageIdClassName.put(pageID, pageClassName);
        }
        else
        {
            throw new WizardNavigationException("Duplicate Page ID found.");
        }
    }

    /**
     * Pages can be arranged in any flow. This method adds a transition from
     * the given page to the next page for the given trigger ID.
     * 
     * @param pageID
     *            - ID of the page.
     * @param nextTriggerID
     *            - next trigger id.
     * @param nextPageID
     *            - ID of the page shown on this trigger.
     */
    public void addPageTransition(String pageID, int nextTriggerID,
            String nextPageID)
    {
        // Transitions are appended in the order they are added; when several share a trigger,
        // showNextPage follows the first match.
        if (m_hmPageTransitionMap.containsKey(pageID) == true)
        {
            PageMap pgMap = this.new PageMap(nextTriggerID, nextPageID);
            ArrayList sharedList = (ArrayList) m_hmPageTransitionMap.get(pageID);
            sharedList.add(pgMap);
            m_hmPageTransitionMap.put(pageID, sharedList);
        }
        else
        {
            PageMap pgMap = this.new PageMap(nextTriggerID, nextPageID);
            ArrayList sharedList = new ArrayList();
            sharedList.add(pgMap);
            m_hmPageTransitionMap.put(pageID, sharedList);
        }
    }

    /**
     * Sets the first page of the wizard.
     * 
     * @param pageID
     *            - first page ID.
     */
    public void setFirstPage(String pageID)
    {
        m_strFirstPageId = pageID;
    }

    /**
     * Launches the wizard.
     * 
     * @throws WizardNavigationException
     */
    public void launchWizard() throws WizardNavigationException
    {
        // Parameter Validation
        if (m_strFirstPageId == null || m_strFirstPageId.length() == 0)
        {
            throw new WizardNavigationException("First page is not set.");
        }

        // Launch fails early when the first page has no registered class, rather than inside
        // loadAndShowPage.
        if (m_hmPageIdClassName == null
                || m_hmPageIdClassName.containsKey(m_strFirstPageId) == false)
        {
            throw new WizardNavigationException(
                    "Page navigations not set correctly.");
        }
        loadAndShowPage(m_strFirstPageId);
    }

    /**
     * Load the page associated with the given trigger of the current page and
     * show it.
     * 
     * @param triggerId
     *            - trigger of the transition to follow
     */
    public void showNextPage(int triggerId) throws WizardNavigationException
    {
        PageMap pgMap = null;
        // Get next page seq in sequence
        ArrayList sharedList = (ArrayList) m_hmPageTransitionMap
                .get(m_strCurrentPage);
        // pgMap stays null when no transition matches the trigger, and a page with no
        // transitions at all makes sharedList null here.
        for (int iCntr = 0; iCntr < sharedList.size(); iCntr++)
        {
            PageMap candidate = (PageMap) sharedList.get(iCntr);
            if (candidate.getTrigger() == triggerId)
            {
                pgMap = candidate;
                break;
            }
        }

        // Check incorrect transition
        if (pgMap == null)
        {
            throw new WizardNavigationException("Page Navigation Error.");
        }

        // Set Page transition
        m_hmPreviousPageCache.put(pgMap.getNextPageID(), m_strCurrentPage);

        // Load and Show the next page
        loadAndShowPage(pgMap.getNextPageID());
    }

    /**
     * Show the page the current page was navigated from.
     */
    public void showPreviousPage() throws WizardNavigationException
    {
        // Back is refused on the first page and on any page not reached through showNextPage,
        // since only those have a recorded predecessor.
        if (m_strCurrentPage.equals(m_strFirstPageId) == false
                && m_hmPreviousPageCache.containsKey(m_strCurrentPage) == true)
        {
            // Get Previous page seq in sequence
            String previousPgID = m_hmPreviousPageCache
                    .get(m_strCurrentPage).toString();

            // Clean Up
            m_hmPreviousPageCache.remove(m_strCurrentPage);

            loadAndShowPage(previousPgID);
        }
        else
        {
            throw new WizardNavigationException("Page Transition fails.");
        }
    }

    /**
     * Disposes all visited wizard pages.
     */
    public void cleanUp()
    {
        // Clean UP the windows
        Iterator pageIterator = m_hmVisitedPageMap.keySet().iterator();
        // Every page ever loaded is cleaned up, not only the current one, because pages are cached
        // and reused rather than disposed for good.
        while (pageIterator.hasNext() == true)
        {
            ((IWizardPage) m_hmVisitedPageMap.get(pageIterator.next()))
                    .cleanUp();
        }
    }

    /**
     * Returns the wizard data store.
     * 
     * @return m_hmWizardData wizard data used by the controller
     */
    public HashMap getWizardData()
    {
        return m_hmWizardData;
    }

    /**
     * Load and show the page based on page id
     * 
     * @param pageId
     *            the page to be loaded
     */
    private void loadAndShowPage(String pageId) throws WizardNavigationException
    {
        try
        {
            // Pages are created once per ID and reused, so page state survives Back and Next;
            // init() still runs again on each visit.
            if (m_hmVisitedPageMap.containsKey(pageId) == true)
            {
                IWizardPage currentPage = (IWizardPage) m_hmVisitedPageMap.get(pageId);
                m_strCurrentPage = pageId;
                currentPage.init(m_hmWizardData);
                currentPage.showWizardPage();
            }
            else
            {
                // Get the class name from the page map
                String strPageClassName = m_hmPageIdClassName.get(pageId).toString();
                // The page class needs a public no-argument constructor and must implement
                // IWizardPage; otherwise the error is wrapped in a WizardNavigationException.
                IWizardPage currentPage = (IWizardPage) Class.forName(strPageClassName).newInstance();
                
                // The current page ID is set before showWizardPage(), because that call blocks on
                // the modal dialog and navigation from inside the page reads the current ID.
                m_strCurrentPage = pageId;
                m_hmVisitedPageMap.put(m_strCurrentPage, currentPage);
    
                // First page - Set the start page indicator as true
                if (pageId.equals(m_strFirstPageId))
                {
                    // setAsFirstPage is called only when the page is first created and before
                    // init(), so the Back button is left out from the first layout.
                    currentPage.setAsFirstPage(true);
                }
    
                currentPage.init(m_hmWizardData);
                currentPage.showWizardPage();
            }
        }
        catch (ClassNotFoundException ce)
        {
            ce.printStackTrace();
            throw new WizardNavigationException(
                    "First Wizard Page class is not found. "
                            + "Possibly class name is incorrect.", ce);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new WizardNavigationException(
                    "Exception while loading the first page.", e);
        }
    }

    /**
     * Inner class holding a trigger and the page it leads to.
     * 
     */
    private class PageMap
    {
        /**
         * Trigger.
         */
        private int m_iTrigger = 0;

        /**
         * Next trigger page ID.
         */
        private String m_strNextPageID = null;

        /**
         * Constructor.
         * 
         * @param trigger
         * @param nextPageID
         */
        public PageMap(int trigger, String nextPageID)
        {
            m_iTrigger = trigger;
            m_strNextPageID = nextPageID;
        }

        /**
         * Returns trigger.
         * 
         * @return m_iTrigger
         */
        public int getTrigger()
        {
            return m_iTrigger;
        }

        /**
         * Returns Next Page ID.
         * 
         * @return m_strNextPageID
         */
        public String getNextPageID()
        {
            return m_strNextPageID;
        }
    }
}
