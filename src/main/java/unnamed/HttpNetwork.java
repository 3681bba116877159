package unnamed;

/**
 * Carries out a request over the network and gives its response.
 */
public interface HttpNetwork {
    NetworkResult performRequest(NetworkRequest request);
}
