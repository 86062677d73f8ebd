/*
 * Keeps the list of operations the user has put on the toolbar and offers a dialog to edit that
 * list. updateAddedOperations reads a semicolon-separated id list from the ADDEDOPERATIONS
 * property of msm.properties. It fills addedToolButtons and two per-category name models, one for
 * group operations and one for controller operations. In the dialog, updateGrpButtons or
 * updateAdpButtons splits one category into available and added lists, and Add and Remove move
 * names between those lists and that category's model. OK writes both category models back to the
 * property, rebuilds addedToolButtons and asks MainFrame to rebuild the toolbar. All lists and
 * models are static and shared by every opening of the dialog.
 */
package GUI;

import RalviNex.LibraryAPI.StoreLib.Constants.MenuConstants;

import Utils.PropertiesFileHandler;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * The single static instance handleObj is the action listener for Add, Remove and OK; instances
 * hold no state of their own.
 */
public class ToolBarHandler implements ActionListener {

	/**
	 * Operations listed under the Controller category in the dialog.
	 */
	public static final int [] toolBarAdpOperations = {MenuConstants.CREATEVD};
	/**
	 * Operations listed under the Group Operations category; this array order is the order in
	 * which both dialog lists are rebuilt.
	 */
	public static final int [] toolBarGrpOperations = {MenuConstants.SERVER, MenuConstants.REFRESH, MenuConstants.SHOWPROGRESS, MenuConstants.EXIT, MenuConstants.HELP};
	public static final int alwaysEnabledOperations = MenuConstants.SERVER; //This operations should always be enabled
	
	/**
	 * Ids currently on the toolbar, in insertion order; add appends duplicates, and remove drops
	 * only the first equal entry.
	 */
	private static ArrayList<Integer> addedToolButtons = new ArrayList<Integer>();

	public static final String GRPNAME = "Group Operations";
	public static final String CONTROLLERNAME = "Controller";
	/**
	 * Entries of the left-hand category list; the ADD and REMOVE branches pick the category model
	 * by comparing the selected entry with these two strings.
	 */
	private static final String [] mainOperations = new String[]{GRPNAME, CONTROLLERNAME};
	private static VivaldiBaseDialog optionsDialog = null;
	private static PropertiesFileHandler m_fileHandle = null;
	
	private static final String ADDEDOPERPROPERTY = "ADDEDOPERATIONS";
	public static final String SERVERSTR = Resource.getString("SERVER_TEXT", "Servers");
	public static final String REFRESHSTR = Resource.getString("BBU_OPERATION_REFRESH", "Refresh");
	public static final String PROGRESSSTR = Resource.getString("GRP_SHOWPROGRESS_TITLE", "Show Progress");
	public static final String EXITSTR =  Resource.getString("MENU_EXIT_TEXT", "Exit");
	public static final String CREATEVDSTR =  Resource.getString("BUTTON_CREATE_VD", "Create VD");
	public static final String HELPSTR = Resource.getString("MENU_HELP_TEXT", "Help");
	
	public static final String SERVERIMAGE = "SERVERIMAGE";
	public static final String REFRESHIMAGE = "REFRESHIMAGE";
	public static final String PROGRESSIMAGE = "PROGRESSIMAGE";
	public static final String CREATEVDIMAGE = "CREATEVDIMAGE";
	public static final String EXITIMAGE = "EXITIMAGE";
	public static final String HELPIMAGE = "HELPIMAGE";
	
	/**
	 * Names still available for the current category, shown in fullList.
	 */
	private static DefaultListModel fullListModel = new DefaultListModel();
	/**
	 * Per-category chosen names, kept while the user switches categories; updatePropertyFile saves
	 * from these two models, not from the visible list.
	 */
	private static DefaultListModel addedGrpListModel = new DefaultListModel();
	private static DefaultListModel addedAdpListModel = new DefaultListModel();
	/**
	 * Chosen names for the category now shown, displayed in addedList.
	 */
	private static DefaultListModel addedListModel = new DefaultListModel();
	private static JList fullList = new JList(fullListModel);
	private static JList mainList = new JList(mainOperations);
	private static JList addedList = new JList(addedListModel);

