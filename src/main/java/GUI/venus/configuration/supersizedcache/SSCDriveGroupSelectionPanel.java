package GUI.venus.configuration.supersizedcache;

import GUI.venus.configuration.ArrayTableModel;
import GUI.venus.configuration.advanced.DGHoleTableModel;
import GUI.venus.configuration.advanced.SpanHole;

import GUIHelper.ArrayHelper;

import RalviNex.ConfigurationHelpers.ArrayHoleData;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This panel is the alternate panel of PDSelectionPanel on the 
 * first page of Array configuration. If there are existing 
 * SSCDs on the controller, the user can select either to 
 * create a new SSCD on this controller or create an array
 * with the unconfigured capacity on the controller.
 * 
 * There are radio buttons to select the required options, user 
 * is further prompted to select an array if he any array hole on 
 * this controller and on proceeding a next page will br displayed 
 * to get to select free capacity on selected array or all supported 
 * array types for array creation.
 */
public class SSCDriveGroupSelectionPanel extends JPanel
{
	// Drive Group selection panels, its parent will contain viewport which will show the 
	// tables accordingly,
	private JRadioButton availableCapacityRadioButton = new JRadioButton();
	/**
	 * Both buttons join one ButtonGroup in buildPanel, so exactly one of them is selected at a
	 * time.
	 */
	private JRadioButton unconfiguredCapacityRadioButton = new JRadioButton();

	// This is the array table which will be used for display of array holes on the viewport
	private JTable arrayTable = new JTable();

	/**
	 * Must be set before buildPanel. It is read only at the end of buildPanel to enable the
	 * unconfigured option.
	 */
	public boolean m_unconfigPds = false;

	/**
	 * Public and never read in this class.
	 */
	public ArrayHelper[] arrayHelpers = null;

	// the default mode is none so null
	private AbstractTableModel m_arrayHoleTableModel = null;

	// constructor
	public SSCDriveGroupSelectionPanel(AbstractTableModel arrayHoleTableModle)
	{
		// Only stores the model. buildPanel must be called to create the components.
		m_arrayHoleTableModel = arrayHoleTableModle;
	}

	/**
	 * Initialise data
	 */
	public void initData(AbstractTableModel arrayHoleTableModle)
	{
		// Can replace the table model after the panel is built. Selection getters then read the
		// new model.
		m_arrayHoleTableModel = arrayHoleTableModle;
		// set the current selection model
		arrayTable.setModel(m_arrayHoleTableModel);
	}

