/*
 * Retries a purchase from a dialog button. On click it starts the purchase of the stored product
 * again, but only while the activity is still alive.
 */
package unnamed;

import android.content.DialogInterface;

import com.belromex.qute.ui.PremiumActivity;

/**
 * "Yes" in the failed-purchase dialog (kind 2): tries the purchase of the same tier again.
 */
public final class PremiumDialogAction implements DialogInterface.OnClickListener {
    public final byte kind;
    public final PremiumActivity activity;
    public final String productId;

    public PremiumDialogAction(PremiumActivity activity, String productId, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A dialog can be clicked while its activity is finishing or already destroyed. Starting a
        // purchase at that point would act on a dead screen.
        if (ActivityUtils.isActivityAlive(activity)) {
            activity.startPurchase(productId);
        }
    }
}
