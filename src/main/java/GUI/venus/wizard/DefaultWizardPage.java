package GUI.venus.wizard;

import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;

import Utils.GUIUtils;
import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This is the base class for all the Wizard Page. It implements all the methods
 * of {@link IWizardPage} and handles default behaviors. It acts an Adapter for
 * {@link IWizardPage}.
 * 
 */
public abstract class DefaultWizardPage extends VivaldiBaseDialog implements
        IWizardPage, ActionListener
{
    /**
     * Description of the page.
     */
    protected String m_strDesc = null;

    /**
     * Hash Map storing any kind of data. This is the container for all the data
     * required /shared by various wizard page.
     */
    protected HashMap m_hmWizardData = null;

    /**
     * Wizard controller which controls the pages navigations (loading & showing
     * pages). This is set via &lt;init()&gt; method.
     */
    protected WizardController m_WizardController = null;

    /**
     * Finish page indicator. <code>true</code> is to be set for the last page.
     * Default value is <code>false</code>.
     */
    protected boolean m_isFinishWizardPage = false;

    /**
     * Starting Page indicator. <code>true</code> is to be set if this page is the 
     * starting page of the wizard.
     */
    private boolean m_isStartWizardPage = false;

    /**
     * Trigger identifier used for navigation from this page on Next. A value
     * of -1 suppresses navigation.
     */
    protected int m_iTrigger = 0;

    /**
     * Help file name to be used by this class via &lt;onHelp()&gt; method. It is
     * set by the derived page class.
     */
    protected String m_strHelpFileName = null;

    /**
     * Next button. Default instance is null.
     */
    private JButton m_btnNext = null;

    /**
     * Back button. Default instance is null.
     */
    private JButton m_btnBack = null;

    /**
     * Cancel button. Default instance is null.
     */
    private JButton m_btnCancel = null;

    /**
     * Help button. Default instance is null.
     */
    private JButton m_btnHelp = null;

    /**
     * Next button status.
     */
    private boolean m_nextButtonState = true;

    /**
     * Flag which tells whether the page layout has already been created.
     */
    private boolean m_isPageVisited = false;
    /**
     * Default button of the dialog.
     */
    private JButton m_btnDefault = null;

    /**
     * WizardData key for dialog title. 
     */
    public static final String WARNING_DIALOG_TITLE = "WarningDialogTitle"; 

    /**
     * Warning dialog title. 
     */
    private String m_strWarningDialogTitle = null;

    /**
     * Returns description of the wizard page.
     * 
     * @see GUI.venus.wizard.IWizardPage#getDescription()
     */
    @Override
    public String getDescription()
    {
        return m_strDesc;
    }

    /**
     * Get the container for all shared data used by this wizard page.
     * 
     * @see GUI.venus.wizard.IWizardPage#getwizardData()
     */
    @Override
    public HashMap getwizardData()
    {
        return m_hmWizardData;
    }

    /**
     * Returns the contents
     * 
     * @see GUI.venus.wizard.IWizardPage#getContentPanel()
     */
    @Override
    public abstract JPanel getContentPanel();

    /**
     * Returns the page ID.
     * 
     * @see GUI.venus.wizard.IWizardPage#getPageID()
     */
    @Override
    public abstract String getPageID();

    /**
     * Returns the title of the page.
     * 
     * @see GUI.venus.wizard.IWizardPage#getTitle()
     */
    @Override
    public abstract String getTitle();

    /**
     * Shows the page with initially set properties. Takes care of the correct
     * title.
     * 
     * @see GUI.venus.wizard.IWizardPage#showWizardPage()
     */
    @Override
    public void showWizardPage()
    {
        // Layout is built only on the first show; a page revisited through Back or Next keeps its
        // existing buttons and content panel, so getContentPanel() is called once per page
        // instance.
        if (m_isPageVisited == false)
        {
            createPageLayout();
        }
        // The title is reapplied on every show, so a page whose getTitle() changes between visits
        // shows the current value.
        setTitle(getTitle());

        /*
         * if default button is set use default button otherwise use the m_btnNext
         * button. 
         */

        if (m_btnDefault != null)
        {
            getRootPane().setDefaultButton(m_btnDefault);
        }
        else
        {
            /* 'm_btnNext' is set as default during layout creation, but it is
             * set again here for pages shown more than once. 
             */
            getRootPane().setDefaultButton(m_btnNext);

        }

        // Packing happens on every show, after the layout exists, so the dialog is sized to the
        // content panel and button row before centering.
        this.pack();

        // show the dialog in the center of the screen.
        GUIUtils.centerDialogOnScreen(this);

        // take control of the message loop by setting the dialog visible.
        this.setVisible(true);
    }

    /**
     * This is called by each page to get its data and initialize it. <br>
     * <br>
     * Stores the shared data and the wizard controller, then calls
     * &lt;reinitialise()&gt;.
     * 
     * @see GUI.venus.wizard.IWizardPage#init(java.util.HashMap)
     */
    @Override
    public void init(HashMap wizardDataHash)
    {
        m_hmWizardData = wizardDataHash;
        // The controller is read back from the shared data, so init() expects a map created by
        // WizardController, which stores itself under WIZARD_CONTROLLER; any other map leaves
        // m_WizardController null and the navigation handlers then fail.
        m_WizardController = (WizardController) m_hmWizardData
                .get(WizardController.WIZARD_CONTROLLER);
        // Subclasses get reinitialise() on every visit, because the controller calls init() again
        // each time a page is shown.
        reinitialise();
    }

    /**
     * Reinitalise is used by kid to initialize presentation logic.<br>
     * <br>
     * <STRONG>No need to call base class.</STRONG><br>
     * <br>
     * Note : Default implementation does not do anything.<br>
     * <br>
     * 
     */
    protected void reinitialise()
    {
        // default implementation does not do anything
    }

    /**
     * On Back button default implementation.<br>
     * <br>
     * <STRONG>No need to call base class.</STRONG><br>
     * <br>
     * 
     * @see GUI.venus.wizard.IWizardPage#onBack()
     */
    @Override
    public void onBack()
    {
        // The page is disposed before the previous page is shown; since shown pages are modal, the
        // new page's setVisible(true) blocks inside this call until that page closes.
        this.dispose();
        try
        {
            m_WizardController.showPreviousPage();
        }
        catch (WizardNavigationException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * On Next button default implementation.<br>
     * <br>
     * <STRONG>Do not call base class.</STRONG><br>
     * <br>
     * 
     * @see GUI.venus.wizard.IWizardPage#onNext()
     */
    @Override
    public void onNext()
    {
        if (m_isFinishWizardPage != true)
        {
            try
            {
                // A trigger of -1 leaves the page open with no navigation, so a subclass can veto
                // Next while still running this method.
                if (m_iTrigger != -1)
                {
                    // Disposal comes first so the current modal dialog is gone before the next
                    // modal page starts its own message loop.
                    this.dispose();
                    m_WizardController.showNextPage(m_iTrigger);
                }
            }
            catch (WizardNavigationException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // On the finish page Next closes this page and then disposes every visited page
            // through the controller.
            this.dispose();
            m_WizardController.cleanUp();
        }
    }

    /**
     * On Cancel default implementation.<br>
     * <br>
     * <STRONG>Call base class if you have some custom implementation
     * before/after call base class as per page specific requirement.</STRONG>
     * <br>
     * <br>
     * 
     * @see GUI.venus.wizard.IWizardPage#onCancel()
     */
    @Override
    public void onCancel()
    {
        // The wizard is closed only when the user answers Yes; No or closing the prompt leaves the
        // page open.
        if (warningDialog() == true) {
            this.dispose();
            m_WizardController.cleanUp();
        }
    }

    /**
     * Disposes the wizard page. It is called by the wizard controller when
     * the wizard is cleaned up.
     */
    @Override
    public void cleanUp()
    {
        this.dispose();
    }

    /**
     * On Help default implementation.<br>
     * <br>
     * <STRONG>No need to call base class.</STRONG><br>
     * <br>
     * 
     * @see GUI.venus.wizard.IWizardPage#onHelp()
     */
    @Override
    public void onHelp()
    {
        HelpContext.executeHelpProcess(HelpContextResourse
                .getHelpPageName(m_strHelpFileName));
    }

    /**
     * Button click handler.
     * 
     * @param ae
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Events are routed by comparing the source with the stored buttons, so only buttons built
        // in createPageLayout() are handled here.
        if (ae.getSource().equals(m_btnBack))
        {
            onBack();
        }
        else if (ae.getSource().equals(m_btnNext))
        {
            onNext();
        }
        else if (ae.getSource().equals(m_btnCancel))
        {
            onCancel();
        }
        else if (ae.getSource().equals(m_btnHelp))
        {
            onHelp();
        }
    }

    /**
     * Sets the next button state of the page.
     * @param isEnabled
     *            <code>true</code> OR <code>false</code>.
     */
    public void setNextButtonStatus(boolean isEnabled)
    {
        // The state is kept even before the buttons exist, so a value set in reinitialise() is
        // applied when the layout is first built.
        m_nextButtonState = isEnabled;

        if (m_btnNext != null)
        {
            m_btnNext.setEnabled(m_nextButtonState);
        }
    }
    
    /**
     * Sets the default button used when the page is shown.
     * @param defaultButton {@link JButton} default button to be used for the dialog.
     */
    public void setDefaultButton(JButton defaultButton)
    {
        // This takes effect only on the next showWizardPage(), where it replaces the Next button
        // as the root pane default.
        m_btnDefault = defaultButton;
    }

    /**
     * Creates the button panel and the page layout. 
     */
    private void createPageLayout()
    {
        JPanel bottomPanel = null;

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        String strTitle = Resource.getString("BUTTON_CANCEL_TEXT", "Cancel");
        m_btnCancel = new JButton(strTitle);

        strTitle = Resource.getString("BUTTON_BACK_TEXT", "< (B)ack");
        // A resource text split into two parts supplies a mnemonic in the second part; with a
        // single part the button has no mnemonic.
        String[] btnTexts = Resource.getResourceMnemonic(strTitle);
        m_btnBack = new JButton(btnTexts[0]);
        if (btnTexts.length == 2)
        {
            m_btnBack
                    .setMnemonic(btnTexts[1].charAt(0));
        }

        strTitle = Resource.getString("MENU_HELP_TEXT", "(H)elp");
        btnTexts = Resource.getResourceMnemonic(strTitle);
        m_btnHelp = new JButton(btnTexts[0]);
        if (btnTexts.length == 2)
        {
            m_btnHelp
                    .setMnemonic(btnTexts[1].charAt(0));
        }

        m_btnHelp.addActionListener(this);

        // m_isFinishWizardPage is read only here, on the first build, so changing it after the
        // first show does not relabel the button.
        if (m_isFinishWizardPage == true)
        {
            strTitle = Resource.getString("BUTTON_FINISH_TEXT", "(F)inish");
            btnTexts = Resource.getResourceMnemonic(strTitle);
        }
        else
        {
            strTitle = Resource.getString("BUTTON_NEXT_TEXT", "(N)ext >");
            btnTexts = Resource.getResourceMnemonic(strTitle);
        }
        m_btnNext = new JButton(btnTexts[0]);
        if (btnTexts.length == 2)
        {
            m_btnNext
                    .setMnemonic(btnTexts[1].charAt(0));
        }

        m_btnNext.setEnabled(m_nextButtonState);
        getRootPane().setDefaultButton(m_btnNext);

        btnPanel.add(m_btnCancel);
        m_btnCancel.addActionListener(this);

        // The first page never gets a Back button, because setAsFirstPage(true) is called before
        // init() and before the first show.
        if (m_isStartWizardPage == false)
        {
            btnPanel.add(m_btnBack);
            m_btnBack.addActionListener(this);
        }

        btnPanel.add(m_btnNext);

        btnPanel.add(m_btnHelp);

        m_btnNext.addActionListener(this);

        // contentPane comes from the base dialog class; the page content goes in the center and
        // the button row at the bottom.
        contentPane.add(getContentPanel(), BorderLayout.CENTER);
        contentPane.add(btnPanel, BorderLayout.SOUTH);

        // This is set only after the components are added, so a later show never adds a second
        // content panel.
        m_isPageVisited = true;

        // make dialog non-resizable
        this.setResizable(false);

        // make dialog modal, it should block input to all other windows of the
        // application.
        this.setModal(true);
    }
    
    /**
     * Sets as the first page of the wizard.
     * 
     * @param isStartPage
     *            when <code>true</code> back button will not be shown.
     */
    @Override
    public void setAsFirstPage(boolean isStartPage)
    {
        m_isStartWizardPage = isStartPage;
    }
    
    @Override
    protected boolean warningDialog() 
    {
        // if m_strWarningDialogTitle not set for this window.  
        if (m_strWarningDialogTitle == null)
        {
            // A title stored in the shared data is read once and then cached on this page; changes
            // made to the map later are not picked up.
            if (m_hmWizardData.containsKey(WARNING_DIALOG_TITLE))
            {
                m_strWarningDialogTitle = m_hmWizardData.get(
                        WARNING_DIALOG_TITLE).toString();
            }
        }
        
        // Display the warning title. 
        String strDialogTitle = null; 
        // An empty title counts as unset, so the application frame title is used instead.
        if (m_strWarningDialogTitle != null && m_strWarningDialogTitle.length() > 0)
        {
            strDialogTitle = m_strWarningDialogTitle;
        }
        else
        {
            strDialogTitle = VivaldiStartupDialog.FRAME_TITLE;
        }

        JOptionPane oPane = new JOptionPane(Resource.getString(
                "CONFIG_CANCEL_MSG"), JOptionPane.QUESTION_MESSAGE,
                JOptionPane.YES_NO_OPTION);
        JDialog oDialog = oPane.createDialog(this, strDialogTitle);
        Image image1 = Toolkit.getDefaultToolkit().getImage(
                Resource.getString("LSI_PROGRAM_ICON_16"));
        oDialog.setIconImage(image1);
        oDialog.setVisible(true);
        
        // getValue() returns an Integer option only when a button was pressed; closing the dialog
        // gives a different value, which counts as No.
        Object oObj = oPane.getValue();
        
        System.out.println("selValue: " + oObj );

        if (oObj instanceof Integer)
        {
            if (((Integer)oObj).intValue() == JOptionPane.YES_OPTION)
            {
                return true; 
            }
        }
        
        return false; 
    }
}
