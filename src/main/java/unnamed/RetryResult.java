package unnamed;

/** A worker's outcome asking to be run again later. */
public final class RetryResult {
    @Override
    public String toString() {
        return "Retry";
    }
}
