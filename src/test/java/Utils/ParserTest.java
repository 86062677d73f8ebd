/*
 * Checks that each operation menu in the menu file yields a non-empty list. Every entry except a
 * separator must have a parameter key and a command string with a dot after its first character.
 */
package Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class ParserTest
{
	@Test
	public void menuFileGivesEveryOperationMenu()
	{
		String[] menus = {"Controller", "Drive Group", "Physical Drive", "Virtual Drive", "BBU"};
		for(int i = 0; i < menus.length; i++)
		{
			ArrayList<MenuItemObj> items = Parser.getInstance().getSubMenuList(menus[i]);
			// The menu name, or the menu and item names, serve as assertion messages so a failure
			// points at the entry.
			assertNotNull(menus[i], items);
			assertFalse(menus[i], items.isEmpty());
			for(int j = 0; j < items.size(); j++)
			{
				MenuItemObj item = items.get(j);
				// The helpers read the parameter key of every entry but a separator.
				if(!"---".equals(item.getMenuItemName()))
					assertTrue(menus[i] + " " + item.getMenuItemName(), item.getParamKey() != null && item.getSLCmdString().indexOf('.') > 0);
			}
		}
	}
}
