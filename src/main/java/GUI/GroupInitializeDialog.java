/*
 * Opens a modal, fixed-size dialog with one initialization tab per controller helper that the
 * server helper returns. The size is scaled from a 600 by 500 layout at 1024 by 768, and the
 * dialog is centered on screen. With no controllers it is disposed without being shown.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import Utils.CustomTabbedPane;
import Utils.HelpContext;
import Utils.HelpException;
import Utils.Resource;

import java.awt.BorderLayout;

/**
 * This class is responsible for displaying the Initialization 
 * Dialog for a group of Virtual Drives
 */
public class GroupInitializeDialog extends VivaldiBaseDialog
{
    /**
     * The main tabbed pane for the GroupInitializeDialog.
     */
    private CustomTabbedPane tabPane = new CustomTabbedPane();
 
    /**
     * Constructor
     */
    public GroupInitializeDialog(ServerObjectHelper srvObjHelper)
    {
        setModal(true);
        setResizable(false);
        setTitle(Resource.getString("GRP_INITDLG_TITLE", "Group Initialization"));
        // For example, a 1280 by 1024 screen gives 1280*600/1024 = 750 and 1024*500/768 = 666
        // after integer division.
        setSize(((MainFrame.SCREEN_SIZE.width * 600)/1024), 
                ((MainFrame.SCREEN_SIZE.height * 500)/768));
        // Centering halves the leftover space; for example, (1280 - 750)/2 = 265 pixels from the
        // left.
        setLocation(((MainFrame.SCREEN_SIZE.width - getWidth())/2),
                    ((MainFrame.SCREEN_SIZE.height - getHeight())/2));

        AdapterHelper adapterHelpers[] = srvObjHelper.getAdapterHelpers();
        if(adapterHelpers != null && adapterHelpers.length > 0)
        {
            for(int i=0; i < adapterHelpers.length; i++)
            {
                tabPane.addTab(
                    adapterHelpers[i].getText(),
                    new AdapterInitTab(adapterHelpers[i], this));
            }
            contentPane.add(tabPane, BorderLayout.CENTER);     

            try
            {
                HelpContext.registerHelp(this);
            }
            catch(HelpException e)
            {
                e.printStackTrace();
            }
            
            // Because the dialog is modal, show blocks here until the user closes it.
            show();
        } // end if there are controllers
        else
        {
            dispose();
        }
    }
}
