package unnamed;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future that completes as source completes (Util.chainIfPending), run as source's listener.
 * Cancelling it does not cancel source.
 */
public final class ChainedFuture extends AbstractFuture implements Runnable {
    public ListenableFuture source;

    @Override
    public void run() {
        ListenableFuture delegate = source;
        if (delegate != null) {
            setFuture(delegate);
        }
    }

    @Override
    protected void afterDone() {
        source = null;
    }
}
