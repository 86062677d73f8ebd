/*
 * Binds a help key to Swing containers and runs an external help script for them. registerHelp
 * adds a menu item carrying the key accelerator to a container that implements HelpInterface, and
 * records the pair in the singleton's two maps. When the item fires, executeHelp maps it back to
 * its container and asks for the help page name. It passes that name to executeHelpProcess, which
 * picks a script and directory by page name and operating system and starts it as a process.
 */
package Utils;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class HelpContext
{
	/**
	 * Selectors passed to GUIUtils.getLocaleSpecificDirectory to choose which help set's directory
	 * is used.
	 */
	public static final byte MR_HELP = 1;
	public static final byte IR_HELP = 2;
	public static final byte MSM_HELP = 3;
	
    /**
     * Kept as mirrors, so a container finds its menu item and an item finds its container.
     */
    private HashMap i_hashMapMenuVsContainer;
    private HashMap i_hashMapContainerVsMenu;
    
    private static final HelpContext c_HelpContext = new HelpContext();
    
    private HelpContext()
    {
        i_hashMapMenuVsContainer = new HashMap();
        i_hashMapContainerVsMenu = new HashMap();
    }

    private void deleteFromMap(Container a_container)
    {
        if(a_container == null)
            return;
        
        if(!i_hashMapContainerVsMenu.containsKey(a_container))
            return;
        
        // Only the map entries go; the item stays in the container, and executeHelp then ignores
        // it because it is no longer a key.
        i_hashMapMenuVsContainer.remove(i_hashMapContainerVsMenu.remove(a_container));
    }
    
    private void addToMap(Container a_container, JMenuItem a_menuItem)
    {
        if(a_container == null)
            return;
        
        i_hashMapContainerVsMenu.put(a_container, a_menuItem);
        i_hashMapMenuVsContainer.put(a_menuItem, a_container);
        
    }

    public static void registerHelp(Container a_container) 
    		throws HelpException
    {
        // A null container also fails this test, so it throws HelpException rather than reaching
        // addToMap.
        if(!(a_container instanceof HelpInterface))
        	throw new HelpException();
        
        // F1 key opens the help page of the container
        JMenuItem menuItem = new JMenuItem();
        menuItem.setAccelerator(KeyStroke.getKeyStroke(112, 0));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                c_HelpContext.executeHelp(actionevent.getSource());
            }
        });
        menuItem.setVisible(true);
        // Frames and dialogs get the item on their layered pane; a container of any other kind
        // gets no item added but is still recorded in the maps.
        if(a_container instanceof JComponent)
            a_container.add(menuItem);
        else
        if(a_container instanceof JDialog)
            ((JDialog)a_container).getLayeredPane().add(menuItem);
        else
        if(a_container instanceof JFrame)
            ((JFrame)a_container).getLayeredPane().add(menuItem);
        c_HelpContext.addToMap(a_container, menuItem);
    }

    public static void unregisterHelp(Container a_container)
    {
        c_HelpContext.deleteFromMap(a_container);
    }

    private void executeHelp(Object a_object)
    {
    	String strHelpPage = null;
    	
        if(!(a_object instanceof JMenuItem))
            return;
        if(!i_hashMapMenuVsContainer.containsKey(a_object))
            return;
        // The event source is swapped for its registered container, which must implement
        // HelpInterface to supply a page name.
        a_object = i_hashMapMenuVsContainer.get(a_object);
        
        if(!(a_object instanceof HelpInterface))
        	return;
        
        strHelpPage = ((HelpInterface)a_object).getHelpPage();
        c_HelpContext.executeHelpProcess(strHelpPage);
    }

    public static void executeHelpProcess(String a_strHtmlHelpPage)
    {
        try
        {
            String OS_NAME = System.getProperty("os.name").toUpperCase();
            String strExecCommand = null;
            
            if(a_strHtmlHelpPage == null || a_strHtmlHelpPage.trim().length() == 0)
            {
            	System.out.println("code should not reach here - HelpContext.executeHelpProcess()");
            	System.out.println(" a_strHtmlHelpPage == null || a_strHtmlHelpPage.trim().length() == 0 ");
            	System.out.println("string html page is null");
            }
            else
            {
            	// start help files from the locale specific directory
            	if(a_strHtmlHelpPage.contains("MSM_MR"))
            	{
            		if(OS_NAME.startsWith("WINDOWS"))
            			strExecCommand = "starthelp.bat " + GUIUtils.getLocaleSpecificDirectory(HelpContext.MR_HELP);
            		else
            			strExecCommand = "./starthelp.sh " + GUIUtils.getLocaleSpecificDirectory(HelpContext.MR_HELP);
            	}else if(a_strHtmlHelpPage.contains("MSM_IR"))
	    		{
	    			if(OS_NAME.startsWith("WINDOWS"))
	        			strExecCommand = "starthelp.bat " + GUIUtils.getLocaleSpecificDirectory(HelpContext.IR_HELP);
	        		else
	        			strExecCommand = "./starthelp.sh " + GUIUtils.getLocaleSpecificDirectory(HelpContext.IR_HELP);
	    		}
            	else if(a_strHtmlHelpPage.contains("msmHELP"))
	    		{
            		if(OS_NAME.startsWith("WINDOWS"))
	        			strExecCommand = "starthelp.bat " + GUIUtils.getLocaleSpecificDirectory(HelpContext.MSM_HELP) + " " + "msmHELP.htm";
	        		else
	        			strExecCommand = "./starthelp.sh " + GUIUtils.getLocaleSpecificDirectory(HelpContext.MSM_HELP) + " " + "msmHELP.htm";
	    		}
            	
            	// The page name is always appended last; for example "MSM_MR_x.htm" on Windows
            	// yields "starthelp.bat <MR directory> MSM_MR_x.htm". The msmHELP branch passes
            	// msmHELP.htm and then the page name as two arguments.
            	strExecCommand = strExecCommand + " " + a_strHtmlHelpPage;
	    		Runtime.getRuntime().exec(strExecCommand);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
