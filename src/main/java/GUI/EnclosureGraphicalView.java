/*
 * Builds a read-only view of an enclosure's temperature sensors, fans and power supplies, plus
 * voltage sensors when extended status is available. The constructor reads both the extended and
 * the basic status records from the helper once, then buildUI lays out every section. Each section
 * is an icon, a count label whose mnemonic is linked to its table, and a non-editable table in a
 * scroll pane about five rows tall. When the extended record is non-null, counts and element
 * arrays come from it; otherwise they come from the basic record. Two switch helpers turn numeric
 * status and speed codes into localized text.
 */
package GUI;

import GUIHelper.EnclosureHelper;

import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_EX_T;
import RalviNex.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import RalviNex.LibraryAPI.StoreLib.SL_FAN_STATUS_T;
import RalviNex.LibraryAPI.StoreLib.SL_POWER_SUPPLY_STATUS_T;
import RalviNex.LibraryAPI.StoreLib.SL_TEMP_SENSOR_STATUS_T;
import RalviNex.LibraryAPI.StoreLib.SL_VOLTAGE_SENSOR_STATUS_T;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Displays the Enclosure Graphical view.
 */
public class EnclosureGraphicalView extends JPanel
{
    /**
     * The EnclosureHelper object that is the backend
     * of this UI.
     */
    private EnclosureHelper m_enclHelper = null;

    /**
	 * The SL_ENCL_STATUS_EX_T object.
	 */
	private SL_ENCL_STATUS_EX_T m_slEnclStatusEx =
		null;

	/**
	 * The SL_ENCL_STATUS_T object.
	 */
	private SL_ENCL_STATUS_T m_slEnclStatus =
		null;

    /**
     * Enclosure Graphical View Constructor
     */
    public EnclosureGraphicalView(EnclosureHelper enclHelper)
    {
        // The status records are read only here, so the view never refreshes itself;
        // EnclosureDetailPanel builds a new instance whenever its helper reports a change.
        m_enclHelper = enclHelper;

        // Get the SL_ENCL_STATUS_EX object
        // to display enclosure properties
        m_slEnclStatusEx = 
        	m_enclHelper.getEnclosureStatusEx();

        // Get the SL_ENCL_STATUS object
        // to display enclosure properties
        m_slEnclStatus =
        	m_enclHelper.getEnclosureStatus();

        // buildUI reads the basic record whenever the extended one is null, so in that case the
        // basic record must be present.
        buildUI();
    }

