/*
 * The summary text comes in ready-made; the constructor lays it out in a read-only, scrollable
 * area above a centred Close button, sizes and centres the dialog, then shows it.
 */
package GUI.Dashboard;

import GUI.VivaldiBaseDialog;

import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a server profile summary in a modal dialog. The constructor shows it and returns once
 * the dialog is closed.
 */
public class ServerProfileSummaryPanel extends VivaldiBaseDialog {

	public ServerProfileSummaryPanel(String summary) {
		JTextArea summaryArea = new JTextArea(summary);
		summaryArea.setEditable(false);
		summaryArea.setMargin(new Insets(10, 10, 10, 10));
		add(new JScrollPane(summaryArea), BorderLayout.CENTER);

		// The first element is the label text; a second one, when present, holds the mnemonic
		// character, so a label without one gets no mnemonic.
		String[] mnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE_TEXT_WITH_MNEMONIC", "Close"));
		JButton closeButton = new JButton(mnemonic[0]);
		if (mnemonic.length == 2)
			closeButton.setMnemonic(mnemonic[1].charAt(0));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(closeButton);
		add(buttonPanel, BorderLayout.SOUTH);
		// Enter anywhere in the dialog presses Close.
		getRootPane().setDefaultButton(closeButton);

		setTitle(Resource.getString("SERVER_PROFILE_TITLE", "Server Profile"));
		setModal(true);
		// pack must run before centring so the size is known, and setVisible comes last because on
		// a modal dialog it blocks until Close disposes it.
		pack();
		GUIUtils.centerDialogOnScreen(this);
		setVisible(true);
	}
}
