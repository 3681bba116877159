package unnamed;

/**
 * Gets the result of a request to a remote service.
 */
public interface ResultListener {
    void sendRequest(ResultData resultData);
}
