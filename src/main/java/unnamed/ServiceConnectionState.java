package unnamed;

/**
 * A connection to a Play services service: service once bound, the callback waiting for it, and
 * the lock that guards both (waiters wait on it).
 */
public final class ServiceConnectionState {
    public final Object lock = new Object();
    public Object pendingCallback;
    public Object service;
}
