/*
 * Offers two tiers, "qute_premium" and "qute_corp", and works out which ones the user already
 * owns. Static helpers answer ownership from EncryptedPrefs flags, the Caltalia SDK and
 * PremiumBilling, and initBilling replaces the static billingManager with a fresh BillingHolder
 * and runs its setup. The activity reads billingMode to pick a purchase path, keeps selectedTier
 * on a tier that is not yet owned, restyles the cards in refreshPrices on create and on every
 * resume, and posts purchase outcomes to the UI thread as PremiumPurchaseTask. The static instance
 * reference points at the live screen.
 */
package com.belromex.qute.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.GetBillingConfigParams;
import com.caltalia.sdk.Caltalia;
import com.belromex.autodafe.AutodafeBridge;
import com.belromex.qute.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdManager;
import unnamed.AnalyticsUtils;
import unnamed.ActivityUtils;
import unnamed.IgnoredBackPressedCallback;
import unnamed.BackgroundTask;
import unnamed.BillingConfigCallback;
import unnamed.BillingHolder;
import unnamed.BillingStartCallback;
import unnamed.EncryptedPrefs;
import unnamed.ItemClickListener;
import unnamed.PremiumBilling;
import unnamed.PremiumCallback;
import unnamed.PremiumPurchaseTask;
import unnamed.PremiumRunnable;
import unnamed.ProductInfo;
import unnamed.PurchaseCallback;
import unnamed.RestoreListener;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

