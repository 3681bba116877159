package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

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
        this.client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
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

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
    }
}
