package KernelServices;

/**
 * A progress status sent while the kernel connects, loads plugins and logs in: its type, the
 * object that sends it and the object it reports on.
 */
public class SimpleStatusNotification
{
	private int m_type = 0;
	private Object m_source = null;
	private Object m_statusObject = null;

	/**
	 * The values are fixed here; there are no setters.
	 */
	public SimpleStatusNotification(int type, Object source, Object statusObject)
	{
		m_type = type;
		m_source = source;
		m_statusObject = statusObject;
	}

	public int getStatusNotificationType()
	{
		return m_type;
	}

	public Object getSource()
	{
		return m_source;
	}

	public Object getStatusNotificationObject()
	{
		return m_statusObject;
	}
}
