package GUI.venus.wizard;

/**
 * Checked exception thrown by WizardController when a page cannot be registered, loaded or
 * navigated to.
 */
public class WizardNavigationException extends Exception
{
    public WizardNavigationException(String message)
    {
        super(message);
    }

    /**
     * Create an WizardNavigationException with information about the cause of
     * this exception.
     * 
     * @param message
     *            Message indicating error message.
     * @param cause
     *            throwable
     */
    public WizardNavigationException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
}
