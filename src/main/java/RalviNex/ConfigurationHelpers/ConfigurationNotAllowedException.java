package RalviNex.ConfigurationHelpers;

/**
 * The controller does not allow a configuration to be created.
 */
public class ConfigurationNotAllowedException extends Exception {

    /**
     * Carries no message; the type alone tells callers the controller refused.
     */
    public ConfigurationNotAllowedException() {
    }
}
