package unnamed;

/**
 * Network state as last captured.
 */
public final class NetworkCapture {
}
