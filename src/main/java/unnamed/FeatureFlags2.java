package unnamed;

/**
 * Fixed switches of the app's own screens.
 */
public final class FeatureFlags2 {
    /** Ratings from this value up lead to the store page; lower ones to the feedback form. */
    public static final float minStoreRating = 4.0f;
    /** Onboarding ends on the premium offer. */
    public static final boolean premiumEnabled = true;

    private FeatureFlags2() {
    }
}
