package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A cached HTTP response (Util.parseCacheEntry): the body, its validators, and when it turns
 * stale (softTtl) and when it may no longer be served at all (ttl), in local epoch millis.
 */
public final class CacheRecord {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long lastModified;
    public long ttl;
    public long softTtl;
    public Map headers;
    public List allHeaders;
}
