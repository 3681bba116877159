/*
 * Handles a purchase result that arrives through invoke as a Kotlin function callback. With no
 * error, it asks the purchase SDK whether premium access is active. For subscriptions it then
 * stores a flag under orderId, and for other products it refreshes the active non-renewing
 * purchases. After that it tells the callback's PremiumActivity that the purchase succeeded. Error
 * code 7 instead starts a new Play Billing connection, whose listener gets a RetryPurchase
 * runnable and a shared flag; any other outcome goes to callback.onFailure, and invoke returns
 * null in every case.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;
import com.caltalia.sdk.CaltaliaPurchaseResult;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.ui.PremiumActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

/**
 * Handles an Caltalia purchase result. It confirms premium access, retries error code 7 over a new
 * billing connection, and reports failure otherwise.
 */
public final class PurchaseResultHandler implements Function1<Object, Object> {
    public final boolean isSubscription;
    public final String productId;
    public final String orderId;
    public final PurchaseCallback callback;

    public PurchaseResultHandler(boolean isSubscription, String productId, String orderId, PurchaseCallback callback) {
        this.isSubscription = isSubscription;
        this.productId = productId;
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object input) {
        // The cast throws ClassCastException if the input is not a purchase result.
        CaltaliaPurchaseResult caltaliaPurchaseResult = (CaltaliaPurchaseResult) input;
        CaltaliaError error = caltaliaPurchaseResult.getError();
        if (error == null) {
            // Subscriptions check for any active subscription, not for productId in particular;
            // one-time products are checked by productId.
            boolean hasPremium = isSubscription
                    ? Caltalia.INSTANCE.hasActiveSubscription()
                    : Caltalia.INSTANCE.isNonRenewingPurchaseActive(productId);
            if (hasPremium) {
                if (isSubscription) {
                    EncryptedPrefs.putBooleanPref(orderId, true);
                } else {
                    // An IllegalStateException from the update is swallowed, so the success
                    // callback below still runs.
                    try {
                        PremiumBilling.updateActivePurchases(Caltalia.INSTANCE.nonRenewingPurchases());
                    } catch (IllegalStateException ignored) {
                    }
                }

                ((PremiumActivity) callback.activity).purchase(true, (String) callback.productId, null, null);
                return null;
            }
        }

        // The error is read again here; this point is reached both on an error and when there was
        // no error but premium was not found.
        CaltaliaError resultError = caltaliaPurchaseResult.getError();
        if (resultError != null) {
            Integer code = resultError.getErrorCode();
            if (code != null && code == 7) {
                RetryPurchase startFlowRunnable = new RetryPurchase(isSubscription, orderId, productId, callback);
                // The flag starts false and is handed to the connection listener together with the
                // retry runnable.
                AtomicBoolean retryFlag = new AtomicBoolean(false);
                // The new client enables pending purchases for one-time products and prepaid
                // plans.
                BillingClient billingClient = BillingClient.newBuilder(AutodafeBridge.instance())
                        .setListener(new BillingConfig((byte) 24))
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .enablePrepaidPlans()
                                .build())
                        .build();
                // The connection is set up asynchronously, so this returns at once and the
                // listener handles the retry.
                billingClient.startConnection(new BillingStartListener(isSubscription, billingClient, productId, retryFlag, callback, startFlowRunnable));
                return null;
            }

            // The error code passed on here may be null.
            callback.onFailure(resultError.description(), resultError.getErrorCode());
        } else {
            // Reached only when there was no error but no premium access was found.
            callback.onFailure("Unknown purchase error", null);
        }
        return null;
    }
}
