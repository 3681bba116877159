package unnamed;

/**
 * A future an ad load completes or fails.
 */
public class LoadFuture extends PendingResult {
    public void complete() {
        complete(null);
    }

    public void fail(Throwable error) {
        completeExceptionally(error);
    }
}
