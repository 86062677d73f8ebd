/*
 * Shows a yes/no dialog that lists an adapter's locked drives as a tree: an adapter root with one
 * child per drive, and a notice that they cannot be imported while encryption is off. The
 * constructors store the adapter, build the tree model with createTree (the constructor taking a
 * drive array skips this) and then call buildUI, which lays out the panel and hands it to the base
 * dialog. Pressing Yes runs getGUIDList, which fills the guidList field from an adapter
 * configuration operation. onYesOption then reads that field and either imports through the stored
 * FoundForeignConfig, shows a too-many message or shows a nothing-to-import dialog.
 */
package Wizard.ForeignConfigWizard;

import GUI.DeviceTreeRenderer;
import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;
import Utils.VivaldiBaseOptionDialog;

import Wizard.ConfigWizard.GUIData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Extends the project's option dialog: buildUI fills the inherited m_panel, and onYesOption
 * overrides the base handler for the Yes button.
 */
public class EncrtyptionRequiredToImportDialog extends VivaldiBaseOptionDialog {
	SASAdapter sasAdapter;
	AdapterHelper adapter;
	DeviceTreeRenderer deviceRenderer;
	private DefaultTreeModel pdTreeModel;
	PhysicalDriveHelper[] pdHelpers;
	VivaldiBaseOptionDialog optionDialog;
	TreePath treePath;
	FoundForeignConfig founfForeignConfig;
	/**
	 * Node flags for non-drive nodes. The renderer switches on the same GUIData flag that
	 * createTree fills with drive states (17, 2, 16, 24, 20, 1, 0, 32), so these two values must
	 * stay clear of every state value.
	 */
	private static final int ENCLOSURE_NODE = 7;
	private static final int ADAPTER_NODE = 5;

	/**
	 * Null until getGUIDList succeeds; a failed operation leaves the earlier value in place.
	 */
	private MR_FOREIGN_CFG_GUIDS guidList = null;
	
	/**
	 * Built as a field initializer so it already exists when a constructor calls createTree, which
	 * swaps in its model, and when buildUI attaches the renderer and the label mnemonic.
	 */
	private JTree pdTree = new JTree();
	
	/**
	 * Uses a null owner and does not call createTree, so the tree keeps the model JTree was
	 * constructed with.
	 */
	public EncrtyptionRequiredToImportDialog(AdapterHelper adapter,PhysicalDriveHelper pdHelpers[],boolean yesEnabled)

	{
		super(null);
		this.adapter = adapter;
		this.pdHelpers=pdHelpers;
		buildUI(yesEnabled);
	}

	/**
	 * yesEnabled decides whether Yes starts enabled; true lets the user continue with the import.
	 */
	public EncrtyptionRequiredToImportDialog(AdapterHelper adapter,boolean yesEnabled) {
		super(VivaldiStartupDialog.mainScreen);
		this.adapter = adapter;
		createTree();
		buildUI(yesEnabled);
	}
	
	/**
	 * The only constructor that stores a FoundForeignConfig, which onYesOption uses for the
	 * import; Yes always starts enabled here.
	 */
	public EncrtyptionRequiredToImportDialog(AdapterHelper adapter,
			FoundForeignConfig foundForeignConfig) {
		super(VivaldiStartupDialog.mainScreen);
		this.adapter = adapter;
		this.founfForeignConfig = foundForeignConfig;
		createTree();
		buildUI(true);
	}

	private void buildUI(boolean yesEnabled) {
		
		JLabel label = null;
		Dimension dim = null;
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16","16_prg_icon.png")));
		setResizable(false);
		// Scales a 640x480 size from a 1028x800 reference, multiplying before dividing so integer
		// division does not truncate the ratio; a 1920x1080 screen gives 1195x648.
		dim = new Dimension(MainFrame.SCREEN_SIZE.width*640/1028, MainFrame.SCREEN_SIZE.height*480/800);
		setSize(dim);
		
		// The +200 moves the dialog 100 pixels right of center: with a 1028-wide screen and a
		// 640-wide dialog, x is (1028-640+200)/2 = 294 instead of 194.
		int x = (MainFrame.SCREEN_SIZE.width - getWidth() + 200) / 2;
		int y = (MainFrame.SCREEN_SIZE.height - getHeight()) / 2;
		setLocation(x, y);
		adapter.getLockedPhysicalDrives();
		m_panel = new javax.swing.JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		
		
		String strPassPhraseDesc = Resource.getString("ENCRYPTION_REQUIRED_DESC","<html>You cannot import the following locked foreign drives because <br>" +
																				" encryption is disabled on your controller.Only unlocked drives <br>" +
																				" may be imported"	);
		System.out.println("strPassPhraseDesc "+" :"+strPassPhraseDesc);
		StringBuffer strbuff = new StringBuffer(strPassPhraseDesc);
		label = new JLabel();
		label.setText(strbuff.toString());
		label.setOpaque(false);
		// The helper returns the label text first and, when there are two entries, the mnemonic
		// character second; setLabelFor makes that mnemonic move focus to the tree.
		String[] strCheckBoxText = Resource.getResourceMnemonic(Resource.getString("LABEL_LOCKED_DRIVES", "(L)ocked Drives:"));
		JLabel lblPDs = new JLabel(strCheckBoxText[0]);
		if (strCheckBoxText.length == 2)
			lblPDs.setDisplayedMnemonic(strCheckBoxText[1].charAt(0));
		lblPDs.setLabelFor(pdTree);
				
		gbc.gridx = 0;
		gbc.gridy = 0;	
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 10, 5, 10);
		m_panel.add(label,gbc);
		gbc.gridy=1;
		m_panel.add(lblPDs,gbc);
		
