/*
 * Shows one virtual drive's details in a tabbed panel and builds that drive's entries in the
 * operations menu. The constructor adds a Properties tab and, when controller, server and drive
 * allow it, a Snapshots tab, then calls init to fill the tab contents and registers as an observer
 * of the LogicalDriveHelper. Each notification from the helper, apart from a few codes, reruns
 * init and refreshes the operation menu, so init clears its panels before rebuilding.
 * populateOperationMenu adds at most one item per call, gated on the view-only and server flags
 * captured in the constructor. canClose removes the observer registration.
 */
package GUI;

import GUI.venus.configuration.ModifySSC.SSCDExpansion;
import GUI.venus.configuration.reconfiguration.VirtualDriveExpandOperation;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.Constants.MenuConstants;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASLogical.SASLogicalDrive;
import RalviNex.SASLogical.SASLogicalDriveOperationsAllowed;

import Snapshot.EnableSnapshotDialog;
import Snapshot.SetSnapshotPropertiesPanel;
import Snapshot.SnapshotPropertyViewPanel;
import Snapshot.SnapshotsDetailPanel;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class contains the components and methods to 
 * view the detailed information of a logical drive. 
 *
 */
 
public class LogicalDriveDetailPanel extends DetailPanel {
    // Properties Panel used to display the logical drive properties
    private JPanel propertiesTab = new JPanel();
    // Graphical View of the Logical Drive
    private JPanel graphicalTab = new JPanel();
    //Snapshot Panel 
    private JPanel snapshotTab=new JPanel();
    // Operation View Panel to Display Logical Drive Operations 
    private OperationViewPanel opView;
    /**
     * Properties is always tab 0; the Snapshots tab, when added, is tab 1.
     */
    private CustomTabbedPane tabbedPane = new CustomTabbedPane();
    // LogicalDriveHelper object
    private LogicalDriveHelper logi;

    /**
     * Filled by init: element 0 is the Go label and, when present, element 1 holds the mnemonic
     * character.
     */
    private String[] mnemonics = null;

	/**
	 * Both flags are read once from the parent adapter in the constructor and later gate the
	 * snapshot menu items; they are not refreshed on updates.
	 */
	private boolean isWindowsServer;
	private boolean viewOnly;
    
    /** 
     * This constructor function is used to create 
     * an instance of this class.
     * @param h It is a LogicalDriveHelper object.
     * This object is taken to initalize logical drive details. 
     * @param mainScreen Mainscreen object.
     */
    public LogicalDriveDetailPanel(LogicalDriveHelper h, MainFrame mainScreen) {
        // The helper's parent must be an AdapterHelper, and its device object a SASLogicalDrive,
        // or the casts below throw ClassCastException.
        super(h, mainScreen);
        this.logi = h;
        propertiesTab.setLayout(new BorderLayout());
        tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT", "Properties"), null,
        new JScrollPane(propertiesTab),Resource.getString("PROPERTY_TAB_TEXT", "Properties"));
        
