package Framework;

import Services.NetworkPacket;
import Services.WWNExtractor;

import java.util.Observable;

/**
 * The framework singleton handed to every plugin. A plugin posts each controller event here; the
 * framework's observers receive it as the 4098 callback packet that goes to the consoles
 * registered for events (receiver WWN = the plugin that posted it, data = the MR_EVT_DETAIL
 * image).
 */
public class FrameworkManager extends Observable
{
	private static final int CONTROLLER_EVENT_CALLBACK = 4098;

	private static FrameworkManager m_frameworkManager = null;

	private FrameworkManager()
	{
	}

	public static synchronized FrameworkManager getFrameworkManager()
	{
		if(m_frameworkManager == null)
			m_frameworkManager = new FrameworkManager();
		return m_frameworkManager;
	}

	/**
	 * Observers run on the posting plugin's thread while this lock is held. The packet's address
	 * comes from the plugin's own WWN.
	 */
	public synchronized void postControllerEvent(String pluginWWN, byte[] mrEvtDetailImage)
	{
		NetworkPacket event = new NetworkPacket(CONTROLLER_EVENT_CALLBACK, new WWNExtractor(pluginWWN).getIP(), pluginWWN, mrEvtDetailImage);
		// Observable sends nothing unless setChanged is called before notifyObservers.
		setChanged();
		notifyObservers(event);
	}
}
