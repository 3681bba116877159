package unnamed;

/**
 * Bytes that are not well-formed UTF-8 inside a protocol message.
 */
public class Utf8DecodeException extends ProtoParseException {
    public Utf8DecodeException(String message) {
        super(message);
    }

    public static Utf8DecodeException invalid() {
        return new Utf8DecodeException("Protocol message had invalid UTF-8.");
    }
}
