package GUI.venus.configuration.supersizedcache;

import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_PD_INFO;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * This model is the TableModel for the candidate Unconfigured Drives list which
 * appears in SuperSizedCacheNotFirstConfig. It is a lightweight model that
 * simply extends AbstractTableModel, with UnconfiguredSSDDrives ArrayList as its
 * underlying data structure.
 */
@SuppressWarnings("serial")
public class UnconfiguredSSDDrivesTableModel extends AbstractTableModel
{

    /**
     * {@link ArrayList} with {@link PhysicalDriveHelper} objects of currently
     * available Unconfigured GUD's which can be used to add the pool size.
     */
    private ArrayList<PhysicalDriveHelper> m_unconfiguredGudPdHelpersList = null;

    /**
     * ArrayList that contains the row numbers of the table that are disabled.
     */
    private ArrayList<Integer> m_rowNumbers = null;

    /**
     * Constructor.
     * 
     * @param unconfiguredSSDDriveHelper
     *            ArrayList with {@link PhysicalDriveHelper} objects of
     *            currently available Unconfigured GUD's.
     */
    public UnconfiguredSSDDrivesTableModel(
            ArrayList<PhysicalDriveHelper> unconfiguredSSDDriveHelper)
    {
        m_unconfiguredGudPdHelpersList = unconfiguredSSDDriveHelper;
    }

    /**
     * @return the number of columns in the model. A JTable uses this method to
     *         determine how many columns it should create and display by
     *         default.
     */
    @Override
    public int getColumnCount()
    {
        return 3;
    }

    /**
     * @return the number of rows in the model. A JTable uses this method to
     *         determine how many rows it should display. This method should be
     *         quick, as it is called frequently during rendering.
     */
    @Override
    public int getRowCount()
    {
        return m_unconfiguredGudPdHelpersList.size();
    }

    /**
     * @return the value for the cell at columnIndex and rowIndex.
     * @param rowIndex
     *            - the row whose value is to be looked up.
     * @param columnIndex
     *            - the column whose value is to be looked up.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        PhysicalDriveHelper physicalDrive = m_unconfiguredGudPdHelpersList
                .get(rowIndex);
        SASPhysicalDrive pd = (SASPhysicalDrive) physicalDrive
                .getDeviceObject();
        MR_PD_INFO info = pd.getInformation();

        if (columnIndex == 0)
        {
            return physicalDrive;
        }
        // drive type.
        else if (columnIndex == 1)
        {
            // Second column should have SSD and interface name for the drive
            // type. Media type 1 denotes an SSD.
            if (info.getmediatype() == '\u0001')
            {
                StringBuffer driveText = new StringBuffer(Resource.getString(
                        "SSD_TEXT", "SSD"));
                driveText.append(" (");
                driveText.append(physicalDrive.getPDDriveType());
                driveText.append(")");
                return driveText.toString();
            }
            else
            {
                return physicalDrive.getPDDriveType();
            }
        }
        // capacity.
        else
        {
            return new Long(info.getrawSize());
        }
    }

    /**
     * @return always false. This model does not allow cells to be edited.
     * @param rowIndex
     *            - row being queried.
     * @param vColIndex
     *            - column being queried.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int vColIndex)
    {
        return false;
    }

    /**
     * @return the name of the column at columnIndex. This is used to initialise
     *         the table's column header name. Note: this name does not need to
     *         be unique; two columns in a table can have the same name.
     * @param columnIndex
     *            - the index of the column.
     */
    @Override
    public String getColumnName(int columnIndex)
    {
        switch (columnIndex)
        {
        case 0:
            return Resource.getString("LABEL_TABLE_COLUMN_DRIVE", "Drive");
        case 1:
            return Resource.getString("SORTBYCOMBO_TYPE_TEXT", "Type");
        case 2:
            return Resource.getString("CAPACITY_TEXT", "Capacity");
        default:
            return "";
        }
    }

    /**
     * @return Returns the most specific superclass for all the cell values in
     *         the column. This is used by the JTable to set up a default
     *         renderer and editor for the column.
     * @param columnIndex
     *            - the index of the column.
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex)
    {
        if (columnIndex == 0)
        {
            return PhysicalDriveHelper.class;
        }
        else if (columnIndex == 1)
        {
            return String.class;
        }
        else if (columnIndex == 2)
        {
            return Long.class;
        }
        else
        {
            return super.getColumnClass(columnIndex);
        }
    }

    /**
     * This method is used to update the model with latest unconfigured pieces.
     * 
     * @param availableUnConfiguredGudPdHelpers
     */
    public void updateModel(
            ArrayList<PhysicalDriveHelper> availableUnConfiguredGudPdHelpers)
    {
        m_unconfiguredGudPdHelpersList = availableUnConfiguredGudPdHelpers;
        this.fireTableDataChanged();
    }

    /**
     * This method is used to set the row numbers that are disabled.
     * 
     * @param rowsList
     */ 
    public void setDisableRows(ArrayList<Integer> rowsList)
    {
        m_rowNumbers = rowsList;
    }

    /**
     * This method is used to get the row numbers that are disabled.
     * 
     * @return the disabled row numbers.
     */ 
    public ArrayList<Integer> getDisableRows()
    {
        return m_rowNumbers;
    }

}
