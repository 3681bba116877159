package unnamed;

/**
 * Result of PremiumBilling.restore.
 */
public interface d34 {
    /** The restore ran; the stored premium flags are up to date. */
    void onRestored();

    /** The restore failed with this message and billing code (null when there is none). */
    void notifyPremiumChanged(String action, Integer category);
}
