package unnamed;

import java.io.IOException;

/** Writing a message to its output failed. */
public class OutputException extends IOException {
    public OutputException(String message) {
        super(message);
    }
}
