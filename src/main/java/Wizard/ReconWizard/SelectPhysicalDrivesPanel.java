package Wizard.ReconWizard;

import GUIHelper.PhysicalDriveHelper;

import RalviNex.ISASObject;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASArray;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class presents GUI for selecting physical drives which get used to form the new logical device
 *
 */
public class SelectPhysicalDrivesPanel extends JPanel
{
    /**
     * Origin codes passed to the constructor; they choose which drive pool buildUI lists and how
     * the selection limit is derived.
     */
    public final static byte FREE_PHYSICAL_DRIVE_SELECTION = 0;
    public final static byte USED_PHYSICAL_DRIVE_SELECTION = 1;
    private byte m_bOrigin = FREE_PHYSICAL_DRIVE_SELECTION;
    /**
     * Remaining number of drives the user may still add. Starts at the controller's arm limit, is
     * narrowed in buildUI, and then rises and falls as drives are added or removed.
     */
    private short m_sMaxSelectableDrives;
    /**
     * parent drive selection wizard dialog
     */
    private ReconDriveSelWizardDialog m_parent = null;

    /**
     * the list of available physical drives we can choose from
     */
    private JList m_listAvailableDrives = null;

    /**
     * the list of selected physical drives
     */
    private JList m_listSelectedDrives = null;

    /**
     * the content list of available physical drives we can choose from
     */
    private DefaultListModel m_availableListModel = null;

    /**
     * the content list of selected physical drives we can choose from
     */
    private DefaultListModel m_selectedListModel = null;

    /**
     * add selection of physical drive button
     */
    private JButton m_btnAdd = null;

    /**
     * remove selection of physical drive button
     */
    private JButton m_btnRemove = null;


    /**
     * creates a new 'select physical drives' panel
     *
     * @param parent parent component
     */
    public SelectPhysicalDrivesPanel(ReconDriveSelWizardDialog parent, byte bOrigin)
    {
        m_parent = parent;
        m_bOrigin = bOrigin;
        // Reads the adapter's maximum arm count. The FREE branch later subtracts the current
        // drives from this value and the USED branch overwrites it.
        m_sMaxSelectableDrives = (short) ((SASAdapter) m_parent.ld.parent()).getInformation().getmaxArms();
        buildUI();
    }

