/*
 * Shows a titled, seven-row grid of controller feature states, each a captioned icon beside an
 * Enabled or Disabled value. The constructor caches the helper's controller info and properties,
 * registers as an observer, and builds the grid with updatePanel. When the helper later sends an
 * event detail, update re-reads the cached objects from the helper and rewrites only the value
 * labels tied to that event code, leaving the grid layout untouched.
 */
package GUI.Dashboard;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;

import KernelServices.NotifyObject;

import RalviNex.LibraryAPI.StoreLib.MR_CTRL_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_CTRL_PROP;
import RalviNex.LibraryAPI.StoreLib.MR_EVT_DETAIL;

import Utils.Resource;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Class FeaturesPanel 
 * A JPanel that holds the Features information
 *
 */


public class FeaturesPanel extends JPanel implements Observer
{
	/**
	 * Source of the controller data; the panel registers on it as an observer, so its
	 * notifications arrive through update.
	 */
	private AdapterHelper m_adapHelper = null;
	/**
	 * Snapshots taken from the helper by updateAdapterHelper; most value labels are derived from
	 * these two objects, so they must be refreshed before labels are recomputed.
	 */
	private MR_CTRL_INFO m_adapterInfo = null;
	private MR_CTRL_PROP m_adapterProp = null;

	/**
	 * Localized texts shared by all value labels, with the English fallbacks used when the
	 * resource key has no entry.
	 */
	String m_StringEnabled = Resource.getString("ENABLED_TEXT","Enabled");
	String m_StringDisabled = Resource.getString("DISABLED_TEXT","Disabled");	

	/**
	 * Value labels are kept as fields so update can change their text in place without rebuilding
	 * the grid.
	 */
	private JLabel m_alarmLabelValue = new JLabel();
	private JLabel m_recoveryLabelValue = new JLabel();
	private JLabel m_sscLabelValue = new JLabel();
	private JLabel m_driveSecurityLabelValue = new JLabel();
	private JLabel m_UnconfSpinDownLabelValue = new JLabel();
	private JLabel m_HSPSpinDownLabelValue = new JLabel();
	private JLabel m_clusterLabelValue = new JLabel();

	/**
	* Creates a new FeaturesPanel object.
	*/
	public FeaturesPanel(AdapterHelper adapHelper)
	{
		// Must run first: updatePanel dereferences m_adapterInfo and m_adapterProp, which are only
		// set here.
		updateAdapterHelper(adapHelper);
		m_adapHelper.addObserver(this);
		updatePanel();
	}

	/**
	 * Replaces the helper and re-reads both snapshots from it; called on each handled notification
	 * so label values reflect the helper's current data.
	 */
	private void updateAdapterHelper(AdapterHelper helper)
	{
		m_adapHelper = helper;
		m_adapterInfo = m_adapHelper.getAdapterInfo();
		m_adapterProp = m_adapHelper.getAdapterProperties();
	}
	
