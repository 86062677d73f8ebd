/*
 * Builds and shows a modal, centred login dialog for one server; because the dialog is modal, the
 * constructor returns only after it closes. Login trims the user name, maps the access choice to
 * mode 0 for full access and 1 for view only, logs out any existing main window, and then calls
 * the server. On failure the error code chooses the message and the dialog stays open. On success
 * the dialog is disposed, and a new MainFrame becomes the startup dialog's shared main screen.
 */
package GUI;

import KernelExceptions.VKOperationFailedException;

import RalviNex.SASServer;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Login to one server: user name, password and full or view-only access. A refused login shows
 * why and leaves the dialog open; a successful one opens the main window for the server and
 * hides the login screen.
 */
public class AuthenticationDialog extends VivaldiBaseDialog {

	private SASServer server;
	/**
	 * This is the window hidden after a successful login; it may be null.
	 */
	private Window loginScreen;
	private JTextField userField = new JTextField(20);
	private JPasswordField passwordField = new JPasswordField(20);
	private JRadioButton fullAccess;
	private JRadioButton viewOnly;

	public AuthenticationDialog(SASServer server, Window loginScreen) {
		this.server = server;
		this.loginScreen = loginScreen;
		setTitle(Resource.getString("LOGIN_DIALOG_TITLE", "Enter User Name & Password") + " - "
				+ server.getInformation().getHostName());

		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// One constraint object is reused for every cell: gridx switches between column 0 for
		// labels and column 1 for fields, and gridy moves down one row for each field.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 4, 4, 4);
		c.gridx = 0;
		c.gridy = 0;
		fields.add(new JLabel(Resource.getString("LABEL_SERVER_TEXT", "Server") + " :"), c);
		c.gridx = 1;
		fields.add(new JLabel(server.getInformation().getHostName() + " (" + server.getInformation().getIP() + ")"), c);
		c.gridx = 0;
		c.gridy++;
		fields.add(new JLabel(Resource.getString("LABEL_USERNAME_TEXT", "User Name") + " :"), c);
		c.gridx = 1;
		fields.add(userField, c);
		c.gridx = 0;
		c.gridy++;
		fields.add(new JLabel(Resource.getString("LABEL_PASSWORD_TEXT", "Password") + " :"), c);
		c.gridx = 1;
		fields.add(passwordField, c);
		c.gridx = 0;
		c.gridy++;
		fields.add(new JLabel(Resource.getString("LABEL_LOGIN_MODE_TEXT", "Login Mode") + " :"), c);
		c.gridx = 1;
		fullAccess = new JRadioButton(Resource.getString("LABEL_FULL_ACCESS_TEXT", "Full Access"), true);
		viewOnly = new JRadioButton(Resource.getString("LABEL_VIEW_ONLY_TEXT", "View Only"));
		// The group makes the two modes exclusive, with full access selected at the start.
		ButtonGroup modes = new ButtonGroup();
		modes.add(fullAccess);
		modes.add(viewOnly);
		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		modePanel.add(fullAccess);
		modePanel.add(viewOnly);
		fields.add(modePanel, c);
		contentPane.add(fields, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		String[] login = Resource.getResourceMnemonic(Resource.getString("BUTTON_LOGIN_TEXT", "(L)ogin"));
		JButton loginButton = new JButton(login[0]);
		if (login.length == 2)
			loginButton.setMnemonic(login[1].charAt(0));
		loginButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});
		buttons.add(loginButton);
		String[] cancel = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_TEXT", "Go"));
		JButton cancelButton = new JButton(cancel[0]);
		if (cancel.length == 2)
			cancelButton.setMnemonic(cancel[1].charAt(0));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttons.add(cancelButton);
		contentPane.add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(loginButton);

		setModal(true);
		setResizable(false);
		pack();
		setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
		// Showing the modal dialog blocks here until it is disposed, either by a successful login
		// or by the second button.
		setVisible(true);
	}

	private void login() {
		String user = userField.getText().trim();
		// The same mode value goes to server.login and to the new MainFrame, so both work with the
		// same access level.
		byte mode = (byte) (fullAccess.isSelected() ? 0 : 1);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// A console already logged in (Manage > Servers) leaves its session first.
			if (VivaldiStartupDialog.mainScreen != null) {
				// The old main window is logged out and cleared before the new login, so a refused
				// login leaves no main window open.
				VivaldiStartupDialog.mainScreen.logOut();
				VivaldiStartupDialog.mainScreen.dispose();
				VivaldiStartupDialog.mainScreen = null;
			}
			server.login(user, new String(passwordField.getPassword()), mode);
		} catch (VKOperationFailedException e) {
			setCursor(Cursor.getDefaultCursor());
			showRefusal(e, user);
			return;
		}
		// On success the steps run in this order: close this dialog, create the main window, hide
		// the startup dialog and the login screen, then call displayManagePreservedCache on the
		// new window.
		dispose();
		VivaldiStartupDialog.mainScreen = new MainFrame(server, mode);
		VivaldiStartupDialog.hideVivaldiStartupDialog();
		if (loginScreen != null)
			loginScreen.setVisible(false);
		VivaldiStartupDialog.mainScreen.displayManagePreservedCache();
	}

	private void showRefusal(VKOperationFailedException e, String user) {
		// Known error codes get their own messages; any other code falls through to the generic
		// error box.
		switch (e.GetErrorCode()) {
			case 4122:
				new CustomMsgBox(this, Resource.getString("MSG_LOGIN_FAILURE", "Login failed : Invalid username or password !"));
				break;
			case 4101:
				JLogger log = new JLogger();
				String[] client = { user, VivaldiStartupDialog.LOCAL_HOST_IP_ADDRESS };
				// A full access refusal is also written to the server log as a DENY record holding
				// the user name and this console's address.
				server.writeLogRecord(log.getXMLFromTagArray(log.createTagArray("DENY", client)));
				// Only the part of the error object's text before its first colon is added to the
				// message.
				new CustomMsgBox(this, Resource.getString("MSG_FULLACCESS_DENIED",
						"<html>Full Access denied because another user is logged in<br> with full access from IP Address : ")
						+ e.GetObject().toString().split(":")[0]);
				break;
			case 4096:
				// Code 4096 shows the no-administrator-right message only for operations 2 and 3;
				// any other operation falls back to the generic error box.
				if (e.GetOperation() == 2 || e.GetOperation() == 3) {
					new CustomMsgBox(this, Resource.getString("MSG_NOADMIN_RIGHT",
							"This user does not have Administrator right for this system !"));
					break;
				}
				CustomMsgBox.errorMsg(e);
				break;
			case 4127:
				new CustomMsgBox(this, Resource.getString("MSG_EXTERNAL_LUNCH_TIMEOUT", "Login failed : Due to timeout!"));
				break;
			default:
				CustomMsgBox.errorMsg(e);
		}
	}
}
