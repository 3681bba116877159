/*
 * Chooses between the AdMob and Yandex networks by country, then loads and shows app-open,
 * interstitial, rewarded and banner ads for the main activity as one of its lifecycle observers.
 * Each load method first asks canShowAd, which sets resumePending when the activity is below
 * STARTED, so onStart can retry the ads that are missing. The per-network loading flags drop
 * repeat requests while one is in flight. onStart also shows a cached app-open ad after
 * App.themeApplied, subject to cooldowns and a four-hour expiry. The static volatile flags are
 * shared across instances and survive onDestroy.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.belromex.qute.App;
import com.belromex.qute.ui.MainActivity;
import com.belromex.qute.ui.PremiumActivity;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.android.ump.ConsentInformation;
import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.util.HashMap;
import java.util.Locale;

public final class AdManager implements DefaultLifecycleObserver {

    public static volatile boolean adShowing;
    /**
     * Epoch millis read by onStart: an app-open ad needs more than 30 minutes since lastShowTime
     * and more than 5 minutes since lastFailTime.
     */
    public static volatile long lastShowTime;
    public static volatile long lastFailTime;
    public static volatile boolean openAdSettled;
    public static volatile boolean rewardEarned;
    /** Set once the AdMob SDK, respectively the Yandex SDK, finished initializing. */
    public static volatile boolean sdkReady;
    public static volatile boolean consentReady;
    /** True while the premium screen is open. */
    public static volatile boolean premiumShown;

    public com.google.android.gms.ads.rewarded.RewardedAd admobRewardedAd;
    /**
     * showRewarded drops the AdMob rewarded ad once it is more than 3,600,000 ms (one hour) older
     * than this.
     */
    public long rewardedLoadTime;

    public RewardedAd yandexRewardedAd;

    public Dialog dialog;
    public Dialog rewardDialog;
    public ConsentInformation consentInformation;
    public Dialog loadingDialog;

    public com.google.android.gms.ads.appopen.AppOpenAd admobOpenAd;
    public AppOpenAd yandexOpenAd;
    /**
     * onStart drops a cached app-open ad once it is 14,400,000 ms (four hours) older than its load
     * time.
     */
    public long lastAdmobOpenLoadTime, lastYandexOpenLoadTime;

    /**
     * canShowAd sets resumePending and onStart consumes it. onStart clears bannerPending even when
     * bannerView is null, so that reload is then dropped.
     */
    public boolean resumePending, bannerPending;

    public AdView bannerView;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public InterstitialAd yandexInterstitial;

    /**
     * adShowing2 is set just before any full-screen show in this class, and it blocks both the
     * app-open path in onStart and showRewarded while true. The enabled flags only gate the
     * reloads in onStart.
     */
    public volatile boolean adShowing2 = false, openAdEnabled = false, rewardedEnabled = false, interstitialEnabled = false;
    /**
     * Each flag is set before its request and checked to reject repeats. Here, only the AdMob
     * interstitial and rewarded loaders reset theirs when the load call throws.
     */
    public volatile boolean openAdLoading = false, yandexOpenAdLoading = false, interstitialLoading = false,
            yandexInterstitialLoading = false, admobRewardedLoading = false,
            yandexRewardedLoading = false;

    public long lastRewardTime = 0;
    /**
     * While rewardRequested is true, a rewarded load that finds an ad already cached shows it at
     * once. onStop and openPremium clear it.
     */
    public boolean rewardShowPending = false, rewardRequested = false;

    /**
     * In this class these counters are only zeroed, in onDestroy.
     */
    public int openAdAttempts = 0, interstitialAttempts = 0, rewardedAttempts = 0, bannerAttempts = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * dismissLoading and every rewarded show cancel this task before it runs.
     */
    public final AdTask dismissTask = new AdTask(this, (byte) 5);

    public final MainActivity mainActivity;
    public final Context context;
    public final MainActivity activity;
    /**
     * Fixed at construction from the country code and never changed afterwards.
     */
    public final boolean useYandex;

    public AdManager(MainActivity mainActivity, MainActivity activity) {
        boolean yandexRegion = false;
        // This runs before any field below is assigned, so any field it reads from this manager is
        // still null or false.
        new ManagerInitializer(this);
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.context = mainActivity.getApplicationContext();
        mainActivity.getResources().getDisplayMetrics();
        String country = ActivityUtils.getCountryCode(mainActivity);
        // isEmpty also covers null, so a missing country leaves useYandex false. The code is
        // upper-cased with Locale.ROOT so that "ru" matches "RU" whatever the device locale is.
        if (!TextUtils.isEmpty(country)) {
            // Yandex ads are used in these regions, AdMob elsewhere
            switch (country.toUpperCase(Locale.ROOT)) {
                case "AM":
                case "AZ":
                case "BY":
                case "KG":
                case "KZ":
                case "MD":
                case "RU":
                case "TJ":
                case "TM":
                case "UZ":
                    yandexRegion = true;
                    break;
                default:
                    break;
            }
        }
        useYandex = yandexRegion;
        // Sets a 30-second fetch timeout and defaults the three flags to false. The fetch and
        // activate tasks both start at once, and each completion goes to its own
        // ListenerDispatcher.
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                    .setFetchTimeoutInSeconds(30)
                    .build());
            HashMap defaults = new HashMap<>();
            Boolean disabled = Boolean.FALSE;
            defaults.put("adguard_emulator_check_enabled", disabled);
            defaults.put("adguard_click_delay_enabled", disabled);
            defaults.put("adguard_ctr_monitor_enabled", disabled);
            remoteConfig.setDefaultsAsync(defaults);
            remoteConfig.fetch().addOnCompleteListener(new ListenerDispatcher(remoteConfig, (byte) 1));
            remoteConfig.activate().addOnCompleteListener(new ListenerDispatcher(remoteConfig, (byte) 0));
        } catch (Exception e) {
            e.getMessage();
        }
        // Registering last means lifecycle callbacks see a fully built manager. LifecycleRegistry
        // replays the events up to the current state, so onCreate, onStart and onResume may run
        // right here.
        this.mainActivity.getLifecycle().addObserver(this);
    }

    /**
     * A plain AdMob request with no extras, used for every AdMob load and the banner reload.
     */
    public static com.google.android.gms.ads.AdRequest buildConfig() {
        return new com.google.android.gms.ads.AdRequest.Builder().build();
    }

    /**
     * True only for codes 0, 3 and 9.
     */
    public static boolean isRestrictedCode(int code) {
        return code == 3 || code == 0 || code == 9;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // Clearing rewardRequested means the load paths that check it no longer show the ad at
        // once after the activity stops.
        if (rewardRequested) {
            rewardRequested = false;
            dismissLoading();
        }
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // Retries every ad type that is enabled and still missing, because canShowAd refused it
        // while the activity was below STARTED.
        if (resumePending) {
            resumePending = false;

            if (rewardedEnabled) {
                if (admobRewardedAd == null) loadRewardedAd();
                if (yandexRewardedAd == null) loadYandexRewarded();
            }

            if (interstitialEnabled) {
                // The interstitial reload is skipped when either network already holds one.
                if (admobInterstitial == null && yandexInterstitial == null) {
                    loadInterstitialOrYandex();
                }
            }

            if (openAdEnabled) {
                if (admobOpenAd == null && yandexOpenAd == null) {
                    loadOpenAppOrYandex();
                }
            }


            if (bannerPending && bannerView != null) {
                bannerView.loadAd(buildConfig());
            }
            bannerPending = false;
        }

        // themeApplied is consumed here as a one-shot trigger for trying an app-open ad.
        if (App.themeApplied) {
            App.themeApplied = false;

            if (adShowing || !openAdEnabled) return;

            long now = System.currentTimeMillis();
            // Example: a show 20 minutes ago gives 1,200,000 ms, which is not above 1,800,000, so
            // cooldown is false and the method returns. Both gaps must be exceeded.
            boolean cooldown = (now - lastShowTime > 30 * 60 * 1000)
                    && (now - lastFailTime > 5 * 60 * 1000);
            if (adShowing2 || !cooldown) return;

            long checkTime = System.currentTimeMillis();
            // Stale ads have their listener detached before the reference is dropped, so the
            // discarded ad cannot call back into this manager.
            if (admobOpenAd != null
                    && checkTime - lastAdmobOpenLoadTime >= 4 * 60 * 60 * 1000) {
                admobOpenAd.setFullScreenContentCallback(null);
                admobOpenAd = null;
            }

            if (yandexOpenAd != null
                    && checkTime - lastYandexOpenLoadTime >= 4 * 60 * 60 * 1000) {
                yandexOpenAd.setAdEventListener(null);
                yandexOpenAd = null;
            }

            // With nothing cached, this call only requests an ad; a later themeApplied onStart can
            // show it.
            if (admobOpenAd == null && yandexOpenAd == null) {
                loadOpenAppOrYandex();
                return;
            }

            // The policy, TV-mode and liveness checks come after the expiry and reload step, so a
            // reload can still start even when showing is refused.
            if (!AdPolicy.isEnabled("open_ad")
                    || ActivityUtils.isTvMode()
                    || !ActivityUtils.isActivityAlive(mainActivity)) {
                return;
            }

            // The region's own network is tried first and the other one is the fallback.
            // adShowing2 is set before show so that a repeated onStart cannot show a second ad.
            if (useYandex) {
                if (yandexOpenAd != null) {
                    adShowing2 = true;
                    yandexOpenAd.show(mainActivity);
                } else if (admobOpenAd != null) {
                    adShowing2 = true;
                    admobOpenAd.setImmersiveMode(true);
                    admobOpenAd.show(mainActivity);
                }
            } else {
                if (admobOpenAd != null) {
                    adShowing2 = true;
                    admobOpenAd.setImmersiveMode(true);
                    admobOpenAd.show(mainActivity);
                } else if (yandexOpenAd != null) {
                    adShowing2 = true;
                    yandexOpenAd.show(mainActivity);
                }
            }
        }
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        // Only the banner has a pause step; full-screen ads are left alone.
        if (bannerView != null) bannerView.pause();
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        mainActivity.getLifecycle().removeObserver(this);
        // Drops every pending post on the main-thread handler, including dismissTask.
        handler.removeCallbacksAndMessages(null);
        dismissLoading();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        // Listeners and callbacks are detached before each reference is dropped, so no ad calls
        // back into the destroyed activity.
        if (yandexOpenAd != null) { yandexOpenAd.setAdEventListener(null); yandexOpenAd = null; }
        if (yandexRewardedAd != null) { yandexRewardedAd.setAdEventListener(null); yandexRewardedAd = null; }

        if (admobOpenAd != null) { admobOpenAd.setFullScreenContentCallback(null); admobOpenAd = null; }
        if (admobRewardedAd != null) { admobRewardedAd.setFullScreenContentCallback(null); admobRewardedAd = null; }

        if (admobInterstitial != null) { admobInterstitial.setFullScreenContentCallback(null); admobInterstitial = null; }
        if (yandexInterstitial != null) { yandexInterstitial.setAdEventListener(null); yandexInterstitial = null; }

        if (consentInformation != null) {
            consentInformation = null;
        }

        // Instance counters are reset; the static flags such as lastShowTime are not.
        openAdAttempts = interstitialAttempts = rewardedAttempts = bannerAttempts = 0;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // The banner resumes only if policy allows it, the device is not in TV mode and the banner
        // is visible. Otherwise it is hidden with GONE but not destroyed.
        if (AdPolicy.isEnabled("banner") && !ActivityUtils.isTvMode()) {
            if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
                bannerView.resume();
            }
        } else if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {}


    /**
     * Returns false when the placement is disabled or the activity is dead, in which case
     * resumePending is left alone. Otherwise it returns whether the lifecycle is at least STARTED,
     * and sets resumePending when it is not.
     */
    public final boolean canShowAd(String placement) {
        if (!AdPolicy.isEnabled(placement)) return false;

        MainActivity host = mainActivity;
        if (!ActivityUtils.isActivityAlive(host)) return false;

        boolean allowed = host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);

        if (!allowed) {
            resumePending = true;
        }

        return allowed;
    }

    public final void dismissLoading() {

        // The scheduled dismissTask is removed first so that it cannot run after this dismissal.
        handler.removeCallbacks(dismissTask);

        try {
            Dialog ref = this.loadingDialog;

            if (ref != null && ref.isShowing()) {
                this.loadingDialog.dismiss();
            }

        } catch (Exception ignored) {
        } finally {
            // The finally block clears the reference even when dismiss throws. With no dialog, the
            // method only clears the reference.
            this.loadingDialog = null;
        }
    }

    public final void loadInterstitialAd() {
        // Returns early if the placement is refused, an AdMob interstitial is cached or one is
        // already loading.
        if (!canShowAd("interstitial") || admobInterstitial != null || interstitialLoading) return;
        interstitialLoading = true;

        try {
            // Only a synchronous throw resets interstitialLoading here; the result goes to
            // InterstitialLoadCallback with this manager.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(mainActivity, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", buildConfig(), new InterstitialLoadCallback(this));
        } catch (Exception e) { interstitialLoading = false;}
    }

    public final void loadOpenAppAd() {
        // Unlike the interstitial loader, this one also refuses in TV mode.
        if (!canShowAd("open_ad") || ActivityUtils.isTvMode() || admobOpenAd != null || openAdLoading) return;
        openAdLoading = true;

        com.google.android.gms.ads.appopen.AppOpenAd.load(mainActivity, "YOUR_ADMOB_APP_OPEN_UNIT_ID", buildConfig(), new OpenAdLoadCallback(this));
    }



    public final void loadRewardedAd() {
        if (!canShowAd("rewarded")) return;

        // A cached AdMob ad is shown if the user is waiting for it, rather than loaded again.
        if (admobRewardedAd != null) {
            if (rewardRequested) {
                // fromMenu is true, so showRewarded never falls back to the premium screen from
                // this path.
                showRewarded(true);
            }
            return;
        }

        if (admobRewardedLoading) return;
        admobRewardedLoading = true;

        try {
            com.google.android.gms.ads.rewarded.RewardedAd.load(mainActivity, "YOUR_ADMOB_REWARDED_UNIT_ID", buildConfig(), new RewardedLoadCallback(this));
        } catch (Exception e) {
            admobRewardedLoading = false;
        }
    }

    public final void loadInterstitialOrYandex() {
        // Interstitials are loaded only from the region's network, with no cross-network fallback
        // at load time.
        if (useYandex) loadYandexInterstitial();
        else loadInterstitialAd();
    }

    public final void loadOpenAppOrYandex() {
        if (useYandex) loadYandexOpenAd();
        else loadOpenAppAd();
    }

    public final void loadYandexInterstitial() {
        if (!canShowAd("interstitial")) return;
        if (yandexInterstitial != null || yandexInterstitialLoading) return;
        yandexInterstitialLoading = true;
        // A new loader is built for each request, and the result goes to ListenerDispatcher with
        // this manager.
        InterstitialAdLoader loader = new InterstitialAdLoader(mainActivity);
        loader.loadAd(new AdRequest.Builder("YOUR_YANDEX_INTERSTITIAL_UNIT_ID").build(), new ListenerDispatcher(this, (byte) 2));
    }

    public final void loadYandexOpenAd() {
        if (!canShowAd("open_ad") || ActivityUtils.isTvMode()) return;
        if (yandexOpenAd != null || yandexOpenAdLoading) return;
        yandexOpenAdLoading = true;
        AppOpenAdLoader loader = new AppOpenAdLoader(mainActivity);
        // The result of the request goes to HandlerDispatcher with this manager.
        loader.loadAd(new AdRequest.Builder("YOUR_YANDEX_APP_OPEN_UNIT_ID").build(), new HandlerDispatcher(this, (byte) 3));
    }

    public final void loadYandexRewarded() {
        if (!canShowAd("rewarded")) return;

        // Mirrors loadRewardedAd: a cached Yandex ad is shown when the user is waiting for it.
        if (yandexRewardedAd != null) {
            if (rewardRequested) {
                showRewarded(true);
            }
            return;
        }
        if (yandexRewardedLoading) return;

        yandexRewardedLoading = true;


        RewardedAdLoader loader = new RewardedAdLoader(mainActivity);

        // The result goes to ProviderDispatcher with this manager.
        loader.loadAd(new AdRequest.Builder("YOUR_YANDEX_REWARDED_UNIT_ID").build(), new ProviderDispatcher(this));
    }

    public final void showRewarded(boolean fromMenu) {
        if (!ActivityUtils.isActivityAlive(mainActivity) || adShowing2) return;

        // When rewarded ads are disabled by policy, the premium screen is offered instead.
        if (!AdPolicy.isEnabled("rewarded")) {
            openPremium();
            return;
        }

        // An AdMob ad over one hour old is dropped and a reload requested. That reload still
        // passes through canShowAd.
        if (admobRewardedAd != null && System.currentTimeMillis() - rewardedLoadTime > 3600000) {
            admobRewardedAd.setFullScreenContentCallback(null);
            admobRewardedAd = null;
            loadRewardedAd();
        }

        // This local copy shadows the field for the rest of the method.
        boolean useYandex = this.useYandex;

        // Outside Yandex regions AdMob goes first; a Yandex ad is used next in any region.
        // Example: with useYandex true and only AdMob loaded, the first two checks fail and the ad
        // is shown by the third.
        if (!useYandex && admobRewardedAd != null) {
            // Every show path clears rewardShowPending, cancels dismissTask and sets adShowing2
            // before calling show.
            rewardShowPending = false;
            handler.removeCallbacks(dismissTask);
            adShowing2 = true;
            admobRewardedAd.show(mainActivity, new RewardEarnedListener(this));
            return;
        }


        if (yandexRewardedAd != null) {
            rewardShowPending = false;
            handler.removeCallbacks(dismissTask);
            adShowing2 = true;
            yandexRewardedAd.show(mainActivity);
            return;
        }


        if (admobRewardedAd != null) {
            rewardShowPending = false;
            handler.removeCallbacks(dismissTask);
            adShowing2 = true;
            admobRewardedAd.show(mainActivity, new RewardEarnedListener(this));
            return;
        }

        // When nothing is loaded, a menu request starts a load on the region's network; any other
        // request opens the premium screen.
        if (fromMenu) {
            if (useYandex) loadYandexRewarded();
            else loadRewardedAd();
        } else {
            openPremium();
        }
    }

    public final void openPremium() {
        // Logs the unavailable reward with the active network name before leaving.
        ActivityUtils.logEvent(AnalyticsUtils.of("rewarded", useYandex ? "yandex" : "admob"), "app_reward_unavailable");
        rewardRequested = false;
        dismissLoading();

        MainActivity host = this.mainActivity;
        // The screen is opened only if the activity is still alive; the analytics log, flag reset
        // and dismissal happen either way.
        if (!ActivityUtils.isActivityAlive(host)) return;
        host.startActivity(new Intent(host, PremiumActivity.class));
        host.overridePendingTransition(com.belromex.qute.R.anim.zoom_in, com.belromex.qute.R.anim.zoom_out);
    }
}
