package unnamed;

/**
 * A value could not be decoded.
 */
public class DecodeException extends IllegalArgumentException {
    public DecodeException(String message) {
        super(message);
    }
}
