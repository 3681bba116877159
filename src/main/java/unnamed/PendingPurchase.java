package unnamed;

import com.belromex.qute.ui.PremiumActivity;

/**
 * A purchase queued while the paywall SDK restarts; run once it has started.
 */
public final class PendingPurchase implements Runnable {
    public final PremiumActivity activity;
    public final String productId;
    public final PurchaseCallback callback;

    public PendingPurchase(PremiumActivity activity, String productId, PurchaseCallback callback) {
        this.activity = activity;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PremiumBilling.purchase(activity, productId, callback);
    }
}
