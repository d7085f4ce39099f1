package se.zalrodex.helper.error;

/**
 * Thrown when no connection to a mail server can be made.
 */
public class GepsMailConnectionException extends Exception {

    /**
     * Carries only a message; no cause is chained.
     */
    public GepsMailConnectionException(String message) {
        super(message);
    }
}
