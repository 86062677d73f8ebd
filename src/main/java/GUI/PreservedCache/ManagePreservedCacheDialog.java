package GUI.PreservedCache;

import GUI.VivaldiBaseDialog;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_DCMD;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
The following dialog provides a UI for managing
available preserved cache. It also allows for
discarding preserved cache.
The list box is designed to get populated, irrespective 
of whether the virtual drive is showing up in controller's
virtual drive list or not. If the virtual drive is present
in the virtual drive list and has an associated preserved cache,
the cache is listed with the virtual drive name,
or else it is listed with the virtual drive ID.
*/

public class ManagePreservedCacheDialog extends VivaldiBaseDialog
{  
  private DefaultListModel m_model;     
     
  private final AdapterHelper m_adapter;
  //logical drive helper array  
  private LogicalDriveHelper[] m_ldHelper;
  private JList m_listPanel;
    
    
   
  /*
   *Creates a new instance of ManagePreservedCacheDialog
   *@param adapter adapter helper
   */
  public ManagePreservedCacheDialog(AdapterHelper adapter) 
  {

      this.m_adapter = adapter;
      
      // The resource text carries an optional mnemonic; a two-element result means the second
      // entry's first character becomes the key.
      String buttons[] = Resource.getResourceMnemonic(Resource.getString("DISCARD_PRESERVED_CACHE_BUTTON_TEXT","Discard Cache"));
      final JButton m_discard = new JButton(buttons[0]);
      if (buttons.length == 2) {
          m_discard.setMnemonic(buttons[1].charAt(0));
      }

      buttons = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE_TEXT_WITH_MNEMONIC","Close"));
      JButton m_cancelButton = new JButton(buttons[0]);
      if (buttons.length == 2) {
          m_cancelButton.setMnemonic(buttons[1].charAt(0));
      }

      // Call refresh to populate available drives with preserved cache 
      m_ldHelper = m_adapter.getLogicalDrives();
      m_model = new DefaultListModel();
      // When no drive has preserved cache the dialog is disposed before any component is built, so
      // the constructor returns with nothing shown.
      if (RefreshDriveListBox() == 0){
          this.dispose();
          return;
      }

      String[] labelText;      
      
      m_listPanel = new JList(m_model);
      // The prototype value fixes every cell's width and height up front, so the list does not
      // have to measure each entry and the row size is known before layout.
      m_listPanel.setPrototypeCellValue("Virtual Drive: 99, NAME 99, 5000MB, Offline"); 
     
      Rectangle rect;
      Dimension size;
      // The row height set by the prototype cell is multiplied by 6, so the list's minimum height
      // is six rows.
      rect = m_listPanel.getCellBounds(0,1);
      size = new Dimension();
      size.height = rect.height*6;
      size.width = rect.width;

      m_listPanel.setMinimumSize(size);
      
      JScrollPane panel = new JScrollPane(m_listPanel);

      labelText = Resource.getResourceMnemonic(Resource.getString("VIRTUAL_DRIVES_LABEL", "Virtual drives with preserved cache:"));
      JLabel label = new JLabel(labelText[0]);
      if (labelText.length==2) {
          label.setDisplayedMnemonic(labelText[1].charAt(0));
      }
      label.setLabelFor(m_listPanel);
      
      JPanel mainPanel = new JPanel();

      GridBagLayout gridbag = new GridBagLayout();      
      GridBagConstraints c = new GridBagConstraints();

      mainPanel.setLayout(gridbag);

      String adapterStr = Resource.getString("ADAPTER_TEXT", "Controller") + ":  " +
                    Resource.zeroTrim(m_adapter.getAdapterInfo().getproductName());
      JLabel adapterLabel = new JLabel(adapterStr);
      c.gridwidth = 11;
      c.weightx = 1.0;   
      c.fill = GridBagConstraints.BOTH;
      c.insets = new Insets(0,25,0,25);
      c.gridx = 0;
      c.gridy = 1;      
      mainPanel.add(adapterLabel,c);
      
      // From here each component takes a full row and is placed below the previous one, because
      // gridy is RELATIVE.
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0;   
      c.fill = GridBagConstraints.BOTH;
      c.insets.bottom = 10;
      c.insets.top = 10;
      c.gridx = 0;
      c.gridy = GridBagConstraints.RELATIVE;
      c.gridwidth = GridBagConstraints.REMAINDER;
      StringBuffer tmpStr = new StringBuffer();

      tmpStr.append(Resource.getString("MANAGE_PRESERVED_CACHE_TEXT", "Manage preserved cache found on the controller."));

      mainPanel.add(new JLabel(tmpStr.toString()),c);
      
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridy = GridBagConstraints.RELATIVE;
      c.insets.bottom = 0;
      mainPanel.add(label,c);

      c.insets.top = 0;
      mainPanel.add(panel,c);
      

      contentPane.add(mainPanel,BorderLayout.CENTER);      
      c.insets.top=15;
      c.anchor = GridBagConstraints.WEST;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridx = 0;
      c.gridy = GridBagConstraints.RELATIVE;
      c.fill = GridBagConstraints.NONE;      
      mainPanel.add(m_discard,c);
      contentPane.add(mainPanel,BorderLayout.CENTER);
      // Discard stays disabled until the selection listener sees a selected row.
      m_discard.setEnabled(false);
      JPanel btnPanel = new JPanel(new FlowLayout());     
      btnPanel.add(m_cancelButton);
      contentPane.add(btnPanel,BorderLayout.SOUTH);

      //Listen to selection changes, to enable discard.
      m_listPanel.addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent e) 
        {
          // getSelectedIndex is -1 only when nothing is selected, so the button is enabled while
          // any row is selected.
          m_discard.setEnabled(m_listPanel.getSelectedIndex() != -1);
        }
      });
      
      m_cancelButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent arg0) 
        {
          OnCloseButton();
        }
      });
      
      m_discard.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent arg0) 
        {
          OnDiscardButton();
          
          //Refresh the drive list
          if(RefreshDriveListBox() == 0)
          {
              ManagePreservedCacheDialog.this.dispose();
          }
        }
      });
      
      this.setTitle(Resource.getString("TITLE_MANAGE_PRESERVED_CACHE", "Manage Preserved Cache"));
      // The dialog is modal, so setVisible blocks the caller until the dialog is disposed.
      this.setModal(true);
      this.setResizable(false);

      panel.setFocusable(true);

      this.pack();      
      GUIUtils.centerDialogOnScreen(this);
      this.setVisible(true);

  }
    
  /*
   * On Clicking close button
   */
  private void OnCloseButton()
  {
      StringBuffer tmpStr = new StringBuffer();

      tmpStr.append(Resource.getString("RETAIN_PRESERVED_CACHE", "Controller will retain the remaining preserved cache."));
      // Disposing first takes the modal dialog down before the warning box opens over the main
      // screen.
      this.dispose();
      JOptionPane.showMessageDialog(VivaldiStartupDialog.mainScreen, 
              tmpStr.toString(), 
              Resource.getString("PRESERVED_CACHE_RETAINED_TITLE", "Preserved Cache Retained"), 
              JOptionPane.WARNING_MESSAGE);
  }
  
  /*
   * Retrieve preserved logical drives and populate listbox in the UI with drive id and drive name 
   */
  private int RefreshDriveListBox()
  {
      m_model.clear();
      OperationDetails opdets = new OperationDetails(MR_DCMD.MR_DCMD_LD_GET_PINNED_LIST,"","",true);
      m_adapter.issueOperation(opdets);
      // Each set bit n in the returned mask means virtual drive n has preserved cache; for
      // example, 0b101 means drives 0 and 2.
      long preservedDrives = (Long)opdets.getParam();
      if(preservedDrives == 0)
      {
          return 0;
      }        
       
      //Traverse through logical drive list and check if a corresponding virtual drive is having preserved cache associated with it.
      char numLds = m_adapter.getAdapterInfo().getmaxLDs();          
      // Only bits below the controller's maximum drive count are checked, and 1L<<index covers at
      // most 64 drives.
      for (int index = 0; index < numLds; index++) 
      {          
          long bit = 1L<<index;
          long val = 0;
          LogicalDriveHelper ldH = null;    
          
          if ((bit & preservedDrives) != 0) 
          { 
            boolean flag = false;

            int foundIndex = 0;
            //traverse through list of LDs to check if a LD exists for the virtual drive in question.
            for (foundIndex = 0; foundIndex < m_ldHelper.length; foundIndex++) 
            {                                    
              // A drive still in the helper list is listed by its helper text; one not found is
              // listed by index and marked missing.
              if ((long)(m_ldHelper[foundIndex].getDeviceObject().getID()) == (long)index) 
              {                
                flag = true;                
                break;
              }
            }
            if (flag == true)
            {
                //LD exists for this LD. display Ldname                
                SASLogicalDrive m_ld = (SASLogicalDrive)m_ldHelper[foundIndex].getDeviceObject();                                
                m_model.addElement(new ListItemData(m_ld.getID(),m_ldHelper[foundIndex].getText()));
            }
            else
            {
                //No LD found, display Ld id.
                m_model.addElement( new ListItemData(index, Resource.getString("LDRIVE_TEXT", "Virtual Drive") + ":  " + index + ", " + Resource.getString("LDRIVE_MISSING", "Missing")));            
            }
          }
      }
      
      return m_model.size();
  }
  
  /*
   * On Discarding a preserved cache. 
   */
   private void OnDiscardButton()
  {
      //Delete the selected virtual drives with preserved cache based on whether they are in ONLINE state or MISSING state.
      //Maintain a visible and hidden list to maintain details for each. Pass on this information to corresponsing wizard screens.
       
      boolean virtualDrive = false;
      boolean missingDrive = false;
      
       // Selected entries are split by their text: those containing the "Missing" string are
       // discarded directly, and the rest go to the offline-delete wizard through this model.
       Object[] selectedValues = this.m_listPanel.getSelectedValues();

       DefaultListModel model = new DefaultListModel();
      
      for(int i=0;i<selectedValues.length;i++)
      {
          if(!selectedValues[i].toString().contains(Resource.getString("LDRIVE_STATE_MISSING", "Missing")))
          {
              /* To enter here if one or more VDs are seen as Online*/
              virtualDrive = true;   
              model.addElement(selectedValues[i]);
          }
          else
          {
              // To enter here if one or more VDs are seen as Missing
              missingDrive = true;
          }            
            
      }
      
      if(missingDrive == true)
      {                   
          int m_nForeignConfigFlag = m_adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getforeignConfigImport();
          ConfirmDiscardDialog confirmDiscard = new ConfirmDiscardDialog(m_nForeignConfigFlag);
          
          // Any option other than 0 cancels the whole discard, including deleting the online
          // drives.
          if(confirmDiscard.getSelectedOption() != 0)
          {
              return;
          }
          int[] selectedIndices = m_listPanel.getSelectedIndices();
          ListItemData m_ld;
          for(int i=0;i<selectedIndices.length;i++)                            
          {           
              // This uses the same index into selectedValues as into selectedIndices, so both
              // arrays must have the same length.
              if(selectedValues[i].toString().contains(Resource.getString("LDRIVE_STATE_MISSING", "Missing")))
              {
                  m_ld = (ListItemData)selectedValues[i];           
                  int vdID = m_ld.getId();
                  OperationDetails deleteMissingOpDetail = new OperationDetails(MR_DCMD.MR_DCMD_LD_DISCARD_PINNED,"","",Integer.valueOf(vdID));
                  this.m_adapter.issueOperation(deleteMissingOpDetail);
              }
          }             
      }

      /* To handle one or more VDs that are Online before we proceed for discard operation*/
      if(virtualDrive == true)
      {      
          DeleteOfflineVirtualDrives deleteOffLine = new DeleteOfflineVirtualDrives(this.m_adapter, model);
          // Option 0 confirms; each confirmed drive ID is matched to its helper before the delete
          // operation is issued on it.
          if(deleteOffLine.getSelectedOption() == 0)
          {
              for(int j=0;j<model.size();j++)
              {
                int vdID =((ListItemData)model.getElementAt(j)).getId();
                for(int foundIndex = 0;foundIndex < m_ldHelper.length; foundIndex++)
                {
                    if((m_ldHelper[foundIndex].getDeviceObject()).getID() == vdID)
                    {
                        OperationDetails details = new OperationDetails(3, "", "", null);              
                        m_ldHelper[foundIndex].issueOperation(details);
                    }
                }   
              }
          }    
      }
      
  }
}
