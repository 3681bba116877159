package unnamed;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

/**
 * The Yandex rewarded load result: a loaded ad is kept (and shown when a reward is waiting); a
 * failed load is counted, and a waiting reward request falls back to AdMob or the premium screen.
 */
public final class ProviderDispatcher implements RewardedAdLoadListener {
    public final AdManager manager;

    public ProviderDispatcher(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        manager.yandexRewardedLoading = false;
        manager.yandexRewardedAd = ad;
        manager.rewardedAttempts = 0;
        if (manager.rewardRequested) {
            manager.showRewarded(false);
        }
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {
        manager.yandexRewardedLoading = false;
        manager.rewardedAttempts++;
        AdManager.lastFailTime = System.currentTimeMillis();
        if (manager.rewardRequested && !manager.admobRewardedLoading) {
            manager.showRewarded(false);
        }
    }
}
