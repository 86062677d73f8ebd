package Framework.Network;

/**
 * The framework's reply is invalid, the framework reported an error, or the protocol versions of
 * the console and the framework differ.
 */
public class VivaldiFrameworkProtocolErrorException extends Exception
{
	/**
	 * With this constructor, getMessage returns null.
	 */
	public VivaldiFrameworkProtocolErrorException()
	{
		super();
	}

	public VivaldiFrameworkProtocolErrorException(String message)
	{
		super(message);
	}
}
