/*
 * Lets the user pick which logical drives a scheduled consistency check covers and whether they
 * are checked one after another or all at once. The constructor loads the excluded drive IDs,
 * their count and the mode from the schedule properties object. It builds one checkbox per drive,
 * checked unless that drive's ID is excluded, and a two-button mode group. OK turns the unchecked
 * entries back into drive IDs and stores them with the chosen mode. Each setter writes the same
 * value to the properties object, to an instance field and to a static field, and the constructor
 * reads the static copies back.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_CC_SCHEDULE_PROPERTIES;
import RalviNex.Operations.OperationDetails;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Represents the MSM dialog, to display and schedule
 * Abstract: Dialog is used to schedule consistency check on selected logical devices. By default, 
 * All logical devices are selected for consistency check.  
 * 
 * 2. User has the option of selecting the specific logical devices. 
 * The CC is scheduled on selected LDs. 
 * 
 * 3. CC is scheduled on selected logical drives in 2 modes. 
 * Sequential mode-- CC is scheduled on selected drives sequentially (one after another).
 * Concurrent mode -- CC is scheduled on selected drives parallely at once.
 * 
 * CC operation mode :
 * 1: MR_CC_SEQUENTIAL_MODE
 * 2: MR_CC_CONCURRENT
 */

public class ScheduleCCAdvanced extends VivaldiBaseDialog {

    /**
     * Static copy of the operation mode, written by setMode; the constructor reads it through
     * getOpMode to pick the starting radio button.
     */
    static byte mode;
    private byte opMode;
    private byte excludeLdCount;

    /**
     * Static copy of the exclusion count; the constructor's matching loop uses it as the bound on
     * the excluded ID array.
     */
    static byte excludeCount;
    private short[] excludedLD = new short[64];
    private JCheckBox[] allCheckBoxes;
    private JCheckBox  fastInit; 
    private LogicalDriveHelper[] ldHelper;

    /**
     * Static copy of the excluded ID array, shared by every instance of the dialog and replaced by
     * each call to setexcludedLD.
     */
    static short[] exclude = new short[64];
    private ArrayList allLogicalDrives = new ArrayList();
    private JRadioButton seqButton;
    private JRadioButton concurrentButton;
    private ButtonGroup cbGroup;
    private JButton okButton;
    private JButton cancelButton;
    private AdapterHelper adp;
    private JPanel grid = new JPanel();
    private String[] mnemonics;
    private JLabel vdsTOCheck;
    /**
     * Schedule parameter object taken from the operation details; every setter writes into it, so
     * values chosen on OK reach whoever holds this object.
     */
    MR_CC_SCHEDULE_PROPERTIES ccProp;
    
    /**
     * Runs parallel to checkBox: checkBox[i] shows listItems[i], and getUnSelectedObjects depends
     * on that shared index.
     */
    private Object[] listItems;
    private JCheckBox []checkBox;
    String mnemonicChar;
    /**
     * Holds the drive checkboxes in one column and is wrapped in the scroll pane below.
     */
    private JPanel listPanel = new JPanel();
    JPanel mainPanel;
    
