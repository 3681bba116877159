package unnamed;

/**
 * A request failed; the subclasses say why.
 */
public class RequestError extends Exception {
    public RequestError() {
    }

    public RequestError(Throwable cause) {
        super(cause);
    }
}
