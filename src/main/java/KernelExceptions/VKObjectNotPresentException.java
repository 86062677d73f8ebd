package KernelExceptions;

/**
 * Thrown when the addressed object no longer exists.
 */
public class VKObjectNotPresentException extends Exception
{
	public VKObjectNotPresentException()
	{
		// With no message, getMessage returns null.
		super();
	}

	public VKObjectNotPresentException(String message)
	{
		super(message);
	}
}
