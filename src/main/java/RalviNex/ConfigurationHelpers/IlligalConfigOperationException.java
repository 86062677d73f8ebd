package RalviNex.ConfigurationHelpers;

/**
 * The requested configuration change is not valid.
 */
public class IlligalConfigOperationException extends Exception {

    /**
     * Thrown without a message; callers tell cases apart only by context.
     */
    public IlligalConfigOperationException() {
    }
}
