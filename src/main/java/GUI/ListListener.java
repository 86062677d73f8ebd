package GUI;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Category list of the toolbar options dialog: choosing a category shows its buttons in the
 * available and added lists.
 */
public class ListListener implements ListSelectionListener {

	private ToolBarHandler handler;

	public ListListener(ToolBarHandler handler) {
		this.handler = handler;
	}

	public void valueChanged(ListSelectionEvent e) {
		// A selection change fires repeatedly while the user drags and once more at the end; only
		// that last event refreshes the button lists.
		if (e.getValueIsAdjusting())
			return;
		Object category = ((JList) e.getSource()).getSelectedValue();
		if (ToolBarHandler.GRPNAME.equals(category))
			handler.updateGrpButtons();
		else if (ToolBarHandler.CONTROLLERNAME.equals(category))
			handler.updateAdpButtons();
	}
}