    /**
     * builds the UI of this panel
     */
    private void buildUI()
    {
        ISASObject[] pdList = null;
        ArrayList arPhysicalDrives = new ArrayList();
        SASAdapter adptr = (SASAdapter) m_parent.ld.parent();
        SASArray[] arrays = m_parent.ld.getArrayList();
        switch (m_bOrigin)
        {
            case FREE_PHYSICAL_DRIVE_SELECTION:
                // Starts at Long.MAX_VALUE so the first member drive always replaces it. If no
                // array has drives it stays at the maximum, and then no candidate passes the size
                // test.
                long lSmallestDriveSize = Long.MAX_VALUE;
                //get the smallest drive size in the array
                for (int iArray = 0; iArray < arrays.length; iArray++)
                {
                    SASArray array = arrays[iArray];
                    SASPhysicalDrive[] physicalDriveList = array.getPhysicalDriveList();
                    for (int iPd = 0; iPd < physicalDriveList.length; iPd++)
                    {
                        long lDriveSize = physicalDriveList[iPd].getSize();
                        if (lSmallestDriveSize > lDriveSize)
                            lSmallestDriveSize = lDriveSize;
                    }
                }
                // Any exception in here stops the scan but keeps the drives gathered so far. In
                // that case the cap at the end is skipped, so the limit can stay above the number
                // of listed drives.
                try
                {
                    int currentLDPDCount   = 0; 
                    for (int iArray = 0; iArray < arrays.length; iArray++)
                    {
                        // This assigns rather than adds, so only the last array's drive count is
                        // kept. With arrays of 3 and 2 drives it holds 2, not 5.
                        currentLDPDCount  = arrays[iArray].getPhysicalDriveList().length;
                        
                    }
                    // Example: an arm limit of 32 with 2 drives in the last array leaves 30 drives
                    // that may be added.
                    m_sMaxSelectableDrives -= currentLDPDCount;
                    //We are dealing only one ld at a time; drive mix support comes from the controller information
                    ISASObject pdObjectArray[] = null;
                    int mixSupportHDDSSDinLD = adptr.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixSSDHDDInLD();
                    int mixSupportInLD = adptr.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD();
                    int mixSupportSSDinLD = adptr.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowSSDMixInLD();
                    for (int iArray = 0; iArray < arrays.length; iArray++)
                    {
                        SASArray array = arrays[iArray];
                        SASPhysicalDrive[] physicalDriveList = array.getPhysicalDriveList();

                        // 4096 is the physical drive object type
                        pdObjectArray = adptr.getSASObjectsList((short) 4096);

                        for (int iObject = 0; iObject < pdObjectArray.length; iObject++)
                        {
                            SASPhysicalDrive newPdObj = (SASPhysicalDrive) pdObjectArray[iObject];
                            if (containsDrive(arPhysicalDrives, newPdObj))
                                continue;
                            // state 0: unconfigured good
                            if (newPdObj.getState() == 0)
                            {
                                // Candidates smaller than the smallest current member are left
                                // out, so a new drive is never the smaller one.
                                if (newPdObj.getSize() >= lSmallestDriveSize)
                                {
                                    // This null test comes after newPdObj has already been
                                    // dereferenced, so a null entry throws first and ends the scan
                                    // through the catch.
                                    if (newPdObj != null)
                                    {

                                        if (newPdObj.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() != 1)
                                        {
                                        	//If ther encryption is enabled,we have to pick the PD's based on the encrytion capablity
                                        	byte encType = m_parent.ldHelper.getEncryptionType();
                                        	// Encryption type 1 keeps only FDE-capable drives.
                                        	// Type 0 drops drives that are already secured. Any
                                        	// other value applies neither filter.
                                        	if (encType == 1)
                                        	{
                                        		if(!newPdObj.getInformation().getSecurity_MR_PD_INFO().getFDECapable()) //skip drives that are not FDE capable
                                        		{
                                        			continue;
                                        		}
                                        	}
                                        	else if(encType == 0)
                                        	{
                                        		if(newPdObj.getInformation().getSecurity_MR_PD_INFO().getSecured())	//If the drive is security enabled, it will go to next iteration
                                            	{
                                            		continue;
                                            	}
                                        	}
                                        	
                                           
                                            // media type 0: hard disk, 1: solid state
                                            if ((physicalDriveList[0].getMediatype() == 0) && (newPdObj.getMediatype() == 0))
                                            {
                                                // When mixing is not allowed in a logical drive, a
                                                // hard-disk candidate must match the reference
                                                // member's drive type.
                                                if (mixSupportInLD == 0)
                                                {
                                                    if (physicalDriveList[0].getDriveType() == newPdObj.getDriveType())
                                                    {
                                                        arPhysicalDrives.add(newPdObj);
                                                    }
                                                }
                                                else
                                                    arPhysicalDrives.add(newPdObj);
                                            }
                                            else if ((physicalDriveList[0].getMediatype() == 0) && (newPdObj.getMediatype() == 1))
                                            {
                                                // A hard disk mixed with a solid-state drive needs
                                                // the HDD/SSD mix flag set. The drive type is not
                                                // compared here.
                                                if (mixSupportHDDSSDinLD != 0)
                                                {
                                                    arPhysicalDrives.add(newPdObj);
                                                }
                                            }
                                            else if ((physicalDriveList[0].getMediatype() == 1) && (newPdObj.getMediatype() == 0))
                                            {
                                                if (mixSupportHDDSSDinLD != 0)
                                                {
                                                    arPhysicalDrives.add(newPdObj);
                                                }
                                            }
                                            else if ((physicalDriveList[0].getMediatype() == 1) && (newPdObj.getMediatype() == 1))
                                            {
                                                // The solid-state rule works like the hard-disk rule
                                                // but uses the separate SSD mix flag.
                                                if (mixSupportSSDinLD == 0)
                                                {
                                                    if (physicalDriveList[0].getDriveType() == newPdObj.getDriveType())
                                                    {
                                                        arPhysicalDrives.add(newPdObj);
                                                    }
                                                }
                                                else
                                                    arPhysicalDrives.add(newPdObj);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Caps the limit at the number of offered drives.
                    if (arPhysicalDrives.size() < m_sMaxSelectableDrives)
                        m_sMaxSelectableDrives = (short) arPhysicalDrives.size();

                }
                catch (Exception e)
                {
                    // keep the drives collected so far
                }
                break;
            case USED_PHYSICAL_DRIVE_SELECTION:
                for (int iArray = 0; iArray < arrays.length; iArray++)
                {
                    SASArray array = arrays[iArray];
                    SASPhysicalDrive[] physicalDriveList = array.getPhysicalDriveList();
                    for (int iPd = 0; iPd < physicalDriveList.length; iPd++)
                    {
                        // Null entries in a member list are skipped, not shown.
                        if (physicalDriveList[iPd] != null)
                            arPhysicalDrives.add(physicalDriveList[iPd]);
                    }
                }

                // 17: RAID 50
                if ((int) m_parent.ld.getRAIDLevelInfo().getPRL() == 17)
                {
                    // In RAID 50, half of the wizard's current drive count may be chosen. Integer
                    // division means 7 drives allow 3.
                    this.m_sMaxSelectableDrives = (short) ((m_parent.currentPDCount) / 2);
                }
                else if ((int) m_parent.ld.getRAIDLevelInfo().getPRL() == 6)
                {
                    // For RAID 6, state 1 allows only one drive to be chosen and any other state
                    // allows two. Every other RAID level allows one.
                    if (m_parent.ld.getState() == 1)
                        this.m_sMaxSelectableDrives = 1;
                    else
                        this.m_sMaxSelectableDrives = 2;
                }
                else
                    this.m_sMaxSelectableDrives = 1;
                break;
        }

        // layout the elements
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // span over two columns
        gbc.gridwidth = 2;
        // insets in every space
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        //
        // create and register max available drives label
        //
        JLabel label = new JLabel();
        // The limit after these adjustments fills the first placeholder of the parent's message
        // pattern, giving for example "... 30 ...".
        Integer integerTypeMaxDrives = new Integer(m_sMaxSelectableDrives);
        Integer p[] = new Integer[1];
        p[0] = integerTypeMaxDrives;

        // format the label
        label.setText(MessageFormat.format(m_parent.message, p));
        add(label, gbc);

        //
        // create and register available physical drives list
        //
        gbc.gridy = 1;
        String mnemonic[] = Resource.getResourceMnemonic(Resource.getString("AVAILABLE_DRIVES_TEXT", "Available Drives"));
        label = new JLabel(mnemonic[0]);
        // A second element, when present, carries the mnemonic character. Otherwise the label has
        // no mnemonic.
        if (mnemonic.length == 2)
            label.setDisplayedMnemonic(mnemonic[1].charAt(0));

        add(label, gbc);

        gbc.gridy = 2;
        // get the helpers for the collected physical drives
        PhysicalDriveHelper[] protectedPhysicalDrives = getPhysicalDriveHelpers(arPhysicalDrives);

        // Build a list inside of a scroll pane
        m_availableListModel = new DefaultListModel();
        for (int iDrive = 0; iDrive < protectedPhysicalDrives.length; iDrive++)
        {
            m_availableListModel.addElement(protectedPhysicalDrives[iDrive]);
        }

        m_listAvailableDrives = new JList(m_availableListModel);
        m_listAvailableDrives.setVisibleRowCount(6);
        m_listAvailableDrives.setCellRenderer(new DrivesCellRenderer());
        JScrollPane pane = new JScrollPane(m_listAvailableDrives,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Only the width is forced. The height keeps what six visible rows need, and the selected
        // list copies it later.
        pane.setPreferredSize(new Dimension(450, pane.getPreferredSize().height));
        add(pane, gbc);

        // set the label for the list, that way assistive technology will recognize
        // it
        label.setLabelFor(pane);

        //
        // Add Add/Remove button
        //
        gbc.gridy = 3;
        // single column
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.CENTER;

        mnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_ADD_TEXT", "Add"));
        m_btnAdd = new JButton(mnemonic[0]);
        if (mnemonic.length == 2)
            m_btnAdd.setMnemonic(mnemonic[1].charAt(0));

        m_btnAdd.setHorizontalTextPosition(SwingConstants.LEFT);
        // load image for button
        m_btnAdd.setIcon(Resource.getImage("RECON_DOWN_IMG", "arrowdown.jpg"));
        // register listener for action event
        m_btnAdd.addActionListener(new ActionListener()
        {
            // when button is pressed we should get all selected items from availble physical drive list,remove them from the list and add them in the selectedlist
            public void actionPerformed(ActionEvent e)
            {
                // get the selected drives
                Object[] selectedDrives = m_listAvailableDrives.getSelectedValues();
                if (selectedDrives != null && selectedDrives.length > 0)
                {
                    // Selecting more drives than the remaining limit is refused as a whole, and
                    // nothing moves.
                    if (selectedDrives.length > m_sMaxSelectableDrives)
                    {
                        JOptionPane.showMessageDialog(m_parent, Resource.getString("MAX_DRIVE_SELECTION_EXCEEDED_TEXT", "You have exceeded maximum number of drive selection"), Resource.getString("RECONSTRUCTION_CARD_TITLE", "You have exceeded maximum number of drive selection"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The limit is decreased here and restored in Remove, so its current value is
                    // always the room left.
                    m_sMaxSelectableDrives -= selectedDrives.length;
                    for (int i = 0; i < selectedDrives.length; i++)
                    {
                        // first remove selected drives from available devices list
                        m_availableListModel.removeElement(selectedDrives[i]);
                        // now add selected drives in selected drives list
                        m_selectedListModel.addElement(selectedDrives[i]);
                    }
                }
                // Next is enabled only while at least one drive is in the selected list.
                m_parent.setNextButtonEnable(m_listSelectedDrives.getModel().getSize() > 0);

            }
        });
        add(m_btnAdd, gbc);

        gbc.gridx = 1;
        mnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_REMOVE_TEXT", "Remove"));
        m_btnRemove = new JButton(mnemonic[0]);
        if (mnemonic.length == 2)
            m_btnRemove.setMnemonic(mnemonic[1].charAt(0));
        m_btnRemove.setHorizontalTextPosition(SwingConstants.LEFT);
        // load image for button
        m_btnRemove.setIcon(Resource.getImage("RECON_UP_IMG", "arrowup.jpg"));
        // register listener for action event
        m_btnRemove.addActionListener(new ActionListener()
        {
            // when button is pressed we should get all selected items from selected physical drive list,remove them from the list and add them in the available list
            public void actionPerformed(ActionEvent e)
            {
                // get the selected drives
                Object[] selectedDrives = m_listSelectedDrives.getSelectedValues();
                // The count is added back before the null check. The check below therefore never
                // guards this line.
                m_sMaxSelectableDrives += selectedDrives.length;
                if (selectedDrives != null && selectedDrives.length > 0)
                {
                    for (int i = 0; i < selectedDrives.length; i++)
                    {
                        // first add selected drives in available drives list
                        m_availableListModel.addElement(selectedDrives[i]);
                        // now remove selected drives from selected drives list
                        m_selectedListModel.removeElement(selectedDrives[i]);
                    }
                }
                m_parent.setNextButtonEnable(m_listSelectedDrives.getModel().getSize() > 0);

            }
        });
        add(m_btnRemove, gbc);


        // span over two columns
        gbc.gridwidth = 2;

        //
        // create and register selected physical drives list
        //
        gbc.gridy = 4;
        gbc.gridx = 0;
        // insets in every space
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        //
        // create and register selected drives label
        //
        mnemonic = Resource.getResourceMnemonic(Resource.getString("SELECTED_DRIVES_TEXT", "Selected Drives"));
        label = new JLabel(mnemonic[0]);
        if (mnemonic.length == 2)
            label.setDisplayedMnemonic(mnemonic[1].charAt(0));

        add(label, gbc);

        gbc.gridy = 5;

        // Build a list inside of a scroll pane
        m_selectedListModel = new DefaultListModel();
        // The model is built after the Add and Remove listeners are created. They only read it
        // when clicked, so the late assignment works.
        m_listSelectedDrives = new JList(m_selectedListModel);
        m_listSelectedDrives.setVisibleRowCount(6);
        m_listSelectedDrives.setCellRenderer(new DrivesCellRenderer());
        JScrollPane selectedPane = new JScrollPane(m_listSelectedDrives,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // same height as the available drives pane
        selectedPane.setPreferredSize(new Dimension(450, pane.getPreferredSize().height));
        add(selectedPane, gbc);

        // set the label for the list, that way assistive technology will recognize
        // it
        label.setLabelFor(selectedPane);

        //
        // disable add and remove buttons
        //
        m_btnAdd.setEnabled(false);
        m_btnRemove.setEnabled(false);
        // Next stays disabled until a drive has been added.
        m_parent.setNextButtonEnable(false);

        //
        // regiser listener for list items selection
        //
        m_listAvailableDrives.addListSelectionListener(new ListSelectionListener()
        {
            //when available drive list item is seletected enable the add button
            public void valueChanged(ListSelectionEvent e)
            {
                Object[] selectedDrives = m_listAvailableDrives.getSelectedValues();
                m_btnAdd.setEnabled(selectedDrives != null && selectedDrives.length > 0);
            }
        });

        m_listSelectedDrives.addListSelectionListener(new ListSelectionListener()
        {
            //when selected drive list item is seletected enable the remove button
            public void valueChanged(ListSelectionEvent e)
            {
                Object[] selectedDrives = m_listSelectedDrives.getSelectedValues();
                m_btnRemove.setEnabled(selectedDrives != null && selectedDrives.length > 0);
            }
        });


    }

    /**
     * get selected physical drives list
     *
     * @return selected physical drive objects
     */
    public ArrayList getSelectedPhysicalDrivesList()
    {
        ArrayList physicalDrivesList = new ArrayList();
        for (int iDrive = 0; iDrive < m_selectedListModel.getSize(); iDrive++)
        {
            // Returns the device objects in their order in the selected list, not the helpers.
            physicalDrivesList.add(((PhysicalDriveHelper) m_selectedListModel.elementAt(iDrive)).getDeviceObject());
        }
        return physicalDrivesList;
    }

    /**
     * returns physical drive helpers for the passed in physical drives
     *
     * @param arPhysicalDrives drives that the helpers should match
     */
    private PhysicalDriveHelper[] getPhysicalDriveHelpers(ArrayList arPhysicalDrives)
    {

        PhysicalDriveHelper helpers[] = new PhysicalDriveHelper[arPhysicalDrives.size()];
        PhysicalDriveHelper allHelpers[] = m_parent.m_adapterHelper.getPhysicalDrives();
        int iHelper = 0;
        // match helpers to drives by device id
        for (int iDrive = 0; iDrive < allHelpers.length; iDrive++)
        {
            for (int jHelper = 0; jHelper < arPhysicalDrives.size(); jHelper++)
            {

                // Each helper is matched by device id against every candidate. A candidate listed
                // twice fills two slots with the same helper. If more matches are found than there
                // are candidates, the index runs past the array.
                if ((allHelpers[iDrive].getDeviceID() == ((SASPhysicalDrive) (arPhysicalDrives.get(jHelper))).getDeviceId()))
                    helpers[iHelper++] = allHelpers[iDrive];

            }

        }
        return helpers;
    }

    private boolean containsDrive(ArrayList drives, SASPhysicalDrive pd)
    {
        for (int i = 0; i < drives.size(); i++)
        {
            if (((SASPhysicalDrive) drives.get(i)).getDeviceId() == pd.getDeviceId())
                return true;
        }
        return false;
    }

    /**
     * cell renderer for display array members
     */
    class DrivesCellRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            //
            // overriden to use more suitable text with physical drive helper
            //
            PhysicalDriveHelper helper = (PhysicalDriveHelper) value;
            // let parent do its stuff
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // replace default text with physical drive helper text
            label.setText(helper.getText(true));
            return label;
        }
    }
}
