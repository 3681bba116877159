package unnamed;

import java.util.List;

/**
 * A response from the network: status code, body, whether the server said the cached copy is
 * still good (304), and every header in the order it came.
 */
public final class NetworkResult {
    public final int statusCode;
    public final byte[] data;
    public final boolean notModified;
    public final List<HeaderField> allHeaders;

    public NetworkResult(int statusCode, byte[] data, boolean notModified, List<HeaderField> allHeaders) {
        this.statusCode = statusCode;
        this.data = data;
        this.notModified = notModified;
        this.allHeaders = allHeaders;
    }
}
