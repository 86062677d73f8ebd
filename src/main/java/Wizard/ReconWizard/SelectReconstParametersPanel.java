/*
 * Builds the wizard panel for choosing the target RAID level of a reconstruction. createGUI asks
 * ReconstructionEngine which levels are allowed for the current drive count, the selected drives
 * and the mode. It turns those byte levels into display strings and puts them in a combo box. Each
 * combo change runs itemStateChanged, which compares the choice with the volume's original level,
 * notifies registered ListSelectionListeners and sets the parent dialog's Next button. Callers
 * read the result through getSelectedRAIDLevel and isReconstParametersChanged.
 */
package Wizard.ReconWizard;

import RalviNex.ConfigurationHelpers.ReconstructionEngine;

import Utils.CustomComboBox;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel prompts user to select all RAID reconstruction deatails
 */


public class	SelectReconstParametersPanel extends JPanel
                                         implements ItemListener {

  private String mnemonics[];
  private ReconFinishWizardDialog parent;
 
  private   JComboBox           raidLevelComboBox       = null;
  /**
   * These two arrays stay parallel: entry i of supportedRAIDLevels is the display text for byte
   * level i here, and combo index i maps back to this array.
   */
  private byte []        supportedRAIDLevelValues;
  private String[]              supportedRAIDLevels;
  /**
   * Holds the index of the selected text in supportedRAIDLevels, not the RAID level byte itself.
   */
  private short                selRaidLevel;

  private   short[]      raidLevelList 		= null;
  /**
   * While true, fireListSelectionEvent returns at once and no listener is told of the change.
   */
  private   boolean             modifyingModel          = false;
  private   Vector              selectionListeners = new Vector(1);
  /**
   * The level passed to the constructor; any choice other than this one marks the parameters as
   * changed.
   */
  private	short				  volumeRAIDLevel;
  private	boolean				  reconstParametersChanged = false;

     
  /**
   * Creates a 'select RAID parameters' panel
   *
   * @param parent parent panel
   */
  public SelectReconstParametersPanel(ReconFinishWizardDialog parent, byte raidLevel, boolean raidInfoEnabled, short maxDrivesToSupportRaidLevel) {
   
      this.parent = parent;
      volumeRAIDLevel = (short)raidLevel;
	  createGUI(parent, (short)raidLevel, raidInfoEnabled, maxDrivesToSupportRaidLevel);

      raidLevelComboBox.setToolTipText(Resource.getString("RAID_LEVEL_DSC", "RAID Level"));    
      raidLevelComboBox.setEditable(false);
	  // When raidInfoEnabled is false the combo holds only the RAID 0 entry, and the user cannot
	  // change it.
	  raidLevelComboBox.setEnabled(raidInfoEnabled);
   
  }

  /**
   * Creates the GUI
   */
  private void createGUI(ReconFinishWizardDialog parent, short raidLevel, boolean raidInfoEnabled, short maxDrivesToSupportRaidLevel) {
      JLabel              raidLabel               = new JLabel();      
      JLabel              infoLabel   = new JLabel();
      JPanel              raidPanel               = new JPanel();
      GridBagConstraints  constraints             = new GridBagConstraints();

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      // raid panel
      raidPanel.setLayout(new GridBagLayout());
      // raid level elements will be left aligned
      constraints.anchor = GridBagConstraints.WEST ;
      constraints.insets = new Insets(0, 5, 15, 5);  
      constraints.fill = GridBagConstraints.HORIZONTAL;       
      constraints.weightx = 1.0;        
      constraints.gridx = 0;
      
      setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
      
      // label for the raid level setting
      mnemonics = Resource.getResourceMnemonic(Resource.getString("SELECT_RAID_LEVEL_TEXT", "New RAID Level"));
      raidLabel.setText(mnemonics[0]);
      if (mnemonics.length == 2)
          raidLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
      raidPanel.add(raidLabel, constraints);
      constraints.gridx = 1;
      
      byte defaultIndex = 0;
      if(raidInfoEnabled)
      {
		  ArrayList selectedDrivesList = null;
		  // Without a drive selection dialog the engine is given an empty drive list.
		  if(parent.reconDriveSelWizardDialog != null)
			  selectedDrivesList = parent.reconDriveSelWizardDialog.getSelectedPhysicalDrives();
		  else
			  selectedDrivesList = new ArrayList();
		  // The length of the engine's result sets how many choices the combo offers.
		  supportedRAIDLevelValues = ReconstructionEngine.getAllowedRaidLevels((byte)raidLevel, (short)BaseReconWizardDialog.currentPDCount, maxDrivesToSupportRaidLevel, 
																	selectedDrivesList, (byte)BaseReconWizardDialog.currentMode, parent.ld);
      }else
	  {
		  supportedRAIDLevels = new String[1];
		  supportedRAIDLevelValues = new byte[1];
		  supportedRAIDLevels[0] = Resource.getString("RAID_LEVEL_0_DISPLAY_STRING","RAID 0");
		  supportedRAIDLevelValues[0] = (byte) 0;
	  }
	  // Both branches end here, so the strings are always rebuilt from the byte values in the same
	  // order and number.
	  supportedRAIDLevels = new String[supportedRAIDLevelValues.length];
	  for(int iRaid = 0; iRaid < supportedRAIDLevelValues.length; iRaid++)
	  {
		supportedRAIDLevels[iRaid] = getRaidLevelAsString(supportedRAIDLevelValues[iRaid]);
	  }
	  raidLevelComboBox = new CustomComboBox(supportedRAIDLevels); 

	  raidLabel.setLabelFor(raidLevelComboBox);
      raidLevelComboBox.addItemListener(this);
      // Index 0 is already selected, so itemStateChanged is called directly. Since parent was
      // already assigned in the constructor, Next is set before construction ends. An empty
      // engine result would throw here.
      raidLevelComboBox.setSelectedIndex(defaultIndex);
      itemStateChanged(null);
      raidPanel.add(raidLevelComboBox, constraints);

      add(raidPanel);
  }

  /**
   * fills the raid level combo with RAID levels informatio
   */
  private void fillRaidLevelCombo() 
  {
    if (raidLevelList == null || raidLevelList.length <= 0) 
    {
      return;
    }  

    raidLevelComboBox.removeAllItems();

    for (int i=0; i<raidLevelList.length; i++) 
    {
      short raid = raidLevelList[i];
      
	  // Zero entries are skipped, and each other entry is used as an index into
	  // supportedRAIDLevels, so it must be smaller than that array's length.
	  if(raid == 0)
		continue;
	  raidLevelComboBox.addItem(supportedRAIDLevels[raid]);
    }    

    // Selects the last item added; on an empty combo this passes -1.
    raidLevelComboBox.setSelectedIndex(raidLevelComboBox.getItemCount() - 1);
     
  }

  /**
   * ItemListener implementation
   */
  public void itemStateChanged (ItemEvent ie) {
	  selRaidLevel = getRAIDLevelFromString((String) raidLevelComboBox.getSelectedItem());
	  // Example: the volume is RAID 5 and the user picks RAID 6, so the value 6 differs from 5 and
	  // the flag becomes true.
	  if((short)getSelectedRAIDLevel() != volumeRAIDLevel)
		  reconstParametersChanged = true;
	  else reconstParametersChanged = false;
      // selected raid level has changed
      fireListSelectionEvent();
	  // Next is disabled only when the level is unchanged and currentMode is 3; in every other
	  // mode Next stays enabled even if nothing changed.
	  if(!reconstParametersChanged && BaseReconWizardDialog.currentMode == 3)
		parent.setNextButtonEnable(false);
	  else
		parent.setNextButtonEnable(true);
  }

  /**
   * returns the index of the given RAID level display string, -1 if not found
   */
  private short getRAIDLevelFromString(String strRAIDLevel) 
  {
    for (short iRAID = 0; iRAID < supportedRAIDLevels.length; iRAID++) 
    {
      // The first match wins: getRaidLevelAsString gives RAID 0 text to unmapped levels, so two
      // entries can share one string and both return the earlier index.
      if (supportedRAIDLevels[iRAID].equals(strRAIDLevel))
      	return iRAID;
    }
    return -1;
  }
   
    public byte getSelectedRAIDLevel() {   
       
      // Needs a selected item, because an index of -1 would throw ArrayIndexOutOfBoundsException.
      return supportedRAIDLevelValues[raidLevelComboBox.getSelectedIndex()];
    }

    public void setRAIDLevelList(short raidLevelList[]) {
      fillRaidLevelCombo();
    }
 
    /* Register listener for selection changes
     * @param lsl new list selection listener
     */
    public void addListSelectionListener(ListSelectionListener lsl) {
        // The Vector's contains check uses equals, so a listener registered twice is stored and
        // notified only once.
        if (selectionListeners.contains(lsl) == false) {
            selectionListeners.addElement(lsl);
        }
    }

    /* Unregister listener for selection changes
     * @param lsl list selection listener to remove
     */
    public void removeListSelectionListener(ListSelectionListener lsl) {
        selectionListeners.removeElement(lsl);
    }

    /* Notify all registered listeners of the current selection.
     */
    private void fireListSelectionEvent() {
        // Ignore extra messages.
        if (modifyingModel) 
		{
            return;
        }       
     
        // The event carries no real index range (0 to 0, not adjusting), so listeners must read
        // the state back through getSelectedRAIDLevel or isReconstParametersChanged.
        ListSelectionEvent lse = new ListSelectionEvent(this,
						    0,
						    0,
                            false);
       
        for (int i = 0; i < selectionListeners.size(); i++) 
		{
            ListSelectionListener lsl =
                (ListSelectionListener)selectionListeners.elementAt(i);
            lsl.valueChanged(lse);
        }
    }

	/** This function returns if reconstruction parameters were changed or not
	  * returns boolean, true if parameters are changed else false
	  */
	public boolean isReconstParametersChanged()
	{
		return reconstParametersChanged;
	}


	public  String getRaidLevelAsString(byte psLevel)
	{
		String Prl ="";
		// Levels 0, 1, 3, 4, 5 and 6 get their own resource strings; any other value, such as 2,
		// falls to the default and is shown as RAID 0.
		switch (psLevel)
		{
		case 0 :
			Prl = Resource.getString("RAID_LEVEL_0_DISPLAY_STRING","RAID 0");
			break;

		case 1:
			Prl = Resource.getString("RAID_LEVEL_1_DISPLAY_STRING","RAID 1");
			break;

		case 3:
			Prl = Resource.getString("RAID_LEVEL_3_DISPLAY_STRING","RAID 3");
			break;

		case 4:
			Prl = Resource.getString("RAID_LEVEL_4_DISPLAY_STRING","RAID 4");
			break;


		case 5:
			Prl = Resource.getString("RAID_LEVEL_5_DISPLAY_STRING","RAID 5");
			break;
			

		case 6:
			Prl = Resource.getString("RAID_LEVEL_6_DISPLAY_STRING","RAID 6");
			break;

		default:
			Prl = Resource.getString("RAID_LEVEL_0_DISPLAY_STRING","RAID 0");
		}
		return Prl;
	}


}
