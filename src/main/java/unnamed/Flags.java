package unnamed;

/**
 * Ads SDK flags the service parts read.
 */
public final class Flags {
    public static final FeatureFlag PRECONNECT_PING = new FeatureFlag("gads:preconnect_ping:enabled", false);
    public static final FeatureFlag PRECONNECT_ERROR_REPORT = new FeatureFlag("gads:preconnect_error_report:enabled", false);

    private Flags() {
    }
}
