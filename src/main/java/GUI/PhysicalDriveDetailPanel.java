package GUI;

import GUIHelper.GUIHelperInterface;

import javax.swing.JMenu;

/**
 * Detail panel of a physical drive: its properties, and the drive's operations in the
 * "Physical Drive" menu.
 */
public class PhysicalDriveDetailPanel extends PropertyDetailPanel
{
    public PhysicalDriveDetailPanel(GUIHelperInterface helper, MainFrame mainFrame)
    {
        super(helper, mainFrame);
    }

    public JMenu getSubMenu(JMenu parentMenu)
    {
        // The operations submenu is looked up by this fixed name.
        return findSubMenu(parentMenu, "Physical Drive");
    }

    /**
     * The submenu of the operations menu with the given name, or null.
     */
    static JMenu findSubMenu(JMenu parentMenu, String name)
    {
        for (int i = 0; i < parentMenu.getItemCount(); i++)
        {
            JMenu menu = (JMenu) parentMenu.getItem(i);
            // getName, not the shown text, is compared, with surrounding spaces trimmed.
            if (menu.getName().trim().equals(name))
                return menu;
        }
        return null;
    }
}
