/*
 * JTree for the device hierarchy that draws its nodes with a DeviceTreeRenderer. It keeps the main
 * window and passes the split pane divider on to its renderer.
 */
package GUI;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;

public class DeviceTree extends JTree
{
	private MainFrame mainScreen;
	private DeviceTreeRenderer deviceRend;

	public DeviceTree( DeviceTreeModel deviceTreeModel , MainFrame mainScreen )
    {
        super( deviceTreeModel );
 		setLargeModel( true );
		// Fixed 16-pixel rows apply only when the startup dialog reports a non-Windows system.
		if (VivaldiStartupDialog.isWindows == false)
        	setRowHeight( 16 );
		ToolTipManager.sharedInstance().registerComponent( this );
        setCellRenderer(deviceRend =  new DeviceTreeRenderer() );
        this.mainScreen = mainScreen;
		// getRowCount is re-read on each pass. Rows revealed by expanding a node are therefore
		// expanded too, which opens the whole tree as it is at construction.
		for( int i = 0; i < getRowCount(); i++ )
		{
			expandRow( i );
		}
    }

	public DeviceTreeNode getSelectedNode()
	{
		if(getSelectionPath() != null)
			return( (DeviceTreeNode) getSelectionPath().getLastPathComponent( ) );
		return null;
	}

	public MainFrame getMainScreen() {
	    return mainScreen;
	  }

	public void setDividerObj(JSplitPane divider)
	{
		deviceRend.setDividerObj(divider);

	}
}
