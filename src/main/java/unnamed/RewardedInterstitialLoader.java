package unnamed;

import android.content.Context;

/** Loads a rewarded interstitial ad; it reports no fill. */
public final class RewardedInterstitialLoader extends AdLoader {
    public RewardedInterstitialLoader(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void load(Object request, RewardedInterstitialLoadCallback callback) {
        reportNoFill(callback);
    }
}
