/*
 * Holds one remote host's display data for a table row: name, address, OS, health text and code,
 * pd and vd counts and health, a login count, and a linked SASServer. Static helpers map a numeric
 * health code to an icon or a label. The icons are loaded once, when the class initializes, and
 * all instances share them.
 */
package GUI;

import RalviNex.SASServer;

import Utils.Resource;

import javax.swing.ImageIcon;

/**
 * This class represents the remote server in table model.
 *
 */
public class RemoteServer
{
	String hostName;
	String ipAddress;
	String osName;
	String health;
	/**
	 * Set apart from the health string; neither setter updates the other.
	 */
	int healthId;
	int noOfPds;
	int pdHealth;
	int noOfVds;
	int vdHealth;
	/**
	 * Starts at 0 and changes only through setLoginCnt.
	 */
	int loginCnt = 0;
	SASServer server;

	/**
	 * Health codes accepted by getImageIcon and getHealthStr.
	 */
	public static final int OPTIMAL = 1;
	public static final int FAILED = 3;
	public static final int DEGRADED = 2;

	public static final String OPTIMALSTR = "Optimal";
	public static final String FAILEDSTR = "Failed";
	public static final String DEGRADEDSTR = "Degraded";

	/**
	 * Static, so the resources load once for all rows rather than once per instance.
	 */
	private static ImageIcon defaultImage = Resource.getImage("DEFAULT_HOST_IMAGE", "host.jpg");
        private static ImageIcon degradedImage = Resource.getImage("DEGRADED_IMAGE", "degraded.png");
        private static ImageIcon failedImage  = Resource.getImage("FAILED_IMAGE", "failed.png");
    public RemoteServer()
    {
        super();
    }
    /**
     * Sets only the four text fields; the int fields stay 0 and server stays null.
     */
    public RemoteServer(String name, String ip,String os, String health)
    {
		this.hostName = name;
		this.ipAddress = ip;
		this.osName = os;
		this.health = health;
    }

    public String getHostName() {
        return hostName;
    }
    public void setHostName(String name) {
        this.hostName = name;
    }

    public String getIpAddress() {
    	return ipAddress;
    }
    public void setIpAddress(String ip) {
    	this.ipAddress = ip;
    }

    public String getOsName() {
    	return osName;
    }
    public void setOsName(String os) {
    	this.osName = os;
    }

    public String getHealth() {
    	return health;
    }
    public void setHealth(String health) {
    	this.health = health;
    }

	public int getHealthId() {
    	return healthId;
    }
    public void setHealthId(int healthId) {
    	this.healthId = healthId;
    }
    /**
     * Any code other than DEGRADED or FAILED gives the default host image, so getImageIcon(0) for
     * an unset healthId returns defaultImage.
     */
    public static ImageIcon getImageIcon(int healthId)
    {
    	switch(healthId)
    	{
    		case OPTIMAL:
    			return defaultImage;
    		case DEGRADED:
    			return degradedImage;
    		case FAILED:
    			return failedImage;
    		default:
    			return defaultImage;
    	}
    }

    /**
     * Unknown codes fall back to "Optimal", so an unset code of 0, or a code such as 7, reads as
     * Optimal.
     */
    public static String getHealthStr(int healthId)
    {
    	switch(healthId)
    	{
    		case OPTIMAL:
    			return OPTIMALSTR;
    		case DEGRADED:
    			return DEGRADEDSTR;
    		case FAILED:
    			return FAILEDSTR;
    		default:
    			return OPTIMALSTR;
    	}
    }

    public int getNoOfPds() {
    	return noOfPds;
    }
    public void setNoOfPds(int noOfPds) {
    	this.noOfPds = noOfPds;
    }

    public int getPdHealth() {
    	return pdHealth;
    }
    public void setPdHealth(int pdHealth) {
    	this.pdHealth = pdHealth;
    }

    public int getNoOfVds() {
    	return noOfVds;
    }
    public void setNoOfVds(int noOfVds) {
    	this.noOfVds = noOfVds;
    }

    public int getVdHealth() {
    	return vdHealth;
    }
    public void setVdHealth(int vdHealth) {
    	this.vdHealth = vdHealth;
    }

    /**
     * Always false for this class.
     */
    public boolean isCIMOMHost() {
        return false;
    }

     public int getLoginCnt() {
     	return loginCnt;
     }
     public void setLoginCnt(int loginCnt) {
     	this.loginCnt = loginCnt;
     }
     
     public SASServer getServer(){
    	 return server;
     }
     public void setServer(SASServer server){
    	 this.server = server;
     }
}
