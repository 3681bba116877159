package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * AdMob rewarded load result: a loaded ad is kept (and shown when a reward is waiting); a failed
 * load is counted, and a waiting reward request falls back to the other network or the premium
 * screen.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdManager manager;

    public RewardedLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        manager.admobRewardedLoading = false;
        manager.admobRewardedAd = ad;
        manager.rewardedLoadTime = System.currentTimeMillis();
        manager.rewardedAttempts = 0;
        if (manager.rewardRequested) {
            manager.showRewarded(false);
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        manager.admobRewardedLoading = false;
        manager.rewardedAttempts++;
        AdManager.lastFailTime = System.currentTimeMillis();
        if (manager.rewardRequested && !manager.yandexRewardedLoading) {
            manager.showRewarded(false);
        }
    }
}
