package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Billing config step of a connected client (kind 12): setup ends with Google Play billing
 * (mode 1). The served billing library (4.0.0) has no billing config request, so no country
 * comes with it.
 */
public final class BillingConfigCallback {
    public final byte kind;
    public final BillingHolder holder;
    public final ItemClickListener success;
    public final AtomicBoolean complete;
    public final boolean retried;

    public BillingConfigCallback(BillingHolder holder, ItemClickListener success, AtomicBoolean complete, boolean retried, byte kind) {
        this.kind = kind;
        this.holder = holder;
        this.success = success;
        this.complete = complete;
        this.retried = retried;
    }

    public final void onBillingConfigResponse(String countryCode) {
        if (holder.closed) {
            return;
        }
        holder.finishSetup(success, complete, 1);
    }
}
