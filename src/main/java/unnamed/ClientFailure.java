package unnamed;

/**
 * The server answered with a client error (4xx other than 401 and 403).
 */
public final class ClientFailure extends RequestError {
    public ClientFailure() {
    }

    public ClientFailure(Throwable cause) {
        super(cause);
    }
}
