/*
 * Sits at the root of the GUI helper tree for one server. Construction wraps each of the server's
 * adapters in an AdapterHelper, caches the server information read by the text and property
 * methods, and then observes the server. Notifications either end the program, request a poll, or
 * reload that cached information. A topology tree rooted at this server is built on demand and
 * cached, and is rebuilt only when forced or when some adapter reports its topology as dirty.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import KernelServices.NotifyObject;

import RalviNex.ISASObject;
import RalviNex.Operations.OperationDetails;
import RalviNex.SASAdapter.SASAdapter;
import RalviNex.SASServer;
import RalviNex.SASServerInfo;

import Topology.TopologyHelper;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Observable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public class ServerObjectHelper extends Observable implements GUIHelperInterface {

    private SASServer server;
    private SASServerInfo serverInfo;
    private int status = 0;
    /**
     * Set by createAdapterHelpers during construction; it is an empty array, not null, when the
     * server reports no adapters.
     */
    private AdapterHelper[] adap = null;
    /**
     * Cached topology root; null until the first rebuild and replaced by each later one.
     */
    TopologyHelper head = null;

    public ServerObjectHelper(SASServer server) {
        // Adapter helpers are built before the server info is read and before this helper observes
        // the server, so no server notification reaches it while the tree is incomplete.
        this.server = server;
        init();
        this.serverInfo = this.server.getInformation();
        server.addObserver(this);
    }

    public ISASObject getDeviceObject() {
        return server;
    }

    public void init() {
        this.createAdapterHelpers();
    }

    public String getText() {
        return serverInfo.getHostName();
    }

    public String toString() {
        return this.getText();
    }

    public String getDescription() {
        return this.getText();
    }

    public byte getType() {
        return 0;
    }

    public ImageIcon getIcon() {
        return this.getImageIcon(Resource.getString("SERVER_IMAGE", "server.png"));
    }

    public ArrayList getOperationList() {
        return null;
    }

    public boolean isOperationAllowed(int opCode) {
        return false;
    }

    public void issueOperation(OperationDetails opDetail) {
        return;
    }

    public ProgressInfo getProgressInfo() {
        return null;
    }

    /**
     * Host name and IP are always listed. Operating system name, version and architecture are
     * listed only when the server isn't a CIMOM server, and each falls back to the Not Available
     * text when its getter returns null.
     */
    public ArrayList getPropertyList() {
        ArrayList properties = new ArrayList();
        PropertyInfo info = new PropertyInfo();

        info.name = Resource.getString("PROPERTY_HOSTNAME_TEXT", "Host Name");
        info.value = serverInfo.getHostName() + "";
        info.description = Resource.getString("PROPERTY_HOSTNAME_TEXT", "Host Name");
        properties.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_HOSTIP_TEXT", "IP Address");
        info.value = serverInfo.getIP() + "";
        info.description = Resource.getString("PROPERTY_HOSTIP_TEXT", "IP Address");
        properties.add(info);

        if (!server.isCIMOMServer()) {
            info = new PropertyInfo();
            info.name = Resource.getString("PROPERTY_HOSTOS_TEXT", "Operating System");
            info.value = serverInfo.OperatingSystemName();
            if (info.value == null) {
                info.value = Resource.getString("VALUE_NOT_AVAILABLE", "Not Available");
            } else if (VivaldiStartupDialog.OEM_TYPE == 2561) {
                // With OEM_TYPE 2561 only the first whitespace-separated word of the OS name is
                // kept, so Alpha Beta becomes Alpha.
                StringTokenizer tok = new StringTokenizer(info.value);
                if (tok.countTokens() > 0) {
                    info.value = tok.nextToken();
                }
            }
            info.description = Resource.getString("PROPERTY_HOSTOS_TEXT", "Operating System");
            properties.add(info);

            info = new PropertyInfo();
            info.name = Resource.getString("PROPERTY_HOSTOSVER_TEXT", "OS Version");
            info.value = serverInfo.OperatingSystemVersion();
            if (info.value == null) {
                info.value = Resource.getString("VALUE_NOT_AVAILABLE", "Not Available");
            }
            info.description = Resource.getString("PROPERTY_HOSTOSVER_TEXT", "OS Version");
            properties.add(info);

            info = new PropertyInfo();
            info.name = Resource.getString("PROPERTY_HOSTOSARCH_TEXT", "OS Architecture");
            info.value = serverInfo.OperatingSystemArch();
            if (info.value == null) {
                info.value = Resource.getString("VALUE_NOT_AVAILABLE", "Not Available");
            }
            info.description = Resource.getString("PROPERTY_HOSTOSARCH_TEXT", "OS Architecture");
            properties.add(info);
        }

        return properties;
    }

    public void createAdapterHelpers() {
        // Wraps each SASAdapter in the server's list in an AdapterHelper whose parent is this
        // helper; calling it again replaces the array with fresh helpers.
        ArrayList adapList = this.server.getAdapterArrayList();
        if ((adapList == null) || (adapList.size() <= 0)) {
            System.out.println("No Adapter found !");
            this.adap = new AdapterHelper[0];
            return;
        }
        this.adap = new AdapterHelper[adapList.size()];
        for (int i = 0; i < this.adap.length; i++) {
            this.adap[i] = new AdapterHelper((SASAdapter) adapList.get(i), this);
        }
    }

    public AdapterHelper[] getAdapterHelpers() {
        return this.adap;
    }

    public void update(Observable o, Object arg) {
        // Code 1052674 shows a fatal protocol-error message and then exits the JVM, 1052673 is
        // ignored, and 4099 asks the main screen to poll. Every other code reloads the cached
        // server info that getText and getPropertyList read.
        int code = ((NotifyObject) arg).getNotifyCode();
        switch (code) {
            case 1052674: {
                new CustomMsgBox(Resource.getString("MSG_PROTOCOL_ERROR",
                        "Fatal Error : Network protocol error !"));
                System.exit(0);
                break; // never reached !
            }
            case 1052673: {
                break;
            }
            case 4099: {
                VivaldiStartupDialog.mainScreen.requestPoll();
                break;
            }
            default: {
                this.serverInfo = this.server.getInformation();
            }
        }
    }

    public GUIHelperInterface getParent() {
        return null;
    }

    public ImageIcon getStatusIcon() {
        if (getStatus() == 2) {
            // Status 2 gives the degraded icon, 1 the failed icon and 3 the needs-attention icon;
            // anything else, including the initial 0, gives no icon.
            return this.getImageIcon(Resource.getString("DEGRADED_IMAGE", "degraded.png"));
        } else if (getStatus() == 1) {
            return this.getImageIcon(Resource.getString("FAILED_IMAGE", "failed.png"));
        } else if (getStatus() == 3) {
            return this.getImageIcon(Resource.getString("NEEDS_ATTENTION_IMAGE", "needatn.jpg"));
        }
        return null;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
//Gets the Topology Helper object

    public TopologyHelper getTopologyHelper(boolean forcedChange) {
        // Unless forced, the cached root is returned when no adapter reports dirty topology; with
        // no adapters this is head, which is null if nothing was built before. For example, with
        // three adapters where only the second is dirty, the scan stops at index 1, 1 differs from
        // 3, and the tree is rebuilt.
        if (forcedChange == false) {
            int i = 0;
            for (i = 0; i < this.adap.length; i++) {
                if (this.adap[i].isTopologyDirty() == true) {
                    break;
                }
            }
            if (i == this.adap.length) {
                return head;
            }
        }

        // The rebuild makes a new root for this helper with a null second argument, adds each
        // adapter's topology helper as a child, and records the root in that helper's parent list,
        // so the link runs both ways.
        head = new TopologyHelper(this, null);
        for (int i = 0; i < adap.length; i++) {
            head.getChildren().add(adap[i].getTopologyHelper());
            (adap[i].getTopologyHelper()).getParentList().add(head);
        }

        return head;
    }

    public ImageIcon getImageIcon(String res) {
        // Any exception while loading the image yields null.
        try {
            return new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                    ClassLoader.getSystemResource(res)));
        } catch (Exception e) {
            return null;
        }
    }
}
