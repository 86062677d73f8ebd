/*
 * Final page of the Modify SSC wizard. It reads the array, mode and selected drives from the
 * shared wizard data, shows a before/after summary and, on Next, sends the change to the
 * controller. reinitialise builds the ModifySSCSummaryPanel on first entry; on later entries it
 * regenerates the text through updatePanel when the selection changed. onNext asks for
 * confirmation and, only on Yes, fills an MR_RECON request, issues it on the logical drive and
 * advances the wizard.
 */
package GUI.venus.configuration.ModifySSC;

import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ModifySSCSummaryPage extends DefaultWizardPage implements HelpInterface {

	private LogicalDriveHelper m_ldHelper = null;
	private PhysicalDriveHelper[] m_selPdHelpers = null;
	private int m_iSelectedOpMode = -1;
	private ModifySSCSummaryPanel m_summaryPanel = null;

	public ModifySSCSummaryPage() {
		super();
	}

	protected void reinitialise() {
		// Marks this page as the one that finishes the wizard; it is set on every entry, before
		// the first-time check.
		m_isFinishWizardPage = true;		
		/*
		 * Initialise the UI Components only if they have not been initialised already
		 */
		if (m_summaryPanel == null) {
			// The wizard data holds an ArrayHelper under ARRAY_HELPER, and its first logical drive
			// is the one being modified.
			m_ldHelper = ( (ArrayHelper) m_hmWizardData
					.get(ModifySSCConstants.ARRAY_HELPER) )
					.getLogicalDriveHelpers()[0];
 
			// Adapter type 1 selects the MR help topic and any other type the IR one; getHelpPage
			// resolves this name.
			if (((SASAdapter) ((AdapterHelper) m_ldHelper.getParent())
					.getDeviceObject()).getAdapterType() == 1) {
				m_strHelpFileName = "MR_INTRODUCTION";
			} else {
				m_strHelpFileName = "IR_INTRODUCTION";
			}

			if (m_hmWizardData.containsKey(ModifySSCConstants.SELECTED_MODE)) {
				// The mode must be stored as a Byte, since any other type fails this cast.
				m_iSelectedOpMode = ((Byte) m_hmWizardData
						.get(ModifySSCConstants.SELECTED_MODE)).intValue();

				m_selPdHelpers = (PhysicalDriveHelper[]) m_hmWizardData
						.get(ModifySSCConstants.SELECTED_SSD_HELPERS);
			}

			// create the summary
			ModifySSCSummaryGenerator summaryGenerator = new ModifySSCSummaryGenerator(
					m_ldHelper, m_iSelectedOpMode, m_selPdHelpers);

			String strSummary = summaryGenerator.getModifySSCSummary();

			// display summary
			m_summaryPanel = new ModifySSCSummaryPanel(m_ldHelper, strSummary);

			try {
				HelpContext.registerHelp(this);
			} catch (HelpException hpException) {
				hpException.printStackTrace();
			}
		}
		// code to handle back page specific issues.
		else {
			if (m_hmWizardData.containsKey(ModifySSCConstants.SELECTED_MODE)) {
				int intValue = ((Byte) m_hmWizardData
						.get(ModifySSCConstants.SELECTED_MODE)).intValue();
				if (m_iSelectedOpMode != intValue) {
					updatePanel();
				} else {
					PhysicalDriveHelper[] pdList = (PhysicalDriveHelper[]) m_hmWizardData
							.get(ModifySSCConstants.SELECTED_SSD_HELPERS);
					// Array equals compares references, so any new array put in the map triggers a
					// refresh even when it holds the same drives.
					if (!m_selPdHelpers.equals(pdList)) {
						updatePanel();
					}
				}
			}
		}
	}

	// regenerates the summary from the current wizard data
	private void updatePanel() {
		// Keeps the previous drive list when the map has a mode but no drive list.
		if (m_hmWizardData.containsKey(ModifySSCConstants.SELECTED_MODE)) {
			m_iSelectedOpMode = ((Byte) m_hmWizardData
					.get(ModifySSCConstants.SELECTED_MODE)).intValue();
			if (m_hmWizardData.containsKey(ModifySSCConstants.SELECTED_SSD_HELPERS)) {
				m_selPdHelpers = (PhysicalDriveHelper[]) m_hmWizardData
						.get(ModifySSCConstants.SELECTED_SSD_HELPERS);
			}
		}
		ModifySSCSummaryGenerator summaryGenerator = new ModifySSCSummaryGenerator(
				m_ldHelper, m_iSelectedOpMode, m_selPdHelpers);
		// Reuses the existing panel and replaces only its text, so the current-settings column
		// built at first entry stays as it was.
		m_summaryPanel.setSummary(summaryGenerator.getModifySSCSummary());
	}

	public String getPageID() {
		return ModifySSCConstants.MODIFY_SSC_SUMMARY_PAGE;
	}

	public JPanel getContentPanel() {
		return m_summaryPanel;
	}

	public String getTitle() {
		return Resource.getString("TITLE_MODIFY_SSC_SUMMARY",
				"Modify SSC - Summary Page");
	}

	public void onNext() {
		Image image = Toolkit.getDefaultToolkit().getImage(
				Resource.getString("LSI_PROGRAM_ICON_16"));
		JOptionPane optionPane = new JOptionPane( Resource
				.getString("MODIFY_DG_CONFIRM_MSG"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);  
		JDialog dialog = optionPane.createDialog(this, Resource
				.getString("MODIFY_SSC_CONFIRM_TITLE", "Modify SSC - Confirmation"));		
		dialog.setIconImage(image);  
		dialog.setVisible(true);  
		Object selectedValue = optionPane.getValue();  
		// Closing the dialog leaves a non-Integer value; anything other than an explicit Yes
		// returns.
		if ( !(selectedValue instanceof Integer) 
				|| (((Integer)selectedValue) != JOptionPane.YES_OPTION))   
		{   
			return;  
		}
		
		MR_RECON reconInfo = new MR_RECON();

		reconInfo.setldRef(((SASLogicalDrive) m_ldHelper.getDeviceObject())
				.getInformation().getldConfig().getproperties().getldRef());
		reconInfo.setnewRaidLevel((byte) 0);
		
		// Outside these two branches (no drives selected, or another mode), the request goes out
		// with only the drive reference and RAID level 0 set.
		if (m_iSelectedOpMode == 1 && m_selPdHelpers.length > 0) {

			// create the reconInfo that needs to be send as an argument for the
			// operation.
			MR_PD_REF[] newPDRefArr = new MR_PD_REF[32];
			for (byte i = 0; i < m_selPdHelpers.length; i++) {
				newPDRefArr[i] = ((SASPhysicalDrive) m_selPdHelpers[i]
						.getDeviceObject()).getInformation().getref();
			}
			reconInfo.setnewPd(newPDRefArr);
			reconInfo.setnewPdCount((byte) m_selPdHelpers.length);
			reconInfo.setoperation((byte) 1);// ADD
		}
		else if (m_iSelectedOpMode == 2 && m_selPdHelpers.length > 0) {
			// create the reconInfo that needs to be send as an argument for the
			// operation.
			MR_PD_REF[] newPDRefArr = new MR_PD_REF[32];
			for (byte i = 0; i < m_selPdHelpers.length; i++) {
				System.out.println("PD : " + m_selPdHelpers[i].getText());
				newPDRefArr[i] = m_selPdHelpers[i].getInformation().getref();
			}
			reconInfo.setnewPdCount((byte) m_selPdHelpers.length);
			reconInfo.setnewPd(newPDRefArr);
			reconInfo.setoperation((byte) 2);// REMOVE
		}
		OperationDetails op = new OperationDetails(12, reconInfo);
		m_ldHelper.issueOperation(op);
		// Reached only after Yes and after the operation has been issued.
		super.onNext();
	}

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
}
