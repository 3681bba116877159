package unnamed;

/**
 * The server refused the request's credentials (401 or 403).
 */
public final class AuthFailure extends RequestError {
    public AuthFailure() {
    }

    public AuthFailure(Throwable cause) {
        super(cause);
    }
}
