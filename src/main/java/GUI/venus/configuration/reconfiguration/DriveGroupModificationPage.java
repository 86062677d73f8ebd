/*
 * Lets the user tick physical drives to add to or remove from a logical drive's group during RAID
 * reconfiguration, as one page of a wizard. reinitialise reads the logical drive, the candidate
 * drives, the chosen transition unit and the mode from the shared wizard data map. getContentPanel
 * then builds the message label and a checkbox table once, and later visits call updatePanel to
 * rebuild the message and table model when the unit or mode has changed. Each checkbox edit
 * reaches tableChanged, which enables Next only when the ticked count fits the unit's limits and
 * the extra level and drive-status checks pass. onNext stores the ticked drives back in the map
 * under "SelectedPDHelpers".
 */
package GUI.venus.configuration.reconfiguration;

import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The wizard page class for selecting the drives to add to or remove from
 * a drive group during RAID Reconfiguration.
 *
 */
public class DriveGroupModificationPage extends DefaultWizardPage implements ListSelectionListener, TableModelListener,HelpInterface {

	/**
	 * Logical drive being reconfigured, taken from wizard data on the first reinitialise; while it
	 * is null the page counts as not yet initialised.
	 */
	private LogicalDriveHelper m_ldHelper = null;

	/**
	 * Parent of the logical drive helper; used only to pick the help file by adapter type.
	 */
	private AdapterHelper m_adapterHelper = null;
    /**selected rtu*/
	private RAIDTransitionUnit m_selectedRTU = null;


	private JPanel m_contentPanel = null;
	private JTable m_drivesTable = null;
    private JLabel m_lblDGModifyMsg = null, m_lblTable = null;
    /**
     * Drives offered in add mode; remove mode lists the logical drive's own drives instead.
     */
    private PhysicalDriveHelper[] m_selectablePDHelpers = null;
    /**
     * Holds the checkbox state that decides which drives are chosen; updatePanel replaces it, so
     * ticks do not survive a change of unit or mode.
     */
    private SelectableDrivesTableModel m_drivesTableModel = null;
	/**
	 * 1 means add and any other value is handled as remove, as the titles and labels chosen from
	 * it show; stays -1 until reinitialise reads "SelectedMode".
	 */
	private int m_iSelectedMode = -1;
	/**
	 * Count limits checked by tableChanged; these starting values hold only until reinitialise
	 * copies the unit's own limits.
	 */
	private byte m_bMinPDsToAdd = 0, m_bMaxPDsToAdd = 10;
	private byte m_bMinPDsToRemove = 0, m_bMaxPDsToRemove = 1;



	/* (non-Javadoc)
	 * @see GUI.venus.wizard.DefaultWizardPage#reinitialise()
	 */
	protected void reinitialise(){
		if(m_ldHelper == null){
			m_ldHelper = (LogicalDriveHelper)m_hmWizardData.get("LogicalDriveHelper");
			m_selectablePDHelpers = (PhysicalDriveHelper[])m_hmWizardData.get("SelectablePDHelpers");
            m_adapterHelper = (AdapterHelper)m_ldHelper.getParent();

			// Adapter type 1 selects the MR help file; every other type selects the IR one.
			if(((SASAdapter)m_adapterHelper.getDeviceObject()).getAdapterType() == 1){
				m_strHelpFileName = "MR_INTRODUCTION";
			} else {
				m_strHelpFileName = "IR_INTRODUCTION";
			}

			m_selectedRTU = (RAIDTransitionUnit)m_hmWizardData.get("SelectedRTU");
			m_bMinPDsToAdd = m_selectedRTU.getMinDrivesToAdd();
			m_bMaxPDsToAdd = m_selectedRTU.getMaxDrivesToAdd();
			m_bMinPDsToRemove = m_selectedRTU.getMinDrivesToRemove();
			m_bMaxPDsToRemove = m_selectedRTU.getMaxDrivesToRemove();
			m_iSelectedMode = ((Byte)m_hmWizardData.get("SelectedMode")).intValue();
			// Next starts disabled; buildPanel enables it again when the mode needs no drives at
			// all.
			setNextButtonStatus(false);

			try{
				// A failed help registration is only printed, and setup goes on.
				HelpContext.registerHelp(this);
			}catch(HelpException hExp){
				hExp.printStackTrace();
			}
		} else {
			// On later visits the panel is rebuilt only when the unit or mode differs, so ticked
			// drives persist when the user comes back with the same choices; updatePanel writes
			// into buildPanel's components, so getContentPanel must have run before this branch is
			// reached.
			if(((RAIDTransitionUnit)m_hmWizardData.get("SelectedRTU")).equals(m_selectedRTU)){
				if(((Byte)m_hmWizardData.get("SelectedMode")).intValue() != m_iSelectedMode){
					updatePanel();
				}
			} else {
				updatePanel();
			}
		}
	}

