package unnamed;

/**
 * The result of a request to a remote service.
 */
public final class ResultData {
    private final Object payload;

    public ResultData(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
