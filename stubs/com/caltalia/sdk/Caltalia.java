// Stand-in for the Caltalia paywall SDK, which no registry serves: no store is reached, so every
// purchase answers unpaid; only a test's own call (setPurchasedForTest) may mark a product paid.
package com.caltalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Caltalia {

    public static final Caltalia INSTANCE = new Caltalia();

    /** Billing response code the SDK passes on when no store answers (BILLING_UNAVAILABLE). */
    public static final int BILLING_UNAVAILABLE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CaltaliaNonRenewingPurchase> purchases = new ArrayList<>();
    private volatile boolean started;
    private volatile boolean subscribed;
    private CaltaliaListener listener;

    private Caltalia() {
    }

    /** Starts the SDK; the callback gets null (no error) once it is set up. */
    public void start(Context context, String apiKey, boolean observerMode,
                      Function1<? super CaltaliaError, ?> callback, String userId, Object options) {
        started = true;
        if (callback != null) {
            handler.post(() -> callback.invoke(null));
        }
    }

    public void setListener(CaltaliaListener listener) {
        this.listener = listener;
    }

    /** No store here: the purchase ends with BILLING_UNAVAILABLE. */
    public void purchase(Activity activity, String productId, String basePlanId, String offerId,
                         String oldProductId, boolean personalized,
                         Function1<? super CaltaliaPurchaseResult, ?> callback) {
        checkStarted();
        CaltaliaPurchaseResult result = new CaltaliaPurchaseResult(
                new CaltaliaError(BILLING_UNAVAILABLE, "Billing is not available on this device"));
        handler.post(() -> callback.invoke(result));
    }

    /** Restores nothing but what a test set; reports no error. */
    public void restorePurchases(Function1<? super CaltaliaPurchaseResult, ?> callback) {
        checkStarted();
        CaltaliaPurchaseResult result = new CaltaliaPurchaseResult(null);
        handler.post(() -> callback.invoke(result));
    }

    public boolean hasActiveSubscription() {
        checkStarted();
        return subscribed;
    }

    public boolean isNonRenewingPurchaseActive(String productId) {
        checkStarted();
        synchronized (purchases) {
            for (CaltaliaNonRenewingPurchase p : purchases) {
                if (p.getProductId().equals(productId) && p.isActive()) return true;
            }
        }
        return false;
    }

    public List<CaltaliaNonRenewingPurchase> nonRenewingPurchases() {
        checkStarted();
        synchronized (purchases) {
            return new ArrayList<>(purchases);
        }
    }

    /** For tests only: marks a product as bought and tells the listener. */
    public void setPurchasedForTest(String productId) {
        started = true;
        List<CaltaliaNonRenewingPurchase> now;
        synchronized (purchases) {
            purchases.add(new CaltaliaNonRenewingPurchase(productId, true, false));
            now = new ArrayList<>(purchases);
        }
        if (listener != null) listener.onNonRenewingPurchasesUpdated(now);
    }

    /** For tests only: back to a fresh, unstarted SDK with nothing bought. */
    public void resetForTest() {
        started = false;
        subscribed = false;
        listener = null;
        synchronized (purchases) {
            purchases.clear();
        }
    }

    private void checkStarted() {
        if (!started) throw new IllegalStateException("Caltalia is not started");
    }
}