    /**
     * Builds the User Interface for this view
     */
    private void buildUI()
    {
        // Each section takes two grid rows, with the icon and count label on one row and the table
        // below. The rows run: temperature 0 and 1, fans 2 and 3, power 4 and 5, voltage 6 and 7.
        setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        JLabel placeHolderLabel = null;

        // row num for constraints
        int row = 0;

        // display all the temperature sensor
        // properties in this panel
        //
        // no expansion of label
        constraints.gridx = 0;
        constraints.gridy = row;
        constraints.anchor = GridBagConstraints.WEST;
        // The 30 pixel left inset indents the section icon; the count label beside it uses a 10
        // pixel inset.
        constraints.insets = new Insets(10, 30, 10, 0);
        add(new JLabel(Resource.getImage("LABEL_TEMPERATURE_ICON"),
            SwingConstants.LEFT), constraints);

        constraints.insets = new Insets(10, 10, 10, 0);
        constraints.gridx = 1;
        int iNumTempSensor = 0;
        SL_TEMP_SENSOR_STATUS_T[] slTempSensorStatus = null;
        // The count comes from the same record that later supplies the element array, so the loop
        // index stays inside that array. The extended getter's value is cast to int.
        if (m_slEnclStatusEx != null)
        {
        	iNumTempSensor =
        		(int)m_slEnclStatusEx.getTemperatureSensorCount();
        }
        else
        {
        	iNumTempSensor =
        		m_slEnclStatus.gettsCount();
        }
        String resString =
    		Resource.getString("LABEL_TEMPERATURE_SENSORS");
        // Element 0 of the returned array becomes the label text and the first character of
        // element 1 becomes the displayed mnemonic, so element 1 must not be empty.
        String[] mnemonicStr = Resource.getResourceMnemonic(resString);
        resString = mnemonicStr[0] + ": " + iNumTempSensor;
        JLabel tempSensorsLbl = new JLabel(resString);
        tempSensorsLbl.setDisplayedMnemonic(
    		mnemonicStr[1].charAt(0));
        //no expansion of label
        add(tempSensorsLbl, constraints);

        // There are only two headers although rows are allocated four cells wide; a JTable built
        // from arrays takes its column count from the header array, so the extra cells are never
        // shown.
        String cols[] = {
	        "<html><b>" +
	        Resource.getString(
        		"LABEL_TEMPERATURE_SENSOR", "Temperature Sensor") +
        		"</b></html>",
	        "<html><b>" + Resource.getString(
    				"PROPERTY_STATUS_TEXT") + "</b></html>"};

        // With a count of zero this is a zero-row array, and the table shows only its header.
        Object tabledata[][] =
            new Object[iNumTempSensor][4];

        if (iNumTempSensor > 0)
        {
        	// The element array is picked from the same record as the count used by the loop
        	// below.
        	slTempSensorStatus = m_slEnclStatusEx != null
        		? m_slEnclStatusEx.getTemperatureSensorStatus()
        		: m_slEnclStatus.gettsStatus();
	        for (int i = 0; i < iNumTempSensor; i++)
	        {
	            // The first column holds a 1-based position; for example, the third sensor shows
	            // 3.
	            tabledata[i][0] = i+1;
	            tabledata[i][1] =
	            getEnclosureElementStatus(
            		slTempSensorStatus[i].gettempSensorStatusVal());
	        }
        }

        // The anonymous subclass returns false for every cell, so the table cannot be edited.
        JTable tempSensorTabel = new JTable(tabledata, cols)
        {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex)
            {
                return false;
            }
        };

        // expand label
        constraints.gridx = 0;
        // The table goes on the next row from column 0 and spans two columns, so it sits under
        // both the icon and the count label.
        constraints.gridy = ++row;
        constraints.insets = new Insets(0, 30, 10, 0);
        constraints.gridwidth = 2;

        // link the label to the table for its mnemonic
        tempSensorsLbl.setLabelFor(tempSensorTabel);

        JScrollPane scrollPane = new JScrollPane(tempSensorTabel);
        add(scrollPane, constraints);
        
        tempSensorTabel.setRowSelectionAllowed(false);
        tempSensorTabel.setFillsViewportHeight(true);
        tempSensorTabel.getTableHeader().setReorderingAllowed(false);
        // The preferred height is five row heights whatever the row count, while the width the
        // scroll pane computed is kept. For example, a row height of 16 gives 80 pixels; more rows
        // scroll.
        scrollPane.setPreferredSize(
		            new Dimension(scrollPane.getPreferredSize().width,
		            		tempSensorTabel.getRowHeight() * 5));

        // display all the fan
        // properties in this panel

        // no expansion of label
        constraints.gridx = 0;
        constraints.gridy = ++row;
        constraints.insets = new Insets(10, 30, 10, 0);
        add(new JLabel(Resource.getImage("LABEL_FAN_ICON"),
            SwingConstants.LEFT), constraints);

        constraints.insets = new Insets(10, 10, 10, 0);
        constraints.gridx = 1;
        int iNumFans = 0;
        SL_FAN_STATUS_T[] slFanStatus = null; 
        if (m_slEnclStatusEx != null)
        {
        	iNumFans = (int)m_slEnclStatusEx.getFanCount();
        }
        else
        {
        	iNumFans = m_slEnclStatus.getfanCount();
        }
        resString =
    		Resource.getString("LABEL_FANS_TEXT");
        mnemonicStr =
        	Resource.getResourceMnemonic(resString);
        resString = mnemonicStr[0] + ": " + iNumFans;
        JLabel cntlLabel = new JLabel(resString);
        cntlLabel.setDisplayedMnemonic(
    		mnemonicStr[1].charAt(0));
        // no expansion of label
        add(cntlLabel, constraints);

