/*
 * Shows a modal dialog with one tab per adapter helper returned by the server helper, each tab an
 * AdapterShowProgressTab. The constructor builds the tabs through refresh, registers for help and
 * then shows the dialog. The dialog observes every adapter helper, and two notify codes from a
 * helper of type 1 make it drop its observers, clean up the tabs and rebuild them. Disposing also
 * removes the observers and cleans up the tabs.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.ServerObjectHelper;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;

import Utils.CustomTabbedPane;
import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.BorderLayout;

import java.util.Observable;
import java.util.Observer;

public class GroupShowProgressDialog extends VivaldiBaseDialog
    implements Observer, HelpInterface
{
    private AdapterHelper[] adap;
    private ServerObjectHelper server;
    private CustomTabbedPane tabpane = new CustomTabbedPane();
    private AdapterShowProgressTab[] adapterTabs;
    
    public GroupShowProgressDialog(ServerObjectHelper server)
    {
        super();
        this.server = server;
        setModal(true);
        setResizable(false);
        this.setTitle(Resource.getString("GRP_SHOWPROGRESS_TITLE", "Group Show Progress"));
        // Size is scaled from a 640x480 dialog on a 1024x768 screen, so a 1280x1024 screen gives
        // 1280*640/1024 = 800 by 1024*480/768 = 640.
        this.setSize(MainFrame.SCREEN_SIZE.width*640/1024,MainFrame.SCREEN_SIZE.height*480/768);
        this.setLocation((MainFrame.SCREEN_SIZE.width-this.getWidth())/2,(MainFrame.SCREEN_SIZE.height-this.getHeight())/2);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.contentPane.add(tabpane, BorderLayout.CENTER);
        // Tabs are built before the dialog is shown; if the server returns no adapter helpers,
        // refresh disposes the dialog here.
        refresh();
        try
		{
			HelpContext.registerHelp(this);
		}
		catch(HelpException e)
		{
			e.printStackTrace();
		}
        // For a modal dialog show blocks until the dialog closes, so the constructor returns only
        // after the user closes it.
        show();
    }
    
    public void dispose()
    {
        // Unregistering first stops the adapter helpers from calling update on a dialog that is
        // already gone.
        stopObserving();
        super.dispose();
    }
    
    public void update(Observable observable, Object arg)
    {
        // Both casts assume every notifier is a GUIHelperInterface sending a NotifyObject;
        // anything else throws ClassCastException.
        GUIHelperInterface guihi = (GUIHelperInterface)observable;
        NotifyObject result = (NotifyObject) arg;
        MR_EVT_DETAIL notifyObject = (MR_EVT_DETAIL)result.getNotifyObject();
        if(notifyObject != null)
            System.out.println("GroupShowProgress Received AEN : " + (new String(notifyObject.getdescription()).trim()));
        // rebuild the tabs when an adapter helper reports a change in its set of adapters
        if(guihi.getType()== 1)
        {
            if((result.getNotifyCode() == 0x102001 || result.getNotifyCode() == 0x102002))
            {
                // Observers and old tabs must be released before refresh re-adds this dialog to
                // each helper, or it would be registered twice.
                stopObserving();
                refresh();
                return;
            }
        }
        
    }
    
    /**
     * Null checks cover a dialog whose refresh found no helpers and so never built any tabs.
     */
    private void stopObserving()
    {
        if(adap != null)
        {
            for(int i=0; i<adap.length; i++)
            {
                adap[i].deleteObserver(this);
            }
        }
        if(adapterTabs == null)
            return;
        for(int i=0; i<adapterTabs.length; i++)
        {
        	adapterTabs[i].cleanUp();
        }
    }
    
    private void refresh()
    {
            adap = server.getAdapterHelpers();
            
            if(adap != null && adap.length > 0)
            {
                // Old tabs are removed so a rebuild replaces them rather than adding to them.
                tabpane.removeAll();
                adapterTabs = new AdapterShowProgressTab[adap.length];
                for(int i=0; i<adap.length; i++)
                {
                    adapterTabs[i] = new AdapterShowProgressTab(adap[i], this);
                    adapterTabs[i].setToolTipText(adap[i].getText());
                    tabpane.addTab(adap[i].getText(), adapterTabs[i]);
                }
                this.validate();
                this.repaint();
                //register for changes with adapters
                for(int i=0; i<adap.length; i++)
                {
                    // Observers are added only after every tab exists, so a notification cannot
                    // arrive while the tab array is half filled.
                    adap[i].addObserver(this);
                }
            }
            else
                dispose();
    }
    
    public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("");
	}




}
