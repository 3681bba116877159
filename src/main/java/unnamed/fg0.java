package unnamed;

import com.caltalia.sdk.CaltaliaListener;
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase;

import java.util.List;

/**
 * The paywall SDK's listener (kind 24): owned purchases that change are stored and the visible
 * premium screen refreshed.
 */
public final class fg0 implements CaltaliaListener {
    public final byte kind;

    public fg0(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onNonRenewingPurchasesUpdated(List<CaltaliaNonRenewingPurchase> purchases) {
        PremiumBilling.updateActivePurchases(purchases);
        PremiumCallback.refreshScreen();
    }
}
