package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.belromex.qute.ui.PremiumActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One Google Play billing connection. The newest holder is kept as current, so other screens can
 * ask for its connection state.
 */
public final class BillingHolder implements PurchasesUpdatedListener {
    public static volatile BillingHolder current;

    public final Context context;
    public final BillingClient client;
    public volatile boolean started;
    public volatile boolean closed;

    public BillingHolder(Context context) {
        this.context = context;
        this.client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts().enablePrepaidPlans().build()).build();
        current = this;
    }

    /** The connection state of the current holder (BillingClient.ConnectionState); 0 without one. */
    public static int getState(Context context) {
        BillingHolder holder = current;
        if (holder == null || holder.closed || holder.client == null) {
            return BillingClient.ConnectionState.DISCONNECTED;
        }
        return holder.client.getConnectionState();
    }

    /**
     * DEVELOPER_ERROR when the app does not request the billing permission (no store can bill
     * it), OK otherwise.
     */
    public static int availability(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if ("com.android.vending.BILLING".equals(permission)) {
                        return BillingClient.BillingResponseCode.OK;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return BillingClient.BillingResponseCode.DEVELOPER_ERROR;
    }

    /**
     * Billing modes are stored as their store's ordinal + 1 (0 = not set up): 1 Google Play
     * billing, 2 Pay2Store, 3 unknown.
     */
    public static int ordinal(int mode) {
        return mode - 1;
    }

    /**
     * Ends the store setup once: the billing mode is stored and the listener told on the main
     * thread. Later calls for the same setup do nothing.
     */
    public final void finishSetup(ItemClickListener success, AtomicBoolean complete, int mode) {
        if (!complete.compareAndSet(false, true)) {
            return;
        }
        PremiumActivity.billingMode = mode;
        PremiumBilling.mainHandler.post(() -> success.onBillingSetup(mode));
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
    }
}
