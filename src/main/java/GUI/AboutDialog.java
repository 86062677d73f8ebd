/*
 * Builds a modal, fixed-size About dialog from resource strings and the startup dialog's product
 * constants. Its Version Details button opens a second dialog for the same server, centred on the
 * screen.
 */
package GUI;

import RalviNex.SASServer;

import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help > About: product name and version, with a button to the server's version details. The
 * caller places the dialog and shows it.
 */
public class AboutDialog extends VivaldiBaseDialog {

	public AboutDialog(final SASServer server) {
		// The label is HTML so that the product name shows in bold, with the version line two
		// breaks below it.
		JLabel info = new JLabel("<html><b>" + VivaldiStartupDialog.PRODUCT_INFO + "</b><br><br>"
				+ Resource.getString("ABOUT_VERSION_TEXT", "Version") + " : "
				+ VivaldiStartupDialog.INSTALLER_VERSION + "</html>");
		info.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
		contentPane.add(info, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton okButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPanel.add(okButton);
		// getResourceMnemonic splits a label into its display text and, when there is one, a
		// mnemonic letter. A label without a mnemonic gives a one-element array, so the mnemonic
		// is set only when two parts come back.
		String[] details = Resource.getResourceMnemonic(Resource.getString("BUTTON_VERSION_DETAILS", "(V)ersion Details"));
		JButton detailsButton = new JButton(details[0]);
		if (details.length == 2)
			detailsButton.setMnemonic(details[1].charAt(0));
		detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click builds a new details dialog, which is centred from its own size
				// against MainFrame's screen size.
				VersionDetailsDialog versionDialog = new VersionDetailsDialog(server);
				versionDialog.setLocation((MainFrame.SCREEN_SIZE.width - versionDialog.getWidth()) / 2,
						(MainFrame.SCREEN_SIZE.height - versionDialog.getHeight()) / 2);
				versionDialog.setVisible(true);
			}
		});
		buttonPanel.add(detailsButton);

		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		setTitle(Resource.getResourceMnemonic(Resource.getString("MENU_ABOUT_TEXT", "About"))[0]);
		setModal(true);
		setResizable(false);
		pack();
	}
}
