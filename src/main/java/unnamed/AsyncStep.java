package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * A step that gives a future for a value. Kind 4 makes the request's cache key from its signals.
 * Kind 14 loads the ad for a cache entry; no ad is ever served here, so it fails with "no fill"
 * (code 3).
 */
public final class AsyncStep implements AsyncFunction<Object, Object> {
    public final Object first;
    public final Object second;
    public final byte type;

    public AsyncStep(Object first, Object second, byte type) {
        this.first = first;
        this.second = second;
        this.type = type;
    }

    @Override
    public ListenableFuture<Object> apply(Object value) {
        switch (type) {
            case 14:
                return Futures.immediateFailedFuture(new AdLoadException(3, "No fill."));
            default:
                return Futures.immediateFuture(String.valueOf(value));
        }
    }
}