    /**
     * Constructs the ScheduleCCAdvanced dialog box.
     *
     * @param hi 		an interface between the backend and the GUI
     * @param opDet 	Operation details
     */
    public ScheduleCCAdvanced(GUIHelperInterface hi, OperationDetails opDet) {
    	// The cast sits before the try block, so a parameter of another type throws to the caller
    	// instead of being printed.
    	ccProp = (MR_CC_SCHEDULE_PROPERTIES) opDet.getParam();
        this.setTitle(Resource.getString("SCHEDULE_CC_ADVANCED", "Schedule Consistency Check - Advanced"));
        try {

            // Going through the setters also fills the static fields, which the exclusion loop and
            // the mode check below read through the static getters, so these three calls must come
            // first.
            setexcludeLdCount(ccProp.getexcludeLdCount());
            setexcludedLD(ccProp.getexcludedLD());
            setopMode(ccProp.getopMode());
            mainPanel = new JPanel(new GridBagLayout());
            GridBagConstraints mainC = new GridBagConstraints();
            JPanel checkDriveTreePanel = new JPanel(new GridBagLayout());
            GridBagConstraints checkDriveTreeC = new GridBagConstraints();
            JPanel modePanel = new JPanel(new GridBagLayout());
            GridBagConstraints modePanelC = new GridBagConstraints();

            checkDriveTreePanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_CCDRIVE_TEXT", "Virtual Disks")));
            modePanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_CCMODE_TEXT", "Mode")));

            //Tree panel
            mnemonics = Resource.getResourceMnemonic(Resource.getString("CCADVANCED_VDSTOCHECK_TEXT", "Select (v)irtual disks to check:"));
            JLabel vdsTOCheck = new JLabel(mnemonics[0]);
            // getResourceMnemonic gives the label text in element 0 and, when it returns two
            // elements, the mnemonic character in element 1.
            if (mnemonics.length == 2) {
                vdsTOCheck.setDisplayedMnemonic(mnemonics[1].charAt(0));
            }

            checkDriveTreeC.gridx = 0;
            checkDriveTreeC.gridy = 0;
            checkDriveTreeC.anchor = checkDriveTreeC.NORTHWEST;
            checkDriveTreePanel.add(vdsTOCheck, checkDriveTreeC);
            vdsTOCheck.setLabelFor(checkDriveTreePanel);

            LogicalDriveHelper allLDrives[] = ((AdapterHelper) hi).getLogicalDrives();
            ArrayList listLogicalDrives = new ArrayList();
            
            // Each entry is the drive's text, a colon and its state; the OK handler later parses
            // the drive ID back out of this string.
            for(int i = 0; i< allLDrives.length ; i++)
            	listLogicalDrives.add(allLDrives[i].toString() +":"+allLDrives[i].getState());
            
            short[] excludeLd = getexcludedLD();
            // All checkboxes start checked, and the loop then unchecks each drive whose device ID
            // appears in the excluded list. For example, with excluded IDs {2, 5} and a count of
            // 2, the drive at index 1 whose ID is 5 is unchecked.
            SelectList(listLogicalDrives);
            for (int i = 0; i<allLDrives.length; i++){
            	
            	// With a count of zero nothing is unchecked, so every drive stays selected.
            	if (getexcludedLDCount() > 0){
            		 for (int j = 0; j < getexcludedLDCount(); j++){
                         if (allLDrives[i].getDeviceObject().getID() == excludeLd[j])
                                 setSelectedIndex(i,false);
                 }
            	}
             
            }
            
           JScrollPane scroller = new JScrollPane(listPanel,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
            
            // The width follows the list's preferred width, and the height is fixed at 150 pixels,
            // so long lists scroll.
            scroller.setPreferredSize(new Dimension(listPanel.getPreferredSize().width, 150));
            checkDriveTreeC.gridy = 1;
            checkDriveTreeC.weightx = 1.0;
            checkDriveTreeC.weighty = 1.0;
            checkDriveTreePanel.add(scroller, checkDriveTreeC);

            mainC.gridx = 0;
            mainC.gridy = 0;
            mainC.anchor = mainC.WEST;;

            mainPanel.add(checkDriveTreePanel, mainC);

            // mode panel
            mnemonics = Resource.getResourceMnemonic(Resource.getString("CCADVANCED_CHECK_MODE_TEXT", "Consistency check (m)ode:"));
            JLabel modeText = new JLabel(mnemonics[0]);
            if (mnemonics.length == 2) {
                modeText.setDisplayedMnemonic(mnemonics[1].charAt(0));
            }

            modePanelC.gridx = 0;
            modePanelC.gridy = 0;
            modePanelC.anchor = modePanelC.NORTHWEST;
            modePanel.add(modeText, modePanelC);


            mnemonics = Resource.getResourceMnemonic(Resource.getString("CCADVANCED_SEQUENTIAL_MODE_TEXT", "(S)equential: Check virtual disks one at a time (slower but less performance impact)."));
            cbGroup = new ButtonGroup();
            seqButton = new JRadioButton(mnemonics[0]);
            if (mnemonics.length == 2) {
                seqButton.setMnemonic(mnemonics[1].charAt(0));
            }
            modeText.setLabelFor(seqButton);
            // Sequential is the default and is replaced only when the stored mode is 2.
            seqButton.setSelected(true);
            seqButton.setOpaque(false);
            cbGroup.add(seqButton);

            modePanelC.gridy = 1;
            modePanel.add(seqButton, modePanelC);

            mnemonics = Resource.getResourceMnemonic(Resource.getString("CCADVANCED_CONCURRENT_MODE_TEXT", "(C)oncurrent: Check all selected virtual disks at once (faster but lowers performance)."));
            concurrentButton = new JRadioButton(mnemonics[0]);
            if (mnemonics.length == 2) {
                concurrentButton.setMnemonic(mnemonics[1].charAt(0));
            }
            concurrentButton.setOpaque(false);
            cbGroup.add(concurrentButton);

            modePanelC.gridy = 2;
            modePanel.add(concurrentButton, modePanelC);

            // 2: concurrent mode
            if(getOpMode() == 2)
            {
            	seqButton.setSelected(false);
            	concurrentButton.setSelected(true);
            }
            
            mainC.gridy = 1;
            mainPanel.add(modePanel, mainC);

            //buttons
            JPanel p1 = new JPanel();
            mnemonics = Resource.getResourceMnemonic(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
            JButton bOK = new JButton(mnemonics[0]);

            mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE", "Cancel"));
            JButton bCANCEL = new JButton(mnemonics[0]);

            p1.add(bOK);
            p1.add(bCANCEL);
            mainC.gridy = 2;
            mainC.anchor = mainC.CENTER;;

            mainPanel.add(p1, mainC);

            bOK.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(ActionEvent AE) {
                    if(listPanel!=null)
                    {
                    	
                    	 //get unselected objects of the multiselect table
                    	 Object []unSelectedItems = getUnSelectedObjects();
                    	 setexcludeLdCount((byte)unSelectedItems.length);
                    	 
                    	 short unselectedDrives[] = new short [unSelectedItems.length]; 
                    	 for(int i = 0; i < unselectedDrives.length; i++)
                         {
                             String ldText = (String) unSelectedItems[i];
                             // Takes the drive ID, the word before the first comma of the entry
                             // (LogicalDriveHelper text), so "Virtual Drive: 3, ..." gives 3.
                             int index = ldText.indexOf(',');
                             // lastIndexOf searches backward from the comma, so the ID is the text
                             // between the last space before the comma and the comma itself.
                             String ldId = ldText.substring(ldText.lastIndexOf(' ', index) + 1, index);
                             // new Short throws NumberFormatException when that word is not a
                             // number.
                             unselectedDrives[i] = (new Short(ldId)).shortValue();
                         }
                    	 // When every drive is checked, this stores an empty array and the count
                    	 // set above is 0.
                    	 setexcludedLD(unselectedDrives);
                    }
                    
                    // 1: sequential mode, 2: concurrent mode
                    JRadioButton selectedMode = getSelection(cbGroup);
                    if (selectedMode == seqButton) {
                        setopMode((byte)1);
                    }

                    if (selectedMode == concurrentButton) {
                        setopMode((byte)2);
                    }

                    // closeOpt runs only after the exclusions and mode have been written to the
                    // properties object.
                    closeOpt();
                }
            });

            bCANCEL.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(ActionEvent AE) {
                    // Cancel calls no setter, so the properties object keeps the values loaded at
                    // construction.
                    closeOpt();
                }
            });

