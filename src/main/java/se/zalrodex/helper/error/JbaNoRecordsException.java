package se.zalrodex.helper.error;

/**
 * Thrown when a device's job based accounting log holds no records.
 */
public class JbaNoRecordsException extends Exception {

    /**
     * Carries only a message; thrown when no job line is found.
     */
    public JbaNoRecordsException(String message) {
        super(message);
    }
}
