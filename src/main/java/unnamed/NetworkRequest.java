package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A GET request for url: its retry state, the cached response to revalidate (or null), and the
 * markers that trace what happened to it.
 */
public final class NetworkRequest {
    public final String url;
    public final RetryState retryState;
    public CachedResponse cacheEntry;
    public final List<String> markers = new ArrayList<>();

    public NetworkRequest(String url, RetryState retryState) {
        this.url = url;
        this.retryState = retryState;
    }

    public void addMarker(String marker) {
        markers.add(marker);
    }

    @Override
    public String toString() {
        return "GET " + url;
    }
}
