package RalviNex;

/**
 * An object that receives controller events; handleAEN returns true when it handled the event.
 */
public interface AENHandlerInterface
{
	/**
	 * False leaves the event unhandled by this object.
	 */
	boolean handleAEN(Object aenInfo);
}