        // This wider span is set after the count label is added, so it applies to the fan table
        // and the components after it.
        constraints.gridwidth = 4;
        // The fan table uses all four cells of each row: position, status, speed and speed code.
        cols = new String[] {
			"<html><b>" + Resource.getString("LABEL_FAN_TEXT") +
				"</b></html>",
			"<html><b>" + Resource.getString("PROPERTY_STATUS_TEXT") +
				"</b></html>",
			"<html><b>" + Resource.getString("PROPERTY_FAN_SPEED_TEXT") +
				"(" + Resource.getString("PROPERTY_FAN_SPEED_UNIT") + ")" +
				"</b></html>",
			"<html><b>Speed Code</b></html>",
	    };

        tabledata =
            new Object[iNumFans][4];

        if (iNumFans > 0)
        {
        	slFanStatus = m_slEnclStatusEx != null
        		? m_slEnclStatusEx.getCoolingStatus()
        		: m_slEnclStatus.getfanStatus();
	        for (int i = 0; i < iNumFans; i++)
	        {
	        	tabledata[i][0] = i+1;
	        	tabledata[i][1] =
	        		getEnclosureElementStatus(
	    				slFanStatus[i].getfanStatusVal());
	        	tabledata[i][2] = slFanStatus[i].getFansSpeed();
	        	// The speed code is cast to byte before lookup; any value outside 1 to 7 gives an
	        	// empty cell.
	        	tabledata[i][3] =
	    			getSpeedString(
		    			(byte)slFanStatus[i].getSpeedCode());
	        }
        }

