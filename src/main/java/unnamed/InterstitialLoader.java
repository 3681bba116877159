package unnamed;

import android.content.Context;

/** Loads a interstitial ad; it reports no fill. */
public final class InterstitialLoader extends AdLoader {
    public InterstitialLoader(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void load(Object request, AdLoadCallback callback) {
        reportNoFill(callback);
    }
}
