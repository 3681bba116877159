package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Gathers the signals an ad request sends; none are gathered here, so the result is empty.
 */
public class SignalSource {
    public ListenableFuture fetch() {
        return Futures.immediateFuture("");
    }
}