public class PremiumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held weakly so the static field does not keep a destroyed activity alive.
     */
    public static volatile WeakReference instance = new WeakReference(null);
    public static final BackgroundTask delayedLoad = new BackgroundTask((byte) 18);
    public Button restoreButton;
    public Button purchaseButton;
    public ImageButton closeButton;
    public View homeCard;
    public View enterpriseCard;
    public View bestValueBadge;
    public TextView homePrice;
    public TextView enterprisePrice;
    public TextView typeHint;
    public static BillingHolder billingManager;
    /**
     * Zero means billing setup has not finished: prices stay hidden, a purchase shows only a wait
     * toast, restore does nothing beyond its toast, and onCreate calls initBilling.
     */
    public static int billingMode;
    public AlertDialog loadingDialog;
    public boolean fromOnboarding = false;
    public String selectedTier;

    /**
     * A mode of 0 is looked up as 3. If BillingHolder.ordinal of the mode is not 1, the price
     * comes from PremiumBilling.buildProductInfo, otherwise from a new ProductInfo. A price of
     * "N/A" or an empty price hides the view, while "4.99" is shown.
     */
    public static void showPrice(TextView view, final String productId) {
        int mode = billingMode == 0 ? 3 : billingMode;
        String price;
        if (BillingHolder.ordinal(mode) != 1 ) {
            price = (String) PremiumBilling.buildProductInfo(productId).price;
        }
        else {
            price = (String) new ProductInfo(productId).price;
        }
        if (!TextUtils.isEmpty(price) && !price.equals("N/A")) {
            view.setText(price);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * True when the "rus" pref is set or PremiumBilling reports a corp purchase; the same result
     * counts as owning "qute_corp" and hides the purchase button.
     */
    public static boolean isRestrictedRegion() {
        return EncryptedPrefs.getBooleanPref("rus", false)
                || PremiumBilling.hasCorpPurchase();
    }

    /**
     * A null tier is never owned; "qute_corp" is checked with isRestrictedRegion, and every other
     * string, unknown ones included, with hasPremium.
     */
    public static boolean isOwned(String tier) {
        if (tier == null) {
            return false;
        } else if (tier.equals("qute_corp")) {
            return isRestrictedRegion();
        } else {
            return hasPremium();
        }
    }

    /**
     * Checked in order: the "rus" pref or the "def_oo_p" pref alone makes the result true;
     * otherwise an active Caltalia non-renewing purchase of "qute_premium" or "qute_premium_one"
     * does, and last a corp purchase from PremiumBilling. An IllegalStateException from Caltalia
     * skips straight to the corp check. Example: both prefs false, no Caltalia purchase and no
     * corp purchase give false.
     */
    public static boolean hasPremium() {
        if (!EncryptedPrefs.getBooleanPref("rus", false)) {
            ConcurrentHashMap products = PremiumBilling.productDetailsCache;
            if (!EncryptedPrefs.getBooleanPref("def_oo_p", false)) {
                try {
                    if (Caltalia.INSTANCE.isNonRenewingPurchaseActive("qute_premium")) {
                        return true;
                    }
                    if (Caltalia.INSTANCE.isNonRenewingPurchaseActive("qute_premium_one")) {
                        return true;
                    }
                } catch (IllegalStateException e) {
                }
                return PremiumBilling.hasCorpPurchase();
            }
        }
        return true;
    }

    public static void initBilling(PremiumCallback callback) {
        // The previous holder is marked closed and its connection ended, with errors ignored,
        // before the new one replaces it, so the static field holds a single holder.
        if (billingManager != null) {
            billingManager.closed = true;
            if (billingManager.client != null) {
                try {
                    billingManager.client.endConnection();
                } catch (Exception ignore) {
                }
            }
            billingManager = null;
        }
        PremiumCallback wrapped = new PremiumCallback(callback, (byte) 2);
        Application app = AutodafeBridge.instance();
        BillingHolder holder = new BillingHolder(app);
        billingManager = holder;
        ItemClickListener success = new ItemClickListener(wrapped);
        if (holder.started) {
            return;
        }
        holder.started = true;
        // One flag shared by whichever completion path runs for this setup, either finishSetup or
        // the billing callbacks.
        AtomicBoolean complete = new AtomicBoolean(false);
        // Each failed check below hands the same listener and flag to finishSetup with 2 instead
        // of connecting.
        if (BillingHolder.availability(app) == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            holder.finishSetup(success, complete, 2);
            return;
        }
        // Without Google Play services or the Play Store the Google billing setup is skipped
        boolean servicesReady;
        try {
            // A result of 0 is ConnectionResult.SUCCESS; an exception counts as unavailable.
            servicesReady = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
        } catch (Exception e) {
            e.getMessage();
            servicesReady = false;
        }
        if (!servicesReady) {
            holder.finishSetup(success, complete, 2);
            return;
        }
        try {
            app.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            holder.finishSetup(success, complete, 2);
            return;
        } catch (Exception e) {
            e.getMessage();
            holder.finishSetup(success, complete, 2);
            return;
        }
        int state = holder.client.getConnectionState();
        // A client that is already connected goes straight to fetching the billing config;
        // otherwise BillingStartCallback receives the outcome of startConnection.
        if (state == BillingClient.ConnectionState.CONNECTED) {
            GetBillingConfigParams configParams = GetBillingConfigParams
                    .newBuilder()
                    .build();
            BillingConfigCallback configCallback = new BillingConfigCallback(holder, success, complete, false, (byte) 12);
            holder.client.getBillingConfigAsync(configParams, configCallback);
            return;
        }
        BillingStartCallback startCallback = new BillingStartCallback(holder, success, complete);
        holder.client.startConnection(startCallback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset to false in onDestroy unless the activity is only being recreated for a
        // configuration change.
        AdManager.premiumShown = true;
        setContentView(R.layout.premium);
        ActivityUtils.setupStatusBar(this, findViewById(R.id.root_layout), true);

        IgnoredBackPressedCallback backPressedCallback = new IgnoredBackPressedCallback((byte) 2, true);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        purchaseButton = findViewById(R.id.button_premium);
        purchaseButton.setOnClickListener(this);
        restoreButton = findViewById(R.id.button_premium_restore);
        restoreButton.setPaintFlags(restoreButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        restoreButton.setOnClickListener(this);
        closeButton = findViewById(R.id.button_premium_close);
        closeButton.setOnClickListener(this);

        String tier = getIntent() != null ? getIntent().getStringExtra("extra_tier") : null;
        // A requested tier is kept only if it is one of the two known ids and not already owned;
        // otherwise it becomes "qute_corp" when premium is owned and "qute_premium" when it is
        // not. Example: extra "qute_premium" with hasPremium true gives "qute_corp".
        if ((!"qute_premium".equals(tier) && !"qute_corp".equals(tier)) || isOwned(tier)) {
            tier = hasPremium() ? "qute_corp" : "qute_premium";
        }
        selectedTier = tier;

        typeHint = findViewById(R.id.text_type_hint);
        homeCard = findViewById(R.id.card_home);
        enterpriseCard = findViewById(R.id.card_enterprise);
        bestValueBadge = findViewById(R.id.badge_best_value);
        homePrice = findViewById(R.id.text_home_price);
        enterprisePrice = findViewById(R.id.text_enterprise_price);

        homeCard.setOnClickListener(this);
        enterpriseCard.setOnClickListener(this);

        // Runs before initBilling, so on a first open with billingMode 0 the prices stay hidden
        // until a later refreshPrices call.
        refreshPrices();

        instance = new WeakReference(this);
        if (billingMode == 0) {
            initBilling(null);
        }
        if (ActivityUtils.isSmallScreen(this)) {
            typeHint.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        if (intent != null) {
            fromOnboarding = intent.getBooleanExtra("from_onboarding", false);
            if (fromOnboarding) {
                ActivityUtils.logEvent(null, "app_board4_premium_show");
            }
            // Restore and close are shown whenever the activity has a start intent, not only when
            // it comes from onboarding.
            restoreButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        }
        ActivityUtils.logEvent(AnalyticsUtils.sourceParams(fromOnboarding ? "onboarding" : "menu"), "app_premium_show");
        // nextInt(1500) yields 0 to 1499, so the delay falls between 500 and 1999 ms.
        long delay = new Random().nextInt(1500) + 500;
        TaskRunner.runDelayed(delayedLoad, delay);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActivityUtils.configureWindow(this);
        refreshPrices();
        TaskRunner.run(new PremiumRunnable(this, (byte) 0));
    }

    @Override
    public final void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!isChangingConfigurations()) {
            AdManager.premiumShown = false;
        }
        // Without premium, closing the screen resets offerPremium, which onClick sets to true when
        // a purchase is started.
        if (!hasPremium()) {
            EncryptedPrefs.putBooleanPref("offerPremium", false);
        }
        // The reference is cleared only if a newer PremiumActivity has not already replaced it.
        if (((WeakReference) instance).get() == this) {
            ((WeakReference) instance).clear();
        }
        super.onDestroy();
    }

    public final void refreshPrices() {
        // homeCard is null until onCreate has found the views, so earlier calls do nothing.
        if (homeCard == null) {
            return;
        }
        if (billingMode == 0) {
            homePrice.setVisibility(View.GONE);
            enterprisePrice.setVisibility(View.GONE);
        } else {
            ActivityUtils.getCountryCode(this);
            showPrice(homePrice, "qute_premium");
            showPrice(enterprisePrice, "qute_corp");
        }
        // Applied after the prices, so an owned tier shows the owned text even where showPrice hid
        // the label or billingMode is 0.
        styleOwnedLabel(homePrice, "qute_premium");
        styleOwnedLabel(enterprisePrice, "qute_corp");
        purchaseButton.setVisibility(isRestrictedRegion() ? View.GONE : View.VISIBLE);
        // If the selected tier has become owned, it moves to the other tier by the same rule used
        // in onCreate.
        if (isOwned(selectedTier)) {
            selectedTier = hasPremium() ? "qute_corp" : "qute_premium";
        }
        // In this state the cards are only restyled and the hint is fixed to the enterprise text;
        // selectTier is not called, so the purchase button keeps its previous text.
        if (isRestrictedRegion()) {
            styleCard(homeCard, "qute_premium");
            styleCard(enterpriseCard, "qute_corp");
            typeHint.setText(R.string.app_premium_type_hint_enterprise);
        } else {
            selectTier(selectedTier);
        }
    }

    public final void styleCard(View card, String tier) {
        boolean owned = isOwned(tier);
        // An owned card is never drawn as selected, even when it equals selectedTier.
        boolean selected = !owned && tier.equals(selectedTier);
        card.setAlpha(owned ? 0.5f : 1f);
        // setBackgroundResource can replace the view's padding with the drawable's, so the padding
        // is saved first and reapplied afterwards.
        int left = card.getPaddingLeft();
        int top = card.getPaddingTop();
        int right = card.getPaddingRight();
        int bottom = card.getPaddingBottom();
        card.setBackgroundResource(selected ? R.drawable.premium_card_selected : R.drawable.premium_card_normal);
        card.setPadding(left, top, right, bottom);
        // The badge belongs to the home card and is hidden once that tier is owned.
        if (card == homeCard && bestValueBadge != null) {
            bestValueBadge.setVisibility(owned ? View.GONE : View.VISIBLE);
        }
    }

    public final void styleOwnedLabel(TextView label, String tier) {
        // For an unowned tier only the color and icon are reset; the text and visibility stay as
        // showPrice left them.
        if (!isOwned(tier)) {
            label.setTextColor(getColor(R.color.color_text));
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        label.setText(R.string.app_premium_owned);
        label.setTextColor(getColor(R.color.color_normal_light));
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check, 0, 0, 0);
        label.setVisibility(View.VISIBLE);
    }

    public final void selectTier(String tier) {
        // A null tier or a tap on an owned card leaves the selection unchanged.
        if (tier == null || isOwned(tier)) {
            return;
        }
        selectedTier = tier;
        styleCard(homeCard, "qute_premium");
        styleCard(enterpriseCard, "qute_corp");
        typeHint.setText("qute_corp".equals(tier) ? R.string.app_premium_type_hint_enterprise : R.string.app_premium_type_hint);
        purchaseButton.setText("qute_corp".equals(selectedTier) ? R.string.app_premium_upgrade_to_enterprise : R.string.app_premium_upgrade);
    }

    public final void startPurchase(String tier) {
        if (billingMode == 0) {
            ToastUtils.show(getString(R.string.app_please_wait));
            return;
        }
        // When BillingHolder.ordinal(billingMode) is 1, no store is contacted; purchase reports a
        // failure, passing the message in the token argument.
        if (BillingHolder.ordinal(billingMode) != 1) {
            PremiumBilling.purchase(this, tier, new PurchaseCallback((byte) 14, this, tier, false));
        } else {
            purchase(false, tier, "Pay2Store is not available in this build", null);
        }
    }

    public final void purchase(boolean success, String productId, String token, Integer billingResponse) {
        // Results that arrive after the activity is gone are dropped.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        String source = fromOnboarding ? "onboarding" : "menu";
        // Posted to the UI thread with byte argument 0 and the given productId;
        // notifyPurchaseResult below uses byte argument 1 and the current selectedTier instead.
        TaskRunner.runOnUi(this, new PremiumPurchaseTask(this, success, source, productId, billingResponse, token, (byte) 0));
    }

    public final void notifyPurchaseResult(boolean success, String token, Integer billingResponse) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        String source = fromOnboarding ? "onboarding" : "menu";
        TaskRunner.runOnUi(this, new PremiumPurchaseTask(this, success, source, selectedTier, billingResponse, token, (byte) 1));
    }

    @Override
    public void onClick(View view) {
        if (view == purchaseButton) {
            purchaseButton.performHapticFeedback(ActivityUtils.PLATFORM_FLAGS);
            ActivityUtils.logEvent(AnalyticsUtils.sourceParams(fromOnboarding ? "onboarding" : "menu"), "app_get_premium");
            startPurchase(selectedTier);
            EncryptedPrefs.putBooleanPref("offerPremium", true);
        }
        if (view == homeCard) {
            selectTier("qute_premium");
        }
        if (view == enterpriseCard) {
            selectTier("qute_corp");
        }
        if (view == closeButton) {
            ActivityUtils.logEvent(AnalyticsUtils.sourceParams(fromOnboarding ? "onboarding" : "menu"), "app_premium_close");
            finish();
        }
        if (view == restoreButton) {
            // The wait toast appears even when billingMode is 0, in which case nothing else
            // happens.
            ToastUtils.show(getString(R.string.app_please_wait));
            if (billingMode != 0) {
                if (BillingHolder.ordinal(billingMode) != 1) {
                    PremiumBilling.restore(new RestoreListener(this));
                } else {
                    notifyPurchaseResult(false, "Pay2Store is not available in this build", null);
                }
            }
        }
    }
}
