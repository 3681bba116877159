/*
 * Binder stub for a single incoming call, code 1. It reads a ParcelFileDescriptor from the parcel,
 * checks that the parcel was read to its end, and passes the descriptor to the stored listener.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

public final class HttpAssetsCacheCallback extends ServiceStub {

    public final AdapterListener callback;

    public HttpAssetsCacheCallback(CacheService cacheService, AdapterListener callback) {
        super("com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheCallback");
        this.callback = callback;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Any other transaction code returns false and leaves the parcel unread.
        if (code != 1) {
            return false;
        }
        ParcelFileDescriptor fdPfd = (ParcelFileDescriptor) ParcelUtils.readTyped(data, ParcelFileDescriptor.CREATOR);
        ParcelUtils.ensureConsumed(data);
        callback.onResult(fdPfd);
        return true;
    }
}
