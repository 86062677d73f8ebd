/*
 * Shows an enclosure's details in a tabbed panel: a properties tab always, and a graphical tab
 * only when the helper reports that the enclosure is not virtual. The constructor builds the tabs,
 * fills them through init and then registers as an observer of the helper. Each later notification
 * reaches update, which rebuilds both tabs from scratch, refreshes the operation menu, then
 * revalidates and repaints.
 */
package GUI;

import GUIHelper.EnclosureHelper;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Enclosure Detail Panel.
 */
public class EnclosureDetailPanel extends DetailPanel
{
    private CustomTabbedPane tabbedPane = new CustomTabbedPane();
    private JPanel propertiesTab = new JPanel();
    private JPanel graphicalTab = new JPanel();
    private EnclosureHelper enclHelper = null;

    /**
     * Enclosure Detail Panel Constructor
     */
    public EnclosureDetailPanel(EnclosureHelper enclHelper, MainFrame mainFrame)
    {
        super(enclHelper, mainFrame);

        this.enclHelper = enclHelper;

        // Add the Properties Tab.
        tabbedPane.addTab(
            Resource.getString("PROPERTY_TAB_TEXT"),
            null, new JScrollPane(propertiesTab),
            Resource.getString("PROPERTY_TAB_TEXT"));

        // Add the Graphical View Tab only if the
        // enclosure is not virtual.
        if (! enclHelper.isVirtual())
        {
            tabbedPane.addTab(
                Resource.getString("GRAPHICALVIEW_TAB_TEXT"),
                null, new JScrollPane(graphicalTab),
                Resource.getString("GRAPHICALVIEW_TAB_TEXT"));
        }
        this.add(tabbedPane, BorderLayout.CENTER);
        // The tabs are filled before addObserver is called, so no notification can reach update
        // while the panel is still half built.
        init();

        // Observe the helper once the panel is built.
        enclHelper.addObserver(this);
    }

    /**
     * Initialize components of the Enclosure Detail Panel
     */
    @Override
    public void init()
    {
        // init runs again on every update, so both tabs are emptied first; without this each
        // refresh would stack a new table and graphical view beside the old ones.
        propertiesTab.removeAll();
        graphicalTab.removeAll();

        propertiesTab.setLayout(new BorderLayout());
        PropertyViewPanel propTable = 
            new PropertyViewPanel(enclHelper.getPropertyList());	
        propertiesTab.add(propTable, BorderLayout.NORTH);

        // For a virtual enclosure the graphical tab was never added to the tabbed pane, so there
        // is nothing to fill.
        if (! enclHelper.isVirtual())
        {
            graphicalTab.setLayout(new BorderLayout());
            graphicalTab.add(new EnclosureGraphicalView(enclHelper), 
                BorderLayout.LINE_START);
        }
    }

    /**
     * Can this panel close.
     */
    @Override
    public boolean canClose()
    {
        return true;
    }

    @Override
    public void update(Observable observable, Object obj)
    {
        init();
        setOperationMenu();
        validate();
        repaint();
    }
}
