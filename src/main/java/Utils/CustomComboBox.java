package Utils;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * The combo box of the console: its tool tip shows the selected entry, so long entries can be
 * read in full.
 */
public class CustomComboBox extends JComboBox
{
	public CustomComboBox(Object[] items)
	{
		super(items);
		// Both constructors add the same tool tip listener.
		GUIUtils.addItemListeningToolTip(this);
	}

	public CustomComboBox(Vector items)
	{
		super(items);
		GUIUtils.addItemListeningToolTip(this);
	}
}
