package unnamed;

/** A call's result that is an error: resuming with it rethrows the exception in the caller. */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
