package RalviNex.ConfigurationHelpers;

/**
 * A controller limit (drive groups, virtual drives, virtual drives per drive group) would be exceeded.
 */
public class MaxConfigLimitCrossedException extends Exception {

    /**
     * Carries no detail on which limit was crossed.
     */
    public MaxConfigLimitCrossedException() {
    }
}
