/*
 * Handles mouse clicks and selection changes on a DeviceTree. A left or right click selects the
 * node under the pointer. A right click then shows a popup: a one-item Create VD menu for a type
 * 11 node whose caller is the capacity container, or otherwise the current panel's submenu built
 * from the main frame's dynamic menu. A selection change refreshes the details panel. Clicks are
 * ignored unless MainFrame.fullAccess is set, and helper, mainFrame and opMenu are overwritten on
 * every event.
 */
package GUI;

import GUIHelper.ContainerNodeHelper;
import GUIHelper.GUIHelperInterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class TreeNodeListener
    extends MouseAdapter
    implements TreeSelectionListener
{
    private GUIHelperInterface helper;
    private MainFrame mainFrame;
    private JMenu opMenu;

    public void mouseClicked(MouseEvent mouseevent)
    {
    	if(!MainFrame.fullAccess)
		{
	    	return ;
		}

        // Buttons 1 and 3 are the left and right buttons; middle clicks and events with no button
        // end here.
        if(mouseevent.getButton() != 1 && mouseevent.getButton() != 3)
            return;
        DeviceTree devicetree = (DeviceTree)mouseevent.getSource();
        TreePath treepath = devicetree.getPathForLocation(mouseevent.getX(), mouseevent.getY());
        // A click below or beside every row gives no path, so nothing is selected.
        if(treepath == null)
            return;
        // Selecting the path fires tree selection events to registered listeners when the
        // selection changes.
        devicetree.setSelectionPath(treepath);
        mainFrame = devicetree.getMainScreen();
        DeviceTreeNode devicetreenode = (DeviceTreeNode)treepath.getLastPathComponent();
        if(devicetreenode == null)
            return;
        helper = devicetreenode.getObjectManager();
        if(helper.getType() == 11 && mouseevent.getButton() == 3)
        {
            ContainerNodeHelper containernodehelper = (ContainerNodeHelper)devicetreenode.getObjectManager();
            if(containernodehelper.getCallerIdentifier() == ContainerNodeHelper.TYPE_CONTAINER_CAPACITY)
            {
                CapacityNode capacitynode = new CapacityNode(containernodehelper);
                // The capacity popup appears only when VENUS_FLAG is set, and nothing is shown
                // when the node offers no create item.
                if(VivaldiStartupDialog.VENUS_FLAG)
                {
                    // The temporary JMenu only hosts the item so that its popup menu can be shown
                    // at the click point.
                    JMenu jmenu = new JMenu();
                    JMenuItem jmenuitem = capacitynode.getCreateVDMenuItem();
                    if(jmenuitem == null)
                        return;
                    jmenu.setEnabled(true);
                    jmenu.add(jmenuitem);
                    jmenu.getPopupMenu().show(devicetree, mouseevent.getX(), mouseevent.getY());
                }
            } else
            {
                opMenu = mainFrame.getDynamicMenu();
                if(opMenu.getItemCount() == 0)
                    return;
            }
        } else
        {
            opMenu = mainFrame.getDynamicMenu();
            if(opMenu.getItemCount() == 0)
                return;
        }
        // Only right clicks on nodes other than type 11 reach this popup; left clicks end after
        // the node is selected.
        if(helper.getType() != 11 && mouseevent.getButton() == 3)
        {
            JMenu jmenu1 = mainFrame.getCurrentPanel().getSubMenu(opMenu);
            mainFrame.updateDetailsPanel(devicetreenode);
            if(jmenu1 != null)
            {
                jmenu1.getPopupMenu().show(devicetree, mouseevent.getX(), mouseevent.getY());
                // setInvoker after show makes the submenu the popup's invoker instead of the tree.
                jmenu1.getPopupMenu().setInvoker(jmenu1);
            }
        }
    }

    /**
     * Works from the tree's selected node rather than the event's path, and returns when nothing
     * is selected.
     */
    public void valueChanged(TreeSelectionEvent treeselectionevent)
    {
        DeviceTree devicetree = (DeviceTree)treeselectionevent.getSource();
        DeviceTreeNode devicetreenode = devicetree.getSelectedNode();
        if(devicetreenode == null)
            return;
        MainFrame mainframe = devicetree.getMainScreen();
        helper = devicetreenode.getObjectManager();
        mainframe.updateDetailsPanel(devicetreenode);
        // For type 11 nodes the dynamic menu is refilled with every item disabled.
        if(helper.getType() == 11)
        {
            opMenu = mainframe.getDynamicMenu();
            DetailPanel.populateWithAllDisabledMenuItems(opMenu);
        }
    }
}
