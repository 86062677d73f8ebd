package GUI;

import GUIHelper.GUIHelperInterface;

import javax.swing.JMenu;

/**
 * Detail panel of a battery backup unit: its properties, and the battery's operations in the
 * "BBU" menu.
 */
public class BBUDetailPanel extends PropertyDetailPanel
{
    public BBUDetailPanel(GUIHelperInterface helper, MainFrame mainFrame)
    {
        super(helper, mainFrame);
    }

    public JMenu getSubMenu(JMenu parentMenu)
    {
        // The battery's operations are the "BBU" submenu of the parent menu, found by the same
        // lookup the drive panel uses.
        return PhysicalDriveDetailPanel.findSubMenu(parentMenu, "BBU");
    }
}
