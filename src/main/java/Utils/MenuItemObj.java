/*
 * Holds one menu entry read from configuration: its label, index, command string, description key
 * and parameter key. getSLCmdInt and getParamKeyInt turn a "ClassName.FIELD_NAME" string into an
 * int by loading the named class by reflection and reading that public static field. isSLCmd
 * classifies the command string by its class part.
 */
package Utils;

import java.lang.reflect.Field;
import java.util.StringTokenizer;

public class MenuItemObj
{
	String m_menuItemName = null;
	/**
	 * Stays -1 until setMenuId is called.
	 */
	int m_menuId = -1;
	String m_slCmdString = null;
	String m_descKey = null;
	String m_paramKey = null;

	public MenuItemObj() {}

	MenuItemObj(String a_strMenuItemName)
	{
		setMenuItemName(a_strMenuItemName);
	}

	public String getMenuItemName()
	{
		return m_menuItemName;
	}
	
	public int getMenuId()
	{
		return m_menuId;
	}
	
	public String getSLCmdString()
	{
		return m_slCmdString;
	}

	public int getSLCmdInt()
	{
		Class slCmdClass = null;
		StringTokenizer tokenizer = null;
		
        // Results: -1 when no command string is set, 0 when the class or field cannot be loaded or
        // read, otherwise the field's value.
        if(m_slCmdString == null)
		    return -1;

		// The command string has the form "ClassName.FIELD_NAME"
	    tokenizer = new StringTokenizer(m_slCmdString, ".");
	    String strClassName = tokenizer.nextToken();
	    // A string with no '.' makes this call throw NoSuchElementException; it is outside the try
	    // and reaches the caller. Text after a second '.' is ignored.
	    String strStaticVariable = tokenizer.nextToken();
		int nStaticVariable = 0;
	    
	    try
		{
	    	Field s;
	    	String strFullName;
	    	// The short class name picks the package; for example "SASPhysicalDrive.X" loads
	    	// RalviNex.SASPhysical.SASPhysicalDrive and reads its field X. The comparison ignores
	    	// case, but the name is used as written when loading.
	    	if(strClassName.equalsIgnoreCase("RalviNexCommand"))
	    		strFullName = "RalviNex.Operations." + strClassName;
	    	else if(strClassName.equalsIgnoreCase("SASPhysicalDrive"))
	    		strFullName = "RalviNex.SASPhysical." + strClassName;
	    	else
	    		strFullName = "RalviNex.LibraryAPI.StoreLib.Constants." + strClassName;

	    	slCmdClass = Class.forName(strFullName);
	    	s = slCmdClass.getField(strStaticVariable);
	    	if(s == null)
	    	{
	    		System.err.println("Check the error here");
	    	}
			// For a static field the object argument to getInt is ignored, so passing the name
			// string has no effect.
			nStaticVariable = s.getInt(strStaticVariable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.err.println("done deal");
		}
		return nStaticVariable;
	}
	
	public int getParamKeyInt()
	{
		Class slCmdClass = null;
		StringTokenizer tokenizer = null;

        // This checks the parameter key; a null m_paramKey returns -1 before the tokenizer is
        // built.
        if(m_paramKey == null)
		    return -1;

		// The parameter key has the form "ClassName.FIELD_NAME"
	    tokenizer = new StringTokenizer(m_paramKey, ".");
	    String strClassName = tokenizer.nextToken();
	    String strStaticVariable = tokenizer.nextToken();
		// As in getSLCmdInt, 0 is returned when the class or field lookup fails.
		int nStaticVariable = 0;
	    
		Field s = null;
		String strFullName = null;
		// Every name except RalviNexCommand resolves to the SASPhysical package here, unlike
		// getSLCmdInt.
		if(strClassName.equalsIgnoreCase("RalviNexCommand"))
    		strFullName = "RalviNex.Operations." + strClassName;
    	else if(strClassName.equalsIgnoreCase("SASPhysicalDrive"))
    		strFullName = "RalviNex.SASPhysical." + strClassName;
    	else
    		strFullName = "RalviNex.SASPhysical." + strClassName;

		try{
			slCmdClass = Class.forName(strFullName);
			s = slCmdClass.getField(strStaticVariable);
			nStaticVariable = s.getInt(strStaticVariable);
		}catch (Exception e){
			e.printStackTrace();
			System.err.println("done deal getParamKeyInt");
		}
		return nStaticVariable;
	}
	
	
	
	public boolean isSLCmd()
	{
		boolean b = false;
		StringTokenizer tokenizer = null;
		
		if(m_slCmdString == null)
			return b;

		tokenizer = new StringTokenizer(m_slCmdString, ".");
		String strClassName = tokenizer.nextToken();
		
		// True for any class part other than MenuConstants, compared without case; false when no
		// command string is set.
		if(!strClassName.equalsIgnoreCase("MenuConstants"))		
			return true;
				
		return b;
	}

	
	
	public String getDescKey()
	{
		return m_descKey;
	}
	
	public String getParamKey()
	{
		return m_paramKey;
	}
	
	public void setMenuItemName(String menuItemName)
	{
		m_menuItemName = menuItemName;
	}

	public void setMenuId(int menuIndex)
	{
		m_menuId = menuIndex;
	}

	public void setSLCmdString(String slCommand)
	{
		m_slCmdString = slCommand;
	}

	public void setDescKey(String descKey)
	{
		m_descKey = descKey;
	}

	public void setParamKey(String paramKey)
	{
		m_paramKey = paramKey;
	}

	public String toString()
	{
		// Nulls print as "null"; an item with only a name, for example, prints as
		// "Add:-1:null:null:null".
		return m_menuItemName + ":" + m_menuId + ":" + m_slCmdString + ":" + m_descKey + ":" + m_paramKey + "";
	}
}
