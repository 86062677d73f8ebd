package KernelExceptions;

/**
 * Thrown when the controller or the framework reports a failed operation. Carries the status
 * code, the operation that failed and an optional object describing the failure.
 */
public class VKOperationFailedException extends Exception
{
	private int m_errorCode = 0;
	private int m_operation = 0;
	private Object m_object = null;

	public VKOperationFailedException(int errorCode)
	{
		// An operation of 0 and a null object mean that none was given.
		this(errorCode, 0, null);
	}

	public VKOperationFailedException(int errorCode, int operation)
	{
		this(errorCode, operation, null);
	}

	public VKOperationFailedException(int errorCode, int operation, Object obj)
	{
		// The message carries only the status code. The operation and the object are read through
		// the getters.
		super("Operation failed, status " + errorCode);
		m_errorCode = errorCode;
		m_operation = operation;
		m_object = obj;
	}

	public int GetErrorCode()
	{
		return m_errorCode;
	}

	public int GetOperation()
	{
		return m_operation;
	}

	public Object GetObject()
	{
		return m_object;
	}
}
