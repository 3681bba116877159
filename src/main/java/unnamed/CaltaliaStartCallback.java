package unnamed;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;

import kotlin.jvm.functions.Function1;

/**
 * The paywall SDK's start result. On success the owned purchases are stored, the actions queued
 * during the restart run and init completes successfully; on an error the queued actions report
 * it and init completes unsuccessfully.
 */
public final class CaltaliaStartCallback implements Function1<CaltaliaError, Object> {
    public final byte kind;

    public CaltaliaStartCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(CaltaliaError error) {
        if (error == null) {
            try {
                PremiumBilling.updateActivePurchases(Caltalia.INSTANCE.nonRenewingPurchases());
            } catch (IllegalStateException ignored) {
            }
            Object action;
            while ((action = PremiumBilling.pendingActions.poll()) != null) {
                ((Runnable) action).run();
            }
            PremiumBilling.completeInit(true);
            return null;
        }
        Object action;
        while ((action = PremiumBilling.pendingActions.poll()) != null) {
            if (action instanceof PendingPurchase) {
                ((PendingPurchase) action).callback.onError(error.description(), error.getErrorCode());
            } else if (action instanceof PremiumCallback && ((PremiumCallback) action).target instanceof d34) {
                ((d34) ((PremiumCallback) action).target).notifyPremiumChanged(error.description(), error.getErrorCode());
            }
        }
        PremiumBilling.completeInit(false);
        return null;
    }
}
