/*
 * An IOException subclass offering a message-only constructor and a message-with-cause
 * constructor.
 */
package unnamed;

import java.io.IOException;

public class ReadException extends IOException {

    public ReadException(String message) {
        super(message);
    }

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
