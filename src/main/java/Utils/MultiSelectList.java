/*
 * Shows a list of objects as a single column of check boxes, one per object, each labelled with
 * the object's toString text. listItems and checkBox are parallel arrays, so index i of one always
 * belongs to index i of the other. The selection queries scan the boxes in order and return the
 * indices or objects whose boxes match.
 */
package Utils;

import GUIHelper.LogicalDriveHelper;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MultiSelectList extends JPanel
{
	private Object[] listItems;
	private JCheckBox[] checkBox;
	/**
	 * Scratch holder for the mnemonic text while the boxes are built.
	 */
	String mnemonicChar;
	
	public MultiSelectList(Object[] listItems)
	{
		setItems(listItems);
	}

	private void setItems(Object[] listItems)
	{
		// Null or empty input hides the panel and leaves checkBox null; setSelectedIndex,
		// isSelectedIndex and setSelection then throw NullPointerException.
		if(listItems == null || listItems.length <= 0 )
		{
			this.setVisible(false);
			return;
		}
		
		this.listItems = listItems;
		
		setLayout(new GridLayout(0,1));

		checkBox = new JCheckBox[listItems.length];

		setOpaque(true);		
		setBackground((Color)(UIManager.get("Button.background")));

		for(int i = 0;i < checkBox.length; i++)
		{
			// Only the first character is used, so items 0 to 9 get their own digit and later ones
			// reuse a leading digit; item 12, for example, gets '1'. Only LogicalDriveHelper items
			// receive a mnemonic.
			mnemonicChar = ""+i+"";			
			checkBox[i] = new JCheckBox(listItems[i].toString());
		   if(listItems[i] instanceof LogicalDriveHelper)
		      checkBox[i].setMnemonic(mnemonicChar.charAt(0));       
			checkBox[i].setSelected(false);
			checkBox[i].setOpaque(false);
			add(checkBox[i]);
		}
	}
	
	/**
	 * @param objects
	 *            List of objects
	 */
	public MultiSelectList(ArrayList objects)
	{
		Iterator iterator;
		Object[] objectArray;
		
		// Objects are copied in the list's iteration order; a null list throws at size(), and an
		// empty one hides the panel through setItems.
		objectArray = new Object[objects.size()];
		int i =0;
		iterator = objects.iterator();
		while(iterator.hasNext())
		{
			objectArray[i] = iterator.next();
			i++;
		}		
		setItems(objectArray);
	}
	
	public void setTitle(String title)
	{
		setBorder(BorderFactory.createTitledBorder(title));
	}
	
	/**
	 * @param index
	 *            Index of the list object.
	 * @param state
	 *            new state of the list object.
	 */
	public void setSelectedIndex(int index, boolean state)
	{
		if(index >= 0 && index < checkBox.length)
			checkBox[index].setSelected(state);
	}
	/**
	 * @param index
	 *            Index of the list object.
	 * @return current state of the list object.
	 */
	public boolean isSelectedIndex(int index)
	{
		if(index >= 0 && index < checkBox.length)
			return checkBox[index].isSelected();
		return false;
	}

	/**
	 * @return Array of selected indices.
	 */
	public int[] getSelectedIndices()
	{
		int[] selectedIndices;
		int count =0;

		if(checkBox == null)
			return new int[0];

		// Two passes: the first counts checked boxes to size the array, the second fills it; with
		// boxes 1 and 2 of three checked the result is {1, 2}.
		for(int i = 0;i < checkBox.length; i++)
		{
			if(checkBox[i].isSelected() == true)
				count++;
		}

		selectedIndices = new int[count];

		count =0;
		for(int i = 0;i < checkBox.length; i++)
			if(checkBox[i].isSelected() == true)
			{
				selectedIndices[count] = i;
				count++;
			}

		return selectedIndices;
	}

	/**
	 * @return Array of selected list objects.
	 */
	public Object[] getSelectedObjects()
	{
		Object[] selectedObjects;
		int count =0;

		if(checkBox == null)
			return new Object[0];

		
		for(int i = 0;i < checkBox.length; i++)
		{
			if(checkBox[i].isSelected() == true)
				count++;
		}

		selectedObjects = new Object[count];

		count =0;
		for(int i = 0;i < checkBox.length; i++)
		{
			if(checkBox[i].isSelected() == true)
			{
				selectedObjects[count] = listItems[i];
				count++;
			}
		}

		return selectedObjects;
	}

	/**
	 * Counts all items, checked or not; 0 when the panel was built from null or empty input.
	 */
	public int getListCount()
	{
		if(listItems != null)
			return listItems.length;			
		else
			return 0;
	}

	public Object[] getUnSelectedObjects()
	{
		Object[] unselectedObjects;
		int count =0;

		if(checkBox == null)
			return new Object[0];
		
		for(int i = 0;i < checkBox.length; i++)
		{
			if(checkBox[i].isSelected() == false)
				count++;
		}

		unselectedObjects = new Object[count];

		count =0;
		System.out.println("IN MULTI SELECT LIST Lenght is  :"+checkBox.length );		
		for(int i = 0;i < checkBox.length; i++)
		{
			
			if(checkBox[i].isSelected() == false)
			{
				unselectedObjects[count] = listItems[i];
				count++;
			}
		}

		return unselectedObjects;
	}

	public Object[] getAllObjects()
	{	
		// Returns the panel's own array, or null after empty input, so changes made by the caller
		// show up here.
		return listItems;
	}
		
		
	public void setSelection(boolean state, int index)
	{
		// Enables or disables the box rather than checking it; out-of-range indices are ignored.
		if(index >= 0 && index < checkBox.length)
			checkBox[index].setEnabled(state);
	}
}