	/**
	 * Lays out the prompt label, the available capacity option, the table label, the table and the
	 * unconfigured drives option, one per row.
	 */
	public void buildPanel()
	{		
		String msgText = null;	
		//A Radio button group
		ButtonGroup group = new ButtonGroup();

		setLayout(new GridBagLayout());
		GridBagConstraints gbcMain = new GridBagConstraints();
		gbcMain.anchor = GridBagConstraints.NORTHWEST;

		gbcMain.gridx = 0;
		gbcMain.gridy = 0;
		gbcMain.insets = new Insets(10,15,10,0);

		msgText = Resource.getString("SSC_DESC_WHERE_T0_CREATE", 
										"Where do you want to create the new SSCD?");
		// first comp in 1st row
		add(new JLabel(msgText), gbcMain);

		// add the label for available capacity Radio Button
		gbcMain.gridy++;
		gbcMain.insets = new Insets(0,10,5,0);

		String[] labelMnemonic = Resource.getResourceMnemonic(Resource.getString("LABEL_AVAILABLE_CAPACITY_ON_DG"));
		availableCapacityRadioButton.setText(labelMnemonic[0]);
		if(labelMnemonic.length == 2)
		{
			availableCapacityRadioButton.setMnemonic(labelMnemonic[1].charAt(0));
		}
		group.add(availableCapacityRadioButton);
		add(availableCapacityRadioButton, gbcMain);

		// add the label for array table
		// create the UI for Array Table
		String[] arrayTableLabelMnemonic = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_A_DG"));
		JLabel arrayTableLabel = new JLabel(arrayTableLabelMnemonic[0]);
		if(arrayTableLabelMnemonic.length == 2)
		{
			arrayTableLabel.setDisplayedMnemonic(arrayTableLabelMnemonic[1].charAt(0));
			arrayTableLabel.setLabelFor(arrayTable);
		}

		gbcMain.gridy++;
		gbcMain.insets = new Insets(0,40,0,0);
		add(arrayTableLabel, gbcMain);
	
		// get the initial array table selection 
		if(m_arrayHoleTableModel != null)
		{
			// With a null model the table keeps its default model until initData supplies one.
			arrayTable.setModel(m_arrayHoleTableModel);
		}
		arrayTable.setShowGrid(false);
		// don't allow any cell selection
		arrayTable.setCellSelectionEnabled(false);

		// allow single row selection
		arrayTable.setRowSelectionAllowed(true);
		arrayTable.setColumnSelectionAllowed(false);
		arrayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// fill the available space
		arrayTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		arrayTable.setAutoscrolls(true);

		// prevent reordering of columns
		arrayTable.getTableHeader().setReorderingAllowed(false);
		
		// select the first row by default
		arrayTable.changeSelection(0, 0, true, false);
		
		JScrollPane sp = new JScrollPane(arrayTable, 
											JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// This fixes the visible table area at 500 by 100 pixels however many rows the model has.
		sp.setPreferredSize(new Dimension(500, 100));

		// add the scrollpane
		gbcMain.gridy++;
		gbcMain.insets = new Insets(0,40,15,110);

		add(sp, gbcMain);

		// add the unconfigured pd radio 
		String[] unConfigtableLabelmnemonic = Resource.getResourceMnemonic(Resource.getString("SSC_LABEL_USE_FREE_DRIVES", "Use (u)nconfigured SSD drives(create new SSC drive group)"));
		unconfiguredCapacityRadioButton.setText(unConfigtableLabelmnemonic[0]);
		if(unConfigtableLabelmnemonic.length == 2)
		{
			unconfiguredCapacityRadioButton.setMnemonic(unConfigtableLabelmnemonic[1].charAt(0));
		}

		// Available capacity is selected by default, so getSelectionOption returns 0 until the
		// user switches.
		availableCapacityRadioButton.setSelected(true);
		group.add(unconfiguredCapacityRadioButton);		
		gbcMain.gridy++;
		// The large bottom inset keeps the rows pushed toward the top of the panel.
		gbcMain.insets = new Insets(0,10,120,0);
		add(unconfiguredCapacityRadioButton, gbcMain);

		// enable disable the button based on availibility of unconfigured drives
		unconfiguredCapacityRadioButton.setEnabled(m_unconfigPds);
	}

	/**
	 *  Infrastructure for caller to get info on which option is selected
	 * @return
	 */
	public byte getSelectionOption()
	{
		// return selected option
		if(availableCapacityRadioButton.isSelected())
		{
			// 0 means available capacity
			return (byte)0x00;
		}
		else
		{
			// either unconfigured or free capacity
			// is selected
			return (byte)0x01;
		}
	}

	/**
	 * Add a listener
	 * @param listener
	 */
	public void addItemListener(ItemListener listener)
	{
		// Only the available capacity button gets the listener. With two buttons in one group it
		// fires on both select and deselect, so switching either way is reported.
		availableCapacityRadioButton.addItemListener(listener);
	}

	/**
	 * Add the ListSelectionList to array table for a 
	 * listener to add its instance
	 * @param listener
	 */
	public void addListSelectionListener(ListSelectionListener listener)
	{
		// The listener is notified of row selection changes on the table's selection model.
		arrayTable.getSelectionModel().addListSelectionListener(listener);
	}

	public JTable getDriveGroupTable()
	{
		return arrayTable;
	}

	/**
	 * Return an ArrayHoleObject describing a particular array selected 
	 * from the arrayTable.
	 * @return
	 */
	public ArrayHoleData getSelectedDriveGroup()
	{
		// Requires the current model to be an ArrayTableModel, or the cast throws. getSelectedRow
		// returns -1 when no row is selected.
		return ((ArrayTableModel)m_arrayHoleTableModel).getArrayHoleDataForRow(arrayTable.getSelectedRow());
	}

	/**
	 * Return SpanHole object describing a particular span selected from the 
	 * arrayTable.
	 * @return
	 */
	public SpanHole getSelectedSpanHole()
	{
		// A null model returns null. Any other model must be a DGHoleTableModel, or the cast
		// throws.
		if(m_arrayHoleTableModel != null)
		{
			return ((DGHoleTableModel)m_arrayHoleTableModel).getSelectedHole(arrayTable.getSelectedRow());
		}
		else
		{
			return null;
		}
	}
}
