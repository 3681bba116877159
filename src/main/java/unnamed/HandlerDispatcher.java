/*
 * Receives the result of an app-open ad load and records it on AdManager. A success stores the ad
 * and its load time and resets the attempt count. A failure adds one to the count and stamps the
 * shared failure time. Both paths clear the loading flag and set the static settled flag.
 */
package unnamed;

import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Kind 3: the Yandex app-open load result.
 */
public final class HandlerDispatcher implements AppOpenAdLoadListener {
    public final byte kind;
    public final AdManager manager;

    public HandlerDispatcher(AdManager manager, byte kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        manager.yandexOpenAdLoading = false;
        manager.yandexOpenAd = ad;
        manager.lastYandexOpenLoadTime = System.currentTimeMillis();
        manager.openAdAttempts = 0;
        AdManager.openAdSettled = true;
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {
        manager.yandexOpenAdLoading = false;
        // Grows by one for each failure; the success path above sets it back to zero.
        manager.openAdAttempts++;
        AdManager.lastFailTime = System.currentTimeMillis();
        AdManager.openAdSettled = true;
    }
}
