/*
 * Ends each result in exactly one listener call: notifyPremiumChanged on an SDK error or an
 * IllegalStateException, otherwise onRestored after the purchases are stored.
 */
package unnamed;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;
import com.caltalia.sdk.CaltaliaPurchaseResult;

import kotlin.jvm.functions.Function1;

/**
 * The paywall SDK's restore result: the owned purchases are stored and the listener told, or the
 * error passed on.
 */
public final class RestoreCallback implements Function1<CaltaliaPurchaseResult, Object> {
    public final byte kind;
    public final d34 listener;

    public RestoreCallback(d34 listener, byte kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final Object invoke(CaltaliaPurchaseResult result) {
        // An error short-circuits before any purchase is read, passing its description and code
        // on.
        CaltaliaError error = result.getError();
        if (error != null) {
            listener.notifyPremiumChanged(error.description(), error.getErrorCode());
            return null;
        }
        // If the SDK throws IllegalStateException while listing purchases, a fixed message with no
        // code is sent instead.
        try {
            PremiumBilling.updateActivePurchases(Caltalia.INSTANCE.nonRenewingPurchases());
        } catch (IllegalStateException e) {
            listener.notifyPremiumChanged("Restore failed", null);
            return null;
        }
        listener.onRestored();
        // Every path returns null; the return value carries nothing.
        return null;
    }
}
