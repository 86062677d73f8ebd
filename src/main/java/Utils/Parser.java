/*
 * Reads menu-config.xml into menu data. The singleton parses the jMenus section once, at creation,
 * into a map from each top menu's Name text to its list of MenuItemObj entries, which
 * getAllMenuItems and getSubMenuList serve. parseMenuHierarchy reads the menuLabels section into a
 * three-level map of labels, and execute builds one MenuItemObj from a list of elements. Both are
 * static and build fresh data on each call.
 */
package Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class Parser
{
	public static  HashMap m_topMenuLblHash = new HashMap();
	public static  HashMap m_menuItemLblHash = new HashMap();
	public static  HashMap m_subMenuItemLblHash = new HashMap();
	public ArrayList m_menuItems = new ArrayList();
	public static Parser m_parser = null;
	
	/**
	 * Filled by the constructor; maps a top menu name to its entries in file order.
	 */
	private HashMap<String, ArrayList<MenuItemObj>> m_hashTable = new HashMap<String, ArrayList<MenuItemObj>>() ;
	
	private Parser()
	{
		System.out.println("before parse menu xml");
		m_hashTable = parseMenuCmdSet();
		System.out.println("after parse menu xml");
	}
	
	/**
	 * Created lazily on the first call and reused after that; the constructor's parse happens at
	 * that first call.
	 */
	public static Parser getInstance()
	{
		if(m_parser == null)
		{
			m_parser = new Parser();
		}
		return m_parser;
	}
	
	public HashMap<String, ArrayList<MenuItemObj>> getAllMenuItems() {
		
		return m_hashTable;
	}
		
	public ArrayList<MenuItemObj>  getSubMenuList(String topMenuName)
	{
		if(m_hashTable != null)
		{
			// An unknown menu name returns null.
			return m_hashTable.get(topMenuName);
		}
		else
		{
			System.out.println("/**********Xml is not populated correctly****************/");
			return null;
		}
	}
	
 	
	public static void main(String args[])
	{
		getMenu("Controller");
	}
	
	public static HashMap<String, ArrayList<MenuItemObj>> parseMenuCmdSet()
	{
		System.out.println("Xml parsing started...");
		HashMap<String, ArrayList<MenuItemObj>> hashTable = new HashMap();
		try
		{
			MenuItemObj menuItem = null;
			DOMUtil domutil = new DOMUtil();
			List jMenuItemsList;
			
			String filePath = "menu-config.xml";
			XMLTranslate xmlTranslate = new XMLTranslate();
			
			// Selects every jMenuItems element under /menu-configuration/jMenus; each one becomes
			// one map entry.
			jMenuItemsList = domutil.getElementsList("/menu-configuration/jMenus/jMenuItems", domutil.makeDocument(xmlTranslate.loadXML(filePath)));
			
			System.out.println("size"+jMenuItemsList.size());
			
			for(Iterator iterator = jMenuItemsList.iterator(); iterator.hasNext();)
			{
					
					Element jMenuItmElmnt = (Element)iterator.next();
					// All children are walked, including the Name element itself; an element with
					// no children of its own never sets validSubMenu, so it adds no entry.
					List jMenuItems = jMenuItmElmnt.getChildren();
					Iterator iteratorItms = jMenuItems.iterator();
					
					//get the menuName of each
					Element menuNameElement = jMenuItmElmnt.getChild("Name");
					
					ArrayList subMenuListLocal = new ArrayList();
					
					//Current Node is jMenuItems - Traverse for each jMenuItem in jMenuItems
					while (iteratorItms.hasNext())
					{
						Element jMenuItemElmnt = (Element) iteratorItms.next();
						boolean validSubMenu = false;
						menuItem = new MenuItemObj();
						
						for (Iterator iter = jMenuItemElmnt.getChildren().iterator(); iter.hasNext();)
						{
							Element paramElement = (Element) iter.next();
							
							String paramStr = paramElement.getText();
							String nodeName= paramElement.getName();
							
							//If value is null , do not do anything
							if(( paramStr ==null) || (paramStr.trim()==null))
								continue;
							
							// Any child with text marks the item as valid, even under a tag name
							// that none of the branches below recognise.
							validSubMenu = true;
							if(nodeName.equalsIgnoreCase("setMenuItemName"))
							{
								menuItem.setMenuItemName(paramStr);
							}
							else
							if (nodeName.equalsIgnoreCase("setSLCmdString"))
							{
								menuItem.setSLCmdString(paramStr);
							}
							else
							if (nodeName.equalsIgnoreCase("setDescKey"))
							{
								menuItem.setDescKey(paramStr);
							}
							else
							if (nodeName.equalsIgnoreCase("setParamKey"))
							{
								menuItem.setParamKey(paramStr);
							}
							
						}
						if( validSubMenu)
							subMenuListLocal.add(menuItem);
					}
					
					// A jMenuItems element without a Name child throws here; the catch then ends
					// parsing and the map built so far is returned. A repeated name replaces the
					// earlier list.
					hashTable.put(menuNameElement.getText(), subMenuListLocal);
										
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return hashTable;
	}
	
	public static HashMap parseMenuHierarchy()
	{
		// Result shape: top menu label, then menu item label, then the setMenuItemLbl text, mapped
		// to the list of the other labels under that element.
		HashMap<String, HashMap<String, HashMap<String, ArrayList<String>>>> m_menuHierarchyHash = new HashMap<String, HashMap<String, HashMap<String, ArrayList<String>>>>();
		
		HashMap<String, ArrayList<String>> subMenuMapLocal;
		
		try
		{
			// Declared outside the loops, so a child with empty text keeps the label of an earlier
			// child, even one from a previous menuLabels element.
			String topMenuLabel = null;
			DOMUtil domutil = new DOMUtil();
			
			List topMenuElements;
			
			String filePath = "menu-config.xml";
			
			//Parsing xml for TopMenuLabels
			XMLTranslate xmlTranslate = new XMLTranslate();
			
			topMenuElements = domutil.getElementsList("/menu-configuration/menuLabels", domutil.makeDocument(xmlTranslate.loadXML(filePath)));
			
			for (Iterator itr = topMenuElements.iterator(); itr.hasNext();)
			{
				// Get each menuLabels node from the list
				Element menuLblsElmnt = (Element) itr.next();
				
				HashMap<String, HashMap<String, ArrayList<String>>> subMenuMap1 = new HashMap<String, HashMap<String, ArrayList<String>>>();
				
				List menuLblsList = menuLblsElmnt.getChildren();
				
				//Iterate over each child and collect its menu item labels and their sub menu labels
				
				for (Iterator menuLblsItr = menuLblsList.iterator(); menuLblsItr.hasNext();)
				{
					Element menuItemLblsElmnt = (Element) menuLblsItr.next();
					
					if(!menuItemLblsElmnt.getTextTrim().isEmpty())
					{
						topMenuLabel = menuItemLblsElmnt.getText();
					}
					
					List menuItemLblList = menuItemLblsElmnt.getChildren();
					Element menuItemLblElmnt = null;
					String MenuItemLbl = null;
					
					
					ArrayList<String> subMenuItemLblList = null;
					
					Iterator menuItemlblItm = menuItemLblList.iterator();
					// Created once per child of menuLabels, so it gathers the keys from every
					// label element under that child.
					subMenuMapLocal =  new HashMap<String, ArrayList<String>>();
					
					while(menuItemlblItm.hasNext())
					{
						menuItemLblElmnt = (Element)menuItemlblItm.next();
						MenuItemLbl = menuItemLblElmnt.getText();
						
						subMenuItemLblList = new ArrayList<String>();
						
						Iterator iterator = menuItemLblElmnt.getChildren().iterator();
						String key = null;
						while (iterator.hasNext())
						{	
							Element element = (Element) iterator.next();
							if(!element.getTextTrim().isEmpty())
							{
								// The setMenuItemLbl child supplies the key; every other child
								// with text is a sub menu label. A label element without
								// setMenuItemLbl adds nothing to subMenuMapLocal.
								if(!element.getName().equalsIgnoreCase("setMenuItemLbl"))
									subMenuItemLblList.add(element.getText());
								else
									key = element.getText();
							}
						}
						
						if( key != null)
							subMenuMapLocal.put(key, subMenuItemLblList);
						
						if( MenuItemLbl!=null && (!MenuItemLbl.trim().isEmpty()) && (MenuItemLbl.length() >0))
						{
							HashMap<String, ArrayList<String>> subMenuMapTemp = subMenuMap1.get(MenuItemLbl);
							// When the label already has a non-empty map, the new keys are merged
							// into it and same keys are overwritten; otherwise the current map is
							// stored as it is.
							if( subMenuMapTemp != null && subMenuMapTemp.size() > 0)
							{
								Set keySet = subMenuMapLocal.keySet();
								Iterator diter = keySet.iterator();
								ArrayList<String> tmp = null;
								
								while( diter.hasNext())
								{
									String myKey = (String)diter.next();
									tmp = subMenuMapLocal.get(myKey);
									subMenuMapTemp.put(myKey, tmp);
								}
								subMenuMap1.remove(MenuItemLbl);
								subMenuMap1.put(MenuItemLbl, subMenuMapTemp);
							}
							else
								subMenuMap1.put(MenuItemLbl, subMenuMapLocal);
						}
					}
				}
				
				m_menuHierarchyHash.put( topMenuLabel, subMenuMap1);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return m_menuHierarchyHash;
	}
	
	public static MenuItemObj execute(List list)
	{
		MenuItemObj menuItem = new MenuItemObj();
		
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			Element item = (Element) iterator.next();
			// Elements with blank text are skipped; tag names are matched without case, and
			// unknown tag names are dropped.
			if(!item.getTextTrim().isEmpty())
			{
				String val = item.getText();
				String name = item.getName();
				
				if( name.equalsIgnoreCase("setMenuItemName"))
		        {
		        	menuItem.setMenuItemName(val);
		        }
		        else
		        if ( name.equalsIgnoreCase("setSLCmdString"))
		        {
		        	menuItem.setSLCmdString(val);
		        }
		        else
		        if ( name.equalsIgnoreCase("setDescKey"))
		        {
		        	menuItem.setDescKey(val);
		        }
		        else
		        if ( name.equalsIgnoreCase("setParamKey"))
		        {
		        	menuItem.setParamKey(val);
		        }
			}
			  
	        // Prints the item after every element, so the output shows it filling in step by step.
	        System.err.println(menuItem.toString());
		}
		
        return menuItem;
	}
	
	public void test()
	{
		int sl_i;
		try
		{
			// Every failure is caught and only a fixed marker is printed, so the cause is not
			// shown.
			Class slCmdClass = Class.forName("SL");
			Field f = slCmdClass.getField("SL_CMD");
			sl_i = f.getInt("SL_CMD");
			System.err.println(sl_i);
		}
		catch (Exception e)
		{
			System.err.println("done deal");
		}
		
	}
	
	/**
	 * Parses the file again rather than using the cached table; an unknown label returns null.
	 */
	public static ArrayList<MenuItemObj> getMenu(String menuItemLabel)
	{
		getInstance();
		HashMap hashTable = parseMenuCmdSet();
		ArrayList<MenuItemObj> list = null;
		if(hashTable != null)
		{
			list = (ArrayList)hashTable.get(menuItemLabel);
			
			for(int i = 0; list != null && i< list.size() ; i++)
			{
				MenuItemObj  obj = list.get(i);
				
				obj.toString();
			}
		}
		else
		{
			System.out.println("Xml is not populated correctly");
			return null;
		}
		return list;
	}
}
