/*
 * Edits the volume parameters for one RAID level in guided configuration: how many virtual disks
 * to create and how large, as a percentage of the maximum and as a size in a chosen unit. The
 * percent spinner, the size spinner and the unit combo each have a listener that recomputes the
 * others. Each of these listeners then re-clamps the virtual disk count from the current size and
 * the per-disk minimum. getVolumeInfo writes the chosen count and size in blocks back into the
 * shared volumeData and returns it.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import RalviNex.ConfigurationHelpers.AssistedConfigRAIDLevelAndSizeInfo;

import Services.KernelConstants;

import Utils.Resource;

import Wizard.UnitsComboBoxModel;
import Wizard.UnitsRenderer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VolumeParamPanel extends JPanel
{
    private String[]                             i_mnemonics;

    private AssistedConfigRAIDLevelAndSizeInfo volumeData;

    /**
     * Starts at 100% and allows whole percentages from 0 to 100.
     */
    private JSpinner                             percent = new JSpinner(new SpinnerNumberModel(100,0,100,1));
    private JSpinner                             volumeSize = new JSpinner();
    private UnitsComboBoxModel                   sizeUnitModel = new UnitsComboBoxModel(-1);
    private JComboBox                            sizeUnit = new JComboBox(sizeUnitModel);
    private JSpinner                             numVirtualDisks = new JSpinner();
    private int                                  tryToCreateLDNum;
    /**
     * Upper bound on the disk-count spinner, applied in setVirtualDiskCountLimit alongside the
     * limit from volumeData.
     */
    int maxLDAllowed;


    /**
     * The unit the size spinner's value is currently expressed in; the unit listener converts from
     * it.
     */
    private int                                  prevUnit;
    /**
     * Minimum and maximum sizes as {value, unit}, both stored in the maximum's unit.
     */
    private double[]                             minSizeAndUnit = new double[2];
    private double[]                             maxSizeAndUnit = new double[2];
    private long                                 maxSizeInBlocks = 0;

    public VolumeParamPanel(AssistedConfigRAIDLevelAndSizeInfo volumeData, int tryToCreateLDNum, int maxLDAllowed )
    {
    	this.maxLDAllowed = maxLDAllowed;
        this.volumeData = volumeData;
        this.tryToCreateLDNum = tryToCreateLDNum;

        setLayout(new FlowLayout(FlowLayout.LEFT));

        String LABEL_RAID_TEXT = Resource.getString("RAID_TEXT", "RAID") + " ";
        String LABEL_RAID_TEXT2 = "";

        // Builds the border title from the RAID level code; codes 64, 65, 69 and 70 are labelled
        // 00, 10, 50 and 60, and any other code leaves just "RAID ".
        switch(volumeData.getRaidLevel())
        {
            case 0 :
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT+"0";
                     break;
            case 1 :
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT+"1";
                     break;
            case 5 :
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT+"5";
                     break;
            case 6 :
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT+"6";
                     break;
            case 64:
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT+"00";
                     break;
            case 65:
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT+"10";
                     break;
            case 69:
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT+"50";
                     break;
            case 70:
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT+"60";
                     break;
            default:
                     LABEL_RAID_TEXT2 = LABEL_RAID_TEXT;
        }

        JPanel capPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        i_mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_CAPACITY_TEXT", "Total Capacity :"));
        JLabel LABEL_CAPACITY_TEXT = new JLabel(i_mnemonics[0]);
        if(i_mnemonics.length==2){LABEL_CAPACITY_TEXT.setDisplayedMnemonic(i_mnemonics[1].charAt(0));}
        LABEL_CAPACITY_TEXT.setLabelFor(percent);

        capPanel.add(LABEL_CAPACITY_TEXT);
        capPanel.add(percent);
        capPanel.add(new JLabel(" %"));

        maxSizeInBlocks = volumeData.getMaxSizeInBlocks();

        double[] maxSizeInfo = KernelConstants.getSizeAndUnit(volumeData.getMaxSizeInBlocks());
        prevUnit =  (int)maxSizeInfo[1];
        double[] minSizeInfo = KernelConstants.getSizeAndUnit(volumeData.getMinSizeInBlocks());

        // Converts the minimum into the maximum's unit so both spinner bounds share one unit.
        if(maxSizeInfo[1] != minSizeInfo[1])
        {
            minSizeInfo[0] = KernelConstants.getSizeInSpecifiedUnit(minSizeInfo[0], (int)minSizeInfo[1], (int)maxSizeInfo[1]);
            minSizeInfo[1] = maxSizeInfo[1];
        }

        maxSizeAndUnit[0] = maxSizeInfo[0];
        maxSizeAndUnit[1] = maxSizeInfo[1];
        minSizeAndUnit[0] = minSizeInfo[0];
        minSizeAndUnit[1] = minSizeInfo[1];

        // The size spinner starts at the maximum, matching the 100% default.
        SpinnerNumberModel snm = new SpinnerNumberModel(maxSizeInfo[0], minSizeInfo[0], maxSizeInfo[0], 1);

        volumeSize.setModel(snm);
        capPanel.add(volumeSize);
        if(MainFrame.SCREEN_SIZE.width < 900)
            volumeSize.setPreferredSize(new Dimension(100,(int)percent.getPreferredSize().getHeight()));

        Dimension dim = new Dimension(MainFrame.SCREEN_SIZE.width*40/1024,(int)sizeUnit.getPreferredSize().getHeight());
        sizeUnit.setPreferredSize(dim);
        capPanel.add(sizeUnit);

        sizeUnit.setRenderer(new UnitsRenderer());
        sizeUnitModel.setUnit((int)maxSizeInfo[1]);
        setBorder(BorderFactory.createTitledBorder(LABEL_RAID_TEXT2));

        // Sets the first count limit from tryToCreateLDNum, before any listener exists.
        setVirtualDiskCountLimit(this.tryToCreateLDNum);

        i_mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_NUMVIRTUALDISK_TEXT", "Virtual Disk Count :"));
        JLabel numVirtualDisksLabel = new JLabel(i_mnemonics[0]);
        if(i_mnemonics.length==2){numVirtualDisksLabel.setDisplayedMnemonic(i_mnemonics[1].charAt(0));}

        JPanel numDrivesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        numVirtualDisksLabel.setLabelFor(numVirtualDisks);
        numDrivesPanel.add(numVirtualDisksLabel);
        numDrivesPanel.add(numVirtualDisks);

        percent.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
                try
                {
                    int n = Integer.parseInt(percent.getValue() + "");
                    // Removes the first change listener on the size spinner, assumed here to be
                    // the size-to-percent listener, while its model is replaced, so the update
                    // cannot loop back into the percent spinner. It is re-added afterwards.
                    ChangeListener[] tempCL = volumeSize.getChangeListeners();
                    ChangeListener cl = tempCL[0];
                    volumeSize.removeChangeListener(cl);

                    int tempUnit = (Integer)sizeUnit.getSelectedItem();
                    // UNIT_BLOCKS is passed when the source value is the maximum in blocks.
                    double maxVolSizeForSelectedUnit = KernelConstants.getSizeInSpecifiedUnit(volumeData.getMaxSizeInBlocks(), KernelConstants.UNIT_BLOCKS, tempUnit);
                    double minVolSizeForSelectedUnit = KernelConstants.getSizeInSpecifiedUnit(minSizeAndUnit[0], (int)minSizeAndUnit[1], tempUnit);

                    SpinnerNumberModel snm = null;
                    // At 100% the exact maximum is used. Otherwise the percentage is scaled and
                    // raised to the minimum: with a maximum of 200, a minimum of 10 and 3%, 6
                    // becomes 10.
                    if(n == 100)
                        snm = new SpinnerNumberModel(maxVolSizeForSelectedUnit, minVolSizeForSelectedUnit, maxVolSizeForSelectedUnit, 1);
                    else
                        snm = new SpinnerNumberModel(Math.max(maxVolSizeForSelectedUnit*n/100.0, minVolSizeForSelectedUnit), minVolSizeForSelectedUnit, maxVolSizeForSelectedUnit, 1);

                    prevUnit = tempUnit;
                    volumeSize.setModel(snm);
                    volumeSize.updateUI();
                    volumeSize.addChangeListener(cl);
                    // Keeps the user's current count unless it exceeds tryToCreateLDNum or the new
                    // limit for this size.
                    setVirtualDiskCountLimit( Math.min( ((Integer)numVirtualDisks.getValue()).intValue(), tryToCreateLDNum ) );

                }catch(Exception ex){ex.printStackTrace();}
            }
         });

        volumeSize.addChangeListener( new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
                try
                {
                    // Detaches the percent listener while setting the percent, for the same
                    // loop-avoiding reason as above.
                    ChangeListener[] tempCL = percent.getChangeListeners();
                    ChangeListener cl = tempCL[0];
                    percent.removeChangeListener(cl);

                    int tempUnit = (Integer)sizeUnit.getSelectedItem();
                    long sizeInBlocks = KernelConstants.getSizeInBlocks(Double.parseDouble(volumeSize.getValue() + ""), tempUnit);
                    // The percentage is truncated, not rounded: 999 of 1000 blocks shows 99.
                    percent.setValue(Integer.valueOf((int)(((double)sizeInBlocks/(double)volumeData.getMaxSizeInBlocks())*100.0)));

                    percent.addChangeListener(cl);
                    setVirtualDiskCountLimit(Math.min( ((Integer)numVirtualDisks.getValue()).intValue(), tryToCreateLDNum ));
                }catch(Exception ex){}
            }
        });
        
        // Swing reports both the deselected and the newly selected item. The deselect event
        // converts from prevUnit into the same unit, so nothing changes; the select event converts
        // the value into the new unit and recomputes both bounds for it.
        sizeUnit.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if(sizeUnit.getSelectedIndex()!=-1)
                {
                    int tempUnit = (Integer)e.getItem();
                    double mappedValue = KernelConstants.getSizeInSpecifiedUnit(Double.parseDouble(volumeSize.getValue() + ""), prevUnit, tempUnit);
                    double minVolSizeForSelectedUnit = KernelConstants.getSizeInSpecifiedUnit(minSizeAndUnit[0], (int)minSizeAndUnit[1], tempUnit);
                    double maxVolSizeForSelectedUnit = KernelConstants.getSizeInSpecifiedUnit(volumeData.getMaxSizeInBlocks(), KernelConstants.UNIT_BLOCKS, tempUnit);
                    SpinnerNumberModel snm = new SpinnerNumberModel(mappedValue, minVolSizeForSelectedUnit, maxVolSizeForSelectedUnit, 1);
                    prevUnit = tempUnit;
                    volumeSize.setModel(snm);
                    volumeSize.updateUI();
                }
            }
        });

        add(numDrivesPanel);
        add(capPanel);
    }

    /**
     * The number of disks the current size can hold, at the per-disk minimum, is capped by
     * maxLDAllowed and by volumeData's own limit. The spinner then allows 0 to that maximum and
     * defaults to the smaller of the maximum and limit. For example, 1000 blocks with a minimum of
     * 300 gives 3; with maxLDAllowed 2 and limit 5, the range is 0 to 2 with a default of 2.
     */
    private void setVirtualDiskCountLimit(int limit)
    {
        int maxNumDrivesBasedOnMinSize = (int)(((double)KernelConstants.getSizeInBlocks(Double.parseDouble(volumeSize.getValue() + ""), (Integer)sizeUnit.getSelectedItem()))/(double)volumeData.getMinSizeInBlocks());
        
        if ( maxNumDrivesBasedOnMinSize > maxLDAllowed )
        	maxNumDrivesBasedOnMinSize = maxLDAllowed;
        
        int maxDrives =(int)Math.min(volumeData.maxLDSThatCanBeCreated(),maxNumDrivesBasedOnMinSize);
        int defaultVal = Math.min(maxDrives, limit);
        SpinnerNumberModel snm = new SpinnerNumberModel(defaultVal, 0, maxDrives, 1);
        numVirtualDisks.setModel(snm);
    }

    /**
     * Returns null when the count is 0, so no volume is created at this level. Otherwise it stores
     * the count and size into volumeData, which callers share.
     */
    public AssistedConfigRAIDLevelAndSizeInfo getVolumeInfo()
    {
        int numLDs = getLDNumber();
        if(numLDs<=0)
            return null;

        volumeData.setSelectedNumLogicalDrives(numLDs);
        long sizeInBlocks = KernelConstants.getSizeInBlocks(Double.parseDouble(volumeSize.getValue() + ""), (Integer)sizeUnit.getSelectedItem());
        // The spinner shows the maximum rounded in its unit, so converting it back may not equal
        // the real maximum. When the value equals the converted displayed maximum, the exact
        // maxSizeInBlocks is stored instead.
        long mappedSize = KernelConstants.getSizeInBlocks(maxSizeAndUnit[0], (int)maxSizeAndUnit[1]);
        if(sizeInBlocks == mappedSize)
            sizeInBlocks = maxSizeInBlocks;

        volumeData.setSelectedSizeInBlocks(sizeInBlocks);
        return volumeData;
    }

    public int getLDNumber()
    {
        return Integer.parseInt(numVirtualDisks.getValue() + "");
    }

    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_GUIDEDFINISH", "Change the number, size and other parameters for Virtual Disks and press Next");
    }

    /**
     * Returns volumeData as last written, without reading the spinners; call getVolumeInfo to
     * apply the current selections.
     */
    public AssistedConfigRAIDLevelAndSizeInfo getData()
    {
        return volumeData;
    }

}
