package unnamed;

/**
 * An ad failed to load: an error code and a message.
 */
public class AdLoadException extends Exception {
    public final int errorCode;

    public AdLoadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
