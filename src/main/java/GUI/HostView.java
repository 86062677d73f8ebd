/*
 * Renders one server as a fixed-size label with an icon and an HTML summary, both worked out once
 * in the constructor from the server's information. The icon and health text follow the worst
 * logical-drive state reported. Selection only switches the background between two colors from the
 * color table, and the login count is only stored here for callers.
 */
package GUI;

import RalviNex.SASServer;
import RalviNex.SASServerInfo;

import Utils.ColorHash;
import Utils.Resource;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class HostView extends javax.swing.JLabel 
{
    private boolean selected = false;
    private javax.swing.ImageIcon defaultImage = Resource.getImage("DEFAULT_HOST_IMAGE", "host.jpg");
    private javax.swing.ImageIcon degradedImage = Resource.getImage("DEGRADED_IMAGE", "degraded.png");
    private javax.swing.ImageIcon failedImage = Resource.getImage("FAILED_IMAGE", "failed.png");
    /**
     * These colors are static, so all host views share the same pair.
     */
    private final static java.awt.Color DEFAULT_HOST_COLOR = ColorHash.getColor("DEFAULT_HOST_COLOR");
    private final static java.awt.Color SELECTED_HOST_COLOR = ColorHash.getColor("SELECTED_HOST_COLOR");
    private String hostName;
    private String hostOS;
    private String hostIPAddress;
    private SASServer server;
    private int loginCnt = 0;
    private boolean m_bIsCIMOMHost;
    /**
     * Set for every host, though only non-CIMOM hosts show it in the label text.
     */
    private String health = null;

    public SASServer getServer()
	{
		return server;
	}

	public HostView(SASServer server) 
    {
        this.server = server;
        this.setFont(this.getFont().deriveFont(java.awt.Font.PLAIN, 10f));
        SASServerInfo information = server.getInformation();
        
		// Scaled from 200x80 at 1024x768 with integer division, so a 1280x1024 screen gives 250 by
		// 81920/768 = 106.
		this.setPreferredSize(new java.awt.Dimension(200*MainFrame.SCREEN_SIZE.width/1024,80*MainFrame.SCREEN_SIZE.height/768));
		hostName = information.getHostName();
		hostOS = information.OperatingSystemName();
		hostIPAddress = information.getIP();
		this.setHorizontalAlignment(JLabel.CENTER);
		SASServerInfo currentInfo = this.server.getInformation();
		
		// Failed is tested before degraded, so a server with both kinds of drive shows the failed
		// icon and text.
		if (currentInfo.isFailedLogicalDrivePresent()) 
		{
			this.setIcon(failedImage);
			health = Resource.getString("PD_STATE_FAILED", "Failed");
		} 
		else if (currentInfo.isDegradedLogicalDrivePresent()) 
		{
			this.setIcon(degradedImage);
			health = Resource.getString("DEGRADED_SERVER", "Degraded");
		} 
		else 
		{
			this.setIcon(defaultImage);
			health = Resource.getString("LDRIVE_STATE_OPTIMAL", "Optimal");
		}
		// Wrapping in html lets the br tags break the label into separate lines.
		String text = "<html>";
		if (this.server.isCIMOMServer() == true)
		{
			m_bIsCIMOMHost = true;
			if(hostName != null)
			{
				// Names longer than 14 characters are cut to their first 11 plus "...", so a
				// 20-character name shows as 14 characters.
				if(hostName.length() > 14)
					text += Resource.getString("LABEL_HOSTNAME_TEXT","Host") + " : " + hostName.substring(0,11) + "...<br>";
				else
					text += Resource.getString("LABEL_HOSTNAME_TEXT","Host") + " : " + hostName + "<br>";
			}
			// CIMOM hosts show only host name and IP address; the OS and health lines are added
			// only in the else branch.
			text += Resource.getString("LABEL_IPADDRESS_TEXT","IP Address") + " : " + hostIPAddress + "<br>";
		} 
		else 
		{
			if(hostName != null)
			{
				if(hostName.length() > 14)
					text += Resource.getString("LABEL_HOSTNAME_TEXT","Host") + " : " + hostName.substring(0,11) + "...<br>";
				else
					text += Resource.getString("LABEL_HOSTNAME_TEXT","Host") + " : " + hostName + "<br>";
			}
			text += Resource.getString("LABEL_IPADDRESS_TEXT","IP Address") + " : " + hostIPAddress + "<br>";
			if(hostOS != null)
				text += Resource.getString("LABEL_OSNAME_TEXT","OS") + " : " + hostOS + "<br>";
			text += Resource.getString("LABEL_HEALTH_TEXT","Health") + " : " + health + "<br>";		
		}
		text += "</html>";
		this.setText(text);
		this.setBorder(BorderFactory.createEtchedBorder());
		// A JLabel is not opaque by default, so without this its background color would not be
		// painted.
		this.setOpaque(true);
		this.setBackground(DEFAULT_HOST_COLOR);
	}
    
    public void setSelected(boolean bSelected)
    {
        // Returning early skips repainting when the state does not change.
        if(selected == bSelected)
            return;
        selected = bSelected;
        if(bSelected)
            this.setBackground(SELECTED_HOST_COLOR);
        else
            this.setBackground(DEFAULT_HOST_COLOR);
    }
    
    public boolean isSelected()
    {
        return selected;
    }

    public String getHostName()
    {
        return hostName;
    }

    public String getHostOS()
    {
        return hostOS;
    }

    public String getHostIPAddress()
    {
        return hostIPAddress;
    }
    
    public int getLoginCnt() 
	{
		return loginCnt; 
	}
	
	/**
	 * Nothing in this class reads the count beyond returning it from getLoginCnt.
	 */
	public void setLoginCnt(int iCount) 
	{
		loginCnt = iCount; 
	}
	
	public boolean isCIMOMHost() 
	{
		return m_bIsCIMOMHost; 
	}
	
	
}
