package unnamed;

public final class StacklessException extends Exception {
    // Skips capturing the stack trace.
    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
