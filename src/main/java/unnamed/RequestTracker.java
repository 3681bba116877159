package unnamed;

/**
 * Tracks ad requests.
 */
public final class RequestTracker {
}
