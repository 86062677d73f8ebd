/*
 * Tree cell renderer for device nodes. It shows a node's status icon when it has one and otherwise
 * its base icon, and widens each cell in proportion to the screen width. It also acts as the image
 * observer of the icon it paints. When an icon frame arrives, it finds the adapter behind the last
 * rendered node and repaints the tree only while a physical drive on that adapter is
 * transitioning.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.BBUHelper;
import GUIHelper.CDROMHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;
import GUIHelper.TapeHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DeviceTreeRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Tree and node from the latest render call. imageUpdate reads them to find which helper and
	 * tree to act on.
	 */
	private JTree m_tree = null;
	private DeviceTreeNode m_node = null;
	private JSplitPane split;
	public DeviceTreeRenderer()
    {
		
    }

	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
    	super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
		DeviceTreeNode dtn = (DeviceTreeNode)value;
        m_tree = tree;
        m_node = dtn;
		// With no path for the row, only the default rendering from super is returned, without the
		// node's icon or tooltip.
		if( tree.getPathForRow( row ) == null )
		{
			return this;
		}
		if( dtn.getStatusIcon() == null )
		{
			setIcon(dtn.getIcon());
			setToolTipText(dtn.getToolTipText());
		}
		else
		{
			setIcon(dtn.getStatusIcon());
			setToolTipText(dtn.getToolTipText());	
		}
 		return this;
	}

	/**
	 * Adds extra width of 15 pixels scaled by screen width over 1024, using integer math. For
	 * example, a 1280-pixel screen gives 15*1280/1024 = 18 and a 1024-pixel screen gives 15.
	 */
	public Dimension getPreferredSize() {
    Dimension temp = super.getPreferredSize();

    //scale the extra width with the screen width relative to 1024
    temp.width +=  15*MainFrame.SCREEN_SIZE.width/1024;

    return temp;
  }
	
	public void setDividerObj(JSplitPane divider)
	{
		split = divider;
	}

	/**
	 * Runs when image data arrives. For type 0, the first adapter with a transitioning physical
	 * drive is chosen. For the other listed types, the helper's parent is cast to AdapterHelper.
	 * Unlisted types leave no adapter, so no repaint happens.
	 */
	public boolean imageUpdate(Image img, int infoflags,
                               int x, int y, int w, int h) {
        if ((infoflags & (FRAMEBITS | ALLBITS)) != 0)
        {
			GUIHelperInterface manager = m_node.getObjectManager();
			AdapterHelper ah = null;
			
			switch(manager.getType())
			{
				case 0:	
					AdapterHelper[] as = ((ServerObjectHelper)manager).getAdapterHelpers();
					for(int i = 0; i < as.length; i++)
					{
						if(as[i].isAnyPDtransitioning())
						{
							ah = as[i];
							break;
						}
						
					}
					break;
				case 1:
					ah = (AdapterHelper)manager;
					break;
				case 2:
					ah = (AdapterHelper)((PhysicalDriveHelper)manager).getParent();
					break;

				case 7:
					ah = (AdapterHelper)((BBUHelper)manager).getParent();
					break;
				case 3:	
					ah = (AdapterHelper)((LogicalDriveHelper)manager).getParent();
					break;

				case 4:	
					ah = (AdapterHelper)((ArrayHelper)manager).getParent();
					break;
			
				case 6:	
					ah = (AdapterHelper)((EnclosureHelper)manager).getParent();
					break;
				
				case 10:	
					ah = (AdapterHelper)((TapeHelper)manager).getParent();
					break;
				
				case 9:	
					ah = (AdapterHelper)((CDROMHelper)manager).getParent();
					break;
			}			
			
			
			if(ah != null)
			if(ah.isAnyPDtransitioning())
			{
				m_tree.repaint();
				
			}
			
				
		
		}		
    	// Returning false once ALLBITS or ABORT is set tells the image producer that no more
    	// updates are wanted.
    	return (infoflags &
        	    (ALLBITS | ABORT)) == 0;
	}
}
