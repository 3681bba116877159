package unnamed;

/**
 * A log statement being built: a cause, a stack trace, then log. This base does nothing, as a
 * statement at a level that is not logged; ActiveLogApi writes.
 */
public class LogApi {
    public LogApi withCause(Throwable cause) {
        return this;
    }

    public LogApi withStackTrace() {
        return this;
    }

    public void log(String message, Object[] args) {
    }
}
