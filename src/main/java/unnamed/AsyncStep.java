package unnamed;

/**
 * A step that gives a PendingResult for a value. Kind 4 makes the request's cache key from its
 * signals. Kind 14 loads the ad for a cache entry; no ad is ever served here, so it fails with
 * "no fill" (code 3).
 */
public final class AsyncStep {
    public final Object first;
    public final Object second;
    public final byte type;

    public AsyncStep(Object first, Object second, byte type) {
        this.first = first;
        this.second = second;
        this.type = type;
    }

    public PendingResult apply(Object value) {
        switch (type) {
            case 14:
                PendingResult noFill = new PendingResult();
                noFill.completeExceptionally(new AdLoadException(3, "No fill."));
                return noFill;
            default:
                return FutureOps.immediate(String.valueOf(value));
        }
    }
}