        snapshotTab.setLayout(new BorderLayout());
        isWindowsServer=((AdapterHelper)logi.getParent()).isWindowsAndNotDell();
		viewOnly=((AdapterHelper)logi.getParent()).isViewOnlyMode();
		//Show Snapshot tab only if the controller supports snapshots, the server is a Windows server
		//and the drive is a snapshot repository or has snapshots enabled
        if((((AdapterHelper)logi.getParent()).getAdapterInfo().getadapterOperations_MR_CTRL_INFO().isSupportSnapshot()) && isWindowsServer
        		&& (((SASLogicalDrive)logi.getDeviceObject()).getInformation().getsnapshotRepository()==1
        		|| ((SASLogicalDrive)logi.getDeviceObject()).getInformation().getldConfig().getparams().getSnapshotEnabled()==1)){
        	tabbedPane.addTab(Resource.getString("SNAPSHOTS_TAB_TEXT", "Snapshots"), null,
            new JScrollPane(snapshotTab),Resource.getString("SNAPSHOTS_TAB_TEXT", "Snapshots"));
			// Opens the panel on the Snapshots tab whenever that tab exists.
			tabbedPane.setSelectedIndex(1);
        }            
        add(tabbedPane, BorderLayout.CENTER);
        // The content is built before the observer is added, so the first notification always
        // finds a fully built panel; canClose must be called to remove the registration.
        init();
        logi.addObserver(this);
    }

    /** 
     * This method initializes the property, graphical
     * and operations panel. <BR>
     *
     */
    public void init() {
        // Clearing first lets update call init repeatedly without stacking duplicate components in
        // the tabs.
        propertiesTab.removeAll();
        graphicalTab.removeAll();
        snapshotTab.removeAll();
        // 1. PROPERTIES PANEL
        // Create a PropertyViewPanel to display the details
        // of the VD in property-value pairs
        PropertyViewPanel pvp = new PropertyViewPanel(logi.getPropertyList());
        propertiesTab.add(pvp, BorderLayout.NORTH);
        
        // A drive with snapshots enabled shows the snapshot list even if it is also flagged as a
        // repository; the repository view is used only otherwise, and neither flag leaves the tab
        // empty.
        if(((SASLogicalDrive)logi.getDeviceObject()).getInformation().getldConfig().getparams().getSnapshotEnabled()==1) {
            SnapshotsDetailPanel sdp=new SnapshotsDetailPanel(logi);
            snapshotTab.add(sdp, BorderLayout.NORTH);
        } else if(((SASLogicalDrive)logi.getDeviceObject()).getInformation().getsnapshotRepository()==1) {
            SnapshotPropertyViewPanel sdp=new SnapshotPropertyViewPanel(logi.getSnapshotPropertyList(), logi);
            snapshotTab.add(sdp, BorderLayout.NORTH);
        }
        // 2. Graphical View panel
        graphicalTab.setLayout(new BorderLayout());
        //Create a LogicalDriveGraphicalview panel
        LogicalDriveGraphicalView gv = new LogicalDriveGraphicalView(logi);
        JPanel tempGpanel = new JPanel();
        tempGpanel.setLayout(new FlowLayout());
        tempGpanel.add(gv);
        graphicalTab.add(tempGpanel, BorderLayout.CENTER);
        // Put a legend at the end
        Color[] colors = { ColorHash
                .getColor("GRAPHICAL_VIEW_USED") };
        // The legend pairs colors[i] with text[i], so both arrays need the same length.
        String[] text = { Resource.getString(
                "LEGEND_LDRIVELOCATION_TEXT", "Virtual Disk Location") };
        graphicalTab.add(new GraphicalViewColorCodes(colors, text),
                BorderLayout.SOUTH);
        // 3. OPERATION PANEL
        //Create OperationViewPanel to display the virtual drive options. 
        opView = new OperationViewPanel(logi);
        JPanel opPanel=new JPanel();
        opPanel.setLayout(new BorderLayout());
        opPanel.add(opView);
        // 'Go' button that invokes the selected operation
        JPanel btnPanel = new JPanel(new FlowLayout());
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO","Go"));
        JButton go = new JButton(mnemonics[0]);
        if (mnemonics.length == 2)
            go.setMnemonic(mnemonics[1].charAt(0));
        // Scaled like the dialogs: 120x30 on 1024x768 becomes 150x40 on 1280x1024.
        go.setPreferredSize(new Dimension((120*MainFrame.SCREEN_SIZE.width)/1024
				,(30*MainFrame.SCREEN_SIZE.height)/768));
        go.setToolTipText(Resource.getString("BUTTON_OPERATION_GO_DSC","Go"));
        go.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            opView.invokeOperation();
            }
        });
        btnPanel.add(go);
        validate();
        repaint();
    }

    /** 
     * This method is called by its parent class to
     * clean up all resources 
     * @return true always.
     */
    public boolean canClose() {
        // Removes this panel from the helper's observers so later notifications no longer rebuild
        // it; always returns true, so closing is never refused.
        logi.deleteObserver(this);
        return true;
    }

    
    /** 
     * This method is used to show the particuler tab 
     * of a given input index
     * @param index the tab index to display 
     */
    public void gotoTab(int index) {
        // Index 1 exists only when the Snapshots tab was added; an index outside the tab count
        // makes JTabbedPane throw IndexOutOfBoundsException.
        tabbedPane.setSelectedIndex(index);
    }

    
    /** 
     * This method is used to get the 
     * selected tab index.
     * @return selected tab index. 
     */
    public int getTabIndex() {
        return tabbedPane.getSelectedIndex();
    }

    
    /** 
     * This is an implementation of the <tt>update()</tt> 
     * method from the java.util.Observer interface. It
     * handles updates and reinits the entire panel. 
     * @param observable the observed object.
     * @param object an object
     */
    public void update(Observable observable, Object object) {
        // The notification argument must be a NotifyObject; anything else fails the cast.
        NotifyObject notifyObject = (NotifyObject) object;
        // Any code not listed below rebuilds the panel and the operation menu; the listed codes
        // leave the panel as it is.
        boolean callInit=true;
        switch (notifyObject.getNotifyCode()) {
            // Notifications that do not require the panel to be rebuilt
            case 1056820:
            case 1056833:
            case 1056837:
            case 1056845:
            	callInit=false;
            	break;
        }
        if (callInit){
            init();
            setOperationMenu();
            validate();
            repaint();
        }
    }
    /** 
     * This method is used to get the Operations Sub Menu for Logical Drive
     * @return operation sub menu for Logical drive .
     */
    public JMenu getSubMenu(JMenu operatiosMenu)
    {
    	// Returns the first item whose trimmed name is "Virtual Drive". Every item must be a JMenu
    	// with a name, or the cast or trim fails. With no match it returns the last item checked:
    	// items "Controller" and "Physical Drive" give "Physical Drive", and an empty menu gives
    	// null.
    	JMenu lgMenu=null;
    	for(int i=0;i<operatiosMenu.getItemCount();i++)
		{
			lgMenu=(JMenu)operatiosMenu.getItem(i);
			if(lgMenu.getName().trim().equals("Virtual Drive"))
				return lgMenu;
		}
        return lgMenu;
    }

    /** 
     * This method is used to populate all the operations applicable for
     * a selected logical drive.
     * @param menu Menu item for operations
     * @param operationDetails details of the operation to add
     */
	public void populateOperationMenu(JMenu menu, OperationDetails operationDetails)	
	{
		// Allowed operations are fetched before the null-menu check; if the fetch throws, the
		// trace is printed and alldrvops stays null.
		SASLogicalDriveOperationsAllowed alldrvops = null;
    	try {		
	      alldrvops = ((SASLogicalDrive)logi.getDeviceObject()).getAllAllowedOperations();
		} catch (Exception e) {
			e.printStackTrace();
		}
	      
		if(menu==null)//logical drive panel will not have parent operation menu.
		return;
			
		JMenuItem item=null;
			// Only the case matching the requested opcode runs, and each case adds at most one
			// item; an opcode not listed adds nothing.
			switch(operationDetails.getOpcode())
			{
				case MenuConstants.ENABLESNAPSHOT:
				    // Counts the other drives that could pair with this one for snapshots: a
				    // different ID, snapshots not enabled, NotReady not 1, not an SSCD and state
				    // not 0.
				    LogicalDriveHelper logicalDrives[]=((AdapterHelper)logi.getParent()).getLogicalDrives();
                    int noOfLd=0;
                    boolean encPriority=logi.isEncrypted();
                    for(byte k=0;k<logicalDrives.length;k++)
                    {
                    	boolean isSnapshotEnabled=((SASLogicalDrive)logicalDrives[k].getDeviceObject()).getInformation().getldConfig().getparams().getSnapshotEnabled()==1;
                    	if(!isSnapshotEnabled && 
                    	((SASLogicalDrive)logi.getDeviceObject()).getID()!=((SASLogicalDrive)logicalDrives[k].getDeviceObject()).getID() && 
                    	((SASLogicalDrive)logicalDrives[k].getDeviceObject()).getInformation().getldConfig().getparams().getNotReady()!=1 &&
                    	((SASLogicalDrive)logicalDrives[k].getDeviceObject()).getInformation().getldConfig().getparams().getisSSCD()!=1 &&
                    	((SASLogicalDrive)logicalDrives[k].getDeviceObject()).getInformation().getldConfig().getparams().getstate()!=0)
                    	{
                    		// An encrypted drive counts only encrypted candidates. With three
                    		// qualifying other drives of which one is encrypted, an encrypted
                    		// drive gets noOfLd = 1 and an unencrypted drive gets 3.
                    		if(encPriority)
                    		{
                    			if(logicalDrives[k].isEncrypted())
                    			{
                    				noOfLd++;
                    			}
                    		}
                    		else
                    		{
                    			noOfLd++;
                    		}
                    	}
                    }
					// The Enable item appears only when at least one candidate drive was counted.
					if(!viewOnly && isWindowsServer && alldrvops.isEnableSnapshot() && noOfLd!=0)
					{
						// The resource text yields the item label at index 0 and, when there is
						// one, the mnemonic character at index 1; the other items follow the same
						// pattern.
						String str[] = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_ENABLE_SNAPSHOT","E(n)able MegaRAID Recovery"));
						item=new JMenuItem(str[0]);
						if(str.length == 2)
					    	item.setMnemonic(str[1].charAt(0));
						menu.add(item);
						item.setEnabled(true);
						item.addActionListener(
							new ActionListener(){ 
							public void actionPerformed(ActionEvent ae){
								try
				    			{
									// Constructing the dialog runs the enable flow; any exception
									// it throws is only printed.
									new EnableSnapshotDialog(logi);
				                }
				    			catch(Exception e)
				    			{
				    				e.printStackTrace();
				    		    }
							}
						});
				}
				break;
				case MenuConstants.DISABLESNAPSHOT:
					if(!viewOnly && isWindowsServer && alldrvops.isDisableSnapshot())
					{
						String str[] = Resource.getResourceMnemonic(Resource.getString("DISABLE_SNAPSHOT_TITLE","Disable MegaRAID Recovery"));
						item=new JMenuItem(str[0]);
						if(str.length == 2)
					    	item.setMnemonic(str[1].charAt(0));
						menu.add(item);
						item.setEnabled(true);
						item.addActionListener(
							new ActionListener(){ 
							public void actionPerformed(ActionEvent ae){
								try
								{
									// The prompt appends the drive's ID and name; for ID 2 named
									// Data it ends "Virtual Drive: 2 Data ? </html>".
									StringBuffer snapshotconfirmMsg=new StringBuffer(Resource.getString( "CONFIRM_DISABLE_SNAPSHOT", "<html>If you disable snapshots on this virtual drive, you will lose any<br>snapshot-related data that is currently stored on its associated<br>snapshot repository and you will not be able to create any new<br>snapshots.<br><br>Are you sure you want to disable snapshots on"));
									snapshotconfirmMsg.append(" ");
									snapshotconfirmMsg.append(Resource.getString("VIRTUAL_DRIVE_TEXT","Virtual Drive")+": "+((SASLogicalDrive)logi.getDeviceObject()).getID()+" "+((SASLogicalDrive)logi.getDeviceObject()).getName()+" ? </html>");
									// Declining the confirmation returns before disableSnapshot is
									// called, so nothing changes on the drive.
									if(!CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen,Resource.getString("CONFIRM_DISABLE_SNAPSHOT_TITLE","Confirm Disable Snapshots"), snapshotconfirmMsg.toString())) return;
									((SASLogicalDrive)logi.getDeviceObject()).disableSnapshot();
				                }
				    			catch(Exception e)
				    			{
				    				e.printStackTrace();
				    		    }
							}
						});
				}
				break;
				case MenuConstants.DRIVECLEANUPSNAPSHOT:
				if(0!=0 && !viewOnly && isWindowsServer &&
					((SASLogicalDrive)logi.getDeviceObject()).getInformation().getsnapshotRepository()==1 && 
					logi.isDriveCleanUpPossible())
				{
					String str[] = Resource.getResourceMnemonic(Resource.getString("DRIVE_CLEAN_UP_TITLE","Drive Clean Up"));
					item=new JMenuItem(str[0]);
					if(str.length == 2)
				    	item.setMnemonic(str[1].charAt(0));
					menu.add(item);
					item.setEnabled(true);
					item.addActionListener(
						new ActionListener(){ 
						public void actionPerformed(ActionEvent ae){
							try
							{
								StringBuffer driveCleanUpConfirmMsg=new StringBuffer(Resource.getString("CONFIRM_DRIVE_CLEAN_UP", "<html>You have unused snapshot virtual drives in the system. Please bring<br>back the drives to use those snapshot repository space or clean up the<br>drives so that you can use it for new snapshot repository,<br><br>All the old data will be lost when you clean up the drives.<br><br>Are you sure you want to clean up the drives?<br></html>"));
								// Declining returns before the garbage collection call, which
								// takes the drive ID narrowed to a byte.
								if(!CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen,Resource.getString("CONFIRM_DRIVECLEAN", "Confirm Drive Clean Up"), driveCleanUpConfirmMsg.toString())) return;
								((SASLogicalDrive)logi.getDeviceObject()).SnapshotGarbageCollection((byte)((SASLogicalDrive)logi.getDeviceObject()).getID());
			                }
			    			catch(Exception e)
			    			{
							    e.printStackTrace();
			    		    }
						 }	
				});
				}
				break;				
				case MenuConstants.SETSNAPSHOTPROPERTIES:
					// Setting properties needs snapshots enabled on this drive and a state other
					// than 0; unlike Enable and Disable it does not consult the allowed-operations
					// object.
					if(!viewOnly && isWindowsServer && ((SASLogicalDrive)logi.getDeviceObject()).getInformation().getldConfig().getparams().getSnapshotEnabled()==1 && ((SASLogicalDrive)logi.getDeviceObject()).getInformation().getldConfig().getparams().getstate()!=0)
					{
						String str[] = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_SET_SNAPSHOT_PROPERTIES","Set MegaRAID Recovery Proper(t)ies"));
						item=new JMenuItem(str[0]);
						if(str.length == 2)
					    	item.setMnemonic(str[1].charAt(0));
						menu.add(item);
						item.setEnabled(true);
						item.addActionListener(
							new ActionListener(){ 
							public void actionPerformed(ActionEvent ae){
								try
								{ 
									new SetSnapshotPropertiesPanel(logi);
				                }
				    			catch(Exception e)
				    			{
				    				e.printStackTrace();
				    		    }
							}
						});
					}
				break;				
				case MenuConstants.DELETESNAPSHOT:
					// The null check on the snapshot information comes before getNumPITs, so the
					// short-circuit avoids calling it on null; the item appears only when at least
					// one snapshot exists.
					if(!viewOnly && isWindowsServer && ((SASLogicalDrive)logi.getDeviceObject()).getInformation().getldConfig().getparams().getSnapshotEnabled()==1 && ((SASLogicalDrive)logi.getDeviceObject()).getSnapshotInformation() != null && ((SASLogicalDrive)logi.getDeviceObject()).getSnapshotInformation().getNumPITs()>0)
					{
						String str[] = Resource.getResourceMnemonic(Resource.getString("CLEAR_SNAPSHOTS_TITLE","(C)lear Snapshots"));
						item=new JMenuItem(str[0]);
						if(str.length == 2)
					    	item.setMnemonic(str[1].charAt(0));
						menu.add(item);
						item.setEnabled(true);
						item.addActionListener(
							new ActionListener(){ 
							public void actionPerformed(ActionEvent ae){
								try
								{
									StringBuffer snapshotconfirmMsg=new StringBuffer(Resource.getString( "CONFIRM_CLEAR_SNAPSHOT", "<html>If you clear snapshots on this virtual drive, you will lose any<br>snapshot-related data that is currently stored on its associated<br>snapshot repository.<br><br>Are you sure you want to clear snapshots on"));
									snapshotconfirmMsg.append(" ");
									snapshotconfirmMsg.append(Resource.getString("VIRTUAL_DRIVE_TEXT","Virtual Drive")+": "+((SASLogicalDrive)logi.getDeviceObject()).getID()+" "+((SASLogicalDrive)logi.getDeviceObject()).getName()+" ? </html>");
									// Declining returns before deleteSnapshot, so the snapshots
									// stay in place.
									if(!CustomMsgBox.confirmWithCheck(VivaldiStartupDialog.mainScreen,Resource.getString("CONFIRM_CLEAR_SNAPSHOT_STRING", "Confirm Clear Snapshots"), snapshotconfirmMsg.toString())) return;
									((SASLogicalDrive)logi.getDeviceObject()).deleteSnapshot(null);
				                }
				    			catch(Exception e)
				    			{
				    				e.printStackTrace();
				    		    }
							}
						});
					}
				break;
				case MenuConstants.EXPANDVD:
					// expand menu item
					if(logi.canExpand())
					{
						
						// SSCD drives go through the SSCD expansion only when the controller
						// reports a nonzero maximum SSC size; in every other case the plain Expand
						// VD item is offered.
						if(logi.isSSCD() && ((AdapterHelper)logi.getParent()).getAdapterInfo().getMaxSSCsize() != 0)
						{
							ArrayHelper ah = logi.getArrays()[0];	
							SSCDExpansion sscd = new SSCDExpansion(logi, ah);
      						// The capacity is computed now, and the Expand SSCD item is added only
      						// when the first array accepts that size.
      						int size = sscd.computeAvailableCapacity();
      						if(ah.canExpandSSCD(size))
      						{
								String str[] = Resource.getResourceMnemonic(Resource.getString("MENU_EXPANDSSCD","(E)xpand SSCD"));
            					item=new JMenuItem(str[0]);
           			    		if(str.length == 2)
            					    item.setMnemonic(str[1].charAt(0));
            					item.addActionListener(
            				  	new ActionListener(){
            				  	 public void actionPerformed(ActionEvent ae){
            				  	// The click builds a fresh SSCDExpansion from the drive's current
            				  	// first array rather than reusing the instance used for the size
            				  	// check.
            				  	new SSCDExpansion(logi, logi.getArrays()[0]).buildUI();
            				  	}
            					});
            					menu.add(item);
            				}
						}
						else
						{
							String str[] = Resource.getResourceMnemonic(Resource.getString("MENU_VD_EXPAND","Expand VD"));
            				item=new JMenuItem(str[0]);
            				if(str.length == 2)
            				    item.setMnemonic(str[1].charAt(0));
            				menu.add(item);
            				item.addActionListener(
            				  new ActionListener(){
            				  public void actionPerformed(ActionEvent ae){
            				    // Constructing the expand operation with the drive's first array
            				    // starts the expansion flow.
            				    new VirtualDriveExpandOperation(logi, logi.getArrays()[0]);
            				  }
            				});
                        }
			
			    	}
				break;
			}
	}
	
	/**
	 * This overload adds nothing, whether or not menu is null; the drive's menu entries come only
	 * from the overload that takes OperationDetails.
	 */
	public void populateOperationMenu(JMenu menu) {
		if(menu==null)//logical drive panel will not have parent operation menu.
		return;
	}
}
