package unnamed;

import android.os.IBinder;

/** The ads HTTP cache service: code 1 reads an entry (older services), code 2 the newer form. */
public final class CacheService extends BinderProxy {
    public CacheService(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.cache.ICacheService");
    }
}
