package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Purchase updates of the short-lived client that re-reads owned purchases (kind 24): purchases
 * are handled by the paywall SDK, so nothing is done here.
 */
public final class BillingConfig implements PurchasesUpdatedListener {
    public final byte kind;
    /** The service the billing calls of ConfigLauncher kinds 27/28 go through. */
    public BillingService service;

    public BillingConfig(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
    }
}
