package GUI;

import Utils.Resource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * <code>DefaultNoOptionDialog</code> class used for default option no
 *
*/
public class DefaultNoOptionDialog extends JDialog {
	
	/**
	 * It is <code>JOptionPane</code> object .
	 */	
	private JOptionPane m_joptionPane = null ;

	/**
     * constructor for <code>DefaultNoOptionDialog</code> class
	 * @param title : title.
	 * @param message : message.
     */
	DefaultNoOptionDialog(String title,String message){
       	 // The mnemonics pair with the options by index, Y for "Yes" and N for "No".
       	 int buttonMnemonics[] = {'Y', 'N'};
		 String[] options ={ "Yes",  "No" };  

		 // The last argument makes "No" the initially focused default, so Enter answers no.
		 m_joptionPane =new JOptionPane(message,JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[1]); 
		 JDialog dialog=	m_joptionPane.createDialog(title);		 
		 Image programImage = Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16"));
		 dialog.setIconImage(programImage);
		 addMnemonicsToButtons(dialog, options, buttonMnemonics);
		 // The dialog is modal, so the constructor blocks until it closes; read the answer
		 // afterwards with getOptionPaneValue.
		 dialog.setVisible(true);
    }

	/**
     * returns the option pane value to client
	 * @return Object.
     */
	public Object getOptionPaneValue(){
		// Returns the chosen label string, or the pane's uninitialized or null value if the dialog
		// was closed without a choice.
		return m_joptionPane.getValue();		
	}

	
	/**
     * sets the option mnemonics
	 * @param component
	 * @param labels[]
	 * @param mnemonics[]
     */
	public static void addMnemonicsToButtons(Component component, String labels[], int mnemonics[]){
		Component componentArray[] = getAllSubComponents(component);
		int i = componentArray.length;
		for(int j = 0; j < i; j++)
			if(componentArray[j] instanceof AbstractButton){
				AbstractButton button = (AbstractButton)componentArray[j];
				String s = button.getText();
				if(s == null)
					s = "";
				int k = labels.length;
				for(int l = 0; l < k; l++)
					if(s.equals(labels[l]))
						button.setMnemonic(mnemonics[l]);
	
			}
	
	}
	
	
	/**
     * returns all sub components of the component
	 * @param c
	 * @return component[]
     */
	public static Component[] getAllSubComponents(Component c){
		Vector vector = new Vector();
		addSubComponentsToVector(c, vector);
		int i = vector.size();
		Component componentArray[] = new Component[i];
		for(int j = 0; j < i; j++)
			componentArray[j] = (Component)vector.elementAt(j);
	
		vector.removeAllElements();
		return componentArray;
	}
	
	/**
     * adds all sub components to vector
	 * @param c
	 * @param vector
     */
	private static void addSubComponentsToVector(Component c, Vector vector){
		if(c == null)
			return;
		if(c instanceof Container){
			Component componentArray[] = ((Container)c).getComponents();
			for(int i = 0; i < componentArray.length; i++){
				// The walk is depth-first pre-order: each child is added before its own
				// descendants.
				vector.addElement(componentArray[i]);
				if(componentArray[i] instanceof Container)
					addSubComponentsToVector(componentArray[i], vector);
			}
	
		}
	}
	
}
