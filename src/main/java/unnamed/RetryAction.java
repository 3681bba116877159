package unnamed;

/**
 * What a loader does after an error: a type and a retry delay.
 */
public final class RetryAction {
    public final int type;
    public final long retryDelayMillis;

    public RetryAction(int type, long retryDelayMillis) {
        this.type = type;
        this.retryDelayMillis = retryDelayMillis;
    }

    public boolean isRetry() {
        return type == 0 || type == 1;
    }
}
