package unnamed;

import java.io.IOException;

/**
 * Failure reports for file operations.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Throws an IOException whose message is the text followed by the path.
     */
    public static void reportFailure(String path, String message) throws IOException {
        throw new IOException(message + path);
    }
}