	/**
	 * updatePanel
	 * rebuild the panel contents from the adapter information
	 */
	public void updatePanel()
	{
		// Clears earlier components so calling this again does not append a second set of rows to
		// the grid.
		removeAll();
		setBackground(Color.WHITE);		
		TitledBorder Tborder3=new TitledBorder(new LineBorder(Color.LIGHT_GRAY, 1, true),Resource.getString("FEATURES_TEXT","Features") );
		Tborder3.setTitleColor(Color.BLACK);
		setBorder(Tborder3);
		// Seven rows by two columns filled row by row, so each caption is followed by its value;
		// for example the third add call lands in row 2, column 1.
		setLayout(new GridLayout(7,2,0,0));
		add(new JLabel(Resource.getString("ALARM_TEXT","Alarm:"), getImageIcon(Resource.getString("VOLUME_IMAGE","volume.png")), SwingConstants.LEFT));
		// Nonzero counts as enabled: a property value of 0 gives Disabled, while 1 or any other
		// value gives Enabled.
		m_alarmLabelValue.setText((m_adapterProp.getalarmEnable() != 0)? m_StringEnabled:m_StringDisabled);
		m_alarmLabelValue.setHorizontalAlignment(SwingConstants.CENTER);
		add(m_alarmLabelValue);
		add(new JLabel(Resource.getString("MEGARAID_RECOVERY_TEXT","MegaRAID recovery:"), getImageIcon(Resource.getString("VOLUME_IMAGE","volume.png")), SwingConstants.LEFT));
		
		// Recovery state comes from the controller info's operations block, not from the
		// properties object used for the alarm row.
		m_recoveryLabelValue.setText(m_adapterInfo.getadapterOperations_MR_CTRL_INFO().isSupportSnapshot()? m_StringEnabled:m_StringDisabled);
		m_recoveryLabelValue.setHorizontalAlignment(SwingConstants.CENTER);
		add(m_recoveryLabelValue);
		add(new JLabel(Resource.getString("SUPER_SIZED_CACHE_TEXT","Super sized cache:"), getImageIcon(Resource.getString("VOLUME_IMAGE","volume.png")), SwingConstants.LEFT));
		// Enabled whenever the maximum size is nonzero; a size of 0 shows Disabled.
		m_sscLabelValue.setText((m_adapterInfo.getMaxSSCsize() != 0)?m_StringEnabled:m_StringDisabled);
		m_sscLabelValue.setHorizontalAlignment(SwingConstants.CENTER);
		add(m_sscLabelValue);
		add(new JLabel(Resource.getString("DRIVE_SECURITY_TEXT","Drive security:"), getImageIcon(Resource.getString("VOLUME_IMAGE","volume.png")), SwingConstants.LEFT));
		// Taken from the helper directly rather than from either cached snapshot.
		m_driveSecurityLabelValue.setText((m_adapHelper.isLockKeyAssigned())? m_StringEnabled:m_StringDisabled);
		m_driveSecurityLabelValue.setHorizontalAlignment(SwingConstants.CENTER);
		add(m_driveSecurityLabelValue);
		add(new JLabel(Resource.getString("UNCONFGOOD_SPIN_DOWN_TEXT","Unconfigured good spin down:"), getImageIcon(Resource.getString("VOLUME_IMAGE","volume.png")), SwingConstants.LEFT));
		m_UnconfSpinDownLabelValue.setText(m_adapterProp.getOnOffProperties_MR_CTRL_PROP().isSpinDownUnconfiguredDrivesEnabled()? m_StringEnabled:m_StringDisabled);
		m_UnconfSpinDownLabelValue.setHorizontalAlignment(SwingConstants.CENTER);
		add(m_UnconfSpinDownLabelValue);
		add(new JLabel(Resource.getString("HSP_SPIN_DOWN_TEXT","Hot spare spin down:"), getImageIcon(Resource.getString("VOLUME_IMAGE","volume.png")), SwingConstants.LEFT));
		// The flag records spin-down being turned off, so true maps to Disabled and false to
		// Enabled, the opposite order to the other rows.
		m_HSPSpinDownLabelValue.setText(m_adapterProp.getOnOffProperties_MR_CTRL_PROP().isdisableSpinDownHS() ? m_StringDisabled:m_StringEnabled);//Logic has been reversed
		m_HSPSpinDownLabelValue.setHorizontalAlignment(SwingConstants.CENTER);
		add(m_HSPSpinDownLabelValue);
		add(new JLabel(Resource.getString("CLUSTER_TEXT","Cluster:"), getImageIcon(Resource.getString("VOLUME_IMAGE","volume.png")), SwingConstants.LEFT));
		m_clusterLabelValue.setText((m_adapterProp.getclusterEnable() != 0)?m_StringEnabled:m_StringDisabled);
		m_clusterLabelValue.setHorizontalAlignment(SwingConstants.CENTER);
		add(m_clusterLabelValue);
	}
	
	/**
	 * getImageIcon
	 * populate the ImageIcon from a specified file name
	 * @param filename the path name of the image file
	 * @return ImageIcon containing the image
	 */
	public ImageIcon getImageIcon(String filename)
	{
		// Any exception while locating or loading the image yields null, and the caption labels
		// then show text without an icon.
		try
		{
			return new ImageIcon(Toolkit.getDefaultToolkit().getImage(ClassLoader.getSystemResource(filename)));
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/*
	 * Called when the observed helper sends a notification
	 */
	public void update(Observable o, Object arg )
	{
		// Notifications without an argument are ignored; any non-null argument is cast to
		// NotifyObject, so another type would throw a ClassCastException here.
		if( arg == null )
			return;
		NotifyObject notifyObject=(NotifyObject)arg;
		if(notifyObject.getNotifyObject() instanceof MR_EVT_DETAIL )
		{
			//The observable is a helper object, than update the screen.
			GUIHelperInterface guiObject = (GUIHelperInterface)o;
			MR_EVT_DETAIL eventObject = (MR_EVT_DETAIL)notifyObject.getNotifyObject();
			if( eventObject != null )
			{	
				// Only adapter helper notifications are handled; other helpers fall through with
				// no change.
				if( guiObject instanceof AdapterHelper )
				{
					// Refreshes the snapshots before the switch so the recomputed text reads the
					// new property values.
					updateAdapterHelper((AdapterHelper)guiObject);
					
				 	// Only three value labels react to events: codes 7 and 8 recompute the alarm,
				 	// 191 and 192 the cluster, 303 the unconfigured-drive spin-down; any other
				 	// code changes nothing, and the remaining rows change only when updatePanel
				 	// runs again.
				 	switch( eventObject.getcode())
					{
						case 7:
						case 8:
						    m_alarmLabelValue.setText((m_adapterProp.getalarmEnable() != 0)? m_StringEnabled:m_StringDisabled);
							m_alarmLabelValue.repaint();
							break;

						case 191:
						case 192:
						    m_clusterLabelValue.setText((m_adapterProp.getclusterEnable() != 0)?m_StringEnabled:m_StringDisabled);
							m_clusterLabelValue.repaint();
							break;

						case 303:
						    m_UnconfSpinDownLabelValue.setText(m_adapterProp.getOnOffProperties_MR_CTRL_PROP().isSpinDownUnconfiguredDrivesEnabled()? m_StringEnabled:m_StringDisabled);
							m_UnconfSpinDownLabelValue.repaint();
							break;
							
					}
				}
			}	
		}
	}
}
