package unnamed;

/**
 * The network failed: a timeout, a body cut off, or a server error.
 */
public class NetworkFailure extends RequestError {
    public NetworkFailure() {
    }

    public NetworkFailure(Throwable cause) {
        super(cause);
    }
}