		gbc.gridy = 2;
		pdTree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			// Picks an icon from the GUIData flag. Nodes without a GUIData user object, and flags
			// with no case such as 2, 16, 20 or 32, keep the icon set by the default renderer call
			// above.
			public Component getTreeCellRendererComponent(JTree tree, Object val, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
			{				
				super.getTreeCellRendererComponent(tree, val, sel, expanded, leaf, row, hasFocus);
		        
		        // The cast holds for the nodes createTree builds, which are all
		        // DefaultMutableTreeNode.
		        Object obj = ((DefaultMutableTreeNode)val).getUserObject();
		        
		        if(obj == null)
		        	return this;
		        		       		        
		        if (!(obj instanceof GUIData))
		        	return this;		        		                
		        
		        System.out.println("((GUIData) val).flag "+" :"+((GUIData) obj).flag);
		        switch (((GUIData) obj).flag)
		        {
			        case 24:
				        setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.jpg"));
			            break;
			        
			        		                            
			        case ENCLOSURE_NODE:
			              setIcon(Resource.getImage("ENCLOSURE_IMAGE", "enclosure.png"));
			              break;
			        case ADAPTER_NODE:
			              setIcon(adapter.getIcon());
			              break;
			        case 17: 
			        	  setIcon(Resource.getImage("FAILED_IMAGE", "failed.png"));
			        	  break;
			        case 1:
						  setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.jpg"));
						  break;
			        case 0:
				       	  setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.jpg"));
				       	  break;
		        }
		        
		        return this;
			}
		});
		
		JScrollPane jspDrives = new JScrollPane(pdTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jspDrives.setPreferredSize(new Dimension(450, 200));
		m_panel.add(jspDrives, gbc);
		
		
		gbc.gridy = 3;
		JPanel messagePanel = new JPanel();
		JLabel continueLabel = new JLabel(Resource.getString("ENCRYPTION_REQUIRED_CONTINUE_LABEL","Do you want to continue?"));
		messagePanel.add(continueLabel);
		
		m_panel.add(messagePanel,gbc);
		
		
		
		
		
		JPanel buttonPanel = new JPanel();

		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		// GridBagLayout skips empty rows, so row 15 simply places the buttons below the message in
		// row 3; REMAINDER makes them the last row.
		gbc.gridy = 15;
		gbc.anchor = GridBagConstraints.CENTER;
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		m_panel.add(buttonPanel, gbc);
		
		String strIntroDesc = Resource.getString("ENCRYPTION_REQUIRED_TO_IMPORT_DIALOG_TITLE","Encryption Required To Import");
		initUI(strIntroDesc,JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
		add(m_panel, BorderLayout.CENTER);
		System.out.println("the location is :"+getLocation());
		System.out.println("continueLabel Location :"+continueLabel.getBounds());
		
		super.buildUI();
		
		if(yesEnabled)
			setYesEnabled(true);
		else	
			setYesEnabled(false);
	}
	/**
	 * Runs the base Yes handling first, then fetches the GUID list. A count of 1 to 8 imports; for
	 * example, 3 configurations go to importSelectedForeignConfig. A count of 9 or more only shows
	 * the limit message, and null or zero shows the nothing-to-import dialog.
	 */
	public void onYesOption() {
		
		super.onYesOption();
		getGUIDList();
		
		if(guidList != null && guidList.getcount() > 0)
		{
			if(guidList.getcount() > 8)
			{				
				new CustomMsgBox(Resource.getString("FOREIGN_CONFIG_MAX_LIMIT_EXIT_MSG", "<html>The number of foreign configurations detected exceeds the number that can be displayed.<br> Import or clear the configurations that are displayed <br>and then scan for foreign configurations again.</html>"));
			}			
			else
			{							
				founfForeignConfig.importSelectedForeignConfig();
			}
		}		
		else
		{				
			JLabel msgLbl = null;
        	
			String strTitle = Resource.getString("MSG_NO_FOREIGN_IMPORT_TITLE","No Configurations To Import");
			JPanel msgPanel = new JPanel();
			
			msgLbl =  new JLabel(Resource.getString("MSG_NO_FOREIGN_CONFIG","There are no configurations to import at this time."));
			
			
			msgPanel.add(msgLbl);
			
			System.out.println("title "+" :"+strTitle);
        	VivaldiBaseOptionDialog foreignNotAvail = new VivaldiBaseOptionDialog(VivaldiStartupDialog.mainScreen, strTitle, msgPanel, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        	
        	// Positions the new dialog using this dialog's size; with a 1028x800 screen and a
        	// 640x480 dialog, its corner lands at (388, 320).
        	foreignNotAvail.setLocation(MainFrame.SCREEN_SIZE.width-getWidth(), MainFrame.SCREEN_SIZE.height-getHeight());			
        	foreignNotAvail.buildUI();
				
			// Only this branch disposes the dialog; the import and limit branches do not dispose
			// it here.
			this.dispose();
		}

	}
	/**
	 * Fires configuration operation 3 on the adapter's device object and takes the GUID list from
	 * the operation's parameter. Because the assignment follows the call, a thrown exception
	 * leaves guidList unchanged. Only VKOperationFailedException shows an error box; any other
	 * exception is just printed.
	 */
	public void getGUIDList()
	{								
		 try 
	        {
	           OperationDetails op = new OperationDetails(3,null);
			   ((SASAdapter)adapter.getDeviceObject()).fireConfigOperation(op); 
		       guidList = (MR_FOREIGN_CFG_GUIDS)op.getParam();
	       } catch (VKOperationFailedException sasEx) 		     
	       {
	    	   sasEx.printStackTrace();
	    	   CustomMsgBox.errorMsg(sasEx);
		     }catch(Exception ex) {ex.printStackTrace();} 
	}
	/**
	 * Builds a one-level model. The adapter is the root with flag ADAPTER_NODE, and each locked
	 * drive from the adapter helper becomes a child whose GUIData flag is its state, when that
	 * state is one of the eight values tested below.
	 */
	private void createTree()
	{
		GUIData rootUserObj;
		GUIData pDriveUserObj;

		DefaultMutableTreeNode adapterNode;
		//creating the adapter root node
		rootUserObj = new GUIData(adapter, ADAPTER_NODE);
				
		adapterNode = new DefaultMutableTreeNode(rootUserObj);
		System.out.println("((AdapterHelper)adapter).getEnclosures().length :"+adapter.getEnclosures().length);
		PhysicalDriveHelper[] Lockeddrives=adapter.getLockedPhysicalDrives();
		
		DefaultMutableTreeNode pdNode = new DefaultMutableTreeNode();
		for(int i=0;i<Lockeddrives.length;i++){
					
			SASPhysicalDrive pd = (SASPhysicalDrive)Lockeddrives[i].getDeviceObject();
			short pdState = pd.getState();
			
			// the node flag is the drive state
			if(pdState == 17)
			{
				System.out.println("in createTree "+" PD_STATE_FAILED "+" :");
				pDriveUserObj = new GUIData(pd, 17);				
				pdNode = new DefaultMutableTreeNode(pDriveUserObj);
			}
			if(pdState == 2)
			{
				pDriveUserObj = new GUIData(pd,2);
				pdNode = new DefaultMutableTreeNode(pDriveUserObj);
			}
			
			if(pdState == 16)
			{
				pDriveUserObj = new GUIData(pd,16);
				pdNode = new DefaultMutableTreeNode(pDriveUserObj);
			}

			if(pdState == 24)
			{
				pDriveUserObj = new GUIData(pd,24);
				pdNode = new DefaultMutableTreeNode(pDriveUserObj);
			}

			if(pdState == 20)
			{
				pDriveUserObj = new GUIData(pd,20);
				pdNode = new DefaultMutableTreeNode(pDriveUserObj);
			}
			if(pdState == 1)
			{
				pDriveUserObj = new GUIData(pd,1);
				pdNode = new DefaultMutableTreeNode(pDriveUserObj);
			}

			if(pdState == 0)
			{
				System.out.println("in createTree "+" PD_STATE_UNCONFIGURED_GOOD "+" :");
				pDriveUserObj = new GUIData(pd, 0);
				pdNode = new DefaultMutableTreeNode(pDriveUserObj);
				
			}
			if(pdState == 32)
			{
				pDriveUserObj = new GUIData(pd, 32);
				pdNode = new DefaultMutableTreeNode(pDriveUserObj);
			}
			adapterNode.add(pdNode);
		}				

		// Setting a new model replaces whatever the tree showed before, so calling createTree
		// again rebuilds the list from the current locked drives.
		pdTreeModel  = new DefaultTreeModel(adapterNode);

		pdTree.setModel(pdTreeModel);

	}

}
