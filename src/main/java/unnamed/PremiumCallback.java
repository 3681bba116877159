package unnamed;

import android.app.Activity;

import com.belromex.qute.ui.PremiumActivity;

/**
 * Billing steps. Kind 0 is a restore queued while the paywall SDK restarts (run() restores
 * again). Kind 1 is MainActivity's: when billing is set up, its menu is rebuilt, so the premium
 * item shows the new state. Kind 2 follows the store setup of PremiumActivity.initBilling: with
 * Google Play billing the paywall SDK is started; when setup ends the visible premium screen is
 * refreshed and the wrapped callback, when there is one, is told.
 */
public final class PremiumCallback implements BillingListener, Runnable {
    public final byte kind;
    public final Object target;

    public PremiumCallback(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            PremiumBilling.restore((d34) target);
        }
    }

    /** The store setup ended with this billing mode. */
    public final void onBillingSetup(int mode) {
        if (BillingHolder.ordinal(mode) != 1) {
            PremiumBilling.init(this);
        } else {
            onFinished(false);
        }
    }

    @Override
    public final void onFinished(boolean success) {
        if (kind == 1) {
            final Activity activity = (Activity) target;
            if (ActivityUtils.isActivityAlive(activity)) {
                TaskRunner.runOnUi(activity, activity::invalidateOptionsMenu);
            }
            return;
        }
        refreshScreen();
        if (target instanceof BillingListener) {
            ((BillingListener) target).onFinished(success);
        }
    }

    @Override
    public final void onReady(boolean success) {
        if (target instanceof BillingListener) {
            ((BillingListener) target).onReady(success);
        }
    }

    /** Prices and owned states of the visible premium screen follow the new billing state. */
    public static void refreshScreen() {
        PremiumActivity activity = (PremiumActivity) PremiumActivity.instance.get();
        if (activity != null) {
            TaskRunner.runOnUi(activity, new PremiumRunnable(activity, (byte) 1));
        }
    }
}
