package unnamed;

import java.util.List;

/**
 * The first loads once an ads SDK is ready: kind 0 after AdMob (its rewarded ad, and its open ad
 * where AdMob is the preferred network), kind 1 after Yandex (its rewarded ad, and its open ad
 * where Yandex is preferred). Rewarded ads are preloaded from both networks.
 */
public final class AdLoadTask implements Runnable {
    public final byte kind;
    public final AdManager manager;
    public final List<AdType> types;

    public AdLoadTask(AdManager manager, List<AdType> types, byte kind) {
        this.kind = kind;
        this.manager = manager;
        this.types = types;
    }

    @Override
    public final void run() {
        if (!ActivityUtils.isActivityAlive(manager.mainActivity)) {
            return;
        }
        if (kind == 0) {
            if (manager.rewardedEnabled && types.contains(AdType.REWARDED)) manager.loadRewardedAd();
            if (manager.openAdEnabled && types.contains(AdType.OPEN_AD) && !manager.useYandex) manager.loadOpenAppAd();
            if (manager.interstitialEnabled && types.contains(AdType.INTERSTITIAL) && !manager.useYandex) manager.loadInterstitialAd();
        } else {
            if (manager.rewardedEnabled && types.contains(AdType.REWARDED)) manager.loadYandexRewarded();
            if (manager.openAdEnabled && types.contains(AdType.OPEN_AD) && manager.useYandex) manager.loadYandexOpenAd();
            if (manager.interstitialEnabled && types.contains(AdType.INTERSTITIAL) && manager.useYandex) manager.loadYandexInterstitial();
        }
    }
}
