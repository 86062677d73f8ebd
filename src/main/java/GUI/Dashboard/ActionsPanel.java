/*
 * Builds the dashboard's Actions box for one adapter: a column of HTML labels that act as links,
 * each with a mouse listener that opens a wizard or dialog or issues an adapter operation.
 * updatePanel decides which create links are live by asking the adapter through isConfigAllowed
 * and, for the cache link, by checking the adapter's cache size limits and its unconfigured SSD
 * drives. A disabled entry is shown underlined, without link markup and without its action
 * listener. The inner listener classes share the panel's AdapterHelper and pass it to config
 * engines, wizards and operation dialogs.
 */
package GUI.Dashboard;

import GUI.ConfigFileManager;
import GUI.OperationDetailPanel;
import GUI.VivaldiBaseDialog;
import GUI.venus.configuration.ConfigurationSummaryPage;
import GUI.venus.configuration.DriveGroupSelectionPage;
import GUI.venus.configuration.ModeSelectionPage;
import GUI.venus.configuration.advanced.AdvanceConfigEngine;
import GUI.venus.configuration.advanced.DriveGroupCreationPage;
import GUI.venus.configuration.advanced.VirtualDiskCreationPage;
import GUI.venus.configuration.simple.SimpleConfigEngine;
import GUI.venus.configuration.simple.VirtualDriveSettingsPage;
import GUI.venus.configuration.supersizedcache.SSCConfigurationSummaryPage;
import GUI.venus.configuration.supersizedcache.SSCDriveGroupCreationPage;
import GUI.venus.configuration.supersizedcache.SSCHolesUnconfigPdSelectionPage;
import GUI.venus.configuration.supersizedcache.SSCVirtualDiskCreationPage;
import GUI.venus.wizard.WizardController;
import GUI.venus.wizard.WizardNavigationException;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class ActionsPanel extends JPanel {
	private AdapterHelper m_adapHelper = null;

	public ActionsPanel(AdapterHelper adapHelper) {
		m_adapHelper = adapHelper;

		updatePanel();
	}

	/**
	 * Asks the adapter which configuration actions are allowed by sending an OperationDetails with
	 * opcode 9 through fireConfigOperation and reading back its Integer parameter. Any exception,
	 * including a failed cast or a null parameter, is swallowed and leaves the result 0, which
	 * disables both create links. Example: a returned mask of 3 has bit 0 set and enables them,
	 * while 2 does not.
	 */
	private int isConfigAllowed() {
		OperationDetails opBean = new OperationDetails(9, null);

		int iRetVal = 0;

		try {

			((SASAdapter) m_adapHelper.getDeviceObject())
					.fireConfigOperation(opBean);
			iRetVal = ((Integer) opBean.getParam()).intValue();
		} catch (Exception e) {

		}

		return (iRetVal);

	}

	/**
	 * Rebuilds the box from scratch on every call: removeAll comes first so a refresh does not
	 * stack a second set of labels, then the adapter state is checked again for each link.
	 * isConfigAllowed is called separately for the virtual drive section and the cache section, so
	 * each makes its own call to the adapter.
	 */
	public void updatePanel() {
		removeAll();
		JLabel setConfLabel = null;
		JLabel setCacheCadeLabel = null;

		setBackground(Color.WHITE);
		TitledBorder titlebdr = new TitledBorder(new LineBorder(Color.LIGHT_GRAY,
				1, true), Resource.getString("ACTIONS_TEXT", "Actions"));// Border
		titlebdr.setTitleColor(Color.BLACK);
		setBorder(titlebdr);
		// Single column whose rows fill top to bottom in the order the labels are added below.
		GridLayout gLayout = new GridLayout(7, 1, 0, 0);
		setLayout(gLayout);

		String mnemonicWithButtonText;
		String buttonText;
		mnemonicWithButtonText = Resource
				.getString("", "Create virtual drive");

		setConfLabel = new JLabel();
		JMenuItem newVD = null;
		// The labels and listeners are new objects on every rebuild, so listeners from an earlier
		// build leave with the old labels that removeAll dropped.
		CreateVDAction actionListener = new CreateVDAction();
		add(setConfLabel);
		boolean addMouseListener = false;

		// bit 0 of the config-allowed mask permits creating configurations
		if ((isConfigAllowed() & 1) == 1) {
			try {
				AdvanceConfigEngine advConfigEngine = new AdvanceConfigEngine(
						m_adapHelper);

				// Even with the permission bit set, the link is live only when
				// AdvanceConfigEngine.canCreateConfig returns true; otherwise the label falls back
				// to the plain underlined form.
				addMouseListener = advConfigEngine.canCreateConfig();
				if (addMouseListener) {
					String strOperationVDName = Resource
							.getString("OPERATION_CREATE_VD");
					buttonText = mnemonicWithButtonText;

					String txtName[] = Resource
							.getResourceMnemonic(strOperationVDName);

					newVD = new JMenuItem(txtName[0]);
					if (txtName.length == 2) {
						newVD.setMnemonic(txtName[1].charAt(0));
					}

					// The anchor only styles the text as a link; the click itself is handled by
					// the mouse listener added next, not by the href.
					setConfLabel.setText("<html><body>&nbsp&nbsp&nbsp" + "<a href=\""
							+ mnemonicWithButtonText + "\">" + buttonText + "</a>"
							+ "</body></html>");
					setConfLabel.addMouseListener(actionListener);
				} else {
					setConfLabel.setText("<html><body>&nbsp&nbsp&nbsp<u>"
							+ mnemonicWithButtonText + "</u></body></html>");
					setConfLabel.removeMouseListener(actionListener);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			setConfLabel.setText("<html><body>&nbsp&nbsp&nbsp<u>"
					+ mnemonicWithButtonText + "</u></body></html>");
			setConfLabel.removeMouseListener(actionListener);
		}

		mnemonicWithButtonText = Resource.getString("",
				"Create super sized cache (SSC)");
		buttonText = mnemonicWithButtonText;
		setCacheCadeLabel = new JLabel();
		add(setCacheCadeLabel);

		CreateSSCAction sscAction = new CreateSSCAction();

		if ((isConfigAllowed() & 1) == 1) {

			// The cache link needs a nonzero maximum and room left below it; the short values are
			// promoted to int before subtracting. Example: max 512 with current 512 gives 0 and
			// disables the link, while current 128 gives 384 and moves on to the drive check.
			short sscMaxSize = m_adapHelper.getAdapterInfo().getMaxSSCsize();
			int sscPotSize = sscMaxSize
					- m_adapHelper.getAdapterInfo().getcurrentSSCsize();

			if ((sscMaxSize != 0) && (sscPotSize > 0)) {

				boolean foundUnconfEnabledSSCPD = false;
				PhysicalDriveHelper[] allUnconfPds = m_adapHelper
						.getUnconfiguredPhysicalDrives();

				if ((null != allUnconfPds) && (allUnconfPds.length > 0)) {

					// Looks for at least one unconfigured SSD; each non-SSD examined before the
					// first SSD writes the plain underlined text, which the link text below
					// overwrites if an SSD turns up later.
					for (int i = 0; i < allUnconfPds.length; i++) {
						if (allUnconfPds[i].isSSDDrive()) {
							foundUnconfEnabledSSCPD = true;
							break;
						}
						setCacheCadeLabel
								.setText("<html><body>&nbsp&nbsp&nbsp<u>"
										+ mnemonicWithButtonText + "</u></body></html>");
						setCacheCadeLabel.removeMouseListener(actionListener);
					}
				} else {
					setCacheCadeLabel.setText("<html><body>&nbsp&nbsp&nbsp<u>"
							+ mnemonicWithButtonText + "</u></body></html>");
					setCacheCadeLabel.removeMouseListener(actionListener);
				}

				// Only here does the cache label get the link markup and the cache wizard
				// listener; with no SSD found it keeps the plain text.
				if (foundUnconfEnabledSSCPD) {
					String strOperationVDName = Resource.getString(
							"OPERATION_CREATE_SSCD", "Create SSCD");
					String txtName[] = Resource
							.getResourceMnemonic(strOperationVDName);

					newVD = new JMenuItem(txtName[0]);
					if (txtName.length == 2) {
						newVD.setMnemonic(txtName[1].charAt(0));
					}

					setCacheCadeLabel.setText("<html><body>&nbsp&nbsp&nbsp"
							+ "<a href=\"" + mnemonicWithButtonText + "\">"
							+ buttonText + "</a>" + "</body></html>");
					setCacheCadeLabel.addMouseListener(sscAction);
				}

			} else {
				setCacheCadeLabel.setText("<html><body>&nbsp&nbsp&nbsp<u>"
						+ mnemonicWithButtonText + "</u></body></html>");
				setCacheCadeLabel.removeMouseListener(actionListener);
			}

		} else {
			setCacheCadeLabel.setText("<html><body>&nbsp&nbsp&nbsp<u>"
					+ mnemonicWithButtonText + "</u></body></html>");
			setCacheCadeLabel.removeMouseListener(actionListener);
		}

		mnemonicWithButtonText = Resource.getString("", "Load configuration");
		buttonText = mnemonicWithButtonText;
		// Load configuration, Update firmware and Silence alarm are always shown as links, with no
		// permission check.
		JLabel loadConfLabel = new JLabel(
				"<html><body>&nbsp&nbsp&nbsp" + "<a href=\""
						+ mnemonicWithButtonText + "\">" + buttonText + "</a>"
						+ "</body></html>");

		add(loadConfLabel);
		LoadConfigAction ld_config_action = new LoadConfigAction();
		loadConfLabel.addMouseListener(ld_config_action);

		mnemonicWithButtonText = Resource.getString("", "Update firmware");
		buttonText = mnemonicWithButtonText;
		JLabel updateFWLabel = new JLabel(
				"<html><body>&nbsp&nbsp&nbsp" + "<a href=\""
						+ mnemonicWithButtonText + "\">" + buttonText + "</a>"
						+ "</body></html>");
		add(updateFWLabel);
		UpdateFirmwareAction upgrd_f_action = new UpdateFirmwareAction();
		updateFWLabel.addMouseListener(upgrd_f_action);

		mnemonicWithButtonText = Resource.getString("", "Silence alarm");
		buttonText = mnemonicWithButtonText;
		JLabel alarmLabel = new JLabel("<html><body>&nbsp&nbsp&nbsp" + "<a href=\""
				+ mnemonicWithButtonText + "\">" + buttonText + "</a>"
				+ "</body></html>");
		add(alarmLabel);
		// Local class so it can reach m_adapHelper; a click sends opcode 10 with its name and
		// description straight to the adapter, with no confirmation step.
		class SilenceLabel extends MouseAdapter {

			public void mouseClicked(MouseEvent evt) {
				OperationDetails opview = new OperationDetails(
						10,
						"Silence Alarm",
						"Temporarily quiets the controller alarm for the current event",
						null);

				m_adapHelper.issueOperation(opview);

			}

		}

		alarmLabel.addMouseListener(new SilenceLabel());

	}

	/**
	 * Starts a configuration load through ConfigFileManager; a false result from loadConfig leads
	 * to a CustomMsgBox built with the failure text. Only mouseClicked does any work.
	 */
	class LoadConfigAction implements MouseListener {

		public void mouseClicked(MouseEvent me) {

			boolean result = false;

			ConfigFileManager cfm = new ConfigFileManager(m_adapHelper);
			result = cfm.loadConfig();

			if (!result) {
				CustomMsgBox cmsgb = new CustomMsgBox(Resource.getString(
						"MSG_FAIL_ADD_CONFIG", "Add configuration failed"));
			}
		}

		public void mouseEntered(MouseEvent me) {
		}

		public void mouseExited(MouseEvent me) {
		}

		public void mousePressed(MouseEvent me) {
		}

		public void mouseReleased(MouseEvent me) {
		}

	}

	class UpdateFirmwareAction implements MouseListener {

		/**
		 * Builds a modal dialog that hosts an OperationDetailPanel for the firmware update
		 * operation, with OK and cancel buttons along the bottom. The final setVisible blocks
		 * until one of the button handlers disposes the dialog.
		 */
		public void mouseClicked(MouseEvent me) {
			final VivaldiBaseDialog jdlg = new VivaldiBaseDialog();
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));

			String title = Resource.getString("ADAPTER_OPERATION_4",
					"Load Firmware");
			title = Resource.getResourceMnemonic(title)[0];
			jdlg.setTitle(title);
			// Final so the button listeners can read it; the detail panel and the OK handler share
			// this one instance.
			final OperationDetails tempDetail = new OperationDetails(
					3, "Update Controller Firmware",
					"Updates controller firmware with a specified firmware image",
					Boolean.valueOf(true));

			final OperationDetailPanel opDetailPanel = new OperationDetailPanel(
					tempDetail, m_adapHelper);
			jdlg.getContentPane().add(opDetailPanel, BorderLayout.CENTER);

			String name[] = Resource
					.getResourceMnemonic(Resource.getString("BUTTON_LABEL_OK",
							"OK"));

			JButton okButton = new JButton(name[0]);
			okButton.setToolTipText(Resource.getString("ABOUT_OKBUTTON_TEXT_DSC",
					"OK"));
			if (name.length == 2) {
				okButton.setMnemonic(name[1].charAt(0));
			}

			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// When the opcode equals 18153472 only isReady runs and nothing is issued;
					// otherwise the operation is issued only if the panel is ready and the adapter
					// allows this opcode. The dialog is disposed in both branches, even when
					// nothing was issued.
					if (tempDetail.getOpcode() == 18153472) {
						opDetailPanel.isReady();
					} else if (opDetailPanel.isReady()
							&& m_adapHelper.isOperationAllowed(tempDetail
									.getOpcode()))
						m_adapHelper.issueOperation(tempDetail);

					jdlg.dispose();
				}
			});
			panel.add(okButton);

			name = Resource.getResourceMnemonic(Resource.getString(
					"BUTTON_CANCEL_TEXT", "Go"));

			JButton cancelButton = new JButton(name[0]);

			cancelButton.setToolTipText(Resource.getString("BUTTON_CANCEL_TEXT",
					"Go"));
			if (name.length == 2) {

				cancelButton.setMnemonic(name[1].charAt(0));

			}

			// Asks for confirmation before closing. With YES_NO_OPTION, Yes yields 0, which
			// disposes both the question and the firmware dialog; No disposes only the question,
			// so the user is back in the firmware dialog. A value that is not an Integer, as when
			// the question is closed without a choice, skips the switch.
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JOptionPane optionPane = new JOptionPane(
							Resource.getString("CONFIG_CANCEL_MSG"),
							JOptionPane.QUESTION_MESSAGE,
							JOptionPane.YES_NO_OPTION);
					JDialog dialog = optionPane.createDialog(jdlg, jdlg.getTitle());
					dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(
							Resource.getString("LSI_PROGRAM_ICON_16")));
					dialog.setVisible(true);

					Object selObj = optionPane.getValue();
					if (selObj instanceof Integer) {
						switch (((Integer) selObj).intValue()) {
						case 0: {
							dialog.dispose();
							jdlg.dispose();
							break;
						}
						default:
							dialog.dispose();

						}

					}
				}
			});

			panel.add(cancelButton);

			jdlg.getContentPane().add(panel, BorderLayout.SOUTH);
			jdlg.setResizable(false);

			// Modality must be set before setVisible, and pack must run before centering so the
			// position is worked out from the dialog's final size.
			jdlg.setModal(true);
			jdlg.pack();

			// Calculate the dialog location
			GUIUtils.centerDialogOnScreen(jdlg);
			jdlg.setVisible(true);
		}

		public void mouseEntered(MouseEvent me) {

		}

		public void mouseExited(MouseEvent me) {
		}

		public void mousePressed(MouseEvent me) {
		}

		public void mouseReleased(MouseEvent me) {
		}

	}

	class CreateVDAction implements MouseListener {

		/**
		 * Assembles a wizard whose pages share the controller's data map: both config engines, the
		 * adapter helper, the warning title and the isSimpleAllowed flag are stored there for the
		 * pages to read. Any exception while building or launching is printed and no wizard
		 * appears.
		 */
		public void mouseClicked(MouseEvent me) {
			try {

				SimpleConfigEngine m_simpleConfigEngine = new SimpleConfigEngine(
						m_adapHelper);
				AdvanceConfigEngine m_advanceConfigEngine = new AdvanceConfigEngine(
						m_adapHelper);
				String strTitle = Resource.getString("CONFIG_CONFIRMATION_TITLE");

				// Initialize wizard
				WizardController controller = new WizardController();

				HashMap wizardData = controller.getWizardData();

				wizardData.put("isSimpleAllowed", Boolean.TRUE);
				wizardData.put("SimpleConfigEngine", m_simpleConfigEngine);
				wizardData.put("AdapterHelper", m_adapHelper);
				wizardData.put("WarningDialogTitle", strTitle);
				wizardData.put("AdvanceConfigEngine", m_advanceConfigEngine);

				// Add pages to the controller

				controller.addPage(ModeSelectionPage.class.getName(),
						"ModeSelectionPage");
				controller.addPage(DriveGroupSelectionPage.class.getName(),
						"DriveGroupSelectionPage");
				controller.addPage(VirtualDriveSettingsPage.class.getName(),
						"VirtualDriveSettingsPage");
				controller.addPage(DriveGroupCreationPage.class.getName(),
						"AdvanceDGCreationPage");
				controller.addPage(VirtualDiskCreationPage.class.getName(),
						"AdvanceVDCreationPage");
				controller.addPage(ConfigurationSummaryPage.class.getName(),
						"ConfigurationSummaryPage");

				// Each transition maps a source page key and an index to the next page key, and
				// the keys are the ones given to addPage above. Example: index 2 from
				// ModeSelectionPage leads to AdvanceDGCreationPage, then index 0 to
				// AdvanceVDCreationPage, then index 0 to ConfigurationSummaryPage.
				controller.setFirstPage("ModeSelectionPage");
				controller.addPageTransition("ModeSelectionPage",
						0,
						"DriveGroupSelectionPage");
				controller.addPageTransition("ModeSelectionPage",
						1,
						"VirtualDriveSettingsPage");

				controller.addPageTransition("DriveGroupSelectionPage",
						0,
						"ConfigurationSummaryPage");
				controller.addPageTransition("DriveGroupSelectionPage",
						1,
						"VirtualDriveSettingsPage");
				controller.addPageTransition("VirtualDriveSettingsPage",
						0,
						"ConfigurationSummaryPage");

				controller.addPageTransition("ModeSelectionPage",
						2,
						"AdvanceDGCreationPage");
				controller.addPageTransition("DriveGroupSelectionPage",
						2, "AdvanceVDCreationPage");
				controller.addPageTransition("DriveGroupSelectionPage",
						3,
						"AdvanceDGCreationPage");
				controller.addPageTransition("AdvanceDGCreationPage",
						0, "AdvanceVDCreationPage");
				controller.addPageTransition("AdvanceVDCreationPage",
						0,
						"ConfigurationSummaryPage");

				controller.launchWizard();
			} catch (WizardNavigationException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void mouseEntered(MouseEvent me) {

		}

		public void mouseExited(MouseEvent me) {
		}

		public void mousePressed(MouseEvent me) {
		}

		public void mouseReleased(MouseEvent me) {
		}

	}

	class CreateSSCAction implements MouseListener {

		/**
		 * Uses the same wizard scheme as CreateVDAction, but with the four cache pages and only
		 * the adapter helper and one AdvanceConfigEngine in the data map. The engine stored in the
		 * map is read back to pick the first page, so the pages and that check use the same
		 * instance.
		 */
		public void mouseClicked(MouseEvent me) {
			try {

				// Initialize wizard
				WizardController controller = new WizardController();

				HashMap wizardData = controller.getWizardData();

				wizardData.put("AdapterHelper", m_adapHelper);
				wizardData.put("AdvanceConfigEngine", new AdvanceConfigEngine(
						m_adapHelper));

				// Add pages to the controller

				controller.addPage(SSCHolesUnconfigPdSelectionPage.class.getName(),
						"SSCHolesUnconfigPdSelectionPage");
				controller.addPage(SSCDriveGroupCreationPage.class.getName(),
						"SSCDriveGroupCreationPage");
				controller.addPage(SSCVirtualDiskCreationPage.class.getName(),
						"SSCVirtualDiskCreationPage");
				controller.addPage(SSCConfigurationSummaryPage.class.getName(),
						"SSCConfigurationSummaryPage");

				// The wizard starts at the holes/unconfigured-drive selection when SSC drive
				// groups with free capacity exist, otherwise at drive-group creation.
				controller.setFirstPage(SSCHolesUnconfigPdSelectionPage.getSSCHoles((AdvanceConfigEngine) wizardData.get("AdvanceConfigEngine")).isEmpty()
						? "SSCDriveGroupCreationPage" : "SSCHolesUnconfigPdSelectionPage");

				// From the selection page, index 2 goes directly to virtual disk creation and
				// index 3 to drive group creation; both paths then reach the summary through index
				// 0.
				controller.addPageTransition("SSCHolesUnconfigPdSelectionPage",
						2, "SSCVirtualDiskCreationPage");
				controller.addPageTransition("SSCHolesUnconfigPdSelectionPage",
						3,
						"SSCDriveGroupCreationPage");
				controller.addPageTransition("SSCDriveGroupCreationPage",
						0, "SSCVirtualDiskCreationPage");
				controller.addPageTransition("SSCVirtualDiskCreationPage",
						0,
						"SSCConfigurationSummaryPage");

				controller.launchWizard();

			} catch (WizardNavigationException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void mouseEntered(MouseEvent me) {
		}

		public void mouseExited(MouseEvent me) {
		}

		public void mousePressed(MouseEvent me) {
		}

		public void mouseReleased(MouseEvent me) {
		}

	}

}
