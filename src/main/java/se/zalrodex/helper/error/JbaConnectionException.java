package se.zalrodex.helper.error;

/**
 * Thrown when a device's job based accounting log (or the file holding it) can't be read.
 */
public class JbaConnectionException extends Exception {

    /**
     * cause holds the underlying I/O, path or location error.
     */
    public JbaConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