	private static final String ADDCMD = "ADDCMD";
	private static final String REMOVECMD = "REMOVECMD";
	private static final String GOCMD = "GOCMD";
	
	/**
	 * Shared listener instance registered on the dialog buttons and handed to the list selection
	 * listener.
	 */
	private static ToolBarHandler handleObj = new ToolBarHandler();
	
	public static ArrayList<String> toAddList = new ArrayList<String>();
	public static String addedToolButtonStr;
	
	/**
	 * Display name keyed by operation id; getToolBarButtonId searches the values in reverse, so
	 * each name must be distinct for the id to come back.
	 */
	public static HashMap<Integer, String> toolBarButtonMap = new HashMap<Integer, String>();
	public static HashMap<Integer, String> toolBarButtonIconMap = new HashMap<Integer, String>();
	
	static {
		toolBarButtonMap.put(MenuConstants.SERVER, SERVERSTR);
		toolBarButtonMap.put(MenuConstants.SHOWPROGRESS, PROGRESSSTR);
		toolBarButtonMap.put(MenuConstants.REFRESH, REFRESHSTR);
		toolBarButtonMap.put(MenuConstants.CREATEVD, CREATEVDSTR);
		toolBarButtonMap.put(MenuConstants.EXIT, EXITSTR);
		toolBarButtonMap.put(MenuConstants.HELP, HELPSTR);
		
		toolBarButtonIconMap.put(MenuConstants.SERVER, SERVERIMAGE);
		toolBarButtonIconMap.put(MenuConstants.SHOWPROGRESS, PROGRESSIMAGE);
		toolBarButtonIconMap.put(MenuConstants.REFRESH, REFRESHIMAGE);
		toolBarButtonIconMap.put(MenuConstants.CREATEVD, CREATEVDIMAGE);
		toolBarButtonIconMap.put(MenuConstants.EXIT, EXITIMAGE);
		toolBarButtonIconMap.put(MenuConstants.HELP, HELPIMAGE);
		
	}

	/**
	 * Shows the options dialog on its own, without loading the saved operations first.
	 */
	public static void main(String [] args) {
		ToolBarHandler handleObj = new ToolBarHandler();
		JDialog optionDialog = handleObj.getToolBarOptionsDialog();
		optionDialog.setVisible(true);
	}
	
	public static int [] getToolBarAdpOperations() {
		return toolBarAdpOperations;
	}
	
	public static int [] getToolBarGrpOperations() {
		return toolBarGrpOperations;
	}
	
	public static ArrayList<Integer> getAddedToolButtons() {
		return addedToolButtons;
	}
	
	public static void appendToolBarButton(int operation) {
		addedToolButtons.add(new Integer(operation));
	}

	public static void removeToolBarButton(int operation) {
		addedToolButtons.remove(new Integer(operation));
	}

	/**
	 * The button shows only an icon and a tooltip, with no text, and no listener is attached here;
	 * the caller adds one that reads the action command.
	 */
	public static JButton createToolBarButton(int operation, String iconStr, String action, String toolTipText, boolean isEnabled, boolean canFocus) {
		JButton button = new JButton();				
		button.setIcon(Resource.getImage(iconStr));
		button.setActionCommand(action);
		button.setToolTipText(toolTipText);
		button.setEnabled(isEnabled);
		button.setFocusable(canFocus);
		return button;
	}	
	
