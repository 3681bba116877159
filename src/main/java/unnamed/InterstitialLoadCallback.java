/*
 * Writes the result of one interstitial load into the AdManager it was built with; either outcome
 * clears interstitialLoading.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * AdMob interstitial load result: a loaded ad is kept; a failed load is counted.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager manager;

    public InterstitialLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        manager.interstitialLoading = false;
        manager.admobInterstitial = ad;
        // A success restarts the failure count from zero.
        manager.interstitialAttempts = 0;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        manager.interstitialLoading = false;
        // Failures add up until a load succeeds; lastFailTime is static, so every AdManager shares
        // it.
        manager.interstitialAttempts++;
        AdManager.lastFailTime = System.currentTimeMillis();
    }
}
