package RalviNex.ConfigurationHelpers;

/**
 * The engine's own bookkeeping of arrays, free space and logical drives does not add up.
 */
public class InternalDataStructureCorruptionException extends Exception {

    /**
     * No message or cause is kept; the type is the whole signal.
     */
    public InternalDataStructureCorruptionException() {
    }
}
