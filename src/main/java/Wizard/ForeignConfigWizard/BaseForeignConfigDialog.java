/*
 * Builds and draws the tree shown by the foreign-configuration wizard dialogs: for one adapter it
 * turns a configuration record into a Swing tree of drive groups, virtual drives, physical drives
 * and hot spares. createTreeStructure walks the record's arrays. It uses getLDForThisArray,
 * getSpanDepth and getArraysForThisLD to link arrays with virtual drives, and asks
 * getForeignDrives and isForeignDrive which adapter drives are marked foreign. Each node carries a
 * GUIData holding the source object and one of the node-type constants, and the renderer field
 * picks an icon from that constant. getGUIDList and readConfigAfterImport send numbered config
 * operations to the adapter and read the result back from the same operation object.
 */
package Wizard.ForeignConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import GUIHelper.AdapterHelper;

import KernelExceptions.VKOperationFailedException;

import RalviNex.LibraryAPI.StoreLib.MR_ARRAY;
import RalviNex.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import RalviNex.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import RalviNex.LibraryAPI.StoreLib.MR_LD_CONFIG;
import RalviNex.LibraryAPI.StoreLib.MR_PD_REF;
import RalviNex.LibraryAPI.StoreLib.MR_SPARE;
import RalviNex.LibraryAPI.StoreLib.pd_MR_ARRAY;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.DoubleIcons;
import Utils.Resource;

import Wizard.ConfigWizard.GUIData;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Base dialog that subclasses extend. It holds the adapter, its helper, the GUID list, and a map
 * that records which arrays already have tree nodes.
 */
public class BaseForeignConfigDialog extends VivaldiBaseDialog {

    /**
     * Node-type codes stored in GUIData.flag. createTreeStructure assigns them and the renderer
     * switches on them, so a new code needs a case there to get its own icon.
     */
    protected static final int INVALID_NODE = 0;
    protected static final int ARRAY_NODE = 1;
    protected static final int PHDRIVE_NODE = 2;
    protected static final int LDRIVE_NODE = 3;
    protected static final int DEDICATED_HOTSPARE_NODE = 4;
    protected static final int GLOBAL_HOTSPARE_NODE = 5;
    protected static final int ADAPTER_NODE = 6;
    protected static final int PHDRIVE_NODE_ONLINE = 7;
    protected static final int PHDRIVE_NODE_OFFLINE = 8;
    protected static final int PHDRIVE_NODE_MISSING = 9;
    protected static final int PHDRIVE_NODE_REBUILD = 10;
    protected static final int PHDRIVE_NODE_FOREIGN = 11;
    protected static final int PHDRIVE_NODE_ORPHAN = 13;
    protected static final int TYPE_CONTAINER_VIRTUALDRIVES = 14;
    protected static final int TYPE_CONTAINER_DRIVES = 15;
    protected static final int TYPE_CONTAINER_DEDICATEDHOTSPARES = 16;
    protected static final int TYPE_CONTAINER_GLOBALHOTSPARES = 17;
    protected static final int TYPE_CONTAINER_SPANNEDDRIVEGROUP = 18;
    protected static final int TYPE_CONTAINER_SSCD = 19;
    protected static final int SSCD_NODE = 20;

    /**
     * Compared with each virtual drive's target id in validMergedData.
     */
    protected static final int TARGET_ID = 0xFF;
    protected SASAdapter adapter;
    protected AdapterHelper m_adapterHelper = null;

    /**
     * Filled by getGUIDList and stays null until that call succeeds.
     */
    protected MR_FOREIGN_CFG_GUIDS guidList = null;
    /**
     * Marks arrays that already have a node. Nothing here clears it, so the marks last across
     * every createTreeStructure call on the same dialog instance.
     */
    private HashMap m_arrHashMap = new HashMap();

