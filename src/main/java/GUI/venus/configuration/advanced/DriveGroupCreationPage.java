/*
 * Wizard page that shows the drive-group tree built by AdvancedDriveGroupSettings and, on Next,
 * turns each completed drive-group node into spans registered with the AdvanceConfigEngine taken
 * from the shared wizard data map. reinitialise must run before getContentPanel or onNext, since
 * it creates the settings object and picks the help topic. While registered as a tree-model
 * listener, the page stores the "DGsModified" flag on any tree change. onNext reads that flag to
 * decide whether groups the engine already holds need their dedicated hot spares relinked to their
 * spans. cleanUp clears the dedicated-hot-spare mark on every spare the engine holds.
 */
package GUI.venus.configuration.advanced;

import GUI.venus.wizard.DefaultWizardPage;

import GUIHelper.AdapterHelper;
import GUIHelper.PhysicalDriveHelper;

import RalviNex.LibraryAPI.StoreLib.pdsForRaidLevels_MR_CTRL_INFO;
import RalviNex.SASAdapter.SASAdapter;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.Resource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class DriveGroupCreationPage extends DefaultWizardPage implements TreeModelListener, HelpInterface
{
	private AdapterHelper m_adapterHelper = null;
	private AdvanceConfigEngine m_engine = null; 
	private AdvancedDriveGroupSettings m_advancedDGSettings = null;
	/**
	 * This method is called during reinitialisation.
	 */
	protected void reinitialise() {			
		m_engine = (AdvanceConfigEngine) m_hmWizardData.get("AdvanceConfigEngine");
		
		m_adapterHelper = AdvanceConfigEngine.getAdapterHelper();		
		// Adapter type 1 selects the MR help topic and any other type the IR topic; getHelpPage
		// resolves the chosen name later.
		if( ((SASAdapter) m_adapterHelper.getDeviceObject()).getAdapterType() == 1 ) {
			m_strHelpFileName = "MR_CREATING_A_VIRTUAL_DRIVE_USING_ADVANCED_CONFIGURATION";
		} else {
			m_strHelpFileName = "IR_CREATING_A_VIRTUAL_DRIVE_USING_ADVANCED_CONFIGURATION";
		}
			
		// The settings panel is built only on the first visit, with Next disabled. On later visits
		// the existing tree is kept and this page re-registers as its model listener, so edits
		// made after returning still set the "DGsModified" flag.
		if(m_advancedDGSettings == null) {
			m_advancedDGSettings = new AdvancedDriveGroupSettings(m_engine, this);
			setNextButtonStatus(false);
		} else {
			m_advancedDGSettings.getDgTreePanel().getDriveGroupsTree().getModel().addTreeModelListener(this);
		}
		// A help registration failure is only printed, so the page still opens without context
		// help.
		try {
			HelpContext.registerHelp(this);
		} catch (HelpException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method should return the content panel that should be displayed.
	 * 
	 * @return the content panel to be displayed.
	 */
	public JPanel getContentPanel()
	{
		// Depends on reinitialise having created the settings object; before that the field is
		// null.
		return m_advancedDGSettings.getContentPanel();	
	}

	/**
	 * This method should return a unique ID (or tag) for this page type.
	 * 
	 * @return the page ID.
	 */
	public String getPageID() {
		return "AdvanceDGCreationPage";
	}

	/**
	 * This method should return the name to be shown in the activity panel,
	 * when this page is displayed.
	 * 
	 * @return the name as explained.
	 */
	public String getTitle() {
		return Resource.getString("ADVANCED_DG_CREATION_PAGE_TITLE");		
	}

	public void onNext()
	{
		DriveGroup driveGroup = null;
		DefaultMutableTreeNode dgTreeNode = null;
		DefaultMutableTreeNode spanTreeNode = null;
		DefaultMutableTreeNode driveTreeNode = null;
		List listOfDrives = null;
		PhysicalDriveHelper spanDriveHelper = null;
		PhysicalDriveHelper dhspDriveHelper = null;
		int noOfSpans = 0;
		int noOfDriveNodes = 0;
		int noOfDH = 0;
		
		// Each child of the root is a drive-group node whose user object is a DriveGroup. Its
		// children are either drive nodes directly or span nodes holding drive nodes, depending on
		// the RAID level branch below.
		DefaultMutableTreeNode rootNode = m_advancedDGSettings.getDgTreePanel().getRootNode();
		
		int numDGs = rootNode.getChildCount();
		
		// The last root child may be a group still being built; when its DriveGroup reports not
		// completed it is left out by lowering the count. For example, 3 children with the last
		// incomplete gives numDGs 2.
		DefaultMutableTreeNode uncompletedDGNode = (DefaultMutableTreeNode) rootNode.getChildAt(numDGs-1);
		if( !((DriveGroup)uncompletedDGNode.getUserObject()).isCompleted() )
			numDGs--;
		
		// Groups the engine already holds are not rebuilt; when the tree was modified, only their
		// dedicated hot spares are relinked.
		List newDGsList = m_engine.getNewlyCreatedDriveGroups();
		
		for (int dgCount = 0; dgCount < numDGs; dgCount++) {

			dgTreeNode = (DefaultMutableTreeNode) rootNode.getChildAt(dgCount);
			
			driveGroup = (DriveGroup) dgTreeNode.getUserObject();
			
			if(newDGsList != null && !newDGsList.isEmpty() && newDGsList.contains(driveGroup)) {								
				if( m_hmWizardData.containsKey("DGsModified") ) {
					// For levels up to 17 the group node holds drive nodes directly. Each child
					// marked as a dedicated hot spare is matched against the group's DHSP list by
					// PhysicalDriveHelper equality, and the matching spare and every span of the
					// group are linked both ways; the break stops at the first match.
					if(driveGroup.getRaidLevel() <= 17) {
						noOfDH = dgTreeNode.getChildCount();
						for(int i=0; i<noOfDH; i++) {
							driveTreeNode = (DefaultMutableTreeNode) dgTreeNode.getChildAt(i);
							dhspDriveHelper = (PhysicalDriveHelper) driveTreeNode.getUserObject();
							if(dhspDriveHelper.isDedicatedHotSpare()) {
								List dhsplist = driveGroup.getDHSPList();
								for(int j=0; j<dhsplist.size(); j++ ) {
									if( dhspDriveHelper.equals(((DedicatedHotSpare)dhsplist.get(j)).getPhysicalDriveHelper())) {
										List spanList = driveGroup.getSpans(); 									
										for (int nSpan = 0; nSpan < spanList.size(); nSpan++) {
											((DedicatedHotSpare)dhsplist.get(j)).addSpan( (Span)spanList.get(nSpan) );
											((Span)spanList.get(nSpan)).addDedicatedHotspare( ((DedicatedHotSpare)dhsplist.get(j)) );									
										}	
										break;
									}
								}	
							}
						}	
					}
				}	
			} else {			
	
				// The drive nodes under the group form one new span. Hot-spare drives are kept out
				// of the span's drive list here and linked separately below.
				if(driveGroup.getRaidLevel() <= 17) {
					
					listOfDrives = new ArrayList();			
								
					noOfDriveNodes = dgTreeNode.getChildCount();	
					for (int j = 0; j < noOfDriveNodes; j++) {
						
						driveTreeNode = (DefaultMutableTreeNode) dgTreeNode.getChildAt(j);	
						spanDriveHelper = (PhysicalDriveHelper) driveTreeNode.getUserObject();
						if(!spanDriveHelper.isDedicatedHotSpare()) {
							listOfDrives.add(spanDriveHelper);
						}	
					}
				
					pdsForRaidLevels_MR_CTRL_INFO pdCtrlInfo = (pdsForRaidLevels_MR_CTRL_INFO)((SASAdapter) m_adapterHelper.getDeviceObject()).getInformation().getpdsForRaidLevels_MR_CTRL_INFO();
					
					// A level-1 group with more drives than the controller's level-1 maximum, and
					// at least the minimum from getMinPdRaidLevel_1E_RLQ0, is switched to level
					// 17. If the maximum were 2 and that minimum 3, a group of 4 drives would
					// become 17 while a group of 2 would stay 1.
					if( driveGroup.getRaidLevel() == 1 ){
						int numDrives = listOfDrives.size();
						if( numDrives > pdCtrlInfo.getMaxPdRAIDLevel_1() && numDrives >= pdCtrlInfo.getMinPdRaidLevel_1E_RLQ0() ) {
							driveGroup.setRaidLevel((byte) 17);
						}					
					} 					
						
					// Each new span takes its ID from the engine's getArrayReference, called once
					// per span.
					Span span = new Span(driveGroup, listOfDrives);
					span.setSpanId( m_engine.getArrayReference() );
														
					driveGroup.addSpan(span);	
					
					// A second pass over the same children links each matching dedicated hot spare
					// to this one new span, in both directions.
					noOfDH = dgTreeNode.getChildCount();
					for(int i=0; i<noOfDH; i++) {
						driveTreeNode = (DefaultMutableTreeNode) dgTreeNode.getChildAt(i);
						dhspDriveHelper = (PhysicalDriveHelper) driveTreeNode.getUserObject();
						if(dhspDriveHelper.isDedicatedHotSpare()) {
							List dhsplist = driveGroup.getDHSPList();
							for(int j=0; j<dhsplist.size(); j++ ) {
								if( dhspDriveHelper.equals(((DedicatedHotSpare)dhsplist.get(j)).getPhysicalDriveHelper())) {
									((DedicatedHotSpare)dhsplist.get(j)).addSpan(span);
									span.addDedicatedHotspare( ((DedicatedHotSpare)dhsplist.get(j)) );
									break;
								}
							}	
						}
					}
				} else { // Drive groups whose children are spans
						
					// For other levels the group's children are span nodes whose user objects are
					// already Span instances; these are reused, not recreated.
					noOfSpans = dgTreeNode.getChildCount();
					
					if(driveGroup.getRaidLevel() == 65) {
											
						int listSize = 0;
						// Only the drive count of the first span is examined
						for (int i = 0; i < noOfSpans; i++) {
							
							spanTreeNode = (DefaultMutableTreeNode) dgTreeNode.getChildAt(i);
							Span span = (Span) spanTreeNode.getUserObject();	
							
							int pdcount = spanTreeNode.getChildCount();
							listOfDrives = new ArrayList();
							
							for (int j = 0; j < pdcount; j++) {									
								driveTreeNode = (DefaultMutableTreeNode) spanTreeNode.getChildAt(j);
								spanDriveHelper = (PhysicalDriveHelper) driveTreeNode.getUserObject();
								if(!spanDriveHelper.isDedicatedHotSpare()) {
									listOfDrives.add(spanDriveHelper);
								}
							}							
							listSize = listOfDrives.size();
							break;	
						}
						// An even drive count of at least 4 (4, 6, 8 …) changes level 65 to 81,
						// while 5 drives keeps 65. A group still at 65 with span depth 1 then
						// becomes 17.
						if( listSize >= 4 && listSize%2 == 0 )
							driveGroup.setRaidLevel((byte) 81);
							
						if (driveGroup.getRaidLevel() == 65 && driveGroup.getSpanDepth() == 1) {
							driveGroup.setRaidLevel((byte) 17);
						}
					}
					
					// Each span gets its non-hot-spare drives rebuilt from its child nodes, is
					// bound to this group, receives a fresh array reference and is added to the
					// group.
					for (int i = 0; i < noOfSpans; i++) {
						
						spanTreeNode = (DefaultMutableTreeNode) dgTreeNode.getChildAt(i);
						Span span = (Span) spanTreeNode.getUserObject();	
						
						noOfDriveNodes = spanTreeNode.getChildCount();
						listOfDrives = new ArrayList();
						
						for (int j = 0; j < noOfDriveNodes; j++) {									
							driveTreeNode = (DefaultMutableTreeNode) spanTreeNode.getChildAt(j);
							spanDriveHelper = (PhysicalDriveHelper) driveTreeNode.getUserObject();
							if(!spanDriveHelper.isDedicatedHotSpare()) {
								listOfDrives.add(spanDriveHelper);
							}
						}
						
						span.setDriveGroup(driveGroup);						
						span.setPhysicalDrivesList(listOfDrives);					
						span.setSpanId( m_engine.getArrayReference() );
									
						driveGroup.addSpan(span);	
					}
				}		
					
				// Only groups that were not already in the engine's new-group list reach this
				// call.
				m_engine.addNewDriveGroup(driveGroup);
			}	
		}
		// The superclass step runs after the engine holds every completed group.
		super.onNext();
		
	}

	/**
	 * Reports whether any dedicated hot spare held by the engine uses a physical drive equal to
	 * that of the given spare.
	 */
	private boolean isDuplicateDHSPForEngine(DedicatedHotSpare dhsp) {		
		List dhsplist = m_engine.getDedicatedHotSpares();
		
		for (int i = 0; i < dhsplist.size(); i++) {
			DedicatedHotSpare dhsp_dg = (DedicatedHotSpare) dhsplist.get(i);

			if (dhsp_dg.getPhysicalDriveHelper().equals( dhsp.getPhysicalDriveHelper() )) {
				return true; //duplicate DH created		
			}					
		}
		return false;
	}
	
	/**
	 * Same drive-equality check, but against the given drive group's DHSP list.
	 */
	private boolean isDuplicateDHSPForDG(DedicatedHotSpare dhsp, DriveGroup dg) {		
		List dhsplist = dg.getDHSPList();
		
		for (int i = 0; i < dhsplist.size(); i++) {
			DedicatedHotSpare dhsp_dg = (DedicatedHotSpare) dhsplist.get(i);

			if (dhsp_dg.getPhysicalDriveHelper().equals( dhsp.getPhysicalDriveHelper() )) {
				return true; //duplicate DH created		
			}					
		}
		return false;
	}
	
	/**
	 * A null or empty spare list skips the loop; the superclass cleanup runs in either case.
	 */
	public void cleanUp() {
		List dhsplist = m_engine.getDedicatedHotSpares();
		
		if(dhsplist != null && !dhsplist.isEmpty()) {
			for (int i = 0; i < dhsplist.size(); i++) {
				DedicatedHotSpare dhsp = (DedicatedHotSpare) dhsplist.get(i);
				dhsp.getPhysicalDriveHelper().setAsDedicatedHotSpare(false);				
			}
		}
		super.cleanUp();
	}
	
	/**
	 * Each of the four tree-model events stores the same flag that onNext checks; this page only
	 * ever sets it to true.
	 */
	public void treeNodesChanged(TreeModelEvent e) {
		m_hmWizardData.put("DGsModified", true);
	}

	public void treeNodesInserted(TreeModelEvent e) {
		m_hmWizardData.put("DGsModified", true);
	}
	public void treeNodesRemoved(TreeModelEvent e) {
		m_hmWizardData.put("DGsModified", true);
	}
	public void treeStructureChanged(TreeModelEvent e) {
		m_hmWizardData.put("DGsModified", true);
	}

	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName(m_strHelpFileName);
	}
}
