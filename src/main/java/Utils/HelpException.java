package Utils;

/**
 * Thrown when help is registered for a container that gives no help page.
 */
public class HelpException extends Exception
{
	public HelpException()
	{
		// Carries no message; the exception type itself is the signal.
		super();
	}
}
