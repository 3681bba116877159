package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

/**
 * A future an ad load completes or fails.
 */
public class LoadFuture extends AbstractFuture<Object> {
    public void complete() {
        set(null);
    }

    public void fail(Throwable error) {
        setException(error);
    }
}
