package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A cached response: body, the validators sent back for a conditional request (etag,
 * lastModified in ms) and its headers, as a list (allResponseHeaders) or a name-to-value map.
 */
public final class CachedResponse {
    public byte[] data;
    public String etag;
    public long lastModified;
    public List<HeaderField> allResponseHeaders;
    public Map<String, String> responseHeaders = java.util.Collections.emptyMap();
}
