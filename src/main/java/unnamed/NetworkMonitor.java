package unnamed;

/**
 * Watches the network with a capture, a factory and a clock.
 */
public final class NetworkMonitor {
    public final NetworkCapture capture;
    public final ComponentFactory factory;
    public final TimeSource clock;

    public NetworkMonitor(NetworkCapture capture, ComponentFactory factory, TimeSource clock) {
        this.capture = capture;
        this.factory = factory;
        this.clock = clock;
    }
}