	/**
	 * returns content panel
	 *
	 * @return content panel
	 */
	public JPanel getContentPanel(){
		if(m_contentPanel == null){
			buildPanel();
		}

		return m_contentPanel;
	}

    /**
     * Redoes buildPanel's choices on the existing components: re-reads limits and mode, rewrites
     * the message and swaps in a fresh table model, so every checkbox starts unticked again.
     */
    private void updatePanel() {
		Object [] messageArguments = null;
		m_selectedRTU = (RAIDTransitionUnit)m_hmWizardData.get("SelectedRTU");
		m_bMinPDsToAdd = m_selectedRTU.getMinDrivesToAdd();
		m_bMaxPDsToAdd = m_selectedRTU.getMaxDrivesToAdd();
		m_bMinPDsToRemove = m_selectedRTU.getMinDrivesToRemove();
		m_bMaxPDsToRemove = m_selectedRTU.getMaxDrivesToRemove();
		m_iSelectedMode = ((Byte)m_hmWizardData.get("SelectedMode")).intValue();
		setNextButtonStatus(false);

        // Level 17 is shown as 1 for both current and target, so a current level of 17 with target
        // 5 formats the message with 1 and 5.
        byte currentLevel = ((SASLogicalDrive)m_ldHelper.getDeviceObject()).getInformation().getldConfig().getparams().getPRL();


        if (currentLevel == 17) {

                currentLevel = 1;
        }

        byte targetLevel = m_selectedRTU.getTargetPRLevel();

        if (targetLevel == 17) {
            targetLevel = 1;
        }

        String msg = null;
        String[] mneValue = null;
		if(m_iSelectedMode == 1) {
			// With no minimum the message omits a drive count and Next is enabled at once, since
			// an empty selection already meets the limit.
			if(m_selectedRTU.getMinDrivesToAdd() == 0){
                messageArguments = new Object[]{
                    targetLevel,
                    currentLevel,
                    targetLevel
                };
				msg = MessageFormat.format(Resource.getString("LABEL_DG_MODIFY_ADD_WO_DRIVES"), messageArguments);
			} else {
				messageArguments = new Object[]{
					targetLevel,
					currentLevel,
					targetLevel,
					m_selectedRTU.getMinDrivesToAdd()
				};
				msg = MessageFormat.format(Resource.getString("LABEL_DG_MODIFY_ADD"), messageArguments);
			}
			m_lblDGModifyMsg.setText(msg);
			mneValue = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_UG_DRIVES_ADD"));
			m_drivesTableModel = new SelectableDrivesTableModel(m_selectablePDHelpers);

			if(m_selectedRTU.getMinDrivesToAdd() == 0){
				setNextButtonStatus(true);
			}
		} else {
			// The remove message quotes the maximum number of drives to remove, not the minimum.
			if(m_selectedRTU.getMinDrivesToRemove() == 0){
				messageArguments = new Object[]{
					targetLevel,
					currentLevel,
					targetLevel
				};
				msg = MessageFormat.format(Resource.getString("LABEL_DG_MODIFY_REMOVE_WO_DRIVES"), messageArguments);
			} else {
				messageArguments = new Object[]{
					targetLevel,
					currentLevel,
					targetLevel,
					m_selectedRTU.getMaxDrivesToRemove()
				};
				msg = MessageFormat.format(Resource.getString("LABEL_DG_MODIFY_REMOVE"), messageArguments);
			}
			m_lblDGModifyMsg.setText(msg);
			mneValue = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_DRIVES_REMOVE"));
			m_drivesTableModel = new SelectableDrivesTableModel(m_ldHelper.getPDListInLd());

			if(m_selectedRTU.getMinDrivesToRemove() == 0){
				setNextButtonStatus(true);
			}
		}

		// Element 0 of the mnemonic lookup is the label text; an optional element 1 gives the
		// mnemonic character that moves focus to the table.
		m_lblTable.setText(mneValue[0]);
		if(mneValue.length == 2){
			m_lblTable.setDisplayedMnemonic(mneValue[1].charAt(0));
			m_lblTable.setLabelFor(m_drivesTable);
		}

		// setModel makes JTable recreate its columns from the new model, which drops the custom
		// renderer, so it is installed again; the listener goes on the new model because the old
		// one is discarded.
		m_drivesTable.setModel(m_drivesTableModel);
		m_drivesTableModel.addTableModelListener(this);
		m_drivesTable.getColumnModel().getColumn(1).setCellRenderer(new PDTableCellRenderer());
    }