	/**
	 * Each call builds a new dialog and stores it in the static optionsDialog, which the OK and
	 * Cancel handlers dispose. The lists placed inside it are the shared static ones.
	 */
	public JDialog getToolBarOptionsDialog() {
		optionsDialog = new VivaldiBaseDialog();
		JPanel contentPane = new JPanel();
		Border emptyEtchedBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPane.setBorder(emptyEtchedBorder);		
		contentPane.setLayout(new GridBagLayout());
		// Grid: category list in column 0, available list in column 1, Add and Remove in column 2,
		// added list in column 3; both lists span rows 0 to 3.
		GridBagConstraints cts = new GridBagConstraints();
		cts.anchor = GridBagConstraints.NORTHWEST;
		cts.gridx = 0;
		cts.gridy = 0;
		cts.gridheight = 4;
		cts.insets = new Insets(5,5,5,5);
		mainList.setBorder(BorderFactory.createEtchedBorder());
		ListListener listener = new ListListener(handleObj);
		mainList.addListSelectionListener(listener);
		JScrollPane mainPane = new JScrollPane(mainList);
		// The selection is set after the listener is registered, so the listener receives this
		// initial change. The list is shared by every opening of the dialog, so the selection left
		// by the last one is cleared first.
		mainList.clearSelection();
		mainList.setSelectedIndex(0);
		contentPane.add(mainPane, cts);
		cts.gridx++;
		fullList.setBorder(BorderFactory.createEtchedBorder());
		JScrollPane fullPane = new JScrollPane(fullList);
		contentPane.add(fullPane, cts);
		// Add goes in row 2 and Remove in row 3 of column 2, each one row high, so they sit beside
		// the lower half of the lists.
		cts.gridx++;
		cts.gridy = 2;
		cts.gridheight = 1;		
		JButton addItemButton = new JButton("Add");
		addItemButton.setActionCommand(ADDCMD);
		addItemButton.addActionListener(handleObj);
		contentPane.add(addItemButton, cts);
		cts.gridy++;
		cts.gridheight = 1;
		JButton removeItemButton = new JButton("Remove");
		removeItemButton.setActionCommand(REMOVECMD);
		removeItemButton.addActionListener(handleObj);
		contentPane.add(removeItemButton, cts);
		cts.gridx++;
		cts.gridy = 0;
		cts.gridheight = 4;
		addedList.setBorder(BorderFactory.createEtchedBorder());
		JScrollPane addedPane = new JScrollPane(addedList);
		contentPane.add(addedPane, cts);
		optionsDialog.add(contentPane, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		String [] resourceMnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_LABEL_OK", "OK")); //NOI18N
		JButton okButton = new JButton(resourceMnemonic[0]);
		okButton.setToolTipText(Resource.getString("ABOUT_OKBUTTON_TEXT_DSC", "OK")); //NOI18N
		// getResourceMnemonic gives the label first and, when a mnemonic is marked, a second
		// element whose first character becomes the mnemonic.
		if (resourceMnemonic.length == 2) {
			okButton.setMnemonic(resourceMnemonic[1].charAt(0));
		}
		okButton.addActionListener(handleObj);
		okButton.setActionCommand(GOCMD);
		buttonPanel.add(okButton);
		
		resourceMnemonic = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_TEXT", "Go"));
		JButton cancelButton = new JButton(resourceMnemonic[0]);
		
		cancelButton.setToolTipText(Resource.getString("BUTTON_CANCEL_TEXT", "Go")); //NOI18N
		if (resourceMnemonic.length == 2) {
			cancelButton.setMnemonic(resourceMnemonic[1].charAt(0));
		}
		// Cancel asks for confirmation before closing; the edits stay in the shared models either
		// way, because only OK writes them out.
		cancelButton.addActionListener(new ActionListener()
			{
					public void actionPerformed(ActionEvent actionEvent)
					{
						JOptionPane optionPane = new JOptionPane( Resource.getString("CONFIG_CANCEL_MSG"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
						JDialog optionDialog = optionPane.createDialog(optionsDialog, optionsDialog.getTitle());
						optionDialog.setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16")));
						
						optionDialog.setVisible(true);
						Object optionValue = optionPane.getValue();
						// Closing the confirmation without choosing leaves a non-Integer value, so
						// neither dialog is disposed in that case.
						if(optionValue instanceof Integer)
						{
							int option = ((Integer)optionValue).intValue();
							if(option == JOptionPane.YES_OPTION)
							{
								optionDialog.dispose();
								optionsDialog.dispose();
							}
							else
							{
								optionDialog.dispose();
							}
						}
					}
			});
		buttonPanel.add(cancelButton);
		optionsDialog.add(buttonPanel, BorderLayout.SOUTH);
		optionsDialog.pack();
		optionsDialog.setTitle("ToolBar options");
		return optionsDialog;
	}
	
	/**
	 * Creates the handler for msm.properties on first use and returns that same instance
	 * afterwards.
	 */
	private static PropertiesFileHandler getPropertyFileHandler() {
		if (m_fileHandle == null) {
			m_fileHandle = new PropertiesFileHandler("msm.properties");
			return m_fileHandle;
		} else {
			return m_fileHandle;
		}
		
	}

	/**
	 * Replaces addedToolButtons with the saved ids, then rebuilds the two per-category models from
	 * them.
	 */
	public static void updateAddedOperations() {
		addedToolButtons.clear();
		PropertiesFileHandler fileHandler = getPropertyFileHandler();
		String operations = fileHandler.getProperty(ADDEDOPERPROPERTY);
		if (operations != null) {
			StringTokenizer st = new StringTokenizer(operations,";");
			while (st.hasMoreTokens()) {
				String operToken = st.nextToken();
				// A token that does not parse keeps -1 and is still appended; for example "12;x;"
				// gives 12 and then -1.
				int operId = -1;
				try {
						operId = Integer.parseInt(operToken);
					} catch (Exception excp) {
							System.out.println("Got execption in ToolBarHandler in converting string to int");
						}
				appendToolBarButton(new Integer(operId));
			}
		}
		
		// All four models are cleared, but only the category models are refilled here; the visible
		// lists stay empty until updateGrpButtons or updateAdpButtons runs.
		addedGrpListModel.clear();
		addedListModel.clear();
		fullListModel.clear();
		addedAdpListModel.clear();
		// Each category model gets, in array order, the names of that category's operations found
		// among the loaded ids; ids outside both arrays add no names.
		for (int i = 0; i < toolBarGrpOperations.length; i++) {
			int operation = toolBarGrpOperations[i];
			String buttonName = getToolBarButtonName(operation);
			if (addedToolButtons.contains(new Integer(operation))) {
				addedGrpListModel.addElement(buttonName);
			}
		}
		
		for (int i = 0; i < toolBarAdpOperations.length; i++) {
			int operation = toolBarAdpOperations[i];
			String buttonName = getToolBarButtonName(operation);
			if (addedToolButtons.contains(new Integer(operation))) {
				addedAdpListModel.addElement(buttonName);
			}
		}

	}

	private void appendItem(DefaultListModel model, int operation) {
		String buttonName = getToolBarButtonName(operation);
		model.addElement(buttonName);
	}
	
	private void removeItem(DefaultListModel model, int operation) {
		String buttonName = getToolBarButtonName(operation);
		model.removeElement(buttonName);
	}

	/**
	 * Example: if addedGrpListModel holds the Refresh and Exit names, addedList becomes Refresh,
	 * Exit and fullList becomes Servers, Show Progress, Help, in toolBarGrpOperations order.
	 */
	public void updateGrpButtons() {
		fullListModel.clear();
		addedListModel.clear();
		for (int i = 0; i < toolBarGrpOperations.length; i++)  {
			int operation = toolBarGrpOperations[i];			
			String buttonName = getToolBarButtonName(operation);
			if (addedGrpListModel.contains(buttonName)) {
				addedListModel.addElement(buttonName);
			} else {
				fullListModel.addElement(buttonName);
			}
		}
	}

	/**
	 * Same split as updateGrpButtons, for the controller operations and addedAdpListModel.
	 */
	public void updateAdpButtons() {
		addedListModel.clear();
		fullListModel.clear();
		for (int i = 0; i < toolBarAdpOperations.length; i++) {
			int operation = toolBarAdpOperations[i];
			String buttonName = getToolBarButtonName(operation);			
			if (addedAdpListModel.contains(buttonName)) {
				addedListModel.addElement(buttonName);
			} else { 
				fullListModel.addElement(buttonName);
			}
		}
	}
	
	
	/**
	 * Add and Remove convert each selected display name back to an id and then back to a name, so
	 * the text moved is always the form produced by getToolBarButtonName.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals(ADDCMD)) {
			Object [] selections = fullList.getSelectedValues();
			for (int i = 0; i < selections.length; i++) {
				Integer operId = getToolBarButtonId((String)selections[i]);				
				// The chosen name also goes into the model of the category selected on the left,
				// so it survives a switch to the other category.
				if (mainList.getSelectedValue().equals(CONTROLLERNAME)) {
					appendItem(addedAdpListModel, operId);
				} else if (mainList.getSelectedValue().equals(GRPNAME)) {
					appendItem(addedGrpListModel, operId);					
				}
				appendItem(addedListModel,operId);
				removeItem(fullListModel, operId);				
			}
		} else if (actionEvent.getActionCommand().equals(REMOVECMD)) {
			Object[] addGrpSelections = addedList.getSelectedValues();		
			for (int i = 0; i < addGrpSelections.length; i++) {
				Integer operId = getToolBarButtonId((String) addGrpSelections[i]);				
				appendItem(fullListModel, operId);
				if (mainList.getSelectedValue().equals(CONTROLLERNAME)) {
					removeItem(addedAdpListModel, operId);
				} else if (mainList.getSelectedValue().equals(GRPNAME)) {
					removeItem(addedGrpListModel, operId);
				}
				removeItem(addedListModel, operId);				
			}
		} else if (actionEvent.getActionCommand().equals(GOCMD)) {
			// The property and addedToolButtons are updated before MainFrame.updateToolBar is
			// called, so the rebuilt toolbar sees the new choices.
			updatePropertyFile();
			optionsDialog.dispose();
			MainFrame.updateToolBar();
		}
	}

	/**
	 * Controller ids are written before group ids, each followed by ";". With Create VD in the
	 * controller model and Refresh in the group model, the value is the CREATEVD id, ";", the
	 * REFRESH id, ";". The trailing separator yields no empty token, because StringTokenizer skips
	 * empty tokens when the value is read back.
	 */
	public void updatePropertyFile() {
		addedToolButtons.clear();
		String operIds = "";
		for (int i = 0; i < addedAdpListModel.size(); i++) {
			Integer operId = getToolBarButtonId((String) addedAdpListModel.get(i));
			operIds += operId + ";";
			addedToolButtons.add(operId);
		}
		
		for (int i = 0; i < addedGrpListModel.size(); i++) {
			Integer operId = getToolBarButtonId((String) addedGrpListModel.get(i));	
			operIds += operId + ";";
			addedToolButtons.add(operId);
		}
			
		if (operIds != null) {
			PropertiesFileHandler fileHandle = getPropertyFileHandler();
			fileHandle.setProperty(ADDEDOPERPROPERTY, operIds);
		}
		
	}
	
	/**
	 * Reverse lookup over toolBarButtonMap by exact string match; returns -1 when no entry has
	 * that name.
	 */
	public static Integer getToolBarButtonId(String buttonName) {
		Iterator itr = toolBarButtonMap.entrySet().iterator();
		while (itr.hasNext()) {
		Map.Entry <Integer, String> pair = (Map.Entry <Integer, String>)itr.next();
			if (pair.getValue().equals(buttonName)) 
				return pair.getKey();		
		}
		return new Integer(-1);
	}
		
	/**
	 * Index 0 of getResourceMnemonic is the label text shown in the dialog lists.
	 */
	public static String getToolBarButtonName(int operation) {
		String buttonName = toolBarButtonMap.get(new Integer(operation));
		return (Resource.getResourceMnemonic(buttonName))[0];
	}

	/**
	 * Returns the image key, such as SERVERIMAGE, for the operation, or null when the id has no
	 * entry.
	 */
	public static String getToolBarButtonIconStr(int operation) {
		return toolBarButtonIconMap.get(new Integer(operation));	
	}
}
