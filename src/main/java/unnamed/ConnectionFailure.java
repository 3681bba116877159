package unnamed;

/**
 * No connection could be made: the request got no response at all.
 */
public final class ConnectionFailure extends NetworkFailure {
    public ConnectionFailure(Throwable cause) {
        super(cause);
    }
}
