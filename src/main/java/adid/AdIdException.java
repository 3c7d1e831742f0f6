package adid;

/**
 * Checked exception that carries a message and, optionally, the cause.
 */
public class AdIdException extends Exception {
    public AdIdException(String str) {
        super(str);
    }

    public AdIdException(String str, Throwable th) {
        super(str, th);
    }
}
