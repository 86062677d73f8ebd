package KernelServices;

/**
 * The payload handed to every Observer: a notification code and the object it concerns.
 */
public class NotifyObject
{
	private int m_notifyCode = 0;
	private Object m_notifyObject = null;

	public NotifyObject(int notifyCode, Object notifyObject)
	{
		update(notifyCode, notifyObject);
	}

	/**
	 * Lets one instance be reused. Observers that keep a reference see the new code and object.
	 */
	public void update(int notifyCode, Object notifyObject)
	{
		m_notifyCode = notifyCode;
		m_notifyObject = notifyObject;
	}

	public int getNotifyCode()
	{
		return m_notifyCode;
	}

	public Object getNotifyObject()
	{
		return m_notifyObject;
	}
}
