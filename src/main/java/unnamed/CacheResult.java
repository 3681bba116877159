package unnamed;

import java.io.InputStream;

/** A cache entry read: its contents and how they were found. */
public final class CacheResult {
    public final InputStream contents;
    public final boolean cached;
    public final boolean gmsg;
    public final long length;
    public final boolean partial;

    public CacheResult(InputStream contents, boolean cached, boolean gmsg, long length, boolean partial) {
        this.contents = contents;
        this.cached = cached;
        this.gmsg = gmsg;
        this.length = length;
        this.partial = partial;
    }
}
