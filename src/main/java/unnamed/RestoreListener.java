package unnamed;

import com.belromex.qute.ui.PremiumActivity;

/**
 * The premium screen's restore result (the PremiumActivity role of NetworkHelper's
 * notifyPremiumChanged): either way it ends in notifyPurchaseResult.
 */
public final class RestoreListener implements d34 {
    public final PremiumActivity activity;

    public RestoreListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRestored() {
        activity.notifyPurchaseResult(true, null, null);
    }

    @Override
    public final void notifyPremiumChanged(String action, Integer category) {
        activity.notifyPurchaseResult(false, action, category);
    }
}