    public BaseForeignConfigDialog( AdapterHelper adapterHelper) {

        // The helper's device object is cast to SASAdapter, and every adapter query below goes
        // through this field.
        adapter = (SASAdapter) adapterHelper.getDeviceObject();
        m_adapterHelper = adapterHelper;
        setTitle(Resource.getString("FOREIGN_CONFIG_WIZARD", "Foreign Configuration Wizard"));
        setModal(true);
        setResizable(false);
        // Scales a 640x480 layout from a 1024x768 base. Multiplying before dividing keeps integer
        // precision: a 1920x1080 screen gives 1920*640/1024 = 1200 by 1080*480/768 = 675.
        setSize(MainFrame.SCREEN_SIZE.width * 640 / 1024, MainFrame.SCREEN_SIZE.height * 480 / 768);
        // Centres the dialog. getWidth and getHeight read the size set just above, so this must
        // come after setSize.
        setLocation(
                (MainFrame.SCREEN_SIZE.width - getWidth()) / 2,
                (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
    }

    public void getGUIDList() {
        try {
            // The adapter writes its result into this same operation object, so getParam is only
            // read after fireConfigOperation returns.
            OperationDetails operation = new OperationDetails(3, null);
            adapter.fireConfigOperation(operation);
            guidList = ((MR_FOREIGN_CFG_GUIDS) operation.getParam());

        } catch (VKOperationFailedException ex) {
            ex.printStackTrace();
            CustomMsgBox.errorMsg(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Collects every virtual drive that has a span pointing at the given array's reference. Only
     * the first getlogDrvCount entries and the first spanDepth spans of each are read, and a drive
     * with two spans on the same array is added twice. Returns an empty array, never null, when
     * nothing matches.
     */
    public MR_LD_CONFIG[] getLDForThisArray(MR_ARRAY arr, MR_CONFIG_DATA configData) {
        ArrayList arList = new ArrayList();
        for (int loop = 0; loop < configData.getlogDrvCount(); loop++) {
            MR_LD_CONFIG ld = configData.getld()[loop];
            char ldSpanDepth = ld.getparams().getspanDepth();
            for (int spanLoop = 0; spanLoop < ldSpanDepth; spanLoop++) {
                short arrRef = ld.getspan()[spanLoop].getarrayRef();
                if (arr.getarrayRef() == arrRef) {
                    arList.add(ld);
                }
            }
        }
        MR_LD_CONFIG[] ldArr = new MR_LD_CONFIG[arList.size()];
        for (int loop = 0; loop < arList.size(); loop++) {
            ldArr[loop] = (MR_LD_CONFIG) arList.get(loop);
        }
        return ldArr;
    }

    /**
     * Returns the span depth of the first matching virtual drive, or 0 when no virtual drive uses
     * the array. createTreeStructure relies on that 0 to skip unused arrays.
     */
    public int getSpanDepth(MR_ARRAY arr, MR_CONFIG_DATA configData) {
        MR_LD_CONFIG ldArr[] = getLDForThisArray(arr, configData);
        if (ldArr != null && ldArr.length > 0) {
            return ldArr[0].getparams().getspanDepth();
        }
        return 0;
    }

    /**
     * Reverse lookup that walks the virtual drive's spans in order. For each span it adds every
     * array among the first getarrayCount entries whose reference matches, so the result follows
     * span order: span depth 2 over arrays 3 and 4 yields those two arrays in that order.
     */
    public MR_ARRAY[] getArraysForThisLD(MR_LD_CONFIG ld, MR_CONFIG_DATA configData) {
        ArrayList arrList = new ArrayList();
        MR_ARRAY allArr[] = configData.getarray();
        short noOfArrs = configData.getarrayCount();
        char ldSpan = ld.getparams().getspanDepth();

        for (int loop = 0; loop < ldSpan; loop++) {
            short arrRef = ld.getspan()[loop].getarrayRef();
            for (int innerLoop = 0; innerLoop < noOfArrs; innerLoop++) {
                if (allArr[innerLoop].getarrayRef() == arrRef) {
                    arrList.add(allArr[innerLoop]);
                }
            }
        }
        MR_ARRAY[] arr = new MR_ARRAY[arrList.size()];
        for (int loop = 0; loop < arrList.size(); loop++) {
            arr[loop] = (MR_ARRAY) arrList.get(loop);
        }
        return arr;
    }

    // general helper method
    protected DefaultMutableTreeNode createTreeStructure(MR_CONFIG_DATA cfgData) {
        // Numbers the spanned groups in their labels, starting again at 0 on each call.
        int spannedDriveGroupCnt = 0;
        // Hands the record to GUIData through a static setter before any GUIData is built here.
        GUIData.setCFGdata(cfgData);
        DefaultMutableTreeNode pdNode;
        DefaultMutableTreeNode adpData = new DefaultMutableTreeNode(new GUIData(adapter, ADAPTER_NODE));

        // Each drive that belongs to an array is removed from this list further down.
        ArrayList foreignDrivesList = getForeignDrives();
        //Foreign drives that are part of an array are removed from this list.
        //Anything left in the list will be orphan drives
        DefaultMutableTreeNode tmpNode;
        MR_SPARE spareArr[] = cfgData.getspare();
        MR_ARRAY arrayArr[] = cfgData.getarray();
        short arrCnt = cfgData.getarrayCount();

        for (int arrayIndex = 0; arrayIndex < arrCnt; arrayIndex++) {
            // Arrays whose virtual drives have a span depth of 1 each get their own node. Greater
            // depths go to the spanned branch, which reads element 0 of the virtual-drive list.
            // An array that no virtual drive uses (depth 0) gets no group node.
            if (getSpanDepth(arrayArr[arrayIndex], cfgData) == 1) {   //Redundant Drive Group
                // Skips arrays already placed, including arrays that an earlier spanned group in
                // this call has marked.
                if (!m_arrHashMap.containsKey(arrayArr[arrayIndex])) {
                    m_arrHashMap.put(arrayArr[arrayIndex], true);
                    DefaultMutableTreeNode drivesNode = null;
                    DefaultMutableTreeNode vdsNode;
                    DefaultMutableTreeNode redArray = null;
                    // Not empty here, since a span depth of 1 means at least one virtual drive
                    // referenced the array.
                    MR_LD_CONFIG ldArr[] = getLDForThisArray(arrayArr[arrayIndex], cfgData);

                    // The first virtual drive decides the group type. If it is flagged SSCD, all
                    // virtual drives of the array go under an SSCD container as SSCD nodes and no
                    // Virtual Drives container is made; a Drives container is added in both cases.
                    if (ldArr[0].getparams().getisSSCD() == 1) {
                        redArray = new DefaultMutableTreeNode(new GUIData(arrayArr[arrayIndex], TYPE_CONTAINER_SSCD));
                        drivesNode = null;
                        for (int ldchld = 0; ldchld < ldArr.length; ldchld++) {
                            redArray.add(new DefaultMutableTreeNode(new GUIData(ldArr[ldchld], SSCD_NODE)));
                        }
                    } else {
                        //Non-SSCD volumes----------
                        redArray = new DefaultMutableTreeNode(new GUIData(arrayArr[arrayIndex], ARRAY_NODE));
                        vdsNode = new DefaultMutableTreeNode(new GUIData(Resource.getString("VIRTUAL_DRIVES_TEXT", "Virtual Drives"), TYPE_CONTAINER_VIRTUALDRIVES));
                        redArray.add(vdsNode);
                        drivesNode = null;
                        DefaultMutableTreeNode childNode;
                        for (int ldchld = 0; ldchld < ldArr.length; ldchld++) {
                            childNode = new DefaultMutableTreeNode(new GUIData(ldArr[ldchld], LDRIVE_NODE));
                            vdsNode.add(childNode);
                        }
                    }
                    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new GUIData(Resource.getString("DRIVES_TEXT", "Drives"), TYPE_CONTAINER_DRIVES));
                    redArray.add(childNode);
                    drivesNode = childNode;
                    char driveCnt = arrayArr[arrayIndex].getnumDrives();

                    for (int driveLoop = 0; driveLoop < driveCnt; driveLoop++) {

                        pd_MR_ARRAY curPD = arrayArr[arrayIndex].getpd_MR_ARRAY1()[driveLoop];
                        // Drops the first foreign drive with the same device id. The break ends
                        // the loop right after the removal, before any shifted index is read.
                        for (int lFL1 = 0; lFL1 < foreignDrivesList.size(); lFL1++) {
                            if (curPD.getref().getdeviceId() == ((SASPhysicalDrive) foreignDrivesList.get(lFL1)).getDeviceId()) {
                                foreignDrivesList.remove(lFL1);
                                break;
                            }
                        }
                        // The order of checks matters. State 20 gives a rebuild node even for
                        // device id -1, device id -1 is tested before state 16, and state 24 gives
                        // a foreign node only when isForeignDrive finds the id, otherwise an
                        // online node. Any other state gives a plain drive node. isForeignDrive
                        // queries the adapter's drive list again for each drive that reaches that
                        // test.
                        if (curPD.getfwState() == 20)
                        {
                            pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_REBUILD));
                        } else if (curPD.getref().getdeviceId() == -1) {

                            pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_MISSING));
                        } else if (curPD.getfwState() == 16) {
                            pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_OFFLINE));
                        } else if (isForeignDrive(curPD.getref().getdeviceId()) && curPD.getfwState() == 24) {
                            pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_FOREIGN));
                        } else if (curPD.getfwState() == 24) {
                            pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_ONLINE));
                        } else {
                            pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE));
                        }
                        drivesNode.add(pdNode);
                    }
                    // create the dedicated hotspares
                    ArrayList dHS = new ArrayList();
                    // A spare is listed under this array when any of its array references equals
                    // this array's reference and its dedicated flag is 1. A spare that names the
                    // same array twice is listed twice.
                    for (int sparesLoop = 0; sparesLoop < cfgData.getsparesCount(); sparesLoop++) {
                        for (int spareArrLoop = 0; spareArrLoop < spareArr[sparesLoop].getarrayCount(); spareArrLoop++) {
                            if (spareArr[sparesLoop].getarrayRef()[spareArrLoop]
                                    == arrayArr[arrayIndex].getarrayRef() && spareArr[sparesLoop].getspareType_MR_SPARE1().getisDedicated() == (byte) 0x1) {
                                dHS.add(spareArr[sparesLoop].getref());

                            }
                        }
                    }
                    // The container is only made when at least one dedicated spare matched.
                    if (dHS.size() > 0) {
                        DefaultMutableTreeNode hSparesNode = new DefaultMutableTreeNode(new GUIData(Resource.getString("DEDICATED_HOT_SPARES_TEXT", "Dedicated Hot Spares"), TYPE_CONTAINER_DEDICATEDHOTSPARES));
                        redArray.add(hSparesNode);
                        for (int i = 0; i < dHS.size(); i++) {
                            hSparesNode.add(new DefaultMutableTreeNode(new GUIData((MR_PD_REF) dHS.get(i), DEDICATED_HOTSPARE_NODE)));
                        }
                    }
                    adpData.add(redArray);
                }
            } else if (getSpanDepth(arrayArr[arrayIndex], cfgData) > 1) { //Spanned drive group

                if (!m_arrHashMap.containsKey(arrayArr[arrayIndex])) {
                    m_arrHashMap.put(arrayArr[arrayIndex], true);
                    // Builds one node for the whole span set from the first virtual drive. Its
                    // arrays become the spans and its RAID level goes into the label, for example
                    // "Spanned Drive Group: 0, RAID 10" for the first such group.
                    MR_LD_CONFIG tmpLDArr[] = getLDForThisArray(arrayArr[arrayIndex], cfgData);
                    MR_ARRAY tmpArrArr[] = getArraysForThisLD(tmpLDArr[0], cfgData);
                    DefaultMutableTreeNode spannedGroupNode = new DefaultMutableTreeNode(new GUIData(Resource.getString("SPANNED_DRIVE_GROUP_TEXT", "Spanned Drive Group") + ": " + spannedDriveGroupCnt + ", " + getRAIDLevelString(tmpLDArr[0]), ARRAY_NODE));
                    spannedDriveGroupCnt++;
                    DefaultMutableTreeNode vdsNode = new DefaultMutableTreeNode(new GUIData(Resource.getString("VIRTUAL_DRIVES_TEXT", "Virtual Drives"), TYPE_CONTAINER_VIRTUALDRIVES));
                    spannedGroupNode.add(vdsNode);
                    DefaultMutableTreeNode childNode;
                    for (int ldchld = 0; ldchld < tmpLDArr.length; ldchld++) {
                        childNode = new DefaultMutableTreeNode(new GUIData(tmpLDArr[ldchld], LDRIVE_NODE));
                        vdsNode.add(childNode);
                    }

                    childNode = new DefaultMutableTreeNode(new GUIData(Resource.getString("DRIVES_TEXT", "Drives"), TYPE_CONTAINER_DRIVES));
                    spannedGroupNode.add(childNode);
                    DefaultMutableTreeNode drivesNode = childNode;
                    DefaultMutableTreeNode redNode;
                    for (int drvSpanCnt = 0; drvSpanCnt < tmpArrArr.length; drvSpanCnt++) {
                        // Marking each span array here stops the outer loop from building another
                        // spanned group when it reaches the other arrays of this set.
                        m_arrHashMap.put(tmpArrArr[drvSpanCnt], true);
                        // Each span gets its own container under Drives that holds its drives and
                        // its dedicated spares. In the single-span case the spares hang off the
                        // group node instead.
                        redNode = new DefaultMutableTreeNode(new GUIData(tmpArrArr[drvSpanCnt], TYPE_CONTAINER_SPANNEDDRIVEGROUP));
                        char driveCnt = tmpArrArr[drvSpanCnt].getnumDrives();
                        for (int driveLoop = 0; driveLoop < driveCnt; driveLoop++) {
                            pd_MR_ARRAY curPD = tmpArrArr[drvSpanCnt].getpd_MR_ARRAY1()[driveLoop];
                            // Same foreign-list removal and drive-state checks as in the
                            // single-span branch.
                            for (int lFL1 = 0; lFL1 < foreignDrivesList.size(); lFL1++) {
                                if (curPD.getref().getdeviceId() == ((SASPhysicalDrive) foreignDrivesList.get(lFL1)).getDeviceId()) {
                                    foreignDrivesList.remove(lFL1);
                                    break;
                                }
                            }
                            if (curPD.getfwState() == 20)
                            {
                                pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_REBUILD));
                            } else if (curPD.getref().getdeviceId() == -1) {

                                pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_MISSING));
                            } else if (curPD.getfwState() == 16) {
                                pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_OFFLINE));
                            } else if (isForeignDrive(curPD.getref().getdeviceId()) && curPD.getfwState() == 24) {
                                pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_FOREIGN));
                            } else if (curPD.getfwState() == 24) {
                                pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE_ONLINE));
                            } else {
                                pdNode = new DefaultMutableTreeNode(new GUIData(curPD, PHDRIVE_NODE));
                            }
                            redNode.add(pdNode);
                        }

                        // create the dedicated hotspares
                        ArrayList dHS = new ArrayList();
                        for (int sparesLoop = 0; sparesLoop < cfgData.getsparesCount(); sparesLoop++) {
                            for (int spareArrLoop = 0; spareArrLoop < spareArr[sparesLoop].getarrayCount(); spareArrLoop++) {
                                if (spareArr[sparesLoop].getarrayRef()[spareArrLoop]
                                        == tmpArrArr[drvSpanCnt].getarrayRef() && spareArr[sparesLoop].getspareType_MR_SPARE1().getisDedicated() == (byte) 0x1) {
                                    dHS.add(spareArr[sparesLoop].getref());

                                }

                            }
                        }
                        if (dHS.size() > 0) {
                            DefaultMutableTreeNode hSparesNode = new DefaultMutableTreeNode(new GUIData(Resource.getString("DEDICATED_HOT_SPARES_TEXT", "Dedicated Hot Spares"), TYPE_CONTAINER_DEDICATEDHOTSPARES));
                            redNode.add(hSparesNode);
                            for (int i = 0; i < dHS.size(); i++) {
                                hSparesNode.add(new DefaultMutableTreeNode(new GUIData((MR_PD_REF) dHS.get(i), DEDICATED_HOTSPARE_NODE)));
                            }
                        }
                        drivesNode.add(redNode);
                    }
                    adpData.add(spannedGroupNode);
                }
            }

        }

        for (int lFL = 0; lFL < foreignDrivesList.size(); lFL++) { //Whichever drives remain are the orphan drives

            tmpNode = new DefaultMutableTreeNode(new GUIData(((SASPhysicalDrive) foreignDrivesList.get(lFL)).getInformation().getref(), PHDRIVE_NODE_ORPHAN));
        }
        //add global node if needed-----
        ArrayList GHS = new ArrayList();
        // Spares whose dedicated flag is 0 go under one Global Hot Spares container on the adapter
        // node, added after all group nodes.
        for (int sparesLoop = 0; sparesLoop < cfgData.getsparesCount(); sparesLoop++) {
            if (spareArr[sparesLoop].getspareType_MR_SPARE1().getisDedicated() == (byte) 0) {
                GHS.add(spareArr[sparesLoop].getref());

            }
        }
        if (GHS.size() > 0) {
            DefaultMutableTreeNode hSparesNode = new DefaultMutableTreeNode(new GUIData(Resource.getString("GLOBAL_HOT_SPARES_TEXT", "Global Hot Spares"), TYPE_CONTAINER_GLOBALHOTSPARES));
            adpData.add(hSparesNode);
            for (int i = 0; i < GHS.size(); i++) {
                hSparesNode.add(new DefaultMutableTreeNode(new GUIData((MR_PD_REF) GHS.get(i), GLOBAL_HOTSPARE_NODE)));
            }
        }
        return adpData;
    }

    protected DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object node, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The default renderer runs first so text and selection colours are set; only the icon
            // is replaced after that. Nodes without a GUIData object, and codes with no case
            // below, keep the default icon.
            super.getTreeCellRendererComponent(tree, node, sel, expanded, leaf, row, hasFocus);
            Object data = ((DefaultMutableTreeNode) node).getUserObject();
            if (data == null) {
                return this;
            }
            if (!(data instanceof GUIData)) {
                return this;
            }
            switch (((GUIData) data).flag) {

                case ARRAY_NODE:
                    setIcon(Resource.getImage("ARRAY_IMAGE", "array.png"));
                    break;
                case PHDRIVE_NODE:
                    setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.png"));
                    break;
                case LDRIVE_NODE:
                    // Target id 0xFFFF or state 0 gives the not-imported icon. State 2 overlays
                    // the degraded mark, state 1 the partially degraded mark, and any other state
                    // shows the plain volume icon.
                    MR_LD_CONFIG ldConfig = (MR_LD_CONFIG) ((GUIData) data).value;                    
                    if((ldConfig.getproperties().getldRef().gettargetId()==0xFFFF) || (ldConfig.getparams().getstate()==0))
                        setIcon(Resource.getImage("VIRTUAL_DISK_NOIMP_IMAGE", "virtual_disk_noimp.png"));                        
                    else if(ldConfig.getparams().getstate()==2)
                        setIcon(new DoubleIcons(new ImageIcon(Resource.getString("VOLUME_IMAGE", "volume.png")), new ImageIcon(Resource.getString("DEGRADED_IMAGE", "degraded.png")), 1));
                    else if(ldConfig.getparams().getstate()==1)
                        setIcon(new DoubleIcons(new ImageIcon(Resource.getString("VOLUME_IMAGE", "volume.png")), new ImageIcon(Resource.getString("PARTIAL_DEGRADED_IMAGE", "partialdegraded.png")), 1));
                    else
                        setIcon(Resource.getImage("VOLUME_IMAGE", "volume.png"));
                    break;
                case DEDICATED_HOTSPARE_NODE:
                    setIcon(Resource.getImage("HOTSPARE_IMAGE", "hotspare.png"));
                    break;
                case GLOBAL_HOTSPARE_NODE:
                    setIcon(Resource.getImage("HOTSPARE_GLOBAL_IMAGE", "hotspare_global.png"));
                    break;
                case ADAPTER_NODE:
                    // The adapter node takes its icon from the helper passed to the constructor.
                    setIcon(m_adapterHelper.getIcon());
                    break;
                case PHDRIVE_NODE_ONLINE:
                    setIcon(Resource.getImage("CONFIGURED_IMAGE", "configured.png"));
                    break;
                case PHDRIVE_NODE_OFFLINE:
                    // Offline and missing drives draw the same overlay icon.
                    setIcon(new DoubleIcons(new ImageIcon(Resource.getString("FOREIGN_DRIVE_IMAGE", "foreign_drive.png")), new ImageIcon(Resource.getString("FAILED_IMAGE", "failed.png")), 1));

                    break;
                case PHDRIVE_NODE_MISSING:
                    setIcon(new DoubleIcons(new ImageIcon(Resource.getString("FOREIGN_DRIVE_IMAGE", "foreign_drive.png")), new ImageIcon(Resource.getString("FAILED_IMAGE", "failed.png")), 1));

                    break;
                case PHDRIVE_NODE_FOREIGN:
                    setIcon(Resource.getImage("FOREIGN_DRIVE_IMAGE", "foreign_drive.png"));
                    break;
                case PHDRIVE_NODE_REBUILD:
                    setIcon(Resource.getImage("REBUILD_IMAGE", "rebuild.png"));
                    break;

                case PHDRIVE_NODE_ORPHAN:
                    setIcon(Resource.getImage("NO_IMPORT_IMAGE", "no_import.png"));
                    break;
                case TYPE_CONTAINER_VIRTUALDRIVES:
                    setIcon(Resource.getImage("VOLUMES_IMAGE", "volumes.png"));
                    break;
                case TYPE_CONTAINER_DRIVES:
                    setIcon(Resource.getImage("CONFIGURED_DRIVES_IMAGE", "configured_drives.png"));
                    break;
                case TYPE_CONTAINER_DEDICATEDHOTSPARES:
                    setIcon(Resource.getImage("HOTSPARES_IMAGE", "hotspares.png"));
                    break;
                case TYPE_CONTAINER_GLOBALHOTSPARES:
                    setIcon(Resource.getImage("HOTSPARES_GLOBAL_IMAGE", "hotspares_global.png"));
                    break;
                case TYPE_CONTAINER_SPANNEDDRIVEGROUP:
                    setIcon(Resource.getImage("SPAN_IMAGE", "span.png"));
                    break;
                case TYPE_CONTAINER_SSCD:
                    setIcon(Resource.getImage("SSC_GROUP_IMAGE", "sscds_group.png"));
                    break;
                case SSCD_NODE:
                    setIcon(Resource.getImage("SSCD_VD_IMAGE", "sscd_vd.png"));
                    break;

                default:
                    break;
            }
            return this;
        }
    };

    /**
     * Builds the label text from the primary level, span depth and drive count, plus the adapter
     * type. Level 17 shows as RAID 10 on adapter type 1 with span depth above 1, as RAID 1 on type
     * 1 otherwise, and as RAID 1E on any other type.
     */
    private String getRAIDLevelString(MR_LD_CONFIG tempLd) {
        byte prl = tempLd.getparams().getPRL();
        byte srl = tempLd.getparams().getSRL();
        char spanDepth = tempLd.getparams().getspanDepth();
        char numDrives = tempLd.getparams().getnumDrives();
        String str = Resource.getString("RAID_TEXT", "RAID") + " ";
        if (prl == 17) {
            if (spanDepth > 1 && adapter.getAdapterType() == 1) {
                return str + 10;   // RAID 10
            }
            else
            if (adapter.getAdapterType() == 1) {
                return str + 1;   // RAID 1
            } else {
                return str + 1 + "E";   // RAID 1E
            }
        } 
        else {
            if (spanDepth > 1) {
                // String concatenation runs left to right, so level 5 with span depth 2 gives
                // "RAID " + 5 + 0 = "RAID 50" rather than adding the numbers.
                return str + prl + 0;
            }
            else
            if (adapter.getAdapterType() == 2 && prl == 1 && numDrives > 2) {
                return str + 1 + "E";
            }
            else
            {
                return str + prl;
            }
        }

    }

    //This method returns all the drives which are foreign
    public ArrayList getForeignDrives() {
        // Keeps each adapter drive whose isForeign field is 1, in the order of the adapter's list.
        // An exception while reading stops the scan and returns what was collected so far.
        ArrayList foreignDrivesList = new ArrayList();
        try {
            // isForeignDrive uses the same query code 4096, so both methods read the same kind of
            // drive list.
            ArrayList drivesArr = adapter.getSASObjectsArrayList((short) 4096);
            for (int loopCnt = 0; loopCnt < drivesArr.size(); loopCnt++) {
                int isForeign = ((SASPhysicalDrive) drivesArr.get(loopCnt)).getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign();
                if (isForeign == 1) {
                    foreignDrivesList.add(drivesArr.get(loopCnt));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return foreignDrivesList;
    }

    /**
     * Scans the adapter's drives afresh on each call. Answers true only for a drive that is both
     * flagged foreign and has this device id; an exception before a match gives false.
     */
    public boolean isForeignDrive(short deviceID) {
        try {
            ArrayList drivesArr = adapter.getSASObjectsArrayList((short) 4096);
            for (int loopCnt = 0; loopCnt < drivesArr.size(); loopCnt++) {
                SASPhysicalDrive phDrive = (SASPhysicalDrive) drivesArr.get(loopCnt);
                int isForeign = phDrive.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign();
                if (isForeign == 1) {
                    if (phDrive.getDeviceId() == deviceID) {
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected MR_CONFIG_DATA readConfigAfterImport(int configIndex) throws Exception {
        // Sends operation 5 with the config index boxed as a Short and returns the record the
        // adapter puts back. The int is cast to short, so values above 32767 wrap, and failures
        // propagate to the caller.
        OperationDetails om = new OperationDetails(5, new Short((short) configIndex));
        adapter.fireConfigOperation(om);
        return ((MR_CONFIG_DATA) om.getParam());
    }

    public boolean validMergedData(MR_CONFIG_DATA cfgData) throws Exception {
        MR_LD_CONFIG[] ld;
        // A null record, or a null or empty virtual-drive list, skips the loop entirely.
        if (cfgData != null) {
            ld = cfgData.getld();
            if (ld != null && ld.length > 0) {
                for (int loop = 0; loop < ld.length; loop++) {
                    // The loop stops at the first virtual drive whose target id differs from
                    // TARGET_ID or whose state is not 0.
                    if (ld[loop].getproperties().getldRef().gettargetId() != TARGET_ID
                            || ld[loop].getparams().getstate() != 0 ) {
                        return true;
                    }
                }
            }
        }
        return true;
    }

}
