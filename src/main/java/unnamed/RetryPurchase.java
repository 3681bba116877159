package unnamed;

import com.caltalia.sdk.Caltalia;
import com.belromex.qute.ui.PremiumActivity;

/**
 * After an "already owned" answer (code 7) and a fresh look at the store: the product counts as
 * bought only when the paywall SDK now reports it active; otherwise the failure is reported.
 */
public final class RetryPurchase implements Runnable {
    public final boolean isSubscription;
    public final String key;
    public final String productId;
    public final PurchaseCallback callback;

    public RetryPurchase(boolean isSubscription, String key, String productId, PurchaseCallback callback) {
        this.isSubscription = isSubscription;
        this.key = key;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean owned;
        try {
            owned = isSubscription ? Caltalia.INSTANCE.hasActiveSubscription()
                    : Caltalia.INSTANCE.isNonRenewingPurchaseActive(productId);
            if (owned && !isSubscription) {
                PremiumBilling.updateActivePurchases(Caltalia.INSTANCE.nonRenewingPurchases());
            }
        } catch (IllegalStateException e) {
            owned = false;
        }
        if (owned) {
            if (isSubscription) {
                EncryptedPrefs.putBooleanPref(key, true);
            }
            ((PremiumActivity) callback.activity).purchase(true, (String) callback.productId, null, null);
        } else {
            callback.onFailure("Item already owned", 7);
        }
    }
}
