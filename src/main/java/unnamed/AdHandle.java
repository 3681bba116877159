package unnamed;

/**
 * A handle to a loaded ad.
 */
public final class AdHandle {
}
