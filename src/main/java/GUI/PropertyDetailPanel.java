package GUI;

import GUIHelper.GUIHelperInterface;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Detail panel of the nodes that only show properties: server, port, CD-ROM, tape and container
 * nodes (a container has none). It rebuilds the properties whenever its helper notifies it.
 */
public class PropertyDetailPanel extends DetailPanel
{
    private CustomTabbedPane tabbedPane = new CustomTabbedPane();
    private JPanel propertiesTab = new JPanel(new BorderLayout());

    public PropertyDetailPanel(GUIHelperInterface helper, MainFrame mainFrame)
    {
        super(helper, mainFrame);
        tabbedPane.addTab(
            Resource.getString("PROPERTY_TAB_TEXT"),
            null, new JScrollPane(propertiesTab),
            Resource.getString("PROPERTY_TAB_TEXT"));
        this.add(tabbedPane, BorderLayout.CENTER);
        init();
        ((Observable) helper).addObserver(this);
    }

    public void init()
    {
        // Each notification rebuilds the tab; without removeAll the views would pile up.
        propertiesTab.removeAll();
        // NORTH keeps the view at its preferred height at the top of the tab.
        propertiesTab.add(new PropertyViewPanel(objManager.getPropertyList()), BorderLayout.NORTH);
    }

    /**
     * Stops observing, so a closed panel is no longer rebuilt. Closing is never refused.
     */
    public boolean canClose()
    {
        ((Observable) objManager).deleteObserver(this);
        return true;
    }
}