            this.add(mainPanel);


            //main
            this.setModal(true);
            this.setResizable(false);
            this.pack();
            this.setVisible(true);
            
        } catch (Exception ex) {
        	 // Any exception while building the dialog is only printed, and the dialog may then
        	 // never be shown.
        	 ex.printStackTrace();
        }
    }
    
	public static short[] getexcluded() {
	    return exclude;
	}

	public static byte getexcludedLDCount() {
	    return excludeCount;
	}
	
	public static byte getOpMode() {
	    return mode;
	}
	
	/**
	 * Writes the count to three places: the properties object, this instance's field and the
	 * static field read by getexcludedLDCount.
	 */
	public void setexcludeLdCount(byte excludeLdCnt) {
	        ccProp.setexcludeLdCount(excludeLdCnt);
	        excludeLdCount = excludeLdCnt;
	        setexcludeCount(excludeLdCnt);
	}
	
	/**
	 * Writes the mode to three places in the same way; getOpMode returns the static copy.
	 */
	public void setopMode(byte opMode1) {
	        ccProp.setopMode(opMode1);
	        opMode = opMode1;
	        setMode(opMode);
	}
	
	public byte getexcludeLdCount() {
	    return excludeLdCount;
	}
	
	public static void setexcludeCount(byte excludeCnt) {
	    excludeCount = excludeCnt;
	}
	
	public static void setMode(byte mode1) {
	    mode = mode1;
	}
	
	public byte getopMode() {
	    return opMode;
	}
	
	/**
	 * The instance field and the static field end up holding the same array reference passed in.
	 */
	public void setexcludedLD(short[] excludedLD1) {
	        ccProp.setexcludedLD(excludedLD1);
	        excludedLD = excludedLD1;
	        setexclude(excludedLD);
	}
	
	public short[] getexcludedLD() {
	    return excludedLD;
	}
	
	public static void setexclude(short[] excluded) {
	    ScheduleCCAdvanced.exclude = excluded;
	}
    /**
     * Finds the button whose model is the group's selected model by walking the group, and returns
     * null when nothing is selected.
     */
    public JRadioButton getSelection(ButtonGroup group) {
        for (Enumeration e = group.getElements(); e.hasMoreElements();) {
            JRadioButton b = (JRadioButton) e.nextElement();
            if (b.getModel() == group.getSelection()) {
                return b;
            }
        }
        return null;
    }
    
    private void setItems(Object[] items) 
    {
		 // A null or empty list hides the dialog and leaves checkBox null, so getUnSelectedObjects
		 // then returns an empty array.
		 if( items == null || items.length <= 0 ) {
	            setVisible( false );
	            return;
	     }
      listItems = items;
      
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0; 
      // Horizontal padding widens each checkbox row, and fill BOTH stretches it across the panel.
      c.ipadx = 120;
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.fill = GridBagConstraints.BOTH;
    
      listPanel.setLayout(new GridBagLayout()); 	
      
      checkBox = new JCheckBox [items.length];
      
      // Each checkbox gets its own row by increasing gridy, and every box starts checked.
      for(int i = 0 ; i < checkBox.length ; i++)
      {
    	  mnemonicChar = i+"";
          checkBox[i] = new JCheckBox(items[i].toString());
          if (items[i] instanceof LogicalDriveHelper)
                 checkBox[i].setMnemonic(mnemonicChar.charAt(0)); 
          checkBox[i].setSelected(true);//by default selected
          checkBox[i].setOpaque(false);
          listPanel.add(checkBox[i],c);
          c.gridy ++;
      }
	}
	
    /**
     * Copies the list into an array in iteration order, so checkbox i matches drive i in the
     * constructor's drive array, which the exclusion loop relies on.
     */
    public void SelectList(ArrayList items) 
    {
		Object[] objectArray = new Object[items.size()];
	    int i = 0;
	    
	    Iterator itr = items.iterator();
	    while( itr.hasNext() ) {
	            objectArray[i] = itr.next();
	            i++;
	    }
	    
	    setItems(objectArray);
	}
    
	/**
	 * Makes one pass to count the unchecked boxes and a second pass to copy their items, keeping
	 * list order.
	 */
	public Object[] getUnSelectedObjects() 
	{
		//No items
		 if( checkBox == null ) {
	            return new Object[0];
	     }
		 // The first pass sizes the result array exactly, and the counter is then reused as the
		 // write position.
		 int count = 0; // count the number of Unselected items
			for( int i = 0 ; i < checkBox.length ; i++ ) {
		            if( !(checkBox[i].isSelected()) ) {
		                    count++;
		            }
		    }
			 Object[] UnSelectedObjects = new Object[count];
			 count = 0;
			 System.out.println("IN MULTI SELECT LIST Lenght is  :"+checkBox.length);
			// Stuff the unselected objects into the array.
			 for( int i = 0 ; i < checkBox.length ; i++ ) 
			 {
				 if( !(checkBox[i].isSelected()) ) {
		                    UnSelectedObjects[count] = listItems[i];
		                    count++;
		             }
			 }
		 return UnSelectedObjects;
	}
	
    /**
     * An index below 0 or at or past the number of checkboxes is ignored without error.
     */
    public void setSelectedIndex(int indx, boolean isSelected) {
		  System.out.println("indx = " + indx);
	      System.out.println("len = " + checkBox.length);
	      if( indx < 0 || indx >= checkBox.length ) {
	           return;
	      }
	      else
	           checkBox[indx].setSelected(isSelected);
	}
}
