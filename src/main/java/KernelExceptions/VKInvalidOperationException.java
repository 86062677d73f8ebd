package KernelExceptions;

/**
 * Thrown when the requested operation is not allowed on the object.
 */
public class VKInvalidOperationException extends Exception
{
	public VKInvalidOperationException()
	{
		// With no message, getMessage returns null.
		super();
	}

	public VKInvalidOperationException(String message)
	{
		super(message);
	}
}
