/*
 * Handles the connection of a billing client that checks owned purchases before a retry. The
 * shared done flag lets only the first of the setup result or a disconnect act, so the failure
 * callback runs at most once. On success it queries purchases of the subscription or in-app type,
 * closes the client in the query callback and posts the retry to the main handler; the purchases
 * returned are not used.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connection of the client opened after an "already owned" answer: once connected it reads the
 * owned purchases, closes and runs the retry once; a failed connection reports the failure.
 */
public final class BillingStartListener implements BillingClientStateListener {
    public final boolean isSubscription;
    public final BillingClient client;
    public final String productId;
    public final AtomicBoolean done;
    public final PurchaseCallback callback;
    public final Runnable retry;

    public BillingStartListener(boolean isSubscription, BillingClient client, String productId, AtomicBoolean done,
                                PurchaseCallback callback, Runnable retry) {
        this.isSubscription = isSubscription;
        this.client = client;
        this.productId = productId;
        this.done = done;
        this.callback = callback;
        this.retry = retry;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        // A disconnect that arrived first has already claimed the flag, so a late setup result is
        // ignored.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            client.endConnection();
            callback.onFailure(result.getDebugMessage(), result.getResponseCode());
            return;
        }
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(isSubscription ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP).build(),
                (queryResult, purchases) -> {
                    // Runs for any query result, even a failed one, since the retry is posted
                    // regardless.
                    client.endConnection();
                    PremiumBilling.mainHandler.post(retry);
                });
    }

    @Override
    public final void onBillingServiceDisconnected() {
        if (done.compareAndSet(false, true)) {
            callback.onFailure("Billing service disconnected", null);
        }
    }
}