        JTable fanTable = new JTable(tabledata, cols)
        {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex)
            {
                return false;
            }
        };
        
        fanTable.setRowSelectionAllowed(false);
        // link the label to the table for its mnemonic
        cntlLabel.setLabelFor(fanTable);
        fanTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        constraints.gridx = 0;
        constraints.gridy = ++row;
        constraints.insets = new Insets(0, 30, 10, 0);

        scrollPane = new JScrollPane(fanTable);
        add(scrollPane, constraints);

        fanTable.setFillsViewportHeight(true);
        fanTable.getTableHeader().setReorderingAllowed(false);
        scrollPane.setPreferredSize(
	            new Dimension(scrollPane.getPreferredSize().width,
	            		fanTable.getRowHeight() * 5));

        // display all the power
        // properties in this panel

        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // From here on the width is REMAINDER, set just above, so the power and voltage components
        // each extend to the end of their row.
        constraints.gridx = 0;
        constraints.gridy = ++row;
        constraints.insets = new Insets(10, 30, 10, 0);
        add(new JLabel(Resource.getImage("LABEL_POWER_ICON"),
            SwingConstants.LEFT), constraints);

        constraints.insets = new Insets(10, 10, 10, 0);
        constraints.gridx = 1;
        int iNumPowerSupply = 0;
        SL_POWER_SUPPLY_STATUS_T[] slPowerSupplyStatus = null;
        if (m_slEnclStatusEx != null)
        {
        	iNumPowerSupply = (int)m_slEnclStatusEx.getPowerSupplyCount();
        }
        else
        {
        	iNumPowerSupply = m_slEnclStatus.getpsCount();
        }
        resString =
    		Resource.getString("LABEL_POWERS_TEXT");
        mnemonicStr = Resource.getResourceMnemonic(resString);
        resString = mnemonicStr[0] + ": " + iNumPowerSupply;
        JLabel powerSupplyLbl = new JLabel(resString);
        powerSupplyLbl.setDisplayedMnemonic(
    		mnemonicStr[1].charAt(0));
        add(powerSupplyLbl, constraints);

        cols = new String[] {
	        "<html><b>" + Resource.getString("LABEL_POWER_TEXT") + "</b></html>",
	        "<html><b>" + Resource.getString("PROPERTY_STATUS_TEXT") + "</b></html>",
        };

        // As with temperature, four cells are allocated per row but only the two headered columns
        // are shown.
        tabledata =
            new Object[iNumPowerSupply][4];

        if (iNumPowerSupply > 0)
        {
        	slPowerSupplyStatus = m_slEnclStatusEx != null
        		? m_slEnclStatusEx.getPowerSupplyStatus()
        		: m_slEnclStatus.getpsStatus();
	        for (int i = 0; i < iNumPowerSupply; i++)
	        {
	        	tabledata[i][0] = i+1;
	        	tabledata[i][1] = getEnclosureElementStatus(
	                slPowerSupplyStatus[i].getpsStatusVal());
	        }
        }

        JTable powerSupplyTable = new JTable(tabledata, cols)
        {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex)
            {
                return false;
            }
        };
        powerSupplyLbl.setLabelFor(powerSupplyTable);
        powerSupplyTable.setAutoResizeMode(
    		JTable.AUTO_RESIZE_ALL_COLUMNS);

        constraints.gridx = 0;
        constraints.gridy = ++row;
        constraints.insets = new Insets(0, 30, 10, 0);
        powerSupplyTable.setRowSelectionAllowed(false);
        
        scrollPane = new JScrollPane(powerSupplyTable);
        add(scrollPane, constraints);

        powerSupplyTable.setFillsViewportHeight(true);
        powerSupplyTable.getTableHeader().setReorderingAllowed(false);
        scrollPane.setPreferredSize(
	            new Dimension(scrollPane.getPreferredSize().width,
	            		powerSupplyTable.getRowHeight() * 5));

        // Only the extended record is read for voltage data, so without it this section is left
        // out entirely.
        if(m_slEnclStatusEx != null)
        {
	        // display all the voltage sensor
	        // properties in this panel
	
	        // no expansion of label
	        constraints.gridx = 0;
	        constraints.gridy = ++row;
	        constraints.insets = new Insets(10, 30, 0, 0);
	        add(new JLabel(Resource.getImage("LABEL_VOLTAGE_ICON"),
	            SwingConstants.LEFT), constraints);
	
	        constraints.insets = new Insets(10, 10, 10, 0);
	        constraints.gridx = 1;
	        byte bNumVoltageSensor =
	    		m_slEnclStatusEx.getVoltageSensorCount();
	        resString =
    			Resource.getString("LABEL_VOLTAGE_SENSORS_TEXT");
	        mnemonicStr =
	        	Resource.getResourceMnemonic(resString);
	        resString =
	    		mnemonicStr[0] + ": " + bNumVoltageSensor;
	        JLabel voltSensorLbl = new JLabel(resString);
	        voltSensorLbl.setDisplayedMnemonic(
        		mnemonicStr[1].charAt(0));
	        add(voltSensorLbl, constraints);
	
	        cols = new String[] {
		        "<html><b>" + Resource.getString("LABEL_VOLTAGE_SENSOR_TEXT") +
		        	"</b></html>",
		        "<html><b>" + Resource.getString("PROPERTY_STATUS_TEXT") +
		        	"</b></html>",
		        "<html><b>" + Resource.getString("LABEL_VOLTAGE_TEXT") +
		        	"(" + Resource.getString(
		        		"VOLT", "V") + ")" +
		        	"</b></html>"
		    };

	        tabledata =
	            new Object[bNumVoltageSensor][3];
	
	        // Unlike the other sections, the voltage table, its scroll pane and the label link are
	        // created only when there is at least one sensor; with zero sensors only the icon and
	        // the count label appear.
	        if (bNumVoltageSensor > 0)
	        {
	        	SL_VOLTAGE_SENSOR_STATUS_T[] voltageSensorStatus =
	        		m_slEnclStatusEx.getVoltageSensorStatus();
		        for (int i = 0; i < bNumVoltageSensor; i++)
		        {
		        	// The cell text is an optional minus sign followed by the magnitude; for
		        	// example, a negative flag with 12 volts gives "-12".
		        	StringBuffer buffer = new StringBuffer(
	    				voltageSensorStatus[i].isVoltageIsInNegative() ? "-" : "");
		        	buffer.append(voltageSensorStatus[i].getVoltageInVolts());
		        	tabledata[i][0] = i+1;
		        	tabledata[i][1] =
		        		getEnclosureElementStatus(
	        				voltageSensorStatus[i].getVoltageSensorStatusVal());
		        	tabledata[i][2] = buffer.toString();
		        }
	
		        JTable voltSensorTable = new JTable(tabledata, cols)
		        {
		            @Override
		            public boolean isCellEditable(int rowIndex, int colIndex)
		            {
		                return false;
		            }
		        };
		        voltSensorTable.setAutoResizeMode(
	        		JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		        constraints.gridx = 0;
		        constraints.gridy = ++row;
		        constraints.insets = new Insets(0, 30, 10, 0);
		        
		        voltSensorTable.setRowSelectionAllowed(false);
		        voltSensorTable.getTableHeader().setReorderingAllowed(false);
		        
		        scrollPane = new JScrollPane(voltSensorTable);
		        add(scrollPane, constraints);
		        
		        voltSensorLbl.setLabelFor(voltSensorTable);
		        
		        voltSensorTable.setFillsViewportHeight(true);
		        scrollPane.setPreferredSize(
			            new Dimension(scrollPane.getPreferredSize().width,
			            		voltSensorTable.getRowHeight() * 5));
	        }
        }
    }

    /**
     * Returns a string describing the status of the enclosure element
     * represented by iStatus
     * @param iStatus An int value representing the status of an
     * 				  enclosure element
     * @return A string describing the status of
     * 		   an enclosure element
     */
    private String getEnclosureElementStatus(int iStatus)
    {
	    // Status codes 1 to 7 map to localized text; any other code leaves the default empty
	    // string, so the cell is blank.
	    String status = "" ;
	    switch(iStatus)
	    {
	    case 1:
	    	status =
	    		Resource.getString("ENCL_ELEMSTATUS_OK");
	    	break;
	    case 2:
	    	status =
	    		Resource.getString("ENCL_ELEMSTATUS_CRITICAL");
	    	break;
	    case 3:
	    	status =
	    		Resource.getString("ENCL_ELEMSTATUS_NONCRITICAL");
	    	break;
	    case 4:
	    	status =
	    		Resource.getString("ENCL_ELEMSTATUS_UNRECOVERABLE");
	    	break;
	    case 5:
	    	status =
	    		Resource.getString("ENCL_ELEMSTATUS_NOT_INSTALLED");
	    	break;
	    case 6:
	    	status =
	    		Resource.getString("ENCL_ELEMSTATUS_UNKNOWN");
	    	break;
	    case 7:
	    	status =
	    		Resource.getString("ENCL_ELEMSTATUS_NOT_AVAILABLE");
	    	break;
	    }
	    return status;
    }
    
    /**
     * Returns a string describing the fan speed represented by bSpeedCode
     * @param bSpeedCode A byte value representing the fan speed
     * @return A string describing the fan speed
     */
    private String getSpeedString(byte bSpeedCode)
    {
    	// Codes 1 to 7 run from lowest to highest speed; any other value returns the empty string.
    	String status = "";
    	switch (bSpeedCode)
    	{
    	case 1:
    		status = Resource.getString("SES_SPEED_CODE_LOWEST_SPEED");
    		break;
    	case 2:
    		status = Resource.getString("SES_SPEED_CODE_SECOND_LOWEST_SPEED");
    		break;
    	case 3:
    		status = Resource.getString("SES_SPEED_CODE_THIRD_LOWEST_SPEED");
    		break;
    	case 4:
    		status = Resource.getString("SES_SPEED_CODE_INTERMEDIATE_SPEED");
    		break;
    	case 5:
    		status = Resource.getString("SES_SPEED_CODE_THIRD_HIGHEST_SPEED");
    		break;
    	case 6:
    		status = Resource.getString("SES_SPEED_CODE_SECOND_HIGHEST_SPEED");
    		break;
    	case 7:
    		status = Resource.getString("SES_SPEED_CODE_HIGHEST_SPEED");
    		break;
    	}
    	return status;
    }
}
