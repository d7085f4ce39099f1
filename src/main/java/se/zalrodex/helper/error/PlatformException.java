package se.zalrodex.helper.error;

/**
 * Thrown when the platform (the operating system the suite runs on) can't be told.
 */
public class PlatformException extends Exception {

    /**
     * Carries only a message; no cause is chained.
     */
    public PlatformException(String message) {
        super(message);
    }
}
