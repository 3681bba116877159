package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connection result of the premium screen's billing client: a connected client goes on to the
 * billing config request; a failed or lost connection ends setup without Google Play (mode 2).
 */
public final class BillingStartCallback implements BillingClientStateListener {
    public final BillingHolder holder;
    public final ItemClickListener success;
    public final AtomicBoolean complete;

    public BillingStartCallback(BillingHolder holder, ItemClickListener success, AtomicBoolean complete) {
        this.holder = holder;
        this.success = success;
        this.complete = complete;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        if (holder.closed) {
            return;
        }
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            holder.client.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(),
                    new BillingConfigCallback(holder, success, complete, false, (byte) 12));
        } else {
            holder.finishSetup(success, complete, 2);
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        holder.finishSetup(success, complete, 2);
    }
}
