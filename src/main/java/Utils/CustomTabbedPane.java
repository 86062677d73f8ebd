package Utils;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the console; tabs scroll instead of wrapping into rows.
 */
public class CustomTabbedPane extends JTabbedPane
{
	public CustomTabbedPane()
	{
		// Tabs stay on one row at the top and scroll.
		super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	}
}
