package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * AdMob app-open load result: a loaded ad is kept for the next trigger; a failed load is counted.
 */
public final class OpenAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager manager;

    public OpenAdLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        manager.openAdLoading = false;
        manager.admobOpenAd = ad;
        manager.lastAdmobOpenLoadTime = System.currentTimeMillis();
        manager.openAdAttempts = 0;
        AdManager.openAdSettled = true;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        manager.openAdLoading = false;
        manager.openAdAttempts++;
        AdManager.lastFailTime = System.currentTimeMillis();
        AdManager.openAdSettled = true;
    }
}
