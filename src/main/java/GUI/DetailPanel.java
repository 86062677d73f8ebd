/*
 * Abstract base for the detail views of managed objects. Each panel is an Observer: an update
 * re-runs init and then rebuilds the main window's dynamic operation menu. Only the panel that is
 * current in the main screen rebuilds the menu. Every top-level submenu is first reset to disabled
 * placeholder items read from the parser's submenu list. The panel's own submenu is then filled
 * with live items built from its helper's operation list. A live item either issues its operation
 * at once or opens a modal dialog that wraps an OperationDetailPanel.
 */
package GUI;

import GUIHelper.GUIHelperInterface;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.Operations.OperationDetails;

import Utils.GUIUtils;
import Utils.MenuItemObj;
import Utils.OperationMenuItem;
import Utils.Parser;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public abstract class DetailPanel extends JPanel implements Observer
{
  /**
   * Helper for the object this panel shows. It supplies the operation list and the object type,
   * checks whether an opcode is allowed, and issues operations.
   */
  protected GUIHelperInterface objManager;

   /**
    * Main window. It is asked for the current panel and the dynamic menu when the operation menu
    * is rebuilt.
    */
   protected MainFrame mainScreen;

   public DetailPanel(GUIHelperInterface objectManager, MainFrame mainScreen)
   {
      this.objManager = objectManager;
      this.mainScreen = mainScreen;
      // BorderLayout lets subclasses add their content by region.
      setLayout(new BorderLayout());
   }

   public abstract boolean canClose();

   /**
    * Observer callback. init repopulates the panel before the operation menu is rebuilt. validate
    * and repaint then lay out and redraw the children that init changed.
    */
   public void update(Observable observable, Object arg)
   {
      System.out.println("AEN Received !");
      init();

      setOperationMenu();
      validate();
      repaint();
   }

   /**
    * An implementor should override this method to specify which tab to activate
    * @param tabIndex Index of the tab to activate
    */
   public void gotoTab(int tabIndex)
   {

   }

   /**
    * Should override to specify the tab to have the property sheet for the object
    * represented by this DetailPanel
    * @return index of the tab
    */
   public int getTabIndex()
   {
      return 0;
   }

   /**
    * Should override this method.It should be used for populating the contents of the
    * DetailPanel based on the object to which this DetailPanel is attached
    */
   public void init()
   {
   }

   /**
    * Adds the menu entries for a dummy operation.
    * @param subMenu menu to add the entries to
    * @param od the dummy operation
    */
   public void populateOperationMenu(JMenu subMenu, OperationDetails od){}

   /**
    * Should override this method to specify which sub menu to manipulate the operation set. The objects
    * which may have completed collection of operations may not need to override this method. The other
    * objects should override this method based on their knowledge.
    * @param parentMenu Top level menu of the main screen
    * @return A JMenu instance from the main menu which represents the sub menu for this object/tab
    */
   public JMenu getSubMenu(JMenu parentMenu){ return null;}

   /**
    * Hook run by the dialog's OK button after the operation step, with the same OperationDetails.
    * The default does nothing.
    */
   public void afterInvokation(OperationDetails od){}

   /**
    * Adds one disabled item per entry of the parser's list for the named submenu. The item labels
    * come from resources. When the parser returns null, only a message is printed and the menu is
    * left as it is.
    */
   public static void fillwithAllMenuItems(JMenu menuObj, String submenu)
   {
     ArrayList al = Parser.getInstance().getSubMenuList(submenu);

     if(!(al==null)){
       JMenuItem menuItem = null;
       MenuItemObj temp;

       for(int i=0;i<al.size();i++){
         temp = (MenuItemObj)al.get(i);
         String menuName = temp.getMenuItemName();
         // The menu name is both the resource key and the fallback, so a missing resource shows
         // the raw name.
         String tempStr = Resource.getString(menuName, menuName);
         menuItem = new JMenuItem(tempStr);
         // Placeholders stay disabled; live, enabled items are added only by setOperationMenu for
         // the current panel's submenu.
         menuItem.setEnabled(false);
         menuObj.add(menuItem);
         menuItem = null;
       }

     }else
       System.out.println("/**********Xml is not populated correctly****************/");
   }

   /**
    * Resets every submenu of the top menu to placeholders. Each item is cast to JMenu, and its
    * component name, trimmed, is the key passed to the parser.
    */
   public static void populateWithAllDisabledMenuItems(JMenu topMenu)
   {
     int compCount = topMenu.getItemCount();

     JMenu menuObj = null;
     for(int i=0;i<compCount;i++)
     {
       menuObj = (JMenu)topMenu.getItem(i);
       // Clearing first keeps repeated updates from stacking duplicate placeholders.
       menuObj.removeAll();
       fillwithAllMenuItems(menuObj,menuObj.getName().trim());
    }
  }


   /**
    * Rebuilds the operation menu: all submenus get reset to disabled placeholders, then the
    * submenu for this panel is filled with live items. It stops early when there is no dynamic
    * menu or submenu, or without full access, which leaves that submenu empty. Only the panel that
    * is current in the main screen touches the menu; other observers that get the same update
    * would otherwise disable it or add their operations too.
    */
   public final void setOperationMenu()
   {
      if (mainScreen.getCurrentPanel() != this)
         return;
      JMenu top = mainScreen.getDynamicMenu();
      if (top != null)
        populateWithAllDisabledMenuItems(top);
      JMenu subMenu = null;
      if (top != null)
      {
        subMenu = getSubMenu(top);
      }
      else
        System.out.println("top is null");

      if (subMenu == null)
      {
         return;
      }

      // Drops the placeholders just added, so this submenu holds only live entries or, without
      // full access, nothing.
      subMenu.removeAll();

      if (!MainFrame.fullAccess)
         return;

      {
         // List order becomes menu order: entries are appended one by one as the loop walks the
         // list.
         ArrayList operations = objManager.getOperationList();


         if (operations == null)
            return;


         /*adds the operations for this tab*/
         for (int i = 0; i < operations.size(); i++)
         {
           OperationDetails od = (OperationDetails) operations.get(i);
           OperationMenuItem omi;

           // An operation named "---" is turned into a separator rather than a menu item.
           if(od.getName() == "---")
           {
             subMenu.add(new JSeparator());
           }

           else if(od.isDummyCmd()){
             // Dummy operations are expanded by the subclass hook, which adds its own entries to
             // the submenu.
             populateOperationMenu(subMenu,od);
           }

            else
            {
              omi = new OperationMenuItem(od);
              final OperationMenuItem omi1 = omi;
              // A param that is Boolean.TRUE marks the item as dialog based. Any other param
              // clears the flag.
              if (od.getParam() == Boolean.TRUE)
                 omi1.setDialogFlag(true);
              else
                 omi1.setDialogFlag(false);

              omi1.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent e)
                  {
                    // The operation is read back from the event source, so each item's listener
                    // acts on that item's own OperationDetails.
                    OperationMenuItem omi = (OperationMenuItem) e.getSource();

                    final OperationDetails tempDetail = omi.getOpDetails();
                    // A dialog opens when the item's flag is set or when the param is a Vector.
                    // Otherwise the operation is issued directly.
                    if (omi.isDialogFlag() || tempDetail.getParam() instanceof Vector)
                    {
                      System.out.println("i am dialog based command");
                      final OperationDetailPanel opDetailPanel = new OperationDetailPanel(tempDetail, objManager);
                      if(opDetailPanel != null)
                      {
                        final VivaldiBaseDialog jdlg = new VivaldiBaseDialog();
                        // The title is chosen by object type and then opcode. Pairs not listed
                        // leave the dialog without a title. getResourceMnemonic returns the label
                        // text in element 0.
                        switch(objManager.getType())
                        {
                          case 1: // adapter
                            switch(tempDetail.getOpcode())
                            {
                              case 16:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_5","Patrol Read - Set properties"))[0]);
                              break;

                              case 2:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_8","Set Adjustable Task Rates"))[0]);
                              break;

                              case MR_DCMD.MR_DCMD_CTRL_CC_SCHEDULE_SET_PROPERTIES:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_11","Scchedule Consistency Check "))[0]);
                              break;

                              case MR_DCMD.MR_DCMD_CTRL_PROPERTIES_SET:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_12","Consistency Check - Set Properties"))[0]);
                              break;

                              case 3:
                                 jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_4" , "Load Firmware"))[0]);
                              break;

                              case 24:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_POWER_SETTINGS" , "Power Settings"))[0]);
                              break;
                              
                              default:
                              break;
                            }
                          break;

                          case 3: // logical drive
                            switch(tempDetail.getOpcode())
                            {
                              case 2:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_8","Set Virtual Drive Properties"))[0]);
                              break;

                              case 9:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_6","Start Initialization"))[0]);
                              break;

                              default:
                              break;
                            }
                          break;

                          case 7: // BBU
                            switch(tempDetail.getOpcode())
                            {
                              case 5:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("BBU_OPERATION_SET_LEARN_PROP","Set Learn Cycle Properties"))[0]);
                              break;

                              default:
                              break;
                            }
                          break;

                          case 2: // physical drive
                            switch(tempDetail.getOpcode())
                            {
                              case 21:
                                jdlg.setTitle(Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_12","Make Dedicated Hotspare"))[0]);
                              break;

                              default:
                              break;
                            }
                          break;

                          default:
                          break;
                        }
                        jdlg.getContentPane().add(opDetailPanel, BorderLayout.CENTER);
                        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));

                        // Element 0 is the label. When there is a second element, its first
                        // character becomes the mnemonic.
                        String[] okText = Resource.getResourceMnemonic(Resource.getString("BUTTON_LABEL_OK", "OK"));
                        final JButton okButton = new JButton(okText[0]);
                        okButton.setToolTipText(Resource.getString("ABOUT_OKBUTTON_TEXT_DSC", "OK"));
                        if(okText.length == 2)
                          okButton.setMnemonic(okText[1].charAt(0));
                          okButton.addActionListener(new ActionListener(){
                            public void actionPerformed(ActionEvent e){
                              // For this opcode the handler only calls isReady. It does not issue
                              // the operation, does not run afterInvokation and does not close the
                              // dialog.
                              if(tempDetail.getOpcode()==18153472){
                                opDetailPanel.isReady();
                              }
                              else{
                                // The operation is issued only when the panel reports ready and
                                // the helper allows the opcode. Afterwards the afterInvokation
                                // hook runs and the dialog is closed.
                                if (opDetailPanel.isReady())
                                    if (objManager.isOperationAllowed(tempDetail.getOpcode()))
                                       objManager.issueOperation(tempDetail);
                                afterInvokation(tempDetail);
                                jdlg.dispose();
                                }
                              }
                            }
                          );
                        panel1.add(okButton);

                        String[] cancelText = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_TEXT", "Go"));
                        final JButton cancelButton = new JButton(cancelText[0]);
                        cancelButton.setToolTipText(Resource.getString("BUTTON_CANCEL_TEXT", "Go"));
                        if(cancelText.length == 2)
                          cancelButton.setMnemonic(cancelText[1].charAt(0));
                        cancelButton.addActionListener(new ActionListener(){
                          public void actionPerformed(ActionEvent ae){
                            // Asks for confirmation before closing. The prompt is modal to the
                            // operation dialog and takes that dialog's title.
                            JOptionPane jop = new JOptionPane(Resource.getString("CONFIG_CANCEL_MSG"), JOptionPane.QUESTION_MESSAGE ,JOptionPane.YES_NO_OPTION);

                            JDialog dlg = jop.createDialog(jdlg,jdlg.getTitle());

                            dlg.setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16")));
                            dlg.setVisible(true);

                            Object obj = jop.getValue();
                            // Value 0 is the Yes option and closes both the prompt and the
                            // operation dialog. No closes only the prompt. If the prompt is closed
                            // without a choice, the value is not an Integer and nothing is
                            // disposed here.
                            if(obj instanceof Integer)
                              if(((Integer)obj).intValue() == 0)
                              {
                                dlg.dispose();
                                jdlg.dispose();
                              }
                              else
                                dlg.dispose();
                            }
                          });
                          panel1.add(cancelButton);

                          jdlg.getContentPane().add(panel1, BorderLayout.SOUTH);
                          jdlg.setResizable(false);
                          // Modal, so setVisible blocks the menu action until the dialog is
                          // disposed.
                          jdlg.setModal(true);
                          jdlg.pack();
                          GUIUtils.centerDialogOnScreen(jdlg);
                          jdlg.setVisible(true);
                        }
                        else
                          System.out.println("Handle");
                    }else
                    {
                      // Non-dialog commands skip any input step and go straight to the allowed
                      // check and then issueOperation.
                      System.out.println("iam non dialog command");
                      if (objManager.isOperationAllowed(omi.getOpDetails().getOpcode()))
                        objManager.issueOperation(omi.getOpDetails());
                    }
                  }
              });

              subMenu.add(omi1);
      				// The item's enabled state follows the operation's own disabled flag, so
      				// listed operations can still appear greyed out.
      				if( omi1.getOpDetails().isDisabled()){
      				omi1.setEnabled(false);
              }else{
      				omi1.setEnabled(true);
              }
            }
         }

         // Hides separators that would look stray: consecutive ones after the first, one in the
         // first or last position, and one right after the last real item.
         int countOfSeperators = 0;
         // Index of the last non-separator component seen so far. The end-of-menu check uses it to
         // find a separator left after the final item.
         int lastItemIndex = 0;
         int i = 0;
         // Example with components Sep, A, Sep, Sep, B, Sep. Index 0 is hidden as first. Index 2
         // stays visible. Index 3 is hidden because the count reaches 2. Index 5 is hidden as
         // last. The visible result is A, Sep, B.
         for(i = 0; i < subMenu.getMenuComponentCount(); i++)
         {
           if((subMenu.getMenuComponent(i) instanceof JSeparator))
           {
             countOfSeperators++;
             if(countOfSeperators > 1)
               subMenu.getMenuComponent(i).setVisible(false);

             else if(i == 0 || i == subMenu.getMenuComponentCount() - 1)
             {
               subMenu.getMenuComponent(i).setVisible(false);
             }
           }
           else{
             countOfSeperators = 0;
             lastItemIndex = i;
           }

           // On the final index, if the last item is not the final component, the component just
           // after the last item is hidden when it is a separator.
           if(i == subMenu.getMenuComponentCount() - 1)
           {
             if(lastItemIndex != subMenu.getMenuComponentCount() - 1)
             {
               lastItemIndex++;
               if((subMenu.getMenuComponent(lastItemIndex) instanceof JSeparator))
               {
                 subMenu.getMenuComponent(lastItemIndex).setVisible(false);
               }
             }
           }
         }
         // The submenu is enabled whenever it holds any component.
         if(subMenu.getItemCount() != 0)
         {
           subMenu.setEnabled(true);
         }else{
           subMenu.setEnabled(false);
         }
      }
   }

   public GUIHelperInterface getGUIHelperInterface()
   {
     return objManager;
   }

   public ArrayList getEnabledOpers()
   {
    // Default of no enabled operations. A new empty list is returned on each call.
    return new ArrayList(); //returns no operations by default
   }
}
