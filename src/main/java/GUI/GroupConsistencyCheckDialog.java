/*
 * Opens a modal, fixed-size dialog with one consistency-check tab per controller helper that the
 * server helper returns. The size scales a 600 by 500 layout by the ratio of the screen to 1024 by
 * 768, and the dialog is centered. With no controllers the dialog is disposed without being shown.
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
 * This class is responsible for displaying the Consistency Check
 * Dialog for a group of Virtual Drives
 */
public class GroupConsistencyCheckDialog extends VivaldiBaseDialog
{
    /**
     * The main tabbed pane for the GroupConsistencyCheckDialog.
     */
    private CustomTabbedPane tabPane = new CustomTabbedPane();

    /**
     * The label mnemonics array.
     */
    private String[] mnemonics;

    /**
     * Constructor
     */
    public GroupConsistencyCheckDialog(ServerObjectHelper srvObjHelper)
    {
        setModal(true);
        setResizable(false);
        setTitle(Resource.getString("GRP_CONCHECK_TITLE", "Group Consistency Check"));
        // For example, a 1920 by 1080 screen gives 1920*600/1024 = 1125 and 1080*500/768 = 703
        // after integer division.
        setSize(((MainFrame.SCREEN_SIZE.width * 600)/1024),
                ((MainFrame.SCREEN_SIZE.height * 500)/768));
        setLocation(((MainFrame.SCREEN_SIZE.width - getWidth())/2),
                    ((MainFrame.SCREEN_SIZE.height - getHeight())/2));

        AdapterHelper adapterHelpers[] = srvObjHelper.getAdapterHelpers();
        if(adapterHelpers != null && adapterHelpers.length > 0)
        {
            for(int i=0; i < adapterHelpers.length; i++)
            {
                tabPane.addTab(
                    adapterHelpers[i].getText(),
                    new AdapterCCTab(adapterHelpers[i], this));
            }
            contentPane.add(tabPane, BorderLayout.CENTER);

            try
            {
                // A failed help registration is only printed; the dialog is still shown.
                HelpContext.registerHelp(this);
            }
            catch(HelpException e)
            {
                e.printStackTrace();
            }
            // show on a modal dialog blocks until the dialog is closed, so the constructor does
            // not return before then.
            show();
        } // end if there are controllers
        else
        {
            dispose();
        }
    }
}
