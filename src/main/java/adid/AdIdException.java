/*
 * Checked exception for advertising-ID failures, with an optional underlying cause.
 */
package adid;

public class AdIdException extends Exception {
    public AdIdException(String message) {
        super(message);
    }

    public AdIdException(String message, Throwable cause) {
        super(message, cause);
    }
}
