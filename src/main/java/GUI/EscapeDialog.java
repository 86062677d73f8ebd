package GUI;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Dialog that closes through closeOpt() when Escape is pressed anywhere in it.
 */
public class EscapeDialog extends JDialog {

	public EscapeDialog(Frame owner) {
		super(owner);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child of the dialog has focus.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeOpt();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Closes the dialog once warningDialog() agrees.
	 */
	public void closeOpt() {
		// When an override of warningDialog returns false, the dialog stays open.
		if (warningDialog())
			dispose();
	}

	/**
	 * Asks whether the dialog may close; dialogs whose work would be lost override it to ask the
	 * user.
	 */
	protected boolean warningDialog() {
		return true;
	}
}
