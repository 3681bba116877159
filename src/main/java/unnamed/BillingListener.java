package unnamed;

/**
 * Told once when PremiumBilling.init ends (success false also on the 15 s timeout).
 */
public interface BillingListener {
    void onFinished(boolean success);

    void onReady(boolean success);
}
