package unnamed;

import java.io.InputStream;
import java.io.PushbackInputStream;

/** The contents of a cache entry; one byte can be pushed back after the first read. */
public final class CacheInputStream extends PushbackInputStream {
    public final CacheRequest request;

    public CacheInputStream(CacheRequest request, InputStream in) {
        super(in);
        this.request = request;
    }
}
