package GUI.Dashboard;

import GUIHelper.AdapterHelper;
import GUIHelper.PropertyInfo;
import GUIHelper.ServerObjectHelper;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;

/**
 * Builds the text of the dashboard's "View server profile" link: the server the controller sits
 * in, the controller itself and what is configured on it, as the helpers know them now.
 */
public class ServerProfileSummaryGenerator {

	private static final String NEW_LINE = "\n";
	private static final String TABS_1 = "\t";

	private AdapterHelper m_adapHelper = null;

	public ServerProfileSummaryGenerator(AdapterHelper adapHelper) {
		m_adapHelper = adapHelper;
	}

	public String getSummaryServerProfile() {
		StringBuffer summaryText = new StringBuffer();

		// The server part is the server node's property sheet: host name, IP address and operating
		// system.
		summaryText.append(Resource.getString("SUMMARY_TEXT_SERVER", "Server"));
		summaryText.append(NEW_LINE);
		// The adapter's parent must be a ServerObjectHelper, or this cast throws; the list holds
		// PropertyInfo entries.
		ArrayList properties = ((ServerObjectHelper) m_adapHelper.getParent()).getPropertyList();
		for (int i = 0; i < properties.size(); i++) {
			PropertyInfo property = (PropertyInfo) properties.get(i);
			appendLine(summaryText, property.name, property.value);
		}

		// An empty line separates the server, controller and configuration sections.
		summaryText.append(NEW_LINE);
		summaryText.append(Resource.getString("SUMMARY_TEXT_CONTROLLER", "Controller"));
		summaryText.append(NEW_LINE);
		appendLine(summaryText, Resource.getString("PROPERTY_PRODUCTNAME_TEXT", "Product Name"), m_adapHelper.getText());
		appendLine(summaryText, Resource.getString("PROPERTY_SERIALNO_TEXT", "Serial No"),
				Resource.zeroTrim(m_adapHelper.getAdapterInfo().getserialNo()));
		appendLine(summaryText, Resource.getString("PROPERTY_FWPKGVERSION_TEXT", "Firmware Package Version"),
				Resource.zeroTrim(m_adapHelper.getAdapterInfo().getfwPackageVersion()));
		// "Status:" already ends with a colon, so appendLine adds none; "Product Name" gets one.
		appendLine(summaryText, Resource.getString("STATUS_TEXT", "Status:"), m_adapHelper.getDashboardStatusString());

		summaryText.append(NEW_LINE);
		summaryText.append(Resource.getString("SUMMARY_TEXT_CONFIGURATION", "Configuration"));
		summaryText.append(NEW_LINE);
		// These getters must return arrays, never null; only getGlobalSpares is checked.
		appendLine(summaryText, Resource.getString("DRIVES_TEXT", "Drives:"), m_adapHelper.getPhysicalDrives().length + "");
		appendLine(summaryText, Resource.getString("DRIVE_GROUPS_TEXT", "Drive groups:"), m_adapHelper.getArrays().length + "");
		appendLine(summaryText, Resource.getString("VIRTUAL_DRIVES_TEXT", "Virtual drives:"), m_adapHelper.getLogicalDrives().length + "");
		// getGlobalSpares gives null, not an empty array, when there is none.
		appendLine(summaryText, Resource.getString("SUMMARY_TEXT_GLOBAL_HOTSPARES", "Global hot spares:"),
				(m_adapHelper.getGlobalSpares() == null ? 0 : m_adapHelper.getGlobalSpares().length) + "");
		// Both capacities go through getConvertedSize, so the two lines use the same units.
		appendLine(summaryText, Resource.getString("TOTAL_CAPACITY_TEXT", "Total capacity:"),
				KernelConstants.getConvertedSize(m_adapHelper.getTotalCapacity()));
		appendLine(summaryText, Resource.getString("CONFIGURED_CAPACITY_TEXT", "Configured Capacity:"),
				KernelConstants.getConvertedSize(m_adapHelper.getUsedCapacity()));

		return summaryText.toString();
	}

	/**
	 * One "name: value" line; a name that already ends with ':' gets no second one.
	 */
	private void appendLine(StringBuffer summaryText, String name, String value) {
		// Every line is indented under its section heading, e.g. "\tDrives: 4\n".
		summaryText.append(TABS_1);
		summaryText.append(name.endsWith(":") ? name : name + ":");
		summaryText.append(" ");
		summaryText.append(value);
		summaryText.append(NEW_LINE);
	}
}
