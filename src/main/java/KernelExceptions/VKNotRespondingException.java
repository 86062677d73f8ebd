package KernelExceptions;

/**
 * Thrown when the framework or the controller does not answer.
 */
public class VKNotRespondingException extends Exception
{
	public VKNotRespondingException()
	{
		// With no message, getMessage returns null.
		super();
	}

	public VKNotRespondingException(String message)
	{
		super(message);
	}
}