    /**
     * Reads m_ldHelper, m_selectedRTU and m_iSelectedMode, so it must follow reinitialise; it
     * creates the labels and table that updatePanel later reuses, stacked in one GridBag column
     * from row 0 downward.
     */
    private void buildPanel(){
		Object [] messageArguments = null;
		String msg = null;
		String[] mneValue = null;

		m_contentPanel = new JPanel(new GridBagLayout());
		GridBagConstraints labelConstraints = new GridBagConstraints();

        byte currentLevel = ((SASLogicalDrive)m_ldHelper.getDeviceObject()).getInformation().getldConfig().getparams().getPRL();

        if (currentLevel == 17) {

                currentLevel = 1;
        }

        byte targetLevel = m_selectedRTU.getTargetPRLevel();

        if (targetLevel == 17) {

                targetLevel = 1;
        }

		if(m_iSelectedMode == 1) {
			if(m_selectedRTU.getMinDrivesToAdd() == 0){
                messageArguments = new Object[]{
                    targetLevel,
                    currentLevel,
                    targetLevel
                };
				msg = MessageFormat.format(Resource.getString("LABEL_DG_MODIFY_ADD_WO_DRIVES"), messageArguments);
			} else {
				messageArguments = new Object[]{
					targetLevel,
					currentLevel,
					targetLevel,
					m_selectedRTU.getMinDrivesToAdd()
				};
				msg = MessageFormat.format(Resource.getString("LABEL_DG_MODIFY_ADD"), messageArguments);
			}
			mneValue = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_UG_DRIVES_ADD"));
			m_drivesTableModel = new SelectableDrivesTableModel(m_selectablePDHelpers);

			if(m_selectedRTU.getMinDrivesToAdd() == 0){
				setNextButtonStatus(true);
			}
		} else {
			if(m_selectedRTU.getMinDrivesToRemove() == 0){
				messageArguments = new Object[]{
					targetLevel,
					currentLevel,
					targetLevel
				};
				msg = MessageFormat.format(Resource.getString("LABEL_DG_MODIFY_REMOVE_WO_DRIVES"), messageArguments);
			} else {
				messageArguments = new Object[]{
					targetLevel,
					currentLevel,
					targetLevel,
					m_selectedRTU.getMaxDrivesToRemove()
				};
				msg = MessageFormat.format(Resource.getString("LABEL_DG_MODIFY_REMOVE"), messageArguments);
			}
			mneValue = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_DRIVES_REMOVE"));
			m_drivesTableModel = new SelectableDrivesTableModel(m_ldHelper.getPDListInLd());

			if(m_selectedRTU.getMinDrivesToRemove() == 0){
				setNextButtonStatus(true);
			}
		}


		labelConstraints.anchor = GridBagConstraints.NORTHWEST;

		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		labelConstraints.fill = GridBagConstraints.BOTH;
		labelConstraints.insets = new Insets(0, 15, 10, 10);
		m_lblDGModifyMsg = new JLabel(msg);
		m_contentPanel.add(m_lblDGModifyMsg, labelConstraints);

		// Listening to the model lets every checkbox edit re-evaluate the Next button.
		m_drivesTableModel.addTableModelListener(this);
		m_drivesTable = new JTable(m_drivesTableModel);
		// Rows can be selected and are watched, but only the checkbox column decides the chosen
		// drives; valueChanged merely logs.
		m_drivesTable.setCellSelectionEnabled(false);
		m_drivesTable.setColumnSelectionAllowed(false);
		m_drivesTable.setRowSelectionAllowed(true);
		m_drivesTable.getSelectionModel().addListSelectionListener(this);
		m_drivesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_drivesTable.getTableHeader().setReorderingAllowed(false);
		m_drivesTable.getTableHeader().setResizingAllowed(true);
		// Column 1 shows each drive's icon beside its name.
		m_drivesTable.getColumnModel().getColumn(1).setCellRenderer(new PDTableCellRenderer());

		m_lblTable = new JLabel(mneValue[0]);
		if(mneValue.length == 2){
			m_lblTable.setDisplayedMnemonic(mneValue[1].charAt(0));
			m_lblTable.setLabelFor(m_drivesTable);
		}

		labelConstraints.gridy++;
		m_contentPanel.add(m_lblTable, labelConstraints);

		labelConstraints.gridy++;
		JScrollPane scrollPane = new JScrollPane(m_drivesTable,
											JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The scroll pane takes the page's preferred width and a fixed height of 200 pixels.
		scrollPane.setPreferredSize(new Dimension(this.getPreferredSize().width, 200));
		m_contentPanel.add(m_lblTable, labelConstraints);

		labelConstraints.gridy++;
		// The larger bottom inset leaves space below the table.
		labelConstraints.insets = new Insets(0, 15, 50, 10);
		m_contentPanel.add(scrollPane, labelConstraints);
    }

	/**
	 * gets page ID
	 *
	 * @return page id
	 */
	public String getPageID(){
		return "DGModificationPage";
	}

	/**
	 * gets page title
	 *
	 * @return page title
	 */
	public String getTitle(){
		// Mode 1 gives the add title; every other mode gives the remove title.
		if(m_iSelectedMode == 1){
			return Resource.getString("RECONFIG_DG_MODIFICATION_PAGE_TITLE_ADD");
		} else {
			return Resource.getString("RECONFIG_DG_MODIFICATION_PAGE_TITLE_REMOVE");
		}
	}

	/* (non-Javadoc)
	 * @see GUI.venus.wizard.DefaultWizardPage#onNext()
	 */
	public void onNext() {
		// If the logical drive's encryption type is anything but 1 and any ticked drive reports
		// isEncrypted, the user must confirm a warning; only a No answer returns before the data
		// is stored, while closing the dialog yields CLOSED_OPTION and carries on.
		PhysicalDriveHelper[] pdHelper = m_drivesTableModel.getSelectedPhysicalDrives();
		if(m_ldHelper.getEncryptionType() != 1) {
			boolean isOldFirmwareSED = false;
			for(byte i=0;i<pdHelper.length;i++) {
				if ( pdHelper[i].isEncrypted()) {
					isOldFirmwareSED = true;
					break;
				}
			}
			if( isOldFirmwareSED ) {
				int ret = JOptionPane.showConfirmDialog(null, Resource.getString("WARN_REPROVISIONING_ON_SECURED_FDE_DISK"),
						Resource.getString("TITLE_WARN_REPROVISIONING_ON_SECURED_FDE_DISK"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if( ret == JOptionPane.NO_OPTION )
					return ;
			}
		}

		// Next pages get the ticked drives in table row order.
		m_hmWizardData.put("SelectedPDHelpers", m_drivesTableModel.getSelectedPhysicalDrives());

		super.onNext();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event) {
		// Row selection plays no part in the chosen drives; this only prints the counts.
		System.out.println("DriveGroupModificationPage.valueChanged()");
		int[] selectedRows = m_drivesTable.getSelectedRows();
		System.out.println("selectedRows1: " + selectedRows.length);

		System.out.println("selectedRowCount: " + m_drivesTable.getSelectedRowCount());
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent event) {
		// Called after each checkbox edit through setValueAt and fireTableCellUpdated; it
		// recomputes whether Next is allowed from the ticked count and the drive statuses.
		System.out.println("DriveGroupModificationPage.tableChanged()");
		int selectedRows = m_drivesTableModel.getSelectedRowCount();
		System.out.println("selectedRows: " + selectedRows);

		boolean flag = true;
		// Counts drives with status 16 that are left unticked, only when the logical drive's state
		// is 1 or 2; three such drives with one ticked give 2.
		int mirroredDrivesCount = 0;
		if (m_ldHelper.getLdParameters().getstate() == 2 ||
				m_ldHelper.getLdParameters().getstate() == 1) {

			for (int i = 0; i < m_drivesTableModel.m_pdHelpers.length; i++) {
				if (m_drivesTableModel.m_pdHelpers[i].getStatus() == 16) {
					if (!((Boolean)m_drivesTableModel.getValueAt(i, 0)).booleanValue()) {
						mirroredDrivesCount++;
					}
				}
			}
		}

		// These checks apply only in remove mode with state 1 or 2; any of them setting flag to
		// false blocks Next whatever the count.
		if ((m_ldHelper.getLdParameters().getstate() == 2 ||
				m_ldHelper.getLdParameters().getstate() == 1) &&
				m_iSelectedMode == 2) {

            // Here the raw level is used, so 17 is not mapped to 1.
            byte sourceRAIDLevel = ((SASLogicalDrive)m_ldHelper.getDeviceObject()).getInformation().getldConfig().getparams().getPRL();

            boolean flag2 = ((m_selectedRTU.getTargetPRLevel() == 5) ||
                            (m_selectedRTU.getTargetPRLevel() == 6) ||
                            (m_selectedRTU.getTargetPRLevel() == 0)) ? true : false;

            // With source 17, two unticked status-16 drives block target 5, while target 6 is
            // blocked only from three.
            if (flag2 && (sourceRAIDLevel == 17) && (mirroredDrivesCount > 0)) {

                if ( (mirroredDrivesCount > 1) &&
                     (m_selectedRTU.getTargetPRLevel() == 5) ) {

                    flag = false;
                } else if ( (mirroredDrivesCount > 2) &&
                            (m_selectedRTU.getTargetPRLevel() == 6) ) {
                    flag = false;
                }
            }

			flag2 = ((sourceRAIDLevel == 1) ||
					 (sourceRAIDLevel == 5)) ? true : false;

			// From source 1 or 5 to target 0, any ticked drive with status 24 blocks Next.
			if ((m_selectedRTU.getTargetPRLevel() == 0) && flag2 && (mirroredDrivesCount > 0)) {

                for (int i=0; i< selectedRows; i++) {
					if (m_drivesTableModel.getSelectedPhysicalDrives()[i].getStatus() == 24) {
						flag = false;
						break;
					}
                }
            }

            flag2 = ((sourceRAIDLevel == 6) || (sourceRAIDLevel == 17)) ? true : false;

            // From source 6 or 17 to target 0, a single unticked status-16 drive blocks Next.
            if ( (m_selectedRTU.getTargetPRLevel() == 0) && flag2 ) {

                for (int i=0; i< m_drivesTableModel.m_pdHelpers.length; i++) {
                    if ( (m_drivesTableModel.m_pdHelpers[i].getStatus() == 16) &&
						 (!((Boolean) m_drivesTableModel.getValueAt(i, 0)).booleanValue()) ) {
                        flag = false;
                        break;
                    }
                }
            }
		}

		int numDrivesAfterModification = 0;
		if (m_iSelectedMode == 1) {
			// With min 1, max 3 and two ticked, Next is enabled; the total is ticked plus current
			// drives, so one ticked onto two gives 3.
			setNextButtonStatus((selectedRows >= m_bMinPDsToAdd && selectedRows <= m_bMaxPDsToAdd));
			numDrivesAfterModification = selectedRows + m_ldHelper.getLdParameters().getnumDrives();
		} else if (m_iSelectedMode == 2) {
			// Remove mode adds the flag to the range test; the count is ticked minus the current
			// drive count, so one ticked of four gives -3, and Java's remainder of -3 by 2 is -1,
			// so the odd test below still sees it as odd.
			setNextButtonStatus((selectedRows >= m_bMinPDsToRemove && selectedRows <= m_bMaxPDsToRemove) && flag);
			numDrivesAfterModification = selectedRows - m_ldHelper.getLdParameters().getnumDrives();
		}

		// an odd drive count is not allowed for the target levels 1 and 17
		if (numDrivesAfterModification % 2 != 0 &&
				((m_selectedRTU.getTargetPRLevel() == 1) || (m_selectedRTU.getTargetPRLevel() == 17)))
			setNextButtonStatus(false);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see Utils.HelpInterface#getHelpPage()
	 */
	public String getHelpPage() {
		// Uses the help file name chosen in reinitialise.
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}

	/**
	 * An inner class - table cell renderer for the physical drive table.
	 */
	private class PDTableCellRenderer extends DefaultTableCellRenderer {
		/* (non-Javadoc)
		 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
																		boolean hasFocus, int row, int column) {

			// The renderer returns one shared label for every cell, so the icon is set or cleared
			// on each call to keep a previous row's icon from showing.
			JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(column == 1){
				PhysicalDriveHelper pdHelper = null;
				if(m_iSelectedMode == 1){
					// The row indexes the same source the model was built from, so it relies on
					// model rows and that array staying in the same order.
					pdHelper = m_selectablePDHelpers[row];
				} else if(m_iSelectedMode == 2){
					pdHelper = m_ldHelper.getPDListInLd()[row];
				}
				label.setIcon(pdHelper.getIcon());
			} else {
				label.setIcon(null);
			}
			return label;
		}
	}

	/**
	 * Rows are drives; column 0 is a checkbox backed by m_selectedRows and is the only editable
	 * column, columns 1 to 3 show the helper's table text and column 4 its state.
	 */
	class SelectableDrivesTableModel extends AbstractTableModel {
		private PhysicalDriveHelper[] m_pdHelpers = null;
		private boolean[] m_selectedRows = null;

		public SelectableDrivesTableModel(PhysicalDriveHelper[] pdHelpers){
			m_pdHelpers = pdHelpers;
			// Every drive starts unticked; the array length fixes the row count for the model's
			// lifetime.
			m_selectedRows = new boolean[pdHelpers.length];
		}
		/**
		 * returns column count
		 *
		 * @return column count
		 */
		public int getColumnCount(){
			return 5;
		}

		/**
		 * returns row count
		 *
		 * @return row count
		 */
		public int getRowCount(){
			return m_pdHelpers.length;
		}

		/**
		 * returns value at
		 *
		 * @param row - selected row
		 * @param column - selected column
		 *
		 * @return value
		 */
		public Object getValueAt(int row, int column){
			Object value = null;
			PhysicalDriveHelper pdHelper = m_pdHelpers[row];
			if(column == 0){
				// Returning a Boolean together with the Boolean column class makes JTable draw and
				// edit this column as a checkbox.
				value = new Boolean(m_selectedRows[row]);
			}
			if(column == 1){
				value = pdHelper.getTextForTable()[0];
			} else if(column == 2){
				value = pdHelper.getTextForTable()[1];
			} else if(column == 3){
				value = pdHelper.getTextForTable()[2];
			} else if(column == 4){
				value = pdHelper.getState();
			}
			return value;
		}

		/**
		 * returns column class
		 *
		 * @param column - selected column
		 *
		 * @return column class
		 */
		public Class<?> getColumnClass(int column){
			if(column == 0){
				return Boolean.class;
			} else {
				return super.getColumnClass(column);
			}
		}
		/**
		 * returns column name
		 *
		 * @param column - selected column
		 *
		 * @return column name
		 */
		public String getColumnName(int column){
			String colName = null;
			// Column 0 has no name, so its header carries no text.
			if(column == 1){
				colName = Resource.getString("COL_NAME_AVAILABLE_DRIVES");
			} else if(column == 2){
				colName = Resource.getString("COL_NAME_TYPE");
			} else if(column == 3){
				colName = Resource.getString("COL_NAME_CAPACITY");
			} else if(column == 4){
				colName = Resource.getString("COL_NAME_STATUS");
			}
			return colName;
		}

		/**
		 * returns is cell editable
		 *
		 * @param row - selected row
		 * @param column - selected column
		 *
		 * @return true if cell is editable
		 */
		public boolean isCellEditable(int row, int column){
			return column == 0;
		}

		/**
		 * sets value at
		 *
		 * @param object - selected object
		 * @param row - selected row
		 * @param column - selected column
		 */
		public void setValueAt(Object object, int row, int column){
			if(column == 0){
				// Firing the update is what notifies tableChanged, so Next is re-checked after
				// each tick.
				m_selectedRows[row] = ((Boolean)object).booleanValue();

				fireTableCellUpdated(row, column);
			}
		}

		public int getSelectedRowCount(){
			int rowCount = 0;
			// Counts ticked rows in a full pass each call; tableChanged and
			// getSelectedPhysicalDrives both rely on it.
			for(int i = 0; i < m_selectedRows.length; i++){
				if(m_selectedRows[i]){
					rowCount++;
				}
			}

			return rowCount;
		}

		/**
		 * returns selected physical drives
		 *
		 * @return selected physical drives
		 */
		public PhysicalDriveHelper[] getSelectedPhysicalDrives(){
			// Fills the array in row order, so ticks on rows 0 and 2 of three give the helpers of
			// rows 0 and 2; none ticked gives an empty array.
			PhysicalDriveHelper[] selectedPDs = new PhysicalDriveHelper[getSelectedRowCount()];
			int index = 0;
			for(int i = 0; i < m_selectedRows.length; i++){
				if(m_selectedRows[i]){
					selectedPDs[index++] = m_pdHelpers[i];
				}
			}

			return selectedPDs;
		}
	}
}
