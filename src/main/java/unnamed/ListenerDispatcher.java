package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

/**
 * Kinds 0 and 1: the end of the remote config activate and fetch (nothing to do; the defaults
 * stay in force on failure). Kind 2: the Yandex interstitial load result.
 */
public final class ListenerDispatcher implements OnCompleteListener, InterstitialAdLoadListener {
    public final byte kind;
    public final Object owner;

    public ListenerDispatcher(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        AdManager manager = (AdManager) owner;
        manager.yandexInterstitialLoading = false;
        manager.yandexInterstitial = ad;
        manager.interstitialAttempts = 0;
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {
        AdManager manager = (AdManager) owner;
        manager.yandexInterstitialLoading = false;
        manager.interstitialAttempts++;
        AdManager.lastFailTime = System.currentTimeMillis();
    }
}
