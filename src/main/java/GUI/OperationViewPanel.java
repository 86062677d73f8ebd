/*
 * Shows each real operation of the helper as a radio button in one button group. Operations and
 * buttons are kept in two lists at matching indexes. invokeOperation looks up the selected
 * button's operation and, when it needs input, shows an OperationDetailPanel in a confirm dialog
 * first. It then issues the operation only if the helper allows its opcode.
 */
package GUI;

import GUIHelper.GUIHelperInterface;

import RalviNex.Operations.OperationDetails;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The operations of a device as a list of choices; invokeOperation() runs the chosen one the way
 * the operations menu does, asking for its parameters first when it needs them.
 */
public class OperationViewPanel extends JPanel {

	private GUIHelperInterface helper;
	/**
	 * Parallel to buttons: index i in both lists refers to the same operation.
	 */
	private ArrayList operations = new ArrayList();
	private ArrayList buttons = new ArrayList();

	public OperationViewPanel(GUIHelperInterface helper) {
		this.helper = helper;
		setLayout(new GridLayout(0, 1));
		ButtonGroup group = new ButtonGroup();
		ArrayList list = helper.getOperationList();
		for (int i = 0; list != null && i < list.size(); i++) {
			OperationDetails od = (OperationDetails) list.get(i);
			if (od.getName() == "---" || od.isDummyCmd())
				continue;
			JRadioButton button = new JRadioButton(od.getName());
			button.setToolTipText(od.getDescription());
			button.setEnabled(!od.isDisabled());
			group.add(button);
			add(button);
			operations.add(od);
			buttons.add(button);
		}
	}

	public void invokeOperation() {
		for (int i = 0; i < buttons.size(); i++) {
			if (!((JRadioButton) buttons.get(i)).isSelected())
				continue;
			OperationDetails od = (OperationDetails) operations.get(i);
			// Cancel, or isReady returning false, stops here and nothing is issued; on success
			// isReady has already stored the input in the operation's parameter.
			if (od.getParam() == Boolean.TRUE || od.getParam() instanceof Vector) {
				OperationDetailPanel detail = new OperationDetailPanel(od, helper);
				if (JOptionPane.showConfirmDialog(this, detail, od.getName(), JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || !detail.isReady())
					return;
			}
			if (helper.isOperationAllowed(od.getOpcode()))
				helper.issueOperation(od);
			// Only the first selected button is acted on; with no selection the method does
			// nothing.
			return;
		}
	}
}
