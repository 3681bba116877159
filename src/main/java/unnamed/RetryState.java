package unnamed;

/**
 * The retry policy of a request: its current timeout and how often it was retried.
 */
public final class RetryState {
    public int timeoutMs;
    public int retryCount;

    public RetryState(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
