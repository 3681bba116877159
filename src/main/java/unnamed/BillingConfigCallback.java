package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Billing config answer of a connected client (kind 12). The Play account's country sets the
 * "rus" flag (a country of "RU"), and setup ends with Pay2Store there (mode 2), with Google Play
 * billing elsewhere (mode 1). Without a config the flag stays as it is and Google Play is kept.
 */
public final class BillingConfigCallback implements BillingConfigResponseListener {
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

    @Override
    public final void onBillingConfigResponse(BillingResult result, com.android.billingclient.api.BillingConfig config) {
        if (holder.closed) {
            return;
        }
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || config == null) {
            holder.finishSetup(success, complete, 1);
            return;
        }
        boolean rus = "RU".equals(config.getCountryCode());
        EncryptedPrefs.putBooleanPref("rus", rus);
        holder.finishSetup(success, complete, rus ? 2 : 1);
    }
}
