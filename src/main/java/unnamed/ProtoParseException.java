package unnamed;

import java.io.IOException;

/**
 * A protocol message could not be parsed (malformed or truncated input).
 */
public class ProtoParseException extends IOException {
    public ProtoParseException(String message) {
        super(message);
    }
}
