/*
 * Holds the ad cache flag, keyed gads:ad_cache:enabled and built with false.
 */
package unnamed;

/**
 * Ads cache flags.
 */
public final class AdFlags {
    public static final FeatureFlag CACHE_ENABLED = new FeatureFlag("gads:ad_cache:enabled", false);

    private AdFlags() {
    }
}
