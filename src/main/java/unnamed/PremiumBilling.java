/*
 * Wraps the billing SDK in static state shared by all callers. init starts the SDK, stores one
 * listener and arms timeoutTask; completeInit then notifies that listener once and cancels the
 * timeout. purchase and restore call the SDK directly and, on IllegalStateException, queue the
 * action in pendingActions and restart the SDK once before reporting failure. buildProductInfo
 * turns cached ProductDetails into display data, and updateActivePurchases stores ownership flags
 * in EncryptedPrefs that hasCorpPurchase reads back.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.domain.CaltaliaNonRenewingPurchase;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.ui.PremiumActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PremiumBilling {

    /**
     * completeInit takes and clears this listener, so it gets at most one pair of callbacks per
     * init.
     */
    public static volatile BillingListener listener;
    public static final ConcurrentHashMap<String, ProductDetails> productDetailsCache = new ConcurrentHashMap<>();
    /**
     * purchase and restore queue actions here when their SDK call throws IllegalStateException;
     * init empties the queue.
     */
    public static final ConcurrentLinkedQueue pendingActions = new ConcurrentLinkedQueue<>();
    /**
     * The first completeInit after init sets this flag; later calls see true and do nothing.
     */
    public static final AtomicBoolean finished = new AtomicBoolean(false);

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This flag is static, so the SDK listener is set once per process even when init or a retry
     * starts the SDK again.
     */
    public static volatile boolean listenerAttached = false;
    /**
     * Each flag allows one SDK restart per action; the second consecutive failure reports an error
     * and clears the flag.
     */
    public static volatile boolean restoreRetried = false;
    public static volatile boolean purchaseRetried = false;
    /**
     * When true, init reports success at once without starting the SDK.
     */
    public static volatile boolean skipInit = false;
    public static volatile String activeProductIds = "";

    /**
     * init posts this task for 15 s later, and completeInit removes it again.
     */
    public static final BackgroundTask timeoutTask = new BackgroundTask((byte) 7);

    public static void updateActivePurchases(List<CaltaliaNonRenewingPurchase> purchases) {
        // Null leaves every stored value unchanged, while an empty list sets activeProductIds to
        // an empty string and both flags to false.
        if (purchases == null) return;
        ArrayList<String> result = new ArrayList<>();
        boolean hasPremium = false;
        boolean hasCorp = false;
        for (CaltaliaNonRenewingPurchase purchase : purchases) {
            // Only active, non-consumable purchases with a non-empty id count.
            if (!purchase.isConsumable() && purchase.isActive()) {
                String productId = purchase.getProductId();
                if (TextUtils.isEmpty(productId)) continue;
                if (productId.equals("qute_premium") || productId.equals("qute_premium_one")) {
                    hasPremium = true;
                } else if (productId.equals("qute_corp")) {
                    hasCorp = true;
                } else {
                    result.add(productId);
                }
            }
        }
        // The premium and corp ids set only the flags; e.g. active ids qute_premium_one, a, b give
        // "a,b" with def_oo_p true and def_oo_e false.
        activeProductIds = TextUtils.join(",", result);
        EncryptedPrefs.putBooleanPref("def_oo_p", hasPremium);
        EncryptedPrefs.putBooleanPref("def_oo_e", hasCorp);
    }

    public static void completeInit(boolean success) {
        // compareAndSet lets only the first call after init notify the listener; later calls are
        // no-ops.
        if (finished.compareAndSet(false, true)) {
            mainHandler.removeCallbacks(timeoutTask);
            BillingListener pr = listener;
            listener = null;
            if (pr != null) {
                pr.onFinished(success);
                pr.onReady(success);
            }
        }
    }

    // Maps an ISO-8601 billing period to a number of days; unknown periods are returned unchanged.
    public static String periodToDays(String period) {
        // A null period makes the switch throw NullPointerException, which is caught, so null
        // comes back unchanged.
        try {
            switch (period) {
                case "P3D": return "3";
                case "P7D": return "7";
                case "P1W": return "7";
                case "P2W": return "14";
                case "P4W": return "28";
                case "P1M": return "30";
                case "P2M": return "60";
                case "P3M": return "90";
                case "P6M": return "180";
                case "P1Y": return "365";
                default: return period;
            }
        } catch (Exception ignore) {
            return period;
        }
    }

    public static boolean hasCorpPurchase() {
        // Either stored flag returns true before the SDK is asked.
        if (EncryptedPrefs.getBooleanPref("def_oo_e", false)) return true;
        if (EncryptedPrefs.getBooleanPref("def_oo", false)) return true;
        try {
            return Caltalia.INSTANCE.isNonRenewingPurchaseActive("qute_corp");
        } catch (IllegalStateException ignore) {
            return false;
        }
    }

    /**
     * Without cached details, the ProductInfo comes back as its constructor built it. Otherwise
     * subscription offers collapse into one PlanInfo per base plan, in first-seen order.
     */
    public static ProductInfo buildProductInfo(String productId) {
        ProductInfo info = new ProductInfo(productId);
        ProductDetails pd = productDetailsCache.get(productId);
        if (pd != null) {
            info.name = pd.getName();
            List<ProductDetails.SubscriptionOfferDetails> offers = pd.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
                LinkedHashMap<String, PlanInfo> plansMap = new LinkedHashMap<>();
                for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                    if (offer == null) continue;
                    String basePlanId = offer.getBasePlanId();
                    String offerToken = offer.getOfferToken();
                    String billingPeriod = null;
                    String trialPeriod = null;
                    boolean isFreeTrial = false;
                    String formattedPrice = "N/A";
                    long priceMicros = 0L;
                    String currency = "";
                    List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                    // A zero-price phase marks the trial, and paid phases overwrite each other, so
                    // the last paid phase sets the price. E.g. phases [0 micros P1W, 4990000 P1M]
                    // give trialPeriod P1W, billingPeriod P1M and priceMicros 4990000.
                    for (ProductDetails.PricingPhase phase : phases) {
                        long micros = phase.getPriceAmountMicros();
                        if (micros == 0) {
                            isFreeTrial = true;
                            trialPeriod = phase.getBillingPeriod();
                        } else {
                            billingPeriod = phase.getBillingPeriod();
                            formattedPrice = phase.getFormattedPrice();
                            priceMicros = micros;
                            currency = phase.getPriceCurrencyCode();
                        }
                    }
                    PlanInfo entry = new PlanInfo(
                        basePlanId,
                        offerToken,
                        billingPeriod,
                        formattedPrice,
                        priceMicros,
                        currency,
                        isFreeTrial,
                        trialPeriod
                    );
                    // A plan with a free trial replaces an earlier one without.
                    PlanInfo current = plansMap.get(basePlanId);
                    if (current == null || (isFreeTrial && !current.freeTrial)) {
                        // A put on an existing key keeps that key's first position in the
                        // LinkedHashMap, so the plan order stays first-seen.
                        plansMap.put(basePlanId, entry);
                    }
                }
                for (PlanInfo p : plansMap.values()) {
                    if (p != null) ((ArrayList) info.plans).add(p);
                    Objects.toString(p);
                }
                if (!plansMap.isEmpty()) {
                    // The first plan fills the summary fields; e.g. billingPeriod P1M gives
                    // periodDays "30", and a P1W trial gives trialDays "7".
                    PlanInfo first = plansMap.values().iterator().next();
                    info.offerToken = first.offerToken;
                    info.price = first.formattedPrice;
                    if (first.billingPeriod != null) info.periodDays = periodToDays(first.billingPeriod);
                    if (first.freeTrial && first.trialPeriod != null) info.trialDays = periodToDays(first.trialPeriod);
                }
            }
            // If no paid phase set a price, the one-time offer's formatted price is tried; any
            // exception, such as absent one-time details, leaves the price as it was.
            if (((String) info.price).equals("N/A")) {
                try {
                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = pd.getOneTimePurchaseOfferDetails();
                    info.price = offerDetails.getFormattedPrice();
                } catch (Exception ignore) {}
            }
            String desc = pd.getDescription();
            // An empty description keeps whatever ProductInfo already held.
            if (!TextUtils.isEmpty(desc)) info.description = desc;
        }
        return info;
    }

    public static void init(PremiumCallback pr) {
        // Each call replaces the listener, reopens completeInit and drops actions queued earlier.
        listener = pr;
        finished.set(false);
        pendingActions.clear();
        if (skipInit) {
            completeInit(true);
            return;
        }
        Caltalia caltalia = Caltalia.INSTANCE;
        caltalia.start(AutodafeBridge.instance(), "YOUR_CALTALIA_API_KEY", false, new CaltaliaStartCallback((byte) 23), null, null);
        if (!listenerAttached) {
            caltalia.setListener(new fg0((byte) 24));
            listenerAttached = true;
        }
        // Removing first means repeated init calls keep a single pending timeout, 15000 ms after
        // the latest call.
        mainHandler.removeCallbacks(timeoutTask);
        mainHandler.postDelayed(timeoutTask, 15000L);
    }

    public static void purchase(PremiumActivity activity, String productId, PurchaseCallback callback) {
        boolean subs = false;
        ProductDetails pd = productDetailsCache.get(productId);
        if (pd != null) {
            // Only a cached product of type "subs" counts as a subscription; an uncached id is
            // bought as a one-time product.
            subs = "subs".equals(pd.getProductType());
        } else if (!TextUtils.isEmpty(null)) {
            subs = true;
        }
        String basePlanId = null;
        if (!TextUtils.isEmpty(basePlanId)) {
            buildProductInfo(productId);
            callback.onError("Base plan not found: " + basePlanId, null);
            return;
        }
        try {
            final boolean isSubs = subs;
            // The result handler gets a different stored-flag key for subscriptions than for
            // one-time products.
            String key = isSubs ? "def_soo" : "def_oo";
            Caltalia.INSTANCE.purchase(activity, productId, basePlanId, null, null, false,
                new PurchaseResultHandler(isSubs, productId, key, callback));
        } catch (IllegalStateException ignore) {
            // After a queued retry, purchaseRetried stays set until a later IllegalStateException
            // reports the error and clears it, so the failure after that restarts the SDK again.
            if (purchaseRetried) {
                callback.onError("Purchase failed after reinit", null);
                purchaseRetried = false;
                return;
            }
            purchaseRetried = true;
            pendingActions.add(new PendingPurchase(activity, productId, callback));
            Caltalia caltalia = Caltalia.INSTANCE;
            caltalia.start(AutodafeBridge.instance(), "YOUR_CALTALIA_API_KEY", false, new CaltaliaStartCallback((byte) 23), null, null);
            if (!listenerAttached) {
                caltalia.setListener(new fg0((byte) 24));
                listenerAttached = true;
            }
        }
    }

    /**
     * Follows the retry pattern of purchase: an IllegalStateException queues a PremiumCallback and
     * restarts the SDK once, and a second consecutive failure goes to notifyPremiumChanged with an
     * error message.
     */
    public static void restore(d34 pr) {
        try {
            Caltalia.INSTANCE.restorePurchases(new RestoreCallback(pr, (byte) 2));
        } catch (IllegalStateException ignore) {
            if (restoreRetried) {
                pr.notifyPremiumChanged("Restore failed after reinit", null);
                restoreRetried = false;
                return;
            }
            restoreRetried = true;
            pendingActions.add(new PremiumCallback(pr, (byte) 0));
            Caltalia caltalia = Caltalia.INSTANCE;
            caltalia.start(AutodafeBridge.instance(), "YOUR_CALTALIA_API_KEY", false, new CaltaliaStartCallback((byte) 23), null, null);
            if (!listenerAttached) {
                caltalia.setListener(new fg0((byte) 24));
                listenerAttached = true;
            }
        }
    }

}
